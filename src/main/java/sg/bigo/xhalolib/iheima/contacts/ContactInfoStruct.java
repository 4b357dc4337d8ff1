/*
 * Carries one contact's full profile, from identity and display names to VIP, status and relation
 * data. Callers fill its public fields directly or through copyFrom, the Parcel constructor or the
 * JSON setters for the nested card and status. The Parcel form is a fixed-order list of ints,
 * longs, strings and two nested values, so writeToParcel and the Parcel constructor must change
 * together. Static helpers turn a YYYY-MM-DD birthday into a Calendar and an age. Small predicates
 * test the time limit and VIP expiry against the current clock in seconds.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import java.util.Calendar;

import sg.bigo.xhalolib.iheima.image.HeadIconUris;

/**
 * Full contact record. Natural order follows compareSortKey. The Parcel form omits lastActiveTime,
 * avatarUrl, extraInfo, updateTime, isHidden and extraFlags, so these come back at their
 * defaults.
 */
public class ContactInfoStruct implements Parcelable, Comparable {

    public int uid;
    public String displayName;
    public String sortName;
    public String remarkName;
    public String phone;
    public String email;
    public String nickname;
    public String address;
    public String thumbUrl;
    public String avatarUrl;
    public int relationType;
    public long lastActiveTime;
    public int sortWeight;
    public String signature;
    public int age;
    public String birthday; // YYYY-MM-DD
    public int rank;
    /**
     * Null until set; copyFrom always replaces it with a fresh copy, so two records never share
     * one card.
     */
    public BusinessCard businessCard;
    public boolean isVisible;
    public boolean isSelectable;
    public String extraInfo;
    public String remark;
    public long updateTime;
    public int sourceType;
    public boolean isStarred;
    public int contactType;
    public boolean isPublic;
    public boolean isTimeLimited;
    public int expireTime; // 限时联系人超时时间（单位秒）
    public int version;
    /**
     * Null until set by setContactStatusFromJson, the Parcel or copyFrom. isStatusVerified and
     * getFamilyId treat null as unverified and 0.
     */
    public ContactStatus contactStatus;
    public boolean isHidden;
    public int extraFlags;
    // The app user's record as contacts_info keeps it (ContactInfoUtils).
    public String name;
    public String huanjuId;
    public String pinyin1;
    public String remarkPinyin1;
    public String personalStatus;
    public long helloId;
    public String gender;
    public String headIconUrl;
    public String headIconUrlBig;
    public int report;
    public int type;
    public boolean showPhone;
    public boolean addMeFromPubRoom;
    public int contactDistance;
    public boolean inContactList;
    public int friendSrc;
    public boolean hidePhoneToRoomFriend;
    public boolean vip;
    public int vipExpireDate;
    public String contactName;
    public String contactPinyin;
    public long contactId;
    public int starred;
    public long pulledTimestamp;
    /** A friend of this account (contacts_info.friend). */
    public boolean isFriend;
    /** From the server's user info (not in the Parcel): the raw data1 field and the
     *  call privacy setting (data3's call_setting, 2 by default). */
    public String data1;
    public int callSetting = 2;

    /**
     * Casts without checking, so comparing with any other type throws ClassCastException. Sorting
     * a list of these follows compareSortKey.
     */
    @Override
    public int compareTo(Object obj) {
        return compareSortKey((ContactInfoStruct) obj);
    }

    /**
     * A new contact starts out visible, selectable and public; callSetting starts at 2 from its
     * initializer.
     */
    public ContactInfoStruct() {
        relationType = 0;
        lastActiveTime = 0;
        sortWeight = 0;
        rank = 0;
        isVisible = true;
        isSelectable = true;
        isPublic = true;
        isTimeLimited = false;
    }

