/*
 * Receives group, call and chat-room events through the GroupCallback interface and passes each
 * one to the shared GroupController. Most events go to a single controller handler or forwarding
 * method, a few go to the controller's groupCall directly, and some have arguments dropped or
 * reordered on the way. Several events are sent from here to each registered
 * GroupControllerListener, and a number of callbacks have empty bodies, so those events stop here.
 * onCallConfig writes the call configuration into controller fields before handling it. Later code
 * reads those fields, such as the roomType check in onAcceptGroupCallResult and EndCallTask. For
 * room type 4, a successful accept result is replayed through DelayedMediaStart on the
 * controller's main handler instead of being handled at once.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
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
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.xhalolib.sdk.util.Logger;

class GroupCallbackStub implements GroupCallback
{
  /**
   * The controller that every non-empty callback here reaches, either through its handlers, its
   * fields, its groupCall or its listener collection. It is set once in the constructor.
   */
  final GroupController controller;
  
  GroupCallbackStub(GroupController groupController)
  {
    this.controller = groupController;
  }
  
  @Override
  public IBinder asBinder()
  {
    return null;
  }
  
  @Override
  public void onCreateGroupResult(int resCode, CreateGroupResInfo info)
  {
    this.controller.handleCreateGroupRes(resCode, info);
  }
  
  @Override
  public void onInviteGroup(InviteGroupInfo info)
  {
    this.controller.handleInviteGroupNotify(info);
  }
  
  @Override
  public void onInviteGroupResult(int resCode, InviteGroupResInfo info)
  {
    this.controller.handleInviteGroupRes(resCode, info);
  }
  
  @Override
  public void onInviteResult(int resCode, long gid, int seqId, long timestamp)
  {
    // Passes the result code, group id and sequence id on to the controller. The timestamp is
    // dropped.
    this.controller.handleMemberStatusNotice(resCode, gid, seqId);
  }
  
  @Override
  public void onLeaveGroup(LeaveGroupInfo info)
  {
    this.controller.handleLeaveGroupNotify(info);
  }
  
  @Override
  public void onKickUserResult(int resCode, KickUserResInfo info)
  {
    this.controller.handleKickUserRes(resCode, info);
  }
  
  @Override
  public void onKicked(NotifyKickedInfo info)
  {
    this.controller.handleKickedNotify(info);
  }
  
  @Override
  public void onChangeGroupExternalID(int resCode, long gid, String externalId)
  {
    this.controller.handleUpdateAliasRes(resCode, gid, externalId);
  }
  
  @Override
  public void onGroupInfo(long gid, int resCode, String name, String extension, long createTime, long modifyTime)
  {
    // Only the group id, result code, name and extension reach the controller. createTime and
    // modifyTime are not passed on.
    this.controller.handleRoomNameEvent(gid, resCode, name, extension);
  }
  
  /**
   * Empty, like onCheckInitedUidsResult, onGroupInvitedMeInfo and onBindGroup below: these events
   * are not acted on.
   */
  @Override
  public void onCheckSessionIdResult(int resCode, long gid, int sessionId)
  {
  }
  
  @Override
  public void onCheckInitedUidsResult(int resCode, InviteMediaGroupInfo info)
  {
  }
  
  @Override
  public void onGroupInvitedMeInfo(InviteMediaGroupInfo info)
  {
  }
  
  @Override
  public void onCallCancelResult(int resCode, long gid, int sid)
  {
    // A cancel result is sent to handleMediaGroupJoinRes with the same three values in the same
    // order.
    this.controller.handleMediaGroupJoinRes(resCode, gid, sid);
  }
  
  @Override
  public void onLeaveMediaGroup(long gid)
  {
    this.controller.handleLeaveMediaGroupRes(gid);
  }
  
  @Override
  public void onBindGroup(int resCode, BindGroupResInfo info)
  {
  }
  
  @Override
  public void onDissolveGroup(int resCode, long gid)
  {
    this.controller.handleRoomOpRes(resCode, gid);
  }
  
  @Override
  public void onSysInvitedAndAckBlock(long gid)
  {
    // groupIdMap maps a group id to a sequence id. A group with no entry yields null and the event
    // is dropped. Only a known group gets resetCallPingCount with its stored sequence id.
    Integer seqId = this.controller.groupIdMap.get(gid);
    if (seqId != null) {
      this.controller.resetCallPingCount(seqId);
    }
  }
  
  @Override
  public void onAcceptGroupCallResult(int resCode, long gid, int sid, PYYMediaServerInfo serverInfo)
  {
    // for room type 4 a successful result is handled after a short delay
    if (this.controller.roomType == 4 && resCode == 0) {
      // A success is wrapped with all four values and posted to mainHandler to run 1000 ms later.
      // At that point DelayedMediaStart calls the same handleMediaChannelRes used in the else
      // branch. Failures, and every other room type, take the immediate path.
      this.controller.mainHandler.postDelayed(new DelayedMediaStart(this, resCode, gid, sid, serverInfo), 1000L);
    } else {
      this.controller.handleMediaChannelRes(resCode, gid, sid, serverInfo);
    }
  }
  
  @Override
  public void onHangUpGroupCallResult(int resCode, long gid, int sid, PYYMediaServerInfo serverInfo)
  {
    this.controller.handleHangUpGroupCallResult(resCode, gid, sid, serverInfo);
  }
  
  @Override
  public void onReportControlResult(int resCode, long gid)
  {
    this.controller.handleReportControlResult(resCode, gid);
  }
  
  @Override
  public void onGroupState(GroupStateInfo info)
  {
    this.controller.handleGroupStateChange(info);
  }
  
  @Override
  public void onMemberStates(GroupMemberStateInfo[] infos)
  {
    this.controller.handleMediaMemberStateChange(infos);
  }
  
  @Override
  public void onGroupMessageReadMobile(long gid, int seqId)
  {
  }
  
  @Override
  public void onGetUserInfos(int resCode, UserGroupInfo[] infos)
  {
    this.controller.handleFetchMyGroupsRes(resCode, infos);
  }
  
  @Override
  public void onGetGroupMemberState(int resCode, GroupMemberStateInfo info)
  {
    this.controller.handleGroupMembersRes(resCode, info);
  }
  
  @Override
  public void onModifyGroupInfo(int resCode, long[] gids, String[] names)
  {
    this.controller.handleUserInfoRes(resCode, gids, names);
  }
  
  @Override
  public void onModifyGroupAttrResult(int resCode, long gid, int seqId, int flag, int[] values)
  {
    this.controller.handleUpdateGroupFlagRes(resCode, gid, seqId, flag, values);
  }
  
  @Override
  public void onCheckBlockUser(int resCode, long gid, String info)
  {
    this.controller.handleGroupAliasRes(resCode, gid, info);
  }
  
  @Override
  public void onRoomViewChanged(long gid, Map viewMap, Map roleMap, Map stateMap, long timestamp, int seqId)
  {
    // The view, role and state maps are forwarded together with the timestamp and sequence id,
    // unchanged.
    this.controller.forwardMicSeatsSnapshot(gid, viewMap, roleMap, stateMap, timestamp, seqId);
  }
  
  @Override
  public void onChangeMSState(long gid, byte state, int seqId)
  {
    this.controller.handleEnterRoom(gid, state, seqId);
  }
  
  @Override
  public void onCallConfig(byte status, boolean micEnabled, byte roomType, boolean videoEnabled, byte callMode, byte callFlags)
  {
    // The fields are written before the handler runs, so the handler and later readers see this
    // configuration. Example: a config with roomType 4 sends the next successful accept result
    // through the 1000 ms delayed path. EndCallTask reuses all five stored values when it builds
    // its timeout result.
    this.controller.micEnabled = micEnabled;
    this.controller.roomType = roomType;
    this.controller.videoEnabled = videoEnabled;
    this.controller.callMode = callMode;
    this.controller.callFlags = callFlags;
    this.controller.handleLoginChatRoomRes(status, micEnabled, roomType, videoEnabled, callMode, callFlags);
  }
  
  @Override
  public void onChangeMediaState(long gid, byte state)
  {
    this.controller.forwardRoomStatus(gid, state);
  }
  
  @Override
  public void onParticiRoleStateForRoom(long gid, byte role, Map states)
  {
    this.controller.handleChatRoomMicStatus(gid, role, states);
  }
  
  @Override
  public void onParticipantState(long gid, byte state, int[] uids)
  {
    this.controller.forwardRoomUids(gid, state, uids);
  }
  
  @Override
  public void onGroupAudioScenesState(long gid, byte scene, Map states, long timestamp)
  {
    // Goes straight to the controller's groupCall rather than to a controller handler, as the
    // other groupCall calls below do.
    this.controller.groupCall.onGroupAudioScenesState(gid, scene, states, timestamp);
  }
  
  @Override
  public void onConfirmConnect(long gid, byte type, int uid, int seqId, int resCode)
  {
    this.controller.handleUserMicOperate(gid, type, uid, seqId, resCode);
  }
  
  @Override
  public void onMuteAllUpdate(long gid, byte mute)
  {
    // The mute byte is passed unchanged as the second argument of forwardLogoutRes.
    this.controller.forwardLogoutRes(gid, mute);
  }
  
  @Override
  public void onMuteNet(long gid, byte mute)
  {
    // The mute byte is passed unchanged as the second argument of forwardRoomResult.
    this.controller.forwardRoomResult(gid, mute);
  }
  
  @Override
  public void onRoomStateForRoom(long gid, Map roleMap, Map stateMap, long timestamp, int seqId)
  {
    this.controller.handleMicSeatsUpdate(gid, roleMap, stateMap, timestamp, seqId);
  }
  
  @Override
  public void onMuteMic(long gid, int uid)
  {
    this.controller.handleMuteMic(gid, uid);
  }
  
  @Override
  public void onUserRoomInfo(long gid, Map info)
  {
    this.controller.handleUserRoomInfo(gid, info);
  }
  
  @Override
  public void onVerifyRoomResult(long gid, int resCode)
  {
    this.controller.handleVerifyRoomResult(gid, resCode);
  }
  
  @Override
  public void onVerifyMicResult(long gid, int resCode, String reason)
  {
    // The reason string is forwarded as the third argument, after the group id and result code.
    this.controller.handleGetChatRoomTopic(gid, resCode, reason);
  }
  
  @Override
  public void onSetMicStateResult(long gid, int resCode)
  {
    this.controller.handleSetMicStateResult(gid, resCode);
  }
  
  @Override
  public void onSetMuteResult(long gid, int resCode)
  {
    this.controller.handleSetMuteResult(gid, resCode);
  }
  
  @Override
  public void onHisRoomInfo(byte type, List<RoomInfo> rooms)
  {
    // The room-list type and the list are forwarded as received.
    this.controller.forwardRoomList(type, rooms);
  }
  
  @Override
  public void onMemberInfoUpdate(long gid, int uid, long timestamp)
  {
    this.controller.groupCall.onMemberInfoUpdate(gid, uid, timestamp);
  }
  
  @Override
  public void onVerifyResult(int resCode)
  {
    this.controller.groupCall.onVerifyResult(resCode);
  }
  
  @Override
  public void onUnloadFXResult(int resCode)
  {
    this.controller.groupCall.onUnloadFXResult(resCode);
  }
  
  @Override
  public void onRoomInfoChanged(int seqId, byte type, Map info, List members)
  {
    this.controller.groupCall.onRoomInfoChanged(seqId, type, info, members);
  }
  
  @Override
  public void onRtcShareVolUpdate(long gid, int uid, int volume, int seqId)
  {
    this.controller.groupCall.onRtcShareVolUpdate(gid, uid, volume, seqId);
  }
  
  @Override
  public void onVideoRecommend(byte type, byte subType, List items)
  {
    this.controller.groupCall.onVideoRecommend(type, subType, items);
  }
  
  @Override
  public void onGroupClientVersionUpdate(long gid, byte platform, int uid, int version, int seqId)
  {
    // All five values go to handleBrowseRoomLoginRes in the order they were received.
    this.controller.handleBrowseRoomLoginRes(gid, platform, uid, version, seqId);
  }
  
  @Override
  public void onMemberMediaInfoAllUpdate(long gid, Map infos)
  {
    this.controller.groupCall.onMemberMediaInfoAllUpdate(gid, infos);
  }
  
  @Override
  public void onVerifyRoomResultWithToken(long gid, int resCode, byte[] token)
  {
    this.controller.groupCall.onVerifyRoomResultWithToken(gid, resCode, token);
  }
  
  @Override
  public void onSaveGiftForGroup(int resCode, boolean saved)
  {
    this.controller.groupCall.onSaveGiftForGroup(resCode, saved);
  }
  
  @Override
  public void createGroupCb(int seqId, int resCode, long gid, int timestamp)
    throws RemoteException
  {
    // All four values go to forwardGroupCallEvent in the order they were received.
    this.controller.forwardGroupCallEvent(seqId, resCode, gid, timestamp);
  }
  
  @Override
  public void bindGroupCb(long gid, int resCode, String name, int seqId, String extension)
    throws RemoteException
  {
    // Bind results of this form reach groupCall.onBindGroupResult with all five values. The
    // onBindGroup callback above does nothing.
    this.controller.groupCall.onBindGroupResult(gid, resCode, name, seqId, extension);
  }
  
  @Override
  public void dissolveGroupCb(int resCode, long gid, int seqId)
    throws RemoteException
  {
    // The arguments are reordered. The callback receives result code, group id and sequence id,
    // while handleRoomOwnerChanged is called with group id, sequence id and result code. Keep this
    // mapping if either signature changes.
    this.controller.handleRoomOwnerChanged(gid, seqId, resCode);
  }
  
  @Override
  public void changeExternalIdCb(long gid, int resCode)
    throws RemoteException
  {
    this.controller.handleChangeExternalIdResult(gid, resCode);
  }
  
  @Override
  public void groupInfoCb(int resCode, long gid)
    throws RemoteException
  {
    this.controller.handleSubscribeGroupCallRes(resCode, gid);
  }
  
  @Override
  public void inviteGroupWithVerifyCb(int resCode, long gid, int seqId)
    throws RemoteException
  {
    this.controller.handleRoomSettingRes(resCode, gid, seqId);
  }
  
  /**
   * Empty body: this acknowledgement is not acted on.
   */
  @Override
  public void ackInvitedJoinGroupWithVerifyCb(int resCode, long gid, int seqId)
    throws RemoteException
  {}
  
  @Override
  public void ackInvitedJoinGroupCb(int resCode, long gid, List uids, List names, List extras, boolean isPushed, boolean isAccepted)
    throws RemoteException
  {
    // The three lists and both flags are forwarded together with the result code and group id.
    this.controller.forwardGroupCallMembers(resCode, gid, uids, names, extras, isPushed, isAccepted);
  }
  
  @Override
  public void ackInvitedJoinGroupMultiCb(int resCode, long gid, int seqId, List members)
    throws RemoteException
  {
    // The sequence id is dropped. Only the result code, group id and member list are forwarded.
    this.controller.forwardGroupMembersAdded(resCode, gid, members);
  }
  
  @Override
  public void addUserToBlockCb(int resCode, long gid, int seqId, List uids)
    throws RemoteException
  {
    // The sequence id is dropped. Only the result code, group id and uid list are forwarded.
    this.controller.forwardGroupMembersRemoved(resCode, gid, uids);
  }
  
  @Override
  public void group_sync_info(long timestamp, List infos)
    throws RemoteException
  {
    this.controller.forwardMemberIds(timestamp, infos);
  }
  
  @Override
  public void groupUserStateChangeCb(boolean isPushed, int seqId, int resCode, long gid)
    throws RemoteException
  {
    // All four values are passed in the order they were received.
    this.controller.handleGroupFlagNotify(isPushed, seqId, resCode, gid);
  }
  
  @Override
  public void groupBatchUserInfo_cb(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int count)
    throws RemoteException
  {
    Logger.info("GroupNewFeatureShakeHands", "GroupController onSearchGroupByPublicIdResult");
    // The listener collection's monitor is held for the whole loop, so code that also locks it
    // cannot add or remove listeners while the loop runs. Each listener gets the seven values
    // unchanged, and listener code runs while this lock is held.
    synchronized (this.controller.listeners)
    {
      Iterator iterator = this.controller.listeners.iterator();
      while (iterator.hasNext()) {
        ((GroupControllerListener)iterator.next()).onSearchGroupByPublicIdResult(isPushed, seqId, gid, resCode, name, extension, count);
      }
    }
  }
  
  @Override
  public void groupAttrInfoCb(boolean isPushed, int seqId, long gid, Map attrs)
    throws RemoteException
  {
    // Only the pushed flag, sequence id and group id are forwarded. The attrs map is dropped.
    this.controller.handleGroupQueryRes(isPushed, seqId, gid);
  }
  
  @Override
  public void userGroupListCb(boolean isPushed, int seqId, long gid, int resCode, int count, int offset, int total)
    throws RemoteException
  {
    // All seven paging values are passed on unchanged.
    this.controller.handleGroupConfigRes(isPushed, seqId, gid, resCode, count, offset, total);
  }
  
  @Override
  public void groupRoomResultCb(boolean isPushed, int resCode, long gid)
    throws RemoteException
  {
    this.controller.handleGroupActionRes(isPushed, resCode, gid);
  }
  
  @Override
  public void groupOptionResultCb(boolean isPushed, int seqId, long gid, int resCode, int option, String extra, int value)
    throws RemoteException
  {
    // The group id and extra string are not forwarded. Each listener receives isPushed, seqId,
    // resCode, option and value.
    Iterator iterator = this.controller.listeners.iterator();
    while (iterator.hasNext()) {
      ((GroupControllerListener)iterator.next()).onGroupOptionResult(isPushed, seqId, resCode, option, value);
    }
  }
  
  @Override
  public void applyJoinGroupRecordsCb(boolean isPushed, int resCode, List<ApplyJoinGroupRecordV2> records)
    throws RemoteException
  {
    // Each listener gets the pushed flag, result code and the records list as received.
    Iterator iterator = this.controller.listeners.iterator();
    while (iterator.hasNext()) {
      ((GroupControllerListener)iterator.next()).onApplyJoinGroupRecords(isPushed, resCode, records);
    }
  }
  
  /**
   * Empty body: invite callbacks of this form are not acted on.
   */
  @Override
  public void inviteGroupCb(int resCode, String name, int seqId, long gid, String extension, String info, int flag, int type, String extra, long timestamp, int count, long inviteTime)
    throws RemoteException
  {}
  
  /**
   * Empty body: leave callbacks of this form are not acted on.
   */
  @Override
  public void leaveGroupCb(int resCode, String name, int seqId, long gid, String extension, String info, long timestamp, int count, long leaveTime)
    throws RemoteException
  {}
  
  @Override
  public void groupMsgReadNoticeCb(boolean isPushed, String info, long gid)
    throws RemoteException
  {
    this.controller.handleGroupAliasNotify(isPushed, info, gid);
  }
  
  @Override
  public void groupInfoChangeNotice(boolean isPushed, int seqId, long gid)
    throws RemoteException
  {
    this.controller.handleGroupSyncRes(isPushed, seqId, gid);
  }
  
  @Override
  public void ackInvitedJoinGroupChatRoomCb(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int roomType, int memberCount, int maxCount, int flag)
    throws RemoteException
  {
    // All ten values go to handleGroupDetailRes in the order they were received.
    this.controller.handleGroupDetailRes(isPushed, seqId, gid, resCode, name, extension, roomType, memberCount, maxCount, flag);
  }
  
  @Override
  public void groupNoticeCb(int seqId, long gid, long timestamp)
    throws RemoteException
  {
    // The same locked loop as groupBatchUserInfo_cb. Each listener gets onGroupNotice with the
    // three values.
    synchronized (this.controller.listeners)
    {
      Iterator iterator = this.controller.listeners.iterator();
      while (iterator.hasNext()) {
        ((GroupControllerListener)iterator.next()).onGroupNotice(seqId, gid, timestamp);
      }
    }
  }
  
  @Override
  public void groupMessageNoticeCb(long gid, int seqId, long timestamp, String content)
    throws RemoteException
  {
    // Locked the same way. Each listener receives the group id, sequence id, timestamp and
    // content.
    synchronized (this.controller.listeners)
    {
      Iterator iterator = this.controller.listeners.iterator();
      while (iterator.hasNext()) {
        ((GroupControllerListener)iterator.next()).onGroupMessageNotice(gid, seqId, timestamp, content);
      }
    }
  }
  
  @Override
  public void groupStateNoticeCb(byte type, byte state, long gid, int seqId, long timestamp)
    throws RemoteException
  {
    // Locked the same way. Each listener receives the type, state, group id, sequence id and
    // timestamp.
    synchronized (this.controller.listeners)
    {
      Iterator iterator = this.controller.listeners.iterator();
      while (iterator.hasNext()) {
        ((GroupControllerListener)iterator.next()).onGroupStateNotice(type, state, gid, seqId, timestamp);
      }
    }
  }
  
  @Override
  public void roomInfoUpdate(long gid, String info, boolean isPushed, int seqId, long timestamp)
    throws RemoteException
  {
    // Only the group id and info string are forwarded. The pushed flag, sequence id and timestamp
    // are dropped.
    this.controller.handleRoomNameChanged(gid, info);
  }
  
  @Override
  public void reportRtcStatusF(long gid, int status)
    throws RemoteException
  {
    this.controller.handleReportRtcStatus(gid, status);
  }
  
  @Override
  public void reportRtcStartStatus(int resCode, long gid, int seqId, String reason, Map info)
    throws RemoteException
  {
    // The result code, ids, reason and info map are forwarded in the order they were received.
    this.controller.handleJoinRandomRoom(resCode, gid, seqId, reason, info);
  }
  
  @Override
  public void groupMessageState(long gid, int seqId, Map states)
    throws RemoteException
  {
    // The group id, sequence id and states map are forwarded unchanged.
    this.controller.forwardSeatInfo(gid, seqId, states);
  }
  
  @Override
  public void setMaxMediaParticipants(long gid, int resCode, int maxCount)
    throws RemoteException
  {
    // The order changes: handleSetRoomLimitRes receives the group id, then maxCount, then resCode,
    // which differs from the callback's own order.
    this.controller.handleSetRoomLimitRes(gid, maxCount, resCode);
  }
  
  @Override
  public void setPublicInfo(long gid, String publicInfo)
    throws RemoteException
  {
    this.controller.handleChatRoomDismissed(gid, publicInfo);
  }
  
  @Override
  public void setMicType(int resCode, int micType)
    throws RemoteException
  {
    // The result code and mic type are forwarded in the order they were received.
    this.controller.handleIgnoredEvent(resCode, micType);
  }
  
  @Override
  public void groupInfoUpdate(long gid, int seqId, Map info, byte type)
    throws RemoteException
  {
    // The info map and type byte are forwarded after the group id and sequence id.
    this.controller.forwardMicUserStatus(gid, seqId, info, type);
  }
  
  @Override
  public void onGiveGift(GiveGiftNotification notification)
    throws RemoteException
  {
    // The gift notification object is passed as received, as is the face notification below.
    this.controller.forwardGiftNotification(notification);
  }
  
  @Override
  public void onGiveFace(GiveFaceNotification notification)
    throws RemoteException
  {
    this.controller.forwardFaceNotification(notification);
  }
  
  @Override
  public void onGroupCallUserToTalkUpdate(long gid)
    throws RemoteException
  {
    // When groupCall is null the update is dropped instead of throwing a NullPointerException.
    if (this.controller.groupCall != null) {
      this.controller.groupCall.onGroupCallUserToTalkUpdate(gid);
    }
  }
  
  @Override
  public void groupMediaInfoUpdate(long gid, int uid, int state)
    throws RemoteException
  {
    // The same null guard applies: no group call object means this media update is dropped.
    if (this.controller.groupCall != null) {
      this.controller.groupCall.onGroupMediaInfoUpdate(gid, uid, state);
    }
  }
  
  @Override
  public void refreshContactInfoCb(int resCode, List infos)
    throws RemoteException
  {
    this.controller.forwardGroupNames(resCode, infos);
  }
  
  @Override
  public void groupSessionOptCb(long gid, int resCode, int seqId, byte opt)
    throws RemoteException
  {
    // The operation byte is forwarded last, after the group id, result code and sequence id.
    this.controller.forwardCallRoomEvent(gid, resCode, seqId, opt);
  }
  
  @Override
  public void groupChange(long gid, int type, int uid, int seqId)
    throws RemoteException
  {
    this.controller.forwardRoomOwnerEvent(gid, type, uid, seqId);
  }
  
  @Override
  public void groupMessageRead(long gid, int seqId, String content, List<String> ids, int count)
    throws RemoteException
  {
    // The content string, id list and count are forwarded with the group id and sequence id.
    this.controller.forwardRoomSettings(gid, seqId, content, ids, count);
  }
}
