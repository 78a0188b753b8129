/*
 * Failure reply with a String success value and an int err. A reply without err leaves it at the
 * int default 0, which cannot be told apart from an explicit 0.
 */
package com.teldelia.bean;

/**
 *  Bugoo 服务器普通返回解析（bean）异常
 *  返回带有success 和 err
 */
public class ServerNormalErrRes {

    private String success;
    private int err;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getSuccess() {
        return success;
    }

    public int getErr() {
        return err;
    }

    @Override
    public String toString() {
        return "ServerNormalErrRes{" +
                "success='" + success + '\'' +
                ", err=" + err +
                '}';
    }
}
