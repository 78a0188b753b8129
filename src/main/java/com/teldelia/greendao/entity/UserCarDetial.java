/*
 * Carries a car profile together with the device bound to it and passes it across Android
 * components as a Parcelable. It has an int bugooid and fifteen strings covering the car's code,
 * nickname, brand, maker, type, engine, year, engine code, plate, tire brand and type, location,
 * and the device's name, type and MAC. writeToParcel and the Parcel constructor move all sixteen
 * fields in one fixed order, and CREATOR uses that constructor to rebuild the object. Apart from
 * parceling, fields are filled through the full constructor or the setters; the no-argument
 * constructor leaves every string null and bugooid 0.
 */
package com.teldelia.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCarDetial implements Parcelable {


    /**
     * The only primitive field, so it alone goes through writeInt/readInt; the other fifteen
     * fields use writeString/readString.
     */
    private int bugooid;            //盒子ID
    private String carcode;         //车子的ID
    private String nickname;       //车子的昵称
    private String brand;           //车品牌
    private String factory;          //汽车厂商
    private String cartype;         //车型
    private String engine;          //发动机型号
    private String year;          //年份
    private String enginecode;         //发动机编码
    private String plate;         //车牌号
    private String tirebrand;         //轮胎品牌
    private String tiretype;         //轮胎类型
    private String locat;         //所在地
    private String devicename;         //设备名称
    private String devicetype;         //设备类型
    private String mac;         //设备MAC地址


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Sixteen values go out here, the int first and then fifteen strings from carcode through
        // mac; null strings are allowed because writeString records null and readString gives it
        // back.
        parcel.writeInt(bugooid); //和read顺序一定要一致
        parcel.writeString(carcode);
        parcel.writeString(nickname);
        parcel.writeString(brand);
        parcel.writeString(factory);
        parcel.writeString(cartype);
        parcel.writeString(engine);
        parcel.writeString(year);
        parcel.writeString(enginecode);
        parcel.writeString(plate);
        parcel.writeString(tirebrand);
        parcel.writeString(tiretype);
        parcel.writeString(locat);
        parcel.writeString(devicename);
        parcel.writeString(devicetype);
        parcel.writeString(mac);
    }

    /**
     * Used by callers that fill the object through setters; every string starts null and bugooid
     * starts at 0.
     */
    public UserCarDetial() {
    }

    /**
     * Consumes the parcel in the sequence writeToParcel wrote it. A new field must be added at the
     * same position in both methods, or every later field shifts by one and receives its
     * neighbour's value.
     */
    protected UserCarDetial(Parcel in) {
        bugooid=in.readInt();
        carcode=in.readString();
        nickname=in.readString();
        brand=in.readString();
        factory=in.readString();
        cartype=in.readString();
        engine=in.readString();
        year=in.readString();
        enginecode=in.readString();
        plate=in.readString();
        tirebrand=in.readString();
        tiretype=in.readString();
        locat=in.readString();
        devicename=in.readString();
        devicetype=in.readString();
        mac=in.readString();
    }

    public static final Creator<UserCarDetial> CREATOR = new Creator<UserCarDetial>() {
        @Override
        public UserCarDetial createFromParcel(Parcel in) {
            // Hands the parcel to the protected constructor, which rebuilds the object field by
            // field.
            return new UserCarDetial(in);
        }

        @Override
        public UserCarDetial[] newArray(int size) {
            // Returns a typed array of nulls of the given size for the framework to fill.
            return new UserCarDetial[size];
        }
    };

    /**
     * Arguments follow field declaration order, which is also the parcel order, so this signature,
     * writeToParcel and the Parcel constructor all list the fields in one sequence.
     */
    public UserCarDetial(int bugooid, String carcode, String nickname, String brand, String factory, String cartype, String engine, String year, String enginecode, String plate, String tirebrand, String tiretype, String locat, String devicename, String devicetype, String mac) {
        this.bugooid = bugooid;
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
        this.devicename = devicename;
        this.devicetype = devicetype;
        this.mac = mac;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public int getBugooid() {
        return bugooid;
    }

    public void setBugooid(int bugooid) {
        this.bugooid = bugooid;
    }

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEnginecode() {
        return enginecode;
    }

    public void setEnginecode(String enginecode) {
        this.enginecode = enginecode;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getTirebrand() {
        return tirebrand;
    }

    public void setTirebrand(String tirebrand) {
        this.tirebrand = tirebrand;
    }

    public String getTiretype() {
        return tiretype;
    }

    public void setTiretype(String tiretype) {
        this.tiretype = tiretype;
    }

    public String getLocat() {
        return locat;
    }

    public void setLocat(String locat) {
        this.locat = locat;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Static accessor for CREATOR; the framework reads the public static field directly, so this
     * getter only serves explicit callers.
     */
    public static Creator<UserCarDetial> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // Unset strings print as the text null inside quotes, e.g. plate='null'.
        return "UserCarDetial{" +
                "bugooid=" + bugooid +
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
                ", devicename='" + devicename + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
