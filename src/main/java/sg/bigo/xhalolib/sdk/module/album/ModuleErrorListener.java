package sg.bigo.xhalolib.sdk.module.album;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of an album/comment operation: the sequence id on success, or an error code.
 */
public interface ModuleErrorListener extends IInterface {
    void onSuccess(long seqId) throws RemoteException;

    void onError(int code) throws RemoteException;
}
