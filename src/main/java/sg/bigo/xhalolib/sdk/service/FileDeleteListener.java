package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a file delete: the deleted names and their count, or a failure code.
 */
public interface FileDeleteListener extends IInterface {
    void onSuccess(String names, int count) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
