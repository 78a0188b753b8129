/*
 * ViewPager that stops its parent from intercepting drags while it has more than one child page.
 * It also reports near-stationary taps to an OnSingleTouchListener.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
	OnSingleTouchListener onSingleTouchListener;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Where the last ACTION_DOWN landed; ACTION_UP compares against it to tell a tap from a swipe.
	 */
	PointF downPoint = new PointF();
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			// 有多个子页面时，禁止父控件拦截触摸事件
			if (getChildCount() > 1) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 有多个子页面时，禁止父控件拦截触摸事件
			if (getChildCount() > 1) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_UP:
			float length = PointF.length(downPoint.x-ev.getX(), downPoint.y-ev.getY());
			// Less than 5 pixels of travel counts as a tap. A down at (100,100) and an up at
			// (103,103) gives about 4.2 and fires; an up at (103,104) gives exactly 5 and does
			// not.
			if(length < 5){
				onSingleTouch(this);
				// Returning false here skips super.onTouchEvent, so the pager's own handling of
				// this release does not run.
				return false;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void onSingleTouch(View view){
		if(onSingleTouchListener!=null){
			onSingleTouchListener.onSingleTouch(view);
		}
	}
	
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
	
	public static interface OnSingleTouchListener{
		void onSingleTouch(View v);
	}

}
