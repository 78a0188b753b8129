package com.teldelia.bean;

import java.util.Map;
import java.util.UUID;

/**
 * EventBus 事件: G1 接收器调换轮位; mapValue 为轮位特征 UUID 到新 ID, receiveStatus 1 表示是接收器的回复,
 * status 1 表示调换成功
 */
public class EventChangeLocationGone {
    private Map<UUID, String> mapValue;
    private int receiveStatus;
    private int status;

    public EventChangeLocationGone(Map<UUID, String> mapValue, int receiveStatus, int status) {
        this.mapValue = mapValue;
        this.receiveStatus = receiveStatus;
        this.status = status;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "EventChangeLocationGone{mapValue=" + mapValue + ", receiveStatus=" + receiveStatus + ", status=" + status + '}';
    }
}
