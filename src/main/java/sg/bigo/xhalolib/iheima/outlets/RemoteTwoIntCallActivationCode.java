package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.CallbackActivationCodeResListener;

/*package*/ final class RemoteTwoIntCallActivationCode implements Runnable {
    final CallbackActivationCodeResListener callback;
    final int arg1;
    final int arg2;

    /**
     * arg1 and arg2 reach onGetCallbackActivationCodeRes in constructor order; both are int, so swapped
     * arguments still compile.
     */
    RemoteTwoIntCallActivationCode(CallbackActivationCodeResListener callback, int arg1, int arg2) {
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        try {
            this.callback.onGetCallbackActivationCodeRes(this.arg1, this.arg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
