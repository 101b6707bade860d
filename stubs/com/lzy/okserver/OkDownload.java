// Stand-in for OkServer (OkGo's download manager, not served by any registry): creates download
// tasks that save into one folder.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public static DownloadTask request(String tag, Request<?, ?> request) {
        return new DownloadTask(tag, request);
    }
}
