/*
 * Opens the statistics SQLite database at schema version 6 and hands table creation and upgrades
 * to StatCacheTable. initDbName must run before the constructor, which reads the static dbName.
 * deleteDb removes that same file.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.Utils;

public class StatCacheDbHelper extends SQLiteOpenHelper {

    private static String dbName;

    static void initDbName(String processName) {
        String processSuffix = Utils.getSubstringAfter(processName,":");
        // When Utils.isNotIpv6 is false for the process name, the text after ":" is appended, so
        // each such process gets its own database file.
        dbName = (Utils.isNotIpv6(processName) ? "bigo_stats" : "bigo_stats_" + processSuffix) + ".db"; // db name
    }

    StatCacheDbHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, dbName, null, 6, errorHandler);
        Log.d("BLiveStatisSDK","StatCacheDbHelper :" + dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StatCacheTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StatCacheTable.upgradeTable(db,oldVersion,newVersion);
    }

    static void deleteDb() {
        Context context = AppContext.getContext();
        // Without an application context, nothing is deleted or logged.
        if (context == null) return;

        context.deleteDatabase(dbName);
        StatLog.logError("BLiveStatisSDK", "drop statsdb:" + dbName);
    }

}
