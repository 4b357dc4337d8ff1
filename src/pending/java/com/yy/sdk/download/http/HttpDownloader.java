/*
 * Downloads a URL into a temporary file chosen by HttpDownloadCache, then moves it to the target
 * path. It resumes with a Range request when the server sends Accept-Ranges bytes. download
 * records url and path and runs doDownload as a NETWORK task. doDownload checks its inputs, sends
 * a probe request to read the headers and length, and enqueues the real request, whose callback
 * writes the body in 8 KB chunks. mUrl, mZipPath, isDownloading and cancel are shared between the
 * caller, the worker and the callback thread. onFail and onSuccess clear all of them before
 * notifying the listener. A cancel is seen after a chunk is written: the file is truncated and the
 * run ends without calling the listener, so a later run can resume.
 */
package com.yy.sdk.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.download.IDownloadListener;
import com.yy.sdk.download.IDownloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.common.AppContext;
import sg.bigo.common.FileUtils;
import sg.bigo.common.NetworkStatus;
import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;

public class HttpDownloader implements IDownloader {
    private static final String TAG = HttpDownloader.class.getSimpleName();
    private static final int SZIE_8K = 8 * 1024;

    /**
     * Set when download is called and cleared to null when a run ends. Both non-empty means a
     * download was requested.
     */
    private String mUrl;
    private String mZipPath;
    private OkHttpClient mOkHttpClient;
    /**
     * Becomes true only after all early exits in doDownload have passed, not when download is
     * called.
     */
    private volatile boolean isDownloading;

    private volatile boolean cancel;

    public HttpDownloader(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    @Override
    public void download(final String url, final String path, final IDownloadListener listener) {
        // The flags are set on the caller's thread before the task runs, so containDownloadTask
        // sees the request at once.
        setDownloadFlag(url, path);
        TaskManager.getInstance().execute(TaskType.NETWORK, new Runnable() {
            @Override
            public void run() {
                doDownload(url, path, listener);
            }
        });
    }

    private synchronized void setDownloadFlag(String url, String zipPath) {
        mUrl = url;
        mZipPath = zipPath;
    }

    /**
     * 判断是否有同样的下载任务
     */
    public synchronized boolean containDownloadTask(String url, String path) {
        // Returns false when either recorded value is null or empty, which is the state after any
        // run ends.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mZipPath)) {
            return false;
        }
        boolean ret = mUrl.equals(url) && mZipPath.equals(path);
        Logger.v("TAG", "");
        return ret;
    }

    /**
     * 当前下载器正在进行下载
     */
    public synchronized boolean isDownloadStart() {
        boolean ret = !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mZipPath);
        Logger.v("TAG", "");
        return ret;
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel() {
        // Only sets the flag. The receive loop reacts after its next chunk, and an in-flight
        // request is not aborted here.
        cancel = true;
    }

    /**
     * 正在下载
     */
    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 下载被取消
     */
    @Override
    public boolean isCancel() {
        return cancel;
    }


