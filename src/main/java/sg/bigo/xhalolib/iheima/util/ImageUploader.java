package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import java.nio.charset.StandardCharsets;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Uploads pictures and files to the file store and downloads files from it, over the app's
 * android-async-http client. The store answers with JSON holding "url" (big) and "url_t" (small);
 * the stored name carries "yycall_" and the MD5 of the uploaded bytes.
 */
public final class ImageUploader {
    private static final String TAG = "Async_http";
    private static final String IMAGE_URL = "/FileUploadDownload/uploadv2_t.php?cookie=";
    private static final String FILE_URL = "/FileUploadDownload/uploadv2.php?cookie=";
    private static final Pattern MD5_IN_URL = Pattern.compile("yycall_([a-fA-F0-9]{32})");

    private static final AsyncHttpClient httpClient = new AsyncHttpClient();

    static {
        httpClient.setTimeout(20 * 1000);
        httpClient.setUserAgent("WeiHui-Android");
    }

    /** The file store's address: the setting "sdk.filestore.url" where given (a store on this machine), else the code's. */
    static String store() {
        return System.getProperty("sdk.filestore.url", "http://upload.filestore.example");
    }

    /** Listeners waiting on each download URL; a non-empty set means that download is in flight. Lock on it. */
    static final Map<String, Set<DownloadListener>> pendingListeners = new HashMap<>();

    public interface DownloadListener {
        void onSuccess(int statusCode, String result);

        void onFailure(int statusCode, String result, Throwable error);

        void onProgress(int bytesWritten, int totalSize);
    }

    private ImageUploader() {
    }

    /** The file part of an upload; null when the path is null or the file is missing or empty. */
    public static RequestParams buildUploadParams(String path) {
        return createUploadParams(path, null);
    }

