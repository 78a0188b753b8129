/*
 * Immutable EventBus payload with one boolean per wheel position plus free text. A true flag marks
 * that wheel, and all four can be true together. Only the destination and the four flags have
 * getters, so msg is visible only through toString.
 */
package com.teldelia.bean;

/**
 * EventBus 事件: 哪些轮位的发射器失去信号; destination 1 表示发给实时页面
 */
public class EventSensorLose {
    private int destination;
    private boolean sensorLF;
    private boolean sensorRF;
    private boolean sensorLR;
    private boolean sensorRR;
    private String msg;

    /**
     * The flags are taken in LF, RF, LR, RR order, matching the getters.
     */
    public EventSensorLose(int destination, boolean sensorLF, boolean sensorRF, boolean sensorLR, boolean sensorRR, String msg) {
        this.destination = destination;
        this.sensorLF = sensorLF;
        this.sensorRF = sensorRF;
        this.sensorLR = sensorLR;
        this.sensorRR = sensorRR;
        this.msg = msg;
    }

    public int getDestination() {
        return destination;
    }

    public boolean isSensorLF() {
        return sensorLF;
    }

    public boolean isSensorRF() {
        return sensorRF;
    }

    public boolean isSensorLR() {
        return sensorLR;
    }

    public boolean isSensorRR() {
        return sensorRR;
    }

    @Override
    public String toString() {
        return "EventSensorLose{destination=" + destination + ", LF=" + sensorLF + ", RF=" + sensorRF
                + ", LR=" + sensorLR + ", RR=" + sensorRR + ", msg='" + msg + "'}";
    }
}
