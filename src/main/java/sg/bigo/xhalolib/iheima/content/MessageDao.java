package sg.bigo.xhalolib.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import sg.bigo.xhalolib.content.FriendRequestProvider;

/**
 * Local writes of the buddy module's request messages: a reply to an add-me request is kept as a
 * friend-request row (chat_uid, uid, left_msg, isRead), as the buddy module writes it.
 */
public final class MessageDao {

    private MessageDao() {
    }

    public static void insertReplyMessage(Context context, int chatUid, int uid, String msg, int isRead) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("chat_uid", chatUid);
        values.put("uid", uid);
        values.put("left_msg", msg);
        values.put("isRead", isRead);
        try {
            context.getContentResolver().insert(FriendRequestProvider.CONTENT_URI, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
