/*
 * Relays the service's group events to one GroupCallback by direct calls. Each method runs cb's
 * method on the thread that invoked it, with no posting, queuing or copying, so arrays, lists and
 * maps reach cb as the very objects the method received. When the event comes from another process
 * that thread is a binder thread, and a slow callback keeps it busy until cb returns. The adapter
 * keeps no state besides cb, and an exception thrown by cb is not caught here but propagates out
 * of the event method.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupCallback;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.module.group.data.BindGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteMediaGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * Hands the service's group events (IGroupEventListener, the binder side) on to a GroupCallback in
 * the app process. Events that carry the same values in the same order reach the callback method
 * of that event; the events GroupCallback has no method for are taken and dropped.
 */
public class GroupCallbackAdapter extends IGroupEventListener.Stub {
    /**
     * Set at construction and never checked for null: with a null cb every forwarding method
     * throws NullPointerException, while the empty ones still return normally.
     */
    private final GroupCallback cb;

    public GroupCallbackAdapter(GroupCallback cb) {
        this.cb = cb;
    }

    /**
     * resCode comes first both here and in onCreateGroupResult; the info object is passed through
     * without being read.
     */
    @Override
    public void onGroupCreated(int resCode, CreateGroupResInfo createGroupResInfo) throws RemoteException {
        cb.onCreateGroupResult(resCode, createGroupResInfo);
    }

    /**
     * A one-argument event: the invitation object is cb's only input.
     */
    @Override
    public void onInvited(InviteGroupInfo inviteGroupInfo) throws RemoteException {
        cb.onInviteGroup(inviteGroupInfo);
    }

    @Override
    public void onInviteResult(int resCode, InviteGroupResInfo inviteGroupResInfo) throws RemoteException {
        cb.onInviteGroupResult(resCode, inviteGroupResInfo);
    }

    /**
     * The four values keep their order, with resCode, gid, seqId and timestamp going to cb's first
     * to fourth parameters.
     */
    @Override
    public void onCounterUpdated(int resCode, long gid, int seqId, long timestamp) throws RemoteException {
        cb.onInviteResult(resCode, gid, seqId, timestamp);
    }

    @Override
    public void onLeft(LeaveGroupInfo leaveGroupInfo) throws RemoteException {
        cb.onLeaveGroup(leaveGroupInfo);
    }

    /**
     * resCode and the kick result object pass in order; the adapter does not look inside either.
     */
    @Override
    public void onKickResult(int resCode, KickUserResInfo kickUserResInfo) throws RemoteException {
        cb.onKickUserResult(resCode, kickUserResInfo);
    }

    @Override
    public void onKicked(NotifyKickedInfo notifyKickedInfo) throws RemoteException {
        cb.onKicked(notifyKickedInfo);
    }

    /**
     * The string goes to onChangeGroupExternalID as given; a null string is not replaced.
     */
    @Override
    public void onStringRemoved(int resCode, long gid, String externalId) throws RemoteException {
        cb.onChangeGroupExternalID(resCode, gid, externalId);
    }

    /**
     * Six values pass in order, with gid first and resCode second, as onGroupInfo takes them.
     */
    @Override
    public void onTextUpdated(long gid, int resCode, String name, String extension, long createTime, long modifyTime) throws RemoteException {
        cb.onGroupInfo(gid, resCode, name, extension, createTime, modifyTime);
    }

    /**
     * Both arrays are passed as the same references, so gids[k] and names[k] stay paired only as
     * the sender built them; no length check is done.
     */
    @Override
    public void onIdsNamesUpdated(int resCode, long[] gids, String[] names) throws RemoteException {
        cb.onModifyGroupInfo(resCode, gids, names);
    }

    /**
     * The UserGroupInfo array goes through as one reference, and a null array reaches cb as null.
     */
    @Override
    public void onUserGroupsUpdated(int resCode, UserGroupInfo[] userGroupInfoArr) throws RemoteException {
        cb.onGetUserInfos(resCode, userGroupInfoArr);
    }

    @Override
    public void onMemberStateChanged(int resCode, GroupMemberStateInfo groupMemberStateInfo) throws RemoteException {
        cb.onGetGroupMemberState(resCode, groupMemberStateInfo);
    }

