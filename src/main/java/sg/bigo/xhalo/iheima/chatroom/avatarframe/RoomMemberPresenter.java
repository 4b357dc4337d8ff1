/*
 * Keeps the member list shown by a chat-room member view in step with the room. Uids present in
 * the room sit in a sorted set that is filled from paged room snapshots (startPull, pullUsers,
 * onRoomSnapshot) and patched by join and leave callbacks. refreshMembers turns that set into
 * member structs from the member cache, stamps role and mic status, sorts them and notifies the
 * views, then asks for another page while fewer than 300 uids are held. register must run before
 * any event arrives, since refreshMembers reads memberFetcher; unregister detaches the listeners
 * and empties the collections.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.os.IBinder;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.talriria.iheima.chat.call.GroupCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomMemberView;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserInfoLoader.UserInfoCallback;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * 房间成员列表的Presenter
 */
public class RoomMemberPresenter extends RoomBaseController<ChatRoomMemberView> implements ChatRoomMemberCache.OnChatRoomUserPullListener {

    /**
     * Log tag shared by this class and its listeners.
     */
    static final String tag = RoomMemberPresenter.class.getSimpleName();
    // 同步锁
    private Object lock = new Object();

    // 本地自己的uid
    protected int selfUid;

    // 本地用户的昵称
    String selfNick;

    // 控制拉去用户信息的缓存
    public ChatRoomMemberCache memberFetcher;

    // 已显示成员的有序列表
    List<SimpleChatRoomMemberInfoStruct> members = new ArrayList<SimpleChatRoomMemberInfoStruct>();

    /* 源成员数据 */
    /** 管理员列表 */
    public List<Integer> adminUids = new ArrayList<Integer>();

    // 待拉取用户信息列表
    List<Integer> pendingUids;

    // 已排序的用户列表，这个可以转换为上面的这个数据
    SortedSet<Integer> sortedUids;

    /** 是否正在从头拉取用户列表 */
    boolean loading = false;
    /** 列表是否已拉取到底 */
    boolean isEnd = false;
    /** 如果拉取用户的过程中间断掉，那么会根据这个cursor继续拉 */
    int nextCursor = 0;
    /** 开始拉取用户列表的时间 */
    long lastPullTime = 0;


    public RoomMemberPresenter() {
        super();

        // Creates the three collections that clearAll and the callbacks expect to be non-null.
        members = new ArrayList<SimpleChatRoomMemberInfoStruct>();
        pendingUids = new ArrayList<Integer>();
        sortedUids = new TreeSet<Integer>();
    }

