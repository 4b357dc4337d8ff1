/*
 * Positive-button listener for the no-network prompt. It formats the stored number, places an
 * ordinary call through P2pCallHelper.dialNumber, then dismisses the prompt.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

final class DialClickListener implements View.OnClickListener {
    final Activity activity;
    final String phone;
    final ConfirmDialog confirmDialog;

    DialClickListener(Activity a, String phone, ConfirmDialog d) {
        this.activity = a;
        this.phone = phone;
        this.confirmDialog = d;
    }

    @Override
    public void onClick(View v) {
        String formatNum = PhoneNumUtil.formatPhone(activity, phone);
        // An empty formatted number shows a toast and returns before dismissing, so the prompt
        // stays open and can still be cancelled.
        if(TextUtils.isEmpty(formatNum)) {
            ToastUtil.show(R.string.talriria_no_phone_number_toast, Toast.LENGTH_SHORT);
            return;
        }

        P2pCallHelper.dialNumber(activity, formatNum, false);
        confirmDialog.dismiss();
    }
}
