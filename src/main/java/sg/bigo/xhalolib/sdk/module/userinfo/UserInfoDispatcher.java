/*
 * Relays one fetch result from a user-info lookup to whichever listener it was built with, plain
 * or buddy, and then forgets that listener so it is notified only once. notifyFetched turns a
 * uid-to-info map into parallel arrays, and notifyFailed passes a result code through. Once a call
 * has cleared the listener, further calls do nothing.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public final class UserInfoDispatcher {
    private AppBuddyInfoListener buddyListener;
    private AppUserInfoListener userInfoListener;

    public UserInfoDispatcher(AppUserInfoListener listener) {
        this.userInfoListener = listener;
    }

    public UserInfoDispatcher(AppBuddyInfoListener listener) {
        this.buddyListener = listener;
    }

    /**
     * Keys and values of one HashMap iterate in matching order, so uids[i] pairs with the i-th
     * info entry. An empty map sends two empty arrays. phoneBookRes and cloudRes reach only the
     * buddy listener.
     */
    public final void notifyFetched(HashMap<Integer, AppUserInfoMap> cache, int phoneBookRes, int cloudRes) {
        int size = cache.size();
        Set<Integer> set = cache.keySet();
        Collection<AppUserInfoMap> values = cache.values();
        if (!(this.userInfoListener == null && this.buddyListener == null)) {
            int[] uids = new int[size];
            int ii = 0;
            for (Integer id : set) {
                uids[ii] = id.intValue();
                ii++;
            }
            try {
                if (this.userInfoListener != null) {
                    // The listener is cleared only after the call returns; a RemoteException jumps
                    // to the catch with the field still set.
                    this.userInfoListener.onFetchSucceed(uids, values.toArray(new AppUserInfoMap[size]));
                    this.userInfoListener = null;
                }
                if (this.buddyListener != null) {
                    this.buddyListener.onFetchSucceed(uids, values.toArray(new AppUserInfoMap[size]), phoneBookRes, cloudRes);
                    this.buddyListener = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyFailed(int resCode) {
        if (this.userInfoListener != null || this.buddyListener != null) {
            try {
                if (this.userInfoListener != null) {
                    this.userInfoListener.onFetchFailed(resCode);
                    this.userInfoListener = null;
                }
                if (this.buddyListener != null) {
                    this.buddyListener.onFetchFailed(resCode);
                    this.buddyListener = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
