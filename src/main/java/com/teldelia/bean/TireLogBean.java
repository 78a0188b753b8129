/*
 * Every field is a String, numeric readings included. Any conversion or validation therefore
 * happens where the bean is filled or read. It is built field by field through setters, and
 * toString prints all six on one line for logging.
 */
package com.teldelia.bean;

/**
 * 上传日志的一行: mac (不带冒号), d 时间 (秒), n 轮位 (0-3, 4 未匹配), p 胎压 (KPA), t 胎温 (°C), v 电量 (1 正常, 0 低)
 */
public class TireLogBean {
    private String mac;
    private String d;
    private String n;
    private String p;
    private String t;
    private String v;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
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

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public String toString() {
        return "TireLogBean{mac='" + mac + "', d='" + d + "', n='" + n + "', p='" + p + "', t='" + t + "', v='" + v + "'}";
    }
}
