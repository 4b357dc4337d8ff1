/*
 * Keeps the current room's member list for display. Member uids arrive in pages from the server
 * and through join and leave events into the sorted showingUids set; updateMember2 turns each uid
 * with cached info into a MemberInfo, stamps its role and seat, sorts with MemberComparator and
 * notifies listeners. Paging runs through reflashData, loadNextPage2 and the pull reply that
 * MemberEventListener passes to handlePullReturn, with lastUid as the cursor. startListening must
 * run before updateMember2 sees any uid, because it sets memberManager, which updateMember2 reads;
 * stopListening removes the callbacks and empties the lists.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.MemberListener;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

//聊天室成员数据管理类
public class MemberController extends BaseController<MemberListener> implements ChatRoomMemberInfosCacheHelper.MemberInfosCallback {
    static final String TAG = MemberController.class.getSimpleName();
    /**
     * Uids asked for per page; updateMember2 also requests another page while fewer than this many
     * uids are shown.
     */
    static final int PAGE_SIZE = 30;
    /**
     * Guards getMemberName and the re-sort in onMicStatusUpdated.
     */
    private Object lock = new Object();
    private ChatRoomMemberInfosCacheHelper memberManager;//缓存管理
    //相关变量
    List<MemberInfo> members = new ArrayList<MemberInfo>();
    /**
     * MemberStatusListener removes leaving uids from this list while holding the list's own lock.
     */
    List<Integer> pendingMembers;
    /**
     * Duplicate-free uids of members to show, kept in ascending int order by the TreeSet.
     */
    SortedSet<Integer> showingUids;
    /**
     * 0 means not loaded yet; getMyUid loads it lazily from the service.
     */
    protected int myUid;
    private String myName;
    private List<Integer> adminUids = new ArrayList<Integer>();
    /**
     * Set by reflashData so the next pull reply clears the shown list before adding its page,
     * instead of appending.
     */
    boolean isLoading = false;
    boolean isEnd = false;
    /**
     * Paging cursor: 0 before the first page, then the last normal uid of the previous page, or -1
     * once no page remains; loadNextPage2 sends nothing at -1.
     */
    int lastUid = 0;
    /**
     * Start of the current page request, used for the timing record in handlePullReturn.
     */
    long loadStartTime = 0;
    /**
     * registerEventCallback adds statusListener as a state listener, and registerStatusCallback
     * adds eventListener as a callback.
     */
    MemberStatusListener statusListener = new MemberStatusListener(this);
    CallEventAdapter eventListener = new MemberEventListener(this);

    public MemberController() {
        members = new ArrayList<>();
        pendingMembers = new ArrayList<>();
        showingUids = new TreeSet<>();
    }

    final RoomInfo getCurrentRoom() {
        // Follows whatever room the manager's session controller holds, so it changes when
        // enterChatRoom sets a new room.
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
    }

    public void kickMember(int uid) {
        GroupCallManager.getInstance(MyApplication.getAppContext())
                .kickUser(getCurrentRoom().roomId, uid);
    }

    public List<MemberInfo> getMembersList() {
        LogUtil.log(TAG, "getMembersList");
        return members;
    }

    @Override
    public void reset() {
        super.reset();
        reflashData();      //重新清空列表并拉取
        pullMembers();
    }

    /**
     * Registers both GroupCallManager callbacks and subscribes to the member-info cache, whose
     * onMemberInfos callback rebuilds the list.
     */
    public void startListening() {
        registerEventCallback();
        registerStatusCallback();
        memberManager = ChatRoomMemberInfosCacheHelper.getInstance();
        memberManager.addListener(this);

    }

    /**
     * memberManager is null if startListening never ran; clearAll empties the lists but leaves the
     * paging fields unchanged.
     */
    public void stopListening() {
        unregisterStatusCallback();
        unregisterEventCallback();
        if (memberManager != null) {
            memberManager.removeListener(this);
        }
        clearAll();
    }

    //接口回调：成员信息更新
    @Override
    public void onMemberInfos(HashMap<Integer, SimpleChatRoomMemberInfoStruct> map) {
        updateMember2();
    }

    /**
     * Builds a new struct from the user-info cache on every call and returns null when the cache
     * has no entry.
     */
    public SimpleChatRoomMemberInfoStruct getMemberStruct(int uid) {
        ContactInfoStruct struct = UserInfoCache.getInstance().getUserInfoFromCache(uid);
        SimpleChatRoomMemberInfoStruct newStruct = null;
        if (struct != null) {
            newStruct = new SimpleChatRoomMemberInfoStruct();
            newStruct.updateFrom(struct);
        }
        return newStruct;
    }

    /**
     * Never returns null: a missing name becomes an empty string, and for the current user a
     * suffix string is appended, so a cached name of the current user comes back with that suffix
     * added.
     */
    public String getMemberName(int uid) {
        synchronized (lock) {
            SimpleChatRoomMemberInfoStruct memberinfo = getMemberStruct(uid);
            String ret = null;
            if (memberinfo != null) {
                ret = memberinfo.name;
            }
            if (ret == null) {
                ret = "";
                // Masking with 0xFFFFFFFFL logs the int as unsigned, so a uid of -1 is logged as
                // 4294967295.
                LogUtil.log(TAG, "getName empty uid:" + (uid & 0xFFFFFFFFL) + " gid:" + getRoomId());
            }
            if (uid == myUid) {
                ret += context.getString(R.string.talriria_random_chatroom_name_myself);
            }
            return ret;
        }
    }

    /**
     * On an unbound service the exception is printed and myUid stays 0, so getMyUid tries again on
     * its next call.
     */
    private void loadMyInfo() {
        try {
            myUid = YYServiceHelper.getUid();
            myName = YYServiceHelper.getName();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isOwnerInList() {
        // An owner uid of 0 means no owner, so this returns false without scanning the list.
        return getCurrentRoom().ownerUid == 0 ? false : isInMemberList(getCurrentRoom().ownerUid);
    }

    public boolean isInMemberList(int uid) {
        for (MemberInfo memberInfo : members) {
            if (memberInfo.uid == uid) {
                return true;
            }
        }
        return false;
    }

    public boolean isMeOwner() {
        // Reads myUid directly without lazy loading, so this is false until getMyUid or getMyName
        // has loaded it.
        return myUid != 0 && myUid == getCurrentRoom().ownerUid;
    }

    public int getMyUid() {
        if (myUid == 0) {
            loadMyInfo();
        }
        return myUid;
    }

    public List<Integer> getAdminUids() {
        return this.adminUids;
    }

    public String getMyName() {
        if (myName == null) {
            loadMyInfo();
        }
        return myName;
    }

    public void refreshMembers() {
        notifyListeners();
    }

    /**
     * Stores the given list itself, then recomputes every member's role and seat, sorts and
     * notifies; with a null list getMicState treats everyone but the owner as 0.
     */
    void setAdminUids(List<Integer> adminUids) {
        this.adminUids = adminUids;
        updateMicUser2(members);
        sortMembers(members);
        refreshMembers();
    }

    private void sortMembers(List<MemberInfo> members) {
        // Sort exceptions are printed and swallowed, so callers still go on to notify listeners.
        try {
            Collections.sort(members, new MemberComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getRoomId() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
    }

    /**
     * Called when the first reply of a fresh pull arrives, so that page replaces the old list
     * instead of extending it.
     */
    final void clearShowing() {
        members.clear();
        showingUids.clear();
    }

    public void clearAll() {
        if (members != null) {
            members.clear();
        }
        if (pendingMembers != null) {
            pendingMembers.clear();
        }
        if (showingUids != null) {
            showingUids.clear();
        }
    }

    public void registerStatusCallback() {
        GroupCallManager.getInstance(context).addCallback(eventListener);
    }

    public void unregisterStatusCallback() {
        GroupCallManager.getInstance(context).removeCallback(eventListener);
    }

    public void registerEventCallback() {
        GroupCallManager.getInstance(context).addStateListener(statusListener);
    }

    public void unregisterEventCallback() {
        GroupCallManager.getInstance(context).removeStateListener(statusListener);
    }

    /**
     * Resets the cursor to 0 and marks loading; the list is cleared only when the reply arrives,
     * so old members stay visible until then.
     */
    public void reflashData() {
        LogUtil.log(TAG, "reflashData");
        lastUid = 0;
        isLoading = true;
        loadNextPage2();
    }

    public void pullMembers() {
        GroupCallManager.getInstance(context)
                .requestRoomUsers(getMyUid(), getRoomId());
    }

    final void notifyMemberCount(int count) {
        for (ChatRoomFragmentListener listener : listeners) {
            if (listener instanceof MemberListener) {
                ((MemberListener) listener).onMemberCount(count);
            }
        }
    }

    void notifyError(String error) {
        for (ChatRoomFragmentListener listener : listeners) {
            if (listener instanceof MemberListener) {
                ((MemberListener) listener).onError(error);
            }
        }
    }

    /**
     * Example: after the last page lastUid is -1 and isEnd is true, so this returns false;
     * reflashData sets lastUid back to 0, but isLoading blocks loading until its reply arrives.
     */
    public boolean canLoadMore() {
        return !isLoading && getMyUid() != 0 && !((lastUid != 0) && isEnd);
    }

    public void loadNextPage2() {
        // The request is sent only if NetworkUtil.check returns true for this condition and the
        // service is bound; otherwise nothing is sent and isLoading keeps its value.
        boolean retn = NetworkUtil.check(lastUid != -1 && getMyUid() != 0 && getRoomId() != 0);

        if (retn) {
            LogUtil.log(TAG, "loadNextPage() : mLastUid = " + lastUid);
            if (YYGlobals.isBound()) {
                try {
                    // Stamped just before the request so handlePullReturn can record the
                    // round-trip time.
                    loadStartTime = SystemClock.uptimeMillis();
                    GroupOutlet.pullRoomUsers(getMyUid(), getRoomId(), lastUid, PAGE_SIZE);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void handlePullReturn(List<Integer> owners, List<Integer> micUsers, List<Integer> normalUsers, boolean isEnd) {
        LogUtil.log(TAG, "handlePullChatroomUserReturn()");
        // Example: a page that is not the end, with 1 owner, 2 mic users and normal uids [40, 55],
        // adds 5 uids and sets lastUid to 55 for the next request.
        this.isEnd = isEnd;
        if (isLoading) {
            isLoading = false;
            clearShowing();
        }

        if (owners != null) {
            showingUids.addAll(owners);
        }
        if (micUsers != null) {
            showingUids.addAll(micUsers);
        }
        if (normalUsers != null) {
            showingUids.addAll(normalUsers);
        }
        // calculate the last uid to pull next user
        if (this.isEnd) {
            lastUid = -1;
        } else {
            // A page that is not the end but has no normal users also sets -1, which stops paging.
            lastUid = (normalUsers != null && normalUsers.size() > 0) ? normalUsers.get(normalUsers.size() - 1) : -1;
        }
        int size = 0;
        size += owners == null ? 0 : owners.size();
        size += micUsers == null ? 0 : micUsers.size();
        size += normalUsers == null ? 0 : normalUsers.size();
        if (!DebugFlags.DISABLED) {
            PerformanceCounter.getInstance().writeRecord("房间成员列表", size,
                    SystemClock.uptimeMillis() - loadStartTime);
        }
        updateMember2();
    }

    public void updateMember2() {
        LogUtil.log(TAG, "updateMember()");
        // An empty set still clears members and notifies, so listeners see an empty list.
        if (showingUids.size() == 0) {
            members.clear();
            refreshMembers();
        } else {
            LogUtil.log(TAG, "updateMember : mShowingUsers.size = " + showingUids.size());
            members.clear();
            for (int uid : showingUids) {
                SimpleChatRoomMemberInfoStruct info = memberManager.getMemberInfo(uid);
                // Uids without cached info are skipped, so members can be shorter than
                // showingUids; onMemberInfos reruns this method when the cache reports new info.
                if (info != null) {
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.uid = info.uid;
                    memberInfo.name = info.nickname;
                    memberInfo.nickname = info.nickname;
                    memberInfo.avatarUrl = info.avatar;
                    memberInfo.alias = info.name;
                    memberInfo.updateTime = info.updateTime;
                    memberInfo.thumbnailUrl = info.headUrl;
                    memberInfo.signature = info.signature;
                    memberInfo.level = info.level;
                    members.add(memberInfo);
                }
            }
            LogUtil.log(TAG, "updateMember : mShowingMembers.size === " + members.size());
            updateMicUser2(members);
            sortMembers(members);
            refreshMembers();
            // Example: 12 shown uids with pages still pending and no request in flight trigger
            // another pull of up to 30.
            if (showingUids.size() < PAGE_SIZE && canLoadMore()) {
                this.loadNextPage2();
            }
        }
    }

    // 2: 房主, 1: 管理员, 0: 普通成员
    public int getMicState(int uid) {
        // The owner check comes first, so an owner who is also in adminUids still gets 2.
        return uid == getCurrentRoom().ownerUid
                ? 2
                : ((adminUids != null && adminUids.contains(uid))
                ? 1 : 0);
    }

    private void updateMicUser2(Collection<MemberInfo> members) {
        Logger.log(TAG, "updateMicUser()");
        for (MemberInfo member : members) {
            member.micState = getMicState(member.uid);
            // Seat numbers come from the manager's current MicSeatManager, so they follow its
            // latest seat map.
            member.seatNum = ChatRoomManager.getInstance().getMicSeatManager().getSeatNumByUid(member.uid);
        }
    }

    /** The seat map changed: members take their new seats, are sorted again and shown. */
    public void onMicStatusUpdated() {
        // Sorting under the lock keeps it from running at the same time as getMemberName;
        // listeners are notified after the lock is released.
        synchronized (lock) {
            updateMicUser2(members);
            sortMembers(members);
        }
        refreshMembers();
    }

    /** The owner and the admins may start the room's coin game. */
    public boolean canStartGame() {
        return isMeOwner() || adminUids.contains(getMyUid());
    }
}
