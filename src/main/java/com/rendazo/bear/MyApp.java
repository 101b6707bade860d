/*
 * Sets up process-wide state when the app starts: the default pull-to-refresh header and footer,
 * networking and download helpers, WeChat, push, the native loader, the camera SDK, the map SDK
 * and the BLE stack, and then starts BluetoothService. The session token and user live in public
 * fields that activities read and fill, and clearData empties them along with the saved token. The
 * WeChat API handle is kept in a static field, so code without the app instance can reach it.
 */
package com.rendazo.bear;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.soloader.SoLoader;
import com.rendazo.bear.beans.BleRssiDevice;
import com.rendazo.bear.beans.UserBean;
import com.rendazo.bear.callbacks.MyBleWrapperCallback;
import com.rendazo.bear.servers.BluetoothService;
import com.rendazo.bear.utils.SuperAppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.videogo.openapi.EZOpenSDK;
import com.vondear.rxtools.RxTool;

import java.io.File;
import java.util.UUID;

public class MyApp extends MultiDexApplication {
    /**
     * Self-reference set first in onCreate; initBle hands it to the BLE library as its context, so
     * it must be set before initBle runs.
     */
    private MyApp myApp;
    public String mToken = null;
    public UserBean mUser = null;
    public static IWXAPI iwxapi = null;

    static {
        // Runs once when the class loads, before any SmartRefreshLayout is built, so every such
        // layout gets the classic header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                return MyApp.createDefaultHeader(context, refreshLayout);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                return MyApp.createDefaultFooter(context, refreshLayout);
            }
        });
    }

    private static RefreshHeader createDefaultHeader(Context context, RefreshLayout refreshLayout) {
        refreshLayout.setPrimaryColorsId(R.color.white, android.R.color.white);
        return new ClassicsHeader(context);
    }

    private static RefreshFooter createDefaultFooter(Context context, RefreshLayout refreshLayout) {
        return new ClassicsFooter(context).setDrawableSize(20.0f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.myApp = this;
        init();
        reToWX();
        initJPush();
        SoLoader.init(this, false);
        initEZOpenSDK();
        SDKInitializer.initialize(this);
        // Map coordinates are taken and returned in the GCJ-02 system.
        SDKInitializer.setCoordType(CoordType.GCJ02);
        initBle();
        // Started last, after the BLE library has been configured and created.
        startService(new Intent(this, BluetoothService.class));
    }

    private void initBle() {
        // Below Lollipop the filter stays null; from Lollipop on, a builder with no criteria gives
        // a filter that matches every device.
        ScanFilter scanFilter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanFilter = new ScanFilter.Builder().build();
        }
        // The connect timeout is 10000 ms (10 s), the scan period is 5000 ms (5 s) and at most 7
        // devices may be connected. The service and its write, read and notify characteristics use
        // the 16-bit IDs fd00 to fd03, expanded to full UUIDs, and the factory wraps each found
        // device as a BleRssiDevice.
        Ble.options().setLogBleEnable(false).setThrowBleException(true).setAutoConnect(true).setIgnoreRepeat(true).setConnectTimeout(10000L).setMaxConnectNum(7).setScanPeriod(5000L).setScanFilter(scanFilter).setUuidService(UUID.fromString(UuidUtils.uuid16To128("fd00"))).setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("fd01"))).setUuidReadCha(UUID.fromString(UuidUtils.uuid16To128("fd02"))).setUuidNotifyCha(UUID.fromString(UuidUtils.uuid16To128("fd03"))).setFactory(new BleFactory() {
            @Override
            public BleRssiDevice create(String address, String name) {
                return new BleRssiDevice(address, name);
            }
        }).setBleWrapperCallback(new MyBleWrapperCallback()).create(this.myApp, new Ble.InitCallback() {
            @Override
            public void success() {
                Log.e("MainApplication", "初始化成功");
            }

            @Override
            public void failed(int errorCode) {
                Log.e("MainApplication", "初始化失败：" + errorCode);
            }
        });
    }

    private void initEZOpenSDK() {
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(this, "YOUR_EZVIZ_APP_KEY");
    }

    private void init() {
        OkGo.getInstance().init(this);
        // Download folder is the app's own files folder and ends with a separator.
        OkDownload.getInstance().setFolder(getFilesDir().getAbsolutePath() + File.separator);
        RxTool.init(this);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 0);
    }

    /**
     * Logs the session out locally: both in-memory fields are dropped and the token stored under
     * the key token is overwritten with null.
     */
    public void clearData() {
        this.mToken = null;
        this.mUser = null;
        SuperAppUtils.getInstance().sharedPreferencesSaveString(this, "token", null);
    }

    private void reToWX() {
        // The same app ID is used to create the handle and to register it; the handle replaces any
        // earlier one in the static field.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }
}
