package sg.bigo.xhalo.iheima.chat.call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.call.InternalGroupCall;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * Empty implementation of CallEventListener (through CallEventListenerAdapter), so a subclass
 * overrides only the callbacks it needs. The methods below are another version's callback names,
 * kept as no-ops: every void method does nothing, and every boolean method returns false.
 */
public class CallEventAdapter extends CallEventListenerAdapter {
    /** GroupCallManager tells a mic operation's answer as onRoomStateDetailed: the room listeners take it as onMicOperationResult. */
    @Override
    public void onRoomStateDetailed(long roomId, byte resCode, int seatNum, int optType, int uid) {
        onMicOperationResult(roomId, resCode, seatNum, optType, uid);
    }

    /** A page of the room's users (GroupCallManager's onRoomSnapshot): the room listeners take it as onRoomUsersPulled. */
    @Override
    public void onRoomSnapshot(int resCode, long roomId, List owners, List micUsers, List others, boolean success, boolean isEnd) {
        onRoomUsersPulled(resCode, roomId, owners, micUsers, others, isEnd, success);
    }

    /** The pulled mic seats (GroupCallManager's onMicSeatsUpdated): the room listeners take them as onMicStatusUpdated. */
    @Override
    public void onMicSeatsUpdated(Map<Short, MicUserStatus> seats) {
        onMicStatusUpdated(0L, (byte) 0, seats);
    }

