// Stand-in for OkServer (not served by any registry): downloads one request's body into
// OkDownload's folder on okhttp, reporting to the registered listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadTask {
    private final Request<?, ?> request;
    private final Progress progress = new Progress();
    private final List<DownloadListener> listeners = new ArrayList<>();
    private String fileName;

    public DownloadTask(String tag, Request<?, ?> request) {
        this.request = request;
        progress.tag = tag;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Tasks are kept in memory only here, so there is nothing to persist. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void start() {
        okhttp3.Request req = request.toOkHttpRequest();
        // When no name is set, only the last URL path segment is used, whereas OkServer reads the
        // name from the response's Content-Disposition header first.
        String name = fileName != null ? fileName : req.url().pathSegments().get(req.url().pathSize() - 1);
        File file = new File(OkDownload.getInstance().getFolder(), name);
        post(l -> l.onStart(progress));
        OkGo.getInstance().getOkHttpClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(l -> l.onError(progress));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    progress.totalSize = r.body().contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[64 * 1024];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            progress.currentSize += n;
                            // Listeners are told after every 64 KB chunk with no rate limit,
                            // whereas OkServer's Progress only reports at a fixed refresh
                            // interval.
                            post(l -> l.onProgress(progress));
                        }
                    }
                    post(l -> l.onFinish(file, progress));
                } catch (IOException e) {
                    post(l -> l.onError(progress));
                }
            }
        });
    }

    private interface Event {
        void send(DownloadListener l);
    }

    private void post(Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener l : listeners) event.send(l);
        });
    }
}
