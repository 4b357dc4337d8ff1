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
    private final GroupCallback cb;

    public GroupCallbackAdapter(GroupCallback cb) {
        this.cb = cb;
    }

    @Override
    public void onGroupCreated(int i, CreateGroupResInfo createGroupResInfo) throws RemoteException {
        cb.onCreateGroupResult(i, createGroupResInfo);
    }

    @Override
    public void onInvited(InviteGroupInfo inviteGroupInfo) throws RemoteException {
        cb.onInviteGroup(inviteGroupInfo);
    }

    @Override
    public void onInviteResult(int i, InviteGroupResInfo inviteGroupResInfo) throws RemoteException {
        cb.onInviteGroupResult(i, inviteGroupResInfo);
    }

    @Override
    public void onCounterUpdated(int i, long j, int i2, long j2) throws RemoteException {
        cb.onInviteResult(i, j, i2, j2);
    }

    @Override
    public void onLeft(LeaveGroupInfo leaveGroupInfo) throws RemoteException {
        cb.onLeaveGroup(leaveGroupInfo);
    }

    @Override
    public void onKickResult(int i, KickUserResInfo kickUserResInfo) throws RemoteException {
        cb.onKickUserResult(i, kickUserResInfo);
    }

    @Override
    public void onKicked(NotifyKickedInfo notifyKickedInfo) throws RemoteException {
        cb.onKicked(notifyKickedInfo);
    }

    @Override
    public void onStringRemoved(int i, long j, String str) throws RemoteException {
        cb.onChangeGroupExternalID(i, j, str);
    }

    @Override
    public void onTextUpdated(long j, int i, String str, String str2, long j2, long j3) throws RemoteException {
        cb.onGroupInfo(j, i, str, str2, j2, j3);
    }

    @Override
    public void onIdsNamesUpdated(int i, long[] jArr, String[] strArr) throws RemoteException {
        cb.onModifyGroupInfo(i, jArr, strArr);
    }

    @Override
    public void onUserGroupsUpdated(int i, UserGroupInfo[] userGroupInfoArr) throws RemoteException {
        cb.onGetUserInfos(i, userGroupInfoArr);
    }

    @Override
    public void onMemberStateChanged(int i, GroupMemberStateInfo groupMemberStateInfo) throws RemoteException {
        cb.onGetGroupMemberState(i, groupMemberStateInfo);
    }

    @Override
    public void onMemberChanged(int i, long j, int i2) throws RemoteException {
        cb.onCheckSessionIdResult(i, j, i2);
    }

    @Override
    public void onMediaInviteChanged(int i, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        cb.onCheckInitedUidsResult(i, inviteMediaGroupInfo);
    }

    @Override
    public void onMediaInvited(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException {
        cb.onGroupInvitedMeInfo(inviteMediaGroupInfo);
    }

    @Override
    public void onMemberRemoved(int i, long j, int i2) throws RemoteException {
        cb.onCallCancelResult(i, j, i2);
    }

    @Override
    public void onIdChanged(long j) throws RemoteException {
        cb.onLeaveMediaGroup(j);
    }

    @Override
    public void onBindResult(int i, BindGroupResInfo bindGroupResInfo) throws RemoteException {
        cb.onBindGroup(i, bindGroupResInfo);
    }

    @Override
    public void onLongUpdated(int i, long j) throws RemoteException {
        cb.onDissolveGroup(i, j);
    }

    @Override
    public void onLongCleared(int i, long j) throws RemoteException {
    }

    @Override
    public void onIdRemoved(long j) throws RemoteException {
        cb.onSysInvitedAndAckBlock(j);
    }

    @Override
    public void onMediaServerUpdated(int i, long j, int i2, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException {
        cb.onAcceptGroupCallResult(i, j, i2, pYYMediaServerInfo);
    }

    @Override
    public void onMediaServerRemoved(int i, long j, int i2, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException {
        cb.onHangUpGroupCallResult(i, j, i2, pYYMediaServerInfo);
    }

    @Override
    public void onGroupStateChanged(GroupStateInfo groupStateInfo) throws RemoteException {
        cb.onGroupState(groupStateInfo);
    }

    @Override
    public void onMembersStateUpdated(GroupMemberStateInfo[] groupMemberStateInfoArr) throws RemoteException {
        cb.onMemberStates(groupMemberStateInfoArr);
    }

    @Override
    public void onLongIntUpdated(long j, int i) throws RemoteException {
        cb.onGroupMessageReadMobile(j, i);
    }

    @Override
    public void onArrayUpdated(int i, long j, int i2, int i3, int[] iArr) throws RemoteException {
        cb.onModifyGroupAttrResult(i, j, i2, i3, iArr);
    }

    @Override
    public void onMemberStringUpdated(int i, long j, String str) throws RemoteException {
        cb.onCheckBlockUser(i, j, str);
    }

    @Override
    public void onMemberExpired(int i, long j, int i2) throws RemoteException {
    }

    @Override
    public void onLongIntFlagged(long j, int i) throws RemoteException {
    }

    @Override
    public void onMemberCleared(int i, long j) throws RemoteException {
    }

    @Override
    public void onMemberDemoted(int i, long j, int i2) throws RemoteException {
    }

    @Override
    public void onMemberPromoted(int i, long j, int i2) throws RemoteException {
    }

    @Override
    public void onMapsTripleUpdated(long j, Map map, Map map2, Map map3, long j2, int i) throws RemoteException {
        cb.onRoomViewChanged(j, map, map2, map3, j2, i);
    }

    @Override
    public void onByteIntUpdate(long j, byte b, int i) throws RemoteException {
        cb.onChangeMSState(j, b, i);
    }

    @Override
    public void onSettingsChanged(byte b, boolean z, byte b2, boolean z2, byte b3, byte b4, int i) throws RemoteException {
        cb.onCallConfig(b, z, b2, z2, b3, b4);
    }

    @Override
    public void onByteChanged(long j, byte b) throws RemoteException {
        cb.onChangeMediaState(j, b);
    }

    @Override
    public void onMapUpdated(long j, byte b, Map map) throws RemoteException {
        cb.onParticiRoleStateForRoom(j, b, map);
    }

    @Override
    public void onIntArrayUpdated(long j, byte b, int[] iArr) throws RemoteException {
        cb.onParticipantState(j, b, iArr);
    }

    @Override
    public void onMapLongUpdated(long j, byte b, Map map, long j2) throws RemoteException {
        cb.onGroupAudioScenesState(j, b, map, j2);
    }

    @Override
    public void onTripleUpdated(long j, byte b, int i, int i2, int i3) throws RemoteException {
        cb.onConfirmConnect(j, b, i, i2, i3);
    }

    @Override
    public void onByteRemoved(long j, byte b) throws RemoteException {
        cb.onMuteAllUpdate(j, b);
    }

    @Override
    public void onByteExpired(long j, byte b) throws RemoteException {
        cb.onMuteNet(j, b);
    }

    @Override
    public void onMapsUpdated(long j, Map map, Map map2, long j2, int i) throws RemoteException {
        cb.onRoomStateForRoom(j, map, map2, j2, i);
    }

    @Override
    public void onLongIntDemoted(long j, int i) throws RemoteException {
        cb.onMuteMic(j, i);
    }

    @Override
    public void onMapReceived(long j, Map map) throws RemoteException {
        cb.onUserRoomInfo(j, map);
    }

    @Override
    public void onLongIntExpired(long j, int i) throws RemoteException {
        cb.onVerifyRoomResult(j, i);
    }

    @Override
    public void onLongIntPromoted(long j, int i) throws RemoteException {
        cb.onSetMicStateResult(j, i);
    }

    @Override
    public void onLongPairUpdated(long j, int i, long j2) throws RemoteException {
        cb.onMemberInfoUpdate(j, i, j2);
    }

    @Override
    public void onGroupDismissed(int i) throws RemoteException {
        cb.onVerifyResult(i);
    }

    @Override
    public void onGroupRevoked(int i) throws RemoteException {
        cb.onUnloadFXResult(i);
    }

    @Override
    public void onMapListUpdate(int i, byte b, Map map, List list) throws RemoteException {
        cb.onRoomInfoChanged(i, b, map, list);
    }

    @Override
    public void onListUpdated(int i, long j, int i2, List list) throws RemoteException {
        cb.ackInvitedJoinGroupMultiCb(i, j, i2, list);
    }

    @Override
    public void onLongIntIntUpdated(long j, int i, int i2, int i3) throws RemoteException {
        cb.onRtcShareVolUpdate(j, i, i2, i3);
    }

    @Override
    public void onListRemoved(int i, long j, int i2, List list) throws RemoteException {
        cb.addUserToBlockCb(i, j, i2, list);
    }

    @Override
    public void onListLongUpdated(long j, List list) throws RemoteException {
        cb.group_sync_info(j, list);
    }

    @Override
    public void onByteListUpdate(byte b, byte b2, List list) throws RemoteException {
        cb.onVideoRecommend(b, b2, list);
    }

    @Override
    public void onTripleRemoved(long j, byte b, int i, int i2, int i3) throws RemoteException {
        cb.onGroupClientVersionUpdate(j, b, i, i2, i3);
    }

    @Override
    public void onMapRemoved(long j, Map map) throws RemoteException {
        cb.onMemberMediaInfoAllUpdate(j, map);
    }

    @Override
    public void onBytesUpdated(long j, int i, byte[] bArr) throws RemoteException {
        cb.onVerifyRoomResultWithToken(j, i, bArr);
    }

    @Override
    public void onFlagChanged(int i, boolean z) throws RemoteException {
        cb.onSaveGiftForGroup(i, z);
    }

    @Override
    public void onStatusChanged(int i, int i2, long j, int i3) throws RemoteException {
        cb.createGroupCb(i, i2, j, i3);
    }

    @Override
    public void onDualStringUpdated(long j, int i, String str, int i2, String str2) throws RemoteException {
        cb.bindGroupCb(j, i, str, i2, str2);
    }

    @Override
    public void onCodeUpdated(int i, int i2, int i3) throws RemoteException {
    }

    @Override
    public void onIntTripleUpdated(int i, int i2, int i3) throws RemoteException {
    }

    @Override
    public void onIntCleared(int i) throws RemoteException {
    }

    @Override
    public void onMemberDetailUpdated(int i, long j, int i2, String str, Map map) throws RemoteException {
        cb.reportRtcStartStatus(i, j, i2, str, map);
    }

    @Override
    public void onLongIntRecorded(long j, int i) throws RemoteException {
        cb.reportRtcStatusF(j, i);
    }

    @Override
    public void onMapIntUpdated(long j, int i, Map map) throws RemoteException {
        cb.groupMessageState(j, i, map);
    }

    @Override
    public void onLongIntsChanged(long j, int i, int i2) throws RemoteException {
        cb.setMaxMediaParticipants(j, i, i2);
    }

    @Override
    public void onStringLongUpdated(long j, String str) throws RemoteException {
        cb.setPublicInfo(j, str);
    }

    @Override
    public void onIntPairUpdated(int i, int i2) throws RemoteException {
        cb.setMicType(i, i2);
    }

    @Override
    public void onMapByteUpdated(long j, int i, Map map, byte b) throws RemoteException {
        cb.groupInfoUpdate(j, i, map, b);
    }

    @Override
    public void onGiftGiven(GiveGiftNotification giveGiftNotification) throws RemoteException {
        cb.onGiveGift(giveGiftNotification);
    }

    @Override
    public void onGiftGivenV3(GiveGiftNotificationV3 giveGiftNotificationV3) throws RemoteException {
    }

    @Override
    public void onIntListUpdated(int i, List list) throws RemoteException {
        cb.refreshContactInfoCb(i, list);
    }

    @Override
    public void onFlagsUpdated(long j, int i, int i2, byte b) throws RemoteException {
        cb.groupSessionOptCb(j, i, i2, b);
    }

    @Override
    public void onLongIntCleared(long j, int i) throws RemoteException {
    }

    @Override
    public void onStringUpdated(long j, int i, String str) throws RemoteException {
        // the service's chat-room topic answer (ChatRoomHandler); the app takes it as onVerifyMicResult
        cb.onVerifyMicResult(j, i, str);
    }

    @Override
    public void onRoomListUpdate(byte b, List<RoomInfo> list) throws RemoteException {
        cb.onHisRoomInfo(b, list);
    }

    @Override
    public void onMembersUpdated(int i, long j, List list, List list2, List list3, boolean z, boolean z2) throws RemoteException {
        cb.ackInvitedJoinGroupCb(i, j, list, list2, list3, z, z2);
    }

    @Override
    public void onBoolIntsUpdated(boolean z, int i, int i2, long j) throws RemoteException {
        cb.groupUserStateChangeCb(z, i, i2, j);
    }

    @Override
    public void onBoolTextUpdated(boolean z, int i, long j, int i2, String str, String str2, int i3) throws RemoteException {
        cb.groupBatchUserInfo_cb(z, i, j, i2, str, str2, i3);
    }

    @Override
    public void onBoolMapUpdated(boolean z, int i, long j, Map map) throws RemoteException {
        cb.groupAttrInfoCb(z, i, j, map);
    }

    @Override
    public void onBoolMultiUpdated(boolean z, int i, long j, int i2, int i3, int i4, int i5) throws RemoteException {
        cb.userGroupListCb(z, i, j, i2, i3, i4, i5);
    }

    @Override
    public void onBoolLongUpdated(boolean z, int i, long j) throws RemoteException {
        cb.groupRoomResultCb(z, i, j);
    }

    @Override
    public void onBoolStringUpdated(boolean z, int i, long j, int i2, int i3, String str, int i4) throws RemoteException {
        cb.groupOptionResultCb(z, i, j, i2, i3, str, i4);
    }

    @Override
    public void onJoinRecordsUpdated(boolean z, int i, List<ApplyJoinGroupRecordV2> list) throws RemoteException {
        cb.applyJoinGroupRecordsCb(z, i, list);
    }

    @Override
    public void onGroupDetailsUpdated(int i, String str, int i2, long j, String str2, String str3, int i3, int i4, String str4, long j2, int i5, long j3) throws RemoteException {
        cb.inviteGroupCb(i, str, i2, j, str2, str3, i3, i4, str4, j2, i5, j3);
    }

    @Override
    public void onGroupSummaryUpdated(int i, String str, int i2, long j, String str2, String str3, long j2, int i3, long j3) throws RemoteException {
        cb.leaveGroupCb(i, str, i2, j, str2, str3, j2, i3, j3);
    }

    @Override
    public void onBoolNameUpdated(boolean z, String str, long j) throws RemoteException {
        cb.groupMsgReadNoticeCb(z, str, j);
    }

    @Override
    public void onBoolRemoved(boolean z, int i, long j) throws RemoteException {
        cb.groupInfoChangeNotice(z, i, j);
    }

    @Override
    public void onBoolDetailUpdated(boolean z, int i, long j, int i2, String str, String str2, int i3, int i4, int i5, int i6) throws RemoteException {
        cb.ackInvitedJoinGroupChatRoomCb(z, i, j, i2, str, str2, i3, i4, i5, i6);
    }

    @Override
    public void onIdListChanged(int i, long j, long j2) throws RemoteException {
        cb.groupNoticeCb(i, j, j2);
    }

    @Override
    public void onNamedLongUpdated(long j, int i, long j2, String str) throws RemoteException {
        cb.groupMessageNoticeCb(j, i, j2, str);
    }

    @Override
    public void onStateUpdate(byte b, byte b2, long j, int i, long j2) throws RemoteException {
        cb.groupStateNoticeCb(b, b2, j, i, j2);
    }

    @Override
    public void onComplexUpdated(long j, String str, boolean z, int i, long j2) throws RemoteException {
        cb.roomInfoUpdate(j, str, z, i, j2);
    }

    @Override
    public void onLongIntIntRemoved(long j, int i, int i2, int i3) throws RemoteException {
        cb.groupChange(j, i, i2, i3);
    }

    @Override
    public void onTagsUpdated(long j, int i, String str, List<String> list, int i2) throws RemoteException {
        cb.groupMessageRead(j, i, str, list, i2);
    }

    @Override
    public void onFaceGiven(GiveFaceNotification giveFaceNotification) throws RemoteException {
        cb.onGiveFace(giveFaceNotification);
    }

    @Override
    public void onLongExpired(long j) throws RemoteException {
        cb.onGroupCallUserToTalkUpdate(j);
    }

    @Override
    public void onLongIntPairRemoved(long j, int i, int i2) throws RemoteException {
        cb.groupMediaInfoUpdate(j, i, i2);
    }

    @Override
    public void onListRemovedLong(long j, List list) throws RemoteException {
    }

    @Override
    public void onDetailUpdated(int i, int i2, long j, byte b, String str, Map map) throws RemoteException {
    }
}
