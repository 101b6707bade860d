// Stand-in for the Baidu location SDK's options (not served; a device/service is not rebuilt): kept and printed
// by LocationClient; scanSpan > 0 repeats the fix every scanSpan ms.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode mode;
    boolean openGps, needAddress, needLocationDescribe;
    String coorType = "gcj02";
    int scanSpan;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setOpenGps(boolean open) { openGps = open; }

    public void setCoorType(String type) { coorType = type; }

    public void setScanSpan(int ms) { scanSpan = ms; }

    public void setIsNeedAddress(boolean need) { needAddress = need; }

    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }

    @Override
    public String toString() {
        return "mode=" + mode + " gps=" + openGps + " coor=" + coorType + " span=" + scanSpan
                + " address=" + needAddress + " describe=" + needLocationDescribe;
    }
}
