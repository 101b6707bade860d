/*
 * Finds the forgot-password row and the phone, code, old-password and new-password fields under a
 * root view and assigns them to ResetPasswdActivity. Send-code and confirm clicks go to its
 * onViewClicked. All five fields are required lookups in both flows, so the layout must contain
 * every id even though the activity hides some of them later. unbind nulls them, detaches both
 * listeners and throws on a repeated call.
 */
package com.rendazo.bear.activities.logins;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds both password forms' fields and routes the send-code and confirm clicks to onViewClicked.
 */
public class ResetPasswdActivity_ViewBinding implements Unbinder {
    private ResetPasswdActivity target;

    /**
     * Held only so unbind can remove its listener; neither clickable view has a field in the
     * activity.
     */
    private View tvSendCodeView;

    private View btnConfirmView;

    @UiThread
    public ResetPasswdActivity_ViewBinding(ResetPasswdActivity target) {
        // The decor view root lets the required lookups reach views anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswdActivity_ViewBinding(final ResetPasswdActivity target, View source) {
        this.target = target;

        View view;
        target.mLlForget = Utils.findRequiredViewAsType(source, R.id.ll_forget, "field 'mLlForget'", LinearLayout.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        target.mEtOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'mEtOldPassword'", EditText.class);
        target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
        // A missing id throws during bind, so a broken layout fails when the activity binds rather
        // than on the first click.
        view = Utils.findRequiredView(source, R.id.tv_send_code, "method 'onViewClicked'");
        tvSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        btnConfirmView = view;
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
        ResetPasswdActivity target = this.target;
        // A second unbind hits this check because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlForget = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtOldPassword = null;
        target.mEtNewPassword = null;

        tvSendCodeView.setOnClickListener(null);
        tvSendCodeView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
