/*
 * ViewPager whose swipe handling can be switched off at runtime. When disabled, it neither
 * intercepts nor consumes touch events, while programmatic page changes keep working.
 */
package com.teldelia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指滑动翻页的 ViewPager (setCurrentItem 仍可翻页)
 */
public class CustomViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the event unconsumed and skips the pager's
        // drag tracking.
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not intercepting, child views receive the touches that would have started a swipe.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
