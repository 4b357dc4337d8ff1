/*
 * Handles the reply to a purchase-order cancel request, and clears the activity's pending order
 * only while it is still the one this callback was created for.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.CancelPurchaseOrderListener;

class CancelPurchaseCallback implements CancelPurchaseOrderListener {
    final DialbackChargeInfoActivity activity;
    /**
     * Holds the order ID captured when the cancel was issued; it is compared with the activity's
     * current order, not with the ID the reply carries.
     */
    final String orderId;

    CancelPurchaseCallback(DialbackChargeInfoActivity dialbackChargeInfoActivity, String str) {
        this.activity = dialbackChargeInfoActivity;
        this.orderId = str;
    }

    @Override
    public void onCancelPurchaseOrder(int resultCode, String orderId) throws RemoteException {
        LogUtil.debug(DialbackChargeInfoActivity.TAG, "onCancelPurchaseOrder result_code=" + resultCode + "; order_id=" + orderId);
        // this.orderId is the captured field, and the orderId parameter is only logged. On a
        // mismatch nothing is cleared, so a late reply cannot wipe a newer order.
        if (TextUtils.equals(this.orderId, this.activity.mOrderId)) {
            // Only result code 1 clears mOrderId and mChargeInfo; any other code leaves the order
            // in place.
            if (resultCode == 1) {
                this.activity.mOrderId = null;
                this.activity.mChargeInfo = null;
            }
        } else {
            LogUtil.error(DialbackChargeInfoActivity.TAG, "onCancelPurchaseOrder return orderId=" + this.orderId + "; mOrderId=" + this.activity.mOrderId);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
