package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.mobile.MobileNumberListener;

/*package*/ final class RemoteIntCallMobile implements Runnable {
    final MobileNumberListener cb;
    final int code;

    /**
     * The responseCode parameter is stored as code and sent to onFailed; a RemoteException is
     * printed and swallowed.
     */
    RemoteIntCallMobile(MobileNumberListener callback, int responseCode) {
        this.cb = callback;
        this.code = responseCode;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailed(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
