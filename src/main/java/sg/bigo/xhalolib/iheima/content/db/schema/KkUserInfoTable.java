/*
 * Defines the kkuser_info table, which caches one profile per uid: avatar urls, gender, birthday,
 * nickname, city, hometown, a version counter and a relation value. createTable builds it, and
 * upgradeTable creates it only for databases older than version 7.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class KkUserInfoTable implements BaseColumns {
    public static final String TAG = KkUserInfoTable.class.getSimpleName();

	/**
	 * Used as the version column's DEFAULT, so a row inserted without a version reads back as 0.
	 */
	public static final int VERSION_DEFAULT = 0;
	/**
	 * Used as the relation column's DEFAULT, so a row whose relation was never written reads back
	 * as -1.
	 */
	public static final int RELATION_UNSET = -1;
	
	public static final String TABLE_NAME = "kkuser_info";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_HEAD_ICON_URL = "head_icon_url";
    public static final String COLUMN_HEAD_ICON_URL_BIG = "head_icon_url_big";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_NICK_NAME = "nick_name";	
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_HOMETOWN = "hometown";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_RELATION = "relation";

    public static void createTable(SQLiteDatabase db) {
        LogUtil.debug(TAG, "Create Recruit Favor table.");

        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COLUMN_UID + " INTEGER UNIQUE, "
						+ COLUMN_HEAD_ICON_URL + " TEXT, "
						+ COLUMN_HEAD_ICON_URL_BIG + " TEXT, "
						+ COLUMN_GENDER + " TEXT, "
						+ COLUMN_BIRTHDAY + " TEXT, "
						+ COLUMN_NICK_NAME + " TEXT, "
						+ COLUMN_CITY + " TEXT, "
						+ COLUMN_HOMETOWN + " TEXT, "
						+ COLUMN_VERSION + " INTEGER DEFAULT " + VERSION_DEFAULT + ","
						+ COLUMN_RELATION + " INTEGER DEFAULT " + RELATION_UNSET
						+ ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 7) {
			createTable(db);
		}
    }

}
