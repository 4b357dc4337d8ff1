/*
 * Holds the state of one group call and passes its events out to a set of ChatRoomListener
 * objects. setState stores a new state and tells each listener. The connecting, established and
 * reconnecting notifiers return early when the state already matches, so repeated signals cause no
 * repeated callbacks. Most on methods pass server and room results on to each listener, some under
 * another callback name, looping over a copy of the set. Member state given to updateMembers is
 * merged into the attached GroupImpl, which must be set first, and isActive clears the media
 * fields and hands the leave to GroupController.
 */
package sg.bigo.xhalolib.sdk.module.group.call;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupImpl;
import sg.bigo.xhalolib.sdk.outlet.CallSession;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.VideoSurface;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class InternalGroupCall
  implements GroupCall
{
  /**
   * Null until setGroup. mergeMembers depends on it, and getMembers and getMemberUids report
   * nothing without it.
   */
  public GroupImpl group;
  public int mediaServerId;
  public PYYMediaServerInfo mediaServerInfo;
  public CallSession mediaManager;
  public VideoSurface mediaCallback;
  /**
   * The call members as last given to updateMembers; reset replaces this list rather than clearing
   * it.
   */
  List<Group.GroupMember> members = new ArrayList();
  /**
   * getMemberUids hands out this list itself and reset clears it in place, so a caller holding it
   * sees it empty after reset.
   */
  public List<Integer> uidList = new ArrayList();
  public GroupCallDetails details = new GroupCallDetails();
  /**
   * Starts at END, so a new call object counts as not in a call until its state changes.
   */
  public GroupCallState state = GroupCallState.GROUP_CALL_ST_END;
  /**
   * Some loops hold this set's own lock while others copy it first. Adding the same listener twice
   * keeps one entry, since it is a set.
   */
  public final HashSet<ChatRoomListener> listeners = new HashSet();
  Context context;

  /**
   * The group is not set here, so setGroup must run before updateMembers.
   */
  public InternalGroupCall(Context context, CallSession mediaManager, VideoSurface mediaCallback)
  {
    this.context = context;
    this.mediaManager = mediaManager;
    this.mediaCallback = mediaCallback;
  }

  /**
   * Stores the given list itself, not a copy, then pushes each member's state onto the group.
   * Throws NullPointerException if no group was set.
   */
  public final void updateMembers(List<Group.GroupMember> newMembers)
  {
    this.members = newMembers;
    mergeMembers();
  }

  // copies each call member's state onto the matching member of the group
  private void mergeMembers()
  {
    // Updates the group's own member objects in place and hands the same list back. Group members
    // absent from the call keep their state, and every group entry with a matching uid is changed.
    // Example: call {uid 5, state 2} over group {5 state 0, 7 state 1} gives {5 state 2, 7 state
    // 1}.
    List groupMembers = this.group.members;
    Iterator it1 = this.members.iterator();
    while (it1.hasNext())
    {
      Group.GroupMember callMember = (Group.GroupMember)it1.next();
      Iterator it2 = groupMembers.iterator();
      while (it2.hasNext())
      {
        Group.GroupMember groupMember = (Group.GroupMember)it2.next();
        if (callMember.uid == groupMember.uid)
          groupMember.state = callMember.state;
      }
    }
    this.group.setGroupMembers(groupMembers);
  }

  public final boolean isInCall()
  {
    // Any state other than END counts as in a call, including CONNECTING and RECONNECTING.
    return this.state != GroupCallState.GROUP_CALL_ST_END;
  }

  public final void setState(GroupCallState newState)
  {
    // The field is set before listeners run, so a listener calling getState sees the new value.
    // Listeners are told even when the state did not change.
    this.state = newState;
    // Listeners run while this thread holds the set's lock. A listener must not add to the set
    // from inside this callback, or the loop meets a set changed under it.
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onGroupCallState(newState);
      }
    }
  }

  @Override
  public final GroupCall.GroupCallState getState()
  {
    // Returns the plain field; no lock is taken.
    return this.state;
  }

  @Override
  public final boolean isActive()
  {
    // Listeners hear END before the media fields are dropped. The return value is whatever
    // GroupController's leaveCall reports.
    setState(GroupCallState.GROUP_CALL_ST_END);
    this.mediaManager = null;
    this.mediaCallback = null;
    this.mediaServerInfo = null;
    this.mediaServerId = 0;
    return GroupController.getInstance(this.context).leaveCall(this);
  }

  @Override
  public final CallSession getSession()
  {
    // Null after isActive until setMediaSdk supplies a new session.
    return this.mediaManager;
  }

  @Override
  public final VideoSurface getMemberControl()
  {
    // Null after isActive, like getSession.
    return this.mediaCallback;
  }

  @Override
  public final void setListener(ChatRoomListener listener)
  {
    // Takes the same lock the synchronized loops hold, so an add from another thread waits for a
    // running loop to finish.
    synchronized (this.listeners)
    {
      this.listeners.add(listener);
      return;
    }
  }

  public final void notifyConnecting()
  {
    // Drops repeated CONNECTING signals, so listeners hear it once.
    if (this.state == GroupCallState.GROUP_CALL_ST_CONNECTING)
    {
      return;
    }

    setState(GroupCallState.GROUP_CALL_ST_CONNECTING);

    synchronized (this.listeners)
    {
      // listeners get no extra callback for this state
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        it.next();
      }
    }
  }

  public final void notifyEstablished()
  {
    if (this.state == GroupCallState.GROUP_CALL_ST_ESTABLISHED)
    {
      return;
    }

    // After the state callback, each listener also gets onResume.
    setState(GroupCallState.GROUP_CALL_ST_ESTABLISHED);

    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onResume();
      }
    }
  }

  /**
   * Repeated RECONNECTING signals are dropped; listeners hear only the state change.
   */
  public final void notifyReconnecting()
  {
    if (this.state == GroupCallState.GROUP_CALL_ST_RECONNECTING)
    {
      return;
    }

    setState(GroupCallState.GROUP_CALL_ST_RECONNECTING);

    synchronized (this.listeners)
    {
      // listeners get no extra callback for this state
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        it.next();
      }
    }
  }

  public final void clearMediaServer()
  {
    // The server info is dropped before listeners get onReset, so a listener reading getServerInfo
    // there sees null.
    this.mediaServerInfo = null;
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onReset();
      }
      return;
    }
  }

  public final void notifyCallReady()
  {
    // Ignored once the call has ended.
    if (this.state == GroupCallState.GROUP_CALL_ST_END)
    {
      return;
    }
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onGroupCallUpdated(this);
      }
    }
  }

  public final void notifyCallStopped()
  {
    // Does nothing once finish has set END; notifyEnded is the form that fires whatever the state.
    if (this.state == GroupCallState.GROUP_CALL_ST_END)
    {
      return;
    }
    // iterate over a copy so listeners may unregister while being notified
    Iterator it = new HashSet(this.listeners).iterator();
    while (it.hasNext())
    {
      ChatRoomListener listener = (ChatRoomListener)it.next();
      listener.onGroupCallEnded(this);
    }
  }

  public final void notifyStatusChanged()
  {
    if (this.state == GroupCallState.GROUP_CALL_ST_END)
    {
      return;
    }
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener chatRoomListener = (ChatRoomListener)it.next();
        chatRoomListener.onRoomUnlocked();
      }
    }
  }

  @Override
  public final List<Group.GroupMember> getMembers()
  {
    // An ended call, or one with no group, reports no members whatever the list holds.
    if ((this.group == null) || (!isInCall()))
      return new ArrayList();
    // A new list over the same member objects: adding to or removing from it leaves the call's
    // list alone, but changing a member changes the shared object.
    ArrayList copy = new ArrayList();
    Iterator it = this.members.iterator();
    while (it.hasNext())
    {
      Group.GroupMember groupMember = (Group.GroupMember)it.next();
      copy.add(groupMember);
    }
    return copy;
  }

  @Override
  public final List<Integer> getMemberUids()
  {
    if ((this.group == null) || (!isInCall()))
      return new ArrayList();
    // Unlike getMembers, this hands out the stored list itself.
    return this.uidList;
  }

  /**
   * Sent whatever the state, unlike notifyCallReady.
   */
  public final void notifyMediaReady()
  {
    Logger.log("TAG", "");
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onReady();
      }
    }
  }

  /**
   * onLoginChatRoomRes also lands here, with 0 as the last value.
   */
  public final void onRoomStatus(byte paramByte1, boolean paramBoolean1, byte paramByte2, boolean paramBoolean2, byte paramByte3, byte paramByte4, int paramInt)
  {
    Logger.log("TAG", "");
    // A first value of 0 puts the call in the room and any other value ends it; listeners then get
    // all the raw values.
    if (paramByte1 == 0)
      setState(GroupCallState.GROUP_CALL_IN_ROOM);
    else
      setState(GroupCallState.GROUP_CALL_ST_END);
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onRoomSettingsChanged(paramByte1, paramBoolean1, paramByte2, paramBoolean2, paramByte3, paramByte4, paramInt);
      }
    }
  }

  /**
   * The room login's answer (resCode 0 = in the room). GroupController keeps no enter time, so
   * listeners get 0 for it.
   */
  public final void onLoginChatRoomRes(byte resCode, boolean isOwner, byte roomType, boolean videoEnabled, byte callMode, byte callFlags)
  {
    onRoomStatus(resCode, isOwner, roomType, videoEnabled, callMode, callFlags, 0);
  }

  public final void onGroupClosed(long closedGroupId)
  {
    Logger.log("TAG", "");
    // Only the call's own group ends the call, but every listener is told through onUserJoined
    // with the closed id, whether it matched or not.
    if ((this.group != null) && (this.group.groupId == closedGroupId))
      setState(GroupCallState.GROUP_CALL_ST_END);
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener listener = (ChatRoomListener)it.next();
        listener.onUserJoined(closedGroupId);
      }
    }
  }

  /**
   * Passed straight through under the set's lock, as in notifyMemberUpdate and notifyRefresh.
   */
  public final void notifyMemberStatus(long uid, byte micType, int userNum, int micAccount, int ActionType)
  {
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener chatRoomListener = (ChatRoomListener)it.next();
        chatRoomListener.onMicSlotChanged(uid, micType, userNum, micAccount, ActionType);
      }
    }
  }

  public final void notifyMemberUpdate(long uid, int userState)
  {
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener chatRoomListener = (ChatRoomListener)it.next();
        chatRoomListener.onUserStateChanged(uid, userState);
      }
    }
  }

  public final void notifyRefresh()
  {
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ChatRoomListener chatRoomListener = (ChatRoomListener)it.next();
        chatRoomListener.onRefresh();
      }
    }
  }

  /** Told to leave the media side of a call (GroupController). */
  public interface LeaveCallListener
  {
    boolean leaveCall(GroupCall call);
  }

  public final GroupCallDetails getDetails()
  {
    return this.details;
  }

  public final GroupImpl getGroup()
  {
    return this.group;
  }

  public final void setGroup(GroupImpl group)
  {
    this.group = group;
  }

  public final int getSid()
  {
    return this.mediaServerId;
  }

  /**
   * Set back to 0 by isActive and reset.
   */
  public final void setSid(int sid)
  {
    this.mediaServerId = sid;
  }

  public final PYYMediaServerInfo getServerInfo()
  {
    return this.mediaServerInfo;
  }

  /**
   * Cleared again by clearMediaServer, isActive and reset.
   */
  public final void setServerInfo(PYYMediaServerInfo serverInfo)
  {
    this.mediaServerInfo = serverInfo;
  }

  /** A join was sent: the call is connecting. */
  public final void markJoining()
  {
    // Goes through the duplicate check, so a second join while connecting notifies nothing.
    notifyConnecting();
  }

  public final void onConnected()
  {
    notifyEstablished();
  }

  public final void onReconnecting()
  {
    notifyReconnecting();
  }

  /** The call is over; the caller fills in details and then calls notifyEnded. */
  public final void finish()
  {
    // setState still tells every listener about END, even if the state was END already.
    setState(GroupCallState.GROUP_CALL_ST_END);
  }

  /** Tells every listener the call ended, whatever the state (finish has set END by then). */
  public final void notifyEnded()
  {
    // Loops over a copy, so listeners may change the set while being told.
    Iterator it = new HashSet(this.listeners).iterator();
    while (it.hasNext())
    {
      ((ChatRoomListener)it.next()).onGroupCallEnded(this);
    }
  }

  public final void notifyMembersChanged()
  {
    // Each listener gets onGroupCallUpdated, the same callback notifyCallReady uses, but without
    // the check for an ended call.
    synchronized (this.listeners)
    {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
      {
        ((ChatRoomListener)it.next()).onGroupCallUpdated(this);
      }
    }
  }

  /**
   * Empty until setSpeakers. It holds the caller's own array, so later changes to that array show
   * here.
   */
  public int[] speakerVolumes = new int[0];
  public int maxSpeakerVolume;
  /**
   * Stays -1 until setActiveSpeaker gives an index.
   */
  public int activeSpeaker = -1;

  public final void setSpeakers(int[] volumes, int maxVol)
  {
    this.speakerVolumes = volumes;
    this.maxSpeakerVolume = maxVol;
  }

  public final void setActiveSpeaker(int index)
  {
    this.activeSpeaker = index;
  }

  /** The speakers' volumes changed: listeners read them from the call. */
  public final void notifySpeakersChanged()
  {
    // Uses the members-changed callback, so listeners cannot tell the two events apart.
    notifyMembersChanged();
  }

  /** A face was given in the room: every listener is told. */
  public final void onGiveFace(GiveFaceNotification face)
  {
    // Each forwarder from here on loops over a snapshot of the set, so callbacks that add or
    // remove listeners do not disturb the loop.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onFaceGiven(face);
  }

  public final void onMembersAdded(int flags, long groupId, List<Integer> uids)
  {
    // flags and groupId are not passed on; listeners get only the uid list.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onIdsAdded(uids);
  }

  public final void onMembersRemoved(int flags, long groupId, List<Integer> uids)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onIdsRemoved(uids);
  }

  public final void onRoomUserCount(long roomId, int count)
  {
    // Only the count reaches listeners; roomId is dropped.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onCountChanged(count);
  }

  /** The room's whole seat map (the answer to a mic status query). */
  public final void onMicStatus(long roomId, byte resCode, Map<Short, MicUserStatus> seats)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicStatusAll(seats);
  }

  /** This user was kicked out of the room. */
  public final void onKicked(long gid, int uid)
  {
    // gid and uid are dropped; listeners learn only that the kick happened.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onUserKicked();
  }

  public final void onBindGroupResult(long gid, int res, String name, int type, String ext)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onBindGroupResult(gid, res, name, type, ext);
  }

  public final void onBrowseRoomLoginRes(long roomId, byte resCode, int ownerUid, int sid, int userCount)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onBrowseRoomLoginRes(roomId, resCode, ownerUid, sid, userCount);
  }

  public final void onCallRoomEvent(long groupId, int event, int userId, byte status)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onCallRoomEvent(groupId, event, userId, status);
  }

  /** The room creation's answer; GroupCallManager takes it as onUserLevelChanged (its listeners' onRoomStatusCoded). */
  public final void onEnterRoom(long roomId, byte resCode, int value)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onUserLevelChanged(roomId, resCode, value);
  }

  public final void onGiveGift(GiveGiftNotification notification)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGiveGift(notification);
  }

  /** A room attribute change's answer (the attributes asked for); GroupCallManager takes it as onMicMapChanged. */
  public final void onGroupAudioScenesState(long gid, byte state, Map scenes, long version)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicMapChanged(gid, state, scenes, version);
  }

  public final void onGroupCallEvent(int flags, int info, long groupId, int sessionId)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGroupCallEvent(flags, info, groupId, sessionId);
  }

  /** A page of the room's users (owners, mic users, the others); GroupCallManager takes it as onGroupCallStarted. */
  public final void onGroupCallMembers(int type, long gid, List memberIds, List addedIds, List removedIds, boolean isInGroup, boolean hasMore)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGroupCallStarted(type, gid, memberIds, addedIds, removedIds, isInGroup, hasMore);
  }

  public final void onGroupCallUserToTalkUpdate(long gid)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGroupCallUserToTalkUpdate(gid);
  }

  public final void onGroupMediaInfoUpdate(long gid, int info, int value)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGroupMediaInfoUpdate(gid, info, value);
  }

  public final void onGroupNames(int reqId, List<String> names)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onGroupNames(reqId, names);
  }

  public final void onJoinRandomRoomRes(boolean success, int resCode, long roomId)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onJoinRandomRoomRes(success, resCode, roomId);
  }

  public final void onLeaveMediaGroupRes(long gid)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onLeaveMediaGroupRes(gid);
  }

  /**
   * Forwards only; a logout answer does not change the call's state.
   */
  public final void onLogoutRoom(long roomId, byte resCode)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onLogoutRoom(roomId, resCode);
  }

  public final void onMemberIds(long gid, List<Integer> memberIds)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMemberIds(gid, memberIds);
  }

  public final void onMemberInfoUpdate(long gid, int uid, long version)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMemberInfoUpdate(gid, uid, version);
  }

  public final void onMemberMediaInfoAllUpdate(long gid, Map infos)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMemberMediaInfoAllUpdate(gid, infos);
  }

  public final void onMicSeatsSnapshot(long roomId, Map anchors, Map mics, Map others, long sessionId, int op)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicSeatsSnapshot(roomId, anchors, mics, others, sessionId, op);
  }

  /** The mic seats' push (the seats added, the seats as they stand); GroupCallManager takes it as onMicStatusDiff. */
  public final void onMicSeatsUpdate(long roomId, Map<Short, MicUserStatus> anchors, Map<Short, MicUserStatus> mics, long sessionId, int op)
  {
    // sessionId and op are not passed on.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicStatusDiff(roomId, anchors, mics);
  }

  public final void onMicUserStatus(long roomId, int type, Map upSeatList, byte upVideoCount)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicUserStatus(roomId, type, upSeatList, upVideoCount);
  }

  /**
   * Listeners are told, but the state stays as it was.
   */
  public final void onPeerLost()
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onPeerLost();
  }

  /** The room's attributes pushed to its members; GroupCallManager takes them as onUserNameMapChanged. */
  public final void onRoomAttrUpdate(long roomId, Map<Short, String> attrs)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onUserNameMapChanged(roomId, attrs);
  }

  public final void onRoomInfoChanged(int res, byte type, Map info, List items)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomInfoChanged(res, type, info, items);
  }

  public final void onRoomList(byte resCode, List<RoomInfo> rooms)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomList(resCode, rooms);
  }

  public final void onRoomNameChanged(long gid, String roomName)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomNameChanged(gid, roomName);
  }

  public final void onRoomNotice(long roomId, int value)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomNotice(roomId, value);
  }

  public final void onRoomOwnerChanged(long gid, int res, int ownerUid)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomOwnerChanged(gid, res, ownerUid);
  }

  public final void onRoomOwnerEvent(long groupId, int event, int originUid, int currentUid)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomOwnerEvent(groupId, event, originUid, currentUid);
  }

  public final void onRoomPopularity(long gid, int popularity)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomPopularity(gid, popularity);
  }

  public final void onRoomResult(long roomId, byte result)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomResult(roomId, result);
  }

  /**
   * Unlike the seven-value onRoomStatus, this overload changes no state and only forwards roomId
   * and status.
   */
  public final void onRoomStatus(long roomId, byte status)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomStatus(roomId, status);
  }

  public final void onRoomSettings(long roomId, int setting, String value, List<String> items, int count)
  {
    // Forwarded as onBatchMessage, with all five values in the same order.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onBatchMessage(roomId, setting, value, items, count);
  }

  public final void onRoomTopic(long roomId, int result, String topic)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomTopic(roomId, result, topic);
  }

  public final void onRoomUids(long roomId, byte resCode, int[] uids)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRoomUids(roomId, resCode, uids);
  }

  public final void onRtcShareVolUpdate(long gid, int uid, int volume, int maxVolume)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onRtcShareVolUpdate(gid, uid, volume, maxVolume);
  }

  public final void onSaveGiftForGroup(int res, boolean saved)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onSaveGiftForGroup(res, saved);
  }

  public final void onSeatInfo(long gid, int res, Map<Integer, Short> seats)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onSeatInfo(gid, res, seats);
  }

  public final void onUnloadFXResult(int res)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onUnloadFXResult(res);
  }

  /** A mic operation's answer; GroupCallManager takes it as onMicSlotChanged. */
  public final void onUserMicOperate(long roomId, byte resCode, int seatNum, int opType, int extra)
  {
    // Reaches the same onMicSlotChanged as notifyMemberStatus: roomId lands where that method puts
    // uid, and resCode where it puts micType.
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMicSlotChanged(roomId, resCode, seatNum, opType, extra);
  }

  public final void onVerifyResult(int res)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onVerifyResult(res);
  }

  /** A member's payload to the room (res: the member's uid); GroupCallManager takes it as onBinaryData. */
  public final void onVerifyRoomResultWithToken(long roomId, int res, byte[] token)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onBinaryData(roomId, res, token);
  }

  public final void onVideoRecommend(byte type, byte flag, List items)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onVideoRecommend(type, flag, items);
  }

  /** Forgets the ended call: members, media server and details (run after its stats are reported). */
  public final void reset()
  {
    // members is replaced while uidList is cleared in place; state, group and listeners are left
    // as they are.
    this.members = new ArrayList();
    this.uidList.clear();
    this.mediaServerInfo = null;
    this.mediaServerId = 0;
    // A fresh details object, so the end cause and fail info of this call do not carry into the
    // next; the old object stays with whoever already holds it.
    this.details = new GroupCallDetails();
  }

  /** The media SDK did not start: the server info it was given is dropped and listeners are reset. */
  public final void handleStartMediaFailed()
  {
    clearMediaServer();
  }

  public final void onMuteMic(long gid, int uid)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onMuteMic(gid, uid);
  }

  public final void onUserRoomInfo(long gid, Map info)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onUserRoomInfo(gid, info);
  }

  public final void onVerifyRoomResult(long gid, int resCode)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onVerifyRoomResult(gid, resCode);
  }

  public final void onSetMicStateResult(long gid, int resCode)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onSetMicStateResult(gid, resCode);
  }

  public final void onSetMuteResult(long gid, int resCode)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onSetMuteResult(gid, resCode);
  }

  public final void onChangeExternalIdResult(long gid, int resCode)
  {
    for (ChatRoomListener l : new HashSet<ChatRoomListener>(this.listeners))
      l.onChangeExternalIdResult(gid, resCode);
  }

  /** The media manager that carries this call's session and its video surface. */
  public final void setMediaSdk(CallSession mediaManager, VideoSurface mediaCallback)
  {
    // Plain stores: the old session and surface are not stopped here.
    this.mediaManager = mediaManager;
    this.mediaCallback = mediaCallback;
  }

  public static enum GroupCallEnd
  {
    NORMAL,
    JOIN_FAIL,
    CHANNEL_ERR,
    DEVICE_ERR,
    SYSTEM_BUSY,
    GROUP_NO_MATCH,
    MS_DISCONNECT,
    NET_WORK_CHANGE,
    UI_NOT_ALIVE,
    START_SDK_FAIL;

    private GroupCallEnd()
    {
    }
  }
}
