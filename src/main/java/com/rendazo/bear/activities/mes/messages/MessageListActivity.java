/*
 * Shows a paged list of messages for the device whose id arrives in the intent, fetched from the
 * server by offset and page size. onCreate binds the views, then initView reads the extras, builds
 * the list and refresh layout, attaches the listener and calls autoRefresh, which starts the first
 * load through the refresh callback. Pull-to-refresh resets the offset to zero so the response
 * replaces the list, while load-more keeps the offset so the response is appended. The listener
 * and the response callback share mFrom and mMessageList, and mFrom advances only when a non-empty
 * page arrives.
 */
package com.rendazo.bear.activities.mes.messages;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.MessageQuickAdapter;
import com.rendazo.bear.beans.MessageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {


    @BindView(R.id.srl_message_list)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rv_message_list)
    RecyclerView mRvMessageList;


    private MessageQuickAdapter mMessageQuickAdapter;
    private List<MessageBean> mMessageList;
    private Gson mGson = new Gson();

    /**
     * Offset of the next page to request; zero means the response replaces the list instead of
     * extending it. With mSize 10, a first page sets it to 10, the next load-more asks from 10,
     * and success moves it to 20.
     */
    private int mFrom = 0;
    /**
     * Number of messages asked for per request and the step mFrom advances by.
     */
    private int mSize = 10;
    private String mDeviceId;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Must run first: it sets myApp, which the header and footer use as their context, and
        // mDeviceId, which every fetch sends.
        initData();
        initRecyClerView();
        initSmartRefreshLayout();
        initListener();
        // Called after the listener is attached so the automatic refresh reaches onRefresh and
        // performs the first load.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpGetMessageList();
                // The 3000 ms finish acts as a fallback; the request callbacks call finishLoadMore
                // without delay once a response or error arrives.
                mSmartRefreshLayout.finishLoadMore(3000);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the request makes the response callback treat it as a first
                // page and replace the list.
                mFrom = 0;
                httpGetMessageList();
                mSmartRefreshLayout.finishRefresh(3000);
            }
        });
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    /**
     * 初始化消息列表
     */
    private void initRecyClerView() {
        mRvMessageList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built from mMessageList as it is now; each successful page is later
        // handed over through setNewData.
        mMessageQuickAdapter = new MessageQuickAdapter(mMessageList);
        mRvMessageList.setAdapter(mMessageQuickAdapter);

    }

    /**
     * 获取消息列表
     */
    private void httpGetMessageList() {
        ApiUtils.getInstance().okGoGetMessageDeviceList(mContext, myApp.mToken, mDeviceId, mFrom, mSize, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("messages")) {
                        List<MessageBean> page = mGson.fromJson(jsonObject.getString("messages"), new TypeToken<List<MessageBean>>() {
                        }.getType());
                        // A missing or empty list leaves the adapter and mFrom unchanged, so the
                        // next load asks for the same offset again; a later page is appended.
                        if (page != null && page.size() > 0) {
                            // For a later page the existing rows are placed in front, so with
                            // mFrom 10 and 10 rows already shown, a new page of 10 yields 20 rows
                            // in server order.
                            if (mFrom > 0) page.addAll(0, mMessageList);
                            mMessageList = page;
                            mMessageQuickAdapter.setNewData(mMessageList);
                            mFrom += mSize;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }


    private void initData() {
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mDeviceId = intent.getStringExtra("deviceId");
        // The toolbar title comes from the "title" extra, and is null if the caller did not set
        // it.
        new MyToolBar(mContext, title, null);

    }


}
