package com.yy.sdk.download.busy;

/**
 * 所有下载任务结束回调监听
 */

public interface IAllDLAndUnzipTasksEndListener<T> {
    /**
     * 所有任务结束，可能是成功失败中间态
     * @param info 返回需要的参数
     */
    void onAllTaskEnd(T info);
}
