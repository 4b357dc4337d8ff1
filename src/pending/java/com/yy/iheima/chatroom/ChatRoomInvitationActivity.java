/*
 * Lists stored chat room invitations and enters the room the user taps. Each onStart runs
 * LoadInvitationTask, which reads invite records in the background, keeps one record per room and
 * pairs it with locally stored room info. Back on the main thread, the task fills
 * InvitationAdapter and asks ChatRoomOutlet for current room infos. updateRooms and onRoomUpdated
 * let later room data reach the adapter, and a tap calls enterRoom with the room and its invite
 * time. When entering completes, onRoomEntered deletes that room's provider rows and closes the
 * screen.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;
import androidx.collection.LongSparseArray;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.content.ChatRoomContentHelper;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.ChatRoomProvider;

public class ChatRoomInvitationActivity extends ChatRoomBaseActivity implements AdapterView.OnItemClickListener{
    
    final String logTag = ChatRoomInvitationActivity.class.getSimpleName();

    
    
    /**
     * Loads stored invitations off the main thread; progress is shown in onPreExecute and hidden
     * in both branches of onPostExecute.
     */
    class LoadInvitationTask extends AsyncTask<Void, Void, Pair<List<RoomInfo>, LongSparseArray<InviteRecord>>> {

        @Override
        protected String getTaskName() {
            return "ChatRoomInvitationActivity##LoadInvitation";
        }
        
        @Override
        protected void onPreExecute() {            
            AppLog.debug(logTag, "invitation onPre");
            
            showProgress(R.string.loading);
        }

        @Override
        protected Pair<List<RoomInfo>, LongSparseArray<InviteRecord>> doInBackground(Void... params) {
            List<InviteRecord> records = ChatRoomContentHelper.loadInviteRecords(ChatRoomInvitationActivity.this);
            // Rooms are collapsed to one entry each: recordMap and roomInfos keep only the first
            // record per roomId, while roomIds keeps every record's id, duplicates included, for
            // the local query. Example: records for rooms 7, 9, 7 give roomIds {7, 9, 7}, two
            // RoomInfo placeholders, and recordMap mapping 7 to the first record.
            if (records != null && !records.isEmpty()) {
                long[] roomIds = new long[records.size()];
                LongSparseArray<InviteRecord> recordMap = new LongSparseArray<InviteRecord>();
                List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
                for (int i = 0, len = records.size(); i < len; i++) {
                    final InviteRecord record = records.get(i);
                    roomIds[i] = record.roomId;
                    if (recordMap.get(record.roomId) == null) {
                        recordMap.put(record.roomId, record);
                        RoomInfo roomInfo = new RoomInfo();
                        roomInfo.roomId = roomIds[i];
                        roomInfos.add(roomInfo);
                    }
                }
                // The placeholders carry only roomId and are passed to mergeRoomInfos together
                // with the locally queried infos for these ids.
                ChatRoomContentHelper.mergeRoomInfos(roomInfos,
                        ChatRoomContentHelper.queryRoomInfos(ChatRoomInvitationActivity.this, roomIds));

                return new Pair<List<RoomInfo>, LongSparseArray<InviteRecord>>(roomInfos, recordMap);
            }
            // Returning null covers both a null and an empty record list; onPostExecute handles it
            // the same as an empty result.
            return null;
        }
        
        @Override
        protected void onPostExecute(Pair<List<RoomInfo>,LongSparseArray<InviteRecord>> data) {
            if (data != null && !data.first.isEmpty()) {
                // The list is shown from local data first, then a fetch is sent for the distinct
                // room ids only. Its result goes to RoomInfosCallback; any exception is only
                // logged, leaving the local data on screen.
                showInvitations(data.first, data.second);

                hideProgress();
                try {
                    long[] roomIds = new long[data.first.size()];
                    for (int i = 0; i < data.first.size(); i++)
                        roomIds[i] = data.first.get(i).roomId;
                    ChatRoomOutlet.getRoomInfos(roomIds, new RoomInfosCallback(this));
                } catch (Exception e) {
                    AppLog.debug(logTag, "pull room infos failed", e);
                }
            } else {
                hideProgress();
                
                // With no invitations, the empty view gets its text and the adapter is given null
                // lists.
                emptyView.setText(R.string.chat_room_no_invitation);
                showInvitations(null, null);
            }
        }
    }
    
    private TextView emptyView;
    private InvitationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_invitation);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.chat_room_invitation_topbar);
        topBar.setTitle(R.string.chat_room_invitation_title);

        ListView listView = (ListView) findViewById(R.id.chat_room_invitation_invitations);
        emptyView = (TextView) findViewById(R.id.chat_room_empty_tv);
        listView.setEmptyView(emptyView);
        adapter = new InvitationAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Passes state 2 for stored invite records once per creation, before any load; the
        // incoming invite screen saves queued records with state 1.
        ChatRoomContentHelper.updateInviteStates(this, 2);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Registration and the reload both happen on every onStart, so returning to the screen
        // reloads the list; the listener is removed only in onDestroy.
        CallManager2.getInstance(this).addCallListener(callListener);
        
        new LoadInvitationTask().execute(new Void[0]);
    }
    
    @Override
    protected void onDestroy() {
        CallManager2.getInstance(this).removeCallListener(callListener);
        super.onDestroy();
    }
    
    CallEventListener callListener = new InvitationCallListener(this);
    
    @Override
    protected void onRoomUpdated() {
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onRoomEntered() {
        // Once a room is entered, rows with that room id are deleted from ChatRoomProvider and the
        // screen closes; the id is passed as a string selection argument.
        String[] whereArgs = {
            "" + enteringRoom.roomId
        };
        getContentResolver().delete(ChatRoomProvider.CONTENT_URI, "room_id=?",
                whereArgs);
        this.finish();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are Pair<RoomInfo, InviteRecord>; the record's inviteTime is passed on
        // together with the room.
        Pair<RoomInfo, InviteRecord> invitation = (Pair<RoomInfo, InviteRecord>) parent.getAdapter().getItem(position);
        enterRoom(invitation.first, true, invitation.second.inviteTime);
    }

    void showInvitations(List<RoomInfo> rooms, LongSparseArray<InviteRecord> records) {
        adapter.setInvitations(rooms, records);
        adapter.notifyDataSetChanged();
    }
    
    void updateRooms(List<RoomInfo> rooms) {
        adapter.updateRoomInfos(rooms);
    }
}
