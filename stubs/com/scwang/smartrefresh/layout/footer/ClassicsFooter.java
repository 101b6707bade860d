// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the load-more footer: a spinner and a
// line of text telling the state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends ClassicsHeader implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context, new String[]{"上拉加载更多", "释放立即加载", "正在加载..."});
    }

    /** Size of the spinner in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        mProgress.getLayoutParams().width = px;
        mProgress.getLayoutParams().height = px;
        mProgress.requestLayout();
        return this;
    }
}
