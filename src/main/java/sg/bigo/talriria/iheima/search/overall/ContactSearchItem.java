/*
 * Copies one cursor row of a contact search result into public fields by fixed column index, so
 * the cursor must supply at least columns 0 to 32 in this order. Several fields read a column a
 * second time: avatarUrl and tag both read 5, firstLetter and pinyin 7, sourceTag and sortKey 14,
 * sourceExtra and matchText 16, and groupRole and extraFlags 32. Others copy a field already set.
 * The constructor also fills contact, a MessageRecord whose fields the menus read: sender as the
 * phone number, status as the user id, and path and md5 for the add-contact dialog.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.database.Cursor;

import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;

public final class ContactSearchItem extends GroupItemData {
    public int rowId;
    public int uid;
    public String label;
    public String remark;
    public String tag;
    public String alias;
    public String pinyin;
    public String phone;
    public String email;
    public String region;
    public String note;
    public String displayName;
    public String nickname;
    public String sortKey;
    public String searchKey;
    public String matchText;
    public int contactType;
    public int callStatus;
    public int duration;
    public long lastMessageTime;
    public String lastMessage;
    public int unreadCount;
    public int chatId;
    public int searchType;
    public long createTime;
    public int topFlag;
    public int muteFlag;
    public int relation;
    public boolean isMuted;
    public boolean isBlocked;
    public int groupRole;
    public MessageRecord contact;
    /** The row view's names for columns: phone-name pinyin2, remark, user and contact companies and titles. */
    public String avatarUrl;
    public String firstLetter;
    public String sourceTag;
    public String sourceExtra;
    /** Call type, direction (0 outgoing), chat id and VIP expiry (seconds). */
    public int typeFlags;
    public int statusFlags;
    public int chatType;
    public long extraFlags;

    public ContactSearchItem(Cursor cursor) {
        rowId = cursor.getInt(0);
        uid = cursor.getInt(1);
        label = cursor.getString(3);
        remark = cursor.getString(4);
        tag = cursor.getString(5);
        alias = cursor.getString(6);
        pinyin = cursor.getString(7);
        phone = cursor.getString(8);
        email = cursor.getString(9);
        region = cursor.getString(10);
        note = cursor.getString(11);
        displayName = cursor.getString(12);
        nickname = cursor.getString(13);
        sortKey = cursor.getString(14);
        searchKey = cursor.getString(15);
        matchText = cursor.getString(16);
        contactType = cursor.getInt(17);
        callStatus = cursor.getInt(18);
        duration = cursor.getInt(19);
        lastMessageTime = cursor.getLong(20);
        // lastMessage comes from column 22 and unreadCount from column 21; only the indices
        // matter, not the order of these reads.
        lastMessage = cursor.getString(22);
        unreadCount = cursor.getInt(21);
        chatId = cursor.getInt(23);
        // type, inherited from GroupItemData, comes from column 29.
        type = cursor.getInt(29);
        searchType = cursor.getInt(30);
        createTime = cursor.getLong(2);
        topFlag = cursor.getInt(25);
        muteFlag = cursor.getInt(26);
        relation = cursor.getInt(28);
        // Only a stored 1 counts as true; any other value, including 2, gives false.
        isMuted = cursor.getInt(27) == 1;
        isBlocked = cursor.getInt(31) == 1;
        groupRole = cursor.getInt(32);
        avatarUrl = cursor.getString(5);
        firstLetter = cursor.getString(7);
        sourceTag = cursor.getString(14);
        sourceExtra = cursor.getString(16);
        typeFlags = contactType;
        statusFlags = callStatus;
        chatType = chatId;
        // Column 32 is read again, this time as a long; groupRole above holds the same column read
        // as an int.
        extraFlags = cursor.getLong(32);
        contact = new MessageRecord();
        MessageRecord record = contact;
        // The record stores row fields under other names. status carries uid, and sender carries
        // region (column 10), so a number read from contact.sender comes from column 10, not from
        // phone (column 8).
        record.status = uid;
        record.path = email;
        record.sender = region;
        record.md5 = note;
        record.duration = duration;
        record.time = lastMessageTime;
        record.content = lastMessage;
        record.chatId = chatId;
    }

    /** The row as the call log dialogs take it: the user, the number (contact.sender) and avatar. */
    public CallLogEntry toCallLogEntry() {
        CallLogEntry entry = new CallLogEntry();
        entry.uid = uid;
        // This relies on contact, which the constructor always sets; setting that public field to
        // null makes this line throw.
        entry.phone = contact.sender;
        entry.avatarUrl = avatarUrl;
        entry.name = displayName;
        entry.remark = remark;
        entry.chatId = chatId;
        return entry;
    }
}
