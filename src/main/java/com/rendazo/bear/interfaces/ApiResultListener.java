/*
 * Callback for an ApiUtils request: onSuccess or onError receives the String response.
 */
package com.rendazo.bear.interfaces;

import com.lzy.okgo.model.Response;

/**
 * ApiUtils 请求结果回调
 */
public interface ApiResultListener {
    void onSuccess(Response<String> response);

    void onError(Response<String> response);
}
