/*
 * Implements CallEventListener with an empty body for every void callback and false for every
 * boolean query. Call and room code can then take a subclass that overrides only the events it
 * cares about. The class keeps no state, and nothing here depends on the order or thread in which
 * the callbacks arrive. Because the boolean methods default to false, a subclass that leaves them
 * alone reports itself as inactive, any status check as failed and any uid as a non-member.
 */
package sg.bigo.talriria.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;

/**
 * Not final and not abstract, so it can be instantiated as is to ignore all events, or subclassed,
 * often anonymously, to react to a few.
 */
public class CallEventListenerAdapter implements CallEventListener {
    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onCallStarted() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onUserListUpdated(byte roomExtra, int[] uids) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onSessionClosed(int roomId) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomStateChanged(int recipient, int roomId, int roomStatus) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomSnapshot(int resCode, long roomId, List list, List list2, List list3, boolean flag, boolean flag2) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMessageReceived(int uid, String message, Map extra) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMembersInvited(int roomId, List<Integer> uids) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onDataReceived(int roomId, byte[] data) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomJoined(long roomId) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomStatusChanged(long roomId, byte extra) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomStatusCoded(long roomId, byte extra, int errCode) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomStateDetailed(long roomId, byte extra, int uid, int roomStatus, int errCode) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomPropertiesChanged(long tid, byte version, Map<Short, String> data, long ver) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMemberJoined(long roomId, int uid) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMemberStateChanged(long roomId, int uid, int state) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMemberMediaChanged(long roomId, int uid, int audioState, int videoState) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMemberInfoChanged(long roomId, int uid, String nickname, int age, String photoUrl) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMemberListChanged(long roomId, int uid, String roomName, List<String> properties, int count) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomMembersUpdated(long roomId, List list) {
    }

    /**
     * Receives two seat maps of the same type; the default drops both, so an override decides how
     * to compare or merge them.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> map, Map<Short, MicUserStatus> map2) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onUidsUpdated(List<Integer> uids) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onMicSeatsUpdated(Map<Short, MicUserStatus> map) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onGroupCallUpdated(GroupCall call) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onGiftNotified(GiveGiftNotificationV3 notification) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public boolean onStatusChecked(byte state2, boolean isInRoom2, byte state3, boolean active3, byte state4, byte seat, int roomId) {
        // Returns false for every combination of state, seat and room arguments, so a listener
        // that does not override this fails every status check.
        return false;
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public boolean isActive() {
        // Reports inactive unless overridden; any code that consults this before delivering events
        // treats a plain adapter as inactive.
        return false;
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onCallStateChanged(int state) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onSeatChanged(int seat, int roomId, int state) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomLeft(long roomId) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomCountChanged(long roomId, int count, int micCount, int max) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onPropertiesUpdated(Map<Short, String> properties) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public boolean checkMember(long roomId, int uid) {
        // Treats every uid as not a member of any room until a subclass overrides it.
        return false;
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onUidsRemoved(List<Integer> uids) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onReset() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onCodeReceived(int code) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onDisconnected() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallEventListener
    public void onRoomAction(long recipient, int uid) {
    }
}
