package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.mobile.MobileNumberListener;

/*package*/ final class RemoteStringArrayIntCallMobile implements Runnable {
    final int responseCode;
    final MobileNumberListener cb;
    final String[] chunks;

    /**
     * The mobileNos parameter is stored as chunks and reaches onNumbers after responseCode,
     * without being copied.
     */
    RemoteStringArrayIntCallMobile(MobileNumberListener callback, int responseCode, String[] mobileNos) {
        this.cb = callback;
        this.responseCode = responseCode;
        this.chunks = mobileNos;
    }

    @Override
    public void run() {
        try {
            this.cb.onNumbers(this.responseCode, this.chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
