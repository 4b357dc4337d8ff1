/*
 * Lists the chat rooms the user recently visited and enters one on tap. Each onStart registers the
 * call listener and runs LoadRecentRoomsTask. Its background step reads recent-room records,
 * builds a RoomInfo per room id, merges stored room rows into them and drops rooms lacking an
 * owner or name. Its UI step fills the adapter, hides the progress and asks ChatRoomOutlet for
 * live user counts. A content observer on the recent-rooms URI is registered in onCreate and
 * removed in onDestroy.
 */
package com.yy.iheima.chatroom;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.content.ChatRoomContentHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.stat.StatsReporter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.ChatRoomProvider;

public class ChatRoomRecentActivity extends ChatRoomBaseActivity implements AdapterView.OnItemClickListener{

	private final String TAG4 = ChatRoomRecentActivity.class.getSimpleName() ;
	
	private RecentRoomAdapter recentAdapter ;
	private TextView emptyView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_room_recent);
		DefaultRightTopBar bar = (DefaultRightTopBar) findViewById(R.id.chat_room_recent_topbar);
		bar.setTitle(R.string.chat_room_recent_title);
		emptyView = (TextView) findViewById(R.id.chat_room_recent_empty_tv) ;
		ListView listView = (ListView) findViewById(R.id.chat_room_recent_visit_list);
		// The empty view shows whenever the adapter is empty; its text is set only after a load
		// returns no rooms.
		listView.setEmptyView(emptyView);
		recentAdapter = new RecentRoomAdapter(this) ;
		listView.setAdapter(recentAdapter);
		listView.setOnItemClickListener(this);

		getContentResolver().registerContentObserver(ChatRoomProvider.RECENT_URI, false, recentObserver);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CallManager2.getInstance(getApplicationContext()).addListener(callStateListener);
        // jumpToSpecialRoom only reloads the recent list, so each return to this screen refreshes
        // it.
        jumpToSpecialRoom();
		
	}

	@Override
	protected void onRoomUpdated() {
		recentAdapter.notifyDataSetChanged() ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RoomInfo info = (RoomInfo) parent.getAdapter().getItem(position) ;	
		enterRoom(info, false,0);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(recentObserver);
		CallManager2.getInstance(getApplicationContext()).removeListener(callStateListener);
		super.onDestroy();
	}

	ContentObserver recentObserver = new RecentRoomObserver(this, handler);

	private CallEventListener callStateListener = new RecentCallListener(this);
	
	final void jumpToSpecialRoom() {
		new LoadRecentRoomsTask().execute();
	}

	void showRecentRooms(List<RoomInfo> recentRooms) {
		recentAdapter.setRooms(recentRooms);
	}

	void updateRecentRooms(List<RoomInfo> recentRooms) {
		recentAdapter.updateRooms(recentRooms) ;
	}

	class LoadRecentRoomsTask extends AsyncTask<Void, Void, List<RoomInfo>> {

		@Override
		protected void onPreExecute() {
			ChatRoomRecentActivity.this.showProgress(R.string.loading);
		}

		@Override
		protected List<RoomInfo> doInBackground(Void... params) {
			return queryRecentRooms(params);
		}

		@Override
		protected void onPostExecute(List<RoomInfo> recentRooms) {
			displayRooms(recentRooms);
		}

		protected List<RoomInfo> queryRecentRooms(Void... params) {
			long start = SystemClock.uptimeMillis();
			List<RecentRoomRecord> recents = ChatRoomContentHelper.getRecentRoomRecords(ChatRoomRecentActivity.this);
			// Placeholders carry only the room id and keep the record order; queryRooms and
			// mergeRooms supply the rest.
			if (recents != null && !recents.isEmpty()) {
				long[] rids = new long[recents.size()];
				List<RoomInfo> infos = new ArrayList<RoomInfo>();
				for (int i = 0; i < recents.size(); i++) {
					rids[i] = recents.get(i).roomId;
					RoomInfo info = new RoomInfo();
					info.roomId = rids[i];
					infos.add(info);
				}
				List<RoomInfo> temp = ChatRoomContentHelper.queryRooms(ChatRoomRecentActivity.this, rids);
				ChatRoomContentHelper.mergeRooms(infos, temp);
				List<RoomInfo> recentRooms = new ArrayList<RoomInfo>();
				
				for (RoomInfo info : infos) {
					// Rooms that still have owner uid 0 or an empty name after merging are left
					// out.
					if (info.ownerUid == 0 || info.roomName == null || info.roomName.length() == 0) {
						// skip rooms without owner or name
					} else {
						recentRooms.add(info);
					}
				}
				// Load time is reported only outside debug builds, along with the count of stored
				// rows found.
				if (!DebugFlags.DEBUG) {
					StatsReporter.getInstance().reportLoadTime("最近访问房间列表", temp.size(),
							(SystemClock.uptimeMillis() - start));
				}
				return recentRooms;
			}
			// No records gives null, which displayRooms handles like an empty list.
			return null;
		}

		protected void displayRooms(final List<RoomInfo> recentRooms) {
			if (null != recentRooms && !recentRooms.isEmpty()) {
				showRecentRooms(recentRooms);
				ChatRoomRecentActivity.this.hideProgress();
				try {
					long[] roomIds = new long[recentRooms.size()];
					for (int i = 0; i < recentRooms.size(); i++) {
						roomIds[i] = recentRooms.get(i).roomId;
					}
					// User counts are requested only for the rooms shown; an unbound service just
					// logs, and the list stays without counts.
					ChatRoomOutlet.queryRoomUserCounts(roomIds, new RoomUserCountCallback(this));
				} catch (YYServiceUnboundException e) {
					AppLog.i(TAG4, "Unbound Exception", e);
				}
			} else {
				// Empty results clear the adapter and switch the empty view to the
				// no-recent-visits text.
				ChatRoomRecentActivity.this.hideProgress();
				emptyView.setText(R.string.chat_room_no_recent_visit);
				showRecentRooms(new ArrayList<RoomInfo>()) ;
			}
		}
	}
}