    /**
     * Sets the same defaults as the no-argument constructor, then overwrites them from the Parcel
     * in writeToParcel's exact order. Booleans travel as ints, and only 1 reads as true. The card
     * and status come through readValue, which gives back null when null was written.
     */
    public ContactInfoStruct(Parcel in) {
        relationType = 0;
        lastActiveTime = 0;
        sortWeight = 0;
        rank = 0;
        isVisible = true;
        isSelectable = true;
        isPublic = true;
        isTimeLimited = false;

        uid = in.readInt();
        displayName = in.readString();
        sortName = in.readString();
        remarkName = in.readString();
        phone = in.readString();
        email = in.readString();
        nickname = in.readString();
        address = in.readString();
        thumbUrl = in.readString();
        relationType = in.readInt();
        sortWeight = in.readInt();
        signature = in.readString();
        age = in.readInt();
        birthday = in.readString();
        rank = in.readInt();
        businessCard = (BusinessCard) in.readValue(BusinessCard.class.getClassLoader());
        isVisible = in.readInt() == 1;
        isSelectable = in.readInt() == 1;
        sourceType = in.readInt();
        isStarred = in.readInt() == 1;
        contactType = in.readInt();
        isPublic = in.readInt() == 1;
        isTimeLimited = in.readInt() == 1;
        expireTime = in.readInt();
        version = in.readInt();
        contactStatus = (ContactStatus) in.readValue(ContactStatus.class.getClassLoader());
        name = in.readString();
        huanjuId = in.readString();
        pinyin1 = in.readString();
        remarkPinyin1 = in.readString();
        personalStatus = in.readString();
        helloId = in.readLong();
        gender = in.readString();
        headIconUrl = in.readString();
        headIconUrlBig = in.readString();
        report = in.readInt();
        type = in.readInt();
        showPhone = in.readInt() == 1;
        addMeFromPubRoom = in.readInt() == 1;
        contactDistance = in.readInt();
        inContactList = in.readInt() == 1;
        friendSrc = in.readInt();
        hidePhoneToRoomFriend = in.readInt() == 1;
        vip = in.readInt() == 1;
        vipExpireDate = in.readInt();
        contactName = in.readString();
        contactPinyin = in.readString();
        contactId = in.readLong();
        starred = in.readInt();
        pulledTimestamp = in.readLong();
        isFriend = in.readInt() == 1;
        remark = in.readString();
    }

    // 可见，且不是公开的 11、12 类型联系人
    public boolean isDisplayable() {
        // For example, contactType 12 with isPublic true is hidden even when isVisible is true,
        // while the same type with isPublic false is shown.
        return isVisible && !((contactType == 11 || contactType == 12) && isPublic);
    }

    /**
     * expireTime is in seconds, so the clock is divided down from milliseconds: with expireTime
     * 1000 and a clock of 999500 ms (999 s), the limit is still active. A contact that is not
     * time-limited never reports an active limit.
     */
    public boolean hasActiveTimeLimit() {
        return isTimeLimited && expireTime > System.currentTimeMillis() / 1000L;
    }

    /**
     * Needs both a non-zero relationType and a non-null sortName; an empty sortName still counts.
     */
    public boolean hasRelation() {
        return (relationType != 0 && sortName != null);
    }

