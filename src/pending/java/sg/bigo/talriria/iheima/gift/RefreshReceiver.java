/*
 * Refreshes the gift store fragment's balance on every broadcast it receives, whatever the intent
 * holds; an unbound service exception is printed and the refresh is skipped.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class RefreshReceiver extends BroadcastReceiver {
    final TalririaGiftStoreFragment fragment;
    RefreshReceiver(TalririaGiftStoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            fragment.refreshBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
