/*
 * Shows the problem detail screen: onCreate sets its layout, binds views with ButterKnife and adds
 * a toolbar titled "问题详情" with no menu text.
 */
package com.rendazo.bear.activities.mes.helps;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;

/**
 * 问题详情
 */
public class NetworkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        new MyToolBar(NetworkActivity.this, "问题详情", null);

    }
}
