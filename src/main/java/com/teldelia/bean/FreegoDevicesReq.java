/*
 * Request body for device operations: a cmd string plus the bugooid and token pair, optionally
 * followed by a mac, a device type and name, and the four ids lfid, rfid, lrid and rrid. The four
 * constructors form a ladder: each takes every argument of the shorter one and adds the next
 * group. So the constructor a caller picks decides which fields are filled and which stay null.
 * Setters can change any field afterwards, and toString renders all ten fields for logging.
 */
package com.teldelia.bean;

/**
 * 请求跑马灯设备相关的请求基类
 */
public class FreegoDevicesReq {
    /**
     * Every constructor assigns cmd, bugooid and token, so these are the fields a caller always
     * supplies; one class serves several requests that differ in cmd and in which optional fields
     * are filled.
     */
    private String cmd;
    private String bugooid;
    private String token;
    private String mac;
    private String devicetype;
    private String devicename;
    /**
     * lfid, rfid, lrid and rrid are set only by the ten-argument constructor or their setters;
     * after any shorter constructor they are null.
     */
    private String lfid;
    private String rfid;
    private String lrid;
    private String rrid;

    public FreegoDevicesReq(String cmd, String bugooid, String token) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
    }

    public FreegoDevicesReq(String cmd, String bugooid, String token, String mac) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
        this.mac = mac;
    }

    public FreegoDevicesReq(String cmd, String bugooid, String token, String mac, String devicetype, String devicename) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
        this.mac = mac;
        this.devicetype = devicetype;
        this.devicename = devicename;
    }

    /**
     * All ten parameters are positional Strings, so swapping two of them, such as lfid and rfid,
     * still compiles and stores each value in the other field.
     */
    public FreegoDevicesReq(String cmd, String bugooid, String token, String mac, String devicetype, String devicename, String lfid, String rfid, String lrid, String rrid) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
        this.mac = mac;
        this.devicetype = devicetype;
        this.devicename = devicename;
        this.lfid = lfid;
        this.rfid = rfid;
        this.lrid = lrid;
        this.rrid = rrid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getBugooid() {
        return bugooid;
    }

    public void setBugooid(String bugooid) {
        this.bugooid = bugooid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getLrid() {
        return lrid;
    }

    public void setLrid(String lrid) {
        this.lrid = lrid;
    }

    public String getRrid() {
        return rrid;
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes as the text null. For example, after the
        // three-argument constructor the output shows mac='null', so a logged null looks the same
        // as the string "null".
        return "FreegoDevicesReq{" +
                "cmd='" + cmd + '\'' +
                ", bugooid='" + bugooid + '\'' +
                ", token='" + token + '\'' +
                ", mac='" + mac + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", devicename='" + devicename + '\'' +
                ", lfid='" + lfid + '\'' +
                ", rfid='" + rfid + '\'' +
                ", lrid='" + lrid + '\'' +
                ", rrid='" + rrid + '\'' +
                '}';
    }
}
