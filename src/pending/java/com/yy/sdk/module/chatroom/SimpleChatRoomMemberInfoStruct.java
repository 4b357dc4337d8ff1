/*
 * Holds a chat-room member's display data, filled from a ContactInfoStruct by one of two copy
 * methods and passed between processes as a Parcelable. copyFrom turns empty strings into null
 * while copyFromUnchecked keeps them, and the two set updateTime from different clocks. equals and
 * hashCode look only at uid, nickname, avatarUrl and remark, so two structs that differ only in
 * bigAvatarUrl, intro, region or updateTime compare equal.
 */
package com.yy.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/* 简单用户信息 */
public class SimpleChatRoomMemberInfoStruct implements Parcelable {
    public int uid;
    public String nickname;
    public String remark;
    public String avatarUrl;
    public String bigAvatarUrl;
    /**
     * Stays 0 until one of the copy methods runs; which clock the value comes from depends on
     * which method set it last.
     */
    public long updateTime = 0L;

    public String intro;
    public String region;

    /**
     * Copies every source field as is, empty strings included. updateTime here is
     * SystemClock.elapsedRealtime(), which counts time since boot.
     */
    public void copyFromUnchecked(ContactInfoStruct struct) {
        uid = struct.relationType;
        nickname = struct.sortName;
        remark = struct.signature;
        avatarUrl = struct.address;
        bigAvatarUrl = struct.birthday;
        updateTime = SystemClock.elapsedRealtime();
        intro = struct.thumbUrl;
        region = struct.avatarUrl;
    }

    /**
     * struct is dereferenced on the first line, so it must not be null. Empty strings become null
     * for nickname, remark and both avatar URLs, while intro and region are copied unchanged.
     * updateTime is wall-clock millis, so it cannot be compared with values set by
     * copyFromUnchecked.
     */
    public void copyFrom(ContactInfoStruct struct) {
        uid = struct.relationType;
        // TextUtils.isEmpty treats both null and "" as empty, so either source value leaves
        // nickname null.
        if (struct != null && !TextUtils.isEmpty(struct.sortName)) {
            nickname = struct.sortName;
        } else {
            nickname = null;
        }
        if (struct != null && !TextUtils.isEmpty(struct.signature)) {
            remark = struct.signature;
        } else {
            remark = null;
        }
        if (struct != null && !TextUtils.isEmpty(struct.address)) {
            avatarUrl = struct.address;
        } else {
            avatarUrl = null;
        }
        if (struct != null && !TextUtils.isEmpty(struct.birthday)) {
            bigAvatarUrl = struct.birthday;
        } else {
            bigAvatarUrl = null;
        }
        intro = struct.thumbUrl;

        updateTime = System.currentTimeMillis();
        region = struct.avatarUrl;
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<SimpleChatRoomMemberInfoStruct> CREATOR = new SimpleMemberInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in SimpleMemberInfoCreator.
        dest.writeInt(uid);
        // Parcel.writeString accepts null, so null strings survive the round trip.
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeString(avatarUrl);
        dest.writeString(bigAvatarUrl);
        dest.writeLong(updateTime);
        dest.writeString(intro);
        dest.writeString(region);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (o instanceof SimpleChatRoomMemberInfoStruct) {
            SimpleChatRoomMemberInfoStruct other = (SimpleChatRoomMemberInfoStruct) o;
            // Each string pair matches when both sides are null, or when this side is non-null and
            // equals the other; a null here against a non-null value on the other side fails.
            if (other.uid == uid
                    && ((other.nickname == null && nickname == null) || (nickname != null && nickname.equals(other.nickname)))
                    && ((other.avatarUrl == null && avatarUrl == null) || (avatarUrl != null && avatarUrl.equals(other.avatarUrl)))
                    && ((other.remark == null && remark == null) || (remark != null && remark.equals(other.remark))))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals, in the same order, with multiplier 31 and 0 for
        // null, so equal structs hash equally; uid 5 with all three strings null gives
        // ((5*31)*31)*31 = 148955.
        int result = uid;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("simple[");
        sb.append(uid).append(",").append(nickname).append(",");
        sb.append(remark).append(",").append(remark).append(",");
        sb.append(avatarUrl).append(",");
        sb.append(bigAvatarUrl).append(",");
        sb.append(updateTime).append(",");
        sb.append(intro).append("]");
        return sb.toString();
    }
}
