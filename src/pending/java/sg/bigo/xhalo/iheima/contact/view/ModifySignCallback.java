/*
 * Result listener for saving a signature: it hides the progress and calls onSignSaved with true on
 * success and false on failure.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;

class ModifySignCallback implements ResultListener {
    final ModifySignActivity activity;

    ModifySignCallback(ModifySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Results that arrive after the activity has finished, or while it is finishing, are
        // ignored and touch no UI.
        if (activity.isFinished() || activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.onSignSaved(true);
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        if (activity.isFinished() || activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.onSignSaved(false);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
