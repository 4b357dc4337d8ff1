package sg.bigo.xhalolib.sdk.update;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the id and text of a finished download, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface DownloadListener extends IInterface {
    void onSuccess(long downloadId, String text) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
