/*
 * Answers the DeviceInfo call with one JSON object describing the OS, the device model, the app's
 * identity and version, its install age and the locale. Locale and package lookups share one try
 * block, while the OS and network fields are filled outside it whatever that block's outcome.
 */
package sg.bigo.web.jsbridge.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.common.AppInfo;
import sg.bigo.common.NetworkUtils;
import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.web.utils.JsonUtil;

public final class DeviceInfoHandler implements JsHandler {
    @Override
    public final void handle(JSONObject args, JsCallback callback) {
        String appVersion = "";
        JSONObject result = new JSONObject();
        String packageName = AppInfo.getPackageName();
        String language = "";
        String appName = "";
        String country = "";
        long installDuration = 0L;
        // Each value keeps its default once a step fails; later steps are skipped.
        try {
            Locale locale;
            Configuration configuration = AppContext.getContext().getResources().getConfiguration();
            // API 24 and above expose a locale list, and its first entry is the primary locale;
            // older versions read the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
            country = locale.getCountry();
            language = locale.getLanguage();
            PackageManager packageManager = AppInfo.getPackageManager();
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            appVersion = packageInfo.versionName;
            // Install age is in whole seconds; for example, an install 90,500 ms ago gives 90.
            installDuration = (System.currentTimeMillis() - packageInfo.firstInstallTime) / 1000L;
        } catch (Exception e) {
            installDuration = 0L;
        }
        JsonUtil.putBoolean(result, "networkStatus", NetworkUtils.getNetworkStatus());
        JsonUtil.putValue(result, "osName", "Android");
        JsonUtil.putValue(result, "osVersion", Build.VERSION.RELEASE);
        JsonUtil.putValue(result, "deviceName", Build.DEVICE);
        JsonUtil.putValue(result, "deviceModel", Build.MODEL);
        JsonUtil.putValue(result, "appName", appName);
        JsonUtil.putValue(result, "appIdentifier", packageName);
        JsonUtil.putValue(result, "appVersion", appVersion);
        // appInstallDuration is written with JSONObject.put directly, and a failure is only
        // logged, so the reply is still sent without that key.
        try {
            result.put("appInstallDuration", installDuration);
        } catch (JSONException e) {
            Log.e("JSONUtil", "put json data failed," + "key: appInstallDuration" + ",value: " + installDuration + ",errMsg: " + e.getMessage());
        }
        JsonUtil.putValue(result, "localeCountryCode", country);
        JsonUtil.putValue(result, "localeLanguageCode", language);
        // This handler has no reject path; every run that reaches here resolves.
        callback.resolve(result);
    }

    @Override
    public final String getName() {
        return "DeviceInfo";
    }
}
