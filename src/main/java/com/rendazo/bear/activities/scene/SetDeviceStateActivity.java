/*
 * Lets the user pick one state of a single device and returns it to the caller as a ParameterBean.
 * The device's key, uuid, icon and name, plus a type flag, arrive as Intent extras. The key
 * selects which parameter list to fetch, and the type chooses both the endpoint and the result
 * code. The fetched list replaces the adapter's data; tapping a child view in a row stamps the
 * device's details onto that row's bean and finishes. Without a device key nothing is fetched, and
 * the list stays empty.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.adapters.SetDeviceStateQuickAdapter;
import com.rendazo.bear.beans.ParameterBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择设备条件   执行设备结果
 */

public class SetDeviceStateActivity extends BaseActivity {

    /**
     * CreateSceneActivity matches this same value to append a result parameter. 2566 is returned
     * for any other type.
     */
    private static final int RESULT_CODE_RESULT = 2567;
    private static final int RESULT_CODE_PARAMETERRES = 2566;

    @BindView(R.id.rv_status) RecyclerView mRvStatus;

    private String mDevice_key;
    private String mType;
    private String mUuid;
    private String device_icon;
    /**
     * Starts empty so the adapter has a list before the fetch. When the response arrives it is
     * replaced, not appended to.
     */
    private List<ParameterBean> mParameterList;
    private Gson mGson = new Gson();
    private SetDeviceStateQuickAdapter mAdapter;
    private String mDevice_name;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_state);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Order matters: initData reads the extras and creates the list the adapter needs. The
        // fetch comes last because its callback calls setNewData on the adapter.
        initData();
        initRecyclerView();
        httpGetParametersRes();
    }

    private void initRecyclerView() {
        mRvStatus.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SetDeviceStateQuickAdapter(mParameterList);
        mRvStatus.setAdapter(mAdapter);
        // OnItemChildClickListener fires for clicks on child views that the adapter registers, not
        // for clicks on the row itself.
        mRvStatus.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is taken from the adapter's current data, so after a fetch it is an
                // element of the server's list.
                ParameterBean bean = (ParameterBean) adapter.getData().get(position);
                // The server's parameter entry is filled in with the device's icon, uuid and name
                // so the caller can show and send it.
                bean.setDevice_icon(device_icon);
                bean.setUuid(mUuid);
                bean.setDevice_name(mDevice_name);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean",bean);
                intent.putExtras(bundle);
                // Type "result", as CreateSceneActivity sends it, returns 2567. Any other type
                // returns 2566.
                if (mType.equals("result")) {
                    setResult(RESULT_CODE_RESULT,intent);
                } else {
                    setResult(RESULT_CODE_PARAMETERRES,intent);
                }
                finish();
            }
        });
    }

    private void httpGetParametersRes() {
        // With no device key, returns at once and nothing is fetched.
        if (TextUtils.isEmpty(mDevice_key)) { return; }
        // Type "result" calls okGoGetParametersReq, and every other type calls
        // okGoGetParametersRes. Both responses are parsed the same way.
        if (mType.equals("result")) {
            ApiUtils.getInstance().okGoGetParametersReq(mContext, myApp.mToken,mDevice_key, new ApiResultListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Only a body with a "parameters" key is used; its string is parsed by
                        // Gson as a list of ParameterBean, so a two-object array gives two rows. A
                        // malformed body is logged, and the list is left as it was.
                        if (jsonObject.has("parameters")) {
                            mParameterList = mGson.fromJson(jsonObject.getString("parameters"), new TypeToken<List<ParameterBean>>() {}.getType());
                            mAdapter.setNewData(mParameterList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Errors leave the current list in place without feedback.
                @Override
                public void onError(Response<String> response) {

                }
            });

        } else {
            ApiUtils.getInstance().okGoGetParametersRes(mContext, myApp.mToken,mDevice_key, new ApiResultListener() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.has("parameters")) {
                            mParameterList = mGson.fromJson(jsonObject.getString("parameters"), new TypeToken<List<ParameterBean>>() {}.getType());
                            mAdapter.setNewData(mParameterList);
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
    }

    private void initData() {
        myApp = (MyApp)getApplication();
        mType = getIntent().getStringExtra("type");
        mUuid = getIntent().getStringExtra("uuid");
        device_icon = getIntent().getStringExtra("icon");
        mDevice_key = getIntent().getStringExtra("device_key");
        mDevice_name = getIntent().getStringExtra("device_name");
        // The toolbar is titled with the device name from the extras.
        new MyToolBar(mContext, mDevice_name, null);
        mParameterList = new ArrayList<>();
    }
}
