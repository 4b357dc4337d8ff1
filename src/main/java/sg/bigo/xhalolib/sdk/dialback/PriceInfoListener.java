package sg.bigo.xhalolib.sdk.dialback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives a dialback price with its picture, or a failure code. CallbackUtils delivers each call on the main thread.
 */
public interface PriceInfoListener extends IInterface {
    void onSuccess(int code, int parseId, String picUrl, int price) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
