/*
 * Click handler that opens the device credit-verification screen with the signed-in phone number
 * in the extra_phone extra, but only when that number can be read; P2pCallHelper attaches it to
 * the dialog it shows for status -20.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.login.CreditVerifyDeviceActivity;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

final class CreditVerifyClickListener implements View.OnClickListener {
    final Context context;

    CreditVerifyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String phone = null;
        // If the service is unbound the exception is swallowed and phone stays null, so the click
        // does nothing.
        try {
            phone = ConfigServiceWrapper.getFormattedPhone();
        } catch (YYServiceUnboundException e) {
        }
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this.context, CreditVerifyDeviceActivity.class);
            intent.putExtra("extra_phone", phone);
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }
}
