/*
 * Receives live auth info as an int array holding an auth value and a live time. It sets the
 * fragment's unread badge and stores a derived live status in app preferences. Failures are only
 * logged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.Arrays;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;

class LiveAuthCallback implements IntArrayResultListener {
    final ChatRoomMainPageFragment fragment;

    LiveAuthCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIntArrayResult(int[] status) throws RemoteException {
        LogUtil.d(ChatRoomMainPageFragment.TAG, "fetchLiveAuthInfo succeed:"
                + Arrays.toString(status));
        // An array with fewer than two values carries neither field, so the badge and the stored
        // status stay as they were.
        if (status == null || status.length < 2) return;
        int liveAuth = status[0];
        int liveTime = status[1];
        boolean showBadge = AppPreferences.getLiveVideoRedPointFlag(MyApplication.getAppContext());
        // The badge shows only when the red point flag is set and auth equals 1. Every other case
        // hides it.
        if (showBadge && liveAuth == 1) {
            fragment.unreadIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.unreadIcon.setVisibility(View.GONE);
        }
        if (liveAuth != 1) {
            AppPreferences.setLiveStatus(MyApplication.getAppContext(), liveAuth);
        } else {
            // With auth 1, the stored status becomes 3 when live time is 0 or less, and 1
            // otherwise. For example, [1, 0] stores 3, [1, 120] stores 1, and [2, 0] stores 2.
            // ChatRoomMoreMenuListener blocks going live while the stored status is 3.
            AppPreferences.setLiveStatus(MyApplication.getAppContext(), liveTime <= 0 ? 3 : liveAuth);
        }
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        LogUtil.e(ChatRoomMainPageFragment.TAG, "fetchLiveAuthInfo failed:" + errorCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
