package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;

/**
 * Binder callback of a basic user info query.
 */
public interface UserBasicInfoListener extends IInterface {
    void onUserBasicInfo(int[] uids, KKUserBasicInfoStruct[] infos) throws RemoteException;

    void onError(int code) throws RemoteException;
}
