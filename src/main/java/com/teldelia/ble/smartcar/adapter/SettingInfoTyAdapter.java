/*
 * Backs a three-row settings list in which each row is an ArrowView with a summary view on its
 * right and an expandable panel below it. Row 0 picks a car type, row 1 a pressure unit, and row 2
 * the tire values. Each row's right and bottom views are built once, kept in fields and reattached
 * on every getView. The pickers call back into this adapter to update those summaries. A click
 * sets showPosition, which getView uses to open at most one row, and then the ListView's height is
 * recomputed.
 */
package com.teldelia.ble.smartcar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.ble.smartcar.view.ArrowView;
import com.teldelia.ble.smartcar.view.CartypeListView;
import com.teldelia.ble.smartcar.view.TYUnitView;
import com.teldelia.ble.smartcar.view.TyValueView;
import com.teldelia.common.utils.ToastUtils;

public class SettingInfoTyAdapter extends BaseAdapter implements CartypeListView.CarChoose ,TYUnitView.UnitChoose,TyValueView.TemperatureChoose{
	/**
	 * Row whose panel is open, or -1 for none; a click on the open row sets it back to -1.
	 */
	private int showPosition = -1;
	private Context mContext;
	private ListView mListView;
	/**
	 * Last unit chosen in the unit picker; null until unitChooseFun runs.
	 */
	private EnumConstants.PressureUnit mType;
	ExampleApplication application ;
	/**
	 * Right-hand summary views for rows 0, 1 and 2, inflated once and reused by every getView
	 * call, including the throwaway calls made while measuring.
	 */
	private View mCarViewRight;
	private View mUnitViewRight;
	private View mTyValueViewRight;
	/**
	 * Picker panels for the three rows, each created on first need with this adapter as its
	 * callback; each panel's view becomes its row's bottom view.
	 */
	private CartypeListView cartype;
	private TYUnitView tyUnit;
	private TyValueView tyValue;
	public static class ViewHolder {
		ArrowView setinfo_av;
	}

	public SettingInfoTyAdapter(Context context, ListView listview) {
		this.mContext = context;
		this.mListView = listview;
		application = ExampleApplication.getInstance();
	
	}

	/**
	 * Fixed row count: car type, pressure unit and tire values; getItem has no backing data.
	 */
	public int getCount() {
		return 3;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int id) {
		return id;
	}
	public View getView(final int position, View view, ViewGroup parent) {
		View v;
		ViewHolder viewholder = null;
		if (view == null) {
			viewholder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.activity_setinfoarrow_item, null);
			viewholder.setinfo_av = (ArrowView) v
					.findViewById(R.id.setinfo_av);
			v.setTag(viewholder);
		} else {
			v = view;
			viewholder = (ViewHolder) v.getTag();
		}

		if (position == 0)

		{
			if (mCarViewRight == null)
				mCarViewRight = LayoutInflater.from(mContext).inflate(
						R.layout.setcar_type, null);
			// A View can have only one parent, and this shared view may still sit in the ArrowView
			// that last showed this row, so it is detached before being handed over.
			ViewGroup mCarViewRightParent = (ViewGroup) mCarViewRight
					.getParent();
			if (mCarViewRightParent != null)
				mCarViewRightParent.removeView(mCarViewRight);

			if (cartype == null)
				cartype = new CartypeListView(mContext, this);
			TextView carTextView = (TextView) mCarViewRight
					.findViewById(R.id.car_tv);
			carTextView.setText(cartype.getName());
			ImageView carImageView = (ImageView) mCarViewRight
					.findViewById(R.id.car_iv);
			carImageView.setImageDrawable(cartype.getDrawable());
			ViewGroup mCarViewBottomParent = (ViewGroup) cartype.getView()
					.getParent();
			if (mCarViewBottomParent != null)
				mCarViewBottomParent.removeView(cartype.getView());
			viewholder.setinfo_av.setRightView(mCarViewRight);
			viewholder.setinfo_av.setBottomView(cartype.getView());
			viewholder.setinfo_av.setText(mContext.getResources().getString(R.string.setcartype_type));
			viewholder.setinfo_av.setArrowFlg(false);
			// Every row starts collapsed here; the showPosition check below reopens the selected
			// one.
			viewholder.setinfo_av.HideContentView();
		
		} else if (position == 1) {

			if (mUnitViewRight == null)
				mUnitViewRight = LayoutInflater.from(mContext).inflate(
						R.layout.setcar_type, null);
			ViewGroup mUnitViewRightParent = (ViewGroup) mUnitViewRight
					.getParent();
			if (mUnitViewRightParent != null)
				mUnitViewRightParent.removeView(mUnitViewRight);
			
			if (tyUnit == null)
				tyUnit=new TYUnitView(mContext, this);
			ViewGroup mUnitViewBottomParent = (ViewGroup) tyUnit.getView().getParent();
			if (mUnitViewBottomParent != null)
				mUnitViewBottomParent.removeView(tyUnit.getView());
			ImageView carImageView = (ImageView) mUnitViewRight
					.findViewById(R.id.car_iv);
			// The unit row reuses the car-type layout but hides its image.
			carImageView.setVisibility(View.GONE);
			viewholder.setinfo_av.setRightView(mUnitViewRight);
			viewholder.setinfo_av.setBottomView(tyUnit.getView());
			viewholder.setinfo_av.setText(mContext.getResources().getString(R.string.setcarunit_type));
			 viewholder.setinfo_av.setArrowFlg(false);
			 viewholder.setinfo_av.HideContentView();
		
		} else if(position == 2){
			if (mTyValueViewRight == null)
				mTyValueViewRight = LayoutInflater.from(mContext).inflate(
						R.layout.setty_value, null);
			ViewGroup mTyValueViewRightParent = (ViewGroup) mTyValueViewRight
					.getParent();
			if (mTyValueViewRightParent != null)
				mTyValueViewRightParent.removeView(mTyValueViewRight);

			if (tyValue == null)
				tyValue=new TyValueView(mContext, this);
			ViewGroup mTyValueViewBottomParent = (ViewGroup) tyValue.getView().getParent();
			if (mTyValueViewBottomParent != null)
				mTyValueViewBottomParent.removeView(tyValue.getView());
			viewholder.setinfo_av.setRightView(mTyValueViewRight);
			viewholder.setinfo_av.setBottomView(tyValue.getView());
			viewholder.setinfo_av.setText(mContext.getResources().getString(R.string.setcarvalue_type));
			viewholder.setinfo_av.setArrowFlg(false);
			viewholder.setinfo_av.HideContentView();
		}

