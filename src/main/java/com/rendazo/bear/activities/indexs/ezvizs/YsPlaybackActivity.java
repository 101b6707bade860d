/*
 * Plays the mp4 recordings in one local folder for a day the user picks, and marks each clip's
 * span on a time ruler. When the surface is created or a new date is confirmed, getVideoList
 * rebuilds the clip list and slots, and initFirstPlayer starts clip 0 on firstPlayer. A background
 * thread then prepares a player for each later clip and chains it with setNextMediaPlayer. The
 * completion callback only moves currentPlayer and the display on. The lock on playersCache guards
 * videoList, the cache, nextMediaPlayer and cachePlayer, which that thread shares.
 */
package com.rendazo.bear.activities.indexs.ezvizs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.CaptureBean;
import com.rendazo.bear.adapters.YsPlaySpeedQuickAdapter;
import com.rendazo.bear.beans.SpeedBean;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyUtils;
import com.rendazo.bear.utils.SuperAppUtils;
import com.hdl.timeruler.TimeRulerView;
import com.hdl.timeruler.bean.TimeSlot;
import com.hdl.timeruler.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 本地录像回放界面
 */
public class YsPlaybackActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.sv_ezplay)
    SurfaceView mSvEzplay;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.rv_speed)
    RecyclerView mRvSpeed;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;
    @BindView(R.id.rl_speed)
    RelativeLayout mRlSpeed;
    @BindView(R.id.tr_line)
    TimeRulerView mTrLine;

    /**
     * Folder whose mp4 files are read as recordings; the capture button hands this same folder to
     * the bitmap saver.
     */
    private static final String ysCameraPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + "xiaopangxie" + File.separator + "ysphoto" + File.separator;

    // 开始先播放的视频
    private MediaPlayer firstPlayer;
    //"当前正在播放"
    private MediaPlayer currentPlayer, nextMediaPlayer;
    //录像列表
    private List<CaptureBean> videoList;
    // 缓存播放器
    private MediaPlayer cachePlayer;
    // 当前播放视频索引
    private int currentVideoIndex = 0;
    // 缓存播放器列表
    private HashMap<String, MediaPlayer> playersCache = new HashMap<>();

    /**
     * Holder of mSvEzplay; each player that becomes current is pointed at it, and the finished one
     * is detached.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Starts false (sound on); only the iv_voice branch flips it.
     */
    private boolean voiceFlag = false;//静音状态

    /**
     * One slot per clip whose duration could be read, in clip order, handed to the time ruler.
     */
    private List<TimeSlot> times;

    /**
     * initView runs here, before the surface callback can fire, so firstPlayer and times exist
     * when surfaceCreated loads the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_playback);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (firstPlayer != null) {
            if (firstPlayer.isPlaying()) {
                firstPlayer.stop();
            }
            firstPlayer.release();
        }
        if (nextMediaPlayer != null) {
            if (nextMediaPlayer.isPlaying()) {
                nextMediaPlayer.stop();
            }
            nextMediaPlayer.release();
        }
        // 当前播放器可能就是已释放的 firstPlayer 或 nextMediaPlayer
        if (currentPlayer != null && currentPlayer != nextMediaPlayer && currentPlayer != firstPlayer) {
            if (currentPlayer.isPlaying()) {
                currentPlayer.stop();
            }
            currentPlayer.release();
        }
        currentPlayer = null;
        // Every player the chain cached is released; a chain thread still running stops at its
        // next player.
        synchronized (playersCache) {
            for (MediaPlayer player : playersCache.values()) {
                player.release();
            }
            playersCache.clear();
        }
    }

    private void initView() {
        initData();
        initSpeedRecyclerView();
    }

    /**
     * The loop doubles i from 1, giving 1, 2 and 4 (8 fails i < 8), and the three fractions are
     * appended after it. So position 0..5 maps to 1x, 2x, 4x, 1/2x, 1/4x, 1/8x, the same order the
     * adapter shows.
     */
    private void initSpeedRecyclerView() {
        final List<SpeedBean> speedList = new ArrayList<>();
        //初始化默认速度
        for (int i = 1; i < 8; i *= 2) {
            SpeedBean speedBean = new SpeedBean();
            speedBean.setSpeed(i);
            speedBean.setStrSpeed(i + "倍速播放");
            speedList.add(speedBean);
        }

        SpeedBean bean1 = new SpeedBean();
        bean1.setStrSpeed("1/2倍速播放");
        bean1.setSpeed(0.5f);

        SpeedBean bean2 = new SpeedBean();
        bean2.setStrSpeed("1/4倍速播放");
        bean2.setSpeed(0.25f);

        SpeedBean bean3 = new SpeedBean();
        bean3.setStrSpeed("1/8倍速播放");
        bean3.setSpeed(0.125f);
        speedList.add(bean1);
        speedList.add(bean2);
        speedList.add(bean3);

        final YsPlaySpeedQuickAdapter speedQuickAdapter = new YsPlaySpeedQuickAdapter(speedList);

        mRvSpeed.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSpeed.setAdapter(speedQuickAdapter);
        mRvSpeed.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // With nothing playing, a tap does nothing: the panel stays open and the label is
                // unchanged.
                if (currentPlayer == null) {
                    return;
                }

                // Speed is set only above API 23; on 23 or lower a toast shows and the panel stays
                // open.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    Toast.makeText(mContext, "Android版本不支持此功能", Toast.LENGTH_SHORT).show();
                    return;
                }

                mTvSpeed.setText(speedList.get(position).getStrSpeed());
                mRlSpeed.setVisibility(View.GONE);
                // The new speed goes to the player that is current at the moment of the tap.
                currentPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speedList.get(position).getSpeed()));
            }
        });
    }

    /**
     * Must follow getVideoList, which resets firstPlayer and refills videoList. The surface and
     * completion listener are set before the empty check, so on a day with no clips firstPlayer is
     * configured but never started.
     */
    private void initFirstPlayer() {
        firstPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        firstPlayer.setDisplay(surfaceHolder);
        firstPlayer.setOnCompletionListener(player -> {
            onVideoPlayCompleted(player);
        });
        // firstPlayer is the first link of the chain; clip 1's player will be attached to it.
        cachePlayer = firstPlayer;

        // On an empty day, no playback starts and no chain thread is launched.
        if (videoList.size() == 0) {
            Toast.makeText(mContext, "该天暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }

        startPlayFirstVideo();
        // Only a prepared player can be linked, so the chain starts once firstPlayer plays. With
        // one recording the background loop adds no players.
        if (currentPlayer == firstPlayer) {
            initNexttPlayer();
        }
    }

    /**
     * prepare blocks the UI thread until clip 0 is ready. On IOException, currentPlayer keeps the
     * null that getVideoList set, so initFirstPlayer does not start the chain.
     */
    private void startPlayFirstVideo() {
        try {
            firstPlayer.reset();
            firstPlayer.setDataSource(videoList.get(currentVideoIndex).getFilePath());
            firstPlayer.prepare();
            firstPlayer.start();
            currentPlayer = firstPlayer;

            // Moves the ruler to the start of the clip being played.
            mTrLine.setCurrentTimeMillis(videoList.get(currentVideoIndex).getStartTime());
            mIvPlay.setImageResource(R.drawable.icon_ys_stop);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs for whichever player finished. It gives up the surface before the next player takes it.
     */
    private void onVideoPlayCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.setDisplay(null);
        synchronized (playersCache) {
            // Example: clip 0 ends, the index becomes 1 and key "1" is looked up. If the chain has
            // not cached that clip, or stopped before it, the result is null and playback ends
            // here; the index is still advanced.
            currentPlayer = playersCache.get(String.valueOf(++currentVideoIndex));
        }
        //下一个视频的播放器存在则切换显示，否则播放结束
        if (currentPlayer != null) {
            currentPlayer.setDisplay(surfaceHolder);
        } else {
            mIvPlay.setImageResource(R.drawable.icon_ys_play);
            Toast.makeText(mContext, "视频播放完毕..", Toast.LENGTH_SHORT).show();
        }
    }

    // 初始化下一个播放器到缓存
    private void initNexttPlayer() {
        // Prepares players for recordings 1 to n-1 off the UI thread, in list order. Each one is
        // linked to the previous, so playback continues without a call from this class.
        // The loop keeps to the list it was started for, and stops once a reload replaces videoList
        // or the screen is gone.
        final List<CaptureBean> list = videoList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 1 because firstPlayer holds clip 0; a list of one clip runs no
                // iterations.
                for (int i = 1; i < list.size(); i++) {
                    MediaPlayer player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Each chained player reports completion through the same handler as
                    // firstPlayer.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            onVideoPlayCompleted(mediaPlayer);
                        }
                    });
                    try {
                        player.setDataSource(list.get(i).getFilePath());
                        // Blocks only this background thread, not the UI.
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unprepared player cannot follow, so playback ends with the
                        // recording before it.
                        player.release();
                        return;
                    }
                    synchronized (playersCache) {
                        if (list != videoList || isDestroyed()) {
                            player.release();
                            return;
                        }
                        nextMediaPlayer = player;
                        // getVideoList resets firstPlayer and releases the cache under the same
                        // lock. So this link and its cache entry either land before that reset and
                        // are undone by it, or are refused by the check above.
                        cachePlayer.setNextMediaPlayer(nextMediaPlayer);
                        cachePlayer = nextMediaPlayer;
                        // The key is the clip index as a decimal string, matching the lookup in
                        // onVideoPlayCompleted.
                        playersCache.put(String.valueOf(i), nextMediaPlayer);
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        new MyToolBar(mContext, "回放", null);
        firstPlayer = new MediaPlayer();
        times = new ArrayList<>();

        // The date label starts as today. getVideoList compares each clip's date to this text, so
        // both must use yyyy-MM-dd.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        mTvDate.setText(df.format(date));

        surfaceHolder = mSvEzplay.getHolder();

        // Registering here makes surfaceCreated do the first load once the surface exists.
        surfaceHolder.addCallback(this);
        mIvVoice.setVisibility(View.VISIBLE);
    }

    // 获取录像列表
    private void getVideoList() {
        // listFiles returns null when the folder is missing or can't be listed; that case is
        // handled after the reset below.
        File videoFiles = new File(ysCameraPhotoPath);
        File[] file = videoFiles.listFiles();
        // The old list's players stop: firstPlayer is reset for reuse and the cached ones are
        // released, and a chain thread still running for the old list stops.
        synchronized (playersCache) {
            videoList = new ArrayList<>();
            firstPlayer.reset();
            for (MediaPlayer player : playersCache.values()) {
                player.release();
            }
            playersCache.clear();
            nextMediaPlayer = null;
        }
        // The index and currentPlayer restart at clip 0 with nothing playing.
        times.clear();
        currentVideoIndex = 0;
        currentPlayer = null;
        // With no folder or no listing, this returns before the ruler is handed the emptied slot
        // list.
        if (!videoFiles.exists()) {
            return;
        }
        if (file == null) {
            return;
        }
        // Names are start times of equal length, so name order is the order the clips play in.
        Arrays.sort(file);
        for (File fileTemp : file) {
            if (!checkIsMp4File(fileTemp.getPath())) {
                continue;
            }

            CaptureBean bean = new CaptureBean();
            // The text before the first dot is parsed as epoch milliseconds. A name like a.b.mp4
            // yields "a", and any prefix that isn't a whole number throws NumberFormatException.
            long t = Long.parseLong(fileTemp.getName().substring(0, fileTemp.getName().indexOf(".")));
            Date date = new Date(t);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = df.format(date);

            // A clip is kept only if its start time, formatted in the default time zone, gives the
            // same yyyy-MM-dd text as the date label.
            if (strDate.equals(mTvDate.getText())) {
                bean.setTime(strDate);
                bean.setFilePath(fileTemp.getPath());
                bean.setStartTime(t);
                videoList.add(bean);

                try {

                    // A temporary player is prepared only to read the duration in milliseconds,
                    // then released. If that fails, the clip stays in videoList but gets no slot,
                    // so the two lists can differ in length.
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(fileTemp.getPath());
                    player.prepare();
                    long duration = player.getDuration();
                    player.release();

                    // The slot runs from t to t + duration; a 90000 ms clip starting at t covers t
                    // to t + 90000.
                    TimeSlot slot = new TimeSlot(DateUtils.getTodayStart(t), t, t + duration);
                    times.add(slot);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        mTrLine.setVedioTimeSlot(times);
    }

    /**
     * Takes the text after the last dot and compares it ignoring case, so .MP4 passes. A path with
     * no dot compares the whole path.
     */
    private boolean checkIsMp4File(String filePath) {
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (!suffix.toLowerCase().equals("mp4")) {
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_date, R.id.tv_speed, R.id.iv_capture, R.id.iv_full_screen,
            R.id.tv_cancel, R.id.iv_play, R.id.iv_voice})
    @SuppressLint("SourceLockedOrientationActivity")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                showCalenderDialog();
                break;
            case R.id.iv_play:
                // On clip 0 the toggle uses firstPlayer; after a switch it uses currentPlayer.
                // Once clip 0 has started, both name the same player.
                if (currentVideoIndex == 0) {
                    if (firstPlayer==null){
                        Toast.makeText(mContext, "当前没有视频播放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (firstPlayer.isPlaying()) {
                        firstPlayer.pause();
                        mIvPlay.setImageResource(R.drawable.icon_ys_play);
                    } else {
                        // Calling start on a paused player resumes from where it stopped.
                        firstPlayer.start();
                        mIvPlay.setImageResource(R.drawable.icon_ys_stop);
                    }
                } else {
                    if (currentPlayer==null){
                        Toast.makeText(mContext, "当前没有视频播放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (currentPlayer.isPlaying()) {
                        currentPlayer.pause();
                        mIvPlay.setImageResource(R.drawable.icon_ys_play);
                    } else {
                        currentPlayer.start();
                        mIvPlay.setImageResource(R.drawable.icon_ys_stop);
                    }
                }

                break;
            case R.id.tv_cancel:
                mRlSpeed.setVisibility(View.GONE);
                break;
            case R.id.tv_speed:
                mRlSpeed.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_voice:
                if (currentPlayer==null){
                    return;
                }
                if (!voiceFlag) {
                    // Muting changes only the current player; players later in the chain keep
                    // their own volume.
                    currentPlayer.setVolume(0, 0);
                    mIvVoice.setImageResource(R.drawable.icon_ys_in_voice);
                    voiceFlag = true;
                } else {
                    // Unmuting sets the player's volume (0 to 1) from the current system stream level.
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    currentPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                    // The float cast comes before the division. Example: level 5 of max 7 gives
                    // 0.714 on both channels instead of an integer 0.
                    float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                    currentPlayer.setVolume(volume, volume);
                    mIvVoice.setImageResource(R.drawable.icon_ys_voice);
                    voiceFlag = false;
                }
                break;
            case R.id.iv_capture:
                if (currentPlayer == null) {
                    return;
                }
                // A SurfaceView keeps no drawing cache of the video: the frame is read from the recording at the player's position.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // currentVideoIndex and currentPlayer advance together, so this path is the clip
                // on screen.
                retriever.setDataSource(videoList.get(currentVideoIndex).getFilePath());
                // Milliseconds become microseconds: 2500 ms becomes 2,500,000 µs. The one-argument
                // call returns the nearest sync frame, which may differ from the frame on screen.
                Bitmap bitmap = retriever.getFrameAtTime(currentPlayer.getCurrentPosition() * 1000L);
                SuperAppUtils.getInstance().saveBitmap(mContext, bitmap, ysCameraPhotoPath);
                break;
            default:
                break;
        }
    }

    /**
     * The picker preselects yesterday unless the label holds a valid date. The range runs from 100
     * years back to today, and only year, month and day are shown.
     */
    private void showCalenderDialog() {
        String str = mTvDate.getText().toString().trim();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DATE, -1);
        if (MyUtils.isValidDate(str, "yyyy-MM-dd")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If parsing fails, the preselection stays at yesterday.
                selectedDate.setTime(simpleDateFormat.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //startDate的日历实例开始时间
        //获取当前系统时间
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        //endDate的结束时间
        Calendar endDate = Calendar.getInstance();
        // Adding 0 days leaves today as the latest date that can be picked.
        endDate.add(Calendar.DATE, 0);

        TimePickerView pvTime;
        //时间选择器
        pvTime = new TimePickerBuilder(this, (date, v) -> {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = df.format(date);
            if (!TextUtils.isEmpty(strDate)) {
                mTvDate.setText(strDate);

                // The old player gives up the surface before the reload replaces all players.
                if (currentPlayer != null) {
                    currentPlayer.setDisplay(null);
                }

                // Reload, then start, the same order as surfaceCreated uses.
                getVideoList();
                initFirstPlayer();
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", null, null, null)
                .isCenterLabel(true)
                .isDialog(true)
                .build();
        pvTime.show();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        getVideoList();
        initFirstPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
