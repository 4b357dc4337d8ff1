/*
 * Forwards each preload callback to a wrapped listener by posting it to a Handler on the main
 * looper, so the wrapped listener runs on the main thread whichever thread reports. If the wrapped
 * listener is null, nothing is posted and only a warning is logged. Callbacks posted from one
 * thread keep their order because the Handler queue runs them in posting order.
 */
package com.yy.sdk.download.preload;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.chunk.Logger;

/**
 * 将回调切换到主线程执行。
 */
public class PreloadListenerWrapper implements IPreloadListener {

    private final static String TAG = "PreloadListenerWrapper";

    private IPreloadListener mListener;

    private Handler mHandler;

    public PreloadListenerWrapper(IPreloadListener listener) {
        // The Handler is bound to the main looper, not the calling thread's looper, so the wrapper
        // can be built on any thread.
        mHandler = new Handler(Looper.getMainLooper());
        this.mListener = listener;
    }

    @Override
    public void onSuccess(final PreloadItemInfo preloadItemInfo, final int resCode, final boolean isSilent) {
        if (mListener != null) {
            // Progress 1.0 and the success call share one Runnable, so the listener sees full
            // progress immediately before the result, with no other queued callback in between.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgress(preloadItemInfo, isSilent,1.0f);
                    mListener.onSuccess(preloadItemInfo, resCode, isSilent);
                }
            });
        } else {
            Logger.w(TAG, "onSuccess() listener is null");
        }
    }

    @Override
    public void onStartPreLoad(final PreloadItemInfo info, final boolean isSilent) {
        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStartPreLoad(info, isSilent);
                }
            });
        } else {
            Logger.w(TAG, "onStartPreLoad() listener is null");
        }
    }

    @Override
    public void onProgress(final PreloadItemInfo info, final boolean isSilent, final float progress) {
        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgress(info, isSilent, progress);
                }
            });
        } else {
            Logger.w(TAG, "onProgress() listener is null");
        }
    }

    @Override
    public void onFail(final PreloadItemInfo info, final boolean isSilent, final int errorCode) {
        if (mListener != null) {
            // As with success, a final progress of 1.0 is delivered just before the failure, so
            // the listener's progress always reaches 100% when a load ends.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgress(info, isSilent, 1.0f);
                    mListener.onFail(info, isSilent, errorCode);
                }
            });
        } else {
            Logger.w(TAG, "onFail() listener is null");
        }
    }
}
