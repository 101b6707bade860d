// Stand-in for the Baidu location SDK's LocationClient (not served; a device/service is not rebuilt): the phone's
// position is -Dbear.location="lat,lng,description", read at each fix and delivered on the main looper; without
// it each fix is a failure. The options the app asks for are printed.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = this::fix;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
        System.out.println("Baidu location stand-in: options " + option);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        System.out.println("Baidu location stand-in: start");
        started = true;
        main.post(fix);
    }

    public void stop() {
        System.out.println("Baidu location stand-in: stop");
        started = false;
        main.removeCallbacks(fix);
    }

    private void fix() {
        String spec = System.getProperty("bear.location");
        String[] f = spec == null ? new String[0] : spec.split(",", 3);
        BDLocation location = f.length == 3
                ? new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()), f[2].trim())
                : new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
        System.out.println("Baidu location stand-in: fix " + location.getLocType() + " " + spec);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        if (started && option.scanSpan > 0) main.postDelayed(fix, option.scanSpan);
    }
}
