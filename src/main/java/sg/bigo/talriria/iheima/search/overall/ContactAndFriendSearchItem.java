package sg.bigo.talriria.iheima.search.overall;

import android.database.Cursor;

/**
 * One row of the contact search queries (phonebook contacts joined with users, and friends),
 * copied from the cursor by column position, so the queries must keep their column order.
 * memberCount holds the query's match_type, which tells the row view which field matched:
 * 2/6/9 the phonebook name, 1/5/8 the remark, 3/7/10 the user's name, 4 the user id, 14 the
 * phone, 15/16 the company, 17/18 the title.
 */
public final class ContactAndFriendSearchItem extends GroupItemData {
    /** The uid; 0 for a phonebook contact that is no user. */
    public int contactType;
    public long contactId;
    /** The lookup key of the phonebook contact. */
    public String phoneNumber;
    public String displayName;
    /** The user's name. */
    public String email;
    /** The formatted phone number. */
    public String pinyinName;
    /** The avatar url, "#" for none. */
    public String pinyinKey;
    /** The gender, "#" for none. */
    public String searchKey;
    /** Phonebook company, user company. */
    public String alias;
    public String remark;
    /** The remark given to the user. */
    public String pinyinInitial;
    /** The phonebook name's pinyin2. */
    public String signature;
    /** The remark's pinyin2. */
    public String region;
    /** The user id. */
    public String photoUrl;
    /** Phonebook title, user title. */
    public String department;
    public String title;
    /** The user name's pinyin2. */
    public String location;
    /** The match type of the query. */
    public int memberCount;
    /** VIP, and the VIP expiry time in seconds. */
    public boolean verified;
    public long flags;

    public ContactAndFriendSearchItem(Cursor cursor) {
        contactType = cursor.getInt(1);
        contactId = cursor.getLong(2);
        phoneNumber = cursor.getString(3);
        displayName = cursor.getString(5);
        email = cursor.getString(6);
        pinyinName = cursor.getString(7);
        pinyinKey = cursor.getString(8);
        searchKey = cursor.getString(9);
        alias = cursor.getString(10);
        remark = cursor.getString(11);
        pinyinInitial = cursor.getString(12);
        signature = cursor.getString(14);
        region = cursor.getString(16);
        photoUrl = cursor.getString(17);
        department = cursor.getString(18);
        title = cursor.getString(19);
        location = cursor.getString(21);
        type = cursor.getInt(22);
        memberCount = cursor.getInt(23);
        verified = cursor.getInt(24) == 1;
        flags = cursor.getLong(25);
    }
}
