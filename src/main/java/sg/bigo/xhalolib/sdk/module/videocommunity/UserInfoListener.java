package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

/**
 * Binder callback of a video community user info query.
 */
public interface UserInfoListener extends IInterface {
    void onUserInfo(int[] uids, KKUserInfo[] infos) throws RemoteException;

    void onError(int code) throws RemoteException;
}
