/*
 * Adds no fields or logic. Its three constructors forward unchanged to the matching
 * FreegoDevicesReq constructors, so it only gives the request its own type.
 */
package com.teldelia.bean;

/**
 * 设备列表/更新/删除请求; 字段与 FreegoDevicesReq 相同 (不带四个轮胎 ID)
 */
public class UserDevicesReq extends FreegoDevicesReq {

    public UserDevicesReq(String cmd, String bugooid, String token) {
        super(cmd, bugooid, token);
    }

    public UserDevicesReq(String cmd, String bugooid, String token, String mac) {
        super(cmd, bugooid, token, mac);
    }

    public UserDevicesReq(String cmd, String bugooid, String token, String mac, String devicetype, String devicename) {
        super(cmd, bugooid, token, mac, devicetype, devicename);
    }
}
