package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the zone url of a call, with or without the call type. CallbackUtils delivers each call on the main thread.
 */
public interface ZoneUrlListener extends IInterface {
    void onResult(int code, String zoneUrl, byte callType) throws RemoteException;

    void onResult(int code, String zoneUrl) throws RemoteException;
}
