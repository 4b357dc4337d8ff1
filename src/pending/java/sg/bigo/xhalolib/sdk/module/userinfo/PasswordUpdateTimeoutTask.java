/*
 * Handles a password-update-with-PIN timeout: takes the entry for seq out of pendingRequests and,
 * if it was still there, fails its callback with code 13, logs the timeout and reports a request
 * packet.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.xhalolib.sdk.util.Logger;

class PasswordUpdateTimeoutTask implements Runnable {
    final AppUserManager owner;
    final int seq;

    PasswordUpdateTimeoutTask(AppUserManager appUserManager, int seq) {
        this.owner = appUserManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        AppUserManager.CallbackRequest request;
        // Removing under the map's lock means a seq that was already answered or already timed out
        // finds no entry, so this run does nothing.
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
        if (request != null) {
            Logger.e("lorlator-app", "AppUMgr:updatPasswordWithPinCode timeout.");
            RequestPacket packet = new RequestPacket(6, 1, 511745);
            this.owner.errorReporter.onRequest(packet);
        }
    }
}
