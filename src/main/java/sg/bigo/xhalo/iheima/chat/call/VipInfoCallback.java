package sg.bigo.xhalo.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultListener;

/**
 * Hears the VIP query for the peer of the call; a successful answer (0) goes to the call screen,
 * which shows the VIP flags when the peer is one. A failed query changes nothing.
 */
class VipInfoCallback implements GetUserVipQueryResultListener {
    final P2pCallActivity activity;
    final int uid;

    VipInfoCallback(P2pCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onGetUserVipQuery(int resCode, Map userMap) throws RemoteException {
        if (resCode == 0) {
            activity.dispatchVipInfo(userMap);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
