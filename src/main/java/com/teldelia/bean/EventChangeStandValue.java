/*
 * Immutable EventBus payload carrying both standard pressures as plain ints. There is no range
 * check here.
 */
package com.teldelia.bean;

/**
 * EventBus 事件: 前后轮标准胎压 (KPA) 改变
 */
public class EventChangeStandValue {
    private int front;
    private int rear;

    public EventChangeStandValue(int front, int rear) {
        this.front = front;
        this.rear = rear;
    }

    public int getFront() {
        return front;
    }

    public int getRear() {
        return rear;
    }

    @Override
    public String toString() {
        return "EventChangeStandValue{front=" + front + ", rear=" + rear + '}';
    }
}
