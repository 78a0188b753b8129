package com.teldelia.ble.smartcar.common.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可在 PullToRefreshLayout 中拉动的 ListView: 第一行完全露出时可下拉, 最后一行完全露出时可上拉
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list can always pull down. Otherwise the first row must be fully shown, with
		// its top at or below the view's top.
		return getCount() == 0
				|| getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		// An empty list never pulls up; the last row's bottom must be inside the view.
		return getCount() > 0 && getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight();
	}
}
