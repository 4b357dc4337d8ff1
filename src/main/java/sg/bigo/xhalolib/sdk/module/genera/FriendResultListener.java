package sg.bigo.xhalolib.sdk.module.genera;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a friend request: the error code and the friend's uid.
 */
public interface FriendResultListener extends IInterface {
    void onResult(int errorCode, int friendUid) throws RemoteException;
}