    /**
     * Null or empty input keeps the existing card. Malformed JSON still replaces it, with a card
     * whose fields are all null, because the BusinessCard constructor only logs the parse error.
     */
    public void setBusinessCardFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            businessCard = new BusinessCard(json);
        }
    }

    /**
     * Null or empty input keeps the existing status; any other string builds a new ContactStatus.
     */
    public void setContactStatusFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            contactStatus = new ContactStatus(json);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(uid).append(",").append(displayName).append(",").append(sortName).append(",").append(phone).append(",")
            .append(remarkName).append(",").append(address).append(",").append(thumbUrl).append(",").append(",").append(relationType)
            .append(",").append(",").append(sortWeight).append(",").append(signature).append(",").append(age).append(",").append(rank)
            .append(",").append(isVisible).append(isSelectable).append("]").append(sourceType).append(isStarred).append(",")
            .append(contactType).append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format that the Parcel constructor reads back. The nested card
     * and status go through writeValue, which tags the type and allows null. data1, callSetting,
     * vipLevel, vipType and score are not written either, so they come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(uid);
        dest.writeString(displayName);
        dest.writeString(sortName);
        dest.writeString(remarkName);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(nickname);
        dest.writeString(address);
        dest.writeString(thumbUrl);
        dest.writeInt(relationType);
        dest.writeInt(sortWeight);
        dest.writeString(signature);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeInt(rank);
        dest.writeValue(businessCard);
        dest.writeInt(isVisible ? 1 : 0);
        dest.writeInt(isSelectable ? 1 : 0);
        dest.writeInt(sourceType);
        dest.writeInt(isStarred ? 1 : 0);
        dest.writeInt(contactType);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(isTimeLimited ? 1 : 0);
        dest.writeInt(expireTime);
        dest.writeInt(version);
        dest.writeValue(contactStatus);
        dest.writeString(name);
        dest.writeString(huanjuId);
        dest.writeString(pinyin1);
        dest.writeString(remarkPinyin1);
        dest.writeString(personalStatus);
        dest.writeLong(helloId);
        dest.writeString(gender);
        dest.writeString(headIconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeInt(report);
        dest.writeInt(type);
        dest.writeInt(showPhone ? 1 : 0);
        dest.writeInt(addMeFromPubRoom ? 1 : 0);
        dest.writeInt(contactDistance);
        dest.writeInt(inContactList ? 1 : 0);
        dest.writeInt(friendSrc);
        dest.writeInt(hidePhoneToRoomFriend ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(vipExpireDate);
        dest.writeString(contactName);
        dest.writeString(contactPinyin);
        dest.writeLong(contactId);
        dest.writeInt(starred);
        dest.writeLong(pulledTimestamp);
        dest.writeInt(isFriend ? 1 : 0);
        dest.writeString(remark);
    }

    /**
     * Orders by sortName descending, then by sortWeight ascending. For example, with this = "B"
     * and other = "A", "A".compareTo("B") < 0 gives -1, so "B" sorts first. Empty names sort
     * last, and two empty names compare equal.
     */
    public int compareSortKey(ContactInfoStruct other) {
        if (TextUtils.isEmpty(other.sortName)) {
            return TextUtils.isEmpty(this.sortName) ? 0 : -1;
        }
        if (TextUtils.isEmpty(this.sortName)) {
            return 1;
        }
        int res;
        res = other.sortName.compareTo(this.sortName);
        if (res < 0) {
            return -1;
        }

        if (res > 0) {
            return 1;
        }

        // Equal names fall back to sortWeight, so weights 3 and 5 give 3 - 5 = -2 and the lower
        // weight sorts first.
        res = this.sortWeight - other.sortWeight;
        return res;
    }

    /**
     * Copies every field except isPublic, isHidden, extraFlags, data1, callSetting, vipLevel,
     * vipType and score, which keep this object's values. A null other changes nothing.
     */
    public void copyFrom(ContactInfoStruct other) {
        if (other == null) {
            return;
        }

        uid = other.uid;
        displayName = other.displayName;
        sortName = other.sortName;
        remarkName = other.remarkName;
        phone = other.phone;
        email = other.email;
        nickname = other.nickname;
        address = other.address;
        thumbUrl = other.thumbUrl;
        relationType = other.relationType;
        lastActiveTime = other.lastActiveTime;
        avatarUrl = other.avatarUrl;
        sortWeight = other.sortWeight;
        signature = other.signature;
        birthday = other.birthday;
        age = other.age;
        rank = other.rank;
        // A fresh card is made even when other has none, so businessCard is never null after a
        // copy. It holds other's thirteen card fields, or all nulls.
        businessCard = new BusinessCard();
        businessCard.copyFrom(other.businessCard);
        isVisible = other.isVisible;
        isSelectable = other.isSelectable;
        extraInfo = other.extraInfo;
        remark = other.remark;
        updateTime = other.updateTime;
        sourceType = other.sourceType;
        isStarred = other.isStarred;
        contactType = other.contactType;
        isTimeLimited = other.isTimeLimited;
        expireTime = other.expireTime;
        version = other.version;
        // The status is also a new object, so later edits to one record's status do not reach the
        // other.
        contactStatus = new ContactStatus();
        contactStatus.copyFrom(other.contactStatus);
        name = other.name;
        huanjuId = other.huanjuId;
        pinyin1 = other.pinyin1;
        remarkPinyin1 = other.remarkPinyin1;
        personalStatus = other.personalStatus;
        helloId = other.helloId;
        gender = other.gender;
        headIconUrl = other.headIconUrl;
        headIconUrlBig = other.headIconUrlBig;
        report = other.report;
        type = other.type;
        showPhone = other.showPhone;
        addMeFromPubRoom = other.addMeFromPubRoom;
        contactDistance = other.contactDistance;
        inContactList = other.inContactList;
        friendSrc = other.friendSrc;
        hidePhoneToRoomFriend = other.hidePhoneToRoomFriend;
        vip = other.vip;
        vipExpireDate = other.vipExpireDate;
        contactName = other.contactName;
        contactPinyin = other.contactPinyin;
        contactId = other.contactId;
        starred = other.starred;
        pulledTimestamp = other.pulledTimestamp;
        isFriend = other.isFriend;
    }

    public static final Parcelable.Creator<ContactInfoStruct> CREATOR = new Parcelable.Creator<ContactInfoStruct>() {
        @Override
        public ContactInfoStruct createFromParcel(Parcel in) {
            return new ContactInfoStruct(in);
        }

        @Override
        public ContactInfoStruct[] newArray(int size) {
            return new ContactInfoStruct[size];
        }
    };

    /**
     * Splits on '-' and needs exactly three parts; any other count, like null input, returns null.
     * The month is 1-based in the string and 0-based in Calendar, so a month part of 07 sets MONTH
     * 6. Non-numeric parts make Integer.valueOf throw NumberFormatException. The lenient Calendar
     * rolls out-of-range values over, so month 13 becomes January of the next year. Only the date
     * is set, and the time of day stays at the current time.
     */
    public static Calendar parseBirthday(final String birthDay) {

        Calendar cal = Calendar.getInstance();

        if (birthDay != null) {
            String[] data = birthDay.split("-");
            if (data.length == 3) {
                int year = Integer.valueOf(data[0]);
                int month = Integer.valueOf(data[1]);
                int day = Integer.valueOf(data[2]);

                cal = Calendar.getInstance();
                cal.set(year, month - 1, day);
                return cal;
            }
        }

        return null;
    }

    /**
     * Subtracts the birth year from the current year and takes one off while this year's birthday
     * is still ahead. With the birthday in July and today in March, thisMonth 2 is below month 6,
     * so the result is one less than the year difference. On the birthday itself (same month,
     * thisDay >= day) the full difference counts. Null or unparsable birthdays give 0, and a
     * future birthday's negative result is clamped to 0.
     */
    public static int getAge(final String birthDay) {
        if (birthDay == null)
            return 0;

        Calendar cal = parseBirthday(birthDay);

        int age = 0;

        if (cal != null) {
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            int thisMonth = now.get(Calendar.MONTH);
            int thisDay = now.get(Calendar.DAY_OF_MONTH);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            if ((thisMonth > month) || (thisMonth == month && thisDay >= day)) {
                age = thisYear - year;
            } else {
                age = thisYear - year - 1;
            }
        }
        return age < 0 ? 0 : age;
    }

    public boolean isStatusVerified() {
        // Delegates to contactStatus.isAccountActive() and reports false when there is no status.
        return contactStatus != null ? contactStatus.isAccountActive() : false;
    }

    public String getAvatarUrl() {
        // When the status check passes, the head icon URI is built from
        // contactStatus.accountStatus through HeadIconUris instead of using headIconUrl.
        // isStatusVerified has already ensured that contactStatus is non-null.
        return isStatusVerified() ? HeadIconUris.buildHeadIconUri(contactStatus.accountStatus) : headIconUrl;
    }

    /** A VIP whose membership has not expired (vipExpireDate is in seconds). */
    public boolean isVip() {
        return vip && vipExpireDate > System.currentTimeMillis() / 1000L;
    }

    /** The family (group) the user belongs to, from the user's status; 0 for none. */
    public long getFamilyId() {
        return contactStatus != null ? contactStatus.familyGid : 0;
    }

    /**
     * 0 when other shows this user the same way (uid, name, remark, head icon, gender, signature,
     * phone and version), 1 otherwise or for null.
     */
    public int compareWith(ContactInfoStruct other) {
        if (other == null) {
            return 1;
        }
        // TextUtils.equals treats two nulls as equal, so a field unset on both sides does not
        // count as a difference.
        boolean same = uid == other.uid && TextUtils.equals(name, other.name)
                && TextUtils.equals(remark, other.remark) && TextUtils.equals(headIconUrl, other.headIconUrl)
                && TextUtils.equals(gender, other.gender) && TextUtils.equals(signature, other.signature)
                && TextUtils.equals(phone, other.phone) && version == other.version;
        return same ? 0 : 1;
    }

    /** The VIP level and kind, as the VIP info gives them (0 without VIP). */
    public int vipLevel;
    public int vipType;

    /** The user's crown score, shown with a crown award; 0 until set. */
    public int score;
}
