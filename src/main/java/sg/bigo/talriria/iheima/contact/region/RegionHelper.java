/*
 * Maps a phone number to a region record (province, city and operator) using a local SQLite
 * database with three tables: region, place and operator. reloadData rebuilds that database when
 * isDatabaseUpToDate finds it absent or finds row counts that differ from tableCounts. The region
 * table is imported from a packed binary file and the other tables from comma-separated text, all
 * extracted from the region.zip asset into the files directory. getRegionInfo takes a seven-digit
 * prefix after the country code, checks an LRU cache, then queries region and resolves the
 * province and city codes through place, each with its own cache. The database handle is static
 * and shared, and most methods that use it lock on the class.
 */
package sg.bigo.talriria.iheima.contact.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.LruCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.util.ZipExtractor;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public final class RegionHelper {

    /**
     * Lookup result. unknownRegion is one shared instance that is cached for every miss, so
     * callers must not modify a returned object.
     */
    public final static class RegionInfo {
        public String prefix;
        public String province;
        public String city;
        public String operator;

        /**
         * Joins province and city with no separator, or returns city alone when the two are equal:
         * "A"/"B" gives "AB", while "C"/"C" gives "C". Both fields are non-null for objects built
         * here, because the name lookups return "" when nothing is found.
         */
        public String getLocation() {
            if (city.equals(province)) {
                return city;
            } else {
                return province + city;
            }
        }

        @Override
        public String toString() {
            return "RegionInfo [prefix=" + prefix + ", province=" + province + ", city=" + city
                    + ", operator=" + operator + "]";
        }
    }

    /**
     * Helper and open handle shared by every static method; ensureOpen sets them and closeDatabase
     * clears them.
     */
    private static RegionDatabaseHelper dbHelper;
    private static SQLiteDatabase database;

    /**
     * While this is false, getRegionInfo returns null. reloadData clears it for the rebuild and
     * sets it again afterwards.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(Boolean.TRUE);
    /**
     * Holds up to 50 prefixes, including misses stored as unknownRegion, so a prefix that is not
     * found is queried only once until it is evicted or reloadData clears the cache.
     */
    private static LruCache<String, RegionInfo> regionCache =
            new LruCache<String, RegionInfo>(50);
    /**
     * Province and city names keyed by place code; only names actually found are stored here.
     */
    private static LruCache<Integer, String> provinceCache =
            new LruCache<Integer, String>(50);
    private static LruCache<Integer, String> cityCache = new LruCache<Integer, String>(50);

    /**
     * Length of the country code from PhoneNumUtil. It is computed on the first lookup and then
     * kept for the life of the process; -1 means it has not been computed yet.
     */
    private static int prefixLength = -1;
    /**
     * Expected row count per table. isDatabaseUpToDate compares each table's count(_id) with these
     * values, and reloadData imports every table named here.
     */
    private static HashMap<String, Integer> tableCounts = new HashMap<String, Integer>();

    private static RegionInfo unknownRegion;
    static {
        tableCounts.put("region", 288731);
        tableCounts.put("place", 455);
        tableCounts.put("operator", 3);

        // 初始化 “未知” 这个 Region Info 对象。
        unknownRegion = new RegionInfo();
        unknownRegion.prefix = "";
        unknownRegion.province = "";
        unknownRegion.city = "";
        unknownRegion.operator = "";
    }

    /**
     * Creates the helper once and opens the database, then returns whether a handle exists. If
     * opening throws, dbHelper stays set while database stays null, so later calls skip creation
     * and keep returning false until closeDatabase resets the helper.
     */
    private static boolean ensureOpen(Context context) {
        synchronized (RegionHelper.class) {
            if (dbHelper == null) {
                synchronized (RegionHelper.class) {
                    // The application context is used so the static helper does not hold a
                    // reference to the caller's activity.
                    dbHelper = new RegionDatabaseHelper(context.getApplicationContext());
                    if (database == null) {
                        try {
                            database = dbHelper.getWritableDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return database != null;
        }
    }

    /**
     * Besides closing the handle, this deletes region.db from disk when a helper exists, so the
     * next ensureOpen gets a fresh empty schema from RegionDatabaseHelper.onCreate.
     */
    private static void closeDatabase(Context context) {
        synchronized (RegionHelper.class) {
            synchronized (RegionHelper.class) {
                if (database != null) {
                    try {
                        // Errors from close are ignored so that the handle is still cleared below.
                        database.close();
                    } catch (Exception e) {
                    }
                    database = null;
                }

                if (dbHelper != null) {
                    dbHelper.close();
                    context.deleteDatabase("region.db");
                    dbHelper = null;
                }
            }
        }
    }

    /**
     * Get region info for number.
     */
    public static RegionInfo getRegionInfo(Context context, String number) {

        // Checked before anything is opened, so no lookup touches the database while reloadData is
        // rebuilding it.
        if (!enabled.get()) {
            return null;
        }

        if (database == null && !ensureOpen(context)) {
            return null;
        }

        // A null country code gives prefixLength 0, so the prefix is then taken from the start of
        // the number.
        if (prefixLength == -1) {
            String countryCode = PhoneNumUtil.getCountryCode(context);
            if (countryCode != null) {
                prefixLength = countryCode.length();
            } else {
                prefixLength = 0;
            }
        }

        RegionInfo regionInfo = null;
        // The number needs at least seven characters after the country code. With a two-character
        // country code and number "121234567890", the prefix is substring(2, 9), "1234567".
        // Shorter numbers and null return null, not unknownRegion.
        if (number != null && (number.length() - prefixLength) >= 7) {
            String prefix = number.substring(prefixLength, prefixLength + 7);
            // Checked again because reloadData may have started since the first check.
            if (!enabled.get()) {
                return null;
            }

            if (database == null && !ensureOpen(context)) {
                return null;
            }

            // Try in cache.
            regionInfo = regionCache.get(prefix);
            // try query.
            if (regionInfo == null) {
                // queryRegion returns null both for a miss and for an error, and both cases are
                // cached as unknownRegion.
                regionInfo = queryRegion(context, prefix);
                // if not found, set "unknown".
                if (regionInfo == null) {
                    regionInfo = unknownRegion;
                }
                regionCache.put(prefix, regionInfo);
            }
        }

        return regionInfo;
    }

    /**
     * Reads at most one region row for the prefix. The prefix is bound as text against an integer
     * column, and SQLite's column affinity converts it to a number for the comparison.
     */
    private synchronized static RegionInfo queryRegion(Context context, String prefix) {
        Logger.i("RegionHelper", "query: " + prefix);

        RegionInfo regionInfo = null;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = prefix;
        try {
            Cursor cursor = database.query("region", // table
                    null, // columns
                    "prefix = ? ", // selection
                    selectionArgs, // selection args
                    null, // group by
                    null, // having
                    null// order by
                    );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    regionInfo = new RegionInfo();
                    regionInfo.prefix = prefix;
                    // The province and city columns hold place codes, which are turned into names
                    // below; a failed name lookup gives "".
                    int pid = cursor.getInt(cursor.getColumnIndex("province"));
                    int cid = cursor.getInt(cursor.getColumnIndex("city"));
                    regionInfo.province = getProvinceName(pid);
                    regionInfo.city = getCityName(cid);
                    int oid = cursor.getInt(cursor.getColumnIndex("operator"));
                    // Only codes 1 to 3 index operatorNames; any other code leaves operator null.
                    if (oid > 0 && oid <= 3) {
                        regionInfo.operator = operatorNames[oid];
                    }
                }
                cursor.close();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            // Closing also deletes region.db, and the next ensureOpen recreates it empty, so later
            // lookups find nothing until reloadData imports the data again.
            Logger.e2("talriria-database", "region db corrupted, remove it.", e);
            closeDatabase(context);
        } catch (Exception e) {
            Logger.w("talriria-database", "region query error", e);
        }

        Logger.i("RegionHelper", "query -> " + regionInfo);

        return regionInfo;
    }

    /**
     * Same pattern as getProvinceName but for place rows with type 1. Only non-null names are
     * cached, so a code with no row is queried again each time.
     */
    private synchronized static String getCityName(int cid) {
        String city = cityCache.get(cid);

        if (city == null) {
            try {
                String[] selectionArgs = new String[2];
                selectionArgs[0] = String.valueOf(cid);
                selectionArgs[1] = "1";// type = 1
                Cursor cursor = database.query("place", // table
                        null, // columns
                        String.format("%s = ? AND %s = ?", "code", "type"), // selection
                        selectionArgs, // selection args
                        null, // group by
                        null, // having
                        null// order by
                        );

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        city = cursor.getString(cursor.getColumnIndex("name"));
                        if (city != null) {
                            cityCache.put(cid, city);
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.w("talriria-database", "region helper getCity error", e);
            }
        }

        return (city != null ? city : "");
    }

    /**
     * Resolves a place code with type 0 from the cache or the place table, and returns "" on a
     * miss or an error.
     */
    private synchronized static String getProvinceName(int pid) {
        String province = provinceCache.get(pid);

        if (province == null) {
            try {
                String[] selectionArgs = new String[2];
                selectionArgs[0] = String.valueOf(pid);
                selectionArgs[1] = "0";// type = 0
                Cursor cursor = database.query("place", // table
                        null, // columns
                        String.format("%s = ? AND %s = ?", "code", "type"), // selection
                        selectionArgs, // selection args
                        null, // group by
                        null, // having
                        null// order by
                        );

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        province = cursor.getString(cursor.getColumnIndex("name"));
                        if (province != null) {
                            provinceCache.put(pid, province);
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.w("talriria-database", "region helper getProvince error", e);
            }
        }
        return (province != null ? province : "");
    }

    /**
     * Creates the empty schema at version 1; rows arrive only through the imports in reloadData.
     * The indexes on place.code and region.prefix serve the lookups above.
     */
    static final class RegionDatabaseHelper extends SQLiteOpenHelper {

        public RegionDatabaseHelper(Context context) {
            super(context, "region.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table region (_id integer primary key autoincrement, "
                    + "prefix integer, province integer, city integer, operator integer)");
            db.execSQL("create table place (_id integer primary key autoincrement, code integer, "
                    + "name text, type integer)");
            db.execSQL("create table operator (_id integer primary key autoincrement, code integer, "
                    + "name text)");

            db.execSQL("create index place_idx on place (code)");
            db.execSQL("create index region_idx on region (prefix)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


    /**
     * Returns true if the file already exists in the files directory. Otherwise it extracts the
     * whole zip asset there and returns the extractor's result. Only existence is checked, so a
     * file already present is reused as it is.
     */
    private static boolean prepareFile(Context context, String file2Prepare, String sourceFile) {
        Logger.i("RegionHelper", "checkFile");
        if (null == context) {
            return false;
        }

        File dir = context.getFilesDir();
        if (null == dir) {
            Logger.e("RegionHelper", "getFilesDir = null!");
            return false;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(dir, file2Prepare);
        if (!f.exists()) {
            Logger.v("TAG", "");
            try {
                return unzipFile(dir, context.getAssets().open(sourceFile));
            } catch (Exception e) {
                Logger.w("RegionHelper", e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts every row of one batch in a single transaction. The table name chooses the SQL and
     * the bindings: region binds four integers, place an integer, a text and an integer, and
     * operator an integer and a text. Any exception, such as a NumberFormatException from
     * parseInt, skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    private synchronized static void insertRows(String tab, ArrayList<String[]> rows) {
        SQLiteStatement statement = null;
        try {
            String sql = null;
            if ("region".equals(tab)) {
                sql = "insert into region (prefix , province, city, operator ) values( ?, ?, ?, ? )";
            } else if ("place".equals(tab)) {
                sql = "insert into place (code , name, type ) values( ?, ?, ? )";
            } else if ("operator".equals(tab)) {
                sql = "insert into operator (code , name ) values( ?, ? )";
            }

            statement = database.compileStatement(sql);
            database.beginTransaction();

            for (String[] row : rows) {
                if (tab == "region") {
                    statement.bindLong(1, Integer.parseInt(row[0]));
                    statement.bindLong(2, Integer.parseInt(row[1]));
                    statement.bindLong(3, Integer.parseInt(row[2]));
                    statement.bindLong(4, Integer.parseInt(row[3]));
                } else if (tab == "place") {
                    statement.bindLong(1, Integer.parseInt(row[0]));
                    statement.bindString(2, row[1]);
                    statement.bindLong(3, Integer.parseInt(row[2]));
                } else if (tab == "operator") {
                    statement.bindLong(1, Integer.parseInt(row[0]));
                    statement.bindString(2, row[1]);
                }
                statement.executeInsert();
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.w("RegionHelper", e.getMessage());
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the packed region file as a series of blocks, each a 6-byte header followed by len
     * 3-byte entries, and inserts one batch of rows per block.
     */
    private synchronized static void importZipTable(String tableName, String file2Prepare,
            Context context) { // 解压二进制格式
        if (database == null && !ensureOpen(context)) {
            return;
        }

        // region.zip is the source for every table; prepareFile extracts it only when the named
        // file is absent.
        if (prepareFile(context, file2Prepare, "region.zip")) {
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(file2Prepare);

                byte[] indexBuf = new byte[6]; // index头
                int[] iIndexBuf = new int[6];

                byte[] lenBuf = new byte[3];
                int[] iLenBuf = new int[3];

                ArrayList<String[]> rows = new ArrayList<String[]>();

                // index and hasD carry over from one index block to the next
                int index = 0;
                boolean hasD = false;

                // The loop ends when a header read returns -1 at end of file.
                while (fis.read(indexBuf, 0, indexBuf.length) != -1) {
                    for (int i = 0; i < 6; i++) {
                        iIndexBuf[i] = indexBuf[i] & 0xff;
                    }

                    // Bytes 0 and 1 form a 16-bit prefix, the top two bits of byte 2 the operator,
                    // the low six bits of byte 2 with byte 3 a 14-bit starting code, and bytes 4
                    // and 5 the entry count. Header 01 02 41 05 00 02 gives prefix "258", operator
                    // "1", code 261 and len 2.
                    String prefix = Integer.toString(((iIndexBuf[0] << 8 | iIndexBuf[1])));
                    String operator = Integer.toString((iIndexBuf[2] & 0xc0) >> 6);

                    int code = ((iIndexBuf[2] & 0x3f) << 8) | iIndexBuf[3];
                    int len = (iIndexBuf[4] << 8 | iIndexBuf[5]);

                    int res = 0;

                    while (len > 0) {
                        fis.read(lenBuf, 0, lenBuf.length);
                        for (int i = 0; i < 3; i++) {
                            iLenBuf[i] = lenBuf[i] & 0xff;
                        }
                        --len;

                        // Low six bits of zero mark an extended entry: its upper 18 bits times 15,
                        // plus code, become the new index. The next 3-byte entry then supplies the
                        // data, and it also counts against len.
                        res = iLenBuf[2] & 0x3f;
                        if (res == 0) {
                            index = ((iLenBuf[0] << 16 | iLenBuf[1] << 8 | iLenBuf[2]) >> 6) * 15
                                    + code;

                            fis.read(lenBuf, 0, lenBuf.length);
                            for (int i = 0; i < 3; i++) {
                                iLenBuf[i] = lenBuf[i] & 0xff;
                            }
                            --len;
                            hasD = true;
                        }

                        // Province is the top five bits of byte 0; city is the low three bits of
                        // byte 0 joined with the top six bits of byte 1, giving nine bits.
                        String province = Integer.toString((iLenBuf[0] & 0xf8) >> 3);
                        String city = Integer.toString(((iLenBuf[0] & 0x07) << 6)
                                | ((iLenBuf[1] & 0xfc) >> 2));

                        // tmp joins the low two bits of byte 1 with the top two bits of byte 2,
                        // and res, the low six bits of byte 2, is the number of consecutive rows
                        // this entry produces.
                        int tmp = ((iLenBuf[1] & 0x3) << 2) | (iLenBuf[2] & 0xc0) >> 6;
                        res = iLenBuf[2] & 0x3f;

                        // A tmp below 15 adds tmp to code, or to the extended index when hasD is
                        // set, and makes the sum the new base code. A tmp of 15 adds 63 to index
                        // and leaves code unchanged. Example: code 261, tmp 3 and no extension
                        // give index 264 and code 264.
                        if (tmp != 0xf) {
                            if (!hasD) {
                                index = code;
                            }
                            index += tmp;
                            code = index;
                            hasD = false;
                        } else {
                            index += 63; // 63（111111b）
                        }

                        // Emits res rows keyed by prefix plus the index padded to four digits:
                        // prefix "258", index 264 and res 2 give 2580264 and 2580265, which share
                        // this entry's province, city and operator.
                        for (int i = 0; i < res; i++) {
                            String[] row = new String[4];
                            row[0] = prefix
                                    + String.format("%04d", Integer.valueOf(index + i));
                            row[1] = province;
                            row[2] = city;
                            row[3] = operator;

                            rows.add(row);
                        }
                    }

                    // Each block is inserted in its own transaction, and the list is emptied for
                    // the next block.
                    insertRows(tableName, rows);
                    rows.clear();

                }
                fis.close();
            } catch (Exception e) {
                Logger.w("RegionHelper", e.getMessage());
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits each UTF-8 line on commas into one row for insertRows, and flushes on each multiple
     * of the line counter. A final partial batch is inserted after the loop; an empty file inserts
     * nothing.
     */
    private synchronized static void importTextTable(String tableName, String file2Prepare,
            Context context) {

        if (database == null && !ensureOpen(context)) {
            return;
        }

        if (prepareFile(context, file2Prepare, "region.zip")) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(
                        context.getFilesDir() + "/" + file2Prepare), "UTF-8"));
                String line = null;
                ArrayList<String[]> rows = new ArrayList<String[]>();
                int i = 0;
                while ((line = br.readLine()) != null) {
                    rows.add(line.split(","));
                    ++i;
                    if (i % 10000 == 0) { // 每10,000insert进表
                        insertRows(tableName, rows);
                        rows.clear();
                    }
                }
                if (!rows.isEmpty()) {
                    insertRows(tableName, rows);
                    rows.clear();
                }
            } catch (Exception e) {
                Logger.w("RegionHelper", e.getMessage());
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the database on disk matches the expected counts. Otherwise it disables
     * lookups, closes and deletes the old file, and lets the first import reopen an empty database
     * through ensureOpen. Tables are imported in HashMap order, which is unspecified: region comes
     * from the binary file and the others from their .txt files.
     */
    public static void reloadData(Context context) {
        if (!isDatabaseUpToDate(context)) {
            enabled.set(false);
            closeDatabase(context);
            SQLiteDatabase.deleteDatabase(context.getDatabasePath("region.db"));
            for (String key : tableCounts.keySet()) {
                if("region".equals(key)) {
                    importZipTable(key, key, context);
                } else {
                    importTextTable(key, key + ".txt", context);
                }
            }
            // The caches are cleared after the import so that entries cached from the old
            // database, including misses stored as unknownRegion, are looked up again.
            regionCache.evictAll();
            provinceCache.evictAll();
            cityCache.evictAll();
            enabled.set(true);
        }
    }

    /**
     * Opens region.db read-only on its own handle and compares count(_id) for each table in
     * tableCounts. Any mismatch, or any SQLiteException such as one for a missing table, means the
     * database is not up to date, and an absent file returns false at once.
     */
    private synchronized static boolean isDatabaseUpToDate(Context context) {
        File dbFile = context.getDatabasePath("region.db");
        if (!dbFile.exists()) {
            return false;
        }
        boolean verifyResult = true;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            for (String key : tableCounts.keySet()) {
                Cursor cursor = db.rawQuery("select count(_id) from " + key, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) { // table
                        if (cursor.getInt(0) != tableCounts.get(key)) {
                            verifyResult = false;
                        }
                    }
                    cursor.close();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return verifyResult;
    }

    /**
     * Extracts every entry of the zip stream into dir while holding the class lock, and returns
     * ZipExtractor's result.
     */
    private static boolean unzipFile(File dir, InputStream fais) {
        synchronized (RegionHelper.class) {
            Logger.e("SplashActivity", "unzipFromRaw " + dir.getName());
            return ZipExtractor.unzip(fais, dir);
        }
    }

    /**
     * Indexed by operator codes 1 to 3 in queryRegion; index 0 is an empty placeholder.
     */
    public static final String[] operatorNames = new String[] {
            "", "移动", "联通", "电信"
    };

}
