/*
 * Runs download tasks on a fixed pool of three HttpDownloader instances, fed from a
 * first-in-first-out waiting queue. addDownloadTask queues each task whose url and path are
 * neither waiting nor in progress. checkDownload then hands the queue head to the first idle
 * downloader, which takes it off the queue. Each success or failure callback calls checkDownload
 * again to pull the next task. All queue and pool access goes through mLock.
 */
package com.yy.sdk.download.busy;

import android.text.TextUtils;

import com.yy.sdk.download.DownloadTask;
import com.yy.sdk.download.IDownloadListener;
import com.yy.sdk.download.IDownloader;
import com.yy.sdk.download.http.HttpDownloader;

import java.io.File;
import java.util.List;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.HttpClientProvider;

/**
 * 控制下载任务
 */

public class DownloadManager {

    private static final String TAG = "MyDownloadManager";

    /**
     * 同时可执行的任务数
     */
    private static final int DOWNLOAD_CAPACITY = 3;

    /**
     * Filled once in the constructor; its size is the number of downloads that can run at the same
     * time.
     */
    private final List<HttpDownloader> mHttpDownloaderList = new Vector<>();

    private final Vector<DownloadTask> mWaitingQueue = new Vector<>();

    private final Object mLock = new Object();

    public DownloadManager() {
        for (int i = 0; i < DOWNLOAD_CAPACITY; i++) {
            // All downloaders share the single HTTP client from HttpClientProvider.
            mHttpDownloaderList.add(new HttpDownloader(HttpClientProvider.getInstance().getHttpClient()));
        }
    }

    public void addDownloadTask(DownloadTask... taskList) {
        synchronized (mLock) {
            for (DownloadTask downloadTask : taskList) {
                // A duplicate needs both url and path to match, so the same URL saved to another
                // path is a separate task.
                if (!hasTask(downloadTask) && !isDownloading(downloadTask.getUrl(), downloadTask.getPath())) {
                    Logger.v("TAG", "");
                    mWaitingQueue.add(downloadTask);
                }
            }
            // Starts at most the queue head, so a batch added in one call begins with one download
            // and the rest wait for completions. Java monitors are reentrant, so the nested
            // synchronized blocks on mLock do not deadlock.
            checkDownload();
        }
    }

    /**
     * Asks each downloader whether it holds this url and path. Together with hasTask, this keeps a
     * task from being both queued and running twice.
     */
    private boolean isDownloading(String url, String path) {
        synchronized (mLock) {
            for (HttpDownloader httpDownloader : mHttpDownloaderList) {
                if (httpDownloader.containDownloadTask(url, path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeDownloadTask(DownloadTask downloadTask) {
        synchronized (mLock) {
            Logger.v("TAG", "");
            mWaitingQueue.remove(downloadTask);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so tasks whose url and path are both null match
     * each other.
     */
    private boolean hasTask(DownloadTask newTask) {
        synchronized (mLock) {
            for (DownloadTask oldTask : mWaitingQueue) {
                if (TextUtils.equals(newTask.getUrl(), oldTask.getUrl()) &&
                        TextUtils.equals(newTask.getPath(), oldTask.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkDownload() {
        synchronized (mLock) {
            if (!mWaitingQueue.isEmpty()) {
                //http下载
                downloadByHttp(mWaitingQueue.get(0));
            }
        }
    }

    /**
     * A null task is ignored. If every downloader reports isDownloadStart, the task stays queued,
     * because it leaves the queue only inside download.
     */
    private void downloadByHttp(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        synchronized (mLock) {
            for (HttpDownloader downloader : mHttpDownloaderList) {
                if (!downloader.isDownloadStart()) {
                    download(downloader, downloadTask);
                    return;
                }
            }
        }
    }

    private void download(final IDownloader downloader, final DownloadTask task) {
        // The task leaves the queue before its download starts, so from then on isDownloading, not
        // hasTask, detects it as a duplicate.
        removeDownloadTask(task);
        Logger.v("TAG", "");
        downloader.download(task.getUrl(), task.getPath(), new IDownloadListener() {
            @Override
            public void onSuccess(File file) {
                //custom listener
                if (task.getListener() != null) {
                    task.getListener().onSuccess(file);
                }
                Logger.v("TAG", "");
                // Pulls the next waiting task after this one finishes; the failure path does the
                // same.
                checkDownload();
            }

            @Override
            public boolean progress(int percent) {
                //custom listener
                if (task.getListener() != null) {
                    // The task listener's return value is passed back to the downloader unchanged;
                    // with no listener, progress returns false.
                    return task.getListener().progress(percent);
                }
                return false;
            }

            @Override
            public void onFail(int resCode) {
                if (task.getListener() != null) {
                    task.getListener().onFail(resCode);
                }
                Logger.v("TAG", "");
                checkDownload();
            }
        });
    }
}
