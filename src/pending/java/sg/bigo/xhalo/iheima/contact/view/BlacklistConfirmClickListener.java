/*
 * Handles the blacklist confirmation alert. The positive button closes the alert, shows update
 * progress and asks the contact model to update the blacklist, and the result goes to a
 * BlacklistUpdateCallback. Any other button only closes the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.RemoteException;
import android.view.View;

import sg.bigo.xhalo.R;

class BlacklistConfirmClickListener implements View.OnClickListener {
    final ContactActivity activity;

    BlacklistConfirmClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.hideCommonAlert();
            activity.showProgress(R.string.talriria_setting_privacy_blacklist_update);
            try {
                activity.contactModel.updateBlacklist(new BlacklistUpdateCallback(this));
            } catch (RemoteException e) {
                e.printStackTrace();
                // The update call threw before its callback could take over, so the progress shown
                // above is hidden here.
                activity.hideProgress();
            }
        } else {
            activity.hideCommonAlert();
        }
    }
}
