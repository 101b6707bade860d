// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a spinner and a line of text telling
// the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected final ProgressBar mProgress;
    private final TextView mText;
    private final String[] mTexts;

    public ClassicsHeader(Context context) {
        this(context, new String[]{"下拉可以刷新", "释放立即刷新", "正在刷新..."});
    }

    protected ClassicsHeader(Context context, String[] texts) {
        super(context);
        mTexts = texts;
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setPadding(size / 2, 0, 0, 0);
        addView(mText);
        onStateChanged(STATE_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        mText.setText(mTexts[state]);
        // The library's ClassicsHeader also shows an arrow while pulling and a last-update time
        // line, and has a finished state; this stub shows only the text, with the spinner just
        // while working.
        mProgress.setVisibility(state == STATE_WORKING ? VISIBLE : GONE);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mText.setTextColor(colors[1]);
    }
}
