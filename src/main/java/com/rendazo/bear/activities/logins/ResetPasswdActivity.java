/*
 * Serves two password flows chosen once from the "type" extra. One changes the password using the
 * old and new values and the app token; the other resets it using phone, SMS code and new
 * password. onCreate sets the title and hides the inputs the other flow uses. onViewClicked
 * validates the current flow's fields and sends the request with a ResultListener carrying the
 * success text. Sending a code reuses LoginActivity's static helper with the "reset_passwd"
 * template, and failures reuse its errorText.
 */
package com.rendazo.bear.activities.logins;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 (extra "type" = "modify": old + new password) or 忘记密码 (phone + SMS code + new password).
 */
public class ResetPasswdActivity extends BaseActivity {
    @BindView(R.id.ll_forget)
    LinearLayout mLlForget;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;

    private MyApp myApp;
    private boolean mModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd);
        ButterKnife.bind(this);
        myApp = (MyApp) getApplication();
        // Any other value, including a missing extra, selects the forgot-password flow.
        mModify = "modify".equals(getIntent().getStringExtra("type"));
        new MyToolBar(mContext, mModify ? "修改密码" : "忘记密码", null);
        mLlForget.setVisibility(mModify ? View.GONE : View.VISIBLE);
        mEtOldPassword.setVisibility(mModify ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_send_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Both values are read for every click; in change mode the phone value is not used.
        String phone = mEtPhone.getText().toString().trim();
        String newPasswd = mEtNewPassword.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.error("手机号不能为空");
                } else {
                    LoginActivity.httpSendCode(mContext, phone, "reset_passwd");
                }
                break;
            case R.id.btn_confirm:
                // Only the first empty field's toast is shown; e.g. a reset with phone and code
                // filled but no new password shows only the new-password error.
                if (mModify) {
                    String oldPasswd = mEtOldPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPasswd)) {
                        MyToastUtils.error("原密码不能为空");
                    } else if (TextUtils.isEmpty(newPasswd)) {
                        MyToastUtils.error("新密码不能为空");
                    } else {
                        // Only this flow sends myApp.mToken; the reset call below takes the phone
                        // and code instead.
                        ApiUtils.getInstance().okgoPostUpdatePassword(mContext, myApp.mToken, oldPasswd, newPasswd,
                                new ResultListener("修改成功"));
                    }
                } else {
                    String code = mEtCode.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        MyToastUtils.error("手机号不能为空");
                    } else if (TextUtils.isEmpty(code)) {
                        MyToastUtils.error("验证码不能为空");
                    } else if (TextUtils.isEmpty(newPasswd)) {
                        MyToastUtils.error("新密码不能为空");
                    } else {
                        ApiUtils.getInstance().okgoPostReSetPassword(mContext, phone, newPasswd, code,
                                new ResultListener("重置成功"));
                    }
                }
                break;
        }
    }

    /**
     * A {"result":"OK"} reply shows the success text and closes the screen; anything else shows the
     * server's error and stays.
     */
    private class ResultListener implements ApiResultListener {
        /**
         * The success text differs by flow, so one listener class serves both requests.
         */
        private final String mSuccessText;

        ResultListener(String successText) {
            mSuccessText = successText;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // A reply without "result", one with another value, and a body that fails to parse
                // all reach the error toast below.
                if (jsonObject.has("result") && "OK".equals(jsonObject.getString("result"))) {
                    MyToastUtils.success(mSuccessText);
                    // The screen closes only on success, so after an error the entered values stay
                    // for another try.
                    finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyToastUtils.error(LoginActivity.errorText(response, "操作失败"));
        }

        @Override
        public void onError(Response<String> response) {
            MyToastUtils.error(LoginActivity.errorText(response, "操作失败"));
        }
    }
}
