/*
 * Handles the user-data-changed broadcast by removing the uid in its extra from UserCacheManager's
 * caches. A missing extra reads as 0 and is ignored.
 */
package sg.bigo.xhalolib.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class UserDataReceiver extends BroadcastReceiver {
    final UserCacheManager manager;

    UserDataReceiver(UserCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again because onReceive is called for every intent delivered to
        // this receiver.
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED")) {

            int uid = intent.getIntExtra("app_user_data_uid", 0);
            LogUtil.i(UserCacheManager.tag, "receive broadcast NOTIFY_APP_USER_DATA_CHANGED. uid:" + uid);
            if (uid != 0) {
                manager.removeUser(uid);
            }
        }
    }
}
