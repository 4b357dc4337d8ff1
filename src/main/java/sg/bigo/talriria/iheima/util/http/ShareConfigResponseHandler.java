/*
 * Handles the reply to a config request; both callbacks clear the loading flag first. A 200 body
 * is parsed and checked against the requested version and the required top-level keys, then merged
 * into the manager's map. If the merged map then has every needed key, the body is stored as the
 * language's cache together with a timestamp and the iVer, and a change broadcast is sent. A 304
 * only refreshes the timestamp.
 */
package sg.bigo.talriria.iheima.util.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class ShareConfigResponseHandler extends AsyncHttpResponseHandler {
    final ShareResourceManager manager;
    /**
     * The versionCode sent with the request; a reply whose cVer differs is ignored.
     */
    final int configVersion;
    final Context context;
    /**
     * The language, used as the key and key prefix in preferences.
     */
    final String configKey;

    ShareConfigResponseHandler(ShareResourceManager manager, int version, Context context, String language) {
        this.manager = manager;
        this.configVersion = version;
        this.context = context;
        this.configKey = language;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.manager.loading = false;
        LogUtil.log("talriria-app", "GetRemoteShareConfigUtil statusCode:" + statusCode);
        // Any other success code is dropped without touching the cache or the timestamp, so the
        // next refresh tries again.
        switch (statusCode) {
            case 200:
                if (responseBody != null) {
                    String response = new String(responseBody);
                    LogUtil.log("talriria-app", "GetRemoteShareConfigUtil json:" + response);
                    try {
                        JSONObject jo = new JSONObject(response);
                        // getInt throws JSONException when cVer is missing or not numeric, which
                        // lands in the catch below.
                        if (this.configVersion == jo.getInt("cVer") && this.manager.hasRequiredKeys(jo)) {
                            this.manager.flattenJson(jo, "");
                            if (!this.manager.isComplete()) {
                                // Entries are merged before this check, so an incomplete reply
                                // clears the whole map, including values loaded from the cache,
                                // and nothing is saved.
                                this.manager.configMap.clear();
                                return;
                            }
                            SharedPreferences.Editor editor = this.context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE).edit();
                            editor.putLong(this.configKey + "_time", System.currentTimeMillis());
                            editor.putInt(this.configKey + "iVer", jo.optInt("iVer"));
                            editor.putString(this.configKey, jo.toString());
                            editor.apply();
                            this.context.sendBroadcast(new Intent(ShareResourceManager.SHARE_RESOURCE_CHANGE_BROADCAST));
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.manager.loading = false;
        LogUtil.log("talriria-app", "GetRemoteShareConfigUtil err:" + error);
        // HTTP 304 says nothing newer exists for the sent iVer. Stamping the time delays the next
        // fetch and keeps the cache; other failures leave the time alone, so a later refresh
        // retries.
        if (error instanceof HttpResponseException && ((HttpResponseException) error).getStatusCode() == 304) {
            LogUtil.log("talriria-app", "GetRemoteShareConfigUtil 304");
            SharedPreferences.Editor editor = this.context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE).edit();
            editor.putLong(this.configKey + "_time", System.currentTimeMillis());
            editor.apply();
        }
    }
}
