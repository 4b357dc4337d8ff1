/*
 * Runnable that signals success to an UpdateTelephoneResultListener by calling its no-argument
 * onSuccess; RemoteTwoIntCallTelephone carries the failure path with two ints.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;

/*package*/ final class RemoteNoArgCallTelephone implements Runnable {
    final UpdateTelephoneResultListener cb;

    RemoteNoArgCallTelephone(UpdateTelephoneResultListener callback) {
        this.cb = callback;
    }

    @Override
    public void run() {
        try {
            this.cb.onSuccess();
        } catch (RemoteException e) {
            // A failed delivery is only printed.
            e.printStackTrace();
        }
    }
}
