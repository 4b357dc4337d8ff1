/*
 * Builds a string map for each reported WebView event. Most maps carry a result value that tells
 * them apart: 0 init, 1 load finish, 2 load fail, 3 pending, 4 first load, 5 load start, 101 or
 * 102 load events. Each method fills its keys inside a try block and logs any exception under
 * WebKitReport instead of throwing. Only the pending, finish and fail maps receive
 * ReportParams.addCommonParams, and those three plus load start also get host and path from
 * addUrlParts.
 */
package sg.bigo.web.report;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.web.WebViewSDK;

public final class WebReport {

    /**
     * Shared by all calls; setListener replaces its listener for every caller.
     */
    private static ReportParams params = new ReportParams();

    /**
     * 设置回调
     */
    public static void setListener(ReportListener listener) {
        params.listener = listener;
    }

    public static void initialize() {
    }

    public static void release() {
    }

    /**
     * 上报没有load finish的url
     * hashmap: 需要照成功处理的url及其load时间
     */
    public static void reportPending(HashMap<String, Long> urls) {
        // Each entry is handled in its own try block, so one failing URL does not stop the rest.
        for (Map.Entry<String, Long> entry : urls.entrySet()) {
            Long time = entry.getValue();
            // cost is the time since the stored elapsedRealtime stamp, e.g. a stamp of 2000 read
            // at 9000 gives load_time 7000; a null stamp counts as 0, making cost the whole
            // elapsedRealtime.
            long cost = SystemClock.elapsedRealtime() - (time == null ? 0 : time);
            String url = entry.getKey();
            try {
                HashMap<String, String> extras = new HashMap<>();
                ReportParams.addUrlParts(url, extras);
                extras.put("load_time", String.valueOf(cost));
                extras.put("error_code", "0");
                extras.put("http_code", "0");
                extras.put("url", url);
                extras.put("original_url", url);
                extras.put("format_url", ReportParams.formatUrl(url));
                extras.put("time", String.valueOf(System.currentTimeMillis()));
                // Result 3 marks loads that never finished; error and http codes are left at 0.
                extras.put("result", "3");
                // overwall, webcache and cache_effect reflect WebViewSDK values at report time,
                // not at load start.
                extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
                extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
                extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(url)));
                ReportParams.addCommonParams(extras);
            } catch (Exception e) {
                Log.e("WebKitReport", e.toString());
            }
        }
    }

    /**
     * 上报JS调用出错
     */
    public static void reportJsCall(int code, String url, String method, String params) {
        // Returns before building anything when no listener is set.
        if (WebReport.params.listener == null) {
            return;
        }
        try {
            // Holds code, cur_url, method and params as passed in; HashMap accepts null values
            // here.
            Map<String, String> extras = new HashMap<>();
            extras.put("code", String.valueOf(code));
            extras.put("cur_url", url);
            extras.put("method", method);
            extras.put("params", params);
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报首次Webview初始化
     */
    public static void reportInit(long time) {
        try {
            Log.d("WebKitReport", "Webkit initial time: " + time);
            HashMap<String, String> extras = new HashMap<>();
            // time is the caller's stamp, which JsManager.attach takes from
            // System.currentTimeMillis().
            extras.put("time", String.valueOf(time));
            extras.put("result", "0");
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            // Unlike the load maps, the init map carries no URL fields.
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报首次加载一个URL花费的时间
     */
    public static void reportFirstLoad(String url, long time, long cost) {
        try {
            Log.d("WebKitReport", "First load url time: " + time + ", distance init cost: " + cost);
            HashMap<String, String> extras = new HashMap<>();
            // load_time carries the cost argument and time carries the time argument, whereas the
            // start, finish, fail and pending maps stamp time with the current clock.
            extras.put("load_time", String.valueOf(cost));
            extras.put("url", url);
            extras.put("original_url", url);
            extras.put("format_url", ReportParams.formatUrl(url));
            extras.put("time", String.valueOf(time));
            extras.put("result", "4");
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
            extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(url)));
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报load事件，load_start与其他事件的result不同
     */
    public static void reportLoadEvent(String loadMethod, String url, long time, long cost) {
        try {
            Log.d("WebKitReport", loadMethod + " ;url: " + url + " ;time: " + time + " ;loadUrlCost: " + cost);
            HashMap<String, String> extras = new HashMap<>();
            extras.put("load_time", String.valueOf(cost));
            extras.put("url", url);
            extras.put("original_url", url);
            extras.put("format_url", ReportParams.formatUrl(url));
            extras.put("time", String.valueOf(time));
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
            extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(url)));
            // Only the exact string load_start gets 101; anything else, null included, gets 102,
            // and calling equals on the literal avoids a NullPointerException.
            if ("load_start".equals(loadMethod)) {
                extras.put("result", "101");
            } else {
                extras.put("result", "102");
            }
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报onLoadStart调用
     */
    public static void reportLoadStart(String url, String webviewUrl, long loadUrlCost) {
        try {
            Log.d("WebKitReport", "LoadStart url: " + url + " ;loadUrlCost: " + loadUrlCost);
            HashMap<String, String> extras = new HashMap<>();
            // Host, path and format_url come from the normalized url, while original_url and
            // cache_effect use the raw webviewUrl.
            ReportParams.addUrlParts(url, extras);
            extras.put("url", url);
            extras.put("original_url", webviewUrl);
            extras.put("format_url", ReportParams.formatUrl(url));
            extras.put("time", String.valueOf(System.currentTimeMillis()));
            // No load_time is set because the load has only started; load_url_cost is the gap
            // since the bridge's init as computed by the caller.
            extras.put("result", "5");
            extras.put("load_url_cost", String.valueOf(loadUrlCost));
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
            extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(webviewUrl)));
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报onLoadFinish调用
     */
    public static void reportLoadFinish(String url, String webviewUrl, long time, long loadUrlCost) {
        try {
            Log.d("WebKitReport", "LoadFinish url: " + url + " ;cost: " + time + " ;loadUrlCost: " + loadUrlCost);
            HashMap<String, String> extras = new HashMap<>();
            ReportParams.addUrlParts(url, extras);
            // The time argument is the elapsedRealtime duration from JsManager, e.g. 800 for a
            // start at 5000 and a finish at 5800; the time key gets the current wall clock
            // instead.
            extras.put("load_time", String.valueOf(time));
            extras.put("load_url_cost", String.valueOf(loadUrlCost));
            extras.put("error_code", "0");
            extras.put("http_code", "0");
            extras.put("url", url);
            extras.put("original_url", webviewUrl);
            extras.put("format_url", ReportParams.formatUrl(url));
            extras.put("time", String.valueOf(System.currentTimeMillis()));
            // Result 1 marks success, with error and http codes fixed at 0.
            extras.put("result", "1");
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
            extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(webviewUrl)));
            ReportParams.addCommonParams(extras);
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }

    /**
     * 上报加载失败
     */
    public static void reportLoadFail(String url, String webviewUrl, int errorCode, long time, long loadUrlCost) {
        try {
            Log.d("WebKitReport", "LoadFail url: " + url + " ;cost: " + time + " ;loadUrlCost: " + loadUrlCost + " ;errorCode: " + errorCode);
            HashMap<String, String> extras = new HashMap<>();
            ReportParams.addUrlParts(url, extras);
            extras.put("load_time", String.valueOf(time));
            extras.put("load_url_cost", String.valueOf(loadUrlCost));
            // error_code carries the WebView error code passed in, while http_code stays 0.
            extras.put("error_code", String.valueOf(errorCode));
            extras.put("http_code", "0");
            extras.put("url", url);
            extras.put("original_url", webviewUrl);
            extras.put("format_url", ReportParams.formatUrl(url));
            extras.put("time", String.valueOf(System.currentTimeMillis()));
            // Result 2 marks a failed load.
            extras.put("result", "2");
            extras.put("overwall", String.valueOf(WebViewSDK.INSTANC.enableOverwall));
            extras.put("webcache", String.valueOf(WebViewSDK.isWebCacheActive()));
            extras.put("cache_effect", String.valueOf(WebViewSDK.shouldReplaceUrl(webviewUrl)));
            ReportParams.addCommonParams(extras);
        } catch (Exception e) {
            Log.e("WebKitReport", e.toString());
        }
    }
}
