/*
 * Generic success reply: a String success value plus a list of T. Because T is erased at run time,
 * a parser needs the full parameterized type, not just ServerNormalSucRes.class, to build elements
 * of T.
 */
package com.teldelia.bean;

import java.util.List;

/**
 *  服务器正常解析返回
 */
public class ServerNormalSucRes<T> {

    private String success;
    private List<T> list;

    public void setSuccess(String success) {
        this.success = success;
    }


    public void setList(List<T> list) {
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ServerNormalSucRes{" +
                "success='" + success + '\'' +
                ", list=" + list +
                '}';
    }
}
