/*
 * Builds a tabbed pager of device lists for the user's default home: one tab for all devices
 * followed by one tab per room. Startup chains two requests, first the default home, then that
 * home's rooms using its id, and the tabs are created only inside the rooms callback. Each tab is
 * an AddSceneLinakgeFragment given the home id, a room id and the "type" extra. When an activity
 * started from here returns either of two result codes, the result and its data are passed
 * straight back to this screen's caller and this screen closes.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.fragments.scene.AddSceneLinakgeFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceStateActivity extends BaseActivity {

    @BindView(R.id.viewpagertab)
    SmartTabLayout mStlViewPagerTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private Gson mGson = new Gson();

    private HomesBean homesBean;
    private List<RoomsBean> mRoomsList;
    private String mType;
    private static final int REQUEST_CODE = 2345;
    /**
     * Result codes a child activity may return; both are forwarded unchanged to this screen's
     * caller.
     */
    private static final int RESULT_CODE_PARAMETERRES = 2566;
    private static final int RESULT_CODE_RESULT = 2567;
    private MyApp myApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_state);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes differ, so at most one branch runs; any other result code leaves this screen
        // open.
        if (resultCode == RESULT_CODE_PARAMETERRES) {
            setResult(RESULT_CODE_PARAMETERRES, data);
            finish();
        }
        if (resultCode == RESULT_CODE_RESULT) {
            setResult(RESULT_CODE_RESULT, data);
            finish();
        }
    }

    private void initView() {
        initData();
        // initData must come first because the home request reads myApp.mToken.
        httpGetDefaultHome();
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        myApp = (MyApp) getApplication();
        // Starts empty so the room list is never null before the rooms response replaces it.
        mRoomsList = new ArrayList<>();
        new MyToolBar(mContext, "添加设备", null);
    }

    private void httpGetDefaultHome() {
        ApiUtils.getInstance().okgoGetDefaultHome(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("home")) {
                        homesBean = mGson.fromJson(jsonObject.getString("home"), new TypeToken<HomesBean>() {
                        }.getType());
                        // The numeric home id is turned into a string because the room request and
                        // the tab arguments both take it as a string.
                        httpGetRoomList(Integer.toString(homesBean.getId()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void httpGetRoomList(String homeId) {
        ApiUtils.getInstance().okgoGetRoomsList(mContext, myApp.mToken, homeId, "0", "100", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("rooms")) {
                        // If the response lacks "rooms", this and the tab setup are skipped,
                        // leaving the pager without an adapter.
                        mRoomsList = mGson.fromJson(jsonObject.getString("rooms"), new TypeToken<List<RoomsBean>>() {
                        }.getType());
                        initSmartTabLayout(homeId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void initSmartTabLayout(String homeId) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        // The first tab uses room id "0" for all devices in the home; room tabs follow in the
        // order the server returned them, so three rooms give four tabs.
        creator.add("所有设备", AddSceneLinakgeFragment.class, new Bundler().putString("home_id", homeId).putString("room_id", "0").putString("type", mType).get());
        for (RoomsBean roomsBean : mRoomsList) {
            creator.add(roomsBean.getName(), AddSceneLinakgeFragment.class, new Bundler().putString("home_id", homeId).putString("room_id", roomsBean.getId()).putString("type", mType).get());
        }
        FragmentStatePagerItemAdapter fragmentStatePagerItemAdapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), creator.create());
        mViewPager.setAdapter(fragmentStatePagerItemAdapter);
        // Called after the adapter is set so the tab strip can read the page titles from it.
        mStlViewPagerTab.setViewPager(mViewPager);
    }
}
