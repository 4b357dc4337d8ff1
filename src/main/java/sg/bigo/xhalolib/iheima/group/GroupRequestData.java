package sg.bigo.xhalolib.iheima.group;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * A request to join a group, as stored in grouprequest (GroupRequestDao, GroupRequestManager).
 * finalOption is how an admin answered it: 0 not yet, 1 passed, 2 rejected, 3 ignored.
 */
public class GroupRequestData implements android.os.Parcelable {
    public int uid;
    public String name;
    public String leaveMsg;
    public int finalOption;
    public int sid;
    public int groupTimestamp;
    public long chatId;
    public int isRead;
    public int adminUid;
    public int seqId;
    public String adminName;
    public String groupName;
    public int groupAttr;
    public long parentId;
    public long optionTimestamp;

    /** An admin has answered the request. */
    public boolean isHandled() {
        return finalOption != 0;
    }

    /** The answer settles the request (passed or rejected); an ignored one may still be taken up. */
    public boolean isClosed() {
        return finalOption == 1 || finalOption == 2;
    }

    /** Takes the fields of a join record from the server, as GroupRequestDao maps them. */
    public void copyFrom(ApplyJoinGroupRecordV2 record) {
        uid = record.uid;
        leaveMsg = record.name;
        finalOption = record.groupAttr;
        chatId = record.gid;
        sid = (int) (record.gid & 0xffffffffL);
        adminUid = record.memberCount;
        seqId = record.seqid;
        optionTimestamp = record.timeStamp;
        groupName = record.words;
        groupAttr = record.parentId;
        parentId = record.expireTime;
    }

    /** The button or status text of the row: accept while unanswered, else how it was answered. */
    public String getStatusText() {
        switch (finalOption) {
            case 0:
                return "同意";
            case 1:
                return "已同意";
            case 2:
                return "已拒绝";
            default:
                return "已忽略";
        }
    }

    public GroupRequestData() {
    }

    protected GroupRequestData(android.os.Parcel in) {
        uid = in.readInt();
        name = in.readString();
        leaveMsg = in.readString();
        finalOption = in.readInt();
        sid = in.readInt();
        groupTimestamp = in.readInt();
        chatId = in.readLong();
        isRead = in.readInt();
        adminUid = in.readInt();
        seqId = in.readInt();
        adminName = in.readString();
        groupName = in.readString();
        groupAttr = in.readInt();
        parentId = in.readLong();
        optionTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(leaveMsg);
        dest.writeInt(finalOption);
        dest.writeInt(sid);
        dest.writeInt(groupTimestamp);
        dest.writeLong(chatId);
        dest.writeInt(isRead);
        dest.writeInt(adminUid);
        dest.writeInt(seqId);
        dest.writeString(adminName);
        dest.writeString(groupName);
        dest.writeInt(groupAttr);
        dest.writeLong(parentId);
        dest.writeLong(optionTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupRequestData> CREATOR = new Creator<GroupRequestData>() {
        @Override
        public GroupRequestData createFromParcel(android.os.Parcel in) {
            return new GroupRequestData(in);
        }

        @Override
        public GroupRequestData[] newArray(int size) {
            return new GroupRequestData[size];
        }
    };
}
