/*
 * Lets the user pick group members or contacts for one of four actions chosen by the "action_type"
 * extra: 0 removes members, 1 adds administrators, 2 returns one picked uid, and 3 invites friends
 * into the current voice room. It builds on GroupMemberActivity and overrides its hooks
 * (filterContacts, setupTitle, setupListHeader, initGroupListener, onContactClick) so the base
 * list shows only candidates that suit the action. In the multi-select modes each tap toggles a
 * contact in two parallel lists. Those lists are then pushed to contactPicker, to a horizontal
 * avatar strip in the search bar, and to the header button's enabled state and count text. Mode 3
 * also registers a call listener in onCreate and removes it in onDestroy.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.statistics.HiidoConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.service.IResultListener.ServiceCallback;
import com.yy.sdk.util.Checks;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class GroupMemberChooseActivity extends GroupMemberActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = GroupMemberChooseActivity.class.getSimpleName();

    private RelativeLayout messageLayout;
    private RelativeLayout addMemberLayout;
    private TextView messageText;
    private TextView addMemberText;
    /**
     * Its background shows whether anything is picked; see updateSearchBarBackground.
     */
    private RelativeLayout searchBarLayout;
    /**
     * 操作类型：
     * 0 删除群成员
     * 1 添加群管理员
     * 2 选择单个群成员并返回
     * 3 邀请好友进入房间
     */
    private int actionType;
    /**
     * Built only in mode 3, in setupListHeader.
     */
    private LinearLayout headerLayout;
    private boolean isCreator;
    /**
     * Read only by isGroupMember; while it is null, every uid counts as a non-member.
     */
    List<Group.GroupMember> groupMembers;
    private HorizontalListView listView;

    private ContactAdapter adapter;
    /**
     * Parallel to selectedPositions: index i in both lists refers to the same pick, and every add
     * and remove touches both at the same index.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
    /**
     * The list position a contact had when it was picked; the strip uses it only to choose the
     * default background of that avatar.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Existing admin count from the "admin_count" extra, used for the admin limit in
     * onContactClick.
     */
    private int adminCount = 0;

    boolean loaded = false;
    /**
     * False only in mode 2, where a tap returns a result at once.
     */
    private boolean multiSelect = true;

    /**
     * Registered with CallManager2 only in mode 3, by startRoomCall, and removed by stopRoomCall.
     */
    private final CallEventListener roomCallListener = new GroupMemberAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adminCount = getIntent().getIntExtra("admin_count", 0);
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        RelativeLayout headerView = (RelativeLayout) View.inflate(this, R.layout.view_contact_choose_btn_field, null);
        messageLayout = (RelativeLayout) headerView.findViewById(R.id.layout_message);
        addMemberLayout = (RelativeLayout) headerView.findViewById(R.id.layout_group_addmember);
        messageText = (TextView) headerView.findViewById(R.id.tv_choose_message);
        addMemberText = (TextView) headerView.findViewById(R.id.tv_choose_group_addmemeber);
        addMemberText.setText(R.string.ok);
        actionType = getIntent().getIntExtra("action_type", -1);
        if (actionType == -1) {
            finish();
        }
        // Shows the buttons for the mode. Mode 0 uses the message layout for deletion, modes 1 and
        // 3 use the add-member layout labelled ok, and mode 2 shows both.
        switch (actionType) {
        case 0:
            messageLayout.setVisibility(View.VISIBLE);
            multiSelect = true;
            break;
        case 1:
        case 3:
            addMemberLayout.setVisibility(View.VISIBLE);
            multiSelect = true;
            break;
        case 2:
            multiSelect = false;
            addMemberLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            break;
        }
        setEditable(false);
        // Single-pick mode gets neither the custom header nor the strip, so listView, adapter and
        // searchBarLayout stay null in mode 2. Every path that uses them runs only when
        // multiSelect is true.
        if (multiSelect) {
            titleBar.setCustomView(headerView, false);
            setupSearchBar();
            contactPicker.setSearchEnabled(true);
        }
        // With nothing picked yet, this disables the action button and sets the count text to
        // zero.
        refreshActionButtons();
        if (actionType == 3) {
            startRoomCall();
        }
    }

    @Override
    public void refreshTopBar() {
        super.refreshTopBar();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only mode 3 registered the call listener, so only mode 3 removes it.
        if (actionType == 3) {
            stopRoomCall();
        }
    }
    
    private void setupSearchBar() {
        SearchBarView searchBar = listHolder.getSearchBarView();
        searchBar.setMode(0);
        searchBarLayout = (RelativeLayout) searchBar.findViewById(R.id.layout_search_bar);
        listView = (HorizontalListView) searchBar.findViewById(R.id.horizontal_listview);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the pick count into the mode's button text. In mode 0 and in modes 1 and 3 the count
     * is the format argument of the respective string; mode 2 leaves the text unchanged.
     */
    private void updateCountText(int count) {
        switch (actionType) {
        case 0:
            messageText.setText(String.format(getString(R.string.chat_contact_choose_delete_message), count));
            break;
        case 1:
        case 3:
            addMemberText.setText(String.format(getString(R.string.chat_contact_choose_forward_message), count));
            break;
        case 2:
            break;
        }
    }

    @Override
    public void onContactClick(View item, SimpleContactStruct contact, int position) {
        if (multiSelect) {
            // In mode 0 any contact can be toggled. In modes 1 and 3 a contact found in
            // groupMembers is ignored, so only non-members and a null contact pass.
            if (actionType == 0 || contact == null || !isGroupMember(contact.contactId)) {
                // contains and indexOf rely on SimpleContactStruct equality. Tapping a contact
                // that is already picked removes it from both lists at one index.
                if (selectedContacts.contains(contact)) {
                    int index = selectedContacts.indexOf(contact);
                    selectedContacts.remove(index);
                    selectedPositions.remove(index);
                } else {
                    /**
                     *  添加群管理员时，已有管理员数与已选人数合计最多为5
                     */
                    if (actionType == 1 && (adminCount + selectedContacts.size()) >= 5) {
                        Toast.makeText(this, R.string.chat_setting_group_admin_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedContacts.add(contact);
                    selectedPositions.add(Integer.valueOf(position));
                }
                // After each change the picker, the strip and its layout, the scroll position at
                // the end of the strip, the background and the buttons are all brought back in
                // line with the lists.
                contactPicker.setSelectedContacts(selectedContacts);
                adapter.updateData(selectedContacts, selectedPositions);
                listView.setItemLayout(selectedContacts.size(), 35, 7, 0.65f);
                listView.setSelection(selectedContacts.size());
                updateSearchBarBackground();
                refreshActionButtons();
            }
        } else {
            // Mode 2 skips all selection state and closes with the tapped contact.
            if (actionType == 2) {
                returnPickedContact(contact);
            }
        }

    }

    private void returnPickedContact(SimpleContactStruct contact) {
        // A null contact leaves the activity open without setting a result.
        if (contact != null) {
            Intent intent = new Intent();
            intent.putExtra("pcik_uid", contact.contactId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The button is enabled and wired to this activity only while at least one contact is picked.
     * Its listener is removed otherwise, so a disabled button cannot start the action. The count
     * text is refreshed in every mode.
     */
    private void refreshActionButtons() {
        switch (actionType) {
        case 0:
            if (selectedContacts.size() > 0) {
                messageLayout.setEnabled(true);
                messageLayout.setOnClickListener(this);
            } else {
                messageLayout.setEnabled(false);
                messageLayout.setOnClickListener(null);
            }
            break;
        case 1:
        case 3:
            if (selectedContacts.size() > 0) {
                addMemberLayout.setEnabled(true);
                addMemberLayout.setOnClickListener(this);
            } else {
                addMemberLayout.setEnabled(false);
                addMemberLayout.setOnClickListener(null);
            }
            break;
        case 2:
            break;
        }
        updateCountText(selectedContacts != null ? selectedContacts.size() : 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.horizontal_listview:
            // A tap on the strip removes that pick. A position equal to the list size is skipped,
            // the same position for which getItem returns null.
            if (position != selectedContacts.size()) {
                selectedContacts.remove(position);
                selectedPositions.remove(position);
                // The same resync as in onContactClick, without the admin limit because nothing is
                // added.
                refreshActionButtons();
                contactPicker.setSelectedContacts(selectedContacts);
                adapter.updateData(selectedContacts, selectedPositions);
                listView.setItemLayout(selectedContacts.size(), 35, 7, 0.65f);
                updateSearchBarBackground();
                listView.setSelection(selectedContacts.size());
            }
            break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_message:
            confirmDeleteMembers();
            break;
        case R.id.layout_group_addmember:
            // The add-member button leads to the room invite in mode 3 and to inviteContacts in
            // mode 1.
            if (actionType == 3) {
                inviteFriendsToRoom();
            } else {
                inviteContacts();
            }
            break;
        }
    }

    private void confirmDeleteMembers() {
        // Needs network and FeedbackOutlet ready; otherwise only a toast is shown and the
        // selection is kept.
        if (!Checks.isNetworkConnected(this) || !FeedbackOutlet.isReady()) {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        } else {
            if (selectedContacts.size() == 0)
                return;
            final List<Integer> members = new ArrayList<Integer>();
            // All picked uids go into members, but only the first three names are shown, each cut
            // to five characters plus "..." and followed by "、". Example: picks "Alexander", "Bo",
            // "Cy", "Dan" give "Alexa...、Bo、Cy" with a count of 4.
            int length = 0;
            StringBuilder memberNameBuilder = new StringBuilder();
            for (SimpleContactStruct selected : selectedContacts) {
                int uid = selected.contactId;
                members.add(Integer.valueOf(uid));

                if (length < 3) {
                    String name = selected.displayName;
                    if (name.length() > 5) {
                        name = name.substring(0, 5) + "...";
                    }
                    memberNameBuilder.append(name).append("、");
                }
                length++;
            }
            // Drops the separator after the last shown name; the builder is never empty here
            // because the size check above guarantees that at least one name was added.
            memberNameBuilder.deleteCharAt(memberNameBuilder.length() - 1);
            // The confirm dialog passes the uid list to DeleteConfirmListener; the text names up
            // to three people plus the total count.
            showConfirmDialog(
                    0,
                    String.format(getString(R.string.chat_setting_group_delete_members_confirm),
                            memberNameBuilder.toString(), selectedContacts.size()),
                    R.string.ok,
                    R.string.cancel,
                    new DeleteConfirmListener(this, members));
        }
    }

    private void inviteContacts() {
        // Same network and FeedbackOutlet check as for deletion.
        if (!Checks.isNetworkConnected(this) || !FeedbackOutlet.isReady()) {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        } else {
            List<Integer> uids = new ArrayList<Integer>();
            for (SimpleContactStruct contact : selectedContacts) {
                uids.add(contact.contactId);
            }
            // The uids go to the inherited sendInvites in pick order.
            sendInvites(uids);
        }
    }

    @Override
    protected void initGroupListener(long gid) {
        // On success this installs a GroupChangeListener built with this activity and sets
        // groupInitialized. If the group is not found, it only logs, and groupInitialized and
        // groupListener keep their old values.
        group = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if (group != null) {
            groupListener = new GroupChangeListener(this);
            group.setListener(groupListener);
            groupInitialized = true;
        } else {
            AppLog.error("talriria-group", "## GroupMemberChooseActivity initGroupListener group null, chatId:" + gid);
        }
    }

    @Override
    protected void filterContacts(List<SimpleContactStruct> contacts) {
        // The base filter runs first, then the mode's own filter removes more entries from the
        // same list in place; mode 2 keeps the base result.
        super.filterContacts(contacts);
        switch (actionType) {
        case 0:
            filterKickCandidates(contacts);
            break;
        case 1:
            filterForwardTargets(contacts);
            break;
        case 2:
            break;
        case 3:
            filterRoomInviteCandidates(contacts);
            break;
        }
    }

    /**
     * Used for mode 1: removes the owner and all admins, so only plain members remain as admin
     * candidates.
     */
    private void filterForwardTargets(List<SimpleContactStruct> contacts) {
        List<SimpleContactStruct> filterList = new ArrayList<SimpleContactStruct>();
        // 排除群主和管理员
        for (SimpleContactStruct contact : contacts) {
            int uid = contact.contactId;
            if (roleChecker.isOwner(uid)) {
                filterList.add(contact);
            } else if (roleChecker.isAdmin(uid)) {
                filterList.add(contact);
            }
        }
        contacts.removeAll(filterList);
    }

    private void filterKickCandidates(List<SimpleContactStruct> contacts) {
        AppLog.info(TAG, "filterKickMember before size " + contacts.size());
        List<SimpleContactStruct> filterList = new ArrayList<SimpleContactStruct>();
        // The caller counts as privileged when the role checker marks them admin or the
        // "isCreator" extra was true.
        boolean admin = roleChecker.isAdmin(myUid) || isCreator;
        for (SimpleContactStruct contact : contacts) {
            int uid = contact.contactId;
            // Removes the caller and every admin in all cases. The owner is removed only when the
            // caller is not privileged, so a plain member never sees the owner as removable.
            if (uid != myUid && !roleChecker.isAdmin(uid)) {
                if (!admin && roleChecker.isOwner(uid)) {
                    filterList.add(contact);
                }
            } else {
                filterList.add(contact);
            }
        }
        contacts.removeAll(filterList);
        AppLog.info(TAG, "filterKickMember after size " + contacts.size() + " filter " + filterList);
    }

    private void filterRoomInviteCandidates(List<SimpleContactStruct> contacts) {
        AppLog.info(TAG, "filterGroupChatRoomInviteMember()");
        if (null == contacts || contacts.isEmpty())
            return;
        List<SimpleContactStruct> filterList = new ArrayList<SimpleContactStruct>();
        ContactAvatarCache cache = ContactAvatarCache.getInstance();
        for (SimpleContactStruct struct : contacts) {
            int uid = struct.contactId;
            if (uid != myUid) {
                // When the caller is neither admin nor owner, contacts missing from
                // ContactAvatarCache are dropped; admins and the owner see every contact except
                // themselves. A null cache drops nobody.
                if (!roleChecker.isAdmin(myUid) && !roleChecker.isOwner(myUid)) {
                    if ((cache != null && !cache.hasContact(uid))) {
                        filterList.add(struct);
                    }
                }
            } else {
                filterList.add(struct);
            }
        }
        contacts.removeAll(filterList);
    }

    @Override
    protected void setupTitle() {
        String title = getString(R.string.chat_setting_group_choose_members);
        titleBar.setTitle(title);
    }

    /**
     * 挑选好友-邀请好友
     */
    private void inviteFriendsToRoom() {
        AppLog.info(TAG, "performInviteFriendToRoom()");
        // With nothing picked, the call does nothing and the screen stays open.
        if (null == selectedContacts || selectedContacts.size() <= 0)
            return;
        RoomInfo info = CallManager2.getInstance(getApplicationContext()).getCurrentRoom();
        long rid = (null == info) ? 0 : info.roomId;
        // Without a current room the method returns quietly and the screen stays open.
        if (rid == 0) {
            return;
        }
        int[] invitedUids = new int[selectedContacts.size()];
        for (int i = 0, size = invitedUids.length; i < size; i++) {
            invitedUids[i] = selectedContacts.get(i).contactId;
        }
        try {
            // The callback holds the application context, not the activity, because the activity
            // finishes right after the request is sent and the callback's toasts come later.
            ChatRoomOutlet.inviteUsers(invitedUids, rid, "", new RoomInviteCallback(getApplicationContext()));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // When the service is unbound, a failure toast is shown, nothing is reported and the
            // screen stays open.
            Toast.makeText(this, R.string.chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both counters are reported only after the invite request has been handed off.
        HiidoSDK.instance().reportTimesEvent(HiidoConstants.CATEGORY, "VoiceInvite", null);
        HiidoSDK.instance().reportTimesEvent(HiidoConstants.CATEGORY, "SentVoiceInvite_GroupMenber", null);
        finish();
    }

    @Override
    protected void setupListHeader() {
        AppLog.info(TAG, "setupListHeader");
        super.setupListHeader();
        // Reads the extra directly instead of actionType, so it does not depend on the order in
        // which the base class calls this hook.
        if (getIntent().getIntExtra("action_type", -1) == 3) {
            headerLayout = new LinearLayout(this);
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            // upper horizontal divider
            View upperDiv = new View(this);
            upperDiv.setBackgroundColor(getResources().getColor(R.color.list_div_color));
            // A full-width divider one pixel high above the invite row.
            LinearLayout.LayoutParams upperDivlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            headerLayout.addView(upperDiv, upperDivlp);
            // INVITE: room invite
            HeaderViewHolder holder = new HeaderViewHolder(this);
            holder.iconView.setImageResource(R.drawable.default_group_icon);
            holder.titleText.setText(R.string.chat_room_text_btn_invite);
            holder.rootView.setOnClickListener(new InviteClickListener(this));
            headerLayout.addView(holder.rootView);
            listHolder.getListView().addHeaderView(headerLayout);
        }
    }

    /**
     * Inflates one header row and gives it the shared headerTouchListener. That field is set by
     * its initialiser when the activity is constructed, before any holder is created.
     */
    private final class HeaderViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView countText;
        public TextView titleText;
        public ImageView arrowIcon;

        public HeaderViewHolder(Context context) {
            inflateView(context, R.layout.item_group_member_list_header);
        }

        private void inflateView(Context context, int layoutId) {
            rootView = View.inflate(context, layoutId, null);
            iconView = (ImageView) rootView.findViewById(R.id.iv_image);
            countText = (TextView) rootView.findViewById(R.id.tv_count);
            titleText = (TextView) rootView.findViewById(R.id.tv_title);
            arrowIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            rootView.setOnTouchListener(headerTouchListener);
        }
    }

    private View.OnTouchListener headerTouchListener = new HeaderTouchListener(this);

    /**
     * Adapter for the strip. After updateData it holds the activity's own two lists, not copies,
     * so it always sees the current picks.
     */
    private class ContactAdapter extends BaseAdapter {
        private List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>();
        private List<Integer> positionList = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the position just past the last pick.
            return position == contactList.size() ? null : contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactItemHolder itemHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_gallery_image_textview, parent, false);
                itemHolder = new ContactItemHolder();
                itemHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                itemHolder.avatarView = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ContactItemHolder) convertView.getTag();
            }

            // Both views are hidden first, because a recycled row may still show the other one.
            itemHolder.hideViews();

            SimpleContactStruct contact = contactList.get(position);
            // With an empty signature the row shows the sort initial of displayName on the default
            // background for the stored pick position. Otherwise the avatar view is given
            // signature and extraInfo.
            if (TextUtils.isEmpty(contact.signature)) {
                itemHolder.nameText.setVisibility(View.VISIBLE);
                String str = StringUtils.getSortInitial(contact.displayName);
                itemHolder.nameText.setText(str);
                itemHolder.nameText.setBackgroundResource(YYAvatar.getDefaultBackground(positionList.get(position)
                        .intValue()));
            } else {
                itemHolder.avatarView.setVisibility(View.VISIBLE);
                itemHolder.avatarView.setAvatar(contact.signature, contact.extraInfo);
            }
            return convertView;
        }

        public void updateData(List<SimpleContactStruct> contacts, List<Integer> positions) {
            this.contactList = contacts;
            this.positionList = positions;
            this.notifyDataSetChanged();
        }

        class ContactItemHolder {
            public TextView nameText;
            public YYAvatar avatarView;

            public void hideViews() {
                nameText.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    // 只处理返回消息
    private static class RoomInviteCallback extends ServiceCallback {
        private Context context;

        private RoomInviteCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess() throws RemoteException {
            Toast.makeText(context, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int code) throws RemoteException {
            Toast.makeText(context, R.string.chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateSearchBarBackground() {
        // White while anything is picked, and the parsed grey colour when nothing is.
        if (selectedContacts.size() > 0) {
            searchBarLayout.setBackgroundColor(Color.WHITE);
        } else {
            searchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }

    private void startRoomCall() {
        // Registers the listener and sets the in-room flag from the current room id, where zero
        // means no room. It then joins the room call with that id only when the service is
        // connected.
        CallManager2.getInstance(this).addListener(roomCallListener);
        // 设置是否已在房间中的标记
        CallManager2 mng = CallManager2.getInstance(MyApplication.getInstance());
        RoomInfo info = mng.getCurrentRoom();
        long rid = (null == info) ? 0 : info.roomId;
        Checks.setInRoom(rid != 0 ? true : false);
        // When not connected, the join is skipped but the listener stays registered until
        // onDestroy.
        if (!ServiceStatus.isConnected())
            return;
        try {
            ChatRoomOutlet2.joinRoomCall(rid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void stopRoomCall() {
        CallManager2.getInstance(this).removeListener(roomCallListener);
    }

    /**
     * Linear scan over groupMembers; a null list gives false.
     */
    private boolean isGroupMember(int uid) {
        if (null != groupMembers) {
            for (Group.GroupMember member : groupMembers) {
                if (member.uid == uid)
                    return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result code of 2 is passed on to this screen's caller and closes this screen;
        // the base handler still runs.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Long clicks are ignored on this screen.
     */
    @Override
    public void onContactLongClick(View view, SimpleContactStruct contact) {
    }
}
