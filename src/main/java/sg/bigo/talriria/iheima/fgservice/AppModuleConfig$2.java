package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.web.jsbridge.WhitelistManager;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;

public final class AppModuleConfig$2 implements MapResultListenerV2 {
    final AppModuleConfig config;

    public AppModuleConfig$2(AppModuleConfig this$0) {
        this.config = this$0;
    }

    @Override
    public final void onResult(int rescode, Map configs) {
        Logger.i(AppModuleConfig.TAG, "pullAppModuleEntryV2() resCode = " + rescode + " configs = " + configs);
        // This is set before parsing, whatever rescode is and whether or not the JSON below
        // parses.
        this.config.v2Loaded = true;
        // Key 1 holds a list whose first element is a JSON object string. Any later elements are
        // ignored.
        List<?> lotteryStatus = (List) configs.get(Integer.valueOf(1));
        if (!(lotteryStatus == null || lotteryStatus.isEmpty())) {
            try {
                JSONObject obj = new JSONObject((String) lotteryStatus.get(0));
                // Missing fields fall back to defaults: status 0 (disabled), empty icon and url,
                // and height 0. Height comes from the "high" field. Only status 1 enables the
                // lottery.
                int status = obj.optInt("status", 0);
                String icon = obj.optString("icon", "");
                long height = obj.optLong("high", 0);
                String url = obj.optString("url", "");
                boolean z = status == 1;
                AppPreferences.setConfigLotteryEnable(this.config.context, z);
                AppPreferences.setConfigLotteryIcon(this.config.context, icon);
                AppPreferences.setConfigLotteryHeight(this.config.context, height);
                AppPreferences.setConfigLotteryUrl(this.config.context, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Key 2 holds JSON array strings of URLs. Each URL is added to the whitelist one at a
        // time, and nothing is removed from it here.
        List<?> benefitWhiteList = (List) configs.get(Integer.valueOf(2));
        if (benefitWhiteList != null) {
            for (int i = 0; i < benefitWhiteList.size(); i++) {
                try {
                    JSONArray jsonArray = new JSONArray((String) benefitWhiteList.get(i));
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String url2 = jsonArray.optString(j);
                        WhitelistManager.InstanceHolder.getInstance().addWhitelist(new String[]{url2});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onFailure(int resCode) {
        Logger.i(AppModuleConfig.TAG, "pullAppModuleEntryV2() onGetFailed reason=" + resCode);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
