package sg.bigo.xhalolib.iheima.group;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * A request to join a group, as stored in grouprequest (GroupRequestDao, GroupRequestManager).
 * finalOption is how an admin answered it: 0 not yet, 1 passed, 2 rejected, 3 ignored.
 */
public class GroupRequestData {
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
}
