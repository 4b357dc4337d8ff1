package sg.bigo.xhalo.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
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
}
