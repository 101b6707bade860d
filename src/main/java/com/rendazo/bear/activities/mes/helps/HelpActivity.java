/*
 * Shows the help screen: onCreate sets the layout, binds views with ButterKnife and builds a
 * toolbar, and each of the four help entries opens NetworkActivity through MyActivityUtils.
 */
package com.rendazo.bear.activities.mes.helps;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;

/**
 * 常见问题
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.tv_app_help, R.id.tv_device_help, R.id.tv_device_network, R.id.tv_order_help})
    public void onViewClicked(View view) {
        // All four ids fall through to one branch, so every entry opens the same detail screen; a
        // view id not listed here does nothing.
        switch (view.getId()) {
            case R.id.tv_app_help:
            case R.id.tv_device_help:
            case R.id.tv_device_network:
            case R.id.tv_order_help:
                MyActivityUtils.skipActivity(mContext, NetworkActivity.class);
                break;
        }
    }
    private void initView() {
        new MyToolBar(HelpActivity.this, "常见问题", null);
    }
}
