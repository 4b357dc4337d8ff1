package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of an operation: plain success, a code with a text, or a code with a text and a range of it.
 */
public interface OperationListener extends IInterface {
    void onSuccess() throws RemoteException;

    void onResult(int code, String text) throws RemoteException;

    void onResult(int code, String text, int start, int end) throws RemoteException;
}
