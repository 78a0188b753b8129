/*
 * Lists a user's cars by nickname, each with an icon showing whether a device is attached. The
 * bound icon shows when the record has a device name or a device type; the unbound icon shows when
 * both are empty.
 */
package com.teldelia.ble.smartcar.adapter.bugoohelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.entity.UserCarDetial;

import java.util.ArrayList;
import java.util.List;

public class QueryTrafficCarsManageAdapter extends BaseAdapter{

	private Context mContext;
	private List<UserCarDetial> mList = new ArrayList<UserCarDetial>();
	private UserCarDetial mUserCarDetial;
	public QueryTrafficCarsManageAdapter(Context context,List<UserCarDetial> list){
		this.mContext = context;
		// Keeps the caller's list object, so the list must be non-null, and later changes to it
		// show after notifyDataSetChanged.
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder{
		
		private TextView mTvCarName;
		private ImageView mIvCarsQuery;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if(null == convertView){
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_user_car_traffic, null);
			holder.mIvCarsQuery = (ImageView) view.findViewById(R.id.iv_cars_has_query);
			holder.mTvCarName = (TextView) view.findViewById(R.id.tv_car_name);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// mUserCarDetial only holds the current row's record and is overwritten on every bind.
		mUserCarDetial = mList.get(position);
		holder.mTvCarName.setText(mUserCarDetial.getNickname());
		// Both fields must be empty for the unbound icon; a car with only a device type still
		// shows as bound.
		if(StringUtils.isEmpty(mUserCarDetial.getDevicename())&&StringUtils.isEmpty(mUserCarDetial.getDevicetype())){
			holder.mIvCarsQuery.setImageResource(R.mipmap.icon_car_unbind);
		}else{
			holder.mIvCarsQuery.setImageResource(R.mipmap.icon_car_bind);
		}
		return view;
	}

	
	
}
