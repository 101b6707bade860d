/*
 * Lists the home's scene linkages in a vertical list with pull-to-refresh, and opens a linkage for
 * editing when a child view of its item is tapped. onCreateView binds the views, and initView
 * reads the home id and app object, builds the adapter over an empty list, sets the header and
 * footer, wires the listener and triggers a refresh. onResume triggers another refresh, so the
 * list reloads when the fragment comes back into view. A refresh fetches the whole list of type
 * "linkage" and replaces the adapter data. Load-more only closes its indicator, and onDestroy
 * releases the bound views.
 */
package com.rendazo.bear.fragments.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.rendazo.bear.adapters.LinkageQuickAdapter;
import com.rendazo.bear.beans.SceneLinkageBean;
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

public class LinkageFragment extends Fragment {

    @BindView(R.id.rv_linkage)
    RecyclerView mRvLinkage;
    @BindView(R.id.srl_linkage)
    SmartRefreshLayout mSmartRefreshLayout;
    private Unbinder unbinder;
    private Context mContext;
    private LinkageQuickAdapter mLinkageQuickAdapter;
    /**
     * An empty list handed to the adapter at first, then replaced by the parsed list on each
     * successful load.
     */
    private List<SceneLinkageBean> mLinkageList;
    private String mHomeId;
    private Gson mGson = new Gson();
    private MyApp myApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This context is later cast to Activity for the API call and also supplies the
        // application object.
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_linkage,container,false);
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including when the user returns from the edit
        // screen.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the fields bound in onCreateView. unbind throws if it is called a second time.
        unbinder.unbind();
    }

    /**
     * initData comes first because initRecyclerView needs myApp for the token and mLinkageList for
     * the adapter. The listener is set before autoRefresh so the refresh reaches
     * httpGetLinkageList.
     */
    private void initView() {
        initData();
        initRecyclerView();
        initSmartRefreshLayout();
        initListener();
        mSmartRefreshLayout.autoRefresh();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The list has no paging, so load-more sends no request and only closes the
                // indicator after 3 seconds.
                refreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                httpGetLinkageList();
                // The 3-second delay caps the spinner if the response never arrives.
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void httpGetLinkageList() {
        // Asks for entries of type "linkage". The body is read as a JSON object with a
        // "scene_linkages" array.
        ApiUtils.getInstance().okGoGetSceneLinkageList((Activity) mContext, myApp.mToken, mHomeId, "linkage", new ApiResultListener() {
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
                        // The whole list is replaced. If the key is missing, the adapter keeps its
                        // previous data.
                        mLinkageList = mGson.fromJson(jsonObject.getString("scene_linkages"), new TypeToken<List<SceneLinkageBean>>() {
                        }.getType());
                        mLinkageQuickAdapter.setNewData(mLinkageList);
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

    private void initData() {
        mLinkageList = new ArrayList<>();
        if(getArguments() != null){
            mHomeId = getArguments().getString("home_id");
        }
        // The application object must be a MyApp, or the cast throws.
        myApp = (MyApp) mContext.getApplicationContext();
    }

    private void initRecyclerView() {
        mLinkageQuickAdapter = new LinkageQuickAdapter(mLinkageList);
        // The token is read once here, at setup.
        mLinkageQuickAdapter.setmToken(myApp.mToken);
        mRvLinkage.setLayoutManager(new LinearLayoutManager(mContext));
        mRvLinkage.setAdapter(mLinkageQuickAdapter);
        // Reports taps on child views of an item, with the position in the adapter's data. This
        // listener does not check which child view was tapped.
        mRvLinkage.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<SceneLinkageBean> linkageBeans = adapter.getData();
                SceneLinkageBean sceneLinkageBean = linkageBeans.get(position);
                Bundle bundle = new Bundle();
                // The editing screen receives the tapped bean as a Parcelable, together with the
                // home id and the type "linkage_update".
                bundle.putString("type","linkage_update");
                bundle.putString("home_id",mHomeId);
                bundle.putParcelable("bean",sceneLinkageBean);
                MyActivityUtils.skipActivity(mContext, CreateOrUpdateLinkageActivity.class,bundle);

            }
        });
    }
}
