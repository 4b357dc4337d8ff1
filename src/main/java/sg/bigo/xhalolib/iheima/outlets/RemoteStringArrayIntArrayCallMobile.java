/*
 * Runnable that delivers a name-list result to NameListListener.onResult with a response code, a
 * string array and an int array; RemoteStringArrayIntCallMobile does the same without the int
 * array.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

/*package*/ final class RemoteStringArrayIntArrayCallMobile implements Runnable {
    final int responseCode;
    final int[] firstTs;
    final NameListListener callback;
    final String[] mobileNos;

    /**
     * mobileNos and firstTs go to onResult uncopied and without length checks;
     * responseCode is passed first.
     */
    RemoteStringArrayIntArrayCallMobile(NameListListener callback, int responseCode, String[] mobileNos, int[] firstTs) {
        this.callback = callback;
        this.responseCode = responseCode;
        this.mobileNos = mobileNos;
        this.firstTs = firstTs;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown; other exceptions propagate to the
            // runner.
            this.callback.onResult(this.responseCode, this.mobileNos, this.firstTs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
