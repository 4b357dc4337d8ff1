package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a file message transfer: progress while it runs, then the final state with the file's url.
 */
public interface FileStateListener extends IInterface {
    void onProgress(int state, int progress) throws RemoteException;

    void onResult(int state, String url) throws RemoteException;
}
