/*
 * Declares what a group call exposes: its CallSession, a VideoSurface, its members both as
 * GroupMember objects and as uids, its state, whether it is active, and a setter for a
 * ChatRoomListener.
 */
package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

public interface GroupCall {
    CallSession getSession();

    VideoSurface getMemberControl();

    List<Group.GroupMember> getMembers();

    List<Integer> getMemberUids();

    GroupCallState getState();

    boolean isActive();

    void setListener(ChatRoomListener chatRoomListener);

    public enum GroupCallState {
        GROUP_CALL_ST_DIALING,
        GROUP_CALL_ST_RINGING,
        GROUP_CALL_ST_CONNECTING,
        GROUP_CALL_ST_ESTABLISHED,
        GROUP_CALL_ST_RECONNECTING,
        GROUP_CALL_IN_ROOM,
        GROUP_CALL_ST_END
    }
}
