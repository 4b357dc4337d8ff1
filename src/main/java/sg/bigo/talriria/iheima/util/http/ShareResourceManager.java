/*
 * Process-wide holder of remotely configured share and charge texts. requestRefreshAsync posts a
 * LoadShareConfigTask, which fills configMap from cached JSON and may send a request through
 * requestConfig. ShareConfigResponseHandler checks the reply with hasRequiredKeys, merges it with
 * flattenJson, confirms it with isComplete, then caches it. Readers use getConfigString and its
 * numeric wrappers, which return defaults while the map lacks a value. The loading flag, set by
 * the task and cleared by the handler, keeps requests from overlapping.
 */
package sg.bigo.talriria.iheima.util.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class ShareResourceManager {

    private final String prefName = "pref_ShareResourceManager";

    public static final String SHARE_RESOURCE_CHANGE_BROADCAST =
            "share_resource_change_broadcast";

    private static ShareResourceManager sInstance
            ;

    private final String baseUrl = "https://config.example/web/document/";
    private final String timeSuffix = "_time";
    private final String versionKey = "iVer";
    private final long cacheIntervalMillis = 12 * 60 * 60 * 1000;// ms

    /**
     * True while a request is outstanding; LoadShareConfigTask skips the network step while it is
     * set.
     */
    boolean loading = false;


    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * The flattened config: nested JSON keys are joined to their parent key and values are stored
     * as strings. It is written by the refresh path and read by the getters.
     */
    HashMap<String, String> configMap = new HashMap<String, String>();


    private ShareResourceManager() {

    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ShareResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareResourceManager();
        }
        return sInstance;
    }


    public static final String CONTENT_DEFAULT = "contentdefault";
    public static final String CONTENT_SMS = "contentsms";
    public static final String CONTENT_WEIXIN = "contentweixin";
    public static final String CONTENT_CIRCLE = "contentcircle";
    public static final String CONTENT_QQ = "contentqq";
    public static final String CONTENT_QQ_COPY = "contentqq";
    /**
     * 默认邀请分钟数
     */
    public static final String CONTENT_INVITE_MINUTE = "contentinvite_minute";
    public static final String SHARE_TO_GAIN_CHARGE = "ShareToGainCharge";
    public static final String SHARE_TO_GAIN_CHARGE_TIP1 = "ShareToGainChargetip1";
    public static final String SHARE_TO_GAIN_CHARGE_TIP2 = "ShareToGainChargetip2";

    public static final String MY_Y_FRIENDS = "MyYFriends";
    public static final String MY_Y_FRIENDS_TIP1 = "MyYFriendstip1";

    public static final String DIALBACK_CHARGE_INFO = "DialbackChargeInfo";
    public static final String DIALBACK_CHARGE_INFO_TIP1 = "DialbackChargeInfotip1";
    public static final String DIALBACK_CHARGE_INFO_TIP2 = "DialbackChargeInfotip2";
    public static final String DIALBACK_CHARGE_INFO_TIP3 = "DialbackChargeInfotip3";
    public static final String DIALBACK_CHARGE_INFO_TIP4 = "DialbackChargeInfotip4";
    public static final String DIALBACK_CHARGE_INFO_TIP5 = "DialbackChargeInfotip5";
    public static final String DIALBACK_CHARGE_INFO_TIP6 = "DialbackChargeInfotip6";
    public static final String DIALBACK_CHARGE_INFO_TIP7 = "DialbackChargeInfotip7";

    public static final String SMS_MAX_MINUTE = "sms_max_minute";
    public static final String SMS_EVERY_MINUTE = "sms_every_minute";
    public static final String QQ_MAX_MINUTE = "qq_max_minute";
    public static final String QQ_EVERY_MINUTE = "qq_every_minute";
    public static final String WEIXIN_MAX_MINUTE = "weixin_max_minute";
    public static final String WEIXIN_EVERY_MINUTE = "weixin_every_minute";


    /**
     * The activity argument is not used; a missing or empty value returns defaultStr.
     */
    public String getConfigString(Activity act, String key, String defaultStr) {
        String data = configMap.get(key);
        return !TextUtils.isEmpty(data) ? data : defaultStr;
    }

    public String getInviteMinute() {
        String num = getConfigString(null, CONTENT_INVITE_MINUTE, "20");
        // A non-numeric value such as "15min" falls back to "20", while "15" is returned as is.
        if (!TextUtils.isDigitsOnly(num)) {
            num = "20";
        }
        return num;
    }

    public String getSmsEveryMinute() {
        String num = getConfigString(null, SMS_EVERY_MINUTE, "10");
        // Same check as getInviteMinute, with "10" as the fallback.
        if (!TextUtils.isDigitsOnly(num)) {
            num = "10";
        }
        return num;
    }

    public void requestRefreshAsync() {
        // Runs the load on the HandlerHolder handler rather than on the caller's thread.
        HandlerHolder.getHandler().post(new LoadShareConfigTask(this));
    }

    final void requestConfig
            (final Context context, final String configKey, String requestUrl, final int configVersion) {
        LogUtil.log("talriria-app", "GetRemoteShareConfigUtil requestUrl:" + requestUrl);
        // The response handler carries the language and versionCode so it can check the reply and
        // key the cache.
        httpClient.get(context, requestUrl, new ShareConfigResponseHandler(this,
                configVersion, context, configKey));
    }

    String buildRequestUrl(int version, String language, int iver) {
        // The path is the base URL, app id 2, versionCode, language and cached iVer; for example,
        // versionCode 57, zh and iVer 3 end the URL in 2/57/zh/3.
        StringBuilder sb = new StringBuilder();
        String appId = "2";
        sb.append(baseUrl)
                .append(appId)
                .append("/")
                .append(version)
                .append("/")
                .append(language)
                .append("/")
                .append(iver);
        return sb.toString();
    }

    /**
     * @param prefix 父类的key
     */
    final void flattenJson(JSONObject json, String prefix) {
        // Only Integer and String values are stored, so booleans, other numbers, arrays and nulls
        // are skipped. For example, {"content":{"sms":"x"}} stores "contentsms" with the value
        // "x".
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) {
                configMap.put(prefix + key, String.valueOf
                        (value));
            } else if (value instanceof String) {
                configMap.put(prefix + key, (String) value);
            } else if (value instanceof JSONObject) {
                // The nested call gets the child's own key as its prefix, not the accumulated one,
                // so {"a":{"b":{"c":1}}} stores the key "bc".
                flattenJson((JSONObject) value, key);
            }
        }
    }

    String getLanguage(Context context) {
        // Ignores the context and returns "zh", so the preference and request keys built from it
        // use that language.
        return "zh";
    }

    /**
     * 判断有无我们自己的配置json
     */
    boolean hasRequiredKeys(JSONObject json) {
        // JSONObject.get throws for a missing key, so any of these five keys being absent returns
        // false; a present value of any type passes.
        try {
            json.get(SHARE_TO_GAIN_CHARGE);
            json.get(MY_Y_FRIENDS);
            json.get("content");
            json.get(DIALBACK_CHARGE_INFO);
            json.get("iVer");
        } catch (JSONException e1) {
            return false;
        }
        return true;
    }

    /**
     * Checks the merged, flattened map, so the keys may come from the reply or from values already
     * loaded from the cache.
     */
    final boolean isComplete() {
        return configMap.containsKey(CONTENT_DEFAULT)
                && configMap.containsKey(CONTENT_SMS)
                && configMap.containsKey(CONTENT_CIRCLE)
                && configMap.containsKey(CONTENT_QQ)
                && configMap.containsKey(CONTENT_QQ_COPY)
                && configMap.containsKey(CONTENT_WEIXIN)
                && configMap.containsKey(MY_Y_FRIENDS_TIP1)
                && configMap.containsKey(SHARE_TO_GAIN_CHARGE_TIP1)
                && configMap.containsKey(SHARE_TO_GAIN_CHARGE_TIP2)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP1)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP2)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP3)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP4)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP5)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP6)
                && configMap.containsKey(DIALBACK_CHARGE_INFO_TIP7)
                && configMap.containsKey(CONTENT_INVITE_MINUTE);
    }

}
