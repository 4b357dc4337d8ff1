package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.mobile.MobileNumberListener;

/*package*/ final class RemoteTwoIntCallMobile implements Runnable {
    final int responseInt;
    final int softCode;
    final MobileNumberListener cb;

    /**
     * responseInt and softCode reach onResult in constructor order; both are int, so swapped
     * arguments still compile.
     */
    RemoteTwoIntCallMobile(MobileNumberListener callback, int responseInt, int softCode) {
        this.cb = callback;
        this.responseInt = responseInt;
        this.softCode = softCode;
    }

    @Override
    public void run() {
        try {
            this.cb.onResult(this.responseInt, this.softCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
