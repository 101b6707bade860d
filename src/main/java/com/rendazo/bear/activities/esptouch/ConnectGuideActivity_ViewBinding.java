/*
 * Stores the five views ConnectGuideActivity uses into its fields and sends taps on the next
 * button to onViewClicked. ButterKnife.bind in onCreate builds this binding before initData reads
 * or changes those fields. Unbind reverses the work: it nulls all five fields and the listener,
 * and it throws if run twice.
 */
package com.rendazo.bear.activities.esptouch;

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
 * Binds the hint, the WiFi fields and the next button of ConnectGuideActivity; a tap on the button
 * goes to onViewClicked.
 */
public class ConnectGuideActivity_ViewBinding implements Unbinder {
    private ConnectGuideActivity target;

    private View btnNextView;

    @UiThread
    public ConnectGuideActivity_ViewBinding(ConnectGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectGuideActivity_ViewBinding(final ConnectGuideActivity target, View source) {
        this.target = target;

        View view;
        target.mTvGuideHint = Utils.findRequiredViewAsType(source, R.id.tv_guide_hint, "field 'mTvGuideHint'", TextView.class);
        target.mLlWifi = Utils.findRequiredViewAsType(source, R.id.ll_wifi, "field 'mLlWifi'", LinearLayout.class);
        target.mEtWifiSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'mEtWifiSsid'", EditText.class);
        target.mEtWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'mEtWifiPwd'", EditText.class);
        // One lookup serves both the mBtnNext field and the click handler, so the same view is
        // both cast and listened to.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        btnNextView = view;
        // A debounced listener keeps a quick double tap from opening the next set-up screen twice.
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
        ConnectGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGuideHint = null;
        target.mLlWifi = null;
        target.mEtWifiSsid = null;
        target.mEtWifiPwd = null;
        target.mBtnNext = null;

        // Detaching the listener drops the button's reference to the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
