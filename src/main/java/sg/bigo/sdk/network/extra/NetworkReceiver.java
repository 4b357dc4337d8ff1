/*
 * Turns connectivity broadcasts into on/off callbacks: onReceive reads availability and network
 * type, always stores the type, and calls the listeners only when availability differs from the
 * last value seen.
 */
package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.NetworkHelper;

/**
 * Registered for connectivity changes (YYGlobals.initNetworkReceiver): when the device goes on or
 * off line, every NetworkStateListener hears it. A change of network type alone is only recorded.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final NetworkReceiver INSTANCE = new NetworkReceiver();

    /**
     * When set, this context is used instead of the broadcast's own for the network queries.
     */
    public Context context;
    /**
     * Starts false, so the first broadcast notifies the listeners only if the device is online.
     */
    public boolean lastNetworkAvailable;
    public int lastNetworkType;
    private final CopyOnWriteArrayList<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkReceiver getInstance() {
        return INSTANCE;
    }

    public void addNetworkStateListener(NetworkStateListener l) {
        // addIfAbsent keeps a listener from being added twice, and the copy-on-write list lets
        // listeners add or remove themselves during a notification.
        listeners.addIfAbsent(l);
    }

    public void removeNetworkStateListener(NetworkStateListener l) {
        listeners.remove(l);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        Context ctx = context != null ? context : c;
        boolean available = NetworkHelper.isNetworkAvailable(ctx);
        lastNetworkType = NetworkHelper.getNetworkType(ctx);
        if (available == lastNetworkAvailable) {
            return;
        }
        lastNetworkAvailable = available;
        for (NetworkStateListener l : listeners) {
            l.onNetworkStateChanged(available);
        }
    }
}
