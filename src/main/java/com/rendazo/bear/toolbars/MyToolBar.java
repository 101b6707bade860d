package com.rendazo.bear.toolbars;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rendazo.bear.R;

/**
 * 标题栏: drives the views of layout_toolbar (iv_back, tv_title, tv_menu) included in the screen's
 * layout. Back acts like the back key; tv_menu shows only when a menu text is given.
 */
public class MyToolBar {
    private final TextView mTvTitle;
    private final TextView mTvMenu;

    public MyToolBar(Activity activity, String title, String menuText) {
        mTvTitle = activity.findViewById(R.id.tv_title);
        mTvMenu = activity.findViewById(R.id.tv_menu);
        activity.findViewById(R.id.iv_back).setOnClickListener(v -> activity.onBackPressed());
        setTitle(title);
        if (menuText == null) {
            mTvMenu.setVisibility(View.GONE);
        } else {
            mTvMenu.setText(menuText);
            mTvMenu.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Takes a plain View.OnClickListener, a lambda or an OnTopMenuClickListener.
     */
    public void setOnTopMenuClickListener(View.OnClickListener listener) {
        mTvMenu.setOnClickListener(listener);
    }

    public interface OnTopMenuClickListener extends View.OnClickListener {
        void onTopMenuClick(View view);

        @Override
        default void onClick(View view) {
            onTopMenuClick(view);
        }
    }
}
