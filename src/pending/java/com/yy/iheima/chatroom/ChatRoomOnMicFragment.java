/*
 * Shows the chat room's mic seats in a grid and turns taps on them into seat actions through
 * CallManager2. micStatusMap holds one MicUserStatus per seat number and starts as eight free
 * seats. updateFreeSeats derives mySeat and freeSeats from that map, and the take, leave and click
 * paths read them. onYYCreate reads the account, resolves the room in handleIntent, then fetches
 * and subscribes to seat status for that room id. The menu a tap opens depends on whether the user
 * owns the room, is in the invite list or is an ordinary member. When the user leaves a seat, a
 * bound music player decides whether a confirm prompt appears first.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.chatroom.data.ChatRoomData;
import com.yy.iheima.contactinfo.ContactInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.musicplayer.IMusicService;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.CircledAvatarImageView;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.dialog.MicUserActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;

public class ChatRoomOnMicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RoomMemberInfoManager.MemberInfoListener, ContactInfoManager.ContactInfoListener {

	static final String TAG = ChatRoomOnMicFragment.class.getSimpleName();

	public interface MicFragmentListener {
	}

	private MicFragmentListener micListener;

	OptimizeGridView micGrid;
	MicSeatAdapter micAdapter;
	/**
	 * Stays 0 if reading the account fails in onYYCreate.
	 */
	protected int myUid;
	/**
	 * Seat number the user holds, or 0 when off mic; seats created by initMicSeats are numbered
	 * from 1, so 0 never names one of them.
	 */
	short mySeat;
	/**
	 * A free-seat tap from an ordinary member sends a request only while this is zero or below.
	 */
	int pendingMicRequest;
	private String myName;
	private MusicUtils.ServiceBinding musicPlayerBinding;
	IMusicService musicPlayer;
	/**
	 * elapsedRealtime when updateFreeSeats first saw the user seated; 0 means not yet timed, and
	 * each sent mic request resets it to 0.
	 */
	private long lastMicTime;
	/**
	 * Wall-clock time of the last seat request sent from a tap, used for a one-second throttle.
	 */
	private long lastClickTime = 0;

	/**
	 * tryTakeMic and tryLeaveMic do nothing while this is false.
	 */
	boolean micReady = false;
	/**
	 * Seat number to status; uid 0 marks an empty seat and status 4 a free, unlocked one.
	 */
	protected Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();
	/**
	 * Guards micStatusMap, freeSeats and mySeat in the methods that synchronize on it.
	 */
	final Object micLock = new Object();
	/**
	 * Free seats in map iteration order as of the last updateFreeSeats call; the take paths use
	 * the first one.
	 */
	private List<Short> freeSeats = new ArrayList<Short>();

	private boolean actionFromGroupChat = false;
	protected RoomInfo roomInfo = new RoomInfo();

	/**
	 * Cached "confirm before leaving while music plays" preference; null until confirmLeaveMic
	 * first reads it.
	 */
	private Boolean musicPlayingOffMic = null;

	Handler mainHandler = new Handler(Looper.getMainLooper());
	ChatRoomData micRoomData;
	/**
	 * Copy of the uids given to setInviteUids; a user found here gets the invited-member menus on
	 * tap.
	 */
	private List<Integer> inviteUids = new ArrayList<Integer>();

	private ServiceConnection musicServiceConn = new MicMusicServiceConnection(this);

	private CallEventListener callStateListener = new MicCallListener(this);

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();
		// The binding is undone in onStop, so the music service is only held between start and
		// stop.
		musicPlayerBinding = MusicUtils.bindToService(getActivity(), musicServiceConn);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_chat_room_on_mic, null);
		micGrid = (OptimizeGridView) view.findViewById(R.id.chatroom_gridview);
		// The adapter exists only from here on, so handleIntent configures it only if the view was
		// created before it runs.
		micAdapter = new MicSeatAdapter(getActivity());
		if (micRoomData != null) {
			micAdapter.setRoomData(micRoomData);
		}
		micGrid.setAdapter(micAdapter);
		micGrid.setOnItemClickListener(this);
		// initMicSeats needs micAdapter set, since it hands the default seat map to it.
		initMicSeats();
		ContactInfoManager.getInstance().addListener(this);
		RoomMemberInfoManager.getInstance().addListener(this);
		// Registers the call listener here only if the service is already bound; onYYCreate
		// registers it as well.
		if (ServiceStatus.isBound()) {
			CallManager2.getInstance(getActivity().getApplicationContext()).addListener(callStateListener);
		}
		return view;
	}

	@Override
	protected void onYYCreate() {
		Log.d(TAG, "onYYCreate");
		try {
			// The uid must be read before handleIntent, which passes it to the adapter and
			// compares it with the owner uid.
			myUid = AccountOutlet.getUid();
			myName = AccountOutlet.getUserName();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		CallManager2.getInstance(getActivity().getApplicationContext()).addListener(callStateListener);

		// handleIntent fills roomInfo first because refreshMicState fetches and subscribes using
		// roomInfo.roomId.
		handleIntent();
		refreshMicState();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		MusicUtils.unbindFromService(musicPlayerBinding);
		// Clearing the player makes the leave paths skip the music check until the service is
		// bound again.
		musicPlayer = null;
		musicPlayerBinding = null;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// Failures while removing listeners are printed and swallowed so destruction still
		// completes.
		try {
			ContactInfoManager.getInstance().removeListener(this);
			RoomMemberInfoManager.getInstance().removeListener(this);
			CallManager2.getInstance(getActivity().getApplicationContext()).removeListener(callStateListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onContactInfoChanged(HashMap<Integer, ContactInfoStruct> contacts) {
		// Contact or member info changes only redraw the grid; the seat map itself is unchanged.
		if (micAdapter != null) {
			micAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMemberInfoChanged(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfo) {
		if (micAdapter != null) {
			micAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position is used directly as the seat key, so a position with no entry in
		// micStatusMap, such as 0 after initMicSeats, is ignored.
		MicUserStatus state = this.micStatusMap.get((short) position);
		if (state != null) {
			// Owner: occupied seats get the full seat-management menu, and empty ones get the
			// free-seat menu without the take-seat item.
			if (roomInfo.ownerUid == myUid) {
				// 房主
				if (state.uid != 0) {
					this.showMicSeatMenu(state, (short) position);
				} else {
					this.showFreeSeatMenu(state, (short) position, false);
				}
			} else if (inviteUids != null && inviteUids.contains(myUid)) {
				if (state.uid != 0) {
					if (state.uid == myUid) {
						tryLeaveMic();
					} else {
						this.showMicSeatMenu(state, (short) position);
					}
				} else {
					this.showFreeSeatMenu(state, (short) position, true);
				}
			} else { // 普通成员
				// Ordinary member: another user's seat shows gift and profile, their own seat
				// shows the leave menu, and a free unlocked seat sends a take request.
				if (state.uid != 0 && state.uid != myUid) {
					this.showOccupiedSeatMenu(state, (short) position);
				} else if (state.uid != 0) { // 自己
					this.showMicUserMenu(state, (short) position);
				} else if (pendingMicRequest <= 0 && state.status == 4) {
					if (micRoomData.canRequestMic()) {
						// Requests are throttled to one per second; for example, a tap at 10,400
						// ms after one sent at 10,000 ms only shows the wait toast.
						if(System.currentTimeMillis() - lastClickTime > 1000){
							lastClickTime = System.currentTimeMillis();
							//Hiido
							HiidoSDK.instance().reportTimesEvent(HiidoConstants.REPORT_KEY, "yy_room_GetOnMic", (String) null, (Property) null);
							this.sendMicRequest(roomInfo.roomId, (short) position, (short) 1);
						}else{
							Toast.makeText(getActivity(), R.string.chat_room_member_oper_mic_wait_tips2, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), R.string.chat_room_member_oper_mic_wait_tips, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	private void initMicSeats() {
		synchronized (this.micLock) {
			if (this.micStatusMap != null && this.micStatusMap.isEmpty()) {
				// Seats 1 to 8 are filled only while the map is still empty, so status already
				// received is never overwritten.
				for (short seat = 1; seat <= 8; seat++) {
					MicUserStatus state = new MicUserStatus();
					state.flag = 0;
					state.uid = 0;
					state.status = 4; // 空闲状态
					this.micStatusMap.put(seat, state);
				}
				micAdapter.setMicStatus(this.micStatusMap);
			}
		}
	}

	private void refreshMicState() {
		fetchMicStatus();
		subscribeMicStatus2();
	}

	/**
	 * Prefers the room CallManager2 reports as current; otherwise it reads room_info or
	 * special_room_info from the activity extras, and it returns to the room list and finishes
	 * when neither yields a room.
	 */
	private void handleIntent() {
		RoomInfo room = CallManager2.getInstance(MyApplication.getAppContext()).getCurrentRoom();
		if (room != null) {
			roomInfo.copyFrom(room);
			if (micAdapter != null) {
				micAdapter.setMyUid(myUid);
				micAdapter.setRoomId(roomInfo.roomId);
				micAdapter.setOwner(myUid == this.roomInfo.ownerUid);
				micAdapter.setRoomType(this.roomInfo.type);
			}
		} else {
			if (getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChatRoomListActivity.class);
				startActivity(intent);
				getActivity().finish();
				return;
			}

			Bundle args = getActivity().getIntent().getExtras();
			RoomInfo tempRoom = args.getParcelable("room_info");
			SpecialRoomInfo srm = args.getParcelable("special_room_info");
			this.actionFromGroupChat = args.getBoolean("action_from_group_chat", false);
			// A special room is converted only when no plain room_info was passed.
			if (tempRoom == null && srm != null) {
				tempRoom = new RoomInfo();
				tempRoom.copyFromSpecial(srm);
			} else if (tempRoom != null) {
				// rooms entered from group chat are treated as type 2
				if ((this.actionFromGroupChat || tempRoom.type == 2)) {
					tempRoom.type = 2;
				} else if (tempRoom.type != 3) {
					// Any type other than 2 or 3 is set to 0, so a type 1 room passed outside
					// group chat becomes type 0.
					tempRoom.type = 0;
				}
			}

			if (tempRoom == null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChatRoomListActivity.class);
				startActivity(intent);
				getActivity().finish();
				return;
			} else {
				roomInfo.copyFrom(tempRoom);
				if (micAdapter != null) {
					micAdapter.setMyUid(myUid);
					micAdapter.setRoomId(roomInfo.roomId);
					micAdapter.setOwner(myUid == this.roomInfo.ownerUid);
					micAdapter.setRoomType(this.roomInfo.type);
				}
			}
		}

		Log.d(TAG, "handleIntent : roomId——" + roomInfo.roomId);
	}

	/**
	 * Action 1 asks for the seat and action 2 gives it up, as the callers below use them.
	 */
	private void sendMicRequest(long roomId, short seat, short action) {
		// ignore a repeated leave request within a second of taking the mic
		if (getActivity() != null && seat == mySeat && action == 2 && SystemClock.elapsedRealtime() - lastMicTime < 1000) {
			Toast.makeText(getActivity(), R.string.chat_room_on_mic, Toast.LENGTH_SHORT).show();
		} else {
			// Resetting the timer means updateFreeSeats restarts it the next time it finds the
			// user seated; for example, seated at 5,000 ms, a leave at 5,600 ms shows the toast
			// and one at 6,200 ms is sent.
			this.lastMicTime = 0;
			CallManager2.getInstance(MyApplication.getAppContext()).requestMic(seat, action, 0);
		}
	}

	private void fetchMicStatus() {
		Log.d(TAG, "getMicStatus()");
		CallManager2.getInstance(MyApplication.getAppContext()).fetchMicStatus(this.roomInfo.roomId);
	}

	private void subscribeMicStatus2() {
		Log.d(TAG, "subscribeMicStatus()");
		CallManager2.getInstance(MyApplication.getAppContext()).subscribeMicStatus(this.roomInfo.roomId, 0);
	}

	private void notifyMicUser(long roomId) {
		CallManager2.getInstance(MyApplication.getAppContext()).notifyMicUser(roomId, 0);
	}

	/**
	 * Toggles the user's seat: off mic it asks for the first free seat, and on mic it leaves the
	 * current one.
	 */
	final void tryTakeMic() {
		if (micReady) {
			synchronized (micLock) {
				if (mySeat == 0x0) {
					if (freeSeats.isEmpty()) {
						Toast.makeText(getActivity(), R.string.chatroom_no_free_seat, Toast.LENGTH_SHORT).show();
					} else {
						this.sendMicRequest(roomInfo.roomId, freeSeats.get(0), (short) 1);
					}
				} else {
					this.sendMicRequest(roomInfo.roomId, mySeat, (short) 2);
					if( 1 == roomInfo.type ){
						onMicLeft();
					}
				}
			}
		}
	}

	/**
	 * Menu for an occupied seat seen by the owner or an invited member; the mic toggle item
	 * appears only for status 1 or 2, so the kick items shift by one position between these cases.
	 */
	private void showMicSeatMenu(final MicUserStatus seatStatus, final short seat) {
		final MicUserActionSheetDialog dialog = new MicUserActionSheetDialog(getActivity());
		dialog.addItem(getString(R.string.talriria_contact_send_gift), getResources().getDrawable(R.drawable.ic_popup_gift),
				-705946);
		dialog.addItem(R.string.room_micseat_menu_profile);
		dialog.setTargetUser(seatStatus.uid, 0);
		switch (seatStatus.status) {
		case 1:
			dialog.addItem(R.string.room_micseat_menu_disable_mic);
			break;
		case 2:
			dialog.addItem(R.string.room_micseat_menu_enable_mic);
			break;
		default:
		}

		dialog.addItem(R.string.room_micseat_menu_kick_mic);
		dialog.addItem(R.string.room_micseat_menu_kick);
		dialog.setCancelItem(R.string.cancel);
		dialog.setOnItemClickListener(new MicSeatMenuListener(this, seatStatus, seat));
		dialog.show();
	}

	/**
	 * The take-seat item is added first only when isCanAction is true, and a lock or unlock item
	 * only for status 3 or 4, so item positions vary; FreeSeatMenuListener receives isCanAction
	 * and the status to match them.
	 */
	private void showFreeSeatMenu(final MicUserStatus state, final short seat, boolean isCanAction) {
		final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
		if (isCanAction) {
			dialog.addItem(R.string.chat_room_text_btn_inmic);
		}
		switch (state.status) {
		case 3: // 锁住
			dialog.addItem(R.string.room_freeseat_menu_unlock);
			break;
		case 4: // 未锁
			dialog.addItem(R.string.room_freeseat_menu_lock);
			break;
		default:
			break;
		}
		dialog.addItem(R.string.chatroom_invite_member_on_mic);
		dialog.setCancelItem(R.string.cancel);
		dialog.setOnItemClickListener(new FreeSeatMenuListener(this, isCanAction, seat, state));
		dialog.show();
	}

	/**
	 * Off mic this takes the first free seat like tryTakeMic; on mic with music playing it goes
	 * through confirmLeaveMic instead of leaving at once.
	 */
	private void tryLeaveMic() {
		if (micReady) {
			synchronized (micLock) {
				if (mySeat == 0) {
					// no mic;
					if (freeSeats.isEmpty()) {
						Toast.makeText(getActivity(), R.string.chatroom_no_free_seat, Toast.LENGTH_SHORT).show();
					} else {
						this.sendMicRequest(roomInfo.roomId, freeSeats.get(0)
								, (short) 1);
					}
				} else {
					if (musicPlayer != null) {
						try {
							if (musicPlayer.isPlaying()) {
								confirmLeaveMic();
							} else {
								this.sendMicRequest(roomInfo.roomId, mySeat, (short) 2);
								if( 1 == roomInfo.type ){
									onMicLeft();
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
							this.sendMicRequest(roomInfo.roomId, mySeat, (short) 2);
							if( 1 == roomInfo.type ){
								onMicLeft();
							}
						}
					} else {
						this.sendMicRequest(roomInfo.roomId, mySeat, (short) 2);
						if( 1 == roomInfo.type ){
							onMicLeft();
						}
					}
				}
			}
		}
	}

	/**
	 * The preference defaults to true, so the confirm dialog shows until disableOffMicTips stores
	 * false.
	 */
	public void confirmLeaveMic() {
		if (musicPlayingOffMic == null) {
			SharedPreferences sp = getActivity().getSharedPreferences("app_status", 0);
			musicPlayingOffMic = sp.getBoolean("chat_room_admin_music_playing_off_mic", true);
		}
		// getBoolean's result is autoboxed through Boolean.valueOf, which returns the shared
		// Boolean.TRUE, so this identity test holds.
		if (musicPlayingOffMic == Boolean.TRUE) {
			ConfirmDialog dialog = new ConfirmDialog(getActivity());
			dialog.setMessage(R.string.chat_room_admin_off_mic_music_tips);
			dialog.setCheckBoxText(R.string.chat_room_minimize_tips_never_remind);
			dialog.setNegativeButton(getString(R.string.cancel), new OffMicCancelListener(this, dialog));
			dialog.setPositiveButton(getString(R.string.room_micseat_menu_off_mic), new OffMicConfirmListener(this, dialog));
			dialog.setCancelEnabled(true);
			dialog.showDialog();
		} else {
			// With the prompt turned off, playing music is paused before the seat is released.
			if (musicPlayer != null) {
				try {
					if (musicPlayer.isPlaying()) {
						musicPlayer.pause();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			this.sendMicRequest(roomInfo.roomId, mySeat, (short) 2);
			if( 1 == roomInfo.type ){
				onMicLeft();
			}
		}
	}

	final void onMicLeft() {
	}

	/**
	 * Persists the choice and updates the cache, so the prompt stops at once without re-reading
	 * preferences.
	 */
	final void disableOffMicTips() {
		SharedPreferences sp = getActivity().getSharedPreferences("app_status", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("chat_room_admin_music_playing_off_mic", false);
		editor.commit();
		musicPlayingOffMic = Boolean.FALSE;
	}

	final void sendMicCommand(int command) {
		CallManager2.getInstance(getActivity().getApplicationContext()).sendMicCommand(roomInfo.roomId, command);
	}

	/**
	 * Scans the map. On reaching the user's own seat it records it in mySeat, starts lastMicTime
	 * if it is unset, and stops. Otherwise mySeat ends at 0 and every status-4 seat is collected.
	 * Seats after the user's own are not scanned.
	 */
	final void updateFreeSeats() {
		freeSeats.clear();
		short seat;
		MicUserStatus state;
		for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
			seat = entry.getKey();
			state = entry.getValue();
			if (state.uid == myUid) {
				mySeat = seat;
				if (lastMicTime == 0) {
					lastMicTime = SystemClock.elapsedRealtime();
				}
				break;
			}
			mySeat = 0x00;
			if (state.status == 4) {
				freeSeats.add(seat);
			}
		}
	}

	/**
	 * Returns the seat whose uid matches, or 0 when none does; a uid of 0 matches the first empty
	 * seat in iteration order.
	 */
	final int findSeatByUid(int remoteRid) {
		synchronized (micLock) {

			for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
				short seat = entry.getKey();
				MicUserStatus state = entry.getValue();
				if (state.uid == remoteRid) {
					return seat;
				}
			}
			return 0x00;
		}
	}

	/**
	 * A null list is ignored and keeps the previous invitees.
	 */
	public void setInviteUids(List<Integer> inviteUidList) {
		if (inviteUidList != null) {
			inviteUids.clear();
			inviteUids.addAll(inviteUidList);
		}
	}

	public void setMicListener( MicFragmentListener listener ){
		this.micListener = listener;
	}
	
	public void setMicRoomData(ChatRoomData micData) {
		micRoomData = micData;
	}


	private Animation[] animsEven = null;
	private Animation[] animsOdd = null;

	/**
	 * Child 0 is skipped. Child i sits in row (i-1)/4 and column (i-1)%4, and rows alternate
	 * between the even and odd animation sets. The listener goes on the first animation where i+1
	 * reaches 5 or the child count: with 9 children that is child 4, the end of the first row.
	 * Returns false when the listener, either set or the grid is missing.
	 */
	public boolean playEnterAnimations(Animation.AnimationListener listener) {
		if (listener == null || animsEven == null || animsOdd == null) {
			return false;
		}
		if (micGrid != null) {
			int sum = micGrid.getChildCount();
			boolean hasPlay = false;
			for (int i = 1; i < sum; i++) {
				int iRow = (i - 1) / 4;
				if (!hasPlay && ((i + 1 >= 5) || ((i + 1) >= sum))) {
					animsEven[(i - 1) % 4].setAnimationListener(listener);
					hasPlay = true;
				}
				if (iRow % 2 == 0) {
					micGrid.getChildAt(i).startAnimation(animsEven[(i - 1) % 4]);
				} else {
					micGrid.getChildAt(i).startAnimation(animsOdd[(i - 1) % 4]);
				}
			}
			// Only with one child or fewer does nothing animate, and then the end callback is
			// invoked directly with null.
			if (!hasPlay) {
				listener.onAnimationEnd(null);
			}
			return true;
		}
		return false;
	}

	public void refreshMicGrid() {
		micAdapter.notifyDataSetChanged();
	}

	public CircledAvatarImageView getSeatAvatar(int position) {
		return micAdapter.getAvatarView(position);
	}

	/**
	 * Own seat for an ordinary member: leave the mic or view own profile.
	 */
	private void showMicUserMenu(final MicUserStatus state, final short seat) {
		final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
		dialog.addItem(R.string.chat_room_text_btn_outmic);
		dialog.addItem(R.string.room_micseat_menu_my_profile);
		dialog.setCancelItem(R.string.cancel);
		dialog.setOnItemClickListener(new MyMicMenuListener(this, state));
		dialog.show();
	}

	/**
	 * Another user's seat for an ordinary member: only gift and profile, no management items.
	 */
	private void showOccupiedSeatMenu(final MicUserStatus state, final short seat) {
		final MicUserActionSheetDialog dialog = new MicUserActionSheetDialog(getActivity());
		dialog.addItem(getString(R.string.talriria_contact_send_gift), getResources().getDrawable(R.drawable.ic_popup_gift),
				-705946);
		dialog.addItem(R.string.room_micseat_menu_profile);
		dialog.setTargetUser(state.uid, 0);
		dialog.setCancelItem(R.string.cancel);
		dialog.setOnItemClickListener(new OccupiedSeatMenuListener(this, state));
		dialog.show();
	}

	// ======================= dice ====================
	public void showDiceResult(Map<Integer, Short> result, boolean needThrow) {
		// For each seat, the dice view is reset when there is no result, the seat is empty or its
		// uid has no roll; otherwise needThrow chooses the throw animation over showing the value
		// directly.
		Log.d(TAG, "setDiceResult " + result);
		if (AppLog.DEBUG) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
				sb.append(" ").append(entry.getKey()).append(" uid:").append(entry.getValue().uid);
			}
			AppLog.i(TAG, "setDiceResult mMicStatusMap :" + sb.toString());
		}
		for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
			short pos = entry.getKey();
			MicUserStatus status = entry.getValue();

			// Grid children are addressed by seat number, the same mapping onItemClick uses.
			DiceImageView view = ((DiceImageView) micGrid.getChildAt(pos).findViewById(R.id.dice));
			if (view != null) {

				if (result == null || status.uid == 0 || !result.containsKey(status.uid)) {
					view.reset();
				} else {
					if (needThrow) {
						view.throwDice(result.get(status.uid), pos);
					} else {
						view.showResult(result.get(status.uid));
					}
				}
			}
		}
	}
}
