// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the view shown below the content while
// pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** One of RefreshHeader.STATE_*. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
