/*
 * Shows and edits a chat room's settings: its name, a room lock with a password, a switch for
 * letting only admins speak, and a grid of admin avatars. onCreate binds the views from the
 * RoomInfo and the flag passed in the intent. User actions either open other screens or send
 * requests through GroupCallManager. Results come back through mCallback, which is registered in
 * onCreate and removed in onDestroy; it repaints the lock and speak switches and rebuilds the
 * admin list. Admin details come from local caches first, and uids still unknown are collected in
 * unkownUids and pulled over the network before the grid is refreshed on mUIHandler.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.talriria.iheima.chatroom.ChatRoomAdminsSettingActivity;

/**
 * 聊天室设置页面
 */
public class ChatRoomSettingActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Number of mic seats; checkIsLockAllSeat reports all seats locked only when exactly this many
	 * non-null seats were counted.
	 */
	private static final int     SEAT_NUM            = 8;
	/**
	 * Request code for the name editor; onActivityResult applies a returned name only for this
	 * code together with RESULT_OK.
	 */
	private static final int     REQ_CHANGE_CHAT_ROOM_NAME = 10001;
	private GridView             mManagerMemberGv;
	/**
	 * Intent extra key for the starting state of the only-admins-speak switch; later mic seat
	 * callbacks overwrite that state.
	 */
	public static final String   IF_ONLY_ADMINS_SPEAK   = "OnlyAdminsSpeak";
	private TextView             mTvAdminsNum;
	private TextView             mChatRoomNameTv;
	private RoomInfo             mCurrentRoom;
	private RelativeLayout       mRlChatRoomName;
	private Button               mOnlyAdminsSpeakBtn;
	private Button               mLockBtn;
	private LinearLayout         mllChatRoomManager;
	private AdminGridAdapter     mAdapter;
	private LinearLayout         mLoadingView;
	/**
	 * Entries shown in the grid; performUpdateUI hands the adapter this same list object, so each
	 * admin update clears and refills it in place.
	 */
	private List<SimpleContactStruct> mAdmins = new ArrayList<SimpleContactStruct>();
	/**
	 * Set in onYYCreate and 0 until then; the owner checks that decide the self entry and the add
	 * cell depend on it.
	 */
	private int                  myUid;
	private boolean              mIsAllSeatLock;
	private MutilWidgetRightTopbar mTopbar;
	/**
	 * Size of the uid list from the latest admin callback, taken before truncation;
	 * performUpdateUI shows it plus one.
	 */
	private int                  mAdminsNum;
	
	@Override 
	public void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_chatroom_setting);
		initTopbar();
		// Read before performSetupView and the adapter, both of which use the room.
		mCurrentRoom = getIntent().getParcelableExtra("roomInfo");
		mIsAllSeatLock = getIntent().getBooleanExtra(IF_ONLY_ADMINS_SPEAK, false);
		mRlChatRoomName = (RelativeLayout) findViewById(R.id.rl_chatroom_name);
		mRlChatRoomName.setOnClickListener(this);
		mllChatRoomManager = (LinearLayout) findViewById(R.id.ll_chatroom_admins_container);
		mllChatRoomManager.setOnClickListener(this);
		mManagerMemberGv = (OptimizeGridView) findViewById(R.id.gv_manager_member);
		mAdapter = new AdminGridAdapter(this, mCurrentRoom);
		mManagerMemberGv.setAdapter(mAdapter);
		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		mOnlyAdminsSpeakBtn = (Button) findViewById(R.id.btn_chatroom_only_admins_speak);
		mOnlyAdminsSpeakBtn.setOnClickListener(this);
		mLockBtn = (Button) findViewById(R.id.btn_chatroom_lock);
		mLockBtn.setOnClickListener(this);
		mChatRoomNameTv = (TextView) findViewById(R.id.tv_chatroom_name);
		mTvAdminsNum = (TextView) findViewById(R.id.tv_chatroom_admins_num);
		// Runs after both extras are read and the buttons are bound, since it reads mCurrentRoom
		// and mIsAllSeatLock.
		performSetupView();
		// Registered last, once every view the callback touches exists; onDestroy removes it.
		GroupCallManager.getInstance(this).addCallback(mCallback);
	}
	
	private void initTopbar() {
		mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.chatroom_setting_topbar);
		mTopbar.setTitle(R.string.talriria_chat_room_setting);
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
		myUid = ConfigServiceWrapper.getStatus();
		// Reports this user and room to GroupCallManager once the service-dependent uid is
		// available.
		GroupCallManager.getInstance(getApplicationContext()).setRoomStatus(myUid, mCurrentRoom.roomId);
	}

	/**
	 * Paints the lock switch from RoomInfo.isRoomLocked, the speak switch from the intent flag,
	 * and shows the room name.
	 */
	private void performSetupView() {
		// 设置房间锁
		if (mCurrentRoom.isRoomLocked()) {
			performSwitch(mLockBtn, true);
		} else {
			performSwitch(mLockBtn, false);
		}
		mChatRoomNameTv.setText(mCurrentRoom.roomName);
		// 设置房间锁麦
		performSwitch(mOnlyAdminsSpeakBtn, mIsAllSeatLock);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful name edit is applied; an empty returned name leaves both the label and
		// the room unchanged.
		if(resultCode == RESULT_OK && requestCode == REQ_CHANGE_CHAT_ROOM_NAME) {
			String chatRoomName = data.getStringExtra("chatRoomName");
			if (!TextUtils.isEmpty(chatRoomName)) {
				mChatRoomNameTv.setText(chatRoomName);
				if(mCurrentRoom != null) {
					// Keeps RoomInfo in step, so the next opening of the name editor starts from
					// the new name.
					mCurrentRoom.roomName = chatRoomName;
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_chatroom_name) {
			Intent intent = new Intent(this, ChatRoomNameSettingActivity.class);
			intent.putExtra("chatRoomName", mCurrentRoom.roomName);
			intent.putExtra("roomId", mCurrentRoom.roomId);
			startActivityForResult(intent, REQ_CHANGE_CHAT_ROOM_NAME);
		} else if (id == R.id.ll_chatroom_admins_container) {
			openAdminsSetting();
		} else if (id == R.id.btn_chatroom_only_admins_speak) {
			modifyOnlyAdminsCanSpeak();
		} else if (id == R.id.btn_chatroom_lock) {
			modifyRoomLock();
		}

	}

	private void openAdminsSetting() {
		Intent intent = new Intent(this, ChatRoomAdminsSettingActivity.class);
		// Passed under the same "roomInfo" key that onCreate reads.
		intent.putExtra("roomInfo", (Parcelable) mCurrentRoom);
		startActivity(intent);
	}

	// 设置只有管理员能说话
	private void modifyOnlyAdminsCanSpeak() {
		// Sends a settings change chosen by the current flag: value 10 when it is set, 9 when not.
		// The switch is not repainted here; it changes when the mic seat callbacks report new
		// seats.
		if (mIsAllSeatLock) {
			GroupCallManager.getInstance(getApplicationContext()).setCallSettings(1, 10, 0);
		} else {
			GroupCallManager.getInstance(getApplicationContext()).setCallSettings(1, 9, 0);
		}
	}

	// 锁房间与解锁
	private void modifyRoomLock() {
		// Neither branch changes isLocked or the switch; both change only when
		// onRoomPropertiesChanged or onPropertiesUpdated reports key 2.
		if (mCurrentRoom.isRoomLocked()) {
			// unlock
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(AppContext.getContext().getString(R.string.talriria_chat_room_room_name_unlock_hit));
			confirmDialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
			confirmDialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlock goes out as room message type 3 with no payload, and only after the
					// user confirms.
					GroupCallManager.getInstance(getApplicationContext())
						.sendRoomMessage(mCurrentRoom.roomId, 3, null);
					confirmDialog.dismissDialog();
				}
			});
			confirmDialog.showDialog();
			
		} else {
			// lock a room
			final InviteDialog inviteDialog = new InviteDialog(this, null,
					getString(R.string.talriria_chat_room_room_name_lock_title), null, 
					getString(R.string.talriria_chat_room_room_name_lock_hit), null, null);
			inviteDialog.sendListener = new InviteDialog.InviteSendListener() {
				
				@Override
				public boolean onSend(String text) {
					// Null, empty or whitespace-only input shows the empty-input toast, clears the
					// field and returns true, as the other rejection path also does.
					if(TextUtils.isEmpty(text) || text.trim().length() <= 0) {
						ToastUtil.show(R.string.talriria_chat_room_room_lock_empty_error, Toast.LENGTH_SHORT);
						inviteDialog.setInputText(null);
						return true;
					}
					// Accepts text only when it has no leading or trailing whitespace: "abc"
					// passes, while " abc" trims to length 3 against 4 and falls through to the
					// wrong-password toast.
					if(text.trim().length() == text.length() && !text.trim().isEmpty()) {
						// Accepted text goes out as room message type 2; this is the only path
						// that returns false.
						GroupCallManager.getInstance(getApplicationContext())
							.sendRoomMessage(mCurrentRoom.roomId, 2, text);
						return false;
					}
					ToastUtil.show(R.string.talriria_chat_room_password_wrong_hint, Toast.LENGTH_LONG);
					return true;
				}
			};   
			inviteDialog.requestInputFocus();
			inviteDialog.show();
		}
	}
	
	/**
	 * On or off is shown only through the background drawable; the button keeps no other state.
	 */
	private void performSwitch(Button switchBtn, boolean isOn) {
		if (isOn) {
			switchBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
		} else {
			switchBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
		}
	}
	
	/**
	 * Builds the owner's own grid entry from local config, with type holding the uid as elsewhere
	 * in this class. If the service is unbound, the fields after the failing call stay unset and
	 * the partial entry is still returned.
	 */
	private SimpleContactStruct getMySimpleStruct() {
		SimpleContactStruct data = new SimpleContactStruct();
		data.type = myUid;
		try {
			data.phone = ConfigServiceWrapper.getFormattedPhone();
			data.displayName = ConfigServiceWrapper.getName();
			data.avatar = ConfigServiceWrapper.getAvatarUrl();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Rebuilds mAdmins from the given uids. It copies the list so the owner uid can be appended
	 * without touching the caller's list, fills entries from the contact cache and then from
	 * ContactInfoUtils, and collects the rest in unkownUids. It refreshes the grid directly only
	 * when nothing is pending; otherwise the refresh follows the pull.
	 */
	private void getAndPullAdminInfoIfNeed(List<Integer> adminUids) {
		List<Integer> uids = new ArrayList<Integer>();
		uids.addAll(adminUids);
		Logger.debug("ChatRoomSetting", "admins uids size:" + uids.size() + "");
		mAdmins.clear();
		// 当前用户是房主时，先加入自己的用户信息
		if(myUid == mCurrentRoom.ownerUid) {
			// For the owner, self comes first; because cached admins are then inserted at index 0,
			// self ends up last among them, so uids [a, b] give [b, a, self].
			mAdmins.add(getMySimpleStruct());
		} else {
			// 加上房主的uid一起去拉取
			uids.add(mCurrentRoom.ownerUid);
		}
		
		// 缓存里找房间管理员的用户信息，没有就等网络请求拉取
		ContactInfoStruct temp;
		SimpleContactStruct simpleStruct;
		for(int uid : uids) {
			simpleStruct = ContactManager.getInstance().getSimpleContact(uid);
			if(simpleStruct != null) {
				if(myUid == mCurrentRoom.ownerUid) {
					mAdmins.add(0, simpleStruct);
				} else {
					// For a viewer who is not the owner, entries are appended in uid order, so the
					// owner, added to uids last, sits last among the cached entries.
					mAdmins.add(simpleStruct);
				}
				continue;
			}
			temp = ContactInfoUtils.getContactInfo(this, uid);
			if(temp != null) {
				simpleStruct = new SimpleContactStruct();
				simpleStruct.fillFrom(temp, null);
				if(myUid == mCurrentRoom.ownerUid) {
					mAdmins.add(0, simpleStruct);
				} else {
					mAdmins.add(simpleStruct);
				}
				continue;
			}
			// Locked on the set itself, the same lock the pull callback holds while draining it.
			synchronized (unkownUids) {
				unkownUids.add(uid);
			}
		}
		// The set is not emptied per call, so uids left over from an earlier unfinished pull also
		// trigger a new pull here.
		if(unkownUids.size() > 0) {
			pullAdminInfo();
		} else {
			performUpdateUI();
		}
	}
	
	/**
	 * Uids not found locally, shared between getAndPullAdminInfoIfNeed and the pull callback,
	 * which removes each uid once it has been added to mAdmins.
	 */
	private Set<Integer> unkownUids = new HashSet<Integer>();
	
	/**
	 * Requests all pending uids; a failed pull only shows a toast, so those uids stay in the set
	 * and the grid is not refreshed.
	 */
	private void pullAdminInfo() {
		try {
			ContactInfoPuller.getInstance(this).pullUsers(unkownUids, new ContactInfoPuller.PullCallback() {
				
				@Override
				public void onPullFailed() {
					ToastUtil.show(R.string.talriria_pull_chat_room_admins_fail, Toast.LENGTH_SHORT);
				}
				
				@Override
				public void onPullDone(HashMap<Integer, ContactInfoStruct> infos) {
					// 拉取到用户信息后封装成SimpleStruct方便在Gridview中显示
					ContactInfoStruct cinfo;
					SimpleContactStruct sOwnerAkkStruct;
					synchronized (unkownUids) {
						Iterator<Integer> it = unkownUids.iterator();
						while(it.hasNext()) {
							int uid = it.next();
							// Uids this pull did not cover stay pending for the pull that asked for them.
							if(!infos.containsKey(uid)) {
								continue;
							}
							cinfo = infos.get(uid);
							sOwnerAkkStruct = new SimpleContactStruct();
							sOwnerAkkStruct.fillFrom(cinfo, null);
							// The owner's pulled entry goes to the front; every other pulled entry
							// is appended after the cached ones.
							if(sOwnerAkkStruct.type == mCurrentRoom.ownerUid) {
								mAdmins.add(0, sOwnerAkkStruct);
							} else {
								mAdmins.add(sOwnerAkkStruct);
							}
							// Removed only once the pulled uid has become a grid entry.
							it.remove();
						}
					}
					// Refreshes even when some pending uids were absent from infos.
					performUpdateUI();
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues the view updates on mUIHandler instead of running them in the caller.
	 */
	private void performUpdateUI() {
		mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mLoadingView.setVisibility(View.GONE);
				// The count text receives mAdminsNum + 1 and 5; with three admins reported it is
				// formatted with 4 and 5.
				mTvAdminsNum.setText(StringFormatter.format(R.string.talriria_chat_room_setting_admin_num, 
						mAdminsNum + 1, 5));
				AdminGridAdapter adapter = mAdapter;
				if(adapter.admins != null) {
					Logger.debug("ChatRoomSetting", "admins size" + adapter.admins.size() + "");
				}
				// Hands over mAdmins itself, not a copy.
				adapter.admins = mAdmins;
				// Only the owner gets the add cell.
				adapter.showAddButton = myUid == mCurrentRoom.ownerUid;
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		GroupCallManager.getInstance(this).removeCallback(mCallback);
	}
	
	/**
	 * Grid adapter over the admin list. With showAddButton set, it appends one add cell while
	 * there are fewer than five entries: three admins plus the owner give five cells, and five
	 * entries give five.
	 */
	public static final class AdminGridAdapter extends BaseAdapter {

		List<SimpleContactStruct> admins;
		
		boolean showAddButton;
		
		private Context context;
		
		private RoomInfo roomInfo;
		
		public AdminGridAdapter(Context context, RoomInfo roomInfo) {
			super();
			this.context = context;
			this.roomInfo = roomInfo;
		}

		@Override
		public int getCount() {
			// An adapter whose list has not been set yet shows nothing.
			if(admins == null) {
				return 0;
			} else {
				if(showAddButton && admins.size() < 5) {
					return admins.size() + 1;
				} else {
					return admins.size();
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return admins == null? null : admins.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.talriria_layout_chatroom_setting_grid_item, null);
			}
			YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
			// Colour index cycles 0 to 3 by position, so position 5 gets 1.
			avatar.colorIndex = position % 4;
			// Admin cells show the avatar and clear any click listener left from a recycled add
			// cell.
			if(position < admins.size()) {
				SimpleContactStruct simpleStruct = admins.get(position);
				avatar.setAvatarImage(simpleStruct.phone, simpleStruct.avatar);
				avatar.setOnClickListener(null);
			}
			// The cell just past the last entry exists only when getCount added it; it opens the
			// admin settings screen with the same RoomInfo.
			if(position == admins.size()) {
				avatar.setImageResource(R.drawable.talriria_btn_add_group_item);
				avatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ChatRoomAdminsSettingActivity.class);
						intent.putExtra("roomInfo", (Parcelable) roomInfo);
						context.startActivity(intent);
					}
				});
			}
			return convertView;
		}
		
	}

	/**
	 * Listener registered with GroupCallManager; its handlers repaint the switches, update room
	 * state and restart the admin list build.
	 */
	CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {

		@Override
		public void onRoomPropertiesChanged(long roomId, byte reason, Map<Short, String> properties, long senderUid) {
			Set<Short> keys = properties.keySet();
			for (short key : keys) {
				// Property key 2 carries the lock flag as "1" or "0"; other keys and values are
				// ignored.
				if (key == 2) {
					// Reason 0 applies the new state; any other reason shows the failure toast for
					// the requested lock or unlock and changes nothing.
					if (reason == 0) {
						if ("1".equals(properties.get(key))) {
							mCurrentRoom.isLocked = 1;
							performSwitch(mLockBtn, true);
						} else if ("0".equals(properties.get(key))) {
							mCurrentRoom.isLocked = 0;
							performSwitch(mLockBtn, false);
						}
					} else {
						if ("1".equals(properties.get(key))) {
							ToastUtil.show(R.string.talriria_chatroom_lock_room_fail, Toast.LENGTH_SHORT);
						} else if ("0".equals(properties.get(key))) {
							ToastUtil.show(R.string.talriria_chatroom_unlock_room_fail, Toast.LENGTH_SHORT);
						}
					}
				}
			}
		}

		@Override
		public void onPropertiesUpdated(Map<Short, String> properties) {
			// Same key 2 handling as above, applied without a reason check.
			for (Map.Entry<Short, String> entity : properties.entrySet()) {
				if (entity.getKey() == 2) {
					if ("1".equals(entity.getValue())) {
						mCurrentRoom.isLocked = 1;
						performSwitch(mLockBtn, true);
					} else if ("0".equals(entity.getValue())) {
						mCurrentRoom.isLocked = 0;
						performSwitch(mLockBtn, false);
					}
				}
			}
		}

		@Override
		public void onMembersInvited(int result, List<Integer> invitedMembers) {
			// Only result 0 is treated as success.
			if(result == 0) {
				Logger.debug("ChatRoomSetting", "pull admins size:" + invitedMembers.size() + "");
				// The count keeps the full size, while the list is cut before the owner's entry is
				// added: 6 uids become 4, 4 become 3, and 3 or fewer stay as they are.
				mAdminsNum = invitedMembers.size();
				if(invitedMembers.size() >= 5) {
					invitedMembers = invitedMembers.subList(0, 4);
				} else if(invitedMembers.size() >= 4) {
					invitedMembers = invitedMembers.subList(0, 3);
				}
				getAndPullAdminInfoIfNeed(invitedMembers);
			} else {
				// pull admins fail
				ToastUtil.show(R.string.talriria_pull_chat_room_admins_fail, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onUidsRemoved(List<Integer> removedUids) {
			// A null list is ignored entirely.
			if (removedUids != null) {
				mAdminsNum = removedUids.size();
				// A non-owner whose uid is absent from the list leaves the screen after a toast;
				// the owner never does.
				if (myUid != mCurrentRoom.ownerUid && !isInAdmins(removedUids)) {
					ToastUtil.show(R.string.talriria_you_have_removed_from_admins, Toast.LENGTH_SHORT);
					finish();
					return;
				}
				// The owner gets the same cut as in onMembersInvited, leaving room for the add
				// cell; others, who have no add cell, are cut to 4 only when the list is longer
				// than 4.
				if (myUid == mCurrentRoom.ownerUid) {
					if (removedUids.size() >= 5) {
						removedUids = removedUids.subList(0, 4);
					} else if (removedUids.size() >= 4) {
						removedUids = removedUids.subList(0, 3);
					}
				} else if (removedUids.size() > 4) {
					removedUids = removedUids.subList(0, 4);
				}
				getAndPullAdminInfoIfNeed(removedUids);
			}
		}

		@Override
		public void onMicSeatsUpdated(Map<Short, MicUserStatus> mics) {
			updateOnlyAdminsSpeakStatus(mics);
		}

		@Override
		public void onMicSeatsChanged(long senderId, Map<Short, MicUserStatus> oldMics,
				Map<Short, MicUserStatus> newMics) {
			updateOnlyAdminsSpeakStatus(newMics);
		}
		
	};
	
	private void updateOnlyAdminsSpeakStatus(Map<Short, MicUserStatus> micMap) {
		checkIsLockAllSeat(micMap);
		performSwitch(mOnlyAdminsSpeakBtn, mIsAllSeatLock);
	}
	
	/**
	 * Scans seats until the first one with status 4, which sets the flag false; null seats are
	 * skipped and not counted. The flag becomes true only when exactly SEAT_NUM non-null seats
	 * were counted. Any other count, such as 7 with no status 4, leaves the previous value, as
	 * does a null map.
	 */
	private void checkIsLockAllSeat(Map<Short, MicUserStatus> micMap) {
		if(micMap == null) {
			return ;
		}
		int lockCount = 0;
		for (Map.Entry<Short, MicUserStatus> entry : micMap.entrySet()) {
			MicUserStatus micStatus = entry.getValue();
			if(micStatus == null) {
				continue;
			}
			if(micStatus.status == 4) {
				mIsAllSeatLock = false;
				break;
			} 
			lockCount += 1;
		}
		if(lockCount == SEAT_NUM) {
			mIsAllSeatLock = true;
		}
	}
	
	/**
	 * Checks whether myUid appears in uids; each Integer is unboxed for the comparison.
	 */
	private boolean isInAdmins(List<Integer> uids) {
		for (Integer uid : uids) {
			if (uid == myUid) {
				return true;
			}
		}
		return false;
	}
	
}
