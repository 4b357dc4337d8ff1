/*
 * Holds a single process-wide HuanjuDatabaseHelper. init creates it on the first call and ignores
 * later calls, and getDatabase returns its writable database or throws IllegalStateException if
 * init has not run.
 */
package sg.bigo.xhalolib.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sg.bigo.chunk.Logger;

public class CallDatabaseFactory {
    private CallDatabaseFactory() { // Prevents instantiation
    }

    private static HuanjuDatabaseHelper helper;

    public static void init(Context context) {
        synchronized (CallDatabaseFactory.class) {
            if (helper != null) return;
            synchronized (CallDatabaseFactory.class) {
                if (helper == null) {
                    Logger.v("TAG", "");
                    helper = new HuanjuDatabaseHelper(context);
                }
            }
        }
    }

    /**
     * Synchronized, so only one caller at a time asks the helper to open the database.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("YYCallDatabaseFactory is not inited.");
        return helper.getWritableDatabase();
    }
}
