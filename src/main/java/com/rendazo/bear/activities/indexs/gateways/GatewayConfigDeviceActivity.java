/*
 * Opens join mode on a gateway through a device RPC, then polls once a second for sub-devices that
 * have joined and lists them. The reply to the open request switches on the shared isPolling flag
 * and starts a background polling thread. Each poll reply replaces the list and hides the progress
 * bar. Tapping a row hands its token and key, plus the incoming "bean" extra, to
 * GatewayAddDeviceActivity and closes this screen. onDestroy then stops the loop and sends a
 * request to close join mode.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.GatewayDeviceAdapter;
import com.rendazo.bear.beans.GatewayNotCreateDeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayConfigDeviceActivity extends BaseActivity {

    Gson mGson = new Gson();
    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @BindView(R.id.pb_search_device)
    ProgressBar mPbSearchDevice;
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;

    private MyApp myApp;
    /**
     * Starts as the empty list from initData, which becomes the adapter's first data. Each poll
     * reply with a device_list replaces the reference with a newly parsed list.
     */
    List<GatewayNotCreateDeviceBean> mDeviceList;
    GatewayDeviceAdapter gatewayDeviceAdapter;
    /**
     * Gateway id from the "deviceId" extra, used by both the join RPC and the poll.
     */
    private String deviceId;
    /**
     * This flag controls the polling loop. It becomes true only after the gateway confirms join
     * mode while the screen is not destroyed, and false on destroy.
     */
    private volatile Boolean isPolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_config_device);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag first makes the polling thread leave its loop at its next check after
        // the sleep. A poll already sent may still answer after this point.
        isPolling = false;
        // Join mode is closed on every destroy, even if the open request failed.
        httpOpenGatewayDevice("false");
    }

    private void initView() {
        // Order matters here. initData sets myApp, deviceId and the list that initRecyclerView
        // hands to the adapter, and the RPC needs the token and deviceId.
        initData();
        initRecyclerView();
        httpOpenGatewayDevice("true");
    }

    private void initRecyclerView() {
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(mContext));
        gatewayDeviceAdapter = new GatewayDeviceAdapter(mDeviceList);
        mRvDeviceList.setAdapter(gatewayDeviceAdapter);
        gatewayDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GatewayNotCreateDeviceBean notCreateDeviceBean = gatewayDeviceAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("device_token",notCreateDeviceBean.getDevice_token());
            bundle.putString("device_key",notCreateDeviceBean.getServer().getDev_key());
            bundle.putString("bean", getIntent().getStringExtra("bean"));
            // Finishing here leads to onDestroy, so join mode is closed once a device is picked.
            MyActivityUtils.skipActivityAndFinish(mContext,GatewayAddDeviceActivity.class,bundle);
        });
    }

    private void httpGetGatewayZigbee() {

        // Polls the gateway once a second for joined sub-devices while join mode is open
        new Thread(() -> {
            // isPolling is volatile, so the false written on the UI thread in onDestroy is seen by
            // this thread.
            while (isPolling) {
                ApiUtils.getInstance().okgoGetGatewayZigbeeDevice(mContext, myApp.mToken, deviceId, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("device_list")) {
                                // The TypeToken carries the element type, which a plain List.class
                                // would lose to erasure, so Gson builds GatewayNotCreateDeviceBean
                                // items.
                                mDeviceList = mGson.fromJson(jsonObject.getString("device_list"), new TypeToken<List<GatewayNotCreateDeviceBean>>() {
                                }.getType());
                                // An empty or null list leaves the progress bar showing and the earlier
                                // rows unchanged; a tap reads the row from the adapter.
                                if (mDeviceList != null && mDeviceList.size()!=0){
                                    gatewayDeviceAdapter.setNewData(mDeviceList);
                                    mPbSearchDevice.setVisibility(View.GONE);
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
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void httpOpenGatewayDevice(String permit_join) {
        // For "true" the body holds method "config/permit_join" and message "true". The message is
        // a string, not a JSON boolean.
        Map<String, Object> map = new HashMap<>();
        map.put("method", "config/permit_join");
        map.put("message", permit_join);
        JSONObject jsonObject = new JSONObject(map);

        ApiUtils.getInstance().okgoPostDeviceRpc(mContext, myApp.mToken, deviceId, jsonObject.toString(), new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String permitJoin = jsonObject.getString("permit_join");
                    // Polling starts only when the reply says permit_join is "true" and the screen
                    // is still there, so the close request's reply, or one after leaving, starts
                    // nothing. A missing key throws JSONException, which is only logged.
                    if (permitJoin.equals("true") && !isDestroyed()) {
                        isPolling = true;
                        httpGetGatewayZigbee();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On failure polling never starts, so the progress bar keeps showing and the list
                // stays empty.
                Log.e("GatewayActivity", "onSuccess: " + response.body() + " code:" + response.code());
            }
        });
    }

    private void initData() {
        // These flags let the layout extend under the status bar.
        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        myApp = (MyApp) getApplication();
        new MyToolBar(mContext, "添加子设备", null);
        mDeviceList = new ArrayList<>();

        deviceId = getIntent().getStringExtra("deviceId");
        mIvMenu.setVisibility(View.GONE);
    }
}
