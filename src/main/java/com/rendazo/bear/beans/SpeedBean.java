/*
 * Mutable pair of a playback rate and the text shown for it. The two are set separately and
 * nothing keeps them in step.
 */
package com.rendazo.bear.beans;

/**
 * 回放倍速: the factor and its label.
 */
public class SpeedBean {
    private float speed;
    private String strSpeed;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getStrSpeed() {
        return strSpeed;
    }

    public void setStrSpeed(String strSpeed) {
        this.strSpeed = strSpeed;
    }
}
