/*
 * Connects a DownloadActivity to its layout by finding the menu icon under a root view, storing it
 * in the activity's mIvMenu field and sending its clicks to the activity's onClick. unbind undoes
 * this once; a second call throws.
 */
package com.rendazo.bear.activities.indexs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View ivMenuView;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // The window's decor view is the root, so the icon is searched for in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onClick'");
    target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMenu = null;

    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
  }
}
