/*
 * OkGo string callback that can show a loading dialog from onStart to onFinish and logs the status
 * code and body of each reply. The class is not final, so callers can override onSuccess and
 * onError with their own handling.
 */
package com.rendazo.bear.callbacks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

/**
 * 请求回调: with isShowLoad a loading dialog is shown while the request runs (only over a screen).
 */
public class StringDialogCallback extends StringCallback {
    private static final String TAG = "StringDialogCallback";
    private RxDialogLoading mDialog;

    public StringDialogCallback(Context context, boolean isShowLoad) {
        // The dialog is created only when asked for and when the context is an Activity; otherwise
        // mDialog stays null and both the show and the dismiss steps are skipped.
        if (isShowLoad && context instanceof Activity) {
            mDialog = new RxDialogLoading(context);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setLoadingText("加载中...");
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // The isShowing checks here and in onFinish keep show and dismiss from running twice on
        // the same dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.d(TAG, "onSuccess: " + response.code() + " " + response.body());
    }

    @Override
    public void onError(Response<String> response) {
        Log.e(TAG, "onError: " + response.code() + " " + response.body());
    }

    @Override
    public void onFinish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
