/*
 * Plain holder for one ringtone entry: an int id and a title, both settable and starting at 0 and
 * null.
 */
package com.rendazo.bear.beans;

/**
 * 系统铃声: RingtoneManager row id and title.
 */
public class BellRingBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
