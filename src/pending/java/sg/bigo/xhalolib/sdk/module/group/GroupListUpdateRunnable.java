/*
 * Converts each GroupFullInfo in a GroupDetailRes into a GroupInfo and writes the list through
 * GroupDBUtils and ChatUtils. It then either completes the given batch record, or reports to the
 * manager's callback depending on type. Type 0 reports the first group's member state, and type 3
 * reports every group as a UserGroupInfo. Unlike the other runnables, it does not touch
 * pendingRequests; its inputs come entirely from the constructor.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupDetailRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFullInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

final class GroupListUpdateRunnable implements Runnable {

    private final GroupManager manager;
    private final GroupDetailRes detail;
    /**
     * When true, record and record.callback must both be non-null, since onComplete is called
     * without a check.
     */
    private final boolean batch;
    private final GroupManager.BatchTaskRecord record;
    /**
     * Selects the report in the non-batch case: 0 and 3 each trigger a callback, while any other
     * value only writes the database.
     */
    private final short type;

    GroupListUpdateRunnable(GroupManager manager, GroupDetailRes detail, boolean batch, GroupManager.BatchTaskRecord record, short type) {
        this.manager = manager;
        this.detail = detail;
        this.batch = batch;
        this.record = record;
        this.type = type;
    }

    @Override
    public void run() {
        // The same callback object supplies the context for the database writes, the current uid
        // for roles, and receives the notifications below.
        GroupDBHandler dbHandler = manager.callback;
        // extras must be non-null: the loop here and the later size() calls would throw
        // NullPointerException otherwise.
        List<GroupFullInfo> fullInfoList = detail.extras;

        List<GroupInfo> groupList = new ArrayList<GroupInfo>();
        for (GroupFullInfo fullInfo : fullInfoList) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.sid = fullInfo.sid;
            groupInfo.timeStamp = fullInfo.timestamp;
            // A group counts as private when groupAttr is exactly 2, or when
            // GroupFlags.Bits.isBit16 reports true for it.
            groupInfo.isPrivate = (fullInfo.groupAttr == 2) || GroupFlags.Bits.isBit16(fullInfo.groupAttr);
            // A null name is stored as an empty string. The callbacks below read
            // fullInfo.groupName directly, so they can still receive null.
            groupInfo.groupName = fullInfo.groupName == null ? "" : fullInfo.groupName;
            groupInfo.uidGroupUserInfoMap.putAll(fullInfo.members);
            // The current user's uid is read again for each group and used to look up that user's
            // own member entry.
            int myUid = dbHandler.userConfig.getUid();
            // role is taken from the current user's member flags
            if (groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty()) {
                // Role is 0 when the group has no members or the current user is not among them.
                // Otherwise bit 0x40000 in the member's flags gives role 1, and its absence gives
                // 2. For example, flags 0x40001 yield 1 and flags 0x1 yield 2.
                groupInfo.role = 0;
            } else {
                GroupUserInfo me = groupInfo.uidGroupUserInfoMap.get(myUid);
                if (me == null) {
                    groupInfo.role = 0;
                } else {
                    if ((me.flags & 0x40000) != 0) {
                        groupInfo.role = 1;
                    } else {
                        groupInfo.role = 2;
                    }
                }
            }
            // verifyType keeps the raw groupAttr, while lastUpdateTime takes the fid.
            groupInfo.verifyType = fullInfo.groupAttr;
            groupInfo.lastUpdateTime = fullInfo.fid;
            groupList.add(groupInfo);
        }
        // The database writes happen before any callback, in both the batch and non-batch cases.
        GroupDBUtils.updateGroupStructs(dbHandler.context, groupList);
        ChatUtils.updateGroups(dbHandler.context, groupList);
        if (batch) {
            if (detail.extras.size() > 0) {
                long[] groupIds = new long[detail.extras.size()];
                int k = 0;
                for (GroupFullInfo info : detail.extras) {
                    // Each id pairs sid with timestamp through ChatUtils.packIds, the same pairing
                    // used below for groupId.
                    groupIds[k++] = ChatUtils.packIds(info.sid, info.timestamp);
                }
            }
            // Completion is signalled after the writes even when extras was empty.
            record.callback.onComplete();
        } else {
            // Type 0 reports only the first group, with state 2 and its member uids; later groups
            // are ignored. With an empty list, nothing is reported.
            if (type == 0 && detail.extras.size() > 0) {
                int sid = detail.extras.get(0).sid;
                int timestamp = detail.extras.get(0).timestamp;
                GroupMemberStateInfo memberInfo = new GroupMemberStateInfo();
                memberInfo.groupId = ChatUtils.packIds(sid, timestamp);
                memberInfo.sid = sid;
                memberInfo.groupName = detail.extras.get(0).groupName;
                memberInfo.state = 2;
                memberInfo.uids = new ArrayList<Integer>();
                for (int uid : detail.extras.get(0).members.keySet()) {
                    memberInfo.uids.add(uid);
                }
                try {
                    // These notifications pass 0 as the first argument, whereas the
                    // pending-request runnables in this package pass 13.
                    manager.callback.onMemberStateChanged(0, memberInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {

                // The array is sized from extras, so an empty list still sends a zero-length
                // array, not null, to onUserGroupsUpdated.
                UserGroupInfo[] groupInfos = new UserGroupInfo[detail.extras.size()];
                if (detail.extras != null && !detail.extras.isEmpty()) {
                    int i = 0;
                    for (GroupFullInfo fullInfo : detail.extras) {
                        groupInfos[i] = new UserGroupInfo();
                        groupInfos[i].groupId = ChatUtils.packIds(fullInfo.sid, fullInfo.timestamp);
                        groupInfos[i].sid = fullInfo.sid;
                        groupInfos[i].timestamp = fullInfo.timestamp;
                        groupInfos[i].groupAttr = fullInfo.groupAttr;
                        groupInfos[i].fid = fullInfo.fid;
                        groupInfos[i].groupName = fullInfo.groupName;
                        groupInfos[i].memberUids = new ArrayList<Integer>();
                        for (int uid : fullInfo.members.keySet()) {
                            groupInfos[i].memberUids.add(uid);
                        }
                        i++;
                        // sid and timestamp are masked to print as unsigned 32-bit values, so -1
                        // is logged as 4294967295.
                        Logger.info("lorlator-group", "[groupManager]group sid:" + (fullInfo.sid & 0xFFFFFFFFL) + " , timestamp:" + (fullInfo.timestamp & 0xFFFFFFFFL)
                                + ", name:" + fullInfo.groupName + ", groupAttr:" + fullInfo.groupAttr);
                    }
                }
                try {
                    manager.callback.onUserGroupsUpdated(0, groupInfos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
