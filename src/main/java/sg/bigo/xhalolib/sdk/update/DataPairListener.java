package sg.bigo.xhalolib.sdk.update;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives a pair of data blocks, or a failure code with the blocks. CallbackUtils delivers each call on the main thread.
 */
public interface DataPairListener extends IInterface {
    void onSuccess(byte[] first, byte[] second) throws RemoteException;

    void onFailure(int code, byte[] first, byte[] second) throws RemoteException;
}
