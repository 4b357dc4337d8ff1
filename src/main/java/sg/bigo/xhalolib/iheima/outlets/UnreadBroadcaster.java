/*
 * Sends the common unread-change broadcast with an unread type and a count, in two forms that
 * differ only in which extra key holds the count; both use the default category and the same
 * action value as OutletConstants.COMMON_UNREAD_CHANGE_ACTION.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.content.Intent;

public class UnreadBroadcaster {
    // -- 通知通用未读数目有变化
    public static final String COMMON_UNREAD_CHANGE_ACTION =
            "sg.bigo.talriria.action.NOTIFY_COMMON_UNREAD_CHANGE";
    public static final String UNREAD_TYPE_KEY = "UNREAD_INTENT_KEY_TYPE";
    public static final String UNREAD_TYPE_SNS_MSG = "UNREAD_TYPE_SNS_MSG";
    public static final String UNREAD_TYPE_KK_SNS_MSG = "UNREAD_TYPE_KK_SNS_MSG";
    public static final String UNREAD_COUNT_KEY = "UNREAD_INTENT_KEY_COUNT";
    public static final String UNREAD_ADD_COUNT_KEY = "UNREAD_INTENT_KEY_ADD_COUNT";

    public static void sendCommonUnreadChange(Context mCxt, String unreadType,int unreadCount){
        Intent intent=new Intent();
        intent.putExtra(UNREAD_TYPE_KEY, unreadType);
        intent.putExtra(UNREAD_COUNT_KEY, unreadCount);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(COMMON_UNREAD_CHANGE_ACTION);
        mCxt.sendBroadcast(intent);
    }

    /**
     * Receivers can tell this call from sendCommonUnreadChange only by finding the count under
     * UNREAD_ADD_COUNT_KEY instead of UNREAD_COUNT_KEY, since action, category and type key are
     * the same.
     */
    public static void sendCommonUnreadAddChange(Context mCxt, String unreadType,int unreadCount){
        Intent intent=new Intent();
        intent.putExtra(UNREAD_TYPE_KEY, unreadType);
        intent.putExtra(UNREAD_ADD_COUNT_KEY, unreadCount);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(COMMON_UNREAD_CHANGE_ACTION);
        mCxt.sendBroadcast(intent);
    }

}
