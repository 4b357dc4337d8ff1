/*
 * Turns GroupCallManager call events into changes to its MemberController's data: paged member
 * pulls, kicks, and admin-list results. A pull reply first clears the shown list if a fresh load
 * was pending, tells every MemberListener that the pull is done, and hands the uid lists to
 * handlePullReturn only when the reply reports success. Kick results edit the controller's uid
 * set, and admin results replace its admin list, which resorts and notifies.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.MemberListener;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.util.LogUtil;

// 成员事件
class MemberEventListener extends CallEventAdapter {
    final MemberController owner;

    MemberEventListener(MemberController owner) {
        this.owner = owner;
    }

    // 当前房间有用户被踢出
    @Override
    public boolean onRoomKicked(long roomId, int uid) {
        LogUtil.log(MemberController.TAG, "onUserKickedNotify# roomId,:" + roomId + " uid:" + uid);
        // Kicks in other rooms are ignored; for the current room a ChatRoomEvent carrying the uid
        // goes to the notice formatter.
        if (owner.getCurrentRoom() != null && roomId == owner.getCurrentRoom().roomId) {
            ChatRoomEvent event = new ChatRoomEvent(11, Integer.valueOf(uid));
            ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(event);
        }
        return false;
    }

    // 获取房间成员列表
    @Override
    public void onRoomUsersPulled(int error, long roomId, List ownerList,
                                         List micUsers, List normalUsers, boolean isEnd, boolean success) {
        LogUtil.log(MemberController.TAG, "onPullChatRoomUserReturn() : error = " + error
                + ", roomId = " + roomId
                + ", isEnd = " + isEnd
                + ", success = " + success
                + "\n"
                + (ownerList == null ? "" : ", owner.size = " + ownerList.size()
                + ", value = " + joinUids(ownerList)
                + (micUsers == null ? "" : ", micUsers.size = " + micUsers.size()
                + ", value = " + joinUids(micUsers)
                + (normalUsers == null ? "" : ", normalUsers.size = " + normalUsers.size()
                + ", value = " + joinUids(normalUsers))))
        );
        int size = 0;
        size += ownerList == null ? 0 : ownerList.size();
        size += micUsers == null ? 0 : micUsers.size();
        size += normalUsers == null ? 0 : normalUsers.size();
        // isLoading is reset here, so handlePullReturn does not clear the list a second time; an
        // empty reply refreshes at once so listeners see the empty list even when the pull failed.
        if (owner.isLoading) {
            owner.isLoading = false;
            owner.clearShowing();
            if (size == 0) {
                owner.refreshMembers();
            }
        }
        for (ChatRoomFragmentListener listener : owner.listeners) {
            if (listener instanceof MemberListener) {
                ((MemberListener) listener).onPullDone();
            }
        }
        // A failed pull is only logged, and lastUid keeps its old value.
        if (error == 0 && success) {
            owner.handlePullReturn(ownerList, micUsers, normalUsers, isEnd);
        } else {
            LogUtil.log(MemberController.TAG, "onPullChatRoomUserReturn error");
        }
    }

    //踢用户
    @Override
    public void onChatRoomKickUser(long roomId, byte retn, int[] uids) {
        LogUtil.log(MemberController.TAG, "onChatRoomKickUser()");
        // On success the kicked uids leave showingUids, and members is rebuilt from that set on
        // the next updateMember2; a failure reports a fixed error text to member listeners.
        if (retn == 0) {
            for (int uid : uids) {
                owner.showingUids.remove(uid);
            }
            owner.refreshMembers();
        } else {
            owner.notifyError("操作失败，请稍后重试!");
        }
    }

    /**
     * Example: [3, 8, 12] gives "3,8,12"; null or an empty collection gives an empty string.
     */
    private String joinUids(Collection<Integer> c) {
        if (c == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        Iterator<Integer> iterator = c.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void onPullChatRoomAdminsRes(int error, long roomId, List<Integer> adminUids) {
        LogUtil.log(MemberController.TAG, "onPullChatRoomAdminsRes");
        if (error == 0) {
            owner.setAdminUids(adminUids);
        } else {
            owner.notifyMemberCount(R.string.talriria_pull_chat_room_admins_fail);
        }
    }

    @Override
    public void onRoomAdminsUpdated(long roomId, List<Integer> adminUids) {
        // Pushed admin lists are applied without an error check.
        owner.setAdminUids(adminUids);
    }
}
