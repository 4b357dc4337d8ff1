/*
 * Carries the group service's calls from a client to the service. A caller wraps the service
 * binder with Stub.asInterface. Proxy2 writes each call's arguments into a Parcel and sends it
 * under that method's numeric code. Stub.onTransact switches on the code, reads the values back in
 * the same order, runs the subclass's method and writes the exception status plus any result.
 * Listener arguments cross as binders and are rebuilt on the service side. getActiveUserInfo is a
 * default method that builds its own parcel and sends it through asBinder.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetFollowRoomIdsListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener;
import sg.bigo.xhalolib.sdk.module.chatroom.PullShowRoomListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.StringResultListener;

/**
 * Binder contract for the group service. Stub turns incoming transactions into calls on a local
 * implementation, and Proxy2 turns calls into transactions on a binder that may live in another
 * process. Both sides must agree on the descriptor string, on the code each method uses and on the
 * exact order and type of every value written, because nothing on the wire names a field.
 * Reordering these declarations changes nothing, since every code is written out by hand, but
 * changing a code or a parameter type on one side only breaks every peer built against the other.
 */
public interface IGroupManager extends IInterface {

    /**
     * Delivered one-way: Proxy2 sends it with FLAG_ONEWAY and no reply parcel, so the caller
     * returns at once and never sees an exception raised by the implementation.
     */
    void registerGroupEventListener(IGroupEventListener listener) throws RemoteException;

    /**
     * Code 2, two-way, with an int result that comes back after the status word. A second
     * inviteMembers taking (long, int[]) is a separate call with its own code, 155. Java picks
     * between the two by argument types, so passing the other shape silently reaches the other
     * call.
     */
    int inviteMembers(int mode, String str, int[] ids, String str2, int i, long j) throws RemoteException;

    /**
     * Code 3. The tags array may be null and then reaches the implementation as null, while an
     * empty array stays an empty array, because the length prefix is -1 in one case and 0 in the
     * other.
     */
    int applyGroupTags(long gid, String groupName, int[] tags) throws RemoteException;

    /**
     * Code 4, two-way with an int result. When the binder is remote the caller's thread blocks
     * until the implementation has returned and the reply has come back.
     */
    int getGroupRole(long gid) throws RemoteException;

    /**
     * Code 5. Same one-long-in, int-out layout as code 4, so on the wire only the code tells the
     * two queries apart.
     */
    int getOnlineCount(long gid) throws RemoteException;

    /**
     * Code 6. The id array is length-prefixed, so {3, 4} crosses as 2, 3, 4 and a null array as
     * -1.
     */
    int removeMembers(long groupId, int[] uIds) throws RemoteException;

    /**
     * Code 7. A null name is written as a null string and reaches the implementation as null, not
     * as an empty string.
     */
    int checkGroupName(long gid, String groupName) throws RemoteException;

    /**
     * Code 8, same layout as codes 4 and 5.
     */
    int getGroupCount(long groupId) throws RemoteException;

    /**
     * Code 9, same layout as code 8. Changing the return type here would need the same change in
     * case 9 and in Proxy2, since both write and read a plain int.
     */
    int getGroupVersion(long groupId) throws RemoteException;

    /**
     * Code 10. The boolean result crosses as an int: the stub writes 1 or 0 and Proxy2 treats any
     * nonzero value as true.
     */
    boolean isGroupMember(long gid) throws RemoteException;

    /**
     * Code 11: long then int in, int out. The parameter names carry nothing on the wire.
     */
    int getMemberLevel(long groupId, int clientUid) throws RemoteException;

    /**
     * Code 12, same layout as code 11.
     */
    int getMemberRank(long groupId, int uid) throws RemoteException;

    /**
     * Code 13, same layout as code 11. A caller can swap its arguments only if the types differ;
     * here the long and the int cannot be confused by the compiler.
     */
    int getMemberStatus(long groupId, int seq) throws RemoteException;

    /**
     * Code 14. Proxy2 names its second and third parameters differently, but only their position
     * and type are carried.
     */
    int setMemberFlags(long groupId, int seq, int[] flags) throws RemoteException;

    /**
     * Code 15. Void but two-way, so an exception thrown by the implementation reaches the caller
     * through readException.
     */
    void leaveRoom(long roomId) throws RemoteException;

    /**
     * Code 16, a status-only reply like code 15.
     */
    void closeRoom(long roomId) throws RemoteException;

    /**
     * Code 17. Despite the singular name, the parameter is an array; a null array reaches the
     * implementation as null.
     */
    int countGroups(long[] groupId) throws RemoteException;

    /**
     * Code 18, a status-only reply.
     */
    void dismissGroup(long groupId) throws RemoteException;

    /**
     * Code 19: long then int, status-only reply. kickUser (code 173) carries the same two types in
     * the same order under another code.
     */
    void kickMember(long groupId, int uid) throws RemoteException;

    /**
     * Code 20: one long in, one int out.
     */
    int getGroupMemberCount(long gid) throws RemoteException;

    /**
     * Code 21. The two ints sit next to each other and are told apart only by position. Swapping
     * them at a call site still compiles and silently exchanges the values.
     */
    int updateMemberTags(long groupId, int uId, int clientUid, int[] tags) throws RemoteException;

    /**
     * Code 22: long then String in, int out.
     */
    int checkMemberName(long groupId, String name) throws RemoteException;

    /**
     * Code 23: one long in, one int out.
     */
    int getRoomOwner(long roomId) throws RemoteException;

    /**
     * Code 24, same layout as code 23.
     */
    int getRoomMode(long roomId) throws RemoteException;

    /**
     * Code 25: long then int in, int out.
     */
    int getRoomStatus(long roomId, int mode) throws RemoteException;

    /**
     * Code 26, the only call here that both takes a listener and returns an int. The listener
     * crosses as a binder after the long.
     */
    int bindGroupCallback(long port, IntResultListener callback) throws RemoteException;

    /**
     * Code 27: String then long, status-only reply. deleteByString (code 116) has the same layout
     * under another code.
     */
    void queryByString(String query, long vararg) throws RemoteException;

    /**
     * The only one-way method besides registerGroupEventListener; when the binder is remote the
     * implementation runs on a binder thread after the caller has already moved on.
     */
    void updateRoomField(long roomId, String key, byte type, int value) throws RemoteException;

    /**
     * Code 29: one long in, status-only reply.
     */
    void quitGroup(long gid) throws RemoteException;

    /**
     * Code 30. Unlike code 1, the caller waits for the stub's status, so a failure during
     * registration is reported back.
     */
    void registerMyRoomListener(GetMyRoomListener callback) throws RemoteException;

    /**
     * Code 31: six ints, a byte and a listener. The byte round-trips exactly: a weight of -1 is
     * written as int -1 and readByte gives -1 back.
     */
    void pushRoomSettings(int roomId, int type, int extra, int day, int hour, int minute, byte weight, IGetRoomListListener callback) throws RemoteException;

    /**
     * Code 32: int, long, long, listener. The two longs are told apart only by position.
     */
    void pullCategoryRoomList(int mode, long roomId, long categoryId, GetCategoryRoomListListener listener) throws RemoteException;

    /**
     * Code 33: a listener alone. A null listener crosses as a null binder and stays null on the
     * service side.
     */
    void registerRoomCategoryListener(IGetRoomCategoryListener listener) throws RemoteException;

    /**
     * Code 34: two ints then a listener. Their order on the wire is startIndex before endIndex.
     */
    void pullFollowRoomIds(int startIndex, int endIndex, GetFollowRoomIdsListener listener) throws RemoteException;

    /**
     * Code 35. unmuteGroup (code 43) has the same one-long layout.
     */
    void muteGroup(long gid) throws RemoteException;

    /**
     * Code 36: long then int, status-only reply.
     */
    void setRoomLock(long port, int mode) throws RemoteException;

    /**
     * Code 37: long then int, the same layout as codes 36 and 38.
     */
    void setAutoAccept(long groupId, int auto) throws RemoteException;

    /**
     * Code 38: long then int.
     */
    void setGroupPrivacy(long groupId, int privacy) throws RemoteException;

    /**
     * Code 39: long, int, String. sendRoomMessage (code 175) carries the same three types in the
     * same order.
     */
    void setRoomNotice(long roomId, int type, String notice) throws RemoteException;

    /**
     * Code 40: long then three ints. Not to be confused with setRoomAttribute (code 143), which
     * ends in a String.
     */
    void setRoomAttributes(long roomId, int opt, int type, int subType) throws RemoteException;

    /**
     * Code 41: long then String. setGroupAlias (code 77) has the same layout.
     */
    void setGroupName(long gid, String groupName) throws RemoteException;

    /**
     * Code 42: String then int.
     */
    void setStringInt(String type, int key) throws RemoteException;

    /**
     * Code 43: one long, status only.
     */
    void unmuteGroup(long gid) throws RemoteException;

    /**
     * Code 44. unregisterCallback (code 86) carries the same binder layout, so passing the same
     * listener object to both sends the same binder.
     */
    void registerCallback(IntResultListener callback) throws RemoteException;

    /**
     * Code 45: a long array then a listener. A null array is sent as -1 and arrives as null.
     */
    void pullRoomListByIds(long[] roomIds, IGetRoomListListener callback) throws RemoteException;

    /**
     * Code 46. The listener is only carried along; the reply to this call holds the status and no
     * result.
     */
    void sendGroupMessage(int type, long gid, String msg, IntResultListener callback) throws RemoteException;

    /**
     * Code 47: no arguments, so the parcel carries only the interface token.
     */
    void clearCache() throws RemoteException;

    /**
     * Code 48: token only, like code 47.
     */
    void resetState() throws RemoteException;

    /**
     * Code 49. The byte comes first and still fills a whole int slot, so the long that follows
     * starts 4 bytes later.
     */
    void sendNoticeFlag(byte flag, long gid, int type) throws RemoteException;

    /**
     * Code 50: the same layout as code 28, but two-way, so an exception here reaches the caller.
     */
    void updateGroupField(long gid, String key, byte type, int value) throws RemoteException;

    /**
     * Code 51: two Strings then a byte. The Strings are told apart only by position.
     */
    void updateGroupText(String key, String value, byte type) throws RemoteException;

    /**
     * Code 52: int array, long, String, listener.
     */
    void sendIntArrayMessage(int[] users, long role, String notice, ResultListener callback) throws RemoteException;

    /**
     * Code 53: int, long, int, int. The long is second.
     */
    void setGroupOption(int type, long groupId, int key, int value) throws RemoteException;

    /**
     * Code 54: int first, then long, the reverse of most id-first calls.
     */
    void kickGroupMember(int mode, long uId) throws RemoteException;

    /**
     * Code 55. The two int arrays each carry their own length, so the transport accepts arrays of
     * different sizes.
     */
    void updateMemberRoles(int type, long gid, int[] key, int[] value) throws RemoteException;

    /**
     * Code 56: code 55's layout with a listener binder appended.
     */
    void updateMemberRolesWithCallback(int type, long gid, int[] key, int[] value, IntResultListener callback) throws RemoteException;

    /**
     * Code 57: one long, status only.
     */
    void clearMessages(long gid) throws RemoteException;

    /**
     * Code 58. unpinGroup (code 62) has the same layout.
     */
    void pinGroup(long gid) throws RemoteException;

    /**
     * Code 59: long, String, int, long. The two longs are separated by the String and the int.
     */
    void sendGroupRequest(long groupId, String groupName, int mode, long vararg) throws RemoteException;

    /**
     * Code 60. The overload setRoomMode(long, int) is code 148; the compiler picks by argument
     * list, so each keeps its own wire layout.
     */
    void setRoomMode(int mode) throws RemoteException;

    /**
     * Code 61: long then two ints.
     */
    void setRoomFlags(long groupId, int flags, int mask) throws RemoteException;

    /**
     * Code 62: one long, status only.
     */
    void unpinGroup(long groupId) throws RemoteException;

    /**
     * Code 63: long then String.
     */
    void updateGroupTitle(long gid, String title) throws RemoteException;

    /**
     * Code 64: int, int, long, int. The long sits third.
     */
    void reportGiftAmount(int type, int to, long amount, int num) throws RemoteException;

    /**
     * Code 65: two longs, told apart only by position.
     */
    void joinRoom(long groupId, long roomId) throws RemoteException;

    /**
     * Code 66: one long, status only.
     */
    void refreshGroup(long gid) throws RemoteException;

    /**
     * Sent with Parcel.writeMap, so every key and value must be a type Parcel can write; the stub
     * rebuilds it as a HashMap using its own class loader.
     */
    void updateGroupMap(Map group, ResultListener callback) throws RemoteException;

    /**
     * The list goes through writeList and arrives as an ArrayList read with the stub's class
     * loader, so its elements must be types that loader can resolve.
     */
    void pullRdRoomUserInfo(long uid, List uids, IGetRdRoomUInfoListener listener) throws RemoteException;

