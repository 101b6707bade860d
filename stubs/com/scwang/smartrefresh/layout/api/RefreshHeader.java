// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the view shown above the content while
// pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int STATE_PULLING = 0, STATE_RELEASE = 1, STATE_WORKING = 2;

    View getView();

    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
