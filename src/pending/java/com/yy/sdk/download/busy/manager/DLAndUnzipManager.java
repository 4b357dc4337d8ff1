/*
 * Abstract base that downloads and unpacks archive items; subclasses supply the checks
 * isNeedUpdate, isZipValid and isUnzipValid and optional hooks. Each accepted item joins
 * mDlAndUnzipInfoList, and a DownloadAndUnzipTask runs it on the IO pool. The task reuses a valid
 * unzipped copy if there is one. Otherwise it downloads through IdleTimeDownloadManager for idle
 * items or through this manager's DownloadManager for the rest, then checks the zip, unzips and
 * checks the result. Every success or failure removes the item; when the list becomes empty the
 * all-tasks-end listener fires once, onAllTaskCompleted is posted, and
 * IdleTimeDownloadManager.checkUpdate is called.
 */
package com.yy.sdk.download.busy.manager;

import android.text.TextUtils;

import com.yy.sdk.download.DownloadTask;
import com.yy.sdk.download.IDownloadListener;
import com.yy.sdk.download.busy.AllDLAndUnzipTasksEndListenerWrapper;
import com.yy.sdk.download.busy.DLAndUnzipListenerStrongWrapper;
import com.yy.sdk.download.busy.DLAndUnzipReporter;
import com.yy.sdk.download.busy.DownloadManager;
import com.yy.sdk.download.busy.IAllDLAndUnzipTasksEndListener;
import com.yy.sdk.download.busy.IDLAndUnzipListener;
import com.yy.sdk.download.busy.info.DLAndUnzipItemInfo;
import com.yy.sdk.download.preload.ZipUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.common.AppContext;
import sg.bigo.common.FileUtils;
import sg.bigo.common.MainThread;
import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 下载解压缩处理类
 */

public abstract class DLAndUnzipManager<T extends DLAndUnzipItemInfo> {
    /**
     * Sent as fail_code. The MD5 and download-fail codes reach report through the download
     * listener's onFail(int), which the downloader also calls with its own result codes.
     */
    private final static int CODE_UNZIP_MD5_DIFF    = 400;
    private final static int CODE_UNZIP_FAIL        = 401;
    private final static int CODE_SUCCESS           = 2000;
    private final static int CODE_DOWNLOAD_FAIL     = 4000;

    /**
     * 压缩比
     */
    private static final int COMPRESSION_RATIO = 3;
    /**
     * Default getSize value for an unknown compressed size. It still enters both progress formulas
     * as the number -1.
     */
    private static final long DEFAULT_REMOTE_SIZE = -1;
    /**
     * Smallest rise passed on as a progress update; the rise must be strictly greater, so with
     * 0.01 a step of exactly 1% or less is held back.
     */
    private static final float PROGRESS_THRESHOLD = 0.01f;
    /**
     * Static, so shared by every manager instance and subclass. Each failure stores zipUrl with
     * the current time, overwriting any earlier entry, and each success removes that URL.
     */
    protected static Map<String, Long> mFailLoadMap = new ConcurrentHashMap<>();
    protected String TAG;
    private final String mEventType;
    /**
     * Set only by the batch download, and only while items are still pending; a later batch
     * replaces an unfired listener. It fires and is cleared the first time the list empties.
     */
    private volatile IAllDLAndUnzipTasksEndListener mAllTasksEndListener;

    public DLAndUnzipManager(String eventType) {
        mEventType = eventType;
    }

    /**
     * 是否需要更新本地文件
     */
    protected abstract boolean isNeedUpdate();

    /**
     * Pending items. indexOf and removal use DLAndUnzipItemInfo.equals, so items with the same
     * zipUrl and version count as one; an empty list means the manager is idle.
     */
    private List<T> mDlAndUnzipInfoList = new Vector<>();

    private final DownloadManager mDownloadManager;

    {
        // Runs in an instance initializer before the constructor body, so each manager owns a
        // separate DownloadManager with its own pool of downloaders.
        mDownloadManager = new DownloadManager();
    }

    /**
     * Adds every item with no per-item listener and, unlike the single-item overload, skips the
     * network check. The end listener is stored only if the list is still non-empty after adding.
     * If every item was rejected, or all had already finished, the listener is never called.
     */
    public void download(Set<T> infos, final IAllDLAndUnzipTasksEndListener listener) {
        if (infos == null || infos.isEmpty()) {
            Logger.i(TAG, "download: params is wrong.");
            return;
        }

        Logger.v("TAG", "");
        for (final T info : infos) {
            addDLAndUnzipTask(info, null);
        }

        synchronized (this) {
            if (listener != null && !isInIdleState()) {
                // Held only through a weak reference, so a caller that drops its listener receives
                // no end callback.
                mAllTasksEndListener = new AllDLAndUnzipTasksEndListenerWrapper(listener);
            }
        }
    }

