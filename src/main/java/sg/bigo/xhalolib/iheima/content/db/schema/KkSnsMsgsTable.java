/*
 * Defines the kk_sns_msgs table for feed notifications. Each row holds a message id, type,
 * operation type, sender uid, timestamp, payload, status, sender nick and avatar, post and owner
 * ids, the local account uid and an unread count. createTable builds the table and then a unique
 * index over it. upgradeTable runs both steps for databases older than version 7.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class KkSnsMsgsTable implements BaseColumns {
	public static final String TABLE_NAME = "kk_sns_msgs";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_OP_TYPE = "op_type";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_PAYLOAD = "payload";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_NICK_NAME = "nick_name";
    public static final String COLUMN_AVATAR = "avarter";
	public static final String COLUMN_POST_ID = "postid";
    public static final String COLUMN_OWNER_ID = "ownerid";
    public static final String COLUMN_CURRENT_UID = "current_uid";

	public static final String COLUMN_FOLLOWED_UNREAD_COUNT = "followed_unread_count";

    private static final String CREATE_TABLE_SQL =
	      "CREATE TABLE " + TABLE_NAME + "("
	     + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
	     + COLUMN_MSG_ID + " INTEGER NOT NULL,"
         + COLUMN_TYPE + " INTERGER NOT NULL,"
         + COLUMN_OP_TYPE + " INTEGER DEFAULT 0,"
	     + COLUMN_UID + " INTEGER NOT NULL,"
	     + COLUMN_TIMESTAMP + " INTEGER,"
	     + COLUMN_PAYLOAD + " TEXT,"
         + COLUMN_STATUS + " INTERGER,"
         + COLUMN_NICK_NAME + " TEXT,"
         + COLUMN_AVATAR + " TEXT," 
		 + COLUMN_POST_ID + " INTEGER,"
		 + COLUMN_OWNER_ID + " INTEGER,"
		 + COLUMN_CURRENT_UID + " INTEGER,"
		 + COLUMN_FOLLOWED_UNREAD_COUNT + " INTEGER"
	     + ");";

    public static void createTable(SQLiteDatabase db) {
    	db.execSQL(CREATE_TABLE_SQL);
    	// The index is created after the table because CREATE INDEX on a missing table throws. The
    	// index name is fixed, so a second createTable on the same database fails.
    	createUniqueIndex(db);
    }

    private static void createUniqueIndex(SQLiteDatabase db) {
    	// The key lets one message id appear once per type, op type and account. For example,
    	// (100, 1, 0, 5) and (100, 1, 1, 5) are separate rows, but inserting (100, 1, 0, 5) again
    	// is rejected.
    	db.execSQL(String.format("CREATE UNIQUE INDEX idx_kk_sns_msgid_type ON %s(%s,%s,%s,%s)", 
    			TABLE_NAME, COLUMN_MSG_ID, COLUMN_TYPE, COLUMN_OP_TYPE, COLUMN_CURRENT_UID ));
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 7) {
				createTable(db);
		}
    }
    
}
