/*
 * Binds UpdateSceneNameActivity's text field and sends confirm-button clicks to its onViewClicked
 * through a debouncing listener, which drops rapid repeat taps. The button is kept so unbind can
 * remove its listener; unbind also nulls the field and throws IllegalStateException if called a
 * second time.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class UpdateSceneNameActivity_ViewBinding implements Unbinder {
    private UpdateSceneNameActivity target;

    private View btnConfirmView;

    @UiThread
    public UpdateSceneNameActivity_ViewBinding(UpdateSceneNameActivity target) {
        // Searches from the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateSceneNameActivity_ViewBinding(final UpdateSceneNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if et_text is missing or is not an EditText.
        target.mEtText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mEtText'", EditText.class);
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
        UpdateSceneNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtText = null;

        // Detaching the listener drops its reference to the activity before the stored view is
        // cleared.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
