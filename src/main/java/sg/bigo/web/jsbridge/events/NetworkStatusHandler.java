/*
 * Pushes the device's connectivity state to the page as a networkStatus event whenever it flips.
 * onStart registers a connectivity broadcast receiver on the application context and records the
 * current state, and onStop unregisters it, so the two must be called in pairs.
 */
package sg.bigo.web.jsbridge.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.common.NetworkUtils;
import sg.bigo.web.jsbridge.core.EventDispatcher;
import sg.bigo.web.utils.JsonUtil;

public final class NetworkStatusHandler extends EventDispatcher {
    /**
     * Static, so the last seen state is shared by every instance; each onStart resets it from the
     * live status.
     */
    static boolean lastNetworkStatus = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            String action = intent != null ? intent.getAction() : null;
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                boolean networkStatus = NetworkUtils.getNetworkStatus();
                // Only dispatch when the connectivity state actually changed.
                if (networkStatus != lastNetworkStatus) {
                    lastNetworkStatus = networkStatus;
                    JSONObject statusJson = new JSONObject();
                    JsonUtil.putBoolean(statusJson, "networkStatus", networkStatus);
                    NetworkStatusHandler.this.dispatch(statusJson);
                }
            }
        }
    };

    @Override
    public final void onStart() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        AppContext.getContext().registerReceiver(this.receiver, intentFilter);
        // The first broadcast dispatches only if the state differs from this reading; for example,
        // online at start followed by an online broadcast sends nothing.
        lastNetworkStatus = NetworkUtils.getNetworkStatus();
    }

    @Override
    public final void onStop() {
        AppContext.getContext().unregisterReceiver(this.receiver);
    }

    @Override
    public final String describe() {
        return "setNetworkStatusHandler";
    }
}
