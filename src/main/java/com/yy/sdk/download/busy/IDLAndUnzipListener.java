/*
 * Callback contract for one download-and-unzip item, reporting fractional progress and a final
 * success or failure.
 */
package com.yy.sdk.download.busy;

import com.yy.sdk.download.busy.info.DLAndUnzipItemInfo;

public interface IDLAndUnzipListener<T extends DLAndUnzipItemInfo> {

    /**
     * 成功回调
     */
    void onSuccess(T info);

    /**
     * 进度
     *
     * @param progress 下载/解压的进度
     */
    void progress(T info, float progress);

    /**
     * 下载失败
     */
    void onFail(T info);
}
