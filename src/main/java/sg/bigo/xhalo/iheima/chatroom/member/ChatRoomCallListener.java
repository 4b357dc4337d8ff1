/*
 * Reacts to room call events for a ChatRoomSession, reading and changing the session's
 * package-private flags directly. A room login result is handled in one of two ways. While the
 * session waits for its first login (needLoginRoom), the result resumes the room, opens the
 * room-name lock dialog or exits. While the session re-enters after a drop (reentering), the
 * result resumes the room's controller or exits. A logout or a kick aimed at this user ends the
 * whole room, and a failed channel join is retried while joinRetries lasts.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class ChatRoomCallListener extends CallEventAdapter {
    final ChatRoomSession session;

    ChatRoomCallListener(ChatRoomSession session) {
        super();
        this.session = session;
    }

    @Override
    public boolean onRoomFlagsChanged(byte resCode,
        boolean isNewRoom, byte roomType, boolean needToastJoinin,
        byte preRoomAudCount, byte maxAudCount) {
        LogUtil.i(ChatRoomSession.TAG, "onLoginChatRoom resCode" + resCode);
        // Checked before reentering and returning early, so a first-login result never clears the
        // re-entry flag.
        if (session.needLoginRoom) {
            if (resCode == 0) {
                if (session.progressHost != null) {
                    session.progressHost.hideProgress();
                }
                // Cleared only on success. After a lock code the flag stays set, so a later login
                // result, such as one from the lock dialog, is again handled in this branch.
                session.needLoginRoom = false;
                // Only a result of room type 2 copies that type into the shared room info and
                // passes on the join-toast flag. Other types leave both as they are.
                if (roomType == 2) {
                    RoomInfo info = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
                    if (info != null) {
                        info.type = roomType;
                    }
                    GroupCallManager.getInstance(MyApplication.getAppContext())
                        .setNeedToastJoin(needToastJoinin);
                }
                session.resumeChatRoom();
            } else {
                // For codes 25 and 21 the room is not exited, and the user is asked for the room
                // name. If there is no room info, nothing is shown.
                if (resCode == 25
                    || resCode == 21) {
                    RoomInfo info = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
                    if (info != null) {
                        session.showRoomNameLockDialog(info);
                    }
                } else {
                    Toast.makeText(MyApplication.getAppContext(),
                        ChatRoomEnterHelper.getLoginErrorMessage(MyApplication.getAppContext(), resCode),
                        Toast.LENGTH_SHORT).show();
                    session.exitWholeRoom();
                    // true is returned only where the result made the session leave the room, here
                    // and on a failed re-entry; every other path returns false.
                    return true;
                }
            }

            return false;
        }

        if (session.reentering) {
            // Cleared before the result is checked, so each re-entry is answered once, whether it
            // succeeded or not.
            session.reentering = false;

            LogUtil.i(ChatRoomSession.TAG, "login inside chat room resCode=" + resCode);
            if (resCode == 0) {
                ChatRoomManager.getInstance().getAlCtrl().resume();
            } else {
                session.exitWholeRoom();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLogoutChatRoom(long roomId, byte resCode) {
        LogUtil.i(ChatRoomSession.TAG, "onLogoutChatRoom");
        session.exitWholeRoom();
    }

    @Override
    public void onJoinChannelSuccess(boolean success) {
        LogUtil.i(ChatRoomSession.TAG, "onJoinChannelSuccess =" + success);
        // Post-decrement with short-circuit: starting at 2, failures rejoin at counts 2 and 1,
        // then stop once the count reaches 0. That gives two rejoins per enterRoom, which resets
        // the count, and a success leaves the count unchanged.
        if (!success && session.joinRetries-- > 0) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).joinChannel();
        }
    }

    @Override
    public boolean onRoomKicked(long roomId, int uid) {
        LogUtil.i(ChatRoomSession.TAG, "onUserKickedNotify roomId:" + roomId + ", uid:" + uid);
        // Kick notices for another room or another user are ignored. Both ids must match what
        // enterRoom stored.
        if (roomId == session.roomId && uid == session.myUid) {
            LogUtil.i(ChatRoomSession.TAG, "onUserKickedNotify excute");
            Toast.makeText(MyApplication.getAppContext(),
                R.string.talriria_random_chatroom_kicked, Toast.LENGTH_SHORT).show();
            session.exitWholeRoom();
        }
        return false;
    }

}
