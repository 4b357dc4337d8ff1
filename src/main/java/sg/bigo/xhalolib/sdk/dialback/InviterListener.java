package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the uid of the user who invited this one, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface InviterListener extends IInterface {
    void onSuccess(int code, int inviterUid) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
