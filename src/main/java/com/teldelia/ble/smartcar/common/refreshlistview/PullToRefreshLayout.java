package com.teldelia.ble.smartcar.common.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的布局. 布局中唯一的子 View 实现 Pullable; 它在顶部时可以下拉, 在底部时可以上拉.
 * 拉过 60dp 松手后通知 OnRefreshListener, 监听者做完后以 refreshFinish / loadmoreFinish 告知结果.
 */
public class PullToRefreshLayout extends LinearLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private final TextView head, foot;
	private final int distance, touchSlop;
	private View content;
	private OnRefreshListener listener;
	private float downY;
	/** 拉动的距离: 正数为下拉, 负数为上拉 */
	private int pulled;
	/** 正在刷新或加载, 等监听者告知结果 */
	private boolean busy;
	private final Runnable reset = new Runnable() {
		@Override
		public void run() {
			busy = false;
			show(head, 0, R.string.pull_to_refresh);
			show(foot, 0, R.string.pullup_to_load);
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The release threshold. At density 2 it is 120 px of label, which means 240 px of finger
		// travel, because pull halves the movement.
		distance = DensityUtils.dp2px(context, 60);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		head = label(context);
		foot = label(context);
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before the labels are added, so it is the inflated child. It must implement
		// Pullable, or the casts below throw.
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The header goes at index 0, above the content, and the footer goes below it; the
		// content's weight of 1 takes the rest of the height.
		addView(head, 0);
		addView(foot);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy) {
			float dy = ev.getY() - downY;
			Pullable pullable = (Pullable) content;
			// The gesture is taken from the child only past the touch slop and only when the child
			// sits at the matching edge, so ordinary scrolling still reaches the list.
			return dy > touchSlop && pullable.canPullDown() || dy < -touchSlop && pullable.canPullUp();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!busy) {
				// Halved so the label follows at half the finger's speed, e.g. an 80 px drag shows
				// 40 px.
				pull((int) ((ev.getY() - downY) / 2));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		return true;
	}

	private void pull(int by) {
		Pullable pullable = (Pullable) content;
		// A pull in a direction the child cannot go counts as 0, which hides both labels.
		pulled = by > 0 && pullable.canPullDown() || by < 0 && pullable.canPullUp() ? by : 0;
		show(head, Math.max(pulled, 0), pulled >= distance ? R.string.release_to_refresh : R.string.pull_to_refresh);
		show(foot, Math.max(-pulled, 0), -pulled >= distance ? R.string.release_to_load : R.string.pullup_to_load);
	}

	private void release() {
		int by = pulled;
		// Cleared before the busy check, so a gesture during a refresh leaves no stale distance.
		pulled = 0;
		if (busy) {
			return;
		}
		// Without a listener, even a long pull just springs back.
		if (by >= distance && listener != null) {
			busy = true;
			show(head, distance, R.string.refreshing);
			listener.onRefresh(this);
		} else if (-by >= distance && listener != null) {
			busy = true;
			show(foot, distance, R.string.loading);
			listener.onLoadMore(this);
		} else {
			// A short pull springs back at once, with no result text.
			reset.run();
		}
	}

	private void show(TextView label, int height, int text) {
		label.setText(text);
		label.setVisibility(height > 0 ? VISIBLE : GONE);
		label.getLayoutParams().height = height;
		label.requestLayout();
	}

	/** 刷新结束: 显示结果片刻后收起 */
	public void refreshFinish(int result) {
		finish(head, result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
	}

	/** 加载结束: 显示结果片刻后收起 */
	public void loadmoreFinish(int result) {
		finish(foot, result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
	}

	private void finish(TextView label, int text) {
		label.setText(text);
		// A second finish call replaces the pending reset, so the result shows for 500 ms counted
		// from the last call.
		removeCallbacks(reset);
		postDelayed(reset, 500);
	}
}
