/*
 * Shows one room's devices in a two-column grid, loading them from the server in pages of mSize
 * and reloading from offset 0 on every refresh, including the automatic ones fired from initView
 * and onResume. Tapping a device routes by its info type to a bluetooth, gateway or camera screen,
 * while other, dog and untyped devices go through jumpToJJDOG. That path needs storage permission
 * and a panel zip named by the device's file key. When the unpacked folder is missing, the zip is
 * downloaded, then unZipFile unpacks it and opens DownloadActivity. onDestroyView nulls the bound
 * views, so the request callbacks check mSmartRefreshLayout before touching any view.
 */
package com.rendazo.bear.fragments.indexs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.activities.esptouch.ConnectGuideActivity;
import com.rendazo.bear.activities.indexs.AddDevicesClassifyActivity;
import com.rendazo.bear.activities.indexs.DownloadActivity;
import com.rendazo.bear.activities.indexs.GatewayActivity;
import com.rendazo.bear.activities.indexs.bluetooth.BluetoothActivity;
import com.rendazo.bear.activities.indexs.ezvizs.YsCameraActivity;
import com.rendazo.bear.adapters.IndexAdapter;
import com.rendazo.bear.adapters.decoration.MarginDecoration;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.ZipUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexRoomFragment extends Fragment {
    private static final String TAG = "IndexRoomFragment";
    /** Host of the panel zips; a run may point it elsewhere. */
    private static final String FILE_HOST = System.getProperty("bear.files", "https://files.example/apps/");

    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @BindView(R.id.tv_add_device)
    TextView mTvAddDevice;
    @BindView(R.id.srl_device)
    SmartRefreshLayout mSmartRefreshLayout;
    private Unbinder unbinder;
    private List<BleDevice> mDevicesList;
    private IndexAdapter mIndexAdapter;
    private Activity mContext;
    private String mHomeId;
    private String mRoomId;
    private Gson mGson = new Gson();
    /**
     * Offset of the next page: reset to 0 on refresh and advanced by mSize only when a page brings
     * devices, so with mSize 10 the requests start at 0, then 10, then 20.
     */
    private int mFrom = 0;
    private int mSize = 10;
    /**
     * Set by jumpToJJDOG on each tap and read by its permission callback when that callback runs,
     * not when the tap happened.
     */
    private String fileKey;
    private RxDialogLoading rxDialog;
    /**
     * Target folder of the unzip, set per tap by jumpToJJDOG and read by unZipFile after the
     * download finishes.
     */
    private String zipToFilePath;
    private MyApp myApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh clears the adapter first, so each return to the page shows a fresh first page
        // rather than appended duplicates.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.tv_add_device)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_device:
                // The add-device flow opens only once camera permission is granted; a denial just
                // shows a toast.
                new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                    if (aBoolean) {
                        MyActivityUtils.skipActivity(mContext, AddDevicesClassifyActivity.class);
                    } else {
                        Toast.makeText(mContext, "使用扫一扫功能需相机权限!!", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair is handled; a non-empty result is passed to the
        // connection guide as device_key.
        if (requestCode == 11 && resultCode == 1) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                Bundle bundle = new Bundle();
                bundle.putString("device_key", result);
                MyActivityUtils.skipActivity(mContext, ConnectGuideActivity.class, bundle);
            } else {
                Toast.makeText(mContext, "硬件识别错误", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void httpGetDeviceList() {
        // Asks for mSize devices starting at mFrom for this home and room, sending the app's
        // token.
        ApiUtils.getInstance().okgoGetRoomsDevices(mContext, myApp.mToken, mHomeId,
                mRoomId, mFrom, mSize, "0.61.5", new ApiResultListener() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (mSmartRefreshLayout == null) return; // the page's view is gone
                        try {
                            // Both indicators are stopped, whichever of refresh or load-more
                            // started the request.
                            mSmartRefreshLayout.finishLoadMore();
                            mSmartRefreshLayout.finishRefresh();
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A body without a devices key leaves the list and mFrom as they are.
                            if (jsonObject.has("devices")) {
                                List<DeviceBean> deviceList = mGson.fromJson(jsonObject.getString("devices"),
                                        new TypeToken<List<DeviceBean>>() {
                                        }.getType());
                                // An empty page neither advances mFrom nor hides the prompt; with
                                // 10 devices shown and an empty next page, mFrom stays at 10.
                                if (deviceList != null && deviceList.size() != 0) {
                                    // 设备不为空，加载数据
                                    mIndexAdapter.addDataList(deviceList);
                                    mTvAddDevice.setVisibility(View.GONE);
                                    mFrom = mFrom + mSize;
                                }
                                // Shows the add-device prompt when nothing is listed after this
                                // response, as with an empty first page.
                                if (mIndexAdapter.getItemCount() == 0) {
                                    mTvAddDevice.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // Bad JSON is only logged; the indicators were already stopped above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (mSmartRefreshLayout == null) return;
                        mSmartRefreshLayout.finishLoadMore();
                        mSmartRefreshLayout.finishRefresh();
                        Toast.makeText(mContext, "获取设备失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    @SuppressLint("CheckResult")
    private void initGridView() {
        mIndexAdapter = new IndexAdapter();
        mRvDeviceList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvDeviceList.addItemDecoration(new MarginDecoration(mContext, 20));
        mRvDeviceList.setAdapter(mIndexAdapter);
        mIndexAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
            // 点击条目
            DeviceBean deviceBean = mIndexAdapter.getmDataList().get(position);
            String device_type = deviceBean.getInfo().getExtra().getType();
            Log.e("wwm", "当前device_type" + device_type);
            Bundle bundle = new Bundle();
            // The whole device goes to the next screen as JSON under the key bean.
            bundle.putString("bean", mGson.toJson(deviceBean));
            // A null type takes the same path as other and dog; any unlisted non-null type does
            // nothing.
            if (device_type != null) {
                switch (device_type) {
                    case "bluetooth":
                        MyActivityUtils.skipActivity(mContext, BluetoothActivity.class, bundle);
                        break;
                    case "gateway":
                        MyActivityUtils.skipActivity(mContext, GatewayActivity.class, bundle);
                        break;
                    case "ys7":
                        MyActivityUtils.skipActivity(mContext, YsCameraActivity.class, bundle);
                        break;
                    case "other":
                        jumpToJJDOG(deviceBean, bundle);
                        break;
                    case "dog":
                        jumpToJJDOG(deviceBean, bundle);
                        break;
                    default:
                        break;
                }
            } else {
                jumpToJJDOG(deviceBean, bundle);
            }
        });
    }

    /**
     * 下载资源包，完成后解压
     */
    @SuppressLint("CheckResult")
    private void downloadTask(String url, String tag, DeviceBean deviceBean) {
        // The tag, which is the file key, names the task in OkDownload and the saved file tag.zip
        // that unZipFile looks for.
        DownloadTask task = OkDownload.request(tag, OkGo.get(url))
                .register(new DownloadListener(tag) {
                    @Override
                    public void onStart(Progress progress) {
                        rxDialog.show();
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onError(Progress progress) {
                        // The loading dialog shown in onStart is closed on failure and on success
                        // alike.
                        rxDialog.cancel();
                        Toast.makeText(mContext, "资源包下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        rxDialog.cancel();
                        // Unzipping runs only after a successful download.
                        unZipFile(tag, deviceBean);

                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                }).save();
        task.fileName(tag + ".zip");
        task.start();
    }

    private void unZipFile(String tag, DeviceBean deviceBean) {
        // Rebuilds the archive path from the files directory and the tag, so the download is found
        // only if it was saved there as tag.zip.
        String File_Path = mContext.getFilesDir().getAbsolutePath() + File.separator + tag + ".zip";
        try {
            // Creates zipToFilePath, whose existence jumpToJJDOG later takes to mean the pack is
            // already present.
            ZipUtils.UnZipFolder(File_Path, zipToFilePath, mContext);
            Bundle bundle = new Bundle();
            bundle.putString("bean", mGson.toJson(deviceBean));
            MyActivityUtils.skipActivity(mContext, DownloadActivity.class, bundle);
        } catch (Exception e) {
            // A failed unzip is only logged, and DownloadActivity is not opened.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the null checks in httpGetDeviceList's callbacks rely on this.
        unbinder.unbind();
    }

    private void initSmartRefreshLayout() {
        // Header and footer are built with the application context kept in myApp.
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(myApp));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(myApp));
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches the next page from the current mFrom and appends it without
                // clearing.
                httpGetDeviceList();
                // Also has the footer close after 3000 ms if no response has finished it sooner.
                refreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before resetting mFrom makes the reload start again from the first page
                // with an empty list.
                mIndexAdapter.clearDataList();
                mFrom = 0;
                httpGetDeviceList();
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private void initData() {
        // getActivity can return null when the fragment is not attached, so myApp is assigned only
        // when an activity exists.
        mContext = getActivity();
        mDevicesList = new ArrayList<>();
        rxDialog = new RxDialogLoading(mContext);
        if (mContext != null) myApp = (MyApp) mContext.getApplication();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These ids are sent with every device-list request.
            mHomeId = arguments.getString("home_id");
            mRoomId = arguments.getString("room_id");
        }
    }

    private void initView() {
        // Runs first because the grid, the header and footer, and the listener all use mContext or
        // myApp set here; the listener is attached before autoRefresh so that this first refresh
        // reaches onRefresh.
        initData();
        initGridView();
        initSmartRefreshLayout();
        initListener();
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Opens the panel screen for a device whose version has a file key. A null or empty key does
     * nothing. Otherwise storage permission is requested: if the unpacked folder already exists
     * DownloadActivity opens at once, if not the zip is downloaded first. A null version makes
     * getFile_key throw NullPointerException, which is caught here and shown as a toast.
     */
    private void jumpToJJDOG(DeviceBean deviceBean, Bundle bundle) {
        try {
            fileKey = deviceBean.getVersion().getFile_key();
            if (fileKey != null && (!fileKey.equals(""))) {
                // The leading dot makes the folder hidden; the key abc gives files-dir/.abc.
                zipToFilePath = mContext.getFilesDir().getAbsolutePath() + File.separator + "." + fileKey;
                String FILE_URL = FILE_HOST + fileKey + ".zip";

                new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        File fileToZip = new File(zipToFilePath);
                        if (fileToZip.exists()) {
                            MyActivityUtils.skipActivity(mContext, DownloadActivity.class, bundle);
                        } else {
                            downloadTask(FILE_URL, fileKey, deviceBean);
                        }
                    } else {
                        Toast.makeText(mContext, "权限授予失败，无法开启!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (NullPointerException e) {
            Toast.makeText(mContext, "资源包错误", Toast.LENGTH_SHORT).show();
        }
    }
}
