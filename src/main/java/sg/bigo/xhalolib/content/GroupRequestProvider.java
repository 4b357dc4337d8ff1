package sg.bigo.xhalolib.content;

import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.schema.GroupRequestTable;

/**
 * Provider over the grouprequest table: the requests to join groups this user administers, one
 * row per request. Callers read, write and batch-insert through CONTENT_URI with their own
 * selections and sort orders ("_id DESC LIMIT 1" included).
 */
public class GroupRequestProvider extends TableProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.grouprequest";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GroupRequestTable.TABLE_NAME);

    public GroupRequestProvider() {
        super(GroupRequestTable.TABLE_NAME, CONTENT_URI);
    }
}