    /**
     * Code 69: long then a ResultListener binder.
     */
    void bindLongCallback(long port, ResultListener callback) throws RemoteException;

    /**
     * Code 70: long, String, ResultListener binder.
     */
    void bindStringCallback(long port, String name, ResultListener callback) throws RemoteException;

    /**
     * Code 71. Code 72 has the same layout with a boolean inserted before the listener.
     */
    void subscribeRoomEvents(long roomId, int type, ResultListener l) throws RemoteException;

    /**
     * Code 72. The boolean crosses as an int: Proxy2 writes 1 or 0 and the stub treats any nonzero
     * value as true.
     */
    void subscribeRoomEventsFlag(long roomId, int type, boolean flag, ResultListener l) throws RemoteException;

    /**
     * Code 73: long then an IntResultListener binder.
     */
    void unbindCallback(long port, IntResultListener callback) throws RemoteException;

    /**
     * Code 74: a listener alone, resolved on the service side against its own descriptor.
     */
    void registerRdRoomUserCountListener(IGetRdRoomUserCountListener listener) throws RemoteException;

    /**
     * Code 75: a listener alone.
     */
    void registerRdRoomFrozenListener(IGetRdRoomFrozenInfoListener listener) throws RemoteException;

    /**
     * Code 76: a listener alone.
     */
    void registerRandomNoticeListener(IGetRandomRoomNoticeListener listener) throws RemoteException;

    /**
     * Code 77: long then String, the same layout as code 41.
     */
    void setGroupAlias(long groupId, String groupName) throws RemoteException;

    /**
     * Code 78: long, long, int array, String. A null array or String each arrive as null.
     */
    void sendRoomInvite(long groupId, long roomId, int[] uIds, String message) throws RemoteException;

    /**
     * Code 79. The trailing byte round-trips exactly: an op of -128 is written as int -128 and
     * read back as -128.
     */
    void updateRoomSlot(long gid, long slotId, int itemId, byte op) throws RemoteException;

    /**
     * Code 80: int then listener.
     */
    void pullRoomTopic(int mode, IPullRdRoomTopicListener topicListener) throws RemoteException;

    /**
     * Code 81: String then ResultListener binder.
     */
    void bindStringResult(String type, ResultListener callback) throws RemoteException;

    /**
     * Code 82. The service side looks up the listener under a descriptor in the service package,
     * not the chatroom one.
     */
    void registerStringResultListener(StringResultListener l) throws RemoteException;

    /**
     * Code 83: long then a boolean sent as 1 or 0.
     */
    void setFlag(long groupId, boolean flag) throws RemoteException;

    /**
     * The list is rebuilt element by element with RandomChatRoomEvent.CREATOR; a null list from
     * the implementation arrives as null, not as an empty list.
     */
    List<RandomChatRoomEvent> getRandomRoomEvents(long gid) throws RemoteException;

    /**
     * The map is rebuilt on the caller's side with Proxy2's class loader, so its values must be
     * types that loader can resolve; a null map arrives as null.
     */
    Map getRoomExtras(long gid) throws RemoteException;

    /**
     * Code 86: an IntResultListener binder alone.
     */
    void unregisterCallback(IntResultListener callback) throws RemoteException;

    /**
     * Code 87: long, two int arrays, IntResultListener binder.
     */
    void updateMembersWithCallback(long groupId, int[] arrIndex, int[] result, IntResultListener i) throws RemoteException;

    /**
     * Code 88: int then listener.
     */
    void pullRdUserAlbum(int tag, IGetRdUserAlbumListener listener) throws RemoteException;

    /**
     * Code 89: String then IntResultListener binder.
     */
    void bindStringHandle(String type, IntResultListener callback) throws RemoteException;

    /**
     * Code 90: int then ResultListener binder.
     */
    void attachResultCallback(int tag, ResultListener listener) throws RemoteException;

    /**
     * Code 91: int, String, ResultListener binder.
     */
    void requestRoomByName(int mode, String roomName, ResultListener listener) throws RemoteException;

    /**
     * Code 92: int, long, int, listener.
     */
    void pullRoomStatus(int mode, long roomId, int attrs, IGetRoomStatusListener listener) throws RemoteException;

    /**
     * Code 93: long then ResultListener binder.
     */
    void unbindResultCallback(long gid, ResultListener callback) throws RemoteException;

    /**
     * Code 94: long array then listener. A null array arrives as null.
     */
    void pullAbstractGroupInfo(long[] groupIds, GetAbstractGroupInfoListener listener) throws RemoteException;

    /**
     * Code 95. The stub rebuilds the listener with GroupStateListener.Stub.asInterface, which
     * returns null for a null binder.
     */
    void registerGroupStateListener(GroupStateListener state) throws RemoteException;

    /**
     * Code 96. It is resolved like code 95, so a registration and its removal match only when both
     * carry the same binder.
     */
    void unregisterGroupStateListener(GroupStateListener state) throws RemoteException;

    /**
     * Code 97: long then listener.
     */
    void pullFamilyDetail(long groupId, GetFamilyDetailInfoListener l) throws RemoteException;

    /**
     * Code 98: long then MemberListListener binder.
     */
    void pullMemberList(long uid, MemberListListener listener) throws RemoteException;

    /**
     * Code 99: long, long, int, listener. The two longs are told apart only by position.
     */
    void pullGroupNotice(long port, long noticeId, int id, GetGroupNoticeListener callback) throws RemoteException;

    /**
     * Code 100: int, int, listener.
     */
    void pullUserRankingList(int type, int pos, GetUserRankingListListener l) throws RemoteException;

    /**
     * Code 101: int, long, listener, with the int first.
     */
    void pullRoomUserRanking(int mode, long roomId, GetRoomUserRankingListListener callback) throws RemoteException;

    /**
     * Code 102: same layout as code 101.
     */
    void pullRoomUserRankingTop(int mode, long roomId, GetRoomUserRankingTopListener callback) throws RemoteException;

    /**
     * Code 103: String, long, String, String, int, ResultListener binder. Proxy2 names these
     * parameters differently, and only their order matters.
     */
    void createGroupFromParams(String params, long roomId, String name, String groupName, int mode, ResultListener callback) throws RemoteException;

    /**
     * Code 104: long then listener.
     */
    void pullParentGroupInfo(long groupId, GetGroupInfoOfParentListener childGInfoListener) throws RemoteException;

    /**
     * Code 105: long then int.
     */
    void setRoomLimit(long roomId, int membersLimit) throws RemoteException;

    /**
     * Code 106: int, long, IntResultListener binder.
     */
    void attachRoomCallback(int policy, long roomId, IntResultListener callback) throws RemoteException;

    /**
     * Code 107: long, int array, MemberListListener binder. pullMemberList (code 98) is the same
     * without the array.
     */
    void pullMemberListByIds(long groupId, int[] v, MemberListListener callback) throws RemoteException;

    /**
     * Code 108. closeGroup (code 109) has the same one-long layout.
     */
    void openGroup(long groupId) throws RemoteException;

    /**
     * Code 109: one long, status only.
     */
    void closeGroup(long groupId) throws RemoteException;

    /**
     * Code 110: long then listener.
     */
    void pullChatRoomGuardList(long gid, GetChatRoomGuardListListener callback) throws RemoteException;

    /**
     * Code 111: long then listener.
     */
    void pullUserPeak(long groupId, GetChatRoomUserPeakListener callback) throws RemoteException;

    /**
     * Code 112: long then listener.
     */
    void pullGiftAmount(long gid, GetChatRoomGiftAmountListener callback) throws RemoteException;

    /**
     * Code 113: int then IntResultListener binder.
     */
    void attachCallback(int port, IntResultListener callback) throws RemoteException;

    /**
     * Code 114: int then long.
     */
    void sendRoomSignal(int type, long groupId) throws RemoteException;

    /**
     * Code 115: int, long, int.
     */
    void setGroupLevel(int opt, long gid, int level) throws RemoteException;

    /**
     * Code 116: String then long, the same layout as code 27.
     */
    void deleteByString(String path, long vararg) throws RemoteException;

    /**
     * Code 117: a listener alone.
     */
    void registerPullShowRoomListener(PullShowRoomListener callback) throws RemoteException;

    // Calls of the group controller (codes 118 and up).
    int joinMediaChannel(long gid, int sid) throws RemoteException;
    /**
     * Code 119: the same long-then-int layout as joinMediaChannel (code 118), but with no result,
     * so the reply holds only the status.
     */
    void leaveMediaChannel(long gid, int sid) throws RemoteException;
    /**
     * Code 120: one long in, an int result back after the status.
     */
    int joinMediaGroup(long gid) throws RemoteException;
    /**
     * Code 121: one long in, status-only reply.
     */
    void leaveMediaGroup(long gid) throws RemoteException;
    /**
     * Code 122: only the group id crosses the wire.
     */
    void setMicMode(long gid) throws RemoteException;
    /**
     * Code 123. It returns nothing, so the reply carries only the status.
     */
    void queryGroupInfo(long gid) throws RemoteException;
    /**
     * Code 124: the same one-long layout as code 123. Only the code tells them apart.
     */
    void fetchGroupDetails(long gid) throws RemoteException;
    /**
     * Code 125: long then int.
     */
    void setRoomFlagOnGroup(long gid, int flag) throws RemoteException;
    /**
     * Code 126: a long array. Null and empty stay distinct across the wire, -1 against 0 for the
     * length.
     */
    void fetchGroups(long[] gids) throws RemoteException;
    /**
     * Code 127: int, long, int, int, with the long second, as in code 53.
     */
    void updateGroupSetting(int res, long uid, int disabled, int ntf) throws RemoteException;
    /**
     * Code 128: int then long, the reverse of the id-first order most calls use.
     */
    void requestGroupInfo(int seq, long gid) throws RemoteException;
    /**
     * Code 129. Both lists go through writeList and come back as ArrayLists whose Integer element
     * type is not checked on arrival.
     */
    void updateGroupMemberList(int seq, long gid, List<Integer> ops, List<Integer> members) throws RemoteException;
    /**
     * Code 130: long, String, int, long.
     */
    void setGroupNotice(long gid, String notice, int type, long sType) throws RemoteException;
    /**
     * Code 131: one long, status only.
     */
    void lockGroup(long gid) throws RemoteException;
    /**
     * Code 132: a single int and no id.
     */
    void setAudioRoute(int route) throws RemoteException;
    /**
     * Code 133: int, int, long, int. The long is third.
     */
    void ignoreStatusChange(int op, int status, long gid, int sid) throws RemoteException;
    /**
     * Code 134: long then String.
     */
    void setRoomTopic(long roomId, String topic) throws RemoteException;
    /**
     * Code 135: two longs, told apart only by position.
     */
    void setGroupIds(long lastGroupId, long blockId) throws RemoteException;
    /**
     * Code 136: long then int.
     */
    void reloginMedia(long gid, int groupType) throws RemoteException;
    /**
     * Code 137: long then int, the same layout as code 125.
     */
    void setGroupInfoFlag(long gid, int flag) throws RemoteException;
    /**
     * Code 138: a single String. Null crosses as null.
     */
    void setCallName(String name) throws RemoteException;
    /**
     * Code 139. It returns an int after the status, while loginChatRoom (code 140) carries the
     * same four values with no result.
     */
    int joinChatRoom(long roomId, String roomName, byte type, int maxUser) throws RemoteException;
    /**
     * Code 140: long, String, byte, int, status-only reply.
     */
    void loginChatRoom(long roomId, String roomName, byte type, int maxUser) throws RemoteException;
    /**
     * Code 141: one long.
     */
    void logoutChatRoom(long roomId) throws RemoteException;
    /**
     * Code 142: one long.
     */
    void requestRoomDetail(long roomId) throws RemoteException;
    /**
     * Code 143: long, int, String. Not to be confused with setRoomAttributes (code 40), which
     * takes three ints.
     */
    void setRoomAttribute(long roomId, int key, String value) throws RemoteException;
    /**
     * Code 144: long then three ints, told apart only by position.
     */
    void userMicOperate(long roomId, int op, int index, int param) throws RemoteException;
    /**
     * Code 145: the String crosses as plain parcel data, like any other argument.
     */
    void setRoomSecret(long roomId, String password) throws RemoteException;
    /**
     * Code 146: one long.
     */
    void requestRoomExtension(long roomId) throws RemoteException;
    /**
     * Code 147: byte first, then long and int, like code 49.
     */
    void reportRoomEvent(byte type, long roomId, int value) throws RemoteException;
    /**
     * Code 148, overloading the one-int setRoomMode of code 60.
     */
    void setRoomMode(long roomId, int mode) throws RemoteException;
    /**
     * Code 149. The boolean result crosses as an int, 1 or 0.
     */
    boolean onUIPing(long gid) throws RemoteException;
    /**
     * Code 150: a single String.
     */
    void createGroup(String groupName) throws RemoteException;
    /**
     * Code 151. Code 152 removes the listener again using the same binder layout.
     */
    void registerFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException;
    /**
     * Code 152: a listener alone.
     */
    void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException;
    /**
     * Code 153: long then listener.
     */
    void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws RemoteException;
    /**
     * Code 154: code 153's layout with an int array between the id and the listener.
     */
    void queryUserRankingListByIds(long groupId, int[] uids, GetFamilyUsersRankingListListener listener) throws RemoteException;
    /**
     * Code 155. It is void, unlike the six-argument inviteMembers of code 2, which returns an int.
     */
    void inviteMembers(long groupId, int[] uids) throws RemoteException;
    /**
     * Code 156: long, int, int array.
     */
    void sendInviteNotice(long groupId, int ip, int[] uids) throws RemoteException;
    /**
     * Code 157: long then String.
     */
    void inviteUser(long groupId, String uri) throws RemoteException;
    /**
     * Code 158. The short is widened to an int slot on the wire and narrowed back by a cast in the
     * stub.
     */
    void updateMemberStates(long groupId, int version, short force, int[] members) throws RemoteException;
    /**
     * Code 159: long then String, the same layout as code 157.
     */
    void removeMember(long groupId, String uri) throws RemoteException;
    /**
     * Code 160: long, String, int, long.
     */
    void joinGroup(long groupId, String groupUri, int ip, long rand) throws RemoteException;
    /**
     * Code 161. Both shorts travel as ints and are cast back on arrival.
     */
    void setMediaQuality(long groupId, short version, short asl) throws RemoteException;
    /**
     * Code 162: one long.
     */
    void resetGroup(long groupId) throws RemoteException;

