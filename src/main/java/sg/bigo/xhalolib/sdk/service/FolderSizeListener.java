package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a folder size query: code, folder and size, or a failure code.
 */
public interface FolderSizeListener extends IInterface {
    void onSuccess(int code, String dir, int size) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
