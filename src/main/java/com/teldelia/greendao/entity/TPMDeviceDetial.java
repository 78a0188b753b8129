/*
 * Holds one device record, an int bugooid plus ten strings: mac, devicetype, devicename, carcode,
 * nickname, cartype, lfid, rfid, lrid and rrid. It passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same eleven fields in the same
 * order, so CREATOR can rebuild an equal copy. The seven-argument constructor fills only the first
 * seven of those fields and leaves lfid, rfid, lrid and rrid null.
 */
package com.teldelia.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的详细信息
 */

public class TPMDeviceDetial implements Parcelable{
    /**
     * The only primitive field, so it defaults to 0 when unset, while every string defaults to
     * null.
     */
    private int bugooid;
    private String carcode;
    private String nickname;
    private String mac;
    private String cartype;
    private String lfid;
    private String rfid;
    private String lrid;
    private String rrid;
    private String devicetype;
    private String devicename;


    public TPMDeviceDetial() {
    }

    /**
     * Parameter order is not field declaration order: mac, devicetype and devicename come before
     * carcode, so callers must follow this signature exactly, since all but the first argument are
     * plain strings the compiler cannot tell apart.
     */
    public TPMDeviceDetial(int bugooid, String mac, String devicetype, String devicename, String carcode, String nickname, String cartype, String lfid, String rfid, String lrid, String rrid) {
        this.bugooid = bugooid;
        this.mac = mac;
        this.devicetype = devicetype;
        this.devicename = devicename;
        this.carcode=carcode;
        this.nickname=nickname;
        this.cartype=cartype;
        this.lfid=lfid;
        this.rfid=rfid;
        this.lrid=lrid;
        this.rrid=rrid;
    }

    /**
     * Leaves lfid, rfid, lrid and rrid null; they still parcel correctly because writeString
     * accepts null and readString returns it.
     */
    public TPMDeviceDetial(int bugooid, String mac, String devicetype, String devicename, String carcode, String nickname, String cartype) {
        this.bugooid = bugooid;
        this.mac = mac;
        this.devicetype = devicetype;
        this.devicename = devicename;
        this.carcode=carcode;
        this.nickname=nickname;
        this.cartype=cartype;
    }

    public int getBugooid() {
        return bugooid;
    }

    public void setBugooid(int bugooid) {
        this.bugooid = bugooid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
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

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getLrid() {
        return lrid;
    }

    public void setLrid(String lrid) {
        this.lrid = lrid;
    }

    public String getRrid() {
        return rrid;
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    /**
     * Static accessor for CREATOR; the Android framework finds the creator through the public
     * static field itself, so this getter only serves code that calls it explicitly.
     */
    public static Creator<TPMDeviceDetial> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // Unset strings print as the text null inside quotes, e.g. mac='null' for an object built
        // with the no-argument constructor.
        return "TPMDeviceDetial{" +
                "bugooid=" + bugooid +
                ", mac='" + mac + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", devicename='" + devicename + '\'' +
                ", carcode='" + carcode + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cartype='" + cartype + '\'' +
                ", lfid='" + lfid + '\'' +
                ", rfid='" + rfid + '\'' +
                ", lrid='" + lrid + '\'' +
                ", rrid='" + rrid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcels carry no field names, so this write order (bugooid, mac, devicetype, devicename,
        // carcode, nickname, cartype, lfid, rfid, lrid, rrid) must match the reads in the Parcel
        // constructor exactly; swapping two lines here would silently load one string into another
        // field.
        parcel.writeInt(bugooid);
        parcel.writeString(mac);
        parcel.writeString(devicetype);
        parcel.writeString(devicename);
        parcel.writeString(carcode);
        parcel.writeString(nickname);
        parcel.writeString(cartype);
        parcel.writeString(lfid);
        parcel.writeString(rfid);
        parcel.writeString(lrid);
        parcel.writeString(rrid);
    }

    public static final Creator<TPMDeviceDetial> CREATOR = new Creator<TPMDeviceDetial>() {
        @Override
        public TPMDeviceDetial createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which consumes the values in the
            // order writeToParcel produced them.
            return new TPMDeviceDetial(parcel);
        }

        @Override
        public TPMDeviceDetial[] newArray(int i) {
            // Returns an array of nulls of the requested size for the framework to fill when
            // unparceling typed arrays.
            return new TPMDeviceDetial[i];
        }
    };

    protected TPMDeviceDetial(Parcel in) {
        // Reads stay in lockstep with writeToParcel: one int first, then ten strings in the same
        // sequence.
        bugooid = in.readInt();
        mac = in.readString();
        devicetype = in.readString();
        devicename = in.readString();
        carcode = in.readString();
        nickname = in.readString();
        cartype = in.readString();
        lfid = in.readString();
        rfid = in.readString();
        lrid = in.readString();
        rrid = in.readString();
    }
}
