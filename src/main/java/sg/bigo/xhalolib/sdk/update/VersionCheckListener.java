package sg.bigo.xhalolib.sdk.update;

import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.config.AppVersion;

/**
 * Receives the newest app version, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface VersionCheckListener extends IInterface {
    void onSuccess(AppVersion version) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
