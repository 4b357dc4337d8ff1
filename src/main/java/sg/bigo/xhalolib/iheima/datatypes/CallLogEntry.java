package sg.bigo.xhalolib.iheima.datatypes;

/**
 * One call of the call log (table calls), with what CallLogProvider joins to it: the app user
 * (name, avatar, remark, gender, friend, show_phone) and the address book entry (contact id,
 * phone type and label, lookup key, number of phones, contact name). Column positions in
 * CallRecordUtils.fromCursor follow CallLogProvider's queries.
 */
public class CallLogEntry {
    public long id;
    public int type;
    public int direction;
    public long date;
    public int duration;
    public boolean isRead;
    public int endReason;
    public int uid;
    public long chatId;
    public int seq;
    public int network;
    public long trafficStat;
    public String cbBillId;
    /** The formatted number of the call (cb_format_phone). */
    public String cbFormatPhone;
    public String phone;
    public String name;
    public String avatarUrl;
    public String remark;
    public String gender;
    public long contactId;
    public int phoneType;
    public String phoneTypeLabel;
    public String lookupKey;
    public int phoneCount;
    public boolean isFriend;
    public String contactName;
    public boolean showPhone;
    /** Some call of the group was a system (phone) call, type 3. */
    public boolean hasSystemCall;
    /** The key under which the avatar loader caches this entry's picture. */
    public String avatarKey;
}
