package com.teldelia.bean;

/**
 * 启动广告的服务器返回
 */
public class ADSerRes extends ServerNormalSucRes<ADRes> {
}
