/*
 * Shows the home's scenes in a two-column grid with pull-to-refresh, and handles taps on two child
 * views of each card: one opens the scene in the editing screen, the other runs the scene at once.
 * httpGetScene fetches entries of type "scene", Gson turns them into mSceneLinkageBeans, and
 * setNewData passes them to the adapter. The click handler then reads the adapter's current list
 * by position. initView sets things up without refreshing, so the first load comes from onResume.
 * onDestroy releases the bound views.
 */
package com.rendazo.bear.fragments.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.scene.linkages.CreateOrUpdateLinkageActivity;
import com.rendazo.bear.adapters.ScenarioQuickAdapter;
import com.rendazo.bear.adapters.decoration.MarginDecoration;
import com.rendazo.bear.beans.SceneBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioFragment extends Fragment{

    @BindView(R.id.rv_scenario)
    RecyclerView mRvScenario;
    @BindView(R.id.srl_scenario)
    SmartRefreshLayout mSmartRefreshLayout;
    private Unbinder unbinder;
    private Context mContext;
    /**
     * An empty list the adapter starts with, replaced by the parsed list on each successful load.
     */
    private List<SceneBean> mSceneLinkageBeans;
    private ScenarioQuickAdapter mScenarioQuickAdapter;
    private String mHomeId;
    private Gson mGson = new Gson();
    private MyApp myApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_scenario, container, false);
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The only place a refresh starts. It covers the first display and every return to this
        // fragment.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * initData must run first because the adapter is built over its list and the header and footer
     * use myApp.
     */
    private void initView() {
        initData();
        initRecyclerView();
        initSmartRefreshLayout();
        initListener();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No paging here: load-more sends no request and closes its indicator after 1
                // second.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpGetScene();
                // The 3-second delay caps the spinner if no response arrives.
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void initData() {
        mSceneLinkageBeans = new ArrayList<>();
        // The arguments are read without a null check, so the fragment must be created with a
        // bundle.
        mHomeId = getArguments().getString("home_id");
        myApp = (MyApp) mContext.getApplicationContext();
    }

    private void httpGetScene() {
        // Same endpoint as the linkage list, but asking for entries of type "scene".
        ApiUtils.getInstance().okGoGetSceneLinkageList((Activity) mContext, myApp.mToken, mHomeId, "scene", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // The callback can arrive after onDestroy has unbound the views and set this field
                // to null.
                if(mSmartRefreshLayout != null){
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("scene_linkages")){
                        // The whole list is replaced. If "scene_linkages" is absent, the adapter
                        // keeps its previous data.
                        mSceneLinkageBeans = mGson.fromJson(jsonObject.getString("scene_linkages"), new TypeToken<List<SceneBean>>() {}.getType());
                        mScenarioQuickAdapter.setNewData(mSceneLinkageBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors show nothing, and the spinner closes through the 3-second delay set in
            // onRefresh.
            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void initRecyclerView() {
        mScenarioQuickAdapter = new ScenarioQuickAdapter(mSceneLinkageBeans);
        mRvScenario.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvScenario.setAdapter(mScenarioQuickAdapter);
        // Two columns, with MarginDecoration spacing of 20 between cards.
        mRvScenario.addItemDecoration(new MarginDecoration(mContext,20));
        mRvScenario.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data, which is the list from the last setNewData.
                List<SceneBean> sceneBeans = adapter.getData();
                SceneBean sceneBean = sceneBeans.get(position);
                // The tapped child view's ID picks the action. Taps on any other child view do
                // nothing.
                int id = view.getId();
                if (id == R.id.iv_more) {
                    Bundle bundle = new Bundle();
                    bundle.putString("home_id", mHomeId);
                    bundle.putString("type","scene_update");
                    bundle.putParcelable("bean", sceneBean);
                    MyActivityUtils.skipActivity(mContext, CreateOrUpdateLinkageActivity.class, bundle);
                } else if (id == R.id.cl_item) {
                    // The scene's integer id is sent as a string, so id 7 becomes "7".
                    clickStartScene(Integer.toString(sceneBean.getId()));
                }
            }
        });
    }

    private void clickStartScene(String id) {
        ApiUtils.getInstance().okGoPostStartScene((Activity) mContext, myApp.mToken, mHomeId, id, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // A toast appears only when the body contains "OK" anywhere. Any other body shows
                // nothing.
                if (response.body().contains("OK")){
                    Toast.makeText(mContext,"执行成功",Toast.LENGTH_SHORT).show();
                }
            }

            // Failed start requests show nothing to the user.
            @Override
            public void onError(Response<String> response) {

            }
        });
    }
}
