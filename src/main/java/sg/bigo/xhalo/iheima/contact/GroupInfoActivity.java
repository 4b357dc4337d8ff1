/*
 * Shows a group's members as an avatar grid, with a button that opens the chat timeline or, when
 * the screen was reached from a scanned code and the current user is not a member, starts joining
 * instead. The chat id from the intent gives a group sid. loadChatMembersWithPhone uses that sid
 * to read the group row from the local database on the handler from MainHandler. Members whose
 * GroupUserInfo has an email or avatarUrl are built from it, and the rest are pulled through
 * ContactInfoPuller and merged by updateUserList. Loads start from onResume, or from onYYCreate
 * when the service was still unbound at resume. Two content observers schedule a delayed reload
 * when the group or contact-info tables change, and each new member list is published under the
 * adapter's lock and handed to the adapter on the UI thread.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class GroupInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_NAME = "chat_name";
    public static final String KEY_FROM_SCAN_QRCODE = "from_scan_qrc";

    public static final String KEY_PHONE_NO = "phone";
    private final static String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * List last published to the grid. Each load replaces the reference rather than clearing it,
     * and updateUserList copies it before adding entries.
     */
    private List<SimpleContactStruct> mContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Uid keys seen by the last completed load. If a reload finds the same set, it returns early
     * without rebuilding anything.
     */
    private HashSet<Integer> mGroupMemberUids = new HashSet<Integer>();

    private OptimizeGridView mGridView;
    private MemberGridAdapter mGridAdapter;
    private DefaultRightTopBar mTopbar;
    private LinearLayout mLoadingView;

    private Button mEnterChatBtn;

    /**
     * Overwritten in onCreate, where a missing extra gives 0 rather than this value.
     */
    private long chatId = -1;
    private int mGroupSid = 0;
    private Group mGroup;
    private boolean mFromScanQrcode = false;

    private GroupListener mGroupListener;

    /**
     * Every member reload runs through this handler, so the observers can cancel a pending reload
     * before posting a new one.
     */
    private Handler mDaemonHandler = MainHandler.getHandler();
    private Runnable mMemberReloadTask = new Runnable() {
        @Override
        public void run() {
            loadChatMembersWithPhone();
        }
    };

    /**
     * Both observers take mUIHandler, so their onChange callbacks are delivered through that
     * handler.
     */
    private GroupObserver mGroupDbObserver = new GroupObserver(mUIHandler);
    private GroupObserver mContactInfoObserver = new GroupObserver(mUIHandler);
    /**
     * Set when onResume finds the service unbound and the load is deferred; onYYCreate performs
     * that load and clears the flag.
     */
    private boolean mHasNotLoadInResuming = false;
    private int mMyUid;
    /**
     * Group row from the most recent load. The adapter reads it for role badges, and
     * updateUserList reads it for location and remark.
     */
    private GroupInfo mGroupStruct;

    /**
     * Logs the sid and stops any call on mGroup. It does nothing when initGroupListener found no
     * group.
     */
    public void fetchGroupMembers() {
        Logger.e("talriria-group", "## start fetching members for group:" + mGroupSid);

        if (mGroup != null) {
            mGroup.stopCall();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_info);
        Intent intent = getIntent();
        chatId = intent.getLongExtra(CHAT_ID, 0L);
        mFromScanQrcode = intent.getBooleanExtra(KEY_FROM_SCAN_QRCODE, false);
        mTopbar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_group_title);

        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mGridView = (OptimizeGridView) findViewById(R.id.setting_grid);
        mGridView.setVisibility(View.VISIBLE);
        mGridAdapter = new MemberGridAdapter(mContacts);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        // Keeps the low 32 bits of the chat id as the sid: chatId 0x10000002A gives 42. Low halves
        // above 0x7FFFFFFF become negative, so 0xFFFFFFFF gives -1.
        mGroupSid = (int)(chatId & 0xFFFFFFFFL);
        mEnterChatBtn = (Button)findViewById(R.id.btn_chat);
        mEnterChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join path needs all three conditions. After mGroup.reset(), the progress
                // dialog stays up until the listener's onGroupLeaveResult reaches
                // handleOnJoinGroupResult.
                if (mFromScanQrcode && mGroup != null && !isInCurrentGroup()) {
                    mLoadingView.setVisibility(View.GONE);
                    showProgress(R.string.talriria_joining_group);
                    mGroup.reset();
                } else {
                    gotoTimelineActiivity();
                }
            }
        });
    }

    /**
     * Passes the chat id and this screen's registered page name to the timeline, then finishes so
     * that Back does not return here.
     */
    private void gotoTimelineActiivity() {
        Intent intent = new Intent(GroupInfoActivity.this, TimelineActivity.class);
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(GroupInfoActivity.class.getSimpleName()));
        intent.putExtra("extra_chat_id", chatId);
        // With CLEAR_TOP and SINGLE_TOP, a timeline already in the task is brought forward and the
        // activities above it are cleared, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Removes the listener only when both a group and a listener exist, because initGroupListener
     * returns before creating one if it finds no group.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mGroupDbObserver);
        getContentResolver().unregisterContentObserver(mContactInfoObserver);
        if (mGroup != null && mGroupListener != null) {
            mGroup.removeListener(mGroupListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mContacts directly, and its type field is what gets passed to
        // ContactNavigator.
        switch (parent.getId()) {
            case R.id.setting_grid:
                ContactNavigator.openContact(this, mContacts.get(position).type);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (YYGlobals.isBound()) {
            // A load starts only while the list is empty, so resuming with a filled grid relies on
            // the observers for updates. The loading view appears only if linkd is connected.
            synchronized (mGridAdapter) {

                if (mContacts == null || mContacts.isEmpty()) {
                    if (LinkdOutlet.isLinkdConnected()) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    mDaemonHandler.post(mMemberReloadTask);
                }
            }
        } else {
            mHasNotLoadInResuming = true;
        }

        // Registered on every resume, after the previous registration is removed, so that each
        // observer stays registered once until onDestroy.
        getContentResolver().unregisterContentObserver(mGroupDbObserver);
        getContentResolver().unregisterContentObserver(mContactInfoObserver);
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, mGroupDbObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoTable.CONTENT_URI, false, mContactInfoObserver);
    }

    /**
     * Debounces reloads. Each change cancels the pending reload and posts a new one, so a burst of
     * changes within one second produces a single load.
     */
    final class GroupObserver extends ContentObserver {

        public GroupObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * With the service unbound nothing is scheduled, so such changes are picked up only by a
         * later load.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (YYGlobals.isBound()) {
                mDaemonHandler.removeCallbacks(mMemberReloadTask);
                mDaemonHandler.postDelayed(mMemberReloadTask, 1000);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    /**
     * mMyUid is read first because loads compare members against it. The listener is set up before
     * fetchGroupMembers, which uses mGroup.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Also read again by isInCurrentGroup at each call, instead of using this cached copy.
        mMyUid = ConfigServiceWrapper.getStatus();
        initGroupListener(chatId);
        fetchGroupMembers();
        if (mHasNotLoadInResuming) {
            synchronized (mGridAdapter) {

                if (mContacts == null || mContacts.isEmpty()) {
                    if (LinkdOutlet.isLinkdConnected()) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    mDaemonHandler.post(mMemberReloadTask);
                }
            }
            mHasNotLoadInResuming = false;
        }
        mTopbar.refresh();
    }

    /**
     * Posts through the view, so callers on any thread, including the pull callback, can hide it.
     */
    private void hideLoadingView() {
        mLoadingView.post(new Runnable() {
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With no group row nothing happens and the loading view stays as it was. An empty member map
     * or an unchanged uid set only hides the loading view.
     */
    private void loadChatMembersWithPhone() {
        mGroupStruct = GroupDBUtils.getGroupBySid(this, mGroupSid);

        if (mGroupStruct != null) {

            if (mGroupStruct.uidGroupUserInfoMap == null || mGroupStruct.uidGroupUserInfoMap.size() == 0) {
                hideLoadingView();
                return;
            }

            // A copy is taken because this set is later reduced to the uids still needing a pull.
            HashSet<Integer> uids = new HashSet<Integer>();
            uids.addAll(mGroupStruct.uidGroupUserInfoMap.keySet());

            // if uids doesn't change, no need to reload
            if (mGroupMemberUids.equals(uids)) {
                hideLoadingView();
                return;
            }

            // Stored before the pull completes, so a reload in the meantime sees the same uids and
            // returns early.
            mGroupMemberUids.clear();
            mGroupMemberUids.addAll(mGroupStruct.uidGroupUserInfoMap.keySet());

            List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>();
            HashSet<Integer> pulledUids = new HashSet<Integer>();
            for (Map.Entry<Integer, GroupUserInfo> entry : mGroupStruct.uidGroupUserInfoMap.entrySet()) {
                GroupUserInfo userInfo = entry.getValue();

                // check if group has local GroupUserInfo
                if (!TextUtils.isEmpty(userInfo.email) || !TextUtils.isEmpty(userInfo.avatarUrl)) {
                    // Reached only for members whose GroupUserInfo has a nonempty email or
                    // avatarUrl. Fields are copied across by name exactly as shown.
                    SimpleContactStruct contact = new SimpleContactStruct();
                    contact.type = userInfo.level;
                    contact.phone = userInfo.company;
                    contact.avatar = userInfo.title;
                    contact.contactId = userInfo.website;
                    contact.selected = userInfo.muted;
                    // self always use name in group chat
                    if (contact.type == mMyUid) {
                        // The entry matching mMyUid skips alias lookup and takes avatarUrl and
                        // mobile directly.
                        contact.displayName = userInfo.avatarUrl;
                        contact.sortKey = userInfo.mobile;
                    } else {
                        // The sort key comes from the field paired with whichever candidate became
                        // the display name, checked in the order email, location, remark,
                        // avatarUrl. For example, a name equal to location gives birthday as the
                        // key. No match gives "".
                        String displayName = AvatarLoader.getContactNameWithAlias(this, userInfo.email, userInfo.avatarUrl, userInfo.location, userInfo.remark);
                        contact.displayName = displayName;
                        if (contact.displayName.equals(userInfo.email)) {
                            contact.sortKey = userInfo.signature;
                        } else if (contact.displayName.equals(userInfo.location)) {
                            contact.sortKey = userInfo.birthday;
                        } else if (contact.displayName.equals(userInfo.remark)) {
                            contact.sortKey = userInfo.nickName;
                        } else if (contact.displayName.equals(userInfo.avatarUrl)){
                            contact.sortKey = userInfo.mobile;
                        } else {
                            contact.sortKey = "";
                        }
                    }
                    // Each built contact's type is recorded. Removing these from uids leaves only
                    // members without local info: members {1,2,3} with local info for 1 and 3
                    // leave {2} to pull.
                    pulledUids.add(contact.type);
                    contactList.add(contact);
                }
            }

            uids.removeAll(pulledUids);

            if (!uids.isEmpty()) {
                Logger.v("TAG", "");
                try {
                    // On success the pulled structs are merged by updateUserList. onPullFailed
                    // does nothing, leaving the grid and loading view unchanged.
                    ContactInfoPuller.getInstance(getApplicationContext()).pullUsers(uids, new ContactInfoPuller.PullCallback() {
                        @Override
                        public void onPullDone(HashMap<Integer, ContactInfoStruct> contactStructHashMap) {
                            updateUserList(contactStructHashMap);
                        }

                        @Override
                        public void onPullFailed() {

                        }
                    });
                } catch (YYServiceUnboundException e) {
                    // An unbound service here leaves those members out of the grid until a later
                    // reload pulls them.
                    e.printStackTrace();
                    // Clearing the recorded set means the next reload cannot match it and will
                    // rebuild the list.
                    mGroupMemberUids.clear();
                    hideLoadingView();
                }
            }

            if (!contactList.isEmpty()) {
                // Ordering comes from SimpleContactStruct's own comparison.
                Collections.sort(contactList);
            }

            // The locally built list is published at once, and pulled members are added later by
            // updateUserList.
            synchronized (mGridAdapter) {
                mContacts = contactList;
                mGridAdapter.updateContacts(mContacts);
            }
            // The loading view is hidden here only when nothing is pending; otherwise
            // updateUserList hides it.
            if (uids.isEmpty()) {
                hideLoadingView();
            }
        }
    }

    /**
     * Merges pulled profiles into a copy of the current list, refreshing matching entries in place
     * and appending new ones, then re-sorts and publishes. Naming follows the load's rule, but the
     * pulled remark and name replace email and avatarUrl, and their sort keys are built through
     * PinyinUtils.
     */
    private void updateUserList(HashMap<Integer, ContactInfoStruct> contactStructHashMap) {
        List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>();
        contactList.addAll(mContacts);
        HashMap<Integer, SimpleContactStruct> structHashMap = new HashMap<Integer, SimpleContactStruct>();
        // Existing entries are indexed by type so that pulled uids can find them.
        for (SimpleContactStruct struct : contactList) {
            structHashMap.put(struct.type, struct);
        }
        for (ContactInfoStruct contactInfo : contactStructHashMap.values()) {
            SimpleContactStruct existing = structHashMap.get(contactInfo.uid);
            // Pulled uids no longer in mGroupStruct's map are skipped. mGroupStruct is whatever
            // the most recent load stored.
            GroupUserInfo userInfo = mGroupStruct.uidGroupUserInfoMap.get(contactInfo.uid);
            // Pulled uids missing from the current map are skipped.
            if (userInfo == null) {
                continue;
            }
            // fillFrom runs before the name logic, so the displayName and sortKey set next take
            // precedence over whatever it copied.
            if (existing != null) {
                existing.fillFrom(contactInfo, null);
                // For an existing entry, the self check compares userInfo.level with mMyUid.
                if (userInfo.level == mMyUid) {
                    existing.displayName = contactInfo.name;
                    existing.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.name));
                } else {
                    // The candidate order for the sort key is remark, location, group remark, then
                    // name. A match on remark or name turns that string to pinyin and then into a
                    // sort key.
                    String displayName = AvatarLoader.getContactNameWithAlias(this, contactInfo.remark, contactInfo.name, userInfo.location, userInfo.remark);
                    existing.displayName = displayName;
                    if (existing.displayName.equals(contactInfo.remark)) {
                        existing.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.remark));
                    } else if (existing.displayName.equals(userInfo.location)) {
                        existing.sortKey = userInfo.birthday;
                    } else if (existing.displayName.equals(userInfo.remark)) {
                        existing.sortKey = userInfo.nickName;
                    } else if (existing.displayName.equals(contactInfo.name)) {
                        existing.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.name));
                    } else {
                        existing.sortKey = "";
                    }
                }
            } else {
                // For a new entry, the self check compares the pulled uid with mMyUid.
                SimpleContactStruct contact = new SimpleContactStruct();
                contact.fillFrom(contactInfo, null);
                if (contactInfo.uid == mMyUid) {
                    contact.displayName = contactInfo.name;
                    contact.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.name));
                } else {
                    String displayName = AvatarLoader.getContactNameWithAlias(this, contactInfo.remark, contactInfo.name, userInfo.location, userInfo.remark);
                    contact.displayName = displayName;
                    if (contact.displayName.equals(contactInfo.remark)) {
                        contact.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.remark));
                    } else if (contact.displayName.equals(userInfo.location)) {
                        contact.sortKey = userInfo.birthday;
                    } else if (contact.displayName.equals(userInfo.remark)) {
                        contact.sortKey = userInfo.nickName;
                    } else if (contact.displayName.equals(contactInfo.name)){
                        contact.sortKey = PinyinUtils.toSortKey(PinyinUtils.toPinyin(this, contactInfo.name));
                    } else {
                        contact.sortKey = "";
                    }
                }

                contactList.add(contact);
            }
        }
        // The merged list is sorted again because appended and renamed entries can break the
        // previous order.
        if (!contactList.isEmpty()) {
            Collections.sort(contactList);
        }

        // Published with the same lock-and-swap as a load. The loading view is then hidden, since
        // this is the last step.
        synchronized (mGridAdapter) {
            mContacts = contactList;
            mGridAdapter.updateContacts(mContacts);
        }
        hideLoadingView();
    }

    /**
     * Looks for the current status uid among mGroup's members. It returns false with no group, an
     * empty member list or no match.
     */
    private boolean isInCurrentGroup() {
        if (mGroup == null) {
            return false;
        }
        List<Group.GroupMember> members = mGroup.getMembers();
        boolean sel = false;
        for (Group.GroupMember member : members) {
            if (member.uid == ConfigServiceWrapper.getStatus()) {
                sel = true;
                break;
            }
        }
        return sel;
    }

    /**
     * Starts out sharing the activity's list reference. Afterwards it holds whatever list the
     * latest updateContacts call swapped in.
     */
    class MemberGridAdapter extends BaseAdapter {
        private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();

        public MemberGridAdapter(List<SimpleContactStruct> contactStructs) {
            this.contacts = contactStructs;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across list swaps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and builds its holder only when there is no view to recycle; recycled
            // rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(GroupInfoActivity.this, R.layout.talriria_item_group_info_grid, null);

                holder = new ViewHolder();
                holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.mask = convertView.findViewById(R.id.avatar_mask);
                holder.press = convertView.findViewById(R.id.press);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The press view and mask are reset for every row so that recycled rows start from the
            // same state.
            SimpleContactStruct contactStruct = this.contacts.get(position);
            if (contactStruct != null) {
                holder.press.setVisibility(View.VISIBLE);
                holder.avatar.setAvatarImage(contactStruct.phone, contactStruct.avatar);
                holder.name.setText(contactStruct.displayName);
                holder.mask.setVisibility(View.INVISIBLE);

                // Assumes mGroupStruct was set by the load that produced this list. The founder
                // icon takes precedence over the manager icon, and other rows clear the drawable
                // so a recycled row does not keep an old badge.
                if (mGroupStruct.hasUserRight(contactStruct.type)) {
                    Drawable dra = getResources().getDrawable(R.drawable.talriria_ic_gourp_founder);
                    // setCompoundDrawables draws with the drawable's own bounds, so a 16 by 16
                    // pixel box is set first.
                    dra.setBounds(0, 0, 16, 16);
                    holder.name.setCompoundDrawables(dra, null, null, null);
                } else if (mGroupStruct.hasUserAdminRight(contactStruct.type)) {
                    Drawable dra = getResources().getDrawable(R.drawable.talriria_ic_group_manager);
                    dra.setBounds(0, 0, 16, 16);
                    holder.name.setCompoundDrawables(dra, null, null, null);
                } else {
                    holder.name.setCompoundDrawables(null, null, null, null);
                }
            }
            return convertView;
        }

        final class ViewHolder {
            public YYAvatar avatar;
            public TextView name;
            public View press;
            public View mask;
        }

        /**
         * The reference is swapped and the change notified together on the UI thread.
         */
        public void updateContacts(final List<SimpleContactStruct> contacts) {
            // The reference swap and notifyDataSetChanged run together on the UI thread, so the
            // grid never counts one list while drawing another.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MemberGridAdapter.this.contacts = contacts;
                    mGridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Starts the controller and looks up the group by the full chat id. With no group, no listener
     * is registered and the join path of the button stays unavailable.
     */
    private void initGroupListener(long startGroupChat) {
        GroupController groupController = GroupController.getInstance(getApplicationContext());
        groupController.start();
        mGroup = groupController.getGroup(startGroupChat);
        if (mGroup == null) {
            return;
        }
        // Routes three callbacks: join results to handleOnPulledMembersRes, leave results to
        // handleOnJoinGroupResult, and admin changes to handleOnUpdateNameRes.
        mGroupListener = new EmptyCallListener() {
            @Override
            public void onGroupJoinResult(Group group, boolean agreed, int reason) {
                handleOnPulledMembersRes(agreed, reason);
            }

            @Override
            public void onGroupLeaveResult(Group group, boolean kicked, int remainMemberCount, int reason) {
                handleOnJoinGroupResult(group, kicked, remainMemberCount, reason);
            }

            @Override
            public void onGroupAdminChanged(Group group, boolean promoted, int reason) {
                handleOnUpdateNameRes();
            }
        };
        mGroup.addListener(mGroupListener);

    }

    /**
     * A refusal shows the error message for the reason code. An accepted result relabels the
     * button to join while the current user is still missing from the member list.
     */
    private void handleOnPulledMembersRes(boolean isUserInChat, int reason) {
        hideLoadingView();

        if (!isUserInChat) {
            ToastUtil.show(CallStatusUtil.getErrorMessage(this, reason), Toast.LENGTH_SHORT);
            return;
        }

        // The button keeps its chat label otherwise, and its click handler makes the final choice
        // between joining and opening the timeline.
        if (!isInCurrentGroup()) {
            mEnterChatBtn.setText(R.string.talriria_join_group);
        }
    }

    /**
     * The progress dialog is hidden through mUIHandler. The callback's second argument arrives
     * here as success.
     */
    private void handleOnJoinGroupResult(Group group, boolean success, int remainMemberCount, int reason) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
        // On success the loading view is hidden and the timeline opens; on failure a toast is
        // shown and the screen stays open.
        if (success) {
            Logger.i(TAG, "handleOnJoinGroupResult onOpSuccess chatid:" + group.getStartTime());
            hideLoadingView();
            gotoTimelineActiivity();
            return;
        }

        Logger.e(TAG, "handleOnJoinGroupResult onOpFailed chatid:" + group.getStartTime());
        ToastUtil.show(R.string.talriria_join_group_fail, Toast.LENGTH_SHORT);
    }

    /**
     * Any admin change for this group closes this screen and opens the timeline.
     */
    private void handleOnUpdateNameRes() {
        hideLoadingView();
        gotoTimelineActiivity();
    }
}
