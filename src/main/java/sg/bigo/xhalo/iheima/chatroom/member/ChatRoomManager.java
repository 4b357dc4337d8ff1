/*
 * Holds one shared set of chat-room sub-controllers and runs their lifecycle as the user enters,
 * minimizes, restores and leaves a room. enterChatRoom replaces the per-room controllers through
 * initCtrl, stores the room info on the new session controller, resets per-room data and registers
 * listeners. exitChatRoom unregisters those listeners and clears the data. minChatRoom and
 * minEnterChatRoom switch only the speaker manager and the listener controller off and on. The
 * outOfChatRoom flag keeps repeated enter or exit calls from running twice, and because room
 * switches replace the instances, callers should fetch a controller through its getter each time
 * rather than keep a reference.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.app.Activity;

import sg.bigo.xhalo.iheima.live.controller.LiveCtrl;
import sg.bigo.xhalo.iheima.live.controller.LiveDataCtrl;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.CoinGameController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

//聊天室的总管理类，所有子控制器是这个类的成员
public class ChatRoomManager extends BaseController {
    static final String TAG = ChatRoomManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and returned by bindActivity and enterChatRoom for chaining.
     */
    private static ChatRoomManager instance;

    /**
     * Per-room controllers: initCtrl replaces each of these fields with a new instance on every
     * room change, after clearAllData has cleared the old ones.
     */
    private ChatRoomSession roomSession;
    private RoomNoticeFormatter noticeFormatter;
    private MicSeatManager micSeatManager;
    private RoomNameEditor roomNameEditor;
    private ProximitySpeakerManager proximitySpeakerManager;
    private RoomMessageFallback roomMessageFallback;
    private ChatRoomUserCtrl userCtrl;
    private ChatRoomFloatCtrl floatCtrl;
    private ChatRoomEventNotifier eventNotifier;
    private RoomRankingManager rankingManager;
    private MemberController memberController;
    private ChatRoomLiveCtrl chatRoomLiveCtrl;
    private LiveCtrl liveCtrl;
    private LiveDataCtrl liveDataCtrl;
    private ChatRoomMicCtrl micCtrl;
    private ChatRoomListenerCtrl listenerCtrl;
    private RedPacketDanmakuManager redPacketManager;

    private ChatRoomMessageList messageList;
    /**
     * These final controllers are created once per manager and never replaced by initCtrl, so
     * their state survives room switches.
     */
    private final SpeakerController speakerController = new SpeakerController();
    private final MicActionController micActionController = new MicActionController();
    private final RoomModeController modeController = new RoomModeController();
    private final RoomStateController roomStateController = new RoomStateController();
    private final ActivityResultHandler activityResultHandler = new ActivityResultHandler();

    public static ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        return instance;
    }

    /**
     * Builds the first set of controllers but does not add liveCtrl as an observer of roomSession;
     * that link is made only in initCtrl.
     */
    public ChatRoomManager() {
        roomNameEditor = new RoomNameEditor();
        listenerCtrl = new ChatRoomListenerCtrl();
        roomMessageFallback = new RoomMessageFallback();
        eventNotifier = new ChatRoomEventNotifier();
        memberController = new MemberController();
        micSeatManager = new MicSeatManager();
        proximitySpeakerManager = new ProximitySpeakerManager();
        micCtrl = new ChatRoomMicCtrl();
        messageList = new ChatRoomMessageList();
        noticeFormatter = new RoomNoticeFormatter();
        redPacketManager = new RedPacketDanmakuManager();
        rankingManager = new RoomRankingManager();
        floatCtrl = new ChatRoomFloatCtrl();
        userCtrl = new ChatRoomUserCtrl();
        chatRoomLiveCtrl = new ChatRoomLiveCtrl();
        roomSession = new ChatRoomSession();
        liveCtrl = new LiveCtrl();
        liveDataCtrl = new LiveDataCtrl();
    }

    //赋值对应Activity
    public ChatRoomManager bindActivity(Activity activity) {
        // Only the listener controller and the proximity speaker manager receive the activity.
        listenerCtrl.bindActivity(activity);
        proximitySpeakerManager.setActivity(activity);
        return instance;
    }

    /**
     * Clears each per-room controller's data and ends by removing liveCtrl as an observer of
     * roomSession; the instances themselves stay in place until initCtrl replaces them.
     */
    public void clearAllData() {
        LogUtil.log(TAG, "clearAllData");
        roomNameEditor.clear();
        listenerCtrl.clear();
        roomMessageFallback.clear();
        eventNotifier.onDestroy();
        memberController.clear();
        micSeatManager.clear();
        proximitySpeakerManager.clear();
        micCtrl.clear();
        messageList.clear();
        noticeFormatter.clear();
        redPacketManager.clear();
        rankingManager.clear();
        floatCtrl.clear();
        userCtrl.clear();
        chatRoomLiveCtrl.clear();
        liveCtrl.clear();
        liveDataCtrl.clear();

        roomSession.clear();
        roomSession.removeObserver(liveCtrl);
    }

    /**
     * Clears the old controllers first, so their data is released before the fields are
     * overwritten; the new set starts empty.
     */
    public void initCtrl() {
        LogUtil.log(TAG, "initCtrl");
        clearAllData();
        roomNameEditor = new RoomNameEditor();
        listenerCtrl = new ChatRoomListenerCtrl();
        roomMessageFallback = new RoomMessageFallback();
        eventNotifier = new ChatRoomEventNotifier();
        memberController = new MemberController();
        micSeatManager = new MicSeatManager();
        proximitySpeakerManager = new ProximitySpeakerManager();
        micCtrl = new ChatRoomMicCtrl();
        messageList = new ChatRoomMessageList();
        noticeFormatter = new RoomNoticeFormatter();
        redPacketManager = new RedPacketDanmakuManager();
        rankingManager = new RoomRankingManager();
        floatCtrl = new ChatRoomFloatCtrl();
        userCtrl = new ChatRoomUserCtrl();
        chatRoomLiveCtrl = new ChatRoomLiveCtrl();
        roomSession = new ChatRoomSession();
        liveCtrl = new LiveCtrl();
        liveDataCtrl = new LiveDataCtrl();
        // Pairs with the removeObserver call at the end of clearAllData.
        roomSession.addObserver(liveCtrl);
    }

    //比如进入其他房间的时候先清空数据
    private void initCtrlData() {
        // Runs after the room info is stored, because MemberController.reset pulls members with
        // the room id read from the session controller.
        LogUtil.log(TAG, "initCtrlData");
        listenerCtrl.reset();
        proximitySpeakerManager.reset();
        micSeatManager.reset();
        memberController.reset();
        messageList.reset();
    }

    /**
     * True before the first enterChatRoom and again after exitChatRoom; it decides whether enter
     * rebuilds and whether exit does anything.
     */
    private boolean outOfChatRoom = true;

    public ChatRoomManager enterChatRoom(RoomInfo room) {
        LogUtil.log(TAG, "firstEnterChatRoom");
        // Rebuilds only when coming from outside a room or switching rooms. Example: while in room
        // 5, enterChatRoom(room 5) skips the block and keeps all state, while enterChatRoom(room
        // 7) unregisters room 5's listeners and rebuilds.
        if (outOfChatRoom || getSessionCtrl().getRoomInfo().roomId != room.roomId) {
            // On a direct switch the old room's listeners are still registered, so they are
            // removed before initCtrl clears the controllers that hold them.
            if (!outOfChatRoom) {
                unregisterListenerWhenExitChatRoom();
            }
            initCtrl();
            // Set on the roomNameEditor that initCtrl just created, which is what getSessionCtrl
            // returns.
            getSessionCtrl().setRoomInfo(room);
            initCtrlData();
            registerListenerWhenFirstEnterChatRoom();
        }
        outOfChatRoom = false;
        return instance;
    }

    /**
     * Re-registers exactly the two listener groups that minChatRoom removes, then shows the float
     * controller.
     */
    public void minEnterChatRoom() {
        LogUtil.log(TAG, "minEnterChatRoom");
        registerListenerWhenMinEnterChatRoom(); //注册数据
        getInstance().getFloatCtrl().show();  //浮窗显示
    }

    /**
     * Unregisters only the speaker and listener-controller callbacks; member, message and ranking
     * listeners stay registered, and outOfChatRoom stays false.
     */
    public void minChatRoom() {
        LogUtil.log(TAG, "minChatRoom");
        unregisterListenerWhenMinChatRoom();
        getInstance().getRoomSession().minisizeCurMode();
    }

    /**
     * A second call while already out of a room does nothing, so listeners are not unregistered
     * twice.
     */
    public void exitChatRoom() {
        LogUtil.log(TAG, "exitChatRoom");
        if (!outOfChatRoom) {
            unregisterListenerWhenExitChatRoom();
            clearAllData();
            outOfChatRoom = true;
        }
    }

    public void registerListenerWhenMinEnterChatRoom() {
        LogUtil.log(TAG, "registerListenerWhenMinEnterChatRoom");
        proximitySpeakerManager.register();
        listenerCtrl.registerListeners();
    }

    /**
     * Starts with the same pair that minEnterChatRoom registers, then adds the per-room listeners.
     */
    public void registerListenerWhenFirstEnterChatRoom() {
        LogUtil.log(TAG, "registerListenerWhenFirstEnterChatRoom");
        registerListenerWhenMinEnterChatRoom();
        roomNameEditor.register();
        micSeatManager.register();
        memberController.startListening();
        messageList.register();
        rankingManager.register();
        floatCtrl.register();
        userCtrl.register();
        eventNotifier.unregister();
    }

    public void unregisterListenerWhenMinChatRoom() {
        LogUtil.log(TAG, "unregisterListenerWhenMinChatRoom");
        proximitySpeakerManager.unregister();
        listenerCtrl.unregisterListeners();
    }

    /**
     * Calls the minimize-level unregister first, so leaving a room covers both groups;
     * memberController.stopListening also empties its member lists.
     */
    public void unregisterListenerWhenExitChatRoom() {
        LogUtil.log(TAG, "unregisterListenerWhenExitChatRoom");
        unregisterListenerWhenMinChatRoom();
        micSeatManager.unregister();
        roomNameEditor.unregister();
        memberController.stopListening();
        messageList.unregister();
        rankingManager.unregister();
        floatCtrl.unregister();
        userCtrl.unregister();
        eventNotifier.register();
    }

    public ProximitySpeakerManager getProximitySpeakerManager() {
        return proximitySpeakerManager;
    }

    public MicSeatManager getMicSeatManager() {
        return micSeatManager;
    }

    public MemberController getMemberController() {
        return memberController;
    }

    public ChatRoomMessageList getMessageList() {
        return messageList;
    }

    /** The room menu's share picker (ChatRoomMenuDialog) is the room's share presenter. */
    public sg.bigo.xhalo.iheima.chatroom.avatarframe.ShareDialogPresenter getBcCtrl() {
        // Read from RoomManager's singleton on every call rather than stored here, so initCtrl and
        // clearAllData never touch it.
        return sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().sharePresenter;
    }

    /**
     * Returns the room name editor, which holds the current RoomInfo that enterChatRoom compares
     * and MemberController reads for the room id and owner.
     */
    public RoomNameEditor getSessionCtrl() {
        return roomNameEditor;
    }

    public RoomNoticeFormatter getNoticeFormatter() {
        return noticeFormatter;
    }

    public ChatRoomListenerCtrl getListenerCtrl() {
        return listenerCtrl;
    }

    public RedPacketDanmakuManager getRedPacketManager() {
        return redPacketManager;
    }

    public RoomRankingManager getRankingManager() {
        return rankingManager;
    }

    public ChatRoomFloatCtrl getFloatCtrl() {
        return floatCtrl;
    }

    public ChatRoomEventNotifier getEventNotifier() {
        return eventNotifier;
    }

    public ChatRoomUserCtrl getUserCtrl() {
        return userCtrl;
    }

    public ChatRoomMicCtrl getMicCtrl() {
        return micCtrl;
    }

    public ChatRoomLiveCtrl getChatRoomLiveCtrl() {
        return chatRoomLiveCtrl;
    }

    public LiveCtrl getLiveCtrl() {
        return liveCtrl;
    }

    public LiveDataCtrl getLiveDataCtrl() {
        return liveDataCtrl;
    }

    public ChatRoomSession getRoomSession() {
        return roomSession;
    }

    /** The room's coin game, shared with RoomManager. */
    public CoinGameController getCoinGameController() {
        // Not a field of this class, so room switches leave the coin game untouched.
        return RoomManager.getInstance().coinGameController;
    }

    /**
     * getECtrl and getWCtrl both return the same controller as getCoinGameController.
     */
    public CoinGameController getECtrl() {
        return getCoinGameController();
    }

    public CoinGameController getWCtrl() {
        return getCoinGameController();
    }

    public SpeakerController getSpeakerController() {
        return speakerController;
    }

    /**
     * Same instance as getSpeakerController.
     */
    public SpeakerController getBeCtrl() {
        return speakerController;
    }

    public MicActionController getAlCtrl() {
        return micActionController;
    }

    public RoomModeController getModeController() {
        return modeController;
    }

    /**
     * getForegroundState, getRoomStateController and getRandomRoomCtrl all return the one
     * roomStateController.
     */
    public RoomStateController getForegroundState() {
        return roomStateController;
    }

    public RoomStateController getRoomStateController() {
        return roomStateController;
    }

    public RoomStateController getRandomRoomCtrl() {
        return roomStateController;
    }

    public ActivityResultHandler getActivityResultHandler() {
        return activityResultHandler;
    }

    public void onActivityStart() {
        // The started flag lives on a final controller, so it is kept across room switches.
        roomStateController.setStarted(true);
    }

    public void onActivityStop() {
        roomStateController.setStarted(false);
    }

    /** The message list fetches the user info the room messages show. */
    public ChatRoomMessageList getUserInfoController() {
        // Same instance as getMessageList, so it changes on each room switch.
        return messageList;
    }

    /** The room's chat messages (sending and the shown list), RoomManager's presenter. */
    public sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatMessagePresenter getMessageCtrl() {
        return RoomManager.getInstance().messagePresenter;
    }

    /** Who may do what in the room: the member list knows the owner and the admins. */
    public MemberController getPermissionCtrl() {
        // Delegates to the getter, so it always returns the instance initCtrl created last.
        return getMemberController();
    }
}
