/*
 * Shows the devices of one gateway in a vertical list. onCreate inflates the shared recycler
 * layout and binds the views. initView then runs setup in a fixed order: initData reads the
 * gateway uuid from the launching intent and creates the empty list, and initRecyclerView attaches
 * an adapter built from that list and the app token. Last, httpGetGatewayDevice fetches the
 * devices and gives them to the adapter, or shows the empty message when none come back.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.DeviceDefenseQuickAdapter;
import com.rendazo.bear.beans.GatewayDeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备防御
 */
public class DeviceDefenseActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills this and the next field from the views with these IDs; both stay null
     * until onCreate binds them.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvDeviceList;

    @BindView(R.id.tv_null)
    TextView mTvMessageNull;

    private Gson mGson = new Gson();
    List<GatewayDeviceBean> mDataList;
    private DeviceDefenseQuickAdapter mDeviceAdater;
    private MyApp myApp;    // 全局变量
    /**
     * Read from the "uuid" intent extra; it picks which gateway's devices the request asks for.
     */
    private String mGatewayUuid ;           // 网关uuid

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        initView();

    }

    ///-----------------------------------------------------------------
    /// 初始化组件
    ///-----------------------------------------------------------------

    private void initView() {
        // Order matters: initData sets myApp and mDataList, which initRecyclerView reads, and the
        // adapter must exist before the request's reply arrives.
        initData();
        initRecyclerView();
        httpGetGatewayDevice();
    }

    /**
     *  初始化数据
     */
    private void initData() {
        new MyToolBar(mContext, "防区属性", null);

        myApp = (MyApp) getApplication();
        mGatewayUuid = getIntent().getStringExtra("uuid");
        mDataList = new ArrayList<>();
    }

    /**
     * 初始化 设备列表
     */
    private void initRecyclerView() {
        mDeviceAdater = new DeviceDefenseQuickAdapter(mDataList, myApp.mToken);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDeviceList.setAdapter(mDeviceAdater);

    }

    ///-----------------------------------------------------------------------
    /// 网 络 方 法
    ///-----------------------------------------------------------------------
    /**
     *  获取设备列表
     */
    private void httpGetGatewayDevice() {
        ApiUtils.getInstance().okgoGetGatewayDevice(mContext, myApp.mToken, mGatewayUuid,0, 10, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("devices")) {
                        // The "devices" value is parsed as a JSON array into a new list that
                        // replaces the field. A reply without this key leaves both the list and
                        // the empty message untouched.
                        mDataList = mGson.fromJson(jsonObject.getString("devices"), new TypeToken<List<GatewayDeviceBean>>() {}.getType());
                        // A null or empty result shows the empty message and gives the adapter no
                        // new data.
                        if (mDataList != null && mDataList.size() != 0) {
                            mDeviceAdater.setNewData(mDataList);
                        } else {
                            mTvMessageNull.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the screen keeps its empty list.
            @Override
            public void onError(Response<String> response) {

            }
        });
    }


}
