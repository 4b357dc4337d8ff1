/*
 * Base for activities that enter chat rooms. It checks that the account isn't frozen, the room
 * isn't full and no call is active. Then it jumps to a room the user is already in, asks before
 * leaving another room, asks for a password, or calls CallManager2.loginRoom. The room being
 * entered is kept in static fields shared by all subclass instances; a login result handled by
 * onLoginChatRoomResult or onSpecialRoomResult opens ChatRoomActivity or shows a dialog, then
 * clears the field. Subclasses implement onRoomUpdated, run on every resume and when a room turns
 * out to be locked.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.frozen.FrozenAccountDialog;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog2;
import com.yy.sdk.config.FrozenInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;

import sg.bigo.talriria.R;

public abstract class ChatRoomBaseActivity extends BaseActivity {

    private static final String TAG = ChatRoomBaseActivity.class.getSimpleName();

    /**
     * Static, so every subclass instance sees the same pending room; set before each login attempt
     * and reset to null once onLoginChatRoomResult or onSpecialRoomResult handles a result.
     */
    protected static RoomInfo enteringRoom;
    protected static SpecialRoomInfo enteringSpecialRoom;
    /**
     * When set, jumpToRoom2 opens the room as a group-chat room regardless of the type reported.
     */
    private boolean fromGroupChat = false;

    /**
     * Zero until read from AccountOutlet; onServiceBound and onStart fetch it only while it is
     * still zero, so a failed read is retried on the next start or bind.
     */
    public int myUid;

    public void setFromGroupChat(boolean isFromGroupChat) {
        fromGroupChat = isFromGroupChat;
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (myUid == 0) {
            try {
                myUid = AccountOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pending room is saved with the instance so it can be restored if the static field
        // was reset along with the process.
        if (enteringRoom != null) {
            outState.putParcelable("enteringroom", enteringRoom);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle instanceState) {
        super.onRestoreInstanceState(instanceState);
        // Restores only when the static is empty, so a pending room set in the meantime is kept.
        if (enteringRoom == null) {
            enteringRoom = instanceState.getParcelable("enteringroom");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (myUid == 0) {
            try {
                myUid = AccountOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onRoomEntered() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets subclasses redraw room state each time the activity returns to the foreground.
        onRoomUpdated();
    }

    /**
     * Enters the given room, or jumps to it when it is already the current room.
     * 
     * @param passwordChecked
     *            already checked password/permission when user enter room
     * @param source
     *            entering source passed on to the login request
     */
    public void enterRoom(RoomInfo roomInfo, boolean passwordChecked, int source) {
        // Checks run in this order; each failing check returns before enteringRoom is changed.
        if (!checkNotFrozen()) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        // Rooms with 1500 or more users are refused locally with a toast, before any request is
        // sent.
        if (roomInfo.userCount >= 1500) {
            Toast.makeText(this, R.string.chat_room_user_exceed, Toast.LENGTH_SHORT).show();
            return;
        }
        // An active call blocks entry and the user is shown a notice instead.
        if (CallManager.getInstance(this).isCalling()) {
            hideProgress();
            showCallingNotice();
            return;
        }

        // Set before the branches below, so it is already the pending room when jumpToRoom2 reads
        // it or when a login result arrives.
        enteringRoom = roomInfo;
        showProgress(R.string.chat_room_entering_room);
        CallManager2 callManager = CallManager2.getInstance(this);
        RoomInfo currentRoom = callManager.getCurrentRoom();
        boolean isRoombackgroundFront = callManager.isInGroup();
        // Same room id: no login is sent, the room is reopened using the current room's type, e.g.
        // roomId 42 already joined goes straight to ChatRoomActivity.
        if (currentRoom != null && currentRoom.roomId == roomInfo.roomId) {
            jumpToRoom2(roomInfo.ownerUid == myUid, currentRoom.type, isRoombackgroundFront);
            hideProgress();
            return;
        } else if (currentRoom != null) {
            hideProgress();
            // The second argument is true only for a locked room the user doesn't own; it and
            // passwordChecked fill the dialog's passwordChecked and isNewRoom parameters in that
            // order.
            showEnterNewRoomConfirm(roomInfo, roomInfo.isLocked == 1 && roomInfo.ownerUid != myUid, passwordChecked, source);
            return;
        }
        // Owners skip the password prompt; others need passwordChecked or an unlocked room.
        if (!passwordChecked && roomInfo.isLocked == 1 && roomInfo.ownerUid != myUid) {
            hideProgress();
            showLockedRoomDialog(roomInfo);
            return;
        }
        // The byte flag is 1 when the caller already checked the password, and the password string
        // is empty.
        callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false, roomInfo.roomId, "",
                passwordChecked ? (byte) 1 : (byte) 0, source);
    }

    protected void enterSpecialRoom(SpecialRoomInfo roominfo, boolean passwordChecked, int source) {
        if (!checkNotFrozen()) {
            return;
        }
        if (roominfo == null) {
            return;
        }
        if (CallManager.getInstance(this).isCalling()) {
            hideProgress();
            showCallingNotice();
            return;
        }

        enteringSpecialRoom = roominfo;
        showProgress(R.string.chat_room_entering_room);

        CallManager2 callManager = CallManager2.getInstance(this);
        RoomInfo currentRoom = callManager.getCurrentRoom();
        // Any current room of type 1 counts as the special room; room ids are not compared.
        if (currentRoom != null && currentRoom.type == 1) {
            jumpToSpecialRoom();
            hideProgress();
            return;
        } else if (currentRoom != null) {
            hideProgress();
            // Any other current room is passed to handleSpecialRoomConflict and entry stops here.
            handleSpecialRoomConflict(roominfo, passwordChecked, source);
            return;
        }

        if (!passwordChecked && roominfo.isLocked == 1 && roominfo.owner != myUid) {
            hideProgress();
            showLockedSpecialRoomDialog(roominfo);
            return;
        }
        // Same flag as in enterRoom: 1 when the password was already checked, with an empty
        // password string.
        callManager.loginSpecialRoom(roominfo.roomId, "", !passwordChecked ? (byte) 0 : (byte) 1, source);
    }

    /**
     * Unlike enterRoom, this skips the user-count and call checks, leaves any current room first
     * and sends the typed password with flag 0 and source 0.
     */
    private void enterRoomWithPassword(RoomInfo roomInfo, String password) {
        if (!checkNotFrozen()) {
            return;
        }
        enteringRoom = roomInfo;
        showProgress(R.string.chat_room_entering_room);
        CallManager2 callManager = CallManager2.getInstance(this);
        RoomInfo currentRoom = callManager.getCurrentRoom();
        if (currentRoom != null) {
            callManager.leaveRoom(currentRoom.roomId);
        }
        callManager.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false, roomInfo.roomId, password, (byte) 0, 0);
    }

    private void enterSpecialRoomWithPassword(SpecialRoomInfo roominfo, String password) {
        if (!checkNotFrozen()) {
            return;
        }
        enteringSpecialRoom = roominfo;
        showProgress(R.string.chat_room_entering_room);
        CallManager2 callManager = CallManager2.getInstance(this);
        RoomInfo currentRoom = callManager.getCurrentRoom();
        if (currentRoom != null) {
            callManager.leaveRoom(currentRoom.roomId);
        }
        callManager.loginSpecialRoom(roominfo.roomId, password, (byte) 0, 0);
    }

    /**
     * Handles a login result for enteringRoom and always returns false. Nothing is done when the
     * activity is finishing; with no pending room only the progress is hidden.
     */
    public boolean onLoginChatRoomResult(final byte resCode, final boolean ownerInRoom, final byte roomType, final boolean imInGroup,
            byte singleMode) {
        AppLog.debug(TAG, "onLoginChatRoom resCode=" + resCode + " ownerInRoom=" + ownerInRoom + "," + "roomType=" + roomType + "," + "imInGroup=" + imInGroup
                + ",singMode=" + singleMode);
        if (isDestroyedOrFinishing()) {
            return false;
        }
        hideProgress();
        if (enteringRoom != null) {
            if (resCode == 0) {
                // The owner counts as in the room when the user is the owner, whatever the server
                // reported.
                boolean isOwnerInRoom = enteringRoom.ownerUid == myUid ? true : ownerInRoom;
                jumpToRoom2(isOwnerInRoom, roomType, imInGroup);
            } else if (resCode == 2 || resCode == 3) {
                // wrong password
                if (enteringRoom.isLocked == 1) {
                    showPasswordError();
                } else {
                    // The room was not known to be locked: mark it, let the subclass redraw it
                    // through onRoomUpdated, then tell the user it needs a password.
                    enteringRoom.isLocked = 1;
                    onRoomUpdated();
                    showHasPasswordDialog();
                }
            } else if (resCode == 25) {
                // Codes 25 and 21 both show the locked-room dialog for the pending room.
                showLockedRoomDialog(enteringRoom);
            } else if (resCode == 21) {
                showLockedRoomDialog(enteringRoom);
            } else {
                // Any other code becomes a toast, e.g. 14 gives the room_not_exist text.
                Toast.makeText(this, getLoginErrorText(resCode), Toast.LENGTH_SHORT).show();
            }
            // Cleared after every handled result, so a later result with no pending room changes
            // nothing.
            enteringRoom = null;
        }
        return false;
    }

    /**
     * Same handling as onLoginChatRoomResult but for enteringSpecialRoom; on success the server's
     * room id, owner, sid and user count replace the pending values before the jump.
     */
    protected void onSpecialRoomResult(long roomId, byte resCode, int ownerUid, int sid, int userCount) {
        if (!isDestroyedOrFinishing() && enteringSpecialRoom != null) {
            hideProgress();
            if (resCode == 0) {
                enteringSpecialRoom.roomId = roomId;
                enteringSpecialRoom.owner = ownerUid;
                enteringSpecialRoom.sid = sid;
                enteringSpecialRoom.userCount = userCount;
                jumpToSpecialRoom();
            } else if (resCode == 2 || resCode == 3) {
                // wrong password
                if (enteringSpecialRoom.isLocked == 1) {
                    showPasswordError();
                } else {
                    enteringSpecialRoom.isLocked = 1;
                    onRoomUpdated();
                    showHasPasswordDialog();
                }
            } else if (resCode == 25) {
                showLockedSpecialRoomDialog(enteringSpecialRoom);
            } else if (resCode == 21) {
                showLockedSpecialRoomDialog(enteringSpecialRoom);
            } else {
                Toast.makeText(this, getLoginErrorText(resCode), Toast.LENGTH_SHORT).show();
            }
            enteringSpecialRoom = null;
        }
    }

    /**
     * Requires enteringRoom to be set. Room type 4 returns without opening anything. A group-chat
     * entry or type 2 forces the pending room's type to 2 and records imInGroup in CallManager2;
     * otherwise the reported type is stored on the room before it is sent to ChatRoomActivity.
     */
    private void jumpToRoom2(boolean ownerInRoom, byte roomType, boolean imInGroup) {
        AppLog.info(TAG, "jumpToRoom(),wnerInRoom=" + ownerInRoom + ",roomType=" + roomType + ",imInGroup="
                + imInGroup);
        if (roomType == 4) {
            AppLog.info(TAG, "ignore random room jumpToRoom, should enter it by this callback");
            return;
        }
        Intent intent = new Intent(this, ChatRoomActivity.class);
        Bundle bundle = new Bundle();
        if (fromGroupChat || roomType == 2) {
            enteringRoom.type = 2;
            bundle.putBoolean("action_from_group_chat", true);
            CallManager2.getInstance(this).setInGroup(imInGroup);
        } else {
            enteringRoom.type = roomType;
        }

        bundle.putParcelable("room_info", enteringRoom);
        bundle.putBoolean("is_ow_in_room", ownerInRoom);
        intent.putExtras(bundle);
        startActivity(intent);
        onRoomEntered();
    }

    private void jumpToSpecialRoom() {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("special_room_info", enteringSpecialRoom);
        intent.putExtras(bundle);
        startActivity(intent);
        onRoomEntered();
    }

    /**
     * After enter room confirmed, leave the current room and login the new one,
     * or ask for the password first.
     */
    private void joinRoom(RoomInfo room, boolean passwordChecked, boolean isNewRoom, int source) {
        CallManager2 callManager = CallManager2.getInstance(this);
        RoomInfo curRoom = callManager.getCurrentRoom();
        // isNewRoom true: leave the current room and log in with flag 1 and the caller's source.
        // Otherwise a set passwordChecked shows the locked-room dialog, and an unset one leaves
        // and logs in with flag 0 and source 0.
        if (isNewRoom) {
            if (curRoom != null) {
                callManager.leaveRoom(curRoom.roomId);
            }
            showProgress(R.string.chat_room_entering_room);
            callManager.loginRoom(room.ownerUid, room.ownerUid == myUid, room.roomId, "", (byte) 1, source);
        } else {
            if (passwordChecked) {
                showLockedRoomDialog(room);
                return;
            } else {
                if (curRoom != null) {
                    callManager.leaveRoom(curRoom.roomId);
                }
                showProgress(R.string.chat_room_entering_room);
                callManager.loginRoom(room.ownerUid, room.ownerUid == myUid, room.roomId, "", (byte) 0, 0);
            }
        }
    }

    private void showEnterNewRoomConfirm(final RoomInfo room, final boolean passwordChecked, final boolean isNewRoom, final int source) {
        // Both listeners receive the dialog itself; the positive one also receives the room and
        // all entry arguments.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.chat_room_warning_content);
        String okText = getString(R.string.chat_room_enter_new_room);
        dialog.setPositiveButton(okText, new EnterNewRoomClickListener(this, dialog, room, passwordChecked, isNewRoom, source));
        String canleText = getString(R.string.cancel);
        dialog.setNegativeButton(canleText, new EnterNewRoomCancelListener(this, dialog));
        dialog.showDialog();
    }

    private void handleSpecialRoomConflict(final SpecialRoomInfo roominfo, boolean passwordChecked, int source) {
    }

    protected void showNewRoomWarning(final RoomInfo room, final View.OnClickListener onClickListener) {
        // Like showEnterNewRoomConfirm, but the positive button wraps a caller-supplied click
        // listener instead of entry arguments.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.chat_room_warning_content);
        String okText = getString(R.string.chat_room_enter_new_room);
        dialog.setPositiveButton(okText, new RoomWarningConfirmListener(this, dialog, onClickListener));
        String canleText = getString(R.string.cancel);
        dialog.setNegativeButton(canleText, new RoomWarningCancelListener(this, dialog));
        dialog.showDialog();
    }

    private void showLockedRoomDialog(RoomInfo room) {
        String title = getResources().getString(R.string.chat_room_dialog_title2);
        String message = getResources().getString(R.string.chat_room_room_name_lock_hit);
        String confirmStr = getResources().getString(R.string.ok);
        String cancleStr = getResources().getString(R.string.cancel);
        ConfirmDialog2 pswdEnterDlg = new ConfirmDialog2(this, new LockedRoomConfirmListener(this, room), title, null, message, cancleStr, confirmStr);
        pswdEnterDlg.init();
        pswdEnterDlg.show();
    }

    private void showLockedSpecialRoomDialog(SpecialRoomInfo roominfo) {
        // Differs from showLockedRoomDialog only in the title resource and the listener type.
        String title = getResources().getString(R.string.chat_room_dialog_title);
        String message = getResources().getString(R.string.chat_room_room_name_lock_hit);
        String confirmStr = getResources().getString(R.string.ok);
        String cancleStr = getResources().getString(R.string.cancel);
        ConfirmDialog2 pswdEnterDlg = new ConfirmDialog2(this, new LockedSpecialRoomConfirmListener(this, roominfo), title, null, message,
                cancleStr, confirmStr);
        pswdEnterDlg.init();
        pswdEnterDlg.show();
    }

    private void showPasswordError() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.enter_room_passwd_error);
        String okText = getString(R.string.chat_setting_group_capacity_ok);

        dialog.setPositiveButton(okText, new PasswordErrorOkListener(this, dialog));
        dialog.showDialog();
    }

    private void showCallingNotice() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.chat_room_calling_notice);
        String okText = getString(R.string.chat_setting_group_capacity_ok);

        dialog.setPositiveButton(okText, new CallingNoticeOkListener(this, dialog));
        dialog.showDialog();
    }

    private void showHasPasswordDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.chat_room_has_password);
        String okText = getString(R.string.chat_setting_group_capacity_ok);

        dialog.setPositiveButton(okText, new HasPasswordOkListener(this, dialog));
        dialog.showDialog();
    }

    protected abstract void onRoomUpdated();

    private String getLoginErrorText(int resCode) {
        return getLoginErrorMessage(this, resCode);
    }
    
    /**
     * Maps a login result code to a user-facing string; static so callers without this activity
     * can use it. Codes with no branch, such as 99, fall back to room_login_failed.
     */
    public static String getLoginErrorMessage(Context context, int resCode) {
        String reason;
        if (resCode == 1) {
            // 房间过期
            reason = context.getResources().getString(R.string.room_overdue);
        } else if (resCode == 14) {
            // 房间不存在
            reason = context.getResources().getString(R.string.room_not_exist);
        } else if (resCode == 2 || resCode == 3) {
            // 密码错误
            reason = context.getResources().getString(R.string.room_pwd_error);
        } else if (resCode == 15) {
            // 房主离线
            reason = context.getResources().getString(R.string.room_owner_not_login);
        } else if (resCode == -1) {
            // 登录超时
            reason = context.getResources().getString(R.string.room_login_timeout);
        } else if (resCode == 16) {
            // 资费不足
            reason = context.getResources().getString(R.string.room_overdue_nofee);
        } else if (resCode == 17) {
            //冻结账号
            reason = context.getResources().getString(R.string.room_frozen);
        } else if (resCode == 22) {
            // 房间人数过多
            reason = context.getResources().getString(R.string.room_too_many_participant);
        } else if (resCode == 4) {
            // 被踢出房间
            reason = context.getResources().getString(R.string.room_kickout_not_relogin);
        } else if (resCode == 29) {
            // 在房间的临时黑名单中
            reason = context.getResources().getString(R.string.room_in_room_tmpblacklist);
        } else if (resCode == 13) {
            // 没参与资费
            reason = context.getResources().getString(R.string.room_overdue_not_login);
        } else {
            reason = context.getResources().getString(R.string.room_login_failed);
        }
        return reason;
    }

    /**
     * Returns false after showing the frozen-account dialog with its length and reason. If the
     * service is unbound the exception is logged and true is returned, so entry continues.
     */
    private boolean checkNotFrozen() {
        try {
            FrozenInfo info = AccountOutlet.getFrozenInfo();
            if (info.isFrozen()) {
                FrozenAccountDialog.show(this, info.frozenLength, info.getFrozenReason());
                return false;
            }
        } catch (YYServiceUnboundException vue) {
            vue.printStackTrace();
        }
        return true;
    }

}
