/*
 * A Runnable that checkPluginUpdate hands to the notifier when a newer version is available, so
 * the notifier decides whether and when it runs. When run, it signals the start of the download,
 * then asks the manager's shared downloader to fetch the plugin into its local path, with a
 * DownloadCallback to report the result.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.io.File;

final class DownloadStarter implements Runnable {
    final PluginManager manager;
    final Context context;
    final ComponentInfo info;
    final File file;
    final IUpdateNotifier notifier;

    DownloadStarter(PluginManager manager, Context context, ComponentInfo info, File file, IUpdateNotifier notifier)
    {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.file = file;
        this.notifier = notifier;
    }

    @Override
    public void run() {
        DownloadCallback listener = new DownloadCallback(manager, notifier, info, file);

        // startDownload is signalled before the download is requested.
        notifier.startDownload(info);

        // The URL is a plain concatenation: download URL "base/" and package "a.b" give
        // "base/a.b.plugin". The download URL therefore needs its own trailing separator.
        manager.downloader.downloadPlugin(info.getDownloadURL() + info.getPackageName() + ".plugin",
                manager.basePath + info.getFilePath(), listener);
    }
}
