package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback carrying two ints.
 */
public interface IntPairListener extends IInterface {
    void onResult(int first, int second) throws RemoteException;
}
