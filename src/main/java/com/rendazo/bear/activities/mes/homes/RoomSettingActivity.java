/*
 * Runs one screen that either edits an existing room or creates a new one, chosen by the "type"
 * intent extra. It loads the user's homes ten at a time. For each home that has devices, it
 * appends a name label and a device list to the room container. Tapping a device toggles it in
 * mUUidList, the selected device UUIDs shared by the lists and both save paths. In edit mode the
 * room's current UUIDs are fetched first and the home lists are built only after that reply. Every
 * added view is recorded in mAddViewList so pull-to-refresh can take the views back out before
 * reloading from the first page.
 */
package com.rendazo.bear.activities.mes.homes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.RoomSettingQuickAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.HomeManagerBean;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间设置
 */

public class RoomSettingActivity extends BaseActivity {

    /**
     * Container that the home labels and device lists are appended to at runtime, below whatever
     * the layout already holds.
     */
    @BindView(R.id.cl_room)
    LinearLayout mLlRoom;
    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    /**
     * A single Gson instance parses each list in the responses and serializes mUUidList for both
     * save requests.
     */
    Gson mGson = new Gson();
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout mSwipeRefresh;
    private RoomsBean roomsBean;
    private MyApp myApp;
    /**
     * The value "room_setting" selects edit mode; any other value selects create mode.
     */
    private String type;
    /**
     * Selected device UUIDs. addRecyclerView reads it to preselect devices, item clicks add and
     * remove entries, and saveUpdateRoom or saveCreateRoom posts it.
     */
    List<String> mUUidList;
    /**
     * Every label and RecyclerView added to mLlRoom, so RemoveAddView can remove them from the
     * layout.
     */
    private List<View> mAddViewList;
    /**
     * Home id from the intent, read only in create mode and sent with the create request.
     */
    private String homeId;
    /**
     * Offset of the next page of homes. httpGetHomeSettingsAndDevice sends it and then advances
     * it.
     */
    private int mFrom = 0;
    /**
     * The most recent page of homes. Each page replaces the previous one, so saveCreateRoom sees
     * only the last page loaded.
     */
    private List<HomeManagerBean> homeManagerBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        ButterKnife.bind(this);
        // initView reads the intent first and then sets up the pull and push handlers.
        initView();
    }

    private void initView() {
        initData();

        initSwipeRefresh();

        // In edit mode the first home load is started from the UUID reply instead, so the lists
        // are not built before the selection is known.
        if (!type.equals("room_setting")) httpGetHomeSettingsAndDevice(); //刚进入页面加载数据
    }

    /**
     * 获取当前房间设备的UUID列表
     *
     * @param homeId
     */
    private void httpGetRoomDevicesUUidList(int homeId, String roomId) {
        // The reply is expected to hold "uuids" as a JSON array of strings. If parsing fails,
        // mUUidList keeps its current value, which is the empty list set in initData, and the
        // homes still load. onError is empty, so a failed request leaves the screen with no home
        // lists.
        ApiUtils.getInstance().okgoGetRoomsDevicesList(mContext, myApp.mToken, Integer.toString(homeId), roomId, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String uuids = jsonObject.getString("uuids");
                    mUUidList = mGson.fromJson(uuids, new TypeToken<List<String>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The lists are built only now, so their devices come preselected.
                httpGetHomeSettingsAndDevice();
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    /**
     * The header and footer views are inflated once. The listener closures capture their child
     * views and switch text, arrow and spinner at each stage of a pull or push.
     */
    private void initSwipeRefresh() {
        //自定义头部布局
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_head, null);
        //自定义头部布局的子控件
        ProgressBar headProgressBar = headView.findViewById(R.id.pb_view);
        TextView headTextView = headView.findViewById(R.id.text_view);
        headTextView.setText("下拉刷新");

        ImageView headImageView = headView.findViewById(R.id.image_view);
        headImageView.setVisibility(View.VISIBLE);
        headImageView.setImageResource(R.drawable.down_arrow);

        // At rest the header shows the arrow and the "pull to refresh" text, with the spinner
        // hidden until onRefresh.
        headProgressBar.setVisibility(View.GONE);
        //添加头部布局
        mSwipeRefresh.setHeaderView(headView);
        //Swipe刷新组件监听器
        mSwipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            //刷新事件
            @Override
            public void onRefresh() {
                headTextView.setText("正在刷新");
                headImageView.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.VISIBLE);

                // Paging restarts from the first home on refresh. httpGetHomeSettingsAndDevice then
                // advances mFrom by the number of homes returned, so each load-more asks for the
                // next 10 after those already shown.
                mFrom = 0;
                //移除布局
                RemoveAddView();
                // The header spinner shows for 2000 ms. After that the refresh is closed and the
                // first page is requested again into the now empty container.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //关闭动画
                        mSwipeRefresh.setRefreshing(false);

                        headProgressBar.setVisibility(View.GONE);

                        httpGetHomeSettingsAndDevice();

                    }
                }, 2000);
            }

            //下拉距离
            @Override
            public void onPullDistance(int distance) {
                System.out.println("debug:distance = " + distance);
            }

            //是否可以松开
            @Override
            public void onPullEnable(boolean enable) {
                headTextView.setText(enable ? "松开刷新" : "下拉刷新");
                headImageView.setVisibility(View.VISIBLE);
                // Rotates the arrow 180 degrees while releasing would start a refresh, and back to
                // 0 otherwise.
                headImageView.setRotation(enable ? 180 : 0);
            }
        });

        //自定义底部布局
        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer, null);
        //自定义底部布局子控件
        ProgressBar footerProgressBar = loadMoreView.findViewById(R.id.footer_pb_view);
        //上拉图标控件
        ImageView footerImageView = loadMoreView.findViewById(R.id.footer_image_view);
        //文本提示控件
        TextView footerTextView = loadMoreView.findViewById(R.id.footer_text_view);

        //初始化底部布局
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        //添加底部布局
        mSwipeRefresh.setFooterView(loadMoreView);

        //Swipe刷新组件监听器
        mSwipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            //上拉距离
            @Override
            public void onPushDistance(int distance) {
            }

            //是否可以松开加载数据
            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");

                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow uses the opposite rotation to the header: 0 when release would
                // load more, 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            //加载数据
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // Load-more keeps mFrom as it is, so after the same 2000 ms delay the request
                // continues after the homes already listed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        //关闭动画
                        mSwipeRefresh.setLoadMore(false);

                        httpGetHomeSettingsAndDevice();
                    }
                }, 2000);
            }
        });
    }


    /**
     * Asks for 10 homes starting at mFrom; the last argument is passed as given. For each returned
     * home with device_count above 0, it adds a label and then a device list. Homes with no
     * devices add no views but still count toward mFrom. For example, with mFrom 0 and 10 homes
     * returned, of which 3 have devices, the screen gains 3 label and list pairs and mFrom becomes
     * 10.
     */
    private void httpGetHomeSettingsAndDevice() {
        ApiUtils.getInstance().okgoGetHomesDevicesAddList(mContext, myApp.mToken, Integer.toString(mFrom), "10", "0.61.5", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // If "homes" is absent or the list is empty, mFrom and the views stay as they
                    // were, so a further load-more repeats the same offset.
                    if (jsonObject.has("homes")) {
                        String homes = jsonObject.getString("homes");
                        homeManagerBeanList = mGson.fromJson(homes, new TypeToken<List<HomeManagerBean>>() {
                        }.getType());

                        if (homeManagerBeanList != null && homeManagerBeanList.size() > 0) {
                            // The offset advances by the raw page size, before homes without
                            // devices are filtered out.
                            mFrom = mFrom + homeManagerBeanList.size();
                            for (HomeManagerBean homeManagerBean : homeManagerBeanList) {
                                HomesBean homesBean = homeManagerBean.getHome();
                                if (homeManagerBean.getDevice_count() > 0) {
                                    addTextView(homesBean.getName());
                                    addRecyclerView(homeManagerBean);
                                }
                            }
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
    }

    /**
     * initData must run before anything reads type, myApp or mUUidList, which is why initView
     * calls it first.
     */
    private void initData() {
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (type.equals("room_setting")) {
            //标题栏
            MyToolBar myToolBar = new MyToolBar(this, "房间设置", "保存");
            // The update path sends mUUidList as it stands, because every click already added or
            // removed that device's UUID.
            myToolBar.setOnTopMenuClickListener(topMenu -> saveUpdateRoom());

            // Edit mode expects a RoomsBean under "bean"; the home id is an int here and is
            // converted to a string for each request.
            roomsBean = intent.getParcelableExtra("bean");
            String room_name = roomsBean.getName();
            if (!TextUtils.isEmpty(room_name)) {
                mTvRoomName.setText(room_name);
            }

            httpGetRoomDevicesUUidList(roomsBean.getHome_id(), roomsBean.getId());

        } else {
            //标题栏
            MyToolBar myToolBar = new MyToolBar(this, "新建房间", "保存");
            // The create path sends the trimmed name, while saveUpdateRoom sends the text
            // untrimmed.
            myToolBar.setOnTopMenuClickListener(v -> saveCreateRoom(mTvRoomName.getText().toString().trim()));

            String room_name = intent.getStringExtra("room_name");
            if (!TextUtils.isEmpty(room_name)) {
                mTvRoomName.setText(room_name);
            }
            homeId = intent.getStringExtra("home_id");
        }
        // These run after the room request in edit mode has been sent. Its callback assigns
        // mUUidList when it arrives, replacing this empty list.
        mAddViewList = new ArrayList<>();
        mUUidList = new ArrayList<>();
    }

    private void saveUpdateRoom() {
        // Gson turns the list into a JSON array string, so ["u1","u2"] is sent as the text
        // ["u1","u2"].
        String uuids = mGson.toJson(mUUidList);
        ApiUtils.getInstance().okgoPostUpdateRooms(mContext, myApp.mToken, Integer.toString(roomsBean.getHome_id()), roomsBean.getId(), mTvRoomName.getText().toString(), uuids, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    // The screen closes only on the exact result "OK". Any other result leaves it
                    // open with no message. A missing "result" key throws and is caught.
                    if (result.equals("OK")) {
                        MyToastUtils.success("修改成功");
                        finish();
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

    /**
     * 保存、创建房间
     *
     * @param roomName
     */
    private void saveCreateRoom(String roomName) {
        // isShow is the selection flag here. It was set either from mUUidList when the list was
        // built or by a click; before the homes arrive there is no list yet.
        if (homeManagerBeanList != null) for (HomeManagerBean homeManagerBean : homeManagerBeanList) {
            // Adds the UUID of every device flagged isShow that is not already in mUUidList, so a
            // device also toggled by a click is not sent twice.
            List<DeviceBean> deviceBeanList = homeManagerBean.getDevices();
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.isShow() && !mUUidList.contains(deviceBean.getUuid())) {
                    mUUidList.add(deviceBean.getUuid());
                }
            }
        }

        String uuids = mGson.toJson(mUUidList);
        ApiUtils.getInstance().okgoPostCreateRooms(mContext, myApp.mToken, homeId, roomName, uuids, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("result")) {
                        String result = jsonObject.getString("result");
                        // On "OK", RoomManagerActivity is opened with the same home_id and this
                        // screen is finished. Other results, or a reply without "result", do
                        // nothing.
                        if ("OK".equals(result)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("home_id", homeId);
                            MyActivityUtils.skipActivityAndFinish(mContext, RoomManagerActivity.class, bundle);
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
    }

    /**
     * Each home's label is wrap-content text at 14sp in device_gray with 15dp top and left
     * margins. It is appended to mLlRoom and recorded for removal.
     */
    @SuppressLint("ResourceType")
    private void addTextView(String tagName) {
        TextView tvTag = new TextView(mContext);
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //动态添加标签
        tvTag.setText(tagName);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setTextSize(14);
        tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.device_gray));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrapParams);
        lp.topMargin = WindowUtils.dip2px(mContext, 15f);
        lp.leftMargin = WindowUtils.dip2px(mContext, 15f);
        tvTag.setLayoutParams(lp);
        mLlRoom.addView(tvTag);
        mAddViewList.add(tvTag);
    }

    @SuppressLint("ResourceType")
    private void addRecyclerView(HomeManagerBean homeManagerBean) {
        // Any device whose UUID appears in mUUidList gets isShow set to true. Devices not in the
        // list keep whatever flag they were parsed with. The check compares every device against
        // every UUID.
        List<DeviceBean> deviceBeanList = homeManagerBean.getDevices();

        //当前设备是否在，本房间的设备列表中
        for (DeviceBean deviceBean : deviceBeanList) {
            for (String s : mUUidList) {

                if (s.equals(deviceBean.getUuid())) {
                    deviceBean.setShow(true);

                }
            }
        }

        // The adapter is given deviceBeanList itself, so the later clear and addAll on that list
        // change the adapter's data.
        RoomSettingQuickAdapter roomSettingQuickAdapter = new RoomSettingQuickAdapter(deviceBeanList);
        RecyclerView recyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = WindowUtils.dip2px(mContext, 15f);
        recyclerView.setLayoutParams(lp);
        // The layout manager is built with this activity as the context, while the view and its
        // margins use mContext.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(roomSettingQuickAdapter);
        //item点击
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The toggle keeps isShow and mUUidList in step. Selecting appends the UUID, and
                // deselecting removes its first occurrence.
                DeviceBean bean = (DeviceBean) adapter.getItem(position);
                if (bean.isShow()) {
                    bean.setShow(false);
                    //取消选中，从UUID列表中移除
                    mUUidList.remove(bean.getUuid());
                } else {
                    bean.setShow(true);
                    mUUidList.add(bean.getUuid());
                }

                // The whole list is redrawn so the changed selection shows.
                adapter.notifyDataSetChanged();
            }
        });

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view_roomsettings, null);
        TextView tvLoad = footerView.findViewById(R.id.tv_load);
        tvLoad.setOnClickListener(v -> {


            // One request fetches this home's devices from offset 0 with a limit of device_count +
            // 3, meant to cover every device at once. For example, a count of 5 asks for up to 8
            // devices. The "0" argument and the final string are passed as given.
            int totalNum = homeManagerBean.getDevice_count();
            int homeId = homeManagerBean.getHome_id();

            ApiUtils.getInstance().okgoGetRoomsDevices(mContext, myApp.mToken, Integer.toString(homeId), "0", 0, totalNum + 3, "0.61.5", new ApiResultListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        int size = jsonObject.getInt("size");
                        int total = jsonObject.getInt("total");

                        // The footer text changes to "all loaded" only when size is greater than
                        // total. For example, size 8 with total 5 changes it, while size 5 with
                        // total 5 leaves the button text unchanged.
                        if (size > total) {
                            tvLoad.setText("全部加载完成");
                        }

                        if (jsonObject.has("devices")) {
                            String devices = jsonObject.getString("devices");
                            List<DeviceBean> deviceBeans = mGson.fromJson(devices, new TypeToken<List<DeviceBean>>() {
                            }.getType());

                            //当前设备是否在，本房间的设备列表中
                            for (DeviceBean deviceBean : deviceBeans) {
                                // Fetched devices are preselected against mUUidList in the same
                                // way as the first page, so selections made by clicks carry over
                                // to the new beans.
                                for (String s : mUUidList) {
                                    if (s.equals(deviceBean.getUuid())) {
                                        deviceBean.setShow(true);
                                    }
                                }
                            }
                            // This replaces the list's data with the full fetch; it does not
                            // append. homeManagerBean's own device list takes the same beans, so
                            // saveCreateRoom reads the selection shown.
                            deviceBeanList.clear();
                            deviceBeanList.addAll(deviceBeans);
                            roomSettingQuickAdapter.setNewData(deviceBeanList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {

                }
            });

        });

        //判断当前设备列表项是否 >= 3
        if (homeManagerBean.getDevice_count() >= 3) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        roomSettingQuickAdapter.addFooterView(footerView);


        // The list is appended right after its label, so each home appears in the container as a
        // label followed by its devices.
        mLlRoom.addView(recyclerView);
        mAddViewList.add(recyclerView);
    }

    /**
     * 移除动态添加的视图
     */
    private void RemoveAddView() {
        // Only views recorded by addTextView and addRecyclerView are removed; the layout's own
        // children stay.
        for (View removeView : mAddViewList) {
            mLlRoom.removeView(removeView);
        }
    }
}
