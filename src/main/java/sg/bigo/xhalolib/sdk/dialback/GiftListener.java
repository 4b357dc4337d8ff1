package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the result of a dialback gift request. CallbackUtils delivers each call on the main thread.
 */
public interface GiftListener extends IInterface {
    void onResult(int code, int gift) throws RemoteException;
}
