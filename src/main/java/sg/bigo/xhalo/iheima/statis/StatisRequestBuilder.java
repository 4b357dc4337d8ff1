/*
 * Collects statistic key/value pairs for one pending record in a shared static map, wraps them in
 * a JSON request and hands it to StatisUploader. The setters write the static error code,
 * nationality and telephone; putParam creates the map on first use, and hasParams reports whether
 * a record is pending. collectTask fills in the remaining fields from the SIM operator and device
 * id, or clears everything when there is no SIM operator. It then builds the JSON with appid and
 * uid 0, sends it and resets. reset drops the map and zeroes both codes, so the next putParam
 * starts a fresh record.
 */
package sg.bigo.xhalo.iheima.statis;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;

public final class StatisRequestBuilder {
    /**
     * Package-private so same-package code can set it; sent as c_code, and reset returns it to 0.
     */
    static int cCode;
    /**
     * 0 means unset: collectTask replaces 0 with 99 before sending.
     */
    static int errorCode;
    private static StatisRequestBuilder instance;
    static String nationality = "";
    /**
     * null means no pending record. hasParams and setPhone rely on this, which is why reset sets
     * it to null instead of only clearing it.
     */
    private static HashMap<String, String> params;
    static String telephone = "";
    /**
     * setContext must run first, since the SIM operator here and the version code in
     * buildRequestJson both come from context.
     */
    private Runnable collectTask = new Runnable() {
        @Override
        public final void run() {
            if (StatisRequestBuilder.errorCode == 0) {
                StatisRequestBuilder.setErrorCode(99);
            }
            StatisRequestBuilder.putParam("isReceived", "0");
            String simOperator = ((TelephonyManager) StatisRequestBuilder.this.context.getSystemService("phone")).getSimOperator();
            // No SIM operator discards the whole record, isReceived included, so hasParams is
            // false and nothing is sent.
            if (StringUtils.isEmpty(simOperator)) {
                StatisRequestBuilder.reset();
            } else {
                String deviceIdMd5 = ConfigServiceWrapper.getDeviceIdMd5();
                String errorCodeStr = String.valueOf(StatisRequestBuilder.errorCode);
                String cCodeStr = String.valueOf(StatisRequestBuilder.cCode);
                StatisRequestBuilder.putParam("deviceIdMd5", deviceIdMd5);
                StatisRequestBuilder.putParam("TeleISP", simOperator);
                StatisRequestBuilder.putParam("smsGwNum", "0");
                StatisRequestBuilder.putParam("Nationaal", StatisRequestBuilder.nationality);
                StatisRequestBuilder.putParam("Telephone", StatisRequestBuilder.telephone);
                StatisRequestBuilder.putParam("error_code", errorCodeStr);
                StatisRequestBuilder.putParam("c_code", cCodeStr);
            }
            if (StatisRequestBuilder.hasParams()) {
                String buildRequestJson = StatisRequestBuilder.this.buildRequestJson(0, 0);
                // When building fails, reset is skipped and the params stay pending.
                if (buildRequestJson != null) {
                    StatisUploader.getInstance().send(buildRequestJson);
                    StatisRequestBuilder.reset();
                }
            }
        }
    };
    Context context;
    private long lastRetryTime = 0;
    private long lastSendTime = 0;
    public final String logTag = getClass().getSimpleName();

    public final synchronized void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single shared instance. The method lock and the inner block lock the same
     * class monitor, so creation happens once.
     */
    public static synchronized StatisRequestBuilder getInstance() {
        StatisRequestBuilder statisRequestBuilder;
        synchronized (StatisRequestBuilder.class) {
            if (instance == null) {
                instance = new StatisRequestBuilder();
            }
            statisRequestBuilder = instance;
        }
        return statisRequestBuilder;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void setNationalityTelephone(String str, String str2) {
        nationality = str;
        telephone = str2;
    }

    public static void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public static void reset() {
        if (params != null) {
            params.clear();
            params = null;
        }
        errorCode = 0;
        cCode = 0;
    }

    /**
     * The number that a code's SMS came from (SmsMonitor reads it): it joins a pending record as
     * its SMS gateway's number, and makes no record by itself.
     */
    public static void setPhone(String phone) {
        if (hasParams()) {
            putParam("smsGwNum", phone);
        }
    }

    public static boolean hasParams() {
        return params != null;
    }

    /**
     * Produces appid, version, os "2", uid, seqid, type "1" and data, with every value as a
     * string. data is built from the pending params, and seqid is the current Unix time in seconds
     * cut to an int.
     */
    public final String buildRequestJson(int appId, int uid) {
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        int versionCode = AppConfig.getVersionCode(this.context);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject(params);
            jSONObject.put("appid", String.valueOf(appId));
            jSONObject.put("version", String.valueOf(versionCode));
            jSONObject.put("os", "2");
            jSONObject.put("uid", String.valueOf(uid));
            jSONObject.put("seqid", String.valueOf(currentTimeMillis));
            jSONObject.put("type", "1");
            jSONObject.put("data", jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(this.logTag, "JSONException is occured!");
            // A null return tells callers not to send.
            return null;
        }
        return jSONObject.toString();
    }
}
