/*
 * Lets the user start a new room by tapping one of twenty preset room names. The tapped label's
 * text, the home id from the launching intent's "home_id" extra and the type "room_add" go in a
 * bundle to RoomSettingActivity, and this screen finishes.
 */
package com.rendazo.bear.activities.mes.homes;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;

/**
 * 新建房间
 */
public class AddRoomActivity extends BaseActivity {

    private String homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.tv_room_kitchen, R.id.tv_room_book, R.id.tv_room_basement,
            R.id.tv_room_bedroom, R.id.tv_room_masterbedroom, R.id.tv_room_secondbedroom,
            R.id.tv_room_guestroom, R.id.tv_room_parentroom, R.id.tv_room_childroom,
            R.id.tv_room_toilet, R.id.tv_room_mastertoilet, R.id.tv_room_publictoilet,
            R.id.tv_room_balcony, R.id.tv_room_backyard, R.id.tv_room_storage, R.id.tv_drawing,
            R.id.tv_dinner, R.id.tv_room_game, R.id.tv_room_cloakroom, R.id.tv_room_car})
    public void onClicker(View view) {
        // Looks the clicked view up again by its id and casts it to TextView, so every id in the
        // @OnClick list must be a TextView in this layout.
        TextView textView = findViewById(view.getId());
        String roomName = textView.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("room_name", roomName);
        bundle.putString("type", "room_add");
        bundle.putString("home_id", homeId);
        MyActivityUtils.skipActivityAndFinish(mContext, RoomSettingActivity.class, bundle);
    }


    private void initView() {
        new MyToolBar(AddRoomActivity.this, "新建房间", null);
        initData();
    }

    private void initData() {
        // getStringExtra gives null when the intent has no "home_id" extra; that value is passed
        // on unchanged in the bundle.
        homeId = getIntent().getStringExtra("home_id");
    }
}
