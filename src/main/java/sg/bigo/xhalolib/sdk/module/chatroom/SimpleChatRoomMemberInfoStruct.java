/*
 * Holds the profile of one chat room member, filled from a contact record with updateFrom and
 * moved between processes as a Parcel. equals and hashCode look only at uid, name, avatar,
 * nickname and extraId, so refreshing timestamps or other fields does not change whether two
 * copies match.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public class SimpleChatRoomMemberInfoStruct implements Parcelable {

    public int uid;
    public String name;
    public String nickname;
    public String headUrl;
    public String avatar;
    public String signature;
    public long updateTime = 0L;
    public String region;
    public int gender;
    public long extraId;
    /**
     * Defaults to 255; updateFrom does not touch status or gender.
     */
    public int status = 255;
    public int relation;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the eleven fields written here cross the Parcel, in this order, and the CREATOR
        // reads them back in the same order. relation, role, micIndex, level and the other later
        // fields arrive at their defaults.
        out.writeInt(uid);
        out.writeString(name);
        out.writeString(nickname);
        out.writeString(avatar);
        out.writeString(signature);
        out.writeLong(updateTime);
        out.writeString(region);
        out.writeString(headUrl);
        out.writeLong(extraId);
        out.writeInt(gender);
        out.writeInt(status);
    }

    public static final Creator<SimpleChatRoomMemberInfoStruct> CREATOR
            = new Creator<SimpleChatRoomMemberInfoStruct>() {
        public SimpleChatRoomMemberInfoStruct createFromParcel(Parcel in) {
            // Each read must match writeToParcel's order, where avatar comes before headUrl even
            // though the fields are declared the other way round.
            SimpleChatRoomMemberInfoStruct info =  new  SimpleChatRoomMemberInfoStruct();
            info.uid = in.readInt();
            info.name = in.readString();
            info.nickname = in.readString();
            info.avatar = in.readString();
            info.signature = in.readString();
            info.updateTime = in.readLong();
            info.region = in.readString();
            info.headUrl = in.readString();
            info.extraId = in.readLong();
            info.gender = in.readInt();
            info.status = in.readInt();
            return info;

        }

        public SimpleChatRoomMemberInfoStruct[] newArray(int size) {
            return new SimpleChatRoomMemberInfoStruct[size];
        }
    };

    public final void updateFrom(ContactInfoStruct contactInfoStruct) {
        uid = contactInfoStruct.uid;
        name = contactInfoStruct.name;
        nickname = contactInfoStruct.nickname;
        avatar = contactInfoStruct.avatarUrl;
        signature = contactInfoStruct.signature;
        // updateTime is set to the current wall clock in milliseconds, not taken from the contact.
        updateTime = System.currentTimeMillis();
        region = contactInfoStruct.address;
        headUrl = contactInfoStruct.headIconUrl;
        // extraId comes from helloId only when the contact carries extraInfo; otherwise the
        // previous extraId stays.
        if (contactInfoStruct != null && contactInfoStruct.extraInfo != null) {
            extraId = contactInfoStruct.helloId;
        }
        relation = contactInfoStruct.relationType;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof rather than a class check, so a subclass instance can equal this one;
        // null gives false.
        if (!(obj instanceof SimpleChatRoomMemberInfoStruct)) {
            return false;
        }
        SimpleChatRoomMemberInfoStruct oobj = (SimpleChatRoomMemberInfoStruct) obj;
        if (oobj.uid != this.uid)
            return false;
        // Null-safe string match: both null passes and one null fails. For example, this.name "a"
        // against a null name returns false through !this.name.equals(null).
        if ((oobj.name != null || this.name != null) && (this.name == null || !this.name.equals(oobj.name)))
            return false;
        if ((oobj.avatar != null || this.avatar != null) && (this.avatar == null || !this.avatar.equals(oobj.avatar)))
            return false;
        if ((oobj.nickname != null || this.nickname != null) && (this.nickname == null || !this.nickname.equals(oobj.nickname)))
            return false;
        if (oobj.extraId != this.extraId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same five fields that equals compares, with the usual 31 multiplier and
        // the long extraId folded to an int, so equal members hash alike.
        int result = uid;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (int) (extraId ^ (extraId >>> 32));
        return result;
    }

    /** Birthday as ContactInfoStruct keeps it (age is worked out from it). */
    public String birthday;
    /** 2 room owner, 1 admin, 0 other. */
    public int role;
    /** Mic seat the member holds, 1 to 8; 0 when not on a seat. */
    public int micIndex;
    /** The member's family (group) id; 0 for none. */
    public long familyId;

    /** Kept with the member by UserInfoLoader: big head icon, shown id, family group id, pull time (ms). */
    public String bigHeadIconUrl;
    public String displayId;
    public long familyGid;
    public long pulledTime;

    /** The member's user level, copied into the member list's MemberInfo.level; 0 until set. */
    public int level;
}
