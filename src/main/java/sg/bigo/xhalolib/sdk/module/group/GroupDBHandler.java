/*
 * Applies group-chat server events to the local stores and chat list, writes tip messages that
 * describe them into chats, and passes most events on to a delegate listener. Each callback does
 * its local work first, then forwards the same arguments to delegate when it is set. Group rows go
 * through GroupDBUtils, chat entries through ChatUtils, and history through MessageUtils and
 * ServerHistoryDao. A group chat id is a 64-bit value: its low 32 bits hold the sid and its high
 * 32 bits hold the group timestamp. The static build*Message methods return tip messages for the
 * caller to store, while the private save* helpers insert them through messageSender and then ask
 * groupRequester for the names of members shown only by uid. pendingKickUids is shared between
 * whoever starts a kick and onKickResult, which uses up and clears it.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.cache.NameCacheFactory;
import sg.bigo.xhalolib.content.GroupRequestProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.GroupRequestDao;

import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.UserInfoRefreshCallback;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.randomroom.RandomRoomStore;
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
import sg.bigo.xhalolib.sdk.module.message.MessageManager;
import sg.bigo.xhalolib.sdk.module.message.group.GroupMessageListener;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatch;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInviteDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupKickNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupLeaveNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNameChange;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupRemark;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Keeps no group data of its own between calls. Every handler loads the group it needs from
 * GroupDBUtils and writes it back, so the databases are the only state that two callbacks for the
 * same group share.
 */
