package com.yy.sdk.download.preload;

/**
 * @Description 下载回调。
 *
 * 调用成功以 RES 开头标识；调用失败以 ERROR 开头标识。
 */
public interface IPreloadListener {

    /**
     * Success 资源包由本地res包提供
     */
    final int RES_SUCCESS_FROM_LOCAL_RES = 2001;

    /**
     * Success 资源包由本地zip包提供
     */
    final int RES_SUCCESS_FROM_LOCAL_ZIP = 2002;

    /**
     * Success 资源包由网络提供
     */
    final int RES_SUCCESS_FROM_NET = 2000;

    /**
     * ErrorCode 未知错误
     */
    final int ERROR_UNKONW = -1;

    /**
     * ErrorCode 不允许预加载
     */
    final int ERROR_PRE_LOAD_FORBID = 300;

    /**
     * ErrorCode 参数异常。
     */
    final int ERROR_PARAM_INVALID = 301;

    /**
     * ErrorCode 网络异常。
     */
    final int ERROR_NOT_NET = 302;

    /**
     * ErrorCode 处于等待期内，暂不下载
     */
    final int ERROR_FAIL_IN_REST_TIME = 303;

    /**
     * ErrorCode 资源下载中
     */
    final int ERROR_RES_LOADING = 304;


    /**
     * ErrorCode 下载失败
     */
    final int ERROR_DOWNLOAD_FAIL = 4000;

    /**
     * ErrorCode 解压失败
     */
    final int ERROR_UNZIP_FAIL = 401;


    /**
     * ErrorCode 解压校验失败（MD5不一致）
     */
    final int ERROR_UNZIP_MD5_DIFF = 400;


    /**
     * 开始下载
     */
    void onStartPreLoad(PreloadItemInfo item, boolean isSilent);

    /**
     * 下载进度更新
     */
    void onProgress(PreloadItemInfo item, boolean isSilent, float percent);

    /**
     * 资源下载成功
     */
    void onSuccess(PreloadItemInfo item, int resCode, boolean isSilent);

    /**
     * 资源下载失败
     */
    void onFail(PreloadItemInfo item, boolean isSilent, int errorCode);

}
