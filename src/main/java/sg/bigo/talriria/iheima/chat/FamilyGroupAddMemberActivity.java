/*
 * Lets the user pick friends from the family group and invite them into the group chat whose id
 * arrives in the intent. onCreate calls handleIntent, which wires the selection strip, the button
 * bar and the search bar, reads the chat id and registers a group listener. Once onYYCreate runs,
 * fetchFamilyGroupAndFriendMember fills mContacts from the family group members whose relation
 * value is 3. Taps toggle contacts in mSelectedList and mParentPosition, two parallel lists that
 * SelectedMemberAdapter reads by reference. The add button sends the selected uids through
 * inviteGroup, and the group listener's callback closes the screen.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;

public class FamilyGroupAddMemberActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private final static String TAG = FamilyGroupAddMemberActivity.class.getSimpleName();
    /**
     * 20,000 ms (20 seconds). inviteGroup posts mGroupOptionTimerTask with this delay, and each
     * group result callback cancels it.
     */
    private final static int GROUP_OPTION_TIMEOUT = 1000 * 20;

    public static final int FROM_CONTACT_CHOOSE = 0;

    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_TEXT = "extra_text";

    public static final int REQUEST_CODE_CHATID = 17;
    public static final String RESULT_CHAT_ID = "chat_id";

    public static final String KEY_IN_GROUP_TALKING = "grouptalking";
    public static final String KEY_IN_GROUP_SETTING = "groupsetting";
    public static final String KEY_CHAT_ID = "chatid";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_INVITED_MEMBERS = "invitedmembers";

    private MutilWidgetRightTopbar mTopbar;
    private ListView mListView;

    private HorizontalListView mHorizontalListView;
    private SelectedMemberAdapter mHorizontalListViewAdapter;
    private FamilyContactListAdapter mFriendlistAdapter;

    /**
     * Read from KEY_CHAT_ID. Its low 32 bits serve as the group sid, and a successful create
     * callback replaces it with the group's start time.
     */
    private long mChatId;
    /**
     * When nonzero, performChooseFriend appends this uid to the invite list after the selected
     * contacts.
     */
    private int mPeerUid;
    private String mPeerPhone;

    private boolean mIsFromContactCard;
    private boolean mIsFromGroupTalking;
    private boolean mIsFromGroupSetting;

    private Group mGroup;
    /**
     * When nonzero, onItemClick refuses to select a contact whose uid the adapter already reports
     * as a selected member.
     */
    private int mRoomInviteType = 0;

    private boolean mLoading;
    private boolean mIsRefreshing;

    /**
     * Both call fields are set to 1 when the add button is clicked.
     */
    private int mCallType = -1;
    private int mCallDirection = -1;

    /**
     * Handler for the invite timeout. onDestroy and the result handlers remove its pending task.
     */
    private Handler mHandler = new Handler();

    /**
     * Full candidate list, rebuilt by the relation callback. The search task reads a copy of it,
     * and clearing the search restores it to the list view.
     */
    private List<SimpleContactStruct> mContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Selected contacts in tap order. Each index lines up with the same index in mParentPosition,
     * so every add and remove must touch both lists at the same index.
     */
    private List<SimpleContactStruct> mSelectedList = new ArrayList<SimpleContactStruct>();

    private RelativeLayout mGroupAddBtn;

    private TextView mTvMessage;
    private TextView mTvCall;
    private RelativeLayout mMessageBtn;

    private TextView mTvGroupAdd;
    private TextView mTvContactAlreadyChoose;

    private int from;
    private String mFromText;

    private RelativeLayout mDefaultGroupLayout;
    private YYAvatar mDefaultGroupAvatar;

    /**
     * Holds the latest search matches. Cleared whenever the search text becomes empty.
     */
    private List<SimpleContactStruct> mSearchResultList = new ArrayList<SimpleContactStruct>();
    /**
     * The most recently started search. A task whose result arrives after a newer one started, or
     * after the search was cleared, is ignored.
     */
    private SearchContactTask mSearchTask;
    private EditText mSearchEditText;
    private ImageView mCleaner;
    /**
     * List-view position recorded when each contact was selected. The strip uses it to choose the
     * background of the name badge.
     */
    private List<Integer> mParentPosition = new ArrayList<Integer>();

    /**
     * Subtracted from list click positions. It stays 0 because performListViewHeader adds no
     * header view.
     */
    private int mHeaderCount = 0;
    private GroupListener mGroupListener;
    private GroupInfo mThisGroupStruct;

    private RelativeLayout mRlSearchBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_talriria_friendlist);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mListView = (ListView) findViewById(R.id.list);

        // The adapter is created before handleIntent so that text changes and callbacks registered
        // there have a list to rebuild.
        mFriendlistAdapter = new FamilyContactListAdapter(this);
        handleIntent();
        mTopbar.setTitle(R.string.talriria_select_friendlist);
        mListView.setAdapter(mFriendlistAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query restores the full contact list. A non-empty one starts a new background
        // search.
        if (mSearchEditText.getText() == null || mSearchEditText.getText().toString().equalsIgnoreCase("")) {
            mCleaner.setVisibility(View.GONE);
            // clear search and reset list & listheader
            mSearchResultList.clear();
            // Dropping the reference makes an in-flight task fail its this != mSearchTask check,
            // so stale results cannot replace the full list.
            mSearchTask = null;
            if (0 == mChatId && !mIsFromContactCard) {
                if (null != mDefaultGroupLayout) { // hide default group
                    mDefaultGroupLayout.setVisibility(View.GONE);
                }
            }
            mFriendlistAdapter.setData(mContacts, mSelectedList);
            mFriendlistAdapter.buildItems();
        } else {
            mCleaner.setVisibility(View.VISIBLE);

            // Every keystroke starts a new task. Because only the newest is stored in mSearchTask,
            // only its results reach the list.
            SearchContactTask searchTask = new SearchContactTask();
            mSearchTask = searchTask;
            searchTask.execute(new String[]{mSearchEditText.getText().toString()});
            if (null != mDefaultGroupLayout) { // hide default group
                mDefaultGroupLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button records call type and direction 1, then collects the selected uids for
        // the invite.
        if (R.id.layout_group_addmember == id) {
            mCallDirection = 1;
            mCallType = 1;

            performChooseFriend();
        } else if (R.id.clear_search_iv == id) {
            // Setting empty text fires afterTextChanged, which hides the cleaner and restores the
            // full list.
            mSearchEditText.setText("");
        }
    }

    /**
     * The label shows mSelectedList.size(), while the background follows the argument; every
     * caller passes that same size. With two selected, the label is formatted with 2 and the
     * confirm background is used; with zero, the negative background is used.
     */
    private void setTvMessageText(int contactCount) {
        mTvContactAlreadyChoose.setText(StringFormatter.format(R.string.talriria_contact_choose_str, Integer.valueOf(mSelectedList.size())));
        mTvGroupAdd.setText(R.string.talriria_ok);
        mGroupAddBtn.setBackgroundResource(contactCount > 0 ? R.drawable.talriria_btn_confrim
                : R.drawable.talriria_btn_round_negative);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (R.id.list == parent.getId()) {
            // Click positions count header rows, so the header count is removed to get the adapter
            // index; a header click would go negative and is ignored.
            position -= mHeaderCount;
            if (position < 0) {
                Logger.info(TAG, "onItemClick return pos < 0");
                return;
            }
            FamilyContactListAdapter.FamilyContactItem item = ((FamilyContactListAdapter.FamilyContactItem) mFriendlistAdapter.getItem(position));
            // Items already marked selected skip the toggle, but the refresh below still runs.
            if (!item.selected) {
                Object tag = item.value;
                SimpleContactStruct contact = (SimpleContactStruct) tag;
                // Blocks picking a uid the adapter already marks as selected while an invite type
                // is set.
                if (mRoomInviteType != 0 && contact != null && mFriendlistAdapter.isMemberSelected(contact.type)) {
                    Logger.verbose("TAG", "");
                    return;
                }

                // The search and full-list paths toggle the same way. A contact found by indexOf
                // is removed from both parallel lists at that index; otherwise it is appended with
                // its current position. For example, tapping position 3 once appends the contact
                // and 3; tapping it again removes both entries.
                if (mSearchResultList.size() > 0) {
                    int index = mSelectedList.indexOf(contact);
                    // In contact-card mode the picked contact is returned to the caller and the
                    // activity finishes; the toggle below still runs on the way out.
                    if (mIsFromContactCard) {
                        Intent intent = new Intent();
                        intent.putExtra("contact", contact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    if (index != -1) {
                        mSelectedList.remove(index);
                        mParentPosition.remove(index);
                    } else {
                        mSelectedList.add(contact);
                        mParentPosition.add(position);
                    }
                } else {
                    if (mIsFromContactCard) {
                        Intent intent = new Intent();
                        intent.putExtra("contact", contact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    int index = mSelectedList.indexOf(contact);
                    if (index != -1) {
                        mSelectedList.remove(index);
                        mParentPosition.remove(index);
                    } else {
                        mSelectedList.add(contact);
                        mParentPosition.add(position);
                    }
                }
            }

            if (!mIsFromContactCard) {
                // Clearing the search text makes afterTextChanged rebuild the full list after
                // every selection change.
                mSearchEditText.setText("");
                setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                // The add button is disabled and has no listener while nothing is selected, so it
                // cannot start an empty invite.
                if (mSelectedList.size() == 0) {
                    mGroupAddBtn.setEnabled(false);
                    mGroupAddBtn.setOnClickListener(null);
                } else {
                    mGroupAddBtn.setEnabled(true);
                    mGroupAddBtn.setOnClickListener(this);
                }
                mFriendlistAdapter.setData(mContacts, mSelectedList);
                mHorizontalListViewAdapter.notifyDataSetChanged();
            }
        } else if (R.id.horizontal_listview == parent.getId()) {
            // A click on the position equal to the list size is ignored; getItem returns null for
            // that index.
            if (position == mSelectedList.size()) {
                return;
            }
            mSearchEditText.setText("");
            // Tapping a strip entry deselects it, removing from both parallel lists at the same
            // index to keep them aligned.
            mSelectedList.remove(position);
            mParentPosition.remove(position);
            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
            if (mSelectedList.size() == 0) {
                mGroupAddBtn.setEnabled(false);
                mGroupAddBtn.setOnClickListener(null);
            } else {
                mGroupAddBtn.setEnabled(true);
                mGroupAddBtn.setOnClickListener(this);
            }
            mFriendlistAdapter.setData(mContacts, mSelectedList);
            mHorizontalListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The family member fetch runs only when the chat id is a group id.
        if (ChatUtils.isGroupId(mChatId)) {
            fetchFamilyGroupAndFriendMember();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Unregisters the group listener and cancels any pending timeout, so neither runs against
        // a destroyed activity.
        if (mGroup != null && mGroupListener != null) {
            mGroup.removeListener(mGroupListener);
        }
        mHandler.removeCallbacks(mGroupOptionTimerTask);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // A successful chat-id request with a nonzero id is passed back to the caller as
        // RESULT_CHAT_ID in an intent aimed at ShareContactActivity.
        if (requestCode == REQUEST_CODE_CHATID) {
            if (resultCode == RESULT_OK) {
                long chatId = data.getLongExtra(RESULT_CHAT_ID, 0);
                if (chatId != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra(RESULT_CHAT_ID, chatId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        } else if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fetchFamilyGroupAndFriendMember() {
        // Keeps the low 32 bits as the sid. For example, a chat id of 0x100000005 gives sid 5. A
        // sid of 0 leaves idList null, so nothing is filtered out below.
        int sid = (int) (mChatId & 0xffffffffL);
        ArrayList<Integer> idList = (sid == 0 ? null : GroupDBUtils.getGroupUserIds(this, sid));
        long uid = 0;
        try {
            // If the config service is unbound, uid stays 0, the family group is never loaded, and
            // the method returns before querying anything.
            uid = ConfigServiceWrapper.getFamilyChatId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (uid != 0) {
            mThisGroupStruct = GroupDBUtils.getGroupBySid(this, (int) (uid & 0xffffffffL));
        }
        if (mThisGroupStruct == null) {
            return;
        }
        final HashMap<Integer, GroupUserInfo> userInfoMap = mThisGroupStruct.uidGroupUserInfoMap;
        ArrayList<Integer> totalUserList = new ArrayList<Integer>();
        // Collects the level value of each member entry in the family group's uid map.
        Iterator<Integer> iterator = userInfoMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next().intValue();
            totalUserList.add(userInfoMap.get(key).level);
        }
        ArrayList<Integer> waitingQueryList = new ArrayList<Integer>();

        for (int i = 0; i < totalUserList.size(); i++) {
            // Values already in this chat's user id list are skipped; the rest are sent to the
            // relation query.
            if (idList != null && idList.contains(totalUserList.get(i))) {
                continue;
            } else {
                waitingQueryList.add(totalUserList.get(i));
            }
        }

        int[] waitingQueryArray = new int[waitingQueryList.size()];
        int position = 0;
        for (int f : waitingQueryList) {
            waitingQueryArray[position] = f;
            position++;
        }

        final ArrayList<Integer> contactUids = new ArrayList<Integer>();
        try {
            FollowsHelper.queryFollowMap(waitingQueryArray, new GetRelationListener() {

                @Override
                public void onError(int err) {

                }

                @Override
                public void onRelationMap(Map map) {
                    if (map == null) {
                        return;
                    }
                    Set<Integer> keys = map.keySet();
                    for (int k : keys) {
                        byte value = (Byte) map.get(k);
                        if (value == (byte) 3) {
                            contactUids.add(k);
                        }
                    }
                    mContacts.clear();
                    Set<Integer> userSet = userInfoMap.keySet();
                    for (int s : userSet) {
                        if (contactUids.contains(s)) {
                            mContacts.add(getSimpleContactStruct(userInfoMap.get(s)));
                        }
                    }
                    mFriendlistAdapter.setData(mContacts, mSelectedList);
                    mFriendlistAdapter.buildItems();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies nine GroupUserInfo fields into SimpleContactStruct slots. The level goes into type,
     * which is sent as the invite uid, and company goes into phone, which decides whether the
     * strip shows an avatar or a name badge.
     */
    private SimpleContactStruct getSimpleContactStruct(GroupUserInfo userInfo) {
        SimpleContactStruct simple = new SimpleContactStruct();
        simple.displayName = userInfo.avatarUrl;
        simple.alias = userInfo.location;
        simple.type = userInfo.level;
        simple.phone = userInfo.company;
        simple.contactId = userInfo.website;
        simple.selected = userInfo.muted;
        simple.timestamp = userInfo.joinTime;
        simple.sortKey = userInfo.birthday;
        simple.avatar = userInfo.title;
        return simple;
    }

    /**
     * Views are wired before mChatId is read because mGroupAddBtn and mTvGroupAdd are used
     * straight after. Without extras, none of this setup happens.
     */
    private void handleIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            performHorizontalListView();
            performButtonView();
            performListViewHeader();

            mChatId = b.getLong(KEY_CHAT_ID, 0);
            mGroupAddBtn.setVisibility(View.VISIBLE);
            mTvGroupAdd.setCompoundDrawables(null, null, null, null);

            // A Group object and listener exist only for group chat ids; inviteGroup depends on
            // mGroup being set here.
            if (ChatUtils.isGroupId(mChatId)) {
                mGroup = GroupController.getInstance(
                        getApplicationContext()).getGroup(mChatId);
                initGroupListener();
            }
        }
    }

    private void initGroupListener() {
        if (mGroup != null) {
            // Removes an earlier listener first so that the callbacks do not fire twice.
            if (mGroupListener != null) {
                mGroup.removeListener(mGroupListener);
            }
            // Member-change callbacks go to the create handler, batch-invite callbacks go to the
            // invite handler, and an admin change closes the screen.
            mGroupListener = new EmptyCallListener() {

                @Override
                public void onGroupMemberChanged(Group group, boolean success, int regType, int errCode) {
                    handleOnCreatGroupResult(group, success, regType, errCode);
                }

                @Override
                public void onGroupMembersBatch(Group group, boolean success, int regType, List<Integer> invitedUids,
                        int errCode) {
                    handleOnInviteGroupResult(group, success, regType, invitedUids, errCode);
                }

                @Override
                public void onGroupAdminChanged(Group group, boolean success, int errcode) {
                    performGroupClick(mChatId);
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    private void handleOnCreatGroupResult(Group group, boolean success, int reason, int errCode) {
        // The timeout is cancelled first so its failure toast cannot appear after a real result.
        mHandler.removeCallbacks(mGroupOptionTimerTask);
        if (success) {
            // On success the chat id becomes the group's start time and that chat is reloaded
            // before closing.
            mChatId = group.getStartTime();
            ChatHistoryManager.getInstance().reloadChat(mChatId);
            performGroupClick(mChatId);
            Logger.debug(TAG, "createGroup onGetIntSuccess mChatId:" + mChatId);
        } else {
            hideProgress();
            Logger.error(TAG, "createGroup onGetIntFailed reason:" + reason);
            // Reason 788 shows the member-limit message formatted with errCode; any other failure
            // shows the generic message. The screen closes in both cases.
            if (reason == 788) {
                ToastUtil.show(StringFormatter.format(R.string.talriria_create_group_over_number_limit_fail, errCode),
                        Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_create_group_fail, Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    private void handleOnInviteGroupResult(Group group, boolean success, int reason, List<Integer> invitedUids,
            int errCode) {
        mHandler.removeCallbacks(mGroupOptionTimerTask);
        mInvitedMemberUids = invitedUids;
        if (success) {
            Logger.debug(TAG, "inviteGroup onOpSuccess chatid:" + mChatId);
            // Evicts the cached avatar keyed by the group sid string, so the next load fetches the
            // updated group picture.
            int sid = (int) (group.getStartTime() & 0xffffffffL);
            ImageCacheManager.getInstance().avatarCache.removeBitmap(String.valueOf(sid));
            performGroupClick(mChatId);
        } else {
            hideProgress();
            Logger.error(TAG, "inviteGroup onOpFailed reason:" + reason);
            if (reason == 788) {
                ToastUtil.show(
                        StringFormatter.format(R.string.talriria_invite_group_over_number_limit_fail, errCode),
                        Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_invite_group_fail, Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    private void inviteGroup(List<Integer> uids) {
        // Returns without inviting when checkLinkdStatOrToast reports false.
        if (!checkLinkdStatOrToast()) {
            return;
        }

        int sid = (int) (mGroup.getStartTime() & 0xffffffffL);
        mGroupName = GroupDBUtils.getGroupName(this, sid);
        int result = 0;
        // A result of 0 means the request was accepted. The progress dialog and timeout then wait
        // for the listener callback; any other result only shows a network toast.
        result = mGroup.addMembers(uids, mGroupName);
        if (result == 0) {
            showProgress(R.string.talriria_adding_chat_member);
            mHandler.postDelayed(mGroupOptionTimerTask, GROUP_OPTION_TIMEOUT);
        } else {
            ToastUtil.show(R.string.talriria_network_not_available, Toast.LENGTH_LONG);
        }
    }

    private String mGroupName;
    private List<Integer> mInvitedMemberUids;
    /**
     * Fires only if no group callback arrives within the timeout. It hides progress and shows an
     * error toast but leaves the screen open.
     */
    private Runnable mGroupOptionTimerTask = new Runnable() {

        @Override
        public void run() {
            hideProgress();
            ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_LONG);
        }
    };

    private void performChooseFriend() {
        // Uids come from each selected contact's type field, in selection order. An empty
        // selection shows a toast and closes the screen instead.
        if (null != mSelectedList && mSelectedList.size() > 0) {
            int size = mSelectedList.size();
            ArrayList<Integer> uids = new ArrayList<Integer>();
            for (int i = 0; i < size; ++i) {
                SimpleContactStruct s = mSelectedList.get(i);
                uids.add(s.type);
            }
            if (mPeerUid != 0) {
                uids.add(mPeerUid);
            }
            // The invite is sent only for a nonzero group chat id; for any other id the collected
            // uids are dropped.
            if (0 != mChatId && ChatUtils.isGroupId(mChatId)) {
                inviteGroup(uids);
            }
        } else {
            ToastUtil.show(R.string.talriria_group_name_cannot_be_empty, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * The chat id argument is not read here; this only dismisses progress and closes the screen.
     */
    private void performGroupClick(long chatId) {
        hideProgress();

        finish();
    }

    private void performHorizontalListView() {
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        mHorizontalListView.setVisibility(View.GONE);
        mHorizontalListViewAdapter = new SelectedMemberAdapter();
        mHorizontalListView.setAdapter(mHorizontalListViewAdapter);
        // The strip shares onItemClick with the main list, which tells them apart by parent view
        // id.
        mHorizontalListView.setOnItemClickListener(this);
        mHorizontalListView.setVisibility(View.VISIBLE);
    }

    private void performButtonView() {
        mTvContactAlreadyChoose = (TextView) findViewById(R.id.tv_contact_already_choose);
        mMessageBtn = (RelativeLayout) findViewById(R.id.layout_message);
        mMessageBtn.setVisibility(View.GONE);
        mGroupAddBtn = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        // The add button starts disabled with no click listener; onItemClick enables it once
        // something is selected.
        mGroupAddBtn.setEnabled(false);
        mGroupAddBtn.setOnClickListener(null);

        mTvMessage = (TextView) findViewById(R.id.tv_choose_message);
        mTvCall = (TextView) findViewById(R.id.tv_choose_call);
        mTvGroupAdd = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        setTvMessageText(mSelectedList != null ? mSelectedList.size() : 0);
    }

    private void performListViewHeader() {
        mHeaderCount = 0;

        // search bar
        performSearchBarView();
    }

    private void performSearchBarView() {
        mRlSearchBarLayout = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
        mSearchEditText = (EditText) findViewById(R.id.contact_search_et);
        mCleaner = (ImageView) findViewById(R.id.clear_search_iv);

        mSearchEditText.addTextChangedListener(this);

        mCleaner.setOnClickListener(this);
    }

    /**
     * Reads the activity's selection lists by reference, so onItemClick changes show after
     * notifyDataSetChanged without copying data.
     */
    final class SelectedMemberAdapter extends BaseAdapter {

        private List<SimpleContactStruct> items = mSelectedList;
        private List<Integer> parentPositions = mParentPosition;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (position == items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.talriria_item_gallery_image_textview, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both child views are hidden first because recycled views keep the visibility they
            // had for an earlier contact.
            holder.nameText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            final SimpleContactStruct item = items.get(position);
            // A contact with an empty phone field is shown as an abbreviated name on a badge whose
            // background is chosen from its recorded list position. Otherwise the avatar is loaded
            // from phone and avatar.
            if (TextUtils.isEmpty(item.phone)) {
                holder.nameText.setVisibility(View.VISIBLE);
                String name = StringUtils.abbreviate(item.displayName);
                holder.nameText.setText(name);
                holder.nameText.setBackgroundResource(YYAvatar.getSelectFriendAvatar(parentPositions.get(position)));
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setAvatarImage(item.phone, item.avatar);
            }
            return convertView;
        }

        final class ViewHolder {
            public TextView nameText;
            public YYAvatar avatar;
        }

    }

    final class SearchContactTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] args) {
            String[] params = (String[]) args;
            List<SimpleContactStruct> container = new ArrayList<SimpleContactStruct>();
            // The query is lowercased once. A contact matches through its own matches check, or
            // when the lowercased pinyin of its display name contains the query.
            String searchText = params[0].toLowerCase();

            // Iterates a copy rather than the live list that the relation callback clears and
            // refills.
            for (SimpleContactStruct i : new ArrayList<SimpleContactStruct>(mContacts)) {
                SimpleContactStruct p = i;
                if (p.matches(searchText)) {
                    container.add(p);
                    continue;
                }
                String toPinyin = PinyinUtils.toPinyin1(PinyinUtils.toPinyin(FamilyGroupAddMemberActivity.this, p.displayName));
                if (!TextUtils.isEmpty(toPinyin) && toPinyin.toLowerCase().contains(searchText)) {
                    container.add(p);
                    continue;
                }
            }
            return container;
        }

        @Override
        public void onPostExecute(Object result) {
            List<SimpleContactStruct> container = (List<SimpleContactStruct>) result;
            super.onPostExecute(container);
            // Results from any task other than the latest one are discarded.
            if (this != mSearchTask) {
                return;
            }
            mSearchResultList.clear();
            mSearchResultList.addAll(container);
            // change listview & header
            mFriendlistAdapter.setData(mSearchResultList, mSelectedList);
            mFriendlistAdapter.buildItems();
        }

        @Override
        public String getTaskName() {
            return "ContactChooseActivity##SearchContactTask";
        }

    }

    private void changeSearchBarBackground() {
        if (mSelectedList.size() > 0) {
            mRlSearchBarLayout.setBackgroundColor(0xffffffff);
        } else {
            mRlSearchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }
}
