package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance.AnounanceController;
import sg.bigo.xhalo.iheima.chatroom.banner.GuardBannerController;
import sg.bigo.xhalo.iheima.live.video.CountDownController;
import sg.bigo.xhalo.iheima.live.video.LiveVideoController;
import sg.bigo.xhalo.iheima.live.LiveController;
import sg.bigo.xhalo.iheima.live.NobleEnterController;
import sg.bigo.xhalo.iheima.live.RoomActions;
import sg.bigo.xhalolib.sdk.outlet.GroupMessageOutlet;

/**
 * Process-wide holder of every room module. The first getInstance builds all of them, including
 * its own RoomLifecycleController.
 */
public class RoomManager extends RoomBaseController {
    static final String logTag = RoomManager.class.getSimpleName();
    public static RoomManager instance;
    public AudioRouteController audioRoute;
    public AvatarFrameController avatarFrameController;
    public CallWaitTimer callWaitTimer;
    public ChatMessagePresenter messagePresenter;
    public CoinGameController coinGameController;
    public CountDownController countDownController;
    public ChatRoomGameLiveCapture gameLiveCapture;
    public GiftPresenter giftPresenter;
    public GuardBannerController guardBannerController;
    /**
     * Starts true, so checkInit does nothing until something sets this to false.
     */
    public boolean isInitialized = true;
    public LiveVideoController liveVideoController;
    public MemberPresenter mMemberManager;
    public MicSeatPresenter micSeatPresenter;
    public RoomGiftController mRoomGiftManager;
    public RoomLifecycleController lifecycle;
    public RoomRankPresenter callMediaManager;
    public AnounanceController anounanceController;
    public RoomMemberPresenter memberPresenter;
    public RedPacketDanmakuOverlay mobileLiveRedpacketDanmakuOverlay;
    public ShareDialogPresenter sharePresenter;
    public ProximitySensorController proximitySensorController;
    public ChatRoomController roomInfoHolder = new ChatRoomController();
    public RoomStatusController roomStatusManager;
    public UserLevelPresenter userLevelManager;
    public VideoBannerController videoBannerController;

    /**
     * The static synchronized method and the inner block lock the same RoomManager.class monitor.
     * The nested acquire is reentrant, so it cannot deadlock.
     */
    public static synchronized RoomManager getInstance() {
        RoomManager roomManager;
        synchronized (RoomManager.class) {
            if (instance == null) {
                instance = new RoomManager();
            }
            roomManager = instance;
        }
        return roomManager;
    }

    public RoomManager() {
        this.audioRoute = new AudioRouteController();
        this.roomStatusManager = new RoomStatusController();
        this.giftPresenter = new GiftPresenter();
        this.memberPresenter = new RoomMemberPresenter();
        this.avatarFrameController = new AvatarFrameController();
        this.micSeatPresenter = new MicSeatPresenter();
        this.proximitySensorController = new ProximitySensorController();
        this.sharePresenter = new ShareDialogPresenter();
        this.messagePresenter = new ChatMessagePresenter();
        this.mRoomGiftManager = new RoomGiftController();
        this.mobileLiveRedpacketDanmakuOverlay = new RedPacketDanmakuOverlay();
        this.callMediaManager = new RoomRankPresenter();
        this.coinGameController = new CoinGameController();
        this.callWaitTimer = new CallWaitTimer();
        this.videoBannerController = new VideoBannerController();
        this.lifecycle = new RoomLifecycleController();
        this.mMemberManager = new MemberPresenter();
        this.anounanceController = new AnounanceController();
        this.userLevelManager = new UserLevelPresenter();
        this.liveVideoController = new LiveVideoController();
        this.countDownController = new CountDownController();
        this.gameLiveCapture = new ChatRoomGameLiveCapture();
        this.guardBannerController = new GuardBannerController();
    }

