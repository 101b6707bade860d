/*
 * Connects an UpdateNameActivity to its views: the one-argument constructor hands off to the
 * two-argument one, which fills mEtText and hooks the confirm click, and unbind undoes each step,
 * after which this binding cannot be used again.
 */
package com.rendazo.bear.activities.mes;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds the text field and the confirm button's click. The click goes through a debouncing
 * listener, so a burst of taps saves once.
 */
public class UpdateNameActivity_ViewBinding implements Unbinder {
    private UpdateNameActivity target;

    private View btnConfirmView;

    /**
     * Views are looked up under the window's decor view, so the activity's content view must
     * already be set.
     */
    @UiThread
    public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
        this.target = target;

        View view;
        target.mEtText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mEtText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        // Kept so unbind can detach the listener from this same view.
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
        UpdateNameActivity target = this.target;
        // A second unbind call throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtText = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
