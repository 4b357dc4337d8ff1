package sg.bigo.xhalo.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;

/**
 * Callbacks for chat-room and group-call events. As interface methods they are all abstract, so
 * every implementer must provide each one.
 */
public interface CallEventListener {
    void onRoomJoined(long rid);

    void onRoomStatusChanged(long rid, byte status);

    void onRoomStatusCoded(long rid, byte status, int uid);

    void onRoomStateDetailed(long rid, byte status, int inCount, int outCount, int spock);

    void onRoomLeft(long rid);

    void onRoomCountChanged(long rid, int incount, int outcount, int spock);

    void onRoomPropertiesChanged(long rid, byte trans, Map<Short, String> props, long autograd);

    void onMemberJoined(long rid, int uid);

    void onMemberStateChanged(long rid, int uid, int status);

    void onMemberMediaChanged(long rid, int uid, int media, int lock);

    void onMemberInfoChanged(long rid, int uid, String newname, int newsex, String newsign);

    void onMemberListChanged(long rid, int uid, String curname, List<String> temps, int badge);

    void onRoomMembersUpdated(long rid, List members);

    void onMicSeatsChanged(long rid, Map<Short, MicUserStatus> info, Map<Short, MicUserStatus> seats);

    void onUidsUpdated(List<Integer> members);

    void onUidsRemoved(List<Integer> members);

    void onPropertiesUpdated(Map<Short, String> properties);

    void onMicSeatsUpdated(Map<Short, MicUserStatus> info);

    void onGroupCallUpdated(GroupCall call);

    void onGiftNotified(GiveGiftNotificationV3 notify);

    /** A gift given in the room, as the call tells it (the room's notices take it; onGiftNotified follows). */
    default void onGiveGift(GiveGiftNotification gift) {
    }

    /**
     * The parameters named unused1 and unused2 are still part of the signature, and every
     * implementation must accept them.
     */
    boolean onStatusChecked(byte type, boolean started, byte uid, boolean destroyed, byte unused1, byte unused2,
            int creator);

    void onCallStateChanged(int status);

    void onSeatChanged(int index, int uid, int code);

    void onRoomStateChanged(int index, int uid, int code);

    void onDisconnected();

    /**
     * This file gives no rule for how callers use the boolean results of isActive, checkMember and
     * onStatusChecked.
     */
    boolean isActive();

    void onMessageReceived(int uid, String name, Map attrs);

    boolean checkMember(long rid, int uid);

    void onMembersInvited(int uid, List<Integer> members);

    void onCallStarted();

    void onSessionClosed(int code);

    void onDataReceived(int uid, byte[] data);

    void onReset();

    void onCodeReceived(int code);

    void onRoomAction(long rid, int action);

    void onUserListUpdated(byte action, int[] uids);

    void onRoomSnapshot(int flags, long masterId, List members, List guestees, List guests, boolean locked,
            boolean open);

    // Room events the room's listeners take; GroupCallManager fans out those the service reports.

    /** The room logout finished (resCode 0 on success). */
    default void onLogoutChatRoom(long rid, byte resCode) {
    }

    /** uid's mic was taken away (muted) in the room. */
    default void onUserMicKickedNotify(long rid, int uid) {
    }

    /** Answer to subscribing the room's mic seats (resCode 0 on success). */
    default void onSubscribeMicStatus(long rid, byte resCode) {
    }

    /** A mic seat operation of the given type was pushed. */
    default void onMicOperateNotify(int optType) {
    }

    /** inviteeUid is invited onto seatNum by inviterUid. */
    default void onChatRoomInviteOnMicNotify(long rid, int inviteeUid, int seatNum, int inviterUid) {
    }

    /** Answer to kicking uids out of the room (resCode 0 on success). */
    default void onChatRoomKickUser(long rid, byte resCode, int[] uids) {
    }

    /** Answer to pulling the room's admins (error 0 on success). */
    default void onPullChatRoomAdminsRes(int error, long rid, List<Integer> adminUids) {
    }

    /** The room's ranking top user changed. */
    default void onRoomRankingTopUserChangeNotify(long rid, int showType, int uid, int outNum) {
    }

    /** The media channel was (or was not) joined. */
    default void onJoinChannelSuccess(boolean success) {
    }

    /** The room's dice result: the faces by uid; option 0 a roll, 1 the round's end (resCode 200 on success). */
    default void onDiceResult(long gid, int rescode, Map<Integer, Short> diceResults, byte option) {
    }

    /** A member's ban (mute) state was pulled. */
    default void onUserBanInfoPulled(int uid, int res, int status) {
    }
}
