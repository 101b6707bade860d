/*
 * Moves a device onto the user's Wi-Fi in one of two flows, chosen by the device_type extra, and
 * shows progress as three rows, each a label with a spinner. For "dog", one thread keeps adding a
 * fixed access point as a network while another polls the connected SSID; on a match it starts a
 * local HTTP server, and a later "addJJdog" event bus message registers the device with the back
 * end. For "gateway", a thread polls the back end for a gateway token, then posts the Wi-Fi
 * settings with a locally made token, waits 30 seconds and either ends a reset or checks state and
 * creates the device. Worker threads and the Timer hand results to the main thread through
 * udpHandleUpdate, and isNetWork, STATE1 and STATE2 are the shared stop signals for the loops.
 */
package com.rendazo.bear.activities.esptouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.httpserver.ArtemisHttpServer;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyDailogUtils;
import com.rendazo.bear.utils.NetWorkUtils;
import com.rendazo.bear.utils.WifiAdmin;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftApConfigActivity extends BaseActivity {
    private static final String TAG = "SoftApConfigActivity";
    private static final int BUFFER_LENGTH = 1024;
    /**
     * Message codes that udpHandleUpdate switches on. UDPTIMEOUT comes from the polling thread or
     * a failed settings request, SOFTRESETSUCCESS and SOFTCREATE come from the Timer, and
     * COMPLETED comes from the settings reply.
     */
    private static final int UDPTIMEOUT = 1;
    private static final int SOFTRESETSUCCESS = 2;
    private static final int SOFTCREATE = 3;
    private static final int COMPLETED = 0;
    @BindView(R.id.tv_search_device)
    TextView mTvSearchDevice;
    @BindView(R.id.pb_search_device)
    ProgressBar mPbSearchDevice;
    @BindView(R.id.tv_udp_connect)
    TextView mTvUdpConnect;
    @BindView(R.id.pb_udp_connect)
    ProgressBar mPbUdpConnect;
    @BindView(R.id.tv_add_device)
    TextView mTvAddDevice;
    @BindView(R.id.pb_add_device)
    ProgressBar mPbAddDevice;
    @BindView(R.id.iv_shop_ellipsis)
    ImageView mIvShopEllipsis;
    DatagramSocket socket;
    Gson mGson = new Gson();
    private String mSsid;
    private String mPassword;
    private WifiAdmin mWifiAdmin;
    private DatagramPacket receivePacket;
    /**
     * Made once in initData. The same value is sent with the Wi-Fi settings, handed to the local
     * HTTP server, and used in the state check and when registering the device.
     */
    private String deviceToken; //设备token
    private String deviceKey;//设备码
    private boolean isThreadRunning;
    private int strTargetPort = 7100;  //udp 端口
    public String SOTFAPSSID = "GiveYunAp";
    private String SOFTPASSWORD = "12345678";
    private String mType;
    private Timer mTimer;
    private Thread clientThread;
    /**
     * Read from the reset extra. It decides whether a finished gateway run sends SOFTRESETSUCCESS
     * or SOFTCREATE, and where a timeout leads.
     */
    private Boolean isResetNetwork;
    private MyApp myApp;
    /**
     * Stop flag for the gateway polling loop. The first parsed token reply, the 15th poll or
     * onDestroy sets it, and it also guards so that only one reply sends the settings.
     */
    private boolean isNetWork;
    /**
     * STATE1 stops the add-network loop and STATE2 stops the SSID check loop; the check loop sets
     * both flags.
     */
    private boolean STATE1 = false;
    private boolean STATE2 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ap_config);
        ButterKnife.bind(this);
        // Unregistered in onDestroy, so MesssageEventBus gets events only while this screen
        // exists.
        EventBus.getDefault().register(this);
        myApp = (MyApp) getApplication();
        new MyToolBar(mContext, "连接设备", null);
        // initData must run before connectWifi, because connectWifi branches on mType and both
        // flows use the token, SSID and password that initData reads.
        initData();
        initView();
        connectWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Setting isNetWork ends the gateway polling loop in connectWifi, so it stops issuing
        // token requests after the screen is gone; STATE1 and STATE2 end the dog threads, and the
        // local HTTP server, the Timer and the delayed tasks stop with the screen.
        isNetWork = true;
        STATE1 = true;
        STATE2 = true;
        ArtemisHttpServer.getInstance(mSsid, mPassword, deviceToken).stop();
        mTimer.cancel();
        udpHandleUpdate.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. Confirming runs the normal back path and then opens
        // MainActivity; cancelling only closes the dialog.
        RxDialogSureCancel rxDialogSureCancel = MyDailogUtils.createReverseCanSureCancelDialog(mContext, "配网提示", "正在配网中,退出后会终止配网", "确认", "取消");
        rxDialogSureCancel.setSureListener(v -> {
            super.onBackPressed();
            rxDialogSureCancel.cancel();
            MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
        });
        rxDialogSureCancel.setCancelListener(v -> {
            rxDialogSureCancel.cancel();
        });
        rxDialogSureCancel.show();
    }

    private void initView() {
        // Marks step one done (spinner hidden, main colour) and step two in progress (black text,
        // spinner shown). COMPLETED and RefreshUi later move the same marker on to step three.
        mPbSearchDevice.setVisibility(View.INVISIBLE);
        mTvSearchDevice.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
        mTvUdpConnect.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mPbUdpConnect.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mType = getIntent().getStringExtra("device_type");
        // A fresh token for each screen: 32 characters of lowercase letters and digits.
        deviceToken = getRandomString(32);
        deviceKey = getIntent().getStringExtra("device_key");
        mSsid = getIntent().getStringExtra("ssid");
        mPassword = getIntent().getStringExtra("password");
        isResetNetwork = getIntent().getBooleanExtra("reset", false);
        mTimer = new Timer();
        mIvShopEllipsis.setImageResource(R.drawable.espconnect);
        // The device_type extra must be present, since mType is dereferenced here without a check.
        if (mType.equals("dog")) {
            SOTFAPSSID = "JJdog";
        }
        ((AnimationDrawable) mIvShopEllipsis.getDrawable()).start();
        if (isResetNetwork) {
            mTvAddDevice.setText("重新配网");
        }
    }

    private void connect_JJDOG() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //连接小狗设备
                int i = 0;
                // Each pass re-adds the access point with the same fixed settings and then sleeps
                // 5 s. After 12 passes (about 60 s) the loop stops by itself, and any exception
                // just leads to another pass.
                while (!STATE1) {
                    try {
                        Context context = getApplicationContext();
                        WifiAdmin wifiAdmin = new WifiAdmin(context);
                        wifiAdmin.OpenWifi();
                        WifiConfiguration wifiConfiguration = wifiAdmin.createWifiInfo("JJdog", "12345678", 3, "wt");
                        wifiAdmin.addNetwork(wifiConfiguration);
                        i++;
                        Thread.sleep(5000);
                        if (i == 12) {
                            STATE1 = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    private void check_JJDOG() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                int i = 0;
                while (!STATE2) {
                    try {
                        // getSSID returns the name wrapped in double quotes, which are stripped
                        // before the comparison.
                        String ssid = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID();
                        ssid = ssid.replace("\"", "");
                        Log.i("wifiReceiver", "连接到网络:" + ssid);
                        // On a match the local HTTP server starts and both loops stop.
                        if ("JJdog".equals(ssid)) {
                            createHttpServer();
                            STATE1 = true;
                            STATE2 = true;
                        }
                        // Polls once a second. After 61 polls with no match (about a minute) it
                        // stops both loops and goes to MainActivity from this background thread.
                        Thread.sleep(1000);
                        i++;
                        if (i > 60) {
                            STATE1 = true;
                            STATE2 = true;
                            MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void connectWifi() {
        // Any other type starts nothing. The gateway flow also needs a connection at this moment;
        // without one no polling thread runs and the screen just waits.
        if (mType.equals("dog")) {
            connect_JJDOG();
            check_JJDOG();
        } else if (mType.equals("gateway")) {
            if (NetWorkUtils.isNetworkConnected(mContext)) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        int i = 0;
                        // Every 2 s it asks for the gateway token. On the 15th pass (about 30 s)
                        // it posts UDPTIMEOUT and sets isNetWork, yet that pass still makes its
                        // request, whose reply the isNetWork guard then drops.
                        while (!isNetWork) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (++i >= 15) {
                                Message message = new Message();
                                message.what = UDPTIMEOUT;
                                udpHandleUpdate.sendMessage(message);
                                isNetWork = true;
                            }
                            httpSoftApGetDeviceToken();
                        }
                    }
                }.start();
            }
        }
    }


    //获取网关后台产生的DeviceToken
    private void httpSoftApGetDeviceToken() {
        // A failed request is ignored, and the polling loop asks again on its next pass.
        ApiUtils.getInstance().okgoGetGatewayDeviceToken(mContext, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any parseable reply stops the polling, even one without a token; replies
                    // that come after it stopped are ignored, so the settings go out once.
                    // Configuration is only sent when the token is non-empty.
                    if (isNetWork) {
                        return;
                    }
                    isNetWork = true;
                    if (jsonObject.has("token") && !TextUtils.isEmpty(jsonObject.getString("token"))) {
                        // The settings go out with the locally made deviceToken. The token in the
                        // reply is only checked for presence.
                        httpSoftApConfig(mSsid, mPassword, deviceToken);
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

    //AP配网成功,创建设备
    private void httpCreateDevice() {
        // Registers the device under the signed-in user's token. Only the SOFTCREATE path calls
        // this, after the gateway reports OK.
        ApiUtils.getInstance().okgoPostAddDevice(mContext, myApp.mToken, deviceToken, deviceKey, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    // A reply without a device key leaves the screen unchanged, with no message.
                    if (jsonObject.has("device")) {
                        Toast.makeText(mContext, "设备创建成功", Toast.LENGTH_SHORT).show();
                        mTvAddDevice.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                        mPbAddDevice.setVisibility(View.INVISIBLE);
                        DeviceBean deviceBean = mGson.fromJson(jsonObject.getString("device"), DeviceBean.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bean", mGson.toJson(deviceBean));
                        // The parsed bean is serialized again for GatewayActivity, and the switch
                        // happens 1.5 s after the toast and the finished step appear.
                        udpHandleUpdate.postDelayed(() -> MyActivityUtils.skipActivityAndFinish(mContext, GatewayActivity.class, bundle), 1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(mContext, "设备创建失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void creatJJdog() {
        // Registration starts 15 s after the event, from the main-thread handler. Because
        // RefreshUi waits only 8 s, step three shows as active before the request goes out.
        udpHandleUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiUtils.getInstance().okgoPostAddDevice(mContext, myApp.mToken, deviceToken, deviceKey, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            isResetNetwork = true;
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("device")) {
                                Toast.makeText(mContext, "设备创建成功", Toast.LENGTH_SHORT).show();
                                DeviceBean deviceBean = mGson.fromJson(jsonObject.getString("device"), DeviceBean.class);
                                // On success the local HTTP server is stopped before moving to
                                // MainActivity.
                                ArtemisHttpServer.getInstance(mSsid, mPassword, deviceToken).stop();
                                MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(mContext, "设备创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 15000);
    }

    private void RefreshUi() {
        // Makes the same row change as the COMPLETED message, 8 s later, on the main thread.
        udpHandleUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPbUdpConnect.setVisibility(View.INVISIBLE);
                mTvUdpConnect.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                mTvAddDevice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                mPbAddDevice.setVisibility(View.VISIBLE);
            }
        }, 8000);
    }

    /**
     * Runs on the main thread. Only addJJdog acts, starting the delayed UI change and the delayed
     * registration together; every event name is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent messageEvent) {
        switch (messageEvent.name) {
            case "addJJdog":
                RefreshUi();
                creatJJdog();
                break;
            default:
                break;
        }
        Log.e("Main_MesssageEventBusx1", messageEvent.name);
    }

    @SuppressLint("HandlerLeak")
    Handler udpHandleUpdate = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UDPTIMEOUT:
                    Toast.makeText(mContext, "配网超时，请检查配网信息", Toast.LENGTH_SHORT).show();
                    // A reset run goes back to the settings screen with the extras this screen was
                    // started with; a new device goes to the failure screen.
                    if (isResetNetwork) {
                        MyActivityUtils.skipActivityAndFinish(mContext, DeviceSettingActivity.class, getIntent().getExtras());
                    } else {
                        MyActivityUtils.skipActivityAndFinish(mContext, ConnectFailActivity.class);
                    }
                    break;
                case SOFTRESETSUCCESS:
                    Toast.makeText(mContext, "网关配置成功", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_key", deviceKey);
                    // Passes on the bean extra this screen was started with, unchanged.
                    bundle.putString("bean", getIntent().getStringExtra("bean"));
                    MyActivityUtils.skipActivityAndFinish(mContext, GatewayActivity.class, bundle);
                    break;
                case COMPLETED:
                    mPbUdpConnect.setVisibility(View.INVISIBLE);
                    mTvUdpConnect.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                    mTvAddDevice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    mPbAddDevice.setVisibility(View.VISIBLE);
                    break;
                case SOFTCREATE:
                    ApiUtils.getInstance().okgoGetGatewayState(
                            mContext, myApp.mToken, deviceToken, deviceKey, new ApiResultListener() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        // A 400 status is taken to mean the device already exists,
                                        // and the flow ends at the failure screen. Otherwise only
                                        // a result of OK moves on to creating the device; any
                                        // other reply, parse error or request error leaves the
                                        // screen waiting.
                                        if (response.code() == 400) {
                                            Toast.makeText(mContext, "设备已经存在", Toast.LENGTH_SHORT).show();
                                            MyActivityUtils.skipActivityAndFinish(mContext, ConnectFailActivity.class);
                                        } else {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            if (jsonObject.has("result") && jsonObject.getString("result").equals("OK")) {
                                                httpCreateDevice();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {

                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    private void createHttpServer() {
        Log.e("createHttpServer", "1");
        // Gets the server with the Wi-Fi settings and token. The same getInstance call form stops
        // it in creatJJdog and onDestroy.
        ArtemisHttpServer.getInstance(mSsid, mPassword, deviceToken).start();
    }


    private void httpSoftApConfig(String ssid, String password, String token) {
        ApiUtils.getInstance().okGoPostSoftApConfig(mContext, ssid, password, token, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply after the screen is gone schedules nothing: its Timer is cancelled.
                if (isDestroyed()) {
                    return;
                }
                // COMPLETED moves the progress to step three at once. The last step is chosen 30 s
                // later on the Timer thread, from isResetNetwork.
                Message message = new Message();
                message.what = COMPLETED;
                udpHandleUpdate.sendMessage(message);
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        if (isResetNetwork) {
                            msg.what = SOFTRESETSUCCESS;
                            udpHandleUpdate.sendMessage(msg);
                        } else {
                            msg.what = SOFTCREATE;
                            udpHandleUpdate.sendMessage(msg);
                        }
                    }
                }, 30000);

            }

            @Override
            public void onError(Response<String> response) {
                // The polling has stopped, so a failed request ends the set-up as a timeout does.
                udpHandleUpdate.sendEmptyMessage(UDPTIMEOUT);
            }
        });
    }


    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) covers the whole alphabet. After lowercasing, each letter has 2 chances
            // in 62 and each digit 1, so a 32-character result holds only a-z and 0-9.
            int num = random.nextInt(62);
            buf.append(str.charAt(num));
        }
        return buf.toString().toLowerCase();
    }

}