    public static RequestParams createUploadParams(String path, String mime) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        if (!f.exists() || f.length() <= 0) {
            return null;
        }
        RequestParams params = new RequestParams();
        try {
            if (mime == null) {
                params.put("file", f);
            } else {
                params.put("file", f, mime);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return params;
    }

    public static void uploadImage(byte[] cookie, Context context, RequestParams params, DownloadListener callback) {
        uploadImage(cookie, context, params, callback, 0);
    }

    /** Posts a picture; a failed post is sent again up to retries more times. */
    public static void uploadImage(byte[] cookie, Context context, RequestParams params, DownloadListener callback, int retries) {
        upload(store() + IMAGE_URL, cookie, context, params, callback, retries);
    }

    public static void uploadVideo(byte[] cookie, Context context, RequestParams params, DownloadListener callback, int retries) {
        upload(store() + FILE_URL, cookie, context, params, callback, retries);
    }

    private static void upload(final String address, final byte[] cookie, final Context context, final RequestParams params,
            final DownloadListener callback, final int retries) {
        if (cookie == null) {
            return;
        }
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                DownloadListener retrying = new DownloadListener() {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        if (callback != null) callback.onSuccess(statusCode, result);
                    }

                    @Override
                    public void onFailure(int statusCode, String result, Throwable error) {
                        if (retries > 0) {
                            upload(address, cookie, context, params, callback, retries - 1);
                        } else if (callback != null) {
                            callback.onFailure(statusCode, result, error);
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        if (callback != null) callback.onProgress(bytesWritten, totalSize);
                    }
                };
                Header[] headers = {new BasicHeader("SelfDefinedInfo", selfDefinedInfo(context, retries))};
                httpClient.post(context, address + Base64.encodeToString(cookie, Base64.NO_WRAP), headers, params, null,
                        new CallbackResponseHandler(retrying));
            }
        });
    }

    /** Posts raw bytes to the file store (or to newUrl, with host in the Host header, on a retry). */
    static void postData(byte[] data, Context context, AsyncHttpClient client, DownloadListener callback, String host,
            String newUrl, int retryCount) {
        String url = newUrl != null ? newUrl : store() + FILE_URL + Base64.encodeToString(data, Base64.NO_WRAP);
        List<Header> headers = new ArrayList<>();
        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }
        headers.add(new BasicHeader("SelfDefinedInfo", selfDefinedInfo(context, retryCount)));
        client.post(context, url, headers.toArray(new Header[0]), new ByteArrayEntity(data), "application/octet-stream",
                new PostResponseHandler(callback, newUrl, context, url, data, client, retryCount));
    }

    /**
     * Downloads url into file. Callers of the same url while it is in flight are queued and all
     * hear the one outcome.
     */
    public static void upload(Context context, String url, File file, long size, DownloadListener callback) {
        synchronized (pendingListeners) {
            Set<DownloadListener> waiting = getListeners(url);
            boolean started = !waiting.isEmpty();
            waiting.add(callback);
            if (started) {
                LogUtil.e(TAG, "download already started: " + url);
                return;
            }
        }
        runOnLooper(new FileFetchTask(context, url, file, callback));
    }

    static void downloadFile(Context context, String url, File file, DownloadListener callback, String host, String newUrl) {
        String address = newUrl != null ? newUrl : url;
        List<Header> headers = new ArrayList<>();
        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }
        File temp = new File(file.getPath() + ".tmp");
        httpClient.get(context, address, headers.toArray(new Header[0]), new RequestParams(),
                new FileDownloadHandler(temp, temp, url, newUrl, context, address, file, callback));
    }

    /** Renames the finished ".tmp" download to its own name. */
    static void finishDownload(File temp) {
        String path = temp.getPath();
        temp.renameTo(new File(path.substring(0, path.length() - ".tmp".length())));
    }

    static Set<DownloadListener> getListeners(String url) {
        Set<DownloadListener> set = pendingListeners.get(url);
        if (set == null) {
            set = new HashSet<>();
            pendingListeners.put(url, set);
        }
        return set;
    }

    /** A host-name failure while the network is up is worth one more try through the host's address. */
    static boolean shouldRetry(Throwable error, Context context) {
        if (context == null || error == null || !NetworkUtil.isNetworkAvailable(context)) {
            return false;
        }
        return error instanceof UnknownHostException
                || (!TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("UnknownHostException"));
    }

    /** (host, url with the host replaced by its address), or null when the host cannot be resolved. */
    static Pair<String, String> getBackupAddress(String url) {
        try {
            String host = new URL(url).getHost();
            String ip = InetAddress.getByName(host).getHostAddress();
            int at = url.indexOf(host);
            return new Pair<>(host, url.substring(0, at) + ip + url.substring(at + host.length()));
        } catch (Exception e) {
            return null;
        }
    }

    static void sendReport(String url, final String tag) {
        httpClient.get(url, new CallbackResponseHandler(null));
        LogUtil.d(TAG, "report " + tag + ": " + url);
    }

    static void postStatistic(Context context, String json, DownloadListener callback, String url, long timestamp) {
        ByteArrayEntity entity = new ByteArrayEntity(json.getBytes(StandardCharsets.UTF_8));
        Header[] headers = {new BasicHeader("Authorization",
                Base64.encodeToString(("STAT_APP_ID:" + timestamp).getBytes(), Base64.NO_WRAP))};
        httpClient.post(context, url, headers, entity, "application/json", new CallbackResponseHandler(callback));
    }

    /** ("url", "url_t") of the store's answer, or null when it is not JSON. */
    public static Pair<String, String> parseResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            return new Pair<>(json.optString("url", null), json.optString("url_t", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public static Pair<String, String> parseUploadResult(String result) {
        return parseResult(result);
    }

    /** The MD5 that the stored name carries after "yycall_", or null. */
    public static String md5OfUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = MD5_IN_URL.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    public static String getMd5FromUrl(String url) {
        return md5OfUrl(url);
    }

    public static String getUrlMd5(String url) {
        return md5OfUrl(url);
    }

    public static String getMd5(String url) {
        return md5OfUrl(url);
    }

    public static String extractMd5(String url) {
        return md5OfUrl(url);
    }

    private static String selfDefinedInfo(Context context, int retries) {
        return NetworkUtil.getNetworkType(context) + "/" + retries + "/" + NetworkUtil.formatDate(new Date());
    }

    private static void runOnLooper(Runnable task) {
        if (Looper.myLooper() != null) {
            task.run();
        } else {
            MainHandler.getInstance().post(task);
        }
    }

    /**
     * Posts a JSON report to the statistics server, signed with the MD5 of the report and the
     * time in seconds that goes in its Authorization header. The callback may be null.
     */
    public static void upload(Context context, String json, DownloadListener callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        runOnLooper(new StatisticReportTask(context, json, callback, NetworkUtil.md5(json + timestamp), timestamp));
    }
}
