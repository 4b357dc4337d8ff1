/*
 * Zips the app's xlog directory on a background task and POSTs the archive as a multipart form to
 * a log server, reporting through an optional ResultCallback. setHttpConfig must be called first;
 * without a config or a client, each attempt counts as a failure. Each upload gets one retry
 * through LogUploadRetryCallback. If that also fails, the mode steps down from 3 to 2 to 1 and the
 * whole zip-and-upload reruns after 4 seconds, with modes 1 and 2 narrowing the zipped logs by a
 * pattern built from the date. The files under the temp directory are deleted after a final
 * success or a final failure.
 */
package sg.bigo.xhalo.iheima.xlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppInfo;
import sg.bigo.common.FileUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;

/**
 * 客户端上传日志到日志服务器
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class LogUploader {
    // Content type of the single multipart "file" part, used here and by the retry path.
    static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    // Shared with LogUploadRetryCallback and read on background threads; it is null until
    // setHttpConfig runs.
    static HttpConfig httpConfig;

    /**
     * 设置HttpConfig
     * @param config
     */
    public static void setHttpConfig(HttpConfig config) {
        httpConfig = config;
    }

    @SuppressWarnings("WeakerAccess")
    public interface UploadListener {
        /**
         * 压缩包上传成功回调
         * @param uploadType 上传模式
         * @param code
         * @param response
         */
        public void onSuccess(int uploadType, int code, final String response);

        /**
         * 压缩包上传失败回调
         * @param uploadType 上传模式
         * @param code
         * @param msg
         * @param cause
         */
        public void onFailure(int uploadType, int code, final String msg, Throwable cause);
    }

    @SuppressWarnings("WeakerAccess")
    public interface ResultCallback {
        /**
         * 压缩包上传成功回调
         * @param code
         * @param response
         */
        public void onSuccess(int code, final String response);

        /**
         * 压缩包上传失败回调
         * @param code
         * @param msg
         * @param cause
         */
        public void onFailure(int code, final String msg, Throwable cause);
    }

    /**
     * 上传程序日志
     *
     * @param appid             appid
     * @param deviceid          用户的deviceid
     * @param cookie            用户的cookie
     * @param reportAppId       上报地址中的appId
     * @param ver               应用带点的版本号
     */
    public static void uploadXlogSimple(Context context, int appid, String deviceid, byte[] cookie, int reportAppId, String ver) {
        // Starts at mode 3 with no callback, extra text or file filter, so a failure can still
        // step down through modes 2 and 1.
        uploadXlog(context, appid, deviceid, cookie, reportAppId, ver,
                null, null, null, 3);
    }

    /**
     * 上传程序日志
     *
     * @param appid             appid
     * @param deviceid          用户的deviceid
     * @param cookie            用户的cookie
     * @param reportAppId       上报地址中的appId
     * @param ver               应用带点的版本号
     * @param callback          上传文件结果监听
     */
    @SuppressWarnings("ConstantConditions")
    public static void uploadXlog(final Context context, final int appid, final String deviceid,
                                  final byte[] cookie, final int reportAppId, final String ver, final ResultCallback callback,
                                  final String extral, final FileFilter fileFilter, final int mode) {
        // All the work runs on a background task, so this method returns before anything is zipped
        // or sent.
        TaskManager.getInstance().execute(TaskType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                /**
                 * 先把xlog缓存下来
                 */
                Logger.flush();

                // Logs are expected under <external files dir>/xlog. If that is missing or is a
                // plain file, the call fails at once with -1, with no retry and no mode fallback.
                final File logDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog");
                if(!logDir.exists() || logDir.isFile()) {
                    if(null!=callback) {
                        callback.onFailure(-1, "xlog dir not exists", null);
                    }
                    if (null != httpConfig) {
                        final HttpConfig config = httpConfig;
                    }
                    return;
                }

                //添加一个日志
                if (!TextUtils.isEmpty(extral)) {
                    // The extra text goes into its own file inside the log dir, so it is zipped
                    // with the logs; a previous copy is replaced on each call.
                    File extraXlog = new File(logDir, "extra_" + appid + "_xlog");
                    if (extraXlog.exists()) {
                        extraXlog.delete();
                    }
                    FileUtils.writeText(extraXlog, extral);
                }

                // The staging directory for the zip; the mkdir result is not checked.
                final File tmpDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog_tmp");
                if (!tmpDir.exists() || !tmpDir.isDirectory()) {
                    tmpDir.mkdir();
                }

                final String tmpPath = tmpDir.getAbsolutePath() + File.separator;
                final int versionCode = AppInfo.getVersionCode();
                // Example: ver "1.2.3", version code 45, deviceid "d" and appid 7 give
                // appLog_ver1.2.3_45_d_7_<yyMMddHHmmss>.zip. Each mode rerun builds a new name
                // from the current time.
                final String zipFile = "appLog_ver" + ver + '_' + versionCode + '_' + deviceid + '_' + appid +
                        '_' + (new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH)).format(new Date()) + ".zip";
                String ending = "";
                // Mode 3 keeps ending as "", while modes 1 and 2 build a pattern from the last
                // digit of today's yyyyMMdd string.
                if (mode != 3) {
                    long curTimeStamp = System.currentTimeMillis();
                    Date curData = new Date(curTimeStamp);
                    String iMon = new SimpleDateFormat("yyyyMMdd").format(curData);
                    String iMonFinal = iMon.substring(iMon.length() - 1);
                    Pattern pattern = Pattern.compile("[0-9]");
                    Matcher isNum = pattern.matcher(iMonFinal);
                    // 如果末尾是数字的话
                    if (isNum.matches()) {
                        int iMonNow = Integer.decode(iMonFinal);
                        if (mode == 1) {
                            // Example: if the day ends in 7, mode 1 gives ".*\d[7]\.xlog$" and
                            // mode 2 gives ".*\d[7,6]\.xlog$". When the day ends in 0, mode 2
                            // wraps to 10 - 1 = 9 and gives "[0,9]".
                            ending = ".*\\d[" + iMonNow + "]\\.xlog$";
                        } else if (mode == 2) {
                            ending = ".*\\d[" + iMonNow + "," + ((iMonNow == 0 ? 10 : iMonNow) - 1) + "]\\.xlog$";
                        }
                    }
                }

                // The zip is written to tmpPath + zipFile, which is the file the POST below sends.
                ZipUtils.zip(logDir.getAbsolutePath(),
                        new File(tmpPath + zipFile).getAbsolutePath(), "xlog", fileFilter, ending);
                Logger.i("log_uploader", "logDir:" + logDir.getAbsolutePath() + " zipFile:" + tmpPath + zipFile);

                // the log server: the file store's setting "sdk.filestore.url" where given (a store on this machine)
                final String server = System.getProperty("sdk.filestore.url", "http://upload-server.example:8000");
                final String url;
                // The cookie is Base64-encoded without line breaks into the query string; a null
                // cookie sends the literal text "null".
                if (null != cookie) {
                    url = server + "/logs/upload_log.php?cookie=" + Base64.encodeToString(cookie, Base64.NO_WRAP) + "&appId=" + reportAppId;
                } else {
                    url = server + "/logs/upload_log.php?cookie=null&appId=" + reportAppId;
                }
                //上传zip文件,并自动删除压缩文件
                UploadListener listener = new UploadListener() {
                    @Override
                    public void onSuccess(int uploadType, int code, String msg) {
                        Logger.i("log_uploader", "uploadSuccess,uploadType:" + uploadType);
                        deleteRecursively(tmpDir);
                        if (null != callback) {
                            callback.onSuccess(code, msg);
                        }
                        if (null != httpConfig) {
                            final HttpConfig config = httpConfig;
                        }
                    }

                    @Override
                    public void onFailure(int uploadType, int code, String msg, Throwable cause) {
                        // Fallback order: a failure in mode 3 leads to mode 2, and mode 2 leads to
                        // mode 1. Mode 1, or any other mode, ends the upload. Example: starting at
                        // mode 3, with every attempt failing, there are two POSTs per mode and six
                        // in all before callback.onFailure runs.
                        int nextMode = -1;
                        if (uploadType == 3) {
                            nextMode = 2;
                        } else if (uploadType == 2) {
                            nextMode = 1;
                        }
                        if (nextMode == -1) {
                            Logger.i("log_uploader", " upload onFailure");
                            deleteRecursively(tmpDir);
                            if (null != callback) {
                                callback.onFailure(code, msg, cause);
                            }
                            if (null != httpConfig) {
                                final HttpConfig config = httpConfig;
                            }
                            return;
                        }
                        final int finalNextMode = nextMode;
                        // The rerun starts again from zipping, so each step down builds and sends
                        // a new zip, narrowed by the next mode's pattern.
                        TaskManager.getInstance().executeDelayed(TaskType.BACKGROUND, 4000, new Runnable() {
                            @Override
                            public void run() {
                                uploadXlog(context, appid, deviceid, cookie, reportAppId, ver,
                                        callback, extral, fileFilter, finalNextMode);
                            }
                        });
                    }
                };

                // retryCount 1 allows one retry per mode. tmpPath is passed as both directories,
                // so a failed file is renamed in place.
                ResultCallback resultCallback = new LogUploadRetryCallback(
                        listener, mode, 1, url, tmpPath, tmpPath, zipFile);

                // A missing config still goes through the retry callback, so it is retried and
                // then falls back by mode like a network failure.
                if(null == httpConfig) {
                    resultCallback.onFailure(-1, "", null);
                    return;
                }
                final OkHttpClient client = httpConfig.getHttpClient();
                final String userAgent = httpConfig.getUserAgent();

                if(null == client) {
                    resultCallback.onFailure(-1, "", null);
                    return;
                }
                File file = new File(tmpPath + File.separator + zipFile);
                Logger.v("TAG", "");
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("file", file.getName(), RequestBody.create(TEXT_PLAIN, file));
                MultipartBody requestBody = builder.build();
                final Call call = client.newCall(
                        new Request.Builder().url(url).header("User-Agent", userAgent)
                                .method("POST", requestBody).build());
                // The post callback renames a failed zip back into tmpPath, where the retry reads
                // it.
                call.enqueue(new LogUploadPostCallback(file, tmpPath, zipFile, resultCallback));
            }
        });
    }

    // Removes only regular files: directories, including rootDir, are walked but never deleted.
    // Returns true when there is nothing to delete or the listing is null, and false if any file
    // fails to delete.
    private static boolean deleteRecursively(final File rootDir) {
        if (rootDir == null || !rootDir.exists()) {
            Logger.v("TAG", "");
            return true;
        }

        boolean success = true;
        if (rootDir.isDirectory()) {
            final File[] children = rootDir.listFiles();
            if (children == null) {
                return true;
            }

            for (final File child : children) {
                success &= deleteRecursively(child);
            }
        } else {
            success = rootDir.delete();
        }

        return success;
    }
}
