package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.mobile.MobileNumberListener;

/*package*/ final class RemoteStringArrayIntArrayCallMobile implements Runnable {
    final int responseCode;
    final int[] firstTs;
    final MobileNumberListener callback;
    final String[] mobileNos;

    /**
     * mobileNos and firstTs go to onNumbersWithTimes uncopied and without length checks;
     * responseCode is passed first.
     */
    RemoteStringArrayIntArrayCallMobile(MobileNumberListener callback, int responseCode, String[] mobileNos, int[] firstTs) {
        this.callback = callback;
        this.responseCode = responseCode;
        this.mobileNos = mobileNos;
        this.firstTs = firstTs;
    }

    @Override
    public void run() {
        try {
            this.callback.onNumbersWithTimes(this.responseCode, this.mobileNos, this.firstTs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
