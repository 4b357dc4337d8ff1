/*
 * Shows the locally stored chat room invitations and lets the user enter a room by tapping one.
 * Each onStart runs LoadInvitationTask, which reads the invites from ChatRoomDao in the
 * background, keeps one invite per room id and merges in stored room details. It then hands the
 * list to RoomInviteAdapter through updateInvitations and asks RoomOutlet for fresh room data.
 * ChatRoomEnterHelper receives every lifecycle call and does the room entry. The top bar's right
 * button opens a dialog for clearing notifications or switching new-invite alerts, and the alert
 * state also picks the top bar arrow icon.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import androidx.collection.LongSparseArray;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MultiWidgetRightRichTopbar;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatOutlet;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.talriria.iheima.chatroom.InvitationCallStateListener;
import sg.bigo.talriria.iheima.chatroom.InvitationListener;
import sg.bigo.talriria.iheima.chatroom.InvitationOptionListener;
import sg.bigo.talriria.iheima.chatroom.InvitationRoomListCallback;
import sg.bigo.talriria.iheima.chatroom.RoomInviteAdapter;

/**
 * 房间邀请列表界面
 */
public class ChatRoomInvitationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public final String TAG = ChatRoomInvitationActivity.class.getSimpleName();

    public MultiWidgetRightRichTopbar topbar;

    public TextView emptyView;

    public RoomInviteAdapter adapter;

    /**
     * Set in onCreate. Every lifecycle method below forwards to it, so it must exist before
     * onStart runs.
     */
    public ChatRoomEnterHelper helper = null;

    /**
     * Added to GroupCallManager in onStart and removed in onDestroy. The same instance must be
     * passed to both calls for the removal to match.
     */
    CallEventAdapter callListener = new InvitationCallStateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_chat_room_invitation);
        topbar = (MultiWidgetRightRichTopbar) findViewById(R.id.chat_room_invitation_topbar);
        // Inflated with no parent. The whole right_mutil_layout is clickable and goes to onClick,
        // which opens the options dialog.
        View rightView = View.inflate(this, R.layout.talriria_topbar_right_mutil_widget, null);
        rightView.findViewById(R.id.right_mutil_layout).setOnClickListener(this);
        ImageView img_right = (ImageView) rightView.findViewById(R.id.img_right);
        img_right.setImageResource(R.drawable.talriria_btn_more_white);
        topbar.addRightView(rightView, true);
        topbar.setTitle(R.string.talriria_chat_room_invitation_title);

        ListView invitationListView = (ListView) findViewById(R.id.chat_room_invitation_invitations);
        emptyView = (TextView) findViewById(R.id.chat_room_empty_tv);
        // The ListView shows this view whenever the adapter is empty. Its no-invitation text is
        // only set after a load finds nothing.
        invitationListView.setEmptyView(emptyView);
        adapter = new RoomInviteAdapter(this);
        invitationListView.setAdapter(adapter);
        invitationListView.setOnItemClickListener(this);
        NotifyUtil.cancelNotification(this, 20008);
        // The helper's listener is bound to this activity. The saved state is forwarded so the
        // helper can restore itself.
        helper = new ChatRoomEnterHelper(this, new InvitationListener(this));
        helper.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        helper.onStart();
        GroupCallManager.getInstance(this).addCallback(callListener);
        // A new task runs on every start, so the list reloads each time the activity comes back
        // from the stopped state.
        new LoadInvitationTask().execute();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        helper.onYYCreate();
        // isNotifyEnabled throws when the service is unbound. In that case the arrow icon keeps
        // its layout default.
        try {
            boolean roomNotifyEnabled = YYServiceHelper.isNotifyEnabled();
            if (topbar != null) {
                topbar.setDown_arrow(roomNotifyEnabled ? R.drawable.talriria_invite_on : R.drawable.talriria_invite_off);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the bundle before the framework saves the rest.
        helper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
        ChatOutlet.setRoomNotifyEnabled(this, 20008L, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        helper.onStop();
    }

    @Override
    public void onDestroy() {
        // The helper is torn down first. The call listener is then removed so it gets no call
        // events after the activity is gone.
        helper.onDestroy();
        GroupCallManager.getInstance(this).removeCallback(callListener);
        ChatRoomDao.updateInviteStatus(this, 2);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Every adapter item is a Pair of RoomInfo and its ChatRoomInvite. The room and the
        // invite's time both go to enterRoom.
        @SuppressWarnings("unchecked")
        Pair<RoomInfo, ChatRoomInvite> data = (Pair<RoomInfo, ChatRoomInvite>) l.getAdapter().getItem(position);
        helper.enterRoom(data.first, true, data.second.inviteTime);
        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "invite_page_room_enter");
    }

    /**
     * Replaces the whole adapter data set. onPostExecute passes null for both arguments when there
     * are no invites.
     */
    public void updateInvitations(List<RoomInfo> roomInfos, LongSparseArray<ChatRoomInvite> inviteMap) {
        adapter.setData(roomInfos, inviteMap);
        adapter.notifyDataSetChanged();
    }

    public void addRooms(List<RoomInfo> roomInfos) {
        adapter.addRooms(roomInfos);
    }

    /**
     * The background step returns the unique rooms with their invite map, or null when no invites
     * are stored.
     */
    public class LoadInvitationTask extends AsyncTask<Void, Void, Pair<List<RoomInfo>, LongSparseArray<ChatRoomInvite>>> {
        /**
         * Gives holders of the task, such as the InvitationRoomListCallback created in
         * onPostExecute, a way to reach the enclosing activity.
         */
        public final ChatRoomInvitationActivity activity = ChatRoomInvitationActivity.this;

        @Override
        protected String getTaskName() {
            return "ChatRoomInvitationActivity##LoadInvitation";
        }

        @Override
        protected void onPreExecute() {
            LogUtil.debug(TAG, "invitation onPre");
            // The loading dialog is shown only while isRunning() reports true.
            if (isRunning()) {
                showProgress(R.string.talriria_loading);
            }
        }

        @Override
        protected Pair<List<RoomInfo>, LongSparseArray<ChatRoomInvite>> doInBackground(Void... params) {
            List<ChatRoomInvite> invitaions = ChatRoomDao.getInvites(ChatRoomInvitationActivity.this);
            Pair<List<RoomInfo>, LongSparseArray<ChatRoomInvite>> data = null;
            if (invitaions != null && !invitaions.isEmpty()) {
                // roomIds has one slot per invite, while roomInfos and inviteMap keep only the
                // first invite for each room. For example, invites for rooms 5, 7, 5 give roomIds
                // [5, 7, 5] and roomInfos [5, 7].
                long roomIds[] = new long[invitaions.size()];
                LongSparseArray<ChatRoomInvite> inviteMap = new LongSparseArray<ChatRoomInvite>();
                List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
                for (int i = 0; i < invitaions.size(); i++) {
                    final ChatRoomInvite invite = invitaions.get(i);
                    roomIds[i] = invite.roomId;
                    if (inviteMap.get(invite.roomId) == null) {
                        inviteMap.put(invite.roomId, invite);
                        RoomInfo info = new RoomInfo();
                        // The placeholder carries only the room id. Stored details are filled in
                        // by mergeRoomInfo below.
                        info.roomId = roomIds[i];
                        roomInfos.add(info);
                    }
                }
                ChatRoomDao.mergeRoomInfo(roomInfos, ChatRoomDao.getRoomInfos(ChatRoomInvitationActivity.this, roomIds));
                data = new Pair<>(roomInfos, inviteMap);
            }
            // Null when getInvites returned null or an empty list, which sends onPostExecute to
            // its empty branch.
            return data;
        }

        @Override
        protected void onPostExecute(Pair<List<RoomInfo>, LongSparseArray<ChatRoomInvite>> result) {
            if (result != null && !result.first.isEmpty()) {
                updateInvitations(result.first, result.second);
                hideProgress();
                try {
                    // Room ids are collected in adapter order for the remote request. Any
                    // exception it throws is only logged, and the locally loaded list stays on
                    // screen.
                    long[] rooms = new long[result.first.size()];
                    for (int i = 0; i < result.first.size(); i++) {
                        rooms[i] = result.first.get(i).roomId;
                    }
                    // The task itself is passed in, so the callback reaches the activity through
                    // the task's activity field.
                    RoomOutlet.getRoomInfos2(rooms, new InvitationRoomListCallback(this));
                } catch (Exception e) {
                    LogUtil.error(TAG, "pull room infos failed", e);
                }
            } else {
                hideProgress();
                emptyView.setText(R.string.talriria_chat_room_no_invitation);
                // Clears the adapter so the empty view with the no-invitation text is shown.
                updateInvitations(null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's right layout is handled here. A null view is ignored.
        if (v != null && v.getId() == R.id.right_mutil_layout) {
            showOptionsDialog();
        }
    }

    private void showOptionsDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.addItem("清空通知");

        // Defaults to true when the service is unbound, so the dialog then offers to turn alerts
        // off.
        boolean flag = true;
        try {
            flag = YYServiceHelper.isNotifyEnabled();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (flag) {
            commonDialog.addItem("关闭新通知提醒");
        } else {
            commonDialog.addItem("开启新通知提醒");
        }

        commonDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
        // The listener gets the same flag, so it knows whether the second item turns alerts off or
        // on.
        commonDialog.setOnItemClickListener(new InvitationOptionListener(this, flag));

        commonDialog.show();
    }
}
