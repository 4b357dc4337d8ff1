package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;

/*package*/ final class RemoteIntCallInvitePull implements Runnable {
    final AppShareInvitePullListener callback;
    final int code;

    RemoteIntCallInvitePull(AppShareInvitePullListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    /**
     * Failure path: the listener method here is onPullInviteFail, not onFailure; a RemoteException is
     * printed and swallowed.
     */
    @Override
    public void run() {
        try {
            this.callback.onPullInviteFail(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
