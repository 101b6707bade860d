/*
 * Shows a pull-to-refresh, paged list of messages of one type, taken from the fragment's "type"
 * argument. View setup picks an adapter by type, installs the refresh header and footer, and wires
 * both refresh and load-more to the same request. It then triggers an automatic refresh. Pages are
 * fetched by offset mFrom and size mSize, and a refresh resets the offset to zero. Each non-empty
 * response either replaces the list or, past the first page, is appended to it before the offset
 * advances. Tapping a child view of a message opens its message list with the message's title and
 * device id.
 */
package com.rendazo.bear.fragments.mes;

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
import com.rendazo.bear.activities.mes.messages.MessageListActivity;
import com.rendazo.bear.adapters.MessageDeviceQuickAdapter;
import com.rendazo.bear.adapters.MessageQuickAdapter;
import com.rendazo.bear.beans.MessageBean;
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

public class MessageFragment extends Fragment {
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.srl_message)
    SmartRefreshLayout mSmartRefreshLayout;
    private Context mContext;
    private Unbinder unbinder;
    private MyApp myApp;

    private List<MessageBean> mMessageList;

    private Gson mGson = new Gson();

    private MessageQuickAdapter mMessageQuickAdapter;
    /**
     * Offset of the next page to request. It is reset to 0 on refresh and advanced by mSize after
     * each non-empty page, so a first refresh loads items 0 to 9 and sets it to 10, and a
     * load-more then asks from 10.
     */
    private int mFrom = 0;
    private int mSize = 10;
    /**
     * Message type from the arguments. "warning" selects MessageQuickAdapter and any other value
     * selects MessageDeviceQuickAdapter.
     */
    private String mType;
    /**
     * Only one of the two adapters is ever created, so every use of them must branch on mType the
     * same way initRecyclerView does.
     */
    private MessageDeviceQuickAdapter mMessageOtherQuickAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * initData must run first because initRecyclerView reads mType. autoRefresh comes last so the
     * refresh listener is already set and performs the first request.
     */
    private void initView() {
        initData();
        initRecyclerView();
        initSmartRefreshLayout();
        initListener();
        mSmartRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // mType must be non-null here, which requires the arguments to carry "type".
        if (mType.equals("warning")) {
            mMessageQuickAdapter = new MessageQuickAdapter(mMessageList);
            mRvMessage.setAdapter(mMessageQuickAdapter);
        } else {
            mMessageOtherQuickAdapter = new MessageDeviceQuickAdapter(mMessageList);
            mRvMessage.setAdapter(mMessageOtherQuickAdapter);
        }

        mRvMessage.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Reads the field that onSuccess reassigns to the merged list, so the position
                // matches what the adapter shows.
                bundle.putString("title", mMessageList.get(position).getTitle());
                bundle.putString("deviceId", mMessageList.get(position).getDevice_uuid());
                MyActivityUtils.skipActivity(mContext, MessageListActivity.class, bundle);
            }
        });
    }

    private void initSmartRefreshLayout() {
        // The header and footer are built with the application context.
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpGetMessageList();
                // The delayed finish closes the footer after 3000 ms even if the request never
                // calls back; a response closes it sooner.
                mSmartRefreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at 0 makes the next successful page replace the list rather than
                // extend it.
                mFrom = 0;
                httpGetMessageList();
                mSmartRefreshLayout.finishRefresh(3000);
            }
        });
    }

    private void httpGetMessageList() {
        ApiUtils.getInstance().okGoGetMessage((Activity) mContext, myApp.mToken, mType, mFrom, mSize,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Both indicators are closed before parsing, so a malformed body still
                            // ends the spinner.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();

                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("messages")) {
                                List<MessageBean> page = mGson.fromJson(jsonObject.getString("messages"), new TypeToken<List<MessageBean>>() {
                                }.getType());
                                // An empty or missing page leaves both the shown list and mFrom
                                // unchanged; a later page is appended to the shown one.
                                if (page != null && page.size() > 0) {
                                    // For example, with 10 messages shown and mFrom at 10, a
                                    // 10-item page becomes a 20-item list holding the old items
                                    // first. mFrom then moves to 20.
                                    if (mFrom > 0) page.addAll(0, mMessageList);
                                    mMessageList = page;
                                    if (mType.equals("warning")) {
                                        mMessageQuickAdapter.setNewData(mMessageList);
                                    } else {
                                        mMessageOtherQuickAdapter.setNewData(mMessageList);
                                    }
                                    mFrom += mSize;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure this closes both indicators without touching the list or the
                        // offset, so the next load-more asks for the same page again.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void initData() {
        myApp = (MyApp) getActivity().getApplication();

        // getArguments() must be non-null and contain a "type" entry, or view setup fails here.
        mType = getArguments().getString("type");
        mMessageList = new ArrayList<>();

    }
}
