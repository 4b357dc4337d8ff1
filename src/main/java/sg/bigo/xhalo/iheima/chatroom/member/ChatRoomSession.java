/*
 * Drives one chat room visit: entering, the voice/video/mini mode cycle, re-login after drops, and
 * leaving. lifeMode is the central state. Every change goes through setLifeMode, which also
 * rewrites the shared room type, tells RoomStateListener observers and starts controllers for full
 * video. enterRoom records the room and own uid and registers three listener objects. handleIntent
 * resolves the room info and logs in. The listener objects report back by reading and writing the
 * package-private flags (needLoginRoom, reentering, joinRetries). exitChatRoom removes those
 * registrations and returns the mode to exited.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Context;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IntDef;
import android.util.Log;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.CommonAlertHost;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.CallStateManager;
import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import sg.bigo.talriria.iheima.chat.call.GroupInfoFetcher;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomController;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.talriria.iheima.redpacket.RedPacketManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSession;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionCallback;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

public class ChatRoomSession extends BaseController<ChatRoomFragmentListener>
    implements ConnectionListener {
    /**
     * Read from the intent extras and passed only to the forced login in handleIntent; it is 0
     * when the extra is absent.
     */
    private int inviteTimestamp;
    /**
     * Set before each reloginRoom, so ChatRoomCallListener treats the next login result as a
     * re-entry; that listener clears it.
     */
    boolean reentering;
    /**
     * Set true when the link reports state 0 and false on state 2. Elsewhere it is only logged.
     */
    boolean netError;
    /**
     * Set by enterRoom. It decides whether leaving video keeps the room open, whether the live
     * session manager is stopped, and whether minimising from video is refused.
     */
    private boolean isOwner;
    private boolean isOwnerInRoom = false;
    /**
     * True while a first login is pending. handleIntent sets it from the extras, or when the call
     * manager is not yet in the room, and the call listener clears it on success.
     */
    boolean needLoginRoom = false;
    /**
     * Each failed channel join uses one retry while the count is above 0.
     */
    int joinRetries = 2; // would be 2 chances to retry joinChannel
    /**
     * Set by enterRoom. handleIntent logs in and resumes with this id, so enterRoom must have run
     * first.
     */
    long roomId;
    /**
     * Own uid, taken in enterRoom. The listeners compare it against kick notices, member maps and
     * the room owner.
     */
    int myUid;

    /**
     * lifeMode values. The MINI modes are reached by minisizeCurMode, and from EXITING_VIDEO the
     * next exitCurMode returns to voice.
     */
    public static final int MODE_EXITED = 0;
    public static final int MODE_VOICE = 1;
    public static final int MODE_VIDEO = 2;
    public static final int MODE_MINI_VOICE = 3;
    public static final int MODE_MINI_VIDEO = 4;
    public static final int MODE_EXITING_VIDEO = 5;

    @IntDef({MODE_EXITED, MODE_VOICE, MODE_VIDEO, MODE_MINI_VOICE, MODE_MINI_VIDEO,
        MODE_EXITING_VIDEO})
    public @interface LifeMode {
    }

    /**
     * Starts at MODE_EXITED, the int default of 0, which is what lets the first enterRoom run full
     * setup.
     */
    @LifeMode
    int lifeMode;

    static final String TAG = ChatRoomSession.class.getSimpleName();;

    /**
     * The room activity, which shows the entering progress; null once it goes.
     */
    CommonAlertHost progressHost;

    /**
     * May be null; every use of progressHost checks for null first.
     */
    public void setAlertHost(CommonAlertHost host) {
        progressHost = host;
    }

    /**
     * Counts minimised video as video, but not the exiting-video mode.
     */
    public boolean isVideo() {
        return getLifeMode() == MODE_VIDEO || getLifeMode() == MODE_MINI_VIDEO;
    }

    public boolean isVideoExiting() {
        return getLifeMode() == MODE_EXITING_VIDEO;
    }

    public boolean isMiniVideo() {
        return getLifeMode() == MODE_MINI_VIDEO;
    }

    /**
     * Resets joinRetries to 2 and records the owner flag, room id and own uid on every call. The
     * switch then does full setup only from MODE_EXITED, only a mode change from a mini mode, and
     * nothing when the room is already full-size or exiting video.
     */
    public void enterRoom(Context context, boolean isVideoMode, boolean isOwner, long roomId) {
        LogUtil.i(TAG, "enterRoom isVideoMode:" + isVideoMode + " isOwner:" + isOwner);
        this.isOwner = isOwner;
        this.roomId = roomId;
        joinRetries = 2;
        myUid = ChatRoomManager.getInstance().getMemberController().getMyUid();

        switch (lifeMode) {
        case MODE_EXITED:
                LogUtil.i(TAG, "enter new room. init...");
                if (isVideoMode) {
                    setLifeMode(MODE_VIDEO);
                } else {
                    setLifeMode(MODE_VOICE);
                }

                // Listeners are added only here and removed in exitChatRoom, so calling enterRoom
                // again while inside adds no duplicates.
                LiveSessionManager2.getInstance().addListener(liveListener);

                GroupController.getInstance(context).fetchGroupDetails(this.roomId);
                GroupCallManager.getInstance(MyApplication.getAppContext())
                    .initRoom(myUid, this.roomId);

                startCallServices();

                GroupOutlet.setChatRoomActivityInvisible(this.roomId, false);
                // When the service is not bound, the call and state listeners are not added for
                // this visit.
                if (YYGlobals.isBound()) {
                    // register listeners
                    GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
                    GroupCallManager.getInstance(MyApplication.getAppContext()).addStateListener(groupCallListener);
                }
                ConnectionOutlet.addListener(this);
                break;
        // From a mini mode the listeners are already in place, so only the mode is set back to
        // full size.
        case MODE_MINI_VOICE:
        case MODE_MINI_VIDEO:
                LogUtil.i(TAG, " enter room after mini room");
                if (isVideoMode) {
                    setLifeMode(MODE_VIDEO);
                } else {
                    setLifeMode(MODE_VOICE);
                }
                break;
        default: // do nothing
                break;
        }
    }

    /**
     * Minimised voice becomes minimised video. Any other mode but full video, including mini video
     * and exited, becomes full video.
     */
    public void enterVideoMode() {
        LogUtil.i(TAG, "enterVideoMode");

        if (lifeMode != MODE_VIDEO) {
            if (lifeMode == MODE_MINI_VOICE) {
                setLifeMode(MODE_MINI_VIDEO);
            } else {
                setLifeMode(MODE_VIDEO);
            }
        }
    }

    public int getLifeMode() {
        return lifeMode;
    }

    /**
     * Moves one step back per call. Full or mini video stops its video: owners move to exiting
     * video and others leave the room. Exiting video goes to voice, and every other mode leaves
     * the room.
     */
    public void exitCurMode() {
        LogUtil.i(TAG, "exitCurMode curLifeMode:" + lifeMode);
        switch (lifeMode) {
        case MODE_MINI_VIDEO:
        case MODE_VIDEO:
                doExitVideo();
                // An owner's room stays open after the video ends; a non-owner's room closes with
                // it.
                if (isOwner) {
                    setLifeMode(MODE_EXITING_VIDEO);
                } else {
                    exitChatRoom();
                }
                break;
        case MODE_EXITING_VIDEO:
                doExitVideoEnd();
                setLifeMode(MODE_VOICE);
                break;
        default: //MODE_MINI_VOICE, MODE_VOICE, MODE_EXITED
                exitChatRoom();
                break;
        }
    }

    /**
     * doExitVideo must run while the mode is still video. The mode then goes straight to voice
     * without passing through exiting video.
     */
    public void exitVideoToVoice() {
        LogUtil.i(TAG, "exitVideoToVoice");
        doExitVideo();
        doExitVideoEnd();
        setLifeMode(MODE_VOICE);
    }

    /**
     * Only full voice, or full video for a non-owner, is minimised. GroupOutlet is told the room
     * screen is invisible in every case, even when the mode did not change.
     */
    public void minisizeCurMode() {
        LogUtil.i(TAG, "minisizeCurMode");
        //minisize from normal room mode to mini room mode
        if (lifeMode == MODE_VIDEO) {
            if (!isOwner) { // room owner cannot minimize in video mode
                doMinisizeVideo();
            } else {
                LogUtil.w(TAG, "room owner can't minisize in video mode.");
            }
        } else if (lifeMode == MODE_VOICE) {
            doMinisizeVoice();
        }
        GroupOutlet.setChatRoomActivityInvisible(roomId, true);
    }

    public boolean shouldSkipExit() {
        return false;
    }

    /**
     * user only do release oper, not change data
     * return true as operated
     */
    final boolean doExitVideo() {
        LogUtil.i(TAG, "doExitVideo");
        // Returns false and stops nothing outside the two video modes, so callers may call it in
        // any mode; exitWholeRoom relies on that.
        if (lifeMode != ChatRoomSession.MODE_VIDEO
            && lifeMode != ChatRoomSession.MODE_MINI_VIDEO) {
            LogUtil.w(TAG, "doExitVideo, ignore mode:" + lifeMode);
            return false;
        }

        ChatRoomManager.getInstance().getLiveCtrl().stopLive();
        // Everyone stops the room's live controller; only the owner also stops the live session
        // manager.
        if (isOwner) {
            LiveSessionManager2.getInstance().stopLive();
        }
        return true;
    }

    private void doExitVideoEnd() {
        LogUtil.i(TAG, "doExitVideoEnd");
        if (lifeMode != MODE_EXITING_VIDEO)
            return;
    }

    private void doMinisizeVideo() {
        LogUtil.i(TAG, "doMinisizeVideo");
        if (lifeMode != ChatRoomSession.MODE_VIDEO) {
            return;
        }
        setLifeMode(MODE_MINI_VIDEO);
    }

    private void doMinisizeVoice() {
        LogUtil.i(TAG, "doMinisizeVoice");
        if (lifeMode != ChatRoomSession.MODE_VOICE) {
            return;
        }
        setLifeMode(MODE_MINI_VOICE);
    }

    /**
     * Observers share the base listener list with other fragment listeners; notifyLifeModeChanged
     * picks out only the RoomStateListener ones.
     */
    public void addObserver(final RoomStateListener listener) {
        addListener(listener);
    }

    public void removeObserver(final RoomStateListener listener) {
        removeListener(listener);
    }

    /**
     * Called after lifeMode already holds the new mode, with the previous mode as the argument.
     * Listeners of other types in the list are skipped.
     */
    public void notifyLifeModeChanged(final int oldMode) {
        for (ChatRoomFragmentListener l : listeners) {
            if (l instanceof RoomStateListener) {
                ((RoomStateListener) l).onRoomAction(lifeMode, oldMode);
            }
        }
    }

    public void exitChatRoom() {
        LogUtil.i(TAG, "exitChatRoom");

        // Repeated exits, for example from several listeners reporting the same end, stop here.
        if (lifeMode == MODE_EXITED) {
            LogUtil.i(TAG, "alread exited");
            return;
        }

        // The mode becomes exited before teardown, so observers hear of it first and listener
        // checks against MODE_EXITED already hold during the rest.
        setLifeMode(MODE_EXITED);

        RoomInfo info = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
        if (info != null) {
            // The call room is left only when room info exists; the rest of the teardown runs in
            // every case.
            GroupCallManager.getInstance(MyApplication.getAppContext()).exitRoom(info.roomId, true);
        }
        NotifyUtil.cancelNotification(MyApplication.getAppContext(), 1009);

        // chatroom audiolib
        ChatRoomManager.getInstance().getAlCtrl().release();
        ChatRoomManager.getInstance().exitChatRoom();

        // chatroom live
        LiveSessionManager2.getInstance().removeListener(liveListener);

        GroupCallManager.getInstance(context).removeCallback(callListener);
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeStateListener(groupCallListener);
        ConnectionOutlet.removeListener(this);

        ChatRoomManager.getInstance().unregisterListenerWhenMinChatRoom();

        clear();
    }

    /**
     * Writes type 2 for the voice modes and type 5 for the video modes into the shared room info.
     * Exited and exiting video leave the type unchanged. Room info must exist whenever a voice or
     * video mode is set.
     */
    private void updateRoomType(final int lifeMode) {
        switch (lifeMode) {
        case MODE_VOICE:
        case MODE_MINI_VOICE:
            ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().type = 2;
            break;
        case MODE_VIDEO:
        case MODE_MINI_VIDEO:
            ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().type = 5;
            break;
        default:
            break;
        }
    }

    // starts the audio and the other room controllers when video mode is entered
    private void onModeEntered(final int lifeMode) {
        switch (lifeMode) {
        // Only full video starts them, not mini video. They are started on every
        // setLifeMode(MODE_VIDEO), even when the mode was already video.
        case MODE_VIDEO:
            ChatRoomManager.getInstance().getAlCtrl().start();
            ChatRoomManager.getInstance().getBeCtrl().start();
            break;
        default:
            break;
        }
    }

    /**
     * The room type is set first, so observers notified in changeLifeMode see the new type. Then
     * come the mode change and the controller start. The type and start steps run even when the
     * mode is unchanged; only the notification is skipped.
     */
    final void setLifeMode(final int lifeMode) {
        updateRoomType(lifeMode);
        changeLifeMode(lifeMode, "");
        onModeEntered(lifeMode);
    }

    private void changeLifeMode(final int lifeMode, final String subtag) {
        int oldMode = this.lifeMode;
        LogUtil.d(TAG, subtag + " changeCurLifeMode from:" + this.lifeMode
            + " to:" + lifeMode);
        // Setting the same mode again sends no notification; the subtag is only a log prefix.
        if (this.lifeMode != lifeMode) {
            this.lifeMode = lifeMode;
            notifyLifeModeChanged(oldMode);
        }
    }


    /**
     * Video is stopped before the room exit, because exitChatRoom sets the mode to exited and
     * doExitVideo would then do nothing.
     */
    public void exitWholeRoom() {
        LogUtil.i(TAG, "exitWholeRoom cur life mode:" + lifeMode);
        doExitVideo();
        exitChatRoom();
    }

    /**
     * Each service starts only when it is not yet initialised and the service is bound; otherwise
     * nothing starts and nothing here retries.
     */
    protected void startCallServices() {
        if (!CallStateManager.getInstance().initialized && YYGlobals.isBound()) {
            CallStateManager.getInstance().init(MyApplication.getAppContext());
        }

        if (!GroupController.getInstance(MyApplication.getAppContext()).isInitialized()
            && YYGlobals.isBound()) {
            GroupInfoFetcher.getInstance(MyApplication.getAppContext()).refreshGroups();
            P2pCallManager.getInstance(MyApplication.getAppContext()).initCallSession();
        }
    }

    /**
     * Resolves the room info, and the call manager's own copy wins. The intent's room_info parcel
     * is used only when the manager has none. With neither, the user is sent to the room list and
     * the room is exited.
     */
    public void handleIntent(Intent intent) {

        RoomInfo info = GroupCallManager.getInstance(MyApplication.getAppContext()).getRoomInfo();
        if (info == null) {
            if (intent == null || intent.getExtras() == null) {
                Intent intentc = new Intent();
                intentc.setClass(context, ChatRoomListActivity.class);
                // context is the application's: the list needs a task of its own
                intentc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentc);

                exitWholeRoom();
                return;
            } else {
                info = intent.getExtras().getParcelable("room_info");
            }
        }

        ChatRoomController controller = ChatRoomController.getInstance(context);
        // The controller's copy is then shared with the manager, the recent-room store, the call
        // manager and the room screen's holder.
        controller.getRoomInfo().copyFrom(info);
        // the room's controllers (members, mic seats, messages ...) start on this room
        ChatRoomManager.getInstance().enterChatRoom(info);
        ChatRoomDao.saveRecentRoom(MyApplication.getAppContext(),
            controller.getRoomInfo().roomId);
        GroupCallManager.getInstance(MyApplication.getAppContext()).setRoomInfo(controller.getRoomInfo());
        RoomManager.getInstance().roomInfoHolder.roomInfo = controller.getRoomInfo();
        RoomManager.getInstance().memberPresenter.register();
        // the room's gifts reach its gift record through the call manager (as RoomManager.initModules' modules; releaseModules removes it)
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(RoomManager.getInstance().giftPresenter.giftListener);

        LogUtil.i(TAG, "handleIntent : roomInfo " + controller.getRoomInfo());

        if (info != null) {
            // The call manager knows the room but is not logged in, so a re-login starts, marked
            // as a re-entry.
            if (!GroupCallManager.getInstance(MyApplication.getAppContext()).isInRoom()) {
                reentering = true;
                GroupCallManager.getInstance(MyApplication.getAppContext()).reloginRoom();
            }
        }
        if (intent != null && intent.getExtras() != null) {
            // The login flags are read whenever the intent carries extras.
            Bundle bundle = intent.getExtras();
            isOwnerInRoom = bundle.getBoolean("is_ow_in_room", false);
            needLoginRoom = bundle.getBoolean("need_login_room", false);
            inviteTimestamp = bundle.getInt("invite_timestamp", 0);
        }

        int uid = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().ownerUid;
        // There are three paths. An explicit login request resets the room and forces a login with
        // flag byte 1 and the invite timestamp. A manager not yet in the room logs in with byte 0
        // and sets needLoginRoom, so the result is handled as a first login. Otherwise the room
        // just resumes.
        if (needLoginRoom) {
            //show re enter room
            if (progressHost != null) {
                progressHost.showProgress(R.string.talriria_chat_room_entering_room);
            }
            // Reset, forced login and prepareLogin all run before loginRoom. This path takes the
            // owner uid from the resolved info, while the next path uses the session controller's
            // owner uid.
            GroupCallManager.getInstance(MyApplication.getAppContext()).resetRoom();
            GroupCallManager.getInstance(MyApplication.getAppContext()).setForceLogin(true);
            GroupCallManager.getInstance(MyApplication.getAppContext()).prepareLogin();
            GroupCallManager.getInstance(MyApplication.getAppContext())
                .loginRoom(info.ownerUid, isOwner, roomId, "", (byte)1, inviteTimestamp);
        } else if (!GroupCallManager.getInstance(MyApplication.getAppContext()).isInRoom()) {
            needLoginRoom = true;
            //show enter room
            if (progressHost != null) {
                progressHost.showProgress(R.string.talriria_chat_room_entering_room);
            }
            GroupCallManager.getInstance(MyApplication.getAppContext())
                .loginRoom(uid, isOwner, roomId, "", (byte)0, 0);
        } else {
            resumeChatRoom();
        }
    }

    /**
     * Uses the room id recorded by enterRoom. ChatRoomCallListener also calls it after a
     * successful first login.
     */
    final void resumeChatRoom() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).resumeRoom(roomId);
    }

    /**
     * Each listener object is created once per session and holds this session; enterRoom adds them
     * to their sources and exitChatRoom removes them.
     */
    private ChatRoomLiveListener liveListener = new ChatRoomLiveListener(this);

    private CallEventAdapter callListener = new ChatRoomCallListener(this);

    private GroupCallListener groupCallListener = new ChatRoomGroupCallListener(this);

    @Override
    public void onConnStateChanged(int state) {
        Log.d(TAG, "onLinkdConnStat " + state);
        // State 0 pauses the room's controller and flags a net error. State 2 clears the flag,
        // re-logs in as a re-entry and refreshes the room. Other states are only logged.
        if (state == 0) {
            netError = true;
            ChatRoomManager.getInstance().getAlCtrl().pause();
        } else if (state == 2) {
            netError = false;
            Log.d(TAG, "start relogin...");
            reentering = true;
            GroupCallManager.getInstance(MyApplication.getAppContext()).reloginRoom();

            GroupCallManager.getInstance(MyApplication.getAppContext()).refreshRoom(roomId);
            // Red packets and the controller from getWCtrl are refreshed only in full voice mode;
            // video and mini modes skip them.
            if (lifeMode == MODE_VOICE) {
                RedPacketManager.getInstance().fetchRedPacketList(roomId);
                ChatRoomManager.getInstance().getWCtrl().refresh();
            }
        }
    }

    /**
     * Builds the dialog from the session's context. The entered text goes to RoomNameLockListener,
     * which retries the login with it.
     */
    void showRoomNameLockDialog(RoomInfo info) {
        String dialogTitle = context.getResources()
            .getString(R.string.talriria_chat_room_dialog_title);
        String dialogHint = context.getResources()
            .getString(R.string.talriria_chat_room_room_name_lock_hit);
        String positiveBtn = context.getResources().getString(R.string.talriria_ok);
        String negativeBtn = context.getResources().getString(R.string.talriria_cancel);

        RoomNameLockListener listener = new RoomNameLockListener(this, info);
        InputDialog dialog = new InputDialog(context, listener, dialogTitle,
            null, dialogHint, negativeBtn, positiveBtn);
        dialog.initViews();
        dialog.show();
    }

    /** The room is not shown in full: minimised, or its video is exiting. */
    public boolean isLimited() {
        // Exited, full voice and full video all count as not limited.
        return lifeMode == MODE_MINI_VOICE || lifeMode == MODE_MINI_VIDEO || lifeMode == MODE_EXITING_VIDEO;
    }
}
