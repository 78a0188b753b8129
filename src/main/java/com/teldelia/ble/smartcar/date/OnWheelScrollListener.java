package com.teldelia.ble.smartcar.date;

/**
 * Wheel scrolled listener interface. //	滚动监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     * 滚动开始时调用的回调方法。
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     * 滚动结束时调用的回调方法。
     */
    void onScrollingFinished(WheelView wheel);
}