    public static RoomInfo getRoomInfo() {
        // Reads the current room from the RoomManager singleton; isOwner, getRole and getRoomId
        // dereference it without a null check, so a room must be held.
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /** 从房间中踢出某人 */
    public static void removeFromGroup(int uid) {
        // Sends a kick for the given uid in the current room through GroupCallManager.
        GroupCallManager manager = GroupCallManager.getInstance(MyApplication.getAppContext());
        long roomId = getRoomInfo().roomId;
        GroupController.getInstance(manager.appContext);
        manager.kickUser(roomId, uid);
    }

    /**
     * 获取成员列表
     */
    public final List<SimpleChatRoomMemberInfoStruct> getMembers() {
        // Returns the live list, not a copy, so its contents change on each refresh.
        Logger.v2("TAG", "");
        return members;
    }

    @Override
    public final void destroy() {
        // Runs the base teardown, detaches all listeners and clears data, then reports this user
        // and room to GroupCallManager.
        super.destroy();

        unregister();
        GroupCallManager.getInstance(appContext).setRoomStatus(getSelfUid(), getRoomId());
    }

    /** Registers the room and user events and the member cache (unregister's counterpart; the room's entry calls it). */
    public final void register() {
        // Subscribes both listeners to GroupCallManager and this presenter to the member cache,
        // whose pull-done callback triggers refreshMembers.
        GroupCallManager.getInstance(appContext).addCallback(roomEventListener);
        GroupCallManager.getInstance(appContext).addStateListener(roomUserListener);
        memberFetcher = ChatRoomMemberCache.getInstance();
        memberFetcher.addListener(this);
    }

    /**
     * 取消注册监听并清理数据
     */
    public final void unregister() {
        // memberFetcher is checked because unregister may run without a prior register; data is
        // cleared last so no stale list survives.
        unregisterRoomEvent();
        unregisterUserEvent();
        if (memberFetcher != null) {
            memberFetcher.removeListener(this);
        }
        clearAll();
    }

    /**
     * Looks only in the local user-info cache, with no network request; a miss returns null, and
     * each hit builds a new struct.
     */
    public static SimpleChatRoomMemberInfoStruct getMemberInfo(int uid){
        UserInfoLoader.getInstance();
        ContactInfoStruct contact = UserInfoLoader.getContactInfoFromCache(uid);
        Logger.i(tag, "getUserInfo uid: " + uid);
        if(contact == null)return null;
        SimpleChatRoomMemberInfoStruct member = new SimpleChatRoomMemberInfoStruct();
        member.updateFrom(contact);
        return member;
    }

    /**
     * Never returns null: a cache miss gives an empty name, and the local user gets the "myself"
     * string appended, so the local user on a miss gets only that suffix.
     */
    public final String getDisplayName(int uid) {
        synchronized (lock) {
            SimpleChatRoomMemberInfoStruct member = getMemberInfo(uid);
            Logger.v2("TAG", "");

            String name = member != null ? member.name : null;
            if (name == null) {
                name = "";

                Logger.v2("TAG", "");
            }

            if (uid == selfUid) {
                name += AppContext.getContext().getString(R.string.talriria_random_chatroom_name_myself);
            }

            return name;
        }
    }

    /**
     * Calls back synchronously when the cache has the user; otherwise starts an async fetch, and
     * the lock covers only the start, not the later callback.
     */
    public final void fetchDisplayName(final int uid, final NameCallback callback) {
        synchronized (lock) {
            SimpleChatRoomMemberInfoStruct member = getMemberInfo(uid);
            Logger.v2("TAG", "");

            if (member != null) {
                String name = member.name;

                if (uid == selfUid) {
                    name += AppContext.getContext().getString(R.string.talriria_random_chatroom_name_myself);
                }

                if (callback != null) {
                    callback.onResult(name);
                }
            } else {
                Logger.v2("TAG", "");
                UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct info) {
                        // A failed fetch ends here, so the callback is never invoked in that case.
                        if (info == null) {
                            return;
                        }
                        String name = info.name;
                        if (uid == selfUid) {
                            name += AppContext.getContext().getString(R.string.talriria_random_chatroom_name_myself);
                        }
                        if (callback != null) {
                            callback.onResult(name);
                        }
                    }
                });
            }
        }
    }

    /**
     * 刷新自己的信息
     */
    final void loadSelfInfo() {
        // Both values come from the config service wrapper; a 0 status leaves selfUid unloaded and
        // later getSelfUid calls retry.
        selfUid = ConfigServiceWrapper.getStatus();
        selfNick = ConfigServiceWrapper.getNickname();
    }

    /**
     * 判定uid是否是成员
     */
    public final boolean isMember(int uid) {
        // Linear scan of the displayed list, so a uid present in sortedUids but missing from the
        // member cache counts as not a member.
        for (SimpleChatRoomMemberInfoStruct member : members) {
            if (member.uid == uid)
                return true;
        }

        return false;
    }


    /**
     * 判定本地是否是管理员
     */
    public final boolean isSelfAdmin() {
        // Reads the selfUid field without the lazy load that getSelfUid performs.
        return adminUids != null && adminUids.contains(selfUid);
    }


    /**
     * 设置或取消管理员
     */
    public final void setAdmin(final int uid, final String nick) throws YYServiceUnboundException {
        // Toggles admin rights: an existing admin is sent in the remove list, anyone else in the
        // add list, and each path gets a listener that posts a system message on success or shows
        // a toast on error.
        boolean hadSetAdmin = adminUids != null && adminUids.contains(uid);
        List<Integer> addAdminUids = new ArrayList<Integer>();
        List<Integer> removeAdminUids = new ArrayList<Integer>();
        IntResultListener listener = null;
        if (hadSetAdmin) {
            removeAdminUids.add(uid);
            listener = new IntResultListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(int arg0) {
                    RoomManager.getInstance().messagePresenter.addSystemMsg("房主已取消【" + nick + "】的管理权限", (byte) 2);
                }

                @Override
                public void onError(int arg0) {
                    if (hostRef != null && hostRef.get() != null) {
                        hostRef.get().showToast("设置失败！");
                    }
                }
            };

        } else if (this.adminUids.size() >= 5) {
            // With 5 admins and a uid not among them, the user sees a toast and no request is
            // sent; removal is still allowed at the limit.
            if (hostRef != null && hostRef.get() != null) {
                hostRef.get().showToast("设置失败！\n最多只能有5个管理员");
            }
            return;
        } else {
            addAdminUids.add(uid);
            listener = new IntResultListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(int arg0) {
                    RoomManager.getInstance().messagePresenter.addSystemMsg("房主已将【" + nick + "】设置为管理员", (byte) 2);
                }

                @Override
                public void onError(int arg0) {
                    if (hostRef != null && hostRef.get() != null) {
                        hostRef.get().showToast("设置失败！");
                    }
                }
            };
        }
        // Exactly one of the two lists holds the uid and the other is empty; adminUids is not
        // changed here but through the callbacks.
        GroupLetOutlet.pullRoomUsersWithCallback(selfUid, getRoomId(), addAdminUids, removeAdminUids, listener);
    }


    /**
     * 本地用户当前是否是房主
     */
    public final boolean isOwner() {
        // The zero check keeps an unloaded self uid from matching an owner uid of 0.
        return selfUid != 0 && selfUid == getRoomInfo().ownerUid;
    }


    /**
     * 判定uid是否是管理员
     */
    public final boolean isAdminUid(int uid) {
        return adminUids != null && adminUids.contains(uid);
    }


    /**
     * 获取本身的UID
     */
    public final int getSelfUid() {
        // Loading is retried on every call until a non-zero uid is obtained.
        if (selfUid == 0) {
            loadSelfInfo();
        }
        return selfUid;
    }


    @Override
    public void onPullChatRoomUserDone(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberMap) {
        // The pulled map is ignored; the list is rebuilt from sortedUids by looking each uid up in
        // the cache.
        refreshMembers();
    }
    /**
     * 排序 用户列表
     */
    private void sortMembers(List<SimpleChatRoomMemberInfoStruct> members) {
        // Any exception thrown while sorting is printed and the list keeps whatever order it has.
        try {
            // Order: the local user first, then role descending (owner 2, admin 1, others 0), then
            // status ascending, then updateTime ascending; for example, an admin comes before a
            // plain member whatever their statuses.
            Collections.sort(members, new Comparator<SimpleChatRoomMemberInfoStruct>() {
                @Override
                public int compare(SimpleChatRoomMemberInfoStruct lhs, SimpleChatRoomMemberInfoStruct rhs) {
                    // 本人
                    if (lhs.uid == selfUid)
                        return -1;
                    if (rhs.uid == selfUid)
                        return 1;

                    // 按角色递减排序
                    if (rhs.role != lhs.role)
                        return rhs.role > lhs.role ? 1 : -1;

                    // Equal roles: the lower status value comes first.
                    if (rhs.status < lhs.status)
                        return 1;

                    if (rhs.status > lhs.status)
                        return -1;

                    // 自己优先
                    if (rhs.uid == getSelfUid())
                        return 1;
                    if (lhs.uid == getSelfUid())
                        return -1;

                    // Remaining ties: the older updateTime comes first, and equal times compare as
                    // 0.
                    if (rhs.updateTime < lhs.updateTime)
                        return 1;

                    if (rhs.updateTime > lhs.updateTime)
                        return -1;

                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取房间id */
    public static long getRoomId() {
        // Same room source as getRoomInfo, so it needs a room to be held.
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }

    /** 清理数据 */
    private void clearAll() {
        // Each collection is null-checked and emptied in place, so references held elsewhere see
        // the empty state.
        if (members != null) {
            members.clear();
        }

        if (pendingUids != null) {
            pendingUids.clear();
        }

        if (sortedUids != null) {
            sortedUids.clear();
        }
    }


    /**
     * 取消注册群语音房间相关的事件
     */
    private void unregisterRoomEvent() {
        GroupCallManager.getInstance(appContext).removeCallback(roomEventListener);
    }

    /** 取消注册群语音用户变化相关事件 */
    private void unregisterUserEvent() {
        GroupCallManager.getInstance(appContext).removeStateListener(roomUserListener);
    }

    /**
     * 开始拉取成员
     */
    public final void startPull() {
        // Resetting the cursor and setting loading makes the next snapshot replace the old data
        // instead of adding to it.
        Logger.v2("TAG", "");
        nextCursor = 0;
        loading = true;
        pullUsers();
    }

    /** 是否可以继续向下加载 */
    public final boolean canPullMore() {
        // A cursor of 0 allows a pull even when isEnd is set, so a fresh start is never blocked by
        // an earlier end.
        return !loading && getSelfUid() != 0 && (nextCursor == 0 || !isEnd);
    }


    /**
     * 拉取用户名单
     */
    public final void pullUsers() {
        // Nothing is sent after the last page, or while self uid or room id is still 0.
        if (nextCursor == -1 || getSelfUid() == 0 || getRoomId() == 0) {
            return;
        }

        Logger.v2("TAG", "");
        try {
            // With the service not bound the request is skipped silently; the time is recorded
            // just before sending so timeCost measures this request; 300 is the page size.
            if (YYGlobals.isBound()) {
                lastPullTime = SystemClock.uptimeMillis();
                sg.bigo.xhalolib.sdk.outlet.GroupOutlet.pullRoomUsers(getSelfUid(), getRoomId(), nextCursor, 300);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当本地数据变化时，刷洗列表，并通知UI
     * 如果还有用户，则继续拉去
     */
    public final void refreshMembers() {
        Logger.v2("TAG", "");

        Logger.v2("TAG", "");

        // An empty set clears and notifies here, then the shared tail below notifies again for the
        // empty list.
        if (sortedUids.size() == 0) {
            members.clear();

            notifyTargetsChanged();
        } else {
            Logger.v2("TAG", "");
            members.clear();
            int uid;
            for (Integer integer : sortedUids) {
                uid = integer.intValue();
                // Uids not found in the cache are left out, so members can be shorter than
                // sortedUids.
                SimpleChatRoomMemberInfoStruct member = memberFetcher.getMemberInfo(uid, true);
                if (member != null){
                    members.add(member);
                }
            }

            Logger.v2("TAG", "");

        }

        // Roles and mic status must be stamped before sorting, because the comparator reads them.
        fillRoleInfo(members);
        sortMembers(members);
        notifyTargetsChanged();

        // 刷新列表后，如果没达到指定人数，则继续拉取
        if (sortedUids.size() < 300 && canPullMore()) {
            pullUsers();
        }
    }


    /** 房主为2，管理员为1，其他为0 */
    private int getRole(int uid) {
        // The owner check comes first, so an owner who is also in adminUids still gets 2.
        int role;
        if (uid == getRoomInfo().ownerUid) {
            role = 2;
        } else {
            role = isAdminUid(uid) ? 1 : 0;
        }
        return role;
    }

    private void fillRoleInfo(Collection<SimpleChatRoomMemberInfoStruct> members) {
        sg.bigo.xhalolib.sdk.util.Logger.info(tag, "updateMicUser()");
        for (SimpleChatRoomMemberInfoStruct member : members) {
            member.role = getRole(member.uid);
            // Mic status comes from the mic seat presenter and feeds the status step of the sort.
            member.status = RoomManager.getInstance().micSeatPresenter.getMicStatus(member.uid);
        }
    }

    /**
     * 当前房间用户的变化的监听者，用来记录哪些人进出了房间
     */
    public GroupCallListenerAdapter roomUserListener = new GroupCallListenerAdapter() {

        // Joiners are added to sortedUids at once; their info is fetched asynchronously to post an
        // enter message while live and to dispatch a room event; leavers are removed, and one
        // refresh runs at the end.
        @Override
        public final void onGroupMembersUpdated(Map initiators, Map nails) {
            Logger.v2("TAG", "");

            // 有用户加入房间
            if (initiators != null && initiators.keySet() != null) {
                // The raw map's keys are taken as Integer uids and unboxed.
                for (int uid : (Set<Integer>) initiators.keySet()) {
                    sortedUids.add(uid);

                    UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoCallback() {

                        @Override
                        public void onGetUserInfo(ContactInfoStruct info) {
                            if (info != null) {
                                // 通知用户已经加入房间
                                if(sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getLiveCtrl().isLiving()){
                                    RoomManager.getInstance().messagePresenter.buildIncomeMsg(
                                            new SpannableStringBuilder(AppContext.getContext().getString(R.string.talriria_live_enter_room_msg)),
                                            info.uid,
                                            info.name);
                                }

                                // The event is dispatched only for users other than the local one.
                                if (RoomManager.getInstance().memberPresenter.getSelfUid() != info.uid) {
                                    sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(new ChatRoomEvent(1, Integer.valueOf(info.uid)));
                                }
                            }
                        }
                    });
                }
            }

            // 有人离开房间
            if (nails != null && nails.keySet() != null && nails.keySet().size() > 0) {
                for (int uid : (Set<Integer>) nails.keySet()) {
                    sortedUids.remove(uid);
                }

                // 再次更新待拉取用户的列表
                synchronized (pendingUids) {
                    // Leavers are also removed from pendingUids, under that list's own monitor.
                    pendingUids.removeAll(nails.keySet());
                }
            }
            refreshMembers();
        }
    };


    /**
     * 群语音房间相关的事件
     */
     public CallEventListenerAdapter roomEventListener = new CallEventListenerAdapter() {

        @Override
        public final void onUserListUpdated(byte nRasonType, int[] uids) {
            Logger.v2("TAG", "");

            // 有用户变化
            if (nRasonType == 0) {
                for (int uid : uids) {
                    sortedUids.remove(uid);
                }

                // 刷新界面: the list is rebuilt from the uids left, as when a member leaves
                refreshMembers();
            } else {
                // 操作失败
                synchronized (targetViews) {
                    // Views are iterated under the targetViews monitor, and only
                    // ChatRoomMemberView instances are addressed.
                    for (ChatRoomViewListener view : targetViews) {
                        if (view instanceof ChatRoomMemberView) {
                            ((ChatRoomMemberView) view).makeToast("操作失败，请稍后重试!");
                        }
                    }
                }
            }
        }

        /** 拉取房间成员列表的回调 */
        @Override
        public final void onRoomSnapshot(int res, long roomId, List initiators, List congresses, List attendants, boolean isEnd, boolean isNeedSync) {
            // The log line nests its optional parts, so a null initiators list also drops the mic
            // and normal user sizes.
            Logger.d2(tag, "onPullChatRoomUserReturn() : error = " + res + ", roomId = " + roomId + ", isEnd = " + isEnd + ", success = " + isNeedSync + "\n" +
                    (initiators == null ? "" : ", owner.size = " + initiators.size() + ", value = " + joinIds(initiators) +
                    (congresses == null ? "" : ", micUsers.size = " + congresses.size() + ", value = " + joinIds(congresses) +
                    (attendants == null ? "" : ", normalUsers.size = " + attendants.size() + ", value = " + joinIds(attendants)))));

            // Total uids in this snapshot, used below to decide whether an empty room needs a
            // direct refresh.
            int count = (initiators == null ? 0 : initiators.size())
                    + (congresses == null ? 0 : congresses.size())
                    + (attendants == null ? 0 : attendants.size());

            // 从头拉取时先清空旧数据
            if (loading) {
                // Only the first snapshot after startPull clears old data; with 0 uids the views
                // are notified here, so the empty list shows even when the merge below is skipped.
                loading = false;
                members.clear();
                sortedUids.clear();
                if(count == 0){
                    /*
                     * 房间内没有成员时，需要手动刷新界面
                     */
                    notifyTargetsChanged();
                }
            }

            // 通知UI loading已经完成
            synchronized (targetViews) {
                // Load completion is signalled whatever the result code.
                for (ChatRoomViewListener view : targetViews) {
                    if (view instanceof ChatRoomMemberView) {
                        ((ChatRoomMemberView) view).onLoadComplete();
                    }
                }
            }

            // Only a zero result with isNeedSync merges uids; otherwise the data cleared above
            // stays empty.
            if (res == 0 && isNeedSync) {
                Logger.v2("TAG", "");
                // Qualified because the parameter isEnd shadows the field.
                RoomMemberPresenter.this.isEnd = isEnd;
                if (initiators != null) {
                    sortedUids.addAll(initiators);
                }

                if (congresses != null) {
                    sortedUids.addAll(congresses);
                }

                // After the merge the cursor becomes the last attendant uid, or -1 at the end or
                // with no attendants; for example, attendants 105, 230, 412 with isEnd false give
                // 412.
                if (attendants != null) {
                    sortedUids.addAll(attendants);
                }

                // 记住下一次的cursor
                nextCursor = RoomMemberPresenter.this.isEnd || attendants == null || attendants.size() <= 0 ? -1 : ((Integer) attendants.get(attendants.size() - 1)).intValue();

                // 记录拉取一次列表所耗费的时间
                int number = 0;
                // Same total as count, recomputed for the performance record.
                number += initiators == null ? 0 : initiators.size();
                number += (congresses == null ? 0 : congresses.size());
                number += (attendants == null ? 0 : attendants.size());
                // Time from the request in pullUsers to this reply.
                long timeCost = SystemClock.uptimeMillis() - lastPullTime;
                if(!DebugFlags.statDisabled){
                	PerformanceCounter.getInstance().writeRecord("房间成员列表", number, timeCost);
                }

                // May send the next page request through the paging check in refreshMembers.
                refreshMembers();
            } else {
                Logger.v2("TAG", "");
            }
        }

        @Override
        public final void onMembersInvited(int res, List<Integer> list) {
            Logger.v2("TAG", "");

            // On success the list becomes the admin list and existing members are re-stamped and
            // resorted without a cache rebuild; on failure member views get a toast.
            if (res == 0) {
                adminUids = list;
                fillRoleInfo(members);
                sortMembers(members);
                notifyTargetsChanged();
            } else {
                synchronized (targetViews) {
                    for (ChatRoomViewListener view : targetViews) {
                        if (view instanceof ChatRoomMemberView) {
                            ((ChatRoomMemberView) view).makeToast(R.string.talriria_pull_chat_room_admins_fail);
                        }
                    }
                }
            }
        }

        @Override
        public final void onUidsRemoved(List<Integer> list) {
            // Same re-stamp and resort as a successful admin pull, with no result check.
            adminUids = list;
            fillRoleInfo(members);
            sortMembers(members);
            notifyTargetsChanged();
        }

        private String joinIds(Collection<Integer> ids) {
            // Gives an empty string for null and joins the rest with commas, for example 1, 2, 3
            // as "1,2,3"; used only in the snapshot log.
            if (ids == null) {
                return "";
            }

            StringBuilder buff = new StringBuilder();
            for (Iterator<Integer> it = ids.iterator(); it.hasNext();) {
                buff.append(it.next());
                if (it.hasNext()) {
                    buff.append(",");
                }
            }
            return buff.toString();
        }

        /** 禁言或解除禁言的结果 */
        @Override
        public final void onSeatChanged(final int uid, int res, final int status) {
            // On success the toast and system message use the lifted-ban texts when status is 0
            // and the ban texts otherwise.
            Logger.v2("TAG", "");
            if (res == 0) { // 成功
                if (hostRef != null && hostRef.get() != null) {
                    hostRef.get().showToast(status == 0 ? "解除禁言成功" : "禁言成功");
                }

                UserInfoLoader.getInstance();
                ContactInfoStruct contact = UserInfoLoader.getContactInfoFromCache(uid);

                // 如果找到昵称，则给出特定的通知
                if (contact != null) {
                    // A cached name gives the message at once; otherwise the user info is
                    // requested and the message waits for it.
                    RoomManager.getInstance().messagePresenter.addSystemMsg("【" + contact.name + (status == 0  ? "】已被解除禁言了" : "】已被禁言了"), (byte) 2);
                } else {
                    UserInfoLoader.getInstance().requestUserInfo(uid, new UserInfoCallback() {
                        @Override
                        public void onGetUserInfo(ContactInfoStruct info) {
                            // A null reply gives uid2 0, so the message is posted only when the
                            // reply is for the same user.
                            int uid2 = info == null ? 0 : info.uid;

                            if (uid == uid2) {
                                RoomManager.getInstance().messagePresenter.addSystemMsg("【" + (info != null ? info.name : null) + (status == 0  ? "】已被解除禁言了" : "】已被禁言了"), (byte) 2);
                            }
                        }
                    });
                }
            } else if (res == 12) { // 无权限
                // Result 12 gets its own toast; any other non-zero result gets the
                // status-dependent failure toast.
                if (hostRef != null && hostRef.get() != null) {
                    hostRef.get().showToast("没有权限");
                }
            } else {
                if (hostRef != null && hostRef.get() != null) {
                    hostRef.get().showToast(status == 0 ? "解除禁言失败" : "禁言失败");
                }
            }
        }

        @Override
        public final void onUserBanInfoPulled(int uid, int res, int status) {
            // Forwards the pulled ban info to every member view without changing local state.
            Logger.v2("TAG", "");

            synchronized (targetViews) {
                for (ChatRoomViewListener view : targetViews) {
                    if (view instanceof ChatRoomMemberView) {
                        ((ChatRoomMemberView) view).onPullUserBanInfo(uid, res, status);
                    }
                }
            }
        }

        @Override
        public final boolean checkMember(long roomId, int uid) {
            Logger.v2("TAG", "");
            // Dispatches the event only when the room id matches the current room; the method
            // returns false either way.
            if(getRoomInfo() != null && roomId == getRoomInfo().roomId){
                ChatRoomEvent event = new ChatRoomEvent(11, uid);
                sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getNoticeFormatter().dispatchEvent(event);
            }
            return false;
        }
    };


    /**
     * Receives the name from fetchDisplayName, either during that call or later from the async
     * fetch.
     */
    public interface NameCallback {
        public void onResult(String name);
    }
}
