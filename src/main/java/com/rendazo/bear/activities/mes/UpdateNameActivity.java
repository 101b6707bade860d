/*
 * Edits the user's nick name. The field is prefilled from myApp.mUser's extra. A confirm tap posts
 * {"nick_name": ...} as the profile extra with the app token, and an "OK" result starts a
 * user-info fetch. That fetch replaces myApp.mUser when the reply has a "user" entry and closes
 * the screen in every case. Empty input, a non-OK reply or a failed update request shows an error
 * and keeps the screen open.
 */
package com.rendazo.bear.activities.mes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.UserBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称: saves extra {"nick_name":...}, then re-fetches the user so PersonalActivity shows it.
 */
public class UpdateNameActivity extends BaseActivity {
    @BindView(R.id.et_text)
    EditText mEtText;

    private MyApp myApp;
    /**
     * A single Gson instance is reused to parse the fetched user object.
     */
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);
        myApp = (MyApp) getApplication();
        new MyToolBar(mContext, "修改昵称", null);
        // Each level is checked in turn; any null or empty level leaves the field empty instead of
        // throwing.
        if (myApp.mUser != null && myApp.mUser.getExtra() != null
                && !TextUtils.isEmpty(myApp.mUser.getExtra().getNick_name())) {
            mEtText.setText(myApp.mUser.getExtra().getNick_name());
        }
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimming makes whitespace-only input count as empty; the trimmed text is what
                // gets saved.
                String strName = mEtText.getText().toString().trim();
                if (TextUtils.isEmpty(strName)) {
                    MyToastUtils.error("输入的昵称不能为空");
                    return;
                }
                httpUpdateProfile(strName);
                break;
        }
    }

    private void httpUpdateProfile(String name) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("nick_name", name);
            ApiUtils.getInstance().okgoPostUpdateProfile(mContext, myApp.mToken, extra.toString(), new ApiResultListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // A reply without "result", one with another value, or a body that is not
                        // JSON all fall through to the failure toast.
                        if (jsonObject.has("result") && "OK".equals(jsonObject.getString("result"))) {
                            // Chaining the fetch after a successful update means mUser is
                            // refreshed from the server's copy rather than patched locally.
                            httpGetUserInfo();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MyToastUtils.error("修改失败");
                }

                @Override
                public void onError(Response<String> response) {
                    MyToastUtils.error("修改失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces myApp.mUser with the saved profile, then closes; the name is saved either way.
     */
    private void httpGetUserInfo() {
        ApiUtils.getInstance().okgoGetUserInfo(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A reply without "user", or one that fails to parse, keeps the old mUser, so
                    // the next prefill shows the previous nick name.
                    if (jsonObject.has("user")) {
                        myApp.mUser = mGson.fromJson(jsonObject.getString("user"), UserBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyToastUtils.success("修改成功");
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // This point is reached only after the update returned OK, so success is shown
                // even though mUser was not refreshed.
                MyToastUtils.success("修改成功");
                finish();
            }
        });
    }
}
