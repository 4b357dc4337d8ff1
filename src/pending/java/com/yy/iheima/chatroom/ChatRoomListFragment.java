/*
 * Shows the chat-room tab: the user's own room at the top, a paged list of online rooms below it,
 * and a banner for the room the user is currently in. Loading runs once per visible period: from
 * onFirstVisible, from onStart when the service is connected, or when the connection state reaches
 * 2. onStop clears isLoaded and stops ChatRoomOutlet2, so the next start reloads. Own rooms come
 * from a cache and ChatRoomOutlet.getMyRooms, while online rooms come from a location request
 * followed by ChatRoomOutlet.getRoomList in pages of 10, kept unique by roomId. Pushes from
 * RoomUserCountNotifier and CallManager2 then update the adapter counts and the banner.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.SearchActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.HiidoConstants;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.network.NetworkStateListener;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.talriria.R;

public class ChatRoomListFragment extends ChatRoomBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        LocationManager.LocationListener, NetworkStateListener {

    /**
     * Guards the start-and-load sequence so that onFirstVisible and onStart run it only once until
     * onStop clears the flag again.
     */
    boolean isLoaded = false;

	static String TAG = ChatRoomListFragment.class.getSimpleName();
    
    private MutilWidgetRightTopbar topBar;

    private ViewStub inRoomStub;
	PullToRefreshListView refreshView;
    private ListView listView;
    ChatRoomListAdapter roomAdapter;
    List<RoomInfo> myRooms;
    
    RelativeLayout inRoomLayout;
    private TextView roomNameView;
    private RelativeLayout exitRoomLayout;
    private AnimationDrawable roomAnimation;
    
    /**
     * Every roomId already added to onlineRooms, so a page reply never lists the same room twice;
     * it is cleared only in onStart.
     */
    private Set<Long> roomIds = new HashSet<Long>();
    /**
     * Collects each room added from page replies and is cleared together with roomIds and
     * onlineRooms.
     */
    private List<RoomInfo> tempRooms = new ArrayList<RoomInfo>();
    List<RoomInfo> onlineRooms = new ArrayList<RoomInfo>();

    private ChatRoomListAdapter.OnCreateRoomListener adapterListener = new ChatRoomListAdapter.OnCreateRoomListener() {
        @Override
        public void onCreateRoom() {
            loadRooms(true);
        }
    };
    
    private RoomUserCountNotifier.OnUserCountUpdateListener roomListener = new RoomUserCountNotifier.OnUserCountUpdateListener() {
        @Override
        public void onUserCountUpdated(byte roomState,Map<Long, Integer> rooms, List<Long> newRooms) {
            updateRoomUserCounts(roomState,rooms, newRooms);
        }

    };
    
    /**
     * True once ChatRoomOutlet2.start succeeded; it is reset on a start failure so a later attempt
     * retries, and reset by stop in onStop.
     */
    boolean avStarted = false;
    private CallEventListener callListener = new CallEventListener() {

        @Override
        public void onCallStateChanged() {
            showCallingNotice();
        }

    };

    /**
     * True while a getMyRooms request is pending; either callback or the unbound exception clears
     * it.
     */
    boolean requestSent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	BaseActivity activity = (BaseActivity) getActivity();
        View wholeView = inflater.inflate(R.layout.activity_chat_room_list, null);
        
        topBar = (MutilWidgetRightTopbar) wholeView.findViewById(R.id.chat_room_list_topbar);
    	topBar.setLeftVisibility(4);
        topBar.setTitle("房间");
        ImageButton addButton = (ImageButton)View.inflate(getActivity(), R.layout.chat_room_topbar_right_label, null);
        addButton.setOnClickListener(this);
        topBar.addRightView(addButton, true);
        
        // The in-room banner stays uninflated until showCallingNotice first needs it.
        inRoomStub = (ViewStub)wholeView.findViewById(R.id.vs_rl_chat_room_list_in_chat_room);
        refreshView = (PullToRefreshListView)wholeView.findViewById(R.id.pull_to_refresh_friends_room_view);
        listView = (ListView)refreshView.getRefreshableView();

        View footerView = View.inflate(activity, R.layout.item_footer_4tabwidget, null);
        footerView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        // The footer is added as not selectable, and the item click listener below ignores it
        // because it is not a RoomInfo.
        listView.addFooterView(footerView, null, false);
        listView.setCacheColorHint(0);
        refreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>)this);
        refreshView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener)this);
        
        roomAdapter = new ChatRoomListAdapter(activity);
        roomAdapter.setListener(adapterListener);
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Object item = parent.getItemAtPosition(index);
                if (item instanceof RoomInfo) {
                	enterRoom((RoomInfo) item, false, 0);
                }
            }
        });

        // Both listeners added here are removed in onDestroy, not in onStop, so count and call
        // updates keep arriving while the fragment is stopped.
        CallManager2.getInstance(activity.getApplicationContext()).addListener(callListener);

        RoomUserCountNotifier.getInstance().addListener(roomListener);
        return wholeView;
    }
        
    @Override
    public void onResume() {
    	super.onResume();
    	showCallingNotice();
    }
    
    @Override
    protected void onFirstVisible() {
    	super.onFirstVisible();
        
        topBar.setConnectStateEnabled(true);
    	topBar.refreshConnectState();
        
        // The isLoaded flag is shared with onStart, so whichever of the two runs first after a
        // stop does the load.
        if( !isLoaded ){
        	isLoaded = true;
	        try {
	            if(!avStarted) ChatRoomOutlet2.start();
	            avStarted = true;
	        } catch (YYServiceUnboundException e) {
	            e.printStackTrace();
	            avStarted = false;
	        }
	        
	        showPasswordRequired();
	        loadRooms(false);
	        resetLoadState();
        }
    }

    @Override
    public void onStart() {
    	super.onStart();    	
    	// When the service is not yet connected, nothing loads here; the load waits for
    	// onStateChanged to report state 2.
    	if( ServiceStatus.isConnected() ){
	    	if(!isLoaded){
                isLoaded = true;
		        try {
		            if(!avStarted) ChatRoomOutlet2.start();
		            avStarted = true;
		        } catch (YYServiceUnboundException e) {
		            e.printStackTrace();
		            avStarted = false;
		        }
		        
		        // Resets paging and clears the deduplication set and both room lists before the
		        // first page request. Without this, rooms kept from before the stop would block
		        // the same rooms from being re-added.
		        pageOffset=0;
                roomIds.clear();
                tempRooms.clear();
                onlineRooms.clear();
                roomAdapter.setOnlineRooms(onlineRooms, "在线房间");
		        showPasswordRequired();
		        loadRooms(false);
		        resetLoadState();
	    	}
    	}
        // Registered for the started period only; onStop removes it first.
        FeedbackOutlet.addListener(this);
    }

    @Override
    public void onStop() {
        FeedbackOutlet.removeListener(this);
    	// Stops ChatRoomOutlet2 only when this fragment had started loading. A stop failure leaves
    	// avStarted true.
    	if(isLoaded){
    		isLoaded = false;
	        try {
	            ChatRoomOutlet2.stop();
	            avStarted = false;
	        } catch (YYServiceUnboundException e) {
	            e.printStackTrace();
	        }
    	}
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomUserCountNotifier.getInstance().removeListener(roomListener);
        CallManager2.getInstance(MyApplication.c()).removeListener(callListener);
    }
    
    @Override
    public void onStateChanged(int state) {
        // 2: connected to the service
        if(state == 2){
            // Unlike onFirstVisible and onStart, this path ignores isLoaded, so every reconnect
            // repeats the start and both loads.
            try {
                if(!avStarted) ChatRoomOutlet2.start();
                avStarted = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                avStarted = false;
            }
            showPasswordRequired();
            loadRooms(false);
            resetLoadState();
            
        }
    }
    
    final void showCallingNotice() {
        RoomInfo info = CallManager2.getInstance(MyApplication.c()).getCurrentRoom();
        // Hides the banner when there is no current room or the room type is 4; otherwise it shows
        // the name and wires enter and exit.
        if (info == null || info.type == 4) {
            if(roomAnimation != null && roomAnimation.isRunning()){
                roomAnimation.stop();
            }
            if(inRoomLayout != null){
                inRoomLayout.setVisibility(View.GONE);
            }
        }else{
            // The stub can be inflated only once, so the views are looked up on the first call and
            // later calls just make the layout visible again.
            if (inRoomLayout == null) {
                View view = inRoomStub.inflate();
                inRoomLayout = (RelativeLayout)view.findViewById(R.id.rl_chat_room_list_in_room);
                exitRoomLayout = (RelativeLayout)view.findViewById(R.id.rl_chat_room_list_exit_room);
                roomNameView = (TextView)view.findViewById(R.id.txt_center_child_subtitle);
            }else{
                inRoomLayout.setVisibility(View.VISIBLE);
            }
            // A null room name shows as empty text rather than keeping the previous room's name.
            if( info.roomName != null )
            {
            	roomNameView.setText( info.roomName );
            }
            else
            {
            	roomNameView.setText("");
            }
            
            // Both click listeners are replaced on every call so that they capture the current
            // room info.
            inRoomLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    enterRoom(info, false, 0);
                }
            });
            
            exitRoomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitRoomDialog(info.roomId);
                }
            });
            
            if(roomAnimation != null && !roomAnimation.isRunning()){
                roomAnimation.start();
            }
        }
    }
    
    /**
     * Does nothing when the fragment is detached. Only the positive button leaves the room; cancel
     * just closes the dialog.
     */
    private void showExitRoomDialog(final long currentRoomId){
        final BaseActivity activity = (BaseActivity) this.getActivity();
        if (activity != null) {
            final ConfirmDialog selectdialog = new ConfirmDialog(activity);
            selectdialog.setMessage(R.string.chatroom_ow_exit_dialog_content);
            selectdialog.setNegativeButton(getString(R.string.cancel), null);
            View.OnClickListener mQuitListener = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CallManager2.getInstance(activity.getApplicationContext()).leaveRoom(currentRoomId);
                    selectdialog.dismiss();
                }
            };
            
            selectdialog.setPositiveButton(getString(R.string.ok), mQuitListener);
            selectdialog.show();
        }
    }

    /**
     * Applies pushed user counts to the own room and to the online list, and drops listed rooms
     * whose ids come in newRooms. It modifies the caller's rooms map and newRooms list.
     */
    synchronized void updateRoomUserCounts(byte type,Map<Long, Integer> rooms, List<Long> newRooms) {
        boolean needUpdateMyRoom = false, needUpdateOnline = false;
        // When myRooms is null or empty, id and count stay 0, so the check in the loop below
        // matches only a room whose id is 0.
        long id = 0;
        int count = 0;
        // Only the first own room is tracked. Its id is removed from both inputs, so it is never
        // dropped from the online list as new and later steps do not update it twice.
        if (myRooms != null && !myRooms.isEmpty()) {
            id = myRooms.get(0).roomId;
            if (rooms.containsKey(id)) {
     
                myRooms.get(0).userCount = rooms.get(id);
                needUpdateMyRoom = true;
            }
            
            count = myRooms.get(0).userCount;
            
            rooms.remove(id);
            newRooms.remove(Long.valueOf(id));
        }
        
        if (myRooms != null && !myRooms.isEmpty()) {
            id = myRooms.get(0).roomId;
            count = myRooms.get(0).userCount;
        }
   
        for (RoomInfo room : onlineRooms) {
            if (rooms.containsKey(room.roomId)) {

                room.userCount = rooms.get(room.roomId);
                needUpdateOnline = true;

            }
            // Keeps the online entry of the user's own room equal to the count held in myRooms.
            // Example: own room id 7 with count 12 sets any online room 7 to 12.
            if(room.roomId == id){
                room.userCount = count;
                needUpdateOnline = true;
            }
        }
        
        // Each id becomes a bare RoomInfo, and List.remove(Object) finds a match through
        // RoomInfo.equals.
        for (Long roomId : newRooms){
            RoomInfo room = new RoomInfo();
            room.roomId = roomId;
            if(onlineRooms.remove(room)){
        
                needUpdateOnline = true;
            }
        }
        // The adapter is refreshed only for the lists that actually changed.
        if(needUpdateMyRoom){
            roomAdapter.setMyRooms(myRooms);
        }
        if (needUpdateOnline) {
            roomAdapter.setOnlineRooms(onlineRooms, "在线房间");
        }
    }

    @Override
    protected void refreshUi() {
        roomAdapter.notifyDataSetChanged();
    }
    
	@Override
	public void onClick(View v) {
		BaseActivity activity = (BaseActivity) getActivity();
		if( activity != null )
		{
    		Intent i;
    		switch(v.getId())
    		{
    			// The top-bar button is the only handled view; any other id falls through without
    			// effect.
    			case R.id.chat_room_top_bar_right:
                    //start search
                    i = new Intent(activity, SearchActivity.class);
                    activity.startActivity(i);
                    HiidoSDK.instance().reportTimesEvent(HiidoConstants.APP_KEY, "yy_room_tab_ClickSearch",(String)null, (Property)null);
    				break;
    
    			default:
    	            break;
    		}
		}
	}
	
	int pageOffset=0;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	    // A pull-down reloads from offset 0 but keeps roomIds, so only rooms not yet listed are
	    // added.
	    getLoginErrorMessage(0);
	    loadRooms(false);
	    resetLoadState();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

    /**
     * Requests the first page only when the online list is still empty, so reloads after a
     * reconnect do not re-request rooms that are already shown.
     */
    private void showPasswordRequired() {
        if(onlineRooms.size()>0){
            return;
        }
        getLoginErrorMessage(0);
    }
    
    private void loadRooms(boolean isCreate) {
        // For a create request with an own room already known, it skips loading and enters that
        // room.
        if (isCreate && myRooms != null && myRooms.size() > 0) {
            enterRoom(myRooms.get(0), false, 0);
        } else {
            final BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                // The cache is read only while myRooms is null. A non-empty cached list is shown
                // at once and can satisfy a create request before any network call.
                if (myRooms == null) {
                    myRooms = PayCallback.getCachedRooms(activity, myUid);
                    if (myRooms != null) {
                        roomAdapter.setMyRooms(myRooms);
                        if (isCreate && myRooms != null && myRooms.size() > 0) {
                            enterRoom(myRooms.get(0), false, 0);
                            return;
                        }
                    }
                }
                try {
                   
                    // While a request is pending, further calls send nothing; a create request
                    // made in that window does not enter a room.
                    if(!requestSent){
                        ChatRoomOutlet.getMyRooms(new ChatRoomOutlet.OnMyRoomsListener() {

                            @Override
                            public void onSucceeded(List<RoomInfo> rooms) {
                                requestSent = false;
                                if (rooms != null && !rooms.isEmpty()) {
                                    myRooms = rooms;
                                    roomAdapter.setMyRooms(myRooms);
                                    if (isCreate) {
                                        enterRoom(myRooms.get(0), false, 0);
                                    }
                                } else {
                                    // An empty or null reply leaves myRooms as it was and shows
                                    // the placeholder own room.
                                    checkNotFrozen();
                                }
                            }
            
                            @Override
                            public void onFailed(int reason) {
                                requestSent = false;
                            }
                        });
                        requestSent = true;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    requestSent = false;
                }
            }
        }
    }
    
    /** Shows a placeholder entry for the user's own room. */
    final void checkNotFrozen() {
            String name=null;
            try {
                name = AccountOutlet.getNickname();
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
            // With no nickname, whether from an empty value or the unbound exception, it falls
            // back to the default label.
            name = TextUtils.isEmpty(name) ? "我" : name;
            List<RoomInfo> rooms = new ArrayList<RoomInfo>();
            RoomInfo room = new RoomInfo();
            room.roomName = name + "的房间";
            room.ownerUid = myUid;
            rooms.add(room);
            roomAdapter.setMyRooms(rooms);
    }
    
	private void resetLoadState() {
	}

    boolean isLoading = false;
	int maxOffset=0;
    int currentOffset=0;

    /** Requests the current location, then loads a page of rooms starting at the given offset. */
    private void getLoginErrorMessage(final int level) {
        // A page request already in flight makes this call a no-op, including a pull-down or the
        // last-item trigger.
        if (isLoading) {
            return;
        }
        // Set before the location reply arrives; the page callback later moves it to start plus
        // 10.
        currentOffset = level;
        LocationManager.getInstance().requestLocation(new LocationManager.LocationCallback() {

            @Override
            public void onLocation(LocationInfo location) {
                loadForwardPage(level, location);
            }
        });
    }

    
	private void loadForwardPage(final int start, final LocationInfo info) {

        int bType;
        int p_longitude;
        int p_latitude;
        // Without a location, zeros are sent for the coordinates and the location type.
        if(info!=null){
            p_longitude = info.longitude;
            p_latitude = info.latitude;
            bType = info.locationType;
        }else{
            bType=0;
            p_latitude=0;
            p_longitude=0;
        }
        

        if (Logger.ENABLED)
            Logger.i("dj", "loadListForword mIsLoading=" + isLoading);
        
        try {
        	// Set before the call so that getLoginErrorMessage drops overlapping requests; every
        	// callback and the exception path clear it and end the refresh spinner.
        	isLoading=true;
            if (Logger.ENABLED)
                Logger.i("dj", "loadListForword offset=" + start);
            // Requests 10 rooms from offset start; the reply's endIndex becomes maxOffset for
            // later paging.
            ChatRoomOutlet.getRoomList(p_longitude, p_latitude, start, 10, 7, bType, new ChatRoomOutlet.OnChatRoomsListener() {
                
                @Override
                public void onChatRooms(Map<Long, RoomInfo> rooms, int endIndex) {
                    isLoading = false;
                    refreshView.onRefreshComplete();

                    boolean needUpdate = false;
                    // Only rooms whose id is new are appended, so page order is kept and
                    // duplicates across pages are skipped.
                    for (RoomInfo room : rooms.values()) {
                        if(!roomIds.contains(room.roomId)){
                            onlineRooms.add(room);
                            tempRooms.add(room);
                            roomIds.add(room.roomId);
                            needUpdate = true;
                        }
                    }
                    
                    // Offsets move after every page reply. Example: start 0 with endIndex 35
                    // gives currentOffset 10 and maxOffset 35. A page made only of rooms already
                    // listed still moves them forward.
                    if (needUpdate) {
                        roomAdapter.setOnlineRooms(onlineRooms, "在线房间");
                    }
                    currentOffset = start+10;
                    maxOffset = endIndex;
                }
                
                @Override
                public void onFail(int rCode) {
                    isLoading=false;
                    refreshView.onRefreshComplete();
                }
            });
            
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            isLoading=false;
            refreshView.onRefreshComplete();
            if (Logger.ENABLED)
                Logger.i("dj", "YYServiceUnboundException");
        }
	}

    @Override
    public void onLastItemVisible() {
        // Loads the next page while more rooms remain. Example: currentOffset 30 and maxOffset 35
        // request offset 30, and the reply sets currentOffset to 40, which stops further paging.
        if(currentOffset<maxOffset){
            getLoginErrorMessage(currentOffset);
        }
        
    }

    @Override
    public void onLocationChanged(LocationInfo d) {
        try {
            // Any location change reloads from offset 0, and exceptions are only printed.
            getLoginErrorMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReset() {
    }
}
