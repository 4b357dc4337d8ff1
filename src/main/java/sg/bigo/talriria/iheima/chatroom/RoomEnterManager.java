/*
 * Starts entry into a chat room through GroupCallManager and turns the asynchronous login result
 * into navigation, a dialog or a toast. Public entry methods first ask for microphone permission
 * through runWithPermission. enterGameLiveRoom then checks the frozen state, the busy flag and any
 * active one-to-one call, and then either reopens the room already joined, switches rooms, asks
 * for a password, or calls enterRoom. The result comes back through callListener into
 * onLoginChatRoom, which reads the static enteringRoom and either starts ChatRoomActivity through
 * jumpToRoom2 or clears the static isEntering flag. registerCallListener (via onYYCreate) has to
 * run before any result can reach this class, and onDestroy removes the listener.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.yy.sdk.config.FrozenInfo;

import rx.functions.Action1;
import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.input.FrozenDialogs;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;

public class RoomEnterManager {
    private static final String     tag         = RoomEnterManager.class.getSimpleName();

    /**
     * onEnterCompleted fires after jumpToRoom2 starts the room activity. onEnterCancelled fires
     * from cancelEntering and when a result of 2 or 3 arrives for a room that was not marked
     * locked.
     */
    public interface RoomEnterCallback{
    	void onEnterCancelled();
    	void onEnterCompleted();
    }

    /**
     * Busy flag that drops new entry requests while one is pending. It is static, so a pending
     * entry started by one manager instance blocks every other instance. Failure results,
     * password-dialog cancel and cancelEntering reset it.
     */
    static public  boolean isEntering = false;
    /**
     * The room whose login result is awaited; onLoginChatRoom ignores results while it is null and
     * clears it after handling one. Being static, it is shared by all instances and is kept across
     * state saves under the "enteringroom" key.
     */
    static public  RoomInfo        enteringRoom;

    /**
     * Forwarded to ChatRoomActivity as "room_mode" only when the current user owns the room;
     * enterGameLiveRoomWithMode overwrites it, and the new value stays for later entries by this
     * instance.
     */
    int                     roomMode = 1;
    /**
     * When true, jumpToRoom2 treats the room as type 2, unless the sing-mode non-owner case
     * applies first.
     */
    public boolean          fromGroupChat = false;

    private RoomEnterCallback       callback;
    private BaseActivity            activity;
    /**
     * Zero means not yet loaded. It is compared with a room's ownerUid to decide owner-only
     * behaviour such as skipping password prompts.
     */
    public  int                     myUid;
    /**
     * Reset to false on every enterGameLiveRoom call and passed unchanged to the room activity as
     * "back2MainPageWhenExit".
     */
    private boolean                 backToMainPageWhenExit;

    /**
     * myUid stays 0 until initOwnerUid or registerCallListener fills it, so owner comparisons made
     * earlier treat the user as a non-owner.
     */
    public RoomEnterManager(BaseActivity decorated, RoomEnterCallback callback) {
        activity = decorated;
        this.callback = callback;
    }

    /**
     * onStart, onStop and onPause only write an empty verbose log line and change no state.
     */
    public static void onStart() {
        Logger.v("TAG", "");
    }

    public static void onStop() {
        Logger.v("TAG", "");
    }

    /**
     * Nothing is written when no entry is pending, so a later restore finds no key and leaves
     * enteringRoom as it is.
     */
    public static void saveEnteringRoom(Bundle savedInstance) {
        Logger.v("TAG", "");
        if (enteringRoom != null) {
            savedInstance.putParcelable("enteringroom", enteringRoom);
        }
    }

    /**
     * Fills enteringRoom only while it is null, so a pending room still in memory wins over the
     * saved copy; a null bundle is ignored. restoreEnteringRoomFromState behaves the same way.
     */
    public static void restoreEnteringRoom(Bundle savedInstance) {
        Logger.v("TAG", "");
        if (enteringRoom == null && savedInstance != null) {
            enteringRoom = savedInstance.getParcelable("enteringroom");
        }
    }

    public static void restoreEnteringRoomFromState(Bundle savedInstance) {
        Logger.v("TAG", "");
        if (savedInstance != null) {
            if (enteringRoom == null) {
                enteringRoom = savedInstance.getParcelable("enteringroom");
            }
        }
    }

    /**
     * Leaves enteringRoom set, so a login result that arrives later for that room is still handled
     * by onLoginChatRoom.
     */
    public final void cancelEntering() {
        Logger.v("TAG", "");
        callback.onEnterCancelled();
        isEntering = false;
    }

    /**
     * Zero is taken as unset, so if getStatus returns 0 the lookup is repeated on the next call.
     */
    public final void initOwnerUid(){
        Logger.v("TAG", "");
        if(myUid == 0)
            myUid = ConfigServiceWrapper.getStatus();
    }

    /**
     * Loads myUid here as well, so owner checks in onLoginChatRoom have a value once results start
     * to arrive. The application context is used to look up the manager.
     */
    public final void registerCallListener(){
        Logger.v("TAG", "");
        if(myUid == 0)
            myUid = ConfigServiceWrapper.getStatus();
        GroupCallManager.getInstance(activity.getApplicationContext()).addCallback(callListener);
    }

    public final void unregisterCallListener(){
        Logger.v("TAG", "");
        GroupCallManager.getInstance(activity.getApplicationContext()).removeCallback(callListener);
    }
    /*
      Enter chat room Series.
     */
    private CallEventListenerAdapter callListener  = new CallEventListenerAdapter(){
        // Arguments are passed on by position: the listener's first byte is what onLoginChatRoom
        // switches on, and the listener's sixth byte arrives there as roomSubMode.
        @Override
        public final boolean onStatusChecked(byte r1, boolean isOwnerIn, byte roomType, boolean imIngroup, byte isSingModel, byte result, int roomflag) {
            return onLoginChatRoom(r1,isOwnerIn,roomType,imIngroup,isSingModel,result, roomflag);
        }
    };

    /**
     * The statistics event is recorded only after the microphone permission is granted; on denial
     * neither the event nor the entry happens.
     */
    public final void enterGameLiveRoomNotFromList(final RoomInfo roomInfo,
                                                   final boolean forceEnter,
                                                   final int roomFlag) {
        runWithPermission(new Runnable() {
            @Override
            public void run() {
                HiidoController.reportTimesEvent(StatConstants.APP_ID, "EnterGameLiveRoomNotFromRoomList");
                enterGameLiveRoom(roomInfo, forceEnter, roomFlag);
            }
        });
    }

    public final void enterGameLiveRoomFromList(final RoomInfo roomInfo,
                                                final boolean forceEnter,
                                                final int roomFlag) {
        runWithPermission(new Runnable() {
            @Override
            public void run() {
                HiidoController.reportTimesEvent(StatConstants.APP_ID, "EnterGameLiveRoomFromRoomList");
                enterGameLiveRoom(roomInfo, forceEnter, roomFlag);
            }
        });
    }

    /**
     * Always enters with forceEnter false and room flag 0. Only roomMode differs from a plain
     * non-list entry.
     */
    public final void enterGameLiveRoomWithMode(final RoomInfo roomInfo, final int mode) {
        runWithPermission(new Runnable() {
            @Override
            public void run() {
                HiidoController.reportTimesEvent(StatConstants.APP_ID, "EnterGameLiveRoomNotFromRoomList");
                roomMode = mode;
                enterGameLiveRoom(roomInfo, false, 0);
            }
        });
    }

    /**
     * Decides the entry path from the room GroupCallManager currently holds. Same room: open the
     * activity directly with no login. Other room: switch rooms, or prompt for a password when it
     * is locked and not forced. No room: prompt or enter.
     */
    private void enterGameLiveRoom(final RoomInfo roomInfo, final boolean forceEnter, final int roomFlag) {
        if (!isNotFrozen()) {
            return;
        }
        // A second request while one is pending is dropped without any feedback.
        if (isEntering) {
            return;
        }

        isEntering = true;
        backToMainPageWhenExit = false;

        if (activity == null) {
            return;
        }
        if (roomInfo == null) {
            return;
        }

        // can not jump to chat room when voice call
        if (P2pCallManager.getInstance(activity).isCallAvailable()) {
            // The flag is cleared so the user can try again once the call ends.
            activity.hideProgress();
            isEntering = false;
            if (activity != null) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage(R.string.talriria_chat_room_calling_notice);

                dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_chat_setting_group_capacity_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                });
                dialog.showDialog();
            }
            return;
        }

        // Must be set before jumpToRoom2 and before the enterRoom result arrives, since both read
        // this static field.
        enteringRoom = roomInfo;

        activity.showProgress(R.string.talriria_chat_room_entering_room);

        GroupCallManager manager = GroupCallManager.getInstance(activity);
        RoomInfo oldRoomInfo = manager.roomInfo;
        boolean isRoomActive = manager.isRoomActive;

        // forceEnter acts as a privilege: it skips the password prompt and makes enterRoom receive
        // byte 1 together with the caller's roomFlag instead of 0.
        boolean isKingPrivilege = forceEnter;

        // Re-entering the joined room skips the server login: manager.isRoomActive is passed as
        // imIngroup and the live session state as sing mode.
        if (null != oldRoomInfo && oldRoomInfo.roomId == roomInfo.roomId) {
            jumpToRoom2((roomInfo.ownerUid == myUid), oldRoomInfo.type,
                    isRoomActive,
                    LiveSessionManager2.getInstance().session.isLiving());
            activity.hideProgress();
            return;
        } else if (null != oldRoomInfo) {
            activity.hideProgress();
            // Only non-owners are prompted. Example: ownerUid 5 with myUid 5 gives false even when
            // the room is locked; with myUid 7 it gives true.
            boolean isRoomLocked = roomInfo.isRoomLocked() && roomInfo.ownerUid != myUid;

            // exit old_one and enter new_one
            if (activity == null)
                return;

            GroupCallManager callMgr = GroupCallManager.getInstance(activity);
            RoomInfo oldRoom = callMgr.roomInfo;

            // A privileged switch exits the old room and enters at once. In the locked,
            // non-privileged case the old room is kept until a password is submitted in
            // showPasswordDialog.
            if (isKingPrivilege) {
                if (oldRoom != null) {
                    callMgr.exitRoom(oldRoom.roomId, true);
                }
                activity.showProgress(R.string.talriria_chat_room_entering_room);
                callMgr.enterRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false,
                        roomInfo.roomId, "",
                        (byte) 1, roomFlag);
            } else {
                if (isRoomLocked) {
                    showPasswordDialog(roomInfo);
                } else {
                    if (oldRoom != null) {
                        callMgr.exitRoom(oldRoom.roomId, true);
                    }
                    activity.showProgress(R.string.talriria_chat_room_entering_room);
                    // A non-forced switch sends byte 0 and flag 0, dropping the caller's roomFlag.
                    callMgr.enterRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false,
                            roomInfo.roomId, "",
                            (byte) 0, 0);
                }
            }
        } else {
            boolean isRoomLocked = roomInfo.isRoomLocked() && roomInfo.ownerUid != myUid;

            if (isRoomLocked && !isKingPrivilege) {
                activity.hideProgress();
                showPasswordDialog(roomInfo);
            } else {
                manager
                        .enterRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false,
                                roomInfo.roomId, "",
                                isKingPrivilege ? (byte) 1 : (byte) 0, roomFlag);
                // flag bit 2 marks a recommended room
                if ((roomInfo.room_flag & 2) != 0) {
                    // Reported right after the enter request is sent, so it counts attempts, not
                    // successful logins.
                    HiidoController.reportReg(
                            String.valueOf(StatConstants.APP_ID), "yy_room_EnterRecommendRoom", null, null
                    );
                }
            }
        }
    }

    /**
     * Handles the login result for enteringRoom and returns false on every path. If the activity
     * is gone or finished it returns before hiding progress and leaves enteringRoom set. If no
     * room is pending it only hides the progress.
     */
    public final boolean onLoginChatRoom(byte result,boolean isOwnerIn,byte roomType, boolean imIngroup, byte isSingModel , byte roomSubMode, int roomFlag) {
        Logger.i(tag, "onLoginChatRoom resCode=" + result + " ownerInRoom=" + isOwnerIn + ",roomType=" + roomType + ",imInGroup="+imIngroup+",singMode="+isSingModel + ", specialMode=" + roomSubMode
        		+",roomflag="+ roomFlag);
        
        if (activity == null) {
            return false;
        }
        
        if (activity.isFinished()) {
            return false;
        }

        activity.hideProgress();

        if ( enteringRoom != null ) {
            // The flag from the server is copied into the room before jumpToRoom2 parcels it into
            // the intent.
            enteringRoom.room_flag= roomFlag;

            switch (result) {
                case 0:
                    // If myUid owns the room, ownerInRoom is passed as true whatever isOwnerIn
                    // says; roomSubMode 1 selects sing mode.
                    jumpToRoom2(enteringRoom.ownerUid ==myUid?true:isOwnerIn,roomType, imIngroup,roomSubMode == 1);

                    LiveSessionManager2.getInstance().onEnterChatRoom(enteringRoom.roomId,
                            enteringRoom.ownerUid,
                            myUid,
                            roomSubMode == 1, roomFlag);
                    break;

                // Results 21 and 25 reopen the password prompt without a toast. Results 22, 4, 29
                // and any unlisted code show the text from getErrorMessage.
                case 21:
                    isEntering = false;
                    showPasswordDialog(enteringRoom);
                    break;
                    
                case 22:
                    ToastUtil.show(getErrorMessage(result), Toast.LENGTH_SHORT);
                    isEntering = false;
                    break;
                case 4:  //被踢了
                    isEntering = false;
                    ToastUtil.show(getErrorMessage(result), Toast.LENGTH_SHORT);
                    break;
                case 29: //黑名单
                    isEntering = false;
                    ToastUtil.show(getErrorMessage(result), Toast.LENGTH_SHORT);
                    break;
                case 2:
                case 3:
                    // If the room was already known to be locked, the password is treated as wrong
                    // and asked again. Otherwise the room is marked locked locally, so the next
                    // entry attempt prompts for a password, and the explain dialog is shown.
                    if(enteringRoom.isRoomLocked()){
                        isEntering = false;
                        ToastUtil.showRes(R.string.talriria_enter_room_passwd_error, Toast.LENGTH_SHORT);
                        showPasswordDialog(enteringRoom);
                    } else {
                        enteringRoom.isLocked=1;
                        isEntering = false;
                        callback.onEnterCancelled();
                        showRoomHasPasswordDialog();
                    }
                    break;
                case 25:
                    isEntering = false;
                    showPasswordDialog(enteringRoom);
                    break;
                default:
                    isEntering = false;
                    ToastUtil.show( getErrorMessage(result), Toast.LENGTH_SHORT);
                    break;
            }
            // Cleared after every handled result, so a repeated callback for the same attempt is
            // ignored. jumpToRoom2 above must run first, since it reads this field.
            enteringRoom = null;
        }
        return false;
    }

    /**
     * Requires enteringRoom to be non-null. The room type sent on is 5 for a non-owner in sing
     * mode; otherwise 2 for a group-chat entry or roomType 2, which also sets manager.isRoomActive
     * from imIngroup; otherwise roomType as given. Example: the owner in sing mode keeps roomType.
     */
    private void jumpToRoom2(final boolean ownerInRoom,byte roomType, boolean imIngroup, boolean isSingModel) {
        Logger.d(tag, "jumpToRoom(), ownerInRoom=" + ownerInRoom + ",roomType=" + roomType+",imInGroup="+imIngroup+",isLive:" + isSingModel);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity,ChatRoomActivity.class);
        Bundle bundle = new Bundle();
        
        if (isSingModel && enteringRoom.ownerUid != myUid) {
            enteringRoom.type = 5;
        } else if(fromGroupChat || roomType == 2) {
            enteringRoom.type = 2; //群聊忽略原房间类型
            bundle.putBoolean("action_from_group_chat", true);
            GroupCallManager manager = GroupCallManager.getInstance(activity);
            manager.isRoomActive = imIngroup;
        }
        else
            enteringRoom.type = roomType;

        if (enteringRoom.ownerUid == myUid)
            bundle.putInt("room_mode", roomMode);
        
        bundle.putParcelable("room_info", enteringRoom);
        bundle.putBoolean("is_ow_in_room", ownerInRoom);
        bundle.putBoolean("back2MainPageWhenExit", backToMainPageWhenExit);
        
        intent.putExtras(bundle);
        
        if (AppContext.getCurrentActivity() != null) {
            // The previous page name is looked up by the current activity's simple class name; a
            // class missing from the map yields a null extra.
            String prePage = ScreenNameRegistry.getStringNameMap().get(AppContext.getCurrentActivity().getClass().getSimpleName());
            intent.putExtra("EXTRA_PRE_PAGE", prePage);
        }
        activity.startActivity(intent);

        // The callback fires right after the activity is requested, not when it appears.
        callback.onEnterCompleted();
    }
    
    /**
     * Submitting a password repeats the permission and frozen checks, sets enteringRoom, exits any
     * joined room and enters with the password, byte 0 and flag 0. Cancelling only clears
     * isEntering.
     */
    private void showPasswordDialog(final RoomInfo roomInfo) {
        if (activity == null) {
            return;
        }
        final InviteDialog dialog = new InviteDialog(activity, //
            new InviteDialog.InviteSendListener() {
                @Override
                public boolean onSend(final String password) {
                    runWithPermission(new Runnable() {
                        @Override
                        public void run() {
                            if (!isNotFrozen()) return;
                            if (activity == null) return;

                            enteringRoom = roomInfo;

                            activity.showProgress(R.string.talriria_chat_room_entering_room);
                            GroupCallManager callMgr = GroupCallManager.getInstance(activity);
                            RoomInfo oldRoom = callMgr.roomInfo;

                            if (null != oldRoom)
                                callMgr.exitRoom(oldRoom.roomId, true);

                            callMgr.enterRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid ? true : false,
                                    roomInfo.roomId, password,
                                    (byte) 0, 0);

                            // flag bit 2 marks a recommended room
                            if ((roomInfo.room_flag & 2) != 0) {
                                HiidoController.reportReg(
                                        String.valueOf(StatConstants.APP_ID), "yy_room_EnterRecommendRoom", null, null
                                );
                            }
                        }
                    });

                    return false;
                }
            }, //
            AppContext.getContext().getString(R.string.talriria_chat_room_dialog_title2), //
            null, //
            AppContext.getContext().getString(R.string.talriria_chat_room_room_name_lock_hit), //
            null, AppContext.getContext().getString(R.string.talriria_enter_chat_room));
        // enteringRoom is left unchanged on cancel; only the busy flag is reset, so a new entry
        // can start.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                isEntering = false;
                arg0.dismiss();
            }
        });
        
        // Input is masked and capped at 10 characters.
        dialog.setMaxLength(10);
        dialog.setPasswordInputType();
        dialog.show();
    }

    private void showRoomHasPasswordDialog(){
        if (activity == null )
            return;

        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(R.string.talriria_chat_room_has_password);

        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_chat_setting_group_capacity_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * With no activity an empty string is returned, so the toast shows no text.
     */
    private String getErrorMessage(int errorCode) {
        if (activity == null) {
            return "";
        }
        return getLoginErrorMessage(errorCode);
    }

    /**
     * Maps a login result code to a message resource. Codes 2 and 3 share one message, -1 has its
     * own, and any unlisted code gets the generic failure text.
     */
    public static String getLoginErrorMessage(int errorCode){
        switch(errorCode){
            case 22:
                return AppContext.getContext().getString(R.string.talriria_room_too_many_participant);
            case 1:
                return AppContext.getContext().getString(R.string.talriria_room_overdue);
            case 13:
                return AppContext.getContext().getString(R.string.talriria_room_overdue_not_login);
            case 16:
                return AppContext.getContext().getString(R.string.talriria_room_overdue_nofee);
            case 14:
                return AppContext.getContext().getString(R.string.talriria_room_not_exist);
            case 15:
                return AppContext.getContext().getString(R.string.talriria_room_owner_not_login);
            case 17:
                return AppContext.getContext().getString(R.string.talriria_room_frozen);
            case 4:
                return AppContext.getContext().getString(R.string.talriria_room_kickout_not_relogin);
            case 29:
                return AppContext.getContext().getString(R.string.talriria_room_in_room_tmpblacklist);
            case 2:
            case 3:
                return AppContext.getContext().getString(R.string.talriria_room_pwd_error);
            case -1:
                return AppContext.getContext().getString(R.string.talriria_room_login_timeout);
            default:
                return AppContext.getContext().getString(R.string.talriria_room_login_failed);
        }
    }

    /* Returns false and shows the frozen tip when the user is frozen,
       otherwise true.
    */
    private boolean isNotFrozen(){
        // When the service is unbound the exception is printed and the user counts as not frozen,
        // so entry goes ahead.
        try {
            FrozenInfo frozenInfo = ConfigServiceWrapper.getFrozenInfo();
            if (frozenInfo!=null && frozenInfo.isFrozen()) {
                FrozenDialogs.showFrozenTip(activity, frozenInfo.frozenLength, frozenInfo.getFrozenReason(), null);
                return false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same check as isNotFrozen, but the caller's listener is handed to the frozen tip.
     */
    public final boolean isNotFrozenWithListener(View.OnClickListener listener){
        try {
            FrozenInfo frozenInfo = ConfigServiceWrapper.getFrozenInfo();
            if (frozenInfo!=null && frozenInfo.isFrozen()) {
                FrozenDialogs.showFrozenTip(activity, frozenInfo.frozenLength, frozenInfo.getFrozenReason(), listener);
                return false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs the action only if the microphone permission is granted. On denial the explain dialog
     * is shown only while the permission is still missing. The activity is checked before the
     * request and again in the denial branch, since the answer arrives later.
     */
    private void runWithPermission(final Runnable action) {
        if (activity == null || activity.isFinishing()) return;

        new PermissionRequest(activity).request(PermissionUtil.micPerms).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean status) {
                if (status) {               // status == Permission Granted
                    if (action != null) {
                        action.run();
                    }
                } else {                    // status == Permission Denied
                    if (activity == null || activity.isFinishing()) return;

                    if(!PermissionUtil.hasPermissions(activity, PermissionUtil.micPerms)) {
                        activity.showPermissionExplainDialog(PermissionUtil.micDesc, R.string.dialog_permission_btn_grant, true, null);
                    }
                }
            }
        });
    }

    public static void onPause() {
        Logger.v("TAG", "");
    }

    /** Once the service is up: listen for the login results of the rooms entered here. */
    public final void onYYCreate() {
        registerCallListener();
    }

    /**
     * Removes the listener so GroupCallManager stops delivering results into this instance and its
     * activity.
     */
    public final void onDestroy() {
        unregisterCallListener();
    }

    /** Enters the room (no statistics event), after the permissions the room needs. */
    public final void enterRoom(final RoomInfo roomInfo, final boolean forceEnter, final int roomFlag) {
        runWithPermission(new Runnable() {
            @Override
            public void run() {
                enterGameLiveRoom(roomInfo, forceEnter, roomFlag);
            }
        });
    }
}
