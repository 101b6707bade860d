/*
 * Lets the user rename a device. The field is prefilled from the "device_name" extra. A save tap
 * wraps the trimmed text as {"name": ...} and posts it with the app token and the "uuid" extra. An
 * "OK" result hands the name back to the caller and closes the screen. Any other reply, a parse
 * failure or a request error keeps the screen open with an error toast.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a device. The new name is saved as the device's meta name and handed back to
 * DeviceSettingActivity as result 258 with the "name" extra.
 */
public class UpdateDeviceInfoActivity extends BaseActivity {

    /**
     * Must equal DeviceSettingActivity's RESULT_NAME_CODE.
     */
    private static final int RESULT_NAME_CODE = 258;

    @BindView(R.id.et_device_name)
    EditText mEtDeviceName;

    private MyApp myApp;
    private String mUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_device_info);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Both extras are read once here; a missing or empty "device_name" leaves the field blank, and
     * mUuid is sent as read.
     */
    private void initData() {
        new MyToolBar(mContext, "设备名称", null);
        myApp = (MyApp) getApplication();
        mUuid = getIntent().getStringExtra("uuid");
        String name = getIntent().getStringExtra("device_name");
        if (!TextUtils.isEmpty(name)) {
            mEtDeviceName.setText(name);
        }
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // Trimming makes whitespace-only input count as empty, so it is rejected before any
        // request; e.g. "  Hall  " is saved as "Hall".
        String name = mEtDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToastUtils.error("设备名称不能为空");
            return;
        }
        try {
            JSONObject meta = new JSONObject();
            meta.put("name", name);
            // The meta string is what the request sends, while the plain name is what the result
            // intent carries back.
            httpUpdateName(meta.toString(), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void httpUpdateName(String meta, String name) {
        ApiUtils.getInstance().okGoPostUpdateDeviceInfo(mContext, myApp.mToken, mUuid, meta, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optString gives "" for a missing key, so a reply without "result" reaches
                    // the failure toast instead of throwing.
                    if ("OK".equals(jsonObject.optString("result"))) {
                        MyToastUtils.success("修改成功");
                        Intent intent = new Intent();
                        // The extra holds the trimmed text that was sent, not a value read back
                        // from the server.
                        intent.putExtra("name", name);
                        setResult(RESULT_NAME_CODE, intent);
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyToastUtils.error("修改失败");
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error("修改失败");
            }
        });
    }
}
