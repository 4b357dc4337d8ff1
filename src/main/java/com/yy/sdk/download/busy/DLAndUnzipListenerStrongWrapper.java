/*
 * Passes each download or unzip callback to a held listener by posting it through MainThread.post.
 * clearRef lets the owner detach that listener. Each posted Runnable reads mListener again when it
 * runs, so callbacks posted before clearRef are dropped rather than delivered.
 */
package com.yy.sdk.download.busy;

import com.yy.sdk.download.busy.info.DLAndUnzipItemInfo;

import sg.bigo.common.MainThread;
import sg.bigo.chunk.Logger;

/**
 * 下载监听包装
 */

public class DLAndUnzipListenerStrongWrapper<T extends DLAndUnzipItemInfo> implements IDLAndUnzipListener<T> {
    private static final String TAG = DLAndUnzipListenerStrongWrapper.class.getSimpleName();

    /**
     * A strong reference, unlike the weak all-tasks-end wrapper; it stays set until clearRef sets
     * it to null, and it may be null from the start, in which case nothing is posted.
     */
    private IDLAndUnzipListener<T> mListener;

    public DLAndUnzipListenerStrongWrapper(IDLAndUnzipListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onSuccess(final T info) {
        Logger.v("TAG", "");
        if (mListener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Copies the field into a local so the null check and the call use the same
                    // value even if clearRef runs in between.
                    IDLAndUnzipListener<T> listener = mListener;
                    if (listener != null) {
                        listener.onSuccess(info);
                    }
                }
            });
        }
    }

    @Override
    public void progress(final T info, final float progress) {
        if (mListener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    IDLAndUnzipListener<T> listener = mListener;
                    if (listener != null) {
                        listener.progress(info, progress);
                    }
                }
            });
        }
    }

    @Override
    public void onFail(final T info) {
        Logger.v("TAG", "");
        if (mListener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    IDLAndUnzipListener<T> listener = mListener;
                    if (listener != null) {
                        // Reports progress 1 before onFail, so the listener's progress ends at
                        // full even when the item fails.
                        listener.progress(info, 1f);
                        listener.onFail(info);
                    }
                }
            });
        }
    }

    public void clearRef() {
        mListener = null;
    }
}
