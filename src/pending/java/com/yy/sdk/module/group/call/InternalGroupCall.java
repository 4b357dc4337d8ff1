/*
 * Holds the state of one group call or chat-room session and passes events on to a set of
 * registered listeners. Setters store the session, sid, media server info, group and member lists,
 * and setMembers also copies each member's status onto the group's own member list. Every state
 * change goes through setState, which tells each listener the new state before the connecting,
 * established and reconnecting notifiers send their own callback. Most room events are passed on
 * unchanged while the listener set's lock is held, but a few loop over a copy instead. leave ends
 * the state, clears the session data and asks GroupController to remove this call.
 */
package com.yy.sdk.module.group.call;

import android.content.Context;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.module.group.InternalGroup;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import com.yy.sdk.outlet.GridDragListener;
import com.yy.sdk.outlet.GroupCallCallback;
import com.yy.sdk.outlet.GroupCallSession;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PMediaUserInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Combines the call's bookkeeping with a listener fan-out, so every public event method here
 * either updates state and then notifies, or only notifies.
 */
public class InternalGroupCall implements GroupCall {
   /**
    * Starts as GROUP_CALL_ST_END, so a new call reports inactive until a state change arrives;
    * isActive and several notify guards compare against this value.
    */
   GroupCall.GroupCallState state;
   Context context;
   /**
    * Set to 0 again by leave.
    */
   int sid;
   PYYMediaServerInfo mediaServerInfo;
   GroupCallSession session;
   GroupCallCallback callback;
   InternalGroup group;
   GroupCallDetails details;
   /**
    * Also the lock for every listener loop and for addListener; being final, all threads lock the
    * same object.
    */
   final HashSet<GridDragListener> listeners;
   /**
    * setMembers replaces this reference with the caller's list itself, so the caller and this
    * object share one list.
    */
   List<Group.GroupMember> members;
   /**
    * Created once and refilled in place by setMemberUids; getMemberUids hands out this same list
    * while the call is active.
    */
   List<Integer> memberUids;

   /**
    * sid starts at 0, and group and media server info stay null until their setters run; setGroup
    * must come before setMembers, which dereferences group.
    */
   public InternalGroupCall(Context context, GroupCallSession session, GroupCallCallback callback) {
      this.state = GroupCall.GroupCallState.GROUP_CALL_ST_END;
      this.details = new GroupCallDetails();
      this.listeners = new HashSet();
      this.members = new ArrayList();
      this.memberUids = new ArrayList();
      this.context = context;
      this.session = session;
      this.callback = callback;
   }

   /**
    * Sets both at once; leave sets both to null.
    */
   public void setSession(GroupCallSession session, GroupCallCallback callback) {
      this.session = session;
      this.callback = callback;
   }

   public void setSid(int sid) {
      this.sid = sid;
   }

   public int getSid() {
      return this.sid;
   }

   public void setMediaServerInfo(PYYMediaServerInfo mediaServerInfo) {
      this.mediaServerInfo = mediaServerInfo;
   }

   public PYYMediaServerInfo getMediaServerInfo() {
      return this.mediaServerInfo;
   }

   public void setGroup(InternalGroup group) {
      this.group = group;
   }

   public InternalGroup getGroup() {
      return this.group;
   }

   // Uids are only kept while the call has members.
   public void setMemberUids(List<Integer> uids) {
      // Clearing first means the old uids never survive. For example, with members empty,
      // setMemberUids of 5 and 9 leaves memberUids empty, so setMembers must run before this for
      // the uids to be kept.
      this.memberUids.clear();
      if(!this.members.isEmpty()) {
         // addAll copies the elements in, so later changes to the passed list do not reach
         // memberUids.
         this.memberUids.addAll(uids);
      }

   }

   public void setMembers(List<Group.GroupMember> members) {
      // syncMemberStatus reads group.getMembers() at once, so a null group here throws before the
      // sync happens.
      this.members = members;
      this.syncMemberStatus();
   }

