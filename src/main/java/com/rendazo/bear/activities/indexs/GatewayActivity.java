/*
 * Shows one gateway device, passed in as JSON under the intent extra "bean". Its on/off state
 * appears as a room background with an animated wave, next to a list of devices linked to it and a
 * list of its messages; both lists are fetched once when the activity is created. Two overlays
 * slide up to show the device list and the message list, and a touch outside an overlay's inner
 * panel closes it. Tapping the background asks the server to flip the gateway state, and the view
 * changes only once the server answers OK.
 */
package com.rendazo.bear.activities.indexs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.activities.indexs.gateways.GatewayConfigDeviceActivity;
import com.rendazo.bear.adapters.GatewayDialogMessageQuickAdapter;
import com.rendazo.bear.adapters.GatewayItemDeviceQuickAdapter;
import com.rendazo.bear.adapters.GatewayMessageQuickAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.GatewayDeviceBean;
import com.rendazo.bear.beans.GatewayMessageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.views.WaveView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayActivity extends BaseActivity {

    @BindView(R.id.rv_gateway_item)
    RecyclerView mRvGatewayItem;
    @BindView(R.id.cl_dialog_device)
    ConstraintLayout mClDialogDevice;
    @BindView(R.id.ll_dialog_device)
    LinearLayout mLlGatewayDevice;

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.tv_message_null)
    TextView mTvMessageNull;

    @BindView(R.id.cl_room)
    ConstraintLayout mClRoom;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.rv_dialog_message)
    RecyclerView mRvDialogMessage;
    @BindView(R.id.cl_dialog_message)
    ConstraintLayout mClDialogMessage;
    @BindView(R.id.ll_dialog_message)
    LinearLayout mLLDialogMessage;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    private GatewayItemDeviceQuickAdapter gatewayItemDeviceQuickAdapter;

    /**
     * Both start empty in initData and stay non-null after each response, because onClick reads
     * their size to decide whether an overlay may open.
     */
    private List<GatewayDeviceBean> mDeviceList;
    private List<GatewayMessageBean> mMessageList;
    private String mDeviceKey, mDeviceType, mDeviceIcon;

    private DeviceBean deviceBean;
    private Gson mGson = new Gson();
    private GatewayDialogMessageQuickAdapter mDialogMessageAdapter;
    private GatewayMessageQuickAdapter mMessageQuickAdapter;
    private String mGatewayUuid;
    private String mDeviceName;
    private MyApp myApp;
    /**
     * The bean's warn value, which sets the starting on/off state in initData.
     */
    private String mWarn;
    /**
     * Local copy of the gateway state, changed only after the server confirms a toggle; it decides
     * which value the next background tap sends.
     */
    private Boolean isOpenGateway = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The device overlay is checked first, so if both overlays were open, one outside touch
        // closes only the device overlay and the next closes the message one. Returning false
        // without calling super means the touch that closes an overlay is not passed on to the
        // views beneath it.
        if (disDevicesConstraintLayoutHistory(ev)) return false;
        if (disMessagesConstraintLayoutHistory(ev)) return false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true and hides the device overlay when it is showing and the raw touch point lies
     * outside the inner panel's global visible rectangle. A touch inside the panel, or any touch
     * while the overlay is hidden, returns false.
     */
    private boolean disDevicesConstraintLayoutHistory(MotionEvent ev) {
        if (mClDialogDevice.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            mLlGatewayDevice.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev
                    .getRawY())) {
                mClDialogDevice.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as for the device overlay, applied to the message overlay and its inner panel.
     */
    private boolean disMessagesConstraintLayoutHistory(MotionEvent ev) {
        if (mClDialogMessage.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            mLLDialogMessage.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev
                    .getRawY())) {
                mClDialogMessage.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * The argument is the overlay's current state, not the target state. VISIBLE hides the overlay
     * by sliding it down its own height (Y from 0 to 1.0, relative to self) over 200 ms; any other
     * value shows it by sliding it up from that offset. onClick therefore passes GONE to open and
     * VISIBLE to close.
     */
    private void historyMessageVisibleOrGone(int v) {
        if (v == View.VISIBLE) {
            //隐藏弹窗
            TranslateAnimation animationHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animationHide.setDuration(200);
            mClDialogMessage.setAnimation(animationHide);
            mClDialogMessage.setVisibility(View.GONE);
        } else {
            TranslateAnimation animationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animationShow.setDuration(200);
            mClDialogMessage.setAnimation(animationShow);
            mClDialogMessage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same slide logic as the message overlay, applied to the device overlay.
     */
    private void historyLayoutVisibleOrGone(int v) {
        if (v == View.VISIBLE) {
            TranslateAnimation animationHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animationHide.setDuration(200);
            mClDialogDevice.setAnimation(animationHide);
            mClDialogDevice.setVisibility(View.GONE);
        } else {
            TranslateAnimation animationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animationShow.setDuration(200);
            mClDialogDevice.setAnimation(animationShow);
            mClDialogDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here. initData must run first because it sets myApp, mGatewayUuid and the two
     * lists that the adapters and requests use. The adapters must exist before the requests, whose
     * callbacks call setNewData on them.
     */
    private void initView() {
        initData();
        initRecyclerView();
        initMessageRecyclerView();
        httpGetGatewayDevice();
        httpGetGatewayMessage();
    }

    private void httpGetGatewayMessage() {
        // Fetches the gateway's messages with the login token held by MyApp; one parsed list then
        // feeds both the inline list and the overlay list.
        ApiUtils.getInstance().okgoGetGatewayDeviceMessage(mContext, myApp.mToken,
                mGatewayUuid, 0, 10, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Only a JSON body with a "message" key changes anything; a body
                            // without that key or one JSONObject cannot parse leaves both lists
                            // empty, as initData left them.
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("message")) {
                                mMessageList = mGson.fromJson(jsonObject.getString("message"),
                                        new TypeToken<List<GatewayMessageBean>>() {
                                        }.getType());
                                // A null "message" counts as no messages.
                                if (mMessageList == null) mMessageList = new ArrayList<>();

                                // Both adapters receive the same list instance, so mMessageList,
                                // the inline list and the overlay list stay in step. An empty
                                // result hides the header and list and shows the empty-state text;
                                // the header is also the button that opens the overlay, so it can
                                // no longer be tapped.
                                if (mMessageList.size() != 0) {
                                    mMessageQuickAdapter.setNewData(mMessageList);
                                    mDialogMessageAdapter.setNewData(mMessageList);
                                } else {
                                    mTvMessage.setVisibility(View.GONE);
                                    mRvMessage.setVisibility(View.GONE);
                                    mTvMessageNull.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so mMessageList stays empty and tapping the header only
                    // shows a toast.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * Both adapters start on the empty list from initData; the response later swaps in the parsed
     * list through setNewData.
     */
    private void initMessageRecyclerView() {
        //初始化主页的列表
        mRvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        mMessageQuickAdapter = new GatewayMessageQuickAdapter(mMessageList);
        mRvMessage.setAdapter(mMessageQuickAdapter);
        //初始化弹出框的列表
        mRvDialogMessage.setLayoutManager(new LinearLayoutManager(mContext));
        mDialogMessageAdapter = new GatewayDialogMessageQuickAdapter(mMessageList);
        mRvDialogMessage.setAdapter(mDialogMessageAdapter);
    }

    private void initRecyclerView() {
        mRvGatewayItem.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts on the empty mDeviceList; the device response replaces the data once the server
        // returns devices.
        gatewayItemDeviceQuickAdapter = new GatewayItemDeviceQuickAdapter(mDeviceList);
        mRvGatewayItem.setAdapter(gatewayItemDeviceQuickAdapter);
    }

    private void httpGetGatewayDevice() {
        // Fetches the devices linked to this gateway, identified by the same uuid and token as the
        // message request.
        ApiUtils.getInstance().okgoGetGatewayDevice(mContext, myApp.mToken,
                mGatewayUuid, 0, 10, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Without a "devices" key, mDeviceList keeps its initial empty list,
                            // so the relevance button shows a toast instead of opening the
                            // overlay.
                            if (jsonObject.has("devices")) {

                                mDeviceList = mGson.fromJson(jsonObject.getString("devices"),
                                        new TypeToken<List<GatewayDeviceBean>>() {
                                        }.getType());

                                // An empty array (or null) leaves the adapter with its previous list.
                                // mDeviceList is replaced by an empty list, so the size check in
                                // onClick sees no devices.
                                if (mDeviceList == null || mDeviceList.size() == 0) {
                                    mDeviceList = new ArrayList<>();
                                    return;
                                }

                                // Only a non-empty list reaches the adapter, which then shares
                                // that list instance with mDeviceList.
                                gatewayItemDeviceQuickAdapter.setNewData(mDeviceList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request leaves mDeviceList empty and the device list blank.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    private void initData() {

        // The app object carries the login token that each request here sends.
        myApp = (MyApp) getApplication();
        mDeviceList = new ArrayList<>();
        mMessageList = new ArrayList<>();

        // Parses the "bean" extra back into a DeviceBean. The getters below read info, extra and
        // meta without checks, so the extra must carry those objects. The same bean is serialized
        // again when opening the settings and add-device screens.
        deviceBean = mGson.fromJson(getIntent().getStringExtra("bean"), DeviceBean.class);

        mDeviceKey = deviceBean.getKey();
        mDeviceType = deviceBean.getInfo().getExtra().getType();
        mDeviceIcon = deviceBean.getInfo().getIcon();
        mGatewayUuid = deviceBean.getUuid();
        mDeviceName = deviceBean.getMeta().getName();
        // Only the exact string "OFF" counts as closed; any other warn value, such as "off" or
        // "ON", shows the open background and starts the wave.
        mWarn = deviceBean.getMeta().getWarn();

        //初始化WaveView
        mWaveView.setPeriod(50);
        mWaveView.setStrokeWidth(2);
        mWaveView.setmCircleStrokeColor(getResources().getColor(R.color.white));
        mWaveView.setLineColor(getResources().getColor(R.color.white));
        mWaveView.setFillColor(getResources().getColor(R.color.colorTm));
        mWaveView.setGapSize(30);

        //判断网关的开关
        if (mWarn.equals("OFF")) {
            mClRoom.setBackgroundResource(R.drawable.icon_bg_close);
            isOpenGateway = false;
        } else {
            mClRoom.setBackgroundResource(R.drawable.icon_bg_open);
            isOpenGateway = true;
            // The wave runs only while the gateway is open; the background toggle starts and stops
            // it to match.
            mWaveView.startAnimation();
        }

        new MyToolBar(mContext, mDeviceName, null);

        // These flags let the content draw behind the status bar and keep the insets stable as
        // system bars show or hide.
        mContext.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Seven views share this handler and are told apart by id.
     */
    @OnClick({R.id.ll_relevance_device, R.id.iv_menu,
            R.id.tv_close, R.id.tv_message, R.id.ll_add_device, R.id.tv_message_close, R.id.iv_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_relevance_device://显示关联设备的Dialog
                // Opens the device overlay only when at least one device was loaded; GONE here
                // means the overlay is currently hidden, so it slides in.
                if (mDeviceList.size() <= 0) {
                    Toast.makeText(mContext, "暂无设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                historyLayoutVisibleOrGone(View.GONE);
                break;
            case R.id.iv_menu://跳转设备设置界面
                Bundle bundleSetting = new Bundle();
                // Sends the whole bean as JSON under the same "bean" key this activity reads, so
                // the settings screen gets the full device record.
                bundleSetting.putString("bean", mGson.toJson(deviceBean));
                MyActivityUtils.skipActivity(mContext, DeviceSettingActivity.class, bundleSetting);
                break;
            case R.id.tv_close://取消显示关联设备的Dialog
                historyLayoutVisibleOrGone(View.VISIBLE);
                break;
            case R.id.tv_message://显示Message的Dialog
                if (mMessageList.size() <= 0) {
                    Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                historyMessageVisibleOrGone(View.GONE);
                break;
            case R.id.tv_message_close://取消显示Message的Dialog
                historyMessageVisibleOrGone(View.VISIBLE);
                break;
            case R.id.ll_add_device://跳转至添加界面
                Bundle bundle = new Bundle();
                // The add-device screen gets the gateway uuid as "deviceId" as well as the bean.
                bundle.putString("deviceId", mGatewayUuid);
                bundle.putString("bean", mGson.toJson(deviceBean));
                MyActivityUtils.skipActivity(mContext, GatewayConfigDeviceActivity.class, bundle);
                break;
            case R.id.iv_bg://图片点击
                // The request sends the opposite of the local state, and the flag, background and
                // wave change only when the reply's "result" is "OK". Any other result, a reply
                // without "result" (a caught JSONException) or an error leaves everything as it
                // was. A second tap before the reply sends the same value again. Example: the
                // gateway is open, a tap sends "OFF", the reply is OK, and the closed background
                // shows with the wave stopped.
                if (isOpenGateway) {
                    ApiUtils.getInstance().okgoPostUpdateGatewayMessageInfo(mContext, myApp.mToken,
                            mGatewayUuid, "OFF", new ApiResultListener() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        if (jsonObject.getString("result").equals("OK")) {
                                            isOpenGateway = false;
                                            mClRoom.setBackgroundResource(R.drawable.icon_bg_close);
                                            mWaveView.stopAnimation();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {

                                }
                            });
                } else {
                    ApiUtils.getInstance().okgoPostUpdateGatewayMessageInfo(mContext, myApp.mToken,
                            mGatewayUuid, "ON", new ApiResultListener() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        if (jsonObject.getString("result").equals("OK")) {
                                            isOpenGateway = true;
                                            mClRoom.setBackgroundResource(R.drawable.icon_bg_open);
                                            mWaveView.startAnimation();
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
                break;
            default:
                break;
        }
    }
}
