/*
 * Handles a purchase verification reply like VerifyPurchaseCallback1, but also manages the
 * activity's progress and failure state. After an optional cancel, a reply for the current order
 * either applies the new expiry or, on failure, hides progress and then either marks a timeout
 * with a toast or clears the stored order. A reply for another order only logs and hides progress.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseListener;

class VerifyPurchaseCallback2 implements VerifyPurchaseListener {
    final DialbackChargeInfoActivity activity;
    final boolean cancelOnFailure;
    final String orderId;

    VerifyPurchaseCallback2(DialbackChargeInfoActivity dialbackChargeInfoActivity, boolean z, String str) {
        this.activity = dialbackChargeInfoActivity;
        this.cancelOnFailure = z;
        this.orderId = str;
    }

    @Override
    public void onVerifyPurchase(int resultCode, String orderId, int expireDate) throws RemoteException {
        LogUtil.info(DialbackChargeInfoActivity.TAG, "onVerifyPurchase2 result_code=" + resultCode + "; order_id=" + orderId + "; expireDate" + expireDate);
        // As in VerifyPurchaseCallback1, the cancel is decided before the order match and does not
        // depend on it.
        if (this.cancelOnFailure && resultCode != 1 && resultCode != 6) {
            DialbackChargeInfoActivity.cancelPurchase(this.activity, this.orderId);
        }
        if (TextUtils.equals(this.orderId, this.activity.mOrderId)) {
            if (resultCode == 1 || resultCode == 6) {
                DialbackChargeInfoActivity.applyPurchaseResult(this.activity, expireDate, this.activity.mFreeTime);
            } else {
                if (resultCode == 13) {
                    // On code 13 the order is kept and mTimeout is set, which separates a timeout
                    // from other failures.
                    this.activity.mTimeout = true;
                    LogUtil.error(DialbackChargeInfoActivity.TAG, "verifyPurchase TIMEOUT");
                    if (!this.activity.isFinished()) {
                        this.activity.runOnUiThread(new VerifyTimeoutToastRunnable(this));
                    }
                } else {
                    // Any other failure code drops the stored order ID and charge info, so a later
                    // reply for that order fails the match.
                    this.activity.mOrderId = null;
                    this.activity.mChargeInfo = null;
                    LogUtil.error(DialbackChargeInfoActivity.TAG, "verifyPurchase2 resultCode=" + resultCode);
                }
                // Progress is hidden on every failure path; the success branch does not call
                // hideProgress here.
                this.activity.hideProgress();
            }
        } else {
            LogUtil.error(DialbackChargeInfoActivity.TAG, "onVerifyPurchase2 return orderId=" + this.orderId + "; mOrderId=" + this.activity.mOrderId);
            this.activity.hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
