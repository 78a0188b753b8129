/*
 * Immutable request body. All five values are set once in the constructor and only read through
 * getters, which a bean-based JSON serializer uses to emit them.
 */
package com.teldelia.bean;

/**
 * 设备与车辆绑定请求 (/link-device-car); 字段名即上传的 JSON 键
 */
public class BindCarDeviceReq {
    private String bugooid;
    private String token;
    private String cmd;
    private String mac;
    private String carcode;

    /**
     * There are no null checks, so any null argument is carried into the request as given.
     */
    public BindCarDeviceReq(String bugooid, String token, String cmd, String mac, String carcode) {
        this.bugooid = bugooid;
        this.token = token;
        this.cmd = cmd;
        this.mac = mac;
        this.carcode = carcode;
    }

    public String getBugooid() {
        return bugooid;
    }

    public String getToken() {
        return token;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMac() {
        return mac;
    }

    public String getCarcode() {
        return carcode;
    }
}
