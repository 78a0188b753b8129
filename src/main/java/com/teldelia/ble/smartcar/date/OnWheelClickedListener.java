package com.teldelia.ble.smartcar.date;

/**
 * Wheel clicked listener interface.	//滚轮点击监听器接口。
 * The onItemClicked() method is called whenever a wheel item is clicked	//点击滚轮项目时，会调用onItemClicked()方法
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view		//滚轮视图
     * @param itemIndex the index of clicked item	//点击项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
