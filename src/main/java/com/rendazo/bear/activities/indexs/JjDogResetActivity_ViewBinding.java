/*
 * Finds the prompt and consent views under the given root and sends their clicks to the activity's
 * onClick. The clicks go through debouncing listeners. unbind detaches both listeners and drops
 * all three references, and may run only once.
 */
package com.rendazo.bear.activities.indexs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class JjDogResetActivity_ViewBinding implements Unbinder {
    private JjDogResetActivity target;

    private View tvPromptView;
    private View tvConsentView;

    /**
     * The one-argument form uses the window's decor view as the root, so it has to run after
     * setContentView.
     */
    @UiThread
    public JjDogResetActivity_ViewBinding(JjDogResetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JjDogResetActivity_ViewBinding(final JjDogResetActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and the text names the
        // method that needed it in that error.
        tvPromptView = Utils.findRequiredView(source, R.id.tv_prompt, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap reaches onClick once.
        tvPromptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvConsentView = Utils.findRequiredView(source, R.id.tv_consent, "method 'onClick'");
        tvConsentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target marks the bindings as already cleared, so a second unbind fails here
        // before touching the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        tvPromptView.setOnClickListener(null);
        tvPromptView = null;
        tvConsentView.setOnClickListener(null);
        tvConsentView = null;
    }
}
