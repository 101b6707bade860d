/*
 * Wraps a Baidu LocationClient so callers get each location reply through one three-argument
 * callback. create() builds the client with the caller's options and registers the listener once,
 * and locStart() and locStop() start and stop it. Each reply is sorted into a fix or a failure
 * before it reaches the callback.
 */
package com.rendazo.bear.helpers;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: wraps a LocationClient with the given options and hands every fix to the callback.
 */
public class BMapLocationHelper {
    private final LocationClient mLocationClient;

    public interface LocationCallBack {
        void onReceiveLocation(int errorCode, BDLocation location, String errorMsg);
    }

    private BMapLocationHelper(Context context, LocationClientOption option, LocationCallBack callBack) {
        // Built on the application context rather than the caller's, so a short-lived activity is
        // not referenced by the client.
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                // 61 GPS, 161 网络, 66 离线 are fixes; any other type is an error code
                boolean ok = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation;
                // A fix reports error code 0 and a null message; a failure reports its location
                // type as the code and puts the same number in the message.
                callBack.onReceiveLocation(ok ? 0 : type, location, ok ? null : "定位失败，错误码：" + type);
            }
        });
    }

    public static BMapLocationHelper create(Context context, LocationClientOption option, LocationCallBack callBack) {
        return new BMapLocationHelper(context, option, callBack);
    }

    public void locStart() {
        mLocationClient.start();
    }

    public void locStop() {
        mLocationClient.stop();
    }
}
