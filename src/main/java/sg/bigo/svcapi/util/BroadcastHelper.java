package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a broadcast only the app itself receives.
 */
public final class BroadcastHelper {
    private BroadcastHelper() {
    }

    public static void sendBroadcast(Context context, Intent intent) {
        FileUtils.sendIntent(context, intent);
    }
}
