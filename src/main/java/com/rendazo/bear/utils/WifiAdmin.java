package com.rendazo.bear.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

/**
 * WiFi 管理: turn WiFi on and join a network by SSID and password.
 */
public class WifiAdmin {
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void OpenWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Builds the configuration for ssid; type is TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA. A saved
     * network of the same name is removed first. tag only labels the log line.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type, String tag) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        List<WifiConfiguration> saved = mWifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration c : saved) {
                if (config.SSID.equals(c.SSID)) {
                    mWifiManager.removeNetwork(c.networkId);
                }
            }
        }
        if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        Log.d("WifiAdmin", tag + " createWifiInfo " + ssid + " type " + type);
        return config;
    }

    /**
     * Saves the network and connects to it; false when the system refuses.
     */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
