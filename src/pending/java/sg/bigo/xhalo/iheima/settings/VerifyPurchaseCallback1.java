/*
 * Handles a purchase verification reply. It may first cancel the order on failure, then acts only
 * if the verified order is still the activity's current one. Success applies the new expiry with
 * the free time stored by PurchaseOrderCallback and reports a success event, while failures are
 * only logged.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseListener;

class VerifyPurchaseCallback1 implements VerifyPurchaseListener {
    final DialbackChargeInfoActivity activity;
    /**
     * When true, any result other than 1 or 6 triggers a cancel of the captured order.
     */
    final boolean cancelOnFailure;
    final String orderId;

    VerifyPurchaseCallback1(DialbackChargeInfoActivity dialbackChargeInfoActivity, boolean z, String str) {
        this.activity = dialbackChargeInfoActivity;
        this.cancelOnFailure = z;
        this.orderId = str;
    }

    @Override
    public void onVerifyPurchase(int resultCode, String orderId, int expireDate) throws RemoteException {
        LogUtil.info(DialbackChargeInfoActivity.TAG, "onVerifyPurchase1 result_code=" + resultCode + "; order_id=" + orderId + "; expireDate=" + expireDate);
        // The cancel runs before the current-order check, so a failed reply cancels its order even
        // after the activity has moved on to another one.
        if (this.cancelOnFailure && resultCode != 1 && resultCode != 6) {
            DialbackChargeInfoActivity.cancelPurchase(this.activity, this.orderId);
        }
        if (TextUtils.equals(this.orderId, this.activity.mOrderId)) {
            // Codes 1 and 6 both count as success, here and in the cancel check above.
            if (resultCode == 1 || resultCode == 6) {
                DialbackChargeInfoActivity.applyPurchaseResult(this.activity, expireDate, this.activity.mFreeTime);
                HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "VipPurchaseSucceed");
            } else if (resultCode == 13) {
                LogUtil.error(DialbackChargeInfoActivity.TAG, "verifyPurchase1 TIMEOUT");
            } else {
                LogUtil.error(DialbackChargeInfoActivity.TAG, "verifyPurchase1 resultCode=" + resultCode);
            }
        } else {
            LogUtil.error(DialbackChargeInfoActivity.TAG, "onVerifyPurchase1 return orderId=" + this.orderId + "; mOrderId=" + this.activity.mOrderId);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
