/*
 * Runs as a started Android service that scans for BLE tags, connects to one on request, listens
 * for its button notifications and reacts when the link drops. Commands arrive over EventBus:
 * connect, disconnect, write and record toggle. Connection state, battery hex and recording state
 * go back out on the same bus. On disconnect it uploads the latest location fix, then plays or
 * stops a ringtone according to per-device settings kept in shared preferences under the
 * lowercased address. Two notifications within 500 ms either toggle that ringtone or toggle a
 * microphone recording, whose entries are appended to a JSON list in preferences. A background
 * thread polls battery every five seconds, and mBleDevice, mRecorder and mStartRecording are
 * shared by all these paths.
 */
package com.rendazo.bear.servers;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.helpers.BMapLocationHelper;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.HexUtil;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothService extends Service {
    /**
     * Filled by onLeScan with devices named "T+T" or "iTAG"; its size is read only in the
     * scan-stop log.
     */
    private List<BleDevice> mBlueDevList;
    private static final String TAG = "BluetoothService";
    /**
     * Set by setFileNameAndPath before each recording and written into the saved JSON entry when
     * it stops.
     */
    private String mFileName;
    private String mFilePath;
    /**
     * Start time from startRecording; stopRecording subtracts it to get mElapsedMillis.
     */
    private long mStartingTimeMillis;
    private long mElapsedMillis;
    /**
     * True only between a successful recorder start and the next stopRecording.
     */
    private boolean mStartRecording = false;
    private Context mContext;
    /**
     * Last DeviceBean from a connect request; its uuid keys the location upload, and while it is
     * null no upload happens.
     */
    private DeviceBean mdeviceBean;
    private List<DeviceBean> mBlueDeviceList;
    /**
     * Latest location fix, overwritten on every location callback and read by uploadBlueAddress.
     */
    private LatLng mPtCenter;
    private String mLocationAddress;
    /**
     * Snapshot of connected devices, refreshed by connectBlueDevice and WriteTest; token2device
     * searches it.
     */
    private List<BleDevice> mDevicesList;
    private Ble<BleDevice> ble;
    /**
     * The current device, set in onReady and checkBlueDevState; battery polling, Write and
     * disconnect all act on it.
     */
    private BleDevice mBleDevice;
    /**
     * Volatile so the polling thread sees the false written by onDestroy on another thread.
     */
    private volatile boolean isReading = true;
    private RxDialogSureCancel mDeviceDisConnectDialog;
    private String mBleAddress;
    /**
     * Non-null from startRecording's successful start until stopRecording releases it;
     * stopRecording uses null as "nothing to stop".
     */
    private MediaRecorder mRecorder;
    private MyApp myApp;
    private RingtoneManager mRingtoneManager;
    /**
     * Chosen by initBellRing; stays at its previous value when no ringtone matches the requested
     * id.
     */
    private Ringtone mRingtone;
    private BMapLocationHelper mLocationHelper;
    /**
     * Whether this service started the ringtone; stopBellRing and startBellRing decide from it
     * instead of querying the Ringtone.
     */
    private boolean isPlaying = false;
    /**
     * Ends with a separator so setFileNameAndPath can append the file name directly.
     */
    private static final String blueRecordingPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "Download" + File.separator + "xiaopangxie" + File.separator + "bluerecording" + File.separator;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so clients cannot bind; the service is driven by starting it and
        // by EventBus messages.
        return null;
    }

    /**
     * Handed to ble.connect in checkBlueDevState; every state except a plain disconnect also stops
     * the ringtone, and every state stops any recording.
     */
    private BleConnectCallback<BleDevice> connectCallback = new BleConnectCallback<BleDevice>() {

        //连接过程状态监听
        @Override
        public void onConnectionChanged(BleDevice device) {
            Log.e(TAG, "onConnectionChanged: " + device.getConnectionState());
            // Connected is not announced here; onReady posts "com.bluetooth.connect" once services
            // are usable and notify is set up.
            if (device.isConnected()) {
                Log.e(TAG, "已连接...");
                stopRecording();
                stopBellRing();

            } else if (device.isConnecting()) {
                Log.e(TAG, "连接中...");
                EventBus.getDefault().post(new MessageEvent("com.bluetooth.disconnect", "连接中", 0));
                stopRecording();
                stopBellRing();

            } else if (device.isDisconnected()) {
                // Disconnect order: upload the last fix, announce it, then let starWarning pick
                // the alarm. The ringtone is not stopped here because starWarning may have just
                // started it.
                Log.e(TAG, "断开连接...");
                //执行上传动作
                uploadBlueAddress();
                EventBus.getDefault().post(new MessageEvent("com.bluetooth.disconnect", "断开连接", 0));

                starWarning(device);
                stopRecording();
            }
        }

        @Override
        public void onConnectTimeOut(BleDevice device) {
            super.onConnectTimeOut(device);
            Log.e(TAG, "连接超时: " + device.getBleAddress());
            EventBus.getDefault().post(new MessageEvent("com.bluetooth.disconnect", "连接超时", 0));

            stopRecording();
            stopBellRing();

        }

        @Override
        public void onConnectCancel(BleDevice device) {
            super.onConnectCancel(device);
            Log.e(TAG, "取消连接: " + device.getBleName());
            EventBus.getDefault().post(new MessageEvent("com.bluetooth.disconnect", "取消连接", 0));

            stopRecording();
            stopBellRing();

        }

        @Override
        public void onServicesDiscovered(BleDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            Log.e(TAG, "onServicesDiscovered: " + device);
        }

        //连接成功
        @Override
        public void onReady(BleDevice device) {
            super.onReady(device);
            Log.e(TAG, "onReady: 连接成功,设置通知: " + device.getBleAddress());
            // Stored before setNotify so the battery thread and Write target this device from now
            // on.
            mBleDevice = device;
            setNotify(device);
            readBattery(device);

            EventBus.getDefault().post(new MessageEvent("com.bluetooth.connect", "已连接", 0));

            stopRecording();
            stopBellRing();
        }

        @Override
        public void onConnectException(BleDevice device, int errorCode) {
            super.onConnectException(device, errorCode);
            Log.e(TAG, "连接异常，异常状态码: " + errorCode);
            EventBus.getDefault().post(new MessageEvent("com.bluetooth.disconnect", "连接异常", 0));

            stopRecording();
            stopBellRing();
        }
    };


    //扫描结果回调
    BleScanCallback<BleDevice> scanCallback = new BleScanCallback<BleDevice>() {

        @Override
        public void onLeScan(final BleDevice device, int rssi, byte[] scanRecord) {
            Log.e(TAG, "run 发现蓝牙:" + device.getBleName() + "address:" + device.getBleAddress());
            // Tags are kept by advertised name only; other devices are logged and dropped.
            if ("T+T".equals(device.getBleName()) || "iTAG".equals(device.getBleName())) {
                mBlueDevList.add(device);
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
            Log.e(TAG, "onStop: 停止扫描,共" + mBlueDevList.size() + "个防丢器");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "onScanFailed: " + errorCode);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Registration makes MesssageEventBus receive commands; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mBlueDevList = new ArrayList<>();
        mBlueDeviceList = new ArrayList<>();
        mDevicesList = new ArrayList<>();
        // Built on the service context; initBellRing walks its cursor to map a saved id to a
        // ringtone position.
        mRingtoneManager = new RingtoneManager(mContext);
        //定位
        initLocation();
        myApp = (MyApp) mContext.getApplicationContext();

        ble = Ble.getInstance();
        // Scan results are only collected; connecting happens only through checkBlueDevState,
        // which runs on a "com.bluetooth.askconnect" message.
        ble.startScan(scanCallback);
        reading();

    }

    /**
     * Starts one polling thread per call; onCreate calls it once, and the thread ends when
     * onDestroy sets isReading to false.
     */
    private void reading() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                UUID mServerBatteryUUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
                UUID mServerBatteryDataUUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
                // Polls every 5 seconds, sleeping before each attempt. It reads only while the
                // current device reports STATE_CONNECTED. Any exception, including an interrupt
                // during sleep, is swallowed and the loop goes on until onDestroy clears isReading.
                while (isReading) {
                    try {
                        Thread.sleep(5000);
                        if (mBleDevice != null
                                && mBleDevice.getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
                            // Asynchronous read; on success the characteristic bytes are turned
                            // into a hex string by HexUtil and posted as "com.refresh.battery".
                            // Failures are only logged.
                            ble.readByUuid(mBleDevice, mServerBatteryUUID, mServerBatteryDataUUID, new BleReadCallback<BleDevice>() {
                                @Override
                                public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                                    super.onReadSuccess(device, characteristic);
                                    String data_power = HexUtil.bytesToHexString(characteristic.getValue());

                                    Log.e(TAG, "onReadSuccess" + data_power);

                                    EventBus.getDefault().post(new MessageEvent("com.refresh.battery", data_power, 0));
                                }

                                @Override
                                public void onReadFailed(BleDevice device, int failedCode) {
                                    super.onReadFailed(device, failedCode);
                                    Log.e(TAG, "onReadFailed");

                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }

    /**
     * A null device, meaning none connected yet, does nothing. Scanning is stopped first, and
     * nothing in this class starts it again after onCreate.
     */
    private void disconnect(BleDevice device) {
        if (device != null) {

            //停止扫描
            if (ble.isScanning()) {
                ble.stopScan();
            }
            //关闭连接
            ble.disconnect(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent messageEvent) {
        // Runs on the main thread. Names must match exactly, and any other name is only logged.
        switch (messageEvent.name) {
            case "com.stop.recording":
                stopRecording();
                break;

            case "com.bluetooth.askconnect":
                connectBlueDevice(messageEvent.deviceBean);
                break;
            case "blue_tooth_control":
                Write(messageEvent.param);
                break;
            case "blue_tooth_control2":
                WriteTest(messageEvent.param, messageEvent.token);
                break;
            // Both names drop the current device's connection.
            case "com.bluetooh.disconnect":
            case "com.bluetooh.delete":
                disconnect(mBleDevice);

                break;
            case "com.performclick.recording":

                // Toggle: the flag decides whether this message starts or stops a take.
                if (mStartRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
        }
        Log.e("Main_MesssageEventBusx3", messageEvent.name);
    }


    /**
     * A fresh recorder is built for each take. Source and format are set before the encoder, and
     * prepare comes after all settings, as MediaRecorder requires.
     */
    private void startRecording() {
        setFileNameAndPath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        // 600000 ms caps a take at ten minutes; mono AAC at 44100 Hz and 192000 bit/s.
        mRecorder.setMaxDuration(600000);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);

        try {
            mRecorder.prepare();
            mRecorder.start();
            MyToastUtils.success("开始录音");
            // Set only after start succeeds. If prepare or start fails the flag stays false and the
            // recorder is released.
            mStartRecording = true;
            EventBus.getDefault().post(new MessageEvent("com.record.state", "recording", 0));
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            MyToastUtils.success("录音xxx" + e.getMessage());
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Does nothing when no recorder is held, so the connection callbacks can call it freely.
     */
    private void stopRecording() {
        if (mRecorder != null) {
            if (mStartRecording) {
                mRecorder.stop();
            }
            // Duration is wall-clock time since start. A take started at 1000 and stopped at 61000
            // stores duration 60000.
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
            mRecorder.release();
            MyToastUtils.success("结束录音");
            try {
                // Appends {name, path, duration} to the JSON array kept under "audio_list",
                // creating the array when the key is absent. Any save error is swallowed, but the
                // recorder is still cleared and "stop" posted.
                String audio_list = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "audio_list");
                if (audio_list == null) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", mFileName);
                    jsonObject.put("path", mFilePath);
                    jsonObject.put("duration", mElapsedMillis);
                    jsonArray.put(jsonObject);
                    Log.e("第一次保存的json", jsonArray.toString());
                    SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, "audio_list", jsonArray.toString());
                } else {
                    Log.e("缓存的json", audio_list);
                    JSONArray jsonArray = new JSONArray(audio_list);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", mFileName);
                    jsonObject.put("path", mFilePath);
                    jsonObject.put("duration", mElapsedMillis);
                    jsonArray.put(jsonObject);
                    Log.e("n次保存的json", jsonArray.toString());
                    SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, "audio_list", jsonArray.toString());
                }
            } catch (Exception e) {

            }
            mRecorder = null;
            mStartRecording = false;
            EventBus.getDefault().post(new MessageEvent("com.record.state", "stop", 0));
        }

    }

    //连接蓝牙
    private void connectBlueDevice(DeviceBean deviceBean) {
        // The bean's token is used as the device address; the connected list is refreshed so an
        // already-linked tag is reused instead of reconnected.
        mdeviceBean = deviceBean;
        mDevicesList = ble.getConnectedDevices();
        checkBlueDevState(deviceBean.getToken(), mDevicesList);

    }

    //检查蓝牙列表里面确认防丢器状态
    private void checkBlueDevState(String blueDevAddress, List<BleDevice> mDevicesTempList) {

        // The token is uppercased before comparison, so a lowercase stored token still matches the
        // library's uppercase address. On a match the device becomes current and notify is enabled
        // again with fresh press history; with no match or an empty list a new connection is
        // requested.
        boolean isConnected = false;
        if (mDevicesTempList.size() != 0) {
            for (int i = 0; i < mDevicesTempList.size(); i++) {
                if (blueDevAddress.toUpperCase().equals(mDevicesTempList.get(i).getBleAddress())) {
                    isConnected = true;
                    Log.e(TAG, "do nothing: ");
                    mBleDevice = mDevicesTempList.get(i);
                    setNotify(mBleDevice);
                }
            }
            if (!isConnected) {
                ble.connect(blueDevAddress.toUpperCase(), connectCallback);
            }
        } else {
            ble.connect(blueDevAddress.toUpperCase(), connectCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mRecorder = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a take that is still running so its entry is saved before the service goes away.
        if (mRecorder != null) {
            stopRecording();
            mStartRecording = false;
            EventBus.getDefault().post(new MessageEvent("com.record.state", "stop", 0));
        }

        // Lets go of the event bus, the battery polling and the location updates.
        EventBus.getDefault().unregister(this);
        isReading = false;
        // mLocationHelper was created in onCreate, so it is non-null here.
        mLocationHelper.locStop();
    }

    //开始根据策略报警
    private void starWarning(BleDevice blueDevice) {
        // Settings come from the JSON saved under the lowercased address. Without it both values
        // stay 0, which plays the first ringtone.
        int blueWarning = 0;
        int bellId = 0;
        try {
            String dev = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, blueDevice.getBleAddress().toLowerCase());
            // no saved settings: fall through with the defaults
            if (dev != null) {
                JSONObject jsonObject = new JSONObject(dev);
                // If "blueWarning" is read but "pickId" is missing, the JSONException is caught
                // and bellId keeps 0, selecting the first ringtone.
                blueWarning = (int) jsonObject.get("blueWarning");
                bellId = (int) jsonObject.get("pickId");
                Log.e(blueDevice.getBleAddress(), "blueWarning:" + blueWarning);
                Log.e(blueDevice.getBleAddress(), "bellId:" + bellId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Values 0 and 2 play, 1 and 3 stop, and any other value leaves the ringtone untouched.
        switch (blueWarning) {
            case 0:
                initBellRing(bellId);
                if (mRingtone != null)
                    mRingtone.play();
                isPlaying = true;
                break;
            case 1:
                initBellRing(bellId);
                if (mRingtone != null)
                    mRingtone.stop();
                isPlaying = false;
                break;
            case 2:
                initBellRing(bellId);
                if (mRingtone != null)
                    mRingtone.play();
                isPlaying = true;
                break;
            case 3:
                initBellRing(bellId);
                if (mRingtone != null)
                    mRingtone.stop();
                isPlaying = false;
                break;
        }
    }

    //初始化蓝牙提示音乐
    private void initBellRing(int ringtoneId) {
        // Matches the saved id against the "_id" column while counting rows, then asks for the
        // ringtone at that position. With rows _id 5, 9, 12 and ringtoneId 9, the match is at
        // position 1, so getRingtone(1) is used. Id 0 picks position 0 at once.
        Cursor cursor = mRingtoneManager.getCursor();
        int position = 0;
        while (cursor != null && cursor.moveToNext()) {
            if (ringtoneId == 0) {
                mRingtone = mRingtoneManager.getRingtone(0);
                break;
            }
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // No break on a match, so if an id appeared twice the later row would win. When
            // nothing matches, mRingtone keeps its previous value.
            if (id == ringtoneId) {
                mRingtone = mRingtoneManager.getRingtone(position);
            }
            position++;
        }

    }

    /**
     * Stops only a ringtone this service marked as playing.
     */
    private void stopBellRing() {
        if (mRingtone != null) {
            if (isPlaying) {
                mRingtone.stop();
                isPlaying = false;
            }
        }
    }

    //开启蓝牙提示音乐
    private void startBellRing() {
        // Toggles, so a second double click stops the ring started by the first. With no ringtone
        // found for the pick, there is nothing to play or stop.
        if (mRingtone == null)
            return;
        if (isPlaying) {
            mRingtone.stop();
            isPlaying = false;
        } else {
            mRingtone.play();
            isPlaying = true;
        }
    }

    /**
     * Reads "clickType" and "pickId" from the device's saved JSON. Type 0 toggles the chosen
     * ringtone; any other type toggles a recording.
     */
    private void setDoubleClickAction(BleDevice bleDevice) {
        int mBlueClickType = 0;
        int bellId = 0;
        try {
            JSONObject jsonObject;
            String dev = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, bleDevice.getBleAddress().toLowerCase());
            // no saved settings: fall through with the defaults
            if (dev != null) {
                jsonObject = new JSONObject(dev);
                mBlueClickType = (int) jsonObject.get("clickType");
                bellId = (int) jsonObject.get("pickId");
                Log.e(bleDevice.getBleAddress(), "mBlueClickType:" + mBlueClickType);
                Log.e(bleDevice.getBleAddress(), "bellId:" + bellId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mBlueClickType == 0) {
            initBellRing(bellId);
            startBellRing();
        } else {
            if (mStartRecording) {
                stopRecording();
                mStartRecording = false;
                EventBus.getDefault().post(new MessageEvent("com.record.state", "stop", 0));
            } else {
                // The flag is set and "recording" posted only when the recorder has started; a
                // failed start leaves mRecorder null.
                startRecording();
                mStartRecording = mRecorder != null;
                if (mStartRecording)
                    EventBus.getDefault().post(new MessageEvent("com.record.state", "recording", 0));
            }
        }

    }

    private void setNotify(BleDevice bleDevice) {
        // Each call creates its own two-slot press history, so re-enabling notify starts from
        // empty timestamps.
        final UUID mUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
        final UUID mUUIDNotify = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
        final long[] mHints = new long[2];
        ble.enableNotifyByUuid(bleDevice, true, mUUID, mUUIDNotify, new BleNotifyCallback<BleDevice>() {
            @Override
            public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                EventBus.getDefault().post(new MessageEvent("com.bluetooth.capature", "x", 0));

                // Shifts the older timestamp into slot 0 and puts the newest in slot 1. With
                // presses at 10000 and 10300 ms the gap is 300, at most 500, so the action fires.
                // A third press at 10600 compares with 10300 and fires again.
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1); //数组拷贝
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - mHints[0] <= 500) {
                    setDoubleClickAction(device);
                }
            }

            @Override
            public void onNotifySuccess(BleDevice device) {
                super.onNotifySuccess(device);
                Log.e(TAG, "onNotifySuccess: " + device.getBleName());

            }
        });
        // Posted right after the asynchronous enable request, before onNotifySuccess confirms it.
        EventBus.getDefault().post(new MessageEvent("com.bluetooth.connect", "已连接", 0));

    }

    //设备token转device
    private BleDevice token2device(String token) {
        // Uppercases the token and does a linear search of the last snapshot; returns null when it
        // is absent.
        for (int i = 0; i < mDevicesList.size(); i++) {
            if (token.toUpperCase().equals(mDevicesList.get(i).getBleAddress())) {
                return mDevicesList.get(i);
            }
        }
        return null;
    }

    /**
     * Writes to the current device. The hex string is turned into bytes by HexUtil, and the result
     * is only logged.
     */
    private void Write(String content) {
        Log.e(TAG, "onWrite" + content);
        final UUID mUUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
        final UUID mUUIDNotify = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
        Log.e(TAG, "state," + mBleDevice.getConnectionState());
        ble.writeByUuid(mBleDevice, HexUtil.hexStringToBytes(content), mUUID, mUUIDNotify, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                Log.e(TAG, "onWriteSuccess");
            }

            @Override
            public void onWriteFailed(BleDevice device, int failedCode) {
                super.onWriteFailed(device, failedCode);
                Log.e(TAG, "onWriteFailed");

            }
        });

    }

    /**
     * Addresses a device by token instead of the current one. Only connected devices are found.
     * An unknown token writes nothing.
     */
    private void WriteTest(String content, String token) {
        // Refreshed first so a device connected since the last snapshot can be found.
        mDevicesList = ble.getConnectedDevices();
        BleDevice bleDevice = token2device(token);
        if (bleDevice != null) {
            final UUID mUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
            final UUID mUUIDNotify = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
            ble.writeByUuid(bleDevice, HexUtil.hexStringToBytes(content), mUUID, mUUIDNotify, new BleWriteCallback<BleDevice>() {
                @Override
                public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    Log.e(TAG, "onWriteSuccess");
                }

                @Override
                public void onWriteFailed(BleDevice device, int failedCode) {
                    super.onWriteFailed(device, failedCode);
                    Log.e(TAG, "onWriteFailed");

                }
            });
        }
    }

    //后台定位
    private void initLocation() {
        // High-accuracy mode with GPS, gcj02 coordinates, a fix every 5000 ms, and address plus
        // location description. The description is what uploadBlueAddress sends as "address".
        LocationClientOption locationOptionData = new LocationClientOption();
        locationOptionData.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOptionData.setOpenGps(true);
        locationOptionData.setCoorType("gcj02");
        locationOptionData.setScanSpan(5000);
        locationOptionData.setIsNeedAddress(true);
        locationOptionData.setIsNeedLocationDescribe(true);
        mLocationHelper = BMapLocationHelper.create(mContext, locationOptionData, new BMapLocationHelper.LocationCallBack() {
            @Override
            public void onReceiveLocation(int errorCode, BDLocation location, String errorMsg) {
                // Each callback replaces the stored fix, so the upload always sends the newest
                // one.
                mPtCenter = new LatLng(location.getLatitude(), location.getLongitude());
                mLocationAddress = location.getLocationDescribe();
            }
        });
        mLocationHelper.locStart();
    }

    //设置录音文件名称以及路径
    private void setFileNameAndPath() {
        File f = new File(blueRecordingPath);
        if (!f.exists()) {
            // Creates the folder tree on the first recording.
            f.mkdirs();
        }
        // Named by the current epoch milliseconds. A clock reading 123456 gives 123456.mp4, so
        // takes started in different milliseconds never share a name.
        mFileName = Calendar.getInstance().getTimeInMillis() + ".mp4";
        mFilePath = blueRecordingPath + mFileName;
    }

    private void uploadBlueAddress() {

        // Runs only after a connect request has set mdeviceBean and a first location fix has come.
        // It sends the latest fix held in mPtCenter and mLocationAddress.
        if (mdeviceBean != null && mPtCenter != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("address", mLocationAddress);
                jsonObject.put("latitude", mPtCenter.latitude);
                jsonObject.put("longitude", mPtCenter.longitude);
                String requestBodyJson = jsonObject.toString();
                // Posts the fix for this device's uuid with the app's token. Success and error are
                // only logged, and nothing is retried.
                ApiUtils.getInstance().okgoPostAddBlueAddress(mContext, myApp.mToken, mdeviceBean.getUuid(), requestBodyJson, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "uploadBlueAddress: ");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e(TAG, "uploadonError: ");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void readBattery(BleDevice bleDevice) {
    }

}
