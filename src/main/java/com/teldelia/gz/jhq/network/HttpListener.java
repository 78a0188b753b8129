/*
 * Receives a response body, or null on failure, with the request's connectType.
 */
package com.teldelia.gz.jhq.network;

/**
 * http数据请求的监听回调信息
 */
public interface HttpListener {
    void OnResponse(String res,int arg1);
}
