/*
 * Callbacks of PluginManager.checkPluginUpdate for one component: whether the local copy is
 * current or a newer one exists, then the download's start, its byte progress, and its end or
 * failure.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

/**
 * Told how the check and download of one plugin go (PluginManager.checkPluginUpdate).
 */
public interface IUpdateNotifier {
    void localIsRecent(ComponentInfo info);

    void thereAreNewVersion(ComponentInfo info, Runnable downloadHandler, boolean hadDownloaded);

    void startDownload(ComponentInfo info);

    void downloading(ComponentInfo info, long total, long current);

    void downloaded(ComponentInfo info);

    void downloadFailed(ComponentInfo info, boolean force, int msgid);
}
