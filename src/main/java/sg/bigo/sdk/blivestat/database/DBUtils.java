package sg.bigo.sdk.blivestat.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema checks for the stat cache database.
 */
final class DBUtils {
    private DBUtils() {
    }

    /** Whether table has a column of that name. */
    static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equals(c.getString(nameIndex))) {
                    return true;
                }
            }
        }
        return false;
    }
}
