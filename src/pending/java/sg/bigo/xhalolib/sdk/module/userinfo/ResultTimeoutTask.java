/*
 * Times out a pending callback request like PasswordUpdateTimeoutTask but without logging: removes
 * seq from pendingRequests under its lock, fails the callback with code 13 and reports a request
 * packet, doing nothing if the entry is already gone.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class ResultTimeoutTask implements Runnable {
    final AppUserManager owner;
    final int seq;

    ResultTimeoutTask(AppUserManager appUserManager, int seq) {
        this.owner = appUserManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        AppUserManager.CallbackRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seq));
        }
        if (!(request == null || request.callback == null)) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The packet is reported whenever an entry was removed, even one with a null callback.
        if (request != null) {
            RequestPacket packet = new RequestPacket(6, 1, 136989);
            this.owner.errorReporter.onRequest(packet);
        }
    }
}
