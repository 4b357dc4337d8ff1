/*
 * Declares the callbacks for chat room, mic seat, gift and group call events. The methods down to
 * onUserScoreChanged are abstract, so every implementing class must give each of them a body. The
 * later ones are empty defaults that an implementor overrides only for the events it wants, and
 * any event left alone is dropped. Several parameters are raw List or Map types, so an implementor
 * casts their elements itself, and every byte parameter is signed in Java.
 */
package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;

/**
 * Callbacks for chat room events.
 */
public interface ChatRoomListener {

    /**
     * bs is a signed Java byte, so a value above 127 arrives negative; widen it with bs & 0xFF
     * when the full 0 to 255 range matters.
     */
    void onSeatsUpdated(byte bs, int[] seats);
    /**
     * This method is abstract, so adding, removing or reordering any of its seven parameters
     * breaks every implementing class at compile time.
     */
    void onRoomSettingsChanged( byte mt, boolean mo,
            byte fm, boolean hf,
            byte mc, byte mm,
            int ri);
    void onCodeReceived(int success);
    void onTimeout(int reason);
    void onDisconnect();
    void onUserJoined(long loginTime);
    void onUserLeft(long loginTime);
    /**
     * The final modifiers on parameters in these declarations are not part of the signature, so
     * implementors may drop or add them freely.
     */
    void onUserListUpdated(final int index, List<Integer> promoReason);
    void onUserModeChanged(long uid, byte mode);
    void onUserFlagChanged(long loginTime, int gs);
    void onUserStateChanged(long loginTime, int ul);
    void onUserPropChanged(long loginTime, int loginTime2);
    void onUserLevelChanged(long loginTime, byte rm, int bl);
    void onUserTagChanged(long loginTime, int bl, int ti);
    void onRoomScoreChanged(long loginTime, int scoreType, int score, int loginTime2);
    void onUserKicked();
    /**
     * usrLists is a raw List, so the compiler checks no element type; an implementor casts each
     * element, and a wrong cast fails only at run time with ClassCastException.
     */
    void onUserListChanged(long loginTime, List usrLists);
    void onUserNameMapChanged(long loginTime, Map<Short, String> usernMap);

    void onTextNotice( int txtT, String strval,
            Map fromMap);
    void onPrivateMessage(long confId, int groupId, String txt, int ta, String stxt);
    void onBatchMessage(long groupId, int toUid, String txt, List<String> toList, int gsType);
    void onBinaryData(long from, int to, byte[] dt);

    void onCountChanged(final int userCount);
    void onRankUpdated(final int masterId, final int micId, final int rank);

    /**
     * Both maps are keyed by boxed Short, so a lookup must pass a Short or a short literal cast to
     * short; an int key autoboxes to Integer and get returns null.
     */
    void onMicStatusDiff(long groupId, Map<Short, MicUserStatus> updated, Map<Short, MicUserStatus> mreamMap);
    void onMicStatusAll(Map<Short, MicUserStatus> onlineMap);
    void onMicOpened();
    void onMicClosed();
    void onMicSlotChanged(long micSlot, byte micType, int fd, int fs, int as);
    void onMicMapChanged(long teamId, byte teamMode, Map<Short, String> mics, long mlist);

    void onGroupCallState(GroupCall.GroupCallState starter);
    /**
     * The three Lists are raw, as in onUserListChanged, and the two trailing booleans share a
     * type, so swapping them at a call site compiles without complaint.
     */
    void onGroupCallStarted( int groupCallId, long groupId, List agrange,
            List extrRange, List logRange, boolean ccount, boolean tValue);
    void onGroupCallUpdated(GroupCall groupCall);
    void onGroupCallEnded(GroupCall groupId);

    /**
     * This takes the V3 notification type, while the default onGiveGift further down takes
     * GiveGiftNotification, so an implementor that wants both kinds overrides both.
     */
    void onGiftGiven(GiveGiftNotificationV3 gift);
    void onFaceGiven(GiveFaceNotification face);

    void onLinkWorkingMap(long groupId, Map workingMap, Map engMap);
    void onSeatTaken(int seatIdx, int status, int seatId);
    void onIdsRemoved(List<Integer> groups);
    void onIdsAdded(List<Integer> groups);

