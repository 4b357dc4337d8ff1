package sg.bigo.xhalolib.content;

import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.table.FriendRequestTable;

/**
 * Provider over the friendrequest table: the friend requests this user received, one row per
 * request (uid, chat_uid, left_msg, isRead), written by the buddy module as they arrive.
 */
public class FriendRequestProvider extends TableProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.friendrequest";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FriendRequestTable.TABLE_NAME);

    public FriendRequestProvider() {
        super(FriendRequestTable.TABLE_NAME, CONTENT_URI);
    }
}
