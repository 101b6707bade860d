/*
 * Connects the linkage create/edit activity to its layout: each view field on the activity is
 * filled from a view id, and nine views are found and assigned. Seven of them are clickable, and
 * every one of those forwards its clicks to the activity's single onViewClicked(View) handler. The
 * binding keeps its own references to the clickable views so that unbind() can later detach their
 * listeners. unbind() may run only once; it clears the activity's fields, removes the listeners
 * and drops every reference the binding holds.
 */
package com.rendazo.bear.activities.scene.linkages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class CreateOrUpdateLinkageActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null while the bindings are live, and unbind() sets it to
     * null, which is how a second unbind() is detected.
     */
    private CreateOrUpdateLinkageActivity target;

    /**
     * The seven views that get click listeners are kept here so unbind() can remove those
     * listeners. The ll_theme and iv_add_result views are held only here, because the activity has
     * no field for them.
     */
    private View mTvNameView;
    private View mTvAddLinkageView;
    private View mTvAddSceneView;
    private View mIvAddSceneView;
    private View mTvLinkageDeleteView;
    private View mLlThemeView;
    private View mIvAddResultView;

    @UiThread
    public CreateOrUpdateLinkageActivity_ViewBinding(CreateOrUpdateLinkageActivity target) {
        // Searches the whole window by starting from the decor view, so the activity's content
        // view must already be set. If it is not, the required-view lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrUpdateLinkageActivity_ViewBinding(final CreateOrUpdateLinkageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has a different type.
        // The quoted description names the field in that error.
        target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
        target.mRvLinkage = Utils.findRequiredViewAsType(source, R.id.rv_linkage, "field 'mRvLinkage'", RecyclerView.class);
        View view;
        // Clickable fields are first found as a plain View, so the same reference can be cast into
        // the activity field and also kept for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClicked'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        mTvNameView = view;
        // All listeners call the same onViewClicked. The activity tells the clicks apart by the
        // view passed in, which is why each callback passes p0 through unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_linkage, "field 'mTvAddLinkage' and method 'onViewClicked'");
        target.mTvAddLinkage = Utils.castView(view, R.id.tv_add_linkage, "field 'mTvAddLinkage'", TextView.class);
        mTvAddLinkageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_scene, "field 'mTvAddScene' and method 'onViewClicked'");
        target.mTvAddScene = Utils.castView(view, R.id.tv_add_scene, "field 'mTvAddScene'", TextView.class);
        mTvAddSceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'mTvSceneName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_scene, "field 'mIvAddScene' and method 'onViewClicked'");
        target.mIvAddScene = Utils.castView(view, R.id.iv_add_scene, "field 'mIvAddScene'", ImageView.class);
        mIvAddSceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mClScene = Utils.findRequiredViewAsType(source, R.id.cl_scene, "field 'mClScene'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_linkage_delete, "field 'mTvLinkageDelete' and method 'onViewClicked'");
        target.mTvLinkageDelete = Utils.castView(view, R.id.tv_linkage_delete, "field 'mTvLinkageDelete'", TextView.class);
        mTvLinkageDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'mRvScene'", RecyclerView.class);
        target.mTvLinkageDefault = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'mTvLinkageDefault'", TextView.class);
        // This view only gets a click listener. No field on the activity receives it.
        view = Utils.findRequiredView(source, R.id.ll_theme, "method 'onViewClicked'");
        mLlThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_result, "method 'onViewClicked'");
        mIvAddResultView = view;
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
        CreateOrUpdateLinkageActivity target = this.target;
        // A second call fails here instead of clearing an already-cleared activity, because
        // this.target is nulled on the line after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views. Only fields that were assigned in
        // the constructor are cleared.
        target.mIvTheme = null;
        target.mRvLinkage = null;
        target.mTvName = null;
        target.mTvAddLinkage = null;
        target.mTvAddScene = null;
        target.mTvSceneName = null;
        target.mIvAddScene = null;
        target.mClScene = null;
        target.mTvLinkageDelete = null;
        target.mRvScene = null;
        target.mTvLinkageDefault = null;

        // Each listener is an anonymous class that captures the activity, so removing it stops the
        // view from keeping the activity reachable.
        mTvNameView.setOnClickListener(null);
        mTvNameView = null;
        mTvAddLinkageView.setOnClickListener(null);
        mTvAddLinkageView = null;
        mTvAddSceneView.setOnClickListener(null);
        mTvAddSceneView = null;
        mIvAddSceneView.setOnClickListener(null);
        mIvAddSceneView = null;
        mTvLinkageDeleteView.setOnClickListener(null);
        mTvLinkageDeleteView = null;
        mLlThemeView.setOnClickListener(null);
        mLlThemeView = null;
        mIvAddResultView.setOnClickListener(null);
        mIvAddResultView = null;
    }
}
