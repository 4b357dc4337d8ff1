package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives dialback levels with their time stamps, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface DialbackLevelListener extends IInterface {
    void onSuccess(long[] timeStamps, int[] levels) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
