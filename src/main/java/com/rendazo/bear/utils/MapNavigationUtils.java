/*
 * Lets the user pick one of up to three installed map apps and opens a driving route to a point in
 * it. showChooseMap checks each package with isInstalled and builds a view intent from uri for
 * each app it finds. It then shows a dialog whose rows map by position to those intents. With none
 * installed it shows only a warning toast.
 */
package com.rendazo.bear.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航: offers the installed map apps (百度/高德/腾讯) and opens a route to the point
 * (GCJ-02, as the app's location fixes are).
 */
public class MapNavigationUtils {
    /**
     * NAMES, PACKAGES and the cases of uri are parallel: index i gives one app's label, package
     * and link format. An app added here needs the same position in both arrays and its own case
     * in uri.
     */
    private static final String[] NAMES = {"百度地图", "高德地图", "腾讯地图"};
    private static final String[] PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    public static void showChooseMap(Context context, LatLng latLng) {
        List<String> names = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            if (isInstalled(context, PACKAGES[i])) {
                names.add(NAMES[i]);
                // setPackage pins the intent to that app, so only that app is asked to open the
                // link.
                intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse(uri(i, latLng, context.getPackageName())))
                        .setPackage(PACKAGES[i]));
            }
        }
        if (names.isEmpty()) {
            MyToastUtils.warning("请先安装百度地图、高德地图或腾讯地图");
            return;
        }
        // names and intents grow together in the loop, so the row index which that the dialog
        // passes also indexes the matching intent. The cancel button has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("选择地图")
                .setItems(names.toArray(new String[0]), (dialog, which) -> context.startActivity(intents.get(which)))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * map is an index into PACKAGES, and every index other than 0 and 1 falls to the default link.
     * Latitude comes before longitude in all three links, and only the first one states its
     * coordinate type.
     */
    private static String uri(int map, LatLng p, String app) {
        switch (map) {
            case 0:
                return "baidumap://map/direction?destination=latlng:" + p.latitude + "," + p.longitude
                        + "|name:目的地&coord_type=gcj02&mode=driving&src=" + app;
            case 1:
                return "amapuri://route/plan/?dlat=" + p.latitude + "&dlon=" + p.longitude
                        + "&dname=目的地&dev=0&t=0&sourceApplication=" + app;
            default:
                return "qqmap://map/routeplan?type=drive&to=目的地&tocoord=" + p.latitude + "," + p.longitude
                        + "&referer=" + app;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false; flags 0 asks for no extra details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
