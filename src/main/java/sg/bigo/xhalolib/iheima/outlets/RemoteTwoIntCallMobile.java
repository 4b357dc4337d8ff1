package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

/*package*/ final class RemoteTwoIntCallMobile implements Runnable {
    final int responseInt;
    final int softCode;
    final NameListListener cb;

    /**
     * responseInt and softCode reach onProgress in constructor order; both are int, so swapped
     * arguments still compile.
     */
    RemoteTwoIntCallMobile(NameListListener callback, int responseInt, int softCode) {
        this.cb = callback;
        this.responseInt = responseInt;
        this.softCode = softCode;
    }

    @Override
    public void run() {
        try {
            this.cb.onProgress(this.responseInt, this.softCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
