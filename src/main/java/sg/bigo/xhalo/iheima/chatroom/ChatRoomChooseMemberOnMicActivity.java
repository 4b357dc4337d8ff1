/*
 * Lets the user pick chat-room members, either to invite them onto mic seats (intent type 1) or to
 * make them room admins (intent type 2); any other type finishes the activity at once. The inner
 * ChatRoomMemberManager pulls room user uids from GroupOutlet in pages of 30 and keeps them in a
 * sorted set. A ContactFetchTask resolves those uids to MemberInfo from an in-memory cache, the
 * local group info or contact store, or a network query, and hands the merged list through
 * notifyActivity and onGroupMemberChanged to the adapter. Mic pushes keep a uid-to-seat map that
 * the adapter uses to hide members who are already seated. onCreate builds the views and reads the
 * intent before onYYCreate loads the room, registers callbacks and issues the first pull.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.collection.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookUtil;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.NameFormatter;
import sg.bigo.xhalo.iheima.widget.ScrollStateListener;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

public class ChatRoomChooseMemberOnMicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Log tag shared by the activity and all of its inner classes.
     */
    static final String TAG = ChatRoomChooseMemberOnMicActivity.class.getSimpleName();

    private PullToRefreshListView pullListView;
    private ListView listView;
    private ScrollStateListener scrollHelper;

    MemberListAdapter memberAdapter;
    /**
     * The same list object is handed to the adapter through setCheckedMembers, so removals made
     * here show up in the row checkboxes after the next notify.
     */
    List<MemberItem> selectedMembers = new ArrayList<MemberItem>();// 已经选择的用户集合
    private RelativeLayout selectLayout; // 已经选择的用来展示的列表集合
    RelativeLayout messageLayout;
    private TextView selectedCountText;
    private DefaultRightTopBar topBar;

    int myUid;
    int ownerUid;
    long roomId;
    private byte roomType;
    /**
     * Read only in invite mode, and used only when exactly one member is selected; inviteToMic
     * casts it to short to look up micStatusMap.
     */
    private int clickedSeatNumber;// 只有点击坐席观众才会有这个值

    ChatRoomMemberManager memberManager;
    /**
     * 1 selects the invite-on-mic flow and 2 the add-admin flow; every mode-specific branch in
     * this class tests this value.
     */
    int intentType;
    /**
     * In admin mode the list from the intent replaces this one and is used to drop existing
     * admins. In invite mode onRoomAdminsChanged replaces it and it decides which members get role
     * 1.
     */
    List<Integer> roomAdmins = new ArrayList<Integer>();
    /**
     * Keyed by seat number. hasMicChanged replaces the whole map, and inviteToMic reads it to see
     * whether the clicked seat is free (uid 0).
     */
    Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();
    private GroupInfo groupInfo;

    /**
     * Registered for the logout-chat-room action at the end of onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatroom_choose_member_on_mic);

        initTopBar();
        initListView();
        initSelectBar();
        // onYYCreate has the same guard, so whichever of the two runs first creates the manager
        // and the other keeps it, along with its caches and handler.
        if (memberManager == null) {
            memberManager = new ChatRoomMemberManager(getApplicationContext());
        }

        // Must run after initTopBar, because admin mode calls topBar.setTitle here and topBar is
        // still null before initTopBar.
        readIntent();
        // 监听登出事件
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // The receiver is registered with a fresh IntentFilter built from the one filled in above.
        registerReceiver(logoutReceiver, new IntentFilter(filter));
    }

    // 获取意图内的信息
    private void readIntent() {
        // A missing intent_type extra reads as 0 and takes the finish branch below.
        Intent intent = getIntent();
        intentType = intent.getIntExtra("intent_type", 0);
        if (intentType == 1) {
            clickedSeatNumber = intent.getIntExtra("on_click_seat_number", 0);
        } else if (intentType == 2) {
            roomAdmins = intent.getIntegerArrayListExtra("RoomAdmins");
            // Admin mode hides the invite-message view and swaps the title set in initTopBar for
            // the add-admin one.
            findViewById(R.id.chat_room_invite_on_mic_msg).setVisibility(View.GONE);
            topBar.setTitle(R.string.chat_room_add_admin_title);
        } else {
            finish();
        }

    }

    // 顶部导航栏
    private void initTopBar() {
        // Sets the invite title as the default; readIntent overrides it in admin mode.
        topBar = (DefaultRightTopBar) findViewById(R.id.chat_room_invite_on_mic_topbar);
        topBar.setTitle(R.string.chat_room_invite_member_on_mic_title);
    }

    @Override
    protected void onYYCreate() {
        // The manager may already exist from onCreate; the null check avoids replacing it.
        super.onYYCreate();
        if (memberManager == null) {
            memberManager = new ChatRoomMemberManager(getApplicationContext());
        }
        try {
            // If the service is unbound myUid stays 0, and then canLoadMore returns false and
            // loadNextPage2 returns without pulling.
            myUid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // roomId, ownerUid and roomType must be set before the pulls and lookups below, which all
        // read them.
        loadRoomInfo();
        registerListeners();
        // setVisible(true) runs updateMembers right away. With no uids yet, invite mode shows an
        // empty list. Because lastUid is still 0, canLoadMore allows a page request.
        memberManager.setVisible(true);
        memberManager.pullFirstPage();
        memberManager.cancelRoomPull();
        // Only invite mode requests mic status, because only that mode hides seated members and
        // checks seat capacity.
        if (intentType == 1) {
            memberManager.requestMicStatus();
        }
    }

    // 获取房间相关信息
    private void loadRoomInfo() {
        // When GroupCallManager has no RoomInfo, ownerUid, roomId and roomType keep their defaults
        // of 0. A roomId of 0 makes loadNextPage2 return without pulling, and a roomType of 0
        // sends uid lookups down the contact-store branch.
        String roomName;
        RoomInfo info = GroupCallManager.getInstance(this).getRoomInfo();
        if (info != null) {
            roomName = info.roomName;
            ownerUid = info.ownerUid;
            roomId = info.roomId;
            roomType = info.type;
        } else {
            return;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is detached first so the list stops asking for rows while the manager is
        // torn down.
        pullListView.setAdapter((ListAdapter) null);
        // Callbacks are removed before release because unregistering goes through
        // GroupCallManager.getInstance(context), and release nulls that context.
        unregisterListeners();
        if (memberManager != null) {
            // release nulls the manager's context, so a ContactFetchTask still in flight sees
            // isDetached() and skips its UI update.
            memberManager.release();
            memberManager = null;
        }
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    // 初始化ListView
    private void initListView() {
        // Wires the pull-to-refresh list, its adapter and the scroll helper that drives load-more.
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_room_member_view);
        listView = pullListView.getRefreshableView();
        memberAdapter = new MemberListAdapter();
        pullListView.setAdapter(memberAdapter);
        pullListView.setOnItemClickListener(this);
        // Refresh is allowed from both ends, and the list can keep scrolling while a refresh is in
        // progress.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setScrollingWhileRefreshingEnabled(true);

        listView.setOnItemClickListener(new ChooseMemberItemClickListener(this));
        pullListView.setOnRefreshListener(new ChooseMemberRefreshListener(this));

        scrollHelper = new ChooseMemberScrollListener(this);
        scrollHelper.setLoadMoreListener(new ChooseMemberLoadListener(this));
        // The scroll helper is also stopped by stopRefresh, together with the pull spinner.
        pullListView.setOnScrollListener(scrollHelper);
    }

    private void initSelectBar() {
        selectLayout = (RelativeLayout) findViewById(R.id.rl_invite_on_mic_select_member_layout);
        messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
        // The send bar starts disabled with no click handler; onItemClick re-enables it once at
        // least one member is selected.
        messageLayout.setEnabled(false);
        messageLayout.setOnClickListener(null);
        selectedCountText = (TextView) findViewById(R.id.tv_contact_already_choose);
        // The count shown comes from the contact_choose_str2 format string and starts at 0 when
        // nothing is selected.
        selectedCountText.setText(String.format(getString(R.string.contact_choose_str2),
                selectedMembers == null ? 0 : selectedMembers.size()));
        selectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cached in each row view's tag by getView. Its item field is set just before bindMember reads
     * it.
     */
    class MemberViewHolder {
        MemberItem item;

        View avatarLayout;
        YYAvatar avatar;
        TextView nameText;
        TextView sectionText;
        ImageView micIcon;
        CheckBox checkBox;

        public void bindViews(View view) {
            avatarLayout = view.findViewById(R.id.layout_avatar_ll);
            avatar = (YYAvatar) view.findViewById(R.id.img_avatar);
            nameText = (TextView) view.findViewById(R.id.txt_name);
            sectionText = (TextView) view.findViewById(R.id.tv_contact_section);
            micIcon = (ImageView) view.findViewById(R.id.img_on_mic);
            checkBox = (CheckBox) view.findViewById(R.id.item_cb);
        }

        /**
         * more is the adapter's scroll-idle flag. The small thumbnail is always bound, and the
         * large avatar URL only when scrolling has stopped. Section rows show just their title. A
         * thumbUrl equal to the literal "1" is bound as a null URL.
         */
        public void bindMember(boolean more) {
            if (item != null) {

                if (item.isSection) {
                    avatarLayout.setVisibility(View.GONE);
                    micIcon.setVisibility(View.GONE);
                    nameText.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);

                    sectionText.setVisibility(View.VISIBLE);

                    sectionText.setText(item.sectionTitle);
                } else {
                    sectionText.setVisibility(View.GONE);

                    avatarLayout.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    if ((item != null) && (!"1".equals(item.info.thumbUrl))) {
                        avatar.setImageUrl(item.info.thumbUrl);
                    } else {
                        avatar.setImageUrl((String) null);
                    }
                    if (item != null) {
                        nameText.setText(item.info.name);
                    } else {
                        nameText.setText("");
                    }

                    if (more) {
                        avatar.setImageUrl(item.info.avatarUrl);
                    }

                    // Invite mode: role 2 shows the owner icon with no checkbox. Role 1 shows the
                    // admin icon and a checkbox. A seat from 1 to 8 shows the on-mic icon and
                    // hides the checkbox. For example, micSeat 3 hides the checkbox and micSeat
                    // 255 shows it.
                    if ((item != null) && intentType == 1) {
                        if (item.info.role == 2) {
                            micIcon.setVisibility(View.VISIBLE);
                            checkBox.setVisibility(View.GONE);
                            micIcon.setImageResource(R.drawable.ic_item_room_list_owner);
                        } else if (item.info.role == 1) {
                            micIcon.setVisibility(View.VISIBLE);
                            micIcon.setImageResource(R.drawable.chatroom_admin_small);
                            checkBox.setVisibility(View.VISIBLE);
                            if ((item.info.micSeat > 0) && (item.info.micSeat <= 8)) {
                                micIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                                checkBox.setVisibility(View.GONE);
                            }
                        } else {
                            if ((item.info.micSeat > 0) && (item.info.micSeat <= 8)) {
                                micIcon.setVisibility(View.VISIBLE);
                                micIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                                checkBox.setVisibility(View.GONE);
                            } else {
                                micIcon.setVisibility(View.GONE);
                                checkBox.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ((item != null) && intentType == 2) {
                        micIcon.setVisibility(View.GONE);
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        micIcon.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * A row of the member list. Section rows carry only sectionTitle; member rows carry info.
     * appendContacts marks phone-contact rows not selectable, and wrapItem marks all other rows
     * selectable.
     */
    class MemberItem {
        MemberInfo info;
        String sectionTitle;
        boolean isSection;
        boolean selectable;
    }

    /**
     * shownMembers is replaced wholesale by setMembers; nothing in this class sets filterOnMic to
     * false.
     */
    class MemberListAdapter extends ListViewAdapterBase {
        private List<MemberItem> shownMembers = new ArrayList<MemberItem>();
        private List<MemberItem> checkedMembers = new ArrayList<MemberItem>();
        private boolean filterOnMic = true;

        public void setMembers(List<MemberItem> data) {
            // Filters the incoming list but does not notify; onGroupMemberChanged calls
            // notifyDataSetChanged right after.
            LogUtil.d(TAG, "setMember member size:" + data.size());
            List<MemberItem> list = new ArrayList<MemberItem>();

            if (data != null) {
                // Drops anyone with an entry in the mic-seat map and anyone with role 2. For
                // example, with seat map {101→2} and items 100 (role 0), 101 and 102 (role 2),
                // only 100 is kept.
                if (filterOnMic) {
                    for (MemberItem item : data) {
                        if (memberManager.getMicSeatMap().get(item.info.uid) == null && item.info.role != 2) {
                            // 群主和上麦成员不能显示
                            item.info.micSeat = 255;
                            list.add(item);
                        }
                    }

                } else {
                    list.addAll(data);
                }
            }
            shownMembers = list;
        }

        public void setCheckedMembers(List<MemberItem> data) {
            // Keeps the caller's list by reference rather than copying it, then redraws so the
            // checkboxes follow it.
            checkedMembers = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shownMembers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position outside 0..size-1, including negative ones.
            if (shownMembers != null && position < shownMembers.size()) {
                if (position >= 0) {
                    return shownMembers.get(position);
                }
                return null;
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder vh;
            if (convertView != null) {
                vh = (MemberViewHolder) convertView.getTag();
            } else {
                // A new row is inflated only when there is no view to recycle; recycled views keep
                // their holder in the tag.
                convertView = View.inflate(ChatRoomChooseMemberOnMicActivity.this, R.layout.item_chat_room_member_list, null);
                vh = new MemberViewHolder();
                vh.bindViews(convertView);
                convertView.setTag(vh);
            }

            MemberItem item = (MemberItem) getItem(position);
            vh.item = item;
            // Passing the scroll-idle flag defers loading large avatars while the list is moving.
            vh.bindMember(isScrollIdle());
            if (checkedMembers != null) {
                // MemberItem defines no equals, so this matches the very same object, not the same
                // uid. Items rebuilt by a later refresh show unchecked even if an earlier object
                // with that uid is still selected.
                if (checkedMembers.indexOf(item) > -1) {
                    vh.checkBox.setChecked(true);
                } else {
                    vh.checkBox.setChecked(false);
                }
            } else {
                vh.checkBox.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Owns the paging cursor, the sorted uid set, the info caches and the uid-to-seat map, and
     * drives every refresh of the member list.
     */
    class ChatRoomMemberManager {
        Handler handler;
        final ChatRoomChooseMemberOnMicActivity activity = ChatRoomChooseMemberOnMicActivity.this;

        Context context;

        /**
         * The last merged list given to the adapter; onLoadFinished and onContactInfoReturn
         * replace it.
         */
        List<MemberItem> shownItems;

        /**
         * Synchronized because ContactFetchTask fills it on a background thread while main-thread
         * code reads it.
         */
        Map<Integer, MemberInfo> infoCache;
        Map<Integer, ContactEntry> contactCache;
        /**
         * Uids waiting for a network lookup. Every access is synchronized on this list, because
         * the background task and onContactInfoReturn both change it.
         */
        List<Integer> pendingUids;

        /**
         * A TreeSet, so uids are unique and iterate in ascending order; updateMembers resolves
         * every uid in it on each refresh.
         */
        SortedSet<Integer> sortedUids;

        /**
         * Rebuilt from scratch by each onMicPush; the adapter and inviteToMic read it through
         * getMicSeatMap.
         */
        SparseArray<Short> micSeatByUid = new SparseArray<Short>();

        boolean visible;// 页面是否可见
        /**
         * Set when updateMembers has to defer because fetches are pending or the list is
         * scrolling.
         */
        boolean needsRefresh;// 页面重新可见之后，是否需要刷新

        boolean isLoading = false;// 是否在加载
        boolean noMorePages = false;
        boolean firstPull = true;// true until the first page answers (invite mode then clears the list)

        /**
         * Paging cursor: 0 means start from the beginning, -1 means no further pages, and any
         * other value is the last member uid of the previous page.
         */
        int lastUid = 0;

        /**
         * updateMembers defers whenever this is nonzero.
         */
        int pendingFetches = 0;
        /**
         * Set just before a UserInfoPuller query starts, so later tasks only add their uids to
         * pendingUids instead of starting a second query.
         */
        AtomicBoolean fetchRunning = new AtomicBoolean(false);

        /**
         * Both listeners are built around this manager and attached through the register methods,
         * called from registerListeners.
         */
        GroupCallListener micCallback = new ChatRoomMemStatusListener(this);
        CallEventListener roomCallback = new ChatRoomEventListener(this);

        public ChatRoomMemberManager(Context con) {
            context = con;
            shownItems = new ArrayList<MemberItem>();
            infoCache = Collections.synchronizedMap(new ArrayMap<Integer, MemberInfo>());
            contactCache = Collections.synchronizedMap(new HashMap<Integer, ContactEntry>());
            pendingUids = new ArrayList<Integer>();
            sortedUids = new TreeSet<Integer>();
            // scheduleRefresh posts message 4097 to this handler.
            handler = new ChatRoomHandler(this, ChatRoomChooseMemberOnMicActivity.this);
        }

        protected void onGroupMemberChanged(List<MemberItem> members) {
            LogUtil.i(TAG, "handleGroupMemberChange() : members.size = "
                    + (members == null ? 0 : members.size()) + ", thread id = "
                    + Thread.currentThread().getId());

            // Works on the caller's list in place, and this is often shownItems itself. Invite
            // mode removes the current user unless they own the room; admin mode always removes
            // them. The loop stops after the first removal, because the list has just shrunk and
            // size is out of date.
            int size = members.size();
            for (int i = 0; i < size; i++) {
                MemberItem mi = members.get(i);
                if (mi.info != null) {
                    if (intentType == 1 && mi.info.uid == myUid
                            && mi.info.uid != ownerUid) {
                        members.remove(mi);
                        break;
                    } else if (intentType == 2 && mi.info.uid == myUid) {
                        members.remove(mi);
                        break;
                    }
                }
            }
            // For example, invite mode with myUid 200 and ownerUid 100 turns [100, 200, 300] into
            // [100, 300]; setMembers then drops 100 as role 2.
            memberAdapter.setMembers(members);
            memberAdapter.notifyDataSetChanged();
        }

        void onRoomAdminsChanged(List<Integer> adminList) {
            // Only invite mode shows roles, so admin mode ignores admin updates here.
            if (intentType == 1) {
                roomAdmins = adminList;
                updateMicUser2(shownItems);
                sortMembers(shownItems);
                onGroupMemberChanged(shownItems);
            }

        }

        void setVisible(boolean visible) {
            // Turning visibility on refreshes right away; turning it off only blocks later
            // updateMembers calls.
            this.visible = visible;
            if (this.visible) {
                updateMembers();
            }
        }

        final void clearMembers() {
            // Clears the shown list and the uid set but keeps the info caches, so a reload can
            // resolve uids without new lookups.
            LogUtil.d(TAG, "clear member:" + shownItems.size());
            shownItems.clear();
            sortedUids.clear();
        }

        public void release() {
            // Nulling the context is what isDetached checks, so callbacks and tasks that arrive
            // after release leave the UI alone.
            context = null;

            if (micSeatByUid != null) {
                micSeatByUid.clear();
            }

            if (shownItems != null) {
                shownItems.clear();
            }

            if (infoCache != null) {
                infoCache.clear();
            }

            if (pendingUids != null) {
                pendingUids.clear();
            }

            if (sortedUids != null) {
                sortedUids.clear();
            }
        }

        public void registerRoomCallback() {
            GroupCallManager.getInstance(context).addCallback(roomCallback);
        }

        public void unregisterRoomCallback() {
            GroupCallManager.getInstance(context).removeCallback(roomCallback);
        }

        public void registerMicCallback() {
            GroupCallManager.getInstance(context).addStateListener(micCallback);
        }

        public void unregisterMicCallback() {
            GroupCallManager.getInstance(context).removeStateListener(micCallback);
        }

        public void pullFirstPage() {
            // Resets the cursor and sets isLoading, so canLoadMore returns false until
            // onPullUsersReturn clears it. Unlike loadNextPage2, it does not check myUid or
            // roomId.
            if (YYGlobals.isBound()) {
                isLoading = true;
                lastUid = 0;
                try {
                    GroupOutlet.pullRoomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

        }

        public void appendContacts(List<MemberItem> list, boolean prepend) {
            // Adds the phone contacts ahead of the existing entries, skipping current room admins,
            // as rows that are not selectable. For example, result [A, B] with contacts [C
            // (admin), D] becomes [D, A, B]. The prepend argument is not read.
            List<MemberItem> preAppendItems = new ArrayList<MemberItem>();
            Iterator<SimpleContactStruct> contacts = ContactManager.getInstance().getContacts(
                    ChatRoomChooseMemberOnMicActivity.this).iterator();
            while (contacts.hasNext()) {
                SimpleContactStruct ss = contacts.next();
                if (roomAdmins.contains(ss.uid)) {
                    contacts.remove();
                    continue;
                }
                MemberInfo info = new MemberInfo();
                info.uid = ss.uid;
                info.thumbUrl = ss.smallAvatar;
                info.avatarUrl = ss.bigAvatar;
                info.alias = ss.displayName;
                MemberItem item = wrapItem(info);
                item.selectable = false;
                preAppendItems.add(item);
            }
            list.addAll(0, preAppendItems);
        }

        final boolean isDetached() {
            // True after release, when context has been set to null.
            return context == null;
        }

        public void startLoad() {
            // Starts paging again from the first page. Unlike pullFirstPage, it goes through
            // loadNextPage2's checks.
            lastUid = 0;
            isLoading = true;
            loadNextPage2();
        }

        public void cancelRoomPull() {
            // Reads context into a local and checks it, so the call is skipped after release.
            Context con = context;
            if (con != null) {
                GroupCallManager.getInstance(con).cancelPull(roomId);
            }
        }

        public void requestMicStatus() {
            GroupCallManager.getInstance(context).requestMicStatus(myUid, roomId);
        }

        void showToast(String text) {
            Toast.makeText(ChatRoomChooseMemberOnMicActivity.this, text, Toast.LENGTH_SHORT).show();

        }

        public boolean canLoadMore() {
            // For example, after a middle page (isLoading false, lastUid 12, noMorePages false)
            // this returns true. After the last page (lastUid -1, noMorePages true) it returns
            // false. A cursor of 0 always allows a load.
            return (!isLoading) && myUid != 0 && (lastUid == 0 || !noMorePages);
        }

        public void loadNextPage2() {
            // -1 marks the end of the list. myUid or roomId of 0 means the account or room is
            // unknown, so nothing is requested.
            if (lastUid == -1) {
                return;
            }
            if (myUid == 0 || roomId == 0) {
                return;
            }
            LogUtil.i(TAG, "loadNextPage() : mLastUid = " + lastUid);
            // Requests up to 30 uids after lastUid. isLoading is not set here; startLoad and
            // pullFirstPage set it.
            if (YYGlobals.isBound()) {
                try {
                    GroupOutlet.pullRoomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        final void onPullUsersReturn(List<Integer> romeOwner, List<Integer> admins, List<Integer> members,
                boolean first) {
            LogUtil.i(TAG, "handlePullChatroomUserReturn()");
            // The flag passed as first is stored as noMorePages and decides the cursor below.
            // isLoading is cleared so canLoadMore can allow the next page.
            noMorePages = first;
            isLoading = false;
            // The owner's uid is kept only in invite mode; in admin mode the owner is not a
            // candidate.
            if (romeOwner != null && intentType == 1) {
                sortedUids.addAll(romeOwner);
            }

            if (admins != null) {
                sortedUids.addAll(admins);
            }

            if (members != null) {
                sortedUids.addAll(members);
            }
            if (noMorePages) {
                lastUid = -1;
            } else {
                // The cursor is the last uid of this page's member list. For example, members [5,
                // 9, 12] give lastUid 12, and an empty or null list gives -1.
                lastUid = ((members != null) && (members.size() > 0)) ? members.get(members.size() - 1) : -1;
            }

            // 如果是添加管理员，则需要先把已经是管理员的人过滤掉
            if (intentType == 2) {
                // Filters the whole accumulated set, not only this page, so admins already in the
                // set from earlier pages are removed too.
                Iterator iterator = sortedUids.iterator();
                while (iterator.hasNext()) {
                    int value = (Integer) iterator.next();
                    if (roomAdmins.contains(value)) {
                        iterator.remove();
                    }
                }
            }
            // The refresh is scheduled instead of run at once, so several quick page answers can
            // share one delayed update.
            scheduleRefresh();
        }

        final void updateMembers() {
            LogUtil.i(TAG, "updateMember member size:" + shownItems.size());
            // While the page is hidden no work is done, and needsRefresh is left unchanged.
            if (!visible) {
                return;
            }

            if (pendingFetches != 0) {
                // There are still pending fetches
                // Listener should be called after pendding fetches are done
                needsRefresh = true;
                return;
            }
            if (!memberAdapter.isScrollIdle()) {
                // The list is not idle yet, refresh later
                needsRefresh = true;
                return;
            }

            needsRefresh = false;

            // Admin mode goes on even with no uids: the fetch task then finds nothing and
            // onLoadFinished still prepends phone contacts.
            if (sortedUids.size() == 0 && intentType == 1) {
                shownItems.clear();
                notifyActivity(shownItems);
                return;
            }

            List<Integer> list = new ArrayList<Integer>();
            list.addAll(sortedUids);
            LogUtil.i(TAG, "updateMember : mShowingUsers.size = " + shownItems.size());
            // Re-resolves every uid in the set, not only new ones. With false as the prepend flag,
            // onLoadFinished replaces shownItems with the result.
            fetchContactInfo(list, false);
            // Keeps paging while fewer than 30 uids are known. For example, 12 uids after a page
            // that was not the last trigger another request.
            if ((sortedUids.size() < 30) && canLoadMore()) {
                loadNextPage2();
            }
        }

        final void scheduleRefresh() {
            // Debounces: at most one message 4097 is pending, sent after 200 ms, and nothing is
            // posted while the list is scrolling.
            if (memberAdapter != null && memberAdapter.isScrollIdle() && handler != null && !handler.hasMessages(4097)) {
                handler.sendEmptyMessageDelayed(4097, 200);
            }
        }

        public SparseArray<Short> getMicSeatMap() {
            // Returns the live map, not a copy, so callers see later onMicPush changes.
            return micSeatByUid;
        }

        final void fetchContactInfo(List<Integer> uids, boolean prepend) {
            LogUtil.i(TAG, "fetchContactinfo()");
            if (uids != null) {
                // Each call starts a new task with the current context; prepend becomes the task's
                // isFirstPage flag.
                new ContactFetchTask(context, uids, prepend).execute();
            }
        }

        /**
         * Resolves uids in order: infoCache first, then the group member map for group rooms
         * (roomType 2) or the contact store for other rooms, and finally a network query for any
         * uid still unknown.
         */
        class ContactFetchTask extends AsyncTask<Void, Void, List<MemberItem>> {

            final ChatRoomMemberManager manager = ChatRoomMemberManager.this;
            private List<MemberItem> items = new ArrayList<MemberItem>();
            private List<Integer> uids;
            private boolean isFirstPage;
            private Context mContext;
            private UserInfoPuller.PullRequest loaderCallback;

            public ContactFetchTask(Context con, List<Integer> list, boolean first) {
                uids = list;
                isFirstPage = first;
                mContext = con;
            }

            /**
             * Runs on the AsyncTask worker thread through doInBackground. A null context, as after
             * release, yields an empty list.
             */
            protected List<MemberItem> loadInBackground(Void... params) {
                LogUtil.i(TAG, "UpdateContactAsynTask : doInBackground()");

                if (mContext == null) {
                    return new ArrayList<MemberItem>();
                }
                List<Integer> localPendingUids = new ArrayList<Integer>();
                if (uids != null) {
                    localPendingUids.addAll(uids);
                }

                // Cache hits reuse the cached MemberInfo object, so role and micSeat set on
                // earlier refreshes carry over. Each hit is removed from the local pending list.
                Iterator i = localPendingUids.listIterator();
                while (i.hasNext()) {
                    int itemId = (Integer) i.next();

                    MemberInfo info = infoCache.get(itemId);
                    if (info == null) {
                        continue;
                    }
                    MemberItem item = new MemberItem();
                    item.info = info;
                    item.isSection = false;
                    item.selectable = true;
                    items.add(item);
                    i.remove();
                }

                // When every uid came from the cache, the store lookups and network query are
                // skipped.
                if (localPendingUids.size() == 0) {
                    LogUtil.i(TAG, "UpdateContactAsynTask : doInBackground() all get from cache");
                    return items;
                }

                List<ContactInfoStruct> contactInfos = null;
                // group room: members come from the local group info
                if (roomType == 2) {
                    // The group is looked up by the low int of roomId. If it is missing, the
                    // activity finishes and the task returns an empty list.
                    groupInfo = GroupInfoUtil.getGroupInfo(mContext,
                            ChatUtils.getLowInt(roomId));
                    if (groupInfo == null) {
                        finish();
                        return new ArrayList<MemberItem>();
                    }
                    // A uid is resolved only if it has an entry in the group's user map and
                    // containsUser accepts it; the entry's company value goes into both avatar
                    // fields.
                    if (groupInfo.uidGroupUserInfoMap != null && !groupInfo.uidGroupUserInfoMap.isEmpty()) {
                        // local cache
                        Iterator<Integer> it = localPendingUids.iterator();
                        while (it.hasNext()) {
                            int uid = it.next();
                            GroupUserInfo memberInfo = groupInfo.uidGroupUserInfoMap.get(uid);
                            if (memberInfo != null && groupInfo.containsUser(uid)) {
                                MemberInfo info = new MemberInfo();
                                info.name = memberInfo.userName;
                                info.uid = uid;
                                info.avatarUrl = memberInfo.company;
                                info.role = 0;
                                info.thumbUrl = memberInfo.company;
                                infoCache.put(info.uid, info);
                                items.add(wrapItem(info));
                                it.remove();
                            }
                        }
                    }
                } else {
                    // Uids absent from the store are not returned, so they stay in
                    // localPendingUids.
                    contactInfos = ContactInfoUtils.getContactInfos(mContext, localPendingUids);

                    for (ContactInfoStruct contact : contactInfos) {
                        MemberInfo info = new MemberInfo();
                        info.name = contact.name;
                        info.uid = contact.uid;
                        info.avatarUrl = contact.headIconUrlBig;
                        info.role = 0;
                        info.alias = contact.remark;
                        info.thumbUrl = contact.headIconUrl;
                        infoCache.put(contact.uid, info);
                        items.add(wrapItem(info));
                        // The cast to Integer picks remove(Object), so the uid value is removed
                        // rather than the element at that index.
                        localPendingUids.remove((Integer) contact.uid);
                    }

                    // Rewrites aliases of the new items from matching phone-book entries.
                    fillContactCache(contactInfos, items);
                }

                if (localPendingUids.size() > 0) {
                    LogUtil.i(TAG, "UpdateContactAsynTask : doInBackground() : need fetch from network");

                    List<Integer> fetchUids = new ArrayList<Integer>();

                    // Only uids not already queued are added, so a uid in an in-flight query is
                    // not requested twice.
                    synchronized (pendingUids) {
                        for (int uid : localPendingUids) {
                            if (!pendingUids.contains(uid)) { // avoid duplicated fetch
                                fetchUids.add(uid);
                            }
                        }
                        pendingUids.addAll(fetchUids);
                    }

                    // If a query is already running, this task only queues its uids. Otherwise it
                    // starts one query covering a snapshot of everything pending, including uids
                    // queued by earlier tasks.
                    if (fetchRunning.get() == false) {
                        fetchRunning.set(true);
                        ArrayList<Integer> fetchUidsList;
                        synchronized (pendingUids) {
                            fetchUidsList = new ArrayList<Integer>(pendingUids);
                        }
                        loaderCallback = new UserInfoPuller.PullRequest();
                        loaderCallback.requestUids = Collections.unmodifiableList(fetchUidsList);
                        loaderCallback.listener = new ContactSyncCallback(this);
                        UserInfoPuller.getInstance(mContext).queryUnknownUsers(loaderCallback);
                    }
                }
                LogUtil.i(TAG, "UpdateContactAsynTask : doInBackground() : return , mResult.size = " + items.size() +
                        ", mItems.size = " + uids.size());
                return items;
            }

            /**
             * Runs on the main thread. isFirstPage puts the previous shownItems ahead of the new
             * items; otherwise the new items replace them, and admin mode prepends phone contacts.
             */
            protected void onLoadFinished(List<MemberItem> list) {
                if (!isDetached()) {
                    List<MemberItem> result = new LinkedList<MemberItem>();
                    if (list != null) {
                        result.addAll(list);
                    }
                    if (isFirstPage) {
                        result.addAll(0, shownItems);
                    } else {
                        if (intentType == 2) {
                            memberManager.appendContacts(result, result.size() > 0);
                        }
                    }
                    // Roles, seats and order are applied only in invite mode, the only mode that
                    // shows them.
                    if (intentType == 1) {
                        updateMicUser2(result);
                        sortMembers(result);
                    }
                    shownItems = result;
                    notifyActivity(shownItems);
                    LogUtil.d(TAG, "onPost member size:" + shownItems.size());
                    if (!isDetached()) {
                        stopRefresh();
                    }
                    // Dropping the context here ends this task's hold on it once it has delivered.
                    mContext = null;
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // A cancelled task also drops its context.
                mContext = null;
            }

            @Override
            protected List<MemberItem> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(List<MemberItem> result) {
                onLoadFinished(result);
            }
        }

        void onContactInfoReturn(Map<Integer, ContactInfoStruct> contacts) {
            // Stops the refresh spinners first, even when there is nothing to merge.
            LogUtil.i(TAG, "handlePullContactInfoReturn()");

            if (!isDetached()) {
                stopRefresh();
            }
            synchronized (pendingUids) {
                // Nothing is merged when no uids are pending or the answer is empty.
                if (pendingUids.size() == 0 || contacts == null || contacts.size() == 0) {
                    return;
                }
            }

            List<MemberInfo> showItems = new ArrayList<MemberInfo>();
            List<MemberItem> toshowResult = new ArrayList<MemberItem>();

            List<Integer> uidList = new ArrayList<Integer>();
            synchronized (pendingUids) {
                // Works on a snapshot so the lock is not held during the merge. Resolved uids are
                // removed from the snapshot, and the leftovers are written back below.
                uidList.addAll(pendingUids);
            }
            boolean hasAvatar = false;

            if (roomType == 2) {
                // Loads the group info if the background task never set it.
                if (groupInfo == null) {
                    groupInfo = GroupInfoUtil.getGroupInfo(context, ChatUtils.getLowInt(roomId));
                }
                ListIterator<Integer> i = uidList.listIterator();
                List<ContactInfoStruct> saveCache = new ArrayList<ContactInfoStruct>();
                while (i.hasNext()) {
                    int itemUid = i.next();
                    ContactInfoStruct contactInfo = contacts.get(itemUid);
                    if (contactInfo == null) {
                        continue;
                    }
                    saveCache.add(contactInfo);
                    MemberInfo info = new MemberInfo();

                    GroupUserInfo memberInfo = groupInfo.uidGroupUserInfoMap.get(contactInfo.uid);
                    // A contact with no group member entry is not removed from the snapshot, so it
                    // stays pending.
                    if (memberInfo == null) {
                        continue;
                    }
                    info.uid = contactInfo.uid;
                    info.avatarUrl = memberInfo.company;
                    info.role = 0;
                    info.thumbUrl = memberInfo.company;
                    // The alias is built by NameFormatter from the group entry's fields and the
                    // contact name.
                    info.alias = NameFormatter.formatGroupMemberName(context, memberInfo.avatarUrl, memberInfo.userName,
                            memberInfo.remark, contactInfo.name);
                    infoCache.put(info.uid, info);
                    hasAvatar = true;
                    if (!showItems.contains(info)) {
                        showItems.add(info);
                    }

                    i.remove();
                }

                for (MemberInfo info : showItems) {
                    toshowResult.add(wrapItem(info));
                }

            } else {
                ListIterator<Integer> i = uidList.listIterator();
                List<ContactInfoStruct> saveCache = new ArrayList<ContactInfoStruct>();
                while (i.hasNext()) {
                    int itemUid = i.next();
                    // Unlike the group branch, a uid whose key is present but maps to null is
                    // still removed from the pending list.
                    if (contacts.containsKey(itemUid)) {
                        ContactInfoStruct contactInfo = contacts.get(itemUid);
                        if (contactInfo != null) {

                            saveCache.add(contactInfo);
                            MemberInfo info = new MemberInfo();

                            if (info != null) {
                                info.name = contactInfo.name;
                                info.uid = contactInfo.uid;
                                info.avatarUrl = contactInfo.headIconUrlBig;
                                info.role = 0;
                                info.thumbUrl = contactInfo.headIconUrl;
                                info.alias = contactInfo.remark;
                                infoCache.put(itemUid, info);
                                hasAvatar = true;

                                if (!showItems.contains(info)) {
                                    showItems.add(info);
                                }

                            }
                        }

                        i.remove();
                    }
                }

                for (MemberInfo info : showItems) {
                    MemberItem item = wrapItem(info);
                    toshowResult.add(item);
                }

                // Applies phone-book names to the new items, as the background task does.
                fillContactCache(saveCache, toshowResult);
            }

            synchronized (pendingUids) {
                // Only the unresolved uids stay pending after this.
                pendingUids.clear();
                pendingUids.addAll(uidList);
            }
            // When nothing was resolved, the shown list is left as it was.
            if (!hasAvatar || showItems.size() == 0) {
                return;
            }
            LogUtil.i(TAG, "handlePullContactInfoReturn() : toshowResult.size = " + showItems.size());

            // Newly resolved members go ahead of the existing ones; in invite mode sortMembers
            // then sets the final order.
            toshowResult.addAll(shownItems);
            if (intentType == 1) {
                updateMicUser2(toshowResult);
                sortMembers(toshowResult);
            }
            shownItems = toshowResult;

            notifyActivity(toshowResult);
        }

        boolean hasMicChanged(Map<Short, MicUserStatus> pushusers) {
            // Returns early when both maps are empty, without storing the push. Otherwise the push
            // replaces micStatusMap as a side effect.
            if (micSeatByUid.size() == 0 && pushusers.size() == 0) {
                return false;
            }

            micStatusMap = pushusers;

            // 检查麦序列表是否有变化
            int onMicUserCount = 0;
            // For example, seat map {101→1, 102→2} with push {1:101, 2:0, 3:103} returns true,
            // because 103 is new. Push {1:101, 2:102, 3:0} returns false, because both counts are
            // 2.
            for (MicUserStatus mus : pushusers.values()) {
                if (mus.uid != 0) {
                    if (micSeatByUid.get(mus.uid) != null) {
                        onMicUserCount++;
                    } else {
                        return true;
                    }
                }
            }

            if (micSeatByUid.size() != onMicUserCount) {
                return true;
            } else {
                return false;
            }

        }

        void onMicPush(Map<Short, MicUserStatus> pushusers) {

            LogUtil.i(TAG, "updateMicUserWhenMicPush()");
            // Rebuilt rather than patched, so members who left their seats lose their entries.
            // Seats with uid 0 are empty and skipped.
            micSeatByUid.clear();
            for (Map.Entry<Short, MicUserStatus> entry : pushusers.entrySet()) {
                if (entry.getValue().uid != 0) {
                    micSeatByUid.put(entry.getValue().uid, entry.getKey());
                    // Seated uids join the uid set so they get resolved too. setMembers still
                    // hides them, because they now have a seat.
                    if (!sortedUids.contains(entry.getValue().uid)) {
                        sortedUids.add(entry.getValue().uid);
                    }
                }
            }
            // The refresh is scheduled rather than run at once, like a page answer.
            scheduleRefresh();
        }

        private void updateMicUser2(Collection<MemberItem> items) {
            Logger.i(TAG, "updateMicUser()");

            for (MemberItem item : items) {
                if (item.isSection) {

                    continue;
                }
                // Roles are recomputed each time from ownerUid and roomAdmins: owner 2, admin 1,
                // everyone else 0.
                if (item.info.uid == ownerUid) {
                    item.info.role = 2;
                } else if (roomAdmins != null && roomAdmins.contains(item.info.uid)) {
                    item.info.role = 1;
                } else {
                    item.info.role = 0;
                }
                // micSeat is copied only when a seat is known. A member without one keeps its
                // earlier value, for example 255 from setMembers.
                if (micSeatByUid != null && micSeatByUid.get(item.info.uid) != null) {
                    item.info.micSeat = micSeatByUid.get(item.info.uid);
                }
            }
        }

        void notifyActivity(List<MemberItem> items) {
            // After release nothing is delivered, so a late task cannot touch the adapter.
            if (!isDetached()) {
                onGroupMemberChanged(items);
            }
        }

        private void sortMembers(List<MemberItem> members) {
            // Any exception from the sort or the comparator is caught and printed, and the caller
            // goes on with the list as it then stands.
            try {
                Collections.sort(members, new MicMemberComparator(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void fillContactCache(List<ContactInfoStruct> contacts, List<MemberItem> toshowResult) {
            // Looks up contactCache by uid, then the phone-book cache by phone number. All misses
            // are sent in one queryByFormatNumbers call, and the results are mapped back by phone
            // number. If two uids share a number, contactIds keeps the later one.
            List<String> phoneNumbers = new ArrayList<String>();
            HashMap<String, Integer> contactIds = new HashMap<String, Integer>();
            List<ContactEntry> resultContacts = new ArrayList<ContactEntry>();
            for (ContactInfoStruct s : contacts) {
                ContactEntry cs = contactCache.get(s.uid);
                if (cs == null) {
                    cs = PhoneBookUtil.getInstance().getCachedByFormat(s.phone);
                }
                if (cs != null) {
                    contactCache.put(s.uid, cs);
                } else {
                    phoneNumbers.add(s.phone);
                    contactIds.put(s.phone, s.uid);
                }

            }
            resultContacts.addAll(PhoneBookUtil.getInstance().queryByFormatNumbers(phoneNumbers));
            for (ContactEntry s : resultContacts) {
                Integer id = contactIds.get(s.phone);
                if (id != null) {
                    contactCache.put(id, s);
                }
            }
            // Only items with a phone-book match get their alias rewritten through
            // formatContactName; the others keep the alias they had.
            for (MemberItem item : toshowResult) {
                ContactEntry cs = contactCache.get(item.info.uid);
                if (cs != null) {
                    item.info.alias = NameFormatter.formatContactName(
                            context,
                            item.info.alias,
                            item.info.name,
                            cs.name);
                }
            }
        }

        private MemberItem wrapItem(MemberInfo info) {
            // Every row built here is a selectable member row, never a section.
            MemberItem item = new MemberItem();
            item.info = info;
            item.isSection = false;
            item.selectable = true;
            return item;
        }

    }

    // 点击ListView条目监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles only the horizontal list of selected members; clicking an entry removes it from
        // the selection.
        switch (parent.getId()) {

        // 点击相应用户头像
        case R.id.horizontal_listview:
            // A position equal to selectedMembers.size() is past the last selected entry and is
            // ignored.
            if (position != selectedMembers.size()) {
                selectedMembers.remove(position);
                // An empty selection disables the send bar and removes its click handler;
                // otherwise it is enabled and bound to this activity.
                if (selectedMembers.size() == 0) {
                    messageLayout.setEnabled(false);
                    updateSelectedCount(selectedMembers != null ? selectedMembers.size() : 0);
                    messageLayout.setOnClickListener(null);

                } else {
                    messageLayout.setEnabled(true);
                    updateSelectedCount(selectedMembers.size());
                    messageLayout.setOnClickListener(this);
                }
                // Redraws the member list so the removed member's checkbox clears.
                memberAdapter.setCheckedMembers(selectedMembers);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The send bar runs the action of the current mode; each action finishes the activity
        // except when the invite capacity alert is shown.
        switch (v.getId()) {
        case R.id.layout_message:
            if (intentType == 1) {
                inviteToMic();
            } else if (intentType == 2) {
                addSelectedAdmins();
            }
            break;
        default:
            break;
        }
    }

    final void stopRefresh() {
        // Ends both the pull-to-refresh spinner and the scroll helper's load-more state.
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }

        if (scrollHelper != null) {
            scrollHelper.stop();
        }
    }

    /**
     * A failed or empty page: the spinners stop and the list shows what it holds, possibly nothing.
     */
    void showEmptyView() {
        stopRefresh();
        memberAdapter.notifyDataSetChanged();
    }

    void updateSelectedCount(int count) {
        // The background follows selectedMembers.size(), not the count argument.
        selectedCountText.setText(String.format(getString(R.string.contact_choose_str2),
                count));
        messageLayout.setBackgroundResource(selectedMembers.size() > 0 ?
                R.drawable.btn_confrim : R.drawable.btn_round_negative);
    }

    // 执行邀请至麦上
    private void inviteToMic() {

        // Sending with nothing selected just closes the page.
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            finish();
            return;
        }
        if (memberManager == null || memberManager.getMicSeatMap() == null) {
            return;
        }
        // Eight seats minus those taken. For example, 5 seated and 4 selected leave 3 free, so the
        // alert is shown and nothing is sent.
        int canOnMicCount = 8 - memberManager.getMicSeatMap().size();
        // 检查当前麦上用户数加上要邀请的用户数是不是会超过8个人
        if (selectedMembers.size() > canOnMicCount) {
            showCommonAlert(0, R.string.chat_room_invite_member_on_mic_waring_msg, new ChooseMemberCancelListener(this));

        }
        // 检查当前邀请的用户是不是会在某个特定的位置
        else if (selectedMembers.size() == 1) {
            // With exactly one member, the clicked seat is used only if micStatusMap has it and
            // its uid is 0; otherwise seat 0 is passed, as it is for several members.
            short shortNumber = (short) clickedSeatNumber;
            if (micStatusMap.containsKey(shortNumber)) {
                MicUserStatus userStatus = micStatusMap.get(shortNumber);
                if (userStatus.uid == 0) {
                    sendInviteMessages(clickedSeatNumber);

                } else {
                    sendInviteMessages(0);
                }
            } else {
                sendInviteMessages(0);
            }

        }

        else {
            sendInviteMessages(0);

        }

    }

    private void addSelectedAdmins() {
        // All selected uids go in one addAdmins call with an empty second list, and then the page
        // closes; an empty selection still makes the call.
        List<Integer> levRoomsuids = new ArrayList<Integer>();
        List<Integer> addRoomAdmins = new ArrayList<Integer>();
        for (MemberItem item : selectedMembers) {
            addRoomAdmins.add(item.info.uid);
        }
        GroupCallManager.getInstance(this).addAdmins(myUid, roomId, addRoomAdmins, levRoomsuids);

        finish();
    }

    // 发送相应的消息去邀请特定的成员
    private void sendInviteMessages(int seatNumber) {
        // Each member gets its own sendInvite with the same seat and 8. A failure is caught per
        // member, so the rest are still sent, and the toast and finish follow in every case.
        int length = selectedMembers.size();
        for (int i = 0; i < length; i++) {
            try {
                GroupCallManager.getInstance(getApplicationContext()).sendInvite(seatNumber, 8,
                        selectedMembers.get(i).info.uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();

        finish();
    }

    public void unregisterListeners() {
        // Goes through the manager's context, so it must run before release nulls it, as onDestroy
        // does.
        if (memberManager != null) {
            memberManager.unregisterRoomCallback();
            memberManager.unregisterMicCallback();
        }
    }

    /**
     * Called from onYYCreate; unregisterListeners in onDestroy undoes it.
     */
    private void registerListeners() {

        if (memberManager != null) {
            memberManager.registerMicCallback();
            memberManager.registerRoomCallback();
        }

    }

}
