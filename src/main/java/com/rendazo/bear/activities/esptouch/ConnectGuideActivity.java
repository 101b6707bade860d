package com.rendazo.bear.activities.esptouch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.airkiss.AirKissActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * First step of every device set-up. It asks for the home WiFi the device should join (not for a
 * Bluetooth tag, nor for an AirKiss device) and opens the set-up screen for the device type:
 * SoftApConfigActivity for a gateway or dog, YsConfigActivity for an EZVIZ camera,
 * BlueListActivity for a Bluetooth tag, AirKissActivity for any other (plain WiFi) device.
 * When the caller gives only device_key, the type is read from the device key's app record.
 */
public class ConnectGuideActivity extends BaseActivity {

    @BindView(R.id.tv_guide_hint)
    TextView mTvGuideHint;
    @BindView(R.id.ll_wifi)
    LinearLayout mLlWifi;
    @BindView(R.id.et_wifi_ssid)
    EditText mEtWifiSsid;
    @BindView(R.id.et_wifi_pwd)
    EditText mEtWifiPwd;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    private MyApp myApp;
    private String mDeviceKey;
    private String mDeviceType;
    private boolean isReset;
    private String mDeviceSerial;
    private String mDeviceVerifyCode;
    private String mYsType;
    private String mNoteToken;
    private String mNoteKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_guide);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        new MyToolBar(mContext, "连接引导", null);
        myApp = (MyApp) getApplication();
        mDeviceKey = getIntent().getStringExtra("device_key");
        mDeviceType = getIntent().getStringExtra("device_type");
        isReset = getIntent().getBooleanExtra("reset", false);
        mDeviceSerial = getIntent().getStringExtra("device_serial");
        mDeviceVerifyCode = getIntent().getStringExtra("device_verify_code");
        mYsType = getIntent().getStringExtra("ys_type");
        mNoteToken = getIntent().getStringExtra("note_token");
        mNoteKey = getIntent().getStringExtra("note_key");
        // A note QR code always names a Bluetooth tag; its device_key is the tag's bluetooth_key.
        if (!TextUtils.isEmpty(mNoteToken)) {
            mDeviceType = "bluetooth";
        }
        if (TextUtils.isEmpty(mDeviceType)) {
            mBtnNext.setEnabled(false);
            mTvGuideHint.setText("正在识别设备类型...");
            httpGetDeviceType();
        } else {
            showGuide();
        }
    }

    /**
     * Reads the type from the app record of the device key: {"app": {"extra": {"type": ...}}},
     * the same record a registered device carries as its "info".
     */
    private void httpGetDeviceType() {
        ApiUtils.getInstance().okGoGetAppsData(mContext, myApp.mToken, mDeviceKey, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("app")) {
                        mDeviceType = jsonObject.getJSONObject("app").getJSONObject("extra").getString("type");
                        showGuide();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyToastUtils.error("硬件识别错误");
                mTvGuideHint.setText("无法识别该设备");
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error("硬件识别错误");
                mTvGuideHint.setText("无法识别该设备");
            }
        });
    }

    private void showGuide() {
        mBtnNext.setEnabled(true);
        if ("bluetooth".equals(mDeviceType)) {
            mLlWifi.setVisibility(View.GONE);
            mTvGuideHint.setText("请打开蓝牙防丢器并靠近手机，点击下一步选择配对设备");
        } else if (isAirKiss()) {
            // AirKissActivity reads the phone's WiFi itself and asks for its password
            mLlWifi.setVisibility(View.GONE);
            mTvGuideHint.setText("请让手机连上设备要使用的WIFI，点击下一步输入WIFI密码");
        } else {
            mLlWifi.setVisibility(View.VISIBLE);
            mTvGuideHint.setText("请输入设备要连接的WIFI名称和密码");
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("device_key", mDeviceKey);
        if ("bluetooth".equals(mDeviceType)) {
            bundle.putString("note_token", mNoteToken);
            bundle.putString("note_key", mNoteKey);
            MyActivityUtils.skipActivity(mContext, BlueListActivity.class, bundle);
            return;
        }
        if (isAirKiss()) {
            MyActivityUtils.skipActivity(mContext, AirKissActivity.class, bundle);
            return;
        }
        String ssid = mEtWifiSsid.getText().toString().trim();
        String password = mEtWifiPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            MyToastUtils.error("WIFI名称不能为空");
            return;
        }
        bundle.putString("device_type", mDeviceType);
        if ("ys7".equals(mDeviceType)) {
            bundle.putString("wifi_ssid", ssid);
            bundle.putString("wifi_pwd", password);
            // An EZVIZ camera in set-up mode opens the hotspot "EZVIZ_" + serial, protected by
            // "EZVIZ_" + its verify code.
            bundle.putString("device_hotspot_ssid", "EZVIZ_" + mDeviceSerial);
            bundle.putString("device_hostpot_pwd", "EZVIZ_" + mDeviceVerifyCode);
            bundle.putString("device_serial", mDeviceSerial);
            bundle.putString("device_verify_code", mDeviceVerifyCode);
            bundle.putString("ys_type", mYsType);
            MyActivityUtils.skipActivity(mContext, YsConfigActivity.class, bundle);
        } else {
            // Gateways and dogs take the WiFi over their own access point.
            bundle.putString("ssid", ssid);
            bundle.putString("password", password);
            bundle.putBoolean("reset", isReset);
            // a reset returns to the gateway it was started from
            bundle.putString("bean", getIntent().getStringExtra("bean"));
            MyActivityUtils.skipActivity(mContext, SoftApConfigActivity.class, bundle);
        }
    }

    /** A plain WiFi device (none of the types above, or no type) takes the WiFi by AirKiss. */
    private boolean isAirKiss() {
        return !Arrays.asList("gateway", "dog", "ys7", "bluetooth").contains(mDeviceType);
    }
}
