/*
 * Edits a device's memo name, phone and note, starting from a DeviceBean passed as the JSON extra
 * "bean". The phone is shown with its middle four digits masked. initData registers the Save
 * handler, parses the bean and fills the fields. On Save the handler restores an unedited masked
 * phone, rejects empty fields, writes the values into the bean's meta and uploads the whole meta
 * as JSON. httpUpdateNote toasts and closes only when the server's "result" is "OK".
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueNoteActivity extends BaseActivity {
    @BindView(R.id.et_blue_name)
    EditText mEtNoteName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_note)
    EditText mEtNote;

    /**
     * Used both to parse the incoming bean and to serialize the edited meta.
     */
    private Gson mGson = new Gson();

    private MyApp myApp;
    /**
     * Set in initData after the Save handler is registered. The handler reads it only on click, by
     * which time it is filled.
     */
    private DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        new MyToolBar(mContext, "备忘录", "保存")
                .setOnTopMenuClickListener(v -> {
                    String noteName = mEtNoteName.getText().toString();
                    String phone = mEtPhone.getText().toString();
                    // An unedited phone field shows the masked number; the stored one is kept.
                    String oldPhone = mDeviceBean.getMeta().getPhone();
                    // For a stored 1234567890 the field shows 123****890, and an unchanged field
                    // maps back to the stored number. Any edited text is sent as typed.
                    if (oldPhone != null && oldPhone.length() >= 7 && phone.equals(oldPhone.substring(0, 3) + "****" + oldPhone.substring(7))) phone = oldPhone;
                    String note = mEtNote.getText().toString();

                    // Any empty field stops the save with a toast, and no request is sent.
                    if (TextUtils.isEmpty(noteName) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(note)) {
                        Toast.makeText(mContext, "防丢器信息不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The meta is changed in place, so a failed upload still leaves the edited
                    // values in mDeviceBean.
                    DeviceBean.MetaBean meta = mDeviceBean.getMeta();
                    meta.setNote_name(noteName);
                    meta.setPhone(phone);
                    meta.setNote_info(note);

                    // The whole meta object is sent, so fields not shown on this screen go back
                    // unchanged.
                    httpUpdateNote(mGson.toJson(meta));
                });

        // Supplies the token that the update request needs.
        myApp = (MyApp) getApplication();
        // 获取 Intent 传递数据
        mDeviceBean = mGson.fromJson(getIntent().getStringExtra("bean"), DeviceBean.class);

        String name = mDeviceBean.getMeta().getNote_name();
        if (!TextUtils.isEmpty(name))
            mEtNoteName.setText(name);

        String info = mDeviceBean.getMeta().getNote_info();
        if (!TextUtils.isEmpty(info))
            mEtNote.setText(info);

        String phone = mDeviceBean.getMeta().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // 号码过短时无法遮挡中间四位，直接显示
            if (phone.length() >= 7) {
                // Uses the same mask that the Save handler compares against, so an untouched field
                // still matches.
                mEtPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
            } else {
                mEtPhone.setText(phone);
            }
        }
    }

    /**
     * 修改防丢器信息
     */
    private void httpUpdateNote(String json) {
        ApiUtils.getInstance().okGoPostUpdateDeviceInfo(mContext, myApp.mToken, mDeviceBean.getUuid(), json, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A result other than "OK" leaves the screen open without a message, and a
                    // malformed body is only printed.
                    JSONObject jsonObject = new JSONObject(response.body());

                    if (jsonObject.getString("result").equals("OK")) {
                        MyToastUtils.success("修改成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, so the user gets no feedback.
            @Override
            public void onError(Response<String> response) {

            }
        });
    }

}