public final class GroupDBHandler
  implements IGroupEventListener
{
  /**
   * Used only through notifyGroupChanged, to ask for a refresh after a group row is first created
   * locally from an invite or an invite result.
   */
  private GroupManager groupUpdater;
  /**
   * Receives the forwarded callbacks after local handling. When it is null most callbacks skip
   * forwarding silently, onMembersStateUpdated logs an error, and onMediaInvited throws a
   * RemoteException.
   */
  IGroupEventListener delegate;
  /**
   * Told through onGroupNoticeAdded when an invite, leave or kick notice has been written for a
   * group. It may be null, and every use checks for that first.
   */
  public GroupMessageListener memberListener;
  /**
   * Nothing in this class adds to this queue. onKickResult trims it to uids still stored as
   * members, writes one notice naming them, removes them from the chat entry and then clears it.
   * notifyPendingKicks reads it in between, so it must still be filled when that runs.
   */
  public Vector<Integer> pendingKickUids = new Vector<Integer>();
  /**
   * Used for every database helper, every string lookup and every broadcast, so it must be set
   * before any event arrives.
   */
  Context context;
  /**
   * Supplies the own uid and phone strings and holds the family-group record that several handlers
   * set or reset to 0.
   */
  AppConfig userConfig;
  /**
   * Not set by the constructor. insertTipMessage is the only sink for written notices, and
   * currentChatId decides whether a new message gets status 16 or 17. It is used without null
   * checks.
   */
  public MessageManager messageSender;
  /**
   * Not set by the constructor. It is asked for the default user fields of members shown only as
   * uid placeholders, and it is called only when such uids exist.
   */
  public IAppUserManager groupRequester;

  /**
   * Stores only the context, the config and the group manager. messageSender, groupRequester,
   * memberListener and delegate must be assigned from outside before events arrive, because
   * messageSender is dereferenced without checks in most notice paths.
   */
  public GroupDBHandler(Context ctx, AppConfig appConfig, GroupManager groupManager)
  {
    this.context = ctx;
    this.userConfig = appConfig;
    this.groupUpdater = groupManager;
  }

  /**
   * On success (resCode 0 and a non-zero sid in the low 32 bits of groupId), builds a new private
   * group with role 1 from the created members and stores it. The creation tip and the delegate
   * call run whatever resCode is.
   */
  @Override
  public final void onGroupCreated(int resCode, CreateGroupResInfo createGroupResInfo)
    throws RemoteException
  {
    if ((resCode == 0) && ((int) createGroupResInfo.groupId != 0))
    {
      // Members are looked up among local contacts so that the stored entries carry the uid and
      // phone from the contact rows instead of the names the server sent.
      ArrayList<ContactInfoStruct> contactInfos = ContactInfoUtils.getContactInfos(this.context, createGroupResInfo.memberUids);
      // The server's lists are emptied only when at least one member is a known contact. They are
      // then refilled from the contact rows, so members with no contact row drop out. With no
      // known contacts the lists stay exactly as received.
      if ((contactInfos != null) && (contactInfos.size() > 0))
      {
        createGroupResInfo.memberUids.clear();
        createGroupResInfo.memberNames.clear();
      }
      GroupInfo groupInfo = new GroupInfo();
      groupInfo.sid = (int) createGroupResInfo.groupId;
      groupInfo.timeStamp = createGroupResInfo.timestamp;
      groupInfo.groupName = createGroupResInfo.groupName;
      groupInfo.uidGroupUserInfoMap = new HashMap<Integer, GroupUserInfo>();
      groupInfo.isPrivate = true;
      groupInfo.role = 1;
      // Each known contact becomes a member entry with flag 65536 and its phone as the user name.
      // memberUids and memberNames receive the same values in the same order.
      if (contactInfos != null)
        for (ContactInfoStruct contactInfoStruct : contactInfos)
        {
          createGroupResInfo.memberUids.add(Integer.valueOf(contactInfoStruct.uid));
          createGroupResInfo.memberNames.add(contactInfoStruct.phone);
          groupInfo.uidGroupUserInfoMap.put(Integer.valueOf(contactInfoStruct.uid), new GroupUserInfo(contactInfoStruct.phone, null, 65536));
        }
      // The own uid is appended when the rebuilt list lacks it. memberNames receives getPhone,
      // while the stored entry receives getPhoneNo and flag 262144 instead of 65536.
      if (!createGroupResInfo.memberUids.contains(Integer.valueOf(this.userConfig.getUid())))
      {
        createGroupResInfo.memberUids.add(Integer.valueOf(this.userConfig.getUid()));
        createGroupResInfo.memberNames.add(String.valueOf(this.userConfig.getPhone()));
        groupInfo.uidGroupUserInfoMap.put(Integer.valueOf(this.userConfig.getUid()), new GroupUserInfo(String.valueOf(this.userConfig.getPhoneNo()), null, 262144));
      }
      // A flag of exactly 8 stores the group and records it as the family group, with no chat-list
      // update and no notices. Any other flag updates the chat entry and writes join notices for
      // guestUids and reject notices for adminUids, using the current time for both seq and time.
      if (createGroupResInfo.flag != 8)
      {
        GroupDBUtils.saveGroup(this.context, groupInfo);
        ChatUtils.updateGroup(this.context, groupInfo);
        long l = System.currentTimeMillis();
        saveMemberJoinNotices(createGroupResInfo.groupId, createGroupResInfo.guestUids, l, l, false, createGroupResInfo.flag);
        saveRejectNotices(createGroupResInfo.groupId, createGroupResInfo.adminUids, l, l, false, createGroupResInfo.flag);
      }
      else
      {
        GroupDBUtils.saveGroup(this.context, groupInfo);
        this.userConfig.setFamilyGroup(createGroupResInfo.groupId, createGroupResInfo.flag);
      }
    }
    long l1 = System.currentTimeMillis();
    long l2 = createGroupResInfo.groupId;
    int j = createGroupResInfo.flag;
    String str = createGroupResInfo.groupName;
    // The creation tip is written only when bit 16 of the flag is set. It uses the current time,
    // is sent as a notice from the own uid, and treats a null group name as empty.
    if (GroupFlags.Bits.isBit16(j))
    {
      MessageWrapper messageWrapper = createWrapper(l2, this.userConfig.getUid(), l1, l1, false, 1);
      messageWrapper.setContent("您已成功创建群" + (str == null ? "" : str));
      this.messageSender.insertTipMessage(messageWrapper.message);
    }
    if (this.delegate != null)
      this.delegate.onGroupCreated(resCode, createGroupResInfo);
  }

  @Override
  public final void onInvited(InviteGroupInfo inviteGroupInfo)
    throws RemoteException
  {
    // An invite with no friend uids is dropped completely. Nothing is stored and the delegate is
    // not told either.
    if (inviteGroupInfo.friendUids.isEmpty())
      return;
    Logger.debug("TAG", "");
    // Members are added to the stored group, or a new group row is made, before any notice is
    // written, so the notices can look up the members' remarks.
    addMembersLocally(inviteGroupInfo.friendUids, inviteGroupInfo.sid, inviteGroupInfo.timestamp, inviteGroupInfo.groupName);
    // A notice is written only for bit-16 groups, and only when no message from the invitor with
    // the same pretime and sendtime is already in the chat. A redelivered invite therefore adds no
    // second notice, although the member add above runs again and skips members already present.
    if ((GroupFlags.Bits.isBit16(inviteGroupInfo.groupAttr)) && (!MessageUtils.existsInChatBySeqTime(this.context, inviteGroupInfo.gid, inviteGroupInfo.invitor, inviteGroupInfo.pretime, inviteGroupInfo.sendtime)))
    {
      // A single invited uid equal to the invitor means the user joined by themselves, so a join
      // notice is written. Any other list produces an invited notice naming everyone.
      if ((inviteGroupInfo.friendUids.size() == 1) && (inviteGroupInfo.friendUids.get(0).intValue() == inviteGroupInfo.invitor))
        saveJoinNotice(inviteGroupInfo.gid, inviteGroupInfo.invitor, inviteGroupInfo.pretime, inviteGroupInfo.sendtime, true, inviteGroupInfo.groupName);
      else
        saveInvitedNotice(inviteGroupInfo.gid, inviteGroupInfo.invitor, inviteGroupInfo.friendUids, inviteGroupInfo.pretime, inviteGroupInfo.sendtime, true, inviteGroupInfo.groupAttr);
      if (this.memberListener != null)
        this.memberListener.onGroupNoticeAdded(inviteGroupInfo.gid, inviteGroupInfo.sendtime);
    }
    if (this.delegate != null)
      this.delegate.onInvited(inviteGroupInfo);
  }

  @Override
  public final void onInviteResult(int resCode, InviteGroupResInfo inviteGroupResInfo)
    throws RemoteException
  {
    // Everything up to the delegate call depends on resCode 0 and a non-zero sid in the low 32
    // bits of groupId. The family-group record is set from groupAttr first.
    if ((resCode == 0) && ((int) inviteGroupResInfo.groupId != 0))
    {
      this.userConfig.setFamilyGroup(inviteGroupResInfo.groupId, inviteGroupResInfo.groupAttr);
      // A non-empty uid list is replaced by the uids of the matching local contacts, and each
      // contact's name is appended to names in the same order. Uids with no contact row drop out.
      // An empty list is left as sent.
      if (inviteGroupResInfo.uids.size() > 0)
      {
        ArrayList<ContactInfoStruct> contactInfos = ContactInfoUtils.getContactInfos(this.context, inviteGroupResInfo.uids);
        inviteGroupResInfo.uids.clear();
        Iterator<ContactInfoStruct> contactIter = contactInfos.iterator();
        while (contactIter.hasNext())
        {
          ContactInfoStruct contactInfoStruct3 = contactIter.next();
          inviteGroupResInfo.uids.add(Integer.valueOf(contactInfoStruct3.uid));
          inviteGroupResInfo.names.add(contactInfoStruct3.name);
        }
      }
      // If the group is already stored, only uids not yet in its member map are inserted, each
      // with flag 65536 and the name at the same index. The chat entry is then updated from the
      // merged group.
      GroupInfo groupInfo1 = GroupDBUtils.getGroupBySid(this.context, (int) inviteGroupResInfo.groupId);
      int i;
      if (groupInfo1 != null)
      {
        for (i = 0; i < inviteGroupResInfo.uids.size(); i++)
          if (!groupInfo1.uidGroupUserInfoMap.containsKey(inviteGroupResInfo.uids.get(i)))
          {
            GroupUserInfo groupUserInfo = new GroupUserInfo(inviteGroupResInfo.names.get(i), null, 65536);
            groupInfo1.uidGroupUserInfoMap.put(inviteGroupResInfo.uids.get(i), groupUserInfo);
            GroupDBUtils.insertGroupUser(this.context, (int) inviteGroupResInfo.groupId, inviteGroupResInfo.uids.get(i).intValue(), groupUserInfo);
          }
        ChatUtils.updateGroup(this.context, groupInfo1);
      }
      else
      {
        // An unknown group is created as private with role 0 and the invite timestamp. After it is
        // saved and put in the chat list, a refresh is requested through groupUpdater so the full
        // group data can be fetched.
        GroupInfo groupInfo2 = new GroupInfo();
        groupInfo2.sid = (int) inviteGroupResInfo.groupId;
        groupInfo2.timeStamp = (int) inviteGroupResInfo.timestamp;
        groupInfo2.isPrivate = true;
        groupInfo2.role = 0;
        for (i = 0; i < inviteGroupResInfo.uids.size(); i++)
          if (!groupInfo2.uidGroupUserInfoMap.containsKey(inviteGroupResInfo.uids.get(i)))
            groupInfo2.uidGroupUserInfoMap.put(inviteGroupResInfo.uids.get(i), new GroupUserInfo(inviteGroupResInfo.names.get(i), null, 65536));
        GroupDBUtils.saveGroup(this.context, groupInfo2);
        ChatUtils.updateGroup(this.context, groupInfo2);
        notifyGroupChanged(inviteGroupResInfo.groupId);
      }
      // All three notice kinds share this one current-time value. The invited notice receives the
      // result's count in the seq position and the current time as its time.
      long l1 = System.currentTimeMillis();
      notifyInvitedMembers(inviteGroupResInfo.groupId, this.userConfig.getUid(), inviteGroupResInfo.uids, inviteGroupResInfo.count, l1, false, inviteGroupResInfo.groupAttr);
      saveMemberJoinNotices(inviteGroupResInfo.groupId, inviteGroupResInfo.extraUids, l1, l1, false, inviteGroupResInfo.groupAttr);
      long l2 = inviteGroupResInfo.groupId;
      List<Integer> adminUidList = inviteGroupResInfo.adminUids;
      int j = inviteGroupResInfo.groupAttr;
      Logger.debug("TAG", "");
      saveRejectNotices(l2, adminUidList, l1, l1, false, j);
    }
    if (this.delegate != null)
      this.delegate.onInviteResult(resCode, inviteGroupResInfo);
  }

  @Override
  public final void onLeft(LeaveGroupInfo leaveGroupInfo)
    throws RemoteException
  {
    int i = 0;
    // A groupId of 0 is rebuilt by packing the sid with the stored group timestamp. If the group
    // is not stored, the helper returns -1, which is logged and still packed, so the later calls
    // get an id whose high half comes from -1.
    if (leaveGroupInfo.groupId == 0L)
    {
      i = GroupDBUtils.getGroupTimestamp(this.context, leaveGroupInfo.sid);
      if (i == -1)
        Logger.error("", "get group time stamp from db not found, group maybe un loaded! sid:" + leaveGroupInfo.sid);
      leaveGroupInfo.groupId = ChatUtils.packIds(leaveGroupInfo.sid, i);
    }
    // When the own user left, every local trace of the group is removed: message history, server
    // history, the chat entry, the family-group record (reset to 0), the group row with its
    // members, room history and pending join requests.
    if (leaveGroupInfo.uid == this.userConfig.getUid())
    {
      Logger.error("GroupDBHandler", "GroupDBHandler onLeaveGroup sid:" + leaveGroupInfo.sid + ", timestamp:" + i);
      MessageUtils.clearChatHistory(this.context, leaveGroupInfo.groupId);
      ServerHistoryDao.deleteChat(this.context, leaveGroupInfo.groupId);
      ChatUtils.deleteChat(this.context, leaveGroupInfo.groupId);
      this.userConfig.setFamilyGroup(0L, leaveGroupInfo.groupAttr);
      GroupDBUtils.deleteGroup(this.context, leaveGroupInfo.sid);
      ChatRoomDao.deleteRoomHistory(this.context, leaveGroupInfo.groupId);
      GroupRequestDao.deleteRequestsForGroup(this.context, leaveGroupInfo.sid);
    }
    else
    {
      // The leaver's group remark is read before the member is removed from the chat entry, and it
      // is used later as the display name in the bit-16 tip.
      String str1 = getGroupNickname(leaveGroupInfo.groupId, leaveGroupInfo.uid);
      ChatUtils.removeMember(this.context, leaveGroupInfo.uid, leaveGroupInfo.groupId);
      long l1 = leaveGroupInfo.groupId;
      int j = leaveGroupInfo.uid;
      long l2 = leaveGroupInfo.pretime;
      long l3 = leaveGroupInfo.sendtime;
      int k = leaveGroupInfo.groupAttr;
      Logger.debug("TAG", "");
      // The wrapper takes sendtime as its time and pretime as its seq. For bit-8 groups it is a
      // plain message of type 0, otherwise a notice in the group chat.
      MessageWrapper messageWrapper = createWrapper(l1, j, l3, l2, true, !GroupFlags.Bits.isBit8(k) ? 1 : 0);
      // If a message with the same chat, sender, seq and time already exists, nothing is written.
      // For a type-0 wrapper that check runs against the system chat id and uid set by
      // MessageWrapper, not against the group.
      if (messageWrapper.isDuplicateMessage(this.context))
      {
        Logger.debug("TAG", "");
      }
      else if (GroupFlags.Bits.isBit8(k))
      {
        // In a bit-8 group the tip is written only when the own member flags hold bit 0x20000 or
        // 0x40000, and only when the leaver has a contact with a display name. Otherwise an error
        // is logged and nothing is inserted.
        i = GroupDBUtils.getGroupUserFlags(this.context, (int)(0xFFFFFFFFL & l1), this.userConfig.getUid());
        Logger.debug("TAG", "");
        if (((0x20000 & i) != 0) || ((i & 0x40000) != 0))
        {
          Logger.debug("TAG", "");
          SimpleContactStruct simpleContactStruct = ContactInfoUtils.getSimpleContact(this.context, j);
          if ((simpleContactStruct == null) || (TextUtils.isEmpty(simpleContactStruct.displayName)))
            Logger.error("GroupDBHandler", "GroupDBHandler onLeaveGroup someone onLeaveGroup but contact not found");
          else
          {
            Logger.debug("TAG", "");
            String str2 = simpleContactStruct.displayName;
            messageWrapper.setContent(str2 + "已退出了家族");
            messageWrapper.setNotification(false);
            this.messageSender.insertTipMessage(messageWrapper.message);
          }
        }
      }
      else if (GroupFlags.Bits.isBit16(k))
      {
        // In a bit-16 group the leaver is named by the own-user string when it is the own uid,
        // else by group remark, else by the uid between the separator strings. Only that last case
        // is queued for a name fetch.
        ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
        if (j == this.userConfig.getUid())
        {
          str1 = AppStrings.getString(this.context, R.string.talriria_group_members_you);
        }
        else if (TextUtils.isEmpty(str1))
        {
          unnamedUids.add(Integer.valueOf(j));
          str1 = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + j + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
        }
        messageWrapper.setContent(AppStrings.getString(this.context, R.string.talriria_group_members_leave, str1));
        messageWrapper.setNotification(false);
        this.messageSender.insertTipMessage(messageWrapper.message);
        notifyMemberRemoval(unnamedUids);
      }
      // The member listener hears about the notice only when the wrapper's seq and time are not
      // found in the chat at this point.
      if ((!messageWrapper.isDuplicateMessage(this.context)) && (this.memberListener != null))
        this.memberListener.onGroupNoticeAdded(leaveGroupInfo.groupId, leaveGroupInfo.sendtime);
    }
    // Both broadcasts go out for every leave, whether the leaver is the own user or someone else.
    // Each carries the sid and the leaver's uid.
    Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
    intent.putExtra("", leaveGroupInfo.sid);
    intent.putExtra("uid", leaveGroupInfo.uid);
    this.context.sendBroadcast(intent);
    Intent intent1 = new Intent("sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT");
    intent1.putExtra("", leaveGroupInfo.sid);
    intent1.putExtra("uid", leaveGroupInfo.uid);
    this.context.sendBroadcast(intent1);
    if (this.delegate != null)
      this.delegate.onLeft(leaveGroupInfo);
  }

  @Override
  public final void onKickResult(int resCode, KickUserResInfo kickUserResInfo)
    throws RemoteException
  {
    // The notice step needs resCode 0 and a result other than 1. The member removal and queue
    // clearing below run either way.
    if ((resCode == 0) && (kickUserResInfo.result != 1))
    {
      // Pending uids that are no longer stored as members of the group are dropped from the queue
      // in a second pass. Removing them in the first pass would change the Vector while it is
      // being iterated.
      ArrayList<Integer> absentUids = new ArrayList<Integer>();
      ArrayList<Integer> groupUids = GroupDBUtils.getGroupUserIds(this.context, kickUserResInfo.sid);
      Iterator<Integer> iter = this.pendingKickUids.iterator();
      while (iter.hasNext())
      {
        Integer pendingUid = iter.next();
        if (!groupUids.contains(pendingUid))
          absentUids.add(pendingUid);
      }
      Iterator<Integer> iter2 = absentUids.iterator();
      while (iter2.hasNext())
      {
        Integer pendingUid2 = iter2.next();
        this.pendingKickUids.remove(pendingUid2);
      }
      // The notice uses the stored group attributes, because the kick result itself carries none,
      // and the current time for seq and time.
      long l = System.currentTimeMillis();
      int j = GroupDBUtils.getGroupAttr(this.context, kickUserResInfo.sid);
      notifyPendingKicks(kickUserResInfo.gid, l, l, false, j);
    }
    // Each remaining pending uid that has a local contact with a non-zero uid is removed from the
    // chat entry. The queue is then emptied, so one kick result uses up the whole queue whether or
    // not the kick succeeded.
    Iterator<Integer> iter1 = this.pendingKickUids.iterator();
    while (iter1.hasNext())
    {
      Integer pendingUid1 = iter1.next();
      ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfo(this.context, pendingUid1.intValue());
      if ((contactInfoStruct != null) && (contactInfoStruct.uid != 0))
        ChatUtils.removeMember(this.context, contactInfoStruct.uid, kickUserResInfo.gid);
    }
    this.pendingKickUids.clear();
    if (this.delegate != null)
      this.delegate.onKickResult(resCode, kickUserResInfo);
  }

  /**
   * Deletes the local history and the group row for each packed id in the set. Unlike a
   * self-leave, it leaves the chat entry, room history and join requests in place.
   */
  public final void removeGroupsLocally(HashSet<Long> gidSet)
  {
    Iterator<Long> iter = gidSet.iterator();
    while (iter.hasNext())
    {
      Long gidValue = iter.next();
      try
      {
        if (false)
          throw (RemoteException)null;
        // If the id is the recorded family group, the record is reset to 0 with flag 8 and a
        // family refresh is broadcast, so screens stop showing the removed family.
        if (this.userConfig.getFamilyGid() == gidValue.longValue())
        {
          this.userConfig.setFamilyGroup(0L, 8);
          this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT"));
        }
      }
      catch (RemoteException remoteException)
      {
        remoteException.printStackTrace();
      }
      // The group row is found by the low 32 bits of the id. For example, an id of
      // 0x0000000500000007 deletes the group with sid 7.
      MessageUtils.clearChatHistory(this.context, gidValue.longValue());
      ServerHistoryDao.deleteChat(this.context, gidValue.longValue());
      GroupDBUtils.deleteGroup(this.context, (int)(0xFFFFFFFFL & gidValue.longValue()));
    }
  }

  @Override
  public final void onKicked(NotifyKickedInfo notifyKickedInfo)
    throws RemoteException
  {
    // Uids are printed as unsigned values by masking to 32 bits. For example, a uid of -1 logs as
    // 4294967295.
    Logger.info("", "onNotifyKicked NotifyKickedInfo mKickedUid:" + (0xFFFFFFFFL & notifyKickedInfo.uid) + " mAdmin:" + (0xFFFFFFFFL & notifyKickedInfo.operatorUid) + "" + notifyKickedInfo.gid);
    // When the own user was kicked, a remove notice is written unless the same operator message is
    // already stored, and then all local data for the group is deleted.
    if (notifyKickedInfo.uid == this.userConfig.getUid())
    {
      // The notice is written before the history is cleared. saveRemoveNotice makes it a type-0
      // message when the target is the own uid, so it goes to the system chat and survives the
      // clearing of the group chat that follows.
      if (!MessageUtils.existsInChatBySeqTime(this.context, notifyKickedInfo.gid, notifyKickedInfo.operatorUid, notifyKickedInfo.pretime, notifyKickedInfo.sendtime))
        saveRemoveNotice(notifyKickedInfo.gid, notifyKickedInfo.operatorUid, notifyKickedInfo.uid, notifyKickedInfo.pretime, notifyKickedInfo.sendtime, notifyKickedInfo.flag, notifyKickedInfo.kickType, GroupDBUtils.getGroupName(this.context, notifyKickedInfo.sid));
      MessageUtils.clearChatHistory(this.context, notifyKickedInfo.gid);
      ServerHistoryDao.deleteChat(this.context, notifyKickedInfo.gid);
      GroupDBUtils.deleteGroup(this.context, notifyKickedInfo.sid);
      ChatUtils.deleteChat(this.context, notifyKickedInfo.gid);
      ChatRoomDao.deleteRoomHistory(this.context, notifyKickedInfo.gid);
      // Only bit-8 groups reset the family-group record, leaving it at 0 with the event's flag.
      if (GroupFlags.Bits.isBit8(notifyKickedInfo.flag))
        try
        {
          if (false)
            throw (RemoteException)null;
          this.userConfig.setFamilyGroup(0L, notifyKickedInfo.flag);
        }
        catch (RemoteException remoteException)
        {
          remoteException.printStackTrace();
        }
    }
    else if ((!GroupFlags.Bits.isBit8(notifyKickedInfo.flag)) && (!MessageUtils.existsInChatBySeqTime(this.context, notifyKickedInfo.gid, notifyKickedInfo.operatorUid, notifyKickedInfo.pretime, notifyKickedInfo.sendtime)))
    {
      // A kick of another member gets a notice only outside bit-8 groups and only when not already
      // stored. The member listener is told after the notice is written.
      saveRemoveNotice(notifyKickedInfo.gid, notifyKickedInfo.operatorUid, notifyKickedInfo.uid, notifyKickedInfo.pretime, notifyKickedInfo.sendtime, notifyKickedInfo.flag, notifyKickedInfo.kickType, GroupDBUtils.getGroupName(this.context, notifyKickedInfo.sid));
      if (this.memberListener != null)
        this.memberListener.onGroupNoticeAdded(notifyKickedInfo.gid, notifyKickedInfo.sendtime);
    }
    // The kicked uid is removed from the chat entry in every case, including after the chat was
    // deleted in the own-user branch.
    ChatUtils.removeMember(this.context, notifyKickedInfo.uid, notifyKickedInfo.gid);
    // A kick of type 1 aimed at someone else also adds the operator as a member. The group
    // timestamp is taken from the high 32 bits of gid and the name from the stored group.
    if ((notifyKickedInfo.kickType == 1) && (notifyKickedInfo.uid != this.userConfig.getUid()))
    {
      ArrayList<Integer> operatorUidList = new ArrayList<Integer>(1);
      operatorUidList.add(Integer.valueOf(notifyKickedInfo.operatorUid));
      addMembersLocally(operatorUidList, notifyKickedInfo.sid, (int)(notifyKickedInfo.gid >> 32), GroupDBUtils.getGroupName(this.context, notifyKickedInfo.sid));
    }
    // The broadcast goes out for every kick and carries the sid and the kicked uid.
    Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
    intent.putExtra("", notifyKickedInfo.sid);
    intent.putExtra("uid", notifyKickedInfo.uid);
    this.context.sendBroadcast(intent);
    if (this.delegate != null)
      this.delegate.onKicked(notifyKickedInfo);
  }

  /**
   * Renames the group in the shared name cache and in the stored group row. Nothing is written to
   * the chat and no broadcast is sent.
   */
  @Override
  public final void onMemberStringUpdated(int paramInt, long groupChatId, String newGroupName)
    throws RemoteException
  {
    // The sid is the low 32 bits and the timestamp the high 32 bits. For example, groupChatId
    // 0x0000000500000007 gives sid 7 and timestamp 5.
    int i = (int)(0xFFFFFFFFL & groupChatId);
    NameCacheFactory.getCache().setGroupName(i, newGroupName);
    GroupDBUtils.updateGroupName(this.context, i, (int)(groupChatId >> 32), newGroupName);
    if (this.delegate != null)
      this.delegate.onMemberStringUpdated(paramInt, groupChatId, newGroupName);
  }

  @Override
  public final void onTextUpdated(long groupChatId, int senderUid, String oldGroupName, String newGroupName, long msgSeq, long msgTime)
    throws RemoteException
  {
    // The cache and the row are updated before the duplicate check, so a redelivered rename still
    // refreshes the stored name.
    int i = (int)(0xFFFFFFFFL & groupChatId);
    NameCacheFactory.getCache().setGroupName(i, newGroupName);
    GroupDBUtils.updateGroupName(this.context, i, (int)(groupChatId >> 32), newGroupName);
    Logger.debug("", "saveUpdateGroupNameAsYYNoticeMessage gid:" + groupChatId + ", oldName:" + oldGroupName + ", newName:" + newGroupName + ", uid:" + (senderUid & 0xFFFFFFFF) + ", myuid:" + (this.userConfig.getUid() & 0xFFFFFFFF));
    // A message from the same sender with the same seq and time means the rename was already
    // shown, so no second notice is written.
    if (MessageUtils.existsInChatBySeqTime(this.context, groupChatId, senderUid, msgSeq, msgTime))
    {
      Logger.debug("TAG", "");
    }
    else if (GroupFlags.Bits.isBit16(GroupDBUtils.getGroupAttr(this.context, i)))
    {
      // The notice is written only when the stored group attributes have bit 16. It is built by
      // hand rather than through MessageWrapper so that notification can be turned on.
      YYNoticeMessage noticeMessage = new YYNoticeMessage();
      noticeMessage.uid = senderUid;
      noticeMessage.direction = 1;
      noticeMessage.time = msgTime;
      noticeMessage.seq = (int)msgSeq;
      noticeMessage.chatId = groupChatId;
      // Status 16 is used when this chat is open or the own user renamed the group, and 17
      // otherwise.
      if ((noticeMessage.chatId == this.messageSender.currentChatId) || (noticeMessage.uid == this.userConfig.getUid()))
        noticeMessage.status = 16;
      else
        noticeMessage.status = 17;
      // A new name that GroupDBUtils treats as a group chat name produces no tip. An old name of
      // that kind is shown through getGroupDisplayName instead of as the raw string.
      if (!GroupDBUtils.isGroupChatName(newGroupName))
      {
        String str1 = GroupDBUtils.isGroupChatName(oldGroupName) ? GroupDBUtils.getGroupDisplayName(this.context, oldGroupName) : oldGroupName;
        String str = AppStrings.getString(this.context, R.string.talriria_group_update_name, str1, newGroupName);
        noticeMessage.setText(str);
        this.userConfig.getUid();
        noticeMessage.mIsCanNotification = true;
        this.messageSender.insertTipMessage(noticeMessage);
      }
    }
    // The family refresh broadcast goes out for every rename, including duplicates and groups
    // without bit 16.
    this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT"));
    if (this.delegate != null)
      this.delegate.onTextUpdated(groupChatId, senderUid, oldGroupName, newGroupName, msgSeq, msgTime);
  }

  /**
   * groupChatIds and groupNames are parallel arrays. Entry i of the names renames the group
   * unpacked from entry i of the ids, so groupNames must be at least as long as the ids.
   */
  @Override
  public final void onIdsNamesUpdated(int resCode, long[] groupChatIds, String[] groupNames)
    throws RemoteException
  {
    if ((resCode == 0) && (groupChatIds != null) && (groupChatIds.length > 0))
      for (int i = 0; i < groupChatIds.length; i++)
      {
        // For example, id 0x0000000300000009 renames sid 9 with timestamp 3.
        int j = (int)(0xFFFFFFFFL & groupChatIds[i]);
        int k = (int)(groupChatIds[i] >> 32);
        GroupDBUtils.updateGroupName(this.context, j, k, groupNames[i]);
      }
    if (this.delegate != null)
      this.delegate.onIdsNamesUpdated(resCode, groupChatIds, groupNames);
  }

  /**
   * Only logs and forwards. The user-group list is not stored locally.
   */
  @Override
  public final void onUserGroupsUpdated(int paramInt, UserGroupInfo[] userGroupInfos)
    throws RemoteException
  {
    Logger.debug("TAG", "");
    if (this.delegate != null)
      this.delegate.onUserGroupsUpdated(paramInt, userGroupInfos);
  }

  /**
   * Forwards to the delegate unchanged. Nothing is stored here.
   */
  @Override
  public final void onMemberChanged(int paramInt1, long paramLong, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberChanged(paramInt1, paramLong, paramInt2);
  }

  /**
   * Forwards to the delegate unchanged. Media invite changes are not stored locally.
   */
  @Override
  public final void onMediaInviteChanged(int paramInt, InviteMediaGroupInfo inviteMediaGroupInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMediaInviteChanged(paramInt, inviteMediaGroupInfo);
  }

  /**
   * Unlike the other forwarders, this one throws a RemoteException when no delegate is set, so the
   * caller learns that the media invite was not handled.
   */
  @Override
  public final void onMediaInvited(InviteMediaGroupInfo inviteMediaGroupInfo)
    throws RemoteException
  {
    if (this.delegate == null)
      throw new RemoteException();
    this.delegate.onMediaInvited(inviteMediaGroupInfo);
  }

  /**
   * Forwards the id change to the delegate only.
   */
  @Override
  public final void onIdChanged(long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIdChanged(paramLong);
  }

  /**
   * Forwards to the delegate only. Local member rows are not changed here.
   */
  @Override
  public final void onMemberRemoved(int paramInt1, long paramLong, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberRemoved(paramInt1, paramLong, paramInt2);
  }

  /**
   * Forwards the bind result to the delegate without storing it.
   */
  @Override
  public final void onBindResult(int paramInt, BindGroupResInfo bindGroupResInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onBindResult(paramInt, bindGroupResInfo);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongUpdated(int paramInt, long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongUpdated(paramInt, paramLong);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongCleared(int paramInt, long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongCleared(paramInt, paramLong);
  }

  /**
   * Forwards the group state to the delegate. No local state is kept for it.
   */
  @Override
  public final void onGroupStateChanged(GroupStateInfo groupStateInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onGroupStateChanged(groupStateInfo);
  }

  /**
   * Forwards member states to the delegate, and logs an error instead when none is set so the
   * dropped update shows up in the log.
   */
  @Override
  public final void onMembersStateUpdated(GroupMemberStateInfo[] groupMemberStateInfos)
    throws RemoteException
  {
    Logger.debug("TAG", "");
    if (this.delegate != null)
    {
      this.delegate.onMembersStateUpdated(groupMemberStateInfos);
      return;
    }
    Logger.error("", "[GroupDBHandler] onGroupCallMemberStateChange mIGroupEventListener = null.");
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntUpdated(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntUpdated(paramLong, paramInt);
  }

  /**
   * Sends a name request for uids that could be shown only as placeholders. The list is copied
   * into an int array because fetchUserNames takes one.
   */
  private void notifyMemberRemoval(List<Integer> unnamedUids)
  {
    // An empty list makes no request, so callers can always pass their list of unnamed uids.
    if (unnamedUids.size() > 0)
    {
      int[] arrayOfInt = new int[unnamedUids.size()];
      for (int i = 0; i < unnamedUids.size(); i++)
        arrayOfInt[i] = unnamedUids.get(i).intValue();
      try
      {
        // A RemoteException is only printed. The tip already written keeps its placeholder text
        // either way.
        this.groupRequester.fetchUserNames(arrayOfInt, UserInfoKeys.defaultFieldArray, null);
        return;
      }
      catch (RemoteException remoteException)
      {
        remoteException.printStackTrace();
        return;
      }
    }
  }

  /**
   * Forwards the member state to the delegate only.
   */
  @Override
  public final void onMemberStateChanged(int paramInt, GroupMemberStateInfo groupMemberStateInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberStateChanged(paramInt, groupMemberStateInfo);
  }

  /**
   * Forwards the removed media server to the delegate.
   */
  @Override
  public final void onMediaServerRemoved(int paramInt1, long paramLong, int paramInt2, PYYMediaServerInfo mediaServerInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMediaServerRemoved(paramInt1, paramLong, paramInt2, mediaServerInfo);
  }

  /**
   * Forwards the updated media server to the delegate.
   */
  @Override
  public final void onMediaServerUpdated(int paramInt1, long paramLong, int paramInt2, PYYMediaServerInfo mediaServerInfo)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMediaServerUpdated(paramInt1, paramLong, paramInt2, mediaServerInfo);
  }

  /**
   * Forwards the id removal to the delegate only.
   */
  @Override
  public final void onIdRemoved(long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIdRemoved(paramLong);
  }

  /**
   * Applies a member flag change to the stored member rows of one group and then writes an
   * admin-change tip for the uids whose 131072 bit changed.
   */
  @Override
  public final void onArrayUpdated(int resCode, long groupChatId, int userFlag, int flagOp, int[] targetUids)
    throws RemoteException
  {
    Logger.debug("TAG", "");
    if (resCode == 0)
    {
      int i = (int)(0xFFFFFFFFL & groupChatId);
      GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this.context, i);
      // Nothing is changed unless the group is stored with at least one member and the target
      // array is non-empty. Target uids missing from the member map are skipped.
      if ((groupInfo != null) && (groupInfo.uidGroupUserInfoMap != null) && (!groupInfo.uidGroupUserInfoMap.isEmpty()) && (targetUids != null) && (targetUids.length > 0))
      {
        ArrayList<Integer> addedUids = new ArrayList<Integer>();
        ArrayList<Integer> removedUids = new ArrayList<Integer>();
        int k = targetUids.length;
        for (int m = 0; m < k; m++)
        {
          int n = targetUids[m];
          GroupUserInfo groupUserInfo = groupInfo.uidGroupUserInfoMap.get(Integer.valueOf(n));
          if (groupUserInfo != null)
            if (flagOp == 0)
            {
              groupUserInfo.flag = (userFlag | groupUserInfo.flag);
              // Only a userFlag of exactly 131072 (0x20000) counts as an admin change. A combined
              // value such as 0x30000 updates the rows but lists no uid.
              if (userFlag == 131072)
                addedUids.add(Integer.valueOf(n));
              GroupDBUtils.updateGroupUser(this.context, i, n, groupUserInfo);
            }
            else if (flagOp == 1)
            {
              groupUserInfo.flag = (~userFlag & groupUserInfo.flag);
              if (userFlag == 131072)
                removedUids.add(Integer.valueOf(n));
              GroupDBUtils.updateGroupUser(this.context, i, n, groupUserInfo);
            }
        }
        // The tip uses the current time for seq and time. The refresh broadcast is sent even when
        // neither list has entries and notifyAdminChanged returns without writing anything.
        long l = System.currentTimeMillis();
        notifyAdminChanged(groupChatId, addedUids, removedUids, l, l, false, GroupDBUtils.getGroupAttr(this.context, i));
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        this.context.sendBroadcast(intent);
      }
    }
    if (this.delegate != null)
      this.delegate.onArrayUpdated(resCode, groupChatId, userFlag, flagOp, targetUids);
  }

  /**
   * Stores the given remark on the own user's member row of the group. Other members' rows are not
   * touched.
   */
  @Override
  public final void onStringRemoved(int resCode, long groupChatId, String myRemark)
    throws RemoteException
  {
    Logger.debug("TAG", "");
    if (resCode == 0)
    {
      int i = (int)(0xFFFFFFFFL & groupChatId);
      GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this.context, i);
      // When the group is not stored, has no members, or lacks the own uid, the remark is dropped
      // and only the delegate hears of it.
      if ((groupInfo != null) && (groupInfo.uidGroupUserInfoMap != null) && (!groupInfo.uidGroupUserInfoMap.isEmpty()))
      {
        int j = this.userConfig.getUid();
        GroupUserInfo groupUserInfo = groupInfo.uidGroupUserInfoMap.get(Integer.valueOf(j));
        if (groupUserInfo != null)
        {
          groupUserInfo.remark = myRemark;
          GroupDBUtils.updateGroupUser(this.context, i, j, groupUserInfo);
        }
      }
    }
    if (this.delegate != null)
      this.delegate.onStringRemoved(resCode, groupChatId, myRemark);
  }

  /**
   * On success, records the group as the family group, adds the own user as a member with flag
   * 65536, and writes a join tip for bit-16 groups.
   */
  @Override
  public final void onCounterUpdated(int resCode, long groupChatId, int groupFlags, long paramLong2)
    throws RemoteException
  {
    if (resCode == 0)
    {
      this.userConfig.setFamilyGroup(groupChatId, groupFlags);
      String str = null;
      int i = (int)(0xFFFFFFFFL & groupChatId);
      GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this.context, i);
      // The own user is added only when the group row already exists. Otherwise the tip uses an
      // empty group name.
      if (groupInfo != null)
      {
        GroupUserInfo groupUserInfo = new GroupUserInfo(String.valueOf(this.userConfig.getPhoneNo()), "", 65536);
        groupInfo.uidGroupUserInfoMap.put(this.userConfig.getUid(), groupUserInfo);
        GroupDBUtils.insertGroupUser(this.context, i, this.userConfig.getUid(), groupUserInfo);
        ChatUtils.updateGroup(this.context, groupInfo);
        str = groupInfo.groupName;
      }
      if (TextUtils.isEmpty(str))
        str = "";
      long l = System.currentTimeMillis();
      // The join tip is dated with the current time and uses the own uid, so it gets the own-user
      // join text.
      if (GroupFlags.Bits.isBit16(groupFlags))
        saveJoinNotice(groupChatId, this.userConfig.getUid(), l, l, false, str);
    }
    if (this.delegate != null)
      this.delegate.onCounterUpdated(resCode, groupChatId, groupFlags, paramLong2);
  }

  /**
   * Applies a batch of member flags and remarks to a group and writes an admin-change tip when any
   * member's 0x20000 bit changed. A gid that ChatUtils does not treat as a group id is ignored.
   */
  public final void applyGroupInfoBatch(GroupInfoBatch groupInfoBatch)
  {
    if (!ChatUtils.isGroupId(groupInfoBatch.gid))
      return;
    int i = (int)(0xFFFFFFFFL & groupInfoBatch.gid);
    GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this.context, i);
    // A group not yet stored is built in memory from the gid, with the sid from the low 32 bits
    // and the timestamp from the high 32 bits, and is saved after the batch is applied.
    if (groupInfo == null)
    {
      groupInfo = new GroupInfo();
      groupInfo.sid = i;
      groupInfo.timeStamp = (int)(groupInfoBatch.gid >> 32);
    }
    ArrayList<Integer> addedUids = new ArrayList<Integer>();
    ArrayList<Integer> removedUids = new ArrayList<Integer>();
    // The raw iterator runs over Integer uid keys and GroupRemark values, which is why every
    // access below is cast.
    Iterator iter = groupInfoBatch.infos.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      GroupUserInfo groupUserInfo = groupInfo.uidGroupUserInfoMap.get(entry.getKey());
      if (groupUserInfo != null)
      {
        // Only a change in the 0x20000 bit counts. For example, stored 0x10000 and batch 0x30000
        // puts the uid in addedUids, while stored 0x30000 and batch 0x10000 puts it in
        // removedUids. In both cases the stored flag and remark are then replaced by the batch
        // values.
        int j = 0x20000 & ((GroupRemark)entry.getValue()).flag;
        if ((0x20000 & groupUserInfo.flag) != j)
        {
          if (j != 0)
            addedUids.add((Integer)entry.getKey());
          else
            removedUids.add((Integer)entry.getKey());
        }
        groupUserInfo.flag = ((GroupRemark)entry.getValue()).flag;
        groupUserInfo.remark = ((GroupRemark)entry.getValue()).remark;
      }
      else
      {
        GroupUserInfo groupUserInfo2 = new GroupUserInfo("", ((GroupRemark)entry.getValue()).remark, 0x20000 & ~((GroupRemark)entry.getValue()).flag);
        groupInfo.uidGroupUserInfoMap.put((Integer)entry.getKey(), groupUserInfo2);
      }
    }
    // The whole group, including new members, is saved before the tip is built, so
    // notifyAdminChanged reads the updated remarks and flags.
    GroupDBUtils.saveGroup(this.context, groupInfo);
    long l1 = groupInfoBatch.gid;
    long l2 = groupInfoBatch.preTime;
    long l3 = groupInfoBatch.sendTime;
    if ((ChatUtils.isGroupId(l1)) && ((!addedUids.isEmpty()) || (!removedUids.isEmpty())))
    {
      // The batch's preTime becomes the seq and sendTime the time, and the tip may update the
      // chat's last timestamp.
      notifyAdminChanged(l1, addedUids, removedUids, l2, l3, true, GroupDBUtils.getGroupAttr(this.context, (int)(0xFFFFFFFFL & l1)));
      Intent intent2 = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
      this.context.sendBroadcast(intent2);
    }
    // This broadcast is sent for every applied batch and carries the gid, while the one above goes
    // out without extras and only when an admin bit changed.
    Intent intent1 = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
    intent1.putExtra("", groupInfoBatch.gid);
    this.context.sendBroadcast(intent1);
  }

  /**
   * Builds one tip text for admin additions and removals and inserts it, choosing the wording by
   * the group flags. Nothing is written when both lists are empty or when the text ends up empty.
   */
  private void notifyAdminChanged(long groupChatId, List<Integer> addedUids, List<Integer> removedUids, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    if ((addedUids.isEmpty()) && (removedUids.isEmpty()))
      return;
    boolean bool = GroupFlags.Bits.isBit8(groupFlags);
    String str1 = "";
    // In a bit-8 group the tip concerns only the own user. It is written when the own uid is among
    // the added or removed uids and names the member found below.
    if (bool)
    {
      int i = (int)(0xFFFFFFFFL & groupChatId);
      // name of the first member carrying the owner flag
      String str2 = "";
      Iterator<Map.Entry<Integer, GroupUserInfo>> iter = GroupDBUtils.getGroupUserRemarks(this.context, i).entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry<Integer, GroupUserInfo> entry = iter.next();
        if ((entry.getValue().flag & 0x40000) == 0)
          continue;
        if (!TextUtils.isEmpty(entry.getValue().userName))
          str2 = entry.getValue().userName;
        break;
      }
      // When the own uid is in both lists, the removal text assigned later replaces the promotion
      // text.
      if (!addedUids.isEmpty())
      {
        Iterator<Integer> iter1 = addedUids.iterator();
        while (iter1.hasNext())
          if (iter1.next().intValue() == this.userConfig.getUid())
          {
            str1 = "恭喜你，因为你对家族的贡献，会长" + str2 + "" + GroupDBUtils.getGroupName(this.context, i) + "家族的副会长！";
            break;
          }
      }
      if (!removedUids.isEmpty())
      {
        Iterator<Integer> iter2 = removedUids.iterator();
        while (iter2.hasNext())
          if (iter2.next().intValue() == this.userConfig.getUid())
          {
            str1 = "" + str2 + "已经撤销了你的副会长职位";
            break;
          }
      }
    }
    else if (GroupFlags.Bits.isBit16(groupFlags))
    {
      ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
      unnamedUids.addAll(addedUids);
      unnamedUids.addAll(removedUids);
      if (!addedUids.isEmpty())
      {
        String str3 = AppStrings.getString(this.context, R.string.talriria_group_add_admin);
        Iterator<Integer> iter3 = addedUids.iterator();
        while (iter3.hasNext())
        {
          int j = iter3.next().intValue();
          // Each uid is shown by its group remark or, failing that, by the uid between the
          // separator strings. For example, added uids 11 (remark A) and 12 (no remark) give A,
          // the separator, 12 wrapped in the separator strings, and then the add-admin string.
          String str4 = getGroupNickname(groupChatId, j);
          if (!TextUtils.isEmpty(str4))
          {
            str1 = str1 + str4;
            unnamedUids.remove(Integer.valueOf(j));
          }
          else
          {
            str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + j + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
          }
          if (iter3.hasNext())
            str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_default_name_seperator);
        }
        if (!TextUtils.isEmpty(str1))
          str1 = str1 + str3;
      }
      if (!removedUids.isEmpty())
      {
        // The newline is added only when an added part was written, so a removal-only tip starts
        // directly with the names.
        if (!TextUtils.isEmpty(str1))
          str1 = str1 + "\n";
        String str3 = AppStrings.getString(this.context, R.string.talriria_group_del_admin);
        Iterator<Integer> iter4 = removedUids.iterator();
        while (iter4.hasNext())
        {
          int k = iter4.next().intValue();
          String str4 = getGroupNickname(groupChatId, k);
          if (!TextUtils.isEmpty(str4))
          {
            str1 = str1 + str4;
            unnamedUids.remove(Integer.valueOf(k));
          }
          else
          {
            str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + k + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
          }
          if (iter4.hasNext())
            str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_default_name_seperator);
        }
        if (!TextUtils.isEmpty(str1))
          str1 = str1 + str3;
      }
    }
    if (TextUtils.isEmpty(str1))
      return;
    // Bit-8 tips become plain type-0 messages and all others become group notices. Both are
    // stamped as sent by the own uid.
    int m = !GroupFlags.Bits.isBit8(groupFlags) ? 1 : 0;
    MessageWrapper messageWrapper = createWrapper(groupChatId, this.userConfig.getUid(), msgTime, msgSeq, canUpdateLastTs, m);
    messageWrapper.setContent(str1);
    if (GroupFlags.Bits.isBit8(groupFlags))
    {
      this.messageSender.insertTipMessage(messageWrapper.message);
      return;
    }
    if (GroupFlags.Bits.isBit16(groupFlags))
      this.messageSender.insertTipMessage(messageWrapper.message);
  }

  /**
   * Builds the invite tip for a received invite detail without inserting it, and returns null when
   * no tip applies. As a side effect, in a bit-8 group that lists the own uid among the invites,
   * it records the group as the family group.
   */
  public static YYMessage buildInviteMessage(GroupInviteDetail groupInviteDetail, AppConfig appConfig, Context ctx, MessageManager messageManager)
  {
    if ((GroupFlags.Bits.isBit8(groupInviteDetail.groupAttr)) && (groupInviteDetail.invites != null))
    {
      for (UserInfo userInfo : groupInviteDetail.invites)
        if (userInfo.uid == appConfig.getUid())
          try
          {
            if (false)
              throw (RemoteException)null;
            appConfig.setFamilyGroup(ChatUtils.packIds(groupInviteDetail.sid, groupInviteDetail.timestamp), groupInviteDetail.groupAttr);
          }
          catch (RemoteException remoteException)
          {
            remoteException.printStackTrace();
          }
    }
    // Only bit-16 groups get a tip. The family record above is set before this check, so
    // bit-8-only groups still update it.
    if (!GroupFlags.Bits.isBit16(groupInviteDetail.groupAttr))
      return null;
    int i = !GroupFlags.Bits.isBit8(groupInviteDetail.groupAttr) ? 1 : 0;
    MessageWrapper messageWrapper = createWrapper(ChatUtils.packIds(groupInviteDetail.sid, groupInviteDetail.timestamp), groupInviteDetail.inviter, groupInviteDetail.sendTime, groupInviteDetail.seqId, false, i, messageManager, appConfig);
    int j = groupInviteDetail.invites.size();
    String str1 = "";
    // Anything other than a single invite of the inviter themself is an invitation by someone. The
    // inviter is shown as the own-user string or as a uid placeholder, because no remarks are
    // looked up here.
    if ((j != 1) || (groupInviteDetail.invites.get(0).uid != groupInviteDetail.inviter))
    {
      String str2 = groupInviteDetail.inviter == appConfig.getUid() ? AppStrings.getString(ctx, R.string.talriria_group_members_you) : AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + groupInviteDetail.inviter + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
      String str3 = "";
      // The own-user string comes first when the own uid was invited by someone else. The other
      // invitees follow, joined by the separator string, with the own uid and the inviter left
      // out.
      for (int k = 0; k < groupInviteDetail.invites.size(); k++)
        if ((groupInviteDetail.invites.get(k).uid == appConfig.getUid()) && (groupInviteDetail.inviter != appConfig.getUid()))
        {
          str3 = "" + AppStrings.getString(ctx, R.string.talriria_group_members_you);
          break;
        }
      for (int m = 0; m < groupInviteDetail.invites.size(); m++)
      {
        int n = groupInviteDetail.invites.get(m).uid;
        if ((n != appConfig.getUid()) && (n != groupInviteDetail.inviter))
        {
          if (!TextUtils.isEmpty(str3))
            str3 = str3 + AppStrings.getString(ctx, R.string.talriria_group_default_name_seperator);
          str3 = str3 + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + n + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
        }
      }
      if (GroupFlags.Bits.isBit16(groupInviteDetail.groupAttr))
        str1 = str2 + AppStrings.getString(ctx, R.string.talriria_group_you_invite_members, str3);
    }
    else if (groupInviteDetail.inviter == appConfig.getUid())
    {
      if (!GroupFlags.Bits.isBit8(groupInviteDetail.groupAttr))
        str1 = AppStrings.getString(ctx, R.string.talriria_join_group_chat_notice_in_myself, AppStrings.getString(ctx, R.string.talriria_group_members_you));
    }
    else
    {
      String str2 = AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + groupInviteDetail.inviter + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
      str1 = AppStrings.getString(ctx, R.string.talriria_join_group_chat_notice_in, str2);
    }
    if (!TextUtils.isEmpty(str1))
    {
      messageWrapper.setContent(str1);
      return messageWrapper.message;
    }
    return null;
  }

  /**
   * Builds the leave tip for a stored group without inserting it. The wording is chosen by the
   * stored group's verifyType bits, not by the event's groupAttr.
   */
  public static YYMessage buildLeaveMessage(GroupLeaveNotify groupLeaveNotify, AppConfig appConfig, Context ctx, MessageManager messageManager)
  {
    GroupInfo groupInfo = GroupDBUtils.getGroupBySid(ctx, groupLeaveNotify.sid);
    // An unknown group gives null, because the packed chat id needs the stored timestamp.
    if (groupInfo == null)
      return null;
    long l = ChatUtils.packIds(groupLeaveNotify.sid, groupInfo.timeStamp);
    int i = !GroupFlags.Bits.isBit8(groupInfo.verifyType) ? 1 : 0;
    MessageWrapper messageWrapper = createWrapper(l, groupLeaveNotify.uid, groupLeaveNotify.time, groupLeaveNotify.seq, false, i, messageManager, appConfig);
    // In a bit-8 group the own leave only resets the family-group record and returns null. Another
    // member's leave is reported only to a member whose flags hold 0x20000 or 0x40000, and only
    // when the leaver has a contact display name.
    if (GroupFlags.Bits.isBit8(groupInfo.verifyType))
    {
      if (groupLeaveNotify.uid == appConfig.getUid())
      {
        try
        {
          if (false)
            throw (RemoteException)null;
          appConfig.setFamilyGroup(0L, groupLeaveNotify.groupAttr);
        }
        catch (RemoteException remoteException)
        {
          remoteException.printStackTrace();
        }
        return null;
      }
      int j = GroupDBUtils.getGroupUserFlags(ctx, groupLeaveNotify.sid, appConfig.getUid());
      Logger.debug("TAG", "");
      if (((0x20000 & j) != 0) || ((j & 0x40000) != 0))
      {
        Logger.debug("TAG", "");
        SimpleContactStruct simpleContactStruct = ContactInfoUtils.getSimpleContact(ctx, groupLeaveNotify.uid);
        if ((simpleContactStruct != null) && (!TextUtils.isEmpty(simpleContactStruct.displayName)))
        {
          Logger.debug("TAG", "");
          messageWrapper.setContent(simpleContactStruct.displayName + "已退出了家族");
          messageWrapper.setNotification(false);
          return messageWrapper.message;
        }
        Logger.error("talriria-message", "GroupDBHandler saveLeaveGroupMessage someone onLeaveGroup but contact not found");
      }
    }
    else if (GroupFlags.Bits.isBit16(groupInfo.verifyType))
    {
      // In a bit-16 group the leaver is shown as the own-user string or as the uid between the
      // separator strings, because no remark lookup happens here.
      String str = groupLeaveNotify.uid == appConfig.getUid() ? AppStrings.getString(ctx, R.string.talriria_group_members_you) : AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + groupLeaveNotify.uid + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
      messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_members_leave, str));
      return messageWrapper.message;
    }
    return null;
  }

  /**
   * Builds the kick tip without inserting it. It is a notice unless the group has bit 8, and it
   * gets status 16 whenever the own user is the kicked or the kicking party.
   */
  public static YYMessage buildKickMessage(GroupKickNotify groupKickNotify, AppConfig appConfig, Context ctx, MessageManager messageManager)
  {
    int i = !GroupFlags.Bits.isBit8(groupKickNotify.groupAttr) ? 1 : 0;
    MessageWrapper messageWrapper = createWrapper(ChatUtils.packIds(groupKickNotify.sid, groupKickNotify.timestamp), groupKickNotify.kickedUid, groupKickNotify.time, groupKickNotify.seq, false, i, messageManager, appConfig);
    if ((groupKickNotify.kickedUid == appConfig.getUid()) || (groupKickNotify.adminUid == appConfig.getUid()))
      messageWrapper.message.status = 16;
    // In a bit-8 group only the own user's kick produces a tip. It also resets the family-group
    // record and names the admin by contact display name or an empty string.
    if (GroupFlags.Bits.isBit8(groupKickNotify.groupAttr))
    {
      if (groupKickNotify.kickedUid == appConfig.getUid())
      {
        try
        {
          if (false)
            throw (RemoteException)null;
          appConfig.setFamilyGroup(0L, groupKickNotify.groupAttr);
        }
        catch (RemoteException remoteException)
        {
          remoteException.printStackTrace();
        }
        SimpleContactStruct simpleContactStruct = ContactInfoUtils.getSimpleContact(ctx, groupKickNotify.adminUid);
        String str = (simpleContactStruct != null) && (!TextUtils.isEmpty(simpleContactStruct.displayName)) ? simpleContactStruct.displayName : "";
        messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_remove_you, str, groupKickNotify.groupName));
        return messageWrapper.message;
      }
    }
    else if (GroupFlags.Bits.isBit16(groupKickNotify.groupAttr))
    {
      // Both parties start as uid placeholders, and the admin is replaced by the own-user string
      // when the own user kicked. A kick of type 1 gets the inactive-member wording instead of the
      // plain removal.
      String str1 = AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + groupKickNotify.adminUid + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
      String str2 = AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_begin) + groupKickNotify.kickedUid + AppStrings.getString(ctx, R.string.talriria_group_user_uid_seperator_end);
      if (groupKickNotify.adminUid == appConfig.getUid())
        str1 = AppStrings.getString(ctx, R.string.talriria_group_members_you);
      if (groupKickNotify.kickedUid == appConfig.getUid())
      {
        if (groupKickNotify.kickType == 1)
          messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_robbed_beacause_inactive, groupKickNotify.groupName));
        else
          messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_remove_you, str1, groupKickNotify.groupName));
      }
      else if (groupKickNotify.kickType == 1)
        messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_someone_join_and_rob_others, str1));
      else
        messageWrapper.setContent(AppStrings.getString(ctx, R.string.talriria_group_remove_someone, str2, str1, groupKickNotify.groupName));
      return messageWrapper.message;
    }
    return null;
  }

  /**
   * Builds the rename tip only for option 1 with a non-null new name in a group whose stored
   * attributes have bit 16. Every other case returns null.
   */
  public static YYNoticeMessage buildNameChangeMessage(GroupNameChange groupNameChange, AppConfig appConfig, Context ctx, MessageManager messageManager)
  {
    if ((groupNameChange.option == 1) && (groupNameChange.groupName != null))
    {
      if (!GroupFlags.Bits.isBit16(GroupDBUtils.getGroupAttr(ctx, groupNameChange.sid)))
        return null;
      YYNoticeMessage noticeMessage = new YYNoticeMessage();
      noticeMessage.uid = groupNameChange.uid;
      noticeMessage.direction = 1;
      noticeMessage.time = groupNameChange.sendTime;
      noticeMessage.seq = groupNameChange.seqId;
      noticeMessage.chatId = ChatUtils.packIds(groupNameChange.sid, groupNameChange.timestamp);
      // Status 17 is used only when this chat is not open and the renamer is not the own user.
      if ((noticeMessage.chatId != messageManager.currentChatId) && (noticeMessage.uid != appConfig.getUid()))
        noticeMessage.status = 17;
      else
        noticeMessage.status = 16;
      // A new name that counts as a group chat name gives no tip. An old name of that kind is
      // shown by its display name.
      if (GroupDBUtils.isGroupChatName(groupNameChange.groupName))
        return null;
      String str1 = groupNameChange.oldName;
      String str2 = GroupDBUtils.isGroupChatName(groupNameChange.oldName) ? GroupDBUtils.getGroupDisplayName(ctx, groupNameChange.oldName) : str1;
      noticeMessage.setText(AppStrings.getString(ctx, R.string.talriria_group_update_name, str2, groupNameChange.groupName));
      return noticeMessage;
    }
    return null;
  }

  /**
   * Applies the batch's member flags and remarks to the stored group, saving it as a side effect,
   * then builds a tip only for bit-8 groups whose 0x20000 changes include the own uid.
   */
  public static YYMessage buildAdminChangeMessage(GroupInfoBatch groupInfoBatch, AppConfig appConfig, Context ctx, MessageManager messageManager)
  {
    if (!ChatUtils.isGroupId(groupInfoBatch.gid))
      return null;
    int i = (int)(0xFFFFFFFFL & groupInfoBatch.gid);
    GroupInfo groupInfo = GroupDBUtils.getGroupBySid(ctx, i);
    if (groupInfo == null)
    {
      groupInfo = new GroupInfo();
      groupInfo.sid = i;
      groupInfo.timeStamp = (int)(groupInfoBatch.gid >> 32);
    }
    ArrayList<Integer> addedUids = new ArrayList<Integer>();
    ArrayList<Integer> removedUids = new ArrayList<Integer>();
    String str1 = "";
    Iterator<Map.Entry<Integer, GroupRemark>> iter = groupInfoBatch.infos.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry<Integer, GroupRemark> entry = iter.next();
      // The same diff as in applyGroupInfoBatch: a changed 0x20000 bit sorts the uid into added or
      // removed, and the stored flag and remark are replaced by the batch values.
      GroupUserInfo groupUserInfo = groupInfo.uidGroupUserInfoMap.get(entry.getKey());
      if (groupUserInfo != null)
      {
        int j = entry.getValue().flag & 0x20000;
        if ((0x20000 & groupUserInfo.flag) != j)
        {
          if (j != 0)
            addedUids.add(entry.getKey());
          else
            removedUids.add(entry.getKey());
        }
        groupUserInfo.flag = entry.getValue().flag;
        groupUserInfo.remark = entry.getValue().remark;
      }
      else
      {
        GroupUserInfo groupUserInfo2 = new GroupUserInfo("", entry.getValue().remark, 0x20000 & ~entry.getValue().flag);
        groupInfo.uidGroupUserInfoMap.put(entry.getKey(), groupUserInfo2);
      }
    }
    GroupDBUtils.saveGroup(ctx, groupInfo);
    // The group is saved before this check, so a batch with no admin changes still updates the
    // stored members.
    if ((addedUids.isEmpty()) && (removedUids.isEmpty()))
      return null;
    // name of the first member carrying the owner flag
    String str2 = "";
    Iterator<Map.Entry<Integer, GroupUserInfo>> iter1 = GroupDBUtils.getGroupUserRemarks(ctx, i).entrySet().iterator();
    while (iter1.hasNext())
    {
      Map.Entry<Integer, GroupUserInfo> entry1 = iter1.next();
      if ((entry1.getValue().flag & 0x40000) == 0)
        continue;
      if (!TextUtils.isEmpty(entry1.getValue().userName))
        str2 = entry1.getValue().userName;
      break;
    }
    if (GroupFlags.Bits.isBit8(groupInfo.verifyType))
    {
      // The tip is a type-0 message stamped with the own uid, using the batch's preTime as seq and
      // sendTime as time. When the own uid is in both lists, the removal text wins.
      MessageWrapper messageWrapper = createWrapper(ChatUtils.packIds(groupInfo.sid, groupInfo.timeStamp), appConfig.getUid(), groupInfoBatch.sendTime, groupInfoBatch.preTime, false, 0, messageManager, appConfig);
      if (!addedUids.isEmpty())
      {
        Iterator<Integer> iter2 = addedUids.iterator();
        while (iter2.hasNext())
          if (iter2.next().intValue() == appConfig.getUid())
          {
            str1 = "恭喜你，因为你对家族的贡献，会长" + str2 + "" + GroupDBUtils.getGroupName(ctx, i) + "家族的副会长！";
            break;
          }
      }
      if (!removedUids.isEmpty())
      {
        Iterator<Integer> iter3 = removedUids.iterator();
        while (iter3.hasNext())
          if (iter3.next().intValue() == appConfig.getUid())
          {
            str1 = "" + str2 + "已经撤销了你的副会长职位";
            break;
          }
      }
      if (!TextUtils.isEmpty(str1))
      {
        messageWrapper.setContent(str1);
        messageWrapper.setNotification(false);
        return messageWrapper.message;
      }
      return null;
    }
    return null;
  }

  /**
   * Forwards the three maps to the delegate unchanged.
   */
  @Override
  public final void onMapsTripleUpdated(long paramLong1, Map paramMap1, Map paramMap2, Map paramMap3, long paramLong2, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapsTripleUpdated(paramLong1, paramMap1, paramMap2, paramMap3, paramLong2, paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onByteIntUpdate(long paramLong, byte paramByte, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onByteIntUpdate(paramLong, paramByte, paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onByteChanged(long paramLong, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onByteChanged(paramLong, paramByte);
  }

  /**
   * Forwards all settings values to the delegate without storing them.
   */
  @Override
  public final void onSettingsChanged(byte paramByte1, boolean paramBoolean1, byte paramByte2, boolean paramBoolean2, byte paramByte3, byte paramByte4, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onSettingsChanged(paramByte1, paramBoolean1, paramByte2, paramBoolean2, paramByte3, paramByte4, paramInt);
  }

  /**
   * Forwards the map to the delegate only.
   */
  @Override
  public final void onMapUpdated(long paramLong, byte paramByte, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapUpdated(paramLong, paramByte, paramMap);
  }

  /**
   * Forwards the int array to the delegate only.
   */
  @Override
  public final void onIntArrayUpdated(long paramLong, byte paramByte, int[] paramArrayOfInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIntArrayUpdated(paramLong, paramByte, paramArrayOfInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onMapLongUpdated(long paramLong1, byte paramByte, Map paramMap, long paramLong2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapLongUpdated(paramLong1, paramByte, paramMap, paramLong2);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onTripleUpdated(long paramLong, byte paramByte, int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onTripleUpdated(paramLong, paramByte, paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onByteRemoved(long paramLong, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onByteRemoved(paramLong, paramByte);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onByteExpired(long paramLong, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onByteExpired(paramLong, paramByte);
  }

  /**
   * Forwards both maps to the delegate unchanged.
   */
  @Override
  public final void onMapsUpdated(long paramLong1, Map paramMap1, Map paramMap2, long paramLong2, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapsUpdated(paramLong1, paramMap1, paramMap2, paramLong2, paramInt);
  }

  /**
   * Forwards the map to the delegate only.
   */
  @Override
  public final void onMapReceived(long paramLong, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapReceived(paramLong, paramMap);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntFlagged(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntFlagged(paramLong, paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntDemoted(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntDemoted(paramLong, paramInt);
  }

  /**
   * Forwards the string to the delegate only.
   */
  @Override
  public final void onStringUpdated(long paramLong, int paramInt, String paramString)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onStringUpdated(paramLong, paramInt, paramString);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntExpired(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntExpired(paramLong, paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntPromoted(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntPromoted(paramLong, paramInt);
  }

  /**
   * Forwards the room list to the delegate without storing it.
   */
  @Override
  public final void onRoomListUpdate(byte paramByte, List<RoomInfo> paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onRoomListUpdate(paramByte, paramList);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongPairUpdated(long paramLong1, int paramInt, long paramLong2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongPairUpdated(paramLong1, paramInt, paramLong2);
  }

  /**
   * Forwards to the delegate only. No local group data is removed here.
   */
  @Override
  public final void onGroupDismissed(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onGroupDismissed(paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onGroupRevoked(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onGroupRevoked(paramInt);
  }

  /**
   * Forwards the map and the list to the delegate.
   */
  @Override
  public final void onMapListUpdate(int paramInt, byte paramByte, Map paramMap, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapListUpdate(paramInt, paramByte, paramMap, paramList);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntIntUpdated(long paramLong, int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntIntUpdated(paramLong, paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onByteListUpdate(byte paramByte1, byte paramByte2, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onByteListUpdate(paramByte1, paramByte2, paramList);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onTripleRemoved(long paramLong, byte paramByte, int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onTripleRemoved(paramLong, paramByte, paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards the map to the delegate only.
   */
  @Override
  public final void onMapRemoved(long paramLong, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapRemoved(paramLong, paramMap);
  }

  /**
   * Forwards the byte array to the delegate only.
   */
  @Override
  public final void onBytesUpdated(long paramLong, int paramInt, byte[] paramArrayOfByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onBytesUpdated(paramLong, paramInt, paramArrayOfByte);
  }

  /**
   * Forwards the flag change to the delegate only.
   */
  @Override
  public final void onFlagChanged(int paramInt, boolean paramBoolean)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onFlagChanged(paramInt, paramBoolean);
  }

  /**
   * Forwards the status change to the delegate only.
   */
  @Override
  public final void onStatusChanged(int paramInt1, int paramInt2, long paramLong, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onStatusChanged(paramInt1, paramInt2, paramLong, paramInt3);
  }

  /**
   * Forwards both strings to the delegate only.
   */
  @Override
  public final void onDualStringUpdated(long paramLong, int paramInt1, String paramString1, int paramInt2, String paramString2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onDualStringUpdated(paramLong, paramInt1, paramString1, paramInt2, paramString2);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onCodeUpdated(int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onCodeUpdated(paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onIntTripleUpdated(int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIntTripleUpdated(paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onIntCleared(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIntCleared(paramInt);
  }

  /**
   * Forwards to the delegate only. The member row is not touched.
   */
  @Override
  public final void onMemberExpired(int paramInt1, long paramLong, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberExpired(paramInt1, paramLong, paramInt2);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntRecorded(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntRecorded(paramLong, paramInt);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onMemberCleared(int paramInt, long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberCleared(paramInt, paramLong);
  }

  /**
   * Forwards to the delegate only. Stored member flags are not changed here.
   */
  @Override
  public final void onMemberDemoted(int paramInt1, long paramLong, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberDemoted(paramInt1, paramLong, paramInt2);
  }

  /**
   * Forwards to the delegate only. Stored member flags are not changed here.
   */
  @Override
  public final void onMemberPromoted(int paramInt1, long paramLong, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberPromoted(paramInt1, paramLong, paramInt2);
  }

  /**
   * Forwards the three member lists to the delegate unchanged.
   */
  @Override
  public final void onMembersUpdated(int paramInt, long paramLong, List paramList1, List paramList2, List paramList3, boolean paramBoolean1, boolean paramBoolean2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMembersUpdated(paramInt, paramLong, paramList1, paramList2, paramList3, paramBoolean1, paramBoolean2);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onListUpdated(int paramInt1, long paramLong, int paramInt2, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onListUpdated(paramInt1, paramLong, paramInt2, paramList);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onListRemoved(int paramInt1, long paramLong, int paramInt2, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onListRemoved(paramInt1, paramLong, paramInt2, paramList);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onListLongUpdated(long paramLong, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onListLongUpdated(paramLong, paramList);
  }

  /**
   * On success, deletes the member's row from the group found by the low 32 bits of the id. The
   * delegate is told in both cases.
   */
  @Override
  public final void onBoolIntsUpdated(boolean success, int paramInt1, int memberUid, long groupChatId)
    throws RemoteException
  {
    if (success)
      GroupDBUtils.deleteGroupUser(this.context, (int)(0xFFFFFFFFL & groupChatId), memberUid);
    if (this.delegate != null)
      this.delegate.onBoolIntsUpdated(success, paramInt1, memberUid, groupChatId);
  }

  @Override
  public final void onBoolTextUpdated(boolean paramBoolean, int paramInt1, long paramLong, int paramInt2, String paramString1, String paramString2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onBoolTextUpdated(paramBoolean, paramInt1, paramLong, paramInt2, paramString1, paramString2, paramInt3);
  }

  @Override
  public final void onBoolMapUpdated(boolean success, int paramInt, long groupChatId, Map permissions)
    throws RemoteException
  {
    // Each permission entry is written separately. Keys and values are cast to Short, so a map
    // holding other types fails with a ClassCastException.
    if ((permissions != null) && (success))
      for (Short permissionType : (Set<Short>)permissions.keySet())
        GroupDBUtils.updateGroupPermission(this.context, permissionType.shortValue(), ((Short)permissions.get(permissionType)).shortValue(), (int)(0xFFFFFFFFL & groupChatId));
    if (this.delegate != null)
      this.delegate.onBoolMapUpdated(success, paramInt, groupChatId, null);
  }

  @Override
  public final void onBoolMultiUpdated(boolean success, int paramInt1, long groupChatId, int search, int verify, int invite, int roomInvite)
    throws RemoteException
  {
    // On success, stores the four permission options on the group row for the low 32 bits of the
    // id.
    if (success)
      GroupDBUtils.updateGroupPermissionOptions(this.context, (int)(0xFFFFFFFFL & groupChatId), search, verify, invite, roomInvite);
    if (this.delegate != null)
      this.delegate.onBoolMultiUpdated(success, paramInt1, groupChatId, search, verify, invite, roomInvite);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onBoolLongUpdated(boolean paramBoolean, int paramInt, long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onBoolLongUpdated(paramBoolean, paramInt, paramLong);
  }

  @Override
  public final void onBoolStringUpdated(boolean success, int paramInt1, long groupChatId, int reqFinalOption, int reqAdminUid, String reqAdminName, int reqSeqId)
    throws RemoteException
  {
    // On success, writes the admin decision onto the stored join request that matches both the seq
    // id and the sid, through the request content provider.
    if (success)
    {
      Context ctx = this.context;
      ContentValues contentValues = new ContentValues();
      contentValues.put("admin_uid", Integer.valueOf(reqAdminUid));
      contentValues.put("final_option", Integer.valueOf(reqFinalOption));
      contentValues.put("admin_name", reqAdminName);
      // For example, reqSeqId 42 and sid 7 select the row with seqid 42 and sid "7". The sid is
      // compared as a quoted value.
      String str = "seqid=" + reqSeqId + " AND sid=\"" + (int)(0xFFFFFFFFL & groupChatId) + "\"";
      try
      {
        ctx.getContentResolver().update(GroupRequestProvider.CONTENT_URI, contentValues, str, null);
      }
      catch (Exception exception)
      {
        // a failed update is ignored
      }
    }
    if (this.delegate != null)
      this.delegate.onBoolStringUpdated(success, paramInt1, groupChatId, reqFinalOption, reqAdminUid, reqAdminName, reqSeqId);
  }

  @Override
  public final void onJoinRecordsUpdated(boolean paramBoolean, int paramInt, List joinRecords)
  {
    // Saves join records once every uid they mention has a local contact, and otherwise pulls the
    // missing users first. This callback is not forwarded to the delegate.
    if ((joinRecords != null) && (!joinRecords.isEmpty()))
    {
      Context ctx = this.context;
      if ((joinRecords != null) && (!joinRecords.isEmpty()) && (ctx != null))
      {
        ArrayList<Integer> unknownUids = new ArrayList<Integer>();
        // Each record adds its applicant uid and, when non-zero, its admin uid, and then uids
        // already known as contacts are removed. Both the save and the pull are issued inside the
        // loop, so they run once per record, each time with the full joinRecords list.
        for (ApplyJoinGroupRecordV2 joinRecord : (List<ApplyJoinGroupRecordV2>)joinRecords)
        {
          if (!unknownUids.contains(joinRecord.uid))
            unknownUids.add(Integer.valueOf(joinRecord.uid));
          if ((joinRecord.adminUid != 0) && (!unknownUids.contains(joinRecord.adminUid)))
            unknownUids.add(Integer.valueOf(joinRecord.adminUid));
          unknownUids.removeAll(ContactInfoUtils.getAllUids(ctx));
          if (unknownUids.isEmpty())
          {
            GroupRequestDao.saveJoinRecords(joinRecords, ctx);
            continue;
          }
          int[] arrayOfInt = new int[unknownUids.size()];
          int i = 0;
          Iterator<Integer> iter = unknownUids.iterator();
          while (iter.hasNext())
          {
            arrayOfInt[i] = iter.next();
            i++;
          }
          try
          {
            // The callback receives all records and the context so it can save them after the
            // pull. An unbound service is only printed, leaving those records unsaved.
            UserInfoPuller.getInstance(ctx).pullUsersByIds(arrayOfInt, new UserInfoRefreshCallback(joinRecords, ctx));
          }
          catch (YYServiceUnboundException unboundException)
          {
            unboundException.printStackTrace();
          }
        }
      }
    }
  }

  @Override
  public final void onGroupDetailsUpdated(int applicantUid, String applicantName, int reqSeqId, long groupChatId, String reqLeaveMsg, String reqGroupName, int reqFinalOption, int reqAdminUid, String reqAdminName, long paramLong2, int groupFlags, long paramLong3)
  {
    // A request made by the own user is answered with a tip and, for an accepted family request,
    // the family record. A request by someone else is stored for admins to see. This callback is
    // not forwarded.
    int i = this.userConfig.getUid();
    if (applicantUid == i)
    {
      // Option 1 (accepted) in a bit-8 group records the group as the family group and broadcasts
      // a family refresh before the tip is written.
      if ((GroupFlags.Bits.isBit8(groupFlags)) && (reqFinalOption == 1))
      {
        this.userConfig.setFamilyGroup(groupChatId, groupFlags);
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        this.context.sendBroadcast(intent);
      }
      if (applicantUid == this.userConfig.getUid())
      {
        String str;
        // Acceptance gets a tip only for bit-8 groups. Option 2 gets the family or group rejection
        // text by flag, and any other option returns before writing anything.
        if (reqFinalOption == 1)
        {
          if (GroupFlags.Bits.isBit8(groupFlags))
            str = String.format(AppStrings.getString(this.context, R.string.talriria_join_family_notice_in), reqGroupName);
          else
            str = "";
        }
        else
        {
          if (reqFinalOption != 2)
            return;
          if (GroupFlags.Bits.isBit8(groupFlags))
            str = String.format(AppStrings.getString(this.context, R.string.talriria_join_family_notice_reject), reqGroupName);
          else if (GroupFlags.Bits.isBit16(groupFlags))
            str = String.format(AppStrings.getString(this.context, R.string.talriria_join_group_notice_reject), reqGroupName);
          else
            str = "";
        }
        if (!TextUtils.isEmpty(str))
        {
          long l = System.currentTimeMillis();
          // The tip is a type-0 message stamped with the current time for both seq and time.
          MessageWrapper messageWrapper = createWrapper(groupChatId, applicantUid, l, l, false, 0);
          messageWrapper.setContent(str);
          this.messageSender.insertTipMessage(messageWrapper.message);
        }
      }
      return;
    }
    Context ctx = this.context;
    int j = (int)(0xFFFFFFFFL & groupChatId);
    // A stored request with the same seq id is treated as already known. Otherwise a new request
    // row is saved with the admin decision fields filled in.
    GroupRequestData groupRequestData1 = GroupRequestDao.getRequest(ctx, applicantUid, j);
    if ((groupRequestData1 == null) || (groupRequestData1.seqId != reqSeqId))
    {
      GroupRequestData groupRequestData2 = new GroupRequestData();
      groupRequestData2.uid = applicantUid;
      groupRequestData2.name = applicantName;
      groupRequestData2.seqId = reqSeqId;
      groupRequestData2.chatId = groupChatId;
      groupRequestData2.sid = j;
      groupRequestData2.groupTimestamp = (int)(groupChatId >> 32);
      groupRequestData2.leaveMsg = reqLeaveMsg;
      groupRequestData2.groupName = reqGroupName;
      groupRequestData2.optionTimestamp = paramLong2;
      groupRequestData2.finalOption = reqFinalOption;
      groupRequestData2.adminUid = reqAdminUid;
      groupRequestData2.adminName = reqAdminName;
      groupRequestData2.groupAttr = groupFlags;
      groupRequestData2.optionTimestamp = paramLong3;
      GroupRequestDao.saveGroupRequest(groupRequestData2, ctx);
    }
  }

  /**
   * Stores a new join request with finalOption 0 and shows a request notification, but only when
   * no stored request for this uid and sid has the same seq id. This callback is not forwarded.
   */
  @Override
  public final void onGroupSummaryUpdated(int applicantUid, String applicantName, int reqSeqId, long groupChatId, String reqLeaveMsg, String reqGroupName, long paramLong2, int groupFlags, long paramLong3)
  {
    Context ctx = this.context;
    int i = (int)(0xFFFFFFFFL & groupChatId);
    GroupRequestData groupRequestData1 = GroupRequestDao.getRequest(ctx, applicantUid, i);
    int j;
    // j is 0 for an already known request and 1 for a new one, and it guards both the save and the
    // notification, so a redelivered request shows no second notification.
    if ((groupRequestData1 != null) && (groupRequestData1.seqId == reqSeqId))
      j = 0;
    else
      j = 1;
    if (j != 0)
    {
      GroupRequestData groupRequestData2 = new GroupRequestData();
      groupRequestData2.uid = applicantUid;
      groupRequestData2.name = applicantName;
      groupRequestData2.seqId = reqSeqId;
      groupRequestData2.chatId = groupChatId;
      groupRequestData2.sid = i;
      groupRequestData2.groupTimestamp = (int)(groupChatId >> 32);
      groupRequestData2.leaveMsg = reqLeaveMsg;
      groupRequestData2.groupName = reqGroupName;
      groupRequestData2.optionTimestamp = paramLong2;
      groupRequestData2.finalOption = 0;
      groupRequestData2.groupAttr = groupFlags;
      groupRequestData2.optionTimestamp = paramLong3;
      GroupRequestDao.saveGroupRequest(groupRequestData2, ctx);
    }
    if (j != 0)
      NotifyUtil.notifyGroupRequest(this.context, applicantUid, applicantName, reqSeqId, groupChatId, reqLeaveMsg, reqGroupName);
  }

  @Override
  public final void onBoolNameUpdated(boolean success, String groupIntro, long groupChatId)
    throws RemoteException
  {
    // On success, stores the new intro on the group row for the low 32 bits of the id.
    if (success)
      GroupDBUtils.updateGroupIntro(this.context, (int)(0xFFFFFFFFL & groupChatId), groupIntro);
    if (this.delegate != null)
      this.delegate.onBoolNameUpdated(success, groupIntro, groupChatId);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onBoolRemoved(boolean paramBoolean, int paramInt, long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onBoolRemoved(paramBoolean, paramInt, paramLong);
  }

  @Override
  public final void onBoolDetailUpdated(boolean success, int paramInt1, long groupChatId, int publicId, String paramString1, String intro, int search, int verify, int invite, int roomInvite)
    throws RemoteException
  {
    // On success, writes the public id, intro and four permission options to the group row in one
    // update. paramString1 is only forwarded.
    if (success)
      GroupDBUtils.updateGroupInfo(this.context, (int)(0xFFFFFFFFL & groupChatId), publicId, intro, search, verify, invite, roomInvite);
    if (this.delegate != null)
      this.delegate.onBoolDetailUpdated(success, paramInt1, groupChatId, publicId, paramString1, intro, search, verify, invite, roomInvite);
  }

  /**
   * Forwards the member details to the delegate only.
   */
  @Override
  public final void onMemberDetailUpdated(int paramInt1, long paramLong, int paramInt2, String paramString, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMemberDetailUpdated(paramInt1, paramLong, paramInt2, paramString, paramMap);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntCleared(long paramLong, int paramInt)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntCleared(paramLong, paramInt);
  }

  /**
   * Forwards the map to the delegate only.
   */
  @Override
  public final void onMapIntUpdated(long paramLong, int paramInt, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapIntUpdated(paramLong, paramInt, paramMap);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntsChanged(long paramLong, int paramInt1, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntsChanged(paramLong, paramInt1, paramInt2);
  }

  /**
   * Forwards the string to the delegate only.
   */
  @Override
  public final void onStringLongUpdated(long paramLong, String paramString)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onStringLongUpdated(paramLong, paramString);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onIntPairUpdated(int paramInt1, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIntPairUpdated(paramInt1, paramInt2);
  }

  /**
   * Forwards the map to the delegate only.
   */
  @Override
  public final void onMapByteUpdated(long paramLong, int paramInt, Map paramMap, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onMapByteUpdated(paramLong, paramInt, paramMap, paramByte);
  }

  /**
   * Forwards the gift notification to the delegate without storing it.
   */
  @Override
  public final void onGiftGiven(GiveGiftNotification giveGiftNotification)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onGiftGiven(giveGiftNotification);
  }

  /**
   * Forwards the gift notification to the delegate without storing it.
   */
  @Override
  public final void onGiftGivenV3(GiveGiftNotificationV3 giveGiftNotificationV3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onGiftGivenV3(giveGiftNotificationV3);
  }

  /**
   * Forwards the face notification to the delegate without storing it.
   */
  @Override
  public final void onFaceGiven(GiveFaceNotification giveFaceNotification)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onFaceGiven(giveFaceNotification);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongExpired(long paramLong)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongExpired(paramLong);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntPairRemoved(long paramLong, int paramInt1, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntPairRemoved(paramLong, paramInt1, paramInt2);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onListRemovedLong(long paramLong, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onListRemovedLong(paramLong, paramList);
  }

  /**
   * Forwards the details to the delegate only.
   */
  @Override
  public final void onDetailUpdated(int paramInt1, int paramInt2, long paramLong, byte paramByte, String paramString, Map paramMap)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onDetailUpdated(paramInt1, paramInt2, paramLong, paramByte, paramString, paramMap);
  }

  /**
   * Forwards the list to the delegate only.
   */
  @Override
  public final void onIntListUpdated(int paramInt, List paramList)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onIntListUpdated(paramInt, paramList);
  }

  /**
   * Forwards the flags to the delegate only.
   */
  @Override
  public final void onFlagsUpdated(long paramLong, int paramInt1, int paramInt2, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onFlagsUpdated(paramLong, paramInt1, paramInt2, paramByte);
  }

  /**
   * Adds the sid from the low 32 bits of groupChatId to the stored random-room group list if it is
   * not already there, and saves the list only when it changed.
   */
  @Override
  public final void onIdListChanged(int paramInt, long paramLong1, long groupChatId)
    throws RemoteException
  {
    Context ctx = this.context;
    int i = (int)(0xFFFFFFFFL & groupChatId);
    List<Integer> groupIds = RandomRoomStore.loadGroupIds(ctx);
    // A missing stored list is treated as empty, so the first sid creates the list.
    if (groupIds == null)
      groupIds = new ArrayList<Integer>();
    if (!groupIds.contains(i))
    {
      groupIds.add(Integer.valueOf(i));
      RandomRoomStore.saveGroupIds(ctx, groupIds);
    }
    if (this.delegate != null)
      this.delegate.onIdListChanged(paramInt, paramLong1, groupChatId);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onNamedLongUpdated(long paramLong1, int paramInt, long paramLong2, String paramString)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onNamedLongUpdated(paramLong1, paramInt, paramLong2, paramString);
  }

  /**
   * Forwards the state to the delegate only.
   */
  @Override
  public final void onStateUpdate(byte paramByte1, byte paramByte2, long paramLong1, int paramInt, long paramLong2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onStateUpdate(paramByte1, paramByte2, paramLong1, paramInt, paramLong2);
  }

  /**
   * Forwards to the delegate only.
   */
  @Override
  public final void onLongIntIntRemoved(long paramLong, int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onLongIntIntRemoved(paramLong, paramInt1, paramInt2, paramInt3);
  }

  /**
   * Forwards the tags to the delegate only.
   */
  @Override
  public final void onTagsUpdated(long paramLong, int paramInt1, String paramString, List<String> paramList, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null)
      this.delegate.onTagsUpdated(paramLong, paramInt1, paramString, paramList, paramInt2);
  }

  /**
   * Removes a group locally the way a self-leave does, and first resets the family-group record to
   * 0 with the given flags whatever the group is.
   */
  @Override
  public final void onComplexUpdated(long groupChatId, String paramString, boolean paramBoolean, int groupFlags, long paramLong2)
    throws RemoteException
  {
    this.userConfig.setFamilyGroup(0L, groupFlags);
    String str = "";
    Logger.debug("TAG", "");
    int i = (int)(0xFFFFFFFFL & groupChatId);
    // When paramBoolean is false, a type-0 tip is written before the deletion. It joins the name
    // of the first member carrying bit 0x40000 with paramString and is stamped with the current
    // time.
    if (!paramBoolean)
    {
      for (Map.Entry<Integer, GroupUserInfo> entry : GroupDBUtils.getGroupUserRemarks(this.context, i).entrySet())
      {
        if ((entry.getValue().flag & 0x40000) == 0)
          continue;
        if (!TextUtils.isEmpty(entry.getValue().userName))
          str = entry.getValue().userName;
        break;
      }
      MessageWrapper messageWrapper = new MessageWrapper(groupChatId, this.userConfig.getUid(), System.currentTimeMillis(), System.currentTimeMillis(), false, 0, this.messageSender, this.userConfig);
      messageWrapper.setContent("" + str + "" + paramString);
      messageWrapper.setNotification(false);
      this.messageSender.insertTipMessage(messageWrapper.message);
    }
    // The steps match the self-leave branch of onLeft apart from the family record. The dissolve
    // broadcast carries the packed id.
    MessageUtils.clearChatHistory(this.context, groupChatId);
    ServerHistoryDao.deleteChat(this.context, groupChatId);
    ChatUtils.deleteChat(this.context, groupChatId);
    GroupDBUtils.deleteGroup(this.context, i);
    ChatRoomDao.deleteRoomHistory(this.context, groupChatId);
    GroupRequestDao.deleteRequestsForGroup(this.context, i);
    Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT");
    intent.putExtra("", groupChatId);
    this.context.sendBroadcast(intent);
    if (this.delegate != null)
      this.delegate.onComplexUpdated(groupChatId, paramString, paramBoolean, groupFlags, paramLong2);
  }

  @Override
  public final IBinder asBinder()
  {
    return null;
  }

  /**
   * Linear search that returns the display name of the first contact whose type field equals
   * targetUid, or an empty string when none matches.
   */
  private static String findNicknameByUid(ArrayList<SimpleContactStruct> simpleContacts, int targetUid)
  {
    Iterator<SimpleContactStruct> iter = simpleContacts.iterator();
    while (iter.hasNext())
    {
      SimpleContactStruct simpleContactStruct = iter.next();
      if (simpleContactStruct.type == targetUid)
        return simpleContactStruct.displayName;
    }
    return "";
  }

  /**
   * Adds the given uids as members of a group and creates the group row when it is not stored.
   * Names come from the members' contact phone strings, and uids without a contact get a null
   * name.
   */
  private void addMembersLocally(List<Integer> addedUids, int groupSid, int groupTs, String groupTitle)
  {
    ArrayList<ContactInfoStruct> contactInfos = ContactInfoUtils.getContactInfos(this.context, addedUids);
    HashMap<Integer, String> phoneByUid = new HashMap<Integer, String>();
    Iterator<ContactInfoStruct> iter1 = contactInfos.iterator();
    while (iter1.hasNext())
    {
      ContactInfoStruct contactInfoStruct2 = iter1.next();
      phoneByUid.put(Integer.valueOf(contactInfoStruct2.uid), contactInfoStruct2.phone);
    }
    GroupInfo groupInfo1 = GroupDBUtils.getGroupBySid(this.context, groupSid);
    // For a stored group, only uids not yet in the member map are inserted, each with flag 65536.
    // Afterwards a name fetch is started for every member, old and new, that has no contact row.
    if (groupInfo1 != null)
    {
      for (int k = 0; k < addedUids.size(); k++)
        if (!groupInfo1.uidGroupUserInfoMap.containsKey(addedUids.get(k)))
        {
          GroupUserInfo groupUserInfo2 = new GroupUserInfo(phoneByUid.get(addedUids.get(k)), null, 65536);
          groupInfo1.uidGroupUserInfoMap.put(addedUids.get(k), groupUserInfo2);
          GroupDBUtils.insertGroupUser(this.context, groupSid, addedUids.get(k).intValue(), groupUserInfo2);
        }
      ChatUtils.updateGroup(this.context, groupInfo1);
      ArrayList<Integer> allUids = new ArrayList<Integer>();
      allUids.addAll(groupInfo1.uidGroupUserInfoMap.keySet());
      refreshMemberCache(allUids);
    }
    else
    {
      // An unknown group is created as private with role 0 from the given sid, timestamp and
      // title. A family refresh is broadcast and a group refresh is requested for the packed id.
      GroupInfo groupInfo2 = new GroupInfo();
      groupInfo2.sid = groupSid;
      groupInfo2.timeStamp = groupTs;
      groupInfo2.groupName = groupTitle;
      groupInfo2.isPrivate = true;
      groupInfo2.role = 0;
      for (int i = 0; i < addedUids.size(); i++)
        if (!groupInfo2.uidGroupUserInfoMap.containsKey(addedUids.get(i)))
          groupInfo2.uidGroupUserInfoMap.put(addedUids.get(i), new GroupUserInfo(phoneByUid.get(addedUids.get(i)), null, 65536));
      GroupDBUtils.saveGroup(this.context, groupInfo2);
      ChatUtils.updateGroup(this.context, groupInfo2);
      Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
      this.context.sendBroadcast(intent);
      notifyGroupChanged(ChatUtils.packIds(groupSid, groupTs));
    }
  }

  /**
   * Finds the uids in the list that have no local contact row and asks groupRequester for their
   * default user fields. A null or empty list, or one whose uids are all known, sends no request.
   */
  private void refreshMemberCache(List<Integer> uidList)
  {
    if ((uidList == null) || (uidList.isEmpty()))
      return;
    Logger.debug("TAG", "");
    ArrayList<ContactInfoStruct> contactInfos = ContactInfoUtils.getContactInfos(this.context, uidList);
    HashSet<Integer> knownUids = new HashSet<Integer>();
    Iterator<ContactInfoStruct> iter1 = contactInfos.iterator();
    while (iter1.hasNext())
    {
      ContactInfoStruct contactInfoStruct = iter1.next();
      knownUids.add(Integer.valueOf(contactInfoStruct.uid));
    }
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    Iterator<Integer> iter2 = uidList.iterator();
    while (iter2.hasNext())
    {
      Integer memberUid = iter2.next();
      if (!knownUids.contains(memberUid))
        unnamedUids.add(memberUid);
    }
    if (unnamedUids.isEmpty())
      return;
    Logger.debug("TAG", "");
    int i = 0;
    int[] arrayOfInt = new int[unnamedUids.size()];
    Iterator<Integer> iter3 = unnamedUids.iterator();
    while (iter3.hasNext())
    {
      int j = iter3.next().intValue();
      arrayOfInt[i] = j;
      i++;
    }
    try
    {
      this.groupRequester.fetchUserNames(arrayOfInt, UserInfoKeys.defaultFieldArray, null);
      return;
    }
    catch (RemoteException remoteException)
    {
      remoteException.printStackTrace();
    }
  }

  /**
   * Hands the packed id to the group manager for a refresh. It is called after a group row is
   * created locally.
   */
  private void notifyGroupChanged(long groupChatId)
  {
    this.groupUpdater.refreshGroup(groupChatId);
  }

  /**
   * Writes an invited notice only when the list is non-empty, so an invite result for known
   * members alone adds no tip.
   */
  private void notifyInvitedMembers(long groupChatId, int inviterUid, List<Integer> invitedUids, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    Logger.debug("TAG", "");
    if (invitedUids.size() > 0)
      saveInvitedNotice(groupChatId, inviterUid, invitedUids, msgSeq, msgTime, canUpdateLastTs, groupFlags);
  }

  /**
   * Returns the member's group remark, or an empty string when the group, its member map, the
   * member or the remark is missing. Callers use the empty result to fall back to another name.
   * Each call loads the whole group again.
   */
  private String getGroupNickname(long groupChatId, int memberUid)
  {
    GroupInfo groupInfo = GroupDBUtils.getGroupBySid(this.context, (int)(0xFFFFFFFFL & groupChatId));
    if ((groupInfo == null) || (groupInfo.uidGroupUserInfoMap == null))
      return "";
    GroupUserInfo groupUserInfo = groupInfo.uidGroupUserInfoMap.get(Integer.valueOf(memberUid));
    if ((groupUserInfo == null) || (groupUserInfo.remark == null))
      return "";
    return groupUserInfo.remark;
  }

  /**
   * Writes the invited tip for bit-16 groups. It names the inviter first, then the invitees, and
   * ends with a name fetch for invitees shown only by uid.
   */
  private void saveInvitedNotice(long groupChatId, int inviterUid, List<Integer> invitedUids, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    Logger.info("", "saveInvitedYYNoticeMessage vecInvite size:" + invitedUids.size() + ", inviter:" + (0xFFFFFFFFL & inviterUid) + ", pretime:" + msgSeq + ", sendtime:" + msgTime);
    if (invitedUids.isEmpty())
      return;
    if (!GroupFlags.Bits.isBit16(groupFlags))
      return;
    ArrayList<Integer> involvedUids = new ArrayList<Integer>();
    if (!invitedUids.contains(inviterUid))
      involvedUids.add(Integer.valueOf(inviterUid));
    involvedUids.addAll(invitedUids);
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    String str1;
    String str2;
    // str2 is the inviter's own-user string or uid placeholder. str1 prefers the inviter's group
    // remark and falls back to str2.
    if (inviterUid == this.userConfig.getUid())
    {
      str2 = AppStrings.getString(this.context, R.string.talriria_group_members_you);
      str1 = str2;
    }
    else
    {
      str2 = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + inviterUid + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
      str1 = getGroupNickname(groupChatId, inviterUid);
      if (TextUtils.isEmpty(str1))
        str1 = str2;
    }
    String str3 = "";
    // The own-user string leads the list when the own uid was invited by someone else. It is
    // placed first so the separator logic below starts after it.
    Iterator<Integer> iter = invitedUids.iterator();
    while (iter.hasNext())
    {
      Integer invitedUid = iter.next();
      if ((invitedUid.intValue() == this.userConfig.getUid()) && (inviterUid != this.userConfig.getUid()))
      {
        str3 = "" + AppStrings.getString(this.context, R.string.talriria_group_members_you);
        break;
      }
    }
    // The other invitees follow in order, with the own uid and the inviter left out. For example,
    // inviter 5 inviting 6 (remark B) and 7 gives B, the separator, then 7 between the separator
    // strings, and 7 is queued for a name fetch.
    Iterator<Integer> iter2 = invitedUids.iterator();
    while (iter2.hasNext())
    {
      int j = iter2.next().intValue();
      if ((j == this.userConfig.getUid()) || (j == inviterUid))
        continue;
      if (!TextUtils.isEmpty(str3))
        str3 = str3 + AppStrings.getString(this.context, R.string.talriria_group_default_name_seperator);
      String str4 = getGroupNickname(groupChatId, j);
      if (!TextUtils.isEmpty(str4))
      {
        str3 = str3 + str4;
      }
      else
      {
        unnamedUids.add(Integer.valueOf(j));
        str3 = str3 + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + j + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
      }
    }
    // The wrapper is a notice unless bit 8 is set. Both flag branches then write the same text.
    MessageWrapper messageWrapper = createWrapper(groupChatId, inviterUid, msgTime, msgSeq, canUpdateLastTs, !GroupFlags.Bits.isBit8(groupFlags) ? 1 : 0);
    if (GroupFlags.Bits.isBit8(groupFlags))
    {
      messageWrapper.setContent(str1 + AppStrings.getString(this.context, R.string.talriria_group_you_invite_members, str3));
      this.messageSender.insertTipMessage(messageWrapper.message);
    }
    else if (GroupFlags.Bits.isBit16(groupFlags))
    {
      messageWrapper.setContent(str1 + AppStrings.getString(this.context, R.string.talriria_group_you_invite_members, str3));
      this.messageSender.insertTipMessage(messageWrapper.message);
    }
    notifyMemberRemoval(unnamedUids);
  }

  /**
   * Writes one short tip per joined uid in a bit-16 group, skipping the own uid. The text is only
   * the member's name from the friend contacts, or a uid placeholder that is queued for a name
   * fetch.
   */
  private void saveMemberJoinNotices(long groupChatId, List<Integer> joinedUids, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    if ((joinedUids == null) || (joinedUids.isEmpty()))
      return;
    if (!GroupFlags.Bits.isBit16(groupFlags))
      return;
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    ArrayList<SimpleContactStruct> friendContacts = ContactInfoUtils.getFriendSimpleContacts(this.context, joinedUids);
    Iterator<Integer> iter = joinedUids.iterator();
    while (iter.hasNext())
    {
      int i = iter.next().intValue();
      if (i != this.userConfig.getUid())
      {
        // These notices use direction 0 and status 13 and never notify. The seq is cut to an int,
        // keeping the low 32 bits of msgSeq.
        YYNoticeMessage noticeMessage = new YYNoticeMessage();
        noticeMessage.uid = i;
        noticeMessage.direction = 0;
        noticeMessage.isCanUseUpdateLastTs = canUpdateLastTs;
        noticeMessage.status = 13;
        noticeMessage.time = msgTime;
        noticeMessage.seq = (int)msgSeq;
        noticeMessage.chatId = groupChatId;
        String str = findNicknameByUid(friendContacts, i);
        if (TextUtils.isEmpty(str))
        {
          unnamedUids.add(Integer.valueOf(i));
          str = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + i + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
        }
        noticeMessage.setText(str);
        noticeMessage.mIsCanNotification = false;
        this.messageSender.insertTipMessage(noticeMessage);
      }
    }
    notifyMemberRemoval(unnamedUids);
  }

  /**
   * Writes one blacklist-rejection tip per rejected uid in a bit-16 group, skipping the own uid.
   * Each is named by its friend contact or by a uid placeholder queued for a name fetch.
   */
  private void saveRejectNotices(long groupChatId, List<Integer> rejectedUids, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    if ((rejectedUids == null) || (rejectedUids.isEmpty()))
      return;
    if (!GroupFlags.Bits.isBit16(groupFlags))
      return;
    ArrayList<SimpleContactStruct> friendContacts = ContactInfoUtils.getFriendSimpleContacts(this.context, rejectedUids);
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    Iterator<Integer> iter = rejectedUids.iterator();
    while (iter.hasNext())
    {
      int i = iter.next().intValue();
      if (i != this.userConfig.getUid())
      {
        YYNoticeMessage noticeMessage = new YYNoticeMessage();
        noticeMessage.uid = i;
        noticeMessage.direction = 1;
        noticeMessage.isCanUseUpdateLastTs = canUpdateLastTs;
        noticeMessage.status = 14;
        noticeMessage.time = msgTime;
        noticeMessage.seq = (int)msgSeq;
        noticeMessage.chatId = groupChatId;
        String str = findNicknameByUid(friendContacts, i);
        if (TextUtils.isEmpty(str))
        {
          unnamedUids.add(Integer.valueOf(i));
          str = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + i + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
        }
        noticeMessage.setText(AppStrings.getString(this.context, R.string.talriria_invite_group_reject_by_blacklist, str));
        // The status 14 set above is replaced here by 16 when this chat is open and by 17
        // otherwise.
        if (noticeMessage.chatId == this.messageSender.currentChatId)
          noticeMessage.status = 16;
        else
          noticeMessage.status = 17;
        noticeMessage.mIsCanNotification = false;
        this.messageSender.insertTipMessage(noticeMessage);
      }
    }
    notifyMemberRemoval(unnamedUids);
  }

  /**
   * Writes one tip listing every pending kicked uid in a bit-16 group. Nothing is written when the
   * queue is empty.
   */
  private void notifyPendingKicks(long groupChatId, long msgSeq, long msgTime, boolean canUpdateLastTs, int groupFlags)
  {
    if ((this.pendingKickUids == null) || (this.pendingKickUids.size() <= 0))
      return;
    if (!GroupFlags.Bits.isBit16(groupFlags))
      return;
    MessageWrapper messageWrapper = createWrapper(groupChatId, this.userConfig.getUid(), msgTime, msgSeq, canUpdateLastTs, 1);
    ArrayList<Integer> pendingUids = new ArrayList<Integer>();
    pendingUids.addAll(this.pendingKickUids);
    String str1 = "";
    // Friend contacts are named first, by group remark or by display name, and removed from the
    // working copy. Their uid is read from the contact's type field.
    Iterator<SimpleContactStruct> iter1 = ContactInfoUtils.getFriendSimpleContacts(this.context, pendingUids).iterator();
    while (iter1.hasNext())
    {
      SimpleContactStruct simpleContactStruct = iter1.next();
      pendingUids.remove(Integer.valueOf(simpleContactStruct.type));
      if (!TextUtils.isEmpty(str1))
        str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_default_name_seperator);
      String str2 = getGroupNickname(groupChatId, simpleContactStruct.type);
      if (!TextUtils.isEmpty(str2))
        str1 = str1 + str2;
      else
        str1 = str1 + simpleContactStruct.displayName;
    }
    // The remaining uids are named by their contact remark or name. Uids with no contact row, or a
    // contact uid of 0, are left out of the list.
    Iterator<Integer> iter2 = pendingUids.iterator();
    while (iter2.hasNext())
    {
      Integer pendingUid = iter2.next();
      ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfo(this.context, pendingUid.intValue());
      if ((contactInfoStruct == null) || (contactInfoStruct.uid == 0))
        continue;
      if (!TextUtils.isEmpty(str1))
        str1 = str1 + AppStrings.getString(this.context, R.string.talriria_group_default_name_seperator);
      if (!TextUtils.isEmpty(contactInfoStruct.remark))
        str1 = str1 + contactInfoStruct.remark;
      else
        str1 = str1 + contactInfoStruct.name;
    }
    messageWrapper.setContent(AppStrings.getString(this.context, R.string.talriria_group_remove_members, str1));
    messageWrapper.setNotification(false);
    this.messageSender.insertTipMessage(messageWrapper.message);
  }

  /**
   * Writes the remove tip. It is a type-0 message when the own user is the target or the group has
   * bit 8, and a group notice otherwise.
   */
  private void saveRemoveNotice(long groupChatId, int kickerUid, int targetUid, long msgSeq, long msgTime, int groupFlags, int kickKind, String groupTitle)
  {
    MessageWrapper messageWrapper = createWrapper(groupChatId, kickerUid, msgTime, msgSeq, false, (targetUid == this.userConfig.getUid()) || (GroupFlags.Bits.isBit8(groupFlags)) ? 0 : 1);
    String str1 = getGroupNickname(groupChatId, kickerUid);
    String str2 = getGroupNickname(groupChatId, targetUid);
    SimpleContactStruct simpleContactStruct1 = ContactInfoUtils.getSimpleContact(this.context, kickerUid);
    SimpleContactStruct simpleContactStruct2 = ContactInfoUtils.getSimpleContact(this.context, targetUid);
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    // The kicker is named by group remark, then contact display name, then an empty string. Both
    // empty-string branches give the same value.
    if (TextUtils.isEmpty(str1))
    {
      if (GroupFlags.Bits.isBit8(groupFlags))
        str1 = "";
      else
        str1 = "";
      if ((simpleContactStruct1 != null) && (!TextUtils.isEmpty(simpleContactStruct1.displayName)))
        str1 = simpleContactStruct1.displayName;
    }
    // The target is named by group remark, then contact display name, then a uid placeholder. Only
    // the placeholder case is queued for a name fetch.
    if (TextUtils.isEmpty(str2))
    {
      if (simpleContactStruct2 == null)
      {
        unnamedUids.add(Integer.valueOf(targetUid));
        str2 = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + targetUid + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
      }
      else
      {
        str2 = simpleContactStruct2.displayName;
      }
    }
    // The own user's removal always gets a tip, using the inactive wording for kind 1. Someone
    // else's removal gets one only in bit-16 groups, and the others return without inserting
    // anything.
    if (targetUid == this.userConfig.getUid())
    {
      messageWrapper.setContent(kickKind == 1 ? AppStrings.getString(this.context, R.string.talriria_group_robbed_beacause_inactive, groupTitle) : AppStrings.getString(this.context, R.string.talriria_group_remove_you, str1, groupTitle));
    }
    else
    {
      if (!GroupFlags.Bits.isBit16(groupFlags))
        return;
      if (1 == kickKind)
      {
        if (kickerUid == this.userConfig.getUid())
          messageWrapper.setContent(AppStrings.getString(this.context, R.string.talriria_group_rob_others));
        else
          messageWrapper.setContent(AppStrings.getString(this.context, R.string.talriria_group_someone_join_and_rob_others, str1));
      }
      else
        messageWrapper.setContent(AppStrings.getString(this.context, R.string.talriria_group_remove_someone, str2, str1, groupTitle));
    }
    this.messageSender.insertTipMessage(messageWrapper.message);
    notifyMemberRemoval(unnamedUids);
  }

  /**
   * Writes a join notice for one member. The own user gets the own-user join text, and anyone else
   * is named by group remark or a uid placeholder queued for a name fetch.
   */
  private void saveJoinNotice(long groupChatId, int joinerUid, long msgSeq, long msgTime, boolean canUpdateLastTs, String groupTitle)
  {
    MessageWrapper messageWrapper = createWrapper(groupChatId, joinerUid, msgTime, msgSeq, canUpdateLastTs, 1);
    ArrayList<Integer> unnamedUids = new ArrayList<Integer>();
    String str1;
    if (joinerUid == this.userConfig.getUid())
    {
      str1 = AppStrings.getString(this.context, R.string.talriria_join_group_chat_notice_in_myself, AppStrings.getString(this.context, R.string.talriria_group_members_you), groupTitle);
    }
    else
    {
      String str2 = getGroupNickname(groupChatId, joinerUid);
      if (TextUtils.isEmpty(str2))
      {
        str2 = AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_begin) + joinerUid + AppStrings.getString(this.context, R.string.talriria_group_user_uid_seperator_end);
        unnamedUids.add(Integer.valueOf(joinerUid));
      }
      str1 = AppStrings.getString(this.context, R.string.talriria_join_group_chat_notice_in, str2, groupTitle);
    }
    Logger.debug("TAG", "");
    messageWrapper.setContent(str1);
    this.messageSender.insertTipMessage(messageWrapper.message);
    notifyMemberRemoval(unnamedUids);
  }

  /**
   * Fills in this handler's message sender and config for the static overload.
   */
  private MessageWrapper createWrapper(long groupChatId, int senderUid, long msgTime, long msgSeq, boolean canUpdateLastTs, int msgType)
  {
    return new MessageWrapper(groupChatId, senderUid, msgTime, msgSeq, canUpdateLastTs, msgType, this.messageSender, this.userConfig);
  }

  /**
   * Lets the static builders create wrappers from a caller's sender and config.
   */
  private static MessageWrapper createWrapper(long groupChatId, int senderUid, long msgTime, long msgSeq, boolean canUpdateLastTs, int msgType, MessageManager messageManager, AppConfig appConfig)
  {
    return new MessageWrapper(groupChatId, senderUid, msgTime, msgSeq, canUpdateLastTs, msgType, messageManager, appConfig);
  }

  interface EmptyCallback
  {
  }

  /**
   * Pairs a new message with its type so that content goes to the field that type uses.
   */
  static final class MessageWrapper
  {
    /**
     * 0 means a plain YYMessage whose text goes in content. Any other value means a
     * YYNoticeMessage whose text is set through setText.
     */
    private int messageType;
    public YYMessage message;

    public MessageWrapper(long groupChatId, int senderUid, long msgTime, long msgSeq, boolean canUpdateLastTs, int msgType, MessageManager messageManager, AppConfig appConfig)
    {
      this.messageType = msgType;
      // type 0 is a plain message from the system account 10000
      if (msgType == 0)
      {
        this.message = new YYMessage();
        this.message.chatId = 10000L;
        this.message.uid = 10000;
      }
      else
      {
        this.message = new YYNoticeMessage();
        this.message.chatId = groupChatId;
        this.message.uid = senderUid;
      }
      // Every wrapper starts as direction 1 with notification off. Callers turn notification on
      // only through setNotification.
      this.message.direction = 1;
      this.message.isCanUseUpdateLastTs = canUpdateLastTs;
      this.message.time = msgTime;
      this.message.seq = (int)msgSeq;
      this.message.mIsCanNotification = false;
      // Status 17 is used only when the message's chat is not open and the sender is not the own
      // user. For a type-0 message the comparison uses the system chat id, not the group's.
      if ((this.message.chatId != messageManager.currentChatId) && (senderUid != appConfig.getUid()))
      {
        this.message.status = 17;
        return;
      }
      this.message.status = 16;
    }

    /**
     * Does nothing when there is no message. A non-zero type relies on the message being a
     * YYNoticeMessage, which the constructor ensures.
     */
    public final void setContent(String contentText)
    {
      if (this.message != null)
      {
        if (this.messageType == 0)
        {
          this.message.content = contentText;
          return;
        }
        ((YYNoticeMessage)this.message).setText(contentText);
      }
    }

    public final void setNotification(boolean canNotify)
    {
      if (this.message != null)
        this.message.mIsCanNotification = canNotify;
    }

    /**
     * Looks for an existing message with the same chat id, uid, seq and time. For type-0 wrappers
     * these are the system chat and uid, so the check does not look in the group chat.
     */
    public final boolean isDuplicateMessage(Context ctx)
    {
      if (this.message == null)
        return false;
      return MessageUtils.existsInChatBySeqTime(ctx, this.message.chatId, this.message.uid, this.message.seq, this.message.time);
    }
  }
}
