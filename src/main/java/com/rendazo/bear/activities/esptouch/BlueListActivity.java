/*
 * Scans for BLE devices named exactly "iTAG" or "T+T", lists them, and connects to the one whose
 * row child is tapped. On a ready connection it posts the device's address to the server. A
 * response with a "device" key opens BlueConfigSuccessActivity. Control runs from onResume's
 * autoRefresh, to onRefresh clearing the list and starting a scan, to scanCallback adding rows, to
 * the tap calling connect with connectCallback. The tap stores the row's status view in mTvState
 * and shows the loading dialog, and the connection callbacks later update or dismiss them. onReady
 * picks the plain or the note request depending on whether a note token came in the intent.
 */
package com.rendazo.bear.activities.esptouch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.BlueQuickAdapter;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueListActivity extends BaseActivity {
    private static final String TAG = BlueListActivity.class.getSimpleName();

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    private BlueQuickAdapter mRvBlueAdapter;

    @BindView(R.id.rv_blue_list)
    RecyclerView mRvBlueList;
    @BindView(R.id.srl_blue)
    SmartRefreshLayout mSmartRefreshLayout;

    private MyApp mMyApp;

    /**
     * Stays null when the phone lacks BLE, and each use checks for null before scanning or
     * connecting.
     */
    private Ble<BleDevice> ble;

    /**
     * Backing list given to the adapter in initRecyclerView. Rows are added through the adapter.
     */
    private List<BleDevice> mBlueList;
    /**
     * Names compared with a tapped device's trimmed name. The scan filter repeats the same two
     * names as literals.
     */
    private List<String> mConnectList;

    /**
     * Intent extras, null when absent. A non-empty note token makes onReady call
     * httpCreateNoteDevice instead of httpCreateDevice.
     */
    private String mNoteToken;
    private String mNoteKey;
    private String mDeviceKey;

    private RxDialogLoading mRxDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen fires onRefresh, which clears the list and starts a new scan.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Empties the rows while the screen is hidden, so the next refresh rebuilds the list from
        // a fresh scan.
        mRvBlueAdapter.setNewData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Declining the Bluetooth prompt closes the screen, and any other result goes to the base
        // class.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: initData creates mMyApp and mBlueList, which the later steps use, and
     * initBlueService must set ble before a refresh can scan.
     */
    private void initView() {
        initData();
        initBlueService();
        initRecyclerView();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mMyApp));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first lets onLeScan's duplicate check start from an empty list, so
                // devices seen before can be listed again.
                mRvBlueAdapter.setNewData(null);
                // Without BLE there is no ble and nothing to scan.
                if (ble != null) {
                    ble.startScan(scanCallback);
                }
                // Closes the refresh indicator after a 5000 ms delay, regardless of how the scan
                // is going.
                refreshLayout.finishRefresh(5000);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initBlueService() {
        // Without BLE the method returns before ble is assigned, so refreshes and taps do nothing
        // beyond their UI changes.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mContext, "当前手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // If there is no adapter or it is off, the user is asked to enable Bluetooth. ble is still
        // assigned without waiting, and a cancel finishes the activity in onActivityResult.
        if ((bluetoothAdapter == null) || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        ble = Ble.getInstance();
    }


    private void initData() {

        mMyApp = (MyApp) getApplication();
        new MyToolBar(mContext, "选择配对设备", null);
        mDeviceKey = getIntent().getStringExtra("device_key");
        mNoteToken = getIntent().getStringExtra("note_token");
        mNoteKey = getIntent().getStringExtra("note_key");

        mBlueList = new ArrayList<>();
        mRxDialogLoading = new RxDialogLoading(mContext);
        mRxDialogLoading.setLoadingText("正在连接到蓝牙");

        mConnectList = new ArrayList<>();
        // Names a tapped device is compared against.
        mConnectList.add("iTAG");
        mConnectList.add("T+T");
    }


    private void initRecyclerView() {
        mRvBlueAdapter = new BlueQuickAdapter(mBlueList);
        mRvBlueList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvBlueList.setAdapter(mRvBlueAdapter);
        mRvBlueList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data, which onLeScan fills.
                BleDevice bleDevice = (BleDevice) adapter.getData().get(position);
                for (String connectDevice : mConnectList) {
                    Log.e(TAG, "onSimpleItemChildClick connectDevice: " + connectDevice + " bleDeviceName: " + bleDevice.getBleName());
                    if (connectDevice.equals(bleDevice.getBleName().trim())) {
                        break;
                    }
                }
                // Keeps the tapped row's status view for the connection callbacks, and a later tap
                // replaces it.
                mTvState = view.findViewById(R.id.tv_blue_state);
                mTvState.setText("正在配对中.");
                if (ble != null) {
                    ble.connect(bleDevice, connectCallback);
                    // Shows the dialog only when it is not already up, so repeated taps do not
                    // stack it. Disconnect, exception and ready each dismiss it.
                    if (!mRxDialogLoading.isShowing()) {
                        mRxDialogLoading.show();
                    }
                }
            }
        });
    }

    /**
     * Null until the first tap, and every callback that uses it checks for that.
     */
    private TextView mTvState;

    BleScanCallback<BleDevice> scanCallback = new BleScanCallback<BleDevice>() {
        @Override
        public void onLeScan(BleDevice device, int rssi, byte[] scanRecord) {
            //蓝牙扫描回调
            if (mRvBlueAdapter.getData().contains(device)) {
                return;
            }
            if (!TextUtils.isEmpty(device.getBleName())) {
                String deviceName = device.getBleName();
                // Exact, untrimmed match, so unnamed devices and all other names are never listed.
                // For example, a device named "iTAG " is not shown.
                if ("iTAG".equals(deviceName) || "T+T".equals(deviceName)) {
                    mRvBlueAdapter.addData(device);
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.e(TAG, "onStart: 开始扫描");
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "onScanFailed: " + errorCode);
        }
    };

    private BleConnectCallback<BleDevice> connectCallback = new BleConnectCallback<BleDevice>() {
        @Override
        public void onConnectionChanged(BleDevice device) {
            // 连接状态改变回调
            Log.e(TAG, "onConnectionChanged: " + device.getConnectionState());
            // Only the disconnected branch touches the UI. It resets the row label and closes the
            // dialog.
            if (device.isConnected()) {
                Log.e(TAG, "已连接");
            } else if (device.isConnecting()) {
                Log.e(TAG, "连接中...");
            } else if (device.isDisconnected()) {
                Log.e(TAG, "断开连接");
                if (mTvState != null) {
                    mTvState.setText("断开连接");
                }
                if (mRxDialogLoading != null && mRxDialogLoading.isShowing()) {
                    mRxDialogLoading.dismiss();
                }
            }
        }

        @Override
        public void onConnectTimeOut(BleDevice device) {
            super.onConnectTimeOut(device);
            // A timeout is only logged here, and the label and dialog stay as they are.
            Log.e(TAG, "连接超时: " + device.getBleAddress());
        }

        @Override
        public void onConnectCancel(BleDevice device) {
            super.onConnectCancel(device);
            Log.e(TAG, "onConnectCancel: " + device.getBleName());
        }

        @Override
        public void onServicesDiscovered(BleDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            Log.e(TAG, "onServicesDiscovered: "+device );
        }

        @Override
        public void onReady(BleDevice bleDevice) {
            super.onReady(bleDevice);
            // The label reads connected only if the dialog was still showing, so a ready arriving
            // after a dismissal leaves the label unchanged.
            if (mRxDialogLoading != null && mRxDialogLoading.isShowing()) {
                mRxDialogLoading.dismiss();
                if (mTvState != null) {
                    mTvState.setText("已连接");
                }
            }
            // A missing note_token extra gives null, isEmpty is true, and the plain request is
            // sent without note fields.
            if (TextUtils.isEmpty(mNoteToken)) {
                httpCreateDevice(bleDevice.getBleAddress());
            } else {
                httpCreateNoteDevice(bleDevice.getBleAddress());
            }
            Log.e(TAG, "onReceive: 已连接");
        }

        @Override
        public void onConnectException(BleDevice device, int errorCode) {
            super.onConnectException(device, errorCode);
            // On a connection error the row shows the exception text and the dialog closes.
            Log.e(TAG, "连接异常，异常状态码: " + errorCode);
            if (mTvState != null) {
                mTvState.setText("连接异常");
            }
            if (mRxDialogLoading != null && mRxDialogLoading.isShowing()) {
                mRxDialogLoading.dismiss();
            }
        }
    };


    private void httpCreateNoteDevice(String bleAddress) {
        // Sends the user token held in MyApp, the device address, the device key, the type
        // "bluetooth", and the note token and key from the intent.
        ApiUtils.getInstance().okgoPostAddDevice(mContext, mMyApp.mToken, bleAddress, mDeviceKey,
                "bluetooth", mNoteToken, mNoteKey,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A "device" key leads to the success screen and an "err" key shows
                            // the server's message. A body with neither does nothing.
                            if (jsonObject.has("device")) {
                                Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
                                MyActivityUtils.skipActivityAndFinish(mContext, BlueConfigSuccessActivity.class);
                            } else if (jsonObject.has("err")) {
                                Toast.makeText(mContext, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON replaces the list's adapter with a new one
                            // over mBlueList.
                            mRvBlueAdapter = new BlueQuickAdapter(mBlueList);
                            mRvBlueList.setAdapter(mRvBlueAdapter);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only shows a toast, and the BLE connection is left as
                        // it is.
                        Toast.makeText(mContext, "设备创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void httpCreateDevice(String bleAddress) {
        ApiUtils.getInstance().okgoPostAddDevice(mContext, mMyApp.mToken, bleAddress, mDeviceKey, "bluetooth",
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only a response with a "device" key leaves for the success screen; "err"
                            // is shown to the user.
                            if (jsonObject.has("device")) {
                                Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
                                MyActivityUtils.skipActivityAndFinish(mContext, BlueConfigSuccessActivity.class);
                            } else if (jsonObject.has("err")) {
                                Toast.makeText(mContext, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, with no message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure toast on a failed request, as in the note variant.
                        Toast.makeText(mContext, "设备创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
