/*
 * Signs a user in or registers a new account, and skips the form when a token is already stored.
 * One button serves both modes: setRegisterMode flips mRegister, shows the code row and relabels
 * the button and toggle link. The click handler then checks the fields for the current mode and
 * calls sign-in or sign-up. Any reply carrying a token goes through signedIn, which stores it in
 * MyApp and the preference and opens MainActivity. httpSendCode and errorText are static so
 * ResetPasswdActivity reuses them with its own template and fallback text.
 */
package com.rendazo.bear.activities.logins;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.SuperAppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 / 注册. A token kept in the "token" preference skips straight to MainActivity.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_register)
    TextView mTvRegister;

    private MyApp myApp;
    /**
     * true while the form registers a new account (phone + SMS code + password).
     */
    private boolean mRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the token check because both the skip path and later sign-ins write
        // myApp.mToken.
        myApp = (MyApp) getApplication();
        String token = SuperAppUtils.getInstance().sharedPreferencesGetString(mContext, "token");
        if (!TextUtils.isEmpty(token)) {
            myApp.mToken = token;
            // Returning before setContentView means no layout is inflated and ButterKnife.bind
            // never runs, so the bound fields stay null on this path.
            MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_send_code, R.id.tv_register, R.id.tv_forget})
    public void onViewClicked(View view) {
        // Read for every click because the login and send-code branches both need it; the toggle
        // and forgot-password branches ignore it.
        String phone = mEtPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_login:
                String passwd = mEtPassword.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                // Checks run in the order phone, code (register mode only), then password, and
                // only the first failure shows a toast; e.g. in sign-in mode an empty code field
                // is never checked.
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.error("账号不能为空");
                } else if (mRegister && TextUtils.isEmpty(code)) {
                    MyToastUtils.error("验证码不能为空");
                } else if (TextUtils.isEmpty(passwd)) {
                    MyToastUtils.error("密码不能为空");
                } else if (mRegister) {
                    httpSignup(phone, passwd, code);
                } else {
                    httpSignin(phone, passwd);
                }
                break;
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.error("账号不能为空");
                } else {
                    // The template here is fixed to "signup"; the reset screen passes
                    // "reset_passwd" to the same helper.
                    httpSendCode(mContext, phone, "signup");
                }
                break;
            case R.id.tv_register:
                // Toggling keeps whatever was typed; only the code row's visibility and the two
                // labels change.
                setRegisterMode(!mRegister);
                break;
            case R.id.tv_forget:
                MyActivityUtils.skipActivity(mContext, ResetPasswdActivity.class);
                break;
        }
    }

    private void setRegisterMode(boolean register) {
        mRegister = register;
        mLlCode.setVisibility(register ? View.VISIBLE : View.GONE);
        mBtnLogin.setText(register ? "注册" : "登录");
        mTvRegister.setText(register ? "已有账号，去登录" : "注册账号");
    }

    private void httpSignin(String phone, String passwd) {
        ApiUtils.getInstance().okgoPostSignin(mContext, phone, passwd, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // An HTTP success without a token still counts as a failed sign-in; the server's
                // "error" text is shown if present, else the fallback.
                if (!signedIn(response)) {
                    MyToastUtils.error(errorText(response, "登录失败"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error(errorText(response, "登录失败"));
            }
        });
    }

    private void httpSignup(String phone, String passwd, String code) {
        ApiUtils.getInstance().okgoPostSignup(mContext, phone, passwd, code, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                if (signedIn(response)) {
                    return;
                }
                // A null fallback lets the code tell a server error apart from a reply with
                // neither error nor token, which is treated as a completed registration.
                String error = errorText(response, null);
                if (error != null) {
                    MyToastUtils.error(error);
                } else {
                    // The reply carries no token: the new account signs in with the same form.
                    MyToastUtils.success("注册成功");
                    setRegisterMode(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error(errorText(response, "注册失败"));
            }
        });
    }

    /**
     * Keeps the reply's "token" in MyApp and the "token" preference and opens the main screen.
     * False when the reply holds no token.
     */
    private boolean signedIn(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            // Together these reject both a missing key and an empty token string, so no empty
            // token is ever stored.
            if (!jsonObject.has("token") || TextUtils.isEmpty(jsonObject.getString("token"))) {
                return false;
            }
            myApp.mToken = jsonObject.getString("token");
            SuperAppUtils.getInstance().sharedPreferencesSaveString(mContext, "token", myApp.mToken);
            MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends an SMS code; template names what the code is for ("signup", "reset_passwd").
     */
    static void httpSendCode(Activity activity, String phone, String template) {
        ApiUtils.getInstance().okgoPostSendSMSCode(activity, phone, template, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                String error = errorText(response, null);
                if (error != null) {
                    MyToastUtils.error(error);
                } else {
                    MyToastUtils.success("验证码已发送");
                }
            }

            @Override
            public void onError(Response<String> response) {
                MyToastUtils.error(errorText(response, "验证码发送失败"));
            }
        });
    }

    /**
     * The server's "error" text from a JSON reply body, or fallback when there is none.
     */
    static String errorText(Response<String> response, String fallback) {
        // Only a present "error" key replaces the fallback; e.g. {"result":"FAIL"} returns the
        // fallback, and a null fallback comes back as null.
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if (jsonObject.has("error")) {
                return jsonObject.getString("error");
            }
        } catch (Exception e) {
            // No body, or not a JSON object.
        }
        return fallback;
    }
}
