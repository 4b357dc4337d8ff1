/*
 * Reads and edits the device phone book. It loads contact photos, maps formatted numbers to
 * contact ids through the local "sub_phonebook" table, and looks up display names and contact ids
 * through the ContactsContract providers. updateContacts first resolves a contact id, then that
 * contact's raw contact ids, then queues an update or an insert for the photo, name, organization
 * and phone data rows, and applies them all in one batch. createContact inserts a raw contact
 * first; every data row that follows takes that new row's id by back reference. TAG is public,
 * static and not final, so any caller can change the tag used by all logging here.
 */
package sg.bigo.xhalolib.iheima.contacts.cache;

import static android.content.ContentProviderOperation.newDelete;
import static android.content.ContentProviderOperation.newInsert;
import static android.content.ContentProviderOperation.newUpdate;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class PhoneBookHelper {
    public static String TAG = "PhoneBookReader";

    public static int batchSize = 10;

    public static final String[] contactColumns = new String[]{
            "_id",
            "raw_contact_id",
            "contact_id",
            "display_name",
            "display_name_alt",
            "data1",
            "data2",
            "data3",
            "lookup",
            "starred"
    };
    
    /**
     * Builds the content URI from the contact id and decodes the photo stream into a drawable.
     * Returns null when opening the stream throws, when there is no stream, or when decoding gives
     * no bitmap. The stream is closed after decoding, and a failure to close it is only logged.
     */
    public static BitmapDrawable loadContactPhoto(final Context context, final long contactId) {
        final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        InputStream contactPhoto = null;
        try {
            contactPhoto = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        // A thrown exception during opening leaves contactPhoto null, so that case also ends in
        // the null return below.
        if (contactPhoto != null) {
            final Bitmap contactBitmap = BitmapFactory.decodeStream(contactPhoto);
            try {
                contactPhoto.close();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
            if (contactBitmap != null) {
                return new BitmapDrawable(context.getResources(), contactBitmap);
            }
        }
        return null;
    }
    
    /**
     * Initialises the database factory on every call before taking the shared database. Grouping
     * by format_phone makes each formatted number appear once in the result. Returns null when
     * there is no database or no cursor. Returns an empty list when the table has no rows.
     */
    public static List<String> loadFormattedPhones(final Context context) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return null;
        }
        final Cursor cursor = db.query("sub_phonebook", new String[]{"format_phone"}, null, null, "format_phone",
                null, null);
        if (cursor != null) {
            final List<String> phones = new ArrayList<String>();
            String phoneNumber = null;
            while (cursor.moveToNext()) {
                // The value is added as read, so a null column value ends up in the list as null.
                phoneNumber = cursor.getString(0);
                phones.add(phoneNumber);
            }
            cursor.close();
            return phones;
        }
        return null;
    }

    /**
     * Wraps each number as a quoted string with a leading plus sign and joins them into an IN
     * clause. For example, numbers {12, 345} give format_phone IN ("+12","+345"). Only rows whose
     * format_phone is stored in exactly that form will match.
     */
    public static HashMap<String, Long> getPhoneToContactIdMap(final Context context, final long[] numbers) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return null;
        }

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("format_phone").append(" IN (");
        for (long s : numbers) {
            whereClause.append("\"").append("+").append(s).append("\",");
        }
        // Removes the comma written after the last value before the closing bracket is added.
        whereClause.deleteCharAt(whereClause.length() - 1);
        whereClause.append(")");

        return queryPhone2ContactIdMap(numbers.length, db, whereClause);
    }

    /**
     * Uses size only as the initial capacity of the map. The key is the stored number and the
     * value is its contact_id. Rows with an empty number are skipped. When the same number appears
     * in several rows, the last row read wins. Any exception is logged and the entries collected
     * so far are returned, so the result is never null.
     */
    private static HashMap<String, Long> queryPhone2ContactIdMap(int size, SQLiteDatabase db, StringBuilder whereClause) {
        String[] cols = new String[]{
                "contact_id",
                "format_phone"
        };

        HashMap<String, Long> returnMap = new HashMap<String, Long>(size);

        try {
            Cursor cursor = db.query("sub_phonebook",
                    cols, whereClause.toString(), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    long contactId = cursor.getLong(0);
                    if (!StringUtils.isEmpty(number)) {
                        returnMap.put(number, contactId);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.i(TAG, "queryPhone2ContactIdMap", e);
        }
        return returnMap;
    }

    /**
     * Returns null for a null context, an empty phone or the literal "0". Otherwise it returns a
     * list, possibly empty, with one (phone, display name) pair per matching row that has a
     * non-empty name. The phone is URI-encoded before it is appended to the PhoneLookup filter
     * URI. Any failure is logged and the pairs gathered so far are returned.
     */
    public static List<Pair<String, String>> lookupContactNamesByPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone) || phone.equals("0")) {
            return null;
        }

        List<Pair<String, String>> names = new ArrayList<Pair<String, String>>();

        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return names;
            }
            while (cursor.moveToNext()) {
                // The column index is resolved by name rather than assumed to be 0, even though
                // the projection holds only this one column.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                if (!TextUtils.isEmpty(name)) {
                    names.add(new Pair<String, String>(phone, name));
                }
            }
            cursor.close();
        } catch (Exception e) {
            Logger.w("talriria-contact", "lookup all contact via phone failed:" + phone, e);
        }
        return names;
    }

    /**
     * Resolves a current contact _ID from a known id and a lookup key. An empty key returns id
     * unchanged, even when id is -1. A known id gives a URI built from both the id and the key,
     * while id -1 gives a URI built from the key alone. The result is the first row's _ID, or -1
     * when the query fails or finds nothing.
     */
    private static long lookUpContactId(Context context, long id, String lookupKey) {
        if (TextUtils.isEmpty(lookupKey)) {
            return id;
        }

        Uri uri = id != -1 ? Contacts.getLookupUri(id, lookupKey) : Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
        // If no URI could be built, the caller's id is used as it is.
        if (uri == null) {
            return id;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        if (cursor == null) {
            return -1;
        }
        // The finally block closes the cursor on both the found and the not-found paths before
        // returning.
        try {
            if (cursor.moveToFirst()) {
                long contactId = cursor.getLong(0);
                String contactName = cursor.getString(1);
                Logger.i(TAG, "lookUpContactID id:" + contactId + " name:" + contactName);
                return contactId;
            } else {
                Logger.e(TAG, "Can't find contact id with lookup key:" + lookupKey);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Passes -1 as the id so that only the key-only lookup URI is used.
     */
    public static long lookUpContactIdByLookupKey(Context context, String lookupKey) {
        return lookUpContactId(context, -1, lookupKey);
    }

    /**
     * Returns the _ID of every raw contact that belongs to the contact. Returns null when the
     * query is refused with a SecurityException or gives no cursor. Returns an empty list when the
     * contact has no raw contacts.
     */
    private static List<Long> getRawContactIds(Context context, long contactId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(contactId)}, null);
        } catch (SecurityException e) {
            Logger.i(TAG, e.getMessage(), e);
        }
        if (cursor == null)
            return null;

        List<Long> ids = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();

        return ids;
    }

    /**
     * Puts the whole name into the given and display name fields and explicitly clears the family,
     * prefix, middle and suffix parts. This stops an updated row from keeping name parts left over
     * from its old value.
     */
    private static void setNameValues(final Builder builder, String name) {
        builder.withValue(StructuredName.GIVEN_NAME, name);
        builder.withValue(StructuredName.DISPLAY_NAME, name);
        builder.withValue(StructuredName.FAMILY_NAME, null);
        builder.withValue(StructuredName.PREFIX, null);
        builder.withValue(StructuredName.MIDDLE_NAME, null);
        builder.withValue(StructuredName.SUFFIX, null);
    }
    
    
    /**
     * Edits an existing contact according to the group's flags and entries. It returns false when
     * the group is null, when no contact id or raw contact id can be found, or when a batch fails.
     * It also returns true when there was nothing to apply.
     */
    public static boolean updateContacts(Context context, ContactGroup contactGroup, byte[] photo) {
        if (contactGroup == null) {
            return false;
        }

        final List<ContactEntry> contactEntss = contactGroup.items;
        final ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
        // first look up contact id with look key or id
        long contactId = lookUpContactId(context, contactGroup.contactId, contactGroup.getFirstDisplayName());
        if (contactId == -1) {
            Logger.e(TAG, "updateContacts get invalid id value -1");
            return false;
        }
        // Update operations select rows by CONTACT_ID. Inserts need a raw contact id, so this list
        // must be non-empty before anything is queued.
        final List<Long> contactIds = getRawContactIds(context, contactId);
        if (contactIds == null || contactIds.size() == 0) {
            Logger.e(TAG, "Can't find raw contact id with contact id:" + contactId);
            return false;
        }
        
        Cursor cursor = null;
        Builder b;
        // deal photo
        if (photo != null) {
            try {
                // Checks whether the contact already has a photo data row, which decides between
                // an update and inserts.
                cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID},// database table columns
                        Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Photo.CONTENT_ITEM_TYPE}, null);
            } catch (SecurityException e) {
                Logger.i(TAG, e.getMessage(), e);
            }
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // A single update selected by contact id and mimetype rewrites every photo row
                    // the contact has.
                    b = newUpdate(Data.CONTENT_URI);
                    b.withSelection(Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Photo.CONTENT_ITEM_TYPE});
                    b.withValue(Photo.PHOTO, photo);
                    cpos.add(b.build());
                } else {
                    // each raw contact gets its photo in a separate batch
                    for (long i : contactIds) {
                       // These single-insert batches are applied at once, before the main batch is
                       // built. An insert that succeeds stays in place even if this method later
                       // returns false. An empty result or an exception closes the cursor and ends
                       // the method with false.
                       final ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
                        final Builder bi = newInsert(Data.CONTENT_URI);
                        bi.withValue(Data.RAW_CONTACT_ID, i);
                        bi.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                        bi.withValue(Photo.PHOTO, photo);
                        cpo.add(bi.build());
                        try {
                            final ContentProviderResult[] res = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpo);
                            if (res == null || res.length == 0) {
                                cursor.close();
                                return false;
                            }
                        } catch (Exception e) {
                            Logger.i(TAG, "contact photo insert", e);
                            cursor.close();
                            return false;
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // When isStarred is set, the structured name is replaced with title. Existing name rows
        // are updated; otherwise one name row is inserted per raw contact. If the query is
        // refused, no name operation is queued and nothing is logged.
        if (contactGroup.isStarred) {

            cursor = null;
            try {
                cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID},// database table columns
                        Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), StructuredName.CONTENT_ITEM_TYPE}, null);
            } catch (SecurityException e) {
                Logger.i(TAG, e.getMessage(), e);
            }

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    b = newUpdate(Data.CONTENT_URI);
                    b.withSelection(Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), StructuredName.CONTENT_ITEM_TYPE});
                    setNameValues(b, contactGroup.title);
                    cpos.add(b.build());
                } else {
                    for (long i : contactIds) {
                        b = newInsert(Data.CONTENT_URI);
                        b.withValue(Data.RAW_CONTACT_ID, i);
                        b.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                        setNameValues(b, contactGroup.title);
                        cpos.add(b.build());
                    }
                }
                cursor.close();

                Logger.i(TAG, "Add update name operation. contactID:" + contactId + " name:" + contactGroup.title);
            }
        }
        
        // When isPinned is set, pinyin is written as the organization's company. The organization
        // rows inserted here also carry letter as TITLE when isHidden is set. This is needed
        // because the isHidden step below still sees no organization row: these inserts are only
        // queued, not yet applied.
        if(contactGroup.isPinned) {
            cursor = null;
            try {
                cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID},// database table columns
                        Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE}, null);
            } catch (SecurityException e) {
                Logger.i(TAG, e.getMessage(), e);
            }

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    b = newUpdate(Data.CONTENT_URI);
                    b.withSelection(Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE});
                    b.withValue(Organization.COMPANY, contactGroup.pinyin);
                    cpos.add(b.build());
                } else {
                    for (long i : contactIds) {
                        b = newInsert(Data.CONTENT_URI);
                        b.withValue(Data.RAW_CONTACT_ID, i);
                        b.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                        b.withValue(Organization.COMPANY, contactGroup.pinyin);
                        if (contactGroup.isHidden) {
                            b.withValue(Organization.TITLE, contactGroup.letter);
                        }
                        cpos.add(b.build());
                    }
                }
                cursor.close();

                Logger.i(TAG, "Add update company operation. contactID:" + contactId + " company:" + contactGroup.pinyin);
            }
        }
        
        // When isHidden is set, letter is written as the organization TITLE. This repeats the
        // query for the contact's organization rows.
        if(contactGroup.isHidden) {
            cursor = null;
            try {
                cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID},// database table columns
                        Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE}, null);
            } catch (SecurityException e) {
                Logger.i(TAG, e.getMessage(), e);
            }

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    b = newUpdate(Data.CONTENT_URI);
                    b.withSelection(Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE});
                    b.withValue(Organization.TITLE, contactGroup.letter);
                    cpos.add(b.build());
                } else if (!contactGroup.isPinned) {
                    for (long i : contactIds) {
                        b = newInsert(Data.CONTENT_URI);
                        b.withValue(Data.RAW_CONTACT_ID, i);
                        b.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                        b.withValue(Organization.TITLE, contactGroup.letter);
                        cpos.add(b.build());
                    }
                }

                cursor.close();

                Logger.i(TAG, "Add update company operation. contactID:" + contactId + " company:" + contactGroup.pinyin);
            }
        }

        // Each entry's count picks its operation. 2 inserts a new phone row on the first raw
        // contact, 3 updates the data row with id rowId, and 1 deletes that row; any other value
        // queues nothing. The number comes from pinyin, the type from status and the label from
        // avatar.
        for (ContactEntry e : contactEntss) {
            switch (e.count) {
                case 2:
                    b = newInsert(Data.CONTENT_URI);
                    // New phones always go to the first raw contact that was returned, even when
                    // the contact has several raw contacts.
                    b.withValue(Data.RAW_CONTACT_ID, contactIds.get(0));
                    b.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    b.withValue(Phone.NUMBER, e.pinyin);
                    b.withValue(Phone.TYPE, e.status);
                    b.withValue(Phone.LABEL, e.avatar);
                    cpos.add(b.build());

                    Logger.i(TAG,
                            "Add create phone operation. dataID:" + e.rowId + " row_contact_id:"
                                    + contactId + " phone:" + e.pinyin + " type:" + e.status
                                    + " label:" + e.avatar);
                    break;

                case 3:
                    b = newUpdate(Data.CONTENT_URI);
                    b.withSelection(Data._ID + "=?", new String[]{String.valueOf(e.rowId)});
                    b.withValue(Phone.NUMBER, e.pinyin);
                    b.withValue(Phone.TYPE, e.status);
                    b.withValue(Phone.LABEL, e.avatar);

                    cpos.add(b.build());

                    Logger.i(TAG,
                            "Add update phone operation. dataID:" + e.rowId + " phone:" + e.pinyin
                                    + " type:" + e.status + " label:" + e.avatar);
                    break;

                case 1:
                    b = newDelete(Data.CONTENT_URI);
                    b.withSelection(Data._ID + "=?", new String[]{String.valueOf(e.rowId)});
                    cpos.add(b.build());

                    Logger.i(TAG,
                            "Add delete phone operation. dataID:" + e.rowId + " phone:" + e.pinyin
                                    + " type:" + e.status + " label:" + e.avatar);
                    break;
            }
        } 

        // Appended as the last operation only when there is other work. It sets every raw contact
        // of the contact to AGGREGATION_MODE_DISABLED, which takes them out of the provider's
        // automatic aggregation.
        if(cpos.size() > 0) {
            b = newUpdate(RawContacts.CONTENT_URI);
            b.withSelection(RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)});
            b.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
            cpos.add(b.build());
        }

        // Success means the provider returned at least one result. With nothing queued, for
        // example no flags and no entries, the method skips the batch and returns true.
        ContentProviderResult[] res = null;
        try {
            if (cpos.size() > 0) {
                res = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpos);
                return res != null && res.length != 0;
            }
        } catch (final Exception e) {
            Logger.e(TAG, "Exception encountered while inserting contact: " + e);
            return false;
        }
        return true;
    }
    
    /**
     * Builds a new contact as one batch. Operation 0 inserts a raw contact with a null account
     * type and name and with aggregation disabled. Every data row that follows uses
     * withValueBackReference(RAW_CONTACT_ID, 0) to take its id from result 0, so the raw contact
     * insert must stay first. Returns false for a null group or a failed batch.
     */
    public static boolean createContact(Context context, ContactGroup contactGroup, byte[] photo) {
        if (contactGroup == null) {
            return false;
        }

        final List<ContactEntry> contactEntss = contactGroup.items;
        final ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();

        
        // b stays null unless at least one data row is queued below, which the yield step relies
        // on.
        Builder b = null;

        Builder rawContactBuilder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
        rawContactBuilder.withValue(RawContacts.ACCOUNT_TYPE, null);
        rawContactBuilder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
        rawContactBuilder.withValue(RawContacts.ACCOUNT_NAME, null);
        cpos.add(rawContactBuilder.build());

        // add name
        if(contactGroup.title != null) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference(Data.RAW_CONTACT_ID, 0);
            b.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            b.withValue(StructuredName.GIVEN_NAME, contactGroup.title);
            cpos.add(b.build());
        }
        
        // add company and position item
        if(contactGroup.pinyin != null || contactGroup.letter != null) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference(Data.RAW_CONTACT_ID, 0);
            b.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            if(contactGroup.pinyin != null) {
                b.withValue(Organization.COMPANY, contactGroup.pinyin);
            }
            if(contactGroup.letter != null) {
                b.withValue(Organization.TITLE, contactGroup.letter);
            }
            cpos.add(b.build());
        }
            
        Logger.i(TAG, "Add Create Sql: name:" + contactGroup.title + " company:" + contactGroup.pinyin + " position title:" + contactGroup.letter);
        
        // In contrast to updateContacts, count is ignored here and every entry becomes an inserted
        // phone row.
        for (ContactEntry e : contactEntss) {
            b = newInsert(Data.CONTENT_URI)
            .withValueBackReference(Data.RAW_CONTACT_ID, 0)
            .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
            .withValue(Phone.NUMBER, e.pinyin)
            .withValue(Phone.TYPE, e.status)
            .withValue(Phone.LABEL, e.avatar);
            cpos.add(b.build());
            Logger.i(TAG,
                    "Excute Create Sql:  dataID:" + e.rowId + " row_contact_id:"
                            + e.gid + " phone:" + e.pinyin + " type:" + e.status
                            + " label:" + e.avatar);
        }
        if(photo != null) {
            b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            b.withValueBackReference(Data.RAW_CONTACT_ID, 0);
            b.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            b.withValue(Photo.PHOTO, photo);
            cpos.add(b.build());
        }
        // b is always the builder of the last operation added. Rebuilding it with yield allowed
        // replaces that same final operation, so the provider may yield its transaction there.
        // When only the raw contact was queued, b is null and nothing is replaced.
        if (b != null)
            cpos.set(cpos.size() - 1, b.withYieldAllowed(true).build());
        ContentProviderResult[] res = null;
        try {
            // Success means the provider returned a non-empty result array; any exception is
            // logged and gives false.
            res = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpos);
            return res != null && res.length != 0;
        } catch (final Exception e) {
            Logger.e(TAG, "Exception encountered while inserting contact: " + e);
            return false;
        }
    }


    /** The first phone-book match of the phone as (phone, display name); null when there is none. */
    public static Pair<String, String> lookupContactByPhone(Context context, String phone) {
        // Delegates to lookupContactNamesByPhone and keeps only the first pair, so input that
        // method rejects also gives null here.
        List<Pair<String, String>> names = lookupContactNamesByPhone(context, phone);
        return names == null || names.isEmpty() ? null : names.get(0);
    }
}
