/*
 * Forwards connectivity broadcasts to listeners, holding each through a weak reference so the list
 * does not keep listeners alive.
 */
package com.lorlator.mobile.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorlator.mobile.util.Logger;
import sg.bigo.svcapi.NetworkStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Callers that change this public list should lock on the list itself, as onReceive does.
     * Cleared references are skipped but never removed.
     */
    public List<WeakReference<NetworkStateListener>> listeners = new ArrayList<WeakReference<NetworkStateListener>>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false when absent, so availability is reported as true unless the
        // broadcast says there is no connectivity.
        boolean notificationAvailable = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        Logger.d("yy-audio", "[network-change-receiver]set notifyChanged available=" + notificationAvailable);

        //notify call
        synchronized (listeners) {
            for (WeakReference<NetworkStateListener> weakListener: listeners) {
                NetworkStateListener listener = weakListener.get();
                if (listener != null) {
                    listener.onNetworkStateChanged(notificationAvailable);
                }
            }
        }
    }
}