    /**
     * Code 163: long, two int arrays, IntResultListener binder.
     */
    void sendGroupCallStaticInfo(long roomId, int[] continuous, int[] silence, IntResultListener callback) throws RemoteException;

    /**
     * Code 164: int then ResultListener binder.
     */
    void deleteAlbumPhoto(int createTime, ResultListener listener) throws RemoteException;
    /**
     * Code 165: int, String, ResultListener binder.
     */
    void updateAlbumPhoto(int createTime, String photo, ResultListener listener) throws RemoteException;
    /**
     * Code 166: one long.
     */
    void setCurrentRoomId(long roomId) throws RemoteException;
    /**
     * Code 167: no arguments, so only the token is sent.
     */
    void reportRoomConnected() throws RemoteException;
    /**
     * Code 168: two Strings then a byte.
     */
    void showKickedNotification(String tips, String ownerName, byte roomType) throws RemoteException;
    /**
     * Code 170: two longs, told apart only by position.
     */
    void fetchRequestHistory(long latestTime, long endTime) throws RemoteException;
    /**
     * Code 171: int, long, int.
     */
    void banUserWords(int uid, long roomId, int ban) throws RemoteException;
    /**
     * Code 172: int then long.
     */
    void pullUserBanInfo(int uid, long roomId) throws RemoteException;
    /**
     * Code 173: long then int, the same layout as kickMember (code 19).
     */
    void kickUser(long roomId, int uid) throws RemoteException;

    /**
     * Code 174: String first, then long.
     */
    void sendChatRoomMsg(String payload, long roomId) throws RemoteException;
    /**
     * Code 175: long, int, String.
     */
    void sendRoomMessage(long roomId, int type, String content) throws RemoteException;
    /**
     * Code 176: long then int.
     */
    void setMicStatus(long roomId, int status) throws RemoteException;
    /**
     * Code 177: long then int, the same layout as code 176.
     */
    void setSpeakerState(long roomId, int state) throws RemoteException;
    /**
     * Code 178: one long.
     */
    void removeRoomMember(long roomId) throws RemoteException;
    /**
     * Code 179: int then long.
     */
    void setRoomStatus(int status, long roomId) throws RemoteException;

    /**
     * Code 180: six ints then a listener, like code 31 without the byte.
     */
    void queryRoomList(int type, int start, int count, int uid, int flag, int sortWay, IGetRoomListListener listener) throws RemoteException;

    /**
     * Server-side base: subclass it, implement every method and hand the instance out as its own
     * IBinder. Calls from other processes arrive on binder pool threads, so an implementation can
     * be entered by several callers at once.
     */
    abstract class Stub extends Binder implements IGroupManager {

        /**
         * attachInterface records this object under the descriptor so queryLocalInterface returns
         * the object itself. Without it, asInterface in the same process would wrap the stub in
         * Proxy2 and every call would be parceled even though no process boundary is crossed.
         */
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGroupManager");
        }

