package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.ActivityUiHost;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import sg.bigo.talriria.iheima.chat.call.GroupCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.xhalo.iheima.chatroom.service.ScreenCaptureService;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomGiftListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.redpacket.RedPacketManager;
import sg.bigo.xhalo.iheima.util.OrientationUtil;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionListener;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

/**
 * Drives the room's life mode, an int: modes 2 and 4 count as video mode, 6 and 7 as voice mode,
 * and isInRoom is true only in those four. Mode 0 means the room has been torn down. It also
 * listens for changes in the linkd connection state.
 */
public class RoomLifecycleController extends RoomBaseController<ChatRoomViewListener> implements LinkdConnStatListener {
    public static final String TAG = RoomLifecycleController.class.getSimpleName();
    public int defaultMode = 2;
    /**
     * While this is true, onStatusChecked treats the next status result as the answer to entering
     * the room. That answer is success, a password prompt, or an exit.
     */
    public boolean isEnteringRoom = false;
    public int lifeMode;
    private boolean linkConnected;
    /**
     * Set when the link drops or the room owner shows up in a member update. The next status check
     * consumes it: success requests seats again, failure exits the room.
     */
    public boolean needRelogin;
    public boolean isVideoRoom = false;
    public boolean hasJoined = false;
    public long roomId = 0;
    public int ownerUid = 0;
    public int roomFlag = 0;
    public boolean isPendingExit = false;
    public LiveSessionListener liveSessionListener = new LiveSessionListener() {
        @Override
        public final void onLiveSessionStarted() {
            Logger.v("TAG", "");
            // Flag bit 32 of the live session chooses the path: when set, enterVideoMode runs,
            // otherwise enterVoiceMode.
            boolean isMyselfInVoiceChannel = (LiveSessionManager2.getInstance().session.liveType & 32) != 0;
            if (isMyselfInVoiceChannel) {
                // The capture service starts only for a video room with a context. From API 26 a
                // service started from the background must go through startForegroundService, or
                // the platform throws.
                if (!(!RoomLifecycleController.this.isVideoRoom || AppContext.getContext() == null)) {
                    Intent intent = new Intent(AppContext.getContext(), ScreenCaptureService.class);
                    if (Build.VERSION.SDK_INT >= 26) {
                        AppContext.getContext().startForegroundService(intent);
                    } else {
                        AppContext.getContext().startService(intent);
                    }
                }
                RoomLifecycleController.this.enterVideoMode();
                return;
            }
            RoomLifecycleController.this.enterVoiceMode();
        }

        @Override
        public final void onLiveSessionEnd(int reason) {
            Logger.i(RoomLifecycleController.TAG, "onLiveSessionEnd->" + reason);
            // Reason 1 tears down the whole room. Any other reason steps back one level: video
            // mode goes to 5, voice mode goes to 1, and other modes are left unchanged.
            if (reason == 1) {
                Logger.i(RoomLifecycleController.TAG, "onLiveSessionEnd->exitWholeRoom");
                RoomLifecycleController.this.exitWholeRoom();
            } else if (RoomLifecycleController.this.isVideoMode()) {
                // The exit helper runs before the switch because it keys off the current lifeMode.
                // After the switch it would find nothing to stop.
                RoomLifecycleController.this.exitVideoMode();
                RoomLifecycleController.this.switchLifeMode(5);
            } else if (RoomLifecycleController.this.isVoiceMode()) {
                RoomLifecycleController.this.exitVoiceMode();
                RoomLifecycleController.this.switchLifeMode(1);
            }
        }

        @Override
        public final void onLiveRemainTimeUpdate(int i) {
        }

        @Override
        public final void onStopLiveRes(int i, int[] iArr) {
            Logger.i(RoomLifecycleController.TAG, "onStopLiveRes");
            // The host may be gone, so progress is hidden only when both the reference and its
            // target exist.
            if (RoomLifecycleController.this.hostRef != null && RoomLifecycleController.this.hostRef.get() != null) {
                RoomLifecycleController.this.hostRef.get().hideProgress();
            }
        }
    };
    public CallEventListenerAdapter callEventListener = new CallEventListenerAdapter() {
        @Override
        public final boolean onStatusChecked(byte resCode, boolean isAgeLimit, byte roomType, boolean isRoomActive, byte roomMode, byte videoMode, int roomFlag) {
            Logger.v("TAG", "");
            if (RoomLifecycleController.this.isEnteringRoom) {
                if (resCode == 0) {
                    if (!(RoomLifecycleController.this.hostRef == null || RoomLifecycleController.this.hostRef.get() == null)) {
                        RoomLifecycleController.this.hostRef.get().hideProgress();
                    }
                    RoomLifecycleController.this.isEnteringRoom = false;
                    if (roomType == 2) {
                        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
                        if (roomInfo != null) {
                            roomInfo.type = roomType;
                            roomInfo.room_flag = roomFlag;
                        }
                        GroupCallManager.getInstance(MyApplication.getAppContext()).isRoomActive = isRoomActive;
                    }
                    RoomLifecycleController.this.leaveRoomSession();
                } else if (resCode == 25 || resCode == 21) {
                    RoomInfo roomInfo2 = RoomManager.getInstance().roomInfoHolder.roomInfo;
                    if (roomInfo2 != null) {
                        String title = AppContext.getResources().getString(R.string.talriria_chat_room_dialog_title);
                        String inputHint = AppContext.getResources().getString(R.string.talriria_chat_room_room_name_lock_hit);
                        String okBtnText = AppContext.getResources().getString(R.string.talriria_ok);
                        String cancelBtnText = AppContext.getResources().getString(R.string.talriria_cancel);
                        InviteDialog inviteDialog = new InviteDialog(RoomLifecycleController.this.appContext, new PasswordEntryListener(RoomLifecycleController.this, roomInfo2), title, null, inputHint, cancelBtnText, okBtnText);
                        inviteDialog.initViews();
                        inviteDialog.show();
                    }
                } else {
                    MyApplication.getAppContext();
                    String errorMessage = RoomEnterManager.getLoginErrorMessage(resCode);
                    ToastUtil.show(errorMessage, 0);
                    RoomLifecycleController.this.exitWholeRoom();
                    return true;
                }
            } else if (RoomLifecycleController.this.needRelogin) {
                // The flag is cleared before the result is checked, so one status result consumes
                // exactly one relogin.
                RoomLifecycleController.this.needRelogin = false;
                Logger.v("TAG", "");
                if (resCode == 0) {
                    RoomManager.getInstance();
                    MicSeatPresenter.requestSeats();
                } else {
                    RoomLifecycleController.this.exitWholeRoom();
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void onRoomJoined(long roomId) {
            Logger.v("TAG", "");
            RoomLifecycleController.this.exitWholeRoom();
        }

        @Override
        public final boolean checkMember(long uid, int roomId) {
            Logger.v("TAG", "");
            if (uid == RoomLifecycleController.this.roomId && roomId == RoomLifecycleController.this.ownerUid) {
                Logger.v("TAG", "");
                ToastUtil.show(R.string.talriria_random_chatroom_kicked, 0);
                RoomLifecycleController.this.exitWholeRoom();
            }
            return false;
        }
    };
    public GroupCallListener roomEventListener = new GroupCallListenerAdapter() {
        @Override
        public final void onGroupMembersUpdated(Map map, Map map2) {
            RoomManager.getInstance();
            Logger.v("TAG", "");
            // The owner appearing in the second map restarts the group call, but only while in a
            // room. needRelogin is set first so the status check that follows takes the relogin
            // branch.
            if (map2.get(RoomLifecycleController.this.ownerUid) != null) {
                Logger.v("TAG", "");
                if (RoomLifecycleController.this.lifeMode != 0) {
                    RoomLifecycleController.this.needRelogin = true;
                    GroupCallManager.getInstance(MyApplication.getAppContext()).restartGroupCall();
                }
            }
        }

        @Override
        public final void onGroupCallEnded() {
            Logger.v("TAG", "");
            // After exitWholeRoom the lifeMode is 0, so a repeated end event sends no second
            // broadcast.
            if (RoomLifecycleController.this.lifeMode != 0) {
                Intent intent = new Intent("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
                RoomLifecycleController.this.appContext.sendBroadcast(intent);
                RoomLifecycleController.this.exitWholeRoom();
            }
        }
    };

    public RoomLifecycleController() {
        Logger.v("TAG", "");
    }

    public final boolean isInRoomReady() {
        return isInRoom() && OrientationUtil.isDevicePortrait();
    }

    public final boolean isInRoom() {
        return isVideoMode() || isVoiceMode();
    }

    /**
     * From 2 this does nothing, from 3 it goes to 4, and from any other mode it goes to 2.
     */
    public final void enterVoiceMode() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 2:
                return;
            case 3:
                switchLifeMode(4);
                return;
            default:
                switchLifeMode(2);
                return;
        }
    }

    /**
     * From 6 this does nothing, from 3 it goes to 7, and from any other mode it goes to 6.
     */
    public final void enterVideoMode() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 6:
                return;
            case 3:
                switchLifeMode(7);
                return;
            default:
                switchLifeMode(6);
                return;
        }
    }

