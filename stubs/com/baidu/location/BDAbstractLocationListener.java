// Stand-in for the Baidu location SDK's listener (not served; a device/service is not rebuilt).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
