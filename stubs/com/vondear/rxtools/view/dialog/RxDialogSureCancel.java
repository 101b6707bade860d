// Stand-in for RxTools (not served by any registry): a dialog with title, content and the two
// buttons 确定 / 取消, built in code.
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView sure;
    private final TextView cancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        title = addText(layout, context, "");
        content = addText(layout, context, "");
        LinearLayout buttons = new LinearLayout(context);
        sure = addText(buttons, context, "确定");
        cancel = addText(buttons, context, "取消");
        layout.addView(buttons);
        setContentView(layout);
        cancel.setOnClickListener(v -> cancel());
    }

    private static TextView addText(LinearLayout parent, Context context, String s) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(view, row ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getSureView() {
        return sure;
    }

    public TextView getCancelView() {
        return cancel;
    }

    public void setSureListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
