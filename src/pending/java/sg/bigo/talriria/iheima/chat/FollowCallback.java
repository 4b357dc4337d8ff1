/*
 * Receives follow results for the timeline screen. A new relation stores its type and refreshes
 * the relation UI; a finished call shows a failure toast. Both paths hide the progress indicator.
 */
package sg.bigo.talriria.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

class FollowCallback implements NewRelationListener {
    final TimelineActivity activity;

    FollowCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewRelation(int uid, byte type) throws RemoteException {
        activity.hideProgress();
        activity.relationType = type;
        activity.updateRelationUI();
    }

    @Override
    public void onFinished(int resCode) throws RemoteException {
        // The toast text is fixed, and resCode is not examined.
        Toast.makeText(activity, "Follow failed.", Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }

    @Override
    public IBinder asBinder() {
        // Returns null instead of a binder.
        return null;
    }
}
