/*
 * Screen for picking contacts from a searchable list and then acting on the selection, with the
 * action set by launch extras: sending text to chats, forwarding, starting a direct chat or call,
 * adding members to a group chat, or inviting people to a voice room. onCreate reads the extras
 * through readIntentExtras, which builds only the UI parts that mode needs. onYYCreate then loads
 * either phone contacts without the existing group members, or the paged follow list. Taps in
 * onItemClick toggle entries in two parallel lists, mSelectedContacts and mSelectedPos, and enable
 * the bottom buttons; onClick sends those buttons to confirmSelection, sendRoomInvite or
 * startRoomFlow. Group create and invite requests finish asynchronously in onCreateGroupResult or
 * onInviteResult, guarded by a 20 second timeout task, and then go to onChatReady.
 */
package sg.bigo.talriria.iheima.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.talriria.iheima.chatroom.MyRoomStore;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.message.MessageManager;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.ConnectionStateHub;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.NickNameHelper;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class ContactChooseActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, ContactManager.ContactChangeListener {

    /**
     * Intent extra holding one of the FROM_* values; onCreate falls back to FROM_DEFAULT when it
     * is missing, and a forward launch passes it on to GroupChooseActivity.
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Delay in ms for mCreateTimeoutTask, which is posted after a group create or invite request
     * and removed as soon as either result callback runs.
     */
    private static final int CREATE_TIMEOUT_MS = 20 * 1000;
    public static final String EXTRA_TEXT = "extra_text";
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_FORWARD = 1;
    /**
     * FROM_CHAT also serves as a result code: when a child activity returns it, onActivityResult
     * returns the same code and finishes, so the chain of screens closes together.
     */
    public static final int FROM_CHAT = 2;
    public static final int FROM_CREATE_GROUP = 3;
    public static final String EXTRA_CHATID = "chatid";
    /**
     * Result extra that carries the tapped contact back to the caller in contact-card mode.
     */
    public static final String EXTRA_CONTACT = "contact";

    /** 是否是群的conversation再选择添加群成员 */
    public static final String EXTRA_GROUP_TALKING = "grouptalking";

    /** 是否是群的conversation的setting选择添加群成员 */
    public static final String EXTRA_GROUP_SETTING = "groupsetting";

    public static final String EXTRA_INVITED_MEMBERS = "invitedmembers";

    public static final int ROOM_INVITE_TYPE_SINGLE = 1;
    /**
     * Room invite mode read from the extras; 0 means no room flow. On the message button, types 1
     * to 3 invite to the current room, type 4 hands the selection back, and type 5 runs
     * startRoomFlow.
     */
    public static final String EXTRA_ROOM_INVITE_TYPE = "room_invite_type";
    public static final int ROOM_INVITE_TYPE_1 = ROOM_INVITE_TYPE_SINGLE;
    public static final int ROOM_INVITE_TYPE_2 = 2;
    public static final int ROOM_INVITE_TYPE_3 = 3;
    /**
     * 散聊大厅 -->好友发起房间
     */
    public static final int ROOM_INVITE_TYPE_4 = 4;
    /**
     * 多人会议列表 -- 好友发起会议
     */
    public static final int ROOM_INVITE_TYPE_5 = 5;

    /**
     * Key for a chat id, both read from GroupChooseActivity's result and written into this
     * screen's own result.
     */
    public static final String EXTRA_RESULT_CHAT_ID = "chat_id";

    /**
     * Used only when forwarding, so onActivityResult can tell a chosen group apart from other
     * returns.
     */
    public static final int REQUEST_CODE_GROUP_CHOOSE = 0x11;

    /**
     * Key under which room invite type 4 returns the selected contacts as a parcelable list.
     */
    public static final String EXTRA_SELECT_FROM = "select_from";

    /**
     * Thresholds for the bottom bar: zero selected disables the buttons, and more than one hides
     * the call button.
     */
    private static final int SELECT_ZERO = 0;
    private static final int SELECT_ONE = 1;

    final static String TAG = ContactChooseActivity.class.getSimpleName();

    /**
     * Chat that members are added to. It is 0 unless a default, non-contact-card launch supplies
     * EXTRA_CHATID, and it is replaced by the new group's id after a successful create.
     */
    long mChatId;
    /**
     * Peer of a one-to-one chat id. When nonzero, confirmSelection appends it to the member uids,
     * so picking one contact from a one-to-one chat yields two uids.
     */
    private int mPeerUid;
    private String mTitle;
    private boolean mFromContactCard;
    private boolean mGroupTalking;
    private boolean mGroupSetting;
    /**
     * Group receiving the create or invite request; onDestroy detaches mGroupListener from it.
     */
    private Group mGroup;
    private String mGroupName;
    /**
     * At most one listener from this screen is attached at a time, because bindGroupListener
     * removes the previous one before adding another.
     */
    private GroupControllerListener mGroupListener;
    /**
     * Uids reported as failed by the latest invite result.
     */
    private List<Integer> mInvitedUids;

    ListView mListView;
    private ImageView mClearSearchView;
    private EditText mSearchEdit;
    private MutilWidgetRightTopbar mTopBar;
    private YYAvatar mHeaderAvatar;
    private AbsListView.OnScrollListener mOnScrollListener;
    private HorizontalListView mSelectedListView;

    ContactListAdapter mContactAdapter;
    private TextView mConfirmText;
    private TextView mCallText;
    private TextView mGroupAddText;
    private SelectedContactAdapter mSelectedAdapter;

    RelativeLayout mMsgLayout;
    private RelativeLayout mCallLayout;
    private RelativeLayout mGroupAddLayout;

    private RelativeLayout mDefGroup;
    private RelativeLayout mSearchBarLayout;

    private int mFromType;
    private String mExtraText;
    int mRoomInviteType = 0;
    private int mCallType = -1;
    private int mCallDirection = -1;

    private Handler mHandler = new Handler();

    /**
     * Full contact list as last loaded; each search task copies it when it is created.
     */
    List<SimpleContactStruct> mAllContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Selected contacts in tap order. mSelectedPos holds, at the same index, the adapter position
     * at tap time; every add and remove in this class changes both lists together, which keeps the
     * indices aligned.
     */
    List<SimpleContactStruct> mSelectedContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Non-empty only while search results are shown; afterTextChanged clears it when the query is
     * empty.
     */
    private List<SimpleContactStruct> mSearchResults = new ArrayList<SimpleContactStruct>();
    /**
     * Latest search started. onPostExecute ignores results from any other task, so a slow old
     * search never replaces a newer one, and setting this to null discards a pending search.
     */
    private SearchContactTask mSearchTask;
    private TextView mTextCount;
    private List<Integer> mSelectedPos = new ArrayList<Integer>();
    /**
     * Number of header views in the contact list: 1 after initGroupHeader and 0 after
     * initSearchOnly. onItemClick subtracts it from click positions to get adapter indices.
     */
    private int mHeadCount = 0;
    /**
     * Stored rooms loaded by fetchRoomsForInvite; mHasRoom becomes true once that load returns at
     * least one room.
     */
    List<RoomInfo> mMyRooms;
    boolean mHasRoom = false;
    /**
     * Registered in onCreate for the logout chat-room action and unregistered in onDestroy.
     */
    private BroadcastReceiver mLogoutReceiver = new LogoutReceiver(this);
    private Runnable mFrozenCheckTask = new RandomRoomFrozenCallback(this);
    private FollowManager mFollowManager;
    /**
     * Paging state set by loadFollowPage: whether the current load restarted paging, and whether a
     * load is in flight.
     */
    boolean mFollowReset;
    boolean mFollowLoading;
    int mFollowOffset;
    private FollowManager.FollowListener mFollowListener = new RandomRoomUserInfoCallback(this);
    /**
     * Set in onYYCreate when the chat id is not a group chat, meaning the list shows follows
     * instead of phone contacts.
     */
    boolean mFollowMode;
    private int mUnreadCount;
    public ChatRoomEnterHelper mRoomEnterHelper = null;

    /**
     * Posted with CREATE_TIMEOUT_MS after create or invite requests; both result handlers cancel
     * it first.
     */
    private Runnable mCreateTimeoutTask = new CreateTimeoutTask(this);

    /**
     * Group call callback. It is added only for room invite types 1, 2 and 5, and removed in
     * onDestroy for any nonzero type.
     */
    CallEventAdapter mCallEventAdapter = new CallStateListener(this);

    /**
     * Inserts mExtraText into the given chat as an outgoing picture message from the current user
     * (direction 0, status 1, current time), then opens TimelineActivity on that chat and
     * finishes. startActivity and finish sit inside the try, so if the service is unbound the
     * error is printed and this screen stays open.
     */
    private void openChatWithMessage(long chatId) {
        try {
            YYPictureMessage message = new YYPictureMessage();
            message.chatId = chatId;
            message.uid = YYServiceHelper.getMyUid();
            message.direction = 0;
            message.status = 1;
            message.time = System.currentTimeMillis();
            message.content = mExtraText;
            // The stored message's id comes back from the insert and is kept on the message.
            message.id = MessageOutlet.insertMessage((YYMessage) message);
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", message.chatId);
            startActivity(intent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable editable = mSearchEdit.getText();
        if (editable != null && !editable.toString().equalsIgnoreCase("")) {
            mClearSearchView.setVisibility(View.VISIBLE);
            SearchContactTask serachTask = new SearchContactTask();
            mSearchTask = serachTask;
            String name = mSearchEdit.getText().toString();
            serachTask.execute(name);
            if (mDefGroup != null) {
                mDefGroup.setVisibility(View.GONE);
            }
        } else {
            mClearSearchView.setVisibility(View.GONE);
            mSearchTask = null;
            mSearchResults.clear();
            if (mChatId == 0 && (!mFromContactCard)) {
                if (mDefGroup != null) {
                    mDefGroup.setVisibility(View.GONE);
                }
            }
            mContactAdapter.updateData(mAllContacts, mSelectedContacts);
            mContactAdapter.refresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_message:
            // The meaning of the message button depends on mRoomInviteType. Type 0 and any
            // unlisted value fall to the default branch, which resets both call fields so
            // confirmSelection opens a chat instead of starting a call.
            switch (mRoomInviteType) {
            case ROOM_INVITE_TYPE_2:
            case ROOM_INVITE_TYPE_1:
            case ROOM_INVITE_TYPE_3:
                sendRoomInvite();
                setResult(RESULT_OK);
                finish();
                break;
            case ROOM_INVITE_TYPE_4:
                Intent intent = new Intent(this, ChatRoomListActivity.class);
                if (mSelectedContacts != null && mSelectedContacts.size() > 0) {
                    // The cast holds because mSelectedContacts is created as an ArrayList and is
                    // never reassigned in this class.
                    intent.putParcelableArrayListExtra(EXTRA_SELECT_FROM, (ArrayList<SimpleContactStruct>) mSelectedContacts);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case ROOM_INVITE_TYPE_5:
                startRoomFlow();
                break;
            default:
                mCallDirection = -1;
                mCallType = -1;
                confirmSelection();
                break;
            }
            break;
        case R.id.layout_call:
            // A call starts only if no one-to-one call and no group call is in progress. Setting
            // both call fields to 1 makes confirmSelection open a direct chat for a single
            // contact.
            if (P2pCallManager.getInstance(getApplicationContext()).isCallAvailable()) {
                Toast.makeText(this, R.string.talriria_chat_calling_notice, Toast.LENGTH_SHORT).show();
            } else if (GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive()) {
                Toast.makeText(this, R.string.talriria_chat_group_calling_notice, Toast.LENGTH_SHORT).show();
            } else {
                mCallDirection = 1;
                mCallType = 1;
                confirmSelection();
            }
            break;
        case R.id.layout_group_addmember:
            mCallDirection = 1;
            mCallType = 1;
            confirmSelection();
            break;
        case R.id.clear_search_iv:
            // Clearing the text fires afterTextChanged, which restores the full list.
            mSearchEdit.setText("");
            break;
        case R.id.rl_default_group:
            // Opens GroupChooseActivity with the invite type. Only forwarding uses
            // REQUEST_CODE_GROUP_CHOOSE, so only then is the returned chat id passed on to the
            // caller.
            Intent groupIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(ContactChooseActivity.EXTRA_ROOM_INVITE_TYPE, mRoomInviteType);
            groupIntent.putExtras(bundle);
            groupIntent.setClass(this, GroupChooseActivity.class);
            if (mFromType == FROM_FORWARD) {
                groupIntent.putExtra(EXTRA_FROM, FROM_FORWARD);
                startActivityForResult(groupIntent, REQUEST_CODE_GROUP_CHOOSE);
            } else {
                startActivityForResult(groupIntent, 0);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_talriria_friendlist);
        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mListView = (ListView) findViewById(R.id.list);
        mContactAdapter = new ContactListAdapter(this);
        mFromType = getIntent().getIntExtra(EXTRA_FROM, FROM_DEFAULT);
        mExtraText = getIntent().getStringExtra(EXTRA_TEXT);
        readIntentExtras();
        // Invite types 3 and 4 also get a skip text view on the right of the top bar.
        if (mRoomInviteType == ROOM_INVITE_TYPE_3 || mRoomInviteType == ROOM_INVITE_TYPE_4) {
            mTopBar.setTitle(R.string.talriria_chat_room_text_btn_invite);
            TextView txt = new TextView(this);
            txt.setText(getResources().getString(R.string.talriria_skip));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp10));
            txt.setTextColor(getResources().getColor(R.color.talriria_group_text_color));
            txt.setGravity(Gravity.CENTER);
            txt.setOnClickListener(new SkipClickListener(this));
            mTopBar.addRightView(txt, true);
        } else if (mRoomInviteType == ROOM_INVITE_TYPE_5) {
            mTopBar.setTitle(R.string.talriria_str_create_meeting);
        } else {
            if (mRoomInviteType != 0) {
                mTopBar.setTitle(R.string.talriria_chat_room_room_invite_title);
            } else {
                if (mFromType == FROM_FORWARD) {
                    mTopBar.setTitle(R.string.talriria_forward_select_contact);
                } else if (mFromType == FROM_CREATE_GROUP) {
                    mTopBar.setTitle(R.string.talriria_str_create_group);
                } else {
                   mTopBar.setTitle(R.string.talriria_select_friendlist);
                }
            }
        }
        mListView.setAdapter(mContactAdapter);
        mListView.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.LOGOUT_CHAT_ROOM");
        // Wraps a copy of the filter; the receiver is unregistered in onDestroy.
        registerReceiver(mLogoutReceiver, new IntentFilter(filter));

        //chat room
        mRoomEnterHelper = new ChatRoomEnterHelper(this, new RandomRoomAlbumCallback(this));
        // The room enter helper follows this activity's lifecycle; every lifecycle callback below
        // forwards to it.
        mRoomEnterHelper.onCreate(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (R.id.list == parent.getId()) {
            int pos = position - mHeadCount;

            if (pos >= 0) {
                final ContactListAdapter.ListItem item = (ContactListAdapter.ListItem) mContactAdapter.getItem(pos);
                if (!item.isHeader) {
                    SimpleContactStruct c = (SimpleContactStruct) item.getContact();
                    // 已是成员则不处理
                    if (mRoomInviteType != 0 && c != null && mContactAdapter.isMember(c.uid)) {
                        Logger.d(TAG, "onItemClick return isMenber");
                        return;
                    }
                    // Both branches toggle the same way. indexOf relies on SimpleContactStruct
                    // equality, so a contact chosen from search results is found even though the
                    // adapter index differs from the full-list index.
                    if (mSearchResults.size() > 0) {
                        int searchPos = mSelectedContacts.indexOf(c);
                        // finish only schedules the close, so the toggle below still runs in
                        // contact-card mode; the bottom-bar block after it is skipped in that
                        // mode.
                        if (mFromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_CONTACT, c);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        if (searchPos != -1) {
                            mSelectedContacts.remove(searchPos);
                            mSelectedPos.remove(searchPos);
                        } else {
                            mSelectedContacts.add(c);
                            mSelectedPos.add(pos);
                        }
                    } else {
                        if (mFromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_CONTACT, c);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        int index = mSelectedContacts.indexOf(c);
                        if (index != -1) {
                            mSelectedContacts.remove(index);
                            mSelectedPos.remove(index);
                        } else {
                            mSelectedContacts.add(c);
                            mSelectedPos.add(pos);
                        }
                    }
                }

                // Contact-card mode never creates the bottom-bar views, which is why this whole
                // block depends on that flag.
                if (!mFromContactCard) {
                    mSearchEdit.setText("");

                    // Zero selected disables all three buttons. Group talking or setting mode
                    // enables only add-member. Otherwise message and call are enabled, and call
                    // stays visible only for exactly one contact. Example: selecting a second
                    // contact hides the call button.
                    if (mSelectedContacts.size() == SELECT_ZERO) {
                        mMsgLayout.setEnabled(false);
                        updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                        mMsgLayout.setOnClickListener(null);
                        mCallLayout.setEnabled(false);
                        mCallLayout.setOnClickListener(null);
                        mGroupAddLayout.setEnabled(false);
                        mGroupAddLayout.setOnClickListener(null);
                    } else if (!mGroupTalking && !mGroupSetting) {
                        mMsgLayout.setEnabled(true);
                        mMsgLayout.setOnClickListener(this);
                        mCallLayout.setEnabled(true);
                        mCallLayout.setOnClickListener(this);
                        if (mSelectedContacts.size() > SELECT_ONE) {
                            updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                            mCallLayout.setVisibility(View.GONE);
                        } else {
                            updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                            mCallLayout.setVisibility(View.VISIBLE);
                            mCallText.setText(R.string.talriria_chat_contact_choose_call);
                        }
                    } else {
                        mGroupAddLayout.setEnabled(true);
                        mGroupAddLayout.setOnClickListener(this);
                    }

                    mContactAdapter.updateData(mAllContacts, mSelectedContacts);
                }
                // mGroupAddText stays null in contact-card mode, because initBottomBar is not
                // called there.
                if (mGroupAddText != null) {
                    mGroupAddText.setText(String.format(getString(R.string.talriria_chat_contact_choose_message),
                            (mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size())));
                }
            } else {
                Logger.d(TAG, "onItemClick return pos < 0");
            }
        } else if (2131559185L == id && position != mSelectedContacts.size()) {
            // 点击已选联系人列表，移除该联系人
            mSearchEdit.setText("");
            mSelectedContacts.remove(position);
            mSelectedPos.remove(position);

            // Repeats the button-state rules applied after a tap in the main list.
            if (mSelectedContacts.size() == SELECT_ZERO) {
                mMsgLayout.setEnabled(false);
                updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                mMsgLayout.setOnClickListener(null);
                mCallLayout.setEnabled(false);
                mCallLayout.setOnClickListener(null);
                mGroupAddLayout.setEnabled(false);
                mGroupAddLayout.setOnClickListener(null);
            } else if (!mGroupTalking && !mGroupSetting) {
                mMsgLayout.setEnabled(true);
                mMsgLayout.setOnClickListener(this);
                mCallLayout.setEnabled(true);
                mCallLayout.setOnClickListener(this);
                if (mSelectedContacts.size() > SELECT_ONE) {
                    updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                    mCallLayout.setVisibility(View.GONE);
                } else {
                    updateSelectedCount(mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size());
                    mCallLayout.setVisibility(View.VISIBLE);
                    mCallText.setText(R.string.talriria_chat_contact_choose_call);
                }
            } else {
                mGroupAddLayout.setEnabled(true);
                mGroupAddLayout.setOnClickListener(this);
            }

            mContactAdapter.updateData(mAllContacts, mSelectedContacts);
            mGroupAddText.setText(String.format(getString(R.string.talriria_chat_contact_choose_message),
                    (mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size())));
        }

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mRoomEnterHelper.onYYCreate();
        if (ChatIdUtil.isGroupChatId(mChatId)) {
            ContactManager.getInstance().addListener(this);
            loadContacts();
        } else {
            mFollowMode = true;
            mFollowManager = new FollowManager(this);
            mFollowManager.setFilter((byte) 3);
            mFollowManager.setListener(mFollowListener);
            try {
                // Masking with 0xffffffffL keeps the low 32 bits, which is exactly what the int
                // cast then keeps.
                int uid = (int) (YYServiceHelper.getMyUid() & 0xffffffffL);
                mFollowManager.setUid(uid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            mOnScrollListener = new ContactScrollListener(this);
            mListView.setOnScrollListener(mOnScrollListener);
            if (LinkdOutlet.isLinkdConnected()) {
                loadFollowPage(true);
            }
        }
        if (LinkdOutlet.isLinkdConnected()) {
            mUIHandler.postDelayed(mFrozenCheckTask, 500);
        }
        // The top bar is refreshed only outside room invite flows.
        if (mRoomInviteType == 0) {
            mTopBar.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRoomEnterHelper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRoomEnterHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRoomEnterHelper.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper saves its state before the superclass does.
        mRoomEnterHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mRoomEnterHelper.onDestroy();
        if (mRoomInviteType != 0) {
            unregisterCallListener();
        }
        ContactManager.getInstance().removeListener(this);
        if (mGroup != null) {
            if (mGroupListener != null) {
                mGroup.removeListener(mGroupListener);
            }
        }
        unregisterReceiver(mLogoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE_GROUP_CHOOSE) {
            if (resultCode == RESULT_OK) {
                long chatId = data.getLongExtra(ContactChooseActivity.EXTRA_RESULT_CHAT_ID, 0);
                if (chatId != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra(ContactChooseActivity.EXTRA_RESULT_CHAT_ID, chatId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (resultCode == FROM_CHAT) {
                setResult(FROM_CHAT);
                finish();
            }
        } else {
            if (resultCode == FROM_CHAT) {
                setResult(FROM_CHAT);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests an unnamed group with the given uids, but only when checkLinkdStatOrToast returns
     * true. A null group means the request could not start, and only a toast is shown. Otherwise a
     * listener is bound for onCreateGroupResult, the confirm button is disabled, and the 20 s
     * timeout is armed.
     */
    private void createGroup(List<Integer> members) {
        if (checkLinkdStatOrToast()) {
            mGroup = GroupController.getInstance(getApplicationContext()).createGroupWithMembers("", members);
            if (mGroup != null) {
                bindGroupListener();
                showProgress(R.string.talriria_creating_chat_group);
                mMsgLayout.setEnabled(false);
                updateSelectedCount((mSelectedContacts != null ? mSelectedContacts.size() : 0));
                mHandler.postDelayed(mCreateTimeoutTask, CREATE_TIMEOUT_MS);
            } else {
                Toast.makeText(this, R.string.talriria_error_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void updateSelectedCount(int count) {
        // The count argument only picks the button background; the label always shows
        // mSelectedContacts.size(). Example: count 0 selects the negative round background, and
        // count 3 selects the confirm background.
        mTextCount.setText(getString(R.string.talriria_contact_choose_str, mSelectedContacts.size()));
        mConfirmText.setText(R.string.talriria_ok);
        int msgLayoutBg = count > 0 ? R.drawable.talriria_btn_confrim : R.drawable.talriria_btn_round_negative;
        mMsgLayout.setBackgroundResource(msgLayoutBg);
    }

    /**
     * Rebuilds mAllContacts from ContactManager, skipping uids that already belong to the group of
     * mChatId; a group id of 0 means no filtering. If getContacts returns null, the old list is
     * kept. Example: contacts with uids 5, 7, 9 and members [7] give the list 5, 9.
     */
    private void loadContacts() {
        int groupId = ChatIdUtil.getGroupId(mChatId);
        Logger.d("lorlator-group", "## start fetching members for group:" + groupId);
        final List<Integer> groupUids = groupId == 0 ? null : GroupInfoUtil.getMemberUids(this, groupId);
        List<SimpleContactStruct> all = ContactManager.getInstance().getContacts(this);
        if (all != null) {
            mAllContacts.clear();
            for (int i = 0; i < all.size(); i++) {
                if (groupUids == null || !groupUids.contains(all.get(i).uid)) {
                    mAllContacts.add(all.get(i));
                }
            }
        }
        mContactAdapter.updateData(mAllContacts, mSelectedContacts);
        mContactAdapter.refresh();
    }

    /**
     * Chooses which UI parts exist. With no extras, or invite types 1, 3, 4 or 5, it builds the
     * selected strip, bottom bar and plain search. Type 2 and forwarding get the group header
     * instead. Contact-card mode gets search only. Every branch reaches initSearchBar, so
     * mSearchEdit is always set. Only the default non-card branch reads the chat id and the group
     * flags.
     */
    private void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            initSelectedList();
            initBottomBar();
            initSearchOnly();
        } else {
            mRoomInviteType = extras.getInt(ContactChooseActivity.EXTRA_ROOM_INVITE_TYPE, 0);
            switch (mRoomInviteType) {
            case ROOM_INVITE_TYPE_SINGLE:
                initSelectedList();
                initBottomBar();
                initSearchOnly();
                break;
            case ROOM_INVITE_TYPE_2:
                initSelectedList();
                initBottomBar();
                initGroupHeader();
                break;
            case ROOM_INVITE_TYPE_3:
            case ROOM_INVITE_TYPE_4:
            case ROOM_INVITE_TYPE_5:
                initSelectedList();
                initBottomBar();
                initSearchOnly();
                break;
            default:
                if (mFromType == FROM_FORWARD) {
                    initSelectedList();
                    initBottomBar();
                    initGroupHeader();
                } else {
                    if (extras.getBoolean("contact_card")) {
                        initSearchOnly();
                        mFromContactCard = true;
                        mContactAdapter.setShowHeader(false);
                    } else {
                        initSelectedList();
                        initBottomBar();
                        initSearchOnly();
                        mChatId = extras.getLong(EXTRA_CHATID, 0);
                        mGroupTalking = extras.getBoolean(EXTRA_GROUP_TALKING);
                        mGroupSetting = extras.getBoolean(EXTRA_GROUP_SETTING);
                        // In group talking or setting mode, only the add-member button is shown;
                        // setting mode also removes that button's compound drawables.
                        if (mGroupTalking || mGroupSetting) {
                            mMsgLayout.setVisibility(View.GONE);
                            mCallLayout.setVisibility(View.GONE);
                            mGroupAddLayout.setVisibility(View.VISIBLE);
                            if (mGroupSetting) {
                                mGroupAddText.setCompoundDrawables(null, null, null, null);
                            }
                        }
                        // A group chat id attaches a listener to the existing group so invite
                        // results come back here; a one-to-one id only records the peer uid.
                        if (ChatIdUtil.isGroupChatId(mChatId)) {
                            mGroup = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(mChatId);
                            bindGroupListener();
                        } else {
                            mPeerUid = ChatIdUtil.getPeerUid(mChatId);
                        }
                    }
                }
            }
        }

        // The call callback is registered for types 1, 2 and 5; types 3 and 4 skip it.
        if (mRoomInviteType != 0 && mRoomInviteType != ROOM_INVITE_TYPE_3 && mRoomInviteType != ROOM_INVITE_TYPE_4) {
            registerCallListener();
        }
    }

    /**
     * Attaches a new callback object holding this activity to mGroup, after removing any earlier
     * one, so the group never receives two callbacks from this screen. Does nothing when mGroup is
     * null.
     */
    private void bindGroupListener() {
        if (mGroup != null) {
            if (mGroupListener != null) {
                mGroup.removeListener(mGroupListener);
            }
            mGroupListener = new RandomRoomRecmCallback(this);
            mGroup.addListener(mGroupListener);
        }
    }

    /**
     * Cancels the timeout first so it cannot fire after the result. On success, it adopts the new
     * group's chat id, notifies ChatHistoryLoader and continues in onChatReady. On failure, it
     * hides progress, re-enables the confirm button, shows a toast and finishes; reason 788 uses a
     * separate message formatted with uid.
     */
    final void onCreateGroupResult(Group gl, boolean ret, int reason, int uid) {
        mHandler.removeCallbacks(mCreateTimeoutTask);

        if (ret) {
            mChatId = gl.getChatId();
            ChatHistoryLoader.getInstance().onGroupDissolved(mChatId);
            onChatReady(mChatId);
            Logger.i(TAG, "createGroup onGetIntSuccess mChatId:" + mChatId);
        } else {
            hideProgress();
            Logger.e(TAG, "createGroup onGetIntFailed reason:" + reason);
            mMsgLayout.setEnabled(true);
            updateSelectedCount((mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size()));
            switch (reason) {
            case 788:
                Toast.makeText(this, getString(R.string.talriria_create_group_over_number_limit_fail, uid),
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                Toast.makeText(this, R.string.talriria_create_group_fail, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }

        }
    }

    /**
     * Cancels the timeout and keeps the failed uids. On success, it removes the disk cache entry
     * keyed by the group id string, so the next read fetches it again, then continues in
     * onChatReady with mChatId, which an invite leaves unchanged. Failure toasts and finishes,
     * with reason 788 formatted using retCode.
     */
    final void onInviteResult(Group gl, boolean ret, int reason, List<Integer> failed, int retCode) {
        mHandler.removeCallbacks(mCreateTimeoutTask);
        mInvitedUids = failed;
        if (ret) {
            Logger.i(TAG, "inviteGroup onOpSuccess chatid:" + mChatId);
            int groupId = ChatIdUtil.getGroupId(gl.getChatId());
            ImageManager.getInstance().getDiskCache().remove(String.valueOf(groupId));
            onChatReady(mChatId);
        } else {
            hideProgress();
            Logger.e(TAG, "inviteGroup onOpFailed reason:" + reason);
            switch (reason) {
            case 788:
                Toast.makeText(this, getString(R.string.talriria_invite_group_over_number_limit_fail, retCode),
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                Toast.makeText(this, R.string.talriria_invite_group_fail, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }

        }
    }

    /**
     * Needs mGroup, which readIntentExtras sets for group chat ids. The group's display name goes
     * with the invite. A return code of 0 shows progress and arms the timeout, and the result then
     * arrives in onInviteResult; any other code only shows a toast.
     */
    private void inviteMembers(List<Integer> members) {
        if (checkLinkdStatOrToast()) {
            mGroupName = GroupInfoUtil.getGroupDisplayName(this, ChatIdUtil.getGroupId(mGroup.getChatId()));

            int retCode = mGroup.inviteMembers(members, mGroupName);

            if (retCode == 0) {
                showProgress(R.string.talriria_adding_chat_member);
                mHandler.postDelayed(mCreateTimeoutTask, CREATE_TIMEOUT_MS);
            } else {
                Toast.makeText(this, R.string.talriria_network_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the selection into uids and picks the action. In a group chat, it invites them. With a
     * single uid, it sends the text, forwards, opens a direct chat for a call, or opens the
     * timeline. With several, it sends the text to each, or returns the uids when forwarding, and
     * then finishes. An empty selection shows a toast and finishes.
     */
    private void confirmSelection() {

        if (mSelectedContacts != null && mSelectedContacts.size() > 0) {
            int memberSize = mSelectedContacts.size();
            final ArrayList<Integer> members = new ArrayList<Integer>();

            for (int i = 0; i < memberSize; i++) {
                members.add(mSelectedContacts.get(i).uid);
            }
            // Example: peer 42 plus selected contact 7 gives members [7, 42]. The size is then 2,
            // so the single-contact branch below is skipped.
            if (mPeerUid != 0) {
                members.add(mPeerUid);
            }

            if (mChatId != 0 && ChatIdUtil.isGroupChatId(mChatId)) {
                inviteMembers(members);
            } else {

                // The size check counts members, but each branch reads the uid from
                // mSelectedContacts.get(0).
                if (members.size() == 1) {
                    // 只选择一个好友
                    if (mFromType == FROM_CHAT) {
                        openChatWithMessage(ChatIdUtil.toChatId(mSelectedContacts.get(0).uid));
                    } else if (mFromType == FROM_FORWARD) {
                        Intent intent = new Intent();
                        intent.setClass(this, ShareContactActivity.class);
                        intent.putExtra("chat_id", ChatIdUtil.toChatId(mSelectedContacts.get(0).uid));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (mCallType != -1 || mCallDirection != -1) {
                        // Both the connection hub and the call engine must be ready; otherwise a
                        // system-busy toast is shown and the screen stays open.
                        if (ConnectionStateHub.getInstance().isConnected()
                                && (xhalolib.com.media.call.engine.CallEngine.getInstance().isReady())) {

                            boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);

                            if (!networkAvailable || !LinkdOutlet.isLinkdConnected()) {
                                Toast.makeText(this, R.string.talriria_chat_no_network, Toast.LENGTH_SHORT).show();
                                // When the link is down but the service is bound and a network
                                // exists, a reconnect is started with no result listener.
                                if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                                    ConnectionOutlet.connect((LoginResultListener) null);
                                }
                            } else {
                                // 如果正在通话
                                if (P2pCallManager.getInstance(getApplicationContext()).isCallAvailable()) {
                                    Toast.makeText(this, R.string.talriria_chat_calling_notice, Toast.LENGTH_SHORT).show();
                                } else if (GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive()) {
                                    Toast.makeText(this, R.string.talriria_chat_group_calling_notice,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // onClick only ever sets call type 1, which uses the
                                    // five-argument openChat with null extras; type 2 uses the
                                    // one-argument overload.
                                    if (mCallType == 1) {
                                        DirectChatNavigator
                                                .openChat(this, mSelectedContacts.get(0).uid, null, null, null);
                                    } else if (mCallType == 2) {
                                        DirectChatNavigator.openChat(this, mSelectedContacts.get(0).uid);
                                    }
                                    finish();
                                }

                            }
                        } else {
                            Toast.makeText(this, R.string.talriria_chat_syscalling_notice, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 如果不是通话，打开聊天页面
                        Intent intent = new Intent(this, TimelineActivity.class);
                        intent.putExtra("extra_chat_id", ChatIdUtil.toChatId(mSelectedContacts.get(0).uid));
                        intent.putExtra("extra_calltype", mCallType);
                        intent.putExtra("extra_direction", mCallDirection);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // With several contacts, FROM_CHAT sends the text to each one-to-one chat
                    // through saveMessage; no group is created on this path.
                    if (mFromType == FROM_CHAT) {
                        for (SimpleContactStruct sp : mSelectedContacts) {
                            saveMessage(ChatIdUtil.toChatId(sp.uid));
                        }
                    }
                    if (mFromType == FROM_FORWARD) {
                        Intent intent = new Intent();
                        int[] result = new int[mSelectedContacts.size()];
                        for (int i = 0; i < mSelectedContacts.size(); i++) {
                            result[i] = mSelectedContacts.get(i).uid;
                        }
                        // Forwarding to several contacts returns their uids as an int array in tap
                        // order, instead of a chat id.
                        intent.putExtra("extra_result_selected", result);
                        setResult(RESULT_OK, intent);
                    } else if (mCallType == -1 && mCallDirection == -1) {
                    }
                    finish();

                }
            }

        } else {
            // Shown when the message button is pressed with nothing selected; the screen then
            // closes.
            Toast.makeText(this, R.string.talriria_group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Final step after a successful group create or invite. Group-setting mode just closes.
     * FROM_CHAT first stores the text in the chat. Forwarding returns the chat id to the caller.
     * Otherwise the timeline opens only when neither call field is set.
     */
    private void onChatReady(long chatId) {
        hideProgress();
        if (mGroupSetting) {
            finish();
            return;
        }
        if (mFromType == FROM_CHAT) {
            openChatWithMessage(chatId);
        }

        if (mFromType == FROM_FORWARD) {
            Intent intent = new Intent();
            intent.setClass(this, ShareContactActivity.class);
            intent.putExtra("chat_id", chatId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (mCallType == -1 && mCallDirection == -1) {
                // 如果不是通话，打开聊天页面
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                intent.putExtra("extra_calltype", mCallType);
                intent.putExtra("extra_direction", mCallDirection);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * The strip uses this activity as its click listener, so taps on it reach onItemClick through
     * the branch for non-list parents.
     */
    private void initSelectedList() {
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
        mSelectedListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        mSelectedListView.setVisibility(View.GONE);
        mSelectedAdapter = new SelectedContactAdapter();
        mSelectedListView.setAdapter(mSelectedAdapter);
        mSelectedListView.setOnItemClickListener(this);
        mSelectedListView.setVisibility(View.VISIBLE);
    }

    /**
     * All three buttons start disabled with no listener, and onItemClick enables them once
     * something is selected. mTextCount, mMsgLayout and mConfirmText must be found before
     * updateSelectedCount runs, because it writes to all three.
     */
    private void initBottomBar() {
        mTextCount = (TextView) findViewById(R.id.tv_contact_already_choose);
        mMsgLayout = (RelativeLayout) findViewById(R.id.layout_message);
        mMsgLayout.setEnabled(false);
        mMsgLayout.setOnClickListener(null);
        mCallLayout = (RelativeLayout) findViewById(R.id.layout_call);
        mCallLayout.setEnabled(false);
        mCallLayout.setOnClickListener(null);
        mGroupAddLayout = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        mGroupAddLayout.setEnabled(false);
        mGroupAddLayout.setOnClickListener(null);
        mConfirmText = (TextView) findViewById(R.id.tv_choose_message);
        updateSelectedCount(mSelectedContacts == null ? 0 : mSelectedContacts.size());
        mCallText = (TextView) findViewById(R.id.tv_choose_call);
        mGroupAddText = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        mGroupAddText.setText(String.format(getString(R.string.talriria_chat_contact_choose_message),
                (mSelectedContacts == null ? SELECT_ZERO : mSelectedContacts.size())));
    }

    /**
     * Also sets up the search bar. The default-group row starts hidden and is added as a list
     * header; mHeadCount is set to 1 so click positions are shifted by one.
     */
    private void initGroupHeader() {
        View headView = LayoutInflater.from(this).inflate(R.layout.talriria_item_contact_choose_header, null);
        initSearchBar();
        mHeaderAvatar = (YYAvatar) headView.findViewById(R.id.iv_avatar);
        mHeaderAvatar.setImageResource(R.drawable.talriria_default_group_icon);
        mDefGroup = (RelativeLayout) headView.findViewById(R.id.rl_default_group);
        mDefGroup.setVisibility(View.GONE);
        mDefGroup.setOnClickListener(this);
        mListView.addHeaderView(headView);
        mHeadCount = 1;
    }

    /**
     * No header view in this mode, so click positions need no offset.
     */
    private void initSearchOnly() {
        mHeadCount = 0;
        initSearchBar();
    }

    @Override
    public void onContactsChanged() {
        if (!isFinished()) {
            loadContacts();
            Editable editable = mSearchEdit.getText();
            // loadContacts shows the full list, so an active search is run again on the reloaded
            // contacts.
            if (editable == null || editable.toString().equalsIgnoreCase("")) {
                mContactAdapter.updateData(mAllContacts, mSelectedContacts);
                mContactAdapter.refresh();
            } else {
                afterTextChanged(editable);
            }
        }
    }

    /**
     * Invites all selected uids in one call to the room of the current group call. With no room
     * info, or a room id of 0, nothing is sent and no toast appears, though onClick still returns
     * RESULT_OK and finishes. On success, it reports two usage events and shows a toast with the
     * count.
     */
    private void sendRoomInvite() {
        if (mSelectedContacts != null && mSelectedContacts.size() > 0) {
            RoomInfo r = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
            long roomId = (r == null) ? 0 : r.roomId;
            if (roomId != 0) {
                int[] uids = new int[mSelectedContacts.size()];
                int size = mSelectedContacts.size();
                for (int i = 0; i < size; i++) {
                    uids[i] = (mSelectedContacts.get(i).uid);
                }
                try {
                    RoomOutlet.inviteUsersToRoom(uids, roomId, "", null);
                    HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "VoiceInvite", null);
                    HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "SentVoiceInvite_Friend", null);
                    Toast.makeText(this, getString(R.string.talriria_chat_room_invite_send_tips2, mSelectedContacts.size()),
                            Toast.LENGTH_SHORT).show();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires a connected link and at least one contact. One contact opens a direct chat, using
     * the nickname for both name arguments. Several contacts are invited to the first stored room,
     * which is then entered, when mHasRoom is true; otherwise a new room is created.
     */
    private void startRoomFlow() {
        if (!checkLinkdStatOrToast())
            return;
        if (mSelectedContacts == null || mSelectedContacts.isEmpty()) {
            return;
        }

        if (mSelectedContacts.size() == 1) {
            SimpleContactStruct contact = mSelectedContacts.get(0);
            DirectChatNavigator.openChat(this, contact.uid, contact.nickname, contact.nickname, null);
            finish();
        } else {
            if (mHasRoom) {
                sendRoomInvites(true, 0);
                if (mMyRooms.size() > 0) {
                    mRoomEnterHelper.enterRoom(mMyRooms.get(0), false, 0);
                }
            } else {
                // create room
                showProgress(R.string.talriria_chat_room_creating_room);
                createNewRoom();
            }
        }
    }

    /**
     * With send true, the roomId argument is ignored and the first stored room is used, or 0 if
     * there is none. Each uid is invited separately inside its own try, so an unbound service
     * prints the error and the loop moves on. The toast appears whenever the room id is nonzero.
     */
    final void sendRoomInvites(boolean send, long roomId) {
        if (send) {
            roomId = (mMyRooms != null && mMyRooms.size() > 0) ? mMyRooms.get(0).roomId : 0;
        }
        if (roomId != 0) {
            int size = mSelectedContacts.size();
            for (int i = 0; i < size; i++) {
                try {
                    RoomOutlet.inviteUserToRoom(mSelectedContacts.get(i).uid, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, R.string.talriria_chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the room name from the user's name plus a postfix string. Names longer than 20
     * characters keep only their first 19 characters; for example, a 25-character name keeps 19.
     * If the service is unbound, the name stays empty and only the postfix is used. The room is
     * then joined by that name.
     */
    private void createNewRoom() {
        String name = "";
        try {
            name = YYServiceHelper.getMyName();
        } catch (YYServiceUnboundException e1) {
        }
        if (name != null && name.length() > 20) {
            name = name.substring(0, 19);
        }
        name += getResources().getString(R.string.talriria_chat_room_postfix_name);
        showProgress(R.string.talriria_chat_room_creating_room);
        GroupCallManager.getInstance(getApplicationContext()).joinRoomByKey(name);
    }

    /**
     * Adds the group call callback. For every type except 5, it also reads the current room, sets
     * NetworkUtil's in-room flag when the room id is nonzero, and, when the service is bound,
     * calls closeGroup with that room id.
     */
    private void registerCallListener() {
        GroupCallManager.getInstance(this).addCallback(mCallEventAdapter);
        if (mRoomInviteType != ROOM_INVITE_TYPE_5) {
            RoomInfo r = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
            long roomId = (r == null) ? 0 : r.roomId;
            NetworkUtil.setInRoom(roomId != 0);
            if (YYGlobals.isBound()) {
                try {
                    GroupOutlet.closeGroup(roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void unregisterCallListener() {
        GroupCallManager.getInstance(this).removeCallback(mCallEventAdapter);
    }

    /**
     * Loads stored rooms only while mMyRooms is null. If any room exists, it returns without
     * binding. Otherwise, and on every later call, it binds a room callback that carries the send
     * flag.
     */
    private void fetchRoomsForInvite(boolean send) {
        if (mMyRooms == null) {
            mMyRooms = MyRoomStore.loadMyRooms(this, mRoomEnterHelper.myUid);
            if (mMyRooms != null && mMyRooms.size() > 0) {
                mHasRoom = true;
            }
            if (mHasRoom) {
                return;
            }
        }

        try {
            RoomOutlet.bindCallback(new InviteResultCallback(this, send));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every branch of readIntentExtras reaches this method, either directly through initSearchOnly
     * or through initGroupHeader. This activity becomes the query's text watcher and the clear
     * icon's click listener.
     */
    private void initSearchBar() {
        mSearchBarLayout = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
        mSearchEdit = (EditText) findViewById(R.id.contact_search_et);
        mClearSearchView = (ImageView) findViewById(R.id.clear_search_iv);
        mSearchEdit.addTextChangedListener(this);
        mClearSearchView.setOnClickListener(this);
    }

    private void updateSearchBarBackground() {
        // Uses a white background while anything is selected, and the parsed colour otherwise.
        if (mSelectedContacts.size() > 0) {
            mSearchBarLayout.setBackgroundColor(0xFFFFFFFF);
        } else {
            mSearchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }

    /**
     * Does nothing when FollowManager reports no more pages, even when reset is true. reset
     * restarts paging from the first page before loading. The fields record whether this load
     * restarted paging and that a load is now in flight.
     */
    void loadFollowPage(boolean reset) {
        if (mFollowManager.hasMore()) {
            mFollowReset = reset;
            if (reset) {
                mFollowManager.reset();
            }
            mFollowLoading = true;
            mFollowManager.loadNextPage();
        }
    }

    private void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
    
    /**
     * Unlike openChatWithMessage, this sends through MessageManager instead of inserting locally,
     * takes the uid from the room enter helper, and neither navigates nor finishes;
     * confirmSelection calls it once per contact.
     */
    private void saveMessage(long chatId){
        final YYPictureMessage message = new YYPictureMessage();
        message.chatId = chatId;
        message.uid = mRoomEnterHelper.myUid;
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.content = mExtraText;
        MessageManager.getInstance().sendMessage(message);
    }
    
    /**
     * Filters a copy of the contacts off the UI thread and shows the results only if it is still
     * the latest search.
     */
    private class SearchContactTask extends AsyncTask<String, Integer, List<SimpleContactStruct>> {

        /**
         * The field initializer runs while afterTextChanged builds the task on the UI thread, so
         * each search sees the list as it was when the text changed.
         */
        private final List<SimpleContactStruct> mContactsSnapshot = new ArrayList<SimpleContactStruct>(mAllContacts);

        public SearchContactTask() {
        }

        @Override
        protected String getTaskName() {
            return "ContactChooseActivity##SearchContactTask";
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected List<SimpleContactStruct> doInBackground(String... params) {
            List<SimpleContactStruct> searchResult = new ArrayList<SimpleContactStruct>();
            String searchName = params[0];
            searchName = searchName.toLowerCase();
            // Iterates a copy of mAllContacts taken on the UI thread when the task was created,
            // since the UI thread clears or replaces that list in loadContacts and onContactsChanged.
            List<SimpleContactStruct> contacts = mContactsSnapshot;
            for (SimpleContactStruct one : contacts) {
                if (one.matches(searchName)) {
                    searchResult.add(one);
                } else {
                    String displayName = NickNameHelper.getDisplayName(ContactChooseActivity.this, one.name);
                    if (!TextUtils.isEmpty(displayName) && (displayName.toLowerCase().contains(searchName))) {
                        searchResult.add(one);
                    }
                }
            }
            return searchResult;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> results) {
            super.onPostExecute(results);
            // Results from any task other than mSearchTask are dropped, including when mSearchTask
            // was set to null because the text was cleared.
            if (this != mSearchTask) {
                return;
            }
            mSearchResults.clear();
            mSearchResults.addAll(results);
            mContactAdapter.updateData(mSearchResults, mSelectedContacts);
            mContactAdapter.refresh();
        }

    }

    /**
     * Shows the selected contacts in the horizontal strip, each as an avatar image or a
     * first-letter badge.
     */
    private class SelectedContactAdapter extends BaseAdapter {
        private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
        private List<Integer> colorIndexs = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position equal to the count, the same position onItemClick
            // refuses for the strip.
            return position == contacts.size() ? null : contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.talriria_item_gallery_image_textview, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.avatarView = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.reset();
            SimpleContactStruct contact = contacts.get(position);
            if (TextUtils.isEmpty(contact.avatarUrl)) {
                holder.nameView.setVisibility(View.VISIBLE);
                String text = StringUtils.getFirstChar(contact.name);
                holder.nameView.setText(text);
                holder.nameView.setBackgroundResource(YYAvatar.getDefaultBackground(colorIndexs.get(position)));
            } else {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setImage(contact.avatarUrl, contact.avatarIndex);
            }

            return convertView;
        }

        /**
         * Keeps the given lists themselves rather than copies, then redraws the strip.
         */
        public void setData(List<SimpleContactStruct> data, List<Integer> colorIndexs) {
            contacts = data;
            this.colorIndexs = colorIndexs;
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView nameView;
            public YYAvatar avatarView;

            public void reset() {
                nameView.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
            }
        }

    }
}
