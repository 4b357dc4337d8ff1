/*
 * Keeps a queue of download tasks and runs them one at a time through a single HttpDownloader.
 * addDownloadTask skips any task whose url and path match a queued one, then asks for a check.
 * checkUpdate debounces these requests into one main-thread check 200 ms later. That check starts
 * the head of the queue unless the downloader is busy. When the head finishes or fails, it is
 * removed, a statistics event is built, and the next check is scheduled. cancelDownload stops the
 * downloader and marks only the head task. A task that is still queued keeps its timing fields, so
 * a later run can report the pause time across runs.
 */
package com.yy.sdk.download.busy.manager;

import android.text.TextUtils;

import com.yy.sdk.download.DownloadTask;
import com.yy.sdk.download.IDownloadListener;
import com.yy.sdk.download.IDownloader;
import com.yy.sdk.download.http.HttpDownloader;

import java.io.File;
import java.util.Vector;

import sg.bigo.common.MainThread;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalolib.HttpClientProvider;

public class IdleTimeDownloadManager {

    private static final String TAG = "IdleTimeDownloadManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IdleTimeDownloadManager sInstance;

    /**
     * The head entry is the task being downloaded or the next to start. Entries are unique by url
     * plus path. All access goes through mLock.
     */
    private Vector<DownloadTask> mWaitingQueue = new Vector<>();
    /**
     * There is one downloader for all tasks, and downloadByHttp skips while it is busy, so
     * downloads never overlap.
     */
    private IDownloader mHttpDonwloader = new HttpDownloader(HttpClientProvider.getInstance().getClient());
    private Object mLock = new Object();

    private IdleTimeDownloadManager() {
        Logger.v("TAG", "");
    }

