/*
 * Runnable that passes three ints and a string to DialbackInfoListener.onInfoResult when run,
 * printing a RemoteException rather than rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackInfoListener;

/*package*/ final class RemoteIntStringIntCallDialbackInfo implements Runnable {
    final int first;
    final DialbackInfoListener callbackHandler;
    final int second;
    final String text;
    final int third;

    /**
     * Arguments arrive in the order onInfoResult takes them (first, second, text, third); swapped
     * ints would still compile.
     */
    RemoteIntStringIntCallDialbackInfo(DialbackInfoListener callback, int first, int second, String text, int third) {
        this.callbackHandler = callback;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
    }

    @Override
    public void run() {
        try {
            this.callbackHandler.onInfoResult(this.first, this.second, this.text, this.third);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
