/*
 * Shows a Bluetooth pairing result screen with its toolbar. Tapping the back-to-index view opens
 * MainActivity and finishes this screen.
 */
package com.rendazo.bear.activities.esptouch;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.MainActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;

public class BlueConfigSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_config_success);
        // Binding must come after setContentView so that the tv_back_index view exists when its
        // click handler is attached.
        ButterKnife.bind(this);
        new MyToolBar(mContext, "选择配对设备", null);
    }

    @OnClick(R.id.tv_back_index)
    public void onClick() {
        MyActivityUtils.skipActivityAndFinish(mContext, MainActivity.class);
    }
}
