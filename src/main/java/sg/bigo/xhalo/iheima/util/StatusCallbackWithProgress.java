/*
 * Receives the status of a dial-back call started by P2pCallHelper.startCallWithProgress. It hides
 * that call's progress spinner, reports the outcome when shouldDial is set, and then forwards the
 * status to the caller's own listener.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.callback.CallStatusListener;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

final class StatusCallbackWithProgress implements CallStatusListener {
    /**
     * Held weakly so the pending callback does not keep the activity alive; once the activity is
     * cleared, nothing here runs, not even callback.
     */
    final WeakReference activityRef;
    final boolean shouldDial;
    final String primaryNumber;
    final String fallbackNumber;
    final boolean showDialog;
    final CallStatusListener callback;

    StatusCallbackWithProgress(WeakReference ref, boolean shouldDial, String primaryNumber, String fallbackNumber, boolean showDialog, CallStatusListener callback) {
        this.activityRef = ref;
        this.shouldDial = shouldDial;
        this.primaryNumber = primaryNumber;
        this.fallbackNumber = fallbackNumber;
        this.showDialog = showDialog;
        this.callback = callback;
    }

    @Override
    public final void onCallStatus(String number, int status, String msg) {
        Logger.i("P2pCallActivity", "freeCall onPhoneCallStatus(" + number + ") status(" + status + ")");
        // Only the most recently registered listener reacts.
        if (this == P2pCallHelper.listener) {
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                Logger.i("P2pCallActivity", "freeCall onPhoneCallStatus will hideProgress.");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
                if (this.shouldDial) {
                    // Uses the primary number and falls back to the other only when the primary is
                    // empty; either one goes through PhoneNumUtil.formatPhone.
                    String formattedPhone = TextUtils.isEmpty(this.primaryNumber) ? PhoneNumUtil.formatPhone(this.fallbackNumber) : PhoneNumUtil.formatPhone(this.primaryNumber);
                    // A non-empty msg with a non-zero status is shown as given. Otherwise
                    // showCallError maps the status with hasNativeCall true, and status 0 shows
                    // nothing.
                    if (TextUtils.isEmpty(msg) || status == 0) {
                        P2pCallHelper.showCallError(activity, formattedPhone, status, this.showDialog, true);
                    } else {
                        ToastUtil.showToastMessage(msg, 0);
                    }
                }
                if (this.callback != null) {
                    // The callback receives fallbackNumber, not the number argument this method
                    // was given.
                    this.callback.onCallStatus(this.fallbackNumber, status, msg);
                }
            }
        }
    }
}
