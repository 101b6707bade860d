/*
 * Finds the theme RecyclerView in the activity's view tree and assigns it to the bound field,
 * failing if the id is missing. unbind nulls that field and clears the target, so calling it twice
 * throws.
 */
package com.rendazo.bear.activities.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class AddThemeActivity_ViewBinding implements Unbinder {
  private AddThemeActivity target;

  @UiThread
  public AddThemeActivity_ViewBinding(AddThemeActivity target) {
    // Searching from the decor view needs the content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddThemeActivity_ViewBinding(AddThemeActivity target, View source) {
    this.target = target;

    target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTheme = null;
  }
}
