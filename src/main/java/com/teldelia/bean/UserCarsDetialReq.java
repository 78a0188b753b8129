/*
 * Request body for car operations: cmd, bugooid and token, an optional carcode, then eleven more
 * car and tire fields, all Strings. Three constructors give three levels of detail: the shortest
 * fills three fields, the next adds carcode, and the longest fills all fifteen. Any field a
 * constructor skips stays null until its setter is called, and toString renders every field,
 * showing skipped ones as 'null'.
 */
package com.teldelia.bean;

/**
 *  用户车辆信息详细请求、参数上传
 *  请求集合
 */
public class UserCarsDetialReq {

    /**
     * Every constructor assigns cmd, bugooid and token, so a caller always supplies these three.
     */
    private String cmd;
    private String bugooid;
    private String token;
    private String carcode;
    private String nickname;
    private String brand;
    private String factory;
    private String cartype;
    private String engine;
    /**
     * year is a String, so values are compared as text and need Integer.parseInt before
     * arithmetic.
     */
    private String year;
    private String enginecode;
    private String plate;
    private String tirebrand;
    private String tiretype;
    private String locat;

    public UserCarsDetialReq(String cmd, String bugooid, String token) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
    }

    /**
     * Fills carcode but leaves the other eleven car fields null.
     */
    public UserCarsDetialReq(String cmd, String bugooid, String token, String carcode) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
        this.carcode = carcode;
    }

    /**
     * Fifteen positional Strings: swapping neighbours such as brand and factory, or engine and
     * enginecode, compiles without error and stores each value in the other field, so callers must
     * match the parameter order exactly.
     */
    public UserCarsDetialReq(String cmd, String bugooid, String token, String carcode, String nickname, String brand, String factory, String cartype, String engine, String year, String enginecode, String plate, String tirebrand, String tiretype, String locat) {
        this.cmd = cmd;
        this.bugooid = bugooid;
        this.token = token;
        this.carcode = carcode;
        this.nickname = nickname;
        this.brand = brand;
        this.factory = factory;
        this.cartype = cartype;
        this.engine = engine;
        this.year = year;
        this.enginecode = enginecode;
        this.plate = plate;
        this.tirebrand = tirebrand;
        this.tiretype = tiretype;
        this.locat = locat;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setBugooid(String bugooid) {
        this.bugooid = bugooid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEnginecode(String enginecode) {
        this.enginecode = enginecode;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setTirebrand(String tirebrand) {
        this.tirebrand = tirebrand;
    }

    public void setTiretype(String tiretype) {
        this.tiretype = tiretype;
    }

    public void setLocat(String locat) {
        this.locat = locat;
    }

    public String getCmd() {
        return cmd;
    }

    public String getBugooid() {
        return bugooid;
    }

    public String getToken() {
        return token;
    }

    public String getCarcode() {
        return carcode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBrand() {
        return brand;
    }

    public String getFactory() {
        return factory;
    }

    public String getCartype() {
        return cartype;
    }

    public String getEngine() {
        return engine;
    }

    public String getYear() {
        return year;
    }

    public String getEnginecode() {
        return enginecode;
    }

    public String getPlate() {
        return plate;
    }

    public String getTirebrand() {
        return tirebrand;
    }

    public String getTiretype() {
        return tiretype;
    }

    public String getLocat() {
        return locat;
    }

    @Override
    public String toString() {
        // Skipped fields print as 'null' inside quotes; for example, after the three-argument
        // constructor, carcode='null' and every later field shows the same.
        return "UserCarsDetialReq{" +
                "cmd='" + cmd + '\'' +
                ", bugooid='" + bugooid + '\'' +
                ", token='" + token + '\'' +
                ", carcode='" + carcode + '\'' +
                ", nickname='" + nickname + '\'' +
                ", brand='" + brand + '\'' +
                ", factory='" + factory + '\'' +
                ", cartype='" + cartype + '\'' +
                ", engine='" + engine + '\'' +
                ", year='" + year + '\'' +
                ", enginecode='" + enginecode + '\'' +
                ", plate='" + plate + '\'' +
                ", tirebrand='" + tirebrand + '\'' +
                ", tiretype='" + tiretype + '\'' +
                ", locat='" + locat + '\'' +
                '}';
    }
}
