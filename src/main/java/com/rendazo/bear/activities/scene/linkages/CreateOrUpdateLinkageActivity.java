/*
 * Screen for creating or editing a smart rule: either a linkage with one trigger device and a list
 * of target device states, or a scene with only the target list. initData reads the type extra,
 * adjusts the layout, prefills fields from the passed bean in the two update modes and wires the
 * toolbar save button to one of four checking methods. Child screens started from onViewClicked
 * send name, cover, trigger or target data back to onActivityResult, which fills the shared fields
 * and lists. Each checking method tests those fields in order, then posts them as JSON through
 * ApiUtils and finishes the screen when the reply body contains OK.
 */
package com.rendazo.bear.activities.scene.linkages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.scene.AddDeviceStateActivity;
import com.rendazo.bear.activities.scene.AddThemeActivity;
import com.rendazo.bear.activities.scene.UpdateSceneNameActivity;
import com.rendazo.bear.adapters.ResultDeviceQuickAdapter;
import com.rendazo.bear.beans.ParameterBean;
import com.rendazo.bear.beans.SceneBean;
import com.rendazo.bear.beans.SceneLinkageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.WindowUtils;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建、修改智能
 */
public class CreateOrUpdateLinkageActivity extends BaseActivity {
    /**
     * Every child screen is launched with this one request code, so onActivityResult tells their
     * replies apart by result code instead.
     */
    private static final int REQUEST_CODE = 2345;
    /**
     * The four result codes below each select one branch in onActivityResult.
     */
    private static final int RESULT_CODE_THEME = 2547;
    private static final int RESULT_CODE_NAME = 2565;
    private static final int RESULT_CODE_PARAMETERRES = 2566;
    private static final int RESULT_CODE_RESULT = 2567;
    @BindView(R.id.iv_add_scene)
    ImageView mIvAddScene;
    @BindView(R.id.rv_scene)
    RecyclerView mRvScene;
    @BindView(R.id.tv_add_scene)
    TextView mTvAddScene;
    @BindView(R.id.rv_linkage)//联动
    RecyclerView mRvLinkage;
    @BindView(R.id.tv_add_linkage)
    TextView mTvAddLinkage;
    @BindView(R.id.iv_theme)
    ImageView mIvTheme;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_linkage_delete)
    TextView mTvLinkageDelete;
    @BindView(R.id.tv_scene_name)
    TextView mTvSceneName;
    @BindView(R.id.cl_scene)
    ConstraintLayout mClScene;
    @BindView(R.id.textview1)
    TextView mTvLinkageDefault;

    /**
     * Holds linkage, scene, scene_update or linkage_update; any other value leaves no toolbar set
     * in initData, and the delete dialog treats every value other than scene_update as a linkage.
     */
    private String mType;//传进来的类型，决定创建什么
    private MyApp myApp;
    private String mHomeId;
    private List<ParameterBean> mLinkageList;//联动结果设备数据集合
    private List<ParameterBean> mSceneList;//场景设备数据集合，（只放一条）
    private ResultDeviceQuickAdapter mLinkageQuickAdapter;//联动结果设备适配器
    private ResultDeviceQuickAdapter mSceneDeviceQuickAdapter;//场景设备适配器
    /**
     * The single trigger device; null means none is chosen, which blocks both linkage save paths.
     * It is cleared when the trigger row is deleted.
     */
    ParameterBean mSceneBean;
    private ParameterBean parameterBean;
    /**
     * mName and strCover come from the name and theme screens or from the edited bean, and all
     * four save paths refuse to send while either is empty.
     */
    private String mName;
    private String strCover;
    private Gson mGson=new Gson();
    private SceneLinkageBean sceneLinkageBean;//修改联动传进来的
    private SceneBean sceneBean;//修改场景传进来的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_linkage);
        ButterKnife.bind(this);
        // Binding must happen before initView, which uses the bound views.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is picked by resultCode alone; requestCode is always REQUEST_CODE, since
        // every launch in onViewClicked uses it.
        switch (resultCode) {
            case RESULT_CODE_NAME:
                mName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(mName)) {
                    mTvSceneName.setText(mName);
                }
                break;
            case RESULT_CODE_THEME:
                strCover = data.getStringExtra("cover");
                // For a cover id c the address is COVER_BASE followed by c and .jpg, so cover 5
                // gives COVER_BASE + "5.jpg"; initData builds the same form for edited rules.
                String imgUrl=ApiUtils.COVER_BASE+strCover+".jpg";
                Picasso.get().load(imgUrl).resize(100,50).centerCrop().into(mIvTheme);
                break;
            case RESULT_CODE_PARAMETERRES:
                mSceneBean = data.getParcelableExtra("bean");
                if (mSceneBean != null) {
                    // Adding a trigger hides the add text and makes the add icon unclickable, so
                    // the trigger list holds at most one entry through this screen; deleting it
                    // restores both.
                    mSceneList.add(mSceneBean);
                    mSceneDeviceQuickAdapter.setNewData(mSceneList);
                    mTvAddScene.setVisibility(View.GONE);
                    mIvAddScene.setClickable(false);
                    mIvAddScene.setSelected(false);
                }
                break;
            case RESULT_CODE_RESULT:
                 parameterBean = data.getParcelableExtra("bean");
                //联动结果
                if (parameterBean != null) {
                    // Targets accumulate: each returned state is appended, and the add text stays
                    // hidden while any target remains.
                    mLinkageList.add(parameterBean);
                    mLinkageQuickAdapter.setNewData(mLinkageList);
                    mTvAddLinkage.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initView() {
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        // Both lists exist before the adapters that show them; the update branches of initData may
        // later swap mLinkageList for the bean's list.
        mLinkageList = new ArrayList<>();
        mSceneList = new ArrayList<>();
        mRvScene.setLayoutManager(new LinearLayoutManager(mContext));
        mSceneDeviceQuickAdapter = new ResultDeviceQuickAdapter(mSceneList);
        mRvScene.setAdapter(mSceneDeviceQuickAdapter);
        // Trigger and target rows share the same adapter class and the same long-press delete
        // menu, differing only in what is reset once a list empties.
        mRvScene.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                PopupMenu popupMenu = new PopupMenu(mContext, view);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_delete:
                            // position is the one captured at the long press. Clearing mSceneBean
                            // makes a later linkage save ask for a trigger again, and an empty
                            // list re-enables the add icon and text.
                            adapter.remove(position);
                            mSceneBean=null;
                            if(adapter.getItemCount()==0){
                                mTvAddScene.setVisibility(View.VISIBLE);
                                mIvAddScene.setSelected(true);
                                mIvAddScene.setClickable(true);
                            }
                            break;
                    }
                    return true;
                });
                popupMenu.show();
            }
        });

        mRvLinkage.setLayoutManager(new LinearLayoutManager(mContext));
        mLinkageQuickAdapter = new ResultDeviceQuickAdapter(mLinkageList);
        mRvLinkage.setAdapter(mLinkageQuickAdapter);
        mRvLinkage.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                PopupMenu popupMenu = new PopupMenu(mContext, view);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_delete:
                            // Only the add text is restored here, because the target add icon is
                            // never disabled in this class.
                            adapter.remove(position);
                            if(adapter.getItemCount()==0){
                                mTvAddLinkage.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    return true;
                });
                popupMenu.show();
            }
        });
    }

    private void initData() {
        myApp = (MyApp) getApplication();
        mType = getIntent().getStringExtra("type");
        mHomeId = getIntent().getStringExtra("home_id");
        // The add-trigger icon starts selected; it is deselected and made unclickable while a
        // trigger is present.
        mIvAddScene.setSelected(true);
        // 30 dp converted to pixels for the edited cover thumbnail, about 60 px on a screen of
        // density 2.
        int px = WindowUtils.dip2px(mContext, 30.0f);
        switch (mType) {
            case "linkage":
                // Both create modes share this title and differ only in which save method the
                // button runs.
                new MyToolBar(mContext, "创建智能", "保存").setOnTopMenuClickListener(new MyToolBar.OnTopMenuClickListener() {
                    @Override
                    public void onTopMenuClick(View view) {
                        clickSaveLinkage();
                    }
                });
                break;
            case "scene":
                // A scene has no trigger, so the trigger block is hidden and only the target list
                // is used.
                mTvLinkageDefault.setText("执行以下任务");
                mClScene.setVisibility(View.GONE);
                new MyToolBar(mContext, "创建智能", "保存").setOnTopMenuClickListener(new MyToolBar.OnTopMenuClickListener() {
                    @Override
                    public void onTopMenuClick(View view) {
                        clickSaveScene();
                    }
                });
                break;
            case "scene_update":
                mTvLinkageDefault.setText("执行以下任务");
                mClScene.setVisibility(View.GONE);
                // The delete row is made visible only in the two update branches, so the delete
                // dialog always has a loaded bean to take the id from.
                mTvLinkageDelete.setVisibility(View.VISIBLE);
                Intent intent = getIntent();
                sceneBean = intent.getParcelableExtra("bean");
                // The field is replaced by the list carried in the bean, or by a new empty list when
                // it carries none. The adapter is re-pointed only when that list has entries;
                // otherwise it keeps the empty list from initRecyclerView.
                mLinkageList = sceneBean.getExtra().getTargets();
                if (mLinkageList == null) mLinkageList = new ArrayList<>();
                if (mLinkageList != null&&mLinkageList.size()>0) {
                    mTvAddLinkage.setVisibility(View.GONE);
                    mLinkageQuickAdapter.setNewData(mLinkageList);
                }
                // Name and cover are copied from the edited scene, so saving without opening the
                // name or theme screens sends them back unchanged.
                mName = sceneBean.getExtra().getName();
                mTvSceneName.setText(mName);
                strCover =  sceneBean.getExtra().getCover();
                MyPicassoUtils.downSizeImageForUrl(px, px, ApiUtils.COVER_BASE+strCover+".jpg", mIvTheme);
                new MyToolBar(mContext, "修改场景", "保存").setOnTopMenuClickListener(new MyToolBar.OnTopMenuClickListener() {
                    @Override
                    public void onTopMenuClick(View view) {
                        clickUpdateScene();
                    }
                });
                break;
            case "linkage_update":
                mTvLinkageDelete.setVisibility(View.VISIBLE);
                Intent intentLinkage = getIntent();
                sceneLinkageBean = intentLinkage.getParcelableExtra("bean");
                // The stored trigger; when present it is shown and the add controls are locked
                // just as after picking one in onActivityResult.
                mSceneBean = sceneLinkageBean.getExtra().getSource_info();
                if (mSceneBean != null) {
                    mTvAddScene.setVisibility(View.GONE);
                    mSceneList.add(mSceneBean);
                    mSceneDeviceQuickAdapter.setNewData(mSceneList);
                    mIvAddScene.setClickable(false);
                    mIvAddScene.setSelected(false);
                }
                // Same replacement of the target list as in the scene_update branch above.
                mLinkageList = sceneLinkageBean.getExtra().getTargets();
                if (mLinkageList == null) mLinkageList = new ArrayList<>();
                if (mLinkageList != null &&mLinkageList.size()>0) {
                    mTvAddLinkage.setVisibility(View.GONE);
                    mLinkageQuickAdapter.setNewData(mLinkageList);
                }
                mName = sceneLinkageBean.getExtra().getName();
                mTvSceneName.setText(mName);
                strCover =  sceneLinkageBean.getExtra().getCover();
                MyPicassoUtils.downSizeImageForUrl(px, px, ApiUtils.COVER_BASE+strCover+".jpg", mIvTheme);
                new MyToolBar(mContext, "修改联动", "保存").setOnTopMenuClickListener(new MyToolBar.OnTopMenuClickListener() {
                    @Override
                    public void onTopMenuClick(View view) {
                        clickUpdateLinkage();
                    }
                });
                break;

        }
    }

    //保存场景的联动
    private void clickSaveScene() {
        // Checks run in a fixed order and stop at the first failure with a toast: targets, then
        // name, then cover. No trigger is required, so mSceneBean is normally null here and Gson
        // turns it into the string null in httpPostCreateLinkages.
        if (mLinkageList == null ||  mLinkageList.size() <= 0) {
            Toast.makeText(mContext, "请添加执行设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            Toast.makeText(mContext, "请为该执行模式命名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(strCover)) {
            Toast.makeText(mContext, "请为该执行模式选择主题", Toast.LENGTH_SHORT).show();
            return;
        }
        httpPostCreateLinkages("scene");
    }

    private void clickUpdateLinkage(){
        // Same checks and order as clickSaveLinkage, but ending in an update of the existing
        // linkage instead of a new one.
        if (mSceneBean == null) {
            Toast.makeText(mContext, "请添加触发联动设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLinkageList == null || mLinkageList.size() <= 0) {
            Toast.makeText(mContext, "请添加执行联动设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            Toast.makeText(mContext, "请为该联动模式命名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(strCover)) {
            Toast.makeText(mContext, "请为该联动模式选择主题", Toast.LENGTH_SHORT).show();
            return;
        }
        httpPostUpdateLinkage();
    }

    private void clickUpdateScene(){
        // No trigger check, matching clickSaveScene.
        if (mLinkageList == null ||  mLinkageList.size() <= 0) {
            Toast.makeText(mContext, "请添加执行联动设备", Toast.LENGTH_SHORT).show();
            return;

        }
        if (TextUtils.isEmpty(mName)) {
            Toast.makeText(mContext, "请为该联动模式命名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(strCover)) {
            Toast.makeText(mContext, "请为该联动模式选择主题", Toast.LENGTH_SHORT).show();
            return;
        }
        httpPostUpdateScene();
    }

    private void httpPostUpdateScene() {
        // Only targets are sent, with source_info passed as null because a scene has no trigger.
        // The id comes from the bean read in initData, so this path only runs in scene_update
        // mode.
        String json=mGson.toJson(mLinkageList);
        ApiUtils.getInstance().okGoPostUpdataSceneLinkages(mContext, myApp.mToken, mHomeId, Integer.toString(sceneBean.getId()), "scene", mName, strCover,null,json,new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // Success is detected by OK appearing anywhere in the reply body; any other reply
                // leaves the screen open with no message.
                if (response.body().contains("OK")) {
                    MyToastUtils.success("修改成功");
                    CreateOrUpdateLinkageActivity.this.finish();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void httpPostUpdateLinkage() {
        // Trigger and targets both go out as JSON strings, together with the id of the linkage
        // loaded in initData.
        String source_info=mGson.toJson(mSceneBean);
        String targets=mGson.toJson(mLinkageList);
        Log.e("CreateOrUpdateLinkages", "httpPostUpdateLinkage source_info: "+source_info+"\n targets : "+targets );
        ApiUtils.getInstance().okGoPostUpdataSceneLinkages(mContext, myApp.mToken, mHomeId, Integer.toString(sceneLinkageBean.getId()), "linkage", mName, strCover,source_info,targets,new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body().contains("OK")) {
                    MyToastUtils.success("修改成功");
                    CreateOrUpdateLinkageActivity.this.finish();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    //保存联动设备
    private void clickSaveLinkage() {
        // The trigger is checked first, then targets, name and cover, each failure stopping with
        // its own toast.
        if (mSceneBean == null) {
            Toast.makeText(mContext, "请添加触发联动设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLinkageList == null || mLinkageList.size() <= 0) {
            Toast.makeText(mContext, "请添加执行联动设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            Toast.makeText(mContext, "请为该联动模式命名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(strCover)) {
            Toast.makeText(mContext, "请为该联动模式选择主题", Toast.LENGTH_SHORT).show();
            return;
        }
        httpPostCreateLinkages("linkage");
    }

    /**
     * Shared by both create paths; type is the rule kind sent to the server, scene or linkage, and
     * the name, cover and home id travel with it.
     */
    private void httpPostCreateLinkages(String type) {
        String source_info=mGson.toJson(mSceneBean);
        String targets=mGson.toJson(mLinkageList);
        ApiUtils.getInstance().okGoPostSceneLinkages(mContext, myApp.mToken, mHomeId,type,mName,strCover,source_info,targets,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().contains("OK")) {
                            MyToastUtils.success("创建成功");
                            mContext.finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    @OnClick({R.id.tv_name, R.id.ll_theme, R.id.tv_add_linkage, R.id.tv_linkage_delete,R.id.tv_add_scene,R.id.iv_add_scene, R.id.iv_add_result})
    public void onViewClicked(View view) {
        // bundle stays null for the theme screen, which is started without extras.
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.iv_add_result:
            case R.id.tv_add_linkage:
                bundle = new Bundle();
                bundle.putString("type", "result");//代表联动触发的结果
                MyActivityUtils.skipActivityForResult(mContext, AddDeviceStateActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.tv_linkage_delete:
                RxDialogSureCancel dialog = new RxDialogSureCancel(mContext);
                dialog.setTitle("确认删除");
                dialog.getTitleView().setTextSize(17f);
                dialog.setContent("是否确认删除？");
                dialog.getContentView().setTextSize(14f);
                TextView sureView = dialog.getSureView();
                TextView cancelView = dialog.getCancelView();
                // The view labelled confirm is cancelView and runs the delete, while sureView is
                // labelled cancel and only dismisses the dialog.
                sureView.setText("取消");
                cancelView.setText("确认");
                cancelView.setOnClickListener(v -> {
                    dialog.cancel();
                    // The id is taken from whichever bean initData loaded for the current mode.
                    if(mType.equals("scene_update")){
                        clickDeleteSceneLinkage(Integer.toString(sceneBean.getId()));
                    }else{
                        clickDeleteSceneLinkage(Integer.toString(sceneLinkageBean.getId()));
                    }

                });
                sureView.setOnClickListener(v -> dialog.cancel());
                dialog.show();
                break;
            case R.id.iv_add_scene:
            case R.id.tv_add_scene:
                bundle = new Bundle();
                bundle.putString("type", "trigger");//代表联动触发的条件
                MyActivityUtils.skipActivityForResult(mContext, AddDeviceStateActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.tv_name:
                // The name shown now is handed to the name screen under the name extra.
                String name = mTvSceneName.getText().toString();
                bundle = new Bundle();
                bundle.putString("name", name);
                MyActivityUtils.skipActivityForResult(mContext, UpdateSceneNameActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.ll_theme:
                MyActivityUtils.skipActivityForResult(mContext, AddThemeActivity.class, REQUEST_CODE);
                break;
        }
    }

    private void clickDeleteSceneLinkage(String pkId){
        // Deletes the rule with this id in the current home and finishes the screen on an OK
        // reply, like the save calls.
        ApiUtils.getInstance().okGoDeleteSceneLinkages(mContext, myApp.mToken, mHomeId, pkId, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body().contains("OK")) {
                    MyToastUtils.success("删除成功");
                    CreateOrUpdateLinkageActivity.this.finish();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }
}
