/*
 * Result listener for the blacklist update started by BlacklistConfirmClickListener. It reaches
 * the activity through that listener's activity field and hides the progress on either outcome; on
 * failure it shows the update-failed alert under the blacklist title.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class BlacklistUpdateCallback implements ResultListener {
    final BlacklistConfirmClickListener parent;

    BlacklistUpdateCallback(BlacklistConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() throws RemoteException {
        parent.activity.hideProgress();
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        parent.activity.hideProgress();
        // The error code is ignored, and the alert has no button listener.
        parent.activity.showCommonAlert(R.string.talriria_setting_blacklist,
                parent.activity.getString(R.string.talriria_setting_privacy_blacklist_update_failure),
                null);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