		if(showPosition == position){
			if (position == 2) {
				// 2 = receiver connected
				if (application.getConnectState() != 2) {
					ToastUtils.showShortControl(mContext, "请连接接收器后再修改标准胎压");
				}
				else {
					viewholder.setinfo_av.setArrowFlg(true);
					viewholder.setinfo_av.ShowContentView();
				}
			}else{
				viewholder.setinfo_av.setArrowFlg(true);
				viewholder.setinfo_av.ShowContentView();
			}
		}
		final ViewHolder viewholder1  = viewholder;
		viewholder.setinfo_av.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The arrow flag is set only on the open row, so clicking the open row closes it
				// and clicking any other row moves the open state there.
				if(viewholder1.setinfo_av.getArrowFlg()){
					showPosition = -1;
				}else{
					showPosition = position;
				}
				NotifyChange();
				 setListViewHeight(mListView);
			}
		});
		return v;
	}
	
	/**
	 * Sizes the ListView so that it shows every row without scrolling. Each row is built fresh
	 * with a null convertView, measured with an unspecified size, and its height is added to the
	 * total, plus one divider between each pair of rows. Example: rows of 120, 120 and 300 pixels
	 * with a 2-pixel divider give 540 + 2 × 2 = 544.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void NotifyChange() {

		notifyDataSetChanged();
	}

	@Override
	public void carChooseFun(String carName, Drawable carDrawable) {
		ImageView carImageView = (ImageView) mCarViewRight
				.findViewById(R.id.car_iv);
		TextView carTextView = (TextView) mCarViewRight
				.findViewById(R.id.car_tv);
		carImageView.setImageDrawable(carDrawable);
		carTextView.setText(carName);
		if(carName.endsWith(mContext.getResources().getString(R.string.jiaoche))){
			tyValue.noticChange(EnumConstants.CarType.JIAOCHE);
		}else if(carName.endsWith(mContext.getResources().getString(R.string.xiulvche))){
			tyValue.noticChange(EnumConstants.CarType.XIU_LV_CHE);
		}else if(carName.endsWith(mContext.getResources().getString(R.string.pika))){
			tyValue.noticChange(EnumConstants.CarType.PIKA);
		}
		NotifyChange();
	}


	@Override
	public void unitChooseFun(EnumConstants.PressureUnit type) {
		TextView textview = (TextView) mUnitViewRight
				.findViewById(R.id.car_tv);
		textview.setText(type.name());
		mType=type;
		if(tyValue!=null){
			tyValue.setValue(mType,0);
			tyValue.setValue(mType,1);
		}
		NotifyChange();
	}

	@Override
	public void temperatureChooseFun(float temperature, int where) {
		if(where == 0){
			TextView temperatureTextView = (TextView) mTyValueViewRight
					.findViewById(R.id.f_temperature_tv);
			TextView temperatureRangeTextView = (TextView) mTyValueViewRight
					.findViewById(R.id.f_temperaturerange_tv);
			settext(temperatureTextView,
					temperatureRangeTextView,temperature);
		}else if(where == 1){
			TextView temperatureTextView = (TextView) mTyValueViewRight
					.findViewById(R.id.b_temperature_tv);
			TextView temperatureRangeTextView = (TextView) mTyValueViewRight
					.findViewById(R.id.b_temperaturerange_tv);
			settext(temperatureTextView,
					temperatureRangeTextView,temperature);
		}
		
	}
	
	/**
	 * Rounds the value to one decimal and shows a range from 25 percent below it to 25 percent
	 * above it. Example: 2.34 gives Math.round(23.4) = 23, so 2.3, with bounds 1.725 and 2.875
	 * before one-decimal formatting.
	 */
	public void settext(TextView textview, TextView textview2, float temperature)
	{
		float fenzhong = (float) (Math.round((temperature * 10)) / 10.0);
		textview.setText(Utils.formatFloatStr(fenzhong));
		textview2.setText(String.format(mContext.getResources().getString(R.string.callrange), Utils
				.formatFloatStrOneDecimal((float) (fenzhong - 0.25 * (fenzhong))),Utils.formatFloatStrOneDecimal((float) (fenzhong + 0.25 * (fenzhong)))));
		NotifyChange();
	}

}