    private void doDownload(final String url, final String path, final IDownloadListener listener) {
        // The checks run in order: an empty url fails with 1003, no connection fails with 1008,
        // and a run already in progress returns without calling the listener.
        if (TextUtils.isEmpty(url)) {
            onFail(listener, 1003);
            Logger.i(TAG, "doDownload: url is empty");
            return;
        }
        if (!NetworkStatus.isConnected()) {
            onFail(listener, 1008);
            Logger.i(TAG, "doDownload: no net");
            return;
        }
        if (isDownloading) {
            Logger.i(TAG, "doDownload: isDownloading");
            return;
        }

        // check & delete cache files
        HttpDownloadCache.checkDeleteTempCache();
        Context context = AppContext.getContext();
        // The temp file name comes from the url only, so two paths with the same url share one
        // partial file.
        final File tmpFile = HttpDownloadCache.getDownloadTmpFile(context, url);
        if (tmpFile == null) {
            onFail(listener, 1001);
            return;
        }

        isDownloading = true;
        cancel = false;
        Logger.v("TAG", "");

        try {
            Request connRequest = new Request.Builder()
                    .a(url)
                    .build();
            RealCall reconn = RealCall.newRealCall(mOkHttpClient, connRequest, false);
            Response response = reconn.a();

            // The probe response is closed at once. After that, only its headers and declared body
            // length are read.
            response.close();

            long offset = 0;
            boolean isSupportRange = "bytes".equalsIgnoreCase(response.header("Accept-Ranges", null));
            Request request;
            if (isSupportRange) {
                if (tmpFile.exists()) {
                    long length = tmpFile.length();
                    // A temp file as long as the full body is deleted and fetched again from 0.
                    // Otherwise its length becomes the offset: a 400-byte temp file of a 1000-byte
                    // body asks for "bytes=400-".
                    if (response.body.contentLength() == length) {
                        tmpFile.delete();
                    } else {
                        offset = length;
                    }
                }
                request = new Request.Builder()
                        .a(url)
                        .b("RANGE", "bytes=" + offset + "-")
                        .build();
            } else {
                request = new Request.Builder()
                        .a(url)
                        .build();
            }
            final long startOffset = offset;

            RealCall call = RealCall.newRealCall(mOkHttpClient, request, false);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reports 1002 and keeps the temp file for a later resume.
                    onFail(listener, 1002);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream in = null;
                    RandomAccessFile raf = null;
                    try {
                        Logger.v("TAG", "");
                        if (response != null && response.b()) {
                            long targetLength = response.body.contentLength();
                            long length;

                            // A 206 reply honours the range, so the total is the remaining body
                            // plus the offset. With an offset of 400 and a 600-byte body, the
                            // total is 1000 and progress starts at 40.
                            if (response.code == HttpURLConnection.HTTP_PARTIAL) {
                                length = startOffset;
                                targetLength = response.body.contentLength() + startOffset;
                            } else {
                                // Any other success code carries the whole body, so the old
                                // partial file is deleted and writing starts at zero.
                                length = 0;
                                tmpFile.delete();
                            }
                            // Mode "rwd" writes each content update straight to the storage
                            // device.
                            raf = new RandomAccessFile(tmpFile, "rwd");
                            if (length > 0) {
                                raf.seek(startOffset);
                            }
                            in = response.body.byteStream();
                            int len;
                            byte[] b = new byte[SZIE_8K];
                            while ((len = in.read(b)) != -1) {
                                raf.write(b, 0, len);
                                length += len;
                                if (listener != null) {
                                    // For example, 512 bytes of a 1000-byte total gives 51, since
                                    // the int cast drops the fraction.
                                    int progress = (int) (length * 100f / targetLength);
                                    listener.progress(progress);
                                }
                                // Truncating to the bytes received keeps the temp length equal to
                                // valid data, which the next probe uses as its offset. The flags
                                // are reset here because no listener callback follows.
                                if (cancel) {
                                    raf.getFD().sync();
                                    raf.setLength(length);
                                    setDownloadFlag(null, null);
                                    isDownloading = false;
                                    cancel = false;
                                    return;
                                }
                            }

                            raf.getFD().sync();

                            handleSuccess();
                        } else {
                            // The partial file is deleted only while the device still reports a
                            // connection. When offline it is kept.
                            if (NetworkStatus.isConnected()) {
                                FileUtils.delete(tmpFile);
                            }
                            onFail(listener, 1002);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onFail(listener, 1004);
                        Logger.e(TAG, "onResponse: 1 " + e.getMessage());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        onFail(listener, 1005);
                        Logger.e(TAG, "onResponse: 2 " + e.getMessage());
                        // 下载失败
                    } catch (IOException e) {
                        e.printStackTrace();
                        onFail(listener, 1006);
                        Logger.e(TAG, "onResponse: 3 " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFail(listener, 1007);
                        Logger.e(TAG, "onResponse: 4 " + e.getMessage());
                    } finally {
                        // The stream, the file and the response are closed here on every path,
                        // including the cancel return.
                        closeSafely(in);
                        closeSafely(raf);
                        closeSafely(response);
                    }
                }

                // Any existing target file is deleted first. After a successful move, tmpFile is
                // deleted and success is reported. A failed move reports 1001.
                private void handleSuccess() {
                    File targetFile = new File(path);
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }

                    if (FileUtils.move(tmpFile, targetFile)) {
                        FileUtils.delete(tmpFile);
                        onSuccess(listener, targetFile);
                    } else {
                        onFail(listener, 1001);
                    }
                }
            });
        } catch (Exception e) {
            // Errors from building the requests or from the probe report 1002.
            Logger.e(TAG, "doDownload: 5 " + e.getMessage());
            onFail(listener, 1002);
        }
    }

    /**
     * The flags are cleared before the listener runs, so a listener that checks isDownloading or
     * starts another download sees the downloader idle.
     */
    private void onFail(IDownloadListener listener, int errorCode) {
        setDownloadFlag(null, null);
        isDownloading = false;
        cancel = false;
        if (listener != null) {
            listener.onFail(errorCode);
        }
    }

    private void onSuccess(IDownloadListener listener, File file) {
        setDownloadFlag(null, null);
        isDownloading = false;
        cancel = false;
        if (listener != null) {
            listener.onSuccess(file);
        }
    }

    /**
     * Close errors are printed and ignored, so one failing close does not skip the others in the
     * finally block.
     */
    private static void closeSafely(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
