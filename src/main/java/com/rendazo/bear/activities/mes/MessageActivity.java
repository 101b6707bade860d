/*
 * Shows a two-tab message screen: a ViewPager holds two MessageFragment pages that differ only in
 * their type argument, warning for the first tab and other for the second, and a SmartTabLayout
 * shows the tabs and switches between them. The back icon returns through mContext.onBackPressed.
 */
package com.rendazo.bear.activities.mes;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.fragments.mes.MessageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.viewpagertab)
    SmartTabLayout mStlViewPagerTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private FragmentPagerAdapter mFragmentPagerItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mContext.onBackPressed();
                break;
        }
    }

    private void initView() {
        initSmartTabLayout();
    }

    private void initSmartTabLayout() {
        // Each page is built from the fragment class and its bundle, so the type argument is the
        // only thing that tells the two pages apart; tab order follows the order of the add calls.
        mFragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(mContext)
                        .add("告警", MessageFragment.class, new Bundler().putString("type", "warning").get())
                        .add("通知", MessageFragment.class, new Bundler().putString("type", "other").get())
                        .create());
        mViewPager.setAdapter(mFragmentPagerItemAdapter);
        // setViewPager builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        mStlViewPagerTab.setViewPager(mViewPager);
    }
}
