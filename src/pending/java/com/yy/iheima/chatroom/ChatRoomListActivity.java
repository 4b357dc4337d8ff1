/*
 * Shows a pull-to-refresh list of chat rooms in three groups held by the adapter: the user's own
 * room (currentRooms), online rooms, and a room list whose membership follows the id set
 * shownRoomIds. Binding, a later start, a network reconnect and a pull each run the same
 * query-and-load sequence. Live user counts arrive through updateOnlineCounts, which works out
 * added and removed ids, resolves new ids via fetchRoomInfos (local database first, then server)
 * and merges them in mergeRooms. These methods are synchronized because they share the room lists.
 * On every resume a bar for the call manager's current room is shown or hidden.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.content.ChatRoomContentHelper;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog2;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.network.NetworkStateListener;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.ChatRoomOutlet2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.talriria.R;

/**
 * Listener objects built with this activity forward adapter, room-state and call events back into
 * it, while clicks, pulls and network changes arrive here directly.
 */
public class ChatRoomListActivity extends ChatRoomBaseActivity implements View.OnClickListener, PullToRefreshBase.e<ListView>, NetworkStateListener {
    static String TAG3 = ChatRoomListActivity.class.getSimpleName();
    /**
     * Name passed to createRoom once request 4097 returns OK.
     */
    String pendingRoomName;
    PullToRefreshListView refreshListView;
    ChatRoomListAdapter adapter;
    private ListView listView;
    private MutilWidgetRightTopbar topBar;
    RelativeLayout chatRoomBar;
    RelativeLayout inRoomLayout;
    /**
     * Stops bind and start from both registering; cleared only after unregister in onStop.
     */
    boolean registered = false;
    int offset = 0;
    /**
     * Ids the server reports as present; roomList only gains rooms whose id is in this set, and
     * updateOnlineCounts drops rooms whose id leaves it.
     */
    private Set<Long> shownRoomIds = new HashSet<>();
    private List<RoomInfo> roomList = new ArrayList<>();
    /**
     * Replaced as a whole by setOnlineRooms; updateOnlineCounts only rewrites counts in it and
     * never removes entries.
     */
    private List<RoomInfo> onlineRooms = new ArrayList<>();
    /**
     * Null until loadRooms fills it; every method here uses only index 0 as the user's own room.
     */
    List<RoomInfo> currentRooms;
    /**
     * Replaced by the contact picker result for request 4097 and read by sendInvites.
     */
    List<SimpleContactStruct> inviteContacts = new ArrayList<>();
    private ViewStub inRoomViewStub;
    private TextView subtitleView;
    private RelativeLayout exitRoomLayout;
    private AnimationDrawable inRoomAnimation;
    /**
     * Fields 67 and 68 are added in onCreate and removed in onDestroy by identity, so they must
     * stay the same objects for the activity's life.
     */
    private ChatRoomListAdapter.ItemListener itemListener = new AdapterItemListener(this);
    private RoomStateManager.RoomStateListener roomStateListener = new RoomStateHandler(this);
    private CallEventListener callListener = new CallEventHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_room_list);
        this.topBar = (MutilWidgetRightTopbar) findViewById(R.id.chat_room_list_topbar);
        this.refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view);
        this.listView = (ListView) this.refreshListView.j();
        this.listView.setCacheColorHint(0);
        this.inRoomViewStub = (ViewStub) findViewById(R.id.vs_rl_chat_room_list_in_chat_room);
        ImageButton imageButton = (ImageButton) View.inflate(this, R.layout.chat_room_topbar_right_label, null);
        imageButton.setOnClickListener(this);
        this.topBar.addRightView(imageButton, true);
        this.topBar.setTitle(R.string.chat_room_list_title);
        // Registers this activity so a pull runs a(...) below.
        this.refreshListView.a(this);
        this.adapter = new ChatRoomListAdapter(this);
        this.adapter.setItemListener(this.itemListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new RoomItemClickListener(this));
        // Paired with the removals in onDestroy.
        CallManager2.getInstance(getApplicationContext()).addCallListener(this.callListener);
        RoomStateManager.getInstance().addListener(this.roomStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the in-room bar in line with the call manager's current room each time the
        // activity comes back to the front.
        showPasswordError();
    }

    @Override
    protected void onYYServiceBound() {
        super.onYYServiceBound();
        this.topBar.setServiceBound(true);
        // Covers the first start, when the service binds after onStart has already passed the
        // isBound check.
        if (!this.registered) {
            this.registered = true;
            try {
                ChatRoomOutlet2.register();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            showCallingNotice();
            loadRooms(false);
            checkNotFrozen();
            showHasPasswordDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop cleared the flag, a restart re-registers and clears the room sets and
        // offset so the reload starts from an empty list.
        if (ServiceStatus.isBound() && !this.registered) {
            this.registered = true;
            try {
                ChatRoomOutlet2.register();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            this.offset = 0;
            this.shownRoomIds.clear();
            this.roomList.clear();
            showCallingNotice();
            loadRooms(false);
            checkNotFrozen();
            showHasPasswordDialog();
        }
        // Paired with removeListener at the start of onStop.
        FeedbackOutlet.addListener(this);
    }

    @Override
    protected void onStop() {
        FeedbackOutlet.removeListener(this);
        if (this.registered) {
            this.registered = false;
            try {
                ChatRoomOutlet2.unregister();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoomStateManager.getInstance().removeListener(this.roomStateListener);
        CallManager2.getInstance(MyApplication.c()).removeCallListener(this.callListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; 4096 re-enters the user's own room, 4097 is the contact picker
        // before creating a room.
        if (resultCode == -1) {
            if (requestCode == 4096) {
                if (this.currentRooms != null && !this.currentRooms.isEmpty()) {
                    enterRoom(this.currentRooms.get(0), false, 0);
                }
            } else if (requestCode == 4097) {
                if (intent != null) {
                    // getParcelableArrayListExtra returns null when the extra is missing, which
                    // sendInvites tolerates.
                    this.inviteContacts = intent.getParcelableArrayListExtra("select_from");
                }
                showProgress(R.string.chat_room_creating_room);
                CallManager2.getInstance(getApplicationContext()).createRoom(this.pendingRoomName);
            }
        }
    }

    @Override
    public void onNetworkStateChanged(int state) {
        // 2: connected again, reload everything
        if (state == 2) {
            try {
                // Registers without checking or setting the registered flag.
                ChatRoomOutlet2.register();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            showCallingNotice();
            loadRooms(false);
            checkNotFrozen();
            showHasPasswordDialog();
        }
    }

    /**
     * Hides the bar when there is no current room or its type is 4; otherwise shows it, rebinds
     * its click handlers to this room and starts the background animation.
     */
    final void showPasswordError() {
        RoomInfo roomInfo = CallManager2.getInstance(MyApplication.c()).getCurrentRoom();
        if (roomInfo == null || roomInfo.type == 4) {
            if (this.inRoomAnimation != null && this.inRoomAnimation.isRunning()) {
                this.inRoomAnimation.stop();
            }
            if (this.inRoomLayout != null) {
                // 8 is View.GONE.
                this.inRoomLayout.setVisibility(8);
                return;
            }
            return;
        }
        if (this.inRoomLayout == null) {
            // A ViewStub can be inflated only once, so the null check on inRoomLayout keeps this
            // to the first call.
            View inflated = this.inRoomViewStub.inflate();
            this.inRoomLayout = (RelativeLayout) inflated.findViewById(R.id.rl_chat_room_list_in_room);
            this.exitRoomLayout = (RelativeLayout) inflated.findViewById(R.id.rl_chat_room_list_exit_room);
            this.subtitleView = (TextView) inflated.findViewById(R.id.txt_center_child_subtitle);
            this.inRoomLayout.setBackgroundResource(R.drawable.in_chat_room_animation);
            // getBackground returns the drawable set on the line above, which is why the cast
            // holds.
            this.inRoomAnimation = (AnimationDrawable) this.inRoomLayout.getBackground();
        } else {
            // 0 is View.VISIBLE.
            this.inRoomLayout.setVisibility(0);
        }
        if (roomInfo.roomName != null) {
            this.subtitleView.setText(roomInfo.roomName);
        } else {
            this.subtitleView.setText("");
        }
        this.inRoomLayout.setOnClickListener(new InRoomBarClickListener(this, roomInfo));
        this.exitRoomLayout.setOnClickListener(new ExitRoomClickListener(this, roomInfo));
        // Checked first so a second resume does not restart a running animation.
        if (this.inRoomAnimation != null && !this.inRoomAnimation.isRunning()) {
            this.inRoomAnimation.start();
        }
    }

    private void showExitDialog(long roomId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.chatroom_ow_exit_dialog_content);
        confirmDialog.setNegativeButton(getString(R.string.cancel), null);
        // The listener gets the dialog so it can dismiss it; a null negative listener just closes
        // the dialog.
        confirmDialog.setPositiveButton(getString(R.string.ok), new ExitRoomConfirmListener(this, roomId, confirmDialog));
        confirmDialog.showDialog();
    }

    /**
     * Applies user counts to all room lists. An update type of 1 carries the full set of
     * room ids, 0 an incremental update where {@code list} holds the removed rooms.
     */
    synchronized void updateOnlineCounts(byte updateType, Map<Long, Integer> map, List<Long> list) {
        long currentRoomId;
        int currentUserCount;
        // The own room's count comes from the map, or 0 if absent, and its id is then dropped from
        // both map and list, so it is never added to or removed from roomList.
        if (this.currentRooms != null && !this.currentRooms.isEmpty()) {
            long roomId = this.currentRooms.get(0).roomId;
            if (map.containsKey(roomId)) {
                this.currentRooms.get(0).userCount = map.get(roomId).intValue();
            } else {
                this.currentRooms.get(0).userCount = 0;
            }
            map.remove(Long.valueOf(roomId));
            list.remove(Long.valueOf(roomId));
        }
        if (this.currentRooms == null || this.currentRooms.isEmpty()) {
            currentUserCount = 0;
            currentRoomId = 0;
        } else {
            currentRoomId = this.currentRooms.get(0).roomId;
            currentUserCount = this.currentRooms.get(0).userCount;
        }
        // The own room is forced to the count set above, so it matches in both groups.
        for (RoomInfo roomInfo : this.onlineRooms) {
            if (map.containsKey(roomInfo.roomId)) {
                roomInfo.userCount = map.get(roomInfo.roomId).intValue();
            }
            if (roomInfo.roomId == currentRoomId) {
                roomInfo.userCount = currentUserCount;
            }
        }
        // Taken before shownRoomIds changes: ids in the update that are not yet shown.
        Set<Long> addedIds = new HashSet<>(map.keySet());
        addedIds.removeAll(this.shownRoomIds);
        for (RoomInfo roomInfo : this.roomList) {
            if (map.containsKey(roomInfo.roomId)) {
                roomInfo.userCount = map.get(roomInfo.roomId).intValue();
            }
        }
        Set<Long> removedIds;
        // Full update: shown {1,2,3}, map {2,3,4} gives added {4}, removed {1} and shown becomes
        // {2,3,4}.
        if (updateType == 1) {
            removedIds = new HashSet<>(this.shownRoomIds);
            removedIds.removeAll(map.keySet());
            this.shownRoomIds.clear();
            this.shownRoomIds.addAll(map.keySet());
        } else {
            // Any other type returns after counts are written but before the adapter is refreshed.
            if (updateType != 0) {
                return;
            }
            // Incremental update: only listed ids that were shown count as removed; shown gains
            // the added ids, then loses the listed ones.
            removedIds = new HashSet<>(list);
            removedIds.retainAll(this.shownRoomIds);
            this.shownRoomIds.addAll(addedIds);
            this.shownRoomIds.removeAll(list);
        }
        // Ids are already in shownRoomIds here, so mergeRooms with markShown false still appends
        // them; that nested synchronized call succeeds because Java monitors are reentrant.
        if (!addedIds.isEmpty()) {
            long[] roomIds = new long[addedIds.size()];
            Iterator<Long> it = addedIds.iterator();
            int index = 0;
            while (it.hasNext()) {
                roomIds[index] = it.next();
                index++;
            }
            fetchRoomInfos(roomIds, map);
        }
        // Walks backwards so removing an element does not shift indices not yet visited; stops at
        // once when nothing is to be removed.
        for (int i = this.roomList.size() - 1; !removedIds.isEmpty() && i >= 0; i--) {
            if (removedIds.contains(this.roomList.get(i).roomId)) {
                this.roomList.remove(i);
            }
        }
        // An empty online list is not pushed, so the adapter keeps whatever it had.
        if (this.onlineRooms != null && !this.onlineRooms.isEmpty()) {
            this.adapter.setOnlineRooms(this.onlineRooms, "\u5728\u7ebf\u623f\u95f4");
        }
        this.adapter.setRooms(this.roomList);
        if (this.currentRooms != null && !this.currentRooms.isEmpty()) {
            this.adapter.setCurrentRooms(this.currentRooms);
        }
    }

    /**
     * If the incoming list holds the user's own room, its data is copied into currentRooms[0] and
     * it is removed from the caller's list, so it never appears in roomList too.
     */
    synchronized void mergeRooms(List<RoomInfo> list, boolean markShown) {
        if (this.currentRooms != null && !this.currentRooms.isEmpty()) {
            long currentRoomId = this.currentRooms.get(0).roomId;
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                } else if (list.get(i).roomId == currentRoomId) {
                    this.currentRooms.get(0).copyFrom(list.get(i));
                    this.adapter.setCurrentRooms(this.currentRooms);
                    list.remove(i);
                    break;
                } else {
                    i++;
                }
            }
        }
        // With markShown true every incoming room becomes eligible; with false only rooms already
        // in shownRoomIds are appended.
        if (markShown) {
            for (RoomInfo roomInfo : list) {
                this.shownRoomIds.add(roomInfo.roomId);
            }
        }
        // Existing entries are updated in place with copyFrom, keeping object identity in the
        // adapter; the scan is linear per incoming room.
        for (RoomInfo roomInfo : list) {
            boolean found = false;
            Iterator<RoomInfo> it = this.roomList.iterator();
            while (true) {
                if (it.hasNext()) {
                    RoomInfo existing = it.next();
                    if (existing.roomId == roomInfo.roomId) {
                        existing.copyFrom(roomInfo);
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found && this.shownRoomIds.contains(roomInfo.roomId)) {
                this.roomList.add(roomInfo);
            }
        }
        this.adapter.setRooms(this.roomList);
    }

    synchronized void setOnlineRooms(List<RoomInfo> list) {
        // Copies elements into this activity's own list, so later changes to the caller's list do
        // not reach the adapter.
        this.onlineRooms.clear();
        this.onlineRooms.addAll(list);
        this.adapter.setOnlineRooms(this.onlineRooms, "\u5728\u7ebf\u623f\u95f4");
    }

    @Override
    protected void onDataUpdated() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_room_top_bar_right:
                // With no own room the button starts the create flow; otherwise it enters the own
                // room.
                if (this.currentRooms == null || this.currentRooms.isEmpty()) {
                    createOrEnterRoom();
                    return;
                } else if (this.currentRooms != null && !this.currentRooms.isEmpty()) {
                    enterRoom(this.currentRooms.get(0), false, 0);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        showCallingNotice();
        loadRooms(false);
        checkNotFrozen();
        showHasPasswordDialog();
    }

    @Override
    public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    private void showCallingNotice() {
        // Taken before the request and handed to the callback with the query.
        long uptimeMillis = SystemClock.uptimeMillis();
        try {
            ChatRoomOutlet.queryRooms(0, 0, 0, 0, 0, 0, new QueryRoomsCallback(this, uptimeMillis));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void loadRooms(boolean z) {
        // The own rooms are read once, while the field is null; later calls only re-request the
        // online rooms, passing z through to the callback.
        if (this.currentRooms == null) {
            this.currentRooms = PayCallback.getMyRooms(this, this.myUid);
            if (this.currentRooms != null) {
                this.adapter.setCurrentRooms(this.currentRooms);
            }
        }
        try {
            ChatRoomOutlet.getOnlineRooms(new LoadRoomsCallback(this, z));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void showHasPasswordDialog() {
    }

    private void checkNotFrozen() {
    }

    /**
     * Takes rooms known locally from the database and requests the rest from the server.
     */
    private void fetchRoomInfos(long[] roomIds, Map<Long, Integer> map) {
        // Counts are copied from the map; from updateOnlineCounts every requested id is a map key.
        List<RoomInfo> localRooms = ChatRoomContentHelper.queryRooms(getApplicationContext(), roomIds);
        long[] localIds = new long[localRooms.size()];
        int index = 0;
        for (RoomInfo roomInfo : localRooms) {
            localIds[index] = roomInfo.roomId;
            roomInfo.userCount = map.get(roomInfo.roomId).intValue();
            index++;
        }
        mergeRooms(localRooms, false);
        // Example: roomIds [5,9,7] with local [9] gives two missing slots; localIds is sorted for
        // binarySearch, and the loop yields [5,7] for the server request.
        long[] missingIds = new long[(roomIds.length - localIds.length)];
        if (missingIds.length > 0) {
            Arrays.sort(localIds);
            int length = roomIds.length;
            int missingCount = 0;
            for (int i = 0; i < length; i++) {
                long roomId = roomIds[i];
                if (Arrays.binarySearch(localIds, roomId) < 0) {
                    missingIds[missingCount] = roomId;
                    missingCount++;
                }
            }
            try {
                ChatRoomOutlet.getRoomInfos(missingIds, new RoomInfosCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    final void createOrEnterRoom() {
        // If a call-manager room is active, a warning is shown first instead of the create dialog.
        RoomInfo roomInfo = CallManager2.getInstance(getApplicationContext()).getCurrentRoom();
        if (roomInfo != null) {
            showNewRoomWarning(roomInfo, new NewRoomWarningListener(this, roomInfo));
            return;
        }
        new ConfirmDialog2(this, new CreateRoomDialogListener(this), getResources().getString(R.string.chat_room_room_create_title), null, getResources().getString(R.string.chat_room_room_create_hit), getResources().getString(R.string.cancel), getResources().getString(R.string.ok)).show();
    }

    private void sendInvites(long roomId) {
        // Runs only with a non-empty contact list and a non-zero room id; each contact is invited
        // separately, a failed invite is logged and the loop goes on.
        if (this.inviteContacts != null && this.inviteContacts.size() > 0 && roomId != 0) {
            int size = this.inviteContacts.size();
            for (int i = 0; i < size; i++) {
                try {
                    ChatRoomOutlet.inviteToRoom(this.inviteContacts.get(i).uid, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            // Statistics and the toast fire once per batch, not per contact; a toast duration of 0
            // is Toast.LENGTH_SHORT.
            HiidoSDK.instance().reportTimesEvent(HiidoConstants.DEFAULT_UID, "VoiceInvite", null);
            HiidoSDK.instance().reportTimesEvent(HiidoConstants.DEFAULT_UID, "SentVoiceInvite_Friend", null);
            Toast.makeText(this, R.string.chat_room_invite_send_tips, 0).show();
        }
    }
}
