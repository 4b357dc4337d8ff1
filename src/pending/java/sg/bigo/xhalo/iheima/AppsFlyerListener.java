/*
 * Receives AppsFlyer attribution callbacks and logs every key and value pair. On install
 * conversion it also stores the media source as the channel, unless that source is empty or
 * organic. Failures and app-open attributions are only logged.
 */
package sg.bigo.xhalo.iheima;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.ChannelUtil;

class AppsFlyerListener implements AppsFlyerConversionListener {
    final MyApplication application;

    AppsFlyerListener(MyApplication app) {
        application = app;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        LogUtil.d("talriria-app", "AppsFlyer#onInstallConversionDataLoaded:");
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtil.d("talriria-app", "AppsFlyer# " + entry.getKey() + " -> " + entry.getValue());
            }
            String campaign = map.get("media_source");
            // For example, a source of partner_x is saved. A source of "Organic" or "organic" is
            // not, because the case is ignored, and neither is a null or empty one.
            if (!TextUtils.isEmpty(campaign) && !campaign.equalsIgnoreCase("organic")) {
                ChannelUtil.saveMediaSource(application, campaign);
            }
        }
    }

    @Override
    public void onInstallConversionFailure(String error) {
        LogUtil.d("talriria-app", "AppsFlyer#onInstallConversionFailure:" + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        // App-open attribution data is logged only; nothing from it is stored.
        LogUtil.d("talriria-app", "AppsFlyer#onAppOpenAttribution:");
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtil.d("talriria-app", "AppsFlyer# " + entry.getKey() + " -> " + entry.getValue());
            }
        }
    }
}
