/*
 * Base for a runnable task that yields a string result and notifies registered callbacks when it
 * ends. Subclasses implement start and call notifyFinish with the outcome. addCallback either
 * queues a callback or, if the task has already finished, runs it at once with the stored outcome.
 */
package com.yy.sdk.download;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsStringResultTask implements Runnable {
    public static final String TAG = "AbsStringResultTask";
    private final Set<ITaskCallback> mCallbackList = new HashSet<>();
    private boolean isFinish = false;
    private boolean isSuccess = false;
    private String mResult = null;

    public interface ITaskCallback {
        void onFinish(AbsStringResultTask task, boolean success, String result);
    }

    public abstract void start();

    public boolean isFinish() {
        return this.isFinish;
    }

    protected void notifyFinish(boolean isSuccess, String result) {
        this.isSuccess = isSuccess;
        this.mResult = result;
        synchronized (this.mCallbackList) {
            for (ITaskCallback cb : this.mCallbackList) {
                if (cb != null) {
                    cb.onFinish(this, isSuccess, result);
                }
            }
            // The set is emptied once the callbacks have run, and isFinish is set under the same
            // lock addCallback checks, so any later callback fires immediately.
            this.mCallbackList.clear();
            this.isFinish = true;
        }
    }

    public void addCallback(ITaskCallback cb) {
        if (cb != null) {
            synchronized (this.mCallbackList) {
                if (isFinish()) {
                    cb.onFinish(this, this.isSuccess, this.mResult);
                } else {
                    this.mCallbackList.add(cb);
                }
            }
        }
    }
}
