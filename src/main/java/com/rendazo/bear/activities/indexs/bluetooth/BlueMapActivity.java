package com.rendazo.bear.activities.indexs.bluetooth;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;

/**
 * Where the tag is. BluetoothActivity opens this screen only while the tag is connected, so the
 * tag is beside the phone and the phone's own position is shown. The map SDK has no view here;
 * the area below the text stands for the map.
 */
public class BlueMapActivity extends BaseActivity {

    @BindView(R.id.tv_map_address)
    TextView mTvMapAddress;

    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_map);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "防丢器位置", null);
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        // A span of 0 asks for a single fix.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    mTvMapAddress.setText("暂未获取到位置");
                    return;
                }
                String describe = location.getLocationDescribe();
                mTvMapAddress.setText((describe == null ? "" : describe + "\n")
                        + "纬度 " + location.getLatitude() + "  经度 " + location.getLongitude());
            }
        });
        mLocationClient.start();
    }
}
