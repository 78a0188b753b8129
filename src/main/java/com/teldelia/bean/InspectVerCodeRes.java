/*
 * Reply to a code check: a String success value and a list of BugooIDBean items. The list is null
 * until setList assigns it, so readers of getList need a null check.
 */
package com.teldelia.bean;

import java.util.List;

/**
 * 校验验证码的结果
 */
public class InspectVerCodeRes {
    private String success;
    private List<BugooIDBean> list;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setList(List<BugooIDBean> list) {
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public List<BugooIDBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "InspectVerCodeRes{" +
                "success='" + success + '\'' +
                ", list=" + list +
                '}';
    }
}
