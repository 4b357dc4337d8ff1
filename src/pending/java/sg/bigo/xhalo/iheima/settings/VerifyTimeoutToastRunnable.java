/*
 * Shows a long connection-timeout toast after VerifyPurchaseCallback2 sees code 13, using the
 * application context instead of the activity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;

class VerifyTimeoutToastRunnable implements Runnable {
    final VerifyPurchaseCallback2 owner;

    VerifyTimeoutToastRunnable(VerifyPurchaseCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(MyApplication.getAppContext(), R.string.talriria_vip_connect_timeout, 1).show();
    }
}
