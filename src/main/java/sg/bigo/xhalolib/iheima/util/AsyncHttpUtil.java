/*
 * Uploads images and raw files, downloads files to disk, posts files to given URLs and sends
 * signed JSON statistics through a shared loopj AsyncHttpClient, reporting results through
 * ResponseCallback. Each public entry point runs its request right away when the calling thread
 * has a Looper, and otherwise posts it to MainHandler. When a first attempt fails and isDnsError
 * calls it a DNS failure, resolveHostUrl swaps the host for an IP learned from DialbackHelper, and
 * the request is sent once more with the original host in a Host header. The four-argument
 * downloadFile shares one transfer per URL through pendingDownloads and writes into a ".tmp" file
 * that is renamed only on HTTP 200. The two DNS maps and pendingDownloads are static state shared
 * by every call.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.dialback.DialbackStatusListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class AsyncHttpUtil {

    /**
     * Matches "yycall_" followed by exactly 32 hex digits of either case.
     */
    public static final Pattern yycallPattern = Pattern.compile("yycall_[a-fA-F0-9]{32,32}");
    /**
     * Keys are download URLs and values are the callbacks waiting on that transfer. downloadFile
     * and downloadFileImpl touch it only while synchronized on this map, and the helpers below
     * expect the caller to hold that lock.
     */
    private static Map<String, Set<ResponseCallback>> pendingDownloads = new HashMap<String, Set<ResponseCallback>>();

    /**
     * A plain lookup also registers an empty set for a missing URL. The completion paths in
     * downloadFileImpl therefore remove the key right after notifying, so the map does not keep an
     * empty entry.
     */
    private static Set<ResponseCallback> getPendingListeners(String fileUrl) {
        Set<ResponseCallback> listeners = pendingDownloads.get(fileUrl);
        if (listeners == null) {
            listeners = new HashSet<ResponseCallback>();
            pendingDownloads.put(fileUrl, listeners);
        }
        return listeners;
    }

    /**
     * The set is a HashSet, so one callback registered twice for the same URL is notified only
     * once.
     */
    private static void addPendingListener(String fileUrl, ResponseCallback l) {
        final Set<ResponseCallback> listeners = getPendingListeners(fileUrl);
        listeners.add(l);
    }

    /**
     * Maps a host name to a dotted IP string. resolveHostUrl empties it at most once every five
     * minutes, and only on a cache hit.
     */
    private static HashMap<String, String> dnsCache = new HashMap<String, String>();
    /**
     * Holds the same host-to-IP entries as dnsCache but is not emptied by the timer, so it still
     * answers after dnsCache has been cleared.
     */
    private static HashMap<String, String> dnsHosts = new HashMap<String, String>();
    /**
     * SystemClock.uptimeMillis() at the last dnsCache clear. Starting at 0 means the first hit
     * more than five minutes after boot clears the cache.
     */
    private static long lastClearTime = 0;

    public static Pair<String, String> resolveHostUrl(final String url) {
        final ArrayList<String> list = splitUrl(url);
        if (list != null && list.size() == 3) {
            if (dnsCache.containsKey(list.get(1))) {
                String urlResolved = list.get(0) + dnsCache.get(list.get(1)) + list.get(2);
                long now = SystemClock.uptimeMillis();
                // The cache is cleared only after this hit has already read its IP. The next
                // lookup for any host then misses dnsCache, starts a refresh and falls back to
                // dnsHosts.
                if (now - lastClearTime > 5 * 60 * 1000) {
                    lastClearTime = now;
                    dnsCache.clear();
                }
                return new Pair<String, String>(list.get(1), urlResolved);
            }

            // On a miss the refresh is asynchronous, so its answer only helps later calls. This
            // call can still succeed through dnsHosts or return null. The lookup is started on a
            // Looper thread because the listener registration is done from one here.
            if (Looper.myLooper() != null) {
                refreshHostFromServers(url);
            } else {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshHostFromServers(url);
                    }
                });
            }

            if (dnsHosts.containsKey(list.get(1))) {
                String urlResolved = list.get(0) + dnsHosts.get(list.get(1)) + list.get(2);
                return new Pair<String, String>(list.get(1), urlResolved);
            }
        }
        // Null means no IP is known or the URL could not be split. Every retry path in this class
        // then reports the original failure to its callback.
        return null;
    }

    /**
     * The parameter receives the whole URL, not just the host. Entries are stored under the domain
     * the response names, which is what resolveHostUrl later looks up by host.
     */
    private static void refreshHostFromServers(final String host) {
        Logger.i("Async_http", "getHostFromServers:" + host);

        DialbackHelper.registerStatusListener(host, new DialbackStatusListener() {

            @Override
            public void onDialbackList(int seq, final String rcdomain, final int rcerr, List rcips) {
                Logger.i("Async_http", "getHostFromServers response:" + seq + ",domain:" + rcdomain + ",err:" + rcerr
                        + ",list:" + rcips);

                // Only a zero error code with a non-empty list is used, and only the first address
                // in the list is kept. The cast expects the list to hold Integer values.
                if (rcerr == 0 && rcips != null && rcips.size() > 0) {
                    final String ip = formatIpAddress((Integer) rcips.get(0));

                    Logger.e("Async_http", "getHostFromServers response got host:" + rcdomain + "->" + ip);
                    dnsCache.put(rcdomain, ip); // 使用内存缓存
                    dnsHosts.put(rcdomain, ip); // 使用内存缓存

                } else {
                    Logger.e("Async_http", "getHostFromServers response got nothing");
                }

            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });

    }

    private static final com.loopj.android.http.AsyncHttpClient httpClient;
    private static final com.loopj.android.http.AsyncHttpClient shortTimeoutClient;
    static {
        // Used by every request in this class: 20-second timeout and a fixed User-Agent.
        httpClient = new com.loopj.android.http.AsyncHttpClient();
        httpClient.setTimeout(20 * 1000);
        httpClient.setUserAgent("WeiHui-Android");

        // Set up with no retries and a 3-second timeout.
        shortTimeoutClient = new com.loopj.android.http.AsyncHttpClient();
        shortTimeoutClient.setMaxRetriesAndTimeout(0, 0);
        shortTimeoutClient.setTimeout(3 * 1000);
        shortTimeoutClient.setUserAgent("WeiHui-Android");
    }


    /**
     * Returns the "url" field of a JSON reply. If the key is missing, optString gives an empty
     * string. An empty input or invalid JSON gives null.
     */
    public static String parseUrl(String resString) {
        if (!TextUtils.isEmpty(resString)) {
            try {
                JSONObject jsonObject = new JSONObject(resString);
                return jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

	/**
	 * 解析网络json， 取出其中的"url"和 "url_t" 字段
	 * 
	 * @param resString json 的 string 形式
	 */
    public static Pair<String,String> parseUrlPair(String resString) {
        // On empty input or invalid JSON this returns a pair of nulls, not null, so callers can
        // read first and second without a null check. A missing key gives an empty string in that
        // slot.
        if (!TextUtils.isEmpty(resString)) {
            try {
                JSONObject jsonObject = new JSONObject(resString);
                String url =jsonObject.optString("url");
                String urlSmall =jsonObject.optString("url_t");
        	    return new Pair<String,String>(url, urlSmall);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair<String,String>(null,null);
    }

    /**
     * 文件存在且非空时返回包含该文件的参数，否则返回 null
     * @param cacheFilePath 文件路径
     */
    public static com.loopj.android.http.RequestParams buildFileParams(String cacheFilePath) {
        // A FileNotFoundException from put leads to the same null result as a missing or empty
        // file.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        try {
            if (cacheFilePath != null) {
                File f = new File(cacheFilePath);
                if (f.exists() && f.length() > 0) {
                    params.put("file", f);
                    return params;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same as buildFileParams, but the given type is sent as the content type of the "file" part.
     */
    public static com.loopj.android.http.RequestParams buildFileParamsWithType(String cacheFilePath,String type) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        try {
            if (cacheFilePath != null) {
                File f = new File(cacheFilePath);
                if (f.exists() && f.length() > 0) {
                    params.put("file", f,type);
                    return params;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a single upload with retry count 0. The SelfDefinedInfo header always carries 0 for
     * uploads started here.
     */
    public static void uploadImage(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback) {
        // With a Looper on this thread, the response handler created inside can deliver its
        // callbacks here. A thread without one has its work moved to the main thread first.
        if (Looper.myLooper() != null) {
            postUploadWithHost(data, context, params, callback, null, null);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {

                    postUploadWithHost(data, context, params, callback, null, null);
                }
            });
        }
    }

    /**
     * A null data array returns without sending anything and without calling the callback, so the
     * caller is never told.
     */
    private static void postUploadWithHost(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback, String host, final String newUrl) {
        if (data == null) {
            // 上传空数据，直接返回
            return;
        }
        List<Header> headers = new ArrayList<Header>();

        String url = null;
        if (newUrl != null) {
            url = newUrl;
        } else {
            // The data bytes are Base64-encoded without line breaks and carried in the cookie
            // query parameter of the "_t" upload endpoint.
            url = ImageUploader.store() + "/FileUploadDownload/uploadv2_t.php?cookie="
                    + Base64.encodeToString(data, Base64.NO_WRAP);
        }

        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }
        // The header has the form networkType/retries/date; here retries is 0.
        headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, 0)));

        final String finalUrl = url;

        com.loopj.android.http.TextHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Logger.i("Async_http", "post success. code=" + statusCode + ",result=" + result);
                if (callback != null) {
                    callback.onSuccess(statusCode, result);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
                // Progress reports whose max equals 4096 are dropped and are not passed on to the
                // callback. All other reports are forwarded.
                if (max == 4096) {
                    return;
                }
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable err) {
                Logger.i("Async_http", "post failed:" + result, err);

                // Only the first attempt can resend, because the resend passes a non-null newUrl.
                // A second DNS failure therefore goes straight to onFailure. finalUrl exists
                // because url is reassigned and cannot be captured by the inner class.
                if (newUrl == null && isDnsError(err, context)) {
                    // DNS 错误，尝试重发一次
                    Pair<String, String> info = resolveHostUrl(finalUrl);
                    if (info != null) {
                        postUploadWithHost(data, context, params, callback, info.first, info.second);
                    } else if (callback != null) {
                        callback.onFailure(statusCode, result, err);
                    }
                } else if (callback != null) {
                    callback.onFailure(statusCode, result, err);
                }
            }
        };
        // The params go as the request body with a null content type, which lets the library
        // choose the encoding for the RequestParams.
        httpClient.post(context, url, headers.toArray(new Header[headers.size()]), params, null, responseHandler);
    }

    /**
     * 这个函数是用来上传一个图片文件。不是GIF文件。结果通过回调返回。
     * 
     * @param data 作为 cookie 拼入上传地址
     * @param params 容器
     * @param callback 回调函数
     * @param retries 失败重试次数
     */
    public static void uploadImageWithRetry(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback, final int retries) {
        // The retries value is written into the SelfDefinedInfo header. In this class the only
        // resend is the single one after a DNS failure.
        if (Looper.myLooper() != null) {
            postImageWithRetry(data, context, params, callback, null, null, retries);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {

                    postImageWithRetry(data, context, params, callback, null, null, retries);
                }
            });
        }
    }

    /**
     * Differs from postUploadWithHost in three ways: data is not checked for null, every progress
     * report is forwarded, and the caller's retries value goes into the header.
     */
    private static void postImageWithRetry(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback, String host, final String newUrl, final int retries) {
        Logger.i("Async_http", "uploadImageFileImpl,host:" + host + ",newUrl:" + newUrl + ",retries:" + retries);
        List<Header> headers = new ArrayList<Header>();

        String url = newUrl;
        if (newUrl == null) {
            // the file store: the setting "sdk.filestore.url" where given, else the code's
            url = ImageUploader.store() + "/FileUploadDownload/uploadv2_t.php?cookie="
                    + Base64.encodeToString(data, Base64.NO_WRAP);
        }

        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }
        headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, retries)));

        final String finalUrl = url;

        com.loopj.android.http.TextHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Logger.i("Async_http", "post success. code=" + statusCode + ",result=" + result);

                if (callback != null) {
                    callback.onSuccess(statusCode, result);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable err) {
                Logger.i("Async_http", "post failed:" + statusCode + " body:" + result, err);

                if (newUrl == null && isDnsError(err, context)) {
                    // DNS 错误，尝试重发一次
                    Pair<String, String> info = resolveHostUrl(finalUrl);
                    // info can be null here; it is logged before the null check decides between
                    // resending and failing.
                    Logger.e("Async_http", "post failed by DNS, urlHost:" + info);
                    if (info != null) {
                        // The same retries value is passed on, so the resend reports the same
                        // count in its header.
                        postImageWithRetry(data, context, params, callback, info.first, info.second, retries);
                    } else if (callback != null) {
                        callback.onFailure(statusCode, result, err);
                    }
                } else if (callback != null) {
                    callback.onFailure(statusCode, result, err);
                }
            }
        };
        httpClient.post(context, url, headers.toArray(new Header[headers.size()]), params, null, responseHandler);
    }

    /**
     * 这个函数是用来上传一个原始文件（如GIF文件），不走 _t 接口。
     * 
     * @param data 作为 cookie 拼入上传地址
     * @param params 容器
     * @param callback 回调函数
     * @param retries 失败重试次数
     */
    public static void uploadRawFile(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback, final int retries) {
        if (Looper.myLooper() != null) {
            postRawFile(data, context, params, callback, null, null, retries);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {

                    postRawFile(data, context, params, callback, null, null, retries);
                }
            });
        }
    }

    /**
     * Same flow as postImageWithRetry, but it targets the upload endpoint without the "_t" suffix.
     */
    private static void postRawFile(final byte[] data, final Context context, final com.loopj.android.http.RequestParams params,
            final ResponseCallback callback, String host, final String newUrl, final int retries) {
        List<Header> headers = new ArrayList<Header>();

        String url = null;
        if (newUrl != null) {
            url = newUrl;
        } else {
            url = ImageUploader.store() + "/FileUploadDownload/uploadv2.php?cookie="
                    + Base64.encodeToString(data, Base64.NO_WRAP);
        }

        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }
        headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(context, retries)));

        final String finalUrl = url;
        com.loopj.android.http.TextHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.TextHttpResponseHandler() {
        	@Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Logger.i("Async_http", "post success. result:" + result);
                if (callback != null) {
                    callback.onSuccess(statusCode, result);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable err) {
                Logger.i("Async_http", "post failed:" + result, err);

                if (newUrl == null && isDnsError(err, context)) {
                    // DNS 错误，尝试重发一次
                    Pair<String, String> info = resolveHostUrl(finalUrl);
                    if (info != null) {
                        postRawFile(data, context, params, callback, info.first, info.second, retries);
                    } else if (callback != null) {
                        callback.onFailure(statusCode, result, err);
                    }
                } else if (callback != null) {
                    callback.onFailure(statusCode, result, err);
                }
            }
        };
        httpClient.post(context, url, headers.toArray(new Header[headers.size()]), params, null, responseHandler);
    }

    /**
     * This variant is not shared through pendingDownloads and writes straight into saveFile, not
     * into a temporary file. Success also requires a matching MD5.
     */
    public static void downloadFile(final Context context, final String fileUrl, final File saveFile, final String md5,
            final ResponseCallback callback) {
        if (Looper.myLooper() != null) {
            downloadFileVerified(context, fileUrl, saveFile, md5, callback, null, null);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    downloadFileVerified(context, fileUrl, saveFile, md5, callback, null, null);
                }
            });
        }
    }

    /**
     * Success needs HTTP 200 and an MD5 of the saved file equal to the expected value. For
     * example, with md5 "" the check is skipped, the file is deleted and onFailure gets "md5 is
     * empty or not match".
     */
    private static void downloadFileVerified(final Context context, final String fileUrl, final File saveFile,
            final String md5, final ResponseCallback callback, final String host, final String newUrl) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        List<Header> headers = new ArrayList<Header>();

        String url = null;
        if (newUrl != null) {
            url = newUrl;
        } else {
            url = fileUrl;
        }

        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }

        final String finalUrl = url;
        com.loopj.android.http.FileAsyncHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.FileAsyncHttpResponseHandler(saveFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Logger.i("Async_http", "get success: statusCode=" + statusCode + ", file=" + file);
                // A non-200 success is reported with the same MD5 message and exception text. This
                // branch leaves the saved file in place.
                if (statusCode != 200) {
                    if (callback != null) {
                        callback.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
                    }
                    return;
                }
                // An empty expected hash falls through to the failure path, so a caller must
                // supply a hash to ever get onSuccess.
                if (!TextUtils.isEmpty(md5)) {
                    final String fileMd5 = NetworkUtil.md5(file);
                    Logger.i("Async_http", "get success: msgMd5=" + md5 + ", md5=" + fileMd5);
                    if (md5.equals(fileMd5)) {
                        if (callback != null) {
                            callback.onSuccess(statusCode, file.toString());
                        }
                        return;
                    }
                }
                Logger.e("Async_http", "get success: md5 check failed");
                file.delete();
                if (callback != null) {
                    callback.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable err, File file) {
                Logger.i("Async_http", "get failed:" + statusCode, err);
                if (newUrl == null && isDnsError(err, context)) {
                    // DNS 错误，尝试重发一次
                    Pair<String, String> info = resolveHostUrl(finalUrl);
                    if (info != null) {
                        // The resend keeps the caller's original fileUrl and saveFile. Only the
                        // request URL and the Host header change.
                        downloadFileVerified(context, fileUrl, saveFile, md5, callback, info.first, info.second);
                    } else if (callback != null) {
                        // The result string is just the status code written as text, for example
                        // "0" when no response arrived.
                        callback.onFailure(statusCode, Integer.toString(statusCode), err);
                    }
                } else if (callback != null) {
                    callback.onFailure(statusCode, Integer.toString(statusCode), err);
                }
            }
        };
        httpClient.get(context, url, headers.toArray(new Header[headers.size()]), params, responseHandler);
    }

    /**
     * Only one transfer runs per URL. If A asks for URL U and B asks for U before A finishes, B
     * joins A's listener set and both get onSuccess with A's saveFile path. B's own saveFile is
     * not used.
     */
    public static void downloadFile(final Context context, final String fileUrl, final File saveFile,
            final ResponseCallback callback) {
        // The check and the registration happen under one lock, so two threads asking for the same
        // URL cannot both start a transfer.
        synchronized (pendingDownloads) {
            final Set<ResponseCallback> pendingListeners = pendingDownloads.get(fileUrl);
            if (pendingListeners != null && !pendingListeners.isEmpty()) {
                addPendingListener(fileUrl, callback);
                Logger.e("Async_http", "downloadFile has already started :" + "fileUrl=" + fileUrl);
                return;
            }
            addPendingListener(fileUrl, callback);
        }

        if (Looper.myLooper() != null) {
            downloadFileImpl(context, fileUrl, saveFile, callback, null, null);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    downloadFileImpl(context, fileUrl, saveFile, callback, null, null);
                }
            });
        }
    }

    /**
     * The callback argument is used only to pass along on a resend. Results go to every listener
     * registered for fileUrl in pendingDownloads.
     */
    private static void downloadFileImpl(final Context context, final String fileUrl, final File saveFile,
            final ResponseCallback callback, String host, final String newUrl) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        List<Header> headers = new ArrayList<Header>();

        String url = null;
        if (newUrl != null) {
            url = newUrl;
        } else {
            url = fileUrl;
        }

        if (host != null) {
            headers.add(new BasicHeader("Host", host));
        }

        // Writing into the ".tmp" sibling keeps a partial or failed download out of saveFile.
        final File tempFile = getTempFile(saveFile);
        final String finalUrl = url;
        com.loopj.android.http.FileAsyncHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // A status other than 200 deletes the temporary file and fails every listener. The
                // status code text is used both as the result and as the exception message.
                if (statusCode != 200) {
                    tempFile.delete();
                    synchronized (pendingDownloads) {
                        final Set<ResponseCallback> pendingListeners = getPendingListeners(fileUrl);
                        for (ResponseCallback l : pendingListeners) {
                            l.onFailure(statusCode, Integer.toString(statusCode), new Exception(Integer
                                    .toString(statusCode)));
                        }
                        // Removing the entry first lets the next downloadFile for this URL start a
                        // new transfer. Clearing the set empties any reference still held
                        // elsewhere.
                        pendingDownloads.remove(fileUrl);
                        pendingListeners.clear();
                    }
                } else {
                    // The rename drops the ".tmp" suffix so the data ends up at saveFile, and
                    // listeners receive saveFile's path.
                    restoreTempFile(tempFile);
                    synchronized (pendingDownloads) {
                        final Set<ResponseCallback> pendingListeners = getPendingListeners(fileUrl);
                        for (ResponseCallback l : pendingListeners) {
                            l.onSuccess(statusCode, saveFile.toString());
                        }
                        pendingDownloads.remove(fileUrl);
                        pendingListeners.clear();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable err, File file) {
                Logger.i("Async_http", "get failed:" + statusCode, err);
                if (newUrl == null && isDnsError(err, context)) {
                    // DNS 错误，尝试重发一次
                    Pair<String, String> info = resolveHostUrl(finalUrl);
                    // On a resend the listeners stay registered and the URL stays in
                    // pendingDownloads, so new callers join the resend rather than starting
                    // another transfer.
                    if (info != null) {
                        tempFile.delete();
                        downloadFileImpl(context, fileUrl, saveFile, callback, info.first, info.second);
                    } else {
                        tempFile.delete();
                        synchronized (pendingDownloads) {
                            final Set<ResponseCallback> pendingListeners = getPendingListeners(fileUrl);
                            for (ResponseCallback l : pendingListeners) {
                                l.onFailure(statusCode, Integer.toString(statusCode), err);
                            }
                            pendingDownloads.remove(fileUrl);
                            pendingListeners.clear();
                        }
                    }
                } else {
                    tempFile.delete();
                    synchronized (pendingDownloads) {
                        final Set<ResponseCallback> pendingListeners = getPendingListeners(fileUrl);
                        for (ResponseCallback l : pendingListeners) {
                            l.onFailure(statusCode, Integer.toString(statusCode), err);
                        }
                        pendingDownloads.remove(fileUrl);
                        pendingListeners.clear();
                    }
                }
            }
        };
        httpClient.get(context, url, headers.toArray(new Header[headers.size()]), params, responseHandler);
    }

    /**
     * The cache file is named by the MD5 of the URL. If that hash comes back empty and the URL is
     * non-null, the Base64 text of the URL's bytes is used instead.
     */
    public static File getCacheFile(Context context, String fileUrl) {
        File cacheDir = FileUtils.getCacheDirectory(context);
        String fileName = NetworkUtil.md5(fileUrl);
        if (TextUtils.isEmpty(fileName) && fileUrl != null) {
            fileName = Base64.encodeToString(fileUrl.getBytes(), Base64.NO_WRAP);
        }
        File cachedFile = new File(cacheDir, fileName);
        Log.d("mark", "cached file:" + cachedFile);
        return cachedFile;
    }

    /**
     * Sends a file without any callback; the outcome is only logged.
     */
    public static void uploadFileToUrl(final String url, final String path) {
        if (Looper.myLooper() != null) {
            postFileToUrl(url, path);
        } else {
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    postFileToUrl(url, path);
                }
            });
        }
    }

    /**
     * If put throws FileNotFoundException, nothing is sent. A successful post deletes the local
     * file, and a failed one keeps it.
     */
    private static void postFileToUrl(String url, final String path) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        final File file = new File(path);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        com.loopj.android.http.TextHttpResponseHandler responseHandler;
        responseHandler = new com.loopj.android.http.TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Logger.i("Async_http", "post success. code=" + statusCode + ",result=" + result);
                file.delete();
            }

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
            };

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable err) {
                Logger.i("Async_http", "post failed:" + result, err);
            }
        };
        httpClient.post(url, params, responseHandler);
    }



    public static void sendStatistic(final Context context, final String jsonLog, final ResponseCallback callback) {
        // The timestamp is in seconds and is fixed before any thread hop, so the signature and the
        // Authorization header use the same value even if the post runs later.
        final long timestamp = System.currentTimeMillis() / 1000;
        // The signature is the MD5 of the fixed prefix followed by the timestamp, and it is sent
        // as the signature query parameter.
        final String md5 = NetworkUtil.md5("STAT_APP_ID:STAT_APP_SECRET:" + timestamp);
        if (Looper.myLooper() != null) {
            postStatistic(context, jsonLog, callback,
                    "https://data.statserver.example/statistic?signature=" + md5,
                    timestamp);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    postStatistic(context, jsonLog, callback,
                            "https://data.statserver.example/statistic?signature=" + md5,
                            timestamp);
                }
            });
        }
    }

    private static void postStatistic(final Context context, final String json, final ResponseCallback callback, 
            final String url, final long timestamp) {
        // The Authorization header value is the Base64 of "STAT_APP_ID:" plus the same timestamp
        // that was signed.
        String headContent = "STAT_APP_ID:" + timestamp;

        StringEntity entity = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            entity = new StringEntity(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Authorization", Base64.encodeToString(headContent.getBytes(), Base64.NO_WRAP)));

        com.loopj.android.http.TextHttpResponseHandler res = new com.loopj.android.http.TextHttpResponseHandler() {

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable e) {
                Logger.i("Async_http", "post failed:" + s, e);
                if (callback != null) {
                    callback.onFailure(i, s, e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.i("Async_http", "post success. code=" + i + ",result=" + s);
                if (callback != null) {
                    callback.onSuccess(i, s);
                }
            }

        };
        // The JSON text is sent as the request body with content type application/json.
        httpClient.post(context, url, headers.toArray(new Header[headers.size()]), entity, "application/json", res);
    }

    public static String formatIpAddress(int ipAddress) {
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Produces a value such as "<networkType>/2/<date>". If a step throws, the part built so far
     * is returned, which can be an empty string.
     */
    private static String buildSelfDefinedInfo(Context context, int retries) {
        String selfDefinedInfo = "";
        try {
            selfDefinedInfo += NetworkUtil.getNetworkType(context);

            selfDefinedInfo += "/";
            selfDefinedInfo += retries;

            selfDefinedInfo += "/";
            selfDefinedInfo += NetworkUtil.formatDate(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selfDefinedInfo;
    }

    /**
     * Upload handlers call onProgress, but the download paths do not. On failure, uploads pass the
     * response body as result, while downloads pass the status code as text.
     */
    public interface ResponseCallback {
        public void onProgress(int progress, int max);

        public void onSuccess(int statusCode, String result);

        public void onFailure(int statusCode, String result, Throwable err);
    }

    /**
     * Appends ".tmp" to the full path, which is the form restoreTempFile expects.
     */
    private static File getTempFile(File file) {
        return new File(file.getPath() + ".tmp");
    }

    /**
     * Removes the last four characters of the path without checking them, so it must only be given
     * a file from getTempFile. The result of renameTo is not checked.
     */
    private static void restoreTempFile(File file) {
        String path = file.getPath();
        path = path.substring(0, path.length() - ".tmp".length());
        file.renameTo(new File(path));
    }

    private static ArrayList<String> splitUrl(String url) {
        if (url == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            URL realUrl = new URL(url);
            String host = realUrl.getHost();
            list.add(realUrl.getProtocol() + "://");
            list.add(host);
            list.add(url.substring(url.indexOf(host) + host.length()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A failure counts as a DNS error only when a context is given, the network is available,
     * LinkdOutlet reports a connection, and the error is an UnknownHostException or its message
     * mentions that name.
     */
    static boolean isDnsError(Throwable err, Context context) {
        if (context != null && NetworkUtil.isNetworkAvailable(context) && LinkdOutlet.isLinkdConnected()) {
            if (err instanceof UnknownHostException
                    || (!TextUtils.isEmpty(err.getMessage()) && err.getMessage().contains("UnknownHostException"))) {
                // 网络可用时，域名解析失败视为 DNS 错误
                Log.e("mark", "Http DNS error happened!");
                return true;
            }
        }
        return false;
    }
}
