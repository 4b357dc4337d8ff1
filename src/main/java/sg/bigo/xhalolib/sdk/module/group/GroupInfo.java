/*
 * Holds one group's state in public fields and answers membership and permission questions from
 * its per-user map. containsUser and the three rights checks look the uid up in
 * uidGroupUserInfoMap and return false when the map is null or empty or has no entry for that uid.
 * The rights checks then test one bit of that user's flag.
 */
package sg.bigo.xhalolib.sdk.module.group;

import java.util.HashMap;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;

public final class GroupInfo {
    public String announcement;
    public int createTime;
    public int flags;
    public String groupDisplayName;
    public String groupName;
    public int groupType;
    public String iconUrl;
    public boolean isPrivate;
    public long lastTextMsgTime;
    public long lastUpdateTime;
    public int level;
    public boolean markTop;
    public int maxMemberCount;
    public int memberCount;
    public String ownerName;
    public int role;
    public int sid;
    public int status;
    public int timeStamp;
    public HashMap<Integer, GroupUserInfo> uidGroupUserInfoMap;
    public int verifyType;

    public GroupInfo() {
        super();
        // The map starts empty, not null, so a new instance answers containsUser and every rights
        // check with false, and toString can read its size.
        this.uidGroupUserInfoMap = new HashMap<>();
        this.announcement = "";
    }

    /** The group's chat id: sid in the low half, timeStamp in the high half. */
    public long getCombinedId() {
        return ChatUtils.packIds(this.sid, this.timeStamp);
    }

    public boolean containsUser(int uid) {
        // True only for a non-null entry under uid, so a uid mapped to null counts as absent.
        return this.uidGroupUserInfoMap == null || (this.uidGroupUserInfoMap.isEmpty()) || (this.uidGroupUserInfoMap.get(Integer.valueOf(uid)) == null) ? false : true;
    }

    public boolean hasUserAdminRight(int uid) {
        if(this.uidGroupUserInfoMap != null && !this.uidGroupUserInfoMap.isEmpty()) {
            GroupUserInfo userInfo = this.uidGroupUserInfoMap.get(Integer.valueOf(uid));
            // Admin right is bit 17 (131072, 0x20000); other bits set in flag do not affect it.
            if(userInfo != null && (userInfo.flag & 131072) != 0) {
                return true;
            }
        }

        return false;
    }

    public boolean hasUserMuteRight(int uid) {
        boolean result = true;
        if((this.uidGroupUserInfoMap == null) || (this.uidGroupUserInfoMap.isEmpty())) {
            result = false;
        }
        else {
            GroupUserInfo userInfo = this.uidGroupUserInfoMap.get(Integer.valueOf(uid));
            // Mute right is bit 16 (65536, 0x10000). Comparing the masked value with 65536 is the
            // same as testing it for non-zero: flag 0x30000 masks to 0x10000 and stays true.
            if((userInfo == null) || ((userInfo.flag & 65536) != 65536)) {
                result = false;
            }
        }

        return result;
    }

    public boolean hasUserRight(int uid) {
        boolean result = true;
        if((this.uidGroupUserInfoMap == null) || (this.uidGroupUserInfoMap.isEmpty())) {
            result = false;
        }
        else {
            GroupUserInfo userInfo = this.uidGroupUserInfoMap.get(Integer.valueOf(uid));
            // This right is bit 18 (262144, 0x40000), so a flag of 0x20000 alone passes the admin
            // check but fails here.
            if((userInfo == null) || ((userInfo.flag & 262144) == 0)) {
                result = false;
            }
        }

        return result;
    }

    public boolean isOwner() {
        return this.role == 1;
    }

    @Override
    public String toString() {
        // Widening to long and masking with 0xFFFFFFFF prints sid and timeStamp as unsigned, so -1
        // prints as 4294967295, and lastTextMsgTime keeps only its low 32 bits. The map size is
        // read without a null check, so the map must be non-null here.
        return "mSid=" + (((long)this.sid) & 4294967295L) + ", mTimeStamp=" + (((long)this.timeStamp) & 4294967295L) + ", mGroupName=" + this.groupName + ", mGroupDisplayName=" + this.groupDisplayName + ", mIsPrivate=" + this.isPrivate + ", mLastTextMsgTime=" + (this.lastTextMsgTime & 4294967295L) + ", mRole=" + this.role + ", mUidGroupUserInfoMap.size=" + this.uidGroupUserInfoMap.size() + "; markTop=" + this.markTop;
    }
}
