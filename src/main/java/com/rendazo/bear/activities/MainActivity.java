/*
 * Hosts the three home tabs and switches between them from a bottom radio group, keeping one
 * fragment per tab in a list indexed by button position. Tabs are hidden and shown rather than
 * replaced, so each keeps its state. On start it loads the user with the app's token, stores the
 * result on MyApp and adds the user's ID to the push tags, which onResume sends again once a user
 * is known. Back must be pressed twice within two seconds to close the screen, and on Android 6.0
 * and later it asks for the draw-over-other-apps setting.
 */
package com.rendazo.bear.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.beans.UserBean;
import com.rendazo.bear.fragments.homes.IndexFragment;
import com.rendazo.bear.fragments.homes.MeFragment;
import com.rendazo.bear.fragments.homes.SceneFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private MyApp myApp;
    @BindView(R.id.rg_bottom)
    RadioGroup mRgNavigator;
    private List<Fragment> mFragmentList;
    @BindView(R.id.iv_bar)
    ImageView mIvBar;
    /**
     * Static, so it is shared by every MainActivity instance; it is true only between a first back
     * press and mHandler's reset two seconds later.
     */
    private static boolean isExit = false;
    static final int OVERLAY_PERMISSION_REQ_CODE = 1000;
    private Gson mGson = new Gson();
    // Resets the double-press-back flag once the delay has passed
    @SuppressLint({"HandlerLeak"})
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MainActivity.isExit = false;
        }
    };
    /**
     * A set, so adding the same user ID on each resume keeps one copy; the whole set is sent to
     * JPush every time.
     */
    private Set<String> mJPushTags = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        this.myApp = (MyApp) getApplication();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = this.myApp.mUser;
        // mUser is filled asynchronously by refreshUserInfo, so on an early resume it may still be
        // null; refreshUserInfo then sets the tags when the user arrives.
        if (userBean == null) {
            return;
        }
        String id = userBean.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        this.mJPushTags.add(id);
        JPushInterface.setTags(this.mContext, 0, this.mJPushTags);
    }

    /**
     * The list is built before the listener is set, since the listener indexes into it; the user
     * request goes out last and its answer arrives later on the callback.
     */
    private void initView() {
        initFragment();
        initListener();
        checkAppPermission();
        refreshUserInfo(this.myApp.mToken);
    }

    private void checkAppPermission() {
        // Opens this package's overlay settings page only on Android 6.0 (API 23) and up, and only
        // when the permission is missing; older versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * The token is sent as MyApp holds it, possibly null. On success the body is parsed as JSON
     * and only a user key replaces MyApp.mUser, so a body without that key leaves the old user,
     * and a body that is not JSON only prints a stack trace.
     */
    private void refreshUserInfo(String token) {
        ApiUtils.getInstance().okgoGetUserInfo(this, token, new ApiResultListener() {
            @Override
            public void onError(Response<String> response) {
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("user")) {
                        MainActivity.this.myApp.mUser = MainActivity.this.mGson.fromJson(jsonObject.getString("user"), UserBean.class);
                        MainActivity.this.mJPushTags.add(MainActivity.this.myApp.mUser.getId());
                        JPushInterface.setTags(MainActivity.this.mContext, 0, MainActivity.this.mJPushTags);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Example: a press at 0 s sets the flag and shows the toast; a press at 1.5 s finishes the
        // activity; a press at 2.5 s comes after the reset, so the toast shows again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000L);
            return;
        }
        finish();
    }

    @SuppressLint({"NewApi"})
    private void initListener() {
        this.mRgNavigator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                MainActivity.this.onNavigatorCheckedChanged(radioGroup, checkedId);
            }
        });
    }

    private void onNavigatorCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The tab index is the checked button's position among the group's children, so button
        // order must match list order: 0 IndexFragment, 1 SceneFragment, 2 MeFragment.
        int indexOfChild = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        Fragment fragment = this.mFragmentList.get(indexOfChild);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Only the third tab gets the me_status_bar color on both the status bar and the bar
        // image; the others get white.
        if (indexOfChild == 2) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this.mContext, R.color.me_status_bar));
            this.mIvBar.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.me_status_bar));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this.mContext, R.color.white));
            this.mIvBar.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.white));
        }
        // Every added tab is hidden first, then the chosen one is added on first use and shown, so
        // only one is visible.
        for (int i = 0; i < this.mFragmentList.size(); i++) {
            Fragment tabFragment = this.mFragmentList.get(i);
            if (tabFragment.isAdded()) {
                beginTransaction.hide(tabFragment);
            }
        }
        if (!fragment.isAdded()) {
            beginTransaction.add(R.id.rl_fragment, fragment);
        }
        beginTransaction.show(fragment);
        // Commits even if the activity state was already saved, instead of throwing.
        beginTransaction.commitAllowingStateLoss();
    }

    private void initFragment() {
        this.mFragmentList = new ArrayList<>();
        this.mFragmentList.add(new IndexFragment());
        this.mFragmentList.add(new SceneFragment());
        this.mFragmentList.add(new MeFragment());
        // On a recreation the fragment manager has brought back the tabs' fragments: they take the
        // place of the new ones, so no tab is added twice.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < this.mFragmentList.size(); i++) {
                if (this.mFragmentList.get(i).getClass() == restored.getClass()) {
                    this.mFragmentList.set(i, restored);
                }
            }
        }
        // The position extra defaults to 0 and must be 0 to 2; otherwise getChildAt returns null
        // and the ID lookup fails.
        int position = getIntent().getIntExtra("position", 0);
        // The listener is not set yet, as initListener runs after this, so the fragment is added
        // (unless restored) and shown directly below.
        this.mRgNavigator.check(this.mRgNavigator.getChildAt(position).getId());
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = this.mFragmentList.get(position);
        if (!fragment.isAdded()) {
            beginTransaction.add(R.id.rl_fragment, fragment);
        }
        beginTransaction.show(fragment);
        beginTransaction.commitAllowingStateLoss();
    }
}
