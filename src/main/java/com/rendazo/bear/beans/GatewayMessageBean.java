package com.rendazo.bear.beans;

/**
 * 网关消息 (Gson, "message" of devices/gateway/{uuid}/message/): which sub-device, what, when.
 */
public class GatewayMessageBean {
    private String name;
    private String content;
    private String created_at;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
