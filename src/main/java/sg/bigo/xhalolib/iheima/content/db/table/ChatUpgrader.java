/*
 * Forwards to MessageDb.MessageDbHelper: createContentValues builds one search_messages row, or
 * null for empty text, and insertValues writes a list in one transaction, skipping null entries
 * and returning the number inserted.
 */
package sg.bigo.xhalolib.iheima.content.db.table;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;

/**
 * The search index rows of chat messages, under the names SearchMessageManager calls.
 */
public final class ChatUpgrader {

    private ChatUpgrader() {
    }

    public static ContentValues createContentValues(long id, long chatId, String content, long time, int type) {
        return MessageDb.MessageDbHelper.buildSearchValues(id, chatId, content, time, type);
    }

    public static int insertValues(Context context, List<ContentValues> values) {
        return MessageDb.MessageDbHelper.bulkInsert(context, values);
    }
}
