/*
 * On each broadcast it receives, it logs the action and clears the account status prefs, the VIP
 * fetch times and the stored user info. It never checks the action, so which broadcasts trigger it
 * depends on how it is registered.
 */
package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.fgservice.VipFetcher;
import sg.bigo.talriria.iheima.preferences.AccountStatusPrefs;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class AppBroadcastReceiver extends BroadcastReceiver {
    final MyApplication application;

    AppBroadcastReceiver(MyApplication app) {
        application = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("talriria-app", "MyApplication receive broadcast:" + intent.getAction());
        AccountStatusPrefs.clearAll(context);
        VipFetcher.clearFetchTimes(context);
        AppPreferences.clearUserInfo(context);
    }
}
