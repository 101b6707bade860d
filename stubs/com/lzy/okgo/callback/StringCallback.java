// Stand-in for OkGo 3.x (not served by any registry): callback for a String response; all
// methods run on the main thread in the order onStart, onSuccess or onError, onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback {
    /** Before the request is sent. */
    public void onStart(Request<String, ? extends Request> request) {
    }

    /** An HTTP answer other than 404 and 5xx arrived; body() holds its text. */
    public void onSuccess(Response<String> response) {
    }

    /** No answer (code() is -1, getException() says why), or a 404 or 5xx answer. */
    public void onError(Response<String> response) {
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
