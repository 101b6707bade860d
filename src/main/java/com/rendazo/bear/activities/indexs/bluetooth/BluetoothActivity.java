/*
 * Shows the control screen for one Bluetooth device and talks to the Bluetooth side of the app
 * only through EventBus messages. On every resume it reads the device JSON and BleDevice from the
 * launching intent, posts a connect request, and rebuilds the toolbar and the GPS history popup.
 * Incoming connect and disconnect events set canControl, which gates the recording, camera, map
 * and call actions, while battery, address and title events update their views. The history popup
 * is filled by a telemetry request to the server, and tapping an item opens a map chooser for its
 * coordinates.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.adapters.BlueGpsQuickAdpater;
import com.rendazo.bear.adapters.BlueTelemetryBean;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.popupwindows.BlueGpsAddressPopup;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MapNavigationUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothActivity extends BaseActivity {


    /**
     * Device handle read from the "bluetooth" intent extra in init and handed on to the recording,
     * camera and settings screens.
     */
    private BleDevice mBleDevice;
    private static final String TAG = "BluetoothActivity";
    /**
     * Request code for the recording and camera screens; onActivityResult here only defers to the
     * superclass and does not inspect it.
     */
    private static final int REQUEST_BLUETOOTH = 3691;// bluetooth
    private static final int RESULT_BLUETOOTH_NOTIFI = 1473;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_call)
    TextView mTvCall;
    @BindView(R.id.tv_blue_state)
    TextView mTvBlueState;

    private MyToolBar myToolBar;
    /**
     * One Gson instance parses both the device JSON extra and the telemetry list.
     */
    private Gson mGson = new Gson();
    /**
     * Telemetry points for the popup; each successful getAddress call replaces this with a new,
     * reversed list.
     */
    private List<BlueTelemetryBean> mTelemetryList;
    private BlueGpsAddressPopup mBlueGpsAddressPopup;
    private BlueGpsQuickAdpater mBlueAddressAdapter;

    private MyApp myApp;
    /**
     * Parsed from the "bean" JSON extra in init; its uuid keys the telemetry request and its meta
     * name becomes the toolbar title.
     */
    private DeviceBean mDeviceBean;

    /**
     * Call toggle: false means idle (button reads 呼叫), true means calling (button reads 关闭).
     */
    private boolean callFlag = false;
    @BindView(R.id.tv_battery)
    Button tvBattery;
    @BindView(R.id.tv_disconnect)
    Button tvDisconnect;
    /**
     * Changed only by the connect and disconnect events and starts false, so every gated action is
     * refused until a connect event arrives.
     */
    private boolean canControl = false;//蓝牙已连接时才可操作
    private LatLng mPtCenter;
    private String mLocationAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth);
        ButterKnife.bind(BluetoothActivity.this);
        // A denied permission only produces a toast; the screen stays open.
        checkPermission();


        // Registered here and unregistered in onDestroy, so events still reach this screen while
        // it is paused or sitting in the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, not once, so coming back from recording, camera or settings
        // re-posts the connect request and rebuilds the toolbar and popup.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread; event names not listed fall through the switch and are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent messageEvent) {

        switch (messageEvent.name) {
            case "com.bluetooth.connect":
                // The event param carries the status text to show, and the selected flag lets a
                // state selector change the view's look.
                mTvBlueState.setText(messageEvent.param);
                mTvBlueState.setSelected(true);
                canControl = true;
                break;
            case "com.bluetooth.disconnect":
                mTvBlueState.setText(messageEvent.param);
                mTvBlueState.setSelected(false);
                // The battery reading is hidden on disconnect and reappears with the next battery
                // event.
                tvBattery.setVisibility(View.INVISIBLE);
                canControl = false;
                break;

            case "setBluetoohAddress":
                mTvAddress.setText(messageEvent.param);
                break;
            case "setTitle":
                myToolBar.setTitle(messageEvent.param);
                break;

            case "com.refresh.battery":
                tvBattery.setVisibility(View.VISIBLE);
                // 电量为十六进制字符串
                String valuep = Integer.valueOf(messageEvent.param, 16).toString();
                // The hex text becomes decimal text and is parsed again for the threshold: param
                // "0A" gives "10", which is not below 10, so the normal message shows; "09" gives
                // 9 and the low-battery warning.
                if (Integer.parseInt(valuep) < 10) {
                    tvBattery.setText("电池电量不足" + valuep + "%,请及时更换电池!");
                } else {
                    tvBattery.setText("当前电池电量" + valuep + "%,请放心使用!");
                }
                break;
        }
        Log.e("Main_MesssageEventBus", messageEvent.name);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and MainActivity is then started through skipActivity.
        super.onBackPressed();
        // 首页
        MyActivityUtils.skipActivity(this, MainActivity.class);
        Log.e("onBackPressed", "onBackPressed");
    }


    /**
     * Expects both the "bean" and "bluetooth" extras, since the device meta name is read straight
     * from the parsed bean.
     */
    private void init() {
        // 布局延伸至状态栏
        mContext.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Parsed again from the raw JSON extra on each resume.
        mDeviceBean = mGson.fromJson(getIntent().getStringExtra("bean"), DeviceBean.class);
        mBleDevice = getIntent().getParcelableExtra("bluetooth");
        String deviceName = mDeviceBean.getMeta().getName();
        // A new toolbar is built on each resume with the device name as title; later "setTitle"
        // events replace that title.
        myToolBar = new MyToolBar(mContext, deviceName, null);
        myApp = (MyApp) mContext.getApplicationContext();

        // 请求连接蓝牙
        EventBus.getDefault().post(new MessageEvent("com.bluetooth.askconnect", mDeviceBean, 0));

        // Rebuilds the popup, list and adapter, so telemetry loaded before this resume is dropped.
        initPopupWindow();

    }

    /**
     * Fetches telemetry points for this device by uuid and the app token, then loads them into the
     * popup list when the reply arrives.
     */
    private void getAddress() {
        ApiUtils.getInstance().okgoGetBlueTelemetry(mContext, myApp.mToken,
                mDeviceBean.getUuid(), new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A reply without a data key leaves the current list as it was; a
                            // JSONException is printed and also leaves it unchanged.
                            if (jsonObject.has("data")) {
                                mTelemetryList = mGson.fromJson(jsonObject.getString("data"),
                                        new TypeToken<List<BlueTelemetryBean>>() {
                                        }.getType());
                                // Reverses the server order, so the last element returned shows at
                                // the top: [a, b, c] is displayed as c, b, a.
                                Collections.reverse(mTelemetryList);
                                // Row clicks read from the adapter's data, so they see these
                                // entries.
                                mBlueAddressAdapter.setNewData(mTelemetryList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request has no effect; the popup keeps its previous contents.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * Builds the bottom popup with a close button and a list of telemetry points that stays empty
     * until getAddress fills it.
     */
    private void initPopupWindow() {
        mBlueGpsAddressPopup = new BlueGpsAddressPopup(mContext);
        View view = mBlueGpsAddressPopup.getContentView();

        RecyclerView rvGpsList = view.findViewById(R.id.rv_blue_gps_list);

        view.findViewById(R.id.tv_close).setOnClickListener(v ->
                mBlueGpsAddressPopup.dismiss());

        mTelemetryList = new ArrayList<>();
        mBlueAddressAdapter = new BlueGpsQuickAdpater(mTelemetryList);

        rvGpsList.setLayoutManager(new LinearLayoutManager(mContext));
        rvGpsList.setAdapter(mBlueAddressAdapter);
        // A tapped row's latitude and longitude become a LatLng that is passed to the map chooser.
        rvGpsList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlueTelemetryBean bean = (BlueTelemetryBean) adapter.getData().get(position);
                LatLng ptCenter = new LatLng(bean.getLatitude(), bean.getLongitude());
                MapNavigationUtils.showChooseMap(mContext, ptCenter);
            }
        });


        mBlueGpsAddressPopup.setPopupGravity(Gravity.BOTTOM);

    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(BluetoothActivity.this);
        // The subscription's result is not kept, which is why the method suppresses the
        // CheckResult lint warning.
        rxPermissions.request(Manifest.permission.BLUETOOTH).subscribe(aBoolean -> {
            if (!aBoolean) {
                MyToastUtils.error("请手动开启权限!!");
            }
        });
    }


    /**
     * 录音
     */
    private void gotoRecorder() {
        // 跳转至录音
        Bundle bundle = new Bundle();
        bundle.putParcelable("bluetooth", mBleDevice);
        // Started with REQUEST_BLUETOOTH, but onActivityResult takes no action on what comes back.
        MyActivityUtils.skipActivityForResult(mContext, SoundRecordingActivity.class, bundle, REQUEST_BLUETOOTH);
    }

    /**
     * 蓝牙照相
     */
    private void gotoPic() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bluetooth", mBleDevice);
        MyActivityUtils.skipActivityForResult(mContext, BlueCameraActivity.class, bundle, REQUEST_BLUETOOTH);
    }

    /**
     * 跳转设备设置
     */
    private void gotoSetting() {
        Bundle bundle = new Bundle();
        // Passes the original JSON string instead of re-serialising mDeviceBean, so the settings
        // screen gets exactly the text this screen received.
        bundle.putString("bean", getIntent().getStringExtra("bean"));

        bundle.putParcelable("bluetooth", mBleDevice);



        MyActivityUtils.skipActivity(mContext, DeviceSettingActivity.class, bundle);
    }

    /**
     * tv_disconnect is also bound to onViewClicked, which runs right after this method for that
     * view.
     */
    @OnClick({R.id.ll_sound_recording, R.id.ll_camera, R.id.tv_address, R.id.tv_call,
            R.id.iv_menu, R.id.ll_address_list, R.id.tv_disconnect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disconnect:
                // Only posts the request; this screen's state view and canControl change when a
                // "com.bluetooth.disconnect" event is handled, not here.
                EventBus.getDefault().post(new MessageEvent("com.bluetooh.disconnect", "00", 0));
                break;

            case R.id.iv_menu: // 设备设置
                gotoSetting();
                break;
            case R.id.ll_address_list:
                // The request starts before the popup opens, so the popup first shows the current
                // list and refreshes when the reply lands.
                getAddress();
                mBlueGpsAddressPopup.showPopupWindow();
                break;
            case R.id.ll_sound_recording: // 录音
                // Recording, camera, map and call each refuse with a toast until a connect event
                // has set canControl.
                if (!canControl) {
                    MyToastUtils.error("抱歉!无法操作");
                    return;
                }
                gotoRecorder();
                break;
            case R.id.ll_camera: // 相机
                if (!canControl) {
                    MyToastUtils.error("抱歉!无法操作");
                    return;
                }
                gotoPic();
                break;
            case R.id.tv_address: // 地址
                if (!canControl) {
                    MyToastUtils.error("抱歉!无法操作");
                    return;
                }
                // Opens the map screen with no extras and no request code.
                MyActivityUtils.skipActivity(mContext, BlueMapActivity.class);
                break;
            case R.id.tv_call: // 呼叫
                if (!canControl) {
                    MyToastUtils.error("抱歉!无法操作");
                    return;
                }
                // Flip first, then act on the new value: from idle the first tap sets callFlag
                // true, shows 关闭 and posts "01"; the next tap shows 呼叫 and posts "00".
                callFlag = !callFlag;

                if (!callFlag) {
                    mTvCall.setText("呼叫");
                    EventBus.getDefault().post(new MessageEvent("blue_tooth_control", "00", 0));
                } else {
                    mTvCall.setText("关闭");
                    EventBus.getDefault().post(new MessageEvent("blue_tooth_control", "01", 0));
                }
                break;
        }
    }

    /**
     * Runs after onClick for the disconnect button and does nothing.
     */
    @OnClick(R.id.tv_disconnect)
    public void onViewClicked() {
    }


}
