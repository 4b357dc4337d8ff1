package com.huawei.deviceCloud.microKernel.manager.update.info;

/**
 * Bytes downloaded so far out of the total a download announced.
 */
public class DownloadProgress {
    public final long total;
    public long current;

    public DownloadProgress(long total) {
        this.total = total;
    }
}
