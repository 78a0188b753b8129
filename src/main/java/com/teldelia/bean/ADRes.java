/*
 * Plain bean with a no-argument constructor and setters, so a JSON mapper can fill it as the
 * result type of ADSerRes.
 */
package com.teldelia.bean;

/**
 * 启动广告: 图片地址 url 与点击后打开的网页 weburl
 */
public class ADRes {
    private String url;
    private String weburl;

    public ADRes() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
