package sg.bigo.xhalolib.sdk.module.namelist;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a name list operation: progress, results of several shapes, or a failure code.
 */
public interface NameListListener extends IInterface {
    void onProgress(int state, int progress) throws RemoteException;

    void onResult(int code, String[] names) throws RemoteException;

    void onResult(int state, String[] names, int[] uids) throws RemoteException;

    void onResult(int code, int uid, String url) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
