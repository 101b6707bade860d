// Stand-in for OkGo 3.x (not served by any registry): POST, params sent as form fields
// (multipart when a file is added) unless a body was set with upRequestBody.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    public okhttp3.Request toOkHttpRequest() {
        RequestBody b = body;
        // Without files, the params are always sent as a urlencoded form. OkGo's
        // isMultipart(true), which forces a multipart form even when there are no files, has no
        // counterpart in this stub.
        if (b == null && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            b = form.build();
        } else if (b == null) {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) multi.addFormDataPart(p[0], p[1]);
            for (Map.Entry<String, File> f : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multi.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(mediaType, f.getValue()));
            }
            b = multi.build();
        }
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).post(b).build();
    }
}
