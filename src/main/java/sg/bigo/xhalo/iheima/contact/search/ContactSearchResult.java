package sg.bigo.xhalo.iheima.contact.search;

import android.database.Cursor;

/**
 * One phone-book contact found by a contact search: the row of FilterCommonContactHelper's
 * phone-book query (uid 0 when the contact is no friend; block 1 when blocked).
 */
public class ContactSearchResult {
    public final long contactId;
    public final int uid;
    public final String name;
    public final int block;
    public final String pinyin;
    public final String company;
    public final String lookupKey;
    /** Formatted phone numbers of the contact, comma separated. */
    public final String phones;
    /** 0 name, 1 and 2 pinyin, 3 phone, 4 company. */
    public final int matchType;

    public ContactSearchResult(Cursor cursor) {
        contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
        uid = cursor.getInt(cursor.getColumnIndex("uid"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        block = cursor.getInt(cursor.getColumnIndex("block"));
        pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
        company = cursor.getString(cursor.getColumnIndex("company"));
        lookupKey = cursor.getString(cursor.getColumnIndex("lookup_key"));
        phones = cursor.getString(cursor.getColumnIndex("phones"));
        matchType = cursor.getInt(cursor.getColumnIndex("match_type"));
    }
}
