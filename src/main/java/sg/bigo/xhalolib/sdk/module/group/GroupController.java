/*
 * Coordinates local group objects, chat-room logins and the single group voice call, sitting
 * between the service outlets and the media engine manager. Groups live in two maps, server gid to
 * local id and local id to GroupImpl, and many handle methods look a group up through both before
 * passing a result on to it. A room join runs as a chain: room login, joinMediaGroup,
 * handleMediaGroupJoinRes, joinMediaChannel, handleMediaChannelRes, then handleStartMediaSdk and
 * the engine callbacks onBind and onBindPorts. Random rooms add a retrying server match and track
 * progress in joinRandomStep, against which late answers are checked. Service-unbound errors are
 * printed, not thrown.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.lorlator.mobile.mediasdk.MediaListeners;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.xhalolib.iheima.ConnectionStateHub;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.call.CallStatsReporter;
import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;
import sg.bigo.xhalolib.sdk.module.group.call.GroupMediaManager;
import sg.bigo.xhalolib.sdk.module.group.call.InternalGroupCall;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveActionCallback;
import sg.bigo.xhalolib.sdk.outlet.live.SessionStateDispatcher;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatTracker;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The listener roles are attached in pieces: the constructor hands this controller to
 * GroupMediaManager and NetworkReceiver, and handleStartMediaSdk registers it as the engine's
 * status, local-speak and speaker-state listener once media has started. Engine, network and leave
 * events therefore all arrive on methods of this one object, which keeps the call state they share
 * in plain fields.
 */
