/*
 * Reply wrapper with a String success value and a list of GetMacRes items. It has the same shape
 * as ServerNormalSucRes fixed to GetMacRes, and list stays null until it is set.
 */
package com.teldelia.bean;

import java.util.List;

public class GetMacSerRes {

    private String success;
    private List<GetMacRes> list;


    public void setSuccess(String success) {
        this.success = success;
    }

    public void setList(List<GetMacRes> list) {
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public List<GetMacRes> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "GetMacSerRes{" +
                "success='" + success + '\'' +
                ", list=" + list +
                '}';
    }
}
