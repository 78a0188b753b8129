// Stand-in for the handmark pull-to-refresh library (see PullToRefreshBase): the list version.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.common.refreshlistview.PullableListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		// The list is the app's PullableListView, not one the library builds itself.
		super(context, attrs, new PullableListView(context));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
