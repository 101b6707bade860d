/*
 * Offers two buttons that both open CreateOrUpdateLinkageActivity for the home id received in the
 * intent, differing only in the "type" extra, "scene" or "linkage". The title bar is set up in
 * onCreate, and clicks are dispatched through the bound onViewClicked handler.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.scene.linkages.CreateOrUpdateLinkageActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;

public class AddSceneOrLinkageActivity extends BaseActivity {

    private String homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        ButterKnife.bind(this);
        new MyToolBar(mContext, "添加智能", null);
        Intent intent = getIntent();
        // Read once at creation and forwarded unchanged; if the caller sent no "home_id" extra,
        // both buttons forward null.
        homeId = intent.getStringExtra("home_id");
    }

    @OnClick({R.id.tv_add_scene, R.id.tv_add_linkage})
    public void onViewClicked(View view) {
        // Both branches build an identical bundle apart from the type string, which tells the
        // target screen what kind of item to create.
        switch (view.getId()) {
            case R.id.tv_add_linkage:
                Bundle bundle = new Bundle();
                bundle.putString("home_id", homeId);
                bundle.putString("type","linkage");
                MyActivityUtils.skipActivity(mContext, CreateOrUpdateLinkageActivity.class,bundle);
                break;
            case R.id.tv_add_scene:
                Bundle scene = new Bundle();
                scene.putString("home_id", homeId);
                scene.putString("type","scene");
                MyActivityUtils.skipActivity(mContext, CreateOrUpdateLinkageActivity.class,scene);
                break;
        }
    }
}
