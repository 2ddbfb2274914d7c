/** Stand-in for OkGo 3's Progress (not served): bytes done of a download. */
package com.lzy.okgo.model;

public class Progress {
    /** Done share, 0..1 (0 while the total is unknown). */
    public final float fraction;
    /** Total bytes, -1 while unknown. */
    public final long totalSize;
    public final long currentSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
