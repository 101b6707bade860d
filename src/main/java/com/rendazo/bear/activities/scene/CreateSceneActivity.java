/*
 * Collects the pieces of a new linkage scene (a cover theme, a name and one or more device result
 * parameters) from child screens, then posts them to the server. Every child screen is started
 * with the same request code, and onActivityResult tells the replies apart only by their result
 * code, so the codes here must match what UpdateSceneNameActivity (2565) and
 * SetDeviceStateActivity (2567) pass to setResult. Returned parameter beans build up in
 * mParameterList, which the RecyclerView adapter displays. The toolbar's save action checks the
 * list, name and cover before turning the list into JSON and sending it.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.ResultDeviceQuickAdapter;
import com.rendazo.bear.beans.ParameterBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 智联
 * 创建联动
 */
public class CreateSceneActivity extends BaseActivity {

    /**
     * One request code is shared by every child screen started here, so the returned result code,
     * not this value, decides how a reply is handled.
     */
    private static final int REQUEST_CODE = 2548;
    /**
     * Result codes matched in onActivityResult. Each must equal the code its child screen passes
     * to setResult.
     */
    private static final int RESULT_CODE_THEME = 2547;
    private static final int RESULT_CODE_NAME = 2565;
    private static final int RESULT_CODE_RESULT = 2567;


    @BindView(R.id.iv_theme) ImageView mIvTheme;
    @BindView(R.id.tv_scene_name) TextView mTvSceneName;
    @BindView(R.id.tv_add_linkage) TextView mTvAddResult;
    @BindView(R.id.rv_linkage) RecyclerView mRvResult;

    private String mHomeId;

    private ResultDeviceQuickAdapter mResultQuickAdapter;

    /**
     * Result parameters gathered so far, in the order they were added. The adapter is built over
     * this same list, and save sends it as JSON. initData must create it before initRecyclerView
     * uses it.
     */
    private List<ParameterBean> mParameterList;

    private Gson mGson = new Gson();
    private MyApp myApp;
    private String mName;
    /**
     * Cover identifier returned by the theme screen. It is used to build the preview image URL and
     * is also sent on save.
     */
    private String strCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_scene);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode, so a child's returned code alone picks
        // the branch.
        switch (resultCode) {
            case RESULT_CODE_THEME://主题封面
                strCover = data.getStringExtra("cover");
                // Example: a cover value of "c1" loads LEGACY_COVER_BASE + "c1.jpg", resized to
                // 100x50 and centre-cropped.
                String url = ApiUtils.LEGACY_COVER_BASE+strCover+".jpg";
                Picasso.get().load(url).resize(100, 50).centerCrop().into(mIvTheme);
                break;
            case RESULT_CODE_RESULT://添加执行结果
                ParameterBean bean = data.getParcelableExtra("bean");
                if (bean != null) {
                    // Each returned bean is appended, so adding the same device state twice gives
                    // two entries. The add-linkage text is hidden once one entry exists.
                    mParameterList.add(bean);
                    mResultQuickAdapter.setNewData(mParameterList);
                    mTvAddResult.setVisibility(View.GONE);
                }
                break;
            case RESULT_CODE_NAME://联动name
                mName = data.getStringExtra("name");
                // An empty name leaves the label unchanged but still overwrites mName, so save
                // will refuse until a non-empty name comes back.
                if (!TextUtils.isEmpty(mName)) {
                    mTvSceneName.setText(mName);
                }
                break;
        }
    }

    /**
     * initData must run first, because initRecyclerView hands mParameterList to the adapter.
     */
    private void initView() {
        initData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // linkage
        mRvResult.setLayoutManager(new LinearLayoutManager(mContext));
        mResultQuickAdapter = new ResultDeviceQuickAdapter(mParameterList);
        mRvResult.setAdapter(mResultQuickAdapter);
    }

    private void initData() {
        myApp = (MyApp)getApplication();
        mParameterList = new ArrayList<>();
        // 获取父页面参数
        mHomeId = getIntent().getStringExtra("home_id");
        // 设置标题栏
        new MyToolBar(mContext, "创建智能", "保存")
                .setOnTopMenuClickListener(view -> {
                    ClickSaveScene();
                });
    }

    /**
     * Checks run in order: at least one parameter, then a name, then a cover. The first one
     * missing shows a toast, and nothing is sent.
     */
    private void ClickSaveScene() {
        if (mParameterList != null && mParameterList.size() > 0) {
            if (TextUtils.isEmpty(mName)) {
                Toast.makeText(mContext, "请为该联动模式命名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(strCover)) {
                Toast.makeText(mContext, "请为该联动模式选择主题", Toast.LENGTH_SHORT).show();
                return;
            }
            httpPostCreateLinkages();
        } else {
            Toast.makeText(mContext, "请添加执行联动设备", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存联动模式  创建联动模式
     */
    private void httpPostCreateLinkages() {
        // The whole list is sent as one JSON array string, together with the token, home id, the
        // fixed type "scene", the name and the cover. A null goes in the slot between cover and
        // parameters.
        String strParameterList = mGson.toJson(mParameterList);
        ApiUtils.getInstance().okGoPostSceneLinkages(
                mContext,myApp.mToken,mHomeId,"scene",mName,
                strCover,null,strParameterList,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success is judged only by the body containing "OK". Any other body
                        // leaves the screen open with no message.
                        if (response.body().contains("OK")) {
                            MyToastUtils.success("创建成功");
                            mContext.finish();
                        }
                    }

                    // Errors give no feedback, and the user stays on this screen.
                    @Override
                    public void onError(Response<String> response) {
                    }
                }
        );
    }

    /**
     * Theme, name and add-result taps all open child screens for a result.
     */
    @OnClick({R.id.ll_theme, R.id.tv_name, R.id.tv_add_linkage, R.id.iv_add_result})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_theme:
                MyActivityUtils.skipActivityForResult(mContext, AddThemeActivity.class, REQUEST_CODE);
                break;
            case R.id.tv_name:
                // Reads the label text rather than mName, so whatever the label shows (including
                // its layout text before any name is set) prefills the name screen.
                String name = mTvSceneName.getText().toString();
                bundle.putString("name", name);
                MyActivityUtils.skipActivityForResult(mContext, UpdateSceneNameActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.tv_add_linkage:
            case R.id.iv_add_result:
                // SetDeviceStateActivity compares its type extra with this same string "result" to
                // choose result code 2567.
                bundle.putString("type","result");
                MyActivityUtils.skipActivityForResult(mContext, AddDeviceStateActivity.class, bundle, REQUEST_CODE);
                break;
        }
    }
}
