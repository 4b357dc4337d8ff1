/*
 * Dialog button handler that carries the phone number and two byte payloads captured when it was
 * built. On click it passes them to showLoginOrSignupDialog and then dismisses the dialog the
 * button belongs to.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

class RegisterConfirmListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;
    final String phoneNo;
    final byte[] payloadA;
    final byte[] payloadB;
    final Dialog dialog;

    RegisterConfirmListener(SignupSmsVerifyUserInfoSecondActivity activity, String phoneNo, byte[] payloadA, byte[] payloadB, Dialog dialog) {
        this.activity = activity;
        this.phoneNo = phoneNo;
        this.payloadA = payloadA;
        this.payloadB = payloadB;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showLoginOrSignupDialog(phoneNo, payloadA, payloadB);
        dialog.dismiss();
    }
}
