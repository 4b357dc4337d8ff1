/*
 * Reads phone rows, names, company and title, and raw-contact versions from the Android contacts
 * provider into ContactItem lists, and writes ContactCard edits back as batched
 * ContentProviderOperations. The read path is a query (one page, a set of ids, or everything)
 * whose cursor goes to readContactsFromCursor; that method closes the cursor, then adds
 * organization data and raw-contact versions with further queries. Write paths resolve a contact
 * id from a lookup key, find its raw contact ids, and queue every change into one applyBatch call.
 * A second group of methods reads the local sub_phonebook table from CallDatabaseFactory, calling
 * init before each getDatabase, to map formatted phones to contact ids and names and to copy
 * starred flags into it.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactCard;
import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated, and no
 * instance state exists, so every method works only on its arguments and the provider or database
 * it queries.
 */
public final class PhoneBookHelper {

    /**
     * Caps how many raw contact ids savePhonebookContact writes into the inline IN list of its
     * delete statement; any matching ids beyond this count are left out of that list.
     */
    public static final int MAX_BATCH_SIZE = 999;
    /**
     * Raw contacts whose account_type equals this value are left out of findUnsyncedPhoneContacts'
     * result.
     */
    private static final String ACCOUNT_TYPE = "sg.bigo.talriria.contact";
    /**
     * Log tag shared by most methods here; it is public and not final, so other code can reassign
     * it.
     */
    public static String TAG = "PhoneBookReader";
    /**
     * Item-count threshold in fillContactDetails: at or below it, organization rows are fetched
     * with a parameterized raw_contact_id IN clause; above it, every organization row is fetched
     * and filtered in memory.
     */
    public static int IN_CLAUSE_LIMIT = 10;
    public static final String[] CONTACT_PROJECTION;

    static {
        // readContactsFromCursor finds these columns by name, so reordering them does not change
        // parsing. For phone rows, data1 is the number, data2 the type and data3 the label.
        CONTACT_PROJECTION = new String[] { "_id", "raw_contact_id", "contact_id", "display_name", "display_name_alt", "data1",
                "data2", "data3", "lookup", "starred" };
    }

