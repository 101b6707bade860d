/*
 * Second step of moving a device. It lists the rooms of the home whose id arrives in the intent
 * and lets the user move the device named by the uuid extra into one of them. Each tap sends the
 * choice to the server at once, and the reply's device record supplies the room id the adapter now
 * marks and the room name kept for returning. The toolbar's menu action then hands that name back
 * under result code 147, which DeviceHomeActivity forwards to its own caller.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.DeviceRoomQuickAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所在房间
 */
public class DeviceRoomActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvRoomList;

    /**
     * Shared with DeviceHomeActivity, which forwards the result only when it sees this code.
     */
    private static final int RESULT_ROOM_CODE = 147;

    private MyApp myApp;
    /**
     * mRoomName stays null until a room change succeeds, so returning before that sends a null
     * name.
     */
    private String mHomeId, mRoomName;        // 家庭id 和 房间名称
    private String mRoomId;     // 被选中房间的id
    private DeviceRoomQuickAdapter mRoomAdapter;
    private Gson mGson = new Gson();
    private String mUuid;
    private List<RoomsBean> mDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initData();
        initRecyclerView();
        httpGetRoomsList();
    }

    /**
     *  init data
     */
    private void initData() {
        // The menu action makes no request of its own; the server change already happened when a
        // row was tapped.
        new MyToolBar(mContext, "房间设置", "修改").setOnTopMenuClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("name", mRoomName);
            DeviceRoomActivity.this.setResult(RESULT_ROOM_CODE, intent);
            MyToastUtils.success("修改成功");
            finish();
        });

        myApp = (MyApp) getApplication();
        mDataList = new ArrayList<>();
        mHomeId = getIntent().getStringExtra("home_id");
        mRoomId = getIntent().getStringExtra("room_id");
        mUuid = getIntent().getStringExtra("uuid");
        Log.e("DeviceRoomActivity", "initData: " + mRoomId);
    }

    /**
     *  init recycler view
     */
    private void initRecyclerView() {
        // The adapter starts with the room id from the intent; updateRoomId later replaces it with
        // the id the server reports.
        mRoomAdapter = new DeviceRoomQuickAdapter(mDataList, mRoomId);
        mRvRoomList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRoomList.setAdapter(mRoomAdapter);
        mRvRoomList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The room is read from the adapter's data, because loaded rooms are given only to
                // the adapter. mDataList stays the empty list created in initData.
                RoomsBean bean = (RoomsBean) adapter.getData().get(position);
                // Sends the device's uuid and the tapped room's id to the server. The local
                // selection changes only when the reply arrives.
                ApiUtils.getInstance().okgoPostCheckDeviceRoom(mContext, myApp.mToken,
                        mUuid, String.valueOf(bean.getId()),
                        new ApiResultListener() {
                            @Override
                            public void onSuccess(Response<String> response) {
                               try {
                                   JSONObject jsonObject = new JSONObject(response.body());
                                   if (jsonObject.has("device")) {
                                       DeviceBean deviceBean = mGson.fromJson(jsonObject.getString("device"), DeviceBean.class);
                                       // Marks the room id taken from the reply's device record,
                                       // not the tapped row's id.
                                       mRoomAdapter.updateRoomId(deviceBean.getRoom_id());
                                       mRoomName = deviceBean.getRoom_name();
                                   }
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                            }

                            @Override
                            public void onError(Response<String> response) { }
                        });
            }
        });
    }

    //--------------------------------------------------------------------------------
    // 网络请求
    //--------------------------------------------------------------------------------

    /**
     * 根据家庭id 获取房间列表
     */
    private void httpGetRoomsList() {
        // Without a home id no request is made and the list stays empty.
        if (TextUtils.isEmpty(mHomeId)) return;
        ApiUtils.getInstance().okgoGetRoomsList(mContext, myApp.mToken, mHomeId, "0","20", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("rooms")) {
                        List<RoomsBean> list = mGson.fromJson(jsonObject.getString("rooms"), new TypeToken<List<RoomsBean>>() {}.getType());
                        // An empty or missing room list leaves the adapter's current data in
                        // place, and no empty message is shown because this screen binds none.
                        if (list != null && list.size() > 0) {
                            mRoomAdapter.setNewData(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) { }
        });
    }
}
