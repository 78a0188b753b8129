/*
 * Immutable request body built in one constructor call. Options a caller does not use keep
 * whatever value is passed for them, such as 0 or null, since nothing here fills defaults.
 */
package com.teldelia.bean;

/**
 * 修改账号请求: 设置密码, 或绑定第三方账号 (thirdtype 与 thirdid)
 */
public class ChangeUserIPReq {
    private int bugooid;
    private String token;
    private String password;
    private int thirdtype;
    private String thirdid;

    public ChangeUserIPReq(int bugooid, String token, String password, int thirdtype, String thirdid) {
        this.bugooid = bugooid;
        this.token = token;
        this.password = password;
        this.thirdtype = thirdtype;
        this.thirdid = thirdid;
    }

    public int getBugooid() {
        return bugooid;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public int getThirdtype() {
        return thirdtype;
    }

    public String getThirdid() {
        return thirdid;
    }

    @Override
    public String toString() {
        // password is left out of the string, so logging the request does not print it. The other
        // four fields all appear, token included.
        return "ChangeUserIPReq{" +
                "bugooid=" + bugooid +
                ", token='" + token + '\'' +
                ", thirdtype=" + thirdtype +
                ", thirdid='" + thirdid + '\'' +
                '}';
    }
}
