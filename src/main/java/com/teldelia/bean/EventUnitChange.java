/*
 * Immutable EventBus payload with the two unit choices as plain strings. Nothing here checks that
 * they are among the listed units, so receivers see whatever text the sender chose.
 */
package com.teldelia.bean;

/**
 * EventBus 事件: 设置页面改了显示单位 (温度 °C/°F, 压力 BAR/PSI/KPA)
 */
public class EventUnitChange {
    private String tempunit;
    private String preunit;

    public EventUnitChange(String tempunit, String preunit) {
        this.tempunit = tempunit;
        this.preunit = preunit;
    }

    public String getTempunit() {
        return tempunit;
    }

    public String getPreunit() {
        return preunit;
    }

    @Override
    public String toString() {
        return "EventUnitChange{tempunit='" + tempunit + "', preunit='" + preunit + "'}";
    }
}
