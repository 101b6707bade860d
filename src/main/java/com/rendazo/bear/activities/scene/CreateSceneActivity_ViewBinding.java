/*
 * Connects CreateSceneActivity's four view fields to views found by id under a given root. It also
 * routes clicks on the theme row, name label, add-linkage text and add-result icon to the
 * activity's onViewClicked. Each listener is a DebouncingOnClickListener, which drops rapid repeat
 * taps. The four clickable views are kept so unbind can detach their listeners later; unbind also
 * nulls the target's fields and may only be called once.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * 智联
 * 创建联动
 */
public class CreateSceneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as already cleared.
     */
    private CreateSceneActivity target;

    private View tvAddLinkageView;
    private View tvNameView;
    private View ivAddResultView;
    private View llThemeView;

    @UiThread
    public CreateSceneActivity_ViewBinding(CreateSceneActivity target) {
        // Uses the window's decor view as the root, so views are searched across the whole
        // activity layout; setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSceneActivity_ViewBinding(final CreateSceneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // text names the field in that error.
        target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
        target.mTvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'mTvSceneName'", TextView.class);
        // tv_add_linkage is both a field and a click source, so it is looked up once and then cast
        // to TextView.
        view = Utils.findRequiredView(source, R.id.tv_add_linkage, "field 'mTvAddResult' and method 'onViewClicked'");
        target.mTvAddResult = Utils.castView(view, R.id.tv_add_linkage, "field 'mTvAddResult'", TextView.class);
        tvAddLinkageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_linkage, "field 'mRvResult'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_theme, "method 'onViewClicked'");
        llThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "method 'onViewClicked'");
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_result, "method 'onViewClicked'");
        ivAddResultView = view;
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
        CreateSceneActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTheme = null;
        target.mTvSceneName = null;
        target.mTvAddResult = null;
        target.mRvResult = null;

        // Removing each listener drops the anonymous class's reference to the activity.
        tvAddLinkageView.setOnClickListener(null);
        tvAddLinkageView = null;
        llThemeView.setOnClickListener(null);
        llThemeView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        ivAddResultView.setOnClickListener(null);
        ivAddResultView = null;
    }
}