    @Override
    public void onMemberChanged(int resCode, long gid, int sessionId) throws RemoteException {
        cb.onCheckSessionIdResult(resCode, gid, sessionId);
    }

    @Override
    public void onMediaInviteChanged(int resCode, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        cb.onCheckInitedUidsResult(resCode, inviteMediaGroupInfo);
    }

    @Override
    public void onMediaInvited(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        cb.onGroupInvitedMeInfo(inviteMediaGroupInfo);
    }

    /**
     * resCode, gid and sid keep their positions in onCallCancelResult.
     */
    @Override
    public void onMemberRemoved(int resCode, long gid, int sid) throws RemoteException {
        cb.onCallCancelResult(resCode, gid, sid);
    }

    @Override
    public void onIdChanged(long gid) throws RemoteException {
        cb.onLeaveMediaGroup(gid);
    }

    /**
     * The bind result arrives after resCode, as in onGroupCreated.
     */
    @Override
    public void onBindResult(int resCode, BindGroupResInfo bindGroupResInfo) throws RemoteException {
        cb.onBindGroup(resCode, bindGroupResInfo);
    }

    @Override
    public void onLongUpdated(int resCode, long gid) throws RemoteException {
        cb.onDissolveGroup(resCode, gid);
    }

    /**
     * Empty: cb is not touched, so this event returns normally even when cb is null.
     */
    @Override
    public void onLongCleared(int i, long j) throws RemoteException {
    }

    @Override
    public void onIdRemoved(long gid) throws RemoteException {
        cb.onSysInvitedAndAckBlock(gid);
    }

