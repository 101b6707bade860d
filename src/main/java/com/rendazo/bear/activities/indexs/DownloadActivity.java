/*
 * Loads and runs a downloadable React Native app for one device, described by JSON in the "bean"
 * intent extra. The bean's file key names a zip on the cloud host and a hidden folder under the
 * app's files directory. If the folder already exists, the bundle is prepared and started at once.
 * Otherwise the zip is downloaded, unzipped and then prepared and started. Preparing means copying
 * app.android.jsbundle to app.android2.jsbundle with the asset placeholder replaced, and only the
 * copy is loaded. Lifecycle, back and menu-key events are forwarded to the React instance. An
 * EventBus "setTitle" message updates the toolbar title.
 */
package com.rendazo.bear.activities.indexs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.utils.ApiUtils;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.activities.indexs.gateways.DeviceSettingActivity;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyActivityUtils;
import com.rendazo.bear.utils.MyToastUtils;
import com.rendazo.bear.utils.ZipUtils;
import com.horcrux.svg.SvgPackage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnim.rn.audio.ReactNativeAudioPackage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zmxv.RNSound.RNSoundPackage;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DownloadActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private static final String downloadTag = "DownloadReact";
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mRootView;
    /**
     * Used both to read the device bean from the intent and to write it back out for the settings
     * screen and the "meta" prop.
     */
    private Gson mGson = new Gson();
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;
    private MyToolBar myToolBar;
    private String uuid;
    private MyApp myApp;
    /**
     * Hidden extraction folder, filesDir/.<file_key>; its presence alone decides whether the
     * download is skipped.
     */
    private String zipToFilePath;
    /**
     * Local assets folder that replaces the "SYS_ROOTassets" placeholder inside the JS bundle.
     */
    private String imageFilePath;
    private DeviceBean deviceBean;
    private String deviceName;
    private String mType;
    private DeviceBean.MetaBean meta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        myApp = (MyApp) getApplication();
        initView();
    }

    /**
     * Registration happens in onCreate before the toolbar is built, so a "setTitle" event can
     * arrive while myToolBar is still null. The null check covers that case, and every other event
     * name is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent messageEvent) {
        switch (messageEvent.name) {
            case "setTitle":
                if (myToolBar != null) {
                    myToolBar.setTitle(messageEvent.param);
                }
                break;
        }
        Log.e("Main_MesssageEventBus", messageEvent.name);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onHostResume registers this activity as the current host just before onHostPause, so the
        // pause is applied to this activity.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must balance the register call in onCreate; without it the bus keeps this destroyed
        // activity subscribed.
        EventBus.getDefault().unregister(this);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to JavaScript first and only falls back to normal handling when no React
        // instance was created, for example when the bundle is missing.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens React's developer menu; developer support is switched on in
        // initReactInstanceManager.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns the "name" field of the JSON file at filePath. It returns null when the field is
     * missing or when reading or parsing fails, since the exception is caught.
     */
    public static String getDisplayName(String filePath) {
        File file = new File(filePath);
        StringBuilder stringBuilder = new StringBuilder();
        String result = null;
        try {
            InputStream in = new FileInputStream(file);
            BufferedReader read = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            // Lines are joined without separators, which JSON parsing tolerates because newlines
            // are only whitespace.
            while ((line = read.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            //名称
            if (jsonObject.has("name")) {
                result = jsonObject.getString("name");
            }
            in.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initView() {
        initData();
    }

    private void initData() {
        mRootView = findViewById(R.id.rrv_device);
        // The whole device is passed as a JSON string; getVersion, getMeta and
        // getInfo().getExtra() must all be present or the chained calls throw.
        String device = getIntent().getStringExtra("bean");
        deviceBean = mGson.fromJson(device, DeviceBean.class);
        String file_key = deviceBean.getVersion().getFile_key();
        deviceName = deviceBean.getMeta().getName();
        mType = deviceBean.getInfo().getExtra().getType();
        // Only the "dog" type asks for microphone access, and loading continues whether or not it
        // is granted.
        if ("dog".equals(mType)) {
            getJjDogPermission();
        }
        meta = deviceBean.getMeta();
        // Without a device name, the title falls back to "应用" followed by the bean id.
        if (!TextUtils.isEmpty(deviceName)) {
            myToolBar = new MyToolBar(this, deviceName, null);
        } else {
            myToolBar = new MyToolBar(this, "应用" + deviceBean.getId(), null);
        }
        mIvMenu.setVisibility(View.VISIBLE);
        // For file_key "abc" this is CLOUD_BASE + "/apps/abc.zip", extracted to filesDir/.abc with
        // images in filesDir/.abc/assets.
        String downloadUrl = ApiUtils.CLOUD_BASE + "/apps/" + file_key + ".zip";
        uuid = deviceBean.getUuid();
        String origUuid = deviceBean.getOrig_uuid();
        // The settings menu stays visible only when uuid equals orig_uuid.
        if (!uuid.equals(origUuid)) {
            mIvMenu.setVisibility(View.GONE);
        }
        zipToFilePath = getFilesDir().getAbsolutePath() + File.separator + "." + file_key;
        imageFilePath = getFilesDir().getAbsolutePath() + File.separator + "." + file_key + File.separator + "assets";
        File file = new File(zipToFilePath);
        // An existing folder is reused without checking its contents, so a partly extracted folder
        // is never downloaded again.
        if (file.exists()) {
            jsReplaceImage(file_key);
            initReactInstanceManager(file_key);
            return;
        }
        downloadTask(downloadUrl, file_key);
    }


    private void jsReplaceImage(String file_key) {
        // Rewrites the bundle into a separate file instead of in place, so the original keeps its
        // placeholder and can be rewritten on every launch. Nothing is written when
        // app.android.jsbundle is absent.
        String jsBundleFilePath = getFilesDir().getAbsolutePath() + File.separator + "." + file_key + File.separator + "app.android.jsbundle";
        String jsBundleFilePath2 = getFilesDir().getAbsolutePath() + File.separator + "." + file_key
                + File.separator + "app.android2.jsbundle";
        File file = new File(jsBundleFilePath);
        if (file.exists()) {
            try {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                CharArrayWriter tempStream = new CharArrayWriter();
                String line = null;
                while ((line = br.readLine()) != null) {
                    // replaceAll treats both arguments as regular-expression forms.
                    // "SYS_ROOTassets/icon.png" becomes "<filesDir>/.abc/assets/icon.png" for file
                    // key "abc".
                    line = line.replaceAll("SYS_ROOTassets", imageFilePath);
                    tempStream.write(line);
                    tempStream.append(System.getProperty("line.separator"));
                }
                br.close();
                File file2 = new File(jsBundleFilePath2);
                FileWriter out = new FileWriter(file2);
                tempStream.writeTo(out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void unZipFile(String fileKey) {
        // Reads the zip from filesDir/<key>.zip (no leading dot) and extracts it into the dotted
        // folder. Any failure is only logged, and no React app is started.
        String zipFileString = getFilesDir().getAbsolutePath() + File.separator + fileKey + ".zip";
        try {
            ZipUtils.UnZipFolder(zipFileString, zipToFilePath, this);
            jsReplaceImage(fileKey);
            initReactInstanceManager(fileKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The component name defaults to "sampleApp" and is replaced by app.json's "name" when that
     * file exists. If app.json exists but has no name or cannot be read, the name becomes null.
     */
    private void initReactInstanceManager(String file_key) {
        String jsBundleFile = getJSBundleFile(file_key);
        String displayName = "sampleApp";
        Bundle propeData = getPropeData();
        String jsonFile = getFilesDir().getAbsolutePath() + File.separator + "." + file_key + File.separator + "app.json";
        File file = new File(jsonFile);
        if (file.exists()) {
            displayName = getDisplayName(jsonFile);
        }
        // A null path means the rewritten bundle was not produced, so only a log line is written
        // and the root view stays empty.
        if (jsBundleFile != null) {
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setJSMainModulePath("app.android.jsbundle")
                    .setCurrentActivity(this)
                    .addPackage(new MainReactPackage())
                    .addPackage(new ReactNativeAudioPackage())
                    .addPackage(new RNSoundPackage())
                    .addPackage(new SvgPackage())
                    .addPackage(new RNCWebViewPackage())
                    .setUseDeveloperSupport(true)
                    .setJSMainModulePath("index")
                    .setJSBundleFile(jsBundleFile)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .build();
            // The initial props from getPropeData are what the JavaScript app receives at start.
            mRootView.startReactApplication(mReactInstanceManager, displayName, propeData);
        } else {
            Log.e(downloadTag, "initReactInstanceManager: jsBundleFile null");
        }
    }

    @SuppressLint("CheckResult")
    private void getJjDogPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (!granted) {
                        MyToastUtils.error("权限授予失败，无法开启!!");
                    }
                });
    }

    private Bundle getPropeData() {
        Bundle initialProps = new Bundle();
        initialProps.putString("host", ApiUtils.CLOUD_BASE);
        initialProps.putString("wsHost", ApiUtils.CLOUD_BASE.replaceFirst("^http", "ws"));
        initialProps.putString("token", myApp.mToken);
        initialProps.putString("uuid", uuid);
        initialProps.putString("meta", mGson.toJson(meta));
        return initialProps;
    }

    @Nullable
    protected String getJSBundleFile(String file_key) {
        String jsBundleFile = getFilesDir().getAbsolutePath() + File.separator + "." + file_key + File.separator + "app.android2.jsbundle";
        File file = new File(jsBundleFile);
        if (!file.exists()) {
            return null;
        }
        return jsBundleFile;
    }

    @SuppressLint("CheckResult")
    private void downloadTask(String url, String file_key) {
        // The download task and its listener are both tagged with file_key, and save() stores the
        // task with OkDownload before it starts.
        DownloadTask task = OkDownload.request(file_key, OkGo.get(url));
        task.register(new DownloadListener(file_key) {
            @Override
            public void onStart(Progress progress) {

            }

            @Override
            public void onProgress(Progress progress) {

            }

            @Override
            public void onError(Progress progress) {
                Log.e(downloadTag, "onError: " + progress.tag);
                // A failed download only shows a toast; the screen stays open without a React app.
                MyToastUtils.error("资源包下载失败");
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // Extraction, bundle rewriting and React start-up all run from this completion
                // callback.
                unZipFile(file_key);
            }

            @Override
            public void onRemove(Progress progress) {

            }
        }).save();
        // The file name is set to <file_key>.zip, which is the same name unZipFile reads.
        task.fileName(file_key + ".zip");
        task.start();
    }

    @OnClick(R.id.iv_menu)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                Bundle bundle = new Bundle();
                // The full device bean is re-serialized so the settings screen receives the same
                // "bean" extra format this screen read.
                bundle.putString("bean", mGson.toJson(deviceBean));
                MyActivityUtils.skipActivity(mContext, DeviceSettingActivity.class, bundle);
                break;
        }
    }

}
