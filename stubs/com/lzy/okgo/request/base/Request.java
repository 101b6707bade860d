// Stand-in for OkGo 3.x (not served by any registry): common part of a request — url, headers,
// params — and its asynchronous execution on okhttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final List<String[]> params = new ArrayList<>();
    protected final Map<String, File> files = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Each call adds a header, so a repeated name is sent more than once; OkGo's headers()
     * replaces the earlier value of that name.
     */
    public R headers(String key, String value) {
        if (value != null) headers.add(key, value);
        return (R) this;
    }

    /**
     * Repeated keys are all kept and sent; OkGo's params() replaces the earlier value of the same
     * key by default.
     */
    public R params(String key, String value) {
        if (value != null) params.add(new String[]{key, value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    /** Url with the params as query string (GET, DELETE). */
    protected HttpUrl urlWithQuery() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (String[] p : params) b.addQueryParameter(p[0], p[1]);
        return b.build();
    }

    /** Builds the okhttp request; used by execute and by OkServer downloads. */
    public abstract okhttp3.Request toOkHttpRequest();

    public void execute(StringCallback callback) {
        OkGo okGo = OkGo.getInstance();
        okGo.getDelivery().post(() -> callback.onStart((Request) this));
        okhttp3.Request request;
        try {
            request = toOkHttpRequest();
        } catch (RuntimeException e) {
            deliverError(callback, new Response<>(-1, null, e));
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new Response<>(-1, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (okhttp3.Response r = raw) {
                    Response<String> response = new Response<>(r.code(), r.body().string(), null);
                    // As OkGo 3: 404 and 5xx count as a failure; other answers go to onSuccess
                    // (callers read code(), e.g. 400).
                    if (r.code() == 404 || r.code() >= 500) {
                        deliverError(callback, response);
                    } else {
                        okGo.getDelivery().post(() -> {
                            callback.onSuccess(response);
                            callback.onFinish();
                        });
                    }
                } catch (IOException e) {
                    deliverError(callback, new Response<>(raw.code(), null, e));
                }
            }
        });
    }

    private static void deliverError(StringCallback callback, Response<String> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
