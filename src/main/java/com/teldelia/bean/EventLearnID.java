/*
 * Mutable EventBus payload filled through setters after construction. mssage can be set but has no
 * getter, so it only shows up in toString.
 */
package com.teldelia.bean;

/**
 * EventBus 事件: 泄压学习; status 0 开始, 1 学习成功 (learnID 为学到的 ID), 2 学习失败
 */
public class EventLearnID {
    private int status;
    private String mssage;
    private String learnID;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMssage(String mssage) {
        this.mssage = mssage;
    }

    public String getLearnID() {
        return learnID;
    }

    public void setLearnID(String learnID) {
        this.learnID = learnID;
    }

    @Override
    public String toString() {
        return "EventLearnID{status=" + status + ", mssage='" + mssage + "', learnID='" + learnID + "'}";
    }
}
