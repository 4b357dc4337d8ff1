/*
 * If the owner holds a telPinCallback, fails it with code 13, clears the field and reports a
 * request packet to the owner's error reporter; when the field is null it does nothing.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class ClearPendingCallbackTask implements Runnable {
    final AppUserManager owner;

    ClearPendingCallbackTask(AppUserManager appUserManager) {
        this.owner = appUserManager;
    }

    @Override
    public void run() {
        if (this.owner.telPinCallback != null) {
            try {
                this.owner.telPinCallback.onFailure(13);
                this.owner.telPinCallback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The report is sent even when onFailure threw, because it comes after the catch.
            RequestPacket packet = new RequestPacket(6, 1, 137501);
            this.owner.errorReporter.onRequest(packet);
        }
    }
}
