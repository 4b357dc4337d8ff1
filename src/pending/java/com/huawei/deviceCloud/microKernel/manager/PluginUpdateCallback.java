/*
 * Relays the update service's download events for one plugin to an IUpdateNotifier. Ready events
 * pass straight through, and error events add whether the plugin file exists under pluginDir. On
 * completion it deletes the held file and the dex and jar files in the plugin's directory. It then
 * records the info in the list store, removes the package's .json list file, and reports success
 * last.
 */
package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.util.FileUtil;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.DownloadListener;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;

import java.io.File;

final class PluginUpdateCallback implements DownloadListener {

    final ComponentInfo info;
    final PluginManager manager;
    final File file;
    final IUpdateNotifier updateHandler;

    PluginUpdateCallback(PluginManager manager, IUpdateNotifier updateHandler, ComponentInfo info, File file) {
        this.manager = manager;
        this.updateHandler = updateHandler;
        this.info = info;
        this.file = file;
    }

    @Override
    public final void onUpdateReady(DownloadProgress result) {
        this.updateHandler.onUpdateReady(this.info, result.status, result.detail);
    }

    @Override
    public final void onUpdateError(int error) {
        // The existence flag is read at the moment of the error, from pluginDir plus the info's
        // file path.
        this.updateHandler.onUpdateFailed(this.info, FileUtil.checkFileExist(this.manager.pluginDir + this.info.getFilePath()), error);
    }

    @Override
    public final void onUpdateComplete() {
        // A failed delete is only logged as a warning; the remaining completion steps still run.
        if (this.file.delete()) {
            PluginManager.LOGGER.debug("Susccess to delete file ", this.file.getAbsolutePath());
        } else {
            PluginManager.LOGGER.warn("Fail to delete file ", this.file.getAbsolutePath());
        }
        // remove dex and jar files left over from the previous version
        File[] dexfiles = new File(this.manager.pluginDir + this.info.getFilePath().substring(0, this.info
                .getFilePath().lastIndexOf("/"))).listFiles();
        // The directory is the file path cut at its last slash, e.g. "p/x/a.plugin" gives
        // pluginDir + "p/x"; the path must contain a slash, since substring(0, -1) throws, and a
        // null listing skips the sweep.
        if (dexfiles != null && dexfiles.length > 0) {
            for (File dex : dexfiles) {
                String name = dex.getName();
                // The extension is the text after the last dot, compared case-insensitively; a
                // name with no dot yields the whole name, so a file named just "jar" is also
                // deleted.
                String extension = name.substring(name.lastIndexOf(".") + 1);
                if ("dex".equalsIgnoreCase(extension) || "jar".equalsIgnoreCase(extension)) {
                    if (dex.delete()) {
                        PluginManager.LOGGER.debug("Success to delete dex file ", name);
                    } else {
                        PluginManager.LOGGER.warn("Fail to delete dex file ", name);
                    }
                }
            }
        }
        // Order matters: the store is updated before the cached .json is dropped, and success is
        // signalled only after both.
        this.manager.listStore.updatePluginInfo(this.info);
        // The result of this delete is ignored, so a missing .json file does not stop success from
        // being reported.
        new File(this.manager.listStore.getListDir() + this.info.getPackageName() + ".json").delete();
        this.updateHandler.onUpdateSuccess(this.info);
    }
}
