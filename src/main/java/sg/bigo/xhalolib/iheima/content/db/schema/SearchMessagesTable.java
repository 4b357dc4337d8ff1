/*
 * Defines search_messages, an FTS3 full-text virtual table that indexes message text for
 * searching. The type column marks each row as coming from the local messages table (1) or the
 * server history table (2). createTable creates only the virtual table, and upgradeTable does
 * nothing. The deprecated trigger statements sync rows with chats, contacts_info, messages and
 * serverhistorymessages, but no method in this class executes them. The C-prefixed names address
 * columns of the search_messages_content table that SQLite's FTS3 keeps behind the virtual table.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * The layout of SEARCH message related schema.
 * 
 */
public class SearchMessagesTable implements BaseColumns {
	public static final String TAG = "SearchMessageTable";
    public static final String TABLE_NAME = "search_messages";
    /**
     * FTS3 stores column data in a shadow table named after the virtual table plus "_content". The
     * chat-name triggers update this table directly rather than the virtual table.
     */
    public static final String CONTENT_TABLE_NAME = TABLE_NAME + "_content";
    //default column
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_SEARCH = "search";
    //additional
    public static final String COLUMN_CHAT_ID = "chat_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_CHAT_NAME = "chat_name";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TYPE = "type";
    
    //content table 的列标签的定义
    public static final String COLUMN_C0_ID = "c0_id"; //_id
    public static final String COLUMN_C1_CONTENT = "c1" + COLUMN_CONTENT; //content
    public static final String COLUMN_C2_SEARCH = "c2" + COLUMN_SEARCH; //search
    public static final String COLUMN_C3_CHAT_NAME = "c3" + COLUMN_CHAT_NAME;
    public static final String COLUMN_C4_CHAT_ID = "c4" + COLUMN_CHAT_ID;
    public static final String COLUMN_C5_UID = "c5" + COLUMN_UID;
    public static final String COLUMN_C6_TYPE = "c6" + COLUMN_TYPE;
    public static final String COLUMN_C7_TIME = "c7" + COLUMN_TIME;
    
    /**
     * Stored in the type column. Together with _id, the type identifies a row's source, because a
     * local message and a server history message may share the same _id.
     */
    public static final int SEARCH_TYPE_MESSAGE = 1;
    public static final int SEARCH_TYPE_SERVER_MESSAGE = 2;
    
    /**
     * FTS3 parses but ignores the type names and constraints after each column name, so INTEGER
     * and NOT NULL are not enforced here.
     */
    private static final String CREATE_VIRTUAL_TABLE_SQL =
    	"CREATE VIRTUAL TABLE " + TABLE_NAME + " USING FTS3 ("
    	+ COLUMN_ID + " INTEGER NOT NULL, "
    	+ COLUMN_CONTENT + " TEXT, "
    	+ COLUMN_SEARCH + " TEXT, "
    	+ COLUMN_CHAT_NAME + " TEXT, "
    	+ COLUMN_CHAT_ID + " INTEGER NOT NULL, "
    	+ COLUMN_UID + " INTEGER, "
    	+ COLUMN_TYPE + " INTEGER NOT NULL, "
    	+ COLUMN_TIME + " INTEGER"
    	+ " )"
    	+ ";";

    
    @Deprecated
    private static final String CHAT_NAME_CHANGE_TRIGGER_1_SQL =
    	"CREATE TRIGGER chat_name_change_trig1 "
    	+ "AFTER UPDATE OF chat_name ON chats"
    	+ " BEGIN "
    	+ " UPDATE " + CONTENT_TABLE_NAME
    	+ " SET " + COLUMN_C3_CHAT_NAME + " = new.chat_name"
    	+ " WHERE " + COLUMN_C4_CHAT_ID + " = new.chat_id"
		+ " ; "
    	+ "END;";

    /**
     * On a contact's remark change, sets the indexed chat name to the new remark for every content
     * row with that uid.
     */
    @Deprecated
    private static final String CHAT_NAME_CHANGE_TRIGGER_2_SQL =
    	"CREATE TRIGGER chat_name_change_trig2 "
    	+ "AFTER UPDATE OF remark ON contacts_info"
    	+ " BEGIN "
    	+ " UPDATE " + CONTENT_TABLE_NAME
    	+ " SET " + COLUMN_C3_CHAT_NAME + " = new.remark"
    	+ " WHERE " + COLUMN_C5_UID + " = new.uid"
		+ " ; "
    	+ "END;";