    public void download(T info, IDLAndUnzipListener listener) {
        Logger.v("TAG", "");
        //一些需要判定出错的地方
        if (info == null || TextUtils.isEmpty(info.zipUrl)) {
            Logger.e(TAG, "download: params is wrong.");
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (!info.isInIdleTime) {
                // This listener is the caller's own, not yet wrapped, so onFail runs straight away
                // on the calling thread. It records the failure and may fire the all-tasks-end
                // event if nothing else is pending. An idle item is dropped without any callback.
                onFail(info, listener);
            }
            Logger.i(TAG, "download: network is unavailable");
            return;
        }

        addDLAndUnzipTask(info, listener);
    }

    /**
     * @return false 代表未添加任务
     */
    private boolean addDLAndUnzipTask(final T info, final IDLAndUnzipListener listener) {
        boolean ret = true;

        // Always false in this class; an override that returns true rejects each new item before
        // it reaches the list.
        if (alreadyFailed()) {
            Logger.v("TAG", "");
            return false;
        }

        synchronized (this) {
            int index = mDlAndUnzipInfoList.indexOf(info);
            if (index != -1) {
                //已有的空闲任务只会被非空闲任务替换
                if (mDlAndUnzipInfoList.get(index).isInIdleTime && !info.isInIdleTime) {
                    mDlAndUnzipInfoList.set(index, info);
                    Logger.v("TAG", "");
                } else {
                    ret = false;
                }
            } else {
                mDlAndUnzipInfoList.add(info);
            }
        }

        if (!ret)
            return false;

        //非空闲任务时取消空闲下载
        if (!info.isInIdleTime) {
            // A direct request cancels the current idle download and drops any idle-queued task
            // for this url and path.
            IdleTimeDownloadManager.getInstance().cancelDownload();
            IdleTimeDownloadManager.getInstance().removeTask(info.zipUrl, info.zipFilePath);
        }

        // Runs on the IO task pool; the task wraps the listener so that its callbacks go through
        // MainThread.post.
        TaskManager.getInstance().execute(TaskType.IO, new DownloadAndUnzipTask(info, listener));

        return true;
    }

    /**
     * Removes every entry equal to info, then runs the end check even if nothing was removed. It
     * locks the same monitor that addDLAndUnzipTask uses.
     */
    private synchronized void removeInfo(T info) {
        for (Iterator<T> iter = mDlAndUnzipInfoList.iterator(); iter.hasNext(); ) {
            T item = iter.next();
            if (item.equals(info)) {
                iter.remove();
            }
        }

        //任务列表为空时通知所有任务结束
        IdleTimeDownloadManager.getInstance().removeTask(info.zipUrl, info.zipFilePath);
        onAllTaskEnd();
    }

