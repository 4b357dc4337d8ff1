package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.dialback.InvitePullListener;

/*package*/ final class RemoteListIntIntCallInvitePull implements Runnable {
    final InvitePullListener callback;
    final List invites;
    final int hasMore;
    final int rest;

    /**
     * hasMore and rest are plain ints passed straight to onInvitesPulled in that order; the
     * invites list is kept by reference.
     */
    RemoteListIntIntCallInvitePull(InvitePullListener callback, List invites, int hasMore, int rest) {
        this.callback = callback;
        this.invites = invites;
        this.hasMore = hasMore;
        this.rest = rest;
    }

    @Override
    public void run() {
        try {
            this.callback.onInvitesPulled(this.invites, this.hasMore, this.rest);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
