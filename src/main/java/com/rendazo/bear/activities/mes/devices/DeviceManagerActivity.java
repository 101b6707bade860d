/*
 * Lists the user's devices in pages of 30 and lets the user open one or add a new one.
 * Pull-to-refresh clears the adapter and resets the offset, and load-more asks for the next page.
 * Both go through httpGetDeviceList, whose reply appends rows and advances mFrom. onResume starts
 * a refresh each time the screen comes to the front, so the list is reloaded from offset 0 after
 * MyDevicesActivity finishes. Adding a device asks for camera permission and opens the scanner
 * with request code 11, and onActivityResult forwards the scanned text to ConnectGuideActivity;
 * tapping a row hands that device as JSON to MyDevicesActivity.
 */
package com.rendazo.bear.activities.mes.devices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.codescanner.ScannerCodeActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.adapters.DeviceManagerAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity {

    @BindView(R.id.rv_devices_manager)
    RecyclerView mRvDevicesManager;
    @BindView(R.id.srl_device_manager)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Assigned in initData; it supplies the token for each request and the context for the refresh
     * header and footer.
     */
    private MyApp myApp;

    private Gson mGson = new Gson();
    /**
     * Paging offset sent with each request. It grows by mSize after every page that parses to a
     * non-null list, so after two pages it is 60. A page asked for at an offset that a refresh has
     * since reset is dropped.
     */
    private int mFrom = 0;
    /**
     * Page size sent with each request and added to mFrom after each page that parses to a
     * non-null list.
     */
    private int mSize = 30;

    private DeviceManagerAdapter deviceAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fires onRefresh, which uses deviceAdapter, so initRecyclerView must already have run in
        // onCreate.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles request code 11, which addDeviceClick uses to start the scanner, together
        // with result code 1; any other result is ignored.
        if (requestCode == 11 && resultCode == 1) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                Bundle bundle = new Bundle();
                // The scanned text is forwarded under the key device_key.
                bundle.putString("device_key", result);
                MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
            } else {
                MyToastUtils.error("硬件识别错误:" + result);
            }
        }
    }

    private void initView() {

        // initData must run first because it assigns myApp, which initSmartRefreshLayout passes to
        // the header and footer.
        initData();
        initSmartRefreshLayout();
        initListener();
        initRecyclerView();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void initListener() {

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                httpGetDeviceList();

                // Closes the footer after 3000 ms even if no reply arrives; a reply closes it
                // sooner through finishLoadMore in the callback.
                mSmartRefreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the offset reset before sending, so the refresh loads
                // from 0 and replies to earlier requests fail the offset check and are dropped.
                deviceAdapter.clearDataList();
                mFrom = 0;
                httpGetDeviceList();

                mSmartRefreshLayout.finishRefresh(3000);
            }
        });
    }

    private void initData() {
        myApp = (MyApp) getApplication();
        MyToolBar toolbar = new MyToolBar(this, "管理设备", "添加设备");
        toolbar.setOnTopMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceClick();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void addDeviceClick() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // 请求权限全部结果
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(mContext, ScannerCodeActivity.class);
                        // Request code 11 is the one onActivityResult matches to read the scan
                        // result.
                        startActivityForResult(intent, 11);
                    } else {
                        MyToastUtils.error("使用扫一扫功能需相机权限!!");
                    }
                });
    }


    private void httpGetDeviceList() {
        // Snapshot of the offset at send time, compared with mFrom when the reply arrives.
        final int from = mFrom;
        ApiUtils.getInstance().okgoGetDeviceList(mContext, myApp.mToken, mFrom, mSize,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Header and footer are closed before parsing, so they close even when
                            // the body fails to parse.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();


                            JSONObject jsonObject = new JSONObject(response.body());
                            // Example: two load-mores sent at offset 30 both reply; the first adds
                            // its rows and moves mFrom to 60, and the second sees 30 != 60 and is
                            // dropped, so its rows are not duplicated.
                            if (jsonObject.has("devices") && from == mFrom) {
                                String stringDevices = jsonObject.getString("devices");
                                Type type = new TypeToken<List<DeviceBean>>() {
                                }.getType();
                                List<DeviceBean> list = mGson.fromJson(stringDevices, type);
                                // An empty array is still non-null and moves the offset on by 30;
                                // a null result leaves it unchanged.
                                if (list != null) {
                                    deviceAdapter.addDataList(list);
                                    mFrom += mSize;
                                }
                            }
                        } catch (JSONException e) {
                            // On malformed JSON, the list and the offset stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The offset is not advanced, so the next load-more asks for the same page
                        // again.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void initRecyclerView() {
        mRvDevicesManager.setLayoutManager(new LinearLayoutManager(this));

        deviceAdapter = new DeviceManagerAdapter();
        mRvDevicesManager.setAdapter(deviceAdapter);

        deviceAdapter.setmOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);

    }

    /**
     * Serializes the tapped row's DeviceBean to JSON under bean, which MyDevicesActivity parses
     * back in initView.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = (view, position) -> {

        DeviceBean deviceBean = deviceAdapter.getItemData(position);

        Bundle bundle = new Bundle();
        bundle.putString("bean", mGson.toJson(deviceBean));
        MyActivityUtils.skipActivity(mContext, MyDevicesActivity.class, bundle);
    };


}
