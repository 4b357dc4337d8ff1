package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;

/**
 * Callbacks for chat room events.
 */
public interface ChatRoomListener {

    /**
     * Every method here is abstract with no default body. Adding one breaks each implementation
     * until it is added there as well.
     */
    void onSeatsUpdated(byte bs, int[] seats);
    /**
     * Java bytes are signed, so values above 127 arrive negative. Mask with 0xFF to read them in
     * the range 0 to 255.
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
     * The raw List and Map types here and below carry no element type, so implementers must cast
     * entries themselves.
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
     * Keys are Short. A lookup with an int literal autoboxes to Integer and never matches, so cast
     * the index to short before calling get.
     */
    void onMicStatusDiff(long groupId, Map<Short, MicUserStatus> updated, Map<Short, MicUserStatus> mreamMap);
    void onMicStatusAll(Map<Short, MicUserStatus> onlineMap);
    void onMicOpened();
    void onMicClosed();
    void onMicSlotChanged(long micSlot, byte micType, int fd, int fs, int as);
    void onMicMapChanged(long teamId, byte teamMode, Map<Short, String> mics, long mlist);

    void onGroupCallState(GroupCall.GroupCallState starter);
    void onGroupCallStarted( int groupCallId, long groupId, List agrange,
            List extrRange, List logRange, boolean ccount, boolean tValue);
    void onGroupCallUpdated(GroupCall groupCall);
    void onGroupCallEnded(GroupCall groupId);

    void onGiftGiven(GiveGiftNotificationV3 gift);
    void onFaceGiven(GiveFaceNotification face);

    void onLinkWorkingMap(long groupId, Map workingMap, Map engMap);
    void onSeatTaken(int seatIdx, int status, int seatId);
    void onIdsRemoved(List<Integer> groups);
    void onIdsAdded(List<Integer> groups);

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

}
