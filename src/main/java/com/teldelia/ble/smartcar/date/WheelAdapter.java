package com.teldelia.ble.smartcar.date;

/**
 * Wheel adapter. //	滚轮适配器
 */
public interface WheelAdapter {
	
	/** 
	 * Gets items count //	获取项目计数
	 * @return the count of wheel items //滚轮项目的数量
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.	//通过索引获得一个车轮项。
	 * @param index the item index	//项目索引
	 * @return the wheel item text or null //滚轮项目文本或空
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 * @return the maximum item length or -1	//最大项目的长度或-1
	 */
	public int getMaximumLength();
}
