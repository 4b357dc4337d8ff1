/*
 * A light contact entry for lists, with an id held as a string, display and sort names, avatars
 * and a time limit. It sorts by sortName ascending through SortableContact and matches search
 * keywords, and two entries are equal when uid and type match. The Parcel form omits extraInfo,
 * updateTime and isSelected, which come back at their defaults. fillFrom builds an entry from a
 * full contact record and an optional ContactStruct.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleContactStruct implements Parcelable, SortableContact {

    public String uid;
    public String displayName;
    public int type;
    public String sortName;
    public String signature;
    public String alias;
    public String extraInfo;
    public long updateTime;
    public boolean isTimeLimited;
    public int expireTime; // 限时联系人超时时间（单位秒）
    public boolean isSelected;

    public String smallAvatarUrl;
    public String largeAvatarUrl;

    @Override
    public int compareTo(Object obj) {
        return compareSortName((SortableContact) obj);
    }

    @Override
    public String getSortName() {
        return sortName;
    }

    /**
     * Null, empty and "0" all mean no uid.
     */
    public boolean hasUid() {
        return uid != null && !uid.isEmpty() && !uid.equals("0");
    }

    /**
     * expireTime is in seconds, so it is compared with the clock divided down from milliseconds.
     * An entry that is not time-limited is never active.
     */
    public boolean isTimeLimitActive() {
        return isTimeLimited && expireTime > System.currentTimeMillis() / 1000L;
    }

    /**
     * Null names sort last. A null ctb or null ctb name gives -1 when this entry has a name and 0
     * when neither has one, and a null own name gives 1. Otherwise plain String order applies, so
     * "A" against "B" gives a negative value and "A" sorts first.
     */
    public int compareSortName(SortableContact ctb) {
        if (ctb == null || ctb.getSortName() == null) {
            if (sortName == null) {
                return 0;
            }
            return -1;
        }
        if (sortName == null) {
            return 1;
        }
        return sortName.compareTo(ctb.getSortName());
    }

    /**
     * displayName and sortName are upper-cased before the test but keyworkd is not, and alias is
     * tested as is. So only an upper-case keyworkd can match the first two: "AB" matches a
     * displayName of "abc", while "ab" does not. A null keyworkd never matches.
     */
    @SuppressLint("DefaultLocale")
    public boolean matchesKeyword(String keyworkd) {
        if (keyworkd == null)
            return false;
        if ((displayName != null && displayName.toUpperCase().contains(keyworkd)) || (sortName != null && sortName.toUpperCase().contains(keyworkd))
            || (alias != null && alias.contains(keyworkd))) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("simple[");
        builder.append(uid).append(",").append(displayName).append(",");
        builder.append(type).append(",").append(signature).append(",");
        builder.append(sortName).append(",").append(alias).append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR reads the fields back in this order. isTimeLimited travels as a one-element boolean
     * array, and the large avatar is written before the small one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeInt(type);
        dest.writeString(sortName);
        dest.writeString(signature);
        dest.writeString(alias);

        boolean[] booleans = new boolean[1];
        booleans[0] = isTimeLimited;
        dest.writeBooleanArray(booleans);

        dest.writeInt(expireTime);
        dest.writeString(largeAvatarUrl);
        dest.writeString(smallAvatarUrl);
    }

    /**
     * Uses only uid and type, the same fields as equals, so equal entries hash alike. The same uid
     * under another type is a different entry.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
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
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        if (type != other.type)
            return false;
        return true;
    }

    public static final Parcelable.Creator<SimpleContactStruct> CREATOR = new Parcelable.Creator<SimpleContactStruct>() {
        @Override
        public SimpleContactStruct createFromParcel(Parcel in) {
            // Rebuilds the entry field by field in writeToParcel's order. readBooleanArray needs
            // an array of the written length, which is one.
            SimpleContactStruct contact = new SimpleContactStruct();
            contact.uid = in.readString();
            contact.displayName = in.readString();
            contact.type = in.readInt();
            contact.sortName = in.readString();
            contact.signature = in.readString();
            contact.alias = in.readString();

            boolean[] booleans = new boolean[1];
            in.readBooleanArray(booleans);
            contact.isTimeLimited = booleans[0];
            contact.expireTime = in.readInt();
            contact.largeAvatarUrl = in.readString();
            contact.smallAvatarUrl = in.readString();
            return contact;
        }

        @Override
        public SimpleContactStruct[] newArray(int size) {
            return new SimpleContactStruct[size];
        }
    };

    /**
     * uid becomes the decimal string of contactInfo.uid. A ContactStruct with a non-empty
     * displayName supplies displayName and alias; otherwise displayName falls back to
     * contactInfo.sortName and alias is cleared. type comes from relationType, extraInfo from
     * address, and the avatars from avatarUrl and thumbUrl. expireTime is not set here.
     */
    @Deprecated
    public void fillFrom(ContactInfoStruct contactInfo, ContactStruct contactStruct) {
        this.uid = String.valueOf(contactInfo.uid);

        if (null != contactStruct && !TextUtils.isEmpty(contactStruct.displayName)) {
            this.displayName = contactStruct.displayName;
            this.alias = contactStruct.alias;
        } else {
            this.displayName = contactInfo.sortName;
            this.alias = null;
        }
        this.type = contactInfo.relationType;
        this.signature = contactInfo.signature;
        this.extraInfo = contactInfo.address;
        this.updateTime = contactInfo.updateTime;
        this.isTimeLimited = contactInfo.isTimeLimited;
        this.largeAvatarUrl = contactInfo.avatarUrl;
        this.smallAvatarUrl = contactInfo.thumbUrl;
    }

}
