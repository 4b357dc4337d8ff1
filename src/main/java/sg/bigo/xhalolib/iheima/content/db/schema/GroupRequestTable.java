/*
 * Defines the SQLite schema for the grouprequest table: column-name constants, the CREATE
 * statement that createTable runs, and upgradeTable. For databases older than version 5,
 * upgradeTable adds the group_attr and parent_id columns and then sets group_attr to 8 on every
 * existing row. Callers pass an open SQLiteDatabase, and the class keeps no state beyond its
 * constants.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class GroupRequestTable implements BaseColumns{
	public static final String TABLE_NAME         = "grouprequest";
	
	public static final String COLUMN_ID          = BaseColumns._ID;
	public static final String COLUMN_UID         = "uid";
	public static final String COLUMN_NAME        = "name";
	public static final String COLUMN_SEQ_ID      = "seqid";		
	public static final String COLUMN_SID         = "sid";
	public static final String COLUMN_GROUP_TIMESTAMP    = "group_timestamp";	
	public static final String COLUMN_GROUP_NAME      = "groupname";
	public static final String COLUMN_LEAVE_MSG   = "leavemsg";
	public static final String COLUMN_IS_READED  = "isReaded";
	public static final String COLUMN_FINAL_OPTION = "final_option";
	public static final String COLUMN_ADMIN_UID = "admin_uid";
	public static final String COLUMN_OPTION_TIMESTAMP = "option_timestamp";	
	public static final String COLUMN_ADMIN_NAME = "admin_name";
	public static final String COLUMN_GROUP_ATTR = "group_attr";
	public static final String COLUMN_PARENT_ID = "parent_id";
		
	private static final String TEMP_TABLE_NAME  = TABLE_NAME + "_tmp";
	
	/**
	 * Fresh installs get group_attr and parent_id here with DEFAULT 0, so only upgraded databases
	 * pass through setDefaultGroupAttr; new rows in either case get 0 unless the writer supplies a
	 * value.
	 */
	private static final String CREATE_TABLE_SQL =
			"CREATE TABLE " + TABLE_NAME + "("
			+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_UID + " INTEGER NOT NULL,"
			+ COLUMN_NAME + " TEXT ,"
			+ COLUMN_SEQ_ID + " INTEGER NOT NULL,"
			+ COLUMN_SID + " INTEGER NOT NULL ,"
			+ COLUMN_GROUP_TIMESTAMP + " INTEGER, "
			+ COLUMN_GROUP_NAME + " TEXT NOT NULL,"
			+ COLUMN_LEAVE_MSG + " TEXT,"
			+ COLUMN_IS_READED + " INTEGER NOT NULL,"
			+ COLUMN_FINAL_OPTION + " INTEGER NOT NULL,"
			+ COLUMN_ADMIN_UID + " INTEGER NOT NULL,"
			+ COLUMN_OPTION_TIMESTAMP + " INTEGER,"
			+ COLUMN_ADMIN_NAME + " TEXT, "
			+ COLUMN_GROUP_ATTR + " INTEGER DEFAULT 0,"
			+ COLUMN_PARENT_ID + " INTEGER DEFAULT 0 "
			+ ")";
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 5) {
			// Both ALTERs and the backfill share one try. If the first ALTER throws (for example
			// because the column already exists), the second ALTER and the backfill are skipped.
			// The exception is only printed, so the upgrade continues without rethrowing.
			try {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_GROUP_ATTR + " INTEGER DEFAULT 0");
				
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_PARENT_ID + " INTEGER DEFAULT 0");
				setDefaultGroupAttr(db);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void setDefaultGroupAttr(SQLiteDatabase db) {
		ContentValues update_value = new ContentValues();
		update_value.put(COLUMN_GROUP_ATTR, 8);
		// A null where clause updates every row. For example, three requests stored before the
		// upgrade all end up with group_attr 8, replacing the 0 that the ALTER gave them.
		db.update(TABLE_NAME, update_value, null, null);
	}	
}
