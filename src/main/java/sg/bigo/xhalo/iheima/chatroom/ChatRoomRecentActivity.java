/*
 * Lists recently visited chat rooms and opens the tapped room through ChatRoomEnterHelper, whose
 * lifecycle methods are called from the matching activity callbacks. Loading is done by
 * LoadRecentRoomsTask. On a background thread it reads the visit history and the stored room
 * details from the local database, and drops rooms with no owner or no name. Back on the UI thread
 * it fills the adapter, then requests fresh details for the same room ids through RoomOutlet with
 * a RecentRoomsListCallback. The list reloads on every onStart. A content observer on the
 * recent-visit URI is registered in onCreate and unregistered in onDestroy.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.content.ChatRoomProvider;
import sg.bigo.xhalolib.iheima.chatroom.RoomHistory;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.talriria.iheima.chatroom.RecentRoomsAdapterListener;
import sg.bigo.talriria.iheima.chatroom.RecentRoomsCallListener;
import sg.bigo.talriria.iheima.chatroom.RecentRoomsListCallback;
import sg.bigo.talriria.iheima.chatroom.RecentRoomsObserver;
import sg.bigo.talriria.iheima.chatroom.RecentVisitRoomAdapter;

public class ChatRoomRecentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String TAG = ChatRoomRecentActivity.class.getSimpleName();

    public RecentVisitRoomAdapter roomAdapter;
    private TextView emptyView;
    ContentObserver recentObserver = new RecentRoomsObserver(this, mUIHandler);
    public ChatRoomEnterHelper recentHelper = null;
    private CallEventAdapter contactListener = new RecentRoomsCallListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_chat_room_recent);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.chat_room_recent_topbar);
        topBar.setTitle(R.string.talriria_chat_room_recent_title);
        
        emptyView = (TextView)findViewById(R.id.chat_room_recent_empty_tv);
        
        ListView lv = (ListView)findViewById(R.id.chat_room_recent_visit_list);
        // The ListView shows emptyView whenever the adapter is empty. Its text is set to the
        // no-recent-visits message only after a load finds no rooms.
        lv.setEmptyView(emptyView);
        
        roomAdapter = new RecentVisitRoomAdapter(this);
        lv.setAdapter(roomAdapter);
        lv.setOnItemClickListener(this);
        
        // With notifyForDescendants set to false, only changes reported for this exact URI reach
        // recentObserver.
        getContentResolver().registerContentObserver(ChatRoomProvider.RECENT_VISIT_URI, false, recentObserver);
        
        recentHelper = new ChatRoomEnterHelper(this, new RecentRoomsAdapterListener(this));
        // The helper receives the same bundle that onSaveInstanceState wrote into through
        // recentHelper.onSaveInstanceState, so its state survives recreation.
        recentHelper.onCreate(savedInstanceState);
    }
    
    
    
    @Override
    public void onStart() {
        super.onStart();
        recentHelper.onStart();
        GroupCallManager.getInstance(getApplicationContext()).addCallback(contactListener);
        
        // Reloads every time the activity becomes visible, so rooms visited while it was stopped
        // appear.
        loadRecentRooms();
    }
    
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        recentHelper.onYYCreate();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        recentHelper.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        recentHelper.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        recentHelper.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        // The cast assumes every adapter item is a RoomInfo.
        RoomInfo info = (RoomInfo) adapter.getItem(position);
        // enter chat room
        recentHelper.enterRoom(info, false, 0);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        recentHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroy() {
        recentHelper.onDestroy();
        // Unregisters the observer added in onCreate so the resolver stops delivering changes to a
        // destroyed activity.
        getContentResolver().unregisterContentObserver(recentObserver);
        GroupCallManager.getInstance(getApplicationContext()).removeCallback(contactListener);
        super.onDestroy();
    }
    
    /**
     * load recent visit room through db
     */
    public final void loadRecentRooms() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        LoadRecentRoomsTask task = new LoadRecentRoomsTask();
        task.execute();
    }
    
    void setRooms(List<RoomInfo> rooms) {
        // setRooms hands the whole list to updateRooms; addRooms uses mergeRooms instead.
        roomAdapter.updateRooms(rooms);
    }
    
    public void addRooms(List<RoomInfo> rooms) {
        roomAdapter.mergeRooms(rooms);
    }
    
    public class LoadRecentRoomsTask extends AsyncTask<Void, Void, List<RoomInfo>> {
        /**
         * Gives code that holds the task, such as the RecentRoomsListCallback created in
         * applyRooms, a reference to the enclosing activity.
         */
        public final ChatRoomRecentActivity activity = ChatRoomRecentActivity.this;
        @Override
        protected List<RoomInfo> doInBackground(Void... params) {
            return queryRooms(params);
        }

        @Override
        protected void onPostExecute(List<RoomInfo> result) {
            applyRooms(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before queryRooms. applyRooms hides the progress on both its
            // empty and non-empty paths.
            showProgress(R.string.talriria_loading);
        }

        /**
         * Returns null when the history is null or empty, and otherwise a filtered list in history
         * order. Example: visits to rooms 5, 7 and 9 give three placeholders holding only roomId.
         * If after mergeRoomInfo room 9 still has ownerUid 0 or no name, the result holds only
         * rooms 5 and 7.
         */
        protected List<RoomInfo> queryRooms(Void... params) {
            long start = SystemClock.uptimeMillis();
            List<RoomHistory> visits = ChatRoomDao.getRoomHistory(ChatRoomRecentActivity.this);
            
            List<RoomInfo> infos = null;
            if (visits != null && !visits.isEmpty()) {
                // first query local db, fill in the room id until we get the info from network
                long[] ids = new long[visits.size()];
                List<RoomInfo> localInfos = new ArrayList<RoomInfo>();
                for (int i = 0; i < visits.size(); ++i) {
                    ids[i] = visits.get(i).roomId;
                    
                    RoomInfo info = new RoomInfo();
                    info.roomId = ids[i];
                    localInfos.add(info);
                }
                
                List<RoomInfo> dbInfos = ChatRoomDao.getRoomInfos(ChatRoomRecentActivity.this, ids);
                ChatRoomDao.mergeRoomInfo(localInfos, dbInfos);
                
                infos = new ArrayList<RoomInfo>();
                for (RoomInfo info : localInfos) {
                    // cannot let empty room info pass
                    if (info.ownerUid == 0 || info.roomName == null || info.roomName.length() == 0)
                        continue;
                    infos.add(info);
                }
                
                // Query timing is recorded only in non-release builds.
                if (!DebugFlags.isRelease) {
                    PerformanceCounter.getInstance().writeRecord("最近访问房间列表", dbInfos.size(), SystemClock.uptimeMillis() - start);
                }
            }
            
            return infos;
        }

        protected void applyRooms(List<RoomInfo> result) {
            // A null or empty result clears the adapter with an empty list, so rows from an
            // earlier load do not stay on screen.
            if (result == null || result.isEmpty()) {
                hideProgress();
                emptyView.setText(R.string.talriria_chat_room_no_recent_visit);
                setRooms(new ArrayList<RoomInfo>());
                return;
            }
            // Local data is shown and the progress hidden before the network request. Fresh
            // details arrive later through the callback.
            setRooms(result);
            hideProgress();
            
            // query network
            try {
                // Only ids of rooms that passed the owner and name filter are requested.
                long[] ids = new long[result.size()];
                for (int i = 0; i < result.size(); ++i) {
                    ids[i] = result.get(i).roomId;
                }
                RoomOutlet.getRoomInfos2(ids, new RecentRoomsListCallback(this));
            } catch (YYServiceUnboundException e) {
                // If the service is not bound, the network refresh is skipped and the list keeps
                // the local data.
                LogUtil.e(TAG, "Unbound Exception", e);
            }
        }
    }
}
