/*
 * Request body pairing a phone number with the code entered for it; the single constructor takes
 * both in that order, and setters can replace either afterwards.
 */
package com.teldelia.bean;

/**
 * 校验验证码请求
 */
public class InspectVerCodeReq {
    private String phonenumber;// 验证码请求手机号码
    private String verfication; // 验证码

    /**
     * Both parameters are Strings, so passing them in reverse order compiles; holding phonenumber
     * as text also keeps any leading zeros.
     */
    public InspectVerCodeReq(String phonenumber, String verfication) {
        this.phonenumber = phonenumber;
        this.verfication = verfication;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getVerfication() {
        return verfication;
    }

    public void setVerfication(String verfication) {
        this.verfication = verfication;
    }

    @Override
    public String toString() {
        return "InspectVerCodeReq{" +
                "phonenumber='" + phonenumber + '\'' +
                ", verfication='" + verfication + '\'' +
                '}';
    }
}
