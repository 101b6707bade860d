/*
 * Holds the four text values of one feedback submission. They are set one by one through the
 * setters and read back through the getters. Nothing is checked here, so any field is null until
 * it is set.
 */
package com.rendazo.bear.beans;

/**
 * 意见反馈: file is an optional local path sent with the text.
 */
public class FeedbackBean {
    private String file;
    private String content;
    private String phone;
    private String feed_type;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }
}
