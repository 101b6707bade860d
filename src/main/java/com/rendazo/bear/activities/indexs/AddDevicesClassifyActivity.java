/*
 * Shows a single device-category tab and lets the user add a device by scanning a code. The
 * toolbar's more button asks for camera permission and opens the scanner with request code 11. The
 * scan result comes back through onActivityResult and is handled in one of three ways. A result
 * starting with "ys7" is cut at fixed positions, and the server is asked for a device key. Any
 * other text is parsed as a URI whose query can carry a note token, a share key or a device key.
 * Each successful path either adds a shared device and closes this screen, or opens the connection
 * guide with the collected keys.
 */
package com.rendazo.bear.activities.indexs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.codescanner.ScannerCodeActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.fragments.mes.DevicesClassifyFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class AddDevicesClassifyActivity extends BaseActivity {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mStlViewPagerTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerItemAdapter;
    /**
     * Assigned in initView during onCreate; its mToken is sent with every server call made from
     * this screen.
     */
    private MyApp myApp;
    /**
     * Filled from the scanned URI's query; shareKey takes priority over deviceKey when both are
     * present.
     */
    private String shareKey;
    private String deviceKey;
    /**
     * Set before httpGetNoteDeviceKey starts, and read again inside that request's success
     * callback, so the assignment must come first.
     */
    private String noteToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices_classify);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Both views are wired through the generated view binding; any other view id falls through and
     * does nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mContext.onBackPressed();
                break;
            case R.id.iv_more:
                saoyisao();
                break;
        }
    }

    /**
     * The request code 11 used here must match the check in saoyisaoActivityResult. If the
     * permission is denied, only a toast is shown and the scanner is not opened.
     */
    @SuppressLint("CheckResult")
    private void saoyisao() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(mContext, ScannerCodeActivity.class), 11);
                    } else {
                        MyToastUtils.error("使用扫一扫功能需相机权限!!");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so that fragments also receive the result; the scan handling
        // ignores every other request code.
        super.onActivityResult(requestCode, resultCode, data);
        saoyisaoActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("LongLogTag")
    private void saoyisaoActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            // Only result code 1 is processed, so Activity.RESULT_OK (-1) and RESULT_CANCELED (0)
            // both fall through and are silently ignored.
            if (resultCode == 1) {
                String result = data.getStringExtra("result");
                Log.e("AddDeviceClassify", "onActivityResult: " + result);
                if (!TextUtils.isEmpty(result)) {
                    // Math.min keeps a result shorter than three characters from throwing; for
                    // example "ab" yields prefix "ab" and goes to the URI branch.
                    String prefix = result.substring(0, Math.min(3, result.length()));
                    if (prefix.equals("ys7")) {
                        // Fixed layout after the prefix: index 4–12 is a 9-character serial, 14–19
                        // is a 6-character verify code, and everything from 21 on is the type. The
                        // characters at 3, 13 and 20 are skipped.
                        String deviceSerial = result.substring(4, 13);
                        String deviceVerifyCode = result.substring(14, 20);
                        String ysType = result.substring(21);
                        // 萤石摄像头
                        String deviceType = prefix;
                        // Only the prefix "ys7" is sent as the device type; the serial, verify
                        // code and type stay local and are forwarded to the guide once a key
                        // arrives.
                        ApiUtils.getInstance().okGoGetYsDeviceKey(mContext, myApp.mToken, deviceType, new ApiResultListener() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response.body());
                                    // A response without "device_key" leaves the screen unchanged;
                                    // a body that is not JSON is caught and only logged.
                                    if (jsonObject.has("device_key")) {
                                        deviceKey = jsonObject.getString("device_key");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_key", deviceKey);
                                        bundle.putString("device_type", deviceType);
                                        bundle.putString("device_serial", deviceSerial);
                                        bundle.putString("device_verify_code", deviceVerifyCode);
                                        bundle.putString("ys_type", ysType);
                                        MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {

                            }
                        });

                    } else {
                        shareKey = deviceKey = null; // each scan is read on its own
                        Uri uri = Uri.parse(result);
                        Set<String> parameterNames = uri.getQueryParameterNames();
                        // Names come in order of first appearance. As soon as "note_token" is
                        // seen, the method returns, so share and device_key values are then never
                        // used. For example, "?note_token=a&share=b" never reaches the share
                        // request.
                        for (String parameterName : parameterNames) {
                            if (parameterName.equals("device_key")) {
                                deviceKey = uri.getQueryParameter(parameterName);
                            }
                            if (parameterName.equals("share")) {
                                shareKey = uri.getQueryParameter(parameterName);
                            }
                            if (parameterName.equals("note_token")) {
                                noteToken = uri.getQueryParameter(parameterName);
                                String host = uri.getHost();
                                String scheme = uri.getScheme();
                                // Only scheme and host are kept; any port, path and query from the
                                // scanned URI are dropped before the note-key request.
                                String httpUrl = scheme + "://" + host;
                                httpGetNoteDeviceKey(httpUrl);
                                return;
                            }
                        }

                        // A share key wins. The device is added to the current account through the
                        // server, and the screen closes only when the response field "result"
                        // equals "OK".
                        if (!TextUtils.isEmpty(shareKey)) {
                            ApiUtils.getInstance().okgoPostAddShareDevice(mContext, myApp.mToken, shareKey, new ApiResultListener() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String share = jsonObject.getString("result");
                                        // Any other value, or a missing "result" field (which
                                        // makes getString throw a JSONException that is caught),
                                        // leaves the screen open with no message.
                                        if (share.equals("OK")) {
                                            MyToastUtils.success("添加成功");
                                            mContext.finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {

                                }
                            });
                        } else if (!TextUtils.isEmpty(deviceKey)) {
                            // With only a device key, no server call is made; the key alone is
                            // handed to the connection guide.
                            Bundle bundle = new Bundle();
                            bundle.putString("device_key", deviceKey);
                            MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
                        } else {
                            // Reached when the URI query holds none of note_token, share or
                            // device_key.
                            MyToastUtils.error("硬件识别错误");
                        }
                    }

                } else {
                    // Reached when the scanner returned an empty or missing "result" extra.
                    MyToastUtils.error("硬件识别错误");
                }
            }
        }
    }

    private void initView() {
        myApp = (MyApp) getApplication();
        initSmartTabLayout();
    }

    private void initSmartTabLayout() {
        // The pager holds exactly one page, and the tab strip is attached after the adapter so it
        // can read that page's title.
        mFragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(mContext)
                .add("设备分类", DevicesClassifyFragment.class)
                .create());
        mViewPager.setAdapter(mFragmentPagerItemAdapter);
        mStlViewPagerTab.setViewPager(mViewPager);
    }

    /**
     * Asks the given scheme-and-host base for the note's keys, then opens the connection guide
     * with the note token kept from the scan.
     */
    private void httpGetNoteDeviceKey(String httpUrl) {
        ApiUtils.getInstance().okgoGetNoteDeviceKey(mContext, myApp.mToken, httpUrl, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    // Both keys are required. bluetooth_key is forwarded under the name
                    // "device_key", so the guide reads it the same way as the other scan paths.
                    if (jsonObject.has("bluetooth_key") && jsonObject.has("note_key")) {
                        String bluetooth_key = jsonObject.getString("bluetooth_key");
                        String note_key = jsonObject.getString("note_key");
                        Bundle bundle = new Bundle();
                        bundle.putString("note_token", noteToken);
                        bundle.putString("device_key", bluetooth_key);
                        bundle.putString("note_key", note_key);
                        MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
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

}
