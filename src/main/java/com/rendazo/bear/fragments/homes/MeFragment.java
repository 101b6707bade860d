/*
 * Shows the signed-in user's name on the 我的 tab and sends each row tap to its screen. The name is
 * refreshed whenever the tab becomes visible, by resume or by being shown again, and is read from
 * the user held on MyApp. The room-manager row first asks the server for the default home and
 * opens its screen only if one comes back. Logout clears MyApp's data and restarts at the login
 * screen in a fresh task. The view binding made in onCreateView is released in onDestroyView.
 */
package com.rendazo.bear.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.logins.LoginActivity;
import com.rendazo.bear.activities.mes.BlueNoteListActivity;
import com.rendazo.bear.activities.mes.MessageActivity;
import com.rendazo.bear.activities.mes.PersonalActivity;
import com.rendazo.bear.activities.mes.devices.DeviceManagerActivity;
import com.rendazo.bear.activities.mes.helps.HelpActivity;
import com.rendazo.bear.activities.mes.homes.AddHomeActivity;
import com.rendazo.bear.activities.mes.homes.RoomManagerActivity;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.beans.UserBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的: the user's name, one row per personal screen, and 退出登录.
 */
public class MeFragment extends Fragment {
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;

    private Unbinder unbinder;
    /**
     * The hosting activity, set in onCreateView and used both to start screens and as the request
     * context.
     */
    private Activity mContext;
    private MyApp myApp;
    private Gson mGson = new Gson();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to happen before anything reads mTvNickName; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // The application is cast to MyApp, which holds the token and the current user read below.
        myApp = (MyApp) mContext.getApplication();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name is shown again after returning from any screen this
        // fragment starts.
        showUserName();
    }

    /**
     * MainActivity switches tabs by hide/show, which does not resume the fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUserName();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views, which is why showUserName checks mTvNickName before writing
        // to it.
        unbinder.unbind();
    }

    /**
     * The nickname, else the account name; MainActivity loads myApp.mUser after start.
     */
    private void showUserName() {
        UserBean user = myApp.mUser;
        if (user == null || mTvNickName == null) {
            return;
        }
        // An absent extra and an empty nick_name both fall back to the account name; e.g. a
        // nick_name of "" shows getName().
        if (user.getExtra() != null && !TextUtils.isEmpty(user.getExtra().getNick_name())) {
            mTvNickName.setText(user.getExtra().getNick_name());
        } else {
            mTvNickName.setText(user.getName());
        }
    }

    @OnClick({R.id.ll_personal, R.id.ll_device_manager, R.id.ll_message, R.id.ll_blue_note,
            R.id.ll_add_home, R.id.ll_room_manager, R.id.ll_help, R.id.btn_logout})
    public void onViewClicked(View view) {
        // Every bound row and the logout button arrive here, and the switch picks the action by
        // view id.
        switch (view.getId()) {
            case R.id.ll_personal:
                MyActivityUtils.skipActivity(mContext, PersonalActivity.class);
                break;
            case R.id.ll_device_manager:
                MyActivityUtils.skipActivity(mContext, DeviceManagerActivity.class);
                break;
            case R.id.ll_message:
                MyActivityUtils.skipActivity(mContext, MessageActivity.class);
                break;
            case R.id.ll_blue_note:
                MyActivityUtils.skipActivity(mContext, BlueNoteListActivity.class);
                break;
            case R.id.ll_add_home:
                MyActivityUtils.skipActivity(mContext, AddHomeActivity.class);
                break;
            case R.id.ll_room_manager:
                openRoomManager();
                break;
            case R.id.ll_help:
                MyActivityUtils.skipActivity(mContext, HelpActivity.class);
                break;
            case R.id.btn_logout:
                // Clearing happens before the login screen starts, so that screen begins from
                // MyApp's cleared state.
                myApp.clearData();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Clears MainActivity and anything above it, so back does not return to the tabs.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                mContext.finish();
                break;
        }
    }

    /**
     * Rooms are managed for the default home, asked for at the time of the tap.
     */
    private void openRoomManager() {
        ApiUtils.getInstance().okgoGetDefaultHome(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    // A reply without "home", or whose home parses to null, leaves home null and
                    // falls through to the toast below.
                    HomesBean home = result.has("home") ? mGson.fromJson(result.getString("home"), HomesBean.class) : null;
                    if (home != null) {
                        Bundle bundle = new Bundle();
                        // The id goes in as a String under "home_id", the same key and type
                        // SceneFragment passes to its pages; e.g. id 7 becomes "7".
                        bundle.putString("home_id", Integer.toString(home.getId()));
                        MyActivityUtils.skipActivity(mContext, RoomManagerActivity.class, bundle);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when no home came back or when the body was not valid JSON.
                MyToastUtils.error("还没有家庭，请先添加家庭");
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request only shows a toast, and no screen opens.
                MyToastUtils.error("获取家庭失败");
            }
        });
    }
}
