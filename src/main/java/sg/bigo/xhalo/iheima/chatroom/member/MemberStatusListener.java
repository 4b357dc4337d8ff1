/*
 * Applies member join and leave events to its MemberController's showingUids and then rebuilds the
 * shown list. A joining uid is added only when paging has ended or the uid is below the paging
 * cursor; each added join and each leave dispatches a ChatRoomEvent to the notice formatter. In
 * video mode an added join also fetches the user's info so EnterRoomInfoCallback can post an enter
 * message.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import java.util.Map;

import sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class MemberStatusListener extends GroupCallEventAdapter
        implements sg.bigo.talriria.iheima.chat.call.GroupCallListener {

    final MemberController owner;

    MemberStatusListener(MemberController owner) {
        this.owner = owner;
    }

    // 成员的状态列表
    @SuppressWarnings({"rawtypes"})
    @Override
    public void onMicUsersChanged(long chatId, Map joins,
                                          Map changes, Map leaves, long seq, int context) {
        LogUtil.log(MemberController.TAG, "onChatroomMemStatusChange()");
        if (joins != null && joins.keySet() != null) {
            for (Object obj : joins.keySet()) {
                int uid = (Integer) obj;
                // Example: with lastUid 500, uid 320 is added and announced while uid 800 is not;
                // with lastUid -1 every joining uid is added.
                if (owner.lastUid == -1 || uid < owner.lastUid) {
                    owner.showingUids.add(uid);
                    ChatRoomEvent event = new ChatRoomEvent(
                            1, Integer.valueOf(uid));
                    ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(event);
                    if (ChatRoomManager.getInstance().getRoomSession().isVideo()) {
                        UserInfoCache.getInstance().getUserInfoByUid(uid, new EnterRoomInfoCallback(this));
                    }
                }
            }
        }
        if (leaves != null && leaves.keySet() != null
                && leaves.keySet().size() > 0) {
            for (Object obj : leaves.keySet()) {
                Integer uid = (Integer) obj;
                // Every leaving uid dispatches an event, whether or not it was in showingUids.
                if (owner.showingUids.remove(uid)) {
                }
                ChatRoomEvent event = new ChatRoomEvent(2, uid);
                ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(event);
            }
            // The pending list is locked on itself while the leaving uids are removed.
            synchronized (owner.pendingMembers) {
                owner.pendingMembers.removeAll(leaves.keySet());
            }
        }
        // Runs for every event, even one without joins or leaves, so each call rebuilds, sorts and
        // notifies.
        owner.updateMember2();
    }

    // GroupCallManager reports to its state listeners through the other GroupCallListener: the
    // joined and left members come as two maps, the end without the call.
    @Override
    public void onGroupMembersUpdated(Map joins, Map leaves) {
        onMicUsersChanged(0L, joins, null, leaves, 0L, 0);
    }

    @Override
    public void onGroupCallJoined() {
    }

    @Override
    public void onGroupCallEnded() {

    }
}
