/*
 * Runs the steps of entering a chat room or special room. It refuses frozen accounts, full rooms
 * and ongoing calls, reuses or leaves the room CallManager2 already holds, asks for a password
 * when a room is locked, and then logs in. The login result arrives later in onLoginChatRoom or
 * onSpecialRoomLogin, which find the target in the static enteringRoomInfo or
 * enteringSpecialRoomInfo, set before each login call and reset once handled. Success starts
 * ChatRoomActivity with the room in the intent extras. A call listener, registered in onCreate and
 * removed in onDestroy, quits a ringing call while a room entry is pending.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.dialog.FrozenAccountDialog;
import com.yy.iheima.stat.HiidoConstants;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog2;
import com.yy.sdk.config.FrozenInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

import sg.bigo.talriria.R;

public abstract class ChatRoomBaseFragment extends BaseFragment {
	private final static String TAG = ChatRoomBaseFragment.class.getSimpleName();
	/**
	 * Static, so one pending entry is shared by every instance of every subclass. The enter
	 * methods set it, the result callback reads it and resets it to null, and jumpToRoom3 writes
	 * its type before putting it into the intent.
	 */
	protected static RoomInfo enteringRoomInfo;
	/**
	 * 0 means not yet fetched. It is retried in onYYCreate and onStart; if the service is unbound
	 * it stays 0, and every owner check compares against that 0.
	 */
	protected int myUid;
	protected static SpecialRoomInfo enteringSpecialRoomInfo;
	private boolean fromGroupChat = false;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		if (Logger.DEBUG) Logger.debug(TAG, "onCreate");
		super.onCreate(saveInstanceState);
		// Must be paired with the removal in onDestroy; both use the application context to look
		// up the same manager.
		CallManager2.getInstance(getActivity().getApplicationContext()).addCallEventListener(callStateListener);
	}
	
	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		if (Logger.DEBUG) Logger.debug(TAG, "onYYCreate");
		if (myUid == 0) {
			try {
				myUid = AccountOutlet.getMyUid();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (Logger.DEBUG) Logger.debug(TAG, "onSaveInstanceState");
		// Only the normal room is saved, under the key "enteringroom" that onActivityCreated reads
		// back; a pending special room is not kept.
		if (enteringRoomInfo != null) {
			outState.putParcelable("enteringroom", enteringRoomInfo);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Logger.DEBUG) Logger.debug(TAG, "onActivityCreated");
		// The static field outlives the fragment while the process lives, so the saved copy is
		// used only when it has become null, for example after the process is recreated.
		if (savedInstanceState != null && enteringRoomInfo == null) {
			enteringRoomInfo = savedInstanceState.getParcelable("enteringroom");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (Logger.DEBUG) Logger.debug(TAG, "onStart");
		if (myUid == 0) {
			try {
				myUid = AccountOutlet.getMyUid();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Called on every onResume and again after a login result marks the pending room as locked.
	 */
	protected abstract void refreshUi();
	/**
	 * Hook run right after ChatRoomActivity is started by either jump method.
	 */
	protected void onEnterRoomFinished() {}
	
	@Override
	public void onResume() {
		super.onResume();
		if (Logger.DEBUG) Logger.debug(TAG, "onResume");
		refreshUi();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (Logger.DEBUG) Logger.debug(TAG, "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (Logger.DEBUG) Logger.debug(TAG, "onStop");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Logger.DEBUG) Logger.debug(TAG, "onDestroy");
		CallManager2.getInstance(getActivity().getApplicationContext()).removeCallEventListener(callStateListener);
	}
	
	/**
	 * The checks run in a fixed order: frozen account, detached activity or null room, capacity,
	 * active call, already in this room, in another room, locked room. Only when all of these pass
	 * does it log in.
	 */
	public void enterRoom(RoomInfo roomInfo, boolean jumpLock,
			int showCreateView) {
		if(!checkNotFrozen()) {
			return;
		}
		
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null || roomInfo == null) {
			return;
		}
		
		// Example: userCount 1500 is refused with a toast, while 1499 continues.
		boolean isExceed = roomInfo.userCount >= 1500;
		if(isExceed){
			Toast.makeText(activity, R.string.chat_room_user_exceed, Toast.LENGTH_SHORT).show();
			return;
		}
		CallManager manager = CallManager.getInstance(activity);
		if (manager.isInCall()) {
			activity.hideProgress();
			showCallingNotice();
			return;
		}
		
		// Set before the same-room jump and before loginRoom, because jumpToRoom3 writes into it
		// and the login callback looks the target up here.
		enteringRoomInfo = roomInfo;
		activity.showProgress(R.string.chat_room_entering_room);
		CallManager2 callMgr = CallManager2.getInstance(activity);
		
		RoomInfo curRmInfo = callMgr.getCurrentRoom();
		boolean imInGroup = callMgr.isInGroup();
		// Already in the requested room: no login is sent, and the current room's type is used for
		// the jump.
		if(curRmInfo != null && curRmInfo.roomId == roomInfo.roomId) {
			jumpToRoom3(roomInfo.ownerUid == myUid, curRmInfo.type, imInGroup);
			activity.hideProgress();
			return;
		}
		if (curRmInfo != null) {
			// enter new room
			activity.hideProgress();
			boolean showLockHit = false;
			if(roomInfo.isLocked == 1 
					&& roomInfo.ownerUid != myUid) {
				showLockHit = true;
			}
			// showNewRoomWarning's parameters are (room, jumpLock, group, showCreateView), so the
			// computed lock flag fills its jumpLock slot and this method's jumpLock fills its
			// group slot. joinRoom then logs in with lock byte 1 when the caller's jumpLock was
			// true, shows the password dialog when the room is locked for a non-owner, and
			// otherwise leaves the current room and logs in.
			showNewRoomWarning(roomInfo, showLockHit, jumpLock, showCreateView);
			return;
		}
		
		// A locked room owned by someone else needs a password unless the caller asked to jump the
		// lock; the owner never gets the dialog.
		if(!jumpLock && roomInfo.isLocked == 1 
				&& roomInfo.ownerUid != myUid) {
			// show locked dialog
			activity.hideProgress();
			showLockedRoomDialog(roomInfo);
			return;
		}
		
		// An empty password is sent here; the password path goes through enterRoomWithPassword
		// instead.
		callMgr.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, "", 
				jumpLock ? (byte)1 : (byte)0, showCreateView);
		// Tests bit 0x2 alone. Example: room_flag 3 (binary 11) is reported, while room_flag 1 is
		// not.
		if((roomInfo.room_flag & 0x2) != 0) {	// this is a recommend room
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.REPORT_ID, "yy_room_EnterRecommendRoom", null, null);	
		}
	}
	
	/**
	 * Unlike enterRoom, there is no capacity check. Any current room of type 1 is treated as the
	 * special room and jumped to directly.
	 */
	protected void enterSpecialRoom(SpecialRoomInfo roomInfo, boolean jumpLock,
			int showCreateView) {
		if(!checkNotFrozen()) {
			return;
		}
		
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null || roomInfo == null) {
			return;
		}
		CallManager manager = CallManager.getInstance(activity);
		if (manager.isInCall()) {
			activity.hideProgress();
			showCallingNotice();
			return;
		}
		
		enteringSpecialRoomInfo = roomInfo;
		activity.showProgress(R.string.chat_room_entering_room);
		CallManager2 callMgr = CallManager2.getInstance(activity);
		RoomInfo curRmInfo = callMgr.getCurrentRoom();
		if(curRmInfo != null && curRmInfo.type == 1) {
			jumpToSpecialRoom();
			activity.hideProgress();
			return;
		}
		if (curRmInfo != null) {
			// enter new room
			activity.hideProgress();
			ignoreSpecialRoomWarning(roomInfo, jumpLock, showCreateView);
			return;
		}
		
		if(!jumpLock && roomInfo.isLocked == 1 
				&& roomInfo.owner != myUid) {
			// show locked dialog
			activity.hideProgress();
			showLockedSpecialRoomDialog(roomInfo);
			return;
		}
		
		callMgr.loginSpecialRoom(roomInfo.roomId, 
				"", 
				jumpLock ? (byte)1 : (byte)0, showCreateView);
		
	}
	
	/**
	 * Entered from the password dialog. It skips the capacity and call checks, leaves any current
	 * room before logging in, and always sends lock byte 0 and showCreateView 0.
	 */
	private void enterRoomWithPassword(RoomInfo roomInfo, String pwd){
		if(!checkNotFrozen()) {
			return;
		}
		
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		enteringRoomInfo = roomInfo;
		activity.showProgress(R.string.chat_room_entering_room);
		CallManager2 callMgr = CallManager2.getInstance(activity);
		RoomInfo curRmInfo = callMgr.getCurrentRoom();
		if (curRmInfo != null) {
			callMgr.leaveRoom(curRmInfo.roomId);
		}
		
		callMgr.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, pwd, (byte)0, 0);
		if((roomInfo.room_flag & 0x2) != 0) {	// this is a recommend room
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.REPORT_ID, "yy_room_EnterRecommendRoom", null, null);	
		}
	}
	
	private void enterSpecialRoomWithPassword(SpecialRoomInfo roomInfo, String pwd){
		if(!checkNotFrozen()) {
			return;
		}
		
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		enteringSpecialRoomInfo = roomInfo;
		activity.showProgress(R.string.chat_room_entering_room);
		CallManager2 callMgr = CallManager2.getInstance(activity);
		RoomInfo curRmInfo = callMgr.getCurrentRoom();
		if (curRmInfo != null) {
			callMgr.leaveRoom(curRmInfo.roomId);
		}
		
		// Same order as the normal path: leave the current room first, then log in with the typed
		// password.
		callMgr.loginSpecialRoom(roomInfo.roomId, pwd, (byte)0, 0);
	}
	
	/**
	 * Handles the normal room login result; every path returns false. It hides the progress before
	 * checking for a pending room. An early return while the activity is gone leaves
	 * enteringRoomInfo set, while every other handled path clears it at the end.
	 */
	protected boolean onLoginChatRoom(byte resCode, boolean ownerInRoom, byte roomType, boolean imInGroup, byte singMode) {
		Logger.info(TAG, "onLoginChatRoom resCode="+resCode+" ownerInRoom="+ownerInRoom+",roomType="+roomType+",imInGroup="+imInGroup+",singMode="+singMode);
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null || activity.isFinishedOrFinishing()) {
			return false;
		}
		activity.hideProgress();
		if (enteringRoomInfo == null) {
			return false;
		}

		if(resCode == 0) {		// login successfully
			// The local owner is always told the owner is present, whatever the server reported.
			jumpToRoom3(enteringRoomInfo.ownerUid == myUid ? true : ownerInRoom, roomType, imInGroup);
		} else if (resCode == 2 || resCode == 3) {
			if (enteringRoomInfo.isLocked == 1) {
				Toast.makeText(getActivity(), R.string.enter_room_passwd_error, Toast.LENGTH_SHORT).show();
				showLockedRoomDialog(enteringRoomInfo);
			} else {
				enteringRoomInfo.isLocked = 1;
				refreshUi();
				showPasswordRequired();
			}
		} else if (resCode == 25) {
			showLockedRoomDialog(enteringRoomInfo);
		} else if (resCode == 21) {
			showLockedRoomDialog(enteringRoomInfo);
		} else {
			// Any other code, such as 1 or 22, becomes a toast with the mapped text.
			String errMsg = getLoginErrorMessage(resCode);
			Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
		}

		enteringRoomInfo = null;
		return false;
	}
	
	/**
	 * Special room counterpart of onLoginChatRoom. It returns before hiding the progress when
	 * nothing is pending, and on success it copies the server's roomId, owner, sid and userCount
	 * into the pending info before jumping.
	 */
	protected void onSpecialRoomLogin(long roomId, byte resCode, int owner, int sid, int userCount) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null || activity.isFinishedOrFinishing()) {
			return;
		}
		if (enteringSpecialRoomInfo == null) {
			return;
		}
		activity.hideProgress();
		
		if(resCode == 0) {		// login successfully
			enteringSpecialRoomInfo.roomId = roomId;
			enteringSpecialRoomInfo.owner = owner;
			enteringSpecialRoomInfo.sid = sid;
			enteringSpecialRoomInfo.userCount = userCount;

			jumpToSpecialRoom();
		} else if (resCode == 2 || resCode == 3) {
			if (enteringSpecialRoomInfo.isLocked == 1) {
				showPasswordError();
			} else {
				enteringSpecialRoomInfo.isLocked = 1;
				refreshUi();
				showPasswordRequired();
			}
		} else if (resCode == 25) {
			showLockedSpecialRoomDialog(enteringSpecialRoomInfo);
		} else if (resCode == 21) {
			showLockedSpecialRoomDialog(enteringSpecialRoomInfo);
		} else {
			String errMsg = getLoginErrorMessage(resCode);
			Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
		}
		enteringSpecialRoomInfo = null;
	}
	
	/**
	 * Requires enteringRoomInfo to be non-null. Room type 4 is skipped entirely, with no activity
	 * started and no finish hook. Group entries are forced to type 2 and flagged in the extras,
	 * and the in-group state is pushed to the call manager.
	 */
	private void jumpToRoom3(boolean ownerInRoom, byte roomType, boolean imInGroup) {
		Logger.debug(TAG, "jumpToRoom(),wnerInRoom="+ownerInRoom+",roomType="+roomType+",imInGroup="+imInGroup);
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		// random rooms (type 4) are entered through the call callback instead
		if(roomType == 4) {
			Logger.debug(TAG, "ignore random room jumpToRoom, should enter it by this callback");
			return;
		}
		Intent intent = new Intent(activity, ChatRoomActivity.class);
		Bundle data = new Bundle();
		// Example: roomType 2 with fromGroupChat false still takes this branch and sets the group
		// extra.
		if (fromGroupChat || roomType == 2) {
			enteringRoomInfo.type = 2;
			data.putBoolean("action_from_group_chat", true);
			CallManager2.getInstance(activity).setInGroup(imInGroup);
		} else {
			enteringRoomInfo.type = roomType;
		}
		data.putParcelable("room_info", enteringRoomInfo);
		data.putBoolean("is_ow_in_room", ownerInRoom);
		intent.putExtras(data);
		startActivity(intent);
		onEnterRoomFinished();
	}
	private void jumpToSpecialRoom() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ChatRoomActivity.class);
		Bundle data = new Bundle();
		data.putParcelable("special_room_info", enteringSpecialRoomInfo);
		intent.putExtras(data);
		startActivity(intent);
		onEnterRoomFinished();
	}
	
	/**
	 * In group mode it leaves the current room and logs in with lock byte 1 and the given
	 * showCreateView. Otherwise a true jumpLock only opens the password dialog without leaving the
	 * current room, and false leaves it and logs in with byte 0 and showCreateView 0.
	 */
	private void joinRoom(RoomInfo roomInfo, boolean jumpLock, boolean isGroup,
			int showCreateView) {
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		CallManager2 callMgr = CallManager2.getInstance(activity);
		RoomInfo curRmInfo = callMgr.getCurrentRoom();
		if (isGroup) {
			if (curRmInfo != null) {
				callMgr.leaveRoom(curRmInfo.roomId);
			}
			
			activity.showProgress(R.string.chat_room_entering_room);
			callMgr.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, "", (byte)1, showCreateView);
		} else {
			if(jumpLock) {
				showLockedRoomDialog(roomInfo);
			} else {
				if (curRmInfo != null) {
					callMgr.leaveRoom(curRmInfo.roomId);
				}
				
				activity.showProgress(R.string.chat_room_entering_room);
				callMgr.loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, "", (byte)0, 0);
			}
		}
		
	}
	
	/**
	 * Confirming hands the captured values unchanged to joinRoom; cancelling only dismisses and
	 * leaves any pending room info as it was.
	 */
	private void showNewRoomWarning(RoomInfo roomInfo, final boolean jumpLock, final boolean group,
			final int showCreateView) {
		
		final RoomInfo rf = roomInfo;
		final BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setMessage(R.string.chat_room_warning_content);
		dlg.setPositiveButton(getString(R.string.chat_room_enter_new_room), new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				joinRoom(rf, jumpLock, group, showCreateView);
			}
		});
		
		dlg.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		
		dlg.show();
	}
	
	private void ignoreSpecialRoomWarning(SpecialRoomInfo roomInfo, final boolean jumpLock, final int showCreateView) {
		
	}
	
	/**
	 * Single-button dialog. Its right button passes the typed password to enterRoomWithPassword,
	 * which repeats the frozen check.
	 */
	private void showLockedRoomDialog(RoomInfo rf) {
		final RoomInfo roomInfo = rf;
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		Resources res = getResources();
		String title = res.getString(R.string.chat_room_dialog_title2);
		String msg = res.getString(R.string.chat_room_room_name_lock_hit);
		String ok = res.getString(R.string.enter_chat_room);
		
		ConfirmDialog2 dlg = new ConfirmDialog2(activity,
				new ConfirmDialog2.OnConfirmListener() {
			
			@Override
			public void onClickRight(String password) {
				enterRoomWithPassword(roomInfo, password);
			}
			
			@Override
			public void onClickLeft(View v) {
			}
		}, title, null, msg, null, ok);
		
		dlg.setSingleButtonMode();
		dlg.show();
	}
	
	/**
	 * Same as showLockedRoomDialog but for special rooms, with a different title and both cancel
	 * and OK buttons.
	 */
	private void showLockedSpecialRoomDialog(SpecialRoomInfo rf) {
		final SpecialRoomInfo roomInfo = rf;
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		Resources res = getResources();
		String title = res.getString(R.string.chat_room_dialog_title);
		String msg = res.getString(R.string.chat_room_room_name_lock_hit);
		String ok = res.getString(R.string.ok);
		String cancel = res.getString(R.string.cancel);
		
		ConfirmDialog2 dlg = new ConfirmDialog2(activity,
				new ConfirmDialog2.OnConfirmListener() {
					
					@Override
					public void onClickRight(String password) {
						enterSpecialRoomWithPassword(roomInfo, password);
					}
					
					@Override
					public void onClickLeft(View v) {
					}
				}, title, null, msg, cancel, ok);
		
		dlg.setDoubleButtonMode();
		dlg.show();
	}
	
	private void showPasswordError() {
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setMessage(R.string.enter_room_passwd_error);
		dlg.setPositiveButton(getString(R.string.chat_setting_group_capacity_ok), new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	
	private void showCallingNotice() {
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setMessage(R.string.chat_room_calling_notice);
		dlg.setPositiveButton(getString(R.string.chat_setting_group_capacity_ok), new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	
	private void showPasswordRequired() {
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return;
		}
		
		final ConfirmDialog dlg = new ConfirmDialog(activity);
		dlg.setMessage(R.string.chat_room_has_password);
		dlg.setPositiveButton(getString(R.string.chat_setting_group_capacity_ok), new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	
	/**
	 * Returns an empty string when detached, so the caller's toast shows no text.
	 */
	private String getLoginErrorMessage(int login_result) {
		BaseActivity activity = (BaseActivity)getActivity();
		if (activity == null) {
			return "";
		}
		
		return getLoginErrorMessage(activity, login_result);
	}
	
	/**
	 * Maps a login result code to a string resource, and any unlisted code falls to the generic
	 * failure text. Example: -1 gives the timeout text, 5 gives the generic failure, and 2 and 3
	 * share the password error text.
	 */
	public static String getLoginErrorMessage(Context ctx, int login_result) {
		String errMsg = "";
		switch (login_result) {
		case -1:
			errMsg = ctx.getResources().getString(R.string.room_login_timeout);
			break;
		case 1:
			errMsg = ctx.getResources().getString(R.string.room_overdue);
			break;
		case 2:
		case 3:
			errMsg = ctx.getResources().getString(R.string.room_pwd_error);
			break;
		case 4:
			errMsg = ctx.getResources().getString(R.string.room_kickout_not_relogin);
			break;
		case 13:
			errMsg = ctx.getResources().getString(R.string.room_overdue_not_login);
			break;
		case 14:
			errMsg = ctx.getResources().getString(R.string.room_not_exist);
			break;
		case 15:
			errMsg = ctx.getResources().getString(R.string.room_owner_not_login);
			break;
		case 16:
			errMsg = ctx.getResources().getString(R.string.room_overdue_nofee);
			break;
		case 17:
			errMsg = ctx.getResources().getString(R.string.room_frozen);
			break;
		case 22:
			errMsg = ctx.getResources().getString(R.string.room_too_many_participant);
			break;
		case 29:
			errMsg = ctx.getResources().getString(R.string.room_in_room_tmpblacklist);
			break;
		default:
			errMsg = ctx.getResources().getString(R.string.room_login_failed);
			break;
		}
		return errMsg;
	}
	
	private CallEventListener callStateListener = new CallEventListener(){

		@Override
		public void onCallInitializaing(boolean isHost, int uid, boolean isVideo) {
			
		}

		@Override
		public void onStartRing() {
			
		}
		
		// Acts only while a normal room entry is pending. It hides the progress, quits the call,
		// and offers the switch dialog with jumpLock and group false; confirming makes joinRoom
		// leave the current room and log in with lock byte 0.
		@Override
		public void onRing() {
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity == null || activity.isFinishedOrFinishing() || enteringRoomInfo == null) {
				return;
			}
			Logger.debug(TAG, "onRing");
			activity.hideProgress();
			
			CallManager2 callMgr = CallManager2.getInstance(activity);
			callMgr.quitCall();
			
			showNewRoomWarning(enteringRoomInfo, false, false, 0);
		}

		@Override
		public void onNoUpdate(int uid) {
			
		}
		
	};
	
	/**
	 * An unbound service counts as not frozen, so entry goes ahead. When the account is frozen,
	 * only the tip is shown and the caller stops.
	 */
	private boolean checkNotFrozen() {
		try {
			FrozenInfo info = AccountOutlet.getFrozenInfo();
			if (info != null && info.isFrozen()) {
				FrozenAccountDialog.showFrozenTip(getActivity(), info.frozenLength, info.getFrozenTime());
				return false;
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Public form for callers outside the entry flow: it shows a dialog that runs the given
	 * listener, and it returns false only when the account is known to be frozen.
	 */
	public boolean checkNotFrozen(final OnClickListener l) {
		try {
			FrozenInfo frozenInfo = AccountOutlet.getFrozenInfo();
			if (frozenInfo != null && frozenInfo.isFrozen()) {
				FrozenAccountDialog.showFrozenDialog(getActivity(), frozenInfo.frozenLength, frozenInfo.getFrozenTime(),
						l);
				return false;
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		return true;
	}
	
}
