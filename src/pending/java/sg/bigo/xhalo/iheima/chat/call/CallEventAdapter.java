package sg.bigo.xhalo.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * Empty implementation of CallEventListener, so a subclass overrides only the callbacks it needs.
 * Every void method does nothing, and every boolean method returns false.
 */
public class CallEventAdapter implements CallEventListener {
    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomTypeChanged(long id, byte b) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicStatusSynced(long id, Map<Short, MicUserStatus> map, Map<Short, MicUserStatus> map2, long id2, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomLockChanged(long id, byte b) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicUidsUpdated(long id, byte b, int[] values) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicStatusUpdated(long id, byte b, Map<Short, MicUserStatus> map) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomModeResult(long id, byte b, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onGroupCallCreated(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public boolean onRoomFlagsChanged(byte b, boolean flag, byte b2, boolean flag2, byte b3, byte b4) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomModeChanged(long id, byte b) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomAttrsUpdated(long id, byte b, Map<Short, String> map, long id2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onConnectionChanged(boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomReset() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public boolean onRoomKicked(long id, int i) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomAttrsChanged(long id, Map<Short, String> map) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onUidsUpdated(List<Integer> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicOperation(long id, byte b, int i, int i2, int i3) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomNameChanged(long id, int i, String text) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomLeft(long id, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserLeft(long id, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomError(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomsFetched(int i, List<RoomInfo> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomOwnerChanged(long id, int i, long id2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomStatus(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomCode(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public boolean onRoomsStatusFetched(int i, byte b, Map<Long, Integer> map, List<Long> list) {
        // Default result when a subclass doesn't override this. An override supplies its own
        // answer.
        return false;
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onSpecialRoomsFetched(byte b, byte b2, List<SpecialRoomInfo> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicOperationResult(long id, byte b, int i, int i2, int i3) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onMicStatusChanged(long id, Map<Short, MicUserStatus> map) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomData(long id, int i, byte[] data) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomResult(int i, boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUsersPulled(int i, long id, List list, List list2, List list3, boolean flag, boolean flag2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUsersAdded(int i, long id, List<Integer> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserKicked(long id, int i, int i2, int i3) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUsersRemoved(int i, long id, List<Integer> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomAdminsUpdated(long id, List<Integer> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomJoined(long id) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomLogoutResult(boolean flag, long id, int i, int i2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onUserMicSeats(long id, int i, Map<Integer, Short> map) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onUserMicSeatsChanged(long id, int i, Map<Integer, Short> map, byte b) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onGiveGift(GiveGiftNotification giveGiftNotification) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserCountChanged(long id, int i, int i2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomNotice(long id, String text) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomLoginResult(boolean flag, long id, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onNetworkChanged(boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomKeywords(int i, List<String> list) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserRoleChanged(long id, int i, int i2, byte b) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomNoticeResult(long id, String text, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomInvited(int i, int i2, long id, int i3) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomMessage(long id, int i, String text, int i2, String text2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onGiveFace(GiveFaceNotification giveFaceNotification) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomClosed(long id) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserEntered(long id, int i, int i2) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomUserBlocked(long id, int i, int i2, int i3) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallEventListener
    public void onRoomTopicUpdated(long id, int i, String text, List<String> list, int i2) {
    }
}
