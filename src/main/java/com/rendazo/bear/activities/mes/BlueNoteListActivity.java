/*
 * Shows the user's memo entries as a list and opens one for editing when tapped. onCreate binds
 * the views, sets the toolbar and gives the adapter an empty list; onResume then requests the list
 * from the server, parses its devices array into DeviceBean objects and hands them to the adapter.
 * Tapping an entry serializes that DeviceBean to JSON and passes it to BlueNoteActivity in a
 * bundle under the key bean. The field noteList is shared by the adapter setup and the loader.
 */
package com.rendazo.bear.activities.mes;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BlueNoteActivity;
import com.rendazo.bear.adapters.NoteQuickAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueNoteListActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvNote;
    @BindView(R.id.tv_null)
    TextView mTvNull;

    private MyApp myApp;
    private Gson mGson = new Gson();
    /**
     * Starts as an empty list from initRecyclerView, so the size check after a reply works even
     * when the reply has no devices key; each successful parse replaces it.
     */
    private List<DeviceBean> noteList;
    private NoteQuickAdapter mNoteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        // initData sets mRvNote's layout manager and adapter, so it needs the views that
        // ButterKnife.bind has just filled in.
        initData();
    }

    private void initData() {
        new MyToolBar(mContext, "防丢器备忘录", null);
        myApp = (MyApp) getApplication();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so a memo saved in BlueNoteActivity is the one opened next.
        httpGetNoteData();
    }

    private void httpGetNoteData() {
        // Requests the list with the fixed arguments 0 and 10 and the token held by MyApp; a
        // failed request leaves the shown list as it is, since onError does nothing.
        ApiUtils.getInstance().okgoGetBlueNoteList(mContext, myApp.mToken, 0, 10, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("devices")) {
                        String devices = jsonObject.getString("devices");
                        noteList = mGson.fromJson(devices, new TypeToken<List<DeviceBean>>() {
                        }.getType());
                        mNoteAdapter.setNewData(noteList);
                    }
                    // Also reached when devices is absent, in which case the previous list
                    // decides; the empty-state text is only ever made visible here.
                    if (noteList.size() <= 0) mTvNull.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void initRecyclerView() {
        noteList = new ArrayList<>();
        mNoteAdapter = new NoteQuickAdapter(noteList);
        mRvNote.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNote.setAdapter(mNoteAdapter);

        /**item点击事件*/
        mRvNote.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which after a reload is the list
                // last passed to setNewData.
                DeviceBean item = (DeviceBean) adapter.getData().get(position);
                String json = mGson.toJson(item);
                Bundle bundle = new Bundle();
                bundle.putString("bean", json);
                MyActivityUtils.skipActivity(mContext, BlueNoteActivity.class, bundle);
            }
        });
    }
}
