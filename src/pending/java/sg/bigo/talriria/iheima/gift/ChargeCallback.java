/*
 * Balance-pull listener for the gift store activity: when a result arrives it asks the activity's
 * store fragment to redraw the user's bill text, without using the balances passed in. Status
 * updates are ignored.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;

class ChargeCallback implements ICallbackPullResListener {

    final TalririaGiftStoreAndSendCountActivity activity;

    ChargeCallback(TalririaGiftStoreAndSendCountActivity act) {
        this.activity = act;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPullStatus(int status) throws RemoteException {

    }

    @Override
    public void onPullResult(double coinBalance, double diamondBalance, Map paysleeps) throws RemoteException {
        // The store fragment may not exist yet, and then the result is dropped.
        if ( activity.storeFragment != null ) {
            try {
                activity.storeFragment.setUserBillText();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
