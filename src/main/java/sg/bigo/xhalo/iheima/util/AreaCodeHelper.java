/*
 * Maps between telephone area codes and city names using a read-only SQLite table that ships as a
 * zipped asset, and stores the device's last known location in shared preferences. checkDatabase
 * must run first: it extracts the zip into the app's files directory when the database file is
 * absent. The query methods then open that file lazily into one static handle that every call
 * shares. When a query hits corruption, the handle is closed and the file deleted, so the next
 * checkDatabase extracts a fresh copy. A city with no matching code is reported through the upload
 * call, with the city and any error message.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.talriria.iheima.util.ZipExtractor;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;

public class AreaCodeHelper {
    private final static String TAG = "AreaCodeHelper";
    public static final String DB_FILE_NAME = "telAreaCode2.db";
    public static final String ZIP_FILE_NAME = "telAreaCode2.zip";
    
    private static final String TABLE_AREACODE = "areacode";
    private static final String COLUMN_PROVINCE = "province";
    private static final String COLUMN_CITY = "city";
    private static final String COLUMN_CODE = "code";
    
    /**
     * Single shared handle. It is null until openDatabase succeeds, and null again after
     * resetDatabase; the class lock guards it only while it is being set or cleared.
     */
    private static SQLiteDatabase db;
    
    private static final String PREF_DEVICE_LOCATION = "device_location";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_ZONE = "zone";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    
    /**
     * prefs and editor are created by whichever save or read method runs first, then reused by all
     * of them, so every location write goes through one editor.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    
    /**
     * Only the city key changes; the other location keys keep their last values. commit writes
     * synchronously, unlike the LocationInfo overload, which uses apply.
     */
    public static void saveCity(Context context, String city) {
        if (editor == null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREF_DEVICE_LOCATION, Context.MODE_PRIVATE);
            }
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putString(KEY_CITY, city);
            editor.commit();
        }
    }
    
    /**
     * Copies all six fields from locationInfo, storing district under the zone key. apply queues
     * the write and returns without waiting for disk.
     */
    public static void saveLocation(Context context, LocationInfo locationInfo) {
        if (editor == null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREF_DEVICE_LOCATION, Context.MODE_PRIVATE);
            }
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putString(KEY_PROVINCE, locationInfo.province);
            editor.putString(KEY_CITY, locationInfo.city);
            editor.putString(KEY_ZONE, locationInfo.district);
            editor.putString(KEY_ADDRESS, locationInfo.address);
            editor.putInt(KEY_LONGITUDE, locationInfo.longitude);
            editor.putInt(KEY_LATITUDE, locationInfo.latitude);
            editor.apply();
        }
    }
    
    /**
     * Writes every key except address, which keeps whatever was stored before.
     */
    public static void saveLocation(Context context, String province, String city, String zone, int longitude, int latitude) {
        if (editor == null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREF_DEVICE_LOCATION, Context.MODE_PRIVATE);
            }
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putString(KEY_PROVINCE, province);
            editor.putString(KEY_CITY, city);
            editor.putString(KEY_ZONE, zone);
            editor.putInt(KEY_LONGITUDE, longitude);
            editor.putInt(KEY_LATITUDE, latitude);
            editor.commit();
        }
    }
    
    /**
     * Returns null for a null code, when the database cannot be opened, when no row matches or
     * when the query throws; otherwise it returns the place name from the first matching row.
     */
    public static String queryLocation(Context context, String areacode) {
        LogUtil.debug(TAG, "query location: " + areacode);
        String location = null;
        if (areacode == null) {
            return null;
        }
        if (db != null || openDatabase(context)) {
            String[] dx = new String[] {areacode};
            try {
                Cursor c = db.query(TABLE_AREACODE, null, COLUMN_CODE + " = ? ", dx, null, null, null);
                if (c == null) {
                    return null;
                }
                if (c.moveToFirst()) {
                    String province = c.getString(c.getColumnIndex(COLUMN_PROVINCE));
                    String city = c.getString(c.getColumnIndex(COLUMN_CITY));
                    // The province is prepended unless the city name already contains it: province
                    // Hubei with city Wuhan gives HubeiWuhan, while a city value that already
                    // includes the province text is returned as is.
                    if (! city.contains(province)) {
                        city = province + city;
                    }
                    location = city;
                }
                c.close();
            } catch (SQLiteDatabaseCorruptException e) {
                LogUtil.error("talriria-database", "AreaCode db corrupted, remove it.", e);
                // Deleting the file lets the next checkDatabase extract a fresh copy from the
                // asset.
                resetDatabase(context);
            } catch (Exception e) {
                LogUtil.warn("talriria-database", "AreaCode query location error", e);
            }
        }
        return location;
    }
    
    /**
     * With no city saved yet, the stored value is null and queryAreaCode returns null without
     * touching the database.
     */
    public static String getCurrentAreaCode(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREF_DEVICE_LOCATION, Context.MODE_PRIVATE);
        }
        String city = prefs.getString(KEY_CITY, null);
        return queryAreaCode(context, city);
    }
    
    /**
     * Looks up the first row whose city column exactly equals the given name and returns its code,
     * or null.
     */
    public static String queryAreaCode(Context context, String city) {
        LogUtil.debug(TAG, "query area code: " + city);
        String areacode = null;
        if (city == null) {
            return areacode;
        }
        String errorMsg = null;
        if (db != null || openDatabase(context)) {
            String[] dx = new String[] {city};
            try {
                Cursor c = db.query(TABLE_AREACODE, null, COLUMN_CITY + " = ? ", dx, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        areacode = c.getString(c.getColumnIndex(COLUMN_CODE));
                    }
                    c.close();
                }
            } catch (SQLiteDatabaseCorruptException e) {
                LogUtil.error("talriria-database", "AreaCode db corrupted, remove it.", e);
                resetDatabase(context);
                errorMsg= e.getMessage();
            } catch (Exception e) {
                LogUtil.warn("talriria-database", "AreaCode query error", e);
                errorMsg= e.getMessage();
            }
            // A miss is reported both when no row matched and when the query failed, with the
            // exception message in the second case. When the database cannot be opened at all,
            // nothing is reported.
            if(city != null && areacode == null){
                HashMap<String, String> mapinfo = new HashMap<String, String>();
                mapinfo.put("city", city);
                if(errorMsg != null){
                    mapinfo.put("errorMsg", errorMsg);
                }
                    reportError(context, mapinfo);
            }
        }
        return areacode;
    }
    /**
     * Epoch seconds cast to int, used as the report's seqid.
     */
    private static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
    // Uploads a report about a city whose area code could not be found.
    private static void reportError(Context context, HashMap<String, String> mapinfo){
        JSONObject json = new JSONObject();
        try {
            int appId = YYServiceHelper.getAppId();
            // The mask keeps the low 32 bits as an unsigned value, so an id of -1 is sent as
            // 4294967295.
            long uid = YYServiceHelper.getUid() & 0xFFFFFFFFL;
            int seqId = currentTimeSeconds();
            int version = AppConfig.getVersionCode(context);
            int os = 2;
            int type = 2;
            JSONObject datainfo  = new JSONObject(mapinfo);
            json.put("appid", String.valueOf(appId));
            json.put("version", String.valueOf(version));
            json.put("os", String.valueOf(os));
            json.put("uid", String.valueOf(uid));
            json.put("seqid", String.valueOf(seqId));
            json.put("type", String.valueOf(type));
            json.put("data", datainfo);
        } catch (YYServiceUnboundException e) {
            LogUtil.error(TAG, e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageUploader.upload(context, json.toString(), (ImageUploader.DownloadListener) null); 
    }
    /**
     * Double-checked under the class lock, so concurrent first queries open the file only once.
     * Returns false without creating anything when the file is missing. If opening throws, the
     * file is deleted so that a later checkDatabase re-extracts it.
     */
    private static boolean openDatabase(Context context) {
        if (db == null) {
            synchronized(AreaCodeHelper.class) {
                if (db == null) {
                    File dbFile = new File(getFilesDirectory(context), DB_FILE_NAME);
                    if (!dbFile.exists()) {
                        return false;
                    }
                    String dbPath = dbFile.getAbsolutePath();
                    try {
                        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dbFile.exists()) {
                            dbFile.delete();
                        }
                    }
                }
            }
        }
        return db != null;
    }
    
    /**
     * Takes the same lock as openDatabase and unzipDatabase, so a reset cannot interleave with
     * opening or extracting. Close errors are ignored because the handle is dropped either way.
     */
    private static void resetDatabase(Context context) {
        synchronized(AreaCodeHelper.class) {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {}
                db = null;
            }
            final File dbFile = new File(getFilesDirectory(context), DB_FILE_NAME);
            dbFile.delete();
        }
    }
    
    /**
     * Returns false for a null context or files directory, true when the database file already
     * exists, and otherwise the result of extracting it.
     */
    public static boolean checkDatabase(Context context) {
        LogUtil.debug(TAG, "checkDB");
        if (context == null) {
            return false;
        }
        final File destDir = getFilesDirectory(context);
        if (destDir == null) {
            LogUtil.error(TAG, "getFilesDir = null!");
            return false;
        }
        if (!destDir.exists()) {
            // The directory is created before extraction so that the unzip has a target.
            destDir.mkdirs();
        }
        
        final File dbFile = new File(destDir, DB_FILE_NAME);
        if (!dbFile.exists()) {
            LogUtil.info(TAG, "!dbFile.exists()");
            return unzipDatabase(context, destDir);
        }
        return true;
    }
    
    /**
     * An IOException, such as failing to open the asset, yields false; otherwise the result comes
     * from ZipExtractor.unzip.
     */
    private static boolean unzipDatabase(Context context, File destDir) {
        synchronized(AreaCodeHelper.class) {
            boolean success = false;
            
            try {
                InputStream source = context.getAssets().open(ZIP_FILE_NAME);
                LogUtil.debug(TAG, "unzipFromRaw " + destDir.getName());
                success = ZipExtractor.unzip(source, destDir);
            } catch (IOException e) {}
            return success;
        }
    }
    
    private static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

}
