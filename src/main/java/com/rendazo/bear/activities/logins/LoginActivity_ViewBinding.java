/*
 * Finds the phone, password and code inputs, the code row, the login button and the register link
 * under a root view, and stores them in LoginActivity's fields. The login button, register link,
 * send-code link and forget link all forward clicks to the single onViewClicked, which tells them
 * apart by view id. unbind nulls the six fields, detaches the four listeners and throws if called
 * twice.
 */
package com.rendazo.bear.activities.logins;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the sign-in form's fields and routes the four clickable views to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These four view references are kept so unbind can detach each listener; two also back
     * activity fields, the other two exist only here.
     */
    private View btnLoginView;

    private View tvSendCodeView;

    private View tvRegisterView;

    private View tvForgetView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view root lets the lookups cover the whole layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mLlCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // findRequiredView throws with the given description if the id is missing, and castView
        // then checks that the found view is a Button before assigning it.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
        target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The send-code and forget links have no field in the activity, so they are looked up only
        // for their listeners.
        view = Utils.findRequiredView(source, R.id.tv_send_code, "method 'onViewClicked'");
        tvSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
        tvForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Because target is nulled below, a repeated unbind throws here instead of silently
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mLlCode = null;
        target.mEtCode = null;
        target.mBtnLogin = null;
        target.mTvRegister = null;

        // Removing listeners stops each view from keeping a reference to the activity through its
        // anonymous listener.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvSendCodeView.setOnClickListener(null);
        tvSendCodeView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        tvForgetView.setOnClickListener(null);
        tvForgetView = null;
    }
}
