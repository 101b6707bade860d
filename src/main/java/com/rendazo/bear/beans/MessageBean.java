/*
 * Read-only Gson holder for one message. created_at stays the raw string from the reply and is
 * neither parsed nor checked here.
 */
package com.rendazo.bear.beans;

/**
 * 消息 (Gson, "messages").
 */
public class MessageBean {
    private String title;
    private String content;
    private String device_uuid;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public String getCreated_at() {
        return created_at;
    }
}
