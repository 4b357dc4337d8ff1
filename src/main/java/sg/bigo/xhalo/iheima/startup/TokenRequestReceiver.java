package sg.bigo.xhalo.iheima.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The page of an outside app's token request has opened (it broadcasts that it shows): the splash
 * closes so that page is not left behind it.
 */
class TokenRequestReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    TokenRequestReceiver(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
