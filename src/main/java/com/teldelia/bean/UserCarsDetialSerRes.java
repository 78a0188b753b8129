/*
 * Reply listing the user's cars: a String success value and a list whose items are parsed directly
 * into the UserCarDetial class from com.teldelia.greendao.entity, with no separate wire type in
 * between. Any change to that class's fields therefore also changes what this reply can carry.
 */
package com.teldelia.bean;

import com.teldelia.greendao.entity.UserCarDetial;

import java.util.List;

/**
 * 请求用户全部的车辆数据返回
 */
public class UserCarsDetialSerRes {

    private String success;
    private List<UserCarDetial> list;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setList(List<UserCarDetial> list) {
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public List<UserCarDetial> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "UserCarsDetialSerRes{" +
                "success='" + success + '\'' +
                ", list=" + list +
                '}';
    }
}
