/*
 * Wraps an all-tasks-end listener in a weak reference and passes onAllTaskEnd on through
 * MainThread.post. Holding this wrapper does not keep the real listener reachable. If the listener
 * has already been collected, the end event is dropped.
 */
package com.yy.sdk.download.busy;

import java.lang.ref.WeakReference;

import sg.bigo.common.MainThread;
import sg.bigo.chunk.Logger;

/**
 * 弱引用包装
 */

public class AllDLAndUnzipTasksEndListenerWrapper<T> implements IAllDLAndUnzipTasksEndListener<T> {
    private final static String TAG = AllDLAndUnzipTasksEndListenerWrapper.class.getSimpleName();
    private WeakReference<IAllDLAndUnzipTasksEndListener> mListener;

    public AllDLAndUnzipTasksEndListenerWrapper(IAllDLAndUnzipTasksEndListener listener) {
        mListener = new WeakReference(listener);
    }

    @Override
    public void onAllTaskEnd(final T result) {
        // The listener found here is captured by the Runnable, so once the Runnable is posted the
        // listener stays reachable until it runs.
        final IAllDLAndUnzipTasksEndListener listener = (mListener != null && mListener.get() != null) ? mListener.get() : null;
        if (listener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v("TAG", "");
                    listener.onAllTaskEnd(result);
                }
            });
        }
    }
}
