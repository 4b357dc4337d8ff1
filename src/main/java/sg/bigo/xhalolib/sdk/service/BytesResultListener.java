package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback carrying a byte array, or a failure code.
 */
public interface BytesResultListener extends IInterface {
    void onSuccess(byte[] data) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
