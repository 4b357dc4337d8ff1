/*
 * Coordinates entering a voice chat room from a hosting BaseActivity. enterRoom screens the
 * request for a frozen account, the re-entry guard, the user cap, an active P2P call, a room
 * already joined and a lock, then either jumps straight to ChatRoomActivity or asks
 * GroupCallManager to log in. The login result comes back later through RoomCallStateListener into
 * onLoginChatRoom, which launches the room or shows the matching error or password dialog. The
 * small listener classes in this package close those dialogs and route back into enterRoomDirect
 * or enterRoomWithPassword. The static currentRoom and isEntering carry the pending entry between
 * these steps, and the host must forward its lifecycle calls so the listener is registered and
 * currentRoom survives recreation.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.sdk.config.FrozenInfo;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.input.FrozenDialogs;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSession;
import sg.bigo.xhalolib.sdk.util.Logger;

public class ChatRoomEnterHelper {

    /**
     * Host hooks: onEnterRoomRequested runs on every onResume and when a login fails because the
     * room turned out to need a password; onRoomActivityLaunched runs right after ChatRoomActivity
     * is started.
     */
    public interface EnterRoomCallback {
        void onEnterRoomRequested();

        void onRoomActivityLaunched();
    }

    private static final String TAG = ChatRoomEnterHelper.class.getSimpleName();
    /**
     * Rooms whose reported userCount is at or above this are refused before any login: 1499
     * passes, 1500 is rejected with a toast.
     */
    private static final int MAX_ROOM_USER_COUNT = 1500;

    /**
     * Room whose entry is pending; static, so shared by all helpers. It is set before login, read
     * by jumpToRoom2 and onLoginChatRoom, and cleared once a login result is handled.
     */
    static public RoomInfo currentRoom;
    /**
     * Static re-entry guard: enterRoom returns early while it is true. It is cleared by onResume,
     * by a failed login, and by cancelling the confirm or password dialogs.
     */
    public static boolean isEntering;
    /**
     * Zero until YYServiceHelper answers; while it is zero, ownerUid comparisons treat the user as
     * not owning the room, barring an ownerUid of zero.
     */
    public int myUid;
    private boolean fromGroupChat = false; // 是否来自群聊界面
    private EnterRoomCallback callback;
    /**
     * One listener object per helper, so the same instance that onYYCreate adds can be removed in
     * onDestroy.
     */
    private CallEventAdapter callStateListener = new RoomCallStateListener(this);

    private BaseActivity activity;

    public ChatRoomEnterHelper(BaseActivity activity, EnterRoomCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setFromGroupChat(boolean fromGroupChat) {
        this.fromGroupChat = fromGroupChat;
    }

    /**
     * Restores the pending room after recreation, but only when the static copy is gone; a live
     * static value wins over the saved one.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Logger.LOG_ENABLED) {
            Logger.info(TAG, "onCreate");
        }
        if (currentRoom == null && savedInstanceState != null) {
            currentRoom = savedInstanceState.getParcelable("enteringroom");
        }
    }

    /**
     * Caches the uid if it is still unknown and registers the listener that forwards
     * GroupCallManager login results to onLoginChatRoom.
     */
    public void onYYCreate() {
        if (Logger.LOG_ENABLED) {
            Logger.info(TAG, "onYYCreate");
        }
        if (myUid == 0) {
            try {
                myUid = YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
                // On an unbound service the uid stays 0 and onStart tries again.
                e.printStackTrace();
            }
        }
        GroupCallManager.getInstance(activity.getApplicationContext()).addCallback(callStateListener);
    }

    /**
     * Saved under the same "enteringroom" key that onCreate and onActivityCreated read back.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (Logger.LOG_ENABLED) {
            Logger.info(TAG, "onSaveInstanceState");
        }
        if (currentRoom != null) {
            outState.putParcelable("enteringroom", currentRoom);
        }
    }

    /**
     * Second chance to restore the pending room, with the same null check as onCreate.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (Logger.LOG_ENABLED) {
            Logger.info(TAG, "onActivityCreated");
        }
        if (savedInstanceState != null) {
            if (currentRoom == null) {
                currentRoom = savedInstanceState.getParcelable("enteringroom");
            }
        }
    }

    public void onStart() {
        if (Logger.LOG_ENABLED)
            Logger.info(TAG, "onStart");
        if (myUid == 0) {
            try {
                myUid = YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resuming the host ends any earlier attempt: the guard is cleared so a new tap can start an
     * entry.
     */
    public void onResume() {
        if (Logger.LOG_ENABLED) {
            Logger.info(TAG, "onResume");
        }
        callback.onEnterRoomRequested();
        isEntering = false;
    }

    public void onPause() {
        if (Logger.LOG_ENABLED)
            Logger.info(TAG, "onPause");
    }

    public void onStop() {
        if (Logger.LOG_ENABLED)
            Logger.info(TAG, "onStop");
    }

    public void onDestroy() {
        if (Logger.LOG_ENABLED)
            Logger.info(TAG, "onDestroy");
        // Pairs with the registration in onYYCreate, so the helper stops receiving login results
        // once the host is destroyed.
        GroupCallManager.getInstance(activity.getApplicationContext()).removeCallback(callStateListener);
    }

    /**
     * Entry point for a room tap. needConfirm is passed to loginRoom as byte 1 or 0 and lets a
     * locked room go to login instead of the password dialog; roomFrom is passed through to
     * loginRoom.
     */
    public void enterRoom(RoomInfo roomInfo, final boolean needConfirm, final int roomFrom) {
        // 如果账号被冻结,直接弹出提示框
        if (!isNotFrozen() || isEntering) {
            return;
        }
        // Set before the checks below, so a second tap during the dialogs or the login is ignored
        // until a reset point.
        isEntering = true;
        if (activity != null && roomInfo != null) {
            // Checked first, so a full room is refused even when the user is already in it.
            if (roomInfo.userCount >= MAX_ROOM_USER_COUNT) {
                Toast.makeText(activity, R.string.talriria_chat_room_user_exceed,
                        Toast.LENGTH_SHORT).show();
                isEntering = false;
            } else if (P2pCallManager.getInstance(activity).isCallAvailable()) {
                activity.hideProgress();
                showCallingNotice();
            } else {
                // Stored before branching so jumpToRoom2 and the later onLoginChatRoom read this
                // room.
                currentRoom = roomInfo;
                activity.showProgress(R.string.talriria_chat_room_entering_room);
                GroupCallManager callManager = GroupCallManager.getInstance(activity);
                RoomInfo roomInfoInCall = callManager.getRoomInfo();
                boolean imIngroup = callManager.isImInGroup();
                // Same roomId as the room already joined: there is no new login, and the room
                // screen opens at once with the live flag from the current LiveSessionManager2
                // session.
                if (roomInfoInCall != null && roomInfoInCall.roomId == roomInfo.roomId) {
                    // 主动点回自己房间
                    boolean isCreator = roomInfo.ownerUid == myUid;
                    jumpToRoom2(isCreator, roomInfoInCall.type, imIngroup,
                            LiveSessionManager2.getInstance().getSession().isLiving());
                    activity.hideProgress();
                } else if (roomInfoInCall != null) {
                    // 当前正在房间中,但点击非当前房间条目
                    activity.hideProgress();
                    // isLocked here means a password will be needed, that is, locked and not owned
                    // by this user; the confirm dialog decides the rest through enterRoomDirect.
                    showEnterNewRoomConfirm(roomInfo, roomInfo.isLocked == 1
                            && roomInfo.ownerUid != myUid, needConfirm, roomFrom);
                } else if (!needConfirm && roomInfo.isLocked == 1 &&
                        roomInfo.ownerUid != myUid) {
                    // Locked room of another owner without needConfirm: ask for the password
                    // instead of logging in with an empty one.
                    activity.hideProgress();
                    showRoomLockedDialog(roomInfo);
                } else {
                    // Logs in with an empty password; the outcome arrives later in
                    // onLoginChatRoom, which also hides the progress shown above.
                    callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid,
                            roomInfo.roomId, "", needConfirm ? (byte) 1 : (byte) 0, roomFrom);
                    // Bit 0x2 of room_flag alone decides whether the HiidoSDK event is reported,
                    // e.g. flag 3 reports and flag 5 does not.
                    if ((roomInfo.room_flag & 0x2) != 0) {
                        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                                "yy_room_EnterRecommendRoom", (String) null, (Property) null);
                    }
                }
            }
        }
    }

    /**
     * Login path for a typed password, reached from LockedRoomPasswordListener. It skips the
     * isEntering and user cap checks, exits any room still joined, then logs in with needConfirm
     * byte 0 and roomFrom 0.
     */
    void enterRoomWithPassword(RoomInfo roomInfo, String password) {
        // 如果账号被冻结,直接弹出提示框
        if (!isNotFrozen()) {
            return;
        }
        if (activity != null) {
            currentRoom = roomInfo;
            activity.showProgress(R.string.talriria_chat_room_entering_room);
            GroupCallManager callManager = GroupCallManager.getInstance(activity);
            RoomInfo info = callManager.getRoomInfo();
            // The room already joined is exited before the new login.
            if (info != null) {
                callManager.exitRoom(info.roomId, true);
            }
            callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid,
                    roomInfo.roomId, password, (byte) 0, 0);
            if ((roomInfo.room_flag & 0x2) != 0) {
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                        "yy_room_EnterRecommendRoom", (String) null, (Property) null);
            }
        }
    }

    /**
     * Every path returns false. Progress is hidden before the currentRoom check, so a result that
     * arrives with no pending entry still clears the spinner before returning.
     */
    public boolean onLoginChatRoom(byte resCode, boolean isCreator, byte roomType,
            boolean imInGroup, byte actionAfterLogin, byte specialRoomMode) {
        Logger.debug(TAG, "onLoginChatRoom resCode=" + resCode + " ownerInRoom=" + isCreator +
                ",roomType=" + roomType + ",imInGroup=" + imInGroup + ",singMode=" +
                actionAfterLogin + ", specialMode=" + specialRoomMode);
        if (activity == null) {
            return false;
        }
        // A finished host must not start activities or show dialogs, so the result is dropped and
        // currentRoom and isEntering stay as they were.
        if (activity.isFinished()) {
            return false;
        }
        activity.hideProgress();
        if (currentRoom == null) {
            return false;
        }
        if (resCode == 0) {
            // Ownership holds if either the server flag or the local uid match says so.
            isCreator = currentRoom.ownerUid == myUid || isCreator;
            jumpToRoom2(isCreator, roomType, imInGroup, specialRoomMode == 1);
            LiveSessionManager2.getInstance().onEnterChatRoom(currentRoom.roomId,
                    currentRoom.ownerUid, myUid, specialRoomMode == 1, 0);
        } else {
            // Failure frees the guard so the user can retry.
            isEntering = false; // Callback on failed enter-room
            // Codes 2 and 3 are the password-error codes in getLoginErrorMessage. If the room was
            // already known as locked, the typed password was wrong; otherwise the room is marked
            // locked, the host is notified, and a notice says a password is needed.
            if (resCode == 2 || resCode == 3) {
                if (currentRoom.isLocked == 1) {
                    Toast.makeText(activity, R.string.talriria_enter_room_passwd_error,
                            Toast.LENGTH_SHORT).show();
                    showRoomLockedDialog(currentRoom);
                } else {
                    // This writes into the RoomInfo object that was handed to enterRoom, so a
                    // later enterRoom with that same object sees the room as locked.
                    currentRoom.isLocked = 1;
                    callback.onEnterRoomRequested();
                    showHasPasswordDialog();
                }
            } else if (resCode == 25) {
                // 弹出密码输入框
                showRoomLockedDialog(currentRoom);
            } else if (resCode == 21) {
                // Code 21 gets the same password prompt as 25.
                showRoomLockedDialog(currentRoom);
            } else {
                // Any other code, including -1, becomes a toast; codes missing from the mapping
                // fall back to the generic login-failed text.
                Toast.makeText(activity, getLoginErrorMessage(resCode),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared after the dialogs are built; they keep their own reference to the room, so
        // password entry still works.
        currentRoom = null;
        return false;
    }

    /**
     * Short result form: roomType -1, not in group, no special mode. A success here opens the room
     * with type -1 unless fromGroupChat forces type 2.
     */
    public boolean onLoginResult(byte resCode, boolean isCreator) {
        return onLoginChatRoom(resCode, isCreator, (byte) -1, false, (byte) 0, (byte) 0);
    }

    /**
     * 跳转到房间界面
     */
    private void jumpToRoom2(boolean isCreator, byte roomType, boolean imInGroup,
            boolean isSPRoom) {
        Logger.info(TAG, "jumpToRoom(), ownerInRoom=" + isCreator + ",roomType=" + roomType +
                ",imInGroup=" + imInGroup + ",isLive:" + isSPRoom);
        // Precondition: currentRoom must be set, since its type is written and it is sent as the
        // "room_info" extra.
        if (activity != null) {
            Intent intent = new Intent(activity, ChatRoomActivity.class);
            Bundle data = new Bundle();
            // Group chat launches force type 2 and hand imInGroup to GroupCallManager. Otherwise a
            // non-owner in a special room gets type 5: isSPRoom true with ownerUid != myUid gives
            // 5, while the owner keeps roomType.
            if (fromGroupChat || roomType == 2) {
                currentRoom.type = 2;
                data.putBoolean("action_from_group_chat", true);
                GroupCallManager.getInstance(activity).setImInGroup(imInGroup);
            } else {
                // SP need to pass 'isLive' info when in SP room
                currentRoom.type = (isSPRoom && currentRoom.ownerUid != myUid)
                        ? 5
                        : roomType;
            }
            data.putParcelable("room_info", currentRoom);
            data.putBoolean("is_ow_in_room", isCreator);
            intent.putExtras(data);
            activity.startActivity(intent);
            callback.onRoomActivityLaunched();
        }
    }

    /**
     * Runs after the user confirms leaving the joined room, and needConfirm takes priority over
     * isLocked. With needConfirm the current room is exited and login starts with byte 1 and
     * roomFrom. A locked room without it only shows the password prompt, leaving the old room
     * joined until enterRoomWithPassword exits it.
     */
    void enterRoomDirect(RoomInfo roomInfo, boolean isLocked, boolean needConfirm,
            int roomFrom) {
        // isLocked==true时需要输入密码进房
        if (activity != null) {
            GroupCallManager callManager = GroupCallManager.getInstance(activity);
            RoomInfo roomInfoInCall = callManager.getRoomInfo();
            if (needConfirm) {
                if (roomInfoInCall != null) {
                    callManager.exitRoom(roomInfoInCall.roomId, true);
                }
                activity.showProgress(R.string.talriria_chat_room_entering_room);
                callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid,
                        roomInfo.roomId, "", (byte) 1, roomFrom);
            } else if (isLocked) {
                showRoomLockedDialog(roomInfo);
            } else {
                // Plain switch: exit the joined room, then log in without a password, with byte 0
                // and roomFrom 0.
                if (roomInfoInCall != null) {
                    callManager.exitRoom(roomInfoInCall.roomId, true);
                }
                activity.showProgress(R.string.talriria_chat_room_entering_room);
                callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid,
                        roomInfo.roomId, "", (byte) 0, 0);
            }
        }
    }

    /**
     * 已经在房间中，点击其它房间，需要二次提醒
     */
    private void showEnterNewRoomConfirm(final RoomInfo roomInfo, final boolean isLocked,
            final boolean needConfirm, final int roomFrom) {
        // Both the cancel button and cancelling the dialog clear isEntering, so backing out does
        // not leave enterRoom blocked.
        if (activity != null) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setMessage(R.string.talriria_chat_room_warning_content);
            dialog.setPositiveButton(activity.getString(R.string.talriria_chat_room_enter_new_room),
                    new EnterNewRoomListener(this, dialog, roomInfo, isLocked, needConfirm,
                            roomFrom));
            dialog.setNegativeButton(activity.getString(R.string.talriria_cancel),
                    new WarningCancelResetListener(this, dialog));
            dialog.setOnCancelListener(new ResetOnCancelListener(this));
            dialog.show();
        }
    }

    /**
     * Public variant for callers outside enterRoom: the positive button dismisses and runs the
     * given listener, and neither button touches isEntering.
     */
    public void showEnterNewRoomDialog(RoomInfo roomInfo, final View.OnClickListener event) {
        if (activity != null) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setMessage(R.string.talriria_chat_room_warning_content);
            dialog.setPositiveButton(activity.getString(R.string.talriria_chat_room_enter_new_room),
                    new EnterNewRoomWithCallbackListener(this, dialog, event));
            dialog.setNegativeButton(activity.getString(R.string.talriria_cancel), new WarningCancelListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Password prompt: the input goes to enterRoomWithPassword for this roomInfo, and cancelling
     * clears isEntering.
     */
    private void showRoomLockedDialog(final RoomInfo roomInfo) {
        if (activity != null) {
            String inputTitle = activity.getString(R.string.talriria_chat_room_dialog_title2);
            String inputContentHint = activity.getString(R.string.talriria_chat_room_room_name_lock_hit);
            String inputBtnStr = activity.getString(R.string.talriria_enter_chat_room);

            InputDialog inputDialog = new InputDialog(activity,
                    new LockedRoomPasswordListener(this, roomInfo), inputTitle, null,
                    inputContentHint, null, inputBtnStr);
            inputDialog.setOnCancelListener(new LockedRoomCancelListener(this));
            inputDialog.initViews();
            inputDialog.show();
        }
    }

    private void showPasswordErrorDialog() {
        if (activity != null) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setMessage(R.string.talriria_enter_room_passwd_error);
            dialog.setPositiveButton(activity.getString(R.string.talriria_chat_setting_group_capacity_ok),
                    new PasswordErrorListener(this, dialog));
            dialog.show();
        }
    }

    private void showCallingNotice() {
        if (activity != null) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setMessage(R.string.talriria_chat_room_calling_notice);
            dialog.setPositiveButton(activity.getString(R.string.talriria_chat_setting_group_capacity_ok),
                    new CallingNoticeListener(this, dialog));
            dialog.show();
        }
    }

    private void showHasPasswordDialog() {
        if (activity != null) {
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setMessage(R.string.talriria_chat_room_has_password);
            dialog.setPositiveButton(activity.getString(R.string.talriria_chat_setting_group_capacity_ok),
                    new HasPasswordListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Returns an empty string when no activity is attached.
     */
    private String getLoginErrorMessage(int res) {
        return activity == null ? "" : getLoginErrorMessage(activity, res);
    }

    /**
     * Maps login result codes to text. Codes 2 and 3 share the password message, and codes without
     * a case, such as 5 or 25, get the generic failure text.
     */
    public static String getLoginErrorMessage(Context context, int res) {
        String errorInfo;
        switch (res) {
            case -1:
                errorInfo = context.getResources().getString(R.string.talriria_room_login_timeout);
                break;
            case //已经欠费
                    1:
                errorInfo = context.getResources().getString(R.string.talriria_room_overdue);
                break;
            case //密码错误
                    2:
            case //密码错误
                    3:
                errorInfo = context.getResources().getString(R.string.talriria_room_pwd_error);
                break;
            case //被踢后没有
                    4:
                errorInfo = context
                        .getResources()
                        .getString(R.string.talriria_room_kickout_not_relogin);  //relogin
                break;
            case //赠送之前欠费
                    13:
                errorInfo = context.getResources()
                        .getString(R.string.talriria_room_overdue_not_login);
                break;
            case //房间不存在
                    14:
                errorInfo = context.getResources().getString(R.string.talriria_room_not_exist);
                break;
            case //房主掉线
                    15:
                errorInfo = context.getResources()
                        .getString(R.string.talriria_room_owner_not_login);
                break;
            case //赠送已经欠费
                    16:
                errorInfo = context.getResources()
                        .getString(R.string.talriria_room_overdue_nofee);
                break;
            case //房主账号冻结
                    17:
                errorInfo = context.getResources().getString(R.string.talriria_room_frozen);
                break;
            case //超过房间人数上限
                    22:
                errorInfo = context.getResources()
                        .getString(
                                R.string.talriria_room_too_many_participant);
                break;
            case //进入房间在临时黑名单中
                    29:
                errorInfo = context.getResources()
                        .getString(
                                R.string.talriria_room_in_room_tmpblacklist);
                break;
            default:
                errorInfo = context.getResources().getString(R.string.talriria_room_login_failed);
                break;
        }
        return errorInfo;
    }

    /**
     * Shows the frozen-account tip and returns false only when the service reports a frozen
     * account; a missing FrozenInfo or an unbound service counts as not frozen.
     */
    private boolean isNotFrozen() {
        try {
            FrozenInfo frozenInfo = YYServiceHelper.getFrozenInfo();
            if (frozenInfo != null) {
                if (frozenInfo.isFrozen()) {
                    FrozenDialogs.showFrozenRoomTip(activity, frozenInfo.frozenLength, 0, null);
                    return false;
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same check, but the caller's listener is passed on to the frozen tip.
     */
    public boolean isNotFrozen(View.OnClickListener listener) {
        try {
            FrozenInfo frozenInfo = YYServiceHelper.getFrozenInfo();
            if (frozenInfo != null) {
                if (frozenInfo.isFrozen()) {
                    FrozenDialogs.showFrozenRoomTip(activity, frozenInfo.frozenLength, 0, listener);
                    return false;
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
