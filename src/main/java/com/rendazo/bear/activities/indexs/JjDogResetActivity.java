/*
 * Shows a reset screen for a device. A prompt link opens a confirm/cancel dialog, and a consent
 * button moves on to ConnectGuideActivity with the device key and type this screen was started
 * with, plus a reset flag set to true.
 */
package com.rendazo.bear.activities.indexs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyDailogUtils;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

public class JjDogResetActivity extends BaseActivity {

    private RxDialogSureCancel reverseCanSureCancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jj_dog_reset);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        new MyToolBar(mContext, "条形码", null);

        // Logs the incoming device_key at error level; the value is null if the caller did not
        // supply it.
        Log.e("JjDogResetActivity", "initData: " + getIntent().getStringExtra("device_key"));

        // Built once here and reused, so each tap on the prompt shows the same dialog instance;
        // this class attaches no button handlers to it.
        reverseCanSureCancelDialog = MyDailogUtils.createReverseCanSureCancelDialog(mContext,
                "提示", getString(R.string.str_dog_prompt), "确认", "取消");

    }

    @OnClick({R.id.tv_consent, R.id.tv_prompt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prompt:
                reverseCanSureCancelDialog.show();
                break;
            case R.id.tv_consent:
                Bundle bundle = new Bundle();
                // Both extras are copied straight from this activity's intent, so a missing one is
                // passed on as null.
                bundle.putString("device_key", getIntent().getStringExtra("device_key"));
                bundle.putString("device_type", getIntent().getStringExtra("device_type"));
                bundle.putBoolean("reset", true);
                MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
