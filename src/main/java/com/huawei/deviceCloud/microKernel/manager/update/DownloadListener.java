/*
 * Receives each written chunk's progress, then success or a failure code (-1 or -2 from
 * DownloadTask).
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;

/**
 * Told how one PluginDownloader download goes.
 */
public interface DownloadListener {
    void onDownloadSuccess();

    void onDownloadFailed(int err);

    void onDownloading(DownloadProgress progress);
}
