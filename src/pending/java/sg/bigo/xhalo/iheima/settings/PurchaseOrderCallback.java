/*
 * Handles the reply to a purchase-order request. A successful reply stores the order ID, charge
 * info and free time on the activity, where VerifyPurchaseCallback1 and VerifyPurchaseCallback2
 * later compare and read them, and then reloads the charge display on the UI thread.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderListener;

class PurchaseOrderCallback implements GetPurchaseOrderListener {
    final DialbackChargeInfoActivity activity;

    PurchaseOrderCallback(DialbackChargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPurchaseOrder(int resultCode, String orderId, String chargeInfo, int freeTime) throws RemoteException {
        LogUtil.debug(DialbackChargeInfoActivity.TAG, "onGetPurchaseOrder result_code=" + resultCode + "; order_id=" + orderId + "; charge_info=" + chargeInfo + "; freeTime=" + freeTime);
        // Code 1 is the only result that stores order data. Code 13 is logged as a timeout and
        // shown as a toast unless the activity has finished, and any other code is only logged.
        if (resultCode == 1) {
            this.activity.mOrderId = orderId;
            this.activity.mChargeInfo = chargeInfo;
            this.activity.mFreeTime = freeTime;
            // The reload is posted only after all three fields are set.
            this.activity.runOnUiThread(new ReloadChargeRunnable(this));
        } else if (resultCode == 13) {
            LogUtil.error(DialbackChargeInfoActivity.TAG, "onGetPurchaseOrder TIMEOUT");
            if (!this.activity.isFinished()) {
                this.activity.runOnUiThread(new TimeoutToastRunnable(this));
            }
        } else {
            LogUtil.error(DialbackChargeInfoActivity.TAG, "onGetPurchaseOrder resultCode=" + resultCode);
        }
        // Progress is hidden after every branch, including success.
        this.activity.hideProgress();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
