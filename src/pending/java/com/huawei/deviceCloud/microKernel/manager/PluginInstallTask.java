/*
 * Runs one plugin download off the caller's thread. It wraps the caller's notifier in a
 * PluginUpdateCallback, reports the download start, then hands the source URL, the target path and
 * that callback to the manager's update service, whose events reach the notifier through the
 * callback.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.io.File;

final class PluginInstallTask implements Runnable {

    final IUpdateNotifier callback;
    final Context context;
    final ComponentInfo info;
    final File file;
    final PluginManager manager;

    PluginInstallTask(PluginManager manager, Context context, ComponentInfo info, File file,
                      IUpdateNotifier callback) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginManager pluginManager = this.manager;
        PluginUpdateCallback updateCallback = new PluginUpdateCallback(pluginManager, this.callback, this.info, this
                .file);
        // The start is reported before the download is requested, so the notifier hears of it
        // before any callback can arrive.
        this.callback.onDownloadStart(this.info);
        // The source is the download URL with the package name and ".plugin" appended, e.g. base
        // "X/" and package "a.b" give "X/a.b.plugin"; the target is pluginDir followed by the
        // info's file path.
        pluginManager.updateService.download(this.info.getDownloadUrl() + this.info.getPackageName() + ".plugin",
                pluginManager.pluginDir + this.info.getFilePath(), updateCallback);
    }
}
