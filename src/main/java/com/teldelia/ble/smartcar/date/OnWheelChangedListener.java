package com.teldelia.ble.smartcar.date;

/**
 * Wheel changing listener
 * 滚轮更改监听器
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed	//该轮子的视图，其状态已经改变
     * @param oldValue the old value of current item	//当前项目的旧值
     * @param newValue the new value of current item	//当前项目的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
