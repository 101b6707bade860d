/*
 * Creates a sub-device on the server from the token and key passed in the intent, while an
 * animation and a progress bar are shown. onCreate binds the views, starts the animation, reads
 * the extras and sends the request, in that order. A reply with a device turns the label to the
 * main color and hides the progress bar. After 1.5 seconds it opens GatewayActivity with the
 * incoming "bean" extra and closes this screen. A failed request or an "err" reply shows a toast
 * and closes the screen.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayAddDeviceActivity extends BaseActivity {

    Gson mGson = new Gson();

    @BindView(R.id.iv_shop_ellipsis)
    ImageView mIvShopEllipsis;
    @BindView(R.id.tv_add_device)
    TextView mTvAddDevice;
    @BindView(R.id.pb_add_device)
    ProgressBar mPbAddDevice;

    private MyApp myApp;
    private String deviceToken;
    private String deviceKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_add_device);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initView();
        // initData must run before the request, which reads myApp.mToken and the two extras that
        // initData sets.
        initData();
        httpCreateDevice();
    }

    private void initView() {
        mIvShopEllipsis.setImageResource(R.drawable.espconnect);
        // The cast needs espconnect to be an animation drawable; any other drawable throws
        // ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvShopEllipsis.getDrawable();
        animationDrawable.start();
    }

    private void initData() {
        new MyToolBar(mContext, "添加设备", null);
        myApp = (MyApp) getApplication();

        // Either extra is null when absent, and it is passed on to the request unchecked.
        deviceToken = getIntent().getStringExtra("device_token");
        deviceKey = getIntent().getStringExtra("device_key");
    }

    private void httpCreateDevice(){
        ApiUtils.getInstance().okgoPostAddDevice(mContext, myApp.mToken, deviceToken, deviceKey,new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try{
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Success is judged only by a "device" key in the body. An "err" is shown and the
                    // screen closes, as on a failed request; any other body leaves the progress bar
                    // spinning and the screen open.
                    if (jsonObject.has("device")){
                        Toast.makeText(mContext,"设备创建成功",Toast.LENGTH_SHORT).show();
                        mTvAddDevice.setTextColor(ContextCompat.getColor(mContext,R.color.colorMain));
                        mPbAddDevice.setVisibility(View.INVISIBLE);
                        DeviceBean deviceBean = mGson.fromJson(jsonObject.getString("device"),DeviceBean.class);
                        Bundle bundle = new Bundle();
                        // The "bean" extra is forwarded unchanged, so GatewayActivity gets
                        // whatever this screen was started with, or null.
                        bundle.putString("bean", getIntent().getStringExtra("bean"));
                        // The 1500 ms delay keeps the screen, with its toast and recolored label,
                        // visible briefly before switching.
                        new Handler().postDelayed(() -> MyActivityUtils.skipActivityAndFinish(mContext,GatewayActivity.class,bundle),1500);
                    } else if (jsonObject.has("err")) {
                        Toast.makeText(mContext,jsonObject.getString("err"),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }catch (JSONException e){
                    // A body that is not JSON only prints a stack trace. The screen stays open
                    // with the progress bar showing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Any failure of the request itself closes the screen after the toast, so nothing
                // is retried.
                Toast.makeText(mContext,"设备创建失败",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
