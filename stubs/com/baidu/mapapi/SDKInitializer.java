// Stand-in for the Baidu map SDK initializer (not served; a device/service is not rebuilt): no map service here;
// it prints what the app asks for.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        System.out.println("Baidu map stand-in: initialize " + context.getPackageName());
    }

    public static void setCoordType(CoordType type) {
        System.out.println("Baidu map stand-in: coordinates " + type);
    }
}
