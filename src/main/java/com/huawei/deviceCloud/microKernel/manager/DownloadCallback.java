/*
 * Handles the outcome of a plugin download that DownloadStarter requested, and passes every event
 * on to the same IUpdateNotifier. On success it deletes the held file, removes .dex and .jar files
 * from the plugin's directory, and records the new ComponentInfo in the manager's plugin store.
 * Only after that does it report the download as finished. On failure or progress it only forwards
 * to the notifier, adding the component info.
 */
package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.manager.update.DownloadListener;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;
import com.huawei.deviceCloud.microKernel.util.FileUtil;

import java.io.File;

final class DownloadCallback implements DownloadListener 
{
    final PluginManager manager;
    final IUpdateNotifier notifier;
    final ComponentInfo info;
    final File file;

    DownloadCallback(PluginManager manager, IUpdateNotifier notifier, ComponentInfo info, File file)
    {
        this.manager = manager;
        this.notifier = notifier;
        this.info = info;
        this.file = file;
    }

    @Override
    public void onDownloadSuccess()
    {
        // checkPluginUpdate passes in the plugin's .json update descriptor here. Deleting it means
        // a later check no longer finds a pending update.
        if (file.delete())
        { 
            PluginManager.logger.d("Susccess to delete file ", file.getAbsolutePath());
        } 
        else
        {
            PluginManager.logger.w("Fail to delete file ", file.getAbsolutePath());
        }
        
        // This is the directory part of the component path. For example, basePath "/files" and
        // file path "/a.b_microkernel/current/a.b.plugin" give "/files/a.b_microkernel/current". A
        // path without "/" makes substring(0, -1) throw.
        String path = manager.basePath + info.getFilePath().substring(0, info.getFilePath().lastIndexOf("/"));
        File[] files = new File(path).listFiles();
        if ((files != null) && (files.length > 0))
        {
            String fileName = null;
            for (File file : files)
            {
                fileName = file.getName();
                // The suffix is the text after the last dot, or the whole name when there is no
                // dot.
                String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);

                // Only .dex and .jar files are deleted, so the newly downloaded .plugin in this
                // directory stays.
                if ("dex".equalsIgnoreCase(suffixName) || "jar".equalsIgnoreCase(suffixName))
                {
                    if (file.delete())
                    { 
                        PluginManager.logger.d("Success to delete dex file ", fileName);
                    } 
                    else
                    {
                        PluginManager.logger.w("Fail to delete dex file ", fileName);
                    }
                }
            }
        }

        manager.pluginStore.addPlugin(info);
        // This is the descriptor path that checkPluginUpdate builds, whenever the plugin id it was
        // given equals the package name.
        new File(manager.pluginStore.getPluginDir() + info.getPackageName() + ".json").delete();
        notifier.downloaded(info);
    }

    @Override
    public void onDownloadFailed(int err)
    {
        // Besides the error code, tells the notifier whether a file still exists at the download
        // target.
        boolean isFileExists = FileUtil.checkFileExist(manager.basePath + info.getFilePath());
        notifier.downloadFailed(info, isFileExists, err);
    }

    @Override
    public void onDownloading(DownloadProgress progress)
    {
        notifier.downloading(info, progress.current, progress.total);
    }
}
