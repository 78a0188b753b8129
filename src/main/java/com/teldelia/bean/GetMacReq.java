/*
 * Request body carrying only the bugooid and token pair; the sole constructor sets both, and the
 * accessors read or replace either one.
 */
package com.teldelia.bean;

/**
 * 请求获得轮胎MAC（ID）的json bean
 */
public class GetMacReq {
    private String bugooid;
    private String token;

    public GetMacReq(String bugooid, String token) {
        this.bugooid = bugooid;
        this.token = token;
    }

    public String getBugooid() {
        return bugooid;
    }

    public String getToken() {
        return token;
    }

    public void setBugooid(String bugooid) {
        this.bugooid = bugooid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GetMacReq{" +
                "bugooid='" + bugooid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
