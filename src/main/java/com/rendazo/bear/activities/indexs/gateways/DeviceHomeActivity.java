/*
 * Lets the user pick a home as the first step of choosing a device's room. It loads the home list
 * into a vertical list. Tapping an entry opens DeviceRoomActivity for a result, passing that
 * home's id plus the room id and uuid forwarded from this activity's own intent. When the room
 * screen returns result code 147 with a name, this activity passes the same name back to its
 * caller under the same code and closes, so the caller gets one result for the two-step pick.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.rendazo.bear.adapters.DeviceHomeQuickAdapter;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所在房间页面
 */
public class DeviceHomeActivity extends BaseActivity {

    /**
     * Request code given to DeviceRoomActivity; onActivityResult never checks it.
     */
    private static final int REQUEST_CODE = 2548;
    /**
     * Must equal the code DeviceRoomActivity sets when it returns a name, which is also 147, or
     * the chosen name is never forwarded.
     */
    private static final int RESULT_ROOM_CODE = 147;

    @BindView(R.id.rv_list)
    RecyclerView mRvHome;

    @BindView(R.id.tv_null)
    TextView mTvNull;

    private MyApp myApp;
    private Gson mGson = new Gson();
    private DeviceHomeQuickAdapter mHomeAdapter;
    private List<HomesBean> mDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code decides. A back press returns a different code, so this screen
        // stays open.
        if (resultCode == RESULT_ROOM_CODE) {
            Intent intent = new Intent();
            // The room screen puts the chosen room name, which may be null, under "name". It is
            // copied into a fresh intent for this activity's caller.
            intent.putExtra("name", data.getStringExtra("name"));
            setResult(RESULT_ROOM_CODE, intent);
            finish();
        }
    }

    private void initView() {
        new MyToolBar(mContext, "所在房间", null);

        myApp = (MyApp) getApplication();
        mDataList = new ArrayList<>();

        // The adapter is created before the request so that the reply can hand it the loaded
        // homes.
        initRecyclerView();
        httpGetHomeInfo();
    }

    ///---------------------------------------------------------------------------
    /// 网 络 请 求
    ///---------------------------------------------------------------------------
    /**
     *  获取家庭信息
     */
    private void httpGetHomeInfo() {
        ApiUtils.getInstance().okgoGetHomeList(mContext, myApp.mToken,"0", "10", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("homes")) {
                        // The "homes" array replaces the field, so the click handler below indexes
                        // the same list that is then handed to the adapter.
                        mDataList = mGson.fromJson(jsonObject.getString("homes"), new TypeToken<List<HomesBean>>() {}.getType());
                        if (mDataList == null) mDataList = new ArrayList<>();
                        // An empty or null "homes" array shows the empty message; a reply without the key
                        // leaves the list empty.
                        if (mDataList.size() <= 0) {
                            mTvNull.setVisibility(View.VISIBLE);
                        } else {
                            mHomeAdapter.setNewData(mDataList);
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

    ///---------------------------------------------------------------------------
    /// 初始化 组件
    ///---------------------------------------------------------------------------
    private void initRecyclerView() {
        mRvHome.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new DeviceHomeQuickAdapter(mDataList);
        mRvHome.setAdapter(mHomeAdapter);
        // Child-view clicks are handled by a touch listener on the RecyclerView, not on the
        // adapter.
        mRvHome.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes mDataList, which is empty until homes load, so there are no
                // rows to click before then.
                HomesBean bean = mDataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("home_id", String.valueOf(bean.getId()));
                // room_id and uuid are passed on unchanged from this activity's intent. The room
                // screen uses them as its starting room and as the device it reassigns.
                bundle.putString("room_id", getIntent().getStringExtra("room_id"));
                bundle.putString("uuid", getIntent().getStringExtra("uuid"));
                MyActivityUtils.skipActivityForResult(mContext, DeviceRoomActivity.class, bundle, REQUEST_CODE);
            }
        });
    }
}
