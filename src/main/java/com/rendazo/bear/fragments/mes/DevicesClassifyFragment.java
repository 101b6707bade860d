/*
 * Shows a two-pane product browser, with a vertical list of categories on the left and a
 * three-column grid of the selected category's products on the right. When the view is created,
 * the lists and adapters are built first and then the category list is requested. When the
 * categories arrive, the first category's products are requested automatically; tapping a category
 * requests its products instead. Both lists are replaced wholesale on each successful response.
 * Tapping a child view of a product that has a device key opens the connection guide for that key.
 */
package com.rendazo.bear.fragments.mes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.adapters.ProductClassifyQuickAdapter;
import com.rendazo.bear.adapters.ProductQuickAdapter;
import com.rendazo.bear.beans.ProductBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesClassifyFragment extends Fragment {

    @BindView(R.id.rv_classify_left)
    RecyclerView mRvClassifyLeft;
    @BindView(R.id.rv_classify_right)
    RecyclerView mRvClassifyRight;
    private Context mContext;
    private Unbinder unbinder;
    private MyApp myApp;

    /**
     * Categories shown on the left. Each category response replaces this list, and the tap
     * position indexes it to find a category code.
     */
    private List<ProductBean> mProductClassList;
    /**
     * Products of the most recently loaded category. It starts empty and is replaced, not appended
     * to, on each response.
     */
    private List<ProductBean> mProductList;

    private Gson mGson = new Gson();
    private ProductClassifyQuickAdapter mProductClassifyAdapter;
    private ProductQuickAdapter mProductQuickAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity serves as the Context and is cast to Activity for the API calls, so
        // the fragment must be attached when its view is created.
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_devices_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RecyclerView references that ButterKnife.bind set in onCreateView.
        unbinder.unbind();
    }

    /**
     * Order matters here. initData creates the lists the adapters are built on, and initListener
     * attaches to the left adapter, so the adapters must exist first. The request runs last
     * because its callback writes into both adapters.
     */
    private void initView() {
        initData();
        initleftRecyclerView();
        initRightRecyclerView();
        initListener();
        httpGetProductsList();
    }

    private void initListener() {
        mProductClassifyAdapter.setmOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onClick(View viewItem, int position) {
                // The position indexes the current category list, so the tapped row maps to that
                // category's code.
                String typeCode = mProductClassList.get(position).getCode();
                httpGetProductsCode(typeCode);
            }
        });
    }

    /**
     * Fetches the first page (offset 0, size 10) of products under the given category code and
     * replaces the grid's data. A body without "products", or a null parse result, leaves the grid
     * as it was, and request errors are ignored.
     */
    private void httpGetProductsCode(String code) {
        ApiUtils.getInstance().okGoGetProductsList((Activity) mContext, myApp.mToken, code, 0, 10,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("products")) {
                                // The anonymous TypeToken subclass carries the generic
                                // List<ProductBean> type, so Gson can build typed elements from
                                // the JSON array.
                                mProductList = mGson.fromJson(jsonObject.getString("products"), new TypeToken<List<ProductBean>>() {
                                }.getType());
                                if (mProductList != null) {
                                    mProductQuickAdapter.setNewData(mProductList);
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

    /**
     * Requests the category list with code "0", offset 0 and size 10. The categories come back as
     * ProductBean items under the same "products" key as ordinary products.
     */
    private void httpGetProductsList() {
        ApiUtils.getInstance().okGoGetProductsList((Activity) mContext, myApp.mToken, "0", 0, 10,
                new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("products")) {
                                mProductClassList = mGson.fromJson(jsonObject.getString("products"), new TypeToken<List<ProductBean>>() {
                                }.getType());
                                if (mProductClassList != null) {
                                    mProductClassifyAdapter.setNewData(mProductClassList);
                                    // load the products of the first category
                                    if (!mProductClassList.isEmpty()) {
                                        String typeCode = mProductClassList.get(0).getCode();
                                        httpGetProductsCode(typeCode);
                                    }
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

    private void initleftRecyclerView() {
        mRvClassifyLeft.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on the empty list from initData, and later responses swap in a new
        // list through setNewData.
        mProductClassifyAdapter = new ProductClassifyQuickAdapter(mProductClassList);
        mRvClassifyLeft.setAdapter(mProductClassifyAdapter);
    }

    private void initRightRecyclerView() {
        // Products are laid out three per row.
        mRvClassifyRight.setLayoutManager(new GridLayoutManager(mContext, 3));
        mProductQuickAdapter = new ProductQuickAdapter(mProductList);
        mRvClassifyRight.setAdapter(mProductQuickAdapter);
        mRvClassifyRight.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the device key from the tapped product's extra data, so getExtra() must be
                // non-null. A null or empty key makes the tap do nothing.
                String deviceKey = ((ProductBean) adapter.getData().get(position)).getExtra().getDevice_key();
                if (!TextUtils.isEmpty(deviceKey)) {
                    Bundle bundle = new Bundle();
                    // ConnectGuideActivity receives the key under "device_key".
                    bundle.putString("device_key", deviceKey);
                    MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
                }
            }
        });
    }

    private void initData() {

        // The application object holds the token passed with every request, and this cast requires
        // the application class to be MyApp.
        myApp = (MyApp) getActivity().getApplication();

        mProductClassList = new ArrayList<>();
        mProductList = new ArrayList<>();

    }
}
