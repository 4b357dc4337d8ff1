/*
 * Receives the service's reply to a VIP query and routes it. A result of 0 first updates local
 * data through updateVipCache and then hands the reply to the listener as a SparseArray. Any other
 * result goes to onError and changes no cache or timestamp. The raw Map and SparseArray are passed
 * on without type checks, and a null listener is allowed on both branches.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.Map;

import sg.bigo.talriria.iheima.fgservice.VipFetcher.VipFetchListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.IUserVipQueryListener;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

// 从服务器查询用户的vip信息
class VipQueryCallback implements IUserVipQueryListener {

    final VipFetchListener callback;
    /**
     * A uid-to-old-level snapshot used for change detection, or null to store every returned
     * entry.
     */
    final SparseArray oldMaps;
    final VipFetcher outer;

    VipQueryCallback(VipFetcher outer, SparseArray oldMaps, VipFetchListener callback) {
        this.outer = outer;
        this.oldMaps = oldMaps;
        this.callback = callback;
    }

    @Override
    public void onGetUserVipQuery(int result, Map userVips) throws RemoteException {
        LogUtil.i("VipFetcher", "onGetUserVipQuery:" + result + ",info:" + userVips);
        if (result == 0) {
            // The cache and timestamps are updated before the listener runs, so a caller released
            // by its latch already sees the new data.
            outer.updateVipCache(userVips, oldMaps);
            if (callback != null) {
                SparseArray<VIPUserInfo> vipMap = NetworkUtil.toSparseArray(userVips);
                callback.onSuccess(vipMap);
            }
        } else if (callback != null) {
            callback.onError(result);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
