/*
 * Receives the result of a blacklist change for the contact screen: the progress indicator is
 * hidden on either outcome, and on failure an alert under the blacklist title says the update
 * failed.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class ContactActivityBlacklistCallback implements ResultListener {
    final ContactActivity activity;

    ContactActivityBlacklistCallback(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.hideProgress();
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        activity.hideProgress();
        // The error code is not used, so every failure shows the same message, and the alert gets
        // no click listener.
        activity.showCommonAlert(R.string.talriria_setting_blacklist,
                activity.getString(R.string.talriria_setting_privacy_blacklist_update_failure), null);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