    /**
     * Clears the targets of every module. The lifecycle controller's targets are cleared before
     * liveVideoController is attached; clearing them after the attach would drop it again.
     */
    public final void initModules() {
        Logger.v("TAG", "");
        this.roomInfoHolder.clearTargets();
        // the room's changed name, lock and logo reach the room through the call manager (releaseModules removes it)
        sg.bigo.xhalo.iheima.chat.call.GroupCallManager.getInstance(sg.bigo.common.AppContext.getContext()).addCallback(this.roomInfoHolder.callListener);
        this.audioRoute.clearTargets();
        this.roomStatusManager.clearTargets();
        this.giftPresenter.clearTargets();
        this.memberPresenter.clearTargets();
        this.micSeatPresenter.clearTargets();
        // the seats reach the room screen through the call manager (releaseModules removes them)
        sg.bigo.xhalo.iheima.chat.call.GroupCallManager.getInstance(sg.bigo.common.AppContext.getContext()).addCallback(this.micSeatPresenter.callListener);
        this.proximitySensorController.clearTargets();
        this.sharePresenter.clearTargets();
        this.messagePresenter.clearTargets();
        // the room's chat lines reach the list through the call manager (releaseModules removes it)
        sg.bigo.xhalo.iheima.chat.call.GroupCallManager.getInstance(sg.bigo.common.AppContext.getContext()).addCallback(this.messagePresenter.chatListener);
        this.mRoomGiftManager.clearTargets();
        this.mobileLiveRedpacketDanmakuOverlay.clearTargets();
        this.callMediaManager.clearTargets();
        this.coinGameController.clearTargets();
        this.callWaitTimer.clearTargets();
        this.videoBannerController.clearTargets();
        this.liveVideoController.clearTargets();
        this.countDownController.clearTargets();
        this.lifecycle.clearTargets();
        this.mMemberManager.clearTargets();
        this.anounanceController.clearTargets();
        this.userLevelManager.clearTargets();
        this.gameLiveCapture.clearTargets();
        this.lifecycle.attach(this.liveVideoController);
        this.guardBannerController.clearTargets();
    }

    /**
     * Modules are released before they are re-initialised, so old listeners are gone before
     * targets are cleared. After this runs, later calls do nothing until isInitialized is set to
     * false again.
     */
    public final void checkInit() {
        Logger.v("TAG", "");
        if (!this.isInitialized) {
            releaseModules();
            initModules();
            this.isInitialized = true;
        }
    }

    /**
     * Registers the headset receiver; resume unregisters it.
     */
    public final void suspend() {
        Logger.v("TAG", "");
        this.audioRoute.registerHeadsetReceiver();
    }

    public final void resume() {
        Logger.v("TAG", "");
        this.audioRoute.unregisterHeadsetReceiver();
    }

    public final MicSeatPresenter getLifecycleStatus() {
        return this.micSeatPresenter;
    }

    public final RoomMemberPresenter getNetworkManager() {
        return this.memberPresenter;
    }

    public final ChatRoomController getRoomInfoHolder() {
        return this.roomInfoHolder;
    }

    /**
     * resume() runs first, so the headset receiver is unregistered before the modules are
     * released.
     */
    private void releaseModules() {
        Logger.v("TAG", "");
        resume();
        this.micSeatPresenter.release();
        this.roomInfoHolder.removeListeners();
        this.memberPresenter.unregister();
        this.messagePresenter.unregisterListener();
        this.guardBannerController.unregisterListener();
        this.callMediaManager.registerListener();
        GroupMessageOutlet.removeListener(this.coinGameController.messageListener);
        this.callWaitTimer.unregisterListener();
        this.callWaitTimer.unregisterListener();
        this.giftPresenter.unregisterGiftListener();
        this.mRoomGiftManager.release();
        this.mMemberManager.unregisterListeners();
        this.anounanceController.unregisterListener();
        this.userLevelManager.unregister();
    }

    /** The live screens' ways out of a live (close, back, leave). */
    public sg.bigo.xhalo.iheima.live.LiveController liveController = new sg.bigo.xhalo.iheima.live.LiveController();
    /** The live screens' noble entrance banners. */
    public sg.bigo.xhalo.iheima.live.NobleEnterController nobleEnterController = new sg.bigo.xhalo.iheima.live.NobleEnterController();
    /** Reaches the live screen that is shown from its child views. */
    public sg.bigo.xhalo.iheima.live.RoomActions roomActions = new sg.bigo.xhalo.iheima.live.RoomActions();
}
