/*
 * Gives the deferred upgraders a shared database handle and a shared pinyin pass. fill selects
 * rows whose text is non-empty and whose first pinyin column is NULL. For each one it computes
 * both pinyin forms and the search pinyin with PinyinUtils and updates that row by _id.
 */
package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;

/**
 * Fills the pinyin columns of the rows whose text has none yet (rows written before the
 * columns existed), in one transaction.
 */
final class PinyinFiller {

    private PinyinFiller() {
    }

    /**
     * init runs on every call, so callers need no setup before asking for the database.
     */
    static SQLiteDatabase db(Context context) {
        CallDatabaseFactory.init(context);
        return CallDatabaseFactory.getDatabase();
    }

    static void fill(Context context, String table, String textColumn, String pinyin1Column, String pinyin2Column,
            String searchColumn) {
        SQLiteDatabase db = db(context);
        // Rows that already have pinyin1 are skipped, so a rerun touches only rows still lacking
        // it. Null or empty text is never selected.
        Cursor c = db.query(table, new String[] {"_id", textColumn},
                textColumn + " IS NOT NULL AND " + textColumn + " <> '' AND " + pinyin1Column + " IS NULL",
                null, null, null, null);
        // The updates share one transaction. If the loop throws, endTransaction rolls all of them
        // back.
        db.beginTransaction();
        try {
            while (c.moveToNext()) {
                String text = c.getString(1);
                String[] pinyin = PinyinUtils.toPinyinArray(context, text);
                ContentValues values = new ContentValues();
                values.put(pinyin1Column, PinyinUtils.getPinyin1(pinyin));
                values.put(pinyin2Column, PinyinUtils.getPinyin2(pinyin));
                values.put(searchColumn, PinyinUtils.getSearchPinyin(context, text));
                // The row is matched by its _id, passed as a string argument.
                db.update(table, values, "_id = ?", new String[] {String.valueOf(c.getLong(0))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The cursor is closed after the transaction ends, on success and on failure alike.
            c.close();
        }
    }
}
