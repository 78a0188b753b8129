/*
 * Dialog that shows the entries of the province_jc string array in a grid and lets the user
 * highlight one. The confirm button passes the chosen label back through mInface.setValue.
 * initView must run before setListener and initData, because both use the views it looks up. The
 * grid adapter wraps each string in a PJCBean, while jclist keeps the raw strings so a click
 * position maps straight to its label.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.PJCBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProvinceJCChooseDialog extends BaseDialog {

	private Dialog dialog;
	private GridView helper_addcar_pjc_gv;
	private TextView helper_addcar_pjc;
	private ImageView helper_addcar_ok;
	private ImageView helper_addcar_cancel;
	private RelativeLayout dialog_rl;
	GVAdapter adapter;
	/**
	 * Replaced in initData by a fixed-size list backed by the resource array, whose indexes match
	 * grid positions.
	 */
	List<String> jclist = new ArrayList<>();

	public ProvinceJCChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.helper_addcar_cancel:// 取消
			dismiss();
			break;
		// Sends the label currently shown in helper_addcar_pjc, trimmed, together with the
		// constant 30004. If nothing was picked, this is the view's initial text.
		case R.id.helper_addcar_ok:// 确定
			dismiss();
			mInface.setValue(helper_addcar_pjc.getText().toString().trim(), 30004);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_breakrules_addcar_pjc);
		helper_addcar_pjc_gv = (GridView) findViewById(R.id.helper_addcar_pjc_gv);
		helper_addcar_pjc = (TextView) findViewById(R.id.helper_addcar_pjc);
		helper_addcar_ok = (ImageView) findViewById(R.id.helper_addcar_ok);
		helper_addcar_cancel = (ImageView) findViewById(R.id.helper_addcar_cancel);
		dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl);
	}

	@Override
	public void setListener() {
		helper_addcar_ok.setOnClickListener(this);
		helper_addcar_cancel.setOnClickListener(this);
		// Touches on the dialog's root layout close the dialog; dialog is the reference to this
		// saved in initData, and returning false leaves the touch unconsumed.
		dialog_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.dismiss();
				return false;
			}
		});

		helper_addcar_pjc_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Remembers the last highlighted cell, so a new pick can restore its white text and
			// clear its background before highlighting the next cell.
			TextView temptv;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.heper_addcar_pjc_item_name);
				if (temptv != null) {
					temptv.setBackgroundColor(0);
					temptv.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				temptv = tv;
				// Looks up the label by position in jclist rather than reading the cell. This
				// works because the grid data and jclist come from the same array in the same
				// order.
				helper_addcar_pjc.setText(jclist.get(position));
				tv.setBackgroundColor(Color.BLACK);
				tv.setTextColor(mContext.getResources().getColor(R.color.common_newcolor9));
			}
		});
	}

	@Override
	public void initData() {
		dialog = this;
		String[] strings = mContext.getResources().getStringArray(R.array.province_jc);
		jclist = Arrays.asList(strings);
		List<PJCBean> mDatas = new ArrayList<>();
		for (String string : strings) {
			mDatas.add(new PJCBean(string));
		}
		// The cast requires the dialog to have been created with an Activity context.
		adapter = new GVAdapter((Activity) mContext, mDatas, R.layout.helper_breakrules_addcar_pjc_item);
		helper_addcar_pjc_gv.setAdapter(adapter);
	}

	public class GVAdapter extends CommonAdapter<PJCBean> {

		public GVAdapter(Activity context, List<PJCBean> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder holder, PJCBean t, int position) {
			holder.setText(R.id.heper_addcar_pjc_item_name, t.getName());
		}
	}
}