    /**
     * Fires only when the contact has no remark, so once a remark is set, it takes precedence over
     * name changes in the indexed chat name.
     */
    @Deprecated
    private static final String CHAT_NAME_CHANGE_TRIGGER_3_SQL =
    	"CREATE TRIGGER chat_name_change_trig3 "
    	+ "AFTER UPDATE OF name ON contacts_info"
    	+ " WHEN new.remark = '' OR new.remark ISNULL"
    	+ " BEGIN "
    	+ " UPDATE " + CONTENT_TABLE_NAME
    	+ " SET " + COLUMN_C3_CHAT_NAME + " = new.name"
    	+ " WHERE " + COLUMN_C5_UID + " = new.uid"
		+ " ; "
    	+ "END;";

    
    /**
     * When a local message's status is updated to 15, its search row with the same _id and type
     * SEARCH_TYPE_MESSAGE is removed. Other status changes leave the row in place.
     */
    @Deprecated
    private static final String MESSAGE_UPDATE_TRIGGER_SQL =
    	"CREATE TRIGGER message_update_trig "
    	+ "AFTER UPDATE OF " + MessagesTable.COLUMN_STATUS + " ON " + MessagesTable.TABLE_NAME
    	+ " WHEN new." + MessagesTable.COLUMN_STATUS + " = 15"
    	+ " BEGIN "
    	+ " DELETE FROM " + TABLE_NAME
    	+ " WHERE " + COLUMN_ID + " = new." + MessagesTable.COLUMN_ID
    	+ " AND " + COLUMN_TYPE + " = " + SEARCH_TYPE_MESSAGE
		+ " ; "
    	+ "END;";
    
    @Deprecated
    private static final String SERVER_UPDATE_TRIGGER_SQL =
    	"CREATE TRIGGER server_message_update_trig "
    	+ "AFTER UPDATE OF " + ServerHistoryMessagesTable.COLUMN_STATUS + " ON " + ServerHistoryMessagesTable.TABLE_NAME
    	+ " WHEN new." + ServerHistoryMessagesTable.COLUMN_STATUS + " = 15"
    	+ " BEGIN "
    	+ " DELETE FROM " + TABLE_NAME
    	+ " WHERE " + COLUMN_ID + " = new." + ServerHistoryMessagesTable.COLUMN_ID
    	+ " AND " + COLUMN_TYPE + " = " + SEARCH_TYPE_SERVER_MESSAGE
		+ " ; "
    	+ "END;";
    
    /**
     * Runs before the message row is deleted and matches on old._id and type 1, so a
     * server-history entry with the same id stays in the index.
     */
    @Deprecated
    private static final String MESSAGE_DELETE_TRIGGER_SQL =
    	"CREATE TRIGGER message_delete_trig "
    	+ "BEFORE DELETE ON " + MessagesTable.TABLE_NAME
    	+ " BEGIN "
    	+ " DELETE FROM " + TABLE_NAME
    	+ " WHERE " + COLUMN_ID + " = old." + MessagesTable.COLUMN_ID
    	+ " AND " + COLUMN_TYPE + " = " + SEARCH_TYPE_MESSAGE
		+ " ; "
    	+ "END;";
    
    @Deprecated
    private static final String SERVER_DELETE_TRIGGER_SQL =
    	"CREATE TRIGGER server_message_delete_trig "
    	+ "BEFORE DELETE ON " + ServerHistoryMessagesTable.TABLE_NAME
    	+ " BEGIN "
    	+ " DELETE FROM " + TABLE_NAME
    	+ " WHERE " + COLUMN_ID + " = old." + ServerHistoryMessagesTable.COLUMN_ID
    	+ " AND " + COLUMN_TYPE + " = " + SEARCH_TYPE_SERVER_MESSAGE
		+ " ; "
    	+ "END;";
    

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_VIRTUAL_TABLE_SQL);
    }

    /**
     * search_messages is never migrated, and the triggers above are not installed by any method
     * here.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
