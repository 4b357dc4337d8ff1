/*
 * Relation listener for a follow request made from a LiveUserInfoDialog; it ignores relation
 * updates and, whenever onFinished arrives, shows a generic failure toast and re-enables the
 * follow button passed in, whatever the finish code is.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

class FollowFailureCallback implements NewRelationListener {
    final LiveUserInfoDialog owner;
    final View view;

    FollowFailureCallback(LiveUserInfoDialog dialog, View followButton) {
        owner = dialog;
        view = followButton;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onNewRelation(int i, byte b) throws RemoteException {

    }

    @Override
    public void onFinished(int i) throws RemoteException {
        Toast.makeText(owner.getContext(), R.string.talriria_error_failed, Toast.LENGTH_SHORT).show();
        view.setEnabled(true);
    }
}
