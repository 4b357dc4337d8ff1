package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.GiftFeeListener;

/*package*/ final class RemoteStringByteCallGiftFee implements Runnable {
    final int pid;
    final GiftFeeListener stockCallback;
    final String giftName;
    final byte stockStatus;

    RemoteStringByteCallGiftFee(GiftFeeListener callback, int pid, String giftName, byte stockStatus) {
        this.stockCallback = callback;
        this.pid = pid;
        this.giftName = giftName;
        this.stockStatus = stockStatus;
    }

    /**
     * Uses onGiftFeeResultWithStatus, the variant that carries stockStatus;
     * RemoteStringCallGiftFee calls onGiftFeeResult without it. A RemoteException is only printed.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onGiftFeeResultWithStatus(this.pid, this.giftName, this.stockStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
