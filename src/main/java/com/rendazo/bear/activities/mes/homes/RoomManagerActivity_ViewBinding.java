/*
 * Looks up RoomManagerActivity's RecyclerView in the given root view and stores it in mRvRoom.
 * unbind clears that field and the held activity. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.rendazo.bear.activities.mes.homes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Binds RoomManagerActivity's room list by id, and clears it again in unbind.
 */
public class RoomManagerActivity_ViewBinding implements Unbinder {
    private RoomManagerActivity target;

    @UiThread
    public RoomManagerActivity_ViewBinding(RoomManagerActivity target) {
        // With no root given, the activity's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomManagerActivity_ViewBinding(RoomManagerActivity target, View source) {
        this.target = target;

        // Throws if rv_room is missing from the layout or is not a RecyclerView.
        target.mRvRoom = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'mRvRoom'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvRoom = null;
    }
}
