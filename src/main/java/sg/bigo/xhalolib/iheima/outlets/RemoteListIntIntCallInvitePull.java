package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;

/*package*/ final class RemoteListIntIntCallInvitePull implements Runnable {
    final AppShareInvitePullListener callback;
    final List invites;
    final int hasMore;
    final int rest;

    /**
     * hasMore and rest are plain ints passed straight to onPullInviteSuccess in that order; the
     * invites list is kept by reference.
     */
    RemoteListIntIntCallInvitePull(AppShareInvitePullListener callback, List invites, int hasMore, int rest) {
        this.callback = callback;
        this.invites = invites;
        this.hasMore = hasMore;
        this.rest = rest;
    }

    @Override
    public void run() {
        try {
            this.callback.onPullInviteSuccess(this.invites, this.hasMore, this.rest);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
