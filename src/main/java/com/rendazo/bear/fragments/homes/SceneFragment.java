package com.rendazo.bear.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.scene.AddSceneOrLinkageActivity;
import com.rendazo.bear.beans.HomesBean;
import com.rendazo.bear.fragments.scene.LinkageFragment;
import com.rendazo.bear.fragments.scene.ScenarioFragment;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scene tab: the default home's scenes (场景) and linkages (联动), and an add button.
 */
public class SceneFragment extends Fragment {
    @BindView(R.id.stl_scene)
    SmartTabLayout mStlViewPagerTab;
    @BindView(R.id.vp_scene)
    ViewPager mViewPager;

    private Unbinder unbinder;
    private Activity mContext;
    private MyApp myApp;
    private Gson mGson = new Gson();
    /**
     * The home the pages were built for; null until the default home has arrived.
     */
    private String mHomeId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        myApp = (MyApp) mContext.getApplication();
        // A new view has an empty pager, so the pages are built again for whatever home arrives.
        mHomeId = null;
        return view;
    }

    /**
     * The default home may have been switched on the home tab, so it is asked for again each time
     * this tab comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            httpGetDefaultHome();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            httpGetDefaultHome();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked(View view) {
        if (mHomeId == null) {
            MyToastUtils.error("还没有家庭，请先添加家庭");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("home_id", mHomeId);
        MyActivityUtils.skipActivity(mContext, AddSceneOrLinkageActivity.class, bundle);
    }

    private void httpGetDefaultHome() {
        ApiUtils.getInstance().okgoGetDefaultHome(mContext, myApp.mToken, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    HomesBean home = result.has("home") ? mGson.fromJson(result.getString("home"), HomesBean.class) : null;
                    // A late reply after the view is gone, or the same home, leaves the pages as they are.
                    if (home != null && mViewPager != null && !Integer.toString(home.getId()).equals(mHomeId)) {
                        initSmartTabLayout(Integer.toString(home.getId()));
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
     * A state adapter, so pages of a previous home are dropped instead of reused with old arguments.
     */
    private void initSmartTabLayout(String pHomeId) {
        mHomeId = pHomeId;
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(mContext)
                        .add("场景", ScenarioFragment.class, new Bundler().putString("home_id", pHomeId).get())
                        .add("联动", LinkageFragment.class, new Bundler().putString("home_id", pHomeId).get())
                        .create());
        mViewPager.setAdapter(adapter);
        mStlViewPagerTab.setViewPager(mViewPager);
    }
}
