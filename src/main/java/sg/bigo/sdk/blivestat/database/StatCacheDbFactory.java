/*
 * Entry point to the statistics cache database. init names and opens the helper, the insert,
 * delete, update and query calls hand records to StatCacheTable, and the counters query the
 * writable database directly. init must run first, because getWritableDb and getReadableDb throw
 * IllegalArgumentException while dbHelper is null. On corruption, the handler deletes the database
 * file and calls init again to build a new helper.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.Coder;

public class StatCacheDbFactory {

    private static StatCacheDbHelper dbHelper;

    /**
     * Set on the first corruption and never cleared, so any later corruption callback in this
     * process just returns.
     */
    private static boolean corrupted;

    public static void init(final Context context, final String processName) {
        // Must come before the helper is built, because the helper's constructor passes the static
        // database name to SQLiteOpenHelper.
        StatCacheDbHelper.initDbName(processName);
        dbHelper = new StatCacheDbHelper(context, new DatabaseErrorHandler() {
            @Override
            public final void onCorruption(SQLiteDatabase dbObj) {
                if (corrupted) return;

                StatLog.logError("BLiveStatisSDK", "statdb error happen:" + dbObj.getPath());

                // set corrupted flag, so the database is handled only once
                corrupted = true;

                // 出现 DB 损坏，直接删除，后续会完全重建
                StatCacheDbHelper.deleteDb();

                // 重新初始化
                init(context,processName);
            }
        });
    }


    public static boolean insert(StatCacheDao statCacheDao) {
       return StatCacheTable.enqueueInsert(statCacheDao);
    }

    public static boolean delete(StatCacheDao statCacheDao) {
       return StatCacheTable.enqueueDelete(statCacheDao);
    }

    public static boolean update(StatCacheDao cacheDao) {
        // Unlike insert, this rejects null; a non-null record takes the same enqueueInsert path.
        if (cacheDao == null) return false;
        return StatCacheTable.enqueueInsert(cacheDao);
    }

    public static PriorityBlockingQueue<StatCacheDao> query(long dataSize, boolean isHighPriority, int limit) {
        return StatCacheTable.queryByCreateTime(dataSize,isHighPriority,limit);
    }

    public static PriorityBlockingQueue<StatCacheDao> queryAll() {
        return StatCacheTable.queryHighPriority();
    }

    public static long getDataSize(int size) {
       return  StatCacheTable.getDivideTime(size);
    }

    public static void deleteAll() {
        StatCacheTable.deleteExpiredData();
    }


    static SQLiteDatabase getWritableDb() {
        checkInit();
        return dbHelper.getWritableDatabase();
    }

    static SQLiteDatabase getReadableDb() {
        checkInit();
        return dbHelper.getReadableDatabase();
    }

    private static void checkInit() {
        if (dbHelper == null)
            throw new IllegalArgumentException("statDb has not been init !!!! should call initStatDb first");
    }

    public static String generateKey() {
        String result  ;
        try {
            // Hashes a random UUID, the elapsed realtime and a random number. If hashing throws, a
            // UUID with its dashes removed is used instead.
            result = Coder.md5Hex(UUID.randomUUID().toString() + SystemClock.elapsedRealtime() + new Random().nextInt(10000000));
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK","stat cache generate key e:" + e.getLocalizedMessage());
            result = UUID.randomUUID().toString().replace("-","");
        }
        // A result longer than 32 characters is cut to its first 31.
        if (result.length() > 32){
            result = result.substring(0,31);
        }
        return result;
    }

    /**
     * Returns -1 when counting fails, including before init, so failure is distinguishable from an
     * empty cache.
     */
    public static int getCacheCount() {
        try {
            return StatCacheTable.countRows(getWritableDb());
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK","get All cache size error: " + e);
        }
        return -1;
    }

    /**
     * Unlike getCacheCount, this catches any Throwable and returns 0 on failure, which looks the
     * same as having no high-priority rows.
     */
    public static int getHighPriorityCount() {
        try {
            return StatCacheTable.countHighPriority(getWritableDb()) ;
        } catch (Throwable e) {
            StatLog.logError("BLiveStatisSDK","get All high priority cache size error: " + e);
        }
        return 0;
    }
}
