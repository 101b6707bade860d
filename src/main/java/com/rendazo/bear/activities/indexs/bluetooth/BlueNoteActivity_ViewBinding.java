/*
 * Looks up the memo screen's three EditText fields under the given root and assigns them to the
 * activity. unbind clears all three and may run only once.
 */
package com.rendazo.bear.activities.indexs.bluetooth;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendazo.bear.R;

public class BlueNoteActivity_ViewBinding implements Unbinder {
    private BlueNoteActivity target;

    @UiThread
    public BlueNoteActivity_ViewBinding(BlueNoteActivity target) {
        // The decor view serves as the root, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlueNoteActivity_ViewBinding(BlueNoteActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or is not an EditText, so a layout mismatch
        // fails here rather than on Save.
        target.mEtNoteName = Utils.findRequiredViewAsType(source, R.id.et_blue_name, "field 'mEtNoteName'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BlueNoteActivity target = this.target;
        // The null target marks a completed unbind, and calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtNoteName = null;
        target.mEtPhone = null;
        target.mEtNote = null;
    }
}
