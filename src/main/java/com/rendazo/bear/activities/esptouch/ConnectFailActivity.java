package com.rendazo.bear.activities.esptouch;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;

/**
 * Shown when a set-up fails. Retry goes back to the guide the set-up was started from, which
 * still holds the WiFi entered; the other button goes to the home screen.
 */
public class ConnectFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_fail);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "配网失败", null);
    }

    @OnClick({R.id.btn_retry, R.id.btn_back_index})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                finish();
                break;
            case R.id.btn_back_index:
                MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
                break;
        }
    }
}
