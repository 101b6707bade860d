// Stand-in for the Baidu location SDK's BDLocation (not served; a device/service is not rebuilt): one fix of the
// phone's position as the run gives it (-Dbear.location), or a failure when it gives none.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String describe;

    BDLocation(int locType, double latitude, double longitude, String describe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.describe = describe;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getLocationDescribe() { return describe; }
}
