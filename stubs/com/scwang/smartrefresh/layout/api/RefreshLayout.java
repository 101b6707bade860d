// Stand-in for SmartRefreshLayout 1.x (not served by any registry): what a refresh listener and a default
// header/footer creator may call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh after delayed milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the running load-more after delayed milliseconds. */
    void finishLoadMore(int delayed);

    /** Color resources: the first is the header/footer background, the second its text color. */
    void setPrimaryColorsId(int... colorIds);
}
