/*
 * An SVGA item with version 0 and no extension. Both paths sit under StorageManager.getRootPath():
 * the archive as the file name plus .svga, and the unzip directory as the bare file name.
 */
package com.yy.sdk.download.busy.info;

import com.yy.sdk.StorageManager;

import java.io.File;

public class DLAndUnzipSvgaInfo extends DLAndUnzipItemInfo<Void> {

    public DLAndUnzipSvgaInfo(boolean isInIdleTime, String url, String svgaFileName) {
        super(
                isInIdleTime,
                url,
                0,
                new File(StorageManager.getRootPath() + svgaFileName + ".svga").getAbsolutePath(),
                new File(StorageManager.getRootPath() + svgaFileName + File.separator).getAbsolutePath());
    }
}
