package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;

/**
 * No stub or proxy is defined here, and onResult declares no RemoteException.
 */
public interface LongResultListener extends IInterface {
    void onResult(long value);
}
