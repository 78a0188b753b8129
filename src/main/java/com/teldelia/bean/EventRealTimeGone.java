/*
 * Snapshot of one wheel's reading. warnFlag holds a single warning code, while the four booleans
 * flag warning kinds separately, so several can be true at once. Nothing here keeps warnFlag
 * consistent with the booleans. The full constructor takes every value from the caller.
 */
package com.teldelia.bean;

/**
 * EventBus 粘性事件: 一个轮位的实时胎压数据及报警 (BeaconBluetoothService 发出, 实时页面接收);
 * 实时页面还把它以 JSON 存入 SP, 所以有无参构造和 setter
 */
public class EventRealTimeGone {
    /** 轮位 0 LF, 1 RF, 2 LR, 3 RR */
    private int location;
    /** 0 正常, 1 胎压过高, 2 胎压超低, 3 胎压过低, 4 胎温过高, 5 电量低, 6 快速泄气 */
    private int warnFlag;
    private boolean warnFast;
    /** KPA */
    private int pressure;
    private boolean warnPress;
    /** °C */
    private int temper;
    private boolean warnTemp;
    private boolean warnElec;

    /**
     * Used when rebuilding the event from its stored JSON. Every field stays 0 or false until a
     * setter runs.
     */
    public EventRealTimeGone() {
    }

    /**
     * Arguments interleave each value with its flag: pressure then warnPress, temper then
     * warnTemp. Swapping two arguments of the same type still compiles, so check the order at call
     * sites.
     */
    public EventRealTimeGone(int location, int warnFlag, boolean warnFast, int pressure, boolean warnPress,
                             int temper, boolean warnTemp, boolean warnElec) {
        this.location = location;
        this.warnFlag = warnFlag;
        this.warnFast = warnFast;
        this.pressure = pressure;
        this.warnPress = warnPress;
        this.temper = temper;
        this.warnTemp = warnTemp;
        this.warnElec = warnElec;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(int warnFlag) {
        this.warnFlag = warnFlag;
    }

    public boolean isWarnFast() {
        return warnFast;
    }

    public void setWarnFast(boolean warnFast) {
        this.warnFast = warnFast;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public boolean isWarnPress() {
        return warnPress;
    }

    public void setWarnPress(boolean warnPress) {
        this.warnPress = warnPress;
    }

    public int getTemper() {
        return temper;
    }

    public void setTemper(int temper) {
        this.temper = temper;
    }

    public boolean isWarnTemp() {
        return warnTemp;
    }

    public void setWarnTemp(boolean warnTemp) {
        this.warnTemp = warnTemp;
    }

    public boolean isWarnElec() {
        return warnElec;
    }

    public void setWarnElec(boolean warnElec) {
        this.warnElec = warnElec;
    }

    @Override
    public String toString() {
        // Lists all eight fields on one line, which suits logging the sticky event.
        return "EventRealTimeGone{location=" + location + ", warnFlag=" + warnFlag + ", warnFast=" + warnFast
                + ", pressure=" + pressure + ", warnPress=" + warnPress + ", temper=" + temper
                + ", warnTemp=" + warnTemp + ", warnElec=" + warnElec + '}';
    }
}
