// Stand-in for Android-PickerView (not served by any registry): a dialog with a title, a row of
// NumberPicker columns and a 确定 button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Builds a Dialog with no title bar, showing a title, a divider, a row that subclasses fill
 * through addColumn, and a 确定 button that calls onConfirm before dismissing; isDialog false moves
 * the window to the bottom.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout columns;

    protected BasePickerView(PickerOptions o) {
        options = o;
        Context c = o.context;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c);
        title.setText(o.titleText);
        title.setTextSize(o.titleSize);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        View divider = new View(c);
        divider.setBackgroundColor(o.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        columns = new LinearLayout(c);
        columns.setGravity(Gravity.CENTER);
        root.addView(columns);
        Button ok = new Button(c);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            onConfirm(v);
            dialog.dismiss();
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(o.outSideCancelable);
        if (!o.isDialog) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    protected NumberPicker addColumn(String label) {
        Context c = options.context;
        NumberPicker picker = new NumberPicker(c);
        // NumberPicker's setTextColor and setTextSize exist only from API 29, so older devices
        // keep the default text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(options.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.contentTextSize, c.getResources().getDisplayMetrics()));
        }
        columns.addView(picker);
        if (label != null) {
            TextView text = new TextView(c);
            text.setText(label);
            columns.addView(text);
        }
        return picker;
    }

    /** Called with the 确定 button before the dialog closes. */
    protected abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
