// Stand-in for the EZVIZ WiFi set-up SDK's soft-AP parameters (not served; a device/service is not rebuilt).
package com.ezviz.sdk.configwifi.ap;

public class ApConfigParam {
    public String routerWifiSsid;
    public String routerWifiPwd;
    public String deviceSerial;
    public String deviceVerifyCode;
    public String deviceHotspotSsid;
    public String deviceHotspotPwd;
    public boolean autoConnect;
}
