/*
 * Shows and edits the profile held in myApp.mUser: avatar, nickname, sex, birthday and bound
 * phone, all read by initData on create and on each resume. Sex and birthday are changed in
 * dialogs here: the new value is shown at once, posted as a one-key JSON object, and a reply with
 * result OK triggers a fresh fetch of the user into myApp.mUser. The avatar is cropped to an oval,
 * uploaded from onActivityResult and loaded from the user the upload returns. The name row and
 * password link open UpdateNameActivity and ResetPasswdActivity.
 */
package com.rendazo.bear.activities.mes;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.logins.ResetPasswdActivity;
import com.rendazo.bear.beans.UserBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.AvatarUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.MyUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.lzy.okgo.model.Response;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_user_photo)
    ImageView mIvUserPhoto;
    @BindView(R.id.tv_name)
    TextView mTvNickName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    private MyApp myApp;
    public static final int REQUEST_CODE_PHOTOZOOM = 9527;
    /**
     * Avatar URLs are this base, then the avatar id from the user's extra data, then .jpg; the
     * base comes from the system property bear.avatar when it is set.
     */
    private static final String AVATAR_BASE = System.getProperty("bear.avatar", "https://iot.avatarhost.example/avatar/");
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        // Clicks on the photo view itself go to onClick and AvatarUtils, while the ll_photo row
        // starts the cropper in onViewClicked.
        mIvUserPhoto.setOnClickListener(this);
        myApp = (MyApp) getApplication();
        new MyToolBar(this, "修改个人信息", null);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initData again on each resume, so values changed in myApp.mUser while another
        // screen was on top are shown; on first start this repeats the call from onCreate.
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to AvatarUtils before the base class sees them.
        AvatarUtils.onRequestPermissionsResult(requestCode, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Turns a content URI into a file by asking MediaStore for its DATA column and reading the
     * first row; if the query returns no cursor, the URI's own path is taken as the file path.
     */
    private File uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            img_path = cursor.getString(actual_image_column_index);
        }
        return new File(img_path);
    }

    //裁剪图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns here before any handling, including the call to super.
        if (resultCode == RESULT_CANCELED) return;
        Log.e("wwm", requestCode + "," + resultCode);
        // Only the cropper's result is handled; on success its URI is turned into a file path and
        // uploaded, which replaces the avatar.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                httpPostFile(uri2File(resultUri).getAbsolutePath());
                Log.d("PhotoActivity", "onActivityResult: uri" + resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.d("PhotoActivity", "onActivityResult: Error");
                Exception error = result.getError();
            }
        }
        // Passed on to the base class for every request code whose result was not cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        // With no user loaded nothing is shown or changed, so the fields keep their previous text.
        if (myApp.mUser != null) {
            UserBean.ExtraBean extra = myApp.mUser.getExtra();
            //绑定信息
            List<UserBean.BindsBean> binds = myApp.mUser.getBinds();
            if (binds.size() > 0) {
                for (UserBean.BindsBean bind: binds) {
                    // Only the phone binding is shown, as the second dash-separated part of its
                    // name: a name A-B shows B, and an empty name leaves the text unchanged.
                    if (bind.getService().equals("phone")) {
                        String name = bind.getName();
                        if (!TextUtils.isEmpty(name)) {
                            String[] split = name.split("-");
                            mTvPhone.setText(split[1]);
                        }
                    }
                }
            }

            if (extra != null) {
                //昵称
                String nick_name = extra.getNick_name();
                // An empty nickname falls back to the account name.
                if (!TextUtils.isEmpty(nick_name))
                    mTvNickName.setText(nick_name);
                else
                    mTvNickName.setText(myApp.mUser.getName());
                //性别
                String sex = extra.getSex();
                // Empty sex or birthday values leave the text views as they are rather than
                // clearing them.
                if (!TextUtils.isEmpty(sex))
                    mTvSex.setText(sex);
                //生日
                String birthday = extra.getBirthday();
                if (!TextUtils.isEmpty(birthday))
                    mTvBirthday.setText(birthday);
                //头像
                String avatar = extra.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    String url = AVATAR_BASE + avatar + ".jpg";
                    // The image is requested at 80 dp square, converted to pixels for this screen.
                    int size = WindowUtils.dip2px(mContext, 80);
                    MyPicassoUtils.downSizeImageForUrl(size, size, url, mIvUserPhoto);
                }
            }
        }
    }

    /**
     * 昵称 性别 生日 修改密码
     * @param view
     */
    @OnClick({R.id.ll_photo, R.id.ll_name, R.id.ll_sex, R.id.ll_birthday, R.id.tv_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The cropper's result comes back in onActivityResult under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            case R.id.ll_photo:
                //选头像
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("")
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .start(this);
                break;
            case R.id.ll_name:
                //修改昵称
                MyActivityUtils.skipActivity(mContext, UpdateNameActivity.class);
                break;
            case R.id.ll_sex:
                //修改性别
                View sexView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
                TextView titleView = new TextView(PersonalActivity.this);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(20);
                titleView.setPadding(10, 20, 10, 10);
                titleView.setText("修改性别");
                // The dialog is shown before its buttons get listeners; each button sets the text,
                // posts the new value, shows the success toast without waiting for the server, and
                // closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(sexView)
                        .setCustomTitle(titleView)
                        .show();
                sexView.findViewById(R.id.btn_man).setOnClickListener(v -> {
                    mTvSex.setText("男");
                    httpUpdateProfile("sex", mTvSex.getText().toString());
                    MyToastUtils.success("修改成功");
                    dialog.dismiss();
                });
                sexView.findViewById(R.id.btn_female).setOnClickListener(v -> {
                    mTvSex.setText("女");
                    httpUpdateProfile("sex", mTvSex.getText().toString());
                    MyToastUtils.success("修改成功");
                    dialog.dismiss();
                });
                break;
            case R.id.ll_birthday:
                showCalenderDialog();
                break;
            case R.id.tv_password:
                Bundle bundle = new Bundle();
                bundle.putString("type", "modify");
                MyActivityUtils.skipActivity(mContext, ResetPasswdActivity.class, bundle);
                break;
        }
    }

    /**
     * 修改个人信息
     */
    private void httpUpdateProfile(String key, String value) {
        try {
            // The body is a single-key object, for example {"sex":"男"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            ApiUtils.getInstance().okgoPostUpdateProfile(mContext, myApp.mToken, jsonObject.toString(), new ApiResultListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject reply = new JSONObject(response.body());
                        // getString throws if result is absent, which lands in the catch below;
                        // any value other than OK leaves myApp.mUser as it was.
                        String result = reply.getString("result");
                        //重新获取个人信息
                        if (result.equals("OK")) {
                            // The fetched user only goes into myApp.mUser; the screen already
                            // shows the value set before the request, and initData applies the
                            // stored values on the next resume.
                            httpGetUserInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // The change was not stored: say so, and show the stored values again.
                    MyToastUtils.error("修改失败");
                    initData();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人信息
     */
    private void httpGetUserInfo() {
        ApiUtils.getInstance().okgoGetUserInfo(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("user")) {
                        String userJson = jsonObject.getString("user");
                        // Replaces the shared user object only when the reply has a user key;
                        // parse errors and failed requests leave it unchanged.
                        myApp.mUser = mGson.fromJson(userJson, UserBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    /**
     * 生日
     */
    private void showCalenderDialog() {
        // The picker opens on yesterday unless the shown birthday parses as yyyy-MM-dd, in which
        // case it opens on that date.
        String oldTime = mTvBirthday.getText().toString().trim();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DAY_OF_MONTH, -1);
        if (MyUtils.isValidDate(oldTime, "yyyy-MM-dd")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                selectedDate.setTime(dateFormat.parse(oldTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Calendar startDate = Calendar.getInstance();//系统当前时间
        // The selectable range runs from 100 years before now to today; endDate is moved by zero
        // days, so it stays at the current time.
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 0);

        // A picked date is formatted back to yyyy-MM-dd, shown, posted under the key birthday and
        // reported as a success at once; the six type flags show year, month and day and hide
        // hour, minute and second, matching the labels.
        TimePickerView pvTime = new TimePickerBuilder(PersonalActivity.this, (date, v) -> {//选中事件回调
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String time = format.format(date);
            if (!TextUtils.isEmpty(time)) {
                mTvBirthday.setText(time);
                httpUpdateProfile("birthday", time);
                MyToastUtils.success("修改成功");
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(20)
                .setOutSideCancelable(false).isCyclic(false).setDate(selectedDate)
                .setRangDate(startDate, endDate).setLabel("年", "月", "日", null, null, null)
                .isCenterLabel(true).isDialog(true).build();

        pvTime.setOnDismissListener(o -> {
            String trim = mTvBirthday.getText().toString().trim();
        });
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the photo view are handed to AvatarUtils together with this activity.
        AvatarUtils.imgOnClick(v, this);
    }

    // 修改头像
    private void httpPostFile(String uri) {
        // Uploads the file at the given path; the reply's user replaces myApp.mUser, and its
        // avatar id is built into a URL and loaded at 80 dp square.
        ApiUtils.getInstance().okgoPostFile(this, myApp.mToken, uri, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("user")) {
                        String userJson = jsonObject.getString("user");
                        myApp.mUser = mGson.fromJson(userJson, UserBean.class);
                        String avatar = AVATAR_BASE + myApp.mUser.getExtra().getAvatar() + ".jpg";
                        Log.e("httpPostFile", "url" + avatar);
                        int size = WindowUtils.dip2px(mContext, 80);
                        MyPicassoUtils.downSizeImageForUrl(size, size, avatar, mIvUserPhoto);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed upload is only logged, so the old avatar stays on screen.
                Log.e("httpPostFile", "error");
            }
        });
    }
}
