/*
 * Shows a recording screen whose only local state is a chronometer; the screen itself never
 * records and instead posts requests over EventBus. Tapping the record button posts a request, and
 * "com.record.state" events carrying "recording" or "stop" restart the timer from zero or halt it.
 * Opening the recording list or destroying the screen first posts a stop request. Storage and
 * microphone permissions are requested at creation, and a refusal closes the screen.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundRecordingActivity extends BaseActivity {


    @BindView(R.id.chronometer)
    Chronometer mChronometerTime;
    private String TAG = "SoundRecordingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sound_recording);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "录音", null);

        initPermisstion();
        // Unregistered in onDestroy, so state events are received for the whole life of the
        // screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent messageEvent) {
        switch (messageEvent.name) {
            case "com.record.state":
                switch (messageEvent.param) {
                    case "recording":
                        // Resetting the base to the current elapsed time makes each recording
                        // count from 00:00.
                        mChronometerTime.setBase(SystemClock.elapsedRealtime());
                        mChronometerTime.start();
                        break;
                    case "stop":
                        // Stop freezes the display at its current value until the next "recording"
                        // event resets it.
                        mChronometerTime.stop();
                        break;
                }
                break;
        }
        // Every event that reaches this subscriber is logged, including names it ignores.
        Log.e("Main_MesssageEventBusx3", messageEvent.name);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止录音
        EventBus.getDefault().post(new MessageEvent("com.stop.recording", "", 0));
        // The timer is stopped directly rather than waiting for a stop event, because this screen
        // unregisters on the next line.
        mChronometerTime.stop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    private void initPermisstion() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one boolean for the whole group, true only when all three
        // permissions are granted.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
            if (!aBoolean) {
                MyToastUtils.error("使用录音功能需文件读写权限!!");
                // Any refusal leaves the screen through the normal back path.
                mContext.onBackPressed();
            }
        });
    }


    @OnClick({R.id.iv_sound_list, R.id.iv_recording})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sound_list:
                // 停止录音
                EventBus.getDefault().post(new MessageEvent("com.stop.recording", "", 0));
                // 跳转录音列表
                MyActivityUtils.skipActivity(mContext, SoundRecordingListActivity.class);
                break;
            case R.id.iv_recording:
                onRecord();
                break;
        }
    }

    private void onRecord() {
        // Only posts the request; the chronometer starts on a later "recording" state event.
        EventBus.getDefault().post(new MessageEvent("com.performclick.recording", "", 0));
    }
}
