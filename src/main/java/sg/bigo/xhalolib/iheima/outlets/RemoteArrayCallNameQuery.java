/*
 * Runnable that holds a StringArrayListener with a name array and a code array, and on run hands
 * both to onStringArray, printing a RemoteException instead of rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.lookup.StringArrayListener;

/*package*/ final class RemoteArrayCallNameQuery implements Runnable {
    final String[] nameArray;
    final int[] codeArray;
    final StringArrayListener wrappedCallback;

    RemoteArrayCallNameQuery(StringArrayListener callback, String[] names, int[] codes) {
        this.wrappedCallback = callback;
        this.nameArray = names;
        this.codeArray = codes;
    }

    @Override
    public void run() {
        try {
            // Both arrays go over uncopied, names before codes.
            this.wrappedCallback.onStringArray(this.nameArray, this.codeArray);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
