/*
 * Holds one contact's identifiers, name, sort key and contact details as public fields, and orders
 * contacts through the SortableContact contract by comparing sort keys, with compareTo delegating
 * to compareByKey.
 */
package sg.bigo.xhalolib.iheima.contacts;

public final class ContactEntry implements SortableContact {
    public long    uid;
    public long    gid;
    public int     type;
    public int     status;
    public int     count = 0;
    public long    rowId;
    public String  name;
    public String  sortKey;
    public String  pinyin;
    public String  phone;
    public String  email;
    public String  label;
    public String  avatar;
    public String  note;

    public ContactEntry() {
        super();
    }

    /**
     * Copies every field except count and label, so the copy starts with count 0 and a null label;
     * the string fields point to the same String objects as the source.
     */
    public ContactEntry(final ContactEntry src) {
        this.rowId = src.rowId;
        this.uid = src.uid;
        this.gid = src.gid;
        this.name = src.name;
        this.sortKey = src.sortKey;
        this.pinyin = src.pinyin;
        this.phone = src.phone;
        this.type = src.type;
        this.email = src.email;
        this.status = src.status;
        this.avatar = src.avatar;
        this.note = src.note;
    }

    @Override
    public final String getSortKey() {
        return sortKey;
    }

    @Override
    public final int compareByKey(final SortableContact another) {
        if (another != null && another.getSortKey() == null && sortKey == null) {
            return 0;
        }
        if (another == null || another.getSortKey() == null) {
            return 1;
        }
        if (sortKey == null) {
            return -1;
        }
        return sortKey.compareTo(another.getSortKey());
    }

    @Override
    public final int compareTo(Object another) {
        return compareByKey((SortableContact)another);
    }

    @Override
    public final String toString() {
        return String.format("%s: %s:%S", name, pinyin, gid);
    }
}
