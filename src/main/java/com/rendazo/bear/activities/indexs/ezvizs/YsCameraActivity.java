/*
 * Shows a live stream from one camera through the EZ Open SDK, with a strip of control buttons and
 * three tabbed fragments below it. Start-up runs as a chain: onCreate binds the views, initData
 * reads the device from the intent, httpGetAccessToken fetches an SDK token, initezPlayer loads
 * the device list on a worker thread, and mHandler calls startPlay back on the main thread to
 * create mEZPlayer. mEZPlayer stays null until that chain finishes, so each button that needs the
 * player returns early before then. The surface callbacks and startPlay share mRealPlaySh, and
 * onDestroy stops talk, recording and play before releasing the player.
 */
package com.rendazo.bear.activities.indexs.ezvizs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.fragments.ezcameras.YsControlFragment;
import com.rendazo.bear.fragments.ezcameras.YsMessageFragment;
import com.rendazo.bear.fragments.ezcameras.YsPhotoFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.popupwindows.YsPopupClarity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YsCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Posted by the device-list thread; the handler tells it apart from the SDK's own play
     * messages by the what value.
     */
    private static final int MSG_ON_DEVICE_RESPONSE = 1;
    @BindView(R.id.sv_ezplay)
    SurfaceView mRealPlaySv;
    @BindView(R.id.rl_fragment)
    RelativeLayout mRlFragment;
    @BindView(R.id.rg_bottom)
    RadioGroup mRgBottom;
    @BindView(R.id.iv_microphone)
    ImageView mIvMicrophone;
    @BindView(R.id.tv_microphone)
    TextView mTvMicroPhone;
    @BindView(R.id.ll_rec)
    LinearLayout mLlRec;
    @BindView(R.id.ch_rec)
    Chronometer mChRec;
    @BindView(R.id.iv_sound)
    ImageView mIvVoice;
    @BindView(R.id.rl_surface)
    RelativeLayout mRlSurface;
    @BindView(R.id.iv_clarity)
    ImageView mIvClarity;

    private Gson mGson = new Gson();
    private String serialNo;
    private String verifyCode;
    /**
     * Holds the current surface holder, or null after surfaceDestroyed; startPlay hands whatever
     * it holds to the new player.
     */
    private SurfaceHolder mRealPlaySh;
    /**
     * Created only by startPlay; every player action in onViewClicked checks it for null first.
     */
    private EZPlayer mEZPlayer = null;
    private List<EZDeviceInfo> mDeviceInfoList;
    private List<Fragment> mFragmentList;
    private MyApp myApp;
    /**
     * True while a voice talk runs; read by onDestroy to stop it.
     */
    private boolean callTalk = false;
    private boolean recordFlag = false;
    /**
     * True means sound is muted (closeSound was called); it starts false because startPlay opens
     * sound.
     */
    private boolean voiceFlag = false;
    /**
     * One folder for both snapshots and .mp4 recordings; it ends with a separator, so a file name
     * can be appended directly.
     */
    private static final String ysCameraPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + "xiaopangxie" + File.separator + "ysphoto" + File.separator;
    private boolean IsFullScreen = false;
    private YsPopupClarity mYsPopupClarity;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameras_yingshi);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is absent if the token, the device lookup or createPlayer failed, so there is
        // nothing to stop.
        if (mEZPlayer == null) {
            return;
        }
        // Talk and recording end with the screen, and the player goes back to the SDK.
        if (callTalk) {
            mEZPlayer.stopVoiceTalk();
        }
        if (recordFlag) {
            mEZPlayer.stopLocalRecord();
        }
        mEZPlayer.stopRealPlay();
        EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
    }

    private void initView() {
        // initData must run first: it sets myApp, which the token request reads, and creates
        // mYsPopupClarity, which initPopupWindow reads.
        initData();
        initListener();
        httpGetAccessToken();
        initPopupWindow();
    }

    private void initPopupWindow() {
        // Each of the three items sends its level, closes the popup and swaps the icon; the level
        // request runs on its own thread, so the icon changes before the SDK answers.
        contentView = mYsPopupClarity.getContentView();
        contentView.findViewById(R.id.tv_ed).setOnClickListener(v -> {
            setCameraVideoLevel(0);
            mYsPopupClarity.dismiss();
            mIvClarity.setImageResource(R.drawable.icon_ys_lc);
        });
        contentView.findViewById(R.id.tv_hd).setOnClickListener(v -> {
            setCameraVideoLevel(1);
            mYsPopupClarity.dismiss();
            mIvClarity.setImageResource(R.drawable.icon_ys_jh);
        });
        contentView.findViewById(R.id.tv_hdp).setOnClickListener(v -> {
            setCameraVideoLevel(2);
            mYsPopupClarity.dismiss();
            mIvClarity.setImageResource(R.drawable.icon_hd);
        });
        mYsPopupClarity.setPopupGravity(Gravity.TOP);
    }

    private void initListener() {
        mRgBottom.setOnCheckedChangeListener((group, checkedId) -> {
            // The tab's position among the group's children picks the fragment, in list order: 0
            // message, 1 control, 2 photo.
            int index = group.indexOfChild(group.findViewById(checkedId));
            Fragment fragment = mFragmentList.get(index);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every added fragment is hidden and the chosen one is added only on its first
            // selection, so each fragment is added once and keeps its state between switches.
            for (int i = 0; i < mFragmentList.size(); i++) {
                Fragment fragment1 = mFragmentList.get(i);
                if (fragment1.isAdded()) {
                    transaction.hide(fragment1);
                }
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_fragment, fragment);
            }
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     * The handler is created on the main thread, so startPlay runs there. The player is also given
     * this handler; a failed play shows its error code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_DEVICE_RESPONSE:
                    // A list that comes after the screen is gone starts no player.
                    if (!isDestroyed()) {
                        startPlay();
                    }
                    break;
                case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                    Toast.makeText(mContext, "播放失败，错误码：" + msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initezPlayer() {
        mRealPlaySh = mRealPlaySv.getHolder();
        // The callback is registered before the player exists, so surfaceCreated can store the
        // holder for startPlay to use later.
        mRealPlaySh.addCallback(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Asks for page 0 with 20 entries; startPlay searches only this list for the
                    // serial.
                    mDeviceInfoList = EZOpenSDK.getInstance().getDeviceList(0, 20);
                    // If getDeviceList throws, no message is sent, so startPlay never runs and the
                    // player stays null.
                    mHandler.sendEmptyMessage(MSG_ON_DEVICE_RESPONSE);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void httpGetAccessToken() {
        ApiUtils.getInstance().okGoGetYsAccessToken(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Without an access_token field, or on a parse error or onError, nothing
                    // further runs and no player is created.
                    if (object.has("access_token")) {
                        EZOpenSDK.getInstance().setAccessToken(object.getString("access_token"));
                        // The device list needs the token, so it is read only once the token is set.
                        initezPlayer();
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

    private void initData() {
        new MyToolBar(mContext, "智能摄像头T1", null);
        myApp = (MyApp) getApplication();
        DeviceBean bean = mGson.fromJson(getIntent().getStringExtra("bean"), DeviceBean.class);
        // The token is upper-cased because startPlay matches it to getDeviceSerial with an exact
        // equals.
        serialNo = bean.getToken().toUpperCase();
        verifyCode = bean.getMeta().getValidate_code();
        //构建fragment
        mFragmentList = new ArrayList<>();
        // The message and control fragments share this bundle; the photo fragment gets no
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("device_serial", serialNo);
        Fragment messageFragment = new YsMessageFragment();
        messageFragment.setArguments(bundle);
        Fragment controlFragment = new YsControlFragment();
        controlFragment.setArguments(bundle);

        mFragmentList.add(messageFragment);
        mFragmentList.add(controlFragment);
        mFragmentList.add(new YsPhotoFragment());

        mChRec.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed milliseconds since the base set when recording starts; past 3,600,000 ms
                // (one hour) only the on-screen timer stops, not the recording.
                long time = SystemClock.elapsedRealtime() - mChRec.getBase();
                if (time > 3600 * 1000) {
                    mChRec.stop();
                }
            }
        });
        // initListener has not run yet, so checking the tab fires no listener, and the first
        // fragment has to be added by hand here.
        int index = getIntent().getIntExtra("position", 0);
        //设置显示的fragment
        mRgBottom.check(mRgBottom.getChildAt(index).getId());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mFragmentList.get(index);
        transaction.add(R.id.rl_fragment, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();


        //初始化popupwindow
        mYsPopupClarity = new YsPopupClarity(mContext);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick({R.id.iv_sound, R.id.iv_microphone,
            R.id.iv_clarity, R.id.iv_capture,
            R.id.iv_photography, R.id.iv_playback,R.id.iv_full_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_full_screen: {
                // Full screen turns the phone to landscape, makes the video container fill its
                // parent and hides the tabs; the second tap restores portrait with a fixed height.
                if (!IsFullScreen) {
                    IsFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    mRlSurface.setLayoutParams(params);
                    mRgBottom.setVisibility(View.GONE);
                } else {
                    IsFullScreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Converts 270 dp to pixels for the current screen density.
                    int height = BGAQRCodeUtil.dp2px(mContext, 270f);
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
                    mRlSurface.setLayoutParams(params);
                    mRgBottom.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.iv_capture: {
                if (mEZPlayer == null) {
                    return;
                }
                // The frame is taken from the player and saved into the shared photo folder.
                Bitmap bitmap = mEZPlayer.capturePicture();
                SuperAppUtils.getInstance().saveBitmap(mContext, bitmap, ysCameraPhotoPath);
            }
            break;
            case R.id.iv_clarity:{
                mYsPopupClarity.showPopupWindow(mIvClarity);
            }
            break;
            case R.id.iv_microphone: {
                if (mEZPlayer == null) {
                    return;
                }
                // Permission is requested on every tap; the talk state and icon change only when
                // the SDK call returns true, so a failed start or stop leaves them unchanged.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(isGrant -> {
                    if (isGrant) {
                        if (!callTalk) {
                            if (mEZPlayer.startVoiceTalk()) {
                                mIvMicrophone.setImageResource(R.drawable.icon_ys_hang);
                                callTalk = true;
                                mTvMicroPhone.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mEZPlayer.stopVoiceTalk()) {
                                mIvMicrophone.setImageResource(R.drawable.icon_microphone_nose);
                                callTalk = false;
                                mTvMicroPhone.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "权限授予失败，无法开启!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            break;
            case R.id.iv_photography: {
                if (mEZPlayer == null) {
                    return;
                }
                // The name is the current time in milliseconds plus .mp4; it is built on every tap
                // but used only when a recording starts.
                String recordFilePath = ysCameraPhotoPath + Calendar.getInstance().getTimeInMillis() + ".mp4";
                if (!recordFlag) {
                    if (mEZPlayer.startLocalRecordWithFile(recordFilePath)) {
                        recordFlag = true;
                        mChRec.setBase(SystemClock.elapsedRealtime());
                        mChRec.start();
                        mLlRec.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Stopping hides the timer but leaves it as it is; the next start resets its
                    // base.
                    if (mEZPlayer.stopLocalRecord()) {
                        recordFlag = false;
                        mLlRec.setVisibility(View.GONE);
                    }
                }

            }
            break;
            case R.id.iv_playback: {
                MyActivityUtils.skipActivity(mContext, YsPlaybackActivity.class);
            }
            break;
            case R.id.iv_sound: {
                if (mEZPlayer == null) {
                    return;
                }
                // voiceFlag true means muted, so this tap turns sound back on.
                if (voiceFlag) {
                    mEZPlayer.openSound();
                    mIvVoice.setImageResource(R.drawable.icon_ys_voice);
                    voiceFlag = false;
                } else {
                    mEZPlayer.closeSound();
                    mIvVoice.setImageResource(R.drawable.icon_ys_in_voice);
                    voiceFlag = true;
                }
            }
            break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can appear before or after the player exists: an existing player is attached
        // now, otherwise startPlay picks up the stored holder.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
        }
        mRealPlaySh = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaches the surface so the player keeps no reference to a destroyed surface.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    private void startPlay() {
        EZDeviceInfo deviceInfo = null;
        // Logs each listed device and stops at the first whose serial equals serialNo; with no
        // match, no player is created.
        for (EZDeviceInfo deviceInfo1 : mDeviceInfoList) {
            Log.d("EZDeviceInfo", deviceInfo1.getDeviceName() + ";;SN=" + deviceInfo1.getDeviceSerial() + ";; type=" + deviceInfo1.getDeviceType());
            if (serialNo.equals(deviceInfo1.getDeviceSerial())) {
                deviceInfo = deviceInfo1;
                break;
            }
        }
        if (deviceInfo == null) {
            return;
        }
        // Only the first camera (index 0) of the matched device is played.
        EZCameraInfo cameraInfo = getCameraInfoFromDevice(deviceInfo, 0);
        if (cameraInfo == null) {
            return;
        }
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
        if (mEZPlayer == null) {
            return;
        }
        // Handler, surface and verify code are all set before startRealPlay, so play failures
        // reach mHandler and the stream can be decoded.
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        mEZPlayer.setPlayVerifyCode(verifyCode);
        mEZPlayer.startRealPlay();
        mEZPlayer.openSound();
    }

    /**
     * Returns the camera at index, or null when the device is null, has no cameras, or its list is
     * null or too short; for example, index 0 with an empty list gives null.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo ezDeviceInfo, int index) {
        if (ezDeviceInfo == null) {
            return null;
        }
        if (ezDeviceInfo.getCameraNum() <= 0 || ezDeviceInfo.getCameraInfoList() == null || ezDeviceInfo.getCameraInfoList().size() <= index) {
            return null;
        }
        return ezDeviceInfo.getCameraInfoList().get(index);
    }

    private void setCameraVideoLevel(int level) {
        // The SDK call runs on a new thread, off the main thread; a failure is only printed and
        // the icon already shown is not reverted.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //level值: 0-流畅,1-均衡,2-高清
                    EZOpenSDK.getInstance().setVideoLevel(serialNo, 1, level);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
