/*
 * Registration request holding bugooid, phone number, email, password and verification code as
 * Strings. It can be built in one step with the five-argument constructor, or empty and then
 * filled through setters; any field not set stays null.
 */
package com.teldelia.bean;

/**
 *  注册请求
 */
public class RegisterReq {

    private String bugooid;
    private String phonenumber;
    private String email;
    private String password;
    private String verfication;

    /**
     * The no-argument form lets a caller fill fields one by one, and gives reflection-based
     * mappers a constructor to call.
     */
    public RegisterReq() {
    }

    /**
     * Arguments are positional Strings, so swapping phonenumber and email compiles without error.
     */
    public RegisterReq(String bugooid, String phonenumber, String email, String password, String verfication) {
        this.bugooid = bugooid;
        this.phonenumber = phonenumber;
        this.email = email;
        this.password = password;
        this.verfication = verfication;
    }

    public void setBugooid(String bugooid) {
        this.bugooid = bugooid;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerfication(String verfication) {
        this.verfication = verfication;
    }

    public String getBugooid() {
        return bugooid;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getVerfication() {
        return verfication;
    }

    @Override
    public String toString() {
        return "RegisterReq{" +
                "bugooid='" + bugooid + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", verfication='" + verfication + '\'' +
                '}';
    }
}
