/*
 * Shows stored recordings in a list and plays them one at a time through a single MediaPlayer. On
 * create, the toolbar, the empty list and the player are set up, the list is attached to the
 * RecyclerView, and then it is filled from the "audio_list" JSON string in shared preferences and
 * sorted newest first. Tapping an item's child view toggles playback, which is tracked by
 * recorde_State, before_click and before_view. Long-pressing asks to delete the file and its entry
 * in "audio_list". The player is stopped on back and released on destroy.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.CaptureBean;
import com.rendazo.bear.adapters.SoundRecordingQuickAdapter;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundRecordingListActivity extends BaseActivity {

    @BindView(R.id.rv_sound_recording)
    RecyclerView mRvSoundRecording;

    private SoundRecordingQuickAdapter mRecordAdapter;

    private static final String blueRecordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + "xiaopangxie" + File.separator + "bluerecording" + File.separator;
    /**
     * Backs the adapter: initRecyclerView hands this same list object to it, and getAudioList and
     * startPlaying read it by position.
     */
    private List<CaptureBean> blueRecordList;
    private MediaPlayer mMediaPlayer;

    private String recorde_State = "pause"; //pause == 暂停状态，playing == 正在播放状态
    private int before_click = -1;        //上一次点击位置
    private View before_view = null;        //上一次点击位置的view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_recording_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Stopping here keeps the audio from running on after the screen closes; the player itself
        // is released only in onDestroy.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
            recorde_State = "pause";
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null){
            if (mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
                recorde_State = "pause";
            }
            // Release frees the player's native resources; the field still points at the released
            // instance, so it must not be used after this.
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    private void initView() {
        initData();
        // The adapter is created over the still-empty blueRecordList, which getAudioList then
        // fills in place.
        initRecyclerView();
        getAudioList(); //获取录音集合
    }

    private void initData() {
        new MyToolBar(mContext, "录音列表", null);
        blueRecordList = new ArrayList<>();
        mMediaPlayer = new MediaPlayer();
    }

    @SuppressLint("LongLogTag")
    private void getAudioList() {
        try {
            String cacheDataStr = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "audio_list");
            // A missing key only shows a no-data toast and leaves the list empty.
            if (cacheDataStr == null) {
                MyToastUtils.error("暂无数据");
            }else {
                Log.e("缓存的json", cacheDataStr);
                JSONArray jsonArray = new JSONArray(cacheDataStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = (JSONObject) jsonArray.get(i);
                    // The name must contain a dot, and the part before the first dot must parse as
                    // epoch milliseconds: "12345.mp3" gives name "12345" and timestamp 12345. Any
                    // parse or JSON failure jumps to the empty catch, which keeps the items
                    // already added and skips the rest and the sort.
                    String fileName = itemObj.getString("name").substring(0, itemObj.getString("name").indexOf("."));
                    long timestamp = Long.parseLong(fileName);
                    Date date = new Date(timestamp);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    String timeStr = sdf.format(date);

                    CaptureBean captureBean = new CaptureBean();
                    captureBean.setName(fileName);
                    captureBean.setTime(timeStr);
                    captureBean.setFilePath(itemObj.getString("path"));
                    // The duration is read as a long and narrowed to int.
                    captureBean.setDuration((int)itemObj.getLong("duration"));
                    blueRecordList.add(captureBean);
                }
                //排序
                sortData(blueRecordList);
            }
        }catch (Exception e) {
        }
    }

    private void initRecyclerView() {
        mRecordAdapter = new SoundRecordingQuickAdapter(blueRecordList);
        mRvSoundRecording.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSoundRecording.setAdapter(mRecordAdapter);

        mRvSoundRecording.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                View ivPlay = view.findViewById(R.id.iv_play);
                //再次点击同一条录音
                if (position == before_click) {
                    switch (recorde_State) {
                        case "pause":
                            startPlaying(ivPlay, position);
                            break;
                        case "playing":
                            stopPlaying(ivPlay, position);
                            break;
                        default:
                            break;
                    }
                }else {
                    //点击其他录音时停止上一条录音
                    if (before_click != -1){
                        stopPlaying(before_view, before_click);
                    }
                    startPlaying(ivPlay, position);
                }
                //点击后存储上一次点击的信息
                before_click = position;
                before_view = ivPlay;
            }
        });
        mRvSoundRecording.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                deleteVedio(adapter, position);
            }
        });
    }

    private void sortData(List<CaptureBean> mResultList) { //最新录制的在前面
        Collections.sort(mResultList, new Comparator<CaptureBean>() {
            @Override
            public int compare(CaptureBean o1, CaptureBean o2) {
                // Returns 1 when o1 is older and -1 otherwise, so newer names sort first; a name
                // that does not parse as a long makes the sort throw.
                int count = -1;
                Date date1 = new Date(Long.parseLong(o1.getName()));
                Date date2 = new Date(Long.parseLong(o2.getName()));
                if (date1.before(date2)) {
                    count = 1;
                }
                return count;
            }
        });
    }

    /**
     * 校验是否是Mp4文件
     */
    private boolean checkIsMp4File(String file) {
        // Compares the text after the last dot case-insensitively: "a.MP4" gives true. With no
        // dot, lastIndexOf is -1, so the whole string is compared.
        String suffix = file.substring(file.lastIndexOf(".")+1);
        return suffix.toLowerCase().equals("mp4");
    }

    /**
     * 删除录音
     */
    private void deleteVedio(BaseQuickAdapter adapter, int position) {
        CaptureBean captureBean = (CaptureBean)adapter.getItem(position);
        RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
        rxDialogSureCancel.setTitle("删除录音");
        rxDialogSureCancel.getTitleView().setTextSize(17);
        rxDialogSureCancel.setContent("是否确认删除？");
        rxDialogSureCancel.getContentView().setTextSize(14);
        TextView sureTextView = rxDialogSureCancel.getSureView();
        TextView cancelTextView = rxDialogSureCancel.getCancelView();
        // The sure view gets the cancel label and only closes the dialog; the cancel view gets the
        // confirm label and performs the deletion.
        sureTextView.setText("取消");
        cancelTextView.setText("确认");
        cancelTextView.setOnClickListener(v -> {
            rxDialogSureCancel.cancel();
            File file = new File(captureBean.getFilePath());
            // The adapter row and the stored entry are removed only when a regular file exists at
            // the path; otherwise the dialog just closes and nothing changes. position is the one
            // captured at the long press.
            if (file.isFile() && file.exists()){
                file.delete();
                mRecordAdapter.remove(position);
                removeFromAudioList(captureBean.getFilePath());
            }
        });
        sureTextView.setOnClickListener(view -> rxDialogSureCancel.cancel());
        rxDialogSureCancel.show();
    }

    /**
     * Drops the recording at this path from "audio_list", so it is not listed again.
     */
    private void removeFromAudioList(String path) {
        try {
            JSONArray list = new JSONArray(SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "audio_list"));
            JSONArray left = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                // Keeps every entry whose path differs, so all duplicate entries for the same path
                // are dropped; a JSON error leaves the stored string unchanged.
                if (!path.equals(list.getJSONObject(i).getString("path"))) left.put(list.get(i));
            }
            SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, "audio_list", left.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaying(View view, int position) {
        if (position > blueRecordList.size()) {
            return ;
        }
        // Pause keeps the current source, but startPlaying resets it, so resuming starts the
        // recording over.
        mMediaPlayer.pause();
        view.setSelected(false);
        recorde_State = "pause";
    }

    /**
     * 开始播放
     */
    private void startPlaying(View view, int position) {
        if (position >= blueRecordList.size()) {
            return ;
        }
        String filePath = blueRecordList.get(position).getFilePath();
        File voiceFile = new File(filePath);
        // Reset returns the player to the idle state so a new data source can be set, whatever
        // played before.
        mMediaPlayer.reset();
        try (FileInputStream fis = new FileInputStream(voiceFile)) {
            mMediaPlayer.setDataSource(fis.getFD());
            // Prepare blocks until the file is ready, so start can follow directly.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            view.setSelected(true);
            recorde_State = "playing";
            // The listener is set anew on each start, so completion clears the icon and state of
            // the item now playing.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.pause();
                    view.setSelected(false);
                    recorde_State = "pause";
                }
            });
        } catch (IOException e) {
            // On an I/O failure the icon and state are left as they were.
            e.printStackTrace();
        }
    }
}