        /**
         * A null binder gives null. A binder from this process registered under the same
         * descriptor is returned as itself, so calls run directly on the calling thread with no
         * parceling; any other binder is wrapped in Proxy2 and every call goes through transact.
         */
        public static IGroupManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
            // The instanceof test keeps a local object that is registered under this descriptor
            // but implements some other type from being cast; such an object is treated like a
            // remote binder instead.
            if (iin == null || !(iin instanceof IGroupManager)) {
                return new Proxy2(obj);
            }
            return (IGroupManager) iin;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder; Proxy2 instead returns the remote binder it wraps.
            return this;
        }

        /**
         * The code picks the case. Every handled code returns true; only the default branch can
         * return anything else.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 1 is one-way: Proxy2 passes no reply parcel, so nothing is written to reply
                // here and exceptions from the implementation go nowhere.
                case 1:
                    IGroupEventListener _arg0;
                    // enforceInterface reads the token Proxy2 wrote with writeInterfaceToken and
                    // throws SecurityException if it is not this descriptor, so a parcel meant for
                    // another interface is rejected before any argument is read. Every case below
                    // starts with the same check for the same reason.
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // A null binder means the caller passed a null listener, and it stays null. A
                    // binder from this process registered under the listener's descriptor is used
                    // as is; anything else gets a proxy. The lookup string has to equal the
                    // descriptor the listener's own stub attaches, or even an in-process listener
                    // is reached through a proxy.
                    android.os.IBinder iBinder = data.readStrongBinder();
                    if (iBinder != null) {
                        android.os.IInterface iInterface = iBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGroupEventListener");
                        if (iInterface == null || !(iInterface instanceof IGroupEventListener)) {
                            // This listener's proxy class is named Proxy, while the other
                            // listeners resolved inline in this switch use Proxy2. Each name has
                            // to match the nested class that listener's Stub declares.
                            _arg0 = new IGroupEventListener.Stub.Proxy(iBinder);
                        } else {
                            _arg0 = (IGroupEventListener) iInterface;
                        }
                    } else {
                        _arg0 = null;
                    }
                    registerGroupEventListener(_arg0);
                    return true;
                // Code 2 replies with writeNoException and then the int result; Proxy2 reads the
                // two back in that same order.
                case 2:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Arguments are read inline, and Java evaluates call arguments left to right,
                    // so the reads happen in the order Proxy2 wrote them: int, String, int array,
                    // String, int, long. Splitting this into locals is safe only if that order is
                    // kept.
                    int _result = inviteMembers(data.readInt(), data.readString(), data.createIntArray(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                // Reads long, String, int array. A null array written by the proxy comes back from
                // createIntArray as null, not as an empty array.
                case 3:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result1 = applyGroupTags(data.readLong(), data.readString(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                // One long in; the reply is the exception status followed by the int from
                // getGroupRole.
                case 4:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result2 = getGroupRole(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                // Same layout as code 4: one long in, status then int out.
                case 5:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result3 = getOnlineCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                // long then int array; a null array from the caller reaches removeMembers as null.
                case 6:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result4 = removeMembers(data.readLong(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                // long then String; a null String written by the proxy is read back as null.
                case 7:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result5 = checkGroupName(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                // One long in, status and int out; Proxy2 reads the int only after readException
                // succeeds.
                case 8:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result6 = getGroupCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                // One long in, status and int out, like the other single-id queries.
                case 9:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result7 = getGroupVersion(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                // The boolean result is sent as an int because the reply is read with readInt on
                // the other side.
                case 10:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    boolean _result8 = isGroupMember(data.readLong());
                    reply.writeNoException();
                    // 1 for true, 0 for false; Proxy2 treats any nonzero value as true.
                    reply.writeInt(_result8 ? 1 : 0);
                    return true;
                // long then int; the reply carries the int from getMemberLevel after the status
                // word.
                case 11:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result9 = getMemberLevel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result9);
                    return true;
                // long then int in, status then int out, matching Proxy2's getMemberRank.
                case 12:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result10 = getMemberRank(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    return true;
                // long then int in, status then int out, matching Proxy2's getMemberStatus.
                case 13:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result11 = getMemberStatus(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result11);
                    return true;
                // long, int, int array in that order; swapping the int and the array on either
                // side would misread every following value.
                case 14:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result12 = setMemberFlags(data.readLong(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    return true;
                // void but two-way: the reply holds only the status, and Proxy2 waits for it so an
                // exception thrown by leaveRoom still reaches the caller.
                case 15:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    leaveRoom(data.readLong());
                    reply.writeNoException();
                    return true;
                // Same shape as code 15: one long in, status only out.
                case 16:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    closeRoom(data.readLong());
                    reply.writeNoException();
                    return true;
                // createLongArray returns null for a null array written by Proxy2, so countGroups
                // can receive null rather than an empty array.
                case 17:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result13 = countGroups(data.createLongArray());
                    reply.writeNoException();
                    reply.writeInt(_result13);
                    return true;
                // One long in; the reply carries only the exception status.
                case 18:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    dismissGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // long then int; void result, so only the status is written.
                case 19:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    kickMember(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // One long in, status and int out.
                case 20:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result14 = getGroupMemberCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result14);
                    return true;
                // long, int, int, int array; the two ints are told apart only by position.
                case 21:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result15 = updateMemberTags(data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result15);
                    return true;
                // long then String in, status then int out.
                case 22:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result16 = checkMemberName(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result16);
                    return true;
                // One long in, status and int out.
                case 23:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result17 = getRoomOwner(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result17);
                    return true;
                // One long in, status and int out.
                case 24:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result18 = getRoomMode(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result18);
                    return true;
                // long then int in, status then int out.
                case 25:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _result19 = getRoomStatus(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result19);
                    return true;
                // The callback binder is resolved through IntResultListener.Stub.asInterface; the
                // int from bindGroupCallback follows the status word.
                case 26:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Unlike code 1, the null and local checks are left to
                    // IntResultListener.Stub.asInterface, and its result is passed straight to the
                    // implementation.
                    int _result20 = bindGroupCallback(data.readLong(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result20);
                    return true;
                // String then long; void result, status only.
                case 27:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    queryByString(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                // Code 28 is one of the two one-way codes. Proxy2 sends it with FLAG_ONEWAY and no
                // reply parcel, so unlike its neighbours this case writes nothing to reply; a
                // value written there would have no reader.
                case 28:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // updateRoomField runs with no reply at all; whatever it throws is handled by
                    // Binder and not sent to the caller.
                    updateRoomField(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    return true;
                // One long in, status only out.
                case 29:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    quitGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // The listener is resolved inline, with the same null and local checks as code 1,
                // but unlike code 1 this call is two-way.
                case 30:
                    GetMyRoomListener _arg02;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder2 = data.readStrongBinder();
                    if (iBinder2 != null) {
                        // This lookup string must match the descriptor the GetMyRoomListener stub
                        // attaches; a mismatch sends even a local listener through a proxy.
                        android.os.IInterface iInterface2 = iBinder2.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetMyRoomListener");
                        if (iInterface2 == null || !(iInterface2 instanceof GetMyRoomListener)) {
                            _arg02 = new GetMyRoomListener.Stub.Proxy2(iBinder2);
                        } else {
                            _arg02 = (GetMyRoomListener) iInterface2;
                        }
                    } else {
                        _arg02 = null;
                    }
                    registerMyRoomListener(_arg02);
                    reply.writeNoException();
                    return true;
                // Six ints, a byte, then the callback binder. writeByte takes a full int slot, and
                // readByte keeps only the low 8 bits.
                case 31:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pushRoomSettings(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readByte(), IGetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The first three values are read into locals before the listener so that the wire
                // order stays int, long, long, binder while the listener takes several statements
                // to resolve.
                case 32:
                    GetCategoryRoomListListener _arg03;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg031 = data.readInt();
                    long _arg032 = data.readLong();
                    long _arg033 = data.readLong();
                    android.os.IBinder iBinder3 = data.readStrongBinder();
                    if (iBinder3 != null) {
                        android.os.IInterface iInterface3 = iBinder3.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetCategoryRoomListListener");
                        if (iInterface3 == null || !(iInterface3 instanceof GetCategoryRoomListListener)) {
                            _arg03 = new GetCategoryRoomListListener.Stub.Proxy2(iBinder3);
                        } else {
                            _arg03 = (GetCategoryRoomListListener) iInterface3;
                        }
                    } else {
                        _arg03 = null;
                    }
                    pullCategoryRoomList(_arg031, _arg032, _arg033, _arg03);
                    reply.writeNoException();
                    return true;
                // Listener-only call: the binder is resolved inline against its own descriptor,
                // then the reply carries only the status.
                case 33:
                    IGetRoomCategoryListener _arg04;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder4 = data.readStrongBinder();
                    if (iBinder4 != null) {
                        android.os.IInterface iInterface4 = iBinder4.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                        if (iInterface4 == null || !(iInterface4 instanceof IGetRoomCategoryListener)) {
                            _arg04 = new IGetRoomCategoryListener.Stub.Proxy2(iBinder4);
                        } else {
                            _arg04 = (IGetRoomCategoryListener) iInterface4;
                        }
                    } else {
                        _arg04 = null;
                    }
                    registerRoomCategoryListener(_arg04);
                    reply.writeNoException();
                    return true;
                // Two ints are read before the listener binder, matching Proxy2's int, int, binder
                // order.
                case 34:
                    GetFollowRoomIdsListener _arg05;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg051 = data.readInt();
                    int _arg052 = data.readInt();
                    android.os.IBinder iBinder5 = data.readStrongBinder();
                    if (iBinder5 != null) {
                        android.os.IInterface iInterface5 = iBinder5.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetFollowRoomIdsListener");
                        if (iInterface5 == null || !(iInterface5 instanceof GetFollowRoomIdsListener)) {
                            _arg05 = new GetFollowRoomIdsListener.Stub.Proxy2(iBinder5);
                        } else {
                            _arg05 = (GetFollowRoomIdsListener) iInterface5;
                        }
                    } else {
                        _arg05 = null;
                    }
                    pullFollowRoomIds(_arg051, _arg052, _arg05);
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 35:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    muteGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // long then int in, status only out.
                case 36:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomLock(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // long then int in, status only out.
                case 37:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setAutoAccept(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // long then int in, status only out.
                case 38:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupPrivacy(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // long, int, String; a null String arrives as null.
                case 39:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomNotice(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // long then three ints; the ints are distinguished only by position.
                case 40:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomAttributes(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // long then String in, status only out.
                case 41:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupName(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // String then int in, status only out.
                case 42:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setStringInt(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 43:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unmuteGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // The callback binder is resolved through IntResultListener.Stub.asInterface;
                // nothing but the status is replied.
                case 44:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    registerCallback(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long array then the callback binder; a null array arrives as null.
                case 45:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pullRoomListByIds(data.createLongArray(), IGetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int, long, String, then the callback binder; the reply carries only the status.
                case 46:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendGroupMessage(data.readInt(), data.readLong(), data.readString(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // No arguments beyond the token; the reply is the status alone.
                case 47:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    clearCache();
                    reply.writeNoException();
                    return true;
                // No arguments beyond the token; the reply is the status alone.
                case 48:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    resetState();
                    reply.writeNoException();
                    return true;
                // byte first, then long and int; the byte still occupies an int slot on the wire.
                case 49:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendNoticeFlag(data.readByte(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // long, String, byte, int, the same layout as code 28, but this one is two-way and
                // replies with the status.
                case 50:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateGroupField(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                // String, String, byte; the two Strings are told apart only by position.
                case 51:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateGroupText(data.readString(), data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                // int array, long, String, then a ResultListener binder; a null array arrives as
                // null.
                case 52:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendIntArrayMessage(data.createIntArray(), data.readLong(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int, long, int, int; the long sits second, so reading it out of place would
                // shift every later value.
                case 53:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupOption(data.readInt(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // int then long; the order is the reverse of most other calls here and must match
                // Proxy2.
                case 54:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    kickGroupMember(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // Two int arrays after int and long; each is length-prefixed on the wire, so their
                // lengths need not match for the parcel to read correctly.
                case 55:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateMemberRoles(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                // Same layout as code 55 with an IntResultListener binder appended.
                case 56:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateMemberRolesWithCallback(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 57:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    clearMessages(data.readLong());
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 58:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pinGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // long, String, int, long; the two longs are separated by the String and int.
                case 59:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendGroupRequest(data.readLong(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // A single int in, status only out.
                case 60:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomMode(data.readInt());
                    reply.writeNoException();
                    return true;
                // long then two ints in, status only out.
                case 61:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomFlags(data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 62:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unpinGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // long then String in, status only out.
                case 63:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateGroupTitle(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // int, int, long, int; the long sits third.
                case 64:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    reportGiftAmount(data.readInt(), data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Two longs in, told apart only by position.
                case 65:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    joinRoom(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 66:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    refreshGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // readHashMap uses the class loader of the concrete stub class; Parcelable or
                // Serializable values in the map must be resolvable from that loader, or reading
                // fails before updateGroupMap is called.
                case 67:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateGroupMap(data.readHashMap(getClass().getClassLoader()), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The long and the list are read into locals before the listener binder, keeping
                // the order long, list, binder.
                case 68:
                    IGetRdRoomUInfoListener _arg06;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg061 = data.readLong();
                    // readArrayList uses the stub's class loader, so list elements must be types
                    // that loader can resolve.
                    ArrayList _arg062 = data.readArrayList(getClass().getClassLoader());
                    android.os.IBinder iBinder6 = data.readStrongBinder();
                    if (iBinder6 != null) {
                        android.os.IInterface iInterface6 = iBinder6.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
                        if (iInterface6 == null || !(iInterface6 instanceof IGetRdRoomUInfoListener)) {
                            _arg06 = new IGetRdRoomUInfoListener.Stub.Proxy2(iBinder6);
                        } else {
                            _arg06 = (IGetRdRoomUInfoListener) iInterface6;
                        }
                    } else {
                        _arg06 = null;
                    }
                    pullRdRoomUserInfo(_arg061, _arg062, _arg06);
                    reply.writeNoException();
                    return true;
                // long then a ResultListener binder; status only out.
                case 69:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    bindLongCallback(data.readLong(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long, String, then a ResultListener binder.
                case 70:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    bindStringCallback(data.readLong(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long, int, then a ResultListener binder.
                case 71:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    subscribeRoomEvents(data.readLong(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The boolean arrives as an int; any nonzero value means true, matching Proxy2's 1
                // or 0.
                case 72:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    subscribeRoomEventsFlag(data.readLong(), data.readInt(), data.readInt() != 0, ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long then an IntResultListener binder; status only out.
                case 73:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unbindCallback(data.readLong(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Listener-only call resolved inline against the IGetRdRoomUserCountListener
                // descriptor.
                case 74:
                    IGetRdRoomUserCountListener _arg07;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder7 = data.readStrongBinder();
                    if (iBinder7 != null) {
                        android.os.IInterface iInterface7 = iBinder7.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                        if (iInterface7 == null || !(iInterface7 instanceof IGetRdRoomUserCountListener)) {
                            _arg07 = new IGetRdRoomUserCountListener.Stub.Proxy2(iBinder7);
                        } else {
                            _arg07 = (IGetRdRoomUserCountListener) iInterface7;
                        }
                    } else {
                        _arg07 = null;
                    }
                    registerRdRoomUserCountListener(_arg07);
                    reply.writeNoException();
                    return true;
                // Listener-only call resolved inline against the IGetRdRoomFrozenInfoListener
                // descriptor.
                case 75:
                    IGetRdRoomFrozenInfoListener _arg08;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder8 = data.readStrongBinder();
                    if (iBinder8 != null) {
                        android.os.IInterface iInterface8 = iBinder8.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                        if (iInterface8 == null || !(iInterface8 instanceof IGetRdRoomFrozenInfoListener)) {
                            _arg08 = new IGetRdRoomFrozenInfoListener.Stub.Proxy2(iBinder8);
                        } else {
                            _arg08 = (IGetRdRoomFrozenInfoListener) iInterface8;
                        }
                    } else {
                        _arg08 = null;
                    }
                    registerRdRoomFrozenListener(_arg08);
                    reply.writeNoException();
                    return true;
                // Listener-only call resolved inline against the IGetRandomRoomNoticeListener
                // descriptor.
                case 76:
                    IGetRandomRoomNoticeListener _arg09;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder9 = data.readStrongBinder();
                    if (iBinder9 != null) {
                        android.os.IInterface iInterface9 = iBinder9.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
                        if (iInterface9 == null || !(iInterface9 instanceof IGetRandomRoomNoticeListener)) {
                            _arg09 = new IGetRandomRoomNoticeListener.Stub.Proxy2(iBinder9);
                        } else {
                            _arg09 = (IGetRandomRoomNoticeListener) iInterface9;
                        }
                    } else {
                        _arg09 = null;
                    }
                    registerRandomNoticeListener(_arg09);
                    reply.writeNoException();
                    return true;
                // long then String in, status only out.
                case 77:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupAlias(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // long, long, int array, String; a null array or String arrives as null.
                case 78:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendRoomInvite(data.readLong(), data.readLong(), data.createIntArray(), data.readString());
                    reply.writeNoException();
                    return true;
                // long, long, int, byte; the trailing byte still takes an int slot.
                case 79:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateRoomSlot(data.readLong(), data.readLong(), data.readInt(), data.readByte());
                    reply.writeNoException();
                    return true;
                // The int is read before the listener binder, matching Proxy2's int, binder order.
                case 80:
                    IPullRdRoomTopicListener _arg010;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg0101 = data.readInt();
                    android.os.IBinder iBinder10 = data.readStrongBinder();
                    if (iBinder10 != null) {
                        android.os.IInterface iInterface10 = iBinder10.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                        if (iInterface10 == null || !(iInterface10 instanceof IPullRdRoomTopicListener)) {
                            _arg010 = new IPullRdRoomTopicListener.Stub.Proxy2(iBinder10);
                        } else {
                            _arg010 = (IPullRdRoomTopicListener) iInterface10;
                        }
                    } else {
                        _arg010 = null;
                    }
                    pullRoomTopic(_arg0101, _arg010);
                    reply.writeNoException();
                    return true;
                // String then a ResultListener binder.
                case 81:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    bindStringResult(data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The lookup string here sits under the service package, not the chatroom one; it
                // must still equal what the StringResultListener stub attaches for the local
                // shortcut to work.
                case 82:
                    StringResultListener _arg011;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder11 = data.readStrongBinder();
                    if (iBinder11 != null) {
                        android.os.IInterface iInterface11 = iBinder11.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IStringResultListener");
                        if (iInterface11 == null || !(iInterface11 instanceof StringResultListener)) {
                            _arg011 = new StringResultListener.Stub.Proxy2(iBinder11);
                        } else {
                            _arg011 = (StringResultListener) iInterface11;
                        }
                    } else {
                        _arg011 = null;
                    }
                    registerStringResultListener(_arg011);
                    reply.writeNoException();
                    return true;
                // long then a boolean sent as int; nonzero means true.
                case 83:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setFlag(data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // The list result is written after the status word; Proxy2 reads the status first
                // and only then the list.
                case 84:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    List<RandomChatRoomEvent> _result21 = getRandomRoomEvents(data.readLong());
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element with a
                    // presence marker; a null list is written as -1 and Proxy2's
                    // createTypedArrayList gives null back.
                    reply.writeTypedList(_result21);
                    return true;
                // The map result follows the status word in the reply.
                case 85:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    Map _result22 = getRoomExtras(data.readLong());
                    reply.writeNoException();
                    // writeMap on a null map writes -1, which the proxy's readHashMap turns back
                    // into null.
                    reply.writeMap(_result22);
                    return true;
                // The callback binder is resolved through IntResultListener.Stub.asInterface;
                // status only out.
                case 86:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unregisterCallback(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long, two int arrays, then an IntResultListener binder; each array is
                // length-prefixed, so a null one arrives as null.
                case 87:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateMembersWithCallback(data.readLong(), data.createIntArray(), data.createIntArray(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The int is read before the listener binder, matching Proxy2's int, binder order.
                case 88:
                    IGetRdUserAlbumListener _arg012;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg0121 = data.readInt();
                    android.os.IBinder iBinder12 = data.readStrongBinder();
                    if (iBinder12 != null) {
                        android.os.IInterface iInterface12 = iBinder12.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
                        if (iInterface12 == null || !(iInterface12 instanceof IGetRdUserAlbumListener)) {
                            _arg012 = new IGetRdUserAlbumListener.Stub.Proxy2(iBinder12);
                        } else {
                            _arg012 = (IGetRdUserAlbumListener) iInterface12;
                        }
                    } else {
                        _arg012 = null;
                    }
                    pullRdUserAlbum(_arg0121, _arg012);
                    reply.writeNoException();
                    return true;
                // String then an IntResultListener binder.
                case 89:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    bindStringHandle(data.readString(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int then a ResultListener binder.
                case 90:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    attachResultCallback(data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int, String, then a ResultListener binder.
                case 91:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    requestRoomByName(data.readInt(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int, long, int are read into locals before the listener, keeping the wire order
                // the proxy wrote.
                case 92:
                    IGetRoomStatusListener _arg013;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg0131 = data.readInt();
                    long _arg1 = data.readLong();
                    int _arg2 = data.readInt();
                    android.os.IBinder iBinder13 = data.readStrongBinder();
                    if (iBinder13 != null) {
                        android.os.IInterface iInterface13 = iBinder13.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                        if (iInterface13 == null || !(iInterface13 instanceof IGetRoomStatusListener)) {
                            _arg013 = new IGetRoomStatusListener.Stub.Proxy2(iBinder13);
                        } else {
                            _arg013 = (IGetRoomStatusListener) iInterface13;
                        }
                    } else {
                        _arg013 = null;
                    }
                    pullRoomStatus(_arg0131, _arg1, _arg2, _arg013);
                    reply.writeNoException();
                    return true;
                // long then a ResultListener binder; status only out.
                case 93:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unbindResultCallback(data.readLong(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The long array is read before the listener binder; a null array arrives as null.
                case 94:
                    GetAbstractGroupInfoListener _arg16;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long[] _arg014 = data.createLongArray();
                    android.os.IBinder iBinder14 = data.readStrongBinder();
                    if (iBinder14 != null) {
                        android.os.IInterface iInterface14 = iBinder14.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener");
                        if (iInterface14 == null || !(iInterface14 instanceof GetAbstractGroupInfoListener)) {
                            _arg16 = new GetAbstractGroupInfoListener.Stub.Proxy2(iBinder14);
                        } else {
                            _arg16 = (GetAbstractGroupInfoListener) iInterface14;
                        }
                    } else {
                        _arg16 = null;
                    }
                    pullAbstractGroupInfo(_arg014, _arg16);
                    reply.writeNoException();
                    return true;
                // The state listener is resolved through GroupStateListener.Stub.asInterface;
                // status only out.
                case 95:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    registerGroupStateListener(GroupStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Resolves the binder the same way as code 95. For the two calls to refer to one
                // listener, the caller should pass the same binder object both times.
                case 96:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unregisterGroupStateListener(GroupStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long first, then the listener binder resolved inline.
                case 97:
                    GetFamilyDetailInfoListener _arg17;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg015 = data.readLong();
                    android.os.IBinder iBinder15 = data.readStrongBinder();
                    if (iBinder15 != null) {
                        android.os.IInterface iInterface15 = iBinder15.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener");
                        if (iInterface15 == null || !(iInterface15 instanceof GetFamilyDetailInfoListener)) {
                            _arg17 = new GetFamilyDetailInfoListener.Stub.Proxy2(iBinder15);
                        } else {
                            _arg17 = (GetFamilyDetailInfoListener) iInterface15;
                        }
                    } else {
                        _arg17 = null;
                    }
                    pullFamilyDetail(_arg015, _arg17);
                    reply.writeNoException();
                    return true;
                // long then a MemberListListener binder; status only out.
                case 98:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pullMemberList(data.readLong(), MemberListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long, long, int are read into locals before the listener, matching the proxy's
                // order.
                case 99:
                    GetGroupNoticeListener _arg18;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg016 = data.readLong();
                    long _arg12 = data.readLong();
                    int _arg22 = data.readInt();
                    android.os.IBinder iBinder16 = data.readStrongBinder();
                    if (iBinder16 != null) {
                        android.os.IInterface iInterface16 = iBinder16.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener");
                        if (iInterface16 == null || !(iInterface16 instanceof GetGroupNoticeListener)) {
                            // Here the fallback calls GetGroupNoticeListener.Stub.asInterface
                            // instead of constructing a Proxy2, as cases 100 to 102 also do. With
                            // a non-null binder whose local lookup already failed, that method
                            // decides which object the implementation receives.
                            _arg18 = GetGroupNoticeListener.Stub.asInterface(iBinder16);
                        } else {
                            _arg18 = (GetGroupNoticeListener) iInterface16;
                        }
                    } else {
                        _arg18 = null;
                    }
                    pullGroupNotice(_arg016, _arg12, _arg22, _arg18);
                    reply.writeNoException();
                    return true;
                // Two ints before the listener binder, matching Proxy2's int, int, binder.
                case 100:
                    GetUserRankingListListener _arg19;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg017 = data.readInt();
                    int _arg13 = data.readInt();
                    android.os.IBinder iBinder17 = data.readStrongBinder();
                    if (iBinder17 != null) {
                        android.os.IInterface iInterface17 = iBinder17.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener");
                        if (iInterface17 == null || !(iInterface17 instanceof GetUserRankingListListener)) {
                            // The fallback goes through the listener's own asInterface, as in case
                            // 99.
                            _arg19 = GetUserRankingListListener.Stub.asInterface(iBinder17);
                        } else {
                            _arg19 = (GetUserRankingListListener) iInterface17;
                        }
                    } else {
                        _arg19 = null;
                    }
                    pullUserRankingList(_arg017, _arg13, _arg19);
                    reply.writeNoException();
                    return true;
                // int then long before the listener binder; the int comes first here, unlike the
                // id-first calls.
                case 101:
                    GetRoomUserRankingListListener _arg110;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg018 = data.readInt();
                    long _arg14 = data.readLong();
                    android.os.IBinder iBinder18 = data.readStrongBinder();
                    if (iBinder18 != null) {
                        android.os.IInterface iInterface18 = iBinder18.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener");
                        if (iInterface18 == null || !(iInterface18 instanceof GetRoomUserRankingListListener)) {
                            // Same fallback as case 99. pullRoomUserRanking receives whatever that
                            // asInterface returns for a foreign binder.
                            _arg110 = GetRoomUserRankingListListener.Stub.asInterface(iBinder18);
                        } else {
                            _arg110 = (GetRoomUserRankingListListener) iInterface18;
                        }
                    } else {
                        _arg110 = null;
                    }
                    pullRoomUserRanking(_arg018, _arg14, _arg110);
                    reply.writeNoException();
                    return true;
                // Same layout as code 101: int, long, listener binder.
                case 102:
                    GetRoomUserRankingTopListener _arg111;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _arg019 = data.readInt();
                    long _arg15 = data.readLong();
                    android.os.IBinder iBinder19 = data.readStrongBinder();
                    if (iBinder19 != null) {
                        android.os.IInterface iInterface19 = iBinder19.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener");
                        if (iInterface19 == null || !(iInterface19 instanceof GetRoomUserRankingTopListener)) {
                            // Same fallback as case 99, for the top-ranking listener.
                            _arg111 = GetRoomUserRankingTopListener.Stub.asInterface(iBinder19);
                        } else {
                            _arg111 = (GetRoomUserRankingTopListener) iInterface19;
                        }
                    } else {
                        _arg111 = null;
                    }
                    pullRoomUserRankingTop(_arg019, _arg15, _arg111);
                    reply.writeNoException();
                    return true;
                // String, long, String, String, int, then a ResultListener binder; the three
                // Strings are told apart only by position.
                case 103:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    createGroupFromParams(data.readString(), data.readLong(), data.readString(), data.readString(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long first, then the listener binder resolved inline.
                case 104:
                    GetGroupInfoOfParentListener _arg112;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg020 = data.readLong();
                    android.os.IBinder iBinder20 = data.readStrongBinder();
                    if (iBinder20 != null) {
                        android.os.IInterface iInterface20 = iBinder20.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener");
                        if (iInterface20 == null || !(iInterface20 instanceof GetGroupInfoOfParentListener)) {
                            _arg112 = new GetGroupInfoOfParentListener.Stub.Proxy2(iBinder20);
                        } else {
                            _arg112 = (GetGroupInfoOfParentListener) iInterface20;
                        }
                    } else {
                        _arg112 = null;
                    }
                    pullParentGroupInfo(_arg020, _arg112);
                    reply.writeNoException();
                    return true;
                // long then int in, status only out.
                case 105:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomLimit(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // int then long, then an IntResultListener binder.
                case 106:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    attachRoomCallback(data.readInt(), data.readLong(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // long, int array, then a MemberListListener binder; a null array arrives as null.
                case 107:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pullMemberListByIds(data.readLong(), data.createIntArray(), MemberListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 108:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    openGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // One long in, status only out.
                case 109:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    closeGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // long first, then the listener binder resolved inline against its group-package
                // descriptor.
                case 110:
                    GetChatRoomGuardListListener _arg113;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg021 = data.readLong();
                    android.os.IBinder iBinder21 = data.readStrongBinder();
                    if (iBinder21 != null) {
                        android.os.IInterface iInterface21 = iBinder21.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener");
                        if (iInterface21 == null || !(iInterface21 instanceof GetChatRoomGuardListListener)) {
                            _arg113 = new GetChatRoomGuardListListener.Stub.Proxy2(iBinder21);
                        } else {
                            _arg113 = (GetChatRoomGuardListListener) iInterface21;
                        }
                    } else {
                        _arg113 = null;
                    }
                    pullChatRoomGuardList(_arg021, _arg113);
                    reply.writeNoException();
                    return true;
                // long first, then the listener binder resolved inline.
                case 111:
                    GetChatRoomUserPeakListener _arg114;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg022 = data.readLong();
                    android.os.IBinder iBinder22 = data.readStrongBinder();
                    if (iBinder22 != null) {
                        android.os.IInterface iInterface22 = iBinder22.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener");
                        if (iInterface22 == null || !(iInterface22 instanceof GetChatRoomUserPeakListener)) {
                            _arg114 = new GetChatRoomUserPeakListener.Stub.Proxy2(iBinder22);
                        } else {
                            _arg114 = (GetChatRoomUserPeakListener) iInterface22;
                        }
                    } else {
                        _arg114 = null;
                    }
                    pullUserPeak(_arg022, _arg114);
                    reply.writeNoException();
                    return true;
                // long first, then the listener binder resolved inline.
                case 112:
                    GetChatRoomGiftAmountListener _arg115;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    long _arg023 = data.readLong();
                    android.os.IBinder iBinder23 = data.readStrongBinder();
                    if (iBinder23 != null) {
                        android.os.IInterface iInterface23 = iBinder23.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.GetChatRoomGiftAmountListener");
                        if (iInterface23 == null || !(iInterface23 instanceof GetChatRoomGiftAmountListener)) {
                            _arg115 = new GetChatRoomGiftAmountListener.Stub.Proxy2(iBinder23);
                        } else {
                            _arg115 = (GetChatRoomGiftAmountListener) iInterface23;
                        }
                    } else {
                        _arg115 = null;
                    }
                    pullGiftAmount(_arg023, _arg115);
                    reply.writeNoException();
                    return true;
                // int then an IntResultListener binder.
                case 113:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    attachCallback(data.readInt(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // int then long; the reversed order must match Proxy2.
                case 114:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendRoomSignal(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // int, long, int in, status only out.
                case 115:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupLevel(data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // String then long in, status only out.
                case 116:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    deleteByString(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                // Listener-only call resolved inline against the IPullShowRoomListener descriptor.
                case 117:
                    PullShowRoomListener _arg024;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    android.os.IBinder iBinder24 = data.readStrongBinder();
                    if (iBinder24 != null) {
                        android.os.IInterface iInterface24 = iBinder24.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IPullShowRoomListener");
                        if (iInterface24 == null || !(iInterface24 instanceof PullShowRoomListener)) {
                            _arg024 = new PullShowRoomListener.Stub.Proxy2(iBinder24);
                        } else {
                            _arg024 = (PullShowRoomListener) iInterface24;
                        }
                    } else {
                        _arg024 = null;
                    }
                    registerPullShowRoomListener(_arg024);
                    reply.writeNoException();
                    return true;
                // joinMediaChannel reads long then int, in the order Proxy2 wrote them, and
                // replies with the status followed by the int result.
                case 118:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The result is held in a local so it can be written after writeNoException.
                    // Written first, Proxy2 would take it for the status word.
                    int _resultjoinMediaChannel = joinMediaChannel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_resultjoinMediaChannel);
                    return true;
                // leaveMediaChannel takes the same two values as code 118 but is void, so the
                // reply holds only the status.
                case 119:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    leaveMediaChannel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // joinMediaGroup: one long in; status then int out.
                case 120:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    int _resultjoinMediaGroup = joinMediaGroup(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_resultjoinMediaGroup);
                    return true;
                // leaveMediaGroup: one long in; status only.
                case 121:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    leaveMediaGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // setMicMode: one long. A void two-way call still writes the status so that
                // Proxy2's readException has something to read.
                case 122:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setMicMode(data.readLong());
                    reply.writeNoException();
                    return true;
                // queryGroupInfo: one long, status only.
                case 123:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    queryGroupInfo(data.readLong());
                    reply.writeNoException();
                    return true;
                // fetchGroupDetails: the same one-long layout as code 123.
                case 124:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    fetchGroupDetails(data.readLong());
                    reply.writeNoException();
                    return true;
                // setRoomFlagOnGroup: long then int.
                case 125:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomFlagOnGroup(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // fetchGroups: createLongArray reads the length Proxy2 wrote, then that many
                // longs. For {5, 7} it reads 2, then 5 and 7; a length of -1 gives null.
                case 126:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    fetchGroups(data.createLongArray());
                    reply.writeNoException();
                    return true;
                // updateGroupSetting: int, long, int, int, read left to right in the call's
                // argument list.
                case 127:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateGroupSetting(data.readInt(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // requestGroupInfo: int first, then long. Reading the long first would take the
                // int's 4 bytes and half of the long as one value.
                case 128:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    requestGroupInfo(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // updateGroupMemberList: int, long, then two lists, each read with the stub's
                // class loader.
                case 129:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The casts are unchecked. readArrayList returns a raw ArrayList holding
                    // whatever element types writeList stored, so Integers [1, 2] arrive as [1, 2]
                    // and a null list arrives as null. Arguments are evaluated left to right, so
                    // ops is read before members.
                    updateGroupMemberList(data.readInt(), data.readLong(), (List<Integer>) data.readArrayList(getClass().getClassLoader()), (List<Integer>) data.readArrayList(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                // setGroupNotice: long, String, int, long.
                case 130:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupNotice(data.readLong(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // lockGroup: one long, status only.
                case 131:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    lockGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // setAudioRoute: a single int.
                case 132:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setAudioRoute(data.readInt());
                    reply.writeNoException();
                    return true;
                // ignoreStatusChange: int, int, long, int. The long is third.
                case 133:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    ignoreStatusChange(data.readInt(), data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // setRoomTopic: long then String. A null topic stays null.
                case 134:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomTopic(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // setGroupIds: two longs, first and second by position only.
                case 135:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupIds(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                // reloginMedia: long then int.
                case 136:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    reloginMedia(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // setGroupInfoFlag: long then int.
                case 137:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setGroupInfoFlag(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // setCallName: a single String.
                case 138:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setCallName(data.readString());
                    reply.writeNoException();
                    return true;
                // joinChatRoom: long, String, byte, int in; status then the int result out.
                case 139:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // readByte keeps the low 8 bits of the int slot that writeByte filled, so a
                    // type of -1 arrives as -1 and 127 as 127.
                    int _resultjoinChatRoom = joinChatRoom(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_resultjoinChatRoom);
                    return true;
                // loginChatRoom: code 139's four values with no result.
                case 140:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    loginChatRoom(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                // logoutChatRoom: one long.
                case 141:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    logoutChatRoom(data.readLong());
                    reply.writeNoException();
                    return true;
                // requestRoomDetail: one long.
                case 142:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    requestRoomDetail(data.readLong());
                    reply.writeNoException();
                    return true;
                // setRoomAttribute: long, int, String.
                case 143:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomAttribute(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // userMicOperate: long then three ints, told apart only by position.
                case 144:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    userMicOperate(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // setRoomSecret: long then String.
                case 145:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomSecret(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // requestRoomExtension: one long.
                case 146:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    requestRoomExtension(data.readLong());
                    reply.writeNoException();
                    return true;
                // reportRoomEvent: byte, long, int. The byte is read first because Proxy2 writes
                // it first.
                case 147:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    reportRoomEvent(data.readByte(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // The two-argument setRoomMode. Java binds this call to the (long, int) overload
                // from the values read here, so case 60 and this case never reach the same method.
                case 148:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomMode(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // onUIPing: one long in; status, then the boolean as an int, out.
                case 149:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    boolean _resultonUIPing = onUIPing(data.readLong());
                    reply.writeNoException();
                    // 1 for true and 0 for false; Proxy2 compares the int with zero.
                    reply.writeInt(_resultonUIPing ? 1 : 0);
                    return true;
                // createGroup: a single String.
                case 150:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    createGroup(data.readString());
                    reply.writeNoException();
                    return true;
                // registerFamilyRankingListener: the binder is turned into a listener by
                // GetFamilyRankingListListener.Stub.asInterface.
                case 151:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    registerFamilyRankingListener(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // unregisterFamilyRankingListener is resolved the same way as code 151. The
                // implementation sees the same listener only if both calls carry the same binder.
                case 152:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    unregisterFamilyRankingListener(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // queryUserRankingList: long then listener.
                case 153:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    queryUserRankingList(data.readLong(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // queryUserRankingListByIds: long, int array, listener. A null array arrives as
                // null.
                case 154:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    queryUserRankingListByIds(data.readLong(), data.createIntArray(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The two-argument inviteMembers. Java binds this call to the (long, int[])
                // overload, not to the six-argument one of code 2.
                case 155:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    inviteMembers(data.readLong(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                // sendInviteNotice: long, int, int array.
                case 156:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendInviteNotice(data.readLong(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                // inviteUser: long then String.
                case 157:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    inviteUser(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // updateMemberStates: long, int, short, int array.
                case 158:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The short travels as a whole int, so it is read with readInt and cast back.
                    // A force of -2 is written as int -2, and the cast gives -2 again.
                    updateMemberStates(data.readLong(), data.readInt(), (short) data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                // removeMember: long then String.
                case 159:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    removeMember(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                // joinGroup: long, String, int, long. The two longs are separated by the String
                // and the int.
                case 160:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    joinGroup(data.readLong(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // setMediaQuality: long then two shorts.
                case 161:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Each short is read as an int and narrowed. A version of 300 is written as
                    // int 300 and comes back as 300, because any short fits in an int.
                    setMediaQuality(data.readLong(), (short) data.readInt(), (short) data.readInt());
                    reply.writeNoException();
                    return true;
                // resetGroup: one long.
                case 162:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    resetGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                // sendGroupCallStaticInfo: long, two int arrays, IntResultListener binder. The
                // arrays are read left to right, continuous before silence.
                case 163:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendGroupCallStaticInfo(data.readLong(), data.createIntArray(), data.createIntArray(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // deleteAlbumPhoto: int then ResultListener binder.
                case 164:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    deleteAlbumPhoto(data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // updateAlbumPhoto: int, String, ResultListener binder.
                case 165:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    updateAlbumPhoto(data.readInt(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // setCurrentRoomId: one long.
                case 166:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setCurrentRoomId(data.readLong());
                    reply.writeNoException();
                    return true;
                // reportRoomConnected: nothing but the token is read.
                case 167:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    reportRoomConnected();
                    reply.writeNoException();
                    return true;
                // showKickedNotification: String, String, byte.
                case 168:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    showKickedNotification(data.readString(), data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                // fetchRequestHistory: two longs. No case handles 169, so that code would reach
                // the default branch.
                case 170:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    fetchRequestHistory(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                // banUserWords: int, long, int.
                case 171:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    banUserWords(data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // pullUserBanInfo: int then long.
                case 172:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    pullUserBanInfo(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // kickUser: long then int.
                case 173:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    kickUser(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // sendChatRoomMsg: String first, then long.
                case 174:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendChatRoomMsg(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                // sendRoomMessage: long, int, String.
                case 175:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    sendRoomMessage(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // setMicStatus: long then int.
                case 176:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setMicStatus(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // setSpeakerState: long then int.
                case 177:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setSpeakerState(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                // removeRoomMember: one long.
                case 178:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    removeRoomMember(data.readLong());
                    reply.writeNoException();
                    return true;
                // setRoomStatus: int then long.
                case 179:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    setRoomStatus(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // queryRoomList: six ints, then an IGetRoomListListener binder.
                case 180:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    queryRoomList(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), IGetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // getActiveUserInfo: the listener binder only, with a status-only reply.
                case 181:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    getActiveUserInfo(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and skips
                // enforceInterface, because a peer asking which interface a binder speaks sends no
                // token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    return true;
                default:
                    // Any other code, including framework-reserved ones such as dump requests,
                    // goes to Binder's own handling, which returns false for codes it does not
                    // know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side. Each method obtains pooled parcels, writes the token and the arguments,
         * calls transact with the fixed code and, for two-way calls, reads the exception status
         * before any result. A dead remote process makes transact throw DeadObjectException, a
         * RemoteException, which each method passes on to its caller.
         */
        static final class Proxy2 implements IGroupManager {
            /**
             * Set once in the constructor and never replaced; asBinder hands out this same binder.
             */
            private IBinder remote;

            /**
             * asInterface constructs this only after checking the binder is not null.
             */
            Proxy2(IBinder remote2) {
                // This is the proxy's only state; every method routes its parcel through this
                // binder.
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy inside another parcel
                // sends the original binder and not a new object.
                return this.remote;
            }

            /**
             * Code 1 is one-way (flag 1 is FLAG_ONEWAY): no reply parcel is obtained, transact
             * returns without waiting for the implementation, and an exception thrown there is
             * never reported back. One-way calls to the same binder are delivered one at a time in
             * the order they were sent.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerGroupEventListener(IGroupEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // A null listener is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            /**
             * Code 2, two-way. Only position counts on the wire, so the writes must stay int,
             * String, int array, String, int, long to match the stub.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int inviteMembers(int type, String groupName, int[] members, String message, int status, long timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeString(groupName);
                    _data.writeIntArray(members);
                    _data.writeString(message);
                    _data.writeInt(status);
                    _data.writeLong(timeout);
                    // Flag 0 blocks this thread until the stub has replied, unlike the flag 1 used
                    // for codes 1 and 28.
                    this.remote.transact(2, _data, _reply, 0);
                    // readException rethrows an exception the implementation raised, so it must
                    // come before readInt; otherwise the status word would be taken as the result.
                    _reply.readException();
                    // The int is read before the finally block runs; the return value is fixed
                    // before the reply is recycled.
                    return _reply.readInt();
                } finally {
                    // Both parcels go back to the pool on every path, including when readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3: long, String, int array; returns the int the stub wrote after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int applyGroupTags(long groupId, String groupName, int[] tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(groupName);
                    _data.writeIntArray(tags);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4: one long out, one int back after the status check.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getGroupRole(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5: one long out, one int back after the status check.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getOnlineCount(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6: long then int array; writeIntArray on null writes -1, which the stub reads
             * back as a null array.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int removeMembers(long groupId, int[] uIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeIntArray(uIds);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7: long then String; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int checkGroupName(long groupId, String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(groupName);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8: one long out, one int back.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getGroupCount(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 9: one long out, one int back.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getGroupVersion(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10. The reply holds the status and then an int; the default false stays for
             * zero and any other value gives true.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public boolean isGroupMember(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11: long then int; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getMemberLevel(long groupId, int clientUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(clientUid);
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12: long then int; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getMemberRank(long groupId, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(uid);
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 13: long then int; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getMemberStatus(long groupId, int seq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(seq);
                    this.remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14: long, int, int array. Position, not name, ties high and low to the stub's
             * second and third reads.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int setMemberFlags(long groupId, int high, int[] low) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(high);
                    _data.writeIntArray(low);
                    this.remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15, void but two-way: the caller waits so an exception thrown by the
             * implementation still surfaces here through readException.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void leaveRoom(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    this.remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void closeRoom(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    this.remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17: long array out, int back; a null array is sent as -1 and arrives as null.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int countGroups(long[] groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLongArray(groupId);
                    this.remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 18: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void dismissGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 19: long then int; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void kickMember(long groupId, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(uid);
                    this.remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 20: one long out, one int back.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getGroupMemberCount(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 21: long, int, int, int array; the two ints must keep this order.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int updateMemberTags(long groupId, int uId, int clientUid, int[] tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(uId);
                    _data.writeInt(clientUid);
                    _data.writeIntArray(tags);
                    this.remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 22: long then String; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int checkMemberName(long groupId, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(name);
                    this.remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 23: one long out, one int back.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getRoomOwner(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    this.remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 24: one long out, one int back.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getRoomMode(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    this.remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 25: long then int; returns the int after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int getRoomStatus(long roomId, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(mode);
                    this.remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 26: long then the callback binder; a null callback is sent as a null binder.
             * Returns the int written after the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int bindGroupCallback(long port, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    // A null callback becomes a null binder, so the stub's
                    // IntResultListener.Stub.asInterface receives null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 27: String then long; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void queryByString(String query, long vararg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(query);
                    _data.writeLong(vararg);
                    this.remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 28 is the other one-way call: only a data parcel is obtained, transact returns
             * once the call is queued, and a failure inside updateRoomField is never seen by this
             * caller. Wire layout is long, String, byte, int.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateRoomField(long roomId, String key, byte type, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeString(key);
                    // writeByte stores the byte as a full int, so a type of -1 goes out as int -1.
                    _data.writeByte(type);
                    _data.writeInt(value);
                    // No reply parcel is passed because a one-way call gets none back.
                    this.remote.transact(28, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 29: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void quitGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 30: listener binder only; unlike code 1 this call waits for the stub's status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerMyRoomListener(GetMyRoomListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 31: six ints, a byte, then the callback binder; the byte is widened to an int
             * slot on the wire.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pushRoomSettings(int roomId, int type, int extra, int day, int hour, int minute, byte weight, IGetRoomListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(roomId);
                    _data.writeInt(type);
                    _data.writeInt(extra);
                    _data.writeInt(day);
                    _data.writeInt(hour);
                    _data.writeInt(minute);
                    _data.writeByte(weight);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 32: int, long, long, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullCategoryRoomList(int mode, long roomId, long categoryId, GetCategoryRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeLong(roomId);
                    _data.writeLong(categoryId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 33: listener binder only; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerRoomCategoryListener(IGetRoomCategoryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 34: two ints then the listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullFollowRoomIds(int startIndex, int endIndex, GetFollowRoomIdsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(startIndex);
                    _data.writeInt(endIndex);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 35: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void muteGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 36: long then int; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomLock(long port, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    _data.writeInt(mode);
                    this.remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 37: long then int; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setAutoAccept(long groupId, int auto) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(auto);
                    this.remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 38: long then int; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupPrivacy(long groupId, int privacy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(privacy);
                    this.remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 39: long, int, String.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomNotice(long roomId, int type, String notice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(type);
                    _data.writeString(notice);
                    this.remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 40: long then three ints, told apart only by position.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomAttributes(long roomId, int opt, int type, int subType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(opt);
                    _data.writeInt(type);
                    _data.writeInt(subType);
                    this.remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 41: long then String.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupName(long gid, String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeString(groupName);
                    this.remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 42: String then int.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setStringInt(String type, int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(type);
                    _data.writeInt(key);
                    this.remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 43: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unmuteGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 44: callback binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerCallback(IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 45: long array then callback binder; a null array is sent as -1.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRoomListByIds(long[] roomIds, IGetRoomListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLongArray(roomIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 46: int, long, String, callback binder; the reply holds only the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendGroupMessage(int type, long gid, String msg, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeLong(gid);
                    _data.writeString(msg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 47: token only, no arguments; still waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    this.remote.transact(47, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 48: token only, no arguments; still waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void resetState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    this.remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 49: byte, long, int; the byte comes first here and still takes an int slot.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendNoticeFlag(byte flag, long gid, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeByte(flag);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    this.remote.transact(49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 50: same layout as code 28 but two-way, so a failure here does reach the
             * caller.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupField(long gid, String key, byte type, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeString(key);
                    _data.writeByte(type);
                    _data.writeInt(value);
                    this.remote.transact(50, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 51: String, String, byte.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupText(String key, String value, byte type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeByte(type);
                    this.remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 52: int array, long, String, ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendIntArrayMessage(int[] users, long role, String notice, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeIntArray(users);
                    _data.writeLong(role);
                    _data.writeString(notice);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 53: int, long, int, int; the long is second.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupOption(int type, long groupId, int key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeLong(groupId);
                    _data.writeInt(key);
                    _data.writeInt(value);
                    this.remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 54: int then long.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void kickGroupMember(int mode, long uId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeLong(uId);
                    this.remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 55: int, long, then two int arrays, each written with its own length.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateMemberRoles(int type, long gid, int[] key, int[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeLong(gid);
                    _data.writeIntArray(key);
                    _data.writeIntArray(value);
                    this.remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 56: same as code 55 plus an IntResultListener binder at the end.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateMemberRolesWithCallback(int type, long gid, int[] key, int[] value, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeLong(gid);
                    _data.writeIntArray(key);
                    _data.writeIntArray(value);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 57: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void clearMessages(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 58: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pinGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 59: long, String, int, long.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendGroupRequest(long groupId, String groupName, int mode, long vararg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(groupName);
                    _data.writeInt(mode);
                    _data.writeLong(vararg);
                    this.remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 60: a single int.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    this.remote.transact(60, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 61: long then two ints.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomFlags(long groupId, int flags, int mask) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(flags);
                    _data.writeInt(mask);
                    this.remote.transact(61, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 62: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unpinGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 63: long then String.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupTitle(long gid, String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeString(title);
                    this.remote.transact(63, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 64: int, int, long, int; the long is third.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void reportGiftAmount(int type, int to, long amount, int num) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeInt(to);
                    _data.writeLong(amount);
                    _data.writeInt(num);
                    this.remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 65: two longs, told apart only by position.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void joinRoom(long groupId, long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeLong(roomId);
                    this.remote.transact(65, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 66: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void refreshGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 67: writeMap needs every key and value to be a type Parcel can write, or it
             * throws before transact is reached.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupMap(Map group, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeMap(group);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 68: long, list, listener binder; writeList has the same element type limits as
             * writeMap.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRdRoomUserInfo(long uid, List uids, IGetRdRoomUInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(uid);
                    _data.writeList(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(68, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 69: long then ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void bindLongCallback(long port, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 70: long, String, ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void bindStringCallback(long port, String name, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(70, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 71: long, int, ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void subscribeRoomEvents(long roomId, int type, ResultListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(type);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 72: long, int, boolean, ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void subscribeRoomEventsFlag(long roomId, int type, boolean flag, ResultListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(type);
                    // The boolean goes out as 1 or 0; the stub treats any nonzero value as true.
                    _data.writeInt(flag ? 1 : 0);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(72, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 73: long then IntResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unbindCallback(long port, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(73, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 74: listener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerRdRoomUserCountListener(IGetRdRoomUserCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(74, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 75: listener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerRdRoomFrozenListener(IGetRdRoomFrozenInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(75, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 76: listener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerRandomNoticeListener(IGetRandomRoomNoticeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(76, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 77: long then String.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupAlias(long groupId, String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(groupName);
                    this.remote.transact(77, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 78: long, long, int array, String.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendRoomInvite(long groupId, long roomId, int[] uIds, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeLong(roomId);
                    _data.writeIntArray(uIds);
                    _data.writeString(message);
                    this.remote.transact(78, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 79: long, long, int, byte; the byte is last and still takes an int slot.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateRoomSlot(long gid, long slotId, int itemId, byte op) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeLong(slotId);
                    _data.writeInt(itemId);
                    _data.writeByte(op);
                    this.remote.transact(79, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 80: int then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRoomTopic(int mode, IPullRdRoomTopicListener topicListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeStrongBinder(topicListener != null ? topicListener.asBinder() : null);
                    this.remote.transact(80, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 81: String then ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void bindStringResult(String type, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(type);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(81, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 82: StringResultListener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerStringResultListener(StringResultListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(82, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 83: long then the boolean as 1 or 0.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setFlag(long groupId, boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(flag ? 1 : 0);
                    this.remote.transact(83, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 84. createTypedArrayList rebuilds each element with
             * RandomChatRoomEvent.CREATOR; if the stub wrote a null list this returns null, not an
             * empty list.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public List<RandomChatRoomEvent> getRandomRoomEvents(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(84, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(RandomChatRoomEvent.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 85. readHashMap uses Proxy2's class loader, so values in the map must come from
             * classes it can load; a null map written by the stub reads back as null.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public Map getRoomExtras(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(85, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 86: IntResultListener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unregisterCallback(IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(86, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 87: long, two int arrays, IntResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateMembersWithCallback(long groupId, int[] arrIndex, int[] result, IntResultListener i) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeIntArray(arrIndex);
                    _data.writeIntArray(result);
                    _data.writeStrongBinder(i != null ? i.asBinder() : null);
                    this.remote.transact(87, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 88: int then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRdUserAlbum(int tag, IGetRdUserAlbumListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(88, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 89: String then IntResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void bindStringHandle(String type, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(type);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(89, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 90: int then ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void attachResultCallback(int tag, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(90, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 91: int, String, ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void requestRoomByName(int mode, String roomName, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeString(roomName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(91, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 92: int, long, int, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRoomStatus(int mode, long roomId, int attrs, IGetRoomStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeLong(roomId);
                    _data.writeInt(attrs);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(92, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 93: long then ResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unbindResultCallback(long gid, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(93, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 94: long array then listener binder; a null array is sent as -1.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullAbstractGroupInfo(long[] groupIds, GetAbstractGroupInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLongArray(groupIds);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(94, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 95: GroupStateListener binder only.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerGroupStateListener(GroupStateListener state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(state != null ? state.asBinder() : null);
                    this.remote.transact(95, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 96: GroupStateListener binder only; writing the same binder as in code 95 lets
             * the stub see the same object.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unregisterGroupStateListener(GroupStateListener state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(state != null ? state.asBinder() : null);
                    this.remote.transact(96, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 97: long then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullFamilyDetail(long groupId, GetFamilyDetailInfoListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(97, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 98: long then MemberListListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullMemberList(long uid, MemberListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(98, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 99: long, long, int, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullGroupNotice(long port, long noticeId, int id, GetGroupNoticeListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(port);
                    _data.writeLong(noticeId);
                    _data.writeInt(id);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(99, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 100: int, int, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullUserRankingList(int type, int pos, GetUserRankingListListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeInt(pos);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    this.remote.transact(100, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 101: int, long, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRoomUserRanking(int mode, long roomId, GetRoomUserRankingListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(101, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 102: int, long, listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullRoomUserRankingTop(int mode, long roomId, GetRoomUserRankingTopListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(mode);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(102, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 103. The stub reads String, long, String, String, int, binder by position, so
             * only that order matters, whatever the parameters are called.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void createGroupFromParams(String catalog, long password, String groupId, String groupName, int opt, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(catalog);
                    _data.writeLong(password);
                    _data.writeString(groupId);
                    _data.writeString(groupName);
                    _data.writeInt(opt);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(103, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 104: long then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullParentGroupInfo(long groupId, GetGroupInfoOfParentListener childGInfoListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeStrongBinder(childGInfoListener != null ? childGInfoListener.asBinder() : null);
                    this.remote.transact(104, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 105: long then int.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomLimit(long roomId, int membersLimit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(membersLimit);
                    this.remote.transact(105, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 106: int, long, IntResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void attachRoomCallback(int policy, long roomId, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(policy);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(106, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 107: long, int array, MemberListListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullMemberListByIds(long groupId, int[] v, MemberListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeIntArray(v);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(107, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 108: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void openGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(108, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 109: one long out; waits for the status.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void closeGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    this.remote.transact(109, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 110: long then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullChatRoomGuardList(long gid, GetChatRoomGuardListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(110, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 111: long then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullUserPeak(long groupId, GetChatRoomUserPeakListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(111, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 112: long then listener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullGiftAmount(long gid, GetChatRoomGiftAmountListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(112, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 113: int then IntResultListener binder.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void attachCallback(int port, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(port);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(113, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 114: int then long.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendRoomSignal(int type, long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeLong(groupId);
                    this.remote.transact(114, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 115: int, long, int.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupLevel(int opt, long gid, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(opt);
                    _data.writeLong(gid);
                    _data.writeInt(level);
                    this.remote.transact(115, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 116: String then long.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void deleteByString(String path, long vararg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(path);
                    _data.writeLong(vararg);
                    this.remote.transact(116, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 117, the highest code: listener binder only. A new method needs a new code on
             * both sides, and it must not collide with the framework-reserved codes.
             */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerPullShowRoomListener(PullShowRoomListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(117, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 118. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int joinMediaChannel(long gid, int sid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the finally block. If
                // transact or readException throws, it is never assigned and the exception
                // propagates instead.
                int _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    _data.writeInt(sid);
                    this.remote.transact(118, _data, _reply, 0);
                    _reply.readException();
                    // The status has already been checked, so this int is the value case 118 wrote
                    // after writeNoException.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Both parcels are recycled by now; the int was copied out of the reply first.
                return _result;
            }

            /** Code 119. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void leaveMediaChannel(long gid, int sid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    // The int follows the long because case 119 reads in that order.
                    _data.writeInt(sid);
                    // Two-way despite the void result: the caller waits, so a failure in
                    // leaveMediaChannel comes back through readException.
                    this.remote.transact(119, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 120. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int joinMediaGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Same pattern as joinMediaChannel. The local carries the int out of the try, so
                // the parcels can be recycled before the return.
                int _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(120, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returns the int case 120 wrote. When the status holds an exception,
                // readException throws and this line is never reached.
                return _result;
            }

            /** Code 121. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void leaveMediaGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // One long is all case 121 reads after the token.
                    _data.writeLong(gid);
                    this.remote.transact(121, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 122. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setMicMode(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // setMicMode sends the id alone; case 122 reads one long.
                    _data.writeLong(gid);
                    this.remote.transact(122, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 123. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void queryGroupInfo(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 123 reads this single long.
                    _data.writeLong(gid);
                    this.remote.transact(123, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 124. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void fetchGroupDetails(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Same one-long parcel as queryGroupInfo; only the code passed to transact
                    // distinguishes the two calls.
                    _data.writeLong(gid);
                    this.remote.transact(124, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 125. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomFlagOnGroup(long gid, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    // The int follows the id, matching case 125.
                    _data.writeInt(flag);
                    this.remote.transact(125, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 126. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void fetchGroups(long[] gids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // writeLongArray writes the length first, or -1 for null, so {5, 7} goes out
                    // as 2, 5, 7.
                    _data.writeLongArray(gids);
                    this.remote.transact(126, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 127. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupSetting(int res, long uid, int disabled, int ntf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The int goes first and the long second; case 127 reads in the same order.
                    _data.writeInt(res);
                    _data.writeLong(uid);
                    _data.writeInt(disabled);
                    // ntf is the last of the four values, and the stub reads it with its third
                    // readInt.
                    _data.writeInt(ntf);
                    this.remote.transact(127, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 128. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void requestGroupInfo(int seq, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // seq precedes gid, the opposite of most id-first calls; case 128 reads int
                    // then long.
                    _data.writeInt(seq);
                    _data.writeLong(gid);
                    this.remote.transact(128, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 129. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateGroupMemberList(int seq, long gid, List<Integer> ops, List<Integer> members) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(seq);
                    _data.writeLong(gid);
                    // writeList tags each element with its type, so an Integer 3 comes back as
                    // Integer 3. A null list is written as -1.
                    _data.writeList(ops);
                    // Written after ops. Case 129 reads the two lists in this order, so swapping
                    // the writes would exchange their contents.
                    _data.writeList(members);
                    this.remote.transact(129, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 130. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupNotice(long gid, String notice, int type, long sType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    // A null notice is written as a null string and read back as null.
                    _data.writeString(notice);
                    _data.writeInt(type);
                    // The second long comes last; case 130 reads long, String, int, long.
                    _data.writeLong(sType);
                    this.remote.transact(130, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 131. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void lockGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 131 reads this long alone.
                    _data.writeLong(gid);
                    this.remote.transact(131, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 132. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setAudioRoute(int route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The only value sent; this call carries no id.
                    _data.writeInt(route);
                    this.remote.transact(132, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 133. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void ignoreStatusChange(int op, int status, long gid, int sid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(op);
                    _data.writeInt(status);
                    // The long is third, after two ints; case 133 reads int, int, long, int.
                    _data.writeLong(gid);
                    _data.writeInt(sid);
                    this.remote.transact(133, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 134. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomTopic(long roomId, String topic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // Case 134 reads the topic after the id.
                    _data.writeString(topic);
                    this.remote.transact(134, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 135. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupIds(long lastGroupId, long blockId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(lastGroupId);
                    // Both values are longs, so swapping these two writes would still parse but
                    // would swap the ids the implementation sees.
                    _data.writeLong(blockId);
                    this.remote.transact(135, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 136. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void reloginMedia(long gid, int groupType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    // The int follows the id, matching case 136.
                    _data.writeInt(groupType);
                    this.remote.transact(136, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 137. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setGroupInfoFlag(long gid, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    // Same layout as setRoomFlagOnGroup; the code alone tells the stub which
                    // method to call.
                    _data.writeInt(flag);
                    this.remote.transact(137, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 138. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setCallName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // A null name crosses as null, and an empty string stays empty.
                    _data.writeString(name);
                    this.remote.transact(138, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 139. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public int joinChatRoom(long roomId, String roomName, byte type, int maxUser) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Filled from the reply after the status check and returned once the parcels are
                // recycled.
                int _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeString(roomName);
                    // writeByte fills a full int slot. A type of -1 is written as int -1, and case
                    // 139's readByte gives -1 back.
                    _data.writeByte(type);
                    _data.writeInt(maxUser);
                    this.remote.transact(139, _data, _reply, 0);
                    _reply.readException();
                    // The int case 139 wrote after writeNoException.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /** Code 140. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void loginChatRoom(long roomId, String roomName, byte type, int maxUser) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeString(roomName);
                    // Same byte handling as joinChatRoom. Case 140 reads these four values and
                    // writes no result.
                    _data.writeByte(type);
                    _data.writeInt(maxUser);
                    this.remote.transact(140, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 141. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void logoutChatRoom(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 141 reads only this long.
                    _data.writeLong(roomId);
                    this.remote.transact(141, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 142. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void requestRoomDetail(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 142 reads only this long.
                    _data.writeLong(roomId);
                    this.remote.transact(142, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 143. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomAttribute(long roomId, int key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // The key is an int and the value a String; case 143 reads long, int, String.
                    _data.writeInt(key);
                    _data.writeString(value);
                    this.remote.transact(143, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 144. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void userMicOperate(long roomId, int op, int index, int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(op);
                    // The middle of three ints; only its position tells the stub which parameter
                    // it is.
                    _data.writeInt(index);
                    _data.writeInt(param);
                    this.remote.transact(144, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 145. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomSecret(long roomId, String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // The password is written as an ordinary string into the parcel.
                    _data.writeString(password);
                    this.remote.transact(145, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 146. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void requestRoomExtension(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 146 reads only this long.
                    _data.writeLong(roomId);
                    this.remote.transact(146, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 147. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void reportRoomEvent(byte type, long roomId, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The byte is written first and takes a 4-byte int slot, so the long starts 4
                    // bytes after it.
                    _data.writeByte(type);
                    _data.writeLong(roomId);
                    _data.writeInt(value);
                    this.remote.transact(147, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 148. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomMode(long roomId, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // This is the long-and-int overload; the int-only setRoomMode uses code 60.
                    _data.writeInt(mode);
                    this.remote.transact(148, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 149. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public boolean onUIPing(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Left unassigned until the reply is read, then returned after the finally block.
                boolean _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(gid);
                    this.remote.transact(149, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int gives true; case 149 writes 1 or 0.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /** Code 150. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void createGroup(String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 150 reads this single String.
                    _data.writeString(groupName);
                    this.remote.transact(150, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 151. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void registerFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // A null listener becomes a null binder. Case 151 hands the binder to
                    // GetFamilyRankingListListener.Stub.asInterface.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(151, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 152. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The same listener object yields the same binder here as in
                    // registerFamilyRankingListener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(152, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 153. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // The listener binder follows the id, matching case 153.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(153, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 154. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void queryUserRankingListByIds(long groupId, int[] uids, GetFamilyUsersRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // The array sits between the id and the listener; null goes out as -1.
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(154, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 155. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void inviteMembers(long groupId, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // This is the void two-argument overload; the six-argument inviteMembers uses
                    // code 2 and returns an int.
                    _data.writeIntArray(uids);
                    this.remote.transact(155, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 156. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendInviteNotice(long groupId, int ip, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // Written between the id and the array, matching case 156.
                    _data.writeInt(ip);
                    _data.writeIntArray(uids);
                    this.remote.transact(156, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 157. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void inviteUser(long groupId, String uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // Case 157 reads the String after the long.
                    _data.writeString(uri);
                    this.remote.transact(157, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 158. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateMemberStates(long groupId, int version, short force, int[] members) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeInt(version);
                    // writeInt receives the short widened with its sign; case 158 reads an int and
                    // casts it back to short.
                    _data.writeInt(force);
                    _data.writeIntArray(members);
                    this.remote.transact(158, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 159. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void removeMember(long groupId, String uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // Same layout as inviteUser, told apart only by code 159.
                    _data.writeString(uri);
                    this.remote.transact(159, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 160. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void joinGroup(long groupId, String groupUri, int ip, long rand) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    _data.writeString(groupUri);
                    // The int sits between the String and the second long, as case 160 reads them.
                    _data.writeInt(ip);
                    _data.writeLong(rand);
                    this.remote.transact(160, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 161. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setMediaQuality(long groupId, short version, short asl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(groupId);
                    // Each short is widened to an int: version 300 goes out as int 300 and comes
                    // back as 300.
                    _data.writeInt(version);
                    _data.writeInt(asl);
                    this.remote.transact(161, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 162. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void resetGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 162 reads only this long.
                    _data.writeLong(groupId);
                    this.remote.transact(162, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 163. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendGroupCallStaticInfo(long roomId, int[] continuous, int[] silence, IntResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // continuous is written before silence, and case 163 reads them in this order;
                    // each array carries its own length.
                    _data.writeIntArray(continuous);
                    _data.writeIntArray(silence);
                    // A null callback becomes a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(163, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 164. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void deleteAlbumPhoto(int createTime, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The int goes before the listener binder, matching case 164.
                    _data.writeInt(createTime);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(164, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 165. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void updateAlbumPhoto(int createTime, String photo, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(createTime);
                    // The photo String sits between the int and the binder, matching case 165.
                    _data.writeString(photo);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(165, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 166. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setCurrentRoomId(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 166 reads only this long.
                    _data.writeLong(roomId);
                    this.remote.transact(166, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 167. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void reportRoomConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Only the token is written; case 167 reads nothing more.
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    this.remote.transact(167, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 168. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void showKickedNotification(String tips, String ownerName, byte roomType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeString(tips);
                    _data.writeString(ownerName);
                    // The byte comes last and takes an int slot; case 168 reads String, String,
                    // byte.
                    _data.writeByte(roomType);
                    this.remote.transact(168, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 170. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void fetchRequestHistory(long latestTime, long endTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(latestTime);
                    // Two longs, told apart only by position.
                    _data.writeLong(endTime);
                    this.remote.transact(170, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 171. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void banUserWords(int uid, long roomId, int ban) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(uid);
                    // The long sits between two ints; case 171 reads int, long, int.
                    _data.writeLong(roomId);
                    _data.writeInt(ban);
                    this.remote.transact(171, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 172. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void pullUserBanInfo(int uid, long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(uid);
                    // The long follows the int, matching case 172.
                    _data.writeLong(roomId);
                    this.remote.transact(172, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 173. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void kickUser(long roomId, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // Same long-then-int layout as kickMember; only code 173 decides which method
                    // the stub runs.
                    _data.writeInt(uid);
                    this.remote.transact(173, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 174. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendChatRoomMsg(String payload, long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // The String goes first and the long second; case 174 reads in that order.
                    _data.writeString(payload);
                    _data.writeLong(roomId);
                    this.remote.transact(174, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 175. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void sendRoomMessage(long roomId, int type, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    _data.writeInt(type);
                    // The content String comes last, after the id and the type.
                    _data.writeString(content);
                    this.remote.transact(175, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 176. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setMicStatus(long roomId, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // Case 176 reads long then int.
                    _data.writeInt(status);
                    this.remote.transact(176, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 177. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setSpeakerState(long roomId, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeLong(roomId);
                    // Same layout as setMicStatus; code 177 is the only difference on the wire.
                    _data.writeInt(state);
                    this.remote.transact(177, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 178. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void removeRoomMember(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // Case 178 reads only this long.
                    _data.writeLong(roomId);
                    this.remote.transact(178, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 179. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void setRoomStatus(int status, long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    // int then long, the reverse of setMicStatus; case 179 reads in this order.
                    _data.writeInt(status);
                    _data.writeLong(roomId);
                    this.remote.transact(179, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Code 180. */
            @Override // sg.bigo.xhalolib.sdk.module.group.IGroupManager
            public void queryRoomList(int type, int start, int count, int uid, int flag, int sortWay, IGetRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
                    _data.writeInt(type);
                    _data.writeInt(start);
                    _data.writeInt(count);
                    _data.writeInt(uid);
                    _data.writeInt(flag);
                    _data.writeInt(sortWay);
                    // The listener binder follows the six ints, matching case 180.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(180, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Code 181: asks the service for the active users of the rooms; the answer (a result code)
     * comes to the listener.
     */
    default void getActiveUserInfo(sg.bigo.xhalolib.sdk.service.IntResultListener listener) throws RemoteException {
        // The body lives in the interface itself. Proxy2 does not override it, and it sends
        // through asBinder(), which on a Proxy2 is the wrapped remote binder.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGroupManager");
            // The listener goes out as a binder, or as null when none is given; case 181 reads
            // just this one value after the token.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Flag 0: the caller waits for the reply, and readException rethrows anything the
            // implementation raised.
            asBinder().transact(181, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
