package com.teldelia.ble.smartcar.activity.me;

/**
 * Project 设备和车辆管理接口
 * class   DeviceAndCarManageInterface
 */
public interface DeviceAndCarManageInterface {
	//绑定--设备管理绑定车辆
	void bind(int index);
	//详情--车辆详情
	void detial(int index);
	//删除--车辆管理删除车辆
	void delete(int index);
}
