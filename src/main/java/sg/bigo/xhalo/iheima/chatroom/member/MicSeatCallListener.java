/*
 * Turns group call events about seats into updates of a MicSeatManager, which it reads and changes
 * through package-private fields and methods. Full seat maps, from a direct pull or a pushed sync,
 * are accepted only with exactly 8 entries. They are applied under the manager's lock in a fixed
 * order: replace the map, rebuild the seat lists, settle the local user's audio, then tell the
 * member controller and listeners. Operation results and invite notices become system notices in
 * the room message list, and some events mute the local microphone when they concern the local
 * user. Other events go straight to listeners that implement MicSeatListener.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.MicSeatListener;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

class MicSeatCallListener extends CallEventAdapter {
    /**
     * The manager whose state this listener changes; it also supplies the lock, the listener list
     * and the room and user ids.
     */
    final MicSeatManager micSeatManager;

    MicSeatCallListener(MicSeatManager micSeatManager) {
        this.micSeatManager = micSeatManager;
    }

    /**
     * 服务器回应用户上麦、下麦等操作的请求。
     * @param roomId 房间ID。
     * @param resCode 返回码，0为成功。
     * @param seatNum 麦序号。
     * @param optType 操作类型
     * @param uid 用户的ID.
     */
    @Override
    public void onMicOperationResult(long roomId, byte resCode, int seatNum, int optType, int uid) {
        LogUtil.i(MicSeatManager.TAG, "onUserMicOperateRes roomId:" + roomId + ", resCode:" + resCode + ", seatNum:" + seatNum + ", opType:"
                + optType + ", uid:" + uid);
        // Failed operations skip the notices but still reach notifyMicChanged at the end, so
        // listeners redraw with the current seats.
        if (0 == resCode) {
            // 群主上下麦不提示
            if (micSeatManager.getRoomInfo() != null && micSeatManager.getRoomInfo().ownerUid == uid) {
                // Returning here also skips notifyMicChanged at the end, so a successful operation
                // on the owner does not refresh listeners from this method.
                return;
            }
            // The member as the room knows him: the user cache, else the contacts table, else the server (a pull's
            // name change drops him from the cache).
            UserInfoCache.getInstance().getUserInfoByUid(uid, si -> {
                // Actions run only for members found. For an unknown uid, even a successful
                // leave (2) does not mute.
                if (si != null) {
                    String nickName = si.name;
                    String text = null;
                    // Case 7 posts the kick_off_mic text and case 8 the invite_up_mic text, both
                    // with the member's name filled in; other types post nothing.
                    switch (optType) {
                    case 2: // the user who left mutes; the owner or admin who took a member off keeps his sound
                        if (uid == micSeatManager.getMyUid()) {
                            GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
                        }
                        break;
                    case 7:
                        text = MyApplication.getAppContext().getString(R.string.talriria_chat_room_kick_off_mic, nickName);
                        ChatRoomManager.getInstance().getMessageList().addSystemNotice(text);
                        break;
                    case 8:
                        text = MyApplication.getAppContext().getString(R.string.talriria_chat_room_invite_up_mic, nickName);
                        ChatRoomManager.getInstance().getMessageList().addSystemNotice(text);
                        break;
                    default:
                        break;
                    }
                }
            });
        }
        micSeatManager.notifyMicChanged();
    }

    /**
     * 直接拉取麦序图的回应。
     * @param roomId long 房间ID
     * @param resCode byte返回码
     * @param status Map<Short,MicUserStatus> 麦序,麦序状态
     */
    @Override
    public void onMicStatusUpdated(long roomId, byte resCode, Map<Short, MicUserStatus> status) {
        LogUtil.i(MicSeatManager.TAG, "onChatRoomMicStatus() resCode " + resCode + " roomid " + roomId);
        // Only a complete map of 8 seats is applied; a null or partial reply leaves the current
        // seats and micStatusReady as they are.
        if (status == null || status.size() != 8) {
            return;
        }
        // Marks the seats as known, so requestFreeSeat and toggleFreeSeat stop returning early.
        micSeatManager.micStatusReady = true;
        synchronized (micSeatManager.lock) {
            // updateMicStatus must come first: refreshSeatLists then derives mySeatNum from the
            // new map, and restoreMicState reads mySeatNum to choose between handling the own
            // seat, muting, or asking for the pending seat.
            micSeatManager.updateMicStatus(status);
            micSeatManager.refreshSeatLists(micSeatManager.micStatusMap);
            micSeatManager.restoreMicState();
            ChatRoomManager.getInstance().getMemberController().onMicStatusUpdated();
            micSeatManager.notifyMicChanged();
        }
    }

    /**
     * 麦序订阅的回应，失败则重新订阅。
     */
    @Override
    public void onSubscribeMicStatus(long roomId, byte resCode) {
        LogUtil.i(MicSeatManager.TAG, "onSubscribeMicStatus res " + resCode + " roomid " + roomId);
        super.onSubscribeMicStatus(roomId, resCode);
        // Every non-zero code sends a fresh subscribe at once, so retries go on until a reply
        // succeeds.
        if (resCode != 0) {
            // 重新订阅
            micSeatManager.subscribeMicStatus2();
        }
    }

    /** 推送房间内麦序。 */
    @Override
    public void onMicStatusSynced(long roomId, Map<Short, MicUserStatus> addMap, Map<Short, MicUserStatus> changeMap, long timeStyle,
            int subscibeFlag) {
        LogUtil.i(MicSeatManager.TAG, "onMicStatusPush() roomid " + roomId);
        // addMap is only logged; the seats are taken from changeMap alone.
        if (addMap != null) {
            LogUtil.i(MicSeatManager.TAG, "onMicStatusPush() add " + addMap.toString());
        }
        if (changeMap != null) {
            LogUtil.i(MicSeatManager.TAG, "onMicStatusPush() change " + changeMap.toString());
        }
        // As with a direct pull, only a change map holding all 8 seats is applied.
        if (changeMap == null || changeMap.size() != 8) {
            return;
        }
        // A push for another room is answered by cancelling that room's subscription, not the
        // current one.
        if (roomId != micSeatManager.getRoomInfo().roomId) {
            // 不是当前房间的推送，取消订阅。
            micSeatManager.cancelSubscribeMicStatus2(roomId);
            return;
        }

        micSeatManager.micStatusReady = true;
        synchronized (micSeatManager.lock) {
            // The comparison must run before updateMicStatus, which swaps micStatusMap for
            // changeMap; after that the old seats could no longer be compared. Notices for new
            // members and for opened or closed seats are posted only in a random room.
            if (ChatRoomManager.getInstance().getRandomRoomCtrl().isInRandomRoom()) {// 此时在随机房间
                micSeatManager.compareOldMicSeats(changeMap);
            }

            micSeatManager.updateMicStatus(changeMap);
            micSeatManager.refreshSeatLists(micSeatManager.micStatusMap);

            // Unlike a direct pull, a push only mutes or unmutes by the own seat's status and
            // never asks for a pending seat.
            micSeatManager.handleSelfMicStatusOff(micSeatManager.micStatusMap);

            // Reads mySeatNum as just rebuilt, so it must follow refreshSeatLists.
            micSeatManager.setAudioRoleForMic(micSeatManager.micStatusMap);

            ChatRoomManager.getInstance().getMemberController().onMicStatusUpdated();

            micSeatManager.notifyMicChanged();
        }
    }

    @Override
    public void onUserMicKickedNotify(long roomId, int kickedUid) {
        LogUtil.i(MicSeatManager.TAG, "onUserMicKickedNotify() roomid " + roomId + " uid " + kickedUid);
        // Mutes only when the kick is for the current room and the kicked uid is the local user;
        // other kicks are just logged.
        if (roomId == micSeatManager.getRoomInfo().roomId) {
            if (kickedUid == micSeatManager.getMyUid()) {
                GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
            }
        }
    }

    @Override
    public void onMicOperateNotify(int optType) {
        // Passes the operation type unchanged to each listener that implements MicSeatListener;
        // other listener types are skipped.
        for (ChatRoomFragmentListener listener : micSeatManager.listeners) {
            if (listener instanceof MicSeatListener) {
                MicSeatListener micSeatListener = (MicSeatListener) listener;
                micSeatListener.onMicOperateNotify(optType);
            }
        }
    }

    /**
     * 麦上人员uid列表更新。
     * 
     * @param latestUids 麦上人员uid列表
     */
    @Override
    public void onUidsUpdated(List<Integer> latestUids) {
        // A null list is dropped; an empty list is still forwarded.
        if (latestUids == null)
            return;
        for (ChatRoomFragmentListener listener : micSeatManager.listeners) {
            if (listener instanceof MicSeatListener) {
                MicSeatListener micSeatListener = (MicSeatListener) listener;
                micSeatListener.onMicUidsUpdate(latestUids);
            }
        }
    }

    /**
     * 邀请上麦的通知。
     * 
     * @param roomId 房间ID。
     * @param inviteeUid 被邀请uid
     * @param seatNum 麦序号
     * @param sendInviteUid 邀请者uid
     */
    @Override
    public void onChatRoomInviteOnMicNotify(long roomId, int inviteeUid, int seatNum, int sendInviteUid) {
        LogUtil.i(MicSeatManager.TAG, "onChatRoomInviteOnMicNotify() roomid " + roomId + " inviteeUid " + inviteeUid + " seat_num " + seatNum
                + " inviterUid " + sendInviteUid);
        LogUtil.i(MicSeatManager.TAG, "onChatRoomInviteOnMicNotify roomId" + roomId + " inviteeUid" + inviteeUid + " seat_num" + seatNum
                + " inviterUid" + sendInviteUid);
        // Both names come from the member controller; if either inviter or invitee is unknown
        // there, no notice is posted. The seat number is only logged.
        SimpleChatRoomMemberInfoStruct sendInviterInfo = ChatRoomManager.getInstance().getMemberController().getMemberStruct(sendInviteUid);
        SimpleChatRoomMemberInfoStruct inviteeInfo = ChatRoomManager.getInstance().getMemberController().getMemberStruct(inviteeUid);
        if (inviteeInfo != null && sendInviterInfo != null) {
            String inviteeName = inviteeInfo.nickname;
            String sendInviterName = sendInviterInfo.nickname;
            ChatRoomManager.getInstance().getMessageList()
                    .addSystemNotice(
                            MyApplication.getAppContext().getString(R.string.talriria_chat_room_invite_on_mic,
                                    sendInviterName, inviteeName));
        }
    }
}
