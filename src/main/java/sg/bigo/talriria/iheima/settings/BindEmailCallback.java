/*
 * Handles the server's reply to a bind-email request made from BindEmailActivity. The progress
 * indicator is hidden first. Status 200 stores the address, updates the config mode, shows a tip
 * and a toast, and finishes with RESULT_OK. Status 409 shows an already-bound toast, and any other
 * status shows a generic failure toast and logs the reason.
 */
package sg.bigo.talriria.iheima.settings;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.EmailApi;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class BindEmailCallback implements EmailApi.ResponseCallback {
    final BindEmailActivity activity;
    final String email;
    BindEmailCallback(BindEmailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }
    @Override
    public void onResult(int statusCode, String reason) {
        // Hidden before the status check so the spinner goes away on every outcome, failures
        // included.
        activity.hideProgress();
        if (statusCode == 200) {
            try {
                ConfigServiceWrapper.setEmail(email);
                // Reads the current flag bits and ORs in 2, so bits already set are kept; e.g. 1
                // becomes 3, and 2 stays 2.
                ConfigServiceWrapper.setMode(ConfigServiceWrapper.getFlagBits() | 2);
            } catch (YYServiceUnboundException e) {
                // An unbound config service is only printed here; the tip, toast and finish below
                // still run even though the email and mode were not stored.
                e.printStackTrace();
            }

            activity.mTxtTip.setText(R.string.talriria_setting_bind_mail_unverify_tip);
            Toast.makeText(
                    activity,
                    activity.getString(R.string.talriria_setting_bind_mail_unverify_tip_toast, String.valueOf(email)),
                    Toast.LENGTH_LONG).show();
            // RESULT_OK is set before finish so the caller gets it as the activity result; the 409
            // and failure branches never finish the activity.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (statusCode == 409) {
            Toast.makeText(activity, activity.getString(R.string.talriria_setting_bind_mail_failed_bound,
                            String.valueOf(email)),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.talriria_setting_bind_mail_failed, Toast.LENGTH_LONG).show();
            Log.e("BindEmailActivity", "绑定Email失败：" + reason + ", statusCode:" + statusCode);
        }

    }

}
