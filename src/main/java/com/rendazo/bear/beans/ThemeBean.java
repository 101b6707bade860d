package com.rendazo.bear.beans;

/**
 * 场景主题 (Gson, "themes"): cover is the image key without ".jpg".
 */
public class ThemeBean {
    private String cover;

    public String getCover() {
        return cover;
    }
}