   // Copies each call member's status onto the matching member of the group.
   private void syncMemberStatus() {
      // Compares every call member with every group member by uid, so the cost is the product of
      // both sizes. A uid repeated in the group list gets the status on each copy, and a uid
      // repeated in the call list ends with the status of its last entry.
      List groupMembers = this.group.getMembers();
      Iterator callIterator = this.members.iterator();

      while(callIterator.hasNext()) {
         Group.GroupMember callMember = (Group.GroupMember)callIterator.next();
         Iterator groupIterator = groupMembers.iterator();

         while(groupIterator.hasNext()) {
            Group.GroupMember groupMember = (Group.GroupMember)groupIterator.next();
            if(callMember.uid == groupMember.uid) {
               groupMember.status = callMember.status;
            }
         }
      }

      // Passes the changed list back through the group's setter once all statuses are copied.
      this.group.setMembers(groupMembers);
   }

   public boolean isActive() {
      // Any state other than GROUP_CALL_ST_END counts as active, including GROUP_CALL_IN_ROOM and
      // the connecting and reconnecting states.
      return this.state != GroupCall.GroupCallState.GROUP_CALL_ST_END;
   }

   /**
    * The field is set before notifying, so a listener calling getState inside onStateChanged sees
    * the new value; listeners are told even when the state has not changed.
    */
   public void setState(GroupCall.GroupCallState state) {
      this.state = state;
      // Listeners run while the lock is held. A callback must not add a listener, since changing
      // the HashSet during this loop throws ConcurrentModificationException.
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onStateChanged(state);
         }
      }
   }

   @Override
   public GroupCall.GroupCallState getState() {
      return this.state;
   }

   @Override
   public boolean leave() {
      // The state is ended first, so listeners get onStateChanged while the session and callback
      // are still set.
      this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_END);
      this.session = null;
      this.callback = null;
      this.mediaServerInfo = null;
      this.sid = 0;
      // Returns whatever GroupController reports for removing this call; the local fields are
      // already cleared even if it returns false.
      return GroupController.getInstance(this.context).removeCall(this);
   }

   @Override
   public GroupCallDetails getDetails() {
      return this.details;
   }

   @Override
   public GroupCallSession getSession() {
      return this.session;
   }

   @Override
   public void addListener(GridDragListener listener) {
      // A HashSet ignores a listener that is already present, so adding it twice still gives one
      // callback per event.
      synchronized(this.listeners) {
         this.listeners.add(listener);
      }
   }

   public void notifyConnecting() {
      // Calls made while already connecting do nothing, so listeners get no duplicate
      // onConnecting. A first call sends onStateChanged and then onConnecting to each listener.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_CONNECTING) {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_CONNECTING);
         synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               GridDragListener listener = (GridDragListener)iterator.next();
               listener.onConnecting(this);
            }

         }
      }
   }

   public void notifyEstablished() {
      // Uses the same guard as notifyConnecting: each listener gets onStateChanged and then
      // onEstablished, and nothing is sent if the call is already established.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED);
         synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               GridDragListener listener = (GridDragListener)iterator.next();
               listener.onEstablished(this);
            }

         }
      }
   }

   public void notifyReconnecting() {
      // Repeated reconnect reports while already reconnecting are dropped; a new one sends
      // onStateChanged and then onReconnecting.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_RECONNECTING) {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_RECONNECTING);
         synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               GridDragListener listener = (GridDragListener)iterator.next();
               listener.onReconnecting(this);
            }

         }
      }
   }

   public void notifyDisconnected() {
      // Only the media server info is cleared. The state stays as it was, so isActive and the
      // other notify guards do not change after a disconnect.
      this.mediaServerInfo = null;
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onDisconnected(this);
         }

      }
   }

   public void notifyCallInfoUpdated() {
      // Dropped once the call has ended. Unlike the state notifiers it sends no onStateChanged,
      // since the state does not move.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
         synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               GridDragListener listener = (GridDragListener)iterator.next();
               listener.onCallInfoUpdated(this);
            }

         }
      }
   }

   // Iterates over a copy so listeners may change the set while being notified.
   public void notifyMediaChanged() {
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
         HashSet snapshot;
         synchronized(this.listeners) {
            // The set is copied under the lock and the listeners are called outside it, so a slow
            // listener does not block addListener on other threads.
            snapshot = new HashSet(this.listeners);
         }
         Iterator iterator = snapshot.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMediaChanged(this);
         }
      }

   }

   public void notifyCallError(int code) {
      // The code is passed on unchanged, and only while the call is not ended; after leave, errors
      // are dropped.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
         HashSet snapshot;
         synchronized(this.listeners) {
            snapshot = new HashSet(this.listeners);
         }
         Iterator iterator = snapshot.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onCallError(code);
         }
      }

   }

   public void notifyCallRefreshed() {
      // Delivered under the lock, unlike notifyMediaChanged, so onCallRefreshed must not add
      // listeners.
      if(this.state != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
         synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               GridDragListener listener = (GridDragListener)iterator.next();
               listener.onCallRefreshed(this);
            }

         }
      }
   }

   @Override
   public List<Group.GroupMember> getMembers() {
      ArrayList result;
      // Builds a new list, so callers can change it without touching members. An ended call, or
      // one with no group, gives an empty list.
      if(this.group != null && this.isActive()) {
         result = new ArrayList();
         Iterator iterator = this.members.iterator();

         while(iterator.hasNext()) {
            Group.GroupMember member = (Group.GroupMember)iterator.next();
            result.add(member);
         }
      } else {
         result = new ArrayList();
      }

      return result;
   }

   @Override
   public List<Integer> getMemberUids() {
      // When active with a group this returns the internal list itself, so a caller's edits reach
      // memberUids; otherwise it returns a new empty list.
      return (List)(this.group != null && this.isActive()?this.memberUids:new ArrayList());
   }

   public void onMediaUsersChanged(long roomId, Map<Integer, PMediaUserInfo> added, Map<Integer, PMediaUserInfo> removed, Map<Integer, Short> seats, long version, int count) {
      // Takes a copy like notifyMediaChanged but has no state check, so media user changes are
      // delivered even after the call has ended.
      HashSet snapshot = new HashSet();
      synchronized(this.listeners) {
         snapshot.addAll(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         GridDragListener listener = (GridDragListener)iterator.next();
         listener.onMediaUsersChanged(roomId, added, removed, seats, version, count);
      }

   }

   /**
    * From here on, most room events are passed on whatever the state, with the listener lock held
    * for the whole loop.
    */
   public void onEnterRoomResult(long roomId, byte resCode, int value) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onEnterRoomResult(roomId, resCode, value);
         }

      }
   }

   public void onJoinRandomRoom(boolean success, int value, long roomId) {
      Logger.info("InternalGroupCall", "onJoinRandomRoom success: " + success);
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            // The listener gets roomId before value, the reverse of this method's own parameter
            // order.
            listener.onJoinRandomRoom(success, roomId, value);
         }

      }
   }

   public void onLoginChatRoom(byte resCode, boolean first, byte second, boolean third, byte fourth) {
      Logger.info("InternalGroupCall", "onLoginChatRoom");
      // A resCode of 0 moves to GROUP_CALL_IN_ROOM; any other value, such as 1, ends the call, so
      // isActive is already false when listeners see the failed login.
      if(resCode == 0) {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_IN_ROOM);
      } else {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_END);
      }

      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         // The loop ends only through this return once every listener has been called; the lock is
         // released as the method returns.
         while(true) {
            if(!iterator.hasNext()) {
               return;
            }

            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onLoginChatRoom(resCode, first, second, third, fourth);
         }
      }
   }

   public void onLogoutChatRoom(long roomId, byte resCode) {
      Logger.info("InternalGroupCall", "onLogoutChatRoom");
      // Only a logout for this call's group ends it. With group id 42, roomId 42 sets
      // GROUP_CALL_ST_END and roomId 7 leaves the state alone; listeners are notified in both
      // cases.
      if(this.group != null && this.group.getId() == roomId) {
         this.setState(GroupCall.GroupCallState.GROUP_CALL_ST_END);
      }

      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onLogoutChatRoom(roomId, resCode);
         }

      }
   }

   /**
    * The mic status map is passed to each listener as is, so all of them see the same map object.
    */
   public void onMicStatusResult(long roomId, byte resCode, Map<Short, MicUserStatus> micStatus) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMicStatusResult(roomId, resCode, micStatus);
         }

      }
   }

   /**
    * The same uids array goes to every listener in turn, so a change made by one listener is seen
    * by the next.
    */
   public void onRoomUsersResult(long roomId, byte resCode, int[] uids) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUsersResult(roomId, resCode, uids);
         }

      }
   }

   /**
    * attrs and version are passed on together; nothing is stored here.
    */
   public void onRoomAttrsResult(long roomId, byte resCode, Map<Short, String> attrs, long version) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomAttrsResult(roomId, resCode, attrs, version);
         }

      }
   }

   /**
    * Both counts keep their position in the listener call.
    */
   public void onRoomUserCountResult(long roomId, byte resCode, int first, int second) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUserCountResult(roomId, resCode, first, second);
         }

      }
   }

   /**
    * The rooms list is shared with every listener.
    */
   public void onRoomListResult(byte resCode, List<RoomInfo> rooms) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomListResult(resCode, rooms);
         }

      }
   }

   /**
    * No member list is updated here; entries and exits only reach listeners, and members changes
    * only through setMembers.
    */
   public void onUserEntered(long roomId, int uid) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserEntered(roomId, uid);
         }

      }
   }

   /**
    * Like onUserEntered, this leaves members and memberUids as they are.
    */
   public void onUserLeft(long roomId, int uid) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserLeft(roomId, uid);
         }

      }
   }

   /**
    * The message text is passed on without a state or room check.
    */
   public void onRoomMessage(long roomId, int uid, String message) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomMessage(roomId, uid, message);
         }

      }
   }

   /**
    * Lock results do not change the call state.
    */
   public void onRoomLockResult(long roomId, byte resCode) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomLockResult(roomId, resCode);
         }

      }
   }

   /**
    * Unlike onLogoutChatRoom, a close result does not end the call state here.
    */
   public void onRoomCloseResult(long roomId, byte resCode) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomCloseResult(roomId, resCode);
         }

      }
   }

   /**
    * Both the old and new status maps go to listeners unchanged, along with version and uid.
    */
   public void onMicStatusChanged(long roomId, Map<Short, MicUserStatus> oldStatus, Map<Short, MicUserStatus> newStatus, long version, int uid) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMicStatusChanged(roomId, oldStatus, newStatus, version, uid);
         }

      }
   }

   /**
    * A kick does not change state here, even when it targets this call's group.
    */
   public void onUserKicked(long roomId, int uid) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserKicked(roomId, uid);
         }

      }
   }

   /**
    * Passed on as is; the attrs map is not kept.
    */
   public void onRoomAttrsChanged(long roomId, Map<Short, String> attrs) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomAttrsChanged(roomId, attrs);
         }

      }
   }

   /**
    * The new owner uid is passed on without being compared to members.
    */
   public void onOwnerChanged(long roomId, int uid) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onOwnerChanged(roomId, uid);
         }

      }
   }

   /**
    * value and version keep their order in the listener call.
    */
   public void onRoomUpdated(long roomId, int value, long version) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUpdated(roomId, value, version);
         }

      }
   }

   /**
    * Passed on without a state check, unlike notifyCallError, which drops codes once the call has
    * ended.
    */
   public void onChatRoomError(int code) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onChatRoomError(code);
         }

      }
   }

   /**
    * Notices are passed on whatever the state.
    */
   public void onChatRoomNotice(int code) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onChatRoomNotice(code);
         }

      }
   }

   /**
    * seqId is passed back unchanged so listeners can match the result to their request.
    */
   public void onRoomsUserCountResult(int seqId, byte resCode, Map<Long, Integer> counts, List<Long> roomIds) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomsUserCountResult(seqId, resCode, counts, roomIds);
         }

      }
   }

   /**
    * Seat changes do not touch members or memberUids.
    */
   public void onMicSeatChanged(long roomId, int uid, int first, int second) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMicSeatChanged(roomId, uid, first, second);
         }

      }
   }

   /**
    * type is passed with the list so listeners can tell which special list arrived.
    */
   public void onSpecialRoomListResult(byte resCode, byte type, List<SpecialRoomInfo> rooms) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onSpecialRoomListResult(resCode, type, rooms);
         }

      }
   }

   /**
    * The three int arguments keep their order in the listener call.
    */
   public void onMicOperationResult(long roomId, byte resCode, int first, int second, int third) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMicOperationResult(roomId, resCode, first, second, third);
         }

      }
   }

   /**
    * Shares one map with every listener, as onMicStatusResult does.
    */
   public void onMicStatusRefreshed(long roomId, Map<Short, MicUserStatus> micStatus) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onMicStatusRefreshed(roomId, micStatus);
         }

      }
   }

   /**
    * The same byte array is given to each listener in turn, so a listener that changes it affects
    * the ones after it.
    */
   public void onRoomDataReceived(int uid, byte[] data) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomDataReceived(uid, data);
         }

      }
   }

   /**
    * The flag is passed on as is; nothing here reads it.
    */
   public void onRoomFlagChanged(int value, boolean flag) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomFlagChanged(value, flag);
         }

      }
   }

   /**
    * The three lists and two flags keep their order and are not copied.
    */
   public void onRoomUsersPage(int seqId, long roomId, List first, List second, List third, boolean firstFlag, boolean secondFlag) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUsersPage(seqId, roomId, first, second, third, firstFlag, secondFlag);
         }

      }
   }

   /**
    * The uids list is shared with every listener.
    */
   public void onAdminsAdded(int resCode, long roomId, List<Integer> uids) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onAdminsAdded(resCode, roomId, uids);
         }

      }
   }

   /**
    * Same passing-on as onAdminsAdded, for removals.
    */
   public void onAdminsRemoved(int resCode, long roomId, List<Integer> uids) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onAdminsRemoved(resCode, roomId, uids);
         }

      }
   }

   /**
    * The full list is passed on; no admin list is kept here.
    */
   public void onAdminListChanged(long roomId, List<Integer> uids) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onAdminListChanged(roomId, uids);
         }

      }
   }

   /**
    * The tags list is passed on unchanged.
    */
   public void onRoomTagsResult(int resCode, List<String> tags) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomTagsResult(resCode, tags);
         }

      }
   }

   /**
    * Role changes are passed on without updating any member's status.
    */
   public void onUserRoleChanged(long roomId, int uid, int role, byte resCode) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserRoleChanged(roomId, uid, role, resCode);
         }

      }
   }

   /**
    * Unlike onLogoutChatRoom, a dismissed room does not end the call state here.
    */
   public void onRoomDismissed(long roomId) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomDismissed(roomId);
         }

      }
   }

   /**
    * The count is passed on; nothing here stores it.
    */
   public void onRoomUserCountChanged(long roomId, int count) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUserCountChanged(roomId, count);
         }

      }
   }

   /**
    * The seat map is shared with every listener.
    */
   public void onUserMicSeatsResult(long roomId, int resCode, Map<Integer, Short> seats) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserMicSeatsResult(roomId, resCode, seats);
         }

      }
   }

   /**
    * type is passed with the map so listeners can tell kinds of seat changes apart.
    */
   public void onUserMicSeatsChanged(long roomId, int resCode, Map<Integer, Short> seats, byte type) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onUserMicSeatsChanged(roomId, resCode, seats, type);
         }

      }
   }

   /**
    * One notification object is passed to every listener.
    */
   public void onGiveGift(GiveGiftNotification notification) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onGiveGift(notification);
         }

      }
   }

   /**
    * value is passed on as is; member statuses are not updated from it.
    */
   public void onRoomUserStateChanged(long roomId, int uid, int value) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomUserStateChanged(roomId, uid, value);
         }

      }
   }

   /**
    * The group's name is not updated here; only listeners get the new name.
    */
   public void onRoomNameChanged(long roomId, String name) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomNameChanged(roomId, name);
         }

      }
   }

   /**
    * Arguments keep the same order as this method's parameters.
    */
   public void onRoomInvitation(int resCode, int uid, long roomId, int value) {
      synchronized(this.listeners) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            GridDragListener listener = (GridDragListener)iterator.next();
            listener.onRoomInvitation(resCode, uid, roomId, value);
         }

      }
   }

   /**
    * Constants are declared in a fixed order, so adding one in the middle shifts the ordinal() of
    * those after it.
    */
   public static enum GroupCallEnd {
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

      private GroupCallEnd() {
      }
   }
}