    public static IdleTimeDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (IdleTimeDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new IdleTimeDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加下载任务到等待队列中
     */
    public void addDownloadTask(DownloadTask... downloadTask) {
        synchronized (mLock) {
            for (DownloadTask task : downloadTask) {
                // hasTask also sees tasks added earlier in this same call, so duplicates inside
                // the varargs are dropped too. TextUtils.equals treats two nulls as equal.
                if (!hasTask(task)) {
                    mWaitingQueue.add(task);
                }
            }
        }
        // This is called outside the lock. It only posts a delayed runnable.
        checkUpdate();
    }

    /**
     * Removes only the first match and does not stop a download that is already running for it.
     */
    public void removeTask(String url, String path){
        synchronized (mLock) {
            DownloadTask removeTask = null;
            for (DownloadTask task : mWaitingQueue){
                if (TextUtils.equals(url, task.getUrl())
                        && TextUtils.equals(path, task.getPath())) {
                    removeTask = task;
                    break;
                }
            }
            if(removeTask != null) {
                mWaitingQueue.remove(removeTask);
                Logger.v("TAG", "");
            }
        }
    }

    /**
     * 延迟检查等待队列并开始下载
     */
    public void checkUpdate() {
        Logger.v("TAG", "");
        // Removing the pending runnable first means several calls within 200 ms lead to a single
        // checkDownload.
        MainThread.handler.get().removeCallbacks(mCheckDownloadRunnable);
        MainThread.postDelayed(mCheckDownloadRunnable, 200L);
    }

    /**
     * 停止下载队列头部的下载任务
     */
    public void cancelDownload() {
        Logger.v("TAG", "");
        mHttpDonwloader.cancel();

        /**
         * 只标记队列头部的DownloadTask为已取消，
         * 队列中的其他DownloadTask不会被cancel
         */
        synchronized (mLock) {
            try {
                if(!mWaitingQueue.isEmpty()) {
                    // Only the head is marked, because it is the only task the downloader can be
                    // running.
                    mWaitingQueue.get(0).hasCancel = true;
                }
            }
            catch (Exception ex){
                Logger.e(TAG, "cancelDownload: " + ex.getMessage());
            }
        }
    }

    private Runnable mCheckDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            checkDownload();
        }
    };

    private void removeDownloadTask(DownloadTask downloadTask) {
        synchronized (mLock) {
            Logger.v("TAG", "");
            mWaitingQueue.remove(downloadTask);
        }
    }

    private boolean hasTask(DownloadTask downloadTask) {
        synchronized (mLock) {
            if(mWaitingQueue != null) {
                for (DownloadTask task : mWaitingQueue) {
                    if (TextUtils.equals(downloadTask.getUrl(), task.getUrl())
                            && TextUtils.equals(downloadTask.getPath(), task.getPath())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    private void checkDownload() {
        synchronized (mLock) {
            if (!mWaitingQueue.isEmpty()) {
                // Only the head is tried. The other tasks wait until it leaves the queue.
                downloadByHttp(mWaitingQueue.get(0));
            }
        }
    }

    private void downloadByHttp(final DownloadTask task) {
        if (task == null) {
            return;
        }

        if (mHttpDonwloader.isDownloading()) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        // Only the first run sets the start time and startState. A resumed task keeps the
        // originals, so pause time is measured from the first start.
        if (task.startDonwloadTime == 0) {
            task.startDonwloadTime = startTime;
            task.startState = 2;
        }

        mHttpDonwloader.download(task.getUrl(), task.getPath(), new IDownloadListener() {
            @Override
            public void onSuccess(File file) {
                if (task.getListener() != null) {
                    task.getListener().onSuccess(file);
                }
                // The elapsed time of this run is added to the total active download time of the
                // task.
                task.donwloadTime += (System.currentTimeMillis() - startTime);
                // The task is removed before checkUpdate, so the next check starts the following
                // task instead of this one.
                removeDownloadTask(task);
                try {
                    File downloadFile = new File(task.getPath());
                    // pauseTime is reported only for tasks that were cancelled. For example, if
                    // the first start was 100 s ago and donwloadTime is 30 s, it reports 70 s. Any
                    // exception while building the report is ignored.
                    report(1, 1, (System.currentTimeMillis() - task.addTime), task.hasCancel ? (System.currentTimeMillis() - task.startDonwloadTime - task.donwloadTime) : 0, task.donwloadTime, downloadFile.length(), task.startState, 2, task.hasFiletransferFail ? 1 : 0);
                }
                catch (Exception ex){
                }
                checkUpdate();
                Logger.v("TAG", "");
            }

            @Override
            public boolean progress(int percent) {
                if (task.getListener() != null) {
                    return task.getListener().progress(percent);
                }
                return false;
            }

            @Override
            public void onFail(int code) {
                if (task.getListener() != null) {
                    task.getListener().onFail(code);
                }
                task.donwloadTime += (System.currentTimeMillis() - startTime);

                /**
                 * 下载器处于取消状态时，
                 * 不执行removeDownloadTask和checkUpdate
                 */
                if (!mHttpDonwloader.isCancel()) {
                    removeDownloadTask(task);
                    try {
                        report(2, 1, (System.currentTimeMillis() - task.addTime), task.hasCancel ? (System.currentTimeMillis() - task.startDonwloadTime - task.donwloadTime) : 0, task.donwloadTime, 0, task.startState, 2, task.hasFiletransferFail ? 1 : 0);
                    }
                    catch (Exception ex){
                    }
                    checkUpdate();
                }
                Logger.v("TAG", "");
            }
        });
    }

    /**
     * Builds one statistics event whose fields are all strings. result is 1 on the success path
     * and 2 on the failure path, and downloadType is always 1 here.
     */
    private void report(int result, int downloadType, long allTime, long pauseTime, long downloadTime, long fileSize, int startState, int endState, int filetransferFail) {
        BLiveStatisSDK.getInstance().getStatReport().putData("result", String.valueOf(result)).putData("downloadType", String.valueOf(downloadType)).putData("allTime", String.valueOf(allTime)).putData("pauseTime", String.valueOf(pauseTime)).putData("downloadTime", String.valueOf(downloadTime)).putData("fileSize", String.valueOf(fileSize)).putData("startState", String.valueOf(startState)).putData("endState", String.valueOf(endState)).putData("filetransferFail", String.valueOf(filetransferFail));
    }

}
