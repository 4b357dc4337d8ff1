/*
 * Shows a refreshable list of the user's own rooms, recommended rooms and special rooms, and lets
 * the user enter a room or create one. Lifecycle and connection callbacks subscribe to a room-list
 * push stream. The outletRegistered flag stops onYYCreate and onStart from subscribing twice, and
 * onStop unsubscribes. Each push reaches applyRoomListPush through callListener, which updates
 * user counts, keeps knownRoomIds in step with the stream and fetches details for new ids. Those
 * details come first from the local cache and then from the server, and mergeRoomInfos folds them
 * into the first own room or into pushedRooms. Creating a room stores the name in pendingRoomName
 * and joins by that key; the coded status reply then sends invites and reloads and enters the
 * user's first room.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.RoomListPushOutlet;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.talriria.iheima.chatroom.ChatRoomListAdapter;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import sg.bigo.talriria.iheima.chatroom.MyRoomsStore;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;

public class ChatRoomListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionListener {
	private static String logTag = ChatRoomListActivity.class.getSimpleName();

	private MutilWidgetRightTopbar topBar;

	/**
	 * The adapter calls this when it starts loading; it does nothing while progressView is null.
	 */
	private ChatRoomListAdapter.LoadingListener showLoadingCallback = new ChatRoomListAdapter.LoadingListener() {
		@Override
		public final void onShowLoading() {
			if (ChatRoomListActivity.this.progressView != null) {
				ChatRoomListActivity.this.progressView.setVisibility(View.VISIBLE);
			}
		}
	};
	private RelativeLayout progressView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private boolean outletRegistered = false;
	private List<RoomInfo> myRooms;
	private ChatRoomListAdapter roomAdapter;
	/**
	 * Redraws the whole list whenever the member-info cache delivers data, without reading the
	 * map; it is registered in onCreate and removed in onDestroy.
	 */
	private ChatRoomMemberInfosCacheHelper.MemberInfosCallback memberInfoListener = new ChatRoomMemberInfosCacheHelper.MemberInfosCallback() {
		@Override
		public final void onMemberInfos(
				HashMap<Integer, SimpleChatRoomMemberInfoStruct> memeberInfos) {
			if (ChatRoomListActivity.this.roomAdapter != null) {
				ChatRoomListActivity.this.roomAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Sequence id expected on the next push: it becomes the received id plus one after every push,
	 * and onStart resets it to 0 when it re-subscribes.
	 */
	private int pushSequence = 0;
	/**
	 * Room ids the push stream currently reports, apart from the first own room. Type 1 pushes
	 * replace it and type 0 pushes add and delete ids; mergeRoomInfos only adds a room to
	 * pushedRooms while its id is here.
	 */
	private Set<Long> knownRoomIds = new HashSet<Long>();
	/**
	 * Details of pushed rooms, filled by mergeRoomInfos, given counts by applyRoomListPush and
	 * pruned when their ids leave knownRoomIds.
	 */
	private List<RoomInfo> pushedRooms = new ArrayList<RoomInfo>();
	/**
	 * Its contents are replaced by setRecommendedRooms, but the list object stays the same, so
	 * pushes can update counts in place.
	 */
	private List<RoomInfo> recommendedRooms = new ArrayList<RoomInfo>();
	public RoomEnterManager roomManager = null;
	/**
	 * Trimmed name from the create dialog; result 4097 in onActivityResult joins with it again.
	 */
	private String pendingRoomName;
	/**
	 * Replaced by the "select_from" extra of result 4097 and read when the room status reply
	 * arrives.
	 */
	private List<SimpleContactStruct> inviteContacts = new ArrayList<SimpleContactStruct>();
	/**
	 * Registered with GroupCallManager in onCreate and removed in onDestroy.
	 */
	private CallEventAdapter callListener = new CallEventAdapter() {

		// Hides the creation progress whatever the result. A nonzero result shows the failure
		// toast; zero sends invites for the new room, when it has a nonzero id, then reloads own
		// rooms with aEnter true so the first one is entered.
		@Override
		public void onRoomStatusCoded(long aRoomId, byte result, int exValue) {
			hideProgress();
			if (result != 0) {
				Toast.makeText(
						ChatRoomListActivity.this.getApplicationContext(),
						R.string.talriria_room_create_failure_tip_message, Toast.LENGTH_LONG)
						.show();
			} else {
				if ((ChatRoomListActivity.this.inviteContacts != null)
						&& (!ChatRoomListActivity.this.inviteContacts.isEmpty())) {
					if ((ChatRoomListActivity.this.inviteContacts != null)
							&& (ChatRoomListActivity.this.inviteContacts.size() > 0)
							&& (aRoomId != 0L)) {

						int size = ChatRoomListActivity.this.inviteContacts
								.size();
						for (int i = 0; i < size; i++) {
							try {
								// Called once per selected contact; if the service is unbound, the
								// stack trace is printed and the loop goes on to the next contact.
								ChatRoomOutlet.fetchWithString(
										ChatRoomListActivity.this.inviteContacts
												.get(i).uid, aRoomId, "", null);
							} catch (YYServiceUnboundException e1) {
								e1.printStackTrace();
							}
						}
						HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_KEY, "VoiceInvite", null);
						HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_KEY, "SentVoiceInvite_Friend",
								null);
						Toast.makeText(ChatRoomListActivity.this,
								R.string.talriria_chat_room_invite_send_tips, Toast.LENGTH_SHORT)
								.show();
					}
				}
				ChatRoomListActivity.this.loadMyRooms(true);
			}
		}

		// The room-state answer is whatever roomManager.onLoginChatRoom returns.
		@Override
		public boolean onStatusChecked(byte roomState, boolean allowViewerJoin,
				byte roomGovernment, boolean allowMicCount, byte newMicCount,
				byte memberCountType, int allow_members_join) {
			return ChatRoomListActivity.this.roomManager.onLoginChatRoom(roomState,
					allowViewerJoin, roomGovernment, allowMicCount,
					newMicCount, memberCountType, allow_members_join);
		}

		// Waits 500 ms after the join before changing the volume control stream.
		@Override
		public void onRoomJoined(long playerUid) {
			ChatRoomListActivity.this.mUIHandler.postDelayed(
					new Runnable() {
						public void run() {
							ChatRoomListActivity.this
									.setVolumeControlStream(-2147483648);
						}

					}, 500L);
		}

		// Resubscribes only for reasons other than 200 and only while registered, so no
		// resubscription happens after onStop has cleared the flag.
		@Override
		public void onSessionClosed(int reason) {
			if ((reason != 200)
					&& (ChatRoomListActivity.this.outletRegistered)) {
				try {
					RoomListPushOutlet.subscribe();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}
		}

		// A gap in sequence ids only logs a warning, and type 1 pushes never warn. For example,
		// with pushSequence 5, a type 0 push with id 7 warns, is still applied, and sets
		// pushSequence to 8.
		@Override
		public boolean onRoomsStatusFetched(int sequenceId, byte pushType,
				Map<Long, Integer> roomInfos, List<Long> deleteRoomId) {
			if ((ChatRoomListActivity.this.pushSequence != sequenceId)
					&& (pushType != 1)) {
				LogUtil.warn(ChatRoomListActivity.logTag,
						"push room list inconsistent");
			}
			ChatRoomListActivity.this.pushSequence = (sequenceId + 1);
			ChatRoomListActivity.this.applyRoomListPush(pushType, roomInfos,
					deleteRoomId);
			return true;
		}

		// Special rooms reach the adapter only for rescode 0; other codes keep whatever it showed
		// before.
		@Override
		public void onSpecialRoomsFetched(byte rescode, byte type, List<SpecialRoomInfo> List) {
			if (rescode == 0)
				ChatRoomListActivity.this.roomAdapter.setSpecialRooms(List);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_chat_room_list);
		this.topBar = ((MutilWidgetRightTopbar) findViewById(R.id.chat_room_list_topbar));
		this.refreshListView = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view));
		this.listView = this.refreshListView.getRefreshableView();
		this.listView.setCacheColorHint(0);
		ImageButton join = (ImageButton) View.inflate(this,
				R.layout.talriria_chat_room_topbar_right_label, null);
		join.setOnClickListener(this);
		this.topBar.addRightView(join, true);
		this.topBar.setTitle(R.string.talriria_chat_room_list_title);
		this.refreshListView.setOnRefreshListener(this);
		this.roomAdapter = new ChatRoomListAdapter(this);
		// Lets the adapter report loading through showLoadingCallback.
		this.roomAdapter.loadingListener = this.showLoadingCallback;
		this.listView.setAdapter(this.roomAdapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Only non-section items whose data is a RoomInfo react; headers and other entries are
			// ignored.
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				ChatRoomListAdapter.ListItem entry = (ChatRoomListAdapter.ListItem) adapterView
						.getItemAtPosition(position);
				if ((entry != null) && (!entry.isSection)
						&& ((entry.data instanceof RoomInfo))) {
					RoomInfo roomInfo = (RoomInfo) entry.data;
					// Tapping the own room always enters the first room of the owner's list
					if (roomInfo.ownerUid == ChatRoomListActivity.this.roomManager.myUid) {
						// An own room is entered only if myRooms still holds at least one room.
						if ((ChatRoomListActivity.this.myRooms != null)
								&& (!ChatRoomListActivity.this.myRooms
										.isEmpty()))
							ChatRoomListActivity.this.roomManager
									.enterRoom(
											ChatRoomListActivity.this.myRooms
													.get(0), false, 0);
					} else {
						ChatRoomListActivity.this.roomManager.enterRoom(roomInfo,
								false, 0);
					}

				}
			}
		});
		// Both registrations are undone in onDestroy.
		GroupCallManager.getInstance(getApplicationContext()).addCallback(this.callListener);
		ChatRoomMemberInfosCacheHelper.getInstance().addListener(this.memberInfoListener);
		// Finishing an entry redraws the list so room state shown in it refreshes; a cancelled
		// entry changes nothing here.
		this.roomManager = new RoomEnterManager(this,
				new RoomEnterManager.RoomEnterCallback() {
					public void onEnterCompleted() {
						ChatRoomListActivity.this.roomAdapter
								.notifyDataSetChanged();
					}

					public void onEnterCancelled() {
					}
				});
		// Restores the room saved by onSaveInstanceState.
		RoomEnterManager.restoreEnteringRoom(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
		// Cancels any room entry left pending when the activity comes back to the front.
		this.roomManager.cancelEntering();
	}

	public void onPause() {
		super.onPause();
		RoomEnterManager.onPause();
	}

	/**
	 * Subscribes and loads both lists only if onStart has not already done so, and sets the flag
	 * first so the other path skips.
	 */
	protected void onYYCreate() {
		super.onYYCreate();
		this.roomManager.onYYCreate();
		this.topBar.setShowConnectionEnabled(true);
		if (!this.outletRegistered) {
			this.outletRegistered = true;
			try {
				RoomListPushOutlet.subscribe();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			loadRecommendedRooms();
			loadMyRooms(false);
		}
	}

	public void onStart() {
		super.onStart();
		// Sets the owner uid before any loads, because the own-room check and MyRoomsStore both
		// read roomManager.myUid.
		this.roomManager.initOwnerUid();
		// Only when already connected and not yet subscribed. It also clears the push state, so
		// sequence ids restart at 0 and stale pushed rooms go.
		if ((ConnectionOutlet.isConnected()) && (!this.outletRegistered)) {
			this.outletRegistered = true;
			try {
				RoomListPushOutlet.subscribe();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			this.pushSequence = 0;
			this.knownRoomIds.clear();
			this.pushedRooms.clear();
			loadRecommendedRooms();
			loadMyRooms(false);
		}
		// Added on every start and removed in onStop, so connection changes are only handled while
		// visible.
		ConnectionOutlet.addListener(this);
	}

	public void onStop() {
		RoomEnterManager.onStop();
		ConnectionOutlet.removeListener(this);
		// Unsubscribes and clears the flag, so the next start or YY creation subscribes and
		// reloads again.
		if (this.outletRegistered) {
			this.outletRegistered = false;
			try {
				RoomListPushOutlet.unsubscribe();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	public void onSaveInstanceState(Bundle outState) {
		// Saves the entering room before the superclass writes its own state.
		RoomEnterManager.saveEnteringRoom(outState);
		super.onSaveInstanceState(outState);
	}

	public void onDestroy() {
		super.onDestroy();
		this.roomManager.onDestroy();
		ChatRoomMemberInfosCacheHelper.getInstance().removeListener(this.memberInfoListener);
		GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(this.callListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result is ignored for both request codes.
		if (resultCode == RESULT_OK) {
			// Request 4096 enters the first own room if one is known.
			if (requestCode == 4096) {
				if ((this.myRooms != null) && (!this.myRooms.isEmpty())) {
					this.roomManager.enterRoom(this.myRooms.get(0),
							false, 0);
				}
			} else if (requestCode == 4097) {
				// With no intent, the earlier inviteContacts list is kept; the room is still
				// created with the stored pendingRoomName.
				if (intent != null) {
					this.inviteContacts = intent
							.getParcelableArrayListExtra("select_from");
				}
				showProgress(R.string.talriria_chat_room_creating_room);
				GroupCallManager.getInstance(getApplicationContext()).joinRoomByKey(
						this.pendingRoomName);
			}
		}
	}

	/**
	 * State 2 resubscribes and reloads both lists; this path neither checks nor sets
	 * outletRegistered.
	 */
	@Override
	public void onConnStateChanged(int screenMode) {
		if (screenMode == 2) {
			try {
				RoomListPushOutlet.subscribe();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			loadRecommendedRooms();
			loadMyRooms(false);
		}
	}

	/**
	 * Applies a pushed room list: type 1 replaces the known room set,
	 * type 0 adds the given rooms and removes the deleted ones.
	 */
	synchronized void applyRoomListPush(byte type, Map<Long, Integer> roomInfos,
			List<Long> deleteRoomId) {
		// The first own room takes its count from the push, or 0 if absent. Its id is then removed
		// from both caller collections, so it never enters knownRoomIds or pushedRooms.
		long oldRoomId = 0L;
		int oldCount = 0;
		if (this.myRooms != null && !this.myRooms.isEmpty()) {
			oldRoomId = this.myRooms.get(0).roomId;
			if (roomInfos.containsKey(oldRoomId)) {
				this.myRooms.get(0).userCount = roomInfos
						.get(oldRoomId).intValue();
			} else {
				this.myRooms.get(0).userCount = 0;
			}
			roomInfos.remove(Long.valueOf(oldRoomId));
			deleteRoomId.remove(Long.valueOf(oldRoomId));
		}
		// Reads back the count just set, so a recommended entry for the own room can mirror it.
		if ((this.myRooms != null) && (!this.myRooms.isEmpty())) {
			oldRoomId = this.myRooms.get(0).roomId;
			oldCount = this.myRooms.get(0).userCount;
		}

		// The own room's id was removed from roomInfos above, so its recommended entry is set from
		// oldCount instead. For example, if own room 42 is pushed with count 7, both myRooms[0]
		// and recommended room 42 get 7.
		for (RoomInfo room : this.recommendedRooms) {
			if (roomInfos.containsKey(room.roomId)) {
				room.userCount = (roomInfos.get(room.roomId))
						.intValue();
			}
			if (room.roomId == oldRoomId) {

				room.userCount = oldCount;
			}
		}
		// Computed before knownRoomIds changes, so it holds only ids that are pushed but not yet
		// known.
		Set<Long> addedIds = new HashSet<Long>(roomInfos.keySet());
		addedIds.removeAll(this.knownRoomIds);

		for (RoomInfo room : this.pushedRooms) {
			if (roomInfos.containsKey(room.roomId)) {
				room.userCount = (roomInfos.get(room.roomId))
						.intValue();
			}
		}
		Set<Long> removedIds;
		// Full list. For example, known {1,2,3} and pushed {2,3,4} give removed {1}, added {4} and
		// known {2,3,4}.
		if (type == 1) {
			removedIds = new HashSet<Long>(this.knownRoomIds);
			removedIds.removeAll(roomInfos.keySet());
			this.knownRoomIds.clear();
			this.knownRoomIds.addAll(roomInfos.keySet());
		} else {
			// Other push types stop here, after the count updates, without changing knownRoomIds
			// or the adapter.
			if (type != 0) {
				return;
			}
			// Incremental. For example, known {1,2}, pushed {3} and deleted {1,5} give removed {1}
			// and known {2,3}; 5 is ignored because it was never known.
			removedIds = new HashSet<Long>(deleteRoomId);
			removedIds.retainAll(this.knownRoomIds);
			this.knownRoomIds.addAll(addedIds);
			this.knownRoomIds.removeAll(deleteRoomId);
		}
		if (!addedIds.isEmpty()) {
			// Copies the ids into an array and passes roomInfos along, so rooms found in the cache
			// get their pushed counts.
			long[] newIds = new long[addedIds.size()];
			int i = 0;
			for (Long id : addedIds) {
				newIds[i] = id.longValue();
				++i;
			}
			fetchMissingRooms(newIds, roomInfos);
		}
		if (!removedIds.isEmpty()) {
			// Walks backwards so that remove(i) shifts only entries already checked.
			int i = this.pushedRooms.size() - 1;
			while (i >= 0) {
				if (removedIds.contains(Long
						.valueOf(this.pushedRooms.get(i).roomId))) {

					this.pushedRooms.remove(i);
				}
				--i;
			}
		}
		// Refreshes the adapter only with non-empty lists.
		if ((this.recommendedRooms != null)
				&& (!this.recommendedRooms.isEmpty())) {
			this.roomAdapter.updateRooms(this.recommendedRooms,
					"\u5728\u7ebf\u623f\u95f4");
		}
		if ((this.myRooms != null) && (!this.myRooms.isEmpty())) {
			this.roomAdapter.setMyRooms(this.myRooms);
		}
	}

	/**
	 * A fetched room matching the first own room is copied into it and dropped from the argument
	 * list. Each other room updates its pushedRooms entry in place or is appended, but only while
	 * its id is still known, so rooms deleted meanwhile are skipped.
	 */
	synchronized void mergeRoomInfos(List<RoomInfo> roomInfos) {

		if ((this.myRooms != null) && (this.myRooms.size() > 0)) {
			long myRoomId = this.myRooms.get(0).roomId;
			for (int i = 0; i < roomInfos.size(); i++) {
				if (roomInfos.get(i).roomId == myRoomId) {
					this.myRooms.get(0).copyFrom(roomInfos.get(i));
					this.roomAdapter.setMyRooms(this.myRooms);
					roomInfos.remove(i);
					break;
				}
			}
		}
		for (RoomInfo room : roomInfos) {
			boolean found = false;

			for (RoomInfo oldRoom : this.pushedRooms) {
				if (oldRoom.roomId == room.roomId) {
					oldRoom.copyFrom(room);
					found = true;
					break;
				}
			}
			if ((!found) && (this.knownRoomIds.contains(Long
					.valueOf(room.roomId))))
				this.pushedRooms.add(room);
		}
	}

	/**
	 * Replaces the contents and hands the same list to the adapter under the fixed section label.
	 */
	synchronized void setRecommendedRooms(List<RoomInfo> roomInfos) {

		this.recommendedRooms.clear();
		this.recommendedRooms.addAll(roomInfos);
		this.roomAdapter.updateRooms(this.recommendedRooms,
				"\u5728\u7ebf\u623f\u95f4");
	}

	/**
	 * The top-bar button opens the create dialog when the user has no room, and otherwise enters
	 * the first own room.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.chat_room_top_bar_right)
			if ((this.myRooms == null) || (this.myRooms.isEmpty()))
				showCreateRoomDialog();
			else if ((this.myRooms != null) && (!this.myRooms.isEmpty()))
				this.roomManager.enterRoom(this.myRooms.get(0),
						false, 0);
	}

	/**
	 * Reloads both lists; the recommended-room callbacks end the refresh animation.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadRecommendedRooms();
		loadMyRooms(false);
	}

	/**
	 * Pull-up does nothing.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Captures the start time so the reply can record fetch duration and count when not in debug
	 * mode. Both the list and result callbacks complete the refresh, so the spinner stops on
	 * either reply.
	 */
	private void loadRecommendedRooms() {
		long startTime = SystemClock.uptimeMillis();
		try {
			IGetRoomListListener.Stub roomListener = new IGetRoomListListener.Stub() {
				public void onRoomList(List<RoomInfo> roomInfos, byte flags,
						int timestamp) {
					LogUtil.info(ChatRoomListActivity.logTag,
							"get recommond room info count="
									+ roomInfos.size());
					ChatRoomListActivity.this.setRecommendedRooms(roomInfos);
					if (!DebugFlags.DEBUG) {
						PerformanceCounter.getInstance()
								.writeRecord("拉取推荐房间列表",
										roomInfos.size(),
										SystemClock.uptimeMillis() - startTime);
					}

					ChatRoomListActivity.this.refreshListView.onRefreshComplete();
				}

				public void onResult(int code) {
					ChatRoomListActivity.this.refreshListView.onRefreshComplete();
				}
			};
			ChatRoomOutlet.sendBatch(0, 0, 0, 0, 0, 0, (byte) 0, roomListener);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call shows rooms stored for this uid straight away. The server reply then replaces
	 * myRooms, updates the adapter and saves the list, and with aEnter it enters the first room.
	 * onError does nothing, so any earlier list stays.
	 */
	private void loadMyRooms(boolean aEnter) {
		if (this.myRooms == null) {
			this.myRooms = MyRoomsStore.loadMyRooms(this, this.roomManager.myUid);
			if (this.myRooms != null) {
				this.roomAdapter.setMyRooms(this.myRooms);
			}
		}
		try {
			GetMyRoomListener.Stub listener = new GetMyRoomListener.Stub() {
				public void onMyRoomList(List<RoomInfo> roomInfos) {
					LogUtil.info(ChatRoomListActivity.logTag,
							"get my room return count=" + roomInfos.size());
					ChatRoomListActivity.this.myRooms = roomInfos;
					ChatRoomListActivity.this.roomAdapter
							.setMyRooms(ChatRoomListActivity.this.myRooms);
					MyRoomsStore.saveMyRooms(ChatRoomListActivity.this,
							ChatRoomListActivity.this.roomManager.myUid,
							ChatRoomListActivity.this.myRooms);
					if ((aEnter)
							&& (ChatRoomListActivity.this.myRooms != null)
							&& (ChatRoomListActivity.this.myRooms.size() > 0)) {
						RoomInfo roomInfo = roomInfos.get(0);
						ChatRoomListActivity.this.roomManager
								.enterRoom(roomInfo, false, 0);
					}
				}

				@Override
				public void onError(int rescode) {
				}
			};
			ChatRoomOutlet.sendToRoom(listener);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the given rooms from the local cache and requests the ones
	 * missing there from the server.
	 */
	private void fetchMissingRooms(long[] allIDs, Map<Long, Integer> roomInfos) {
		// Each id in allIDs comes from the pushed keys, so every cached room has a count in
		// roomInfos.
		List<RoomInfo> cacheInfos = ChatRoomDao.getRoomInfos(getApplicationContext(),
				allIDs);
		long[] cacheIDs = new long[cacheInfos.size()];
		int i = 0;
		for (RoomInfo info : cacheInfos) {
			cacheIDs[i] = info.roomId;
			info.userCount = roomInfos.get(info.roomId).intValue();
			i++;
		}
		// cacheIDs is filled before this call, so the own room being dropped from cacheInfos does
		// not change the missing count.
		mergeRoomInfos(cacheInfos);
		// The missing count is the length difference, which relies on the cache returning only
		// distinct ids that were asked for.
		long[] missingIDs = new long[allIDs.length - cacheIDs.length];
		if (missingIDs.length > 0) {

			// Sorted because binarySearch needs ascending order. For example, allIDs {4,9,12} with
			// only 9 cached gives missing {4,12}.
			Arrays.sort(cacheIDs);

			i = 0;
			long[] ids = allIDs;
			int count = ids.length;
			for (int index = 0; index < count; index++) {
				long id = ids[index];
				if (Arrays.binarySearch(cacheIDs, id) < 0) {
					missingIDs[i] = id;
					i++;
				}
			}

			try {
				// Server replies go through the same merge; the result code is ignored.
				IGetRoomListListener.Stub roomListener = new IGetRoomListListener.Stub() {
					public void onRoomList(List<RoomInfo> roomInfos, byte sequenceId,
							int roomId) {
						LogUtil.info(ChatRoomListActivity.logTag, "get room infos"
								+ roomInfos.size());
						ChatRoomListActivity.this.mergeRoomInfos(roomInfos);
					}

					@Override
					public void onResult(int rescode) {
					}
				};
				ChatRoomOutlet.sendIds(missingIDs, roomListener);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When a room is already open, a warning dialog offers to leave it. Leaving exits that room
	 * and calls this method again, so the check runs once more.
	 */
	private void showCreateRoomDialog() {
		final RoomInfo currentRoom = GroupCallManager
				.getInstance(getApplicationContext()).getRoomInfo();
		if (currentRoom != null) {
			ChatRoomListActivity manager = this;
			final View.OnClickListener leaveListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GroupCallManager.getInstance(
							ChatRoomListActivity.this
									.getApplicationContext()).exitRoom(
							currentRoom.roomId, true);
					ChatRoomListActivity.this.showCreateRoomDialog();
				}
			};
			// Already in a room: ask before leaving it for a new one
			if (manager != null) {
				// manager is this, so this branch always runs.
				final MessageDialog warningDialog = new MessageDialog(manager);
				warningDialog.setMessage(R.string.talriria_chat_room_warning_content);
				warningDialog.setPositiveButton(
						manager.getString(R.string.talriria_chat_room_enter_new_room),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warningDialog.dismiss();
								leaveListener.onClick(v);
							}
						});
				warningDialog.setNegativeButton(
						manager.getString(R.string.talriria_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warningDialog.dismiss();
							}
						});
				warningDialog.showDialog();
			}
		} else {
			String mDialogTitle = getResources().getString(
					R.string.talriria_chat_room_room_create_title);

			String hit = getResources().getString(
					R.string.talriria_chat_room_room_create_hit);
			String ok = getResources().getString(R.string.talriria_ok);
			String cancel = getResources().getString(R.string.talriria_cancel);
			InputDialog dlg = new InputDialog(this, new InputDialog.OnInputListener() {
				public boolean onInput(String text) {
					boolean keep = true;
					// An empty or all-whitespace name shows a toast and returns true; a valid name
					// is trimmed, stored and joined, then false is returned.
					if (TextUtils.isEmpty(text) || text.trim().length() <= 0)
						Toast.makeText(
								ChatRoomListActivity.this,
								R.string.talriria_chat_room_room_create_name_cannot_empty,
								Toast.LENGTH_LONG).show();
					else {
						ChatRoomListActivity.this.pendingRoomName = text.trim();
						ChatRoomListActivity.this
								.showProgress(R.string.talriria_chat_room_creating_room);
						GroupCallManager.getInstance(
								ChatRoomListActivity.this
										.getApplicationContext()).joinRoomByKey(
												ChatRoomListActivity.this.pendingRoomName);
						keep = false;
					}
					return keep;
				}
			}, mDialogTitle, null, hit, cancel, ok);
			dlg.show();
		}
	}
}
