package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

/*package*/ final class RemoteIntCallMobile implements Runnable {
    final NameListListener cb;
    final int code;

    /**
     * The responseCode parameter is stored as code and sent to onFailure; a RemoteException is
     * printed and swallowed.
     */
    RemoteIntCallMobile(NameListListener callback, int responseCode) {
        this.cb = callback;
        this.code = responseCode;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailure(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
