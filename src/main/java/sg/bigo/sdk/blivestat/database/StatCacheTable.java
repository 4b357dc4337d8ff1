/*
 * Keeps cached statistics records in one SQLite table, stat_cache, keyed by value_key and holding
 * a blob payload, a priority, a create time and a data type. Inserts and deletes first go into two
 * static in-memory buffers. Delayed runnables on StatThread flush them in transactions, or the
 * caller's thread flushes them at once when a buffer grows past 20 entries. A one-permit semaphore
 * stops the two flush transactions from overlapping. Queries apply pending deletes first, then
 * read the table and add in records still waiting to be inserted. deleteExpiredData trims the
 * table by age and by row count.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;

import sg.bigo.sdk.blivestat.log.CoreStatLog;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.StatThread;

/**
 * All state here is static, so the buffers, the scheduled tasks and the limits are shared by every
 * caller in the process.
 */
class StatCacheTable {
    private static String keyColumn = "value_key";
    private static String lengthColumn = "value_length";
    private static String valueColumn = "value";
    private static String priorityColumn = "priority";
    private static String createTimeColumn = "create_time";
    private static String dataTypeColumn = "data_type";
    /**
     * value_key is the primary key, so inserting a key that is already stored fails for that row.
     * SQLiteDatabase.insert reports this by returning -1 rather than throwing, so the rest of the
     * batch is still written.
     */
    private static String createTableColumns = " (" + keyColumn + " VARCHAR(32) PRIMARY KEY NOT NULL, " + lengthColumn + " INTEGER DEFAULT 0, " + valueColumn + " BLOB, " + priorityColumn + " INTEGER DEFAULT 0, " + createTimeColumn + " BIGINT(64), " + dataTypeColumn + " INTEGER DEFAULT 0  )";
    /**
     * Used by upgradeTable for databases older than version 4. Rows that already exist get
     * data_type 0 from the column default.
     */
    private static final String addDataTypeSql = "ALTER TABLE stat_cache ADD COLUMN " + dataTypeColumn + " INTEGER DEFAULT 0;";
    // Inserts are buffered in memory and written to the database in batches.
    private static ConcurrentLinkedQueue<StatCacheDao> pendingInsertQueue = new ConcurrentLinkedQueue<>();
    /**
     * Holds the scheduled insert flush. Null means none is scheduled, and enqueueInsert checks
     * this before posting one.
     */
    private static StatThread.Task insertTask = null;
    /**
     * Runs on StatThread after the delay, or directly on the caller's thread when the buffer
     * overflows. After a non-empty flush it posts itself again one second later, so flushing keeps
     * going until a run finds the buffer empty and clears insertTask.
     */
    private static Runnable insertRunnable = new Runnable() {
        @Override
        public final void run() {
            if (StatCacheTable.pendingInsertQueue.isEmpty()) {
                StatCacheTable.insertTask = null;
                return;
            }
            String tableName = "stat_cache";
            if (TextUtils.isEmpty(tableName)) {
                StatLog.logError("BLiveStatisSDK", "insert data from stat_cache error ");
                return;
            }
            SQLiteDatabase writableDb = StatCacheDbFactory.getWritableDb();
            // The batch is drained from the buffer so the transaction works on a fixed set
            // while other threads keep adding to the buffer.
            ConcurrentLinkedQueue<StatCacheDao> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
            for (StatCacheDao polled; (polled = StatCacheTable.pendingInsertQueue.poll()) != null; ) {
                concurrentLinkedQueue.add(polled);
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                StatCacheTable.dbLock.acquire();
                // All drained records share one transaction: if anything throws before
                // setTransactionSuccessful, endTransaction rolls back the whole batch. The drained
                // records are not put back into the buffer.
                writableDb.beginTransaction();
                for (StatCacheDao statCacheDao : concurrentLinkedQueue) {
                    // value is never null here because enqueueInsert rejects null payloads. Its
                    // byte length is stored in value_length.
                    int length = statCacheDao.value.length;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StatCacheTable.keyColumn, statCacheDao.key);
                    contentValues.put(StatCacheTable.lengthColumn, Integer.valueOf(length));
                    contentValues.put(StatCacheTable.valueColumn, statCacheDao.value);
                    contentValues.put(StatCacheTable.priorityColumn, Integer.valueOf(statCacheDao.priority));
                    contentValues.put(StatCacheTable.createTimeColumn, Long.valueOf(statCacheDao.createTime));
                    contentValues.put(StatCacheTable.dataTypeColumn, Integer.valueOf(statCacheDao.dataType));
                    writableDb.insert(tableName, null, contentValues);
                }
                writableDb.setTransactionSuccessful();
            } catch (Exception e) {
                StatLog.logError("BLiveStatisSDK", "insert error:" + e.getMessage());
            } finally {
                writableDb.endTransaction();
                StatCacheTable.dbLock.release();
            }
            // Posting again even after a synchronous run keeps exactly one follow-up flush chained
            // and sets insertTask again.
            StatCacheTable.insertTask = StatThread.postDelayed(StatCacheTable.insertRunnable, 1000L);
            StringBuilder sb = new StringBuilder("insert data size:");
            sb.append(concurrentLinkedQueue.size());
            sb.append(", cost:");
            sb.append(SystemClock.elapsedRealtime() - elapsedRealtime);
            InternalLog.flush();
        }
    };
    /**
     * The single permit is shared by the insert and delete flushes, so their write transactions
     * run one at a time. The queries, counts and deleteExpiredData do not take it.
     */
    private static Semaphore dbLock = new Semaphore(1);
    // Deletes are buffered in memory and applied to the database in batches.
    private static ConcurrentLinkedQueue<StatCacheDao> pendingDeleteQueue = new ConcurrentLinkedQueue<>();
    private static StatThread.Task deleteTask = null;
    /**
     * Mirrors insertRunnable for deletes: it drains the buffer, removes each key in one
     * transaction, and posts itself again until a run finds nothing to do.
     */
    private static Runnable deleteRunnable = new Runnable() {
        @Override
        public final void run() {
            if (StatCacheTable.pendingDeleteQueue.isEmpty()) {
                StatCacheTable.deleteTask = null;
                return;
            }
            ConcurrentLinkedQueue<StatCacheDao> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
            for (StatCacheDao polled; (polled = StatCacheTable.pendingDeleteQueue.poll()) != null; ) {
                concurrentLinkedQueue.add(polled);
            }
            SQLiteDatabase writableDb = StatCacheDbFactory.getWritableDb();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                StatCacheTable.dbLock.acquire();
                writableDb.beginTransaction();
                for (StatCacheDao statCacheDao : concurrentLinkedQueue) {
                    String[] strArr = new String[1];
                    strArr[0] = statCacheDao.key;
                    // The key is passed as a bind argument, so it is matched exactly and never
                    // parsed as SQL.
                    String whereClause = StatCacheTable.keyColumn + " = ?";
                    writableDb.delete("stat_cache", whereClause, strArr);
                }
                writableDb.setTransactionSuccessful();
            } catch (Exception e) {
                StatLog.logError("BLiveStatisSDK", "deleteAllCache error:" + e.getMessage());
            } finally {
                writableDb.endTransaction();
                StatCacheTable.dbLock.release();
            }
            // Like the insert flush, this runs again after each non-empty batch, and deleteTask
            // stays non-null until the chain stops.
            StatCacheTable.deleteTask = StatThread.postDelayed(StatCacheTable.deleteRunnable, 1000L);
            StringBuilder sb = new StringBuilder("deleteAllCache size:");
            sb.append(concurrentLinkedQueue.size());
            sb.append(" ,cost:");
            sb.append(SystemClock.elapsedRealtime() - elapsedRealtime);
            InternalLog.flush();
        }
    };
    /**
     * Maximum age of a cached row in milliseconds: 1209600000 / 86400000 = 14 days. It is compared
     * against the current time minus create_time in deleteExpiredData.
     */
    private static volatile long expireTimeMillis = 1209600000L;
    /**
     * Row-count ceiling used by deleteExpiredData. Once the table reaches it, only the newest
     * 100000 rows by create_time are kept.
     */
    private static volatile long maxCacheCount = 100000L;

    /**
     * IF NOT EXISTS lets this run against a table that already exists without error. It returns
     * false only when execSQL throws.
     */
    static boolean createTable(SQLiteDatabase sQLiteDatabase) {
        String createSql = "CREATE TABLE IF NOT EXISTS stat_cache" + createTableColumns;
        try {
            StringBuilder sb = new StringBuilder("onCreate path:");
            sb.append(sQLiteDatabase.getPath());
            sb.append(",version=");
            sb.append(sQLiteDatabase.getVersion());
            InternalLog.flush();
            sQLiteDatabase.execSQL(createSql);
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "create statCacheTable error:" + e.getMessage());
            return false;
        }
        StringBuilder sb2 = new StringBuilder("onCreate Table sql:");
        sb2.append(createSql);
        InternalLog.flush();
        return true;
    }

    /**
     * Example: an oldVersion of 3 only adds data_type. An oldVersion of 4 changes nothing unless
     * the old "immediately" column is present. An oldVersion of 5 or more changes nothing. If the
     * ALTER throws, for instance because data_type already exists, the catch block rebuilds the
     * table.
     */
    static boolean upgradeTable(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        try {
            StringBuilder sb = new StringBuilder("onUpgrade from ");
            sb.append(oldVersion);
            sb.append(" to ");
            sb.append(newVersion);
            InternalLog.flush();
            if (oldVersion < 4) {
                sQLiteDatabase.execSQL(addDataTypeSql);
            }
            // Dropping and recreating loses every cached row but gives the version-4 table the
            // current column set.
            if (oldVersion == 4 && DBUtils.hasColumn(sQLiteDatabase, "stat_cache", "immediately")) {
                StatLog.logInfo("BLiveStatisSDK", "onUpgrade Database old version 4 and contains immediately, recreate db");
                sQLiteDatabase.execSQL("DROP TABLE IF EXISTS stat_cache");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS stat_cache" + createTableColumns);
            }
            return true;
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "onUpgrade error:" + e.getMessage());
            // Fallback after any upgrade failure: the table is rebuilt empty and false is
            // returned. If the rebuild also throws, that is logged and false is returned as well.
            try {
                sQLiteDatabase.execSQL("DROP TABLE IF EXISTS stat_cache");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS stat_cache" + createTableColumns);
                return false;
            } catch (Throwable e2) {
                StringBuilder sb2 = new StringBuilder("onUpgrade recreate error: ");
                sb2.append(e2.getMessage());
                StatLog.logError("BLiveStatisSDK", sb2.toString());
                return false;
            }
        }
    }

    /**
     * Returns false only for a null record or a null payload. True means the record was buffered,
     * not that it was written. The 21st buffered record triggers an immediate flush of all 21 on
     * the calling thread, which may wait on dbLock. Otherwise a flush is scheduled one second out
     * if none is pending.
     */
    static boolean enqueueInsert(StatCacheDao statCacheDao) {
        if (statCacheDao == null || statCacheDao.value == null) {
            StatLog.logError("BLiveStatisSDK", "insert value is null ");
            return false;
        }
        pendingInsertQueue.add(statCacheDao);
        if (pendingInsertQueue.size() > 20) {
            // The scheduled flush is cancelled first so it does not run on an empty buffer right
            // after this synchronous one. run() then schedules the next flush itself.
            StatThread.cancel(insertTask);
            insertRunnable.run();
            return true;
        }
        if (insertTask == null) {
            insertTask = StatThread.postDelayed(insertRunnable, 1000L);
        }
        return true;
    }

    /**
     * Returns true whenever the record is non-null, whether it was dropped from the insert buffer
     * or queued for deletion. Matching in the insert buffer uses StatCacheDao's equals.
     */
    static boolean enqueueDelete(StatCacheDao statCacheDao) {
        if (TextUtils.isEmpty("stat_cache") || statCacheDao == null) {
            InternalLog.flush();
            return false;
        }
        // Not yet written to the database: dropping it from the insert buffer is enough.
        if (pendingInsertQueue.remove(statCacheDao)) {
            StringBuilder sb = new StringBuilder("delete data key from memory:");
            sb.append(statCacheDao.key);
            InternalLog.flush();
            return true;
        }
        pendingDeleteQueue.add(statCacheDao);
        // Same threshold as inserts: the 21st queued delete flushes all of them synchronously on
        // the caller's thread.
        if (pendingDeleteQueue.size() > 20) {
            StatThread.cancel(deleteTask);
            deleteRunnable.run();
            return true;
        }
        if (deleteTask == null) {
            deleteTask = StatThread.postDelayed(deleteRunnable, 1000L);
        }
        return true;
    }

    /**
     * Returns an empty queue for a rowLimit of zero or less. Example: boundTime 1000, atOrAfter
     * false and rowLimit 50 build "WHERE create_time < 1000 ORDER BY priority DESC, create_time
     * DESC LIMIT 50".
     */
    static PriorityBlockingQueue<StatCacheDao> queryByCreateTime(long boundTime, boolean atOrAfter, int rowLimit) {
        if (TextUtils.isEmpty("stat_cache") || rowLimit <= 0) {
            InternalLog.flush();
            return new PriorityBlockingQueue<>(8);
        }
        // When atOrAfter is true, rows at or after boundTime are returned; otherwise only rows strictly before boundTime.
        // Higher priority comes first, then newer rows, up to rowLimit rows.
        String compareOp = atOrAfter ? " >= " : " < ";
        // boundTime and rowLimit are put into the SQL text as numbers. The ORDER BY only decides
        // which rows fit under the limit; the order of the result comes from the
        // PriorityBlockingQueue.
        String querySql = "  SELECT " + keyColumn + " ," + createTimeColumn + ", " + priorityColumn + ", " + valueColumn + ", " + dataTypeColumn + " FROM stat_cache WHERE " + createTimeColumn + compareOp + boundTime + " ORDER BY " + priorityColumn + " DESC, " + createTimeColumn + " DESC  LIMIT " + rowLimit;
        return queryCacheData(querySql);
    }

    /**
     * Selects every stored row with a priority of at least 99, with no row limit. The same
     * threshold is used by countHighPriority.
     */
    static PriorityBlockingQueue<StatCacheDao> queryHighPriority() {
        if (TextUtils.isEmpty("stat_cache")) {
            InternalLog.flush();
            return new PriorityBlockingQueue<>(8);
        }
        String querySql = "  SELECT " + keyColumn + " ," + createTimeColumn + ", " + priorityColumn + ", " + valueColumn + ", " + dataTypeColumn + " FROM stat_cache WHERE " + priorityColumn + ">=99 ORDER BY " + createTimeColumn;
        return queryCacheData(querySql);
    }

    /**
     * Runs the delete flush first, then reads each row into a StatCacheDao. A row that fails to
     * read is logged and skipped. All buffered inserts are then added without checking them
     * against the query's WHERE clause or LIMIT, so the result can be larger than the SQL limit.
     */
    private static PriorityBlockingQueue<StatCacheDao> queryCacheData(String querySql) {
        PriorityBlockingQueue<StatCacheDao> priorityBlockingQueue = new PriorityBlockingQueue<>(8);
        StatCacheDao statCacheDao;
        // Apply pending deletes first so removed rows are not returned.
        if (!pendingDeleteQueue.isEmpty()) {
            // deleteTask is cleared and the flush runs on this thread, so deletes queued before
            // the query are applied before it reads. The flush then schedules itself again.
            StatThread.cancel(deleteTask);
            deleteTask = null;
            deleteRunnable.run();
        }
        Cursor rawQuery = StatCacheDbFactory.getReadableDb().rawQuery(querySql, null);
        while (rawQuery.moveToNext()) {
            try {
                statCacheDao = new StatCacheDao();
                int columnIndexOrThrow = rawQuery.getColumnIndexOrThrow(keyColumn);
                int columnIndexOrThrow2 = rawQuery.getColumnIndexOrThrow(createTimeColumn);
                int columnIndexOrThrow3 = rawQuery.getColumnIndexOrThrow(priorityColumn);
                int columnIndexOrThrow4 = rawQuery.getColumnIndexOrThrow(valueColumn);
                int columnIndexOrThrow5 = rawQuery.getColumnIndexOrThrow(dataTypeColumn);
                statCacheDao.key = rawQuery.getString(columnIndexOrThrow);
                statCacheDao.createTime = rawQuery.getLong(columnIndexOrThrow2);
                statCacheDao.priority = rawQuery.getInt(columnIndexOrThrow3);
                statCacheDao.value = rawQuery.getBlob(columnIndexOrThrow4);
                statCacheDao.dataType = rawQuery.getInt(columnIndexOrThrow5);
                // The queue orders records by StatCacheDao's natural ordering, not by the SQL
                // ORDER BY.
                priorityBlockingQueue.add(statCacheDao);
            } catch (Exception e) {
                StatLog.logError("BLiveStatisSDK", "getStatCacheData error:" + e.getMessage());
            }
        }
        rawQuery.close();
        // Buffered inserts are not yet in the table, so adding them here lets callers see records
        // that were enqueued but not yet flushed.
        if (!pendingInsertQueue.isEmpty()) {
            priorityBlockingQueue.addAll(pendingInsertQueue);
        }
        StringBuilder sb = new StringBuilder("getStatCacheData dataSize is:");
        sb.append(priorityBlockingQueue.size());
        InternalLog.flush();
        return priorityBlockingQueue;
    }

    /**
     * Returns the create_time of the rowLimit-th newest row, or -1 if there are fewer than rowLimit rows, or on
     * error or when rowLimit <= 0. For example, with create times 50, 40, 30, 20 and rowLimit = 3, it returns
     * 30.
     */
    static long getDivideTime(int rowLimit) {
        if (rowLimit <= 0) {
            StringBuilder sb = new StringBuilder("getDivideTime but limit=");
            sb.append(rowLimit);
            StatLog.logError("BLiveStatisSDK", sb.toString());
            return -1;
        }
        // Reads only the stored rows: unlike queryCacheData, it neither flushes pending deletes
        // nor counts buffered inserts.
        String querySql = "  SELECT " + keyColumn + " ," + createTimeColumn + ", " + priorityColumn + ", " + valueColumn + " FROM stat_cache ORDER BY " + createTimeColumn + " DESC  LIMIT " + rowLimit;
        Cursor rawQuery = StatCacheDbFactory.getReadableDb().rawQuery(querySql, null);
        long splitTime = -1;
        try {
            // With fewer than rowLimit rows, no split point exists and -1 is kept.
            if (rawQuery.getCount() >= rowLimit) {
                // The cursor holds at most rowLimit rows in newest-first order, so its last row is
                // the rowLimit-th newest.
                rawQuery.moveToLast();
                splitTime = rawQuery.getLong(rawQuery.getColumnIndexOrThrow(createTimeColumn));
            }
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "getDivideTime error:" + e.getMessage());
        } finally {
            rawQuery.close();
        }
        StringBuilder sb2 = new StringBuilder("getDivideTime divideTime is:");
        sb2.append(splitTime);
        InternalLog.flush();
        return splitTime;
    }

    /**
     * Counts only flushed rows, so buffered inserts and deletes are not reflected. count(*) yields
     * one row, so the loop reads once. The result is 0 if the cursor is null or reading fails.
     */
    static int countRows(SQLiteDatabase sQLiteDatabase) {
        if (TextUtils.isEmpty("stat_cache")) {
            return 0;
        }
        String querySql = "SELECT count(*) as sizeCount FROM stat_cache";
        int rowCount = 0;
        Cursor rawQuery = sQLiteDatabase.rawQuery(querySql, null);
        if (rawQuery == null) {
            InternalLog.flush();
            return 0;
        }
        try {
            String countColumn = "sizeCount";
            while (rawQuery.moveToNext()) {
                rowCount = rawQuery.getInt(rawQuery.getColumnIndex(countColumn));
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("get db size error:");
            sb.append(e.getMessage());
            sb.append(",table:");
            sb.append("stat_cache");
            StatLog.logError("BLiveStatisSDK", sb.toString());
        } finally {
            rawQuery.close();
        }
        return rowCount;
    }

    /**
     * Uses the same priority threshold of 99 as queryHighPriority, and like countRows it ignores
     * the in-memory buffers.
     */
    static int countHighPriority(SQLiteDatabase sQLiteDatabase) {
        if (TextUtils.isEmpty("stat_cache")) {
            return 0;
        }
        String querySql = "SELECT count(1) as sizeCount FROM stat_cache WHERE " + priorityColumn + " >= 99";
        int rowCount = 0;
        Cursor rawQuery = sQLiteDatabase.rawQuery(querySql, null);
        if (rawQuery == null) {
            InternalLog.flush();
            return 0;
        }
        try {
            String countColumn = "sizeCount";
            while (rawQuery.moveToNext()) {
                rowCount = rawQuery.getInt(rawQuery.getColumnIndex(countColumn));
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("get db size error:");
            sb.append(e.getMessage());
            sb.append(",table:");
            sb.append("stat_cache");
            StatLog.logError("BLiveStatisSDK", sb.toString());
        } finally {
            rawQuery.close();
        }
        return rowCount;
    }

    /**
     * Age is computed inside SQL from the wall clock. Example: with now at 2000000000000 and
     * create_time at 1998700000000, the difference of 1300000000 exceeds 1209600000, so the row is
     * deleted. A row whose create_time is in the future gives a negative age and is kept.
     */
    static void deleteExpiredData() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("DELETE FROM ");
        sb.append("stat_cache");
        sb.append(" WHERE (");
        sb.append(currentTimeMillis);
        sb.append("-");
        sb.append(createTimeColumn);
        sb.append(") > ");
        sb.append(expireTimeMillis);
        String sb2 = sb.toString();
        SQLiteDatabase writableDb = StatCacheDbFactory.getWritableDb();
        try {
            writableDb.execSQL(sb2);
            CoreStatLog.log("BLiveStatisSDK", "deleteExpireData");
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "deleteExpireData error:" + e.getMessage() + ",table:stat_cache");
        }
        SQLiteDatabase writableDb2 = StatCacheDbFactory.getWritableDb();
        // The count is taken after the expiry delete, so the row-count trim only runs if expired
        // rows alone did not bring the table below the ceiling.
        int countRows = countRows(writableDb2);
        // Keep only the newest maxCacheCount rows.
        if (countRows >= maxCacheCount) {
            CoreStatLog.log("BLiveStatisSDK", "will deleteExceedCacheData dataSize=".concat(String.valueOf(countRows)));
            StringBuilder sb3 = new StringBuilder("DELETE FROM ");
            sb3.append("stat_cache");
            sb3.append(" WHERE ");
            sb3.append(keyColumn);
            sb3.append(" NOT IN ( SELECT ");
            sb3.append(keyColumn);
            sb3.append(" FROM ");
            sb3.append("stat_cache");
            sb3.append(" ORDER BY ");
            sb3.append(createTimeColumn);
            sb3.append(" DESC  LIMIT ");
            // Example: with 100005 rows, the subquery selects the 100000 newest keys and the 5
            // oldest are deleted. Among rows that tie on create_time at the cut-off, the ones kept
            // are whichever SQLite happens to return.
            sb3.append(maxCacheCount);
            sb3.append(" )");
            String sb4 = sb3.toString();
            try {
                writableDb2.execSQL(sb4);
                CoreStatLog.log("BLiveStatisSDK", "deleteExceedCacheData finish");
            } catch (Exception e2) {
                StatLog.logError("BLiveStatisSDK", "deleteExceedCacheData error:" + e2.getMessage() + ",table:stat_cache");
            }
        }
    }
}
