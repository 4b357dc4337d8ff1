package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives the dialback records of a day range, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface DialbackInfoListener extends IInterface {
    void onInfos(List infos, int originDays, int designDays) throws RemoteException;

    void onFailed(int code) throws RemoteException;

    void onInfoResult(int first, int second, String text, int third) throws RemoteException;
}
