/*
 * Lets the user pick one name from the R.array.date string array and returns it to the caller.
 * Each name gets a section letter from the first character of its CharacterParser.getSelling
 * spelling. The list is sorted with PinyinComparator and shown through SortAdapter. The side bar
 * jumps to a letter's first entry, the text field narrows the list on every change, and a tap ends
 * the activity with the chosen name as the "brand" extra.
 */
package com.teldelia.ble.smartcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.indexguide.CharacterParser;
import com.teldelia.ble.smartcar.indexguide.ClearEditText;
import com.teldelia.ble.smartcar.indexguide.PinyinComparator;
import com.teldelia.ble.smartcar.indexguide.SideBar;
import com.teldelia.ble.smartcar.indexguide.SortAdapter;
import com.teldelia.ble.smartcar.indexguide.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarBandChooseActivity extends Activity 
{	
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_band_choose);
		initViews();
	}
	
	private void initViews()
	{	
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The listener reads adapter and sortListView, which are assigned further down;
				// this works because it fires only on touch, after initViews has finished. A
				// position of -1 leaves the list where it is.
				if(position != -1){
					sortListView.setSelection(position);
				}
				
			}
		});
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				resultFinish(((SortModel)adapter.getItem(position)).getName());
			
			}
		});
		
		// The list is sorted before the adapter receives it, and filterData sorts each filtered
		// list the same way.
		SourceDateList = filledData(getResources().getStringArray(R.array.date));
		
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	
	private List<SortModel> filledData(String [] date){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<date.length; i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Precondition: every entry's spelling has at least one character, or substring(0, 1)
			// throws. For example, a spelling starting with "b" gives the section "B", and one
			// starting with "3" gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
		
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			// An empty filter reuses SourceDateList itself rather than a copy, so the sort below
			// reorders the master list in place; since it is already in that order, nothing moves.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getName();
				// An entry stays if its name contains the text anywhere or its spelling starts
				// with it. Both tests are case-sensitive, so typing "Z" does not match a spelling
				// that starts with "z".
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// SourceDateList is never shrunk, so clearing the text brings every entry back.
		adapter.updateListView(filterDateList);
	}
	
	public void back(View v)
	{
		// Finishing without setResult leaves the result as RESULT_CANCELED, so the caller receives
		// no brand.
		this.finish();
	}
	
	public void resultFinish(String str)
	{
		Intent rintent = new Intent();
		// The caller must read the chosen name under the "brand" key of the returned Intent.
		rintent.putExtra("brand", str);
		this.setResult(RESULT_OK, rintent);
		this.finish();
	}
	
	
}
