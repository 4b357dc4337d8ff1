/*
 * Keeps an in-memory cache of rows from the local sub_phonebook table, indexed both by formatted
 * phone number and by contact id, and fills it from that database. Callers read the cache
 * synchronously and can also start a background QuerySimplePhoneStructTask, which stores the rows
 * it finds and hands its result back on the main thread through a ResultCallback. A content
 * observer marks the cache stale and, after a 500 ms quiet period, runs QueryNameDBRunnable on the
 * background executor to reload every cached key. Two further helpers update the uid column in
 * bulk and fetch rows for a list of formatted numbers without touching the cache; both pass the
 * public context field to CallDatabaseFactory.init before opening the database.
 */
package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class PhoneBookUtil {

    /**
     * Receives the looked-up entry on the main thread, where QuerySimplePhoneStructTask posts it;
     * the value may be null when nothing matched or the query failed.
     */
    public static interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Reloads the whole cache by re-querying every formatted number and contact id currently
     * cached, then replacing both maps with the fresh rows. refreshTask creates one instance
     * lazily and reuses it for every refresh.
     */
    final class QueryNameDBRunnable implements Runnable {
        public QueryNameDBRunnable() {
        }

        @Override
        public void run() {
            // Database work must stay off the UI thread, so running on the main looper fails fast
            // with IllegalStateException.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("QueryNameDBRunnable cannot be invoked from the main thread.");
            }
            StringBuffer sb = new StringBuffer(baseQuery);
            sb.append('(');
            for (String formatNumber : phoneByFormatNumber.keySet()) {
                // Numbers that contain an apostrophe are left out, so no value placed between the
                // single quotes holds one.
                if (!formatNumber.contains("'")) {
                    sb.append('\'');
                    sb.append(formatNumber);
                    sb.append('\'');
                    sb.append(',');
                }
            }

            // Drops the trailing comma, so keys "a" and "b" give "in('a','b')"; with an empty
            // number map nothing was appended and the list stays "in()".
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(')');
            // A row matches on either list, so entries cached only by contact id are refreshed
            // too; ids 5 and 7 give "contact_id in (5,7)".
            sb.append(" or contact_id in (");
            Iterator it = byContactId.keySet().iterator();
            while (it.hasNext()) {
                Long cid = (Long) it.next();
                sb.append(cid);
                sb.append(",");
            }
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(')');
            Logger.v("TAG", "");
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            if (db != null) {
                try {
                    Cursor cursor = db.rawQuery(sb.toString(), (String[]) null);
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        // Both maps are cleared only after at least one row came back, so an empty
                        // result leaves the old entries in place. Each readable row is then stored
                        // under its format_phone value and its contact_id.
                        if (!cursor.isAfterLast()) {
                            phoneByFormatNumber.clear();
                            byContactId.clear();
                            do {
                                ContactEntry entry = PhoneBookUtil.readPhoneStruct(cursor);
                                if (entry != null) {
                                    phoneByFormatNumber.put(entry.phone, entry);
                                    byContactId.put(entry.gid, entry);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (SQLiteDoneException e) {
                    Logger.w("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
                }
            }
            // The stale flag is cleared even when the database was unavailable or the query found
            // no rows.
            needsRefresh = false;
        }
    }

    /**
     * Looks up rows for one formatted number, or for one contact id when no number is given, and
     * stores every row it reads in both cache maps. It then posts the value read last to the
     * callback on the main thread. getCachedByFormatAndQuery runs it on BackgroundExecutor.
     */
    public final class QuerySimplePhoneStructTask implements Runnable {
        private Context context;
        private String formatNumber;
        private Long contactId;
        ContactEntry phoneStruct;
        ResultCallback<ContactEntry> callback;
        String tag;

        public QuerySimplePhoneStructTask(Context context, String formatNumber, ResultCallback<ContactEntry> callback, String tag) {
            this.context = context;
            this.formatNumber = formatNumber;
            this.callback = callback;
            this.tag = tag;
        }
        
        public QuerySimplePhoneStructTask(Context context, Long contactId, ResultCallback<ContactEntry> callback, String tag) {
            this.context = context;
            this.contactId = contactId;
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void run() {
            try {
                SQLiteDatabase db = CallDatabaseFactory.getDatabase();
                Cursor cursor = null;
                // An empty number switches to lookup by contact id; ids 0 and -1 count as no id,
                // so no query runs and the callback receives null.
                if (TextUtils.isEmpty(formatNumber)) {
                    if ((contactId != 0) && (contactId != -1) && db != null) {
                        cursor = db.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE contact_id = " + contactId, null);
                        cacheRows(cursor);
                    }
                } else if (db != null) {
                    // A lookup by number matches only rows whose raw_contact_id equals
                    // linked_raw_contact_id; the number is bound as a query argument.
                    cursor = db.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone = ?", new String[]{formatNumber});
                    cacheRows(cursor);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.w("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
            }
            // The callback is posted whether or not the query succeeded, so on an error or with no
            // match it receives whatever phoneStruct holds, possibly null.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(phoneStruct);
                }
            });
        }

        /**
         * Reads the first row, then each following row, caching every entry that parses.
         * phoneStruct is overwritten on every row, even with null, so afterwards it holds the
         * result for the last row; on an empty cursor readPhoneStruct sees a count of zero and
         * returns null.
         */
        private void cacheRows(Cursor cursor) {
            if (cursor != null) {
                cursor.moveToFirst();
                phoneStruct = PhoneBookUtil.readPhoneStruct(cursor);
                if (phoneStruct != null) {
                    Logger.i("PhoneBookUtil", "put into SimplePhoneStruct cache " + phoneStruct);
                    phoneByFormatNumber.put(phoneStruct.phone, phoneStruct);
                    byContactId.put(phoneStruct.gid, phoneStruct);
                }
                if (!cursor.isAfterLast()) {
                    while(cursor.moveToNext()) {
                        phoneStruct = PhoneBookUtil.readPhoneStruct(cursor);
                        if (phoneStruct != null) {
                            Logger.i("PhoneBookUtil", "put one more  SimplePhoneStruct cache " + phoneStruct);
                            phoneByFormatNumber.put(phoneStruct.phone, phoneStruct);
                            byContactId.put(phoneStruct.gid, phoneStruct);
                        }
                    }
                }
            }
        }

        @Override
        public String toString() {
          return "PhoneBookUtil#QuerySimplePhoneStructTask";
        }
    }
    /**
     * Writes uids into sub_phonebook by position: numbers[i] is formatted with
     * PhoneNumUtil.formatPhone, and the row with that format_phone gets uids[i]. The loop indexes
     * uids once per number, so uids needs at least as many entries as numbers.
     */
    public void updateUids(long[] numbers, int[] uids) {
        String[] phones = new String[numbers.length];
        int i = 0;
        for (long number : numbers) {
            phones[i] = PhoneNumUtil.formatPhone(number);
            i++;
        }

        // Returns without touching the database when there are no numbers or no uids; the
        // formatting above has already run by then.
        if ((phones.length == 0) || (uids == null) || (uids.length == 0)) {
            return;
        }
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // One compiled statement is rebound for each pair, and all updates run in a single
        // transaction, so they are committed together or not at all.
        SQLiteStatement stmt = db.compileStatement("update sub_phonebook set uid = ? where format_phone = ?");
        try {
            db.beginTransaction();

            i = 0;
            while (i < phones.length) {
                int uid = uids[i];
                String phone = phones[i];
                stmt.bindLong(1, uid);
                stmt.bindString(2, phone);
                // executeUpdateDelete exists only from API level 11 (Honeycomb), so older releases
                // fall back to execute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    stmt.execute();
                } else {
                    stmt.executeUpdateDelete();
                }
                i++;
            }
            db.setTransactionSuccessful();
            Logger.i("PhoneBookUtil", "updatePhoneUid successful.");
        } finally {
            try {
                // When setTransactionSuccessful was not reached, endTransaction rolls the updates
                // back; a failure here is only logged, and the statement is closed in every case.
                db.endTransaction();
            } catch (Exception e) {
                Logger.e2("PhoneBookUtil", "updatePhoneUid# ", e);
            }
            stmt.close();
        }
    }

    /**
     * Returns fresh rows for the given formatted numbers straight from the database, without
     * reading or changing the cache. An empty list yields "in()", and an unavailable database
     * yields an empty result list.
     */
    public List<ContactEntry> queryByFormatNumbers(List<String> numbers) {
        CallDatabaseFactory.init(context);
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        StringBuilder sb = new StringBuilder(baseQuery);
        sb.append('(');
        for (String formatNumber : numbers) {
            // A null element is appended as the text null, so it becomes 'null' in the list.
            sb.append('\'');
            // Quotes are doubled so the value stays inside its SQL literal
            sb.append(formatNumber == null ? null : formatNumber.replace("'", "''"));
            sb.append('\'');
            sb.append(',');
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')');

        List<ContactEntry> result = new ArrayList<ContactEntry>();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery(sb.toString(), null);
                // A fresh cursor sits before its first row, so the first moveToNext lands on row
                // one and the loop visits every row.
                if ((cursor != null) && (!cursor.isAfterLast())) {
                    while(cursor.moveToNext()) {
                        ContactEntry entry = readPhoneStruct(cursor);
                        if (entry != null) {
                            result.add(entry);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLiteDoneException e) {
                // SQLiteDoneException excluded
            }
        }
        return result;
    }

    /**
     * Reads only the cache and never queries the database; returns null for an empty key or a
     * number that is not cached.
     */
    public ContactEntry getCachedByFormat(String formatNumber) {
        if (!TextUtils.isEmpty(formatNumber)) {
            return phoneByFormatNumber.get(formatNumber);
        }
        return null;
    }

    /**
     * Returns what is cached right now, which may be null or out of date. For a non-empty number
     * it also starts a background lookup that refreshes the cache and later delivers its own
     * result through the callback.
     */
    public ContactEntry getCachedByFormatAndQuery(String formatNumber, ResultCallback<ContactEntry> callback, String tag) {
        if (!TextUtils.isEmpty(formatNumber)) {
            ContactEntry result = phoneByFormatNumber.get(formatNumber);
            BackgroundExecutor.getInstance().execute(new QuerySimplePhoneStructTask(context, formatNumber, callback, tag));
            return result;
        }
        return null;
    }

    /**
     * Maps the current cursor row to a ContactEntry, or returns null when the cursor is null or
     * empty, the phone column is empty, or a read throws. Columns land in differently named
     * fields: format_phone goes to phone, which keys the number map, and contact_id goes to gid,
     * which keys the id map. Likewise raw_contact_id goes to uid, the trimmed phone column to
     * pinyin, version to type and phone_type to status.
     */
    private static ContactEntry readPhoneStruct(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0){
            try {
                int columnDataId = cursor.getColumnIndex("data_id");
                int columnRawContactId = cursor.getColumnIndex("raw_contact_id");
                int columnContactId = cursor.getColumnIndex("contact_id");
                int columnContactName = cursor.getColumnIndex("name");
                int columnSortKey = cursor.getColumnIndex("pinyin1");
                int columnPhoneNumber = cursor.getColumnIndex("phone");
                int columnFormatNumber = cursor.getColumnIndex("format_phone");
                int columnDataVersion = cursor.getColumnIndex("version");
                int columnPhoneType = cursor.getColumnIndex("phone_type");
                int columnAcountType = cursor.getColumnIndex("company");
                int columnPhoneTypeLabel = cursor.getColumnIndex("phone_type_label");
                int columnPhoneTypeLabelPos = cursor.getColumnIndex("position");
                int columnLookupKey = cursor.getColumnIndex("lookup_key");

                long id = cursor.getLong(columnDataId);
                String phone = cursor.getString(columnPhoneNumber);
                if (!StringUtils.isEmpty(phone)) {
                    ContactEntry tmp = new ContactEntry();
                    tmp.rowId = id;
                    tmp.uid = cursor.getLong(columnRawContactId);
                    tmp.gid = cursor.getLong(columnContactId);
                    tmp.name = cursor.getString(columnContactName);
                    tmp.sortKey = cursor.getString(columnSortKey);
                    tmp.pinyin = phone.trim();
                    tmp.phone = cursor.getString(columnFormatNumber);
                    tmp.type = cursor.getInt(columnDataVersion);
                    tmp.status = cursor.getInt(columnPhoneType);
                    tmp.avatar = cursor.getString(columnPhoneTypeLabel);
                    tmp.email = cursor.getString(columnAcountType);
                    tmp.label = cursor.getString(columnPhoneTypeLabelPos);
                    tmp.note = cursor.getString(columnLookupKey);
                    return tmp;
                }
            } catch (Exception e) {
                Logger.e2("PhoneBookUtil", "readContacts", e);
            }
        }
        return null;
    }

    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile PhoneBookUtil instance;
    private static byte[] lock = new byte[0];

    public static PhoneBookUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PhoneBookUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every query built from this prefix appends a parenthesised list, which is why the text ends
     * directly with "in".
     */
    private final String baseQuery = "SELECT data_id ,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone in";
    private QueryNameDBRunnable nameQueryTask;
    public Context context;
    /**
     * Keyed by each row's format_phone value; a ConcurrentHashMap because background tasks write
     * to it while other threads read it.
     */
    private Map<String, ContactEntry> phoneByFormatNumber =
            new ConcurrentHashMap<String, ContactEntry>();
    /**
     * Keyed by contact_id and always written together with the number map, so both maps point at
     * the same entries.
     */
    public Map<Long, ContactEntry> byContactId =
            new ConcurrentHashMap<Long, ContactEntry>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean needsRefresh = true;
    /**
     * Debounces change notifications: each onChange marks the cache stale, cancels any pending
     * refresh and schedules refreshTask 500 ms later. A burst of changes therefore produces one
     * reload, 500 ms after the last change.
     */
    private ContentObserver subPhonebookObserver = new ContentObserver(this.mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            Logger.i("PhoneBookUtil", "PhoneBookUtils SubPhonebookObserver onChange");
            PhoneBookUtil.this.needsRefresh = true;
            PhoneBookUtil.this.mainHandler.removeCallbacks(refreshTask);
            PhoneBookUtil.this.mainHandler.postDelayed(refreshTask, 500L);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes reported by this process itself also trigger a refresh.
            return true;
        }
    };

    /**
     * Runs on the main thread after the debounce delay and only hands the reload to the background
     * executor, because QueryNameDBRunnable refuses to run on the main thread.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (PhoneBookUtil.this.nameQueryTask == null) {
                PhoneBookUtil.this.nameQueryTask = PhoneBookUtil.this.new QueryNameDBRunnable();
            }
            BackgroundExecutor.getInstance().execute(PhoneBookUtil.this.nameQueryTask);
        }
    };

    private PhoneBookUtil() {
    }
}
