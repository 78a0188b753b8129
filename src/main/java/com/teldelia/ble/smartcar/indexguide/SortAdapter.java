package com.teldelia.ble.smartcar.indexguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

import java.util.List;

/**
 * 按首字母分组的列表: 每组第一项上方显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 数据变化 (如过滤) 时刷新列表 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		// The letter header shows only on the first item carrying that letter. sortLetters must be
		// upper case for this comparison to match.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		return view;
	}

	/** 该项首字母的 char 值 */
	@Override
	public int getSectionForPosition(int position) {
		// An empty sortLetters throws here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 首字母为 section 的第一项位置, 没有时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan, run once for every row drawn.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are given; callers use the char values directly.
		return null;
	}
}
