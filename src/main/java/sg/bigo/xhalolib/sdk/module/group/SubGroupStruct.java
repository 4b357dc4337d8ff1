/*
 * Parcelable value describing one group: id, name, type, member counts, state, level and a
 * GroupExtension of logos. It is built either from a protocol SubGroupProtoStruct, whose extension
 * arrives as JSON, or from a GroupInfo. It derives a local group index and type from the group id
 * through ChatIdUtil.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SubGroupProtoStruct;

public class SubGroupStruct implements Parcelable {
    public long groupId;
    public String groupName;
    public int groupType;
    public int level;
    public int maxMembers;
    public int memberCount;
    public int state;
    public GroupExtension extension;

    static class SubGroupStructCreator implements Parcelable.Creator<SubGroupStruct> {
        SubGroupStructCreator() {
        }

        @Override // android.os.Parcelable.Creator
        public SubGroupStruct createFromParcel(Parcel parcel) {
            SubGroupStruct _tmpSubGroupStruct = new SubGroupStruct();
            // Fields are read in exactly the order writeToParcel writes them: groupId, groupName,
            // groupType, memberCount, maxMembers, state, level, extension. Changing one side
            // without the other shifts every later field.
            _tmpSubGroupStruct.groupId = parcel.readLong();
            _tmpSubGroupStruct.groupName = parcel.readString();
            _tmpSubGroupStruct.groupType = parcel.readInt();
            _tmpSubGroupStruct.memberCount = parcel.readInt();
            _tmpSubGroupStruct.maxMembers = parcel.readInt();
            _tmpSubGroupStruct.state = parcel.readInt();
            _tmpSubGroupStruct.level = parcel.readInt();
            // readValue pairs with writeValue, so a null extension comes back as null.
            _tmpSubGroupStruct.extension = (GroupExtension) parcel.readValue(GroupExtension.class.getClassLoader());
            return _tmpSubGroupStruct;
        }

        @Override // android.os.Parcelable.Creator
        public SubGroupStruct[] newArray(int count) {
            return new SubGroupStruct[count];
        }
    }

    public SubGroupStruct(SubGroupProtoStruct groupStruct) {
        this.groupId = groupStruct.groupId;
        this.groupName = groupStruct.groupName;
        this.groupType = groupStruct.groupType;
        this.memberCount = groupStruct.memberCount;
        this.maxMembers = groupStruct.maxMembers;
        this.state = groupStruct.state;
        this.level = groupStruct.level;
        // fromJson never throws; null or unparsable text gives an extension whose logos are null.
        this.extension = GroupExtension.fromJson(groupStruct.extensionJson);
    }

    public SubGroupStruct(GroupInfo groupInfo) {
        // groupId takes GroupInfo's combined id, while groupType and state are fixed at 0.
        this.groupId = groupInfo.getCombinedId();
        this.groupName = groupInfo.groupName;
        this.groupType = 0;
        this.memberCount = groupInfo.memberCount;
        this.maxMembers = groupInfo.maxMemberCount;
        this.state = 0;
        this.level = groupInfo.level;
        this.extension = new GroupExtension();
        // GroupInfo has a single iconUrl, which fills both logo sizes.
        this.extension.bigLogo = groupInfo.iconUrl;
        this.extension.logo = groupInfo.iconUrl;
    }

    /**
     * Empty constructor used by the Parcel creator, which then fills every parcelled field.
     */
    public SubGroupStruct() {
    }

    public int getLocalGroupIndex() {
        // The index is computed from groupId on each call, not stored.
        return ChatIdUtil.localGroupIndex(this.groupId);
    }

    public long getGroupId() {
        return this.groupId;
    }

    public int getLocalGroupType() {
        return ChatIdUtil.localGroupType(this.groupId);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupType);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.maxMembers);
        dest.writeInt(this.state);
        dest.writeInt(this.level);
        // writeValue writes a type marker before the object, so the reader must use readValue
        // rather than GroupExtension's CREATOR directly.
        dest.writeValue(this.extension);
    }

    public static final Parcelable.Creator<SubGroupStruct> CREATOR = new SubGroupStructCreator();

    /** The family screens' join type: 1 joins without verification; 0 (every struct built here) asks to verify. */
    public int joinType;
}