public class GroupController implements MediaListeners.LocalSpeakListener, MediaListeners.StatusListener,
        MediaListeners.SpeakerStateListener, NetworkStateListener, MediaSdkManager.ChannelCallback,
        InternalGroupCall.LeaveCallListener {

    private static final String LOG_TAG = "lorlator-group";
    /**
     * Delay, in milliseconds, with which startCallPing posts callPingTask on the main handler. The
     * counter the task is given starts at zero each time startCallPing runs.
     */
    private static final int CALL_PING_INTERVAL_MS = 1000;
    private static final int MAX_JOIN_RETRIES = 8;

    /**
     * Set only while the latest onBindPorts event carried bsErr 2: every call first clears it and
     * then sets it again only for that event, so isMediaErrorOccurred and isMediaError reflect
     * just the most recent engine status, not any earlier error.
     */
    private boolean mediaErrorOccurred;
    /**
     * True after a successful room login (handleLoginChatRoomRes, handleJoinRandomRoom) or
     * reportRoomConnected; the two logouts clear it, and leaveRandomRoom clears it in the join
     * steps it treats as joined.
     */
    private boolean loggedIn = false;
    /**
     * Read in handleMediaGroupJoinRes to decide whether a joined media group goes on to join the
     * media channel. Only loginWithoutChannel clears it; joinChatRoom, joinRandomRoom and
     * loginChatRoom all set it back to true before starting.
     */
    private boolean joinChannelOnLogin = true;

    /**
     * Keeps the application context, so the long-lived singleton holds no activity. groupCall is
     * constructed after mediaSdkManager because it receives the manager for both of its media
     * arguments. If the listener registration at the end throws, initialized stays false and
     * start() can register again later.
     */
    private GroupController(Context context) {
        appContext = context.getApplicationContext();

        mediaSdkManager = new GroupMediaManager(appContext, mainHandler, this);
        callStats = new CallStatsReporter(appContext);
        groupCall = new InternalGroupCall(appContext, mediaSdkManager, mediaSdkManager);
        ConnectionStateHub.getInstance().addListener(networkListener);
        NetworkReceiver.getInstance().addNetworkStateListener(this);
        registerServiceCallback();
    }

    private static GroupController instance;

    /**
     * Synchronized on the class, so two threads cannot build two controllers. Only the first
     * caller's context is ever used; the context given on every later call is ignored.
     */
    public static synchronized GroupController getInstance(Context context) {
        if (instance == null) {
            instance = new GroupController(context);
        }
        return instance;
    }

    /**
     * Static, next to the static instance. It becomes true once a group listener registration
     * returns normally; markUninitialized sets it back to false, after which isInitialized reports
     * false until start() registers again.
     */
    private static boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public void markUninitialized(){
        initialized = false;
    }

    /** Registers with the service (BaseActivity calls this while isInitialized() is false). */
    public void start() {
        registerServiceCallback();
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Set by notifyCallStatus; logoutRandomRoom, leaveRandomRoom and the random-room part of
     * logoutChatRoom put it back to 0.
     */
    public int getCurCallStatus() {
        return curCallStatus;
    }

    public boolean isJoinChannelOnLogin() {
        return joinChannelOnLogin;
    }

    public void setOnMediaPreparedListener(OnMediaPreparedListener listener) {
        mediaPreparedListener = listener;
    }

    public void addLiveSessionListener(LiveActionCallback listener) {
        liveHandler.setObserver(listener);
    }

    private Context appContext;

    /**
     * Built once in the constructor and not reassigned by this class; its prepare and unprepare
     * calls bracket every call's media, and a held session (hold) is what a room switch later
     * rejoins.
     */
    public GroupMediaManager mediaSdkManager;

    /**
     * Collects timing for one call session. Handlers stamp start times from
     * SystemClock.elapsedRealtime (joinGroupStartTs, joinChannelStartTs, mediaStartTs) and fill
     * each elapsed field only while it is still 0. Example: joinGroupStartTs 10000 and a group
     * answer at 10350 give joinGroupCallTs 350.
     */
    CallStatsReporter callStats;

    /**
     * The single call object. Each room join reuses it by pointing it at another GroupImpl with
     * setGroup, so answers for an earlier room must be checked against its current group, which
     * isGroupCallSignalValid does.
     */
    public final InternalGroupCall groupCall;

    public static interface OnMediaPreparedListener {
        void onMediaPrepared();
    }

    private OnMediaPreparedListener mediaPreparedListener;

    /**
     * Every task this class posts (call ping, join timeout, retries, deferred media start, end and
     * fail tasks) goes through this main-looper handler, so they run on the UI thread and
     * removeCallbacks can cancel them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Server gid to local id. A group from createGroup, or one still awaiting its create answer,
     * has no entry until its gid is known; entries are added by getOrCreateGroup,
     * handleCreateGroupRes, the invite and fetch handlers and handleJoinRandomRoom.
     */
    HashMap<Long, Integer> groupIdMap = new HashMap<Long, Integer>();
    /**
     * Local id to group, holding every GroupImpl this class creates. Entries leave on a failed
     * create, the user's own leave, a kick in the running call's group, a dismissal, or
     * clearGroupCache, which empties both maps.
     */
    public HashMap<Integer, GroupImpl> groupMap = new HashMap<Integer, GroupImpl>();

    /**
     * Passed as the mic flag whenever a login result is reported to groupCall outside random
     * rooms; this class reads it but never assigns it.
     */
    public boolean micEnabled = false;

    /**
     * -1 means no room type is set. joinRandomRoom sets 4, which switches many handlers onto the
     * random-room path; the random-room logouts and leaveRandomRoom with stopmedia put it back to
     * -1.
     */
    public byte roomType = -1;
    /**
     * videoEnabled, callMode and callFlags are only echoed back in the onLoginChatRoomRes reports;
     * this class never assigns them after their initial values, and handleLoginChatRoomRes's
     * parameters of the same names shadow them.
     */
    boolean videoEnabled = false;
    byte callMode = -1;
    byte callFlags = 0;
    /**
     * True from joinRandomRoom until the seat answer arrives or leaveRandomRoom runs. While it is
     * false, match answers are handed back with leaveRandomRoom and callback failures are ignored.
     */
    boolean joiningRandomRoom = false;
    /**
     * Match attempts since joinRandomRoom set it to 0; retryJoinRandomRoom increments it, and the
     * retry paths in handleJoinRandomRoom and the match callback stop once it reaches 10.
     */
    int retryCount = 0;

    /**
     * The room shown to the UI and the target of voice-sample uploads. joinRandomRoom and the
     * random-room logouts replace it with a fresh RoomInfo, so references held elsewhere go stale.
     */
    private RoomInfo currentRoom = new RoomInfo();
    /**
     * Filled by handleBrowseRoomLoginRes. Once its type is 1, media group and channel answers are
     * reported through onBrowseRoomLoginRes instead of onLoginChatRoomRes.
     */
    private RoomInfo pendingRoom = new RoomInfo();

    /**
     * True while the media session is held for a room switch (leaveCallForSwitch).
     * handleStartMediaSdk then rejoins the held session with joinChannel instead of a fresh
     * startMSSDK. unprepareMediaSdk, resetSwitchState and a non-switching joinRandomRoom clear it.
     */
    boolean switchingCall = false;

    /**
     * Random-room progress: GET_GID while matching, JOIN_GROUP after the media group request,
     * JOIN_CANNEL after the channel request, GET_MIC after asking for a seat, LOGIN once the seat
     * answer is accepted. STEP_NONE while roomType is 4 makes media answers be released as no
     * longer wanted.
     */
    private JoinRandomStep joinRandomStep = JoinRandomStep.STEP_NONE;

    /**
     * Room id of the latest random match answer. A channel answer for this id that no longer
     * matches the running call is released with releaseMedia rather than just dropped.
     */
    private long lastRoomId = 0;
    /**
     * The attributes of the last joinRandomRoom, resent unchanged by every retry.
     */
    private Map<Short, String> randomRoomAttrs;

    /**
     * Guarded by synchronizing on the set itself; notifyCallStatus iterates under the same lock,
     * so adds and removes cannot change it mid-iteration.
     */
    HashSet<GroupControllerListener> listeners = new HashSet<GroupControllerListener>();
    /**
     * Seeded from the clock truncated to int and incremented for each new group; it becomes the
     * groupMap key and the session id compared in onBind. Example: a seed of 1000 gives 1000,
     * 1001, ... in creation order. The truncated seed may be negative, and the int wraps on
     * overflow.
     */
    private int nextLocalId = (int) System.currentTimeMillis();

    private int curCallStatus;

    /**
     * Receives the live-session requests that onBindPorts raises for non-raw-audio events;
     * addLiveSessionListener sets its observer.
     */
    private SessionStateDispatcher liveHandler = new SessionStateDispatcher();

    /**
     * Registered with ConnectionStateHub by the constructor and not removed by this class.
     */
    private ConnectionStateHub.ConnectionStateListener networkListener = new PhoneCallListener(this);

    /**
     * Lets onBindPorts start the recorder only on the first connect of a call. leaveCall clears
     * it; leaveCallForSwitch keeps it, so a switched call does not restart the recorder.
     */
    private boolean mediaStarted = false;
    /**
     * Zeroed by startCallPing and, for the current call's group only, by resetCallPingCount;
     * callPingTask is built with this controller.
     */
    AtomicInteger callPingCount = new AtomicInteger(0);

    Runnable callPingTask = new PingCheckTask(this);

    private boolean joiningCallFlag = false;
    private boolean inCallChannel = false;
    /**
     * Set from joinChatRoom's argument, or for random rooms by comparing the matched owner uid
     * with the user's own uid. An owner starts speaking on connect and is always put on mic by the
     * seat handlers.
     */
    private boolean isRoomOwner = false;

    /**
     * Reads the reason from the call's fail detail, so callers set failCode before calling this.
     * Broken count and time are only filled while a media object exists.
     */
    final void reportCallStats() {
        callStats.getStats().endReason = groupCall.getDetails().getFailDetail().failCode;
        if (mediaSdkManager.getMedia() != null && callStats.getStats() != null) {
            callStats.getStats().brokenCount = mediaSdkManager.getMedia().getBrokenCount();
            callStats.getStats().brokenTime = mediaSdkManager.getMedia().getBrokenTime();
        }
        callStats.report();
    }

    /**
     * Wraps this controller in a new GroupCallbackStub and registers it with GroupOutlet.
     * initialized is set only if registration returns normally; any exception is printed, so a
     * later start() can try again.
     */
    public void registerServiceCallback() {
        try {
            GroupOutlet.registerGroupListener(new GroupCallbackStub(this));
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a group call event unchanged to groupCall; this and the forward methods after it keep
     * no state of their own and exist only to reach groupCall.
     */
    void forwardGroupCallEvent(int flags, int info, long groupId, int sessionId){
        if(groupCall != null){
            groupCall.onGroupCallEvent(flags, info, groupId, sessionId);
        }
    }

    void forwardGiftNotification(GiveGiftNotification notification){
        if(groupCall != null){
            groupCall.onGiveGift(notification);
        }
    }

    void forwardFaceNotification(GiveFaceNotification notification){
        if(groupCall != null){
            groupCall.onGiveFace(notification);
        }
    }

    void forwardMicUserStatus(long roomId, int type, Map upSeatList, byte upVideoCount){
        if(groupCall != null){
            groupCall.onMicUserStatus(roomId, type, upSeatList, upVideoCount);
        }
    }

    void forwardGroupCallMembers(int type, long gid, List memberIds, List addedIds, List removedIds, boolean isInGroup, boolean hasMore){
        if(groupCall != null){
            groupCall.onGroupCallMembers(type, gid, memberIds, addedIds, removedIds, isInGroup, hasMore);
        }
    }

    void forwardGroupMembersAdded(int flags, long groupId, List<Integer> uids){
        if(groupCall != null){
            groupCall.onMembersAdded(flags, groupId, uids);
        }
    }

    void forwardGroupMembersRemoved(int flags, long groupId, List<Integer> uids){
        if(groupCall != null){
            groupCall.onMembersRemoved(flags, groupId, uids);
        }
    }

    void forwardMemberIds(long gid, List<Integer> memberIds){
        if(groupCall != null){
            groupCall.onMemberIds(gid, memberIds);
        }
    }

    void forwardGroupNames(int reqId, List<String> names){
        if(groupCall != null){
            groupCall.onGroupNames(reqId, names);
        }
    }

    void forwardCallRoomEvent(long groupId, int event, int userId, byte status){
        if(groupCall != null){
            groupCall.onCallRoomEvent(groupId, event, userId, status);
        }
    }

    void forwardRoomOwnerEvent(long groupId, int event, int originUid, int currentUid){
        if(groupCall != null){
            groupCall.onRoomOwnerEvent(groupId, event, originUid, currentUid);
        }
    }

    void forwardRoomSettings(long roomId, int setting, String value, List<String> items, int count){
        if(groupCall != null){
            groupCall.onRoomSettings(roomId, setting, value, items, count);
        }
    }

    /**
     * Only a reset for the current call's local id counts; any other id is logged and dropped, and
     * a current local id of -1 never matches. Example: current 1001, groupId 1001 zeroes the
     * count; groupId 1000 only logs. groupCall must have a group here, since getGroup() is
     * dereferenced.
     */
    void resetCallPingCount(int groupId){
        int curGroupId = groupCall.getGroup().getLocalId();
        if (curGroupId != -1 && groupId == curGroupId) {
            this.callPingCount.set(0);
        } else {
            Logger.verbose(LOG_TAG, "[GroupController] resetCallPingCount but groupNo(" + groupId
                    + ") != curGroupNo(" + curGroupId + ")");
        }
    }

    /**
     * Zeroes the counter before posting, so the task starts from a clean count.
     * handleMediaGroupJoinRes calls stopCallPing first, so that path keeps a single queued copy.
     */
    private void startCallPing() {
        this.callPingCount.set(0);
        this.mainHandler.postDelayed(this.callPingTask, CALL_PING_INTERVAL_MS);
    }

    private void stopCallPing() {
        this.mainHandler.removeCallbacks(this.callPingTask);
    }

    /**
     * Unboxes element by element; a null element throws NullPointerException. Example: [7, 9]
     * becomes {7, 9}, and an empty list gives a zero-length array.
     */
    static int[] toIntArray(List<Integer> list) {
        int array[] = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * The group gets a local id only: no gid is set and nothing is sent, so it is absent from
     * groupIdMap until a gid is set and recorded, as handleJoinRandomRoom does for the random-room
     * group.
     */
    public Group createGroup() {
        int id = nextLocalId++;
        GroupImpl group = new GroupImpl(appContext, null, id);
        groupMap.put(id, group);
        return group;
    }

    public Group getGroup(long gid) {
        return getOrCreateGroup(gid);
    }

    /**
     * Returns the group already mapped to gid, or creates and maps a new one and then requests
     * that gid's group state. Example: the first call for gid 42 creates local id N and sends
     * getGroupState(42); a second call returns the same object and sends nothing.
     */
    public Group getOrCreateGroup(long gid) {
        Integer id = groupIdMap.get(gid);
        if (id == null) {
            id = nextLocalId++;
            GroupImpl group = new GroupImpl(appContext, null, id);
            group.setGid(gid);
            groupIdMap.put(gid, id);
            groupMap.put(id, group);
            try {
                GroupOutlet.getGroupState(gid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        return groupMap.get(id);
    }

    /**
     * The group enters groupMap before the request, under the local id that is also sent, so
     * handleCreateGroupRes can find it by resInfo.sid. errCode starts at 9, so an unbound service
     * counts as failure and the group is removed again; null is returned then, and when members is
     * null.
     */
    public Group createGroupWithMembers(String name, List<Integer> members) {
        Group group = null;
        if (members != null && members.size() >= 0) {
            int[] observers = toIntArray(members);
            int id = nextLocalId++;
            GroupImpl groupImpl = new GroupImpl(appContext, members, id);
            groupMap.put(id, groupImpl);
            int errCode = 9;
            try {
                errCode = GroupOutlet.sendRoomText(id, name, observers);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (errCode != 0) {
                groupMap.remove(id);
            } else {
                group = groupImpl;
            }
        }
        return group;
    }

    /**
     * Same flow as createGroupWithMembers with an empty member list and the topic as extra; an
     * empty or null name returns null and sends nothing.
     */
    public Group createNamedGroup(String name, String topic) {
        Group group = null;
        if (!TextUtils.isEmpty(name)) {
            List<Integer> members = new ArrayList<Integer>();
            int[] observers = toIntArray(members);
            int id = nextLocalId++;
            GroupImpl groupImpl = new GroupImpl(appContext, members, id);
            groupMap.put(id, groupImpl);
            int errCode = 9;
            try {
                errCode = GroupOutlet.sendRoomTextWithExt(id, name, observers, topic);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (errCode != 0) {
                groupMap.remove(id);
            } else {
                group = groupImpl;
            }
        }
        return group;
    }

    /**
     * Unlike the two above it has no early return: a null member list becomes empty and the
     * request always goes out, with guid as extra data. The local id is consumed even when the
     * request fails.
     */
    public Group createGroupWithOptions(String name, List<Integer> members, String topic, long guid) {
        int errCode = 9;
        int id = nextLocalId++;
        Group group = null;
        if (members == null) {
            members = new ArrayList<Integer>();
        }
        int[] observers = toIntArray(members);
        GroupImpl g = new GroupImpl(appContext, members, id);
        groupMap.put(id, g);
        try {
            errCode = GroupOutlet.sendRoomTextWithSeq(id, name, observers, topic, guid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (errCode != 0) {
            groupMap.remove(id);
        } else {
            group = g;
        }
        return group;
    }

    /**
     * Returns 8 when the group's local id is not in groupMap, 9 when the outlet throws, and
     * otherwise the outlet's own code unchanged.
     */
    public int inviteMembers(Group group, List<Integer> members, String topic) {
        GroupImpl g = groupMap.get(group.getLocalId());
        int errCode = 8;
        if (g != null) {
            try {
                errCode = GroupOutlet.updateGroupMembers(g.getGid(), topic, toIntArray(members));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                errCode = 9;
            }
        }
        return errCode;
    }

    /**
     * Sends the uid list for the group's gid through setGroupAdmins, and, only when this group is
     * the one in the running call, also through setGroupMemberRoles with the chat id that
     * ChatIdUtil derives from the gid.
     */
    public void removeMembers(Group group, List<Integer> members) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            int[] donner = toIntArray(members);
            long gid = g.getGid();
            int cid = ChatIdUtil.toChatId(gid);
            try {
                GroupOutlet.setGroupAdmins(g.getGid(), donner);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (isGroupCallSignalValid(g.getGid())) {
                try {
                    GroupOutlet.setGroupMemberRoles(g.getGid(), cid, donner);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only sends the request; the group stays in both maps until handleLeaveGroupNotify reports
     * the user's own uid.
     */
    public void leaveGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.quitGroup(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the group's gid through GroupOutlet.inviteGroupMember; the maps are changed by a later
     * handleChatRoomDismissed, not here.
     */
    public void dismissGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.inviteGroupMember(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the other per-group setters, a group whose local id is not in groupMap is ignored
     * without any report to the caller.
     */
    public void setGroupName(Group group, String colum) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.renameGroup(g.getGid(), colum);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tests the bits in a fixed priority order and returns the first match, so a state with
     * several bits maps to the earliest tested one. Example: 0x9 has 0x8 and 0x1 and yields
     * CALL_ACTIVE because 0x8 comes first; 0x60 yields CALL_REJECT since 0x20 is tested before
     * 0x40; 0 yields NOT_IN_CALL.
     */
    private Group.GroupMember.MemberState toMemberState(int state) {
        if ((state & 0x8) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_ACTIVE;
        } else if ((state & 0x10) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_ACTIVE;
        } else if ((state & 0x100) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_INACTIVE;
        } else if ((state & 0x200) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_INACTIVE;
        } else if ((state & 0x4) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_SIGNAl_ESTABLISHED;
        } else if ((state & 0x2) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_WAIT_ACCEPT;
        } else if ((state & 0x1) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_CONNECTING;
        } else if ((state & 0x20) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_REJECT;
        } else if ((state & 0x40) > 0) {
            return Group.GroupMember.MemberState.MEMBER_ST_CALL_TIMEOUT;
        } else {
            return Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
        }
    }

    /**
     * Releases the engine and resets the manager's call state, asks the service to leave the media
     * channel and then the media group, stops the ping and clears per-call flags. Any call other
     * than groupCall is ignored; the result is true in every case.
     */
    @Override
    public boolean leaveCall(GroupCall call) {
        if (groupCall == call) {
            unprepareMediaSdk();
            mediaSdkManager.resetCallState();

            // Without a group nothing is sent, but the ping is still stopped and the flags below
            // are still cleared.
            GroupImpl groupImpl = groupCall.getGroup();
            if (groupImpl != null) {
                int cid = groupCall.getSid();
                try {
                    GroupOutlet.leaveMediaChannel(groupImpl.getGid(), cid);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                try {
                    GroupOutlet.leaveMediaGroup(groupImpl.getGid());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                groupImpl.onLeaveCall();
            }

            stopCallPing();
            inCallChannel = false;
            joiningCallFlag = false;
            mediaStarted = false;
            regetPending = false;
        }
        return true;
    }

    // Leaves the call but keeps the media session on hold for a room switch.
    private boolean leaveCallForSwitch(GroupCall call) {
        Logger.info(LOG_TAG, "leaveCallForSwitch");
        if (groupCall == call) {
            // Set before hold, so the next handleStartMediaSdk rejoins the held session with
            // joinChannel. Unlike leaveCall, mediaStarted and regetPending keep their values, so
            // the recorder is not restarted on the next connect.
            switchingCall = true;
            mediaSdkManager.hold();
            mediaSdkManager.resetCallState();

            GroupImpl groupImpl = groupCall.getGroup();
            if (groupImpl != null) {
                int cid = groupCall.getSid();
                try {
                    GroupOutlet.leaveMediaChannel(groupImpl.getGid(), cid);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                try {
                    GroupOutlet.leaveMediaGroup(groupImpl.getGid());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                groupImpl.onLeaveCall();
            }

            stopCallPing();
            inCallChannel = false;
            joiningCallFlag = false;
        }
        return true;
    }

    /**
     * Despite the getter form, it re-sends joinMediaChannel for the current group and session and
     * returns the outlet's code. With no group it returns 12 and sends nothing; with a group it
     * clears regetPending whatever the outcome.
     */
    public int getCallState() {
        int expectOnMic = 12;
        if (groupCall.getGroup() != null) {
            try {
                expectOnMic = GroupOutlet.joinMediaChannel(groupCall.getGroup().getGid(), groupCall.getSid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            regetPending = false;
        }
        return expectOnMic;
    }

    public void setMicMode(long chatId) {
        try {
            GroupOutlet.setMicMode(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends getGroupState with gid 0 and changes no local state.
     */
    public void clearCurrentGroup() {
        try {
            GroupOutlet.getGroupState(0L);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * These outlet wrappers pass their arguments through unchanged and print an unbound-service
     * error, so callers get neither a return value nor an exception.
     */
    public void queryGroupInfo(long chatId) {
        try {
            GroupOutlet.queryGroupInfo(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends getGroupState, the same request getOrCreateGroup makes for a gid it has just mapped.
     */
    public void fetchGroupMembers(long chatId) {
        try {
            GroupOutlet.getGroupState(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void fetchGroupDetails(long chatId) {
        try {
            GroupOutlet.fetchGroupDetails(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRoomFlagOnGroup(long chatId, int flag) {
        try {
            GroupOutlet.setRoomFlagOnGroup(chatId, flag);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void fetchGroups(long[] ids) {
        try {
            GroupOutlet.fetchGroups(ids);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void updateGroupSetting(int res, long uid, int disabled, int ntf) {
        try {
            GroupOutlet.updateGroupSetting(res, uid, disabled, ntf);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void requestGroupInfo(int seq, long gid) {
        try {
            GroupOutlet.requestGroupInfo(seq, gid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to updateGroupMemberList, the same outlet call the static updateRoomMembers uses.
     */
    public void updateGroupMembers(int seq, long gid, List<Integer> ops, List<Integer> members) {
        try {
            GroupOutlet.updateGroupMemberList(seq, gid, ops, members);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * resInfo.sid must be the local id sent with the create request, since it is the groupMap key.
     * On success the gid is mapped both ways and the member list rebuilt with contact names, a uid
     * without a stored name getting null; on failure the group is dropped. onCreateRes runs in
     * both cases, after the maps change.
     */
    void handleCreateGroupRes(int rescode, CreateGroupResInfo resInfo) {
        GroupImpl group = groupMap.get(resInfo.sid);
        if (group == null) {
            Logger.warn(LOG_TAG, "handleOnCreatGroupRes return group null");
        } else {
            int errCode = rescode;
            boolean succ = errCode == 0;
            if (errCode == 0) {
                group.setGid(resInfo.groupId);
                HashMap<Integer, String> idNames = ContactInfoLoader.loadNames(appContext, resInfo.memberUids);
                List<Group.GroupMember> members = new ArrayList<Group.GroupMember>();
                for (int i = 0; i < resInfo.memberUids.size(); i++) {
                    Group.GroupMember member = new Group.GroupMember();
                    member.uid = resInfo.memberUids.get(i);
                    member.name = idNames.get(member.uid);
                    members.add(member);
                }
                group.setGroupMembers(members);
                groupIdMap.put(resInfo.groupId, resInfo.sid);
            } else {
                groupMap.remove(resInfo.sid);
            }
            group.onCreateRes(succ, errCode, resInfo.flag);
        }
    }

    /**
     * A gid seen for the first time gets a local id and a new group built from the invited uids,
     * with no listener call. For a known group, invited uids not yet present are appended with
     * names, the own entry is added if missing, and listeners are told. Example: members [1, 2],
     * invite [2, 3], own uid 5 give [1, 2, 3, 5].
     */
    void handleInviteGroupNotify(InviteGroupInfo notifyInfo) {
        Integer id = groupIdMap.get(notifyInfo.gid);
        if (id == null) {
            id = nextLocalId++;
            groupIdMap.put(notifyInfo.gid, id);
        }
        GroupImpl group = groupMap.get(id);
        if (group == null) {
            group = new GroupImpl(appContext, notifyInfo.friendUids, id);
            group.setGid(notifyInfo.gid);
            groupMap.put(id, group);
        } else {
            List<Group.GroupMember> members = group.getMembers();
            List<Integer> mids = new ArrayList<Integer>();
            for (Group.GroupMember m : members) {
                mids.add(m.uid);
            }
            boolean selfInvited = false;
            HashMap<Integer, String> idNames = ContactInfoLoader.loadNames(appContext, notifyInfo.friendUids);
            for (int i = 0; i < notifyInfo.friendUids.size(); i++) {
                if (!mids.contains(notifyInfo.friendUids.get(i))) {
                    Group.GroupMember member = new Group.GroupMember();
                    member.uid = notifyInfo.friendUids.get(i);
                    member.name = idNames.get(member.uid);
                    members.add(member);
                    mids.add(member.uid);
                }
            }
            try {
                selfInvited = mids.contains(YYServiceHelper.getMyUid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (!selfInvited) {
                Group.GroupMember member = new Group.GroupMember();
                try {
                    member.uid = YYServiceHelper.getMyUid();
                    member.name = YYServiceHelper.getMyName();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                members.add(member);
            }
            group.setGroupMembers(members);
            group.notifyMembersChanged();
        }
    }

    /**
     * Adds the uids not already in the group, each as NOT_IN_CALL, even when rescode is nonzero;
     * onInviteRes then receives the full uid list and whether the code was 0.
     */
    void handleInviteGroupRes(int rescode, InviteGroupResInfo resInfo) {
        Integer id = groupIdMap.get(resInfo.groupId);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = rescode;
                boolean succ = errCode == 0;
                List<Group.GroupMember> members = group.getMembers();
                List<Integer> mids = new ArrayList<Integer>();
                for (Group.GroupMember m : members) {
                    mids.add(m.uid);
                }
                HashMap<Integer, String> idNames = ContactInfoLoader.loadNames(appContext, resInfo.uids);
                for (int i = 0; i < resInfo.uids.size(); i++) {
                    if (!mids.contains(resInfo.uids.get(i))) {
                        Group.GroupMember member = new Group.GroupMember();
                        member.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
                        member.uid = resInfo.uids.get(i);
                        member.name = idNames.get(member.uid);
                        members.add(member);
                    }
                }
                group.setGroupMembers(members);
                group.onInviteRes(succ, errCode, resInfo.uids, resInfo.flag);
            }
        }
    }

    void handleMemberStatusNotice(int rescode, long gid, int status) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = rescode;
                boolean succ = errCode == 0;
                group.onMemberStatusRes(succ, errCode, status);
            }
        }
    }

    /**
     * Only the user's own leave removes the group from both maps, and that is reported as a
     * successful leave with code 0; another member's leave is reported as that member leaving and
     * keeps the group.
     */
    void handleLeaveGroupNotify(LeaveGroupInfo notifyInfo) {
        Integer id = groupIdMap.get(notifyInfo.groupId);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                try {
                    if (notifyInfo.uid == YYServiceHelper.getMyUid()) {
                        groupIdMap.remove(notifyInfo.groupId);
                        groupMap.remove(id);
                        group.onLeaveRes(true, 0);
                    } else {
                        group.onMemberLeft(notifyInfo.uid);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Listeners are told of a member change only on success; the member list itself is not edited
     * here.
     */
    void handleKickUserRes(int rescode, KickUserResInfo resInfo) {
        Integer id = groupIdMap.get(resInfo.gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = rescode;
                boolean succ = errCode == 0;
                group.onKickRes(succ, errCode);
                if (succ) {
                    group.notifyMembersChanged();
                }
            }
        }
    }

    /**
     * The own uid ends the running call with KICKED and unmaps the group only when the group is
     * the one in that call; otherwise only the notifications run. A kick of another member leaves
     * the call alone.
     */
    void handleKickedNotify(NotifyKickedInfo notifyInfo) {
        Integer id = groupIdMap.get(notifyInfo.gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                try {
                    int myUid = YYServiceHelper.getMyUid();
                    if (notifyInfo.uid == myUid) {
                        if (isGroupCallSignalValid(group.getGid()) && notifyInfo.uid == YYServiceHelper.getMyUid()) {
                            groupCall.finish();
                            groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
                            groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.KICKED;
                            groupCall.getDetails().getFailDetail().failDesc = "kick by admin.";
                            groupIdMap.remove(notifyInfo.gid);
                            groupMap.remove(id);
                        }
                        groupCall.onKicked(notifyInfo.gid, notifyInfo.uid);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                // Reached for every kicked uid, including the own one after the group was
                // unmapped, so the group object still tells its listeners.
                group.onKicked(notifyInfo.uid, notifyInfo.operatorUid);
                group.notifyMembersChanged();
            }
        }
    }

    /**
     * The group is told of the dismissal before it leaves both maps.
     */
    void handleChatRoomDismissed(long groupId, String desc) {
        Integer id = groupIdMap.get(groupId);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onDismissed(groupId, desc);
                groupIdMap.remove(groupId);
                groupMap.remove(id);
            }

        }
    }

    void handleGroupAliasRes(int rescode, long gid, String alias) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = rescode;
                boolean succ = errCode == 0;
                group.onUpdateNameRes(succ, errCode);
            }
        }
    }

    /**
     * Only signals that the group's info changed; the names in the arguments are not stored here.
     */
    void handleRoomNameEvent(long gid, int code, String roomName, String name) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupInfoChanged();
            }
        }
    }

    void handleUserInfoRes(int seq, long[] uids, String[] names) {
    }

    /**
     * Handles only seq 0. Each listed gid is mapped, and its group is created or has its member
     * list replaced outright, not merged as the invite handlers do. Afterwards the service's
     * refresh-needed flag is cleared when set.
     */
    void handleFetchMyGroupsRes(int seq, UserGroupInfo[] groupInfos) {
        Logger.verbose(LOG_TAG, "[GroupController] handleOnFetchMyGroupsRes res:" + seq + ", infos:"
                + (groupInfos == null ? 0 : groupInfos.length));
        if (seq == 0) {
            for (UserGroupInfo info : groupInfos) {
                Integer id = groupIdMap.get(info.gid);
                if (id == null) {
                    id = nextLocalId++;
                    groupIdMap.put(info.gid, id);
                }
                GroupImpl group = groupMap.get(id);
                if (group == null) {
                    group = new GroupImpl(appContext, info.memberUids, id);
                    group.setGid(info.gid);
                    groupMap.put(id, group);
                } else {
                    HashMap<Integer, String> idNames = ContactInfoLoader.loadNames(appContext, info.memberUids);
                    List<Group.GroupMember> members = new ArrayList<Group.GroupMember>();
                    for (int i = 0; i < info.memberUids.size(); i++) {
                        Group.GroupMember member = new Group.GroupMember();
                        member.uid = info.memberUids.get(i);
                        member.name = idNames.get(member.uid);
                        members.add(member);
                    }
                    group.setGroupMembers(members);
                }
            }
            try {
                if (YYServiceHelper.needRefreshGroups()) {
                    YYServiceHelper.setNeedRefreshGroups(false);
                }
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * State 1 becomes NORMAL and 2 INCHAT; any other value is reported as UNKNOWN. The state is
     * pushed to listeners even when it did not change.
     */
    void handleGroupStateChange(GroupStateInfo groupStateInfo) {
        Logger.verbose(LOG_TAG, "[GroupController] handleOnGroupStateChange gid:" + groupStateInfo.gid + ", sid:"
                + groupStateInfo.sid + ", state:" + groupStateInfo.state);
        Integer id = groupIdMap.get(groupStateInfo.gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                Group.GroupState state = Group.GroupState.GROUP_ST_UNKNOWN;
                if (groupStateInfo.state == 1) {
                    state = Group.GroupState.GROUP_ST_NORMAL;
                } else if (groupStateInfo.state == 2) {
                    state = Group.GroupState.GROUP_ST_INCHAT;
                }
                group.setState(state);
                group.notifyStateChanged();
            }
        }
    }

    /**
     * currIds mirrors currMembers index for index, so indexOf on uids addresses members. Flag 3
     * removes the listed uids, 0 replaces the list with them as NOT_IN_CALL, 1 and 2 update states
     * and append new uids after the loop; other flags change nothing. Example: [A, B], flag 1,
     * uids [B, C] recompute B's state and append C. For flags 1 and 2 memberStates needs an entry
     * per uid.
     */
    private void applyMemberStateChange(List<Group.GroupMember> currMembers, GroupMemberStateInfo roomMemberStateInfo) {
        List<Integer> currIds = new ArrayList<Integer>();
        for (Group.GroupMember member : currMembers) {
            currIds.add(member.uid);
        }
        List<Integer> toAddIds = new ArrayList<Integer>();
        List<Short> toAddStates = new ArrayList<Short>();
        switch (roomMemberStateInfo.flag) {
            case 3:
                for (int i = 0; i < roomMemberStateInfo.memberUids.size(); i++) {
                    int idx = currIds.indexOf(roomMemberStateInfo.memberUids.get(i));
                    if (idx != -1) {
                        currIds.remove(idx);
                        currMembers.remove(idx);
                    }
                }
                break;
            case 0:
                currMembers.clear();
                for (int i = 0; i < roomMemberStateInfo.memberUids.size(); i++) {
                    Group.GroupMember member = new Group.GroupMember();
                    member.uid = roomMemberStateInfo.memberUids.get(i);
                    member.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
                    currMembers.add(member);
                }
                break;
            case 1:
            case 2:
                for (int i = 0; i < roomMemberStateInfo.memberUids.size(); i++) {
                    int idx = currIds.indexOf(roomMemberStateInfo.memberUids.get(i));
                    if (idx == -1) {
                        toAddIds.add(roomMemberStateInfo.memberUids.get(i));
                        toAddStates.add(roomMemberStateInfo.memberStates.get(i));
                        currIds.add(roomMemberStateInfo.memberUids.get(i));
                    } else {
                        Group.GroupMember member = currMembers.get(idx);
                        member.state = toMemberState(roomMemberStateInfo.memberStates.get(i));
                    }
                }
                break;
            default:
                break;
        }

        if (toAddIds.size() > 0) {
            for (int i = 0; i < toAddIds.size(); i++) {
                Group.GroupMember member = new Group.GroupMember();
                member.uid = toAddIds.get(i);
                member.state = toMemberState(toAddStates.get(i));
                currMembers.add(member);
            }
        }
    }

    /**
     * Synchronized on the controller. Only the first info's gid is looked up and checked; every
     * info is then applied to the running call's member list, which is written back, announced and
     * may trigger join or leave tones. Nothing changes unless that gid's group is the one in the
     * running call.
     */
    synchronized void handleMediaMemberStateChange(GroupMemberStateInfo[] roomMemberStateInfos) {
        Logger.verbose(LOG_TAG, "[GroupController] handleOnMediaGroupMemberStateChange.");
        if (roomMemberStateInfos == null || roomMemberStateInfos.length == 0) {
            Logger.error(LOG_TAG,
                    "[GroupController] handleOnGroupMemberStateChange return for infos==null || infos.length==0.");
            return;
        }

        long rid = roomMemberStateInfos[0].gid;
        Integer id = groupIdMap.get(rid);
        if (id == null) {
            Logger.warn(LOG_TAG, "[GroupController] handleOnMediaGroupMemberStateChange. return groupNo null");
            return;
        }

        GroupImpl group = groupMap.get(id);
        if (group == null) {
            Logger.warn(LOG_TAG, "[GroupController] handleOnMediaGroupMemberStateChange. return group null");
            return;
        }

        if (!isGroupCallSignalValid(rid)) {
            Logger
                    .warn(LOG_TAG,
                            "[GroupController] handleOnMediaGroupMemberStateChange. return isGroupCallSignalValid false");
            return;
        }

        if (group != groupCall.getGroup() || !groupCall.isInCall()) {
            return;
        }

        List<Group.GroupMember> groupMembers = groupCall.getMembers();
        if (groupMembers == null) {
            Logger.error(LOG_TAG,
                                   "[GroupController] handleOnMediaGroupMemberStateChange return curMembers null");
            return;
        }

        for (GroupMemberStateInfo info : roomMemberStateInfos) {
            applyMemberStateChange(groupMembers, info);
        }

        if (Logger.DEBUG) {
            Logger.verbose(LOG_TAG,
                    new StringBuilder().append("[GroupController] handleOnMediaGroupMemberStateChange end ")
                            .append(groupMembers).toString());
        }

        groupCall.updateMembers(groupMembers);
        groupCall.notifyMembersChanged();

        playJoinLeaveTone(roomMemberStateInfos);
    }

    /**
     * Plays at most one join tone and one leave tone per batch, however many infos carry flag 1 or
     * 3; infos with flag 0 or 2 play nothing.
     */
    private void playJoinLeaveTone(GroupMemberStateInfo[] roomMemberStateInfos) {
        if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED && inCallChannel) {
            boolean playJoin = false;
            boolean playLeave = false;
            for (GroupMemberStateInfo state : roomMemberStateInfos) {
                if (state.flag == 1) {
                    playJoin = true;
                } else if (state.flag == 3) {
                    playLeave = true;
                }
            }
            if (playJoin) {
                mediaSdkManager.playRingTone("joining_raw.wav", MediaSdkManager.RingToneType.JOIN, null,
                        false);
            }
            if (playLeave) {
                mediaSdkManager.playRingTone("leaving_raw.wav", MediaSdkManager.RingToneType.LEAVE,
                        null, false);
            }
        }
    }

    /**
     * On success the member list is rebuilt with names and listeners are told; onFetchMembersRes
     * runs in either case with whether the code was 0.
     */
    void handleGroupMembersRes(int rescode, GroupMemberStateInfo resInfo) {
        Integer id = groupIdMap.get(resInfo.gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = rescode;
                boolean succ = errCode == 0;
                if (succ) {
                    HashMap<Integer, String> idNames = ContactInfoLoader.loadNames(appContext, resInfo.memberUids);
                    List<Group.GroupMember> members = new ArrayList<Group.GroupMember>();
                    for (int i = 0; i < resInfo.memberUids.size(); i++) {
                        Group.GroupMember member = new Group.GroupMember();
                        member.uid = resInfo.memberUids.get(i);
                        member.name = idNames.get(member.uid);
                        members.add(member);
                    }
                    group.setGroupMembers(members);
                    group.notifyMembersChanged();
                }
                group.onFetchMembersRes(succ, errCode);
            }
        }
    }

    /**
     * True only when gid is the group of groupCall and that call is in progress. Handlers use it
     * to drop answers that belong to another or an earlier room.
     */
    final boolean isGroupCallSignalValid(long gid) {
        return groupCall.getGroup() != null && groupCall.getGroup().getGid() == gid && groupCall.isInCall();
    }

    /**
     * Answer to joinMediaGroup. In a random room with no join in progress the answer is unwanted
     * and its media is released. On success it records timing and the session id, then either
     * reports the login without a channel or requests the channel and starts the ping. Every
     * failure falls through to the shared teardown at the end with its code in errorReason.
     */
    void handleMediaGroupJoinRes(int res, long gid, int sid) {
        Logger.debug(LOG_TAG, "handleOnJoinMediaGroupCallRes res:" + res + ", gid:" + gid + ", sid:" + sid);
        if (roomType == 4 && joinRandomStep == JoinRandomStep.STEP_NONE) {
            Logger.info(LOG_TAG, "handleOnJoinMediaGroupCallRes mJoinRandomStep is " + joinRandomStep);
            releaseMedia(gid, sid);
            return;
        }
        int errorReason = GroupCallDetails.ResultCodes.JOIN_GROUP_FAILED;
        if (res == 0) {
            // joinGroupCallTs is filled only on the first success of a session, while
            // joinChannelStartTs is restamped every time, so channel timing measures from the
            // latest group join. Example: joinGroupStartTs 5000 and an answer at 5400 give 400.
            long lastGroupCallTime = SystemClock.elapsedRealtime();
            if (callStats.getStats().joinGroupCallTs == 0) {
                callStats.getStats().joinGroupCallTs = (int) (lastGroupCallTime - callStats.joinGroupStartTs);
                callStats.getStats().sid = sid;
            }
            callStats.joinChannelStartTs = lastGroupCallTime;
            groupCall.setSid(sid);
            // Login without a channel: the result goes to groupCall right away and nothing else is
            // requested. A random room instead posts loginRetryTask 2 s later and moves to
            // GET_MIC.
            if (!joinChannelOnLogin) {
                if (pendingRoom.type == 1) {
                    groupCall.onBrowseRoomLoginRes(pendingRoom.roomId, (byte) 0, pendingRoom.ownerUid, pendingRoom.sid,
                            pendingRoom.userCount);
                } else if (roomType == 4) {
                    Logger.debug(LOG_TAG, "login from chatroom try to get mic now...");
                    mainHandler.postDelayed(loginRetryTask, 2000L);
                    joinRandomStep = JoinRandomStep.STEP_GET_MIC;
                } else {
                    groupCall.onLoginChatRoomRes((byte) 0, micEnabled, roomType, videoEnabled, callMode, callFlags);
                }
                Logger.info(LOG_TAG, "login from chatroom....join mediagroup success , not join channel...");
                return;
            }
            if (currentRoom != null) {
                currentRoom.sid = sid;
            }
            int err = 9;
            try {
                err = GroupOutlet.joinMediaChannel(gid, sid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            Logger.debug(LOG_TAG, "joinMediaChannel gid:" + gid + ", sid:" + sid);
            // A channel request that fails to send, or a call that lost its group meanwhile, is
            // reported with code 20 and then ends the call in the teardown below.
            if (err != 0 || groupCall.getGroup() == null) {
                errorReason = GroupCallDetails.ResultCodes.JOIN_CHANNEL_REQUEST_FAILED;
                if (pendingRoom.type == 1) {
                    groupCall.onBrowseRoomLoginRes(0L, (byte) 20, 0, 0, 0);
                } else {
                    groupCall.onLoginChatRoomRes((byte) 20, false, roomType, videoEnabled, callMode,
                            callFlags);
                }
            } else {
                // Stop before start keeps a single ping task queued; the step then moves to
                // JOIN_CANNEL and the channel answer continues the join.
                stopCallPing();
                startCallPing();
                joinRandomStep = JoinRandomStep.STEP_JOIN_CANNEL;
                return;
            }
        } else {
            int errCode;
            // res 13 is reported as -1 and any other failure as -2, both cast to byte for the
            // login reports.
            if (res == 13) {
                errCode = -1;
            } else {
                errCode = -2;
            }
            if (pendingRoom.type == 1) {
                groupCall.onBrowseRoomLoginRes(0L, (byte) errCode, 0, 0, 0);
            } else {
                groupCall.onLoginChatRoomRes((byte) errCode, false, roomType, videoEnabled, callMode, callFlags);
            }
        }

        // Shared teardown: finish first, then the end cause and fail detail, because
        // reportCallStats reads failCode; listeners hear the end after the report, and the engine
        // is released last.
        groupCall.finish();
        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        groupCall.getDetails().getFailDetail().failCode = errorReason;
        groupCall.getDetails().getFailDetail().failDesc = "handleOnJoinMediaGroupCallRes " + errorReason;
        reportCallStats();
        groupCall.notifyEnded();
        unprepareMediaSdk();
        joinRandomStep = JoinRandomStep.STEP_NONE;
    }

    final void handleLeaveMediaGroupRes(long gid) {
        Logger.info(LOG_TAG, "handleOnLeaveMediaGroupRes");
        groupCall.onLeaveMediaGroupRes(gid);
    }

    /**
     * Releases the engine and ends any held switch, since no held session is left to rejoin.
     */
    public void unprepareMediaSdk() {
        mediaSdkManager.unprepare();
        switchingCall = false;
    }

    /** A later media start is then a fresh start (startMSSDK), not a switch (joinChannel). */
    final void resetSwitchState() {
        switchingCall = false;
    }

    /**
     * Prepares media for a join: the prepared listener is told, then the engine is unprepared and
     * prepared again with the group's local id as session id, which onBind later compares.
     * groupCall must already have a group, so joinChatRoom and joinRandomRoom set it first.
     */
    public void notifyCallJoinResult(boolean isOwner, int joinType) {
        // A p2p call's media gives way to the group call's.
        if (groupCallListener != null) {
            groupCallListener.stopCallServices();
        }
        if (mediaPreparedListener != null) {
            mediaPreparedListener.onMediaPrepared();
        }

        mediaSdkManager.unprepare();
        mediaSdkManager.prepare(true, isOwner, joinType, groupCall.getGroup().getLocalId());
    }

    /**
     * res 0 counts as subscribed; a gid with no local group is ignored.
     */
    void handleSubscribeGroupCallRes(int res, long gid) {
        Logger.verbose(LOG_TAG, "[GroupController] handleSubscribeGroupCallRes, res:" + res + ",gid:" + gid);
        GroupImpl group = groupOfGid(gid);
        if (group != null) group.notifySubscribeResult(res == 0);
    }

    /**
     * Leaves channel, media group and random room in that order, each in its own try catching any
     * Exception, so one failure does not skip the rest; regetPending is cleared at the end.
     */
    private void releaseMedia(long groupId, int sessionId) {
        Logger.info(LOG_TAG, "releaseMedia gid:" + groupId + ", sid:" + sessionId);
        try {
            GroupOutlet.leaveMediaChannel(groupId, sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GroupOutlet.leaveMediaGroup(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GroupOutlet.leaveRandomRoom(groupId, (ResultListener) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        regetPending = false;
    }

    /**
     * True while a joinMediaChannel sent by handleReloginMedia awaits its answer;
     * handleMediaChannelRes then only refreshes server info instead of treating the answer as a
     * new join. Cleared by that answer, leaveCall, releaseMedia and getCallState.
     */
    private boolean regetPending;

    /**
     * Answer to joinMediaChannel. Unwanted random-room answers are released, as are answers for
     * the last matched room once it is not the running call; other mismatches are dropped. A
     * success either refreshes server info (reget) or completes the join and starts the engine; a
     * failure outside reget ends the call with JOIN_CHANNEL_FAILED.
     */
    public void handleMediaChannelRes(int res, long gid, int sid, PYYMediaServerInfo serverInfo) {
        if (roomType == 4 && joinRandomStep == JoinRandomStep.STEP_NONE) {
            Logger.info(LOG_TAG, "handleOnJoinMediaChannelRes mJoinRandomStep is " + joinRandomStep);
            releaseMedia(gid, sid);
            return;
        }

        // The sid is logged unsigned: masking with 0xffffffffL turns -1 into 4294967295.
        Logger.debug(LOG_TAG, "[GroupController] handleOnJoinMediaChannelRes, gid:" + gid + ",sid:" + (sid & 0xffffffffL)
                + ", res:" + res);
        Logger
                .verbose(LOG_TAG,
                        "[GroupController] handleOnJoinMediaChannelRes, infos:"
                                + (serverInfo == null ? "null" : serverInfo.toString()));
        if (!isGroupCallSignalValid(gid)) {
            Logger.error(LOG_TAG, "[GroupController] handleOnJoinMediaChannelRes, !isGroupCallSignalVaild gid:" + gid
                    + ", lastRd:" + lastRoomId);
            if (lastRoomId == gid) {
                releaseMedia(gid, sid);
            }
            return;
        }

        int errorReason = GroupCallDetails.ResultCodes.JOIN_CHANNEL_FAILED;
        if (res == 0) {
            if (regetPending) {
                Logger.warn(LOG_TAG, "re-join channel response for reget:" + gid + "," + serverInfo);
                mediaSdkManager.updateServerInfo(sid, serverInfo);
                regetPending = false;
            } else {
                if (pendingRoom.type == 1) {
                    groupCall.onBrowseRoomLoginRes(pendingRoom.roomId, (byte) 0, pendingRoom.ownerUid, pendingRoom.sid,
                            pendingRoom.userCount);
                } else if (roomType == 4) {
                    Logger.debug(LOG_TAG, "random room call userMicOperate to get MIC");
                    // In a random room a seat is requested instead of reporting the login;
                    // handleUserMicOperate finishes that step.
                    userMicOperate(0, 1, 0);
                    joinRandomStep = JoinRandomStep.STEP_GET_MIC;
                } else {
                    groupCall.onLoginChatRoomRes((byte) 0, micEnabled, roomType, videoEnabled, callMode, callFlags);
                }
                long lastMediaTime = SystemClock.elapsedRealtime();
                if (callStats.getStats().joinGroupChannelTs == 0) {
                    callStats.getStats().joinGroupChannelTs = (int) (lastMediaTime - callStats.joinChannelStartTs);
                }
                // Session and server info are stored on groupCall before the engine starts, so
                // onBind can start media with them if the engine binds later.
                groupCall.setSid(sid);
                groupCall.setMediaSdk(mediaSdkManager, mediaSdkManager);
                groupCall.setServerInfo(serverInfo);
                handleStartMediaSdk(gid, sid, serverInfo);
                if (roomType == 4) {
                    mediaSdkManager.onRandomRoomStarted();
                }
            }
        } else {
            if (regetPending) {
                Logger.warn(LOG_TAG, "re-join channel response failed for reget:" + gid + "," + serverInfo);
                regetPending = false;
            } else {
                if (pendingRoom.type == 1) {
                    groupCall.onBrowseRoomLoginRes(0L, (byte) 20, 0, 0, 0);
                } else {
                    groupCall.onLoginChatRoomRes((byte) 20, false, roomType, videoEnabled, callMode, callFlags);
                }
                groupCall.finish();
                groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
                groupCall.getDetails().getFailDetail().failCode = errorReason;
                groupCall.getDetails().getFailDetail().failDesc = "handleOnJoinMediaChannelRes " + errorReason;
                reportCallStats();
                groupCall.notifyEnded();
                unprepareMediaSdk();
                joinRandomStep = JoinRandomStep.STEP_NONE;
            }
        }
    }

    /**
     * With a prepared engine, a held switch rejoins through joinChannel and anything else starts
     * fresh with startMSSDK; success stamps mediaStartTs and makes this controller the engine's
     * listener, failure ends the call with START_MEDIA_FAILED. Without a prepared engine, a
     * StartMediaTask with the same arguments is posted 3 s later.
     */
    private void handleStartMediaSdk(long gid, int sid, PYYMediaServerInfo serverInfo) {
        if (mediaSdkManager.isPrepared()) {
            boolean ok;
            if (switchingCall) {
                Logger.info(LOG_TAG, "startMediaSDK call joinChannel");
                ok = mediaSdkManager.joinChannel(sid, serverInfo);
            } else {
                Logger.info(LOG_TAG, "startMediaSDK call startMSSDK");
                ok = mediaSdkManager.startMSSDK(sid, serverInfo, true);
            }
            if (!ok) {
                groupCall.finish();
                groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
                groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.START_MEDIA_FAILED;
                groupCall.getDetails().getFailDetail().failDesc = "startMediaSDK faitl";
                reportCallStats();
                groupCall.notifyEnded();
                unprepareMediaSdk();
            } else {
                callStats.mediaStartTs = SystemClock.elapsedRealtime();
                mediaSdkManager.setStatusListener(this);
                mediaSdkManager.setLocalSpeakListener(this);
                mediaSdkManager.setSpeakerStateListener(this);
            }
        } else {
            mainHandler.postDelayed(new StartMediaTask(this, gid, serverInfo, sid), 3000L);
        }
    }

    /**
     * Ignored unless gid is the running call's group. res 0 refreshes server info. res 1 with the
     * link connected re-sends joinMediaChannel once: regetPending stops a second res 1 from
     * sending again before the answer, and is cleared if sending throws. Other codes do nothing.
     */
    public void handleReloginMedia(int res, long gid, int sid, PYYMediaServerInfo serverInfo) {
        if (!isGroupCallSignalValid(gid)) {
            return;
        }

        if (res == 0) {
            mediaSdkManager.updateServerInfo(sid, serverInfo);
        } else if (res == 1 && LinkdOutlet.isLinkdConnected()) {
            if (!regetPending) {
                Logger.debug(LOG_TAG, "relogin room media for reget failed:" + gid);
                regetPending = true;
                try {
                    GroupOutlet.joinMediaChannel(gid, sid);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    regetPending = false;
                }
            } else {
                Logger.debug(LOG_TAG, "relogin room media for reget has already been processed");
            }
        }
    }

    /**
     * Ends the running call with the service's reason as failCode; unlike the other teardowns it
     * sends no call stats.
     */
    public void handleMediaGroupCallEnd(int reason, long gid) {
        if (!isGroupCallSignalValid(gid)) {
            return;
        }
        groupCall.finish();
        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        groupCall.getDetails().getFailDetail().failDesc = "handleOnMediaGroupCallEnd fail(" + reason + ")";
        groupCall.getDetails().getFailDetail().failCode = reason;
        groupCall.notifyEnded();
        unprepareMediaSdk();
    }

    public void setSeatPermission(Group group, int flag, short mic, int[] members) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.setGroupPolicy(g.getGid(), flag, mic, members);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    void handleUpdateGroupFlagRes(int res, long gid, int flag, int enabled, int[] failures) {
        Logger.verbose("GroupController", "handleOnUpdateGroupFlagRes res=" + res);
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = res;
                boolean succ = errCode == 0;
                group.onUpdateFlagRes(succ, errCode, flag, enabled, failures);
            }
        }
    }

    public void setGroupAlias(Group group, String alias) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.setGroupAlias(g.getGid(), alias);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void muteGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.muteGroup(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void unmuteGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.unmuteGroup(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }


    public void setGroupNotice(Group group, String notice, int type, long sType) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.setGroupNotice(g.getGid(), notice, type, sType);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void lockGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.lockGroup(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void lockGroupById(long groupId) {
        try {
            GroupOutlet.lockGroup(groupId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setGroupLevel(Group group, short level, short type) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.setGroupLevel(g.getGid(), level, type);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioRoute(int audioRoute) {
        try {
            GroupOutlet.setAudioRoute(audioRoute);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void ignoreStatusChange(int op, int status, long gid, int sid) {
        try {
            GroupOutlet.ignoreStatusChange(op, status, gid, sid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRoomTopicOutlet(long uid, String topic) {
        try {
            GroupOutlet.setRoomTopic(uid, topic);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void refreshGroup(Group group) {
        GroupImpl g = groupMap.get(group.getLocalId());
        if (g != null) {
            try {
                GroupOutlet.refreshGroup(g.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setGroupIds(long lastGroupId, long blockId) {
        try {
            GroupOutlet.setGroupIds(lastGroupId, blockId);
        } catch (YYServiceUnboundException e) {
           e.printStackTrace();
        }
    }

    void handleUpdateAliasRes(int res, long gid, String alias) {
        Logger.verbose("GroupController", "handleOnUpdateGroupAliasRes res=" + res);
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                int errCode = res;
                boolean succ = errCode == 0;
                group.onUpdateAliasRes(succ, errCode, alias);
            }
        }
    }

    /**
     * Engine status callback. Branches are tested in this order and only the first match runs:
     * bsErr 2, bsErr 3 or state 3, bsErr 1, state 4, state 1, state 5, then the non-raw events 21,
     * 28, 27 and 24. Example: state 3 with bsErr 1 takes the connect branch, so no relogin is
     * sent.
     */
    @Override
    public void onBindPorts(boolean rawAudio, int state, int bsErr) {
        Logger.verbose(LOG_TAG, "[GroupController] onMSSDKStatusChange, isAudio:" + rawAudio + ",status:" + state
                + ",event:" + bsErr);
        if (mediaErrorOccurred) {
            mediaErrorOccurred = false;
        }
        // bsErr 2 during a call leaves it, records MIC_UNAVAILABLE, reports stats and starts the
        // dialog activity named in the intent in a new task before listeners hear of the end.
        // Outside a call only the error flag is set.
        if (bsErr == 2) {
            mediaErrorOccurred = true;
            if (groupCall.isInCall()) {
                leaveCall(groupCall);
                groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
                groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.MIC_UNAVAILABLE;
                groupCall.getDetails().getFailDetail().failDesc = "onMSSDKStatusChange event(" + bsErr + ")";
                reportCallStats();
                Intent intent = new Intent();
                intent.setClassName(appContext.getPackageName(),
                        "sg.bigo.talriria.iheima.settings.MicUnavailableDialogActivity");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_no_voice", true);
                appContext.startActivity(intent);
                groupCall.notifyEnded();
            }
        } else if (bsErr == 3 || state == 3) {
            Logger.error(LOG_TAG, "ms peer connect my state " + groupCall.getState());
            // Connect handling runs only from the connecting, reconnecting or in-room states, so a
            // repeated connect event on an established call only updates the timings below.
            if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_CONNECTING
                    || groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_RECONNECTING
                    || groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_IN_ROOM) {
                groupCall.onConnected();

                if (mediaSdkManager.getMedia() != null) {
                    mediaSdkManager.getMedia().onPeerConnected();
                    // While a random room is still asking for a seat, the player stays paused.
                    if (roomType == 4 && joinRandomStep == JoinRandomStep.STEP_GET_MIC) {
                        Logger.info(LOG_TAG, "random room getting mic, not enable player");
                    } else {
                        mediaSdkManager.getMedia().setPlayerPaused(false);
                    }
                }

                if (isRoomOwner) {
                    mediaSdkManager.startSpeaking();
                }

                // The recorder starts only on the first connect of a call and only if it is
                // neither running nor paused; mediaStarted then blocks restarts on reconnects.
                if (!mediaStarted && !mediaSdkManager.isRecorderStarted()
                        && !mediaSdkManager.isRecorderPaused()) {
                    mediaSdkManager.startRecorder();
                }
                mediaStarted = true;
            }
            // loginMsTs and firstVoiceTime are measured from mediaStartTs and filled once per
            // session. Example: media started at 20000 and state 3 at 20750 give firstVoiceTime
            // 750.
            if (bsErr == 3 && callStats.getStats().loginMsTs == 0) {
                callStats.getStats().loginMsTs = (int) (SystemClock.elapsedRealtime() - callStats.mediaStartTs);
            }
            if (state == 3) {
                mediaSdkManager.setPeerConnected(true);
                mediaSdkManager.onVoiceConnected();
                if (callStats.getStats().firstVoiceTime == 0) {
                    callStats.getStats().firstVoiceTime = (int) (SystemClock.elapsedRealtime() - callStats.mediaStartTs);
                }
            }
        } else if (bsErr == 1) {
            // bsErr 1 asks the service to log the engine in again for the call's gid and session;
            // the call must have a group here, as it is dereferenced.
            long gid = groupCall.getGroup().getGid();
            int groupType = groupCall.getSid();
            try {
                GroupOutlet.reloginMedia(gid, groupType);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (state == 4) {
            // state 4 marks the call reconnecting only from the established state; in any other
            // state it is ignored.
            if (groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
                groupCall.onReconnecting();
            }
        } else if (state == 1) {
            // state 1 ends any call that has not already ended, with MEDIA_DISCONNECTED, and
            // reports stats.
            if (groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END) {
                groupCall.finish();
                groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
                groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.MEDIA_DISCONNECTED;
                groupCall.getDetails().getFailDetail().failDesc = "mediasdk disconnect.";
                reportCallStats();
                groupCall.notifyEnded();
            }
        } else if (state == 5) {
            // Acts once per peer connection: the peer flag is cleared first, so a repeat event is
            // ignored. Every member except the own uid is shown NOT_IN_CALL; if the own uid cannot
            // be read, 0 is used in its place.
            if (groupCall.getState() != GroupCall.GroupCallState.GROUP_CALL_ST_END && mediaSdkManager.isPeerConnected()) {
                mediaSdkManager.setPeerConnected(false);
                List<Group.GroupMember> members = groupCall.getMembers();
                int currentUid;
                try {
                    currentUid = YYServiceHelper.getMyUid();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    currentUid = 0;
                }
                for (Group.GroupMember m : members) {
                    if (m.uid != currentUid) {
                        m.state = Group.GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
                    }
                }
                groupCall.updateMembers(members);
                groupCall.notifyMembersChanged();
                groupCall.onPeerLost();
            }
        } else if (!rawAudio && bsErr == 21) {
            LiveStatTracker.getInstance().markRefreshStarted();
            liveHandler.onRefreshRequested();
        } else if (!rawAudio && bsErr == 28) {
            LiveStatTracker.getInstance().markRefreshFinished();
        } else if (!rawAudio && bsErr == 27) {
            liveHandler.onStopRequested();
        } else if (!rawAudio && bsErr == 24) {
            liveHandler.onLeaveRequested();
        }
    }

    /**
     * Accepts the bind only for the session id equal to the current group's local id, the value
     * notifyCallJoinResult passes to prepare; a mismatch or failed bind ends the call and releases
     * the engine. Server info still held by groupCall is then used once to start media and
     * cleared.
     */
    @Override
    public void onBind(boolean asSuccess, int sessionId) {
        Logger.verbose(LOG_TAG, "[GroupController] onMSSDKBound, ssrcid:" + sessionId + ",succ:" + asSuccess);
        if (groupCall.getGroup().getLocalId() != sessionId) {
            Logger.error(LOG_TAG, "[GroupController] groupNo not match!!!");
            groupCall.notifyEnded();
            unprepareMediaSdk();
            return;
        }

        if (!asSuccess) {
            Logger.error(LOG_TAG, "[GroupController] onMSSDKBound bind failed.");
            groupCall.notifyEnded();
            unprepareMediaSdk();
            return;
        }

        if (groupCall.getServerInfo() != null) {
            handleStartMediaSdk(groupCall.getGroup().getGid(), groupCall.getSid(), groupCall.getServerInfo());
            groupCall.setServerInfo((PYYMediaServerInfo) null);
        }

    }

    /**
     * Releases media and finishes the call before emptying both maps; no listener is told.
     */
    public void clearGroupCache() {
        unprepareMediaSdk();
        groupCall.finish();
        groupIdMap.clear();
        groupMap.clear();
    }

    @Override
    public void onSpeakersVolume(int[] volumes, int maxVol) {
        if (groupCall.isInCall()) {
            groupCall.setSpeakers(volumes, maxVol);
            groupCall.notifySpeakersChanged();
        }
    }

    @Override
    public void onActiveSpeakerChanged(int index) {
        groupCall.setActiveSpeaker(index);
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        Logger.verbose(LOG_TAG, "onNetworkStateChanged available:" + available);
        if (groupCall.isInCall()) {
        }
    }

    public void setGroupInfoFlag(long gid, int flag) {
        try {
            GroupOutlet.setGroupInfoFlag(gid, flag);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setCallName(String name) {
        try {
            GroupOutlet.setCallName(name);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The group is attached to groupCall before notifyCallJoinResult, which reads its local id to
     * prepare the engine. markJoining runs only if the join request did not throw. Stats start
     * even when the request fails, and a nonzero result posts an EndCallTask to the main thread.
     */
    public void joinChatRoom(boolean isOwner, int joinType, long roomId, String roomName, byte type, int maxUser) {
        joinChannelOnLogin = true;
        isRoomOwner = isOwner;
        GroupImpl impl = (GroupImpl) getOrCreateGroup(roomId);
        groupCall.setGroup(impl);
        int err = 9;
        try {
            notifyCallJoinResult(isOwner, joinType);
            err = GroupOutlet.joinChatRoom(roomId, roomName, type, maxUser);
            this.groupCall.markJoining();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            callStats.setRoomId(roomId);
            callStats.startSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (err != 0) {
            mainHandler.post(new EndCallTask(this));
        }
    }

    /**
     * Removes before posting, so repeated calls keep one StopRetryTask, due 35 s after the latest
     * start.
     */
    final void startJoinTimeout() {
        mainHandler.removeCallbacks(joinTimeoutTask);
        mainHandler.postDelayed(joinTimeoutTask, 35000L);
    }

    private void stopJoinTimeout() {
        mainHandler.removeCallbacks(joinTimeoutTask);
    }

    private Runnable joinTimeoutTask = new StopRetryTask(this);

    /**
     * Mutes the previous callback before a new one replaces it, so a late failure from an earlier
     * attempt cannot trigger another retry.
     */
    private void disableJoinRandomCallback() {
        if (joinRandomCallback != null) {
            joinRandomCallback.enabled = false;
            joinRandomCallback = null;
        }
    }

    /**
     * Counts the attempt, restarts the 35 s timeout and resends the saved attributes with a fresh
     * callback. If sending fails, the timeout is cancelled and RetryJoinFailTask is posted.
     */
    final void retryJoinRandomRoom() {
        int err = 9;
        ++retryCount;
        Logger.debug(LOG_TAG, "retryJoinRandomRoom " + retryCount);
        try {
            startJoinTimeout();
            disableJoinRandomCallback();
            joinRandomCallback = new JoinRandomRoomCallback();
            err = GroupOutlet.joinRandomRoom(randomRoomAttrs, joinRandomCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (err != 0) {
            stopJoinTimeout();
            Logger.info(LOG_TAG, "joinRandomRoom fail:" + err);
            mainHandler.post(new RetryJoinFailTask(this));
        }
    }

    public void playSwitchRoomTone() {
        mediaSdkManager.playRingTone("room_switch.wav",
                MediaSdkManager.RingToneType.SWITCH_ROOM, null, false);
    }

    /**
     * Resets the random-room state, creates a new local group with no gid for the call and starts
     * matching. With switching and a held session the engine is kept; otherwise it is prepared
     * again as a non-owner with join type 0. If sending fails, the timeout is cancelled and
     * RandomRoomFailTask is posted.
     */
    public void joinRandomRoom(Map<Short, String> attrs, boolean switching) {
        Logger.debug(LOG_TAG, "joinRandomRoom start!!! swiching:" + switching + ", holding:" + switchingCall);
        joinChannelOnLogin = true;
        isRoomOwner = false;
        joiningRandomRoom = true;
        retryCount = 0;
        roomType = 4;
        currentRoom = new RoomInfo();
        currentRoom.type = 4;
        joinRandomStep = JoinRandomStep.STEP_GET_GID;
        randomRoomAttrs = attrs;

        int err = 9;
        try {
            Group group = createGroup();
            groupCall.setGroup((GroupImpl) group);

            if (switching && switchingCall) {
                Logger.debug(LOG_TAG, "media is on holding, skip prepare");
            } else {
                notifyCallJoinResult(false, 0);
                switchingCall = false;
            }

            startJoinTimeout();
            disableJoinRandomCallback();
            joinRandomCallback = new JoinRandomRoomCallback();
            err = GroupOutlet.joinRandomRoom(attrs, joinRandomCallback);
            this.groupCall.markJoining();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (err != 0) {
            Logger.warn(LOG_TAG, "joinRandomRoom fail:" + err);
            stopJoinTimeout();
            mainHandler.post(new RandomRoomFailTask(this));
        }
    }

    /**
     * Match answer; the timeout is cancelled first. If the user stopped joining, the matched room
     * is left. Only resCode 200 counts as matched; other codes retry after 2 s while retryCount is
     * under 10, then report failure. On a match the room is recorded, the call's group gets the
     * gid and is mapped, ownership is derived and the media group join sent.
     */
    void handleJoinRandomRoom(int resCode, long roomId, int ownerUid, String roomName, Map attrs) {
        Logger.debug(LOG_TAG, "handleOnJoinRandomRoom resCode " + resCode + ", gid:" + roomId + ", owner:"
                + (ownerUid & 0xffffffffL) + ", joining:" + joiningRandomRoom);
        stopJoinTimeout();
        if (!joiningRandomRoom) {
            Logger.debug(LOG_TAG, "not joining, skip...");
            try {
                GroupOutlet.leaveRandomRoom(roomId, (ResultListener) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            joinRandomStep = JoinRandomStep.STEP_NONE;
            return;
        }

        // Recorded before any check, so handleMediaChannelRes can release a channel of this room
        // that arrives after the call moved on.
        lastRoomId = roomId;

        if (resCode != 200) {
            if (retryCount < 10) {
                mainHandler.postDelayed(new RetryJoinRandomRoomTask(this), 2000L);
            } else {
                Logger.warn(LOG_TAG, "stop retry");
                unprepareMediaSdk();
                if (groupCall != null) {
                    groupCall.onJoinRandomRoomRes(false, resCode, roomId);
                }
            }
            joinRandomStep = JoinRandomStep.STEP_NONE;
            return;
        }

        currentRoom.roomId = roomId;
        currentRoom.ownerUid = ownerUid;
        currentRoom.roomName = roomName;
        GroupImpl impl = groupCall.getGroup();
        impl.setGid(roomId);
        groupIdMap.put(roomId, impl.getLocalId());
        if (impl == null) {
            Logger.error(LOG_TAG, "initRandomGroup return null");
            if (groupCall != null) {
                groupCall.onJoinRandomRoomRes(false, resCode, roomId);
            }
            joinRandomStep = JoinRandomStep.STEP_NONE;
            return;
        }

        if (groupCall != null) {
            groupCall.onJoinRandomRoomRes(true, resCode, roomId);
        }
        int myUid = 0;
        try {
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // The own uid is 0 when it cannot be read, and ownership then only holds for an owner uid
        // of 0.
        isRoomOwner = myUid == ownerUid;
        try {
            callStats.setRoomId(roomId);
            callStats.startSession();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (resCode == 200) {
            if (this.callStats.getStats().loginRoomTs == 0) {
                long lastLoginTime = SystemClock.elapsedRealtime();
                this.callStats.getStats().loginRoomTs = (int) (lastLoginTime - this.callStats.loginStartTs);
            }
            int joinRet = 9;
            loggedIn = true;
            if (impl == null) {
                return;
            }
            try {
                joinRet = GroupOutlet.joinMediaGroup(impl.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            Logger.debug(LOG_TAG, "login success and will join group, ret:" + joinRet);
            if (joinRet == 0) {
                joinRandomStep = JoinRandomStep.STEP_JOIN_GROUP;
                this.callStats.joinGroupStartTs = SystemClock.elapsedRealtime();
                return;
            }
            // Reached only when joinMediaGroup did not return 0: the login is reported with code
            // 20 and JOIN_GROUP_REQUEST_FAILED recorded before the stats report below.
            this.groupCall.onLoginChatRoomRes((byte) 20, isRoomOwner,
                    roomType, videoEnabled, callMode, callFlags);
            this.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.JOIN_GROUP_REQUEST_FAILED;
        } else {
            this.groupCall.onLoginChatRoomRes((byte) 20, isRoomOwner,
                    roomType, videoEnabled, callMode, callFlags);
            this.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.LOGIN_ROOM_FAILED;
        }
        this.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        reportCallStats();
        joinRandomStep = JoinRandomStep.STEP_NONE;
    }

    /**
     * Unlike joinChatRoom it neither prepares media nor attaches a group to groupCall; it only
     * restores channel joining and sends the login.
     */
    public void loginChatRoom(long roomId, String roomName, byte type, int maxUser) {
        joinChannelOnLogin = true;
        try {
            GroupOutlet.loginChatRoom(roomId, roomName, type, maxUser);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void logoutChatRoom(long roomId) {
        logoutChatRoom(roomId, true);
    }

    /**
     * Voice samples are dropped, the service is told, listeners hear the end if asked, then the
     * call and media are left and pending retries removed. A random room also leaves the matched
     * room and resets room type, status and current room. Stats always report LOGOUT_NORMAL.
     */
    public void logoutChatRoom(long roomId, boolean needNotifyOut) {
        loggedIn = false;
        stopSendCallStatic(true);

        try {
            GroupOutlet.logoutChatRoom(roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (needNotifyOut) {
            groupCall.notifyEnded();
        }

        leaveCall(this.groupCall);

        mainHandler.removeCallbacks(loginRetryTask);
        mainHandler.removeCallbacks(retryJoinTask);
        if (roomType == 4) {
            if (groupCall != null) {
                groupCall.onLogoutRoom(roomId, (byte) 0);
            }
            Logger.info(LOG_TAG, "logoutChatRoom for random room roomId:" + roomId);
            try {
                GroupOutlet.leaveRandomRoom(roomId, (ResultListener) null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            joinRandomStep = JoinRandomStep.STEP_NONE;
            roomType = -1;
            curCallStatus = 0;
            currentRoom = new RoomInfo();
        }
        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
        groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.LOGOUT_NORMAL;
        groupCall.getDetails().getFailDetail().failDesc = " logoutChatRoom normal ";
        reportCallStats();
    }

    /**
     * Like logoutChatRoom for a random room, but with switching the media session is held through
     * leaveCallForSwitch, so the next joinRandomRoom can reuse it. roomType is reset last, after
     * the stats report.
     */
    public void logoutRandomRoom(long roomId, boolean needNotifyOut, boolean switching) {
        Logger.debug(LOG_TAG, "logoutRandomRoom roomId:" + roomId + ", needNotifyOut:" + needNotifyOut
                + ", isSwitching:" + switching);
        loggedIn = false;
        curCallStatus = 0;
        stopSendCallStatic(true);

        if (needNotifyOut) {
            groupCall.onLogoutRoom(roomId, (byte) 0);
            groupCall.notifyEnded();
        }

        if (switching) {
            leaveCallForSwitch(groupCall);
        } else {
            leaveCall(groupCall);
        }
        currentRoom = new RoomInfo();
        try {
            GroupOutlet.leaveRandomRoom(roomId, (ResultListener) null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        mainHandler.removeCallbacks(loginRetryTask);
        mainHandler.removeCallbacks(retryJoinTask);
        joinRandomStep = JoinRandomStep.STEP_NONE;
        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.HUNG_UP;
        groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.LOGOUT_NORMAL;
        groupCall.getDetails().getFailDetail().failDesc = " logoutChatRoom normal ";
        reportCallStats();

        roomType = -1;
    }

    /**
     * Cancels a random join at any step. In the JOIN_GROUP, JOIN_CANNEL or GET_MIC steps the call
     * is left, fully or held depending on stopmedia; in other steps, including LOGIN, only the
     * engine is released and only with stopmedia. The current room id, 0 if none, is always left
     * on the service.
     */
    public void leaveRandomRoom(boolean stopmedia) {
        long roomId = currentRoom != null ? currentRoom.roomId : 0L;
        Logger.warn(LOG_TAG, "leaveRandomRoom gid:" + roomId + " step:" + joinRandomStep + ", exit:" + stopmedia);
        joiningRandomRoom = false;
        curCallStatus = 0;
        stopJoinTimeout();
        if (groupCall != null) {
            groupCall.setState(GroupCall.GroupCallState.GROUP_CALL_ST_END);
        }
        mainHandler.removeCallbacks(loginRetryTask);
        mainHandler.removeCallbacks(retryJoinTask);

        if (joinRandomStep == JoinRandomStep.STEP_GET_MIC || joinRandomStep == JoinRandomStep.STEP_JOIN_CANNEL ||
            joinRandomStep == JoinRandomStep.STEP_JOIN_GROUP) {
            loggedIn = false;
            if (stopmedia) {
                Logger.info(LOG_TAG, "leaveRandomRoom leaveCall");
                leaveCall(groupCall);
            } else {
                Logger.info(LOG_TAG, "leaveRandomRoom leaveCallForSwitch");
                leaveCallForSwitch(groupCall);
            }
        } else if (stopmedia) {
            Logger.info(LOG_TAG, "leaveRandomRoom unprepareMSSDK");
            unprepareMediaSdk();
        }

        joinRandomStep = JoinRandomStep.STEP_NONE;
        if (stopmedia) {
            roomType = -1;
        }
        try {
            GroupOutlet.leaveRandomRoom(roomId, (ResultListener) null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public RoomInfo getCurrentRoom() {
        return currentRoom;
    }

    public void requestRoomDetail(long gid) {
        try {
            GroupOutlet.requestRoomDetail(gid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRoomMode(long roomId, int mode) {
        try {
            GroupOutlet.setRoomMode(roomId, mode);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRoomFlag(long roomId, int flag) {
        try {
            GroupOutlet.setRoomFlag(roomId, flag);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setRoomAttribute(long roomId, int key, String value) {
        try {
            GroupOutlet.setRoomAttribute(roomId, key, value);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Addresses the running call's group; without one the request is dropped with a warning.
     * handleMediaChannelRes sends op 0, index 1, param 0 through here for a random room.
     */
    public void userMicOperate(int op, int index, int param) {
        GroupImpl mGroup = groupCall.getGroup();
        if (mGroup == null) {
            Logger.warn(LOG_TAG, "userMicOperate fail, GroupImpl is null");
        } else {
            try {
                GroupOutlet.userMicOperate(mGroup.getGid(), op, index, param);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRoomSecret(long roomId, String password) {
        try {
            GroupOutlet.setRoomSecret(roomId, password);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void requestRoomExtension(long roomId) {
        try {
            GroupOutlet.requestRoomExtension(roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void reportRoomEvent(byte type, long roomId, int value) {
        try {
            GroupOutlet.reportRoomEvent(type, roomId, value);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    void forwardMicSeatsSnapshot(long roomId, Map anchors, Map mics, Map others, long sessionId, int op) {
        groupCall.onMicSeatsSnapshot(roomId, anchors, mics, others, sessionId, op);
    }

    /**
     * groupCall is told first, and the group for that gid as well when it is mapped.
     */
    final void handleRoomUserCount(long roomId, int count) {
        groupCall.onRoomUserCount(roomId, count);
        GroupImpl group = groupOfGid(roomId);
        if (group != null) group.notifyRoomUserCount(roomId, count);
    }

    final void handleUpdateExtension(long gid, int extension) {
        Logger.debug(LOG_TAG, "handleOnUpdateExtension");
        Integer location = groupIdMap.get(gid);
        if (location != null) {
            GroupImpl model = groupMap.get(location);
            if (model != null) {
                model.onExtensionUpdated(extension, gid);
            }
        }
    }

    void handleGetChatRoomTopic(long roomId, int result, String topic) {
        Logger.debug(LOG_TAG, "handleOnGetChatRoomTopic");
        groupCall.onRoomTopic(roomId, result, topic);
    }

    /**
     * Points groupCall at the entered room's group, creating and mapping it when new, before
     * forwarding the answer.
     */
    void handleEnterRoom(long roomId, byte resCode, int value) {
        GroupImpl impl = (GroupImpl) getOrCreateGroup(roomId);
        groupCall.setGroup(impl);
        groupCall.onEnterRoom(roomId, resCode, value);
    }

    /**
     * The roomType parameter shadows the field: the random-room check uses this.roomType, the
     * reports the parameter. On success only the media group join is sent, and with no group
     * attached it returns silently. A failed send or a failed login is reported and recorded as a
     * failure in the stats.
     */
    void handleLoginChatRoomRes(byte resCode, boolean isOwner, byte roomType, boolean videoEnabled, byte callMode,
            byte callFlags) {
        if (resCode == 0) {
            if (this.callStats.getStats().loginRoomTs == 0) {
                long lastLoginTime = SystemClock.elapsedRealtime();
                this.callStats.getStats().loginRoomTs = (int) (lastLoginTime - this.callStats.loginStartTs);
            }
            int joinRet = 9;
            loggedIn = true;

            try {
                GroupImpl mGroup = groupCall.getGroup();
                if (mGroup == null) {
                    return;
                }

                if (this.roomType == 4) {
                    joinRandomStep = JoinRandomStep.STEP_JOIN_GROUP;
                }
                joinRet = GroupOutlet.joinMediaGroup(mGroup.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            Logger.debug(LOG_TAG, "login success and will join group ");
            if (joinRet == 0) {
                this.callStats.joinGroupStartTs = SystemClock.elapsedRealtime();
                return;
            }
            this.groupCall.onLoginChatRoomRes((byte) 20, isOwner, roomType, videoEnabled,
                    callMode, callFlags);
            this.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.JOIN_GROUP_REQUEST_FAILED;
        } else {
            this.groupCall.onLoginChatRoomRes(resCode, isOwner, roomType, videoEnabled, callMode, callFlags);
            this.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.LOGIN_ROOM_FAILED;
        }
        this.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        reportCallStats();
    }

    /**
     * Stores the room in pendingRoom with type 1, which makes later media join answers report
     * through onBrowseRoomLoginRes. On success the room's group becomes the call's group and the
     * media group join is sent; otherwise, or if sending fails, the answer is passed on and the
     * failure recorded.
     */
    void handleBrowseRoomLoginRes(long roomId, byte resCode, int ownerUid, int sid, int userCount) {
        if (resCode == 0) {
            pendingRoom.roomId = roomId;
            pendingRoom.ownerUid = ownerUid;
            pendingRoom.sid = sid;
            pendingRoom.userCount = userCount;
            pendingRoom.type = 1;
            GroupImpl mGroup = (GroupImpl) getOrCreateGroup(roomId);
            groupCall.setGroup(mGroup);
            groupCall.markJoining();
            if (callStats.getStats().loginRoomTs == 0) {
                long lastLoginTime = SystemClock.elapsedRealtime();
                callStats.getStats().loginRoomTs = (int) (lastLoginTime - callStats.loginStartTs);
            }
            int joinRet = 9;

            try {
                GroupImpl mGroup2 = groupCall.getGroup();
                if (mGroup2 == null) {
                    return;
                }

                joinRet = GroupOutlet.joinMediaGroup(mGroup2.getGid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            Logger.debug(LOG_TAG, "login success and will join group ");
            if (joinRet == 0) {
                callStats.joinGroupStartTs = SystemClock.elapsedRealtime();
                return;
            }
            groupCall.onBrowseRoomLoginRes(roomId, resCode, ownerUid, sid, userCount);
            groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.JOIN_GROUP_REQUEST_FAILED;
        } else {
            groupCall.onBrowseRoomLoginRes(roomId, resCode, ownerUid, sid, userCount);
            groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.LOGIN_ROOM_FAILED;
        }

        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        reportCallStats();
    }

    /**
     * Reuses the success path of handleLoginChatRoomRes with the current fields; with
     * joinChannelOnLogin cleared, handleMediaGroupJoinRes then reports the login without joining a
     * channel.
     */
    public void loginWithoutChannel() {
        joinChannelOnLogin = false;
        handleLoginChatRoomRes((byte) 0, micEnabled, roomType, videoEnabled, callMode, callFlags);
    }

    void forwardLogoutRes(long roomId, byte resCode) {
        groupCall.onLogoutRoom(roomId, resCode);
    }

    void handleChatRoomMicStatus(long roomId, byte resCode, Map<Short, MicUserStatus> seats) {
        boolean opened = false;
        groupCall.onMicStatus(roomId, resCode, seats);
        // The owner is always treated as on mic. Anyone else is on mic only when their own seat
        // has status 1. No matching seat, null seats or an unreadable uid leave the mic off.
        if (isRoomOwner) {
            setMicOnStatus(true);
        } else {
            if (seats != null) {
                int userId = 0;
                try {
                    userId = YYServiceHelper.getMyUid();
                } catch (YYServiceUnboundException e) {
                }
                if (userId != 0 && seats != null) {
                    // Seats are searched in the map's key order and the first seat holding the own
                    // uid decides.
                    Iterator<Short> it = seats.keySet().iterator();
                    while (it.hasNext()) {
                        MicUserStatus status = seats.get(it.next());
                        if (status == null || status.uid != userId) {
                            continue;
                        }
                        opened = status.status == 1;
                        break;
                    }
                }
            }
            setMicOnStatus(opened);
        }
    }

    private void setMicOnStatus(boolean isOnMicStatus) {
        Logger.verbose(LOG_TAG, "handleOnChatRoomMicStatus isOnMicStatus=" + isOnMicStatus);
        mediaSdkManager.setOnMic(isOnMicStatus);
    }

    void forwardRoomUids(long roomId, byte resCode, int[] uids) {
        groupCall.onRoomUids(roomId, resCode, uids);
    }

    /**
     * In a random room waiting for a seat, resCode 0 or 7 moves to LOGIN; any other code logs out
     * with the media held and becomes the reported result. Either way a signature request is
     * posted 1 s later, the login result is reported and an empty voice-stats batch sent.
     * groupCall always gets the raw answer.
     */
    final void handleUserMicOperate(long roomId, byte resCode, int seatNum, int opType, int extra) {
        byte result = 0;
        Logger.debug(LOG_TAG, "handleOnUserMicOperate roomId:" + roomId + ", resCode:" + (int) resCode + ", seatNum:"
                + seatNum + ", opType:" + opType);
        if (roomType == 4) {
            if (joinRandomStep == JoinRandomStep.STEP_GET_MIC && groupCall != null) {
                joiningRandomRoom = false;
                if (resCode != 0 && resCode != 7) {
                    Logger.warn(LOG_TAG, "get mic fail: " + (int) resCode);
                    logoutRandomRoom(roomId, true, true);
                    joinRandomStep = JoinRandomStep.STEP_NONE;
                    result = resCode;
                } else {
                    joinRandomStep = JoinRandomStep.STEP_LOGIN;
                }
                mainHandler.postDelayed(new RequestChatRoomSignatureTask(this), 1000L);
                if (groupCall != null) {
                    groupCall.onLoginChatRoomRes(result, true, roomType, videoEnabled, callMode, callFlags);
                    sendEmptyCallStaticInfo();
                }
            } else {
                Logger.info(LOG_TAG, "handleOnUserMicOperate mJoinRandomStep is " + joinRandomStep + " call:"
                        + groupCall);
            }
        }
        groupCall.onUserMicOperate(roomId, resCode, seatNum, opType, extra);
    }

    /**
     * One engine voice report: the first two values of onVoiceDetect, or zeros while the mic is
     * muted.
     */
    public static class VoiceDetectSample {
        int continuousCount;
        int silenceCount;

        public VoiceDetectSample(int cc, int tc) {
            continuousCount = cc;
            silenceCount = tc;
        }
    }

    protected void forwardRoomList(byte resCode, List<RoomInfo> rooms) {
        groupCall.onRoomList(resCode, rooms);
    }

    /**
     * A status of 0 reaches the mapped group as true, any other status as false.
     */
    void forwardRoomStatus(long roomId, byte status) {
        groupCall.onRoomStatus(roomId, status);
        GroupImpl group = groupOfGid(roomId);
        if (group != null) group.notifyRoomStatus(status == 0);
    }

    void forwardRoomResult(long roomId, byte result) {
        groupCall.onRoomResult(roomId, result);
    }

    /**
     * The owner is always on mic. For others, anchors are searched before mics and the first seat
     * holding the own uid decides, on mic only with status 1; no such seat, null maps or an
     * unreadable own uid leave the mic off.
     */
    void handleMicSeatsUpdate(long roomId, Map<Short, MicUserStatus> anchors, Map<Short, MicUserStatus> mics,
            long sessionId, int op) {
        groupCall.onMicSeatsUpdate(roomId, anchors, mics, sessionId, op);
        if (isRoomOwner) {
            setMicOnStatus(true);
        } else {
            int userId = 0;
            try {
                userId = YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
            }
            if (userId != 0) {
                if (anchors != null) {
                    Iterator<Short> it = anchors.keySet().iterator();
                    while (it.hasNext()) {
                        MicUserStatus status = anchors.get(it.next());
                        if (status != null && status.uid == userId) {
                            setMicOnStatus(status.status == 1);
                            return;
                        }
                    }
                }
                if (mics != null) {
                    Iterator<Short> it = mics.keySet().iterator();
                    while (it.hasNext()) {
                        MicUserStatus status = mics.get(it.next());
                        if (status != null && status.uid == userId) {
                            setMicOnStatus(status.status == 1);
                            return;
                        }
                    }
                }
            }
            setMicOnStatus(false);
        }
    }

    /**
     * Records KICKED and reports stats before the call hears of it; unlike handleKickedNotify it
     * neither finishes the call nor touches the maps.
     */
    final void handleRoomKicked(long gid, int res) {
        groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.KICKED;
        groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        reportCallStats();
        groupCall.onKicked(gid, res);
    }

    /**
     * Only attribute key 5 changes media: its value parsed as an integer turns karaoke mode on
     * when 1 and off otherwise, unparsable text included. Example: "1" on, "0" off, "x" off. All
     * attributes are forwarded afterwards; attrs must not be null.
     */
    protected void handleChatRoomAttrUpdateNotify(long roomId, Map<Short, String> attrs) {
        Logger.info(LOG_TAG, "handleChatRoomAttrUpdateNofity : room_attrs.containsKey(RoomAttr.ROOM_ATTR_SING_C) = "
                + attrs.containsKey(Short.valueOf((short) 5)));
        if (attrs.containsKey(Short.valueOf((short) 5))) {
            String singingModeStr = attrs.get(Short.valueOf((short) 5));
            Logger.error(LOG_TAG, "handleChatRoomAttrUpdateNofity,singMode:" + singingModeStr);
            boolean singing;

            try {
                singing = Integer.valueOf(singingModeStr).intValue() == 1;
            } catch (Exception ex) {
                ex.printStackTrace();
                singing = false;
            }
            if (mediaSdkManager != null) {
                mediaSdkManager.setKaraokeMode(singing);
            }
        }
        groupCall.onRoomAttrUpdate(roomId, attrs);
    }

    protected void forwardRoomNotice(long roomId, int value) {
        groupCall.onRoomNotice(roomId, value);
    }

    public GroupCall getGroupCall() {
        return groupCall;
    }

    /**
     * This and the next three room handlers go through getOrCreateGroup, so an unknown gid creates
     * and maps a group and sends a state request instead of being ignored.
     */
    void handleSetRoomLimitRes(long groupId, int maxUser, int resCode) {
        GroupImpl group = (GroupImpl) getOrCreateGroup(groupId);
        if (group != null) {
            if (resCode == 0) {
                group.onSetRoomLimitRes(true, resCode, maxUser);
            } else {
                group.onSetRoomLimitRes(false, resCode, maxUser);
            }
        }
    }

    final void handleRoomResult(long groupId, int result) {
        GroupImpl group = (GroupImpl) getOrCreateGroup(groupId);
        if (group != null) {
            group.onRoomResult(groupId, result);
        }
    }

    void handleRoomOpRes(int resCode, long groupId) {
        GroupImpl group = (GroupImpl) getOrCreateGroup(groupId);
        if (group != null) {
            if (resCode == 0) {
                group.onRoomOpRes(true, resCode);
            } else {
                group.onRoomOpRes(false, resCode);
            }
        }
    }

    /**
     * Success here is resCode 200, while the neighbouring room handlers count 0.
     */
    void handleRoomSettingRes(int resCode, long groupId, int maxUser) {
        GroupImpl group = (GroupImpl) getOrCreateGroup(groupId);
        if (group != null) {
            if (resCode == 200) {
                group.onRoomSettingRes(true, resCode);
            } else {
                group.onRoomSettingRes(false, resCode);
            }
        }
    }

    /**
     * 0 when no group is attached or the call is not in progress.
     */
    public long getCurrentGroupId() {
        GroupImpl impl = groupCall.getGroup();
        long gid = 0L;
        if (impl != null && groupCall.isInCall()) {
            gid = impl.getGid();
        }
        return gid;

    }

    void handleGroupFlagNotify(boolean succ, int err, int flag, long gid) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupFlagNotify(succ, err, flag);
            }
        }
    }

    void handleGroupActionRes(boolean succ, int err, long gid) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupActionRes(succ, err);
            }
        }
    }

    void handleGroupConfigRes(boolean succ, int err, long gid, int type,
            int value, int min, int max) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupConfigRes(succ, err, type, value, min, max);
            }
        }
    }

    void handleGroupSyncRes(boolean succ, int err, long gid) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupSyncRes(succ, err);
            }
        }
    }

    private void handleGroupSettingRes(boolean succ, int err, long gid, int type,
            int value, int level) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupSettingRes(succ, err, type, value, level);
            }
        }
    }

    void handleGroupQueryRes(boolean succ, int err, long gid) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupQueryRes(succ, err);
            }
        }
    }

    void handleGroupAliasNotify(boolean succ, String aliasName, long gid) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupAliasNotify(succ, aliasName);
            }
        }
    }

    final void handleGroupDetailRes(boolean succ, int err, long gid, int type, String name, String notice,
            int limit, int count, int level, int flags) {
        Integer id = groupIdMap.get(gid);
        if (id != null) {
            GroupImpl group = groupMap.get(id);
            if (group != null) {
                group.onGroupDetailRes(succ, err, gid, type, name, notice, limit, count, level, flags);
            }
        }
    }

    final void forwardRoomPopularity(long gid, int popularity) {
        groupCall.onRoomPopularity(gid, popularity);
    }

    void forwardSeatInfo(long gid, int res, Map<Integer, Short> seats) {
        groupCall.onSeatInfo(gid, res, seats);
    }

    /**
     * currentRoom is updated before groupCall is told, so code reading getCurrentRoom inside the
     * callback sees the new owner.
     */
    void handleRoomOwnerChanged(long gid, int res, int ownerUid) {
        if (currentRoom != null) {
            currentRoom.ownerUid = ownerUid;
        }
        groupCall.onRoomOwnerChanged(gid, res, ownerUid);
    }

    void handleRoomNameChanged(long gid, String roomName) {
        if (currentRoom != null) {
            currentRoom.roomName = roomName;
        }
        groupCall.onRoomNameChanged(gid, roomName);
    }

    void handleIgnoredEvent(int op, int res) {
    }

    public void addGroupListener(GroupControllerListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeGroupListener(GroupControllerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Failure listener for one match request; enabled is cleared when a newer attempt replaces it.
     * Reason 13 under 10 retries retries at once; 202 under 10 cancels the timeout and posts
     * retryJoinTask 5 s later; other reasons, or more retries, do nothing here. asBinder returns
     * null, so it is used as a local object.
     */
    private class JoinRandomRoomCallback implements ResultListener {
        boolean enabled = true;

        @Override
        public void onSuccess() throws RemoteException {
            Logger.info(LOG_TAG, "JoinRandomRoom ack");
        }

        @Override
        public void onFailure(int reason) throws RemoteException {
            if (enabled) {
                Logger
                        .debug(LOG_TAG, "JoinRandomRoom fail: " + reason + ", joining:" + joiningRandomRoom
                                + ", count:" + retryCount + " reason:" + reason);
                if (!joiningRandomRoom) {
                    return;
                }
                if (reason == 13 && retryCount < 10) {
                    stopJoinTimeout();
                    startJoinTimeout();
                    retryJoinRandomRoom();
                } else if (reason == 202 && retryCount < 10) {
                    stopJoinTimeout();
                    mainHandler.postDelayed(retryJoinTask, 5000L);
                }
            } else {
                Logger.debug(LOG_TAG, "JoinRandomRoom fail but listener is not enable");
            }
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    enum JoinRandomStep {
        STEP_NONE,
        STEP_GET_GID,
        STEP_JOIN_GROUP,
        STEP_JOIN_CANNEL,
        STEP_GET_MIC,
        STEP_LOGIN
    }

    /**
     * retryJoinTask and loginRetryTask are removed from the handler by both logouts and by
     * leaveRandomRoom.
     */
    private Runnable retryJoinTask = new HandleRetryTask(this);

    Runnable loginRetryTask = new RetryCallTask(this);

    JoinRandomRoomCallback joinRandomCallback = null;

    /**
     * Guarded by synchronizing on the list; filled by onVoiceDetect and drained in batches of 12
     * by sendGroupCallStaticInfo.
     */
    List<VoiceDetectSample> voiceSamples = new ArrayList<VoiceDetectSample>();

    /**
     * Ignored after the call ended or with fewer than two values; a muted mic records a zero
     * sample, so batches keep filling. Only the first two values are used.
     */
    @Override
    public void onVoiceDetect(int[] continuousCount, int totalCount) {
        if (groupCall == null || groupCall.getState() == GroupCall.GroupCallState.GROUP_CALL_ST_END) {
            Logger.info(LOG_TAG, "[GroupController] onVoiceDetect call is end");
            return;
        }
        if (continuousCount.length >= 2) {
            if (mediaSdkManager.isMicMuted()) {
                Logger.info(LOG_TAG, "[GroupController] onVoiceDetect is muted");
                addVoiceDetectSample(new VoiceDetectSample(0, 0));
                return;
            }
            Logger.info(LOG_TAG, "[GroupController] onVoiceDetect continuous: " + continuousCount[0] +
                    ", silence: " + continuousCount[1]);
            addVoiceDetectSample(new VoiceDetectSample(continuousCount[0], continuousCount[1]));
        } else {
            Logger.warn(LOG_TAG, "[GroupController] onVoiceDetect: not valid voice data");
        }
    }

    /**
     * With resetStats true the collected samples are dropped; nothing else is stopped.
     */
    private void stopSendCallStatic(boolean resetStats) {
        Logger.info(LOG_TAG, "stopSendCallStatic");
        if (resetStats) {
            synchronized (voiceSamples) {
                voiceSamples.clear();
            }
        }
    }

    /**
     * The 12th sample sends the batch while this thread still holds the list's lock; Java locks
     * are reentrant, so sendGroupCallStaticInfo can lock the same list again. Example: samples 1
     * to 11 only queue, the 12th sends all 12 and empties the list.
     */
    public void addVoiceDetectSample(VoiceDetectSample vds) {
        if (vds != null) {
            synchronized (voiceSamples) {
                voiceSamples.add(vds);
                if (voiceSamples.size() >= 12) {
                    sendGroupCallStaticInfo();
                }
            }
        }
    }

    /**
     * The list is emptied before the room check, so a batch collected without a valid room is
     * discarded, not kept.
     */
    private void sendGroupCallStaticInfo() {
        List<VoiceDetectSample> list = new ArrayList<VoiceDetectSample>();
        synchronized (voiceSamples) {
            list.addAll(voiceSamples);
            voiceSamples.clear();
        }
        int len = list.size();
        int continuous[] = new int[len], silence[] = new int[len];
        for (int i = 0; i < len; i++) {
            VoiceDetectSample vds = list.get(i);
            continuous[i] = vds.continuousCount;
            silence[i] = vds.silenceCount;
        }
        if (currentRoom == null || currentRoom.roomId == 0L) {
            Logger.warn(LOG_TAG, "room is not valid " + currentRoom);
            return;
        }
        Logger.info(LOG_TAG, "sendGroupCallStaticInfo");
        try {
            GroupOutlet.sendGroupCallStaticInfo(currentRoom.roomId, continuous, silence, new SendGroupCallStaticInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends zero-length arrays for the current room; unlike the full send there is no room check,
     * so currentRoom must not be null.
     */
    private void sendEmptyCallStaticInfo() {
        int continuous[] = new int[0], silence[] = new int[0];
        try {
            GroupOutlet.sendGroupCallStaticInfo(currentRoom.roomId, continuous, silence, new EmptyStaticInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The status is stored before listeners run, so getCurCallStatus already returns it inside
     * their callbacks.
     */
    private void notifyCallStatus(int callStatus) {
        curCallStatus = callStatus;
        synchronized (listeners) {
            for (GroupControllerListener listener : listeners) {
                listener.onCallStatusChanged(callStatus);
            }
        }
    }

    public void searchRoom(String keyWord, short type) {
        Logger.info(LOG_TAG, "[GroupCallManager] searchRoom");
        try {
            RoomOutlet.searchRoom(keyWord, type);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setSeatUid(int[] ids) {
        Logger.info(LOG_TAG, "setSeatUid");
        if (mediaSdkManager.getMedia() != null) {
            mediaSdkManager.getMedia().setSeatUids(ids);
        }
    }

    public void setRecordFilePath(String filePath) {
        if (mediaSdkManager != null) {
            Logger.info(LOG_TAG, " filePath" + filePath);
            mediaSdkManager.setRecordFilePath(filePath);
        }
    }

    /**
     * The media wrappers from here on forward to mediaSdkManager; when it is null the setters do
     * nothing and the getters return 0 or false.
     */
    public void startKaraoke(String path) {
        if (mediaSdkManager != null) {
            mediaSdkManager.startKaraoke(path);
        }
    }

    public void playEffectFile(String path) {
        if (mediaSdkManager != null) {
            mediaSdkManager.playSoundEffect(path);
        }
    }

    public void stopKaraoke() {
        if (mediaSdkManager != null) {
            mediaSdkManager.stopKaraoke();
        }
    }

    public void pauseKaraoke() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        mediaSdkManager.pauseKaraoke();
    }

    public void resumeKaraoke() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        mediaSdkManager.resumeKaraoke();
    }

    public void setKaraokePlayerStatusListener(MediaListeners.PlayerStatusListener playerStatusListener) {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        Logger.info("TEST", "setKaraokePlayerStatusListener : listener = " + playerStatusListener);
        mediaSdkManager.setKaraokePlayerStatusListener(playerStatusListener);
    }

    public long getKaraokeDuration() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return 0L;
        }
        return mediaSdkManager.getKaraokeDuration();
    }

    public long getKaraokePosition() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return 0L;
        }
        return mediaSdkManager.getKaraokePosition();
    }

    public int getKaraokeVolume() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return 0;
        }
        return mediaSdkManager.getKaraokeVolume();
    }

    public void setKaraokeVolume(int volume) {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        mediaSdkManager.setKaraokeVolume(volume);
    }

    public int getMicVolume() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return 0;
        }
        return mediaSdkManager.getMicVolume();
    }

    public void setMicVolume(int volume) {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        mediaSdkManager.setMicVolume(volume);
    }

    public void setAccompanyEnabled(boolean enabled) {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return;
        }
        mediaSdkManager.setAccompanyEnabled(enabled);
    }

    public void setKaraokeMode(boolean singing) {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
        } else {
            mediaSdkManager.setKaraokeMode(singing);
        }
    }

    public boolean isKaraokePlaying() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return false;
        }
        return mediaSdkManager.isKaraokePlaying();
    }

    public boolean isKaraokePaused() {
        if (mediaSdkManager == null) {
            Logger.verbose(LOG_TAG, "mMedia is not connect, return");
            return false;
        }
        return mediaSdkManager.isKaraokePaused();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void startForeground(int callId, Notification defaultNotif) {
        if (mediaSdkManager != null) {
            mediaSdkManager.startForeground(callId, defaultNotif);
        }
    }

    public void stopForeground() {
        if (mediaSdkManager != null) {
            mediaSdkManager.stopForeground();
        }
    }

    public boolean isMediaErrorOccurred() {
        return mediaErrorOccurred;
    }

    public MediaSdkManager getMediaSdkManager() {
        return mediaSdkManager;
    }

    /** The p2p call side (P2pCallManager): its media stops when a group call prepares its own. */
    public interface GroupCallListener {
        void stopCallServices();
    }

    public GroupCallListener groupCallListener;

    /** A p2p call is starting: a group call in progress is left and the group media released. */
    public void prepareForP2pCall() {
        if (groupCall.isInCall()) {
            leaveCall(groupCall);
            groupCall.finish();
            groupCall.notifyEnded();
        }
        // The engine is released even when no call was running.
        unprepareMediaSdk();
    }

    /** Group.stopCall: the call in this group ends. */
    public void endCall(long gid) {
        GroupImpl g = groupCall.getGroup();
        if (g != null && g.getGid() == gid && groupCall.isInCall()) {
            // leaveCall runs before finish and notifyEnded, so the service hears of the leave
            // before listeners learn of the end.
            leaveCall(groupCall);
            groupCall.finish();
            groupCall.notifyEnded();
        }
    }

    /** Group.sendTextMessage: a text to the group. */
    public void sendTextMessage(long gid, String text) {
        try {
            GroupLetOutlet.sendGroupMessage(gid, text, new int[0]);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group.kickMember: the family settings hand it the group's extension (its json), which goes
     * out as the group's extension (setGroupName, whose outlet names its text the extension); the
     * nickname screen's removeMember is the member's alias.
     */
    public void kickMember(long gid, String member) {
        try {
            GroupLetOutlet.setGroupName(gid, member);

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** The server's answer to a batch of voice samples. */
    void handleCallStaticInfoRes(int res) {
        Logger.debug(LOG_TAG, "sendGroupCallStaticInfo res:" + res);
    }

    /** The server's answer to hanging up the group call: the call is told the media group is left. */
    void handleHangUpGroupCallResult(int resCode, long gid, int sid, PYYMediaServerInfo serverInfo) {
        Logger.info(LOG_TAG, "handleHangUpGroupCallResult res:" + resCode + " gid:" + gid + " sid:" + sid);
        if (resCode == 0) {
            handleLeaveMediaGroupRes(gid);
        }
    }

    void handleReportControlResult(int resCode, long gid) {
        Logger.debug(LOG_TAG, "handleReportControlResult res:" + resCode + " gid:" + gid);
    }

    void handleReportRtcStatus(long gid, int status) {
        Logger.debug(LOG_TAG, "handleReportRtcStatus gid:" + gid + " status:" + status);
    }

    /** The server muted uid's mic: if it is this user in this call, the local voice stops going out. */
    void handleMuteMic(long gid, int uid) {
        try {
            if (isGroupCallSignalValid(gid) && uid == YYServiceHelper.getMyUid()) {
                mediaSdkManager.setOnMic(false);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // groupCall hears every mute, whoever the uid is and whichever group it names.
        groupCall.onMuteMic(gid, uid);
    }

    /** The room's attributes pushed to its members (ChatRoomHandler's ROOM_ATTR_PUSH). */
    void handleUserRoomInfo(long gid, Map info) {
        handleChatRoomAttrUpdateNotify(gid, info);
    }

    void handleVerifyRoomResult(long gid, int resCode) {
        groupCall.onVerifyRoomResult(gid, resCode);
    }

    void handleSetMicStateResult(long gid, int resCode) {
        groupCall.onSetMicStateResult(gid, resCode);
    }

    void handleSetMuteResult(long gid, int resCode) {
        groupCall.onSetMuteResult(gid, resCode);
    }

    void handleChangeExternalIdResult(long gid, int resCode) {
        groupCall.onChangeExternalIdResult(gid, resCode);
    }

    // ---- for the group and room screens ----

    /** Every local group by local id (the same map as groupMap). */
    public final HashMap<Integer, GroupImpl> groupImpls = groupMap;

    /**
     * GroupListener registrations go to the screen listener set, not to listeners; addListener
     * creates the bridge that connects the two.
     */
    public void addGroupListener(GroupListener listener) {
        addListener(listener);
    }

    public void removeGroupListener(GroupListener listener) {
        removeListener(listener);
    }

    public boolean isMediaError() {
        return mediaErrorOccurred;
    }

    /** A room screen came to the front: the media session of a running call is checked. */
    public void refreshMediaState() {
        if (groupCall.isInCall()) {
            mediaSdkManager.checkGroupState();
        }
    }

    /** Leaves the chat room; needNotifyOut tells the server to announce it. */
    public void leaveRoom(long roomId, boolean needNotifyOut) {
        logoutChatRoom(roomId, needNotifyOut);
    }

    /**
     * The static wrappers from here need no instance; they forward straight to the outlets and
     * print an unbound-service error.
     */
    public static void fetchRequestHistory(long latestTime, long endTime) {
        try {
            GroupLetOutlet.fetchRequestHistory(latestTime, endTime);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void fetchGroupInfo(long gid) {
        try {
            GroupOutlet.queryGroupInfo(gid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void banUserWords(int uid, long roomId, int ban) {
        try {
            GroupLetOutlet.banUserWords(uid, roomId, ban);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void pullUserBanInfo(int uid, long roomId) {
        try {
            GroupLetOutlet.pullUserBanInfo(uid, roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void kickUser(long roomId, int uid) {
        try {
            GroupLetOutlet.kickUser(roomId, uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void sendChatRoomMsg(String payload, long roomId) {
        try {
            GroupLetOutlet.sendChatRoomMsg(payload, roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void quitRoom(long roomId) {
        try {
            GroupOutlet.quitGroup(roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void sendRoomMessage(long roomId, int type, String content) {
        try {
            GroupLetOutlet.sendRoomMessage(roomId, type, content);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void setMicStatus(long roomId, int status) {
        try {
            GroupLetOutlet.setMicStatus(roomId, status);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void setSpeakerState(long roomId, int state) {
        try {
            GroupLetOutlet.setSpeakerState(roomId, state);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void removeRoomMember(long roomId) {
        try {
            GroupLetOutlet.removeRoomMember(roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void setRoomStatus(int status, long roomId) {
        try {
            GroupLetOutlet.setRoomStatus(status, roomId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void updateRoomMembers(int type, long roomId, List<Integer> added, List<Integer> removed) {
        try {
            GroupOutlet.updateGroupMemberList(type, roomId, added, removed);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** The screens' GroupListeners (request and search screens), told through one GroupControllerListener. */
    final java.util.Set<sg.bigo.xhalolib.sdk.outlet.GroupListener> screenListeners =
            new java.util.concurrent.CopyOnWriteArraySet<sg.bigo.xhalolib.sdk.outlet.GroupListener>();
    private GroupControllerListener screenBridge;

    /**
     * Synchronized, so only one bridge is created. The bridge is added to listeners once and stays
     * even after the last screen listener is removed, looping over an empty set; the copy-on-write
     * set lets it iterate while screens are added or removed.
     */
    public synchronized void addListener(sg.bigo.xhalolib.sdk.outlet.GroupListener listener) {
        screenListeners.add(listener);
        if (screenBridge == null) {
            screenBridge = new GroupControllerListener() {
                // An answered join request comes back as an option result: success, then its code.
                @Override
                public void onGroupOptionResult(boolean isPushed, int seqId, int resCode, int option, int value) {
                    for (sg.bigo.xhalolib.sdk.outlet.GroupListener l : screenListeners) {
                        l.onGroupRoleResult(isPushed, resCode);
                    }
                }

                @Override
                public void onSearchGroupByPublicIdResult(boolean isPushed, int seqId, long gid, int resCode, String name, String extension, int count) {
                    for (sg.bigo.xhalolib.sdk.outlet.GroupListener l : screenListeners) {
                        // the search's answer (GroupNewFeatureHandler): found, its code, the gid, the public id, name, introduction, verify mode
                        l.onGroupInviteReceived(isPushed, gid, resCode, name, extension, count);
                    }
                }
            };
            addGroupListener(screenBridge);
        }
    }

    public void removeListener(sg.bigo.xhalolib.sdk.outlet.GroupListener listener) {
        screenListeners.remove(listener);
    }

    /** Looks a group up by its public id; the answer reaches the listeners' onGroupInviteReceived. */
    public static void searchGroup(int publicId) {
        try {
            GroupOutlet.searchGroupById(publicId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers a join request: op 1 passes, 2 rejects, 3 ignores it. The service's group setting
     * call carries it; the answer comes back as a group option result (onGroupRoleResult).
     */
    public static void handleGroupRequest(int uid, long chatId, int seqId, int op) {
        try {
            GroupOutlet.updateGroupSetting(uid, chatId, seqId, op);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** The room the UI shows; 0 when it left the room. */
    public void setCurrentRoomId(long roomId) {
        // Writes into the current RoomInfo object; a later joinRandomRoom or random-room logout
        // replaces that object, and the id with it.
        currentRoom.roomId = roomId;
    }

    /** Music (karaoke) rides on the room's video flag, which the room login answer sets. */
    public boolean isMusicEnabled() {
        return videoEnabled;
    }

    /** The UI reports the room connection when no screen of the room is active to do it. */
    public void reportRoomConnected() {
        loggedIn = true;
    }

    /** Live and video state events of the group call, forwarded on the main thread to its listener. */
    public final sg.bigo.xhalolib.sdk.outlet.live.LiveEventDispatcher videoEventHandler =
            new sg.bigo.xhalolib.sdk.outlet.live.LiveEventDispatcher();

    /** The group this process holds for a server gid, or null. */
    GroupImpl groupOfGid(long gid) {
        // The same two-step lookup the handle methods do inline; a mapped id whose group left
        // groupMap also gives null.
        Integer id = groupIdMap.get(gid);
        return id == null ? null : groupMap.get(id);
    }
}
