/*
 * Times out a user-info request: removes seq from userInfoRequests under that map's lock and fails
 * its callback with code 13 if one is set. A seq no longer in the map makes the run do nothing.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.svcapi.a.RequestPacket;

class RequestTimeoutTask implements Runnable {
    final AppUserManager owner;
    final int seq;
    final boolean tellCaller;

    RequestTimeoutTask(AppUserManager appUserManager, int seq, boolean tellCaller) {
        this.owner = appUserManager;
        this.seq = seq;
        this.tellCaller = tellCaller;
    }

    @Override
    public void run() {
        AppUserManager.UserInfoRequest request;
        synchronized (this.owner.userInfoRequests) {
            request = this.owner.userInfoRequests.remove(Integer.valueOf(this.seq));
        }
        // This callback's notifyFailed throws no RemoteException, so no catch is needed here.
        if (!(request == null || request.callback == null)) {
            request.callback.notifyFailed(13);
        }
        // tellCaller gates only this error report; the callback above is failed either way.
        if (request != null && this.tellCaller) {
            RequestPacket packet = new RequestPacket(6, 1, 51485);
            this.owner.errorReporter.onRequest(packet);
        }
    }
}
