package sg.bigo.xhalolib.sdk.module.lookup;

import android.os.RemoteException;

/**
 * Answer of a lookup that returns strings with a number beside each, or the failure's code.
 */
public interface StringArrayListener {
    void onStringArray(String[] values, int[] numbers) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
