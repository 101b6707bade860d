/*
 * Shows the devices of one room in a two-column grid, loaded page by page from the server, so the
 * user can pick one and set its state for a scene. onCreateView binds the views, then initView
 * reads the home, room and type from the arguments, builds the grid, wires the pull-to-refresh
 * listener and starts an automatic refresh. A refresh clears the adapter and resets the paging
 * offset before asking for the first page, while a load-more asks for the page at the current
 * offset. Each successful non-empty page is appended and moves mFrom on by mSize. Tapping a device
 * opens the state screen for a result, passing the device's identity and the scene type.
 */
package com.rendazo.bear.fragments.scene;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.scene.SetDeviceStateActivity;
import com.rendazo.bear.adapters.IndexAdapter;
import com.rendazo.bear.adapters.decoration.MarginDecoration;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSceneLinakgeFragment extends Fragment{

    /**
     * Request code used when opening the device-state screen, so that screen's result can be
     * matched to this launch.
     */
    private static final int REQUEST_CODE = 2345;
    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @BindView(R.id.srl_device)
    SmartRefreshLayout mSmartRefreshLayout;
    private IndexAdapter mRecyAppAdapter;
    private Activity mContext;
    private MyApp myApp;
    private Unbinder unbinder;

    private String mHomeId;
    private String mRoomId;
    private String mType;
    private Gson mGson = new Gson();
    /**
     * Paging offset sent with each request. It starts at 0, goes back to 0 on refresh and grows by
     * mSize after each non-empty page.
     */
    private int mFrom = 0;
    /**
     * Page size. With 10, the first page asks from offset 0, the next from 10, then 20.
     */
    private int mSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_app_list,container,false);
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    /**
     * initData must run first because the grid uses mContext and the header and footer use myApp.
     * autoRefresh runs last, after the listener is set and the adapter exists, so the first load
     * goes through onRefresh.
     */
    private void initView() {
        initData();
        initGridView();
        initListener();
        initSmartRefreshLayout();
        mSmartRefreshLayout.autoRefresh();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpGetDeviceList();
                // The 3-second delay caps the spinner if no response arrives. A response closes it
                // sooner through onSuccess or onError.
                refreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the adapter and resetting mFrom before the request makes a refresh
                // replace the list instead of appending to it.
                mRecyAppAdapter.clearDataList();
                mFrom = 0;
                httpGetDeviceList();
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private void httpGetDeviceList() {
        // Sends the token, home, room, offset and page size. The body is read as a JSON object
        // whose "devices" member holds the device array.
        ApiUtils.getInstance().okgoGetRoomsDevices(mContext, myApp.mToken, mHomeId, mRoomId, mFrom, mSize, "0.61.5", new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Both indicators are stopped before parsing, so they close even when the body
                    // fails to parse.
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("devices")){
                        // The TypeToken keeps the element type, so Gson builds DeviceBean objects
                        // rather than generic maps.
                        List<DeviceBean> deviceLists = mGson.fromJson(jsonObject.getString("devices"), new TypeToken<List<DeviceBean>>() {
                        }.getType());
                        // An empty or missing page returns without moving mFrom, so the next
                        // load-more asks for the same offset again.
                        if(deviceLists == null || deviceLists.size() == 0){
                            return;
                        }
                        mRecyAppAdapter.addDataList(deviceLists);
                        // The offset moves only after items were added. For example, mFrom 10 with
                        // mSize 10 becomes 20.
                        mFrom = mFrom + mSize;

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the list and offset stay
                    // as they were.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                // mFrom is left unchanged on error, so the next load-more retries the same page.
                Toast.makeText(mContext,"获取设备失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initGridView() {
        mRecyAppAdapter = new IndexAdapter();
        // Two columns, with MarginDecoration spacing of 20 between cells.
        mRvDeviceList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvDeviceList.addItemDecoration(new MarginDecoration(mContext,20));
        mRvDeviceList.setAdapter(mRecyAppAdapter);
        mRecyAppAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // The position indexes the adapter's current list, which holds every page appended so
            // far.
            DeviceBean deviceBean = mRecyAppAdapter.getmDataList().get(position);
            String key = deviceBean.getKey();
            String uuid = deviceBean.getUuid();
            // getInfo and getMeta are dereferenced directly, so each listed device needs both
            // nested objects.
            String icon = deviceBean.getInfo().getIcon();
            Bundle bundle = new Bundle();
            bundle.putString("device_key", key);
            bundle.putString("type", mType);
            bundle.putString("uuid",uuid);
            bundle.putString("icon",icon);
            bundle.putString("device_name",deviceBean.getMeta().getName());
            // Opened from mContext with REQUEST_CODE, carrying the key, type, uuid, icon and name
            // in the bundle.
            MyActivityUtils.skipActivityForResult(mContext, SetDeviceStateActivity.class,bundle, REQUEST_CODE);

        });
    }

    /**
     * If the fragment is not attached, mContext is null and myApp stays unset. If there are no
     * arguments, the home, room and type stay null.
     */
    private void initData() {
        mContext = getActivity();
        if(mContext != null){
            myApp = (MyApp)mContext.getApplication();
        }
        Bundle arguments = getArguments();
        if(arguments != null){
            mHomeId = arguments.getString("home_id");
            mRoomId = arguments.getString("room_id");
            mType = arguments.getString("type");
        }
    }
}
