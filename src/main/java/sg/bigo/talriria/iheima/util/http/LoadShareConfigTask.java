/*
 * Runs on the shared handler thread, posted there by requestRefreshAsync. First, if the config map
 * is empty, it fills the map from the JSON cached for the language. Then, unless a request is
 * already in flight or the cache is recent, it sets the loading flag and sends a request built
 * from the app's versionCode and the cached iVer.
 */
package sg.bigo.talriria.iheima.util.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

import sg.bigo.xhalo.iheima.MyApplication;

class LoadShareConfigTask implements Runnable {
    final ShareResourceManager manager;

    LoadShareConfigTask(ShareResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = MyApplication.getAppContext();
        String language = this.manager.getLanguage(context);
        SharedPreferences prefs = context.getSharedPreferences("pref_ShareResourceManager", Context.MODE_PRIVATE);
        if (this.manager.configMap.size() == 0) {
            String config = prefs.getString(language, null);
            // A missing or empty cache leaves the map empty, and a malformed cache is ignored.
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject json = new JSONObject(config);
                    this.manager.flattenJson(json, "");
                } catch (Exception e) {
                }
            }
        }
        // Refresh from the server at most once every 12 hours
        if (!this.manager.loading && System.currentTimeMillis() - prefs.getLong(new StringBuilder(String.valueOf(language)).append("_time").toString(), 0) > 43200000L) {
            // Set before the request so later runs skip the network step;
            // ShareConfigResponseHandler clears it on success or failure.
            this.manager.loading = true;
            int i = 0;

            try {
                // If the package lookup fails, the versionCode stays 0.
                i = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String requestUrl = this.manager.buildRequestUrl(i, language, prefs.getInt(new StringBuilder(String.valueOf(language)).append("iVer").toString(), 0));
            this.manager.requestConfig(context, language, requestUrl, i);
        }
    }
}
