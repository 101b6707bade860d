// Stand-in for OkGo 3.x (not served by any registry): state of a download.
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public long currentSize;
    /** -1 when the server sent no length. */
    public long totalSize = -1;
}
