package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;

/*package*/ final class RemoteStringCallGiftFee implements Runnable {
    final int pid;
    final AppShareGiftFeeListener stockCallback;
    final String giftName;

    RemoteStringCallGiftFee(AppShareGiftFeeListener callback, int pid, String giftName) {
        this.stockCallback = callback;
        this.pid = pid;
        this.giftName = giftName;
    }

    /**
     * Calls onGetAppShareGiftFeeFailed with pid and giftName only, with no status byte; a RemoteException is
     * printed and not rethrown.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onGetAppShareGiftFeeFailed(this.pid, this.giftName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
