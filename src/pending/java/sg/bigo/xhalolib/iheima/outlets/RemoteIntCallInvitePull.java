package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.InvitePullListener;

/*package*/ final class RemoteIntCallInvitePull implements Runnable {
    final InvitePullListener callback;
    final int code;

    RemoteIntCallInvitePull(InvitePullListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    /**
     * Failure path: the listener method here is onPullFailed, not onFailed; a RemoteException is
     * printed and swallowed.
     */
    @Override
    public void run() {
        try {
            this.callback.onPullFailed(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
