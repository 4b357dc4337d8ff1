/*
 * Handles the two choices of the PIN delivery dialog. The resend view stops pinTimer, tells the
 * user an SMS is on its way and sends a new SMS PIN. The call view tells the user a call is coming
 * and requests a voice PIN; if the service is unbound the error is only printed. Every click, on
 * either view or elsewhere, dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class VerifyDeviceDialogListener implements View.OnClickListener {
    final VerifyDeviceActivity activity;
    final TextView callView;
    final AlertDialog dialog;
    final TextView resendView;

    VerifyDeviceDialogListener(VerifyDeviceActivity activity, TextView resendView, TextView callView, AlertDialog dialog) {
        this.activity = activity;
        this.resendView = resendView;
        this.callView = callView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == this.resendView) {
            // The timer is stopped before the new SMS is requested.
            this.activity.pinTimer.setRunning(false);
            Toast.makeText(this.activity, this.activity.getString(R.string.talriria_has_send_pin, this.activity.displayNumber), Toast.LENGTH_LONG).show();
            this.activity.sendSmsPin();
        } else if (v == this.callView) {
            Toast.makeText(this.activity, this.activity.getString(R.string.talriria_phone_is_calling, this.activity.displayNumber), Toast.LENGTH_LONG).show();
            try {
                this.activity.requestVoicePin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        this.dialog.dismiss();
    }
}