    /**
     * The media server info object reaches onAcceptGroupCallResult after resCode, gid and sid, in
     * that order.
     */
    @Override
    public void onMediaServerUpdated(int resCode, long gid, int sid, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException {
        cb.onAcceptGroupCallResult(resCode, gid, sid, pYYMediaServerInfo);
    }

    /**
     * Same argument layout as onMediaServerUpdated, but forwarded to onHangUpGroupCallResult.
     */
    @Override
    public void onMediaServerRemoved(int resCode, long gid, int sid, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException {
        cb.onHangUpGroupCallResult(resCode, gid, sid, pYYMediaServerInfo);
    }

    @Override
    public void onGroupStateChanged(GroupStateInfo groupStateInfo) throws RemoteException {
        cb.onGroupState(groupStateInfo);
    }

    /**
     * The whole state array goes to cb in one call; it is not split into per-member calls.
     */
    @Override
    public void onMembersStateUpdated(GroupMemberStateInfo[] groupMemberStateInfoArr) throws RemoteException {
        cb.onMemberStates(groupMemberStateInfoArr);
    }

    /**
     * seqId goes to onGroupMessageReadMobile second, after gid.
     */
    @Override
    public void onLongIntUpdated(long gid, int seqId) throws RemoteException {
        cb.onGroupMessageReadMobile(gid, seqId);
    }

    /**
     * The int array arrives last in onModifyGroupAttrResult, after resCode, gid, seqId and flag.
     */
    @Override
    public void onArrayUpdated(int resCode, long gid, int seqId, int flag, int[] iArr) throws RemoteException {
        cb.onModifyGroupAttrResult(resCode, gid, seqId, flag, iArr);
    }

    @Override
    public void onMemberStringUpdated(int resCode, long gid, String info) throws RemoteException {
        cb.onCheckBlockUser(resCode, gid, info);
    }

    /**
     * Empty body: all three values are discarded.
     */
    @Override
    public void onMemberExpired(int i, long j, int i2) throws RemoteException {
    }

    @Override
    public void onLongIntFlagged(long j, int i) throws RemoteException {
    }

    @Override
    public void onMemberCleared(int i, long j) throws RemoteException {
    }

    /**
     * Empty, like onMemberPromoted below, so the values are discarded.
     */
    @Override
    public void onMemberDemoted(int i, long j, int i2) throws RemoteException {
    }

    @Override
    public void onMemberPromoted(int i, long j, int i2) throws RemoteException {
    }

    /**
     * All three maps are raw types passed as they are; cb must know their key and value types,
     * since nothing here casts or checks them.
     */
    @Override
    public void onMapsTripleUpdated(long gid, Map viewMap, Map roleMap, Map stateMap, long timestamp, int seqId) throws RemoteException {
        cb.onRoomViewChanged(gid, viewMap, roleMap, stateMap, timestamp, seqId);
    }

    @Override
    public void onByteIntUpdate(long gid, byte state, int seqId) throws RemoteException {
        cb.onChangeMSState(gid, state, seqId);
    }

    /**
     * The six leading values pass in order, but the trailing int i is never read and does not
     * reach onCallConfig, so cb cannot see it.
     */
    @Override
    public void onSettingsChanged(byte status, boolean micEnabled, byte roomType, boolean videoEnabled, byte callMode, byte callFlags, int i) throws RemoteException {
        cb.onCallConfig(status, micEnabled, roomType, videoEnabled, callMode, callFlags);
    }

    /**
     * This is the two-value (gid, state) form; onByteIntUpdate above adds seqId and calls a
     * different method.
     */
    @Override
    public void onByteChanged(long gid, byte state) throws RemoteException {
        cb.onChangeMediaState(gid, state);
    }

    /**
     * role is passed as the byte received, and the states map is not copied.
     */
    @Override
    public void onMapUpdated(long gid, byte role, Map states) throws RemoteException {
        cb.onParticiRoleStateForRoom(gid, role, states);
    }

    /**
     * uids is handed over as the same array reference, so cb works on the received array itself.
     */
    @Override
    public void onIntArrayUpdated(long gid, byte state, int[] uids) throws RemoteException {
        cb.onParticipantState(gid, state, uids);
    }

    /**
     * timestamp is the last argument both here and in onGroupAudioScenesState.
     */
    @Override
    public void onMapLongUpdated(long gid, byte scene, Map states, long timestamp) throws RemoteException {
        cb.onGroupAudioScenesState(gid, scene, states, timestamp);
    }

    /**
     * Five values in the same order, gid, type, uid, seqId, resCode, with resCode last.
     */
    @Override
    public void onTripleUpdated(long gid, byte type, int uid, int seqId, int resCode) throws RemoteException {
        cb.onConfirmConnect(gid, type, uid, seqId, resCode);
    }

    /**
     * onByteRemoved and onByteExpired carry the same pair of values but reach different methods:
     * onMuteAllUpdate here, onMuteNet below.
     */
    @Override
    public void onByteRemoved(long gid, byte mute) throws RemoteException {
        cb.onMuteAllUpdate(gid, mute);
    }

    @Override
    public void onByteExpired(long gid, byte mute) throws RemoteException {
        cb.onMuteNet(gid, mute);
    }

    /**
     * Like onMapsTripleUpdated without the view map: the role and state maps, then timestamp and
     * seqId.
     */
    @Override
    public void onMapsUpdated(long gid, Map roleMap, Map stateMap, long timestamp, int seqId) throws RemoteException {
        cb.onRoomStateForRoom(gid, roleMap, stateMap, timestamp, seqId);
    }

    @Override
    public void onLongIntDemoted(long gid, int uid) throws RemoteException {
        cb.onMuteMic(gid, uid);
    }

    @Override
    public void onMapReceived(long gid, Map info) throws RemoteException {
        cb.onUserRoomInfo(gid, info);
    }

    /**
     * onLongIntExpired and onLongIntPromoted share the (gid, resCode) layout; only the cb method
     * differs.
     */
    @Override
    public void onLongIntExpired(long gid, int resCode) throws RemoteException {
        cb.onVerifyRoomResult(gid, resCode);
    }

    @Override
    public void onLongIntPromoted(long gid, int resCode) throws RemoteException {
        cb.onSetMicStateResult(gid, resCode);
    }

    /**
     * Two longs around an int, gid, uid and timestamp, in cb's order.
     */
    @Override
    public void onLongPairUpdated(long gid, int uid, long timestamp) throws RemoteException {
        cb.onMemberInfoUpdate(gid, uid, timestamp);
    }

    /**
     * A single result code; nothing else in the event tells which request it answers.
     */
    @Override
    public void onGroupDismissed(int resCode) throws RemoteException {
        cb.onVerifyResult(resCode);
    }

    @Override
    public void onGroupRevoked(int resCode) throws RemoteException {
        cb.onUnloadFXResult(resCode);
    }

    /**
     * The raw Map and List pass unchecked, so their element types are left to cb.
     */
    @Override
    public void onMapListUpdate(int seqId, byte type, Map info, List members) throws RemoteException {
        cb.onRoomInfoChanged(seqId, type, info, members);
    }

    /**
     * members is the raw List received, passed as the fourth argument.
     */
    @Override
    public void onListUpdated(int resCode, long gid, int seqId, List members) throws RemoteException {
        cb.ackInvitedJoinGroupMultiCb(resCode, gid, seqId, members);
    }

    /**
     * volume sits third, between uid and seqId, in both signatures.
     */
    @Override
    public void onLongIntIntUpdated(long gid, int uid, int volume, int seqId) throws RemoteException {
        cb.onRtcShareVolUpdate(gid, uid, volume, seqId);
    }

    @Override
    public void onListRemoved(int resCode, long gid, int seqId, List uids) throws RemoteException {
        cb.addUserToBlockCb(resCode, gid, seqId, uids);
    }

    /**
     * timestamp comes before the list both here and in group_sync_info.
     */
    @Override
    public void onListLongUpdated(long timestamp, List infos) throws RemoteException {
        cb.group_sync_info(timestamp, infos);
    }

    @Override
    public void onByteListUpdate(byte type, byte subType, List items) throws RemoteException {
        cb.onVideoRecommend(type, subType, items);
    }

    /**
     * Same long, byte, int, int, int layout as onTripleUpdated, forwarded in order to
     * onGroupClientVersionUpdate.
     */
    @Override
    public void onTripleRemoved(long gid, byte platform, int uid, int version, int seqId) throws RemoteException {
        cb.onGroupClientVersionUpdate(gid, platform, uid, version, seqId);
    }

    @Override
    public void onMapRemoved(long gid, Map infos) throws RemoteException {
        cb.onMemberMediaInfoAllUpdate(gid, infos);
    }

    /**
     * The token bytes are passed as the same array with no length check, and a null token reaches
     * cb as null.
     */
    @Override
    public void onBytesUpdated(long gid, int resCode, byte[] token) throws RemoteException {
        cb.onVerifyRoomResultWithToken(gid, resCode, token);
    }

    @Override
    public void onFlagChanged(int resCode, boolean saved) throws RemoteException {
        cb.onSaveGiftForGroup(resCode, saved);
    }

    /**
     * seqId leads here, ahead of resCode, and keeps that position in createGroupCb.
     */
    @Override
    public void onStatusChanged(int seqId, int resCode, long gid, int timestamp) throws RemoteException {
        cb.createGroupCb(seqId, resCode, gid, timestamp);
    }

    /**
     * Two strings around an int: name third, seqId fourth, extension fifth, all kept in place.
     */
    @Override
    public void onDualStringUpdated(long gid, int resCode, String name, int seqId, String extension) throws RemoteException {
        cb.bindGroupCb(gid, resCode, name, seqId, extension);
    }

    /**
     * Empty, as are onIntTripleUpdated and onIntCleared after it.
     */
    @Override
    public void onCodeUpdated(int i, int i2, int i3) throws RemoteException {
    }

    @Override
    public void onIntTripleUpdated(int i, int i2, int i3) throws RemoteException {
    }

    @Override
    public void onIntCleared(int i) throws RemoteException {
    }

    /**
     * reason and info stay in fourth and fifth position for reportRtcStartStatus.
     */
    @Override
    public void onMemberDetailUpdated(int resCode, long gid, int seqId, String reason, Map info) throws RemoteException {
        cb.reportRtcStartStatus(resCode, gid, seqId, reason, info);
    }

    @Override
    public void onLongIntRecorded(long gid, int status) throws RemoteException {
        cb.reportRtcStatusF(gid, status);
    }

    @Override
    public void onMapIntUpdated(long gid, int seqId, Map states) throws RemoteException {
        cb.groupMessageState(gid, seqId, states);
    }

    /**
     * maxCount is passed last, after gid and resCode, with no range check.
     */
    @Override
    public void onLongIntsChanged(long gid, int resCode, int maxCount) throws RemoteException {
        cb.setMaxMediaParticipants(gid, resCode, maxCount);
    }

    @Override
    public void onStringLongUpdated(long gid, String publicInfo) throws RemoteException {
        cb.setPublicInfo(gid, publicInfo);
    }

    /**
     * resCode first, then micType; this event carries no gid.
     */
    @Override
    public void onIntPairUpdated(int resCode, int micType) throws RemoteException {
        cb.setMicType(resCode, micType);
    }

    /**
     * The byte type comes after the map, matching groupInfoUpdate's order.
     */
    @Override
    public void onMapByteUpdated(long gid, int seqId, Map info, byte type) throws RemoteException {
        cb.groupInfoUpdate(gid, seqId, info, type);
    }

    @Override
    public void onGiftGiven(GiveGiftNotification giveGiftNotification) throws RemoteException {
        cb.onGiveGift(giveGiftNotification);
    }

    /**
     * Empty: the V3 notification is dropped, and only onGiftGiven above reaches cb with a gift
     * notification.
     */
    @Override
    public void onGiftGivenV3(GiveGiftNotificationV3 giveGiftNotificationV3) throws RemoteException {
    }

    @Override
    public void onIntListUpdated(int resCode, List infos) throws RemoteException {
        cb.refreshContactInfoCb(resCode, infos);
    }

    /**
     * opt, a byte, closes the argument list in both methods.
     */
    @Override
    public void onFlagsUpdated(long gid, int resCode, int seqId, byte opt) throws RemoteException {
        cb.groupSessionOptCb(gid, resCode, seqId, opt);
    }

    @Override
    public void onLongIntCleared(long j, int i) throws RemoteException {
    }

    @Override
    public void onStringUpdated(long gid, int resCode, String reason) throws RemoteException {
        // the service's chat-room topic answer (ChatRoomHandler); the app takes it as onVerifyMicResult
        cb.onVerifyMicResult(gid, resCode, reason);
    }

    /**
     * The RoomInfo list goes through as the same reference, typed as declared.
     */
    @Override
    public void onRoomListUpdate(byte type, List<RoomInfo> rooms) throws RemoteException {
        cb.onHisRoomInfo(type, rooms);
    }

    /**
     * Seven values keep their order; the three raw lists and both flags reach
     * ackInvitedJoinGroupCb without checks.
     */
    @Override
    public void onMembersUpdated(int resCode, long gid, List uids, List names, List extras, boolean isPushed, boolean isAccepted) throws RemoteException {
        cb.ackInvitedJoinGroupCb(resCode, gid, uids, names, extras, isPushed, isAccepted);
    }

    @Override
    public void onBoolIntsUpdated(boolean isPushed, int seqId, int resCode, long gid) throws RemoteException {
        cb.groupUserStateChangeCb(isPushed, seqId, resCode, gid);
    }

    /**
     * isPushed leads the seven values, as it does in every onBool event here.
     */
    @Override
    public void onBoolTextUpdated(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int count) throws RemoteException {
        cb.groupBatchUserInfo_cb(isPushed, seqId, gid, resCode, name, extension, count);
    }

    @Override
    public void onBoolMapUpdated(boolean isPushed, int seqId, long gid, Map attrs) throws RemoteException {
        cb.groupAttrInfoCb(isPushed, seqId, gid, attrs);
    }

    /**
     * count, offset and total stay in the last three positions for userGroupListCb.
     */
    @Override
    public void onBoolMultiUpdated(boolean isPushed, int seqId, long gid, int resCode, int count, int offset, int total) throws RemoteException {
        cb.userGroupListCb(isPushed, seqId, gid, resCode, count, offset, total);
    }

    @Override
    public void onBoolLongUpdated(boolean isPushed, int resCode, long gid) throws RemoteException {
        cb.groupRoomResultCb(isPushed, resCode, gid);
    }

    /**
     * option and value are ints around the extra string; all seven values reach
     * groupOptionResultCb in order.
     */
    @Override
    public void onBoolStringUpdated(boolean isPushed, int seqId, long gid, int resCode, int option, String extra, int value) throws RemoteException {
        cb.groupOptionResultCb(isPushed, seqId, gid, resCode, option, extra, value);
    }

    @Override
    public void onJoinRecordsUpdated(boolean isPushed, int resCode, List<ApplyJoinGroupRecordV2> records) throws RemoteException {
        cb.applyJoinGroupRecordsCb(isPushed, resCode, records);
    }

    /**
     * Twelve values in one call, in unchanged order; with so many ints, longs and strings,
     * swapping two arguments of the same type would still compile, so edits here need care.
     */
    @Override
    public void onGroupDetailsUpdated(int resCode, String name, int seqId, long gid, String extension, String info, int flag, int type, String extra, long timestamp, int count, long inviteTime) throws RemoteException {
        cb.inviteGroupCb(resCode, name, seqId, gid, extension, info, flag, type, extra, timestamp, count, inviteTime);
    }

    /**
     * Nine values, like onGroupDetailsUpdated without flag, type and extra, and ending in
     * leaveTime.
     */
    @Override
    public void onGroupSummaryUpdated(int resCode, String name, int seqId, long gid, String extension, String info, long timestamp, int count, long leaveTime) throws RemoteException {
        cb.leaveGroupCb(resCode, name, seqId, gid, extension, info, timestamp, count, leaveTime);
    }

    @Override
    public void onBoolNameUpdated(boolean isPushed, String info, long gid) throws RemoteException {
        cb.groupMsgReadNoticeCb(isPushed, info, gid);
    }

    @Override
    public void onBoolRemoved(boolean isPushed, int seqId, long gid) throws RemoteException {
        cb.groupInfoChangeNotice(isPushed, seqId, gid);
    }

    /**
     * Ten values in order; the four trailing ints go to cb in the same positions.
     */
    @Override
    public void onBoolDetailUpdated(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int roomType, int memberCount, int maxCount, int flag) throws RemoteException {
        cb.ackInvitedJoinGroupChatRoomCb(isPushed, seqId, gid, resCode, name, extension, roomType, memberCount, maxCount, flag);
    }

    /**
     * Only seqId, gid and timestamp travel; this event brings no flag or result code.
     */
    @Override
    public void onIdListChanged(int seqId, long gid, long timestamp) throws RemoteException {
        cb.groupNoticeCb(seqId, gid, timestamp);
    }

    @Override
    public void onNamedLongUpdated(long gid, int seqId, long timestamp, String content) throws RemoteException {
        cb.groupMessageNoticeCb(gid, seqId, timestamp, content);
    }

    /**
     * Both bytes come first, then gid, seqId and timestamp.
     */
    @Override
    public void onStateUpdate(byte type, byte state, long gid, int seqId, long timestamp) throws RemoteException {
        cb.groupStateNoticeCb(type, state, gid, seqId, timestamp);
    }

    /**
     * info and isPushed sit between gid and seqId here, unlike the onBool events, which start with
     * the flag.
     */
    @Override
    public void onComplexUpdated(long gid, String info, boolean isPushed, int seqId, long timestamp) throws RemoteException {
        cb.roomInfoUpdate(gid, info, isPushed, seqId, timestamp);
    }

    @Override
    public void onLongIntIntRemoved(long gid, int type, int uid, int seqId) throws RemoteException {
        cb.groupChange(gid, type, uid, seqId);
    }

    /**
     * ids is a List<String>; it and count reach groupMessageRead as received, with no check that
     * count matches its size.
     */
    @Override
    public void onTagsUpdated(long gid, int seqId, String content, List<String> ids, int count) throws RemoteException {
        cb.groupMessageRead(gid, seqId, content, ids, count);
    }

    /**
     * The face notification reaches onGiveFace as the received object.
     */
    @Override
    public void onFaceGiven(GiveFaceNotification giveFaceNotification) throws RemoteException {
        cb.onGiveFace(giveFaceNotification);
    }

    /**
     * gid alone: onGroupCallUserToTalkUpdate gets nothing else.
     */
    @Override
    public void onLongExpired(long gid) throws RemoteException {
        cb.onGroupCallUserToTalkUpdate(gid);
    }

    /**
     * gid, uid and state keep their order for groupMediaInfoUpdate.
     */
    @Override
    public void onLongIntPairRemoved(long gid, int uid, int state) throws RemoteException {
        cb.groupMediaInfoUpdate(gid, uid, state);
    }

    /**
     * Empty: the list is never read.
     */
    @Override
    public void onListRemovedLong(long j, List list) throws RemoteException {
    }

    /**
     * Empty: all six values, the map among them, are discarded.
     */
    @Override
    public void onDetailUpdated(int i, int i2, long j, byte b, String str, Map map) throws RemoteException {
    }
}
