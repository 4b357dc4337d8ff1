package sg.bigo.xhalolib.sdk.module.album;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of an album/comment operation: the id with its code, or an error code.
 */
public interface ModuleResultListener extends IInterface {
    void onResult(long seqId, int code) throws RemoteException;

    void onError(int code) throws RemoteException;
}
