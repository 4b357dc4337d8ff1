/*
 * Shows and edits the settings of one chat room passed in through the intent: its name, lock
 * state, the only-admins-may-speak switch, and a grid of the room's admins. After the service
 * binds, the activity asks CallManager2 for room info. The reply reaches callListener, which
 * rebuilds the admin list from the contact cache, the local contact store or a remote fetch, then
 * hands it to AdminGridAdapter on the UI thread. Button taps send requests through CallManager2
 * rather than changing local state; the only-admins switch is redrawn when a mic-status event
 * comes back. roomInfo must be present in the intent, since the views read it from onCreate on.
 */
package com.yy.iheima.chatroom;

import android.app.Activity;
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

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.content.ContactDao;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.outlets.LoadContactInfoCallBack;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog2;
import com.yy.iheima.widget.dialog.OnDateCallback;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.talriria.R;

public class ChatRoomSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private RelativeLayout nameRow;
    private LinearLayout adminsContainer;
    private GridView managerGrid;
    /**
     * Shared with notifyAdminsChanged, which hands it the admins list object itself after each
     * rebuild.
     */
    AdminGridAdapter adapter;
    Button lockButton;
    LinearLayout loadingView;
    private Button onlyAdminsSpeakButton;
    private TextView roomNameView;
    TextView adminsNumView;
    /**
     * Parcelled in by the caller under "roomInfo" and dereferenced without null checks in
     * refreshViews, onClick, toggleLock and updateAdmins, so the extra is required.
     */
    RoomInfo roomInfo;
    /**
     * Starts from the "OnlyAdminsSpeak" intent extra and afterwards changes only in
     * applyMicStatuses, when the server reports mic states.
     */
    private boolean onlyAdminsSpeak;
    int memberCount;

    /**
     * Uids of admins not found locally, waiting for fetchUnknownContacts; entries leave the set as
     * their contact info arrives.
     */
    Set<Integer> pendingUids = new HashSet<Integer>();
    /**
     * Rebuilt from scratch on every room-info reply; the adapter holds this same list, so changes
     * show on the next notifyAdminsChanged.
     */
    List<SimpleContactStruct> admins = new ArrayList<SimpleContactStruct>();

    /**
     * Stays 0 until onServiceBound reads it, so owner checks made before that compare 0 with
     * ownerUid.
     */
    int myUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_setting);

        initTopbar();

        roomInfo = getIntent().getParcelableExtra("roomInfo");
        onlyAdminsSpeak = getIntent().getBooleanExtra("OnlyAdminsSpeak", false);

        nameRow = (RelativeLayout) findViewById(R.id.rl_chatroom_name);
        nameRow.setOnClickListener(this);

        adminsContainer = (LinearLayout) findViewById(R.id.ll_chatroom_admins_container);
        adminsContainer.setOnClickListener(this);

        managerGrid = (OptimizeGridView) findViewById(R.id.gv_manager_member);

        adapter = new AdminGridAdapter(this, roomInfo);
        managerGrid.setAdapter(adapter);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        onlyAdminsSpeakButton = (Button) findViewById(R.id.btn_chatroom_only_admins_speak);
        onlyAdminsSpeakButton.setOnClickListener(this);

        lockButton = (Button) findViewById(R.id.btn_chatroom_lock);
        lockButton.setOnClickListener(this);

        roomNameView = (TextView) findViewById(R.id.tv_chatroom_name);
        adminsNumView = (TextView) findViewById(R.id.tv_chatroom_admins_num);

        // Draws the lock and speak buttons and the room name from the intent data before any
        // server reply arrives.
        refreshViews();

        // Registered here and removed in onDestroy, so events are handled only while the activity
        // exists.
        CallManager2.getInstance(this).addListener(callListener);
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.chatroom_setting_topbar);
        topbar.setTitle(R.string.chat_room_setting);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        // If the service is not bound, the exception is only printed; myUid keeps its previous
        // value and the request below still goes out.
        try {
            myUid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // The reply arrives asynchronously at callListener.onGetRoomInfo, which feeds the admin
        // uids to updateAdmins.
        CallManager2.getInstance(getApplicationContext()).requestRoomInfo(myUid, roomInfo.roomId);
    }

    private void refreshViews() {
        // Only the values 1 and 0 change the lock button; any other isLocked value leaves its
        // background as it was.
        if (roomInfo.isLocked == 1) {
            setButtonState(lockButton, true);
        } else if (roomInfo.isLocked == 0) {
            setButtonState(lockButton, false);
        }
        roomNameView.setText(roomInfo.roomName);
        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // Matches the request code used when onClick starts ChatRoomNameSettingActivity.
        case 10001:
            String newChatroomName = data.getStringExtra("chatRoomName");
            if (!TextUtils.isEmpty(newChatroomName)) {
                roomNameView.setText(newChatroomName);
                if (roomInfo != null) {
                    // Keeping roomInfo in step means a later rename starts from the new name and
                    // openAdminsSetting passes it on.
                    roomInfo.roomName = newChatroomName;
                }
            }
            break;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.rl_chatroom_name:
            Intent intent = new Intent(this, ChatRoomNameSettingActivity.class);
            intent.putExtra("chatRoomName", roomInfo.roomName);
            intent.putExtra("roomId", roomInfo.roomId);
            startActivityForResult(intent, 10001);
            break;
        case R.id.ll_chatroom_admins_container:
            openAdminsSetting();
            break;
        case R.id.btn_chatroom_only_admins_speak:
            toggleOnlyAdminsSpeak();
            break;
        case R.id.btn_chatroom_lock:
            toggleLock();
            break;
        default:
            break;
        }
    }

    private void openAdminsSetting() {
        Intent intent = new Intent(this, ChatRoomAdminsSettingActivity.class);
        intent.putExtra("roomInfo", (Parcelable) roomInfo);
        startActivity(intent);
    }

    /**
     * Sends one of two mic-status requests depending on the current flag. Neither the flag nor the
     * button changes here; both follow the mic-status event handled by onMicStatusChanged.
     */
    private void toggleOnlyAdminsSpeak() {
        if (onlyAdminsSpeak) {
            CallManager2.getInstance(getApplicationContext()).setMicStatus(1, 10, 0);
        } else {
            CallManager2.getInstance(getApplicationContext()).setMicStatus(1, 9, 0);
        }
    }

    /**
     * Either dialog only asks CallManager2 to change the lock; roomInfo.isLocked and the lock
     * button are not updated in this class afterwards.
     */
    private void toggleLock() {
        if (roomInfo.isLocked == 1) {
            ConfirmDialog unlockRoom = new ConfirmDialog(this);
            unlockRoom.setMessage(getString(R.string.chat_room_room_name_unlock_hit));
            unlockRoom.setNegativeButton(getString(R.string.cancel), null);
            unlockRoom.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                public void onClick(View v) {
                    CallManager2.getInstance(getApplicationContext()).setRoomLocked(false);
                }
            });
            unlockRoom.showDialog();
        } else {
            ConfirmDialog2 lockRoom = new ConfirmDialog2(this, null,
                    getString(R.string.chat_room_room_name_lock_title),
                    null,
                    getString(R.string.chat_room_room_name_lock_hit),
                    null,
                    null);

            lockRoom.setOnConfirmListener(new OnDateCallback() {
                public void onOkClick(Map<String, View> map) {
                    CallManager2.getInstance(getApplicationContext()).setRoomLocked(true);
                }
            });
            lockRoom.init();
            lockRoom.show();
        }
    }

    private void setButtonState(Button button, boolean checked) {
        if (checked) {
            button.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            button.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    /**
     * Describes the current user from account data rather than the contact cache, storing myUid in
     * the type field. If the service is unbound, the text fields keep their defaults.
     */
    private SimpleContactStruct buildSelfContact() {
        SimpleContactStruct self = new SimpleContactStruct();
        self.type = myUid;
        try {
            self.signature = AccountOutlet.getSignature();
            self.displayName = AccountOutlet.getDisplayName();
            self.extraInfo = AccountOutlet.getExtraInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return self;
    }

    /**
     * Rebuilds admins from the uids in a room-info reply. Each uid is looked up first in
     * ContactAvatarCache, then in ContactDao; uids found in neither go to pendingUids. For the
     * owner, the self entry is added first and every found admin is inserted at index 0, so cached
     * admins A then B give [B, A, self]. For anyone else, the owner's uid is appended to the
     * copied list and entries keep arrival order, with the owner last.
     */
    private void updateAdmins(List<Integer> tempadmins) {
        List<Integer> newAdmins = new ArrayList<Integer>();
        // Copying leaves the caller's list untouched when the owner uid is appended below.
        newAdmins.addAll(tempadmins);
        Logger.debug("ChatRoomSetting", "admins uids size:" + newAdmins.size());
        if (newAdmins != null) {
            admins.clear();
            synchronized (pendingUids) {
                pendingUids.clear();
            }
            if (myUid == roomInfo.ownerUid) {
                admins.add(buildSelfContact());
            } else {
                newAdmins.add(roomInfo.ownerUid);
            }
            for (Integer uid : newAdmins) {
                SimpleContactStruct contact = ContactAvatarCache.getInstance().getContact(uid);
                if (contact != null) {
                    // the owner's view lists admins ahead of the owner
                    if (myUid == roomInfo.ownerUid) {
                        admins.add(0, contact);
                    } else {
                        admins.add(contact);
                    }
                } else {
                    ContactInfoStruct info = ContactDao.getContactInfo(this, uid);
                    if (info != null) {
                        SimpleContactStruct inf = new SimpleContactStruct();
                        inf.fillFrom(info, null);
                        // the owner's view lists admins ahead of the owner
                        if (myUid == roomInfo.ownerUid) {
                            admins.add(0, inf);
                        } else {
                            admins.add(inf);
                        }
                    } else {
                        synchronized (pendingUids) {
                            pendingUids.add(uid);
                        }
                    }
                }
            }
            // The grid is updated once: either now, or after the remote fetch completes.
            if (pendingUids.size() > 0) {
                fetchUnknownContacts();
            } else {
                notifyAdminsChanged();
            }
        }
    }

    /**
     * Asks CallLogManager for the contacts of every pending uid; the callback appends them to
     * admins using the same ordering rule as updateAdmins and then refreshes the grid.
     */
    private void fetchUnknownContacts() {
        try {
            CallLogManager.getInstance(this).fetchContactInfos(pendingUids, new LoadContactInfoCallBack() {
                @Override
                public void onLoadContactInfoFinished(List<ContactInfoStruct> contacts) {
                    for (ContactInfoStruct contactInfoStruct : contacts) {
                        // Contacts whose uid is no longer pending are skipped, so a repeated or
                        // stale result is not added twice.
                        if (!pendingUids.remove(contactInfoStruct.uid)) {
                            continue;
                        }
                        SimpleContactStruct inf = new SimpleContactStruct();
                        inf.fillFrom(contactInfoStruct, null);
                        // the owner's view lists admins ahead of the owner
                        if (myUid == roomInfo.ownerUid) {
                            admins.add(0, inf);
                        } else {
                            admins.add(inf);
                        }
                    }
                    notifyAdminsChanged();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to uiHandler because this runs from service callbacks that may not be on the UI
     * thread; the adapter receives the list and whether the viewer owns the room.
     */
    final void notifyAdminsChanged() {
        uiHandler.post(new Runnable() {
            public void run() {
                adapter.setData(admins, myUid == roomInfo.ownerUid);
                adminsNumView.setText(admins.size() + "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallManager2.getInstance(this).removeListener(callListener);
    }

    /**
     * Re-derives onlyAdminsSpeak from the reported states and redraws its button.
     */
    private void onMicStatusChanged(final Map<Short, MicUserStatus> micStatus) {
        applyMicStatuses(micStatus);
        setButtonState(onlyAdminsSpeakButton, onlyAdminsSpeak);
    }

    /**
     * Walks the seats, skipping null entries. The first status of 4 clears the flag and stops the
     * scan; otherwise each non-null status is counted, and exactly 8 counted sets the flag. Any
     * other count leaves the flag unchanged; for example, 7 non-null statuses with no 4 keep the
     * previous value.
     */
    private void applyMicStatuses(Map<Short, MicUserStatus> micStatuses) {
        if (micStatuses != null) {
            int freeNum = 0;
            Iterator<Map.Entry<Short, MicUserStatus>> iterator = micStatuses.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Short, MicUserStatus> entry = iterator.next();
                MicUserStatus status = entry.getValue();
                if (status == null) {
                    continue;
                }
                if (status.status == 4) {
                    onlyAdminsSpeak = false;
                    break;
                } else {
                    freeNum++;
                }
            }
            if (freeNum == 8) {
                onlyAdminsSpeak = true;
            }
        }
    }

    private boolean containsSelf(List<Integer> uids) {
        for (Integer uid : uids) {
            if (uid.intValue() == myUid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds the admin grid; in the owner's view it can add one extra cell that opens the member
     * picker.
     */
    public static class AdminGridAdapter extends BaseAdapter {

        private List<SimpleContactStruct> admins;
        /**
         * Set by setData; true when the viewer is the room owner.
         */
        private boolean isOwnerView;
        Context context;
        RoomInfo roomInfo;

        public AdminGridAdapter(Context context, RoomInfo roomInfo) {
            this.context = context;
            this.roomInfo = roomInfo;
        }

        public void setData(List<SimpleContactStruct> admins, boolean isOwnerView) {
            if (this.admins != null) {
                Logger.debug("ChatRoomSetting", "admins size" + this.admins.size());
            }
            this.admins = admins;
            this.isOwnerView = isOwnerView;
            notifyDataSetChanged();
        }

        /**
         * Returns 0 before the first setData. In the owner's view with fewer than 5 admins, one
         * more cell is counted for the add button: 3 admins give 4 cells, while 5 admins give 5
         * cells and no add button.
         */
        @Override
        public int getCount() {
            if (admins == null) {
                return 0;
            }

            if (isOwnerView) {
                if (admins.size() < 5) {
                    return admins.size() + 1;
                }
            }
            return admins.size();
        }

        @Override
        public Object getItem(int position) {
            return admins == null ? null : admins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_chatroom_setting_grid_item, null);
            }
            YYAvatar image = (YYAvatar) convertView.findViewById(R.id.avatar);
            image.setAvatarIndex(position);
            // Cells are recycled, so admin cells clear any click listener left over from an
            // earlier add-button use.
            if (position < admins.size()) {
                SimpleContactStruct admin = admins.get(position);
                image.loadAvatar(admin.signature, admin.extraInfo);
                image.setOnClickListener(null);
            }
            // Reached as a real cell only when getCount counted the extra slot, that is, in the
            // owner's view with fewer than 5 admins.
            if (position == admins.size()) {
                image.setImageResource(R.drawable.btn_add_group_item);
                image.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Requires context to be an Activity, since the picker is started for a
                        // result on it with ChatRoomSettingFragment.REQUEST_CODE_ADD_ADMIN.
                        Intent intent = new Intent(context, ChatRoomMemberPickerActivity.class);
                        intent.putExtra(ChatRoomMemberPickerActivity.ROOM_ID, roomInfo.roomId);
                        ((Activity) context).startActivityForResult(intent, ChatRoomSettingFragment.REQUEST_CODE_ADD_ADMIN);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Receives CallManager2 events: mic states refresh the speak switch, and a successful
     * room-info reply rebuilds the admin list. The reply's RoomInfo object itself is not copied
     * into this activity.
     */
    CallEventListener callListener = new CallEventListener() {
        @Override
        public void onMicStatus(boolean result, Map<Short, MicUserStatus> statusMap) {
            if (!result || statusMap == null) {
                return;
            }
            onMicStatusChanged(statusMap);
        }

        @Override
        public void onGetRoomInfo(boolean success, RoomInfo roomInfo, List<Integer> admins, int errCode) {
            if (success && roomInfo != null) {
                updateAdmins(admins);
            }
        }
    };
}
