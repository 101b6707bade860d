/*
 * Finds the avatar and the nick name, sex, birthday and phone texts under a root view and stores
 * them in PersonalActivity. It then attaches a debouncing listener to each of the photo, name, sex
 * and birthday rows and the password link, all calling onViewClicked, which tells the five apart
 * by view id. unbind reverses this: it nulls the five fields, detaches the five listeners and
 * drops the view references, throwing if called twice.
 */
package com.rendazo.bear.activities.mes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds PersonalActivity's profile texts and avatar, and routes the five rows named in @OnClick to
 * onViewClicked. The activity's own onClick(View) has no annotation, so nothing is bound to it.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; its null state is how a repeated unbind is detected.
     */
    private PersonalActivity target;

    /**
     * These five references exist only for unbind; none of the clickable views is a field in the
     * activity.
     */
    private View llPhotoView;

    private View llNameView;

    private View llSexView;

    private View llBirthdayView;

    private View tvPasswordView;

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
        this.target = target;

        View view;
        target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", ImageView.class);
        // The field mTvNickName is bound to the view with id tv_name; the description string only
        // names the field in the error message.
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvNickName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // Each required lookup throws with its description if the layout lacks the id, so a layout
        // without ll_photo fails at bind time.
        view = Utils.findRequiredView(source, R.id.ll_photo, "method 'onViewClicked'");
        llPhotoView = view;
        // Debouncing keeps a fast double tap on one row from calling onViewClicked twice in the
        // same pass of the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
        llNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
        llSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
        llBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password link shares the same handler as the rows; its view id is what sets it apart
        // there.
        view = Utils.findRequiredView(source, R.id.tv_password, "method 'onViewClicked'");
        tvPasswordView = view;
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
        PersonalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvUserPhoto = null;
        target.mTvNickName = null;
        target.mTvSex = null;
        target.mTvBirthday = null;
        target.mTvPhone = null;

        // Detaching listeners stops the row views from holding a reference to the activity through
        // the anonymous listeners.
        llPhotoView.setOnClickListener(null);
        llPhotoView = null;
        llNameView.setOnClickListener(null);
        llNameView = null;
        llSexView.setOnClickListener(null);
        llSexView = null;
        llBirthdayView.setOnClickListener(null);
        llBirthdayView = null;
        tvPasswordView.setOnClickListener(null);
        tvPasswordView = null;
    }
}
