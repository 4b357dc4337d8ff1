package sg.bigo.xhalolib.sdk.module.genera;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback carrying one result code.
 */
public interface ErrorCodeListener extends IInterface {
    void onResult(int code) throws RemoteException;
}
