// Stand-in for the handmark pull-to-refresh library (not served by any registry): the members the
// app calls, handed on to the app's own PullToRefreshLayout. A pull down from the top of the list
// refreshes, with the last-updated label under the header while it refreshes; a pull up at its
// end reports that the last item is visible.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.teldelia.ble.smartcar.common.refreshlistview.PullToRefreshLayout;

public abstract class PullToRefreshBase<T extends View> extends PullToRefreshLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Told of each pull; the app's only one is a sound listener with no sounds added. */
	public interface OnPullEventListener<V extends View> {
	}

	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private final T refreshableView;
	private final TextView lastUpdated;
	private OnRefreshListener<T> onRefreshListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		this.refreshableView = refreshableView;
		addView(refreshableView);
		lastUpdated = new TextView(context);
		lastUpdated.setGravity(Gravity.CENTER);
		lastUpdated.setVisibility(GONE);
		super.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout layout) {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(PullToRefreshBase.this);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout layout) {
				loadmoreFinish(SUCCEED);
				if (onLastItemVisibleListener != null) {
					onLastItemVisibleListener.onLastItemVisible();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(lastUpdated, 1);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	/**
	 * The listener is dropped here; the handmark library calls it on each pull.
	 */
	public void setOnPullEventListener(OnPullEventListener<T> listener) {
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				lastUpdated.setText(label);
				lastUpdated.setVisibility(VISIBLE);
			}
		};
	}

	/** The refresh is done: the header and the label go. */
	public void onRefreshComplete() {
		lastUpdated.setVisibility(GONE);
		refreshFinish(SUCCEED);
	}
}
