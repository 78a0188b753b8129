/*
 * Takes an activity, a list and one row layout. getView obtains a ViewHolder for the row, lets the
 * subclass fill it in convert and returns the holder's view.
 */
package com.teldelia.ble.smartcar.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: 子类只需在 convert 中通过 ViewHolder 绑定一行的数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Activity mActivity;
	protected List<T> mDatas;
	protected int mItemLayoutId;

	public CommonAdapter(Activity activity, List<T> datas, int itemLayoutId) {
		this.mActivity = activity;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get receives the recycled view, parent, layout and position, so subclasses do
		// not inflate or find row views themselves.
		ViewHolder holder = ViewHolder.get(mActivity, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item, int position);
}
