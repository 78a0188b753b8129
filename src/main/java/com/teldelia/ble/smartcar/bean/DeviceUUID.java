/*
 * Filled field by field through setters; property keeps the characteristic's property flags as an
 * int.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 连接设备后发现的一个特征: UUID、名称和属性
 */
public class DeviceUUID {
    private String UUID;
    private String name;
    private int property;

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProperty(int property) {
        this.property = property;
    }
}
