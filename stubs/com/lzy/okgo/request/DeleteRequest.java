// Stand-in for OkGo 3.x (not served by any registry): DELETE, params sent as query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request toOkHttpRequest() {
        return new okhttp3.Request.Builder().url(urlWithQuery()).headers(headers.build()).delete().build();
    }
}
