/*
 * Mutable holder for one recording; each field has a getter and setter and stays null or 0 until
 * set. duration is an int of milliseconds, so it can hold at most 2,147,483,647 ms, about 24.8
 * days; startTime is a long.
 */
package com.rendazo.bear.adapters;

/**
 * 本地录音/录像文件: name (ms timestamp), shown time, path, duration in ms, start time in ms.
 */
public class CaptureBean {
    private String name;
    /**
     * A display string, kept separately from the numeric startTime.
     */
    private String time;
    private String filePath;
    private int duration;
    private long startTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
