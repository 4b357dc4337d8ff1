package sg.bigo.xhalolib.iheima.content.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.xhalolib.iheima.content.db.schema.SearchMessagesTable;

/**
 * Access to the message tables of huanju.db that the message side writes directly.
 */
public final class MessageDb {

    private MessageDb() {
    }

    /**
     * The full-text index of messages (search_messages): rows are built from a message's id,
     * chat, text and time, and written, removed or retyped per chat.
     */
    public static final class MessageDbHelper {

        private MessageDbHelper() {
        }

        private static SQLiteDatabase db(Context context) {
            CallDatabaseFactory.init(context);
            return CallDatabaseFactory.getDatabase();
        }

        /**
         * The index row of one message, or null for a message without text. "search" holds the
         * text with a space after each character, so that FTS3 matches any part of a word.
         */
        public static ContentValues buildSearchValues(long id, long chatId, String content, long time, int type) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            StringBuilder search = new StringBuilder();
            for (int i = 0; i < content.length(); i++) {
                search.append(content.charAt(i)).append(' ');
            }
            ContentValues values = new ContentValues();
            values.put(SearchMessagesTable.COLUMN_ID, id);
            values.put(SearchMessagesTable.COLUMN_CHAT_ID, chatId);
            values.put(SearchMessagesTable.COLUMN_CONTENT, content);
            values.put(SearchMessagesTable.COLUMN_SEARCH, search.toString().trim());
            values.put(SearchMessagesTable.COLUMN_TIME, time);
            values.put(SearchMessagesTable.COLUMN_TYPE, type);
            return values;
        }

        /** Inserts all rows in one transaction; returns the number written. */
        public static int bulkInsert(Context context, List<ContentValues> values) {
            SQLiteDatabase db = db(context);
            int count = 0;
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    if (v != null && db.insert(SearchMessagesTable.TABLE_NAME, null, v) >= 0) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return count;
        }

        public static int deleteByChatId(Context context, long chatId) {
            return db(context).delete(SearchMessagesTable.TABLE_NAME, SearchMessagesTable.COLUMN_CHAT_ID + " = ?",
                    new String[] {String.valueOf(chatId)});
        }

        public static int deleteByType(Context context, int type) {
            return db(context).delete(SearchMessagesTable.TABLE_NAME, SearchMessagesTable.COLUMN_TYPE + " = ?",
                    new String[] {String.valueOf(type)});
        }

        /** Sets the type of every index row of one chat. */
        public static int updateRecords(Context context, long chatId, int type) {
            ContentValues values = new ContentValues();
            values.put(SearchMessagesTable.COLUMN_TYPE, type);
            return db(context).update(SearchMessagesTable.TABLE_NAME, values, SearchMessagesTable.COLUMN_CHAT_ID + " = ?",
                    new String[] {String.valueOf(chatId)});
        }
    }
}
