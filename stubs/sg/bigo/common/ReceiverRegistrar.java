/* Stands in for the maker's library class sg.bigo.common.ReceiverRegistrar: registers receivers and sends
 * broadcasts through the application's base context (the Application may route its own calls here). */
package sg.bigo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class ReceiverRegistrar {
    private static Context base() {
        Context c = AppContext.getContext();
        while (c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return base().registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        return base().registerReceiver(receiver, filter, permission, handler);
    }

    public static Intent register(BroadcastReceiver receiver, IntentFilter filter) { return registerReceiver(receiver, filter); }

    public static void unregisterReceiver(BroadcastReceiver receiver) { base().unregisterReceiver(receiver); }

    public static void sendBroadcast(Intent intent) { base().sendBroadcast(intent); }

    public static void sendBroadcast(Intent intent, String permission) { base().sendBroadcast(intent, permission); }
}
