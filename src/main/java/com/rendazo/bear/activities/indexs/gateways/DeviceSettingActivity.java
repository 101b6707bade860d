/*
 * Shows and edits the settings of one device handed in as a JSON "bean" extra, and reveals a
 * different set of rows for gateway, bluetooth and dog devices. onCreate binds the views,
 * registers with EventBus and runs initView, which parses the bean, fills the header, loads the
 * province/city/area tree from assets, and wires the volume popup and the player switch. Dog
 * settings (player, volume, city) are sent to the device through okgoPostDeviceRpc, and the screen
 * follows the reply's "result" field. Bluetooth settings live in loose SharedPreferences keys that
 * refreshSetting folds into one JSON snapshot, which refreshUI reads back. Other rows open further
 * screens, and deletion calls okGoDeleteDevice before returning to MainActivity.
 */
package com.rendazo.bear.activities.indexs.gateways;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.JjDogResetActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BlueBellRingActivity;
import com.rendazo.bear.aop.SingleClick;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.ShengBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.popupwindows.BlueClickListenerPopupWindow;
import com.rendazo.bear.popupwindows.BlueWarningPopupWindow;
import com.rendazo.bear.popupwindows.SettingVolumePopup;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.GetJsonDataUtil;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyDailogUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingActivity extends BaseActivity {

    /**
     * Request code for all three skipActivityForResult calls below; onActivityResult branches on
     * the result code, not on this value.
     */
    private static final int REQUEST_CODE = 2548;
    private static final int RESULT_BLUETOOTH_NOTIFI = 1473;
    private static final int RESULT_BELL_RING = 369;
    /**
     * Result codes that onActivityResult matches: 147 updates the room label and 258 the device
     * name label, each from the returned "name" extra.
     */
    private static final int RESULT_ROOM_CODE = 147;
    private static final int RESULT_NAME_CODE = 258;

    @BindView(R.id.iv_gateway_icon)
    ImageView mIvGatewayIcon;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;

    /**
     * Application object whose mToken authorizes the RPC and delete calls; set in initData before
     * any request can be made.
     */
    private MyApp myApp;
    private String mDeviceName;
    /**
     * Relative icon path from the bean; initInfo appends it to ApiUtils.CLOUD_BASE to build the
     * image URL.
     */
    private String mIcon;
    /**
     * Device id sent with every RPC, the room and info screens, sharing, defense and deletion.
     */
    private String mUuid;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.tv_defense_property)
    TextView mTvDefenseProperty;
    @BindView(R.id.sb_player)
    SwitchButton mSbPlayer;
    @BindView(R.id.tv_blue_warning)
    TextView mTvBlueWarning;
    @BindView(R.id.tv_bell_ring)
    TextView mTvBellRing;
    @BindView(R.id.tv_click_type)
    TextView mTvClickType;
    @BindView(R.id.ll_device_warning)
    LinearLayout mLlDeviceWarning;
    @BindView(R.id.ll_device_player)
    LinearLayout mLlPlayer;
    @BindView(R.id.ll_bell_ring)
    LinearLayout mLlBellRing;
    @BindView(R.id.ll_click_listener)
    LinearLayout mLLClickListener;
    @BindView(R.id.ll_device_volume)
    LinearLayout mLlVolume;
    @BindView(R.id.ll_device_city)
    LinearLayout mllCity;
    @BindView(R.id.tv_volume)
    TextView mTvVolume;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_delete_device)
    TextView tvDeleteDevice;
    /**
     * Both popups are built only for bluetooth devices, in initBluePopupWindow, so they stay null
     * for other types.
     */
    private BlueClickListenerPopupWindow mBlueClickPopupWindow;
    private BlueWarningPopupWindow mBlueWarningPopupWindow;
    /**
     * Set only for bluetooth devices, from the separate "bluetooth" Parcelable extra;
     * httpDeleteDevice uses both to drop the BLE link.
     */
    private BleDevice mBleDevice;
    private Ble<BleDevice> ble;
    private String homeId;
    private String mRoomId;
    private String mRoomName;
    /**
     * Chooses which rows initData reveals, which reset screen opens and is sent with the delete
     * call; when null, no type-specific row is shown.
     */
    private String mDeviceType;
    /**
     * The device's own token, separate from myApp.mToken; lower-cased, it is the SharedPreferences
     * key of this device's bluetooth settings snapshot.
     */
    private String mToken;
    private SettingVolumePopup mSettingVolumePopup;
    private String mDeviceKey;
    private Gson mGson = new Gson();
    /**
     * Three aligned picker levels: options2Items.get(p) holds the city names of province p and
     * options3Items.get(p).get(c) the areas of city c in it. initJsonData fills them once, with
     * indexes matching options1Items.
     */
    private List<ShengBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Guard against a second save_city while one is pending; cleared when the picker submits and
     * set again by the "canChoose" event.
     */
    private Boolean chooseState = true;

    /**
     * Runs on the main thread for app-wide events. "com.reset.preference" rebuilds this device's
     * snapshot from the loose preference keys, and "com.refresh.bellname" redraws the bluetooth
     * labels from that snapshot. Any other name is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent event) {
        switch (event.name) {
            case "com.reset.preference":
                refreshSetting();
                break;
            case "com.refresh.bellname":
                refreshUI();
                break;
            // updateCity posts this when a save_city call is answered (whatever its result), when its
            // body cannot be parsed, or when the call fails. Any of these reopens the city picker for
            // submission.
            case "canChoose":
                chooseState = true;
                break;

        }
        Log.e("Main_MesssageEventBus", event.name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_setting);
        ButterKnife.bind(this);
        // EventBus rejects registering an object that has no @Subscribe method; MesssageEventBus
        // gives this class one.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, so any screen returning 147 or 258 updates these
        // labels; other result codes change nothing.
        switch (resultCode) {
            case RESULT_ROOM_CODE:
                String room_name = data.getStringExtra("name");
                // An empty or missing name keeps the current room label.
                if (room_name != null && !TextUtils.isEmpty(room_name))
                mTvRoom.setText(room_name);
                break;
            case RESULT_NAME_CODE:
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name))
                mTvDeviceName.setText(name);
                break;
        }

    }

    private void initView() {
        // initData must come first: it sets the ids and names the later steps read and creates
        // mSettingVolumePopup, which initvolumePopup dereferences. initListener comes last so the
        // switch state that initData restores does not send an RPC.
        initData();
        initInfo();
        initJsonData();
        initvolumePopup();
        initListener();
    }

    private void initListener() {
        // Attached only after initData has set the stored player state, so restoring that value
        // sends nothing; later toggles call closeOrOpenPlayer with the new state.
        mSbPlayer.setOnCheckedChangeListener((buttonView, isChecked) -> closeOrOpenPlayer(isChecked));
    }

    private void initvolumePopup() {
        // Each level button sends a fixed label to updateVolume and closes the popup; cancel only
        // closes it.
        View contentView = mSettingVolumePopup.getContentView();
        contentView.findViewById(R.id.tv_high).setOnClickListener(v -> {
            updateVolume("高");
            mSettingVolumePopup.dismiss();
        });
        contentView.findViewById(R.id.tv_middle).setOnClickListener(v -> {
            updateVolume("中");
            mSettingVolumePopup.dismiss();
        });
        contentView.findViewById(R.id.tv_low).setOnClickListener(v -> {
            updateVolume("低");
            mSettingVolumePopup.dismiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mSettingVolumePopup.dismiss());
        mSettingVolumePopup.setPopupGravity(Gravity.BOTTOM);
    }

    /**
     * Sends {"method": "enable_player"} or {"method": "disable_player"}. With "OK" the switch
     * keeps the requested state, and any other result sets it back to !flag. An unparsable body or
     * one without "result" is only printed, so the switch stays as the user left it, and onError
     * does nothing.
     */
    private void closeOrOpenPlayer(boolean flag) {
        String method;
        if (flag) {
            method = "enable_player";
        } else {
            method = "disable_player";
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        JSONObject jsonObject = new JSONObject(params);
        // myApp.mToken authorizes the call and mUuid picks the device; the body is the JSON text
        // of params.
        ApiUtils.getInstance().okgoPostDeviceRpc(mContext, myApp.mToken, mUuid, jsonObject.toString(), new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Log.e("wwm", "POST_checked" + method);
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if (result.equals("OK")) {
                        mSbPlayer.setChecked(flag);
                    } else {
                        mSbPlayer.setChecked(!flag);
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

    private void updateVolume(String volume) {
        // Maps the label to the value sent as "data", defaulting to "35" for any other label; e.g.
        // "中" sends "75". These values sit on the edges of initData's ranges (≤35, ≤75, above), so
        // each reads back as the label that sent it.
        String data = "35";
        switch (volume) {
            case "高":
                data = "100";
                break;
            case "中":
                data = "75";
                break;
            case "低":
                data = "35";
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "volume");
        params.put("data", data);
        JSONObject jsonObject = new JSONObject(params);
        ApiUtils.getInstance().okgoPostDeviceRpc(mContext, myApp.mToken, mUuid, jsonObject.toString(), new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    // The label changes only after the device confirms; a non-OK result, a parse
                    // failure or an error keeps the old label.
                    if (result.equals("OK")) {
                        mTvVolume.setText(volume);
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
     * Saves the picked city on the device. Every outcome posts "canChoose", which releases the
     * chooseState guard; only an "OK" result shows the city.
     */
    private void updateCity(String city) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "save_city");
        params.put("city", city);
        JSONObject jsonObject = new JSONObject(params);
        ApiUtils.getInstance().okgoPostDeviceRpc(mContext, myApp.mToken, mUuid, jsonObject.toString(), new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if (result.equals("OK")) {
                        mTvCity.setText(city);
                    }
                    EventBus.getDefault().post(new MessageEvent("canChoose", "true", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new MessageEvent("canChoose", "true", 0));
                    Log.e("wwm", "exception");
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("wwm", "exception2");

                EventBus.getDefault().post(new MessageEvent("canChoose", "true", 0));
            }
        });

    }

    /**
     * Builds the three picker levels from assets/province.json. For each province i, a list of its
     * city names goes into options2Items and a parallel list of each city's areas into
     * options3Items, so the i-th entries of all three levels describe the same province. If
     * parsing yields nothing, all three levels stay empty.
     */
    private void initJsonData() {

        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        //获取assets目录下的json文件数据
        String JsonData = getJsonDataUtil.getJson(this, "province.json");

        ArrayList<ShengBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        // The parsed list itself becomes the first level; index i in the loop below is the same
        // province index the picker reports as options1.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Each city gets its own copy of its area list, in the order the JSON gives.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            options2Items.add(CityList);

            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Converts the JSON array element by element with Gson. Any exception, such as text that is
     * not an array, null input or a non-object element, stops the loop and returns the provinces
     * read so far, possibly none.
     */
    public ArrayList<ShengBean> parseData(String result) {//Gson 解析
        ArrayList<ShengBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ShengBean entity = gson.fromJson(data.optJSONObject(i).toString(), ShengBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * Builds a new picker on each open from the three aligned levels. On selection, only the
     * second-level city name is sent to the device; it goes through the chooseState guard so a
     * second pick cannot send another save_city while one is pending.
     */
    private void showAddressPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                if (options1Items.size() > 0) {
                    String pickerViewText = options1Items.get(options1).getPickerViewText();

                }
                // The city is read only when the chosen province has cities; otherwise tx stays
                // "".
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    tx = options2Items.get(options1).get(options2);
                }

                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
                    String countyName = options3Items.get(options1).get(options2).get(options3);
                }
                // Drops the last character of the city name before sending; e.g. a three-character
                // name is sent as its first two characters.
                tx = tx.substring(0, tx.length() - 1);
                Log.e("DeviceSettingActivity", "onOptionsSelect: " + tx);
                // A pick made while a save is pending is refused with a toast, not queued; the
                // "canChoose" event reopens submission.
                if (chooseState) {
                    updateCity(tx);
                    chooseState = false;
                } else {
                    MyToastUtils.error("请勿重复提交");
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initInfo() {
        // The URL is CLOUD_BASE, a slash and the bean's relative icon path.
        String http_header = ApiUtils.CLOUD_BASE + "/";
        String url = http_header + mIcon;

        // 60 dp is converted to pixels for the screen density, so the icon is decoded at the size
        // it is shown.
        int imgaeWidthAndHeight = WindowUtils.dip2px(mContext, 60);
        MyPicassoUtils.downSizeImageForUrl(imgaeWidthAndHeight, imgaeWidthAndHeight, url, mIvGatewayIcon);
        mTvDeviceName.setText(mDeviceName);
        mTvRoom.setText(mRoomName);
    }

    /**
     * Parses the bean with Gson and copies the fields used elsewhere; the bean must carry info,
     * info.extra and meta objects, since they are dereferenced without checks. It then reveals the
     * rows for the device type and creates the volume popup that initvolumePopup wires next.
     */
    private void initData() {
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        String json = intent.getStringExtra("bean");
        DeviceBean deviceBean = mGson.fromJson(json, DeviceBean.class);
        mDeviceKey = deviceBean.getKey();
        mDeviceType = deviceBean.getInfo().getExtra().getType();
        mUuid = deviceBean.getUuid();
        mToken = deviceBean.getToken();
        mDeviceName = deviceBean.getMeta().getName();
        homeId = deviceBean.getHome_id();
        mRoomId = deviceBean.getRoom_id();
        mRoomName = deviceBean.getRoom_name();

        mIcon = deviceBean.getInfo().getIcon();

        if (mDeviceType != null) {
            switch (mDeviceType) {
                case "gateway":
                    mTvDefenseProperty.setVisibility(View.VISIBLE);
                    break;
                case "bluetooth":
                    // The BleDevice comes from a separate extra and may be absent;
                    // httpDeleteDevice checks it for null before disconnecting.
                    mBleDevice = getIntent().getParcelableExtra("bluetooth");
                    ble = Ble.getInstance();
                    tvDeleteDevice.setVisibility(View.VISIBLE);
                    mLLClickListener.setVisibility(View.VISIBLE);
                    mLlDeviceWarning.setVisibility(View.VISIBLE);
                    mLlBellRing.setVisibility(View.VISIBLE);
                    initBluePopupWindow();
                    // refreshUI builds its key from mToken, which is already set above.
                    refreshUI();
                    break;
                case "dog":
                    String city = deviceBean.getMeta().getCity();
                    int volume = deviceBean.getMeta().getVolume();
                    String player = deviceBean.getMeta().getPlayer();
                    // Turns the stored number into a label: e.g. 20 gives "低", 50 gives "中" (36 to
                    // 75) and 80 gives "高".
                    if (volume <= 35) {
                        mTvVolume.setText("低");
                    } else if (volume <= 75) {
                        mTvVolume.setText("中");
                    } else {
                        mTvVolume.setText("高");
                    }
                    mTvCity.setText(city);
                    // Only the exact string "true" turns the player switch on; null, "" or any
                    // other value leaves it off.
                    if (player == null || player.equals("")) {
                        mSbPlayer.setChecked(false);
                    } else {
                        if (player.equals("true")) {
                            mSbPlayer.setChecked(true);
                        } else {
                            mSbPlayer.setChecked(false);
                        }
                    }
                    mllCity.setVisibility(View.VISIBLE);
                    mLlPlayer.setVisibility(View.VISIBLE);
                    mLlVolume.setVisibility(View.VISIBLE);
                    break;
            }
        }
        mTvDeviceName.setText(mDeviceName);
        new MyToolBar(mContext, "设置", null);
        // Created here so initvolumePopup, which runs later in initView, can find its buttons.
        mSettingVolumePopup = new SettingVolumePopup(mContext);
    }

    /**
     * Reads the snapshot that refreshSetting stored under the lower-cased token and fills the bell
     * name, click type and warning labels. A null string changes nothing. A missing key or a value
     * of another type stops the method, since get throws JSONException and the cast throws
     * ClassCastException; labels set before that point keep their new text.
     */
    private void refreshUI() {
        try {
            String settting = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, mToken.toLowerCase());
            if (settting != null) {
                JSONObject jsonObject = new JSONObject(settting);
                int blueType = (Integer) jsonObject.get("blueWarning");
                int bellId = (Integer) jsonObject.get("pickId");
                String bellName = (String) jsonObject.get("bellName");
                int clickType = (Integer) jsonObject.get("clickType");
                if (!TextUtils.isEmpty(bellName))
                mTvBellRing.setText(bellName);
                // clickType 0 shows the ring label; any other value shows the recording label,
                // matching the 0 and 1 that initBluePopupWindow stores.
                if (clickType == 0) {
                    mTvClickType.setText("响铃");
                } else {
                    mTvClickType.setText("录音");
                }
                // Codes match the ones initBluePopupWindow stores: 0 phone only, 1 bluetooth only,
                // 2 both, 3 neither; any other code leaves the label as it was.
                switch (blueType) {
                    case 0:
                        mTvBlueWarning.setText("仅手机报警");
                        break;
                    case 1:
                        mTvBlueWarning.setText("仅蓝牙报警");
                        break;
                    case 2:
                        mTvBlueWarning.setText("手机蓝牙报警");
                        break;
                    case 3:
                        mTvBlueWarning.setText("手机蓝牙不报警");
                }
                Log.e("xxx", "blueWarning:" + blueType);
                Log.e("xxx", "bellId:" + bellId);
                Log.e("xxx", "bellName:" + bellName);
                Log.e("xxx", "clickType:" + clickType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two bluetooth popups. Click-type choices store click_type 1 for recording or 0
     * for ringing. Each warning choice stores its blue_warning code, rebuilds the snapshot and
     * posts "blue_tooth_control2" carrying mToken, with "01" for the choices that include the
     * bluetooth alarm (codes 1 and 2) and "00" for codes 0 and 3.
     */
    private void initBluePopupWindow() {
        mBlueClickPopupWindow = new BlueClickListenerPopupWindow(mContext);
        View contentView = mBlueClickPopupWindow.getContentView();
        contentView.findViewById(R.id.tv_recording).setOnClickListener(v -> {
            mTvClickType.setText("录音");
            // click_type, blue_warning, bell_name and bell_ring are shared keys, not per device;
            // refreshSetting copies their current values into this device's token-keyed snapshot.
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "click_type", 1);
            refreshSetting();
            MyToastUtils.success("修改成功");
            mBlueClickPopupWindow.dismiss();
        });
        contentView.findViewById(R.id.tv_warning).setOnClickListener(v -> {
            mTvClickType.setText("响铃");
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "click_type", 0);
            refreshSetting();
            MyToastUtils.success("修改成功");
            mBlueClickPopupWindow.dismiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mBlueClickPopupWindow.dismiss());
        mBlueClickPopupWindow.setPopupGravity(Gravity.BOTTOM);

        mBlueWarningPopupWindow = new BlueWarningPopupWindow(mContext);
        View contentViaew = mBlueWarningPopupWindow.getContentView();
        contentViaew.findViewById(R.id.tv_blue_warning).setOnClickListener(v -> {
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "blue_warning", 1);
            refreshSetting();
            EventBus.getDefault().post(new MessageEvent("blue_tooth_control2", "01", mToken));
            mTvBlueWarning.setText("仅蓝牙报警");
            MyToastUtils.success("修改成功");
            mBlueWarningPopupWindow.dismiss();
        });
        contentViaew.findViewById(R.id.tv_phone_warning).setOnClickListener(v -> {
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "blue_warning", 0);
            refreshSetting();
            EventBus.getDefault().post(new MessageEvent("blue_tooth_control2", "00", mToken));
            mTvBlueWarning.setText("仅手机报警");
            MyToastUtils.success("修改成功");
            mBlueWarningPopupWindow.dismiss();
        });
        contentViaew.findViewById(R.id.tv_blue_phone_nowarning).setOnClickListener(v -> {
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "blue_warning", 3);
            refreshSetting();
            EventBus.getDefault().post(new MessageEvent("blue_tooth_control2", "00", mToken));
            mTvBlueWarning.setText("手机蓝牙不报警");
            MyToastUtils.success("修改成功");
            mBlueWarningPopupWindow.dismiss();
        });
        contentViaew.findViewById(R.id.tv_blue_phone_warning).setOnClickListener(v -> {
            SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "blue_warning", 2);
            refreshSetting();
            EventBus.getDefault().post(new MessageEvent("blue_tooth_control2", "01", mToken));
            mTvBlueWarning.setText("手机蓝牙报警");
            MyToastUtils.success("修改成功");
            mBlueWarningPopupWindow.dismiss();
        });

        contentViaew.findViewById(R.id.tv_cancel).setOnClickListener(v -> mBlueWarningPopupWindow.dismiss());
        mBlueWarningPopupWindow.setPopupGravity(Gravity.BOTTOM);

    }

    /**
     * Collects the four loose bluetooth preferences into one JSON string stored under this
     * device's lower-cased token, where refreshUI and BluetoothService read it. This must run after any of those preferences change, or the snapshot shows
     * the old value.
     */
    private void refreshSetting() {
        String bellName = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "bell_name");
        int clickType = SuperAppUtils.getInstance().sharedPreferencesGetInt(mContext, "click_type");
        int blueWarning = SuperAppUtils.getInstance().sharedPreferencesGetInt(mContext, "blue_warning");
        int bellRing = SuperAppUtils.getInstance().sharedPreferencesGetInt(mContext, "bell_ring");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bellName", bellName);
            jsonObject.put("pickId", bellRing);
            jsonObject.put("clickType", clickType);
            jsonObject.put("blueWarning", blueWarning);
            SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, mToken.toLowerCase(), jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every bound row. The click-type and warning rows are made visible only for bluetooth
     * devices, the only type for which their popups are built.
     */
    @OnClick({R.id.ll_device_info, R.id.ll_device_room, R.id.ll_device_city,
            R.id.ll_click_listener, R.id.ll_bell_ring, R.id.ll_device_volume,
            R.id.tv_reset_network_gateway, R.id.ll_device_warning, R.id.tv_delete_device,
            R.id.tv_share_gateway, R.id.tv_init_gateway, R.id.tv_defense_property})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_device_info:
                Bundle bundle = new Bundle();
                bundle.putString("uuid", mUuid);
                bundle.putString("device_name", mDeviceName);
                // Starts the rename screen with the current uuid and name; a renamed device comes
                // back through result code 258.
                MyActivityUtils.skipActivityForResult(mContext, UpdateDeviceInfoActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.ll_device_room:
                Bundle bundle1 = new Bundle();
                bundle1.putString("home_id", homeId);
                bundle1.putString("uuid", mUuid);
                bundle1.putString("room_id", mRoomId);
                MyActivityUtils.skipActivityForResult(mContext, DeviceHomeActivity.class, bundle1, REQUEST_CODE);
                break;
            case R.id.ll_device_city:
                showAddressPicker();
                break;
            case R.id.tv_init_gateway:
                Toast.makeText(mContext, "正在开发此功能", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_reset_network_gateway:
                Bundle bundle2 = new Bundle();
                bundle2.putString("device_key", mDeviceKey);
                bundle2.putString("device_type", mDeviceType);
                bundle2.putBoolean("reset", true);
                // Both reset screens get the unchanged bean JSON; dog devices go to
                // JjDogResetActivity and return early, all others to ConnectGuideActivity.
                bundle2.putString("bean", getIntent().getStringExtra("bean"));
                if ("dog".equals(mDeviceType)) {
                    MyActivityUtils.skipActivity(mContext, JjDogResetActivity.class, bundle2);
                    return;
                }
                MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle2);
                break;
            case R.id.ll_click_listener:
                //弹窗选择蓝牙点击监听类型：录音、响铃
                mBlueClickPopupWindow.showPopupWindow();
                break;
            case R.id.ll_bell_ring:
                // onActivityResult has no branch for this screen's result; the bell label is
                // redrawn when a "com.refresh.bellname" event arrives.
                MyActivityUtils.skipActivityForResult(mContext, BlueBellRingActivity.class, REQUEST_CODE);
                break;
            case R.id.ll_device_warning:
                //告警类型
                mBlueWarningPopupWindow.showPopupWindow();
                break;
            case R.id.ll_device_volume:
                // Gravity is set here as well as in initvolumePopup, so each opening shows the
                // popup at the bottom.
                mSettingVolumePopup.setPopupGravity(Gravity.BOTTOM);
                mSettingVolumePopup.showPopupWindow();
                break;
            case R.id.tv_defense_property:
                Bundle bundle3 = new Bundle();
                bundle3.putString("uuid", mUuid);
                MyActivityUtils.skipActivity(mContext, DeviceDefenseActivity.class, bundle3);
                break;
            case R.id.tv_share_gateway:
                Bundle bundle4 = new Bundle();
                bundle4.putString("uuid", mUuid);
                MyActivityUtils.skipActivity(mContext, ShareDeviceActivity.class, bundle4);
                break;
            case R.id.tv_delete_device:
                final RxDialogSureCancel reverseCanSureCancelDialog = MyDailogUtils.createReverseCanSureCancelDialog(mContext, "删除", "是否删除设备？", "是", "否");
                reverseCanSureCancelDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    @SingleClick
                    public void onClick(View v) {

                        // The "com.bluetooh.delete" event is posted right after the request
                        // starts, without waiting for the reply. With an empty uuid neither
                        // happens and the dialog just closes.
                        if (!TextUtils.isEmpty(mUuid)) {
                            httpDeleteDevice(mUuid);
                            EventBus.getDefault().post(new MessageEvent("com.bluetooh.delete", "x", 0));
                        }
                        reverseCanSureCancelDialog.cancel();
                    }
                });
                reverseCanSureCancelDialog.setCancelListener(v -> reverseCanSureCancelDialog.cancel());
                reverseCanSureCancelDialog.show();

        }
    }

    //删除设备
    private void httpDeleteDevice(String uuid) {
        // Only an "OK" result acts: it shows a toast, drops the BLE link for bluetooth devices
        // opened with a BleDevice, then opens MainActivity and finishes this screen. Other
        // results, unparsable bodies and errors leave the screen unchanged.
        ApiUtils.getInstance().okGoDeleteDevice(mContext, myApp.mToken, uuid, mDeviceType, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("result")) {
                        if (jsonObject.getString("result").equals("OK")) {
                            MyToastUtils.success("删除成功");
                            if (mDeviceType.equals("bluetooth") && mBleDevice != null)
                            ble.disconnect(mBleDevice);
                            MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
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

}
