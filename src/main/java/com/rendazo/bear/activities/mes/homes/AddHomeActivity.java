/*
 * Creates a new home from a typed name and an address picked in a three-level province, city and
 * area picker. initView loads province.json from assets into three index-aligned lists that feed
 * the picker. The picker writes "province·city·area" into the address text. The toolbar's save
 * action splits that text back into three parts and posts them, with the name and the app token,
 * to the create-home API. A reply whose "result" is "OK" shows a toast and closes the screen.
 */
package com.rendazo.bear.activities.mes.homes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.beans.ShengBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.GetJsonDataUtil;
import com.rendazo.bear.utils.MyToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建家庭
 */
public class AddHomeActivity extends BaseActivity {
    @BindView(R.id.tv_home_address)
    TextView mTvHomeAddress;
    @BindView(R.id.et_home_name)
    EditText mEtHomeName;

    private Gson mGson = new Gson();
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen opens, even
        // though the name field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ll_home_address)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home_address:
                // Hides the keyboard first so it does not stay over the picker that opens next.
                hideSoftKeyboard(mContext);
                showAddressPicker();
                break;
        }
    }

    /**
     * 隐藏键盘
     */

    public static void hideSoftKeyboard(Activity activity) {
        // Only hide when some view has focus
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Province beans; the picker's first column and the source of the province text.
     */
    private List<ShengBean> options1Items;
    /**
     * options2Items.get(p) holds the city names of province p, in the same order as that
     * province's city list.
     */
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * options3Items.get(p).get(c) holds the area names of city c in province p, so all three lists
     * share the province and city indices.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    private void showAddressPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddHomeActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the three picked names with "·" and uses "" for a level with no entries.
                // For example, picking indices 0, 0, 0 for a province "P" whose first city "C" has
                // no areas gives "P·C·". The size checks come first so that an empty level does
                // not call get.
                String tx = (options1Items.size() > 0
                        ? options1Items.get(options1).getPickerViewText() : "") + "·" +
                        (options2Items.size() > 0 && options2Items.get(options1).size() > 0
                                ? options2Items.get(options1).get(options2) : "") + "·" +
                        (options3Items.size() > 0 && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0
                                ? options3Items.get(options1).get(options2).get(options3) : "");
                mTvHomeAddress.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must be index-aligned as built in initJsonData, or the picker and
        // onOptionsSelect would read a wrong or missing entry.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    private void initView() {
        myApp = (MyApp) getApplication();
        new MyToolBar(mContext, "新建家庭", "保存")
                .setOnTopMenuClickListener(view -> addHomeSave());

        // The lists are created empty before parsing; options1Items is then replaced by the parsed
        // list, while the other two are filled in place.
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        initJsonData();
    }

    /**
     * 新增家庭
     */
    private void addHomeSave() {
        String homeName = mEtHomeName.getText().toString().trim();
        String address = mTvHomeAddress.getText().toString().trim();

        if (TextUtils.isEmpty(homeName)) {
            MyToastUtils.error("家庭名称不能为空");
        } else {
            if (!TextUtils.isEmpty(address)) {
                // The limit of -1 keeps trailing empty fields, so "P·C·" still splits into three
                // parts, with "" as the area.
                final String[] split = address.split("·", -1);
                String province = split[0];
                String city = split[1];
                String area = split[2];


                // The call uses myApp.mToken, which initView sets by taking the application
                // object.
                ApiUtils.getInstance().okgoPostCreateHome(mContext, myApp.mToken, homeName, province, city, area, new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only a body with "result" equal to "OK" counts as success. Any other
                            // body, and onError, leave the screen open without a message.
                            if (jsonObject.has("result")) {
                                if ("OK".equals(jsonObject.getString("result"))) {
                                    MyToastUtils.success("创建成功");
                                    onBackPressed();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the screen stays open.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });
            } else {
                MyToastUtils.error("家庭地址不能为空");
            }
        }
    }

    /**
     * 解析json，通过JSONArray和JSONObject来解析
     */
    private void initJsonData() {//解析数据
        // Reads the province data from the assets file "province.json" and turns it into beans
        // with parseData.
        String JsonData = new GetJsonDataUtil().getJson(AddHomeActivity.this, "province.json");//获取assets目录下的json文件数据
        ArrayList<ShengBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        /*
         * 添加城市数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // One city-name list and one list of area lists are built per province, so that index
            // p of options2Items and options3Items matches index p of options1Items.
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // Copies the area names into a new list rather than keeping the bean's own list.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省份的辖区
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Parses a JSON array into ShengBean objects, one Gson conversion per element. Any exception
     * is logged and stops the loop, so the method returns the beans parsed up to that point, or an
     * empty list if the text is not an array.
     */
    public ArrayList<ShengBean> parseData(String result) {
        ArrayList<ShengBean> detail = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object; the resulting
                // exception ends parsing at that element.
                ShengBean entity = gson.fromJson(jsonArray.optJSONObject(i).toString(), ShengBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


}
