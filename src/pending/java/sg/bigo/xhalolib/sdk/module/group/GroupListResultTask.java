/*
 * Delivers a user-group-by-name response to the caller. Every run first passes the raw member list
 * to callbackProxy with code 0, then makes at most one further report. For a full-list request,
 * the group ids of all members go to the batch request's callback. Otherwise, group type 0 gets a
 * member-state record built from the first member, and group type 3 gets a UserGroupInfo array
 * built from every member.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserItem;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserGroupByNameRes;
import sg.bigo.xhalolib.sdk.util.Logger;

class GroupListResultTask implements Runnable {
    final GroupManager owner;
    final UserGroupByNameRes groupInfos;
    /**
     * When fullList is true it takes priority, and groupType is ignored.
     */
    final boolean fullList;
    final GroupManager.BatchUserGroupRequest callback;
    final short groupType;

    GroupListResultTask(GroupManager owner, UserGroupByNameRes groupInfos, boolean fullList, GroupManager.BatchUserGroupRequest callback, short groupType) {
        this.owner = owner;
        this.groupInfos = groupInfos;
        this.fullList = fullList;
        this.callback = callback;
        this.groupType = groupType;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.callbackProxy.notifyUserGroupItems(0, this.groupInfos.members);
        if (this.fullList) {
            // long_results stays null when there are no members, so onResult gets null rather than
            // an empty array.
            long[] long_results = null;
            if (this.groupInfos.members.size() > 0) {
                long_results = new long[this.groupInfos.members.size()];
                int index = 0;
                for (GroupUserItem item : this.groupInfos.members) {
                    // Ids keep list order: with three members, long_results[0], [1] and [2] hold
                    // makeGroupId of each member's sid and timestamp in turn.
                    long_results[index] = ChatIdUtil.makeGroupId(item.sid, item.timestamp);
                    index++;
                }
            }
            this.callback.callback.onResult(0, long_results);
        } else if (this.groupType == 0 && this.groupInfos.members.size() > 0) {
            int contact_id = this.groupInfos.members.get(0).sid;
            int timestamp = this.groupInfos.members.get(0).timestamp;
            GroupMemberStateInfo groupMember = new GroupMemberStateInfo();
            groupMember.groupId = ChatIdUtil.makeGroupId(contact_id, timestamp);
            groupMember.sid = contact_id;
            groupMember.groupName = this.groupInfos.members.get(0).name;
            groupMember.state = 2;
            groupMember.permissions = new ArrayList<>();
            // Only the keys of the member's permissions map are copied; its values are not used.
            Iterator<Integer> iterator = this.groupInfos.members.get(0).permissions.keySet().iterator();
            while (iterator.hasNext()) {
                int permissionInfo = iterator.next().intValue();
                groupMember.permissions.add(Integer.valueOf(permissionInfo));
            }
            try {
                this.owner.callbackProxy.notifyGroupMemberState(0, groupMember);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (this.groupType == 3) {
            int index2 = 0;
            // The array length equals the member count, so an empty list yields a zero-length
            // array, not null.
            UserGroupInfo[] groupInfos = new UserGroupInfo[this.groupInfos.members.size()];
            if (!(this.groupInfos.members == null || this.groupInfos.members.isEmpty())) {
                for (GroupUserItem item2 : this.groupInfos.members) {
                    groupInfos[index2] = new UserGroupInfo();
                    groupInfos[index2].groupId = ChatIdUtil.makeGroupId(item2.sid, item2.timestamp);
                    groupInfos[index2].sid = item2.sid;
                    groupInfos[index2].timestamp = item2.timestamp;
                    groupInfos[index2].groupAttr = item2.groupAttr;
                    groupInfos[index2].extraInfo = item2.extraInfo;
                    groupInfos[index2].groupName = item2.name;
                    groupInfos[index2].permissions = new ArrayList<>();
                    Iterator<Integer> iterator2 = item2.permissions.keySet().iterator();
                    while (iterator2.hasNext()) {
                        int permission = iterator2.next().intValue();
                        groupInfos[index2].permissions.add(Integer.valueOf(permission));
                    }
                    index2++;
                    // sid and timestamp are masked with 4294967295L so they log as unsigned
                    // values.
                    Logger.verbose("lorlator-group", "[groupManager]group sid:" + (item2.sid & 4294967295L) + " , timestamp:" + (4294967295L & item2.timestamp) + ", name:" + item2.name + ", groupAttr:" + item2.groupAttr);
                }
            }
            try {
                // The array is sent with code 0 even when it is empty.
                this.owner.callbackProxy.notifyUserGroupInfos(0, groupInfos);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}
