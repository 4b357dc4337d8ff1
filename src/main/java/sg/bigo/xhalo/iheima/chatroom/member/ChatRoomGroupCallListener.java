/*
 * Turns group call events into room exits or re-logins for a ChatRoomSession. It serves two
 * listener types: the adapter's detailed callbacks and GroupCallListener's short forms, which
 * forward to the detailed ones. An ended call broadcasts a logout and exits the whole room, unless
 * the session has already exited. A member update that lists the local user starts a re-login,
 * marked as reentering so that the login result is taken as a re-entry.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Intent;

import java.util.Map;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;

class ChatRoomGroupCallListener extends GroupCallEventAdapter
        implements sg.bigo.talriria.iheima.chat.call.GroupCallListener {
    final ChatRoomSession session;

    ChatRoomGroupCallListener(ChatRoomSession session) {
        super();
        this.session = session;
    }

    @Override
    public void onGroupCallEnded(GroupCall gc, int reason) {
        LogUtil.i(ChatRoomSession.TAG, "onGroupCallEnd.... mNetError=" + session.netError + ", reason=" + reason);
        // Once exited, a second end report sends no further broadcast and does not repeat the
        // teardown.
        if (session.lifeMode == ChatRoomSession.MODE_EXITED) {
            return;
        }
        Intent in = new Intent("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        session.context.sendBroadcast(in);
        session.exitWholeRoom();
    }

    @Override
    public void onMicUsersChanged(long sid, Map statusmap, Map offlinetsmap,
                                          Map devstatusmap, long sid1, int err) {
        int uid = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().ownerUid;
        LogUtil.i(ChatRoomSession.TAG, "onChatroomMemStatusChange gid=" + sid + " roomid="
            + session.roomId + "room owner =" + uid);
        // Only devstatusmap is read. When called from onGroupMembersUpdated, that map is the
        // leaves map, so the re-login fires when the local user is among those who left.
        if (devstatusmap.get(session.myUid) != null) {
            LogUtil.i(ChatRoomSession.TAG, "finish onChatroomMemStatusChange del myuid="
                + session.myUid);
            // No re-login once exited, so a late update does not log back into a closed room.
            if (session.lifeMode != ChatRoomSession.MODE_EXITED) {
                session.reentering = true;
                GroupCallManager.getInstance(MyApplication.getAppContext()).reloginRoom();
            }
        }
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
        // Passes a null call and reason 0. The detailed handler uses the reason only in its log
        // line.
        onGroupCallEnded(null, 0);
    }
}