    /** The pushed mic seats (GroupCallManager's onMicSeatsChanged): the room listeners take them as onMicStatusSynced. */
    @Override
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> added, Map<Short, MicUserStatus> seats) {
        onMicStatusSynced(roomId, added, seats, 0L, 0);
    }

    /** A room attribute change's answer (GroupCallManager's onRoomPropertiesChanged): the room listeners take it as onRoomAttrsUpdated. */
    @Override
    public void onRoomPropertiesChanged(long roomId, byte resCode, Map<Short, String> attrs, long version) {
        onRoomAttrsUpdated(roomId, resCode, attrs, version);
    }

    /** The room's attributes pushed to its members (GroupCallManager's onPropertiesUpdated): the room listeners take them as onRoomAttrsChanged. */
    @Override
    public void onPropertiesUpdated(Map<Short, String> attrs) {
        onRoomAttrsChanged(0L, attrs);
    }

    /** The call's members (GroupCallManager's onGroupCallUpdated): the room listeners take them as onGroupCallMemberStateChange,
     *  and the speakers the media engine last reported on the call (GroupController.onSpeakersVolume) as onSpeakersChanged. */
    @Override
    public void onGroupCallUpdated(GroupCall call) {
        onGroupCallMemberStateChange(call);
        if (call instanceof InternalGroupCall) {
            List<Integer> speakers = new ArrayList<Integer>();
            for (int uid : ((InternalGroupCall) call).speakerVolumes) {
                speakers.add(uid);
            }
            onSpeakersChanged(speakers);
        }
    }

    /** The room login's answer (GroupCallManager's onStatusChecked): the room listeners take it as onRoomFlagsChanged, a chat's room card as onRoomJoined or onRoomError. */
    @Override
    public boolean onStatusChecked(byte resCode, boolean ownerInRoom, byte roomType, boolean micEnabled, byte micMuteMode, byte roomFlag, int enterTimestamp) {
        if (resCode == 0) onRoomJoined(0L); else onRoomError(resCode);
        return onRoomFlagsChanged(resCode, ownerInRoom, roomType, micEnabled, micMuteMode, roomFlag);
    }

    public void onRoomTypeChanged(long id, byte b) {
    }

    public void onMicStatusSynced(long id, Map<Short, MicUserStatus> map, Map<Short, MicUserStatus> map2, long id2, int i) {
    }

    public void onRoomLockChanged(long id, byte b) {
    }

    public void onMicUidsUpdated(long id, byte b, int[] values) {
    }

    public void onMicStatusUpdated(long id, byte b, Map<Short, MicUserStatus> map) {
    }

    public void onRoomModeResult(long id, byte b, int i) {
    }

    public void onGroupCallCreated(GroupCall groupCall) {
    }

    public boolean onRoomFlagsChanged(byte b, boolean flag, byte b2, boolean flag2, byte b3, byte b4) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    public void onRoomModeChanged(long id, byte b) {
    }

    public void onRoomAttrsUpdated(long id, byte b, Map<Short, String> map, long id2) {
    }

    public void onConnectionChanged(boolean flag) {
    }

    public void onRoomReset() {
    }

    public boolean onRoomKicked(long id, int i) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    public void onRoomAttrsChanged(long id, Map<Short, String> map) {
    }

    public void onUidsUpdated(List<Integer> list) {
    }

    public void onMicOperation(long id, byte b, int i, int i2, int i3) {
    }

    public void onRoomNameChanged(long id, int i, String text) {
    }

    public void onRoomLeft(long id, int i) {
    }

    public void onRoomUserLeft(long id, int i) {
    }

    public void onRoomError(int i) {
    }

    public void onRoomsFetched(int i, List<RoomInfo> list) {
    }

    public void onRoomOwnerChanged(long id, int i, long id2) {
    }

    public void onRoomStatus(int i) {
    }

    public void onRoomCode(int i) {
    }

    public boolean onRoomsStatusFetched(int i, byte b, Map<Long, Integer> map, List<Long> list) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    public void onSpecialRoomsFetched(byte b, byte b2, List<SpecialRoomInfo> list) {
    }

    public void onMicOperationResult(long id, byte b, int i, int i2, int i3) {
    }

    public void onMicStatusChanged(long id, Map<Short, MicUserStatus> map) {
    }

    public void onRoomData(long id, int i, byte[] data) {
    }

    public void onRoomResult(int i, boolean flag) {
    }

    public void onRoomUsersPulled(int i, long id, List list, List list2, List list3, boolean flag, boolean flag2) {
    }

    public void onRoomUsersAdded(int i, long id, List<Integer> list) {
    }

    public void onRoomUserKicked(long id, int i, int i2, int i3) {
    }

    public void onRoomUsersRemoved(int i, long id, List<Integer> list) {
    }

    public void onRoomAdminsUpdated(long id, List<Integer> list) {
    }

    public void onRoomJoined(long id) {
    }

    public void onRoomLogoutResult(boolean flag, long id, int i, int i2) {
    }

    public void onUserMicSeats(long id, int i, Map<Integer, Short> map) {
    }

    public void onUserMicSeatsChanged(long id, int i, Map<Integer, Short> map, byte b) {
    }

    public void onGiveGift(GiveGiftNotification giveGiftNotification) {
    }

    public void onRoomUserCountChanged(long id, int i, int i2) {
    }

    public void onRoomNotice(long id, String text) {
    }

    public void onRoomLoginResult(boolean flag, long id, int i) {
    }

    public void onNetworkChanged(boolean flag) {
    }

    public void onRoomKeywords(int i, List<String> list) {
    }

    public void onRoomUserRoleChanged(long id, int i, int i2, byte b) {
    }

    public void onRoomNoticeResult(long id, String text, int i) {
    }

    public void onRoomInvited(int i, int i2, long id, int i3) {
    }

    public void onRoomMessage(long id, int i, String text, int i2, String text2) {
    }

    public void onGiveFace(GiveFaceNotification giveFaceNotification) {
    }

    public void onRoomClosed(long id) {
    }

    public void onRoomUserEntered(long id, int i, int i2) {
    }

    public void onRoomUserBlocked(long id, int i, int i2, int i3) {
    }

    public void onRoomTopicUpdated(long id, int i, String text, List<String> list, int i2) {
    }

    public void onMicStateChanged(int state) {
    }

    public void onSpeakersChanged(List<Integer> speakers) {
    }

    public void onGroupCallMemberStateChange(GroupCall gc) {
    }

    public void onDiceResult(long gid, int rescode, Map<Integer, Short> diceResults, byte option) {
    }

    public void onRoomStateChanged(int errorType, int connState, long gid, int type) {
    }

    public void onRoomCrownValue(long roomId, int crownValue, String imgUrl, int resCode, String information) {
    }

    public void onProgressStart(long roomId) {
    }

    public void onProgressUpdate(long roomId, int value, int total) {
    }

    /** Kick result: retn 0 when the listed uids were kicked. */
    public void onChatRoomKickUser(long roomId, byte retn, int[] uids) {
    }
}
