package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback carrying a list of uids, or a failure code.
 */
public interface UidListListener extends IInterface {
    void onSuccess(int[] uids) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
