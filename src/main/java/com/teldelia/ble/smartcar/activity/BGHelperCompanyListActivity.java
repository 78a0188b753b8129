/*
 * Shows a searchable list of companies of one kind, read from a local SQLite database. The kind
 * comes from the COMTYPE intent extra. initData maps it to a table name and a title, then loads
 * every row using an empty key. Each edit of the key field reruns getComBeanList with the trimmed
 * text and installs a new adapter. comtype and tabName are set in initData and are read by every
 * later search.
 */
package com.teldelia.ble.smartcar.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGHelperComListAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ComBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.SQLdm;

import java.util.ArrayList;
import java.util.List;

public class BGHelperCompanyListActivity extends BaseActivity{

	/**
	 * Intent extra key holding the company kind. initData reads it through getExtras, so the
	 * launching intent must carry an extras bundle.
	 */
	public static final String COMTYPE = "comtype";	
	//comtype=1 保险公司
	//comtype=2 救援公司
	//comtype=3 品牌售后
	private int comtype=1;
	/**
	 * Table queried by every search. It stays empty if comtype is not 1, 2 or 3.
	 */
	private String tabName="";
	
	
	List<ComBean> mdata=new ArrayList<ComBean>();
	BGHelperComListAdapter cladapter=null;
	
	private ListView helper_company_list=null;
	private EditText helper_company_keys=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_company_select);
		helper_company_list=(ListView) findViewById(R.id.helper_company_list);
		helper_company_keys=(EditText) findViewById(R.id.helper_company_keys);
		
		
	}

	@Override
	public void setListener() {
		helper_company_keys.addTextChangedListener(new EditChangedListener());
	}

	@Override
	public void initData() {
		TextView title_name = (TextView) findViewById(R.id.titlename);
		comtype=getIntent().getExtras().getInt(COMTYPE);
		if (comtype==1) {
			tabName="insurance_company";
			title_name.setText("保险公司");
		}else if (comtype==2) {
			tabName="aid_company";
			title_name.setText("救援公司");
		}else if(comtype==3){
			tabName="sale_company";
			title_name.setText("品牌售后");
		}
		
		
		// An empty key becomes the pattern "%", which matches every non-null name, so the first
		// load shows the whole table.
		mdata=getComBeanList(tabName,"");
		cladapter=new BGHelperComListAdapter(mCtx, mdata, R.layout.helper_company_select_item);
		helper_company_list.setAdapter(cladapter);
	}
	

	public List<ComBean> getComBeanList(String tabName,String keys)
	{
		List<ComBean> data=new ArrayList<ComBean>();
		
		String name = "";
		String phone="";
		String mark="";
				
		SQLdm database = new SQLdm();
		SQLiteDatabase pdatabase = database.openDatabase(getApplicationContext());
		// a "%" between every character gives a fuzzy match on the name
		String selection="name"+" like ?";
		// Java inserts the replacement before each character and at the end. For example, "ab"
		// becomes "%a%b%", which matches any name containing a and later b.
		String[] selectionArgs={keys.replace("", "%")};
		Cursor cursor=pdatabase.query(tabName, null, selection, selectionArgs, null, null, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			int nameIndex = cursor.getColumnIndex("name");		
			int phoneIndex=cursor.getColumnIndex("phone");
			
			name= cursor.getString(nameIndex);
			phone=	cursor.getString(phoneIndex);
			
			// Only aid companies have their mark column read. For the other kinds, mark stays ""
			// for every row.
			if (comtype==2) {
				int markIndex=cursor.getColumnIndex("mark");
				mark=	cursor.getString(markIndex);
			}
			data.add(new ComBean(comtype, name,mark, phone));
			
			cursor.moveToNext();
		}
		
		// Both the cursor and the database are closed on every call, so each keystroke reopens the
		// database through SQLdm.
		cursor.close();
		pdatabase.close();
		return data;
	}
	
	
	@Override
	public void OnResponse(String result, int rawoffset) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean rrb) {

	}
	
	
	class EditChangedListener implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the whole current field text rather than the Editable passed in, and trims it
			// so leading and trailing spaces do not enter the pattern.
			mdata=getComBeanList(tabName,helper_company_keys.getText().toString().trim());
			cladapter=new BGHelperComListAdapter(mCtx, mdata, R.layout.helper_company_select_item);
			helper_company_list.setAdapter(cladapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
}
