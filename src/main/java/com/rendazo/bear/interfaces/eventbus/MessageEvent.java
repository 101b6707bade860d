package com.rendazo.bear.interfaces.eventbus;

import com.rendazo.bear.beans.DeviceBean;

/**
 * EventBus 消息: name says what happened, param carries its value, token names the BLE tag
 * (MAC) and deviceBean the device to connect.
 */
public class MessageEvent {
    public String name;
    public String param;
    public String token;
    public DeviceBean deviceBean;
    public int type;

    public MessageEvent(String name, String param, int type) {
        this.name = name;
        this.param = param;
        this.type = type;
    }

    public MessageEvent(String name, String param, String token) {
        this.name = name;
        this.param = param;
        this.token = token;
    }

    public MessageEvent(String name, DeviceBean deviceBean, int type) {
        this.name = name;
        this.deviceBean = deviceBean;
        this.type = type;
    }
}
