/*
 * Runnable that reports a gift fee result to AppShareGiftFeeListener: the constructor stores pid,
 * giftName and stockStatus, and run passes them in that order to the listener.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;

/*package*/ final class RemoteStringByteCallGiftFee implements Runnable {
    final int pid;
    final AppShareGiftFeeListener stockCallback;
    final String giftName;
    /**
     * Byte-typed, so an int argument needs an explicit (byte) cast when constructing, since method
     * calls do not narrow implicitly.
     */
    final byte stockStatus;

    RemoteStringByteCallGiftFee(AppShareGiftFeeListener callback, int pid, String giftName, byte stockStatus) {
        this.stockCallback = callback;
        this.pid = pid;
        this.giftName = giftName;
        this.stockStatus = stockStatus;
    }

    /**
     * Uses onGetAppShareGiftFeeSuccess, the variant that carries stockStatus;
     * RemoteStringCallGiftFee calls onGetAppShareGiftFeeFailed without it. A RemoteException is only printed.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onGetAppShareGiftFeeSuccess(this.pid, this.giftName, this.stockStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
