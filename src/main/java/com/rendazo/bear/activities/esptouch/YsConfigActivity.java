/*
 * Guides a camera onto the user's Wi-Fi through the EZVIZ SDK, then registers it with the app's
 * backend. onCreate binds views and calls initView, which reads the intent extras into fields,
 * starts the waiting animation and requests an EZVIZ access token; the SDK probe runs only when
 * that reply holds access_token. The probe result, kept in the shared field result, leads either
 * straight to httpAddDevice or to setWifiToDevice, which picks soft-AP or smart config. Both setup
 * paths post CONNECTWIFI to mHandler to advance the step indicators, wait for a connected network,
 * then call httpAddDevice, which opens YsCameraActivity on success.
 */
package com.rendazo.bear.activities.esptouch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ezviz.sdk.configwifi.EZConfigWifiErrorEnum;
import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.ezviz.sdk.configwifi.EZWiFiConfigManager;
import com.ezviz.sdk.configwifi.ap.ApConfigParam;
import com.ezviz.sdk.configwifi.common.EZConfigWifiCallback;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.indexs.ezvizs.YsCameraActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.vondear.rxtools.view.RxToast;

import org.json.JSONException;
import org.json.JSONObject;

public class YsConfigActivity extends BaseActivity {

    private static final String TAG = "YsConnectActivity";
    /**
     * Message code mHandler reacts to; both setup callbacks send it once the device has its Wi-Fi
     * settings.
     */
    private static final int CONNECTWIFI = 97;
    @BindView(R.id.tv_search_device)
    TextView mTvSearchDevice;
    @BindView(R.id.tv_udp_connect)
    TextView mTvUdpConnect;
    @BindView(R.id.tv_add_device)
    TextView mTvAddDevice;
    @BindView(R.id.pb_search_device)
    ProgressBar mPbSearchDevice;
    @BindView(R.id.pb_add_device)
    ProgressBar mPbAddDevice;
    @BindView(R.id.pb_udp_connect)
    ProgressBar mPbUdpConnect;
    private MyApp myApp;
    /**
     * Router password and SSID from the wifi_pwd and wifi_ssid extras, handed to whichever setup
     * method runs.
     */
    private String mPasswd;
    private String mSsid;
    private Gson mGson = new Gson();
    /**
     * Written by the worker thread in ezinitConfig and read afterwards on the UI thread by
     * setWifiToDevice and its Runnables.
     */
    private EZProbeDeviceInfoResult result;
    /**
     * serialNo and the next three fields come from intent extras in initData; serialNo also keys
     * the probe and both setup calls, while deviceKey and deviceType go only to the add-device
     * request.
     */
    private String serialNo;
    private String verifyCode;
    private String deviceKey;
    private String deviceType;
    /**
     * Device type extra, sent together with serialNo to probeDeviceInfo.
     */
    private String mYsType;
    @BindView(R.id.iv_shop_ellipsis)
    ImageView mIvShopEllipsis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_connect);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * initData must run first: it sets myApp, whose token httpGetAccessToken reads, and the serial
     * and type fields the later probe needs.
     */
    private void initView() {
        initData();
        startAnim();
        httpGetAccessToken();
    }


    /**
     * The SDK needs this token before probeDeviceInfo, so ezinitConfig is started only from this
     * success path; a reply without access_token, a parse error or onError leads to no further
     * step.
     */
    private void httpGetAccessToken() {
        ApiUtils.getInstance().okGoGetYsAccessToken(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (object.has("access_token")) {
                        EZOpenSDK.getInstance().setAccessToken(object.getString("access_token"));
                        ezinitConfig();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void startAnim() {
        mIvShopEllipsis.setImageResource(R.drawable.espconnect);
        // The cast holds only if espconnect is an animation drawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) mIvShopEllipsis.getDrawable();
        drawable.start();
    }

    private void ezinitConfig() {
        EZWiFiConfigManager.showLog(true);
        // probeDeviceInfo is called off the UI thread; its outcome goes into result before any
        // branch reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = EZOpenSDK.getInstance().probeDeviceInfo(serialNo, mYsType);
                if (result.getBaseException() == null) {
                    //在局域网模式下,该设备已经配网成功添加平台,走局域网直连流程
                    Log.e(TAG, "run: 已经配网成功添加平台");
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    // Polls every 2 s with no upper bound, so this thread keeps waiting for as
                    // long as no active network reports connected.
                    while (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                        Log.e("SLEEP", "!mNetworkInfo.isConnected() sleep 2 s~");
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    }
                    httpAddDevice();
                } else {
                    //在局域网模式下,该设备未配网成功添加平台,走设备配网流程,根据返回码判断应该弹出的相应配网页面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int errorCode = result.getBaseException().getErrorCode();
                            Log.e(TAG, "run: " + errorCode);

                            setWifiToDevice(errorCode);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The three grouped codes share one branch that chooses a setup method from the probed
     * capabilities; any other code only shows a toast carrying that code.
     */
    private void setWifiToDevice(int errorCode) {
        switch (errorCode) {
            case 120002: //请配置用户wifi进行smartConfig配网
            case 120023: // 软AP方式配网
            case 120029: //设备支持声波配网
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed probe may still return no device info; then neither setup
                        // method starts and the screen stays on its first step.
                        if (result.getEZProbeDeviceInfo() == null) {
                            //未查询到设备信息，不确定设备支持的配网能力,需要用户根据指示灯判断
                            Log.e(TAG, "run: 未查询到设备信息，不确定设备支持的配网能力,需要用户根据指示灯判断");
                        } else {
                            Log.e(TAG, "run: 查询到设备信息，根据能力级选择配网方式");
                            // 0:无能力   1:支持蓝牙配网   2:支持AP配网  3:支持smartConfig配网  4:更多功能之后再说
                            // One set-up at a time: soft-AP when the camera offers it, else smart config.
                            if (result.getEZProbeDeviceInfo().getSupportAP() == 2) {
                                EzApConfig();
                            } else if (result.getEZProbeDeviceInfo().getSupportWifi() == 3) {
                                EzSmartWifiConfig();
                            }
                            result.getEZProbeDeviceInfo().getSupportSoundWave();
                        }

                    }
                });
                break;
            default:
                RxToast.showToast("Request failed = " + result.getBaseException().getErrorCode());
                break;
        }

    }

    /**
     * Runs smart config with the router SSID and password for serialNo; the callback can fire
     * several times, and only the platform-registered status moves on to adding the device.
     */
    private void EzSmartWifiConfig() {
        Log.e(TAG, "EzSmartWifiConfig: smart wifi配网");
        EZOpenSDK.getInstance().startConfigWifi(mContext, serialNo, mSsid, mPasswd,
                new EZOpenSDKListener.EZStartConfigWifiCallback() {
                    @Override
                    public void onStartConfigWifiCallback(String s, EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
                        if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                            Log.e(TAG, "onStartConfigWifiCallback: 设备wifi连接成功");
                        } else if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                            // The config session ends as soon as the device is registered, before
                            // the indicator update and the backend call.
                            EZOpenSDK.getInstance().stopConfigWiFi();
                            Log.e(TAG, "onStartConfigWifiCallback: 设备注册到平台成功，可以调用添加设备接口添加设备");

                            // A fresh Message lets mHandler update the step views on the main
                            // thread instead of this callback's thread.
                            Message message = new Message();
                            message.what = CONNECTWIFI;
                            mHandler.sendMessage(message);

                            // Waits for a connected network so the add-device request is not sent
                            // while the phone has none.
                            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                            while (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                                Log.e("SLEEP", "!mNetworkInfo.isConnected() sleep 2 s~");
                                try {
                                    Thread.sleep(2 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                            }
                            httpAddDevice();
                        }
                    }
                });
    }


    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread; CONNECTWIFI turns the connect step to the main color and hides its spinner,
     * then shows the add-device step in black with its spinner.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNECTWIFI) {
                mTvUdpConnect.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                mPbUdpConnect.setVisibility(View.INVISIBLE);
                mTvAddDevice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                mPbAddDevice.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Soft-AP setup: the device hotspot name and password come from intent extras, and the router
     * credentials and verify code from fields set in initData.
     */
    private void EzApConfig() {
        Log.e(TAG, "EzApConfig: AP配网");
        ApConfigParam apConfigParam = new ApConfigParam();
        apConfigParam.routerWifiSsid = mSsid;
        apConfigParam.routerWifiPwd = mPasswd;
        apConfigParam.deviceSerial = serialNo;
        apConfigParam.deviceVerifyCode = verifyCode;
        apConfigParam.deviceHotspotSsid = getIntent().getStringExtra("device_hotspot_ssid");
        apConfigParam.deviceHotspotPwd = getIntent().getStringExtra("device_hostpot_pwd");
        apConfigParam.autoConnect = true;
        // Marks the search step done and shows the connect step as active before the SDK call
        // starts.
        mPbSearchDevice.setVisibility(View.INVISIBLE);
        mTvSearchDevice.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
        mTvUdpConnect.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mPbUdpConnect.setVisibility(View.VISIBLE);
        EZWiFiConfigManager.startAPConfig(myApp, apConfigParam, new EZConfigWifiCallback() {
            @Override
            public void onInfo(int code, String s) {
                super.onInfo(code, s);
                if (code == EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code) {
                    //AP热点连接成功，发送配网信息给设备中
                    Log.e(TAG, "onInfo: success");

                    // This path continues only after the session is stopped, so the indicator
                    // update, network wait and add-device call happen once for this info code.
                    EZWiFiConfigManager.stopAPConfig(); // 连接wifi成功后切换手机wifi到局域网wifi
                    Message message = new Message();
                    message.what = CONNECTWIFI;
                    mHandler.sendMessage(message);
                    // Same wait as the other paths: poll every 2 s until a network is connected,
                    // then add the device.
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    while (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                        Log.e("SLEEP", "!mNetworkInfo.isConnected() sleep 2 s~");
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    }
                    httpAddDevice();
                }
            }

            @Override
            public void onError(int code, String s) {
                super.onError(code, s);
                // Only a timeout stops AP setup. The other listed codes leave the session running;
                // a wrong verify code is shown to the user.
                if (code == EZConfigWifiErrorEnum.CONFIG_TIMEOUT.code) {
                    //设备热点连接超时
                    Log.e(TAG, "onError: timeout");
                    EZWiFiConfigManager.stopAPConfig(); // 连接wifi失败后切换手机wifi
                } else if (code == EZConfigWifiErrorEnum.MAY_LACK_LOCATION_PERMISSION.code) {
                    //可能该APP启动时未允许定位权限
                    Log.e(TAG, "onError: permission");
                } else if (code == EZConfigWifiErrorEnum.WRONG_DEVICE_VERIFY_CODE.code) {
                    //设备验证码错误
                    Log.e(TAG, "onError: wrong code");
                    // Posted with runOnUiThread so the toast shows from whichever thread the SDK
                    // calls back on.
                    runOnUiThread(() -> RxToast.showToast("设备验证码错误"));
                }

            }
        });
    }

    //通过接口添加设备,成功后跳转到摄像头页面
    private void httpAddDevice() {
        // On a reply containing device, that value is passed as the string extra bean to
        // YsCameraActivity and this screen finishes; a reply without it or an unparsable body
        // leaves the user here silently, and only onError shows a toast.
        ApiUtils.getInstance().okgoPostAddDevice(mContext, myApp.mToken, serialNo, deviceKey,
                deviceType, verifyCode, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.has("device")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("bean", object.getString("device"));
                                MyActivityUtils.skipActivityAndFinish(mContext, YsCameraActivity.class, bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        RxToast.showToast("设备创建失败");
                    }
                });
    }

    /**
     * getStringExtra yields null for any missing extra, and that null is passed unchanged into the
     * probe, setup and add-device calls.
     */
    private void initData() {
        myApp = (MyApp) this.getApplication();
        new MyToolBar(mContext, "连接引导", null);
        serialNo = getIntent().getStringExtra("device_serial");
        verifyCode = getIntent().getStringExtra("device_verify_code");

        deviceKey = getIntent().getStringExtra("device_key");
        deviceType = getIntent().getStringExtra("device_type");

        mSsid = getIntent().getStringExtra("wifi_ssid");
        mPasswd = getIntent().getStringExtra("wifi_pwd");
        mYsType = getIntent().getStringExtra("ys_type");
    }


}
