package sg.bigo.web.report;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.web.utils.NetworkState;

@SuppressWarnings("WeakerAccess")
public final class ReportParams {

    private final String appId = "05304013";
    private final String keyLoadTime = "load_time";
    private final String keyLoadUrlCost = "load_url_cost";
    private final String keyErrorCode = "error_code";
    private final String keyHttpCode = "http_code";
    private final String keyFormatUrl = "format_url";
    private final String keyUrl = "url";
    private final String keyTime = "time";
    private final String keyResult = "result";
    private final String keyOverwall = "overwall";
    private final String keyWebcache = "webcache";
    private final String keyOriginalUrl = "original_url";
    private final String keyCacheEffect = "cache_effect";

    ReportListener listener;

    /**
     * Static and merged by putAll, so a field left null in a later ReportInfo keeps its earlier
     * value.
     */
    private static HashMap<String, String> commonParams = new HashMap<>();
    private static ReportInfo.ReportExtras extrasProvider;

    public static void setReportInfo(ReportInfo reportInfo) {
        HashMap<String, String> newParams = new HashMap<>();
        ReportInfo.putIfNotEmpty(newParams, "app_name", reportInfo.appName);
        ReportInfo.putIfNotEmpty(newParams, "os", reportInfo.os);
        ReportInfo.putIfNotEmpty(newParams, "ua", reportInfo.ua);
        ReportInfo.putIfNotEmpty(newParams, "version", reportInfo.version);
        ReportInfo.putIfNotEmpty(newParams, "countrycode", reportInfo.countryCode);
        ReportInfo.putIfNotEmpty(newParams, "mcc", reportInfo.mcc);
        ReportInfo.putIfNotEmpty(newParams, "mnc", reportInfo.mnc);
        ReportInfo.putIfNotEmpty(newParams, "mobile", reportInfo.mobile);
        ReportInfo.putIfNotEmpty(newParams, "position", reportInfo.position);
        commonParams.putAll(newParams);

        commonParams.put("platform", "android");

        // A null provider leaves any earlier provider in place.
        if (reportInfo.provider != null) {
            extrasProvider = reportInfo.provider;
        }
    }

    /**
     * Order sets precedence: common params overwrite same-named keys already in the map, and
     * network, rtt and uid are written after them.
     */
    static void addCommonParams(HashMap<String, String> regularParams) {
        // 先添加公共参数
        regularParams.putAll(commonParams);
        // 添加网络类型
        regularParams.put("network", NetworkState.getNetworkType());
        // 添加实时信息
        if (extrasProvider != null) {
            // nullToEmpty turns a null into "", which putIfNotEmpty still stores, so rtt and uid
            // are always present while a provider is set.
            ReportInfo.putIfNotEmpty(regularParams, "rtt", ReportInfo.nullToEmpty(extrasProvider.getRtt()));
            ReportInfo.putIfNotEmpty(regularParams, "uid", ReportInfo.nullToEmpty(extrasProvider.getUid()));
        }
    }

    static void addUrlParts(String url, Map<String, String> parts) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (host != null) {
                parts.put("host", host);
            }

            if (path != null) {
                parts.put("path", path);
            }
        } catch (Exception e) {
        }
    }

    static String formatUrl(String url) {
        // 将url处理为 协议://host/path 的一般格式，缺少协议时补上http://
        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    URL tempUrl = new URL(url);
                    url = tempUrl.getProtocol() + "://" + tempUrl.getHost() + tempUrl.getPath();
                } else {
                    url = "http://" + url;
                }
            } catch (Exception e) {
            }
            return url;
        } else {
            return "";
        }
    }
}
