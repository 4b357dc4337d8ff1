/*
 * Reports an interest update back to ModifyInterestActivity, hiding its progress indicator and
 * passing true on success or false on failure; the failure code is ignored.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;

class InterestUpdateCallback implements ResultListener {
    final ModifyInterestActivity activity;

    InterestUpdateCallback(final ModifyInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Results that arrive after the activity has finished or started finishing are dropped, so
        // a closing screen is never touched.
        if (!activity.isFinished() && !activity.isFinishing()) {
            activity.hideProgress();
            activity.handleUpdateResult(true);
        }
    }

    @Override
    public void onFailure(final int res) throws RemoteException {
        if (!activity.isFinished() && !activity.isFinishing()) {
            activity.hideProgress();
            activity.handleUpdateResult(false);
        }
    }
}
