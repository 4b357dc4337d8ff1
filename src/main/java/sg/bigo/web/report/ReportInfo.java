/*
 * Mutable fields a host app fills before passing the object to ReportParams.setReportInfo, which
 * copies the strings into shared report params; the optional provider is queried for rtt and uid
 * on each report.
 */
package sg.bigo.web.report;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 用于上报的基础信息
 */
@SuppressWarnings("unused")
public final class ReportInfo {

    /**
     * 应用名
     */
    public String appName;

    /**
     * 操作系统
     */
    public String os;

    /**
     * 客户端User-Agent
     */
    public String ua;

    /**
     * 版本
     */
    public String version;

    /**
     * 国家码
     */
    public String countryCode;

    /**
     * 移动国家码
     */
    public String mcc;

    /**
     * 移动网络码
     */
    public String mnc;

    public String mobile;

    /**
     * 地理位置
     */
    public String position;

    /**
     * 其他需要上报的内容
     */
    public ReportExtras provider;

    public interface ReportExtras {

        /**
         * rtt
         */
        String getRtt();

        /**
         * uid
         */
        String getUid();
    }

    /**
     * Stores only when value is non-null and key is non-empty; an empty value string is still
     * stored.
     */
    public static void putIfNotEmpty(HashMap<String, String> map, String key, String value) {
        if (value != null && !TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
    }

    public static String nullToEmpty(String data) {
        return (data == null ? "" : data);
    }
}