    /**
     * These no-argument callbacks carry no data, so an implementor that needs context such as a
     * room id must keep it from an earlier event.
     */
    void onReady();
    void onReset();
    void onStart();
    void onStop();
    void onResume();
    void onSync();
    void onClear();
    void onPause();
    void onFinish();
    void onConnect();
    void onClose();
    void onRetry();
    void onRefresh();
    void onRoomUnlocked();
    void onRoomLocked();
    void onUserMuted();
    void onUserUnmuted();
    void onRoomClosed();
    void onLinkChanged(long teamId, int status, int from, int to);
    void onUserScoreChanged(long teamId, int score);

    // Room and group call events that InternalGroupCall fans out; a listener overrides those it needs.
    default void onBindGroupResult(long gid, int res, String name, int type, String ext) {}
    /**
     * Every method from here on has an empty default body, so adding another one here leaves
     * existing implementors compiling, unlike the abstract methods above.
     */
    default void onBrowseRoomLoginRes(long roomId, byte resCode, int ownerUid, int sid, int userCount) {}
    default void onCallRoomEvent(long groupId, int event, int userId, byte status) {}
    default void onEnterRoom(long roomId, byte resCode, int value) {}
    default void onGiveGift(GiveGiftNotification notification) {}
    default void onGroupAudioScenesState(long gid, byte state, Map scenes, long version) {}
    default void onGroupCallEvent(int flags, int info, long groupId, int sessionId) {}
    default void onGroupCallMembers(int type, long gid, List memberIds, List addedIds, List removedIds, boolean isInGroup, boolean hasMore) {}
    default void onGroupCallUserToTalkUpdate(long gid) {}
    default void onGroupMediaInfoUpdate(long gid, int info, int value) {}
    default void onGroupNames(int reqId, List<String> names) {}
    default void onJoinRandomRoomRes(boolean success, int resCode, long roomId) {}
    default void onLeaveMediaGroupRes(long gid) {}
    default void onLogoutRoom(long roomId, byte resCode) {}
    default void onMemberIds(long gid, List<Integer> memberIds) {}
    default void onMemberInfoUpdate(long gid, int uid, long version) {}
    default void onMemberMediaInfoAllUpdate(long gid, Map infos) {}
    /**
     * Unlike onMicSeatsUpdate on the next line, all three maps here are raw, so their keys and
     * values are unchecked.
     */
    default void onMicSeatsSnapshot(long roomId, Map anchors, Map mics, Map others, long sessionId, int op) {}
    default void onMicSeatsUpdate(long roomId, Map<Short, MicUserStatus> anchors, Map<Short, MicUserStatus> mics, long sessionId, int op) {}
    default void onMicUserStatus(long roomId, int type, Map upSeatList, byte upVideoCount) {}
    default void onPeerLost() {}
    default void onRoomAttrUpdate(long roomId, Map<Short, String> attrs) {}
    default void onRoomInfoChanged(int res, byte type, Map info, List items) {}
    default void onRoomList(byte resCode, List<RoomInfo> rooms) {}
    default void onRoomNameChanged(long gid, String roomName) {}
    default void onRoomNotice(long roomId, int value) {}
    default void onRoomOwnerChanged(long gid, int res, int ownerUid) {}
    default void onRoomOwnerEvent(long groupId, int event, int originUid, int currentUid) {}
    default void onRoomPopularity(long gid, int popularity) {}
    default void onRoomResult(long roomId, byte result) {}
    default void onRoomStatus(long roomId, byte status) {}
    default void onRoomTopic(long roomId, int result, String topic) {}
    /**
     * uids arrives as an array reference; any change an implementor makes to it is seen by whoever
     * else holds the same array.
     */
    default void onRoomUids(long roomId, byte resCode, int[] uids) {}
    default void onRtcShareVolUpdate(long gid, int uid, int volume, int maxVolume) {}
    default void onSaveGiftForGroup(int res, boolean saved) {}
    default void onSeatInfo(long gid, int res, Map<Integer, Short> seats) {}
    default void onUnloadFXResult(int res) {}
    default void onUserMicOperate(long roomId, byte resCode, int seatNum, int opType, int extra) {}
    default void onVerifyResult(int res) {}
    default void onVerifyRoomResultWithToken(long roomId, int res, byte[] token) {}
    default void onVideoRecommend(byte type, byte flag, List items) {}
    default void onMuteMic(long gid, int uid) {}
    default void onUserRoomInfo(long gid, Map info) {}
    default void onVerifyRoomResult(long gid, int resCode) {}
    default void onSetMicStateResult(long gid, int resCode) {}
    default void onSetMuteResult(long gid, int resCode) {}
    default void onChangeExternalIdResult(long gid, int resCode) {}
}
