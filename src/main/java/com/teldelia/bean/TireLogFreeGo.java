/*
 * Log record of one tire reading: an id, with temperature, lowBattery and pressure as ints and
 * date as a long. The only constructor takes all five values, so there is no empty instance;
 * setters change single fields afterwards.
 */
package com.teldelia.bean;

/**
 * 跑马灯特殊的JSON Log bean
 */
public class TireLogFreeGo {

    private String tireID;
    /**
     * ints hold only whole numbers, so a fractional reading must be rounded or scaled before it is
     * stored here.
     */
    private int temperature;
    private int lowBattery;
    private int pressure;// 胎压
    /**
     * A long can carry values beyond the int limit of 2147483647.
     */
    private long date;

    public TireLogFreeGo(String tireID, int temperature, int lowBattery, int pressure, long date) {
        this.tireID = tireID;
        this.temperature = temperature;
        this.lowBattery = lowBattery;
        this.pressure = pressure;
        this.date = date;
    }

    public String getTireID() {
        return tireID;
    }

    public void setTireID(String tireID) {
        this.tireID = tireID;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(int lowBattery) {
        this.lowBattery = lowBattery;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "TireLogFreeGo{" +
                "tireID='" + tireID + '\'' +
                ", temperature=" + temperature +
                ", lowBattery=" + lowBattery +
                ", pressure=" + pressure +
                ", date=" + date +
                '}';
    }
}
