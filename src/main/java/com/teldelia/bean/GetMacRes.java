/*
 * Reply item holding a single int, w1_mac; since no constructor is declared, a value that is never
 * set reads back as 0.
 */
package com.teldelia.bean;

/**
 * 获得轮胎MAC（ID）服务器返回json bean
 */
public class GetMacRes {
    private int w1_mac;

    public void setW1_mac(int w1_mac) {
        this.w1_mac = w1_mac;
    }

    public int getW1_mac() {

        return w1_mac;
    }

    @Override
    public String toString() {
        return "GetMacRes{" +
                "w1_mac=" + w1_mac +
                '}';
    }
}
