/*
 * Broadcast receiver that has the call manager rebuild its sound file map for every intent
 * delivered to it.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallReceiver extends BroadcastReceiver {
    final P2pCallManager manager;

    CallReceiver( P2pCallManager manager ) {
        this.manager = manager;
    }

    public void onReceive( Context context, Intent intent ) {
        manager.initSoundFileMap();
    }
}
