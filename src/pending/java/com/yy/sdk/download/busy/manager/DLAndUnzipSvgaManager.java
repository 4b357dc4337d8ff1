/*
 * Handles the "svga" kind of download-and-unzip as a single shared instance. A download or an
 * unzip counts as valid when its recorded file path exists. A failed download deletes both the
 * unzipped path and the archive. A successful unzip deletes only the archive, so the extracted
 * result stays and the zip is not kept. isNeedUpdate always returns false.
 */
package com.yy.sdk.download.busy.manager;

import com.yy.sdk.StorageManager;
import com.yy.sdk.download.busy.info.DLAndUnzipSvgaInfo;

import java.io.File;

import sg.bigo.common.FileUtils;

public class DLAndUnzipSvgaManager extends DLAndUnzipManager<DLAndUnzipSvgaInfo> {

    public static DLAndUnzipSvgaManager get() {
        return SingletonHolder.INSTANCE;
    }

    private DLAndUnzipSvgaManager() {
        super("svga");
    }

    @Override
    protected boolean isZipValid(DLAndUnzipSvgaInfo dlAndUnzipSvgaInfo) {
        return StorageManager.fileExists(dlAndUnzipSvgaInfo.zipFilePath);
    }

    @Override
    protected boolean isUnzipValid(DLAndUnzipSvgaInfo dlAndUnzipSvgaInfo) {
        return StorageManager.fileExists(dlAndUnzipSvgaInfo.unzipFilePath);
    }

    @Override
    protected void onDownloadFail(DLAndUnzipSvgaInfo dlAndUnzipInfo) {
        super.onDownloadFail(dlAndUnzipInfo);
        // The unzipped path is removed before the archive, so no partial result from this entry
        // stays on disk.
        FileUtils.delete(new File(dlAndUnzipInfo.unzipFilePath));
        FileUtils.delete(new File(dlAndUnzipInfo.zipFilePath));
    }

    @Override
    protected void onUnzipSuccess(DLAndUnzipSvgaInfo dlAndUnzipInfo) {
        super.onUnzipSuccess(dlAndUnzipInfo);
        FileUtils.delete(new File(dlAndUnzipInfo.zipFilePath));
    }

    @Override
    protected boolean isNeedUpdate() {
        return false;
    }


    /**
     * The holder class creates INSTANCE only when get() first touches it, and class initialisation
     * makes that creation happen once.
     */
    static final class SingletonHolder{
        static final DLAndUnzipSvgaManager INSTANCE = new DLAndUnzipSvgaManager();

        private SingletonHolder() {}
    }
}
