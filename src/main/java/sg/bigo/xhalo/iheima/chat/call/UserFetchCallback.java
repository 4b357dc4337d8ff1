package sg.bigo.xhalo.iheima.chat.call;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

/**
 * The peer's user info fetched from the server when no contact was cached: a VIP peer gets the
 * VIP flags on the call screen. On the first lookup at call start the call notification is
 * refreshed afterwards, found or not.
 */
class UserFetchCallback implements UserInfoPuller.UserInfoListener {
    final P2pCallActivity activity;
    final int uid;
    final boolean firstTry;

    UserFetchCallback(P2pCallActivity activity, int uid, boolean firstTry) {
        this.activity = activity;
        this.uid = uid;
        this.firstTry = firstTry;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> users) {
        final ContactInfoStruct info = users == null ? null : users.get(uid);
        activity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.isVip()) {
                    activity.setVipFlagsVisible(true);
                    activity.onVipTrialStart();
                }
                refreshNotification();
            }
        });
    }

    @Override
    public void onFailed() {
        activity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshNotification();
            }
        });
    }

    void refreshNotification() {
        if (firstTry) {
            activity.callManager.showCallNotification();
        }
    }
}
