/*
 * Runs file downloads one at a time through a single shared downloader. Tasks wait in a queue, and
 * only its head is downloaded. addDownloadTask enqueues tasks unless one with the same URL and
 * path is already waiting, then checkUpdate schedules checkDownload on the main thread 200 ms
 * later. checkDownload starts the head unless the downloader is busy. The listener removes the
 * task on success or on a non-cancel failure and schedules the next check. Adds and removes hold
 * mLock.
 */
package com.yy.sdk.download;

import android.text.TextUtils;

import com.yy.sdk.download.http.HttpDownloader;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import sg.bigo.common.MainThread;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.XhaloLib;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadManager sInstance = null;
    private Runnable mCheckDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            DownloadManager.this.checkDownload();
        }
    };
    /**
     * Its isDownloading result is what keeps a second download from starting while one runs.
     */
    private IDownloader mHttpDonwloader = new HttpDownloader(XhaloLib.getInstance().getContext());
    private Object mLock = new Object();
    /**
     * The head is the task in progress or the next to run; it stays queued until its download
     * succeeds or fails without cancel.
     */
    private Vector<DownloadTask> mWaitingQueue = new Vector<>();

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    private DownloadManager() {
        Logger.v("TAG", "");
    }

    public void addDownloadTask(DownloadTask... tasks) {
        synchronized (this.mLock) {
            for (DownloadTask downloadTask : tasks) {
                // Duplicates are matched by URL and path; a repeat within the same call is also
                // skipped because the earlier copy is already queued.
                if (!hasTask(downloadTask)) {
                    this.mWaitingQueue.add(downloadTask);
                }
            }
        }
        // Called outside the lock; it only schedules the check.
        checkUpdate();
    }

    /**
     * Removes only the first match, even if it is the head being downloaded; the downloader itself
     * is not cancelled here.
     */
    public void removeTask(String url, String path) {
        Logger.v("TAG", "");
        synchronized (this.mLock) {
            DownloadTask remove = null;
            Iterator<DownloadTask> iterator = this.mWaitingQueue.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                DownloadTask task = iterator.next();
                if (TextUtils.equals(url, task.getUrl()) && TextUtils.equals(path, task.getPath())) {
                    remove = task;
                    break;
                }
            }
            if (remove != null) {
                this.mWaitingQueue.remove(remove);
            }
        }
    }

    public void checkUpdate() {
        Logger.v("TAG", "");
        // Dropping any pending post before posting collapses bursts: three adds within 50 ms yield
        // one checkDownload, 200 ms after the last.
        MainThread.HandlerHolder.getHandler().removeCallbacks(this.mCheckDownloadRunnable);
        MainThread.postDelayed(this.mCheckDownloadRunnable, 200L);
    }

    public void cancelDownload() {
        Logger.v("TAG", "");
        this.mHttpDonwloader.cancel();
        try {
            if (!this.mWaitingQueue.isEmpty()) {
                // Flags the head; if onFail then arrives while the downloader reports isCancel,
                // the task stays queued for a later retry.
                this.mWaitingQueue.get(0).hasCancel = true;
            }
        } catch (Exception e) {
        }
    }

    private void removeDownloadTask(DownloadTask task) {
        synchronized (this.mLock) {
            this.mWaitingQueue.remove(task);
        }
    }

    private boolean hasTask(DownloadTask task) {
        if (this.mWaitingQueue == null) {
            return false;
        }
        Iterator<DownloadTask> iterator = this.mWaitingQueue.iterator();
        while (iterator.hasNext()) {
            DownloadTask t = iterator.next();
            if (TextUtils.equals(task.getUrl(), t.getUrl()) && TextUtils.equals(task.getPath(), t.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void checkDownload() {
        final DownloadTask task;
        synchronized (this.mLock) {
            // The head is read under the lock, but the download starts outside it, so the
            // listener's removals can take the lock.
            task = this.mWaitingQueue.isEmpty() ? null : this.mWaitingQueue.get(0);
        }
        downloadByHttp(task);
    }

    private void downloadByHttp(final DownloadTask task) {
        if (task == null) {
            return;
        }
        if (this.mHttpDonwloader.isDownloading()) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        // Start time and state are set only on the first attempt; donwloadTime adds each attempt's
        // duration, e.g. a 3000 ms failure then a 5000 ms success gives 8000.
        if (task.startDonwloadTime == 0) {
            task.startDonwloadTime = startTime;
            task.startState = 2;
        }
        this.mHttpDonwloader.download(task.getUrl(), task.getPath(), new IDownloadListener() {
            @Override
            public void onSuccess(File file) {
                if (task.getListener() != null) {
                    task.getListener().onSuccess(file);
                }
                DownloadTask downloadTask = task;
                downloadTask.donwloadTime += System.currentTimeMillis() - startTime;
                DownloadManager.this.removeDownloadTask(task);
                try {
                    new File(task.getPath());
                } catch (Exception e) {
                }
                // Moves on to the new head, if any.
                DownloadManager.this.checkUpdate();
                Logger.v("TAG", "");
            }

            @Override
            public boolean progress(int progress) {
                if (task.getListener() != null) {
                    return task.getListener().progress(progress);
                }
                return false;
            }

            @Override
            public void onFail(int failReason) {
                if (task.getListener() != null) {
                    task.getListener().onFail(failReason);
                }
                DownloadTask downloadTask = task;
                downloadTask.donwloadTime += System.currentTimeMillis() - startTime;
                // A cancelled download stays at the head and no new check is scheduled; any other
                // failure drops the task and advances the queue.
                if (!DownloadManager.this.mHttpDonwloader.isCancel()) {
                    DownloadManager.this.removeDownloadTask(task);
                    DownloadManager.this.checkUpdate();
                }
                Logger.v("TAG", "");
            }
        });
    }
}
