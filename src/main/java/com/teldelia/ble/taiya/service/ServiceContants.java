/*
 * Defines the string keys used to notify the UI of connection-state changes, connection alarms and
 * setting changes, so senders and receivers must use identical values.
 */
package com.teldelia.ble.taiya.service;

public class ServiceContants {
    /**
     * 连接状态改变时用于通知UI更新
     */
    public static final String CONNECTSTATE_CHANGE="com.teldelia.ble.taiya.connectstate_change";
    /**
     * 连接告警发生时用于通知UI更新
     */
    public static final String NOCONNECTION="com.teldelia.ble.taiya.noconnection";
    /**
     * 设置改变时用于通知
     */
    public static final String SETTING_CHANGE="com.teldelia.ble.taiya.setting_change";
}
