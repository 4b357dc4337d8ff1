/*
 * Handles the server's reply to an unbind-email request from BindEmailFinishedActivity. On status
 * 200 it shows an alert saying the address needs verifying, and that alert's button,
 * UnbindEmailAlertListener, closes it and finishes the activity. On any other status it shows a
 * short toast with the status code appended.
 */
package sg.bigo.talriria.iheima.settings;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.EmailApi;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class UnbindEmailCallback implements EmailApi.ResponseCallback {
    final BindEmailFinishedActivity activity;

    UnbindEmailCallback(BindEmailFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, String reason) {
        if (statusCode == 200) {
            try {
                activity.showCommonAlert(
                        0,
                        activity.getString(R.string.talriria_setting_unbind_mail_need_verify,
                                ConfigServiceWrapper.getEmail()), new UnbindEmailAlertListener(this));
            } catch (YYServiceUnboundException e) {
                // If the config service is unbound, the same alert is still shown with an empty
                // string in place of the address.
                e.printStackTrace();
                activity.showCommonAlert(
                        0,
                        activity.getString(R.string.talriria_setting_unbind_mail_need_verify, ""),
                        new UnbindEmailAlertListener(this));
            }
        } else {
            // E.g. status 500 gives the failure text followed by " 500"; the activity stays open.
            Toast.makeText(activity, activity.getString(R.string.talriria_setting_unbind_mail_failed) + " " + statusCode,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
