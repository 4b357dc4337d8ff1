package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the users in dialback near a position, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface NearbyDialbackListener extends IInterface {
    void onSuccess(double latitude, double longitude, Map uids) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
