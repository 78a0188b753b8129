package com.teldelia.bean;

/**
 * EventBus 事件: 轮胎 ID 改变; from 发出方, destination 要刷新的页面 (0 调换页, 1 学习页)
 */
public class EventIDChange {
    private int from;
    private int destination;

    /**
     * One event type serves both pages, so each subscriber must filter on destination and ignore
     * any other value.
     */
    public EventIDChange(int from, int destination) {
        this.from = from;
        this.destination = destination;
    }

    public int getFrom() {
        return from;
    }

    public int getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return "EventIDChange{from=" + from + ", destination=" + destination + '}';
    }
}
