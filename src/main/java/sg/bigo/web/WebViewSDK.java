/*
 * Holds process-wide WebView settings as a single enum constant, INSTANC, whose public fields and
 * getters are read elsewhere; for example, the ajax proxy handler reads isDebug, downloadFilter
 * and downloadTunnel. The instance methods keep flags and the download tunnel and filter. The
 * static methods forward straight to the WebReport, ReportParams and WebCache singletons, so they
 * work without touching INSTANC.
 */
package sg.bigo.web;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.web.intercept.download.DefaultDownloadFilter;
import sg.bigo.web.intercept.download.DefaultDownloadTunnel;
import sg.bigo.web.intercept.download.DownloadFilter;
import sg.bigo.web.intercept.download.DownloadTunnel;
import sg.bigo.web.report.ReportInfo;
import sg.bigo.web.report.ReportListener;
import sg.bigo.web.report.ReportParams;
import sg.bigo.web.report.WebReport;
import sg.bigo.web.webcache.core.WebCache;

public enum WebViewSDK {
    INSTANC;

    /**
     * Runs once when the enum class loads, filling in the default download tunnel and filter and
     * an empty concurrent replace map so the getters have values before any setup call.
     */
    private WebViewSDK() {
        enableReplace = false;
        replaceMapping = new ConcurrentHashMap<>();
        downloadTunnel = new DefaultDownloadTunnel();
        downloadFilter = new DefaultDownloadFilter();
        mEnableStatisticInject = false;
    }

    public final void setDebug(boolean flag) {
        isDebug = flag;
    }

    public static void registerReportSink(ReportListener reportlistener) {
        WebReport.setListener(reportlistener);
    }

    public static void registerStatReport(ReportInfo reportinfo) {
        ReportParams.setReportInfo(reportinfo);
    }

    public final DownloadFilter getDownloadFilter() {
        return downloadFilter;
    }

    public final DownloadTunnel getDownloadTunnel() {
        return downloadTunnel;
    }

    /**
     * Returns the live concurrent map rather than a copy, so a caller's edits are seen by every
     * later reader.
     */
    public final Map<String, String> getReplaceMapping() {
        return replaceMapping;
    }

    public final boolean isEnableReplace() {
        return enableReplace;
    }

    public final void setEnableOverwall(boolean flag) {
        enableOverwall = flag;
    }

    public final boolean isEnableOverwall() {
        return enableOverwall;
    }

    public final boolean isEnableStatisticInject() {
        return mEnableStatisticInject;
    }

    public final void setEnableStatisticInject(boolean flag) {
        mEnableStatisticInject = flag;
    }

    /**
     * Despite the name, this toggles WebCache's memoryEnabled flag; the enabled flag checked by
     * shouldReplaceUrl is set by setWebCacheActive instead.
     */
    public static void setWebCacheEnabled(boolean flag) {
        WebCache.getInstance().memoryEnabled = flag;
    }

    public static boolean isWebCacheActive() {
        return WebCache.getInstance().enabled;
    }

    public static void setWebCacheActive(boolean flag) {
        WebCache.getInstance().enabled = flag;
    }

    public static void setWebCacheStatistics(boolean flag) {
        WebCache.getInstance().cacheAllowed = flag;
    }

    /**
     * True only when the web cache is switched on, has a cache instance, the URL is non-empty and
     * that cache reports the URL cacheable; a null or empty URL gives false without consulting the
     * cache.
     */
    public static boolean shouldReplaceUrl(String s) {
        WebCache webcache = WebCache.getInstance();
        if (webcache.enabled && webcache.cache != null && !TextUtils.isEmpty(s)) {
            return webcache.cache.isCacheable(s);
        }
        return false;
    }

    public boolean isDebug = false;
    public boolean isAllSwitch = true;
    private boolean enableReplace;
    private Map<String, String> replaceMapping;
    public boolean enableOverwall;
    public DownloadTunnel downloadTunnel;
    public DownloadFilter downloadFilter;
    private boolean mEnableStatisticInject;
}
