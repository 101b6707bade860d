/*
 * Lists the device's ringtones from RingtoneManager, marks the stored choice, plays a tapped tone
 * as a preview and stores the pick when Save is pressed. onCreate runs initData, which reads the
 * saved id and name and fills the list from the manager's cursor, and then initRecyclerView, which
 * binds the list and handles taps. The tap handler and the Save handler share mPickId, mBellName
 * and mRingtone. Save writes the id and name to preferences, posts EventBus messages for other
 * screens and closes.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.BlueBellRingQuickAdapter;
import com.rendazo.bear.beans.BellRingBean;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.SuperAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择蓝牙铃声界面
 */
public class BlueBellRingActivity extends BaseActivity {

    private static final int RESULT_BELL_RING = 0x171;

    @BindView(R.id.rv_list)
    RecyclerView mRvBellRing;
    @BindView(R.id.tv_null)
    TextView mTvNull;

    /**
     * Filled once in cursor order with no filtering, so a list position is also the cursor row
     * that getRingtone expects.
     */
    private List<BellRingBean> mBellRingList;
    /**
     * Kept after initData so that taps can turn a list position back into a Ringtone through the
     * same cursor.
     */
    private RingtoneManager mRingtoneManager;
    /**
     * Holds the last previewed tone. It is null until the first tap, which is why Save and onPause
     * check it before stopping it.
     */
    private Ringtone mRingtone;
    // 当前选中的铃声 id 与名字
    private int mPickId;
    private String mBellName;

    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);

        initView();

        // Save stops any preview, stores the choice, posts the name and then closes. If nothing
        // was tapped, the saved choice is stored again.
        new MyToolBar(mContext, "铃声设置", "保存")
                .setOnTopMenuClickListener(v -> {
                    // This stays null when no row was tapped, and Save then stores the id and name
                    // loaded in initData again.
                    if (mRingtone != null)
                        mRingtone.stop();
                    refreshSetting();
                    EventBus.getDefault().post(new MessageEvent("com.refresh.bellname", mBellName, 0));
                    finish();
                });
    }

    // 刷新铃声选择
    private void refreshSetting() {
        // Writes under the same keys that initData reads, then posts "com.reset.preference" so
        // that subscribers reload their settings.
        SuperAppUtils.getInstance().sharedPreferencesSaveInt(mContext, "bell_ring", mPickId);
        SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, "bell_name", mBellName);
        EventBus.getDefault().post(new MessageEvent("com.reset.preference", "", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview so that it does not keep playing after the screen leaves the
        // foreground.
        if (mRingtone != null)
            mRingtone.stop();
    }

    private void initView() {
        // Must run first, because initRecyclerView passes both the list and mPickId to the
        // adapter.
        initData();

        initRecyclerView();
    }

    private void initData() {
        // 获取当前铃声设置的 id
        mPickId = SuperAppUtils.getInstance().sharedPreferencesGetInt(mContext, "bell_ring");
        // The name is read together with the id so that the pair stays matched if Save is pressed
        // without a tap.
        mBellName = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "bell_name");

        mBellRingList = new ArrayList<>();

        mRingtoneManager = new RingtoneManager(mContext);
        // A null cursor skips the loop and leaves the list empty. Each row gives a "title" and an
        // "_id" column.
        Cursor cursor = mRingtoneManager.getCursor();
        while (cursor != null && cursor.moveToNext()) {
            BellRingBean bean = new BellRingBean();
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            mBellRingList.add(bean);
        }

        // With no ringtones the empty-state text is shown, and the empty list is still bound
        // below.
        if (mBellRingList.size() == 0) {
            mTvNull.setVisibility(View.VISIBLE);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    private void initRecyclerView() {
        // The adapter starts with the stored id marked. updatePickId moves that mark after each
        // tap.
        BlueBellRingQuickAdapter mBellRingAdapter = new BlueBellRingQuickAdapter(mBellRingList, mPickId);

        mRvBellRing.setLayoutManager(new LinearLayoutManager(mContext));
        mRvBellRing.setAdapter(mBellRingAdapter);
        mRvBellRing.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BellRingBean bean = (BellRingBean) adapter.getData().get(position);
                mPickId = bean.getId();
                mBellName = bean.getTitle();

                mBellRingAdapter.updatePickId(mPickId);

                // The tapped position is used directly as the cursor row. For example, tapping the
                // third row plays cursor row 2.
                mRingtone = mRingtoneManager.getRingtone(position);
                mRingtone.play();
            }
        });
    }
}
