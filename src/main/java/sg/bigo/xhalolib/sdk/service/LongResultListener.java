package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;

/**
 * No stub or proxy is defined here, and onResult declares no RemoteException. onFailure is told
 * the error code of a failed request; a listener that only waits for the value need not take it.
 */
public interface LongResultListener extends IInterface {
    void onResult(long value);

    default void onFailure(int code) {
    }
}
