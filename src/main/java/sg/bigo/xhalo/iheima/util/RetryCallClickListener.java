/*
 * Click handler for the redial button in showCallError's dialogs. It dials the stored number
 * through P2pCallHelper.dialNumberWithCallback without country-code formatting, which makes that
 * call's listener the current one, and forwards the resulting status to the stored callback when
 * one is given.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.callback.CallStatusListener;

final class RetryCallClickListener implements View.OnClickListener {
    final Context context;
    final String number;
    final CallStatusListener callback;

    RetryCallClickListener(Context context, String number, CallStatusListener callback) {
        this.context = context;
        this.number = number;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        P2pCallHelper.dialNumberWithCallback(this.context, this.number, false, new CallStatusListener() {
            @Override
            public final void onCallStatus(String number, int status, String msg) {
                if (RetryCallClickListener.this.callback != null) {
                    RetryCallClickListener.this.callback.onCallStatus(number, status, msg);
                }
            }
        });
    }
}
