/*
 * Read-only record filled by Gson with coordinates as doubles, an address and a timestamp. There
 * are no setters, so fields keep what Gson parsed, or 0 and null when a key is absent.
 */
package com.rendazo.bear.adapters;

/**
 * 防丢器位置记录 (Gson, "data" of devices/{uuid}/telemetry/): timestamp in seconds.
 */
public class BlueTelemetryBean {
    private double latitude;
    private double longitude;
    private String address;
    private long timestamp;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
