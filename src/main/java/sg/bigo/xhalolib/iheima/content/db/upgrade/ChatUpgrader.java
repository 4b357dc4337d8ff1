/*
 * Rebuilds the message search index in one pass. It checks search_messages, then reads the id,
 * chat id, content and time of every row in messages. Each row is turned into search values by
 * MessageDb.MessageDbHelper, and the collected list goes to a single bulk insert. The database
 * handle comes from PinyinFiller.db.
 */
package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;
import sg.bigo.xhalolib.iheima.content.db.schema.SearchMessagesTable;

/**
 * Deferred data upgrade of the chats' search index: when search_messages is empty, every stored
 * message is indexed.
 */
public final class ChatUpgrader {

    private ChatUpgrader() {
    }

    public static void upgrade(Context context) {
        SQLiteDatabase db = PinyinFiller.db(context);
        // Any existing row ends the pass, so it indexes only into an empty table and never tops up
        // one that already has rows.
        if (DatabaseUtils.queryNumEntries(db, SearchMessagesTable.TABLE_NAME) > 0) {
            return;
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor c = db.query("messages", new String[] {"_id", "chat_id", "content", "time"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                // Cursor columns 0 to 3 follow the projection order: _id, chat_id, content, time.
                ContentValues v = MessageDb.MessageDbHelper.buildSearchValues(c.getLong(0), c.getLong(1), c.getString(2),
                        c.getLong(3), SearchMessagesTable.SEARCH_TYPE_MESSAGE);
                // A null result means the message gives no index row, so it is skipped.
                if (v != null) {
                    rows.add(v);
                }
            }
        } finally {
            c.close();
        }
        // Every row is held in memory until the cursor is closed, then handed over in one call.
        MessageDb.MessageDbHelper.bulkInsert(context, rows);
    }
}
