/*
 * Runnable for the failure path of UpdateTelephoneResultListener: run passes digitInt and
 * isVerified to onFailure, while RemoteNoArgCallTelephone carries success.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;

/*package*/ final class RemoteTwoIntCallTelephone implements Runnable {
    final int digitInt;
    final int isVerified;
    final UpdateTelephoneResultListener cb;

    /**
     * Both values are int, so swapped arguments still compile; isVerified is a plain int, not a
     * boolean.
     */
    RemoteTwoIntCallTelephone(UpdateTelephoneResultListener callback, int digitInt, int isVerified) {
        this.cb = callback;
        this.digitInt = digitInt;
        this.isVerified = isVerified;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailure(this.digitInt, this.isVerified);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