    /**
     * Does nothing unless the list is empty. Its only caller is synchronized removeInfo, so
     * handing over and clearing the end listener cannot interleave with adds or removals.
     */
    private void onAllTaskEnd() {
        Logger.v("TAG", "");
        if (isInIdleState()) {
            if (mAllTasksEndListener != null) {
                mAllTasksEndListener.onAllTaskEnd(getValidInfoObject());
                // Cleared so that a later emptying of the list does not fire it a second time.
                mAllTasksEndListener = null;
            }

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    onAllTaskCompleted();
                }
            });

            IdleTimeDownloadManager.getInstance().checkUpdate();
        }
    }

    /**
     * The listener runs first. Then the failure record is cleared and the item removed, which may
     * fire the all-tasks-end event.
     */
    private void onSuccess(T info, IDLAndUnzipListener listener) {
        if (listener != null) {
            listener.onSuccess(info);
        }
        //移除该url失败的记录
        mFailLoadMap.remove(info.zipUrl);
        removeInfo(info);
    }

    private void onProgress(T info, float progress, IDLAndUnzipListener listener) {
        if (listener != null) {
            listener.progress(info, progress);
        }
    }

    /**
     * The timestamp overwrites any earlier failure of the same URL. Removing the item may fire the
     * all-tasks-end event.
     */
    private void onFail(T info, IDLAndUnzipListener listener) {
        if (listener != null) {
            listener.onFail(info);
        }
        //加入失败记录
        mFailLoadMap.put(info.zipUrl, System.currentTimeMillis());
        removeInfo(info);
    }

    /**
     * Idle here means the pending list is empty, unrelated to any item's isInIdleTime flag.
     */
    public boolean isInIdleState() {
        return mDlAndUnzipInfoList.isEmpty();
    }

    //本地文件校验
    private boolean validateLocalFile(T item, IDLAndUnzipListener listener) {
        String localPath = item.unzipFilePath;
        File unzipFile = new File(localPath);
        //是否需要去更新
        if (isNeedUpdate()) {
            Logger.i(TAG, "validateLocalFile: isNeedUpdate unzipFilePath " + item.unzipFilePath + " version " + item.version);
            FileUtils.deleteFile(unzipFile);
            return false;
        }
        //解压文件不存在
        if (!unzipFile.exists()) {
            Logger.i(TAG, "validateLocalFile:  UnzipFile  is not Exist");
            return false;
        }
        //本地文件存在,本地文件可用
        if (isUnzipValid(item)) {
            onSuccess(item, listener);
            return true;
        }

        //本地文件存在,本地文件不可用
        Logger.v("TAG", "");
        FileUtils.deleteFile(unzipFile);
        return false;
    }

    private void unzip(T item, boolean isPreloadTaskFromWeb, IDLAndUnzipListener listener) {
        String localPath = item.unzipFilePath;

        long startTime = System.currentTimeMillis();
        long size = getSize();

        beforeUnzip();
        boolean isSuccess = ZipUtil.unZipFile(localPath, item.zipFilePath,
                new ZipUtil.IUnzipProgressListener() {

                    private float progress;
                    private float lastProgress;

                    @Override
                    public void progress(float fraction, long realSize) {
                        progress = fraction;
                        if (isPreloadTaskFromWeb) {
                            // Spreads unzip progress over both stages, where size S comes from
                            // getSize and R is realSize from ZipUtil. With S=1000 and R=2000, a
                            // fraction of 0 gives 0.333, 0.5 gives 0.667 and 1 gives 1.
                            progress = (size + progress * realSize) / (size + realSize);
                        }

                        // A progress of exactly 1 is forwarded even when it rose by less than the
                        // threshold, so listeners see completion.
                        if (progress - lastProgress > PROGRESS_THRESHOLD || progress == 1f) {
                            onProgress(item, progress, listener);
                            lastProgress = progress;

                            if (!DebugFlags.DEBUG && progress == 1f) {
                                Logger.v("TAG", "");
                            }
                        }
                    }
                });
        long costTime = System.currentTimeMillis() - startTime;
        if (isSuccess) {
            // This report covers extraction only; isUnzipValid then decides whether the item ends
            // in success or failure.
            report(item, "unzip", CODE_SUCCESS, costTime);

            if (isUnzipValid(item)) {
                unzipSuccess(item, listener);
            } else {
                unzipFail(item, listener);
            }
            Logger.v("TAG", "");
        } else {
            report(item, "unzip", CODE_UNZIP_FAIL, costTime);
            unzipFail(item, listener);
            Logger.i(TAG, "unzip fail. isInIdleTime=" + item.isInIdleTime);
        }
    }

    private void unzipSuccess(T item, IDLAndUnzipListener listener) {
        // onSuccess runs before the hook, so the item is already out of the list when
        // onUnzipSuccess runs.
        onSuccess(item, listener);
        onUnzipSuccess(item);
    }

    private void unzipFail(T item, IDLAndUnzipListener listener) {
        // Also reached when extraction worked but isUnzipValid rejected the result.
        onFail(item, listener);
        onUnzipFail();
    }

    private void report(T taskInfo, String type, int res, long costTime) {
        if (taskInfo == null) {
            return;
        }
        // Subclass fields from getReportMap go in after version and can replace it. url,
        // fail_code, cost_time and idle_time are put last and always win.
        HashMap<String, String> map = new HashMap<>();

        map.put("version", String.valueOf(taskInfo.version));

        //业务显示自己想拓展的字段
        Map<String, String> busyMap = getReportMap();
        if (busyMap != null && !busyMap.isEmpty()) {
            map.putAll(busyMap);
        }

        map.put("url", taskInfo.zipUrl);
        map.put("fail_code", String.valueOf(res));
        map.put("cost_time", String.valueOf(costTime));
        map.put("idle_time", String.valueOf(taskInfo.isInIdleTime));

        DLAndUnzipReporter.reportPreload(mEventType, type, map);
    }

    /**
     * 继承后，可拓展不同的字段
     */
    protected Map<String, String> getReportMap() {
        return null;
    }

    /**
     * 带上本来压缩文件的大小,好计算进度
     *
     * @return 不带则返回 -1
     */
    protected long getSize() {
        return DEFAULT_REMOTE_SIZE;
    }

    protected boolean alreadyFailed() {
        return false;
    }

    /**
     * 校验下载的压缩包，失败则删除压缩包
     */
    protected abstract boolean isZipValid(T item);

    /**
     * 校验最终本地文件是否可用
     */
    protected abstract boolean isUnzipValid(T item);

    /**
     * Runs just before ZipUtil.unZipFile, after the downloaded zip has passed isZipValid.
     */
    protected void beforeUnzip() {
    }

    /**
     * 任务表中所有任务结束
     */
    protected void onAllTaskCompleted() {
    }

    /**
     * Called for each download-stage failure, including a rejected zip or a missing file in the
     * success callback, after the item is removed and the result reported.
     */
    protected void onDownloadFail(T info) {
    }

    protected void onUnzipFail() {
    }

    /**
     * Receives the item after it has left the pending list.
     */
    protected void onUnzipSuccess(T info) {
    }

    /**
     * 下载和解压合在 DownloadAndUnzipTask 中执行
     */

    class DownloadAndUnzipTask implements Runnable {
        private T mTaskInfo;
        /**
         * Wraps the caller's listener even when it is null; the wrapper then posts nothing.
         */
        private DLAndUnzipListenerStrongWrapper<DLAndUnzipItemInfo> mListener;

        public DownloadAndUnzipTask(T taskInfo, IDLAndUnzipListener listener) {
            this.mTaskInfo = taskInfo;
            this.mListener = new DLAndUnzipListenerStrongWrapper(listener);
        }

        @Override
        public void run() {
            // A usable local copy ends the task here, with success already reported.
            if (validateLocalFile(mTaskInfo, mListener)) {
                return;
            }

            String url = mTaskInfo.zipUrl;

            File zipFile = new File(mTaskInfo.zipFilePath);
            //先通知一个最小进度
            onProgress(mTaskInfo, Float.MIN_NORMAL, mListener);

            //记录下载开始 耗时
            final long preDownloadCostTime = System.currentTimeMillis();
            final long remoteSize = getSize();
            // In the download formula S cancels out for any non-zero getSize, leaving
            // percentage/300; so 100% downloaded gives about 0.333 and the rest of the bar is left
            // for unzip.
            final long totalSize = remoteSize * COMPRESSION_RATIO;

            IDownloadListener downloadListener = new IDownloadListener() {//download listener

                private float mLastProgress;

                @Override
                public void onSuccess(File file) {
                    if (file != null && file.exists()) {
                        //md5判断
                        if (isZipValid(mTaskInfo)) {
                            //md5相同
                            final long costTime = System.currentTimeMillis() - preDownloadCostTime;
                            report(mTaskInfo, "download", CODE_SUCCESS, costTime);
                            // true selects the two-stage progress formula in unzip.
                            unzip(mTaskInfo, true, mListener);
                            Logger.v("TAG", "");
                        } else {
                            Logger.i(TAG, "unzip: md5 diff.");
                            // Deleting the rejected archive leaves no bad file at zipFilePath.
                            file.delete();

                            // Goes through this listener's own onFail(int), so the mismatch is
                            // recorded, reported with CODE_UNZIP_MD5_DIFF and passed to
                            // onDownloadFail.
                            onFail(CODE_UNZIP_MD5_DIFF);
                        }
                    } else {
                        Logger.e(TAG, "onSuccess: download fail and file does not exist." + file);
                        onFail(CODE_DOWNLOAD_FAIL);
                    }
                }

                @Override
                public boolean progress(int percentage) {
                    // Example: percentage 50 with any non-zero size gives 50*0.01/3, about 0.167.
                    float progress = percentage * 0.01f * getSize() / totalSize;
                    if (progress - mLastProgress > PROGRESS_THRESHOLD) {
                        onProgress(mTaskInfo, progress, mListener);
                        mLastProgress = progress;

                        if (!DebugFlags.DEBUG && progress == 1f) {
                            Logger.v("TAG", "");
                        }
                    }
                    // Always true; DownloadManager passes this value back to its downloader.
                    return true;
                }

                @Override
                public void onFail(int resCode) {
                    // Qualified to reach the manager's onFail(T, listener) rather than this
                    // listener's onFail(int).
                    DLAndUnzipManager.this.onFail(mTaskInfo, mListener);
                    final long costTime = System.currentTimeMillis() - preDownloadCostTime;
                    report(mTaskInfo, "download", resCode, costTime);
                    Logger.e(TAG, "doInBackground: fail. resCode=" + resCode);

                    onDownloadFail(mTaskInfo);
                }
            };
            Logger.v("TAG", "");
            DownloadTask task = new DownloadTask(url, zipFile.getAbsolutePath(), downloadListener);
            //空闲时间任务交给空闲下载管理
            if (mTaskInfo.isInIdleTime) {
                // Idle tasks are queued with IdleTimeDownloadManager. Direct tasks cancel its
                // current download and join this manager's three-downloader queue.
                IdleTimeDownloadManager.getInstance().addDownloadTask(task);
            } else {
                //直达通道
                IdleTimeDownloadManager.getInstance().cancelDownload();
                mDownloadManager.addDownloadTask(task);
            }
        }
    }
}
