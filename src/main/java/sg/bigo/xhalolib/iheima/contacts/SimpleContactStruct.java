/*
 * Carries a lightweight contact for lists and for passing between components as a Parcelable,
 * identified by contactId plus type. compareByKey orders entries by sort key, matches filters them
 * against names for search, and fillFrom builds an entry from the fuller ContactInfoStruct and
 * ContactStruct records.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleContactStruct implements Parcelable, SortableContact {

    public String contactId;
    public String displayName;
    public int type;
    // the sort key
    public String sortKey;
    public String phone;
    public String avatar;
    public boolean isFriend;
    public String alias;
    public String bigAvatar;
    public String smallAvatar;
    // extra flags
    public int extraFlags;
    public long timestamp;
    public boolean selected;
    // The app user behind the entry, as ContactInfoUtils reads it from contacts_info.
    public int uid;
    public String pinyin;
    public String secondaryName;
    public String formatPhone;
    public boolean blocked;
    public boolean vip;
    public int vipExpireDate;

    /**
     * Casts the argument, so comparing against anything that is not a SortableContact throws
     * ClassCastException.
     */
    public int compareTo(Object arg0) {
        return compareByKey((SortableContact) arg0);
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public final int compareByKey(SortableContact that) {
        if (that == null || that.getSortKey() == null) {
            return (sortKey == null) ? 0 : -1;
        }
        if (sortKey == null) {
            return 1;
        }
        return sortKey.compareTo(that.getSortKey());
    }

    /**
     * displayName and sortKey are upper-cased but the query is not, so the query must already be
     * upper case: "Anna" matches "AN" but not "an". The alias is compared as it is, and a null
     * query matches nothing.
     */
    public boolean matches(String queryString) {
        if (queryString != null) {
            if (displayName != null && (displayName.toUpperCase().contains(queryString))) {
                return true;
            }
            if (sortKey != null && (sortKey.toUpperCase().contains(queryString))) {
                return true;
            }
            if (alias != null && (alias.contains(queryString))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "simple[" + contactId + "," + displayName + "," + type + "," + phone + "," + sortKey + "," + alias
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((contactId == null) ? 0 : contactId.hashCode());
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SimpleContactStruct other = (SimpleContactStruct) obj;
        if (contactId == null) {
            if (other.contactId != null)
                return false;
        } else if (!contactId.equals(other.contactId))
            return false;
        if (type != other.type)
            return false;
        return true;
    }

    @Deprecated
    final public void fillFrom(ContactInfoStruct contactInfo, ContactStruct contact) {
        contactId = String.valueOf(contactInfo.contactId);
        if (contact == null || TextUtils.isEmpty(contact.name)) {
            displayName = contactInfo.name;
            alias = null;
        } else {
            displayName = contact.name;
            alias = contact.alias;
        }
        type = contactInfo.uid;
        phone = contactInfo.phone;
        avatar = contactInfo.headIconUrl;
        timestamp = contactInfo.pulledTimestamp;
        isFriend = contactInfo.isFriend;
        bigAvatar = contactInfo.headIconUrlBig;
        smallAvatar = contactInfo.headIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactId);
        dest.writeString(displayName);
        dest.writeInt(type);
        dest.writeString(sortKey);
        dest.writeString(phone);
        dest.writeString(alias);
        // isFriend travels as a one-element boolean array, which the reader must read into an
        // array of the same length.
        dest.writeBooleanArray(new boolean[] {
            isFriend
        });
        dest.writeInt(extraFlags);
        dest.writeString(bigAvatar);
        dest.writeString(smallAvatar);
        dest.writeInt(uid);
        dest.writeString(pinyin);
        dest.writeString(secondaryName);
        dest.writeString(formatPhone);
        // Booleans other than isFriend go as ints, 1 for true, and the reader treats only 1 as
        // true.
        dest.writeInt(blocked ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(vipExpireDate);
    }

    public static final Parcelable.Creator<SimpleContactStruct> CREATOR = new Parcelable.Creator<SimpleContactStruct>() {

        @Override
        public SimpleContactStruct createFromParcel(Parcel source) {
            SimpleContactStruct contact = new SimpleContactStruct();
            contact.contactId = source.readString();
            contact.displayName = source.readString();
            contact.type = source.readInt();
            contact.sortKey = source.readString();
            contact.phone = source.readString();
            contact.alias = source.readString();
            boolean[] readEntry = new boolean[1];
            source.readBooleanArray(readEntry);
            contact.isFriend = readEntry[0];
            contact.extraFlags = source.readInt();
            contact.bigAvatar = source.readString();
            contact.smallAvatar = source.readString();
            contact.uid = source.readInt();
            contact.pinyin = source.readString();
            contact.secondaryName = source.readString();
            contact.formatPhone = source.readString();
            contact.blocked = source.readInt() == 1;
            contact.vip = source.readInt() == 1;
            contact.vipExpireDate = source.readInt();

            return contact;
        }

        @Override
        public SimpleContactStruct[] newArray(int size) {
            return new SimpleContactStruct[size];
        }

    };

    /** Gender for the avatar placeholder as YYAvatar.setAvatarImage takes it ("1" female); null when unknown. */
    public String avatarType;
}
