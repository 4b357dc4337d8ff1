/*
 * Reports the outcome of joining a family group back to FamilyGroupModel. An intro result clears
 * the pending group, requests the group state on success, and notifies the join result. An
 * apply-to-join result does the same cleanup and looks up the child group's member count by its
 * local index. It then marks the sid as applying on success or on code 453, and notifies both the
 * join result and a group change.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

class JoinGroupListener extends GroupListener {

    final FamilyGroupModel owner;

    JoinGroupListener(FamilyGroupModel owner) {
        this.owner = owner;
    }

    @Override
    public void onGetGroupIntroRes(Group group, boolean success, int resCode, int groupAttr) {
        LogUtil.log(FamilyGroupModel.TAG, "onGetGroupIntroRes isSuc:" + success + ", resCode:" + resCode + ", groupAttr:" + groupAttr);
        // Detaching owner.groupListener and clearing pendingGroup ends the pending request, so a
        // later result is not handled against it.
        if (owner.pendingGroup != null) {
            owner.pendingGroup.removeListener(owner.groupListener);
            owner.pendingGroup = null;
        }
        if (success) {
            try {
                GroupOutlet.getGroupState(group.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // The model is notified on both success and failure. This path passes groupAttr where the
        // apply path passes a member count.
        owner.notifyJoinResult(false, success, resCode, groupAttr, false, group.getGid());
    }

    @Override
    public void onApplyJoinGroupResult(boolean success, int resCode) {
        LogUtil.log(FamilyGroupModel.TAG, "onApplyJoinGroupResult isSuc " + success + " resCode " + resCode);
        // Without a pending group, the apply result is ignored and nothing is notified.
        if (owner.pendingGroup != null && owner.pendingGroup != null) {
            owner.pendingGroup.removeListener(owner.groupListener);

            // gid and sid are read before pendingGroup is cleared, because both come from it.
            long gid = owner.pendingGroup.getGid();
            int sid = ChatIdUtil.gidToSid(owner.pendingGroup.getGid());
            owner.pendingGroup = null;
            // find the matching child group
            int memberCount = 0;
            // sid is compared with each child's local index; if nothing matches, memberCount stays
            // 0.
            if (owner.childGroups != null) {
                for (SubGroupStruct group : owner.childGroups) {
                    if (group.getLocalGroupIndex() == sid) {
                        memberCount = group.memberCount;
                        break;
                    }
                }
            }
            // result code 453 is also treated as a pending application
            if (success || resCode == 453) {
                // The status is recorded in both joinStatusMap and pendingJoinSids. Any other
                // failure leaves the existing status unchanged.
                owner.joinStatusMap.put(sid, FamilyGroupModel.JOIN_STATUS_APPLYING);
                owner.pendingJoinSids.add(sid);
            }
            owner.notifyJoinResult(false, success, resCode, memberCount, true, gid);
            owner.notifyGroupsChanged();
        }
    }

}
