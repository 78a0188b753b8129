/*
 * Plain data holder for one tyre reading, with every measured value stored as a String. The
 * no-argument and all-field constructors, with the getters and setters, let DAO code or callers
 * fill and read rows.
 */
package com.teldelia.greendao.entity;

/**
 * 胎压记录: n 轮胎位置 (0-3, 4 未匹配), v 电量 ("1" 正常 / "0" 低电), p 气压 kPa,
 * t 温度 °C, d 时间 (秒), isUpload 是否已上传 ("0" / "1")
 */
public class TireLog {
    /**
     * Boxed Long, so a new record can carry no key yet.
     */
    private Long id;
    private String mac;
    private String n;
    private String v;
    private String p;
    private String t;
    private String d;
    private String isUpload;

    public TireLog() {
    }

    /**
     * Arguments follow field order. Since seven of them are Strings, swapping two still compiles.
     */
    public TireLog(Long id, String mac, String n, String v, String p, String t, String d, String isUpload) {
        this.id = id;
        this.mac = mac;
        this.n = n;
        this.v = v;
        this.p = p;
        this.t = t;
        this.d = d;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }
}
