/*
 * Shows the rooms of one home and lets the user edit, delete or add them. onCreate reads the home
 * id from the intent, binds the views, sets up the toolbar and attaches an empty adapter. onResume
 * then fetches the list, so it is filled on first show and again each time the screen comes back.
 * A tap opens RoomSettingActivity for that row's room. A long press asks for confirmation and
 * posts a delete; when the server answers "OK", the list is reloaded. mHomeId is set once in
 * onCreate and is passed to every request and to every screen opened from here.
 */
package com.rendazo.bear.activities.mes.homes;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.RoomManagerQuickAdapter;
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyDailogUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间管理: the rooms of the home in extra "home_id" with their device counts. Tap edits a room,
 * long press deletes it, "添加房间" opens AddRoomActivity.
 */
public class RoomManagerActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, and set to null again by the binding's unbind.
     */
    @BindView(R.id.rv_room)
    RecyclerView mRvRoom;

    /**
     * Supplies the session token (mToken) that each request sends.
     */
    private MyApp myApp;
    /**
     * One Gson instance, reused to parse every room list response.
     */
    private Gson mGson = new Gson();
    /**
     * Null when the intent carries no "home_id"; it is passed on unchanged.
     */
    private String mHomeId;
    /**
     * Created empty in initRecyclerView; each successful load replaces its data as a whole.
     */
    private RoomManagerQuickAdapter mRoomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // Must follow setContentView, because the views are looked up in the inflated layout. It
        // must also come before initRecyclerView, which uses mRvRoom.
        ButterKnife.bind(this);
        myApp = (MyApp) getApplication();
        mHomeId = getIntent().getStringExtra("home_id");
        MyToolBar toolBar = new MyToolBar(mContext, "房间管理", "添加房间");
        toolBar.setOnTopMenuClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("home_id", mHomeId);
            // RoomSettingActivity opens a fresh RoomManagerActivity once the room is saved.
            MyActivityUtils.skipActivityAndFinish(mContext, AddRoomActivity.class, bundle);
        });
        // The adapter starts with no data; rooms only arrive from httpGetRoomList, which onResume
        // calls.
        initRecyclerView();
    }

    /**
     * Reloads on every return, so rooms edited in RoomSettingActivity show their new name and count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpGetRoomList();
    }

    private void initRecyclerView() {
        mRoomAdapter = new RoomManagerQuickAdapter(new ArrayList<>());
        mRvRoom.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRoom.setAdapter(mRoomAdapter);
        // Passes the tapped row's RoomsBean as a Parcelable, together with type "room_setting" and
        // the home id, so RoomSettingActivity edits that room.
        mRvRoom.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "room_setting");
                bundle.putParcelable("bean", (RoomsBean) adapter.getItem(position));
                bundle.putString("home_id", mHomeId);
                MyActivityUtils.skipActivity(mContext, RoomSettingActivity.class, bundle);
            }
        });
        mRvRoom.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is captured at the moment of the long press, so the delete uses that
                // row's id even if the list reloads while the dialog is open.
                RoomsBean room = (RoomsBean) adapter.getItem(position);
                RxDialogSureCancel dialog = MyDailogUtils.createReverseCanSureCancelDialog(mContext, "删除", "是否删除房间？", "是", "否");
                // The sure button posts the delete and closes the dialog at once, without waiting
                // for the result.
                dialog.setSureListener(v -> {
                    httpDeleteRoom(room.getId());
                    dialog.cancel();
                });
                dialog.setCancelListener(v -> dialog.cancel());
                dialog.show();
            }
        });
    }

    private void httpGetRoomList() {
        // The result is applied only on success. A failed request leaves the shown list as it was
        // and shows a toast.
        ApiUtils.getInstance().okgoGetRoomsList(mContext, myApp.mToken, mHomeId, "0", "100", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A body without "rooms" leaves the list unchanged. A "rooms" value of JSON
                    // null parses to null, and the list is then cleared to empty.
                    if (jsonObject.has("rooms")) {
                        List<RoomsBean> rooms = mGson.fromJson(jsonObject.getString("rooms"), new TypeToken<List<RoomsBean>>() {
                        }.getType());
                        mRoomAdapter.setNewData(rooms != null ? rooms : new ArrayList<>());
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the list keeps its previous data and no toast
                    // is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error("获取房间失败");
            }
        });
    }

    private void httpDeleteRoom(String roomId) {
        ApiUtils.getInstance().okgoDeleteRooms(mContext, myApp.mToken, mHomeId, roomId, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Counts as success only when "result" is exactly "OK". For example,
                    // {"result":"ok"} or a body with no "result" falls through to the failure
                    // toast.
                    if (jsonObject.has("result") && "OK".equals(jsonObject.getString("result"))) {
                        MyToastUtils.success("删除成功");
                        // The list is reloaded from the server so the deleted room disappears; the
                        // adapter is never edited locally.
                        httpGetRoomList();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both when "result" is not "OK" and after a JSONException, so both cases
                // show the same failure toast.
                MyToastUtils.error("删除失败");
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error("删除失败");
            }
        });
    }
}
