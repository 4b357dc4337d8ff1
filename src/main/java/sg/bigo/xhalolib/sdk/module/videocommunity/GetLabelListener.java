package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder callback of a video label query.
 */
public interface GetLabelListener extends IInterface {
    void onLabels(Map labels) throws RemoteException;

    void onError(int code) throws RemoteException;
}