    /**
     * Steps down from the current mode. The exit helpers run before switchLifeMode because they
     * read lifeMode. If the room is not a video room, leaving modes 2, 4, 6, 7 or 8 tears the room
     * down.
     */
    public final void exitCurrentMode() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 2:
            case 4:
                exitVideoMode();
                if (this.isVideoRoom) {
                    switchLifeMode(5);
                    return;
                } else {
                    joinRoom();
                    return;
                }
            case 5:
                updateModeFive();
                switchLifeMode(1);
                return;
            case 6:
            case 7:
            case 8:
                if (this.isVideoRoom) {
                    exitVoiceMode();
                    updateModeEight();
                    switchLifeMode(1);
                    return;
                }
                exitVoiceMode();
                joinRoom();
                return;
            default:
                joinRoom();
                return;
        }
    }

    /**
     * Always ends in mode 1. exitVideoMode only logs outside modes 2 and 4.
     */
    public final void exitToLobby() {
        Logger.v("TAG", "");
        exitVideoMode();
        updateModeFive();
        switchLifeMode(1);
    }

    public final void exitCallMode() {
        Logger.v("TAG", "");
        exitVoiceMode();
        updateModeEight();
        switchLifeMode(1);
    }

    /**
     * 2 goes to 4 unless this is a video room, 1 goes to 3, and 6 goes to 7. The group is marked
     * visible in every case, even when the mode does not change.
     */
    public final void minimizeRoom() {
        Logger.v("TAG", "");
        if (this.lifeMode == 2) {
            if (this.isVideoRoom) {
                Logger.w(TAG, "room owner can't minisize in video mode.");
            } else {
                enterMinimizedVideo();
            }
        } else if (this.lifeMode == 1) {
            enterMinimizedVoice();
        } else if (this.lifeMode == 6) {
            enterMinimizedCall();
        }
        GroupLetOutlet.setGroupVisible(this.roomId, true);
    }

    /**
     * Returns whether anything was stopped. It never changes lifeMode; the caller must switch
     * modes afterwards.
     */
    private boolean exitVideoMode() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 2:
            case 4:
                RoomManager.getInstance().liveVideoController.stopVideo2();
                if (this.isVideoRoom) {
                    LiveSessionManager2.getInstance().stopLive();
                }
                return true;
            default:
                Logger.w(TAG, "doExitVideo, ignore mode:" + this.lifeMode);
                return false;
        }
    }

    /**
     * Game capture is stopped before video. Returns false, and only logs, outside modes 6 and 7.
     */
    private boolean exitVoiceMode() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 6:
            case 7:
                RoomManager.getInstance().gameLiveCapture.stopCapture();
                RoomManager.getInstance().liveVideoController.stopVideo2();
                if (this.isVideoRoom) {
                    LiveSessionManager2.getInstance().stopLive();
                }
                return true;
            default:
                Logger.w(TAG, "doExitVideo, ignore mode:" + this.lifeMode);
                return false;
        }
    }

    private void updateModeEight() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 8:
            default:
        }
    }

    private void updateModeFive() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 5:
            default:
        }
    }

    private void enterMinimizedVideo() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 2:
                switchLifeMode(4);
                return;
            default:
                return;
        }
    }

    private void enterMinimizedVoice() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 1:
                switchLifeMode(3);
                return;
            default:
                return;
        }
    }

    private void enterMinimizedCall() {
        Logger.v("TAG", "");
        switch (this.lifeMode) {
            case 6:
                switchLifeMode(7);
                return;
            default:
                return;
        }
    }

    /**
     * Only ChatRoomGiftListener targets are told about the change. The callbacks run while the
     * targetViews lock is held.
     */
    private void notifyLifeModeChanged(int old) {
        synchronized (this.targetViews) {
            for (Object target : this.targetViews) {
                if (target instanceof ChatRoomGiftListener) {
                    ((ChatRoomGiftListener) target).onRoomLifeModeChanged(this.lifeMode, old);
                }
            }
        }
        for (ChatRoomGiftListener follower : this.modeFollowers) {
            follower.onRoomLifeModeChanged(this.lifeMode, old);
        }
    }

    /** Controllers (the live video) that follow the life mode like the views do. */
    private final java.util.concurrent.CopyOnWriteArrayList<ChatRoomGiftListener> modeFollowers =
            new java.util.concurrent.CopyOnWriteArrayList<ChatRoomGiftListener>();

    public final void attach(ChatRoomGiftListener follower) {
        this.modeFollowers.addIfAbsent(follower);
    }

    /**
     * Runs when lifeMode is not 0 or a group call is still active; otherwise it only logs. Mode 0
     * is set first, so targets hear about it before clearTargets drops them, and late listener
     * events are ignored by the mode-0 guards.
     */
    private void joinRoom() {
        Logger.v("TAG", "");
        if (this.lifeMode != 0 || GroupCallManager.getInstance(MyApplication.getAppContext()).isGroupCallActive()) {
            switchLifeMode(0);
            RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
            if (roomInfo != null) {
                GroupCallManager.getInstance(MyApplication.getAppContext()).exitRoom(roomInfo.roomId, true);
            }
            NotifyUtil.cancelNotification(MyApplication.getAppContext(), 1009);
            RoomManager.getInstance();
            MicSeatPresenter.cancelMic();
            RoomManager.getInstance().checkInit();
            LiveSessionManager2.getInstance().removeListener(this.liveSessionListener);
            GroupCallManager.getInstance(this.appContext).removeCallback(this.callEventListener);
            GroupCallManager.getInstance(MyApplication.getAppContext()).removeStateListener(this.roomEventListener);
            YYGlobals.getLinkdReceiver().removeStateListener(this);
            RoomManager.getInstance().resume();
            clearTargets();
            return;
        }
        Logger.v("TAG", "");
    }

    /**
     * Writes roomInfo directly, so roomInfo must not be null when switching to modes 1, 2, 3, 4, 6
     * or 7. Modes 2 and 4 keep the current room_flag. Other modes leave roomInfo untouched.
     */
    private static void setRoomType(int lifeMode) {
        switch (lifeMode) {
            case 1:
            case 3:
                RoomManager.getInstance().roomInfoHolder.roomInfo.type = 2;
                RoomManager.getInstance().roomInfoHolder.roomInfo.room_flag = 0;
                return;
            case 2:
            case 4:
                RoomManager.getInstance().roomInfoHolder.roomInfo.type = 5;
                return;
            case 6:
            case 7:
                RoomManager.getInstance().roomInfoHolder.roomInfo.type = 5;
                RoomManager.getInstance().roomInfoHolder.roomInfo.room_flag = 48;
                return;
            default:
                return;
        }
    }

    /**
     * Entering mode 2 or 6 disables the owner's mic when the recorder is muted, then resets the
     * audio route.
     */
    private static void onModeChanged(int mode) {
        switch (mode) {
            case 2:
            case 6:
                RoomManager.getInstance();
                if (RoomManager.getInstance().memberPresenter.isOwner() && GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
                    MicSeatPresenter.disableMic();
                }
                AudioRouteController audioRoute = RoomManager.getInstance().audioRoute;
                // defaultRoute is static, so it is shared by every AudioRouteController. It is set
                // before restoreRoute applies it.
                AudioRouteController.defaultRoute = 0;
                audioRoute.restoreRoute();
                return;
            default:
                return;
        }
    }

    /**
     * Room type is written before the mode changes, so notified targets see the new type.
     * setRoomType and onModeChanged run even when the mode does not change.
     */
    public final void switchLifeMode(int mode) {
        setRoomType(mode);
        changeLifeMode(mode, "");
        onModeChanged(mode);
    }

    /**
     * Targets are notified only on a real change. Switching to the current mode only logs.
     */
    private void changeLifeMode(int newLifeMode, String reason) {
        int old = this.lifeMode;
        Logger.i(TAG, reason + " changeCurLifeMode from:" + this.lifeMode + " to:" + newLifeMode);
        if (this.lifeMode != newLifeMode) {
            this.lifeMode = newLifeMode;
            notifyLifeModeChanged(old);
        }
    }

    /**
     * At most one exit helper acts, because their mode sets do not overlap. joinRoom goes last
     * because it resets lifeMode to 0, after which both helpers would do nothing.
     */
    public final void exitWholeRoom() {
        Logger.i(TAG, "exitWholeRoom cur life mode:" + this.lifeMode);
        exitVideoMode();
        exitVoiceMode();
        joinRoom();
    }

    public final void leaveRoomSession() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeRoomMember(this.roomId);
    }

    @Override
    public void onLinkdConnStat(int i) {
        Log.d(TAG, "onLinkdConnStat " + i);
        if (i == 0) {
            this.linkConnected = true;
            RoomManager roomManager = RoomManager.getInstance();
            roomManager.micSeatPresenter.pendingSeatNum = roomManager.micSeatPresenter.mySeatNum;
        } else if (i == 2) {
            this.linkConnected = false;
            Log.d(TAG, "start relogin...");
            this.needRelogin = true;
            GroupCallManager.getInstance(MyApplication.getAppContext()).restartGroupCall();
            GroupCallManager.getInstance(MyApplication.getAppContext()).quitRoomById(this.roomId);
            if (this.lifeMode == 1) {
                RedPacketManager.getInstance().fetchRedPacketList(this.roomId);
                RoomManager.getInstance().coinGameController.refresh();
            }
        }
    }

    public final boolean isVideoMode() {
        switch (this.lifeMode) {
            case 2:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public final boolean isVoiceMode() {
        switch (this.lifeMode) {
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    public final boolean isModeFive() {
        return this.lifeMode == 5;
    }

    public final boolean isModeEight() {
        return this.lifeMode == 8;
    }

    public final void detach(ChatRoomGiftListener follower) {
        this.modeFollowers.remove(follower);
    }

    /** The room's video goes on outside the room (the room list's floating window): minimized video, 4. */
    public final boolean isVideoShowing() {
        return this.lifeMode == 4;
    }

    /** No life mode of this controller is a game-live mode (the room list asks). */
    public final boolean isGameLiveMode() {
        return false;
    }

    public final boolean isGameLiveLinkMode() {
        return false;
    }
}
