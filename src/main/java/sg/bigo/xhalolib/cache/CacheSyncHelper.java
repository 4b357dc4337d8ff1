package sg.bigo.xhalolib.cache;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens that a cached name changed, through the broadcasts their receivers
 * listen to: the user-data-changed action with the uid, and the group-name-change action with the
 * group sid and its display name as the cache now holds it. Without a context nothing is sent.
 */
final class CacheSyncHelper {

    private CacheSyncHelper() {
    }

    static void syncUser(Context context, int uid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED");
        intent.putExtra("app_user_data_uid", uid);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    static void syncGroupName(Context context, int groupId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE");
        intent.putExtra("key_user_group_sid", groupId);
        intent.putExtra("key_group_displayName", NameCacheFactory.getCache().getGroupName(groupId));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
