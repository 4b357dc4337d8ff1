package sg.bigo.xhalolib.sdk.module.group;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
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
import sg.bigo.xhalolib.sdk.module.group.call.GroupCallImpl;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.StringResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The service end of IGroupManager (what IYYClient.getServiceModule hands the app). The group
 * call (codes 118 and up: join/leave of the call group and of its media channel, media relogin,
 * the UI's ping) is driven by GroupCallImpl on the link; its answers and pushes go to the event
 * listener the app registered. The chat-room requests (rooms, mic seats, topics, invites, the random
 * room) go to ChatRoomHandler, their answers to the request's own listener or to the event listener.
 * The group requests (create, invite, kick, leave, join, rename,
 * the members' and names' pulls) go out through GroupManager and the family, ranking, notice and
 * search requests through GroupNewFeatureHandler; their answers pass GroupDBHandler, which keeps
 * the groups in the database, on their way to the event listener, or go to the request's own
 * listener. The other requests have no packet in this module yet: they are not sent, and their
 * listener is told NOT_SENT (int answers are NOT_SENT), as the outlets answer a request that did
 * not reach the service.
 */
public final class GroupServiceModule extends IGroupManager.Stub {
    private static final String TAG = "GroupServiceModule";
    /** The code of a request that was not sent (the outlets' "unbound" answer). */
    static final int NOT_SENT = 9;

    private volatile IGroupEventListener eventListener;
    /** Hands each room and call event to the listener the app registered (other modules' room events too). */
    public final IGroupEventListener events;
    final GroupCallImpl call;
    /** The service's group module state, shared with the message module. */
    public final GroupManager groups;
    /** Keeps the groups in the database and hands the group events on to the app's listener. */
    public final GroupDBHandler db;
    /** The family, ranking, notice and search requests. */
    final GroupNewFeatureHandler features;
    private final ChatRoomHandler chatRooms;
    private final AppConfig config;

    public GroupServiceModule(Context context, AppConfig config, ProtocolSender link) {
        NetworkClient stats = new NetworkClient() {
            @Override
            public void report(StatEvent event) {
                Logger.d(TAG, "stat " + event);
            }
        };
        events = forwarder();
        groups = new GroupManager(link, config);
        db = new GroupDBHandler(context, config, groups);
        db.delegate = events;
        groups.dbHandler = db;
        groups.callback = db;
        groups.eventSender = stats;
        features = new GroupNewFeatureHandler(db, link, config);
        call = new GroupCallImpl(context, config, link, groups, events, stats);
        chatRooms = new ChatRoomHandler(link, stats);
        chatRooms.roomCallback = events;
        chatRooms.notifyGroups = groups;
        chatRooms.context = context;
        this.config = config;
    }

    /** The call's listener: passes each event to the listener registered at that time (none: dropped). */
    private IGroupEventListener forwarder() {
        InvocationHandler h = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                IGroupEventListener l = eventListener;
                if (m.getDeclaringClass() == Object.class) {
                    return m.invoke(this, args);
                }
                if (l == null) {
                    return null;
                }
                try {
                    return m.invoke(l, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
        return (IGroupEventListener) Proxy.newProxyInstance(IGroupEventListener.class.getClassLoader(),
                new Class<?>[] {IGroupEventListener.class}, h);
    }

    private static void unsupported(String request) {
        Logger.w(TAG, request + ": no packet for this request, not sent");
    }

    @Override public void registerGroupEventListener(IGroupEventListener listener) {
        eventListener = listener;
    }

    @Override public int joinMediaGroup(long gid) {
        return call.joinGroupCall(gid);
    }

    @Override public void leaveMediaGroup(long gid) {
        call.leaveGroupCall(gid);
    }

    @Override public int joinMediaChannel(long gid, int sid) {
        return call.joinMediaChannel(gid, sid);
    }

    @Override public void leaveMediaChannel(long gid, int sid) {
        call.leaveMediaChannel(sid);
    }

    /** The app passes the call's sid as groupType; the media servers are asked for again. */
    @Override public void reloginMedia(long gid, int groupType) {
        call.requestMediaServerInfo(groupType);
    }

    /** The UI is alive: re-arms the call's timeout; false once the call of gid has ended. */
    @Override public boolean onUIPing(long gid) {
        return call.endGroupCall(gid);
    }

    @Override public int inviteMembers(int mode, String newGroupName, int[] ids, String newGroupExtension, int groupAttr, long parentId) {
        return groups.createGroup(mode, newGroupName, ids, newGroupExtension, groupAttr, parentId);
    }

    /** The contact chooser's invite of the members uids; with none, this user's application to join with words. */
    @Override public int applyGroupTags(long gid, String words, int[] uids) {
        if (uids == null || uids.length == 0) {
            features.applyJoinGroup(gid, words);
        } else {
            groups.inviteMembers(gid, words, uids);
        }
        return 0;
    }

    @Override public int getGroupRole(long gid) {
        groups.refreshGroup(gid);
        return 0;
    }

    /** The controller's dismissGroup. */
    @Override public int getOnlineCount(long gid) {
        groups.dismissGroup(gid);
        return 0;
    }

    @Override public int removeMembers(long groupId, int[] uIds) {
        groups.kickMembers(groupId, uIds);
        return 0;
    }

    @Override public int checkGroupName(long gid, String groupName) {
        groups.renameGroup(gid, groupName);
        return 0;
    }

    /** The app's acceptGroupInvite. */
    @Override public int getGroupCount(long groupId) {
        groups.acceptInvite(groupId);
        return 0;
    }

    @Override public int getGroupVersion(long groupId) {
        unsupported("getGroupVersion");
        return NOT_SENT;
    }

    @Override public boolean isGroupMember(long gid) {
        unsupported("isGroupMember");
        return false;
    }

    @Override public int getMemberLevel(long groupId, int clientUid) {
        unsupported("getMemberLevel");
        return NOT_SENT;
    }

    @Override public int getMemberRank(long groupId, int uid) {
        unsupported("getMemberRank");
        return NOT_SENT;
    }

    @Override public int getMemberStatus(long groupId, int seq) {
        unsupported("getMemberStatus");
        return NOT_SENT;
    }

    /** The controller's removeMembers, while the group's call runs: the members leave the call (sid). */
    @Override public int setMemberFlags(long groupId, int sid, int[] uids) {
        groups.kickFromCall(groupId, sid, uids);
        return 0;
    }

    @Override public void leaveRoom(long roomId) {
        unsupported("leaveRoom");
    }

    @Override public void closeRoom(long roomId) {
        unsupported("closeRoom");
    }

    @Override public int countGroups(long[] groupId) {
        unsupported("countGroups");
        return NOT_SENT;
    }

    @Override public void dismissGroup(long groupId) {
        groups.dismissGroup(groupId);
    }

    @Override public void kickMember(long groupId, int uid) {
        unsupported("kickMember");
    }

    /** The app's getGroupState: group gid's members are pulled and told back (onMemberStateChanged); gid 0 asks for none. */
    @Override public int getGroupMemberCount(long gid) {
        if (gid != 0) {
            groups.refreshGroup(gid);
        }
        return 0;
    }

    @Override public int updateMemberTags(long groupId, int uId, int clientUid, int[] tags) {
        unsupported("updateMemberTags");
        return NOT_SENT;
    }

    @Override public int checkMemberName(long groupId, String name) {
        unsupported("checkMemberName");
        return NOT_SENT;
    }

    @Override public int getRoomOwner(long roomId) {
        unsupported("getRoomOwner");
        return NOT_SENT;
    }

    @Override public int getRoomMode(long roomId) {
        unsupported("getRoomMode");
        return NOT_SENT;
    }

    /** The room's crown value as uid sees it. */
    @Override public int getRoomStatus(long roomId, int uid) {
        chatRooms.getRoomCrownValue(roomId, uid);
        return 0;
    }

    @Override public int bindGroupCallback(long port, IntResultListener callback) throws RemoteException {
        unsupported("bindGroupCallback");
        if (callback != null) callback.onError(NOT_SENT);
        return NOT_SENT;
    }

    @Override public void queryByString(String query, long vararg) {
        unsupported("queryByString");
    }

    @Override public void updateRoomField(long roomId, String key, byte type, int value) {
        unsupported("updateRoomField");
    }

    @Override public void quitGroup(long gid) {
        groups.leaveGroup(gid);
    }

    /** The rooms the user owns. */
    @Override public void registerMyRoomListener(GetMyRoomListener callback) {
        chatRooms.pullMyRoomInfo(callback);
    }

    /** The app's room list page (type, page, sort, from, amount, page size, mode): amount rooms from index from. */
    @Override public void pushRoomSettings(int type, int page, int sortType, int from, int amount, int pageSize, byte mode, IGetRoomListListener callback) {
        chatRooms.pullRoomList(from, amount, sortType, mode, callback);
    }

    /** A page of category categoryId's rooms from room startId on. */
    @Override public void pullCategoryRoomList(int sortType, long startId, long categoryId, GetCategoryRoomListListener listener) {
        chatRooms.pullCategoryRoomList(sortType, startId, categoryId, listener);
    }

    /** Asks for the room categories; the answer goes to listener. */
    @Override public void registerRoomCategoryListener(IGetRoomCategoryListener listener) {
        chatRooms.getRoomCategory(listener);
    }

    @Override public void pullFollowRoomIds(int startIndex, int endIndex, GetFollowRoomIdsListener listener) {
        chatRooms.pullFollowRoomIds(startIndex, endIndex, listener);
    }

    @Override public void muteGroup(long gid) {
        unsupported("muteGroup");
    }

    @Override public void setRoomLock(long port, int mode) {
        unsupported("setRoomLock");
    }

    @Override public void setAutoAccept(long groupId, int auto) {
        unsupported("setAutoAccept");
    }

    @Override public void setGroupPrivacy(long groupId, int privacy) {
        unsupported("setGroupPrivacy");
    }

    /** The app's modifyRoomAttr: the room's attribute type (1 name, 2 password, 4 topic, 6 logo ...) becomes notice. */
    @Override public void setRoomNotice(long roomId, int type, String notice) {
        chatRooms.modifyChatRoomAttr(roomId, type, notice);
    }

    @Override public void setRoomAttributes(long roomId, int opt, int type, int subType) {
        unsupported("setRoomAttributes");
    }

    /** The app's updateRoomExtension: the room's topic text. */
    @Override public void setGroupName(long gid, String extension) {
        chatRooms.updateChatRoomTopic(gid, extension);
    }

    /** The app's searchRoom(key, textType). */
    @Override public void setStringInt(String key, int textType) {
        chatRooms.searchRoom(key, (short) textType);
    }

    /** The app's fetchRoomTopic. */
    @Override public void unmuteGroup(long gid) {
        chatRooms.getChatRoomTopic(gid);
    }

    @Override public void registerCallback(IntResultListener callback) {
        unsupported("registerCallback");
    }

    @Override public void pullRoomListByIds(long[] roomIds, IGetRoomListListener callback) {
        chatRooms.pullRoomInfos(roomIds, callback);
    }

    /** The app's inviteUserToRoom(uid, roomId, message). */
    @Override public void sendGroupMessage(int uid, long roomId, String msg, IntResultListener callback) {
        chatRooms.inviteUserToRoom(uid, roomId, msg, callback);
    }

    @Override public void clearCache() {
        unsupported("clearCache");
    }

    @Override public void resetState() {
        unsupported("resetState");
    }

    @Override public void sendNoticeFlag(byte flag, long gid, int type) {
        unsupported("sendNoticeFlag");
    }

    @Override public void updateGroupField(long gid, String key, byte type, int value) {
        unsupported("updateGroupField");
    }

    @Override public void updateGroupText(String key, String value, byte type) {
        unsupported("updateGroupText");
    }

    /** The app's inviteUsersToRoom(uids, roomId, message). */
    @Override public void sendIntArrayMessage(int[] uids, long roomId, String msg, ResultListener callback) {
        chatRooms.batchInviteUserForRoomReq(uids, roomId, msg, callback);
    }

    /** The app's pullRoomUsers(myUid, roomId, lastUid, pageSize): a page of the room's users. */
    @Override public void setGroupOption(int myUid, long roomId, int lastUid, int pageSize) {
        chatRooms.pullRoomUsers(roomId, lastUid, pageSize);
    }

    /** The app's kickRoomMember(uid, roomId): the room's owner sends uid out of the room. */
    @Override public void kickGroupMember(int uid, long roomId) {
        chatRooms.kickUser(roomId, java.util.Collections.singletonList(uid));
    }

    /** The app's setRoomUserRoles(type, roomId, admins added, admins removed). */
    @Override public void updateMemberRoles(int type, long roomId, int[] added, int[] removed) {
        chatRooms.updateChatRoomAdmins(roomId, added, removed, null);
    }

    @Override public void updateMemberRolesWithCallback(int type, long roomId, int[] added, int[] removed, IntResultListener callback) {
        chatRooms.updateChatRoomAdmins(roomId, added, removed, callback);
    }

    /** The app's getGroupPublicId. */
    @Override public void clearMessages(long gid) {
        features.pullPublicId(gid);
    }

    /** The app's getGroupIntro: the group's permissions (who may search, join, invite, invite to its room). */
    @Override public void pinGroup(long gid) {
        features.pullPermissions(gid);
    }

    /** The app's setGroupIntro: the notice of time edited or deleted (mode's flags). */
    @Override public void sendGroupRequest(long groupId, String notice, int mode, long time) {
        features.setGroupNotice(groupId, notice, mode, time);
    }

    @Override public void setRoomMode(int mode) {
        features.searchGroup(mode);
    }

    @Override public void setRoomFlags(long groupId, int flags, int mask) {
        unsupported("setRoomFlags");
    }

    @Override public void unpinGroup(long groupId) {
        unsupported("unpinGroup");
    }

    @Override public void updateGroupTitle(long gid, String title) {
        unsupported("updateGroupTitle");
    }

    @Override public void reportGiftAmount(int type, int to, long amount, int num) {
        unsupported("reportGiftAmount");
    }

    @Override public void joinRoom(long groupId, long roomId) {
        unsupported("joinRoom");
    }

    @Override public void refreshGroup(long gid) {
        groups.refreshGroup(gid);
    }

    /** The app's joinRandomRoom(attributes). */
    @Override public void updateGroupMap(Map attrs, ResultListener callback) {
        chatRooms.joinRandomRoom(attrs, callback);
    }

    @Override public void pullRdRoomUserInfo(long roomId, List uids, IGetRdRoomUInfoListener listener) {
        chatRooms.getRandomRoomUserInfo(roomId, uids, listener);
    }

    /** The app's leaveRandomRoom. */
    @Override public void bindLongCallback(long roomId, ResultListener callback) {
        chatRooms.leaveRandomRoom(roomId, callback);
    }

    /** The app's updateRandomRoomName. */
    @Override public void bindStringCallback(long roomId, String name, ResultListener callback) {
        chatRooms.updateRandomRoomName(roomId, name, callback);
    }

    /** The app's kickRandomRoomUser. */
    @Override public void subscribeRoomEvents(long roomId, int uid, ResultListener l) {
        chatRooms.kickRandomRoomUser(roomId, uid, l);
    }

    @Override public void subscribeRoomEventsFlag(long roomId, int type, boolean flag, ResultListener l) throws RemoteException {
        unsupported("subscribeRoomEventsFlag");
        if (l != null) l.onFailure(NOT_SENT);
    }

    /** The app's fetchRandomRoomOwner. */
    @Override public void unbindCallback(long roomId, IntResultListener callback) {
        chatRooms.getRandomRoomOwner(roomId, callback);
    }

    @Override public void registerRdRoomUserCountListener(IGetRdRoomUserCountListener listener) {
        unsupported("registerRdRoomUserCountListener");
    }

    /** The app's fetchRandomRoomFrozenInfo. */
    @Override public void registerRdRoomFrozenListener(IGetRdRoomFrozenInfoListener listener) {
        chatRooms.getRandomRoomFrozenInfo(listener);
    }

    @Override public void registerRandomNoticeListener(IGetRandomRoomNoticeListener listener) {
        unsupported("registerRandomNoticeListener");
    }

    @Override public void setGroupAlias(long groupId, String groupName) {
        groups.setAlias(groupId, groupName, false);
    }

    @Override public void sendRoomInvite(long groupId, long roomId, int[] uIds, String message) {
        unsupported("sendRoomInvite");
    }

    @Override public void updateRoomSlot(long gid, long slotId, int itemId, byte op) {
        unsupported("updateRoomSlot");
    }

    /** The app's fetchRandomRoomRecmTopic. */
    @Override public void pullRoomTopic(int flag, IPullRdRoomTopicListener topicListener) {
        chatRooms.pullRandomRoomRecmTopic((short) flag, topicListener);
    }

    @Override public void bindStringResult(String type, ResultListener callback) throws RemoteException {
        unsupported("bindStringResult");
        if (callback != null) callback.onFailure(NOT_SENT);
    }

    @Override public void registerStringResultListener(StringResultListener l) {
        unsupported("registerStringResultListener");
    }

    /** The room screen of groupId is hidden (flag) or shown again: ChatRoomHandler keeps the dice results that come while it is hidden. */
    @Override public void setFlag(long groupId, boolean flag) {
        chatRooms.hiddenRoom = flag ? groupId : 0;
        chatRooms.hiddenRoomDice.clear();
    }

    @Override public List<RandomChatRoomEvent> getRandomRoomEvents(long gid) {
        unsupported("getRandomRoomEvents");
        return new ArrayList<RandomChatRoomEvent>();
    }

    /** The dice results (uid to face) that came while room gid's screen was hidden. */
    @Override public Map getRoomExtras(long gid) {
        return gid == chatRooms.hiddenRoom ? new HashMap<Integer, Short>(chatRooms.hiddenRoomDice) : new HashMap();
    }

    @Override public void unregisterCallback(IntResultListener callback) {
        unsupported("unregisterCallback");
    }

    @Override public void updateMembersWithCallback(long groupId, int[] arrIndex, int[] result, IntResultListener resultListener) throws RemoteException {
        unsupported("updateMembersWithCallback");
        if (resultListener != null) resultListener.onError(NOT_SENT);
    }

    @Override public void pullRdUserAlbum(int tag, IGetRdUserAlbumListener listener) {
        chatRooms.getRandomRoomUserAlbum(tag, listener);
    }

    /** The app's album photo added (registerRoomStateListener(photo, listener)). */
    @Override public void bindStringHandle(String photo, IntResultListener callback) {
        chatRooms.addRandomRoomUserAlbum(photo, callback);
    }

    @Override public void attachResultCallback(int tag, ResultListener listener) throws RemoteException {
        unsupported("attachResultCallback");
        if (listener != null) listener.onFailure(NOT_SENT);
    }

    @Override public void requestRoomByName(int mode, String roomName, ResultListener listener) throws RemoteException {
        unsupported("requestRoomByName");
        if (listener != null) listener.onFailure(NOT_SENT);
    }

    @Override public void pullRoomStatus(int policy, long roomId, int op, IGetRoomStatusListener listener) {
        chatRooms.getRoomStatus(policy, roomId, op, listener);
    }

    @Override public void unbindResultCallback(long gid, ResultListener callback) {
        unsupported("unbindResultCallback");
    }

    @Override public void pullAbstractGroupInfo(long[] groupIds, GetAbstractGroupInfoListener listener) throws RemoteException {
        features.pullAbstractGroupInfo(groupIds, listener);
    }

    @Override public void registerGroupStateListener(GroupStateListener state) {
        unsupported("registerGroupStateListener");
    }

    @Override public void unregisterGroupStateListener(GroupStateListener state) {
        unsupported("unregisterGroupStateListener");
    }

    @Override public void pullFamilyDetail(long groupId, GetFamilyDetailInfoListener l) throws RemoteException {
        features.pullFamilyDetail(groupId, l);
    }

    @Override public void pullMemberList(long uid, MemberListListener listener) {
        unsupported("pullMemberList");
    }

    /** The notices of group gid older than time, size of them. */
    @Override public void pullGroupNotice(long gid, long time, int size, GetGroupNoticeListener callback) throws RemoteException {
        features.pullGroupNotice(gid, time, size, callback);
    }

    @Override public void pullUserRankingList(int type, int uid, GetUserRankingListListener l) {
        features.pullUserRankingList(type, uid, l);
    }

    @Override public void pullRoomUserRanking(int type, long roomId, GetRoomUserRankingListListener callback) {
        features.pullRoomUserRanking(type, roomId, callback);
    }

    @Override public void pullRoomUserRankingTop(int type, long roomId, GetRoomUserRankingTopListener callback) {
        features.pullRoomUserRankingTop(type, roomId, callback);
    }

    /** The app's inviteFans: the room's fans are invited by ChatRoomHandler's batch invite. */
    @Override public void createGroupFromParams(String params, long roomId, String name, String groupName, int mode, ResultListener callback) {
        chatRooms.batchInviteFansForRoomReq(params, roomId, name, groupName, mode, callback);
    }

    @Override public void pullParentGroupInfo(long groupId, GetGroupInfoOfParentListener childGInfoListener) throws RemoteException {
        features.pullParentGroupInfo(groupId, childGInfoListener);
    }

    @Override public void setRoomLimit(long roomId, int membersLimit) {
        unsupported("setRoomLimit");
    }

    /** When the room can be recalled. */
    @Override public void attachRoomCallback(int policy, long roomId, IntResultListener callback) {
        chatRooms.getRoomRecallTimeReq(roomId, callback);
    }

    @Override public void pullMemberListByIds(long groupId, int[] v, MemberListListener callback) {
        unsupported("pullMemberListByIds");
    }

    @Override public void openGroup(long groupId) {
        unsupported("openGroup");
    }

    @Override public void closeGroup(long groupId) {
        unsupported("closeGroup");
    }

    @Override public void pullChatRoomGuardList(long roomId, GetChatRoomGuardListListener callback) {
        features.pullChatRoomGuardList(roomId, callback);
    }

    @Override public void pullUserPeak(long roomId, GetChatRoomUserPeakListener callback) {
        features.pullUserPeak(roomId, callback);
    }

    @Override public void pullGiftAmount(long roomId, GetChatRoomGiftAmountListener callback) {
        features.pullGiftAmount(roomId, callback);
    }

    /** How many of the user's friends are in rooms. */
    @Override public void attachCallback(int uid, IntResultListener callback) {
        chatRooms.getFriendRoomNum(callback);
    }

    /** The app's pullRoomMembers(myUid, roomId): the room's admins. */
    @Override public void sendRoomSignal(int myUid, long roomId) {
        chatRooms.pullRoomMembers(roomId);
    }

    @Override public void setGroupLevel(int opt, long gid, int level) {
        unsupported("setGroupLevel");
    }

    @Override public void deleteByString(String path, long vararg) {
        unsupported("deleteByString");
    }

    @Override public void registerPullShowRoomListener(PullShowRoomListener callback) {
        chatRooms.pullShowRoom(callback);
    }

    @Override public void setMicMode(long gid) {
        unsupported("setMicMode");
    }

    @Override public void queryGroupInfo(long gid) {
        features.queryGroupDetail(gid);
    }

    @Override public void fetchGroupDetails(long gid) {
        unsupported("fetchGroupDetails");
    }

    @Override public void setRoomFlagOnGroup(long gid, int flag) {
        unsupported("setRoomFlagOnGroup");
    }

    @Override public void fetchGroups(long[] gids) {
        groups.fetchGroupNames(gids);
    }

    /** The controller's handleGroupRequest: uid's application seq to join group gid is passed (op 1), rejected (2) or ignored (3). */
    @Override public void updateGroupSetting(int uid, long gid, int seq, int op) {
        features.handleJoinApplication(uid, gid, seq, op);
    }

    @Override public void requestGroupInfo(int seq, long gid) {
        unsupported("requestGroupInfo");
    }

    @Override public void updateGroupMemberList(int seq, long gid, List<Integer> ops, List<Integer> members) {
        unsupported("updateGroupMemberList");
    }

    @Override public void setGroupNotice(long gid, String notice, int type, long sType) {
        unsupported("setGroupNotice");
    }

    @Override public void lockGroup(long gid) {
        unsupported("lockGroup");
    }

    @Override public void setAudioRoute(int route) {
        unsupported("setAudioRoute");
    }

    @Override public void ignoreStatusChange(int op, int status, long gid, int sid) {
        unsupported("ignoreStatusChange");
    }

    @Override public void setRoomTopic(long roomId, String topic) {
        chatRooms.updateChatRoomTopic(roomId, topic);
    }

    @Override public void setGroupIds(long lastGroupId, long blockId) {
        unsupported("setGroupIds");
    }

    @Override public void setGroupInfoFlag(long gid, int flag) {
        unsupported("setGroupInfoFlag");
    }

    @Override public void setCallName(String name) {
        unsupported("setCallName");
    }

    /** Creates the room named roomName (roomId 0: a new one). */
    @Override public int joinChatRoom(long roomId, String roomName, byte type, int maxUser) {
        chatRooms.createChatRoom(roomName, roomId);
        return 0;
    }

    /** The app passes the room's password as roomName, the enter flag as type and its extra as maxUser. */
    @Override public void loginChatRoom(long roomId, String roomName, byte type, int maxUser) {
        chatRooms.loginRoom(config.getUid(), roomId, roomName, type, maxUser);
    }

    @Override public void logoutChatRoom(long roomId) {
        chatRooms.logoutChatRoom(roomId);
    }

    /** The room's mic seats (the app's getMicStatus). */
    @Override public void requestRoomDetail(long roomId) {
        chatRooms.pullChatRoomMicStatus(roomId);
    }

    @Override public void setRoomAttribute(long roomId, int key, String value) {
        chatRooms.modifyChatRoomAttr(roomId, key, value);
    }

    /** Operation op on mic seat seat (param: its target). */
    @Override public void userMicOperate(long roomId, int seat, int op, int param) {
        chatRooms.userMicOperate(roomId, (short) seat, (short) op, param);
    }

    @Override public void setRoomSecret(long roomId, String password) {
        unsupported("setRoomSecret");
    }

    @Override public void requestRoomExtension(long roomId) {
        unsupported("requestRoomExtension");
    }

    /** Enters room roomId to look at it (type, value: how it was reached). */
    @Override public void reportRoomEvent(byte type, long roomId, int value) {
        chatRooms.loginCustomerServiceRoom(roomId, type, value);
    }

    /** The app's setMicStatus: mic-seat pushes of the room on (1) or off. */
    @Override public void setRoomMode(long roomId, int mode) {
        if (mode == 1) {
            chatRooms.subscribeMicStatus(roomId);
        } else {
            chatRooms.cancelSubscribeMicStatus(roomId);
        }
    }

    @Override public void createGroup(String groupName) {
        unsupported("createGroup");
    }

    @Override public void registerFamilyRankingListener(GetFamilyRankingListListener listener) {
        features.pullFamilyRanking(listener);
    }

    /** The families' ranking of this month (the app's fetchMonthFamilyRanking). */
    @Override public void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) {
        features.pullMonthRanking(listener);
    }

    @Override public void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws RemoteException {
        features.queryUserRankingList(groupId, listener);
    }

    @Override public void queryUserRankingListByIds(long groupId, int[] uids, GetFamilyUsersRankingListListener listener) throws RemoteException {
        features.queryUserRankingListByIds(groupId, uids, listener);
    }

    @Override public void inviteMembers(long groupId, int[] uids) {
        groups.kickMembers(groupId, uids);
    }

    /** The group's inviteMembers, while its call runs: the members are invited to the call (sid). */
    @Override public void sendInviteNotice(long groupId, int sid, int[] uids) {
        groups.inviteToCall(groupId, sid, uids);
    }

    @Override public void inviteUser(long groupId, String uri) {
        groups.renameGroup(groupId, uri);
    }

    /** The admins' screens: flag (an admin, ...) set (op 0) or cleared (1) on the members. */
    @Override public void updateMemberStates(long groupId, int flag, short op, int[] members) {
        groups.updateMemberFlags(groupId, flag, op, members);
    }

    @Override public void removeMember(long groupId, String uri) {
        groups.setAlias(groupId, uri, true);
    }

    @Override public void joinGroup(long groupId, String groupUri, int ip, long rand) {
        features.setGroupNotice(groupId, groupUri, ip, rand);
    }

    /** The family settings' permission: its type (2: join without verification) set to value. */
    @Override public void setMediaQuality(long groupId, short type, short value) {
        features.setPermission(groupId, type, value);
    }

    @Override public void resetGroup(long groupId) {
        groups.joinGroup(groupId);
    }

    /** The random room's voice activity of the user. */
    @Override public void sendGroupCallStaticInfo(long roomId, int[] continuous, int[] silence, IntResultListener callback) {
        chatRooms.sendRandomRoomActiveData(roomId, continuous, silence, callback);
    }

    @Override public void deleteAlbumPhoto(int createTime, ResultListener listener) {
        chatRooms.removeRandomRoomUserAlbum(createTime, listener);
    }

    @Override public void updateAlbumPhoto(int createTime, String photo, ResultListener listener) {
        chatRooms.updateRandomRoomUserAlbum(createTime, photo, listener);
    }

    @Override public void setCurrentRoomId(long roomId) {
        unsupported("setCurrentRoomId");
    }

    @Override public void reportRoomConnected() {
        unsupported("reportRoomConnected");
    }

    @Override public void showKickedNotification(String tips, String ownerName, byte roomType) {
        unsupported("showKickedNotification");
    }

    /** The applications to join this user's groups made since latestTime. */
    @Override public void fetchRequestHistory(long latestTime, long endTime) {
        features.pullApplyJoinGroupVerifyRecord(latestTime);
    }

    @Override public void banUserWords(int uid, long roomId, int ban) {
        chatRooms.banUserPostOper(uid, roomId, (short) ban);
    }

    @Override public void pullUserBanInfo(int uid, long roomId) {
        chatRooms.pullUserBanInfo(uid, roomId);
    }

    @Override public void kickUser(long roomId, int uid) {
        chatRooms.kickUser(roomId, java.util.Collections.singletonList(uid));
    }

    @Override public void sendChatRoomMsg(String payload, long roomId) {
        chatRooms.sendChatRoomMsg(payload, roomId);
    }

    @Override public void sendRoomMessage(long roomId, int type, String content) {
        unsupported("sendRoomMessage");
    }

    @Override public void setMicStatus(long roomId, int status) {
        unsupported("setMicStatus");
    }

    @Override public void setSpeakerState(long roomId, int state) {
        unsupported("setSpeakerState");
    }

    @Override public void removeRoomMember(long roomId) {
        unsupported("removeRoomMember");
    }

    @Override public void setRoomStatus(int status, long roomId) {
        unsupported("setRoomStatus");
    }

    @Override public void queryRoomList(int type, int start, int count, int uid, int flag, int sortWay, IGetRoomListListener listener) throws RemoteException {
        unsupported("queryRoomList");
        if (listener != null) listener.onResult(NOT_SENT);
    }

    @Override public void getActiveUserInfo(IntResultListener listener) throws RemoteException {
        unsupported("getActiveUserInfo");
        if (listener != null) listener.onError(NOT_SENT);
    }
}
