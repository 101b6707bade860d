/*
 * Shows a single device passed in as JSON and lets the user delete it. initView parses the bean
 * extra sent by DeviceManagerActivity into deviceBean and shows its name. The delete view opens a
 * confirm dialog, and its yes button sends a delete request with the device's uuid and type. When
 * the server answers with result OK, the screen shows a toast and finishes, and the list screen
 * reloads when it resumes.
 */
package com.rendazo.bear.activities.mes.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyDailogUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDevicesActivity extends BaseActivity {


    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;


    /**
     * Parsed from the intent in initView; onViewClicked and httpDeleteDevice read it.
     */
    private DeviceBean deviceBean;

    private MyApp myApp;

    private Gson mGson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices);
        ButterKnife.bind(this);
        myApp = (MyApp) getApplication();
        initView();
    }

    @OnClick(R.id.tv_delete_device)
    public void onViewClicked(View v) {
        RxDialogSureCancel sureCancelDialog = MyDailogUtils.createReverseCanSureCancelDialog(mContext, "删除", "是否删除设备？", "是", "否");
        sureCancelDialog.setSureListener(view -> {
            // A missing bean or an empty uuid sends no request, but the dialog still closes.
            if (deviceBean != null) {
                String uuid = deviceBean.getUuid();
                if (!TextUtils.isEmpty(uuid)) {
                    httpDeleteDevice(uuid);
                }
            }
            sureCancelDialog.cancel();
        });
        sureCancelDialog.setCancelListener(view -> {
            sureCancelDialog.cancel();
        });
        sureCancelDialog.show();
    }

    private void httpDeleteDevice(String uuid) {

        // The type argument is read through getInfo().getExtra() of the bean passed in.
        ApiUtils.getInstance().okGoDeleteDevice(mContext, myApp.mToken, uuid,
                deviceBean.getInfo().getExtra().getType(), new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("result")) {
                                String result = jsonObject.getString("result");
                                // Only the exact string OK finishes the screen; any other result,
                                // a missing key or a parse error leaves it open with no message.
                                if (result.equals("OK")) {
                                    MyToastUtils.success("删除成功");
                                    MyDevicesActivity.this.finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, and the screen stays open.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    private void initView() {

        Intent intent = getIntent();
        String beanString = intent.getStringExtra("bean");
        // Expects the JSON that DeviceManagerActivity puts under bean.
        deviceBean = mGson.fromJson(beanString, DeviceBean.class);

        String name = deviceBean.getMeta().getName();
        if (!TextUtils.isEmpty(name)) {
            mTvDeviceName.setText(name);
        }
        // The toolbar menu only shows a success toast and sends no request.
        MyToolBar toolbar = new MyToolBar(this, "我的设备", "检查更新");
        toolbar.setOnTopMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToastUtils.success("当前已是最新版本");
            }
        });
    }


}
