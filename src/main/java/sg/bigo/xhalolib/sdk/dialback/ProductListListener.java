package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives the product ids of a charge page and its return url. CallbackUtils delivers each call on the main thread.
 */
public interface ProductListListener extends IInterface {
    void onResult(int code, String backUrl, int errorCode, List productIds) throws RemoteException;
}
