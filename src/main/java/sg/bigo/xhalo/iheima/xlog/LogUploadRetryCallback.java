/*
 * Counts down retries for one log-zip upload. On a failure with retries left, it schedules a fresh
 * POST of tmpDir/fileName on a background task after 2 seconds. That POST's result goes to a new
 * instance with one fewer retry. A success, or a failure once retryCount is 0, is passed to the
 * UploadListener together with the upload mode. Instances never change, so the retry state lives
 * only in the chain of instances.
 */
package sg.bigo.xhalo.iheima.xlog;

import java.io.File;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;

final class LogUploadRetryCallback implements LogUploader.ResultCallback {
    final LogUploader.UploadListener listener;
    final int mode;
    final int retryCount;
    final String url;
    final String dirPath;
    final String tmpDir;
    final String fileName;

    LogUploadRetryCallback(LogUploader.UploadListener listener, int mode, int retryCount, String url,
                           String dirPath, String tmpDir, String fileName) {
        this.listener = listener;
        this.mode = mode;
        this.retryCount = retryCount;
        this.url = url;
        this.dirPath = dirPath;
        this.tmpDir = tmpDir;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (null != listener) {
            listener.onSuccess(mode, code, msg);
        }
    }

    @Override
    public void onFailure(final int code, final String msg, final Throwable cause) {
        // Example: LogUploader starts with retryCount 1, so the first failure schedules one retry
        // with count 0. If that retry also fails, this branch is skipped and the listener gets the
        // last attempt's code and message.
        if(retryCount > 0) {
            TaskManager.getInstance().executeDelayed(TaskType.BACKGROUND, 2000, new Runnable() {
                @Override
                public void run() {
                    final LogUploader.ResultCallback oneRetry = new LogUploadRetryCallback(
                            listener, mode, retryCount - 1, url, dirPath, tmpDir, fileName);
                    // A missing config or client counts as a failed attempt and goes to the next
                    // instance, which retries again or, at count 0, reports to the listener.
                    if(null == LogUploader.httpConfig) {
                        oneRetry.onFailure(-1, "", null);
                        return;
                    }
                    final OkHttpClient client = LogUploader.httpConfig.getHttpClient();
                    final String userAgent = LogUploader.httpConfig.getUserAgent();

                    if(null == client) {
                        oneRetry.onFailure(-1, "", null);
                        return;
                    }
                    File file = new File(tmpDir + File.separator + fileName);
                    Logger.v("TAG", "");
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(LogUploader.TEXT_PLAIN, file));
                    MultipartBody requestBody = builder.build();
                    final Call call = client.newCall(
                            new Request.Builder().url(url).header("User-Agent", userAgent)
                                    .method("POST", requestBody).build());
                    // A failed POST renames the file to dirPath/fileName. LogUploader passes the
                    // same directory for dirPath and tmpDir, so the file stays where the next
                    // retry reads it.
                    call.enqueue(new LogUploadPostCallback(
                            file, dirPath, fileName, oneRetry));
                }
            });
        } else {
            if (null != listener) {
                listener.onFailure(mode, code, msg, cause);
            }
        }
    }
}
