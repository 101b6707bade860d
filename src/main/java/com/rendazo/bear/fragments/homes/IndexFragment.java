/*
 * Shows the current home's name, a tab pager with a fixed first tab plus one tab per room of that
 * home, and a slide-down panel listing homes to switch to. Creating the view loads the default
 * home, whose rooms are then fetched and turned into tabs. Pull-to-refresh and load-more page
 * through the home list that fills the switch panel, with mFrom as the running offset. Picking a
 * home in the panel sends an update for it, reloads its rooms into new tabs and hides the panel.
 * initData must run before the other setup steps, because they read myApp and mHomeList.
 */
package com.rendazo.bear.fragments.homes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.adapters.IndexPopupHomeQuickAdapter;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.fragments.indexs.IndexRoomFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Fragment {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set to null by unbind
     * in onDestroyView, so they are only valid between those two calls.
     */
    @BindView(R.id.viewpagertab)
    SmartTabLayout mStlViewPagerTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_user_home)
    TextView mTvUserHome;
    @BindView(R.id.iv_sjx)
    ImageView mIvSjx;
    @BindView(R.id.rv_popup_home)
    RecyclerView mRvSwitchHome;
    @BindView(R.id.fl_switch_home)
    FrameLayout mFlSwitchHome;
    @BindView(R.id.srl_home)
    SmartRefreshLayout mSmartRefreshLayout;
    private Context mContext;
    private List<RoomsBean> mRoomsList;
    Unbinder unbinder;
    /**
     * The inflated root is kept in a field, so an earlier root can still be attached to a parent
     * when onCreateView runs again.
     */
    private View view;
    private Gson mGson = new Gson();
    private HomesBean homesBean;
    private MyApp myApp;
    private IndexPopupHomeQuickAdapter mSwitchHomeAdapter;
    /**
     * True while the switch panel is shown; it sets the rotation of mIvSjx.
     */
    private boolean flag = false;
    private List<HomesBean> mHomeList;
    /**
     * Offset of the next home page to request. A refresh resets it to 0 and each page that arrives
     * advances it by that page's size.
     */
    private int mFrom = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Detaches a previously inflated root that still has a parent, before a new root is
        // inflated below.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_index, container, false);
        // Binding must come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Later API calls cast this context to Activity, so the host must be an Activity.
        mContext = this.getContext();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_more, R.id.tv_user_home, R.id.fl_switch_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_home:
                // mHomeList holds the pages loaded since the last refresh; with zero or one home
                // there is nothing to switch to, so a toast replaces the panel.
                if (mHomeList.size() <= 1) {
                    Toast.makeText(mContext, "没有更多的家庭了", Toast.LENGTH_SHORT).show();
                } else {
                    // The panel's current visibility is passed in, so the call toggles it: a
                    // visible panel is hidden and a hidden one is shown.
                    historyLayoutVisibleOrGone(mFlSwitchHome.getVisibility());
                }
                break;
            case R.id.iv_more:
                MyActivityUtils.skipActivity(mContext, AddDevicesClassifyActivity.class);
                break;
            case R.id.fl_switch_home:
                // Tapping the frame hides it at once, without the slide animation.
                mFlSwitchHome.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Any value other than VISIBLE, such as GONE or INVISIBLE, takes the show branch.
     */
    private void historyLayoutVisibleOrGone(int visibility) {
        if (visibility == View.VISIBLE) {
            //设置默认为false
            flag = false;
            //动画：从0到相反位移
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            // Both slides last 200 ms and move the list by its own height, between -1.0 and 0.
            mHiddenAction.setDuration(200);
            mRvSwitchHome.setAnimation(mHiddenAction);
            mFlSwitchHome.setVisibility(View.GONE);
        } else {
            flag = true;
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(200);
            mRvSwitchHome.setAnimation(mShowAction);
            mFlSwitchHome.setVisibility(View.VISIBLE);
        }
        //设置展开折叠图标的状态
        mIvSjx.setRotation(flag ? 180 : 0);
    }

    private void httpUpdateHome(HomesBean mHomesBean) {
        // Sends the home's id, name and the province, city and county from its extra, plus a fixed
        // "1". getExtra() must not be null. An OK result triggers nothing further, and errors are
        // ignored.
        ApiUtils.getInstance().okgoPostUpdateHome((Activity) mContext, myApp.mToken, Integer.toString(mHomesBean.getId()),
                mHomesBean.getName(), mHomesBean.getExtra().getProvince(), mHomesBean.getExtra().getCity(),
                mHomesBean.getExtra().getCounty(), "1", new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            if (result.getString("result").equals("OK")) {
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
     * 初始化视图
     */
    private void initView() {
        // initData runs first because the adapter needs mHomeList and the later calls need myApp
        // for the token and the refresh header context.
        initData();
        initRecyclerView();
        // The default-home request and the home-list request started by autoRefresh write
        // different fields, so the order in which they answer does not matter.
        httpGetDefaultHome();
        initSmartRefreshLayout();
        initListener();
        // autoRefresh fires onRefresh below, which resets mFrom and loads the first page of homes.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpGetHome();
                // The footer closes after 3000 ms whether or not the request has answered.
                refreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With the offset back at 0, the success handler replaces mHomeList instead of
                // appending to it.
                mFrom = 0;
                httpGetHome();
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    /**
     * 初始化SmartRefreshLayout
     */
    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRvSwitchHome.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with the empty list from initData; later pages are handed over
        // through setNewData.
        mSwitchHomeAdapter = new IndexPopupHomeQuickAdapter(mHomeList);
        mRvSwitchHome.setAdapter(mSwitchHomeAdapter);
        mRvSwitchHome.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's home becomes the current home, and its name replaces the title.
                homesBean = (HomesBean) adapter.getItem(position);
                mTvUserHome.setText(homesBean.getName().toString());
                httpUpdateHome(homesBean);
                httpGetRoomList(Integer.toString(homesBean.getId()));
                // Passing VISIBLE makes the toggle take its hide branch, so the panel closes after
                // a pick.
                historyLayoutVisibleOrGone(View.VISIBLE);
            }
        });
    }

    /**
     * 获取默认的家庭
     */
    private void httpGetDefaultHome() {
        ApiUtils.getInstance().okgoGetDefaultHome((Activity) mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    // A response without "home" leaves the title and the tabs as they were.
                    if (result.has("home")) {
                        homesBean = mGson.fromJson(result.getString("home"), new TypeToken<HomesBean>() {
                        }.getType());
                        mTvUserHome.setText(homesBean.getName());
                        httpGetRoomList(Integer.toString(homesBean.getId()));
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
     * 获取房间列表
     */
    private void httpGetRoomList(final String pHomeId) {
        // Asks for the rooms starting at offset "0" with a page size of "100".
        ApiUtils.getInstance().okgoGetRoomsList((Activity) mContext, myApp.mToken, pHomeId, "0", "100", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    if (result.has("rooms")) {
                        mRoomsList = mGson.fromJson(result.getString("rooms"), new TypeToken<List<RoomsBean>>() {
                        }.getType());
                        // The tabs are rebuilt only when the response has "rooms"; otherwise the
                        // old tabs stay.
                        initSmartTabLayout(pHomeId);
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
     * 获取家庭列表
     */
    private void httpGetHome() {
        // Pages hold 10 homes. For example, a refresh requests offset 0, gets 10 homes and sets
        // mFrom to 10, and the next load-more then requests offset 10.
        ApiUtils.getInstance().okgoGetHomeList((Activity) mContext, myApp.mToken, String.valueOf(mFrom), "10", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    if (result.has("homes")) {
                        // A refresh (offset 0) replaces the list, a load-more appends its page;
                        // Gson returns null for a JSON null, hence the check.
                        List<HomesBean> homes = mGson.fromJson(result.getString("homes"), new TypeToken<List<HomesBean>>() {
                        }.getType());
                        if (homes != null) {
                            if (mFrom == 0) mHomeList = homes; else mHomeList.addAll(homes);
                            mFrom = mFrom + homes.size();
                            // The adapter is given the list again because a refresh replaces
                            // mHomeList with a new object.
                            mSwitchHomeAdapter.setNewData(mHomeList);
                        }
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

    @SuppressLint("SetTextI18n")
    private void initData() {
        mRoomsList = new ArrayList<>();
        mHomeList = new ArrayList<>();
        // requireNonNull throws if the fragment has no activity at this point.
        myApp = ((MyApp) Objects.requireNonNull(getActivity()).getApplication());
    }

    /**
     * 设置适配器
     */
    private void initSmartTabLayout(String pHomeId) {
        // The first tab uses room_id "0" and a fixed title. The remaining tabs follow mRoomsList
        // order. Each tab is an IndexRoomFragment that receives home_id and room_id as arguments.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add("所有设备", IndexRoomFragment.class, new Bundler().putString("home_id", pHomeId)
                .putString("room_id", "0").get());
        for (RoomsBean bean : mRoomsList) {
            creator.add(bean.getName(), IndexRoomFragment.class, new Bundler().putString("home_id", pHomeId)
                    .putString("room_id", bean.getId()).get());
        }

        // Every room reload builds a new state adapter on the child fragment manager, and it
        // replaces the pager's previous adapter.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(), creator.create());
        mViewPager.setAdapter(adapter);
        mStlViewPagerTab.setViewPager(mViewPager);
    }
}