    /**
     * page is zero-based. Returns null if the query throws; otherwise it returns whatever
     * readContactsFromCursor returns, which is null when the cursor is null.
     */
    public static List<ContactItem> getContactsPage(Context context, int page, int count) {
        try {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            StringBuilder sb = new StringBuilder();
            // The sort-order argument carries LIMIT and OFFSET, which works because the provider
            // appends the sort text to the end of its SQL. For example, page 2 with count 50 gives
            // "_id limit 50 offset 100", so rows 101 to 150 come back in _id order.
            sb.append("_id").append(" limit ").append(count);
            // int arithmetic: a very large page times count can overflow before it becomes the
            // offset.
            int offset = page * count;
            sb.append(" offset ").append(offset);
            Cursor cur = context.getContentResolver().query(contactUri, CONTACT_PROJECTION, null, null,
                    sb.toString());
            return readContactsFromCursor(context, cur);
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "readAllContacts", e);
            return null;
        }
    }

    /**
     * Returns null only for a null cursor, and an empty list when the cursor has no rows. If an
     * exception is caught partway through, the list built so far is returned, possibly without
     * company, title or version data.
     */
    public static List<ContactItem> readContactsFromCursor(Context context, Cursor cur) {
        List<ContactItem> items = null;
        if (cur != null) {
            try {
                items = new ArrayList<ContactItem>();
                // On an empty cursor the loop is skipped, but the cursor is still closed and the
                // version query below still runs; fillContactDetails ignores an empty list.
                if (cur.moveToFirst()) {
                    // Indexes are resolved once, before the loop. A missing column yields -1, and
                    // reading with -1 throws, which sends control to the catch block.
                    int columnIdColumn = cur.getColumnIndex("_id");
                    int rawContactIdColumn = cur.getColumnIndex("raw_contact_id");
                    int contactIdColumn = cur.getColumnIndex("contact_id");
                    int displayNameColumn = cur.getColumnIndex("display_name");
                    int displayNameAltColumn = cur.getColumnIndex("display_name_alt");
                    int phoneColumn = cur.getColumnIndex("data1");
                    int phoneTypeColumn = cur.getColumnIndex("data2");
                    int labelColumn = cur.getColumnIndex("data3");
                    int lookupColumn = cur.getColumnIndex("lookup");
                    int starredColumn = cur.getColumnIndex("starred");
                    while (!cur.isAfterLast()) {
                        long id = cur.getLong(columnIdColumn);
                        String phone = cur.getString(phoneColumn);
                        // Rows with an empty number produce no item, so the list can be shorter
                        // than the cursor. Numbers that are kept are trimmed of surrounding
                        // whitespace.
                        if (!StringUtils.isEmpty(phone)) {
                            ContactItem item = new ContactItem();
                            item.dataId = id;
                            item.rawContactId = cur.getLong(rawContactIdColumn);
                            item.contactId = cur.getLong(contactIdColumn);
                            item.phone = phone.trim();
                            // Runs before phoneType and the other fields are set. It can issue an
                            // extra provider query for this row when both name columns are empty.
                            fillDisplayName(context, item, cur, displayNameColumn, displayNameAltColumn);
                            item.phoneType = cur.getInt(phoneTypeColumn);
                            item.label = cur.getString(labelColumn);
                            item.lookupKey = cur.getString(lookupColumn);
                            item.starred = cur.getInt(starredColumn);
                            items.add(item);
                        }
                        cur.moveToNext();
                    }
                }
                // Closed before the follow-up queries so that only one cursor from this method
                // stays open at a time.
                cur.close();
                // Adds company and title by raw contact id; it must run after the list is complete
                // so it can group every item.
                fillContactDetails(context, items);
                // The map covers every non-deleted raw contact, not only those in the list. Items
                // whose raw contact is missing from it keep their default version.
                Map<Long, Integer> idVersionMap = getRawVersionMap(context);
                for (ContactItem item : items) {
                    Integer version = idVersionMap.get(item.rawContactId);
                    if (version != null) {
                        item.version = version;
                    }
                }
            } catch (Exception e) {
                LogUtil.e("talriria-contact", "readContacts", e);
            }
        }
        return items;
    }

    /**
     * Matches the set's values against the _id of phone data rows, so the values must be data-row
     * ids, not contact ids. Returns null if the query throws.
     */
    public static List<ContactItem> getContactsByIds(Context context, Set<Long> contactIdSet) {
        try {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // The argument array and the placeholder string both take their size from the same
            // set, so the number of "?" marks always equals the number of arguments; the order of
            // the set does not matter for an IN clause.
            String[] ids = toStringArray(contactIdSet);
            String placeHolders = makePlaceholders(contactIdSet.size());

            Cursor cur = context.getContentResolver().query(contactUri, CONTACT_PROJECTION,
                    "_id in (" + placeHolders + ")", ids, null);
            return readContactsFromCursor(context, cur);
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "readAllContacts", e);
            return null;
        }
    }

    /**
     * Reads every phone data row with no selection, so memory use grows with the size of the
     * address book. Returns null if the query throws.
     */
    public static List<ContactItem> getAllContacts(Context context) {
        try {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor cur = context.getContentResolver().query(contactUri,
                    CONTACT_PROJECTION,
                    null,
                    null,
                    null);
            return readContactsFromCursor(context, cur);
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "readAllContacts", e);
            return null;
        }
    }

    /**
     * Builds a comma-separated list of SQL parameter markers. For example, 3 gives "?,?,?" and 0
     * gives an empty string. The builder's capacity of len*2+1 is only a sizing hint.
     */
    private static String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 + 1);
        for (int i = 0; i < len; ++i) {
            if (i == 0) {
                sb.append("?");
            } else {
                sb.append(",?");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new array holding the initial values followed by each item's rawContactId as a
     * string, in list order. For example, ["mime"] plus items with raw ids 5, 5 and 7 gives
     * ["mime","5","5","7"]; duplicates are kept so the count matches makePlaceholders(list size).
     */
    private static String[] appendRawContactIds(String[] initials, List<ContactItem> list) {
        String[] data = new String[initials.length + list.size()];
        for (int i = 0; i < initials.length; ++i) {
            data[i] = initials[i];
        }
        for (int i = initials.length, len = initials.length + list.size(), j = 0; i < len; ++i, ++j) {
            data[i] = String.valueOf(list.get(j).rawContactId);
        }
        return data;
    }

    /**
     * Converts each id with String.valueOf, in the set's iteration order; the result length equals
     * the set size.
     */
    private static String[] toStringArray(Set<Long> targets) {
        String[] data = new String[targets.size()];
        Iterator<Long> ite = targets.iterator();
        int index = 0;
        while (ite.hasNext()) {
            data[index++] = String.valueOf(ite.next());
        }
        return data;
    }

    /**
     * Sets company (organization data1) and title (organization data4) on every item that shares a
     * raw contact id with an organization row. A null or empty list does nothing.
     */
    private static void fillContactDetails(Context context, List<ContactItem> items) {
        if (items != null && items.size() != 0) {
            int size = items.size();
            String[] selectionArgs = { "vnd.android.cursor.item/organization" };
            // Several phone rows can belong to one raw contact, so each key maps to a list, and
            // one organization row is applied to all of them.
            HashMap<Long, List<ContactItem>> idAndItemMap = new HashMap<Long, List<ContactItem>>(items.size());
            for (int i = 0; i < size; ++i) {
                ContactItem item = items.get(i);
                List<ContactItem> list = idAndItemMap.get(item.rawContactId);
                if (list == null) {
                    list = new ArrayList<ContactItem>();
                    list.add(item);
                    idAndItemMap.put(item.rawContactId, list);
                } else {
                    list.add(item);
                }
            }
            Cursor cur = null;
            // Small lists get a targeted query. The placeholder count is the item count,
            // duplicates included, and the argument array holds the mimetype first and then one
            // raw id per item, so markers and arguments line up.
            if (size <= IN_CLAUSE_LIMIT) {
                selectionArgs = appendRawContactIds(selectionArgs, items);
                String placeholders = makePlaceholders(size);
                String selection = "MIMETYPE = ? AND raw_contact_id IN (" + placeholders + ")";
                cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1", "data4",
                        "raw_contact_id" }, selection, selectionArgs, null);
            } else {
                // Large lists skip the IN clause and read every organization row. Rows for raw
                // contacts outside the list are dropped in the loop below.
                cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1", "data4",
                        "raw_contact_id" }, "MIMETYPE = ?", selectionArgs, null);
            }
            if (cur != null) {
                // When a raw contact has several organization rows, each row overwrites the
                // previous one, so the last row the cursor returns wins.
                while (cur.moveToNext()) {
                    long rawId = cur.getLong(cur.getColumnIndex("raw_contact_id"));
                    List<ContactItem> list = idAndItemMap.get(rawId);
                    if (list != null) {
                        for (ContactItem item : list) {
                            item.company = cur.getString(cur.getColumnIndex("data1"));
                            item.title = cur.getString(cur.getColumnIndex("data4"));
                        }
                    }
                }
                cur.close();
            }
        }
    }

    /**
     * Maps raw contact _id to its version for rows not marked deleted. A failed or null query
     * yields an empty map, so callers see every version as unknown.
     */
    private static Map<Long, Integer> getRawVersionMap(Context context) {
        Map<Long, Integer> versions = new HashMap<Long, Integer>();
        String[] projection = { "_id", "version" };
        try {
            Cursor cur = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection,
                    "deleted <> 1", null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    versions.put(cur.getLong(0), cur.getInt(1));
                }
                cur.close();
            }
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "getRawContactVersions", e);
        }
        return versions;
    }

    /**
     * Same as getRawVersionMap, but each value also carries the raw contact's contact_id as the
     * pair's second element.
     */
    private static Map<Long, Pair<Integer, Long>> getRawVersionAndContactMap(Context context) {
        Map<Long, Pair<Integer, Long>> versions = new HashMap<Long, Pair<Integer, Long>>();
        String[] projection = { "_id", "version", "contact_id" };
        try {
            Cursor cur = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection,
                    "deleted <> 1", null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    versions.put(cur.getLong(0), new Pair<Integer, Long>(cur.getInt(1), cur.getLong(2)));
                }
                cur.close();
            }
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "getRawContactVersions", e);
        }
        return versions;
    }

    /**
     * Returns a map from phone data-row _id to (raw contact version, contact_id), covering every
     * phone row whose raw contact is neither of ACCOUNT_TYPE nor deleted. The three queries fail
     * independently: if the account query fails, nothing is excluded; if the phone query fails,
     * the result is empty.
     */
    public static Map<Long, Pair<Integer, Long>> findUnsyncedPhoneContacts(Context context) {
        Map<Long, Long> contactToRawData = new HashMap<Long, Long>();
        Set<Long> weihuiContacts = new HashSet<Long>();
        Cursor cursor = null;
        try {
            // Collects raw contact ids that belong to ACCOUNT_TYPE; they are used only for
            // exclusion below.
            cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id" },
                    "account_type = ? ", new String[] { ACCOUNT_TYPE }, null);
            if (cursor != null) {
                int idClmn = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    weihuiContacts.add(cursor.getLong(idClmn));
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "retrieve weihui contacts failed", e);
        }

        String[] projection = { "_id", "raw_contact_id" };
        try {
            // Builds a map from phone data-row _id (the key) to its raw_contact_id (the value),
            // which is later joined with the version map.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactToRawData.put(cursor.getLong(0), cursor.getLong(1));
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "retrieveDataVersion failed", e);
        }
        Map<Long, Pair<Integer, Long>> unSyncedMap = new HashMap<Long, Pair<Integer, Long>>();
        Map<Long, Pair<Integer, Long>> allRawVersionMap = getRawVersionAndContactMap(context);
        for (Map.Entry<Long, Long> entry : contactToRawData.entrySet()) {
            // The test uses the raw contact id (the value), not the data-row id, because account
            // membership belongs to raw contacts.
            if (!weihuiContacts.contains(entry.getValue())) {
                Pair<Integer, Long> pair = allRawVersionMap.get(entry.getValue());
                // A null pair means the raw contact was absent from the non-deleted set, so that
                // phone row is left out.
                if (pair != null) {
                    unSyncedMap.put(entry.getKey(), pair);
                }
            }
        }
        return unSyncedMap;
    }

    // Falls back to the alternative display name, then to the contact's data rows
    private static void fillDisplayName(Context context, ContactItem item, Cursor cursor, int displayNameColumn,
            int displayNameAltColumn) {
        // If the display_name column is missing (-1), this starts from null. The alternative name
        // and the data-row query are tried only when the display_name_alt column exists; otherwise
        // an empty or null name stays as it is.
        String displayName = displayNameColumn != -1 ? cursor.getString(displayNameColumn) : null;
        if (StringUtils.isEmpty(displayName) && displayNameAltColumn != -1) {
            displayName = cursor.getString(displayNameAltColumn);
            if (StringUtils.isEmpty(displayName)) {
                // Last fallback; needs item.contactId, which is set before this method is called.
                displayName = queryContactName(context, item.contactId);
            }
        }
        item.name = displayName;
    }

    /**
     * Returns data1 from the first Data row of the contact, whatever its mimetype. Because no sort
     * order or mimetype filter is given, which row comes first is up to the provider. Returns null
     * when no row exists or the query throws.
     */
    private static String queryContactName(Context context, long contactId) {
        String displayName = null;
        Cursor nameCursor = null;
        try {
            nameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] { "data1" }, "contact_id = ?", new String[] { contactId + "" }, null);
            LogUtil.i("talriria-contact", "fetchContactName:" + contactId);
            if (nameCursor != null) {
                if (nameCursor.moveToFirst()) {
                    displayName = nameCursor.getString(0);
                }
                nameCursor.close();
                nameCursor = null;
            }
        } catch (Exception e) {
            LogUtil.e("talriria-contact", "fetchContactName:" + contactId, e);
        }
        return displayName;
    }

    /**
     * id is a contact id from ContactsContract.Contacts. Returns null if the stream cannot be
     * opened, there is no photo, or the bytes do not decode.
     */
    public static BitmapDrawable getContactPhoto(Context context, long id) {
        BitmapDrawable photo = null;
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream contactIS = null;
        try {
            contactIS = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        // The stream is closed whether or not decoding succeeded.
        if (contactIS != null) {
            Bitmap pic = BitmapFactory.decodeStream(contactIS);
            if (pic != null) {
                photo = new BitmapDrawable(context.getResources(), pic);
            }
            try {
                contactIS.close();
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }
        return photo;
    }

    /**
     * Returns null when the local database is unavailable or the query gives a null cursor, and an
     * empty list when the contact has no rows. Phones come back in table order.
     */
    public static List<String> getSubPhoneNumbers(Context context, long id) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        List<String> phones = null;
        if (database != null) {
            // id is a long, so concatenating it into the selection yields a plain number.
            Cursor cursor = database.query("sub_phonebook", new String[] { "format_phone" }, "contact_id = " + id, null, null,
                    null, null);
            if (cursor != null) {
                phones = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    phones.add(cursor.getString(0));
                }
                cursor.close();
                cursor = null;
            }
        }
        return phones;
    }

    /**
     * Checks the local table first, for the full number and, when given, the short form. The
     * provider's PhoneLookup is used only if neither matches. When the database is null, the
     * result is false and no provider lookup is made.
     */
    public static boolean isPhoneRegistered(Context context, String phoneNumber, String short8Number) {
        boolean inPhoneBook = false;
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        if (database != null) {
            String selection = "format_phone = ? ";
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(short8Number)) {
                selection = selection + " OR format_phone = ? ";
                selectionArgs = new String[] { phoneNumber, short8Number };
            } else {
                selectionArgs = new String[] { phoneNumber };
            }
            // Grouping by format_phone collapses duplicate rows; any count above zero means at
            // least one of the two numbers is present.
            Cursor cursor = database.query("sub_phonebook", new String[] { "format_phone" }, selection, selectionArgs,
                    "format_phone", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                inPhoneBook = true;
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (!inPhoneBook) {
                inPhoneBook = lookupContactByPhone(context, phoneNumber) != null;
            }
        }
        return inPhoneBook;
    }

    /**
     * Grouping by format_phone makes each number appear once. Returns null if the database or the
     * cursor is null.
     */
    public static List<String> getAllSubPhoneNumbers(Context context) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        List<String> phones = null;
        if (database != null) {
            Cursor cursor = database.query("sub_phonebook", new String[] { "format_phone" }, null, null, "format_phone", null,
                    null);
            if (cursor != null) {
                phones = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    phones.add(cursor.getString(0));
                }
                cursor.close();
            }
        }
        return phones;
    }

    /**
     * Builds an IN list of double-quoted strings, each a "+" followed by the number's digits. For
     * example, {65123, 65456} gives format_phone IN ("+65123","+65456"). Returns null when the
     * database is unavailable.
     */
    public static HashMap<String, Long> queryPhoneToContactIds(Context context, long[] targetNumber) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        if (database == null) {
            return null;
        }
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("format_phone").append(" IN (");
        for (long phone : targetNumber) {
            selectionBuilder.append("\"+").append(phone).append("\"").append(",");
        }
        // Removes the comma added after the last number before the list is closed.
        selectionBuilder.deleteCharAt(selectionBuilder.length() - 1);
        selectionBuilder.append(")");
        // The array length is passed only as the initial capacity of the result map.
        return queryPhoneToContactIdMap(targetNumber.length, database, selectionBuilder);
    }

    /** Maximum number of phone numbers in one IN clause */
    private static final int MAX_SQL_SELECTION = 150;

    /** query contact id with specified phone number list */
    public static HashMap<String, Long> queryPhoneToContactIds(Context context, List<String> targetNumber) {
        // Splits the list into chunks of MAX_SQL_SELECTION single-quoted literals and runs one
        // query per chunk, merging the results. For example, 320 numbers give chunks of 150, 150
        // and 20, so three queries. An empty list runs no query and returns an empty map; a null
        // database returns null.
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        if (database == null) {
            return null;
        }
        HashMap<String, Long> phoneToId = new HashMap<String, Long>(targetNumber.size());

        int chunk = 0;
        int index = 0;
        // The inner loop leaves index at the end of the chunk it just filled, which is what moves
        // this outer loop forward until every number is covered.
        while (index < targetNumber.size()) {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append("format_phone").append(" IN (");
            int length = targetNumber.size();
            int tempId = 0;
            for (index = chunk * MAX_SQL_SELECTION; index < (chunk + 1) * MAX_SQL_SELECTION && index < targetNumber.size(); ++index) {
                String phone = targetNumber.get(index);
                // quoted as an SQL string literal with embedded quotes doubled
                selectionBuilder.append("'").append(phone != null ? phone.replace("'", "''") : null).append("'");
                ++tempId;
                // length is the total list size, not the chunk size, so a comma follows every
                // entry except the final entry of a list that fits in one chunk; any trailing
                // comma is stripped after the loop.
                if (tempId < length) {
                    selectionBuilder.append(",");
                }
            }
            if (selectionBuilder.charAt(selectionBuilder.length() - 1) == ',') {
                selectionBuilder.deleteCharAt(selectionBuilder.length() - 1);
            }
            selectionBuilder.append(")");
            // index is passed only as a capacity hint. Keys from later chunks overwrite equal keys
            // from earlier ones in putAll.
            HashMap<String, Long> partialPhoneToId = queryPhoneToContactIdMap(index, database, selectionBuilder);
            phoneToId.putAll(partialPhoneToId);
            chunk++;
        }
        return phoneToId;
    }

    /**
     * Runs the prebuilt selection with no bound arguments. Rows with an empty format_phone are
     * skipped, and if two rows share a phone, the later row's contact_id wins. On any exception
     * the map built so far is returned.
     */
    private static HashMap<String, Long> queryPhoneToContactIdMap(int targetLength, SQLiteDatabase database,
            StringBuilder selectionBuilder) {
        HashMap<String, Long> phoneToId = new HashMap<String, Long>(targetLength);
        String[] proj = new String[] { "contact_id", "format_phone" };
        try {
            Cursor cur = database.query("sub_phonebook", proj, selectionBuilder.toString(), null, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String formatPhone = cur.getString(1);
                    long id = cur.getLong(0);
                    if (!StringUtils.isEmpty(formatPhone)) {
                        phoneToId.put(formatPhone, id);
                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "queryPhone2ContactIdMap", e);
        }
        return phoneToId;
    }

    /**
     * Returns a map from phone to name, or null if the database is unavailable, the cursor is
     * null, or an exception is thrown before the map is created. If two rows share a phone, the
     * later name wins.
     */
    public static Map<String, String> getAllPhoneNameMap(Context context) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        Cursor cursor = null;
        Map<String, String> phonebookMap = null;
        if (database != null) {
            try {
                cursor = database.query("sub_phonebook", new String[] { "format_phone", "name" }, null, null, null, null,
                        null);
                if (cursor != null) {
                    // ConcurrentHashMap rejects null keys and values, so a row with a null phone
                    // or name is skipped.
                    phonebookMap = new ConcurrentHashMap<String, String>();
                    while (cursor.moveToNext()) {
                        String phone = cursor.getString(0);
                        String name = cursor.getString(1);
                        if (phone != null && name != null) {
                            phonebookMap.put(phone, name);
                        }
                    }
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                // Exceptions are logged without the throwable; the finally block still closes the
                // cursor if the failure happened before the normal close.
                LogUtil.i(TAG, "getAllNumberAndName exception");
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return phonebookMap;
    }

    /**
     * Returns (the input phone, the display name of the first match) or null. Null is returned for
     * a null context, an empty phone or "0", when nothing matches, or when the query throws.
     * Matching is the provider's PhoneLookup number matching, not exact string equality.
     */
    public static Pair<String, String> lookupContactByPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone) || phone.equals("0")) {
            return null;
        }
        Pair<String, String> pair = null;
        try {
            // Uri.encode escapes characters such as "+", "#" and spaces so the number stays a
            // single path segment.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cursor = context.getContentResolver().query(contactUri, new String[] { "display_name" }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                    pair = new Pair<String, String>(phone, display_name);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LogUtil.d("talriria-contact", "lookup contact via phone failed:" + phone, e);
        }
        return pair;
    }

    /**
     * Like lookupContactByPhone, but returns every match with a non-empty name, each paired with
     * the input phone. It returns null for invalid input and an empty list when nothing matches or
     * the query fails.
     */
    public static List<Pair<String, String>> lookupAllContactsByPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone) || phone.equals("0")) {
            return null;
        }
        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
        try {
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cursor = context.getContentResolver().query(contactUri, new String[] { "display_name" }, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
                    if (!TextUtils.isEmpty(display_name)) {
                        Pair<String, String> pair = new Pair<String, String>(phone, display_name);
                        pairs.add(pair);
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LogUtil.d("talriria-contact", "lookup all contact via phone failed:" + phone, e);
        }
        return pairs;
    }

    private PhoneBookHelper() {
    }

    /**
     * Turns a possibly stale contact id plus lookup key into a current contact id. If the key is
     * empty, id is returned unchanged, even -1. With a known id, the URI carries both id and key;
     * with -1, only the key is used. The result is -1 when the query fails or finds no row.
     */
    public static long resolveContactId(Context context, long id, String lookupKey) {
        long resolvedID = id;
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri lookupUri = null;
            if (resolvedID != -1L) {
                lookupUri = ContactsContract.Contacts.getLookupUri(resolvedID, lookupKey);
            } else {
                lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
            }
            if (lookupUri != null) {
                String[] projection = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };
                Cursor c = null;
                try {
                    c = context.getContentResolver().query(lookupUri, projection, null, null, null);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }
                // A null cursor, including one left null by a caught exception, is treated as not
                // found.
                if (c == null) {
                    resolvedID = -1L;
                } else {
                    try {
                        // Takes the first row's _id; DISPLAY_NAME is read only for logging.
                        if (c.moveToFirst()) {
                            resolvedID = c.getLong(0);
                            String name = c.getString(1);
                            LogUtil.i(TAG, "lookUpContactID id:" + resolvedID + " name:" + name);
                        } else {
                            LogUtil.e(TAG, "Can't find contact id with lookup key:" + lookupKey);
                            resolvedID = -1L;
                        }
                    } finally {
                        c.close();
                        c = null;
                    }
                }
            }
        }
        return resolvedID;
    }

    /**
     * Resolves using only the lookup key, by passing -1 as the id.
     */
    public static long resolveContactIdByLookup(Context context, String lookupKey) {
        return resolveContactId(context, -1L, lookupKey);
    }

    /**
     * Returns every raw contact id under the contact, null if the cursor is null, and possibly an
     * empty list. Query exceptions are not caught here.
     */
    private static List<Long> getRawContactIds(Context context, long contactId) {
        Cursor rawContactCursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] { ContactsContract.RawContacts._ID },
                "contact_id=?", new String[] { String.valueOf(contactId) }, null);
        if (rawContactCursor != null) {
            List<Long> rawIds = new ArrayList<Long>();
            while (rawContactCursor.moveToNext()) {
                rawIds.add(rawContactCursor.getLong(0));
            }
            rawContactCursor.close();
            return rawIds;
        }
        return null;
    }

    // Sets the name columns of a structured name row
    private static void putNameValues(ContentProviderOperation.Builder ops, String displayName) {
        // The whole name goes into data1 (display name) and data2 (given name), while data3 to
        // data6 (family name, prefix, middle name, suffix) are set to null, so no earlier name
        // part remains combined with the new name.
        ops.withValue("data2", displayName);
        ops.withValue("data1", displayName);
        ops.withValue("data3", null);
        ops.withValue("data4", null);
        ops.withValue("data5", null);
        ops.withValue("data6", null);
    }

    /**
     * Applies a ContactCard's changes to an existing contact. It resolves the id and raw ids,
     * handles the photo (a missing photo is inserted at once, per raw contact), then queues name,
     * organization, title and per-phone changes plus suspended aggregation into one batch. Returns
     * false for a null card, an unresolvable contact, no raw contacts, a failed photo insert, an
     * empty result or an exception, and true when nothing needed applying.
     */
    public static boolean updateContact(Context context, ContactCard card, byte[] iconBytes) {
        if (card == null) {
            return false;
        }
        List<ContactItem> phones = card.getPhones();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The lookup key lets a stale card.contactId still resolve after the provider has
        // re-aggregated contacts.
        final long contactId = resolveContactId(context, card.contactId, card.getLookupKey());
        if (contactId == -1L) {
            LogUtil.e(TAG, "updateContacts get invalid id value -1");
            return false;
        }
        List<Long> rawContactIds = getRawContactIds(context, contactId);
        if (rawContactIds == null || rawContactIds.size() == 0) {
            LogUtil.e(TAG, "Can't find raw contact id with contact id:" + contactId);
            return false;
        }
        // contact photo
        if (iconBytes != null) {
            // Only checks whether the contact already has any photo row; the rows themselves are
            // not read.
            Cursor photoCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] { "raw_contact_id" }, "contact_id=? AND mimetype=?", new String[] {
                            String.valueOf(contactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
            if (photoCursor != null) {
                // With no photo rows, one photo row is inserted per raw contact, each in its own
                // applyBatch and before the main batch. The method returns false at the first
                // failure, and photos already inserted for earlier raw contacts remain.
                if (!photoCursor.moveToNext()) {
                    for (long id : rawContactIds) {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        ContentProviderOperation.Builder op = ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI);
                        op.withValue("raw_contact_id", id);
                        op.withValue("mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        op.withValue("data15", iconBytes);
                        operations.add(op.build());
                        try {
                            ContentProviderResult[] results = context.getContentResolver().applyBatch(
                                    ContactsContract.AUTHORITY, operations);
                            if (results != null && results.length != 0) {
                                continue;
                            }
                            photoCursor.close();
                            return false;
                        } catch (Exception e) {
                            LogUtil.e(TAG, "contact photo insert", e);
                            photoCursor.close();
                            return false;
                        }
                    }
                } else {
                    // With existing photo rows, a single update in the main batch replaces data15
                    // on every photo row of the contact.
                    ContentProviderOperation.Builder op = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                    op.withSelection("contact_id=? AND mimetype=?", new String[] { String.valueOf(contactId),
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE });
                    op.withValue("data15", iconBytes);
                    ops.add(op.build());
                }
                photoCursor.close();
                photoCursor = null;
            }
        }

        // update name operation if need
        if (card.nameChanged) {
            // If any structured-name row exists, every one of the contact's name rows is updated
            // to the new name; otherwise a name row is inserted for each raw contact.
            final Cursor cur = context.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[] { "raw_contact_id" },
                            "contact_id=? AND mimetype=?",
                            new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
                            null);
            // A null cursor queues no name operation and gives no error.
            if (cur != null) {
                if (cur.moveToNext()) {
                    ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newUpdate(ContactsContract.Data.CONTENT_URI);
                    op.withSelection(
                            "contact_id=? AND mimetype=?",
                            new String[] { String.valueOf(contactId),
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
                    putNameValues(op, card.name);
                    ops.add(op.build());
                } else {
                    for (long id : rawContactIds) {
                        ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newInsert(ContactsContract.Data.CONTENT_URI);
                        op.withValue("raw_contact_id", id);
                        op.withValue("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                        putNameValues(op, card.name);
                        ops.add(op.build());
                    }
                }
                cur.close();

                LogUtil.i(TAG, "Add update name operation. contactID:" + contactId + " name:" + card.name);
            }
        }

        // update company operation if need
        if (card.companyChanged) {
            // Updates organization data1 on all of the contact's organization rows, or inserts one
            // row per raw contact when none exist.
            final Cursor cur = context.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[] { "raw_contact_id" },
                            "contact_id=? AND mimetype=?",
                            new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                            null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newUpdate(ContactsContract.Data.CONTENT_URI);
                    op.withSelection("contact_id=? AND mimetype=?",
                            new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE });
                    op.withValue("data1", card.company);
                    ops.add(op.build());
                } else {
                    for (long id : rawContactIds) {
                        ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newInsert(ContactsContract.Data.CONTENT_URI);
                        op.withValue("raw_contact_id", id);
                        op.withValue("mimetype", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                        op.withValue("data1", card.company);
                        // Title goes into the same inserted row, because the title block below
                        // cannot see rows that are only queued.
                        if (card.titleChanged) {
                            op.withValue("data4", card.title);
                        }
                        ops.add(op.build());
                    }
                }
                cur.close();

                LogUtil.i(TAG, "Add update company operation. contactID:" + contactId + " company:" + card.company);
            }
        }

        // update title operation if need
        if (card.titleChanged) {
            // This query runs before the batch is applied, so if the company block queued inserts,
            // it still finds no organization row. The !companyChanged guard keeps a second
            // organization row per raw contact from being inserted in that case.
            final Cursor cur = context.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[] { "raw_contact_id" },
                            "contact_id=? AND mimetype=?",
                            new String[] { String.valueOf(contactId),
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                            null);
            if (cur != null) {
                if (cur.moveToNext()) {
                    ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newUpdate(ContactsContract.Data.CONTENT_URI);
                    op.withSelection("contact_id=? AND mimetype=?",
                                    new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE });
                    op.withValue("data4", card.title);
                    ops.add(op.build());
                } else if (!card.companyChanged) {
                    for (long id : rawContactIds) {
                        ContentProviderOperation.Builder op = ContentProviderOperation
                                                                    .newInsert(ContactsContract.Data.CONTENT_URI);
                        op.withValue("raw_contact_id", id);
                        op.withValue("mimetype", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                        op.withValue("data4", card.title);
                        ops.add(op.build());
                    }
                }
                cur.close();

                LogUtil.i(TAG, "Add update company operation. contactID:" + contactId + " company:" + card.company);
            }
        }

        // The per-item action codes are 1 for delete, 2 for create and 3 for update, as the case
        // comments say; any other value leaves that phone untouched.
        for (ContactItem ci : phones) {
            switch (ci.action) {
            case 1: { // delete
                ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                // Delete and update target the single data row by its _id, so ci.dataId must come
                // from a provider read such as readContactsFromCursor.
                op.withSelection("_id=?", new String[] { String.valueOf(ci.dataId) });
                ops.add(op.build());
                LogUtil.i(TAG,
                        "Add delete phone operation. dataID:" + ci.dataId + " phone:" + ci.phone + " type:" + ci.phoneType
                                + " label:" + ci.label);
                break;
            }

            case 2: { // create
                ContentProviderOperation.Builder op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                // New numbers always go into the first raw contact returned by getRawContactIds.
                op.withValue("raw_contact_id", rawContactIds.get(0));
                op.withValue("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                op.withValue("data1", ci.phone);
                op.withValue("data2", ci.phoneType);
                op.withValue("data3", ci.label);
                ops.add(op.build());
                LogUtil.i(TAG,
                        "Add create phone operation. dataID:" + ci.dataId + " row_contact_id:" + contactId + " phone:" + ci.phone
                                + " type:" + ci.phoneType + " label:" + ci.label);
                break;
            }

            case 3: { // update
                ContentProviderOperation.Builder op = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                op.withSelection("_id=?", new String[] { String.valueOf(ci.dataId) });
                op.withValue("data1", ci.phone);
                op.withValue("data2", ci.phoneType);
                op.withValue("data3", ci.label);
                ops.add(op.build());
                LogUtil.i(TAG,
                        "Add update phone operation. dataID:" + ci.dataId + " phone:" + ci.phone + " type:" + ci.phoneType + " label:" + ci.label);
                break;
            }

            default:
                break;
            }
        }

        // Added last, and only when other operations exist. It sets aggregation mode to suspended
        // on every raw contact of the contact, so the provider keeps them grouped as they are
        // after these edits.
        if (ops.size() > 0) {
            final ContentProviderOperation.Builder op = ContentProviderOperation
                                                                .newUpdate(ContactsContract.RawContacts.CONTENT_URI);
            op.withSelection("contact_id=?", new String[] { String.valueOf(contactId) });
            op.withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED);
            ops.add(op.build());
        }

        try {
            // An empty batch counts as success. A non-empty batch succeeds when it returns at
            // least one result; exceptions are logged and give false.
            if (ops.size() > 0) {
                final ContentProviderResult[] cpResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                        ops);
                if (cpResults != null && cpResults.length != 0) {
                    return true;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception encountered while inserting contact: " + e);
        }
        return false;
    }

    /**
     * Builds one batch that creates a raw contact with null account type and name and with
     * aggregation suspended, then adds name, organization, phone and photo rows. Each data row
     * takes its raw_contact_id from the result of operation 0. Returns true when applyBatch
     * returns any results.
     */
    public static boolean insertContact(Context context, ContactCard card, byte[] photo) {
        if (card == null) {
            return false;
        }
        List<ContactItem> phones = card.getPhones();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Add an empty contact
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                        ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

        // name
        ContentProviderOperation.Builder op = null;
        if (card.name != null) {
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            // Back reference 0 substitutes the id of the raw contact created by the first
            // operation once the batch runs.
            op.withValueBackReference("raw_contact_id", 0);
            op.withValue("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // Only data2, the given name, is set; card.name is written nowhere else in this row.
            op.withValue("data2", card.name);
            ops.add(op.build());
        }

        // company title
        if (card.company != null || card.title != null) {
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            op.withValueBackReference("raw_contact_id", 0);
            op.withValue("mimetype", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            if (card.company != null) {
                op.withValue("data1", card.company);
            }
            if (card.title != null) {
                op.withValue("data4", card.title);
            }
            ops.add(op.build());
        }

        LogUtil.i(TAG, "Add Create Sql: name:" + card.name + " company:" + card.company + " position title:" + card.title);

        // contact details
        for (ContactItem ci : phones) {
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            op.withValueBackReference("raw_contact_id", 0);
            op.withValue("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            op.withValue("data1", ci.phone);
            op.withValue("data2", ci.phoneType);
            op.withValue("data3", ci.label);
            ops.add(op.build());
            LogUtil.i(TAG, "Excute Create Sql:  dataID:" + ci.dataId + " row_contact_id:" + ci.contactId
                    + " phone:" + ci.phone + " type:" + ci.phoneType
                    + " label:" + ci.label);
        }

        if (photo != null) {
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            op.withValueBackReference("raw_contact_id", 0);
            op.withValue("mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            op.withValue("data15", photo);
            ops.add(op.build());
        }
        // op always points to the builder behind the last element of ops, so this rebuilds that
        // same operation with yield allowed, letting the provider yield its transaction after the
        // batch. If no data row was added, op is null and the batch holds only the raw contact
        // insert.
        if (op != null) {
            ops.set(ops.size() - 1, op.withYieldAllowed(true).build());
        }
        try {
            ContentProviderResult[] cpResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (cpResults != null && cpResults.length != 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception encountered while inserting contact: " + e);
        }
        return false;
    }

    /**
     * Deletes the aggregate contact found by lookup key, which the provider applies to its raw
     * contacts. Returns true only if the delete count is positive; an empty key or an exception
     * gives false.
     */
    public static boolean deleteContact(Context context, String lookupKey) {
        boolean deleted = false;
        if (TextUtils.isEmpty(lookupKey)) {
            LogUtil.e(TAG, "deleteContact get empty lookupKey value");
            return false;
        }
        try {
            deleted = context.getContentResolver().delete(
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey), null, null) > 0;
        } catch (Exception ex) {
            LogUtil.e(TAG, "Exception encountered while deleting contact: " + ex);
        }
        return deleted;
    }

    /**
     * Takes pairs of (raw contact id, expected version) and returns true only if the provider
     * returns a row for every id and each row's version equals the expected one. Null input or a
     * null cursor gives false. The caller's list is sorted in place.
     */
    public static boolean checkRawContactVersions(Context context, List<Pair<Integer, Integer>> treeMap) {
        if (treeMap != null) {
            String[] rawIds = new String[treeMap.size()];
            Iterator<Pair<Integer, Integer>> ite = treeMap.iterator();
            int index = 0;
            while (ite.hasNext()) {
                rawIds[index++] = String.valueOf(ite.next().first);
            }
            String placeHolder = makePlaceholders(treeMap.size());
            Cursor cur = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[] { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.VERSION },
                    ContactsContract.RawContacts._ID + " in (" + placeHolder + ")",
                    rawIds,
                    " " + ContactsContract.RawContacts._ID + " asc");
            if (cur != null) {
                // Rows come back in ascending _id order and are compared position by position with
                // the list as ordered by RawContactIdComparator, so the check depends on that
                // comparator ordering the same way. For example, [(7,3),(5,1)] sorted to
                // [(5,1),(7,3)] against rows (5,1),(7,3) gives true.
                Collections.sort(treeMap, new RawContactIdComparator());
                int index2 = 0;
                while (cur.moveToNext()) {
                    int rawId = cur.getInt(0);
                    int version = cur.getInt(1);
                    if (index2 >= treeMap.size()) {
                        cur.close();
                        return false;
                    }
                    Pair<Integer, Integer> item = treeMap.get(index2);
                    // Integer fields are unboxed for these comparisons; any difference in id or
                    // version ends the check with false.
                    if (rawId != item.first || version != item.second) {
                        cur.close();
                        return false;
                    }
                    index2++;
                }
                cur.close();
                // Fewer rows than pairs, for example because a raw contact was deleted, leaves
                // index2 short and returns false.
                return index2 == treeMap.size();
            }
        }
        return false;
    }

    /**
     * Returns the lookup key of the first contact whose display name equals queryString exactly,
     * or an empty string when none matches or the query fails.
     */
    public static String getLookupKeyByName(Context context, String queryString) {
        String lookupKey = "";
        try {
            Cursor c = context.getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI,
                            new String[] { ContactsContract.Contacts.LOOKUP_KEY },
                            ContactsContract.Contacts.DISPLAY_NAME + " = ? ",
                            new String[] { queryString },
                            null);
            if (c != null && c.moveToFirst()) {
                lookupKey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            }
            if (c != null) {
                c.close();
                c = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            lookupKey = "";
        }
        return lookupKey;
    }

    /**
     * Builds a card with every number typed as 2 (Phone.TYPE_MOBILE) and an empty label, inserts
     * it without a photo, then looks up a key by the same name. The returned key belongs to
     * whichever contact that name query returns first. Returns null if the insert fails.
     */
    public static Pair<String, ContactCard> createPhonebookContact(Context context, String name, ArrayList<String> phoneList) {
        Pair<String, ContactCard> contactPair = null;
        ContactCard contactCard = new ContactCard();
        contactCard.name = name;
        for (String phoneNumber : phoneList) {
            ContactItem contactItem = new ContactItem();
            contactItem.name = name;
            contactItem.phone = phoneNumber;
            contactItem.phoneType = 2;
            contactItem.label = "";
            contactCard.addPhone(contactItem);
        }
        if (PhoneBookHelper.insertContact(context, contactCard, null)) {
            String insertContactKey = PhoneBookHelper.getLookupKeyByName(
                    context, contactCard.name);
            contactPair = new Pair<String, ContactCard>(
                    insertContactKey, contactCard);
        }
        return contactPair;
    }

    /**
     * Compares the card's phones and the new list as sets of strings, ignoring order and repeats.
     * For example, original [a,b] and new [b,a,a] give false, while [a] and [a,c] give true. A
     * null card always counts as changed.
     */
    public static boolean isPhoneListChanged(ContactCard contactCard, ArrayList<String> newPhoneList) {
        if (contactCard == null) {
            return true;
        } else {
            ArrayList<String> originalPhones = new ArrayList<String>();
            if (contactCard != null && contactCard.getPhones() != null) {
                for (ContactItem contactItem : contactCard.getPhones()) {
                    originalPhones.add(contactItem.phone);
                }
            }
            ArrayList<String> newAddedPhones = new ArrayList<String>();
            for (String phone : newPhoneList) {
                if (!originalPhones.contains(phone)) {
                    newAddedPhones.add(phone);
                }
            }
            ArrayList<String> deletedPhones = new ArrayList<String>();
            for (String phone : originalPhones) {
                if (!newPhoneList.contains(phone)) {
                    deletedPhones.add(phone);
                }
            }
            if (newAddedPhones.size() == 0 && deletedPhones.size() == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Lists (raw_contact_id, lookup key) for structured-name rows whose data1 equals the query
     * exactly, ordered by data-row _id. Failures are logged and rethrown so the caller can stop
     * instead of creating a duplicate.
     */
    private static List<Pair<Long, String>> queryRawContactsByName(Context context, String queryString) throws Exception {
        List<Pair<Long, String>> rawContactIds = new ArrayList<Pair<Long, String>>();
        try {
            Cursor c = context
                    .getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[] { ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.LOOKUP_KEY },
                            "data1 = ? and " + ContactsContract.Data.MIMETYPE + " = ? ",
                            new String[] { queryString, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
                            ContactsContract.Data._ID);
            if (c != null) {
                rawContactIds = new ArrayList<Pair<Long, String>>();
                while (c.moveToNext()) {
                    long rawContactId = c.getLong(0);
                    String lookUpKey = c.getString(1);
                    rawContactIds.add(new Pair<Long, String>(rawContactId, lookUpKey));
                }
                c.close();
                c = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getRawContactsByName", e);
            throw e;
        }
        return rawContactIds;
    }

    /**
     * If a raw contact already has this exact name, deletes the phone rows of all matching raw
     * contacts (up to MAX_BATCH_SIZE) and inserts the new numbers into the first one. Otherwise it
     * creates a new contact when the list is not empty. Returns (lookup key, card) or null.
     */
    public static Pair<String, ContactCard> savePhonebookContact(Context context, String name, ArrayList<String> phoneList) {
        long targetRawContactId = -1;
        String lookUpKey = "";

        // Attempt to get all raw contact ids by name
        List<Pair<Long, String>> rawContactIds = null;
        try {
            rawContactIds = queryRawContactsByName(context, name);
        } catch (Exception e) {
            LogUtil.d(TAG, "exception with getRawContactsByName. cancel savePhonebookContact to avoid create too many contact with the same.");
            return null;
        }

        if (rawContactIds != null && rawContactIds.size() > 0) {
            // The first match in data-row _id order receives the new numbers and supplies the
            // returned lookup key.
            targetRawContactId = rawContactIds.get(0).first;
            lookUpKey = rawContactIds.get(0).second;
        }

        boolean isInsert = targetRawContactId == -1;
        if (!DebugFlags.isRelease){
            LogUtil.i(TAG, "savePhonebookContact# query:" + name + ",rawContactId:" + targetRawContactId
                    + ",lookupkey:" + lookUpKey + ",phoneList:" + phoneList);
        }
        if (!isInsert) {
            if (rawContactIds == null || targetRawContactId == -1) {
                LogUtil.i(TAG, "savePhonebookContact# canceled update contact phone numbers");
                return null;
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            StringBuilder rawIdsBuilder = new StringBuilder();
            rawIdsBuilder.append("(");
            int index = 0;
            Iterator<Pair<Long, String>> iterator = rawContactIds.iterator();
            while (iterator.hasNext()) {
                Pair<Long, String> idAndKey = iterator.next();
                if (index >= MAX_BATCH_SIZE) {
                    break;
                }
                // Ids are written inline as quoted literals; for example, raw ids 12 and 40 give
                // ('12','40').
                rawIdsBuilder.append("'").append(idAndKey.first).append("'");
                if (index < rawContactIds.size() - 1) {
                    rawIdsBuilder.append(",");
                }
                index++;
            }
            rawIdsBuilder.append(")");
            // build where clause to delete all existing contact phone numbers
            ops.add(ContentProviderOperation
                    .newDelete(ContactsContract.Data.CONTENT_URI)
                    .withSelection(
                            ContactsContract.Data.RAW_CONTACT_ID + " in " + rawIdsBuilder + " and "
                                    + ContactsContract.Data.MIMETYPE + " = ?",
                            new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }).build());
            // The returned card mirrors the numbers just queued, not rows read back from the
            // provider, and carries no data-row ids.
            ContactCard contactCard = new ContactCard();
            contactCard.name = name;
            for (String phoneNumber : phoneList) {
                // insert each phone number into the first raw contact
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, targetRawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, 2)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber).build());
                ContactItem contactItem = new ContactItem();
                contactItem.name = name;
                contactItem.phone = phoneNumber;
                contactItem.phoneType = 2;
                contactCard.addPhone(contactItem);
            }
            try {
                final ContentProviderResult[] cpResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                        ops);
                // An empty result is only logged; the pair is still returned. An exception falls
                // through and returns null.
                if (cpResults == null || cpResults.length == 0) {
                    LogUtil.e(TAG, "savePhonebookContact# applyBatch to update phones failed.");
                }
                return new Pair<String, ContactCard>(lookUpKey, contactCard);
            } catch (Exception e) {
                LogUtil.d(TAG, "savePhonebookContact#", e);
            }
        } else {
            // No existing name and an empty list means nothing is created and the result is null.
            if (!phoneList.isEmpty()) {
                return createPhonebookContact(context, name, phoneList);
            }
        }
        return null;
    }

    /**
     * Copies each contact's starred flag from the provider into sub_phonebook rows with a matching
     * lookup_key. All provider rows are read and the cursor closed before the local transaction
     * starts. A null context returns at once; failures are only printed.
     */
    public static void syncStarredStatus(Context context, SQLiteDatabase database) {
        if (context == null) {
            return;
        }
        String[] projection = { "lookup", "starred" };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                ArrayList<Pair<String, Integer>> statusPairs = new ArrayList<Pair<String, Integer>>();
                while (cursor.moveToNext()) {
                    String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
                    int starred = cursor.getInt(cursor.getColumnIndex("starred"));
                    statusPairs.add(new Pair<String, Integer>(lookupKey, starred));
                }
                cursor.close();
                cursor = null;
                try {
                    // The updates commit together; if any statement throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls all of them
                    // back.
                    database.beginTransaction();
                    for (Pair<String, Integer> pair : statusPairs) {
                        SQLiteStatement stat = database
                                .compileStatement("UPDATE sub_phonebook SET starred = ? WHERE lookup_key = ? ;");
                        stat.bindLong(1, pair.second);
                        // A null lookup key is bound as SQL NULL, since bindString does not accept
                        // null.
                        if (pair.first != null) {
                            stat.bindString(2, pair.first);
                        } else {
                            stat.bindNull(2);
                        }
                        stat.executeInsert();
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
