/*
 * Connects MeFragment to its inflated layout. The nickname TextView is set into the fragment's
 * field, and each of the eight clickable views gets a debouncing listener that forwards to the
 * fragment's single onViewClicked, which tells the views apart by id. Each clickable view is also
 * kept in a field of its own so that unbind() can detach its listener. unbind() may run only once:
 * it clears the fragment's field and every listener, and a second call throws.
 */
package com.rendazo.bear.fragments.homes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

/**
 * Butter Knife binding for MeFragment: binds the name text and routes the rows and the logout
 * button to onViewClicked().
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, and the check in unbind() relies on this.
   */
  private MeFragment target;

  /**
   * Kept only so unbind() can remove this view's listener; the seven fields below serve the same
   * purpose for their views.
   */
  private View llPersonalView;

  private View llDeviceManagerView;

  private View llMessageView;

  private View llBlueNoteView;

  private View llAddHomeView;

  private View llRoomManagerView;

  private View llHelpView;

  private View btnLogoutView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    // One local is reused for each lookup, and its value is copied into the matching field before
    // the next lookup replaces it.
    View view;
    // Throws if ll_personal is absent, so a layout without one of these rows fails when the
    // binding is made rather than when it is tapped.
    view = Utils.findRequiredView(source, R.id.ll_personal, "method 'onViewClicked'");
    llPersonalView = view;
    // The debouncing listener hands a click to doClick only if another click was not just handled,
    // and the fragment's switch then acts on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_manager, "method 'onViewClicked'");
    llDeviceManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClicked'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_blue_note, "method 'onViewClicked'");
    llBlueNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_home, "method 'onViewClicked'");
    llAddHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room_manager, "method 'onViewClicked'");
    llRoomManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    btnLogoutView = view;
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
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's field is cleared first and then every listener, so the destroyed view keeps
    // no path back to the fragment.
    target.mTvNickName = null;

    llPersonalView.setOnClickListener(null);
    llPersonalView = null;
    llDeviceManagerView.setOnClickListener(null);
    llDeviceManagerView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llBlueNoteView.setOnClickListener(null);
    llBlueNoteView = null;
    llAddHomeView.setOnClickListener(null);
    llAddHomeView = null;
    llRoomManagerView.setOnClickListener(null);
    llRoomManagerView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
