/*
 * Shows server-provided themes in a four-column grid and returns the cover of the tapped theme to
 * the caller. Startup runs in order: the toolbar and an empty list, then the grid and adapter,
 * then the request whose response replaces the adapter's data. A click puts the item's cover in
 * the result intent under RESULT_CODE_THEME and closes the screen.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.rendazo.bear.adapters.ThemeQuickAdapter;
import com.rendazo.bear.beans.ThemeBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddThemeActivity extends BaseActivity {

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;
    private ThemeQuickAdapter mThemeQuickAdapter;
    private List<ThemeBean> mThemeList;
    private Gson mGson = new Gson();
    private MyApp myApp;
    /**
     * Result code the caller checks to recognise a chosen theme; the cover travels in the "cover"
     * extra.
     */
    private static final int RESULT_CODE_THEME = 2547;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_theme);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        initData();
        initRecyclerView();
        httpGetThemeList();
    }

    private void initData() {
        new MyToolBar(mContext, "添加主题", null);
        myApp = (MyApp) getApplication();
        mThemeList = new ArrayList<>();
    }

    private void initRecyclerView() {
        // Four themes per row.
        mRvTheme.setLayoutManager(new GridLayoutManager(mContext, 4));
        mThemeQuickAdapter = new ThemeQuickAdapter(mThemeList);
        mRvTheme.setAdapter(mThemeQuickAdapter);
        // This listener reacts to clicks on child views the adapter registers as clickable, not to
        // plain whole-row taps.
        mRvTheme.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the latest list passed
                // to setNewData.
                ThemeBean themeBean = (ThemeBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("cover",themeBean.getCover());
                setResult(RESULT_CODE_THEME,intent);
                finish();
            }
        });
    }

    private void httpGetThemeList() {
        ApiUtils.getInstance().okGoGetThemeList(mContext, myApp.mToken,1, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.has("themes")){
                        mThemeList = mGson.fromJson(jsonObject.getString("themes"), new TypeToken<List<ThemeBean>>() {
                        }.getType());
                        // Gson returns null when the "themes" value is JSON null, so the adapter
                        // keeps its previous data in that case.
                        if (mThemeList != null) {
                            mThemeQuickAdapter.setNewData(mThemeList);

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
}
