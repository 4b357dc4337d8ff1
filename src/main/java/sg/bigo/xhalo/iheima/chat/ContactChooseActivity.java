/*
 * Runs a contact picker whose selection, depending on the intent extras, opens or creates a chat,
 * forwards a chat id, shares text, starts a call, adds group members or invites friends into a
 * voice room. handleIntent reads the extras, sets mRoomInviteType and the chat and group context,
 * and builds only the views that mode needs; onCreate then picks the title. Contacts come either
 * from the phonebook minus current group members or from FollowsModel pages fetched on scroll
 * after onYYCreate. List taps toggle entries in mSelectedList, and the bottom buttons route the
 * selection through onClick to performChooseFriend or the room invite paths. Group and room
 * results arrive later through listeners, which usually finish the activity.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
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

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.MessageSendManager;
import sg.bigo.talriria.iheima.chatroom.MyRoomsStore;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.talriria.iheima.floatwindow.CallOutClickListener;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.iheima.util.TalririaLog;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import xhalolib.com.telephony.call.state.CallStateMonitor;
import sg.bigo.talriria.iheima.chat.ContactListAdapter;
import sg.bigo.talriria.iheima.chat.GroupChooseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;

/**
 * The activity itself is the search box watcher, the click handler for buttons and the clear icon,
 * the item click handler for both lists and the ContactManager listener; onItemClick and onClick
 * tell sources apart by view id.
 */
public class ContactChooseActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ContactManager.ContactListener {
    private static final String TAG = ContactChooseActivity.class.getSimpleName();

    /**
     * Intent extra holding the caller's mode, one of the FROM_ values; onCreate defaults it to
     * FROM_CONTACT_CHOOSE when it is absent.
     */
    public static final String EXTRA_FROM = "extra_from";

    /**
     * Intent extra with the text that web share mode sends as the message content.
     */
    public static final String EXTRA_TEXT = "extra_text";

    public static final int FROM_CONTACT_CHOOSE = 0;

    public static final int FROM_FORWARD = 1;

    public static final int FROM_WEB_PAGE_SHARE_TO_FRIEND = 2;

    public static final int FROM_CREATE_GROUP = 3;

    /**
     * Mode read from EXTRA_FROM in onCreate; it must be set before handleIntent, whose default
     * branch checks it for FROM_FORWARD.
     */
    private int from;

    public static final int GROUPCALLACTIVITY_ADDMEMBER_REQ = 1;

    /**
     * Request code for GroupChooseActivity in forward mode; onActivityResult turns the chat id it
     * returns into this screen's own result.
     */
    public static final int REQUEST_CODE_CHATID = 17;

    private TextView mTvContactAlreadyChoose;

    private TextView mTvMessage;

    private TextView mTvCall;

    private TextView mTvGroupAdd;

    private RelativeLayout mMessageBtn;

    private RelativeLayout mCallBtn;

    private RelativeLayout mGroupAddBtn;

    private MutilWidgetRightTopbar mTopbar;

    private ListView mListView;

    private HorizontalListView mHorizontalListView;

    private ContactListAdapter mFriendlistAdapter;

    private SelectedContactAdapter mHorizontalListViewAdapter;

    private FollowsModel mFollowsModel;

    /**
     * Contacts shown while the search box is empty; rebuilt by fetchGroupMembers, onFriendLoaded
     * or each follows page.
     */
    private List<SimpleContactStruct> mContacts = new ArrayList<SimpleContactStruct>();

    /**
     * Contacts picked so far, in pick order. mParentPosition is kept parallel to it: every add or
     * remove happens at the same index in both, so entry i of one belongs to entry i of the other.
     */
    private List<SimpleContactStruct> mSelectedList = new ArrayList<SimpleContactStruct>();

    /**
     * Latest search results; cleared whenever the search text becomes empty, and replaced by each
     * applied search.
     */
    private List<SimpleContactStruct> mSearchResultList = new ArrayList<SimpleContactStruct>();

    /**
     * Adapter index each selected contact had when it was picked; parallel to mSelectedList.
     */
    private List<Integer> mParentPosition = new ArrayList<Integer>();

    /**
     * Set by loadContent and cleared once a follows page arrives.
     */
    private boolean mIsRefreshing;

    /**
     * True while a follows page request is outstanding; the scroll listener loads nothing in that
     * time, so one page is not requested twice.
     */
    private boolean mLoading;

    /**
     * Last visible list position seen by the scroll listener, so the load check runs only when
     * that position changes.
     */
    private int mLastVisibleItemPos;

    private AbsListView.OnScrollListener mOnScrollListener;

    /**
     * Set only in the non-group branch of onYYCreate, which is also where mFollowsModel is
     * created; the scroll listener loads nothing until it is true.
     */
    private boolean mYYCreated;

    private int mFooterStyle;

    private String mPeerPhone;

    /**
     * Uid of the one-to-one chat this screen was opened from, the low 32 bits of mChatId;
     * performChooseFriend adds it to the picks, so choosing one more friend gives two uids and a
     * new group. Zero when no one-to-one chat is given.
     */
    private int mPeerUid;

    /**
     * Number of header views in mListView; onItemClick subtracts it to turn a list position into
     * an adapter index. It is 1 only after performListViewHeaderWithGroupLayout.
     */
    private int mHeaderCount = 0;

    /**
     * Chat the screen was opened from, read from KEY_CHAT_ID, or zero when absent. A group id
     * sends performChooseFriend to inviteGroup, and a successful createGroup replaces it with the
     * new group's id.
     */
    private long mChatId;

    private ImageView mCleaner;

    private EditText mSearchEditText;

    private RelativeLayout mRlSearchBarLayout;

    private RelativeLayout mDefaultGroupLayout;

    /**
     * Group being invited to or just created; its listener is attached through initGroupListener
     * and removed in onDestroy.
     */
    private Group mGroup;

    private GroupListener mGroupListener;

    private List<Integer> mInvitedMemberUids;

    private String mGroupName;

    /**
     * True when opened with the boolean extra "contact_card": a tap then returns that contact to
     * the caller, and the button bar and selection strip are never built.
     */
    private boolean mIsFromContactCard;

    /**
     * Either this flag or mIsFromGroupSetting replaces the message and call buttons with the
     * add-member button.
     */
    private boolean mIsFromGroupTalking;

    /**
     * Also makes performGroupClick simply close the screen once the invite succeeds.
     */
    private boolean mIsFromGroupSetting;

    /**
     * -1 means no call is requested; onClick sets 1 for the call and add-member buttons. With one
     * uid picked, performChooseFriend starts a p2p call for 1 and a free call for 2.
     */
    private int mCallType = -1;

    /**
     * Paired with mCallType; performChooseFriend treats the choice as a call when either one is
     * not -1.
     */
    private int mCallDirection = -1;

    private YYAvatar mDefaultGroupAvatar;

    private String mFromText;

    /**
     * Own rooms, null until loadMyRoom first runs; afterwards it holds the cached or server list.
     */
    private List<RoomInfo> mMyRooms;

    public static final String RESULT_CHAT_ID = "chat_id";

    public static final String KEY_CHAT_ID = "chatid";

    public static final String KEY_INVITED_MEMBERS = "invitedmembers";

    public static final String KEY_IN_GROUP_TALKING = "grouptalking";

    public static final String KEY_IN_GROUP_SETTING = "groupsetting";

    public static final String KEY_CONTACT = "contact";

    public static final String KEY_ROOM_INVITE_TYPE = "room_invite_type";

    public static final String SELECT_FROM = "select_from";

    public static final int TYPE_ROOM_INVITE_MENBER = 1;

    public static final int TYPE_ROOM_INVITE_OWER = 2;

    public static final int TYPE_ROOM_INVITE_OWNER_BEFOR_GOTO_ROOM = 3;

    public static final int TYPE_ROOM_INVITE_OWNER_BEFOR_CREATE_ROOM = 4;

    public static final int TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB = 5;

    /**
     * One of the TYPE_ROOM_INVITE_ values read from KEY_ROOM_INVITE_TYPE, or 0 when not inviting
     * into a room; it selects the views, the title and what the message button does.
     */
    private int mRoomInviteType = 0;

    /**
     * Footer states stored by setFooterStyle from onFollowsLoaded.
     */
    private static final int FOOTER_STYLE_NO = 0;

    private static final int FOOTER_STYLE_LOADING = 1;

    private static final int FOOTER_STYLE_ERROR = 2;

    private static final int FOOTER_STYLE_EMPTY = 3;

    private static final int FOOTER_STYLE_ERROR_BIG = 4;

    /**
     * Milliseconds to wait for a group create or invite result before mGroupOptionTimerTask hides
     * the progress and shows a failure toast.
     */
    private static final int GROUP_OPTION_TIMEOUT = 20000;

    /**
     * Created with the activity on the main thread, so the group timeout task also runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * True when mMyRooms holds at least one room; it makes performInviteFriendToRoomOrCall use the
     * first own room instead of creating one.
     */
    private boolean mIsHasMyRoom = false;

    /**
     * Closes the screen when the chat room logout broadcast arrives while inviting as room member
     * or owner (types 1 and 2); other modes ignore it. Registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mChatRoomListener = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast can still arrive while the activity is closing, so it is dropped then.
            if (isFinishing() || isFinished()) {
                return;
            }
            TalririaLog.debug(TAG, "onReceive() action = " + action + ",mRoomInviteType = " + mRoomInviteType);

            if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM") && (mRoomInviteType == TYPE_ROOM_INVITE_MENBER || mRoomInviteType == TYPE_ROOM_INVITE_OWER)) {
                finish();
            }
        }
    };

    /**
     * Order matters here: the adapter exists before handleIntent, which may make it unselectable;
     * from is read before handleIntent, which branches on it; and the title is chosen after
     * handleIntent, which sets mRoomInviteType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_talriria_friendlist);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mListView = (ListView) findViewById(R.id.list);
        mFriendlistAdapter = new ContactListAdapter(this);
        from = getIntent().getIntExtra(EXTRA_FROM, FROM_CONTACT_CHOOSE);
        mFromText = getIntent().getStringExtra(EXTRA_TEXT);
        handleIntent();
        // Before going to or creating a room (types 3 and 4) the title asks to invite, and a
        // right-hand skip button returns RESULT_OK without inviting anyone.
        if (mRoomInviteType == TYPE_ROOM_INVITE_OWNER_BEFOR_GOTO_ROOM || mRoomInviteType == TYPE_ROOM_INVITE_OWNER_BEFOR_CREATE_ROOM) {
            mTopbar.setTitle(R.string.talriria_chat_room_text_btn_invite);
            TextView tvRight = new TextView(this);
            tvRight.setText(AppContext.getContext().getString(R.string.talriria_skip));
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp10));
            tvRight.setTextColor(getResources().getColor(R.color.talriria_group_text_color));
            tvRight.setGravity(Gravity.CENTER);
            tvRight.setOnClickListener(new CallOutClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mTopbar.addRightView(tvRight, true);
        }else if(mRoomInviteType == TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB) {
            mTopbar.setTitle(R.string.talriria_str_create_meeting);
        } else if (mRoomInviteType == 0) {
            if (from == FROM_FORWARD) {
                mTopbar.setTitle(R.string.talriria_forward_select_contact);
            } else if (from == FROM_CREATE_GROUP) {
                mTopbar.setTitle(R.string.talriria_str_create_group);
            } else {
                mTopbar.setTitle(R.string.talriria_select_friendlist);
            }
        } else {
            mTopbar.setTitle(R.string.talriria_chat_room_room_invite_title);
        }
        mListView.setAdapter(mFriendlistAdapter);
        mListView.setOnItemClickListener(this);
        // Listens for the chat room logout action handled by mChatRoomListener.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        registerReceiver(mChatRoomListener, new IntentFilter(intentFilter));
        // Room entry helper: a completed entry finishes this screen, a cancelled one keeps it
        // open. Its lifecycle hooks are forwarded from onStart, onPause, onStop,
        // onSaveInstanceState and onDestroy.
        mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback() {
            @Override
            public void onEnterCompleted() {
                finish();
            }

            @Override
            public void onEnterCancelled() {}
        });
        // Restores a room entry that was in progress when the state was saved; the counterpart of
        // saveEnteringRoom in onSaveInstanceState.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);

    }

    /**
     * On the main list a tap toggles the contact in mSelectedList and then refreshes the bottom
     * buttons and counts; on the selection strip a tap removes that entry and refreshes the same
     * way.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (R.id.list == parent.getId()) {
            // Example: with the group header present (mHeaderCount 1), list position 3 maps to
            // adapter index 2, and the header itself at position 0 gives -1 and is ignored.
            final int index = position - mHeaderCount;
            if (index < 0) {
                Logger.debug(TAG, "onItemClick return pos < 0");
                return;
            }
            ContactListAdapter.ContactItem item = (ContactListAdapter.ContactItem) mFriendlistAdapter.getItem(index);
            // Items the adapter already flags as selected are not toggled; only the button and
            // count refresh below runs for them.
            if (!item.selected) {
                SimpleContactStruct contact = (SimpleContactStruct) item.value;
                // In room invite modes a contact the adapter reports as already a member cannot be
                // picked.
                if (mRoomInviteType != 0) {
                    if (contact != null && mFriendlistAdapter.isMemberSelected(contact.type)) {
                        Logger.verbose("TAG", "");
                        return;
                    }
                }
                // Both branches toggle the same way: a second tap on a picked contact removes it
                // at its index from mSelectedList and mParentPosition together, keeping the two
                // lists parallel.
                if (mSearchResultList.size() > 0) {
                    int resultIndex = mSelectedList.indexOf(contact);
                    // In contact card mode the tapped contact goes back to the caller under
                    // KEY_CONTACT and the screen closes.
                    if (mIsFromContactCard) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_CONTACT, contact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    if (resultIndex != -1) {
                        mSelectedList.remove(resultIndex);
                        mParentPosition.remove(resultIndex);
                    } else {
                        mSelectedList.add(contact);
                        mParentPosition.add(index);
                    }
                } else {
                    if (mIsFromContactCard) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_CONTACT, contact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    int resultIndex = mSelectedList.indexOf(contact);
                    if (resultIndex != -1) {
                        mSelectedList.remove(resultIndex);
                        mParentPosition.remove(resultIndex);
                    } else {
                        mSelectedList.add(contact);
                        mParentPosition.add(index);
                    }
                }
            }
            // Contact card mode never built the buttons or search-driven selection, so this
            // refresh runs only in the other modes.
            if (!mIsFromContactCard) {
                // Clearing the text fires afterTextChanged, which brings back the full contact
                // list after a pick made from search results.
                mSearchEditText.setText("");

                // With nothing picked all three buttons are disabled and lose their click
                // listener, so onClick cannot act on an empty selection.
                if (mSelectedList.size() == 0) {
                    mMessageBtn.setEnabled(false);
                    setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                    mMessageBtn.setOnClickListener(null);
                    mCallBtn.setEnabled(false);
                    mCallBtn.setOnClickListener(null);
                    mGroupAddBtn.setEnabled(false);
                    mGroupAddBtn.setOnClickListener(null);
                } else {
                    // Outside a group the message button is live and the call button is shown only
                    // for exactly one pick; inside group talking or settings only the add-member
                    // button is enabled.
                    if (!mIsFromGroupTalking && !mIsFromGroupSetting) {
                        mMessageBtn.setEnabled(true);
                        mMessageBtn.setOnClickListener(this);
                        mCallBtn.setEnabled(true);
                        mCallBtn.setOnClickListener(this);
                        if (mSelectedList.size() <= 1) {
                            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                            mTvCall.setText(R.string.talriria_chat_contact_choose_call);
                            mCallBtn.setVisibility(View.VISIBLE);
                        } else {
                            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                            mCallBtn.setVisibility(View.GONE);
                        }
                    } else {
                        mGroupAddBtn.setEnabled(true);
                        mGroupAddBtn.setOnClickListener(this);
                    }
                }
                // Rebuilds the adapter data so the rows reflect the new selection.
                mFriendlistAdapter.setData(mContacts, mSelectedList);
            }
            // mTvGroupAdd is null in contact card mode, hence the check.
            if (mTvGroupAdd != null) {
                mTvGroupAdd.setText(String.format(AppContext.getContext().getString(R.string.talriria_chat_contact_choose_message), mSelectedList == null ? 0 : mSelectedList.size()));
            }

        } else if (R.id.horizontal_listview == parent.getId()) {
            // The strip's adapter returns null for the position equal to the selection size, so
            // that position is ignored.
            if ((position != mSelectedList.size())) {
                mSearchEditText.setText("");

                // Remove the contact and its list position from the selection
                mSelectedList.remove(position);
                // Removed at the same index as in mSelectedList so the two lists stay aligned.
                mParentPosition.remove(position);

                // Same button refresh as the main list branch, now after the removal.
                if (mSelectedList.size() == 0) {
                    mMessageBtn.setEnabled(false);
                    setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                    mMessageBtn.setOnClickListener(null);
                    mCallBtn.setEnabled(false);
                    mCallBtn.setOnClickListener(null);
                    mGroupAddBtn.setEnabled(false);
                    mGroupAddBtn.setOnClickListener(null);
                } else {
                    if (!mIsFromGroupTalking && !mIsFromGroupSetting) {
                        mMessageBtn.setEnabled(true);
                        mMessageBtn.setOnClickListener(this);
                        mCallBtn.setEnabled(true);
                        mCallBtn.setOnClickListener(this);
                        if (mSelectedList.size() <= 1) {
                            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                            mTvCall.setText(R.string.talriria_chat_contact_choose_call);
                            mCallBtn.setVisibility(View.VISIBLE);
                        } else {
                            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
                            mCallBtn.setVisibility(View.GONE);
                        }
                    } else {
                        mGroupAddBtn.setEnabled(true);
                        mGroupAddBtn.setOnClickListener(this);
                    }
                }
                mFriendlistAdapter.setData(mContacts, mSelectedList);
                // The strip is only ever built together with the button bar, so mTvGroupAdd is set
                // whenever this branch runs.
                mTvGroupAdd.setText(String.format(AppContext.getContext().getString(R.string.talriria_chat_contact_choose_message), mSelectedList == null ? 0 : mSelectedList.size()));
            }
        }
    }

    /**
     * Runs once the service link is ready. For a group chat, contacts come from the phonebook
     * without current members and follow ContactManager updates; otherwise the follows list is
     * paged in as the user scrolls. Either way the own room list is fetched half a second later
     * when connected.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        this.mModel.onYYCreate();
        if (ChatUtils.isGroupId(mChatId)) {
            ContactManager.getInstance().addListener(this);
            fetchGroupMembers();
        } else {
            mYYCreated = true;
            mFollowsModel = new FollowsModel(this);
            mFollowsModel.pageType = 3;
            mFollowsModel.listener = mFollowsListener;
            // The low 32 bits of the status value are used as the uid whose follows are listed.
            int follow_uid = (int) (ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL);
            mFollowsModel.uid = follow_uid;
            mOnScrollListener = new AbsListView.OnScrollListener() {
                @Override
                public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mFriendlistAdapter == null) {
                        return;
                    }
                    // Example: with 50 items and the last visible row at position 41, 41 + 10
                    // exceeds 50, so the next page loads; at position 39 nothing happens.
                    int lastVisibleItem = mListView.getLastVisiblePosition();
                    if (mLastVisibleItemPos != lastVisibleItem) {
                        mLastVisibleItemPos = lastVisibleItem;
                        if (mYYCreated) {
                            if (lastVisibleItem + 10 > totalItemCount) {
                                if (!mLoading && LinkdOutlet.isLinkdConnected()) {
                                    loadContent(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            };
            mListView.setOnScrollListener(mOnScrollListener);
            // The first page loads only when already connected; otherwise nothing loads until the
            // user scrolls while connected.
            if (LinkdOutlet.isLinkdConnected()) {
                loadContent(true);
            }
        }
        if (LinkdOutlet.isLinkdConnected()) {
            // Delayed fetch of the own rooms, which the call log invite mode uses to choose
            // between reusing and creating a room.
            mUIHandler.postDelayed(mFetchMyRoomTask, 500);
        }
        // The right-hand topbar view is shown only outside room invite modes.
        if(mRoomInviteType == 0){
            mTopbar.showRightView();
        }
    };

    /**
     * Rebuilds mContacts from the phonebook, skipping anyone already in the chat's group, when
     * ContactManager reports that contacts are loaded.
     */
    public void onFriendLoaded() {
        if (isFinished()) {
            return;
        }
        // Only the low 32 bits of the chat id are used as the group key; a zero key means no
        // member filtering.
        int chatId = (int) (mChatId & 0xFFFFFFFFL);
        ArrayList<Integer> groupMemberUids = chatId != 0 ? GroupDBUtils.getGroupUserIds(this, chatId) : null;
        List<SimpleContactStruct> contactList = ContactManager.getInstance().getContacts(this);
        List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
        if (contactList != null) {
            for (SimpleContactStruct contact : contactList) {
                if (groupMemberUids == null || !groupMemberUids.contains(contact.type)) {
                    contacts.add(contact);
                }
            }
        }
        // A new list replaces mContacts rather than refilling it, so a running search task's
        // snapshot is unaffected.
        mContacts = contacts;

        // While a search result is showing, only mContacts is updated; the list is redrawn from it
        // once the search text is cleared.
        if (mSearchEditText.getText() == null || mSearchEditText.getText().toString().equalsIgnoreCase("")) {
            mFriendlistAdapter.setData(mContacts, mSelectedList);
            mFriendlistAdapter.buildItems();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        mModel.onStart();
    };

    @Override
    public void onPause() {
        super.onPause();
        RoomEnterManager.onPause();
    };

    @Override
    public void onStop() {
        super.onStop();
        RoomEnterManager.onStop();
    };

    /**
     * Entering-room state is written before super saves the rest, so onCreate can restore it with
     * restoreEnteringRoom.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        RoomEnterManager.saveEnteringRoom(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes what onCreate, handleIntent and onYYCreate registered. The room callback is removed
     * for every nonzero invite type, the ContactManager listener unconditionally, and the group
     * listener when both group and listener exist.
     */
    @Override
    public void onDestroy() {
        mModel.onDestroy();
        if (mRoomInviteType != 0) {
            removeRoomcallback();
        }
        ContactManager.getInstance().removeListener(this);
        if (mGroup != null && mGroupListener != null) {
            mGroup.removeListener(mGroupListener);
        }
        unregisterReceiver(mChatRoomListener);
        super.onDestroy();
    }

    /**
     * Relays results from GroupChooseActivity. For the forward request a nonzero chat id becomes
     * this screen's RESULT_OK with "chat_id"; a result code of 2 from any request is passed on
     * unchanged and closes this screen too.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.error(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_CHATID:
                if (resultCode == RESULT_OK) {
                    long chatId = data.getLongExtra(RESULT_CHAT_ID, 0);
                    // A zero chat id leaves the screen open.
                    if (chatId != 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, ShareContactActivity.class);
                        intent.putExtra("chat_id", chatId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (resultCode == 2) {
                    setResult(2);
                    finish();
                }
                break;
            default:
                if (resultCode == 2) {
                    setResult(2);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends mFromText to one chat through MessageSendManager; web share with several picks calls
     * this once per contact without opening any chat.
     */
    private void sendTextMessage(long chatId) {
        YYPictureMessage msg = new YYPictureMessage();
        msg.chatId = chatId;
        msg.uid = mModel.myUid;
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.content = mFromText;
        MessageSendManager.getInstance().send(msg);
    }

    /**
     * Starts creating a group with the given members and an empty name. The result arrives through
     * mGroupListener in handleOnCreatGroupResult; until then a progress is shown, the message
     * button is disabled against a second tap, and a 20-second timeout is armed.
     */
    private void createGroup(List<Integer> selectUids) {
        if (!checkLinkdStatOrToast()) {
            return;
        }
        mGroup = GroupController.getInstance(this.getApplicationContext()).createGroupWithMembers("", selectUids);
        if (mGroup != null) {
            // The listener is attached before waiting so the create result reaches this screen.
            initGroupListener();
            showProgress(R.string.talriria_creating_chat_group);
            mMessageBtn.setEnabled(false);
            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
            mHandler.postDelayed(mGroupOptionTimerTask, GROUP_OPTION_TIMEOUT);
        } else {
            // A null group means the request could not start; the screen stays open after the
            // toast.
            ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_LONG);
        }
    }

    /**
     * The count line always shows the size of mSelectedList; the size argument only picks the
     * button background, confirm above zero and negative otherwise.
     */
    private void setTvMessageText(int size) {
        mTvContactAlreadyChoose.setText(StringFormatter.format(R.string.talriria_contact_choose_str, mSelectedList.size()));
        mTvMessage.setText(R.string.talriria_ok);
        mMessageBtn.setBackgroundResource(size > 0 ? R.drawable.talriria_btn_confrim : R.drawable.talriria_btn_round_negative);
    }

    /**
     * Fills mContacts in place with phonebook contacts that are not members of the chat's group,
     * then redraws the list. If ContactManager returns null, the previous contacts stay.
     */
    private void fetchGroupMembers() {
        int chatId = (int) (mChatId & 0xFFFFFFFFL);
        Logger.verbose("TAG", "");
        // Get group member
        ArrayList<Integer> groupMemberUids = null;
        if (chatId != 0) {
            groupMemberUids = GroupDBUtils.getGroupUserIds(this, chatId);
        }
        // Get contact list
        List<SimpleContactStruct> contactList = ContactManager.getInstance().getContacts(this);
        if (contactList != null) {
            mContacts.clear();
            for (int i = 0; i < contactList.size(); i++) {
                // Example: with group members 10 and 20 and phonebook contacts 10, 20 and 30, only
                // contact 30 is listed.
                if (groupMemberUids == null || (!groupMemberUids.contains(contactList.get(i).type))) {
                    mContacts.add(contactList.get(i));
                }
            }
        }
        mFriendlistAdapter.setData(mContacts, mSelectedList);
        mFriendlistAdapter.buildItems();
    }

    /**
     * Reads the extras and builds the views that mode needs: the selection strip, the button bar
     * and the search header, with or without the default group entry. It must run before the title
     * is chosen and before mGroup is used, since it sets mRoomInviteType, mChatId, mGroup and
     * mPeerUid.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen is a plain picker with no chat context and mRoomInviteType
        // stays 0.
        if (bundle == null) {
            performHorizontalListView();
            performButtonView();
            performListViewHeader();
        } else {
            mRoomInviteType = bundle.getInt(KEY_ROOM_INVITE_TYPE, 0);
            switch (mRoomInviteType) {
                case TYPE_ROOM_INVITE_MENBER: {
                    performHorizontalListView();
                    performButtonView();
                    performListViewHeader();
                    break;
                }
                // Room owners get the header with the default group entry; members get the plain
                // search header.
                case TYPE_ROOM_INVITE_OWER: {
                    performHorizontalListView();
                    performButtonView();
                    performListViewHeaderWithGroupLayout();
                    break;
                }
                case TYPE_ROOM_INVITE_OWNER_BEFOR_GOTO_ROOM:
                case TYPE_ROOM_INVITE_OWNER_BEFOR_CREATE_ROOM:
                case TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB:{
                    performHorizontalListView();
                    performButtonView();
                    performListViewHeader();
                    break;
                }
                default: {
                    if (from == FROM_FORWARD) {
                        performHorizontalListView();
                        performButtonView();
                        performListViewHeaderWithGroupLayout();
                    } else {
                        // Maybe come from contact card page
                        boolean isFromContactCard = bundle.getBoolean("contact_card");
                        // Contact card mode builds only the search bar; the adapter is made
                        // unselectable and a tap returns a single contact.
                        if (isFromContactCard) {
                            performListViewHeader();
                            mIsFromContactCard = isFromContactCard;
                            mFriendlistAdapter.selectable = false;
                        } else {

                            performHorizontalListView();
                            performButtonView();
                            performListViewHeader();

                            mChatId = bundle.getLong(KEY_CHAT_ID, 0);
                            mIsFromGroupTalking = bundle.getBoolean(KEY_IN_GROUP_TALKING);
                            mIsFromGroupSetting = bundle.getBoolean(KEY_IN_GROUP_SETTING);

                            // From a group chat or its settings, only the add-member button is
                            // offered.
                            if (mIsFromGroupTalking || mIsFromGroupSetting) {
                                mMessageBtn.setVisibility(View.GONE);
                                mCallBtn.setVisibility(View.GONE);
                                mGroupAddBtn.setVisibility(View.VISIBLE);
                                // From group settings the add-member label also drops its compound
                                // drawables.
                                if(mIsFromGroupSetting){
                                    mTvGroupAdd.setCompoundDrawables(null, null, null, null);
                                }
                            }
                            // A group chat id resolves to its Group and attaches the result
                            // listener; any other id is taken as a peer uid, zero when no chat id
                            // was passed.
                            if (ChatUtils.isGroupId(mChatId)) {
                                mGroup = GroupController.getInstance(this.getApplicationContext()).getGroup(mChatId);
                                initGroupListener();
                            } else {
                                mPeerUid = (int) mChatId;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // The room callback is registered for invite types 1, 2 and 5, but not for 3 and 4.
        if (mRoomInviteType != 0 && mRoomInviteType != TYPE_ROOM_INVITE_OWNER_BEFOR_GOTO_ROOM && mRoomInviteType != TYPE_ROOM_INVITE_OWNER_BEFOR_CREATE_ROOM) {
            addRoomcallback();
        }
    }

    /**
     * Attaches one listener to mGroup for create, invite and generic operation results, removing
     * any earlier listener first so results are not handled twice. Does nothing without a group.
     */
    private void initGroupListener() {
        if (mGroup == null) {
            return;
        }
        if (mGroupListener != null)
            mGroup.removeListener(mGroupListener);
        mGroupListener = new EmptyCallListener() {

            @Override
            public void onCreateGroupResult(Group group, boolean success, int reason, int limit) {
                handleOnCreatGroupResult(group, success, reason, limit);
            }

            @Override
            public void onInviteGroupResult(Group group, boolean success, int reason, List<Integer> membersId, int limit) {
                handleOnInviteGroupResult(group, success, reason, membersId, limit);
            }

            // Any generic group operation result, success or not, leads to performGroupClick for
            // mChatId.
            @Override
            public void onGroupOpResult(boolean success, int reason) {
                performGroupClick(mChatId);
            }

        };
        mGroup.addListener(mGroupListener);
    }

    /**
     * The timeout is cancelled first so it cannot fire after a result. Success switches mChatId to
     * the new group, reloads its chat history and continues through performGroupClick; failure
     * restores the message button, shows a toast and closes.
     */
    private void handleOnCreatGroupResult(Group group, boolean success, int reason, int limit) {
        mHandler.removeCallbacks(mGroupOptionTimerTask);
        if (success) {
            mChatId = group.getGid();
            sg.bigo.talriria.iheima.chat.ChatHistoryManager.SingletonHolder.get().reloadChat(mChatId);
            performGroupClick(mChatId);
            Logger.info(TAG, "createGroup onGetIntSuccess mChatId:" + mChatId);
        } else {
            hideProgress();
            Logger.error(TAG, "createGroup onGetIntFailed reason:" + reason);
            mMessageBtn.setEnabled(true);
            setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
            // Reason 788 selects the toast that includes the reported member limit; any other
            // reason gets the generic failure toast.
            if (reason == 788) {
                ToastUtil.show(StringFormatter.format(R.string.talriria_create_group_over_number_limit_fail, limit), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_create_group_fail, Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    /**
     * Follows the same pattern as the create result: cancel the timeout, then continue through
     * performGroupClick on success, or toast and close on failure.
     */
    private void handleOnInviteGroupResult(Group group, boolean success, int reason, List<Integer> membersId, int limit) {
        mHandler.removeCallbacks(mGroupOptionTimerTask);
        mInvitedMemberUids = membersId;
        if (success) {
            Logger.info(TAG, "inviteGroup onOpSuccess chatid:" + mChatId);
            int memberId = (int) (group.getGid() & 0xFFFFFFFFL);
            // The cached avatar keyed by the group id's low 32 bits is dropped, so it is loaded
            // again after the member change.
            ImageCacheManager.getInstance().avatarCache.removeBitmap(String.valueOf(memberId));
            performGroupClick(mChatId);
        } else {
            hideProgress();
            Logger.error(TAG, "inviteGroup onOpFailed reason:" + reason);
            if (reason == 788) {
                ToastUtil.show(StringFormatter.format(R.string.talriria_invite_group_over_number_limit_fail, limit), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_invite_group_fail, Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    /**
     * Adds the selected uids to mGroup under its stored name. Called only for a group mChatId,
     * where handleIntent already looked up mGroup. A return value of 0 means the request went out
     * and a result will follow through the listener; anything else shows a network toast.
     */
    private void inviteGroup(List<Integer> selectUids) {
        if (!checkLinkdStatOrToast()) {
            return;
        }
        int chatId = (int) (mGroup.getGid() & 0xFFFFFFFFL);
        mGroupName = GroupDBUtils.getGroupName(this, chatId);
        int res = mGroup.addMembers(selectUids, mGroupName);
        if (res == 0) {
            showProgress(R.string.talriria_adding_chat_member);
            mHandler.postDelayed(mGroupOptionTimerTask, GROUP_OPTION_TIMEOUT);
        } else {
            ToastUtil.show(R.string.talriria_network_not_available, Toast.LENGTH_LONG);
        }
    }

    /**
     * A group chat invites the picks. Otherwise one uid opens a chat, forwards, shares or calls,
     * and several uids share, forward or create a group. Most paths finish the screen here; the
     * invite and create paths finish later through their result.
     */
    private void performChooseFriend() {
        // An empty selection shows a toast and closes.
        if (mSelectedList == null || mSelectedList.size() <= 0) {
            ToastUtil.show(R.string.talriria_group_name_cannot_be_empty, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        int memberNum = mSelectedList.size();
        ArrayList<Integer> selectUids = new ArrayList<Integer>();
        for (int i = 0; i < memberNum; i++) {
            selectUids.add(mSelectedList.get(i).type);
        }
        // Example: opened from a one-to-one chat with uid 1001 and one friend 2002 picked,
        // selectUids becomes [2002, 1001], so the several-uid path creates a group.
        if (mPeerUid != 0) {
            selectUids.add(mPeerUid);
        }
        // A group chat id always sends the picks to inviteGroup, whatever the from mode.
        if (mChatId != 0 && ChatUtils.isGroupId(mChatId)) {
            // Group talking is not empty, then invite a person added the group talking
            inviteGroup(selectUids);
        } else {
            if (selectUids.size() == 1) {
                // The selected list only a person
                if (from == FROM_WEB_PAGE_SHARE_TO_FRIEND) {
                    // Masking gives the uid's unsigned value as the chat id; uid -5 becomes chat
                    // id 4294967291.
                    shareTextDirect(mSelectedList.get(0).type & 0xFFFFFFFFL);
                    return;
                }
                // Forward with one pick returns that contact's chat id; the finish at the end of
                // the method closes the screen.
                if (from == FROM_FORWARD) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra("chat_id", mSelectedList.get(0).type & 0xFFFFFFFFL);
                    setResult(RESULT_OK, intent);
                } else if (mCallType != -1 || mCallDirection != -1) {
                    // A call needs an idle phone, a network, a connected link and no p2p or group
                    // call already running; each failed check shows its own toast and keeps the
                    // screen open.
                    if (PhoneStateManager.getInstance().idle && CallStateMonitor.getInstance().isIdle()) {
                        if (NetworkUtil.isNetworkAvailable(this) && LinkdOutlet.isLinkdConnected()) {
                            //Call
                            if (P2pCallManager.getInstance(this.getApplicationContext()).isCallAvailable()) {
                                ToastUtil.show(R.string.talriria_chat_calling_notice, Toast.LENGTH_SHORT);
                                return;
                            }
                            if (GroupCallManager.getInstance(this.getApplicationContext()).isGroupCallActive()) {
                                ToastUtil.show(R.string.talriria_chat_group_calling_notice, Toast.LENGTH_SHORT);
                                return;
                            }
                            if (mCallType == 1) {
                                P2pCallHelper.startP2pCall(this, mSelectedList.get(0).type, null);
                            } else if (mCallType == 2) {
                                P2pCallHelper.startFreeCall(this, mSelectedList.get(0).type);
                            }
                            finish();
                            return;
                        }
                        ToastUtil.show(R.string.talriria_chat_no_network, Toast.LENGTH_SHORT);
                        // Without a connected link, a reconnect is started when the service is
                        // bound and the network is up.
                        if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                            LinkdOutlet.connect(null);
                        }
                        return;
                    } else {
                        ToastUtil.show(R.string.talriria_chat_syscalling_notice, Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    // The default single pick opens that contact's chat, clearing activities above
                    // it in the task.
                    Intent intent = new Intent(this, TimelineActivity.class);
                    intent.putExtra("extra_chat_id", mSelectedList.get(0).type & 0xFFFFFFFFL);
                    intent.putExtra("extra_calltype", mCallType);
                    intent.putExtra("extra_direction", mCallDirection);
                    intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ContactChooseActivity.class.getSimpleName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                // Web share with several picks sends the text to each contact and then closes
                // without opening a chat.
                if (from == FROM_WEB_PAGE_SHARE_TO_FRIEND) {
                    for (SimpleContactStruct contact : mSelectedList) {
                        sendTextMessage(contact.type & 0xFFFFFFFFL);
                    }
                }
                // Forward with several picks returns their uids in "extra_result_selected" instead
                // of a chat id.
                if (from == FROM_FORWARD) {
                    Intent intent = new Intent();
                    int[] uids = new int[mSelectedList.size()];
                    for (int index = 0; index < mSelectedList.size(); index++) {
                        uids[index] = mSelectedList.get(index).type;
                    }
                    intent.putExtra("extra_result_selected", uids);
                    setResult(RESULT_OK, intent);
                } else if (from != FROM_WEB_PAGE_SHARE_TO_FRIEND) {
                    // several friends make a group, whose chat opens once the server made it
                    createGroup(selectUids);
                    return;
                }
            }
            // Closes after a single forward or chat, and after a multi-pick share or forward; the
            // group invite path never reaches this line and waits for its result.
            finish();
        }
    }

    /**
     * Sends mFromText to one chat through ChatMessageOutlet, keeps the returned message id, then
     * opens that chat and closes. If the service is unbound nothing opens and the screen stays.
     */
    private void shareTextDirect(long chatId) {
        try {
            YYPictureMessage msg = new YYPictureMessage();
            msg.chatId = chatId;
            // The sender uid is the status value from ConfigServiceWrapper, the same value
            // onYYCreate uses as the follow uid.
            msg.uid = ConfigServiceWrapper.getStatus();
            msg.direction = 0;
            msg.status = 1;
            msg.time = System.currentTimeMillis();
            msg.content = mFromText;
            msg.id = ChatMessageOutlet.sendMessage((YYMessage) msg);
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", msg.chatId);
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ContactChooseActivity.class.getSimpleName()));
            startActivity(intent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group settings just closes; web share sends the text and opens the chat; forward returns the
     * chat id; with no call pending the group chat opens. The progress is hidden in every case.
     */
    private void performGroupClick(long chatId) {
        hideProgress();
        if (mIsFromGroupSetting) {
            finish();
            return;
        }
        // shareTextDirect finishes the screen itself, and the checks below still run afterwards.
        if (from == FROM_WEB_PAGE_SHARE_TO_FRIEND) {
            shareTextDirect(chatId);
        }
        if (from == FROM_FORWARD) {
            Intent intent = new Intent();
            intent.setClass(this, ShareContactActivity.class);
            intent.putExtra("chat_id", chatId);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mCallType == -1 && mCallDirection == -1) {
            // jump to group page
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", chatId);
            intent.putExtra("extra_calltype", mCallType);
            intent.putExtra("extra_direction", mCallDirection);
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ContactChooseActivity.class.getSimpleName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the selection strip container and attaches its adapter; taps on it reach onItemClick
     * with the horizontal_listview id.
     */
    private void performHorizontalListView() {
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);

        mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        mHorizontalListView.setVisibility(View.GONE);
        mHorizontalListViewAdapter = new SelectedContactAdapter();
        mHorizontalListView.setAdapter(mHorizontalListViewAdapter);
        mHorizontalListView.setOnItemClickListener(this);
        mHorizontalListView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the bottom bar with all three buttons disabled and without listeners; onItemClick
     * enables them once something is picked.
     */
    private void performButtonView() {
        mTvContactAlreadyChoose = (TextView) findViewById(R.id.tv_contact_already_choose);
        // Message button
        mMessageBtn = (RelativeLayout) findViewById(R.id.layout_message);
        mMessageBtn.setEnabled(false);
        mMessageBtn.setOnClickListener(null);
        // Call button
        mCallBtn = (RelativeLayout) findViewById(R.id.layout_call);
        mCallBtn.setEnabled(false);
        mCallBtn.setOnClickListener(null);
        // Add the group members layout
        mGroupAddBtn = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        mGroupAddBtn.setEnabled(false);
        mGroupAddBtn.setOnClickListener(null);
        mTvMessage = (TextView) findViewById(R.id.tv_choose_message);
        setTvMessageText(mSelectedList == null ? 0 : mSelectedList.size());
        // Call
        mTvCall = (TextView) findViewById(R.id.tv_choose_call);
        // Add the group members
        mTvGroupAdd = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        mTvGroupAdd.setText(String.format(AppContext.getContext().getString(R.string.talriria_chat_contact_choose_message), mSelectedList == null ? 0 : mSelectedList.size()));
    }

    /**
     * Adds a list header holding the default group entry, hidden at first, whose tap opens
     * GroupChooseActivity through onClick. Because the header takes list position 0, mHeaderCount
     * becomes 1.
     */
    private void performListViewHeaderWithGroupLayout() {
        View header = LayoutInflater.from(this).inflate(R.layout.talriria_item_contact_choose_header, null);
        performSearchBarView();
        mDefaultGroupAvatar = (YYAvatar) header.findViewById(R.id.iv_avatar);
        mDefaultGroupAvatar.setImageResource(R.drawable.talriria_default_group_icon);
        mDefaultGroupLayout = (RelativeLayout) header.findViewById(R.id.rl_default_group);
        mDefaultGroupLayout.setVisibility(View.GONE);
        mDefaultGroupLayout.setOnClickListener(this);
        mListView.addHeaderView(header);
        mHeaderCount = 1;
    }

    /**
     * No header view is added, so list positions equal adapter indexes; only the search bar is
     * wired.
     */
    private void performListViewHeader() {
        mHeaderCount = 0;
        performSearchBarView();
    }

    private void changeSearchBarBackground() {
        if (mSelectedList.size() > 0) {
            mRlSearchBarLayout.setBackgroundColor(Color.WHITE);
        } else {
            mRlSearchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }

    /**
     * Requests the next follows page when the model reports more are available; a refresh resets
     * the model first so paging restarts. mLoading stays true until onFollowsLoaded clears it, and
     * when no more pages exist the call does nothing.
     */
    private void loadContent(final boolean refresh) {
        if (mFollowsModel.canLoadMore) {
            mIsRefreshing = refresh;
            if (refresh) {
                mFollowsModel.reset();
            }
            mLoading = true;
            mFollowsModel.loadNextPage();

        }
    }

    /**
     * Only stores the footer state; no view changes here.
     */
    private void setFooterStyle(final int style) {
        mFooterStyle = style;
    }

    /**
     * Invites every picked friend into the room of the current group call in one request, records
     * two stat events and shows a toast with the count. Without a current room, or with an unbound
     * service, no toast appears.
     */
    private void performInviteFriendToRoom() {
        if (mSelectedList == null || mSelectedList.size() <= 0) {
            return;
        }
        RoomInfo roomInfo = GroupCallManager.getInstance(this.getApplicationContext()).getRoomInfo();
        long roomId = roomInfo == null ? 0 : roomInfo.roomId;
        if (roomId != 0) {
            int uids[] = new int[mSelectedList.size()];
            int length = mSelectedList.size();
            for (int i = 0; i < length; i++) {
                uids[i] = mSelectedList.get(i).type;
            }

            try {
                ChatRoomOutlet.fetchByIds(uids, roomId, "", null);
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.DEFAULT_APP_KEY, "VoiceInvite", null);
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.DEFAULT_APP_KEY, "SentVoiceInvite_Friend", null);
                ToastUtil.show(StringFormatter.format(R.string.talriria_chat_room_invite_send_tips2, mSelectedList.size()), Toast.LENGTH_SHORT);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call log mode action: one pick starts a p2p call with that contact; several picks go into an
     * own room, either the first known one or a room created first.
     */
    private void performInviteFriendToRoomOrCall() {
        if (!checkLinkdStatOrToast()) {
            return;
        }
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return;
        }
        if (mSelectedList.size() == 1) {
            SimpleContactStruct contact = mSelectedList.get(0);
            P2pCallHelper.startP2pCall(this, contact.type, contact.contactId);
            finish();
        } else if (mIsHasMyRoom) {
            // Invites go out for the first room in mMyRooms, then that room is entered.
            performInviteFriendBeforeGoToRoom(true, 0);
            if (mMyRooms.size() > 0) {
                mModel.enterRoom(mMyRooms.get(0), false, 0);
            }
        } else {
            // With no own room the invites wait until mRoomCallBack reports the new room's id.
            showProgress(R.string.talriria_chat_room_creating_room);
            createRoomBeforeInvite();
        }
    }

    /**
     * Sends one room invite per picked friend. With isSpecifiedRoom the roomId argument is ignored
     * and the first room in mMyRooms is used, or 0 when there is none. A room id of 0 sends
     * nothing; an unbound service stops at that contact and skips the toast.
     */
    private void performInviteFriendBeforeGoToRoom(boolean isSpecifiedRoom, long roomId) {
        if (isSpecifiedRoom) {
            if (mMyRooms != null && mMyRooms.size() > 0) {
                roomId = mMyRooms.get(0).roomId;
            } else {
                roomId = 0;
            }
        }
        if (roomId != 0) {
            int length = mSelectedList.size();
            for (int i = 0; i < length; i++) {
                try {
                    ChatRoomOutlet.fetchWithString(mSelectedList.get(i).type, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            ToastUtil.show(R.string.talriria_chat_room_invite_send_tips, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Room entry helper created in onCreate; the lifecycle methods and mRoomCallBack forward to
     * it, and its myUid is the own uid used for messages and the room cache.
     */
    public RoomEnterManager mModel = null;

    /**
     * Starts a new room named after the user plus a fixed suffix; the outcome arrives in
     * mRoomCallBack.onRoomStatusCoded.
     */
    private void createRoomBeforeInvite() {
        String myName = ConfigServiceWrapper.getStringB();
        myName = myName != null && myName.length() > 20 ? myName.substring(0, 19) : myName;
        String roomName = myName + AppContext.getContext().getString(R.string.talriria_chat_room_postfix_name);
        showProgress(R.string.talriria_chat_room_creating_room);

        GroupCallManager.getInstance(this.getApplicationContext()).joinRoomByKey(roomName);
    }

    /**
     * Fires when no group create or invite result came within GROUP_OPTION_TIMEOUT; both result
     * handlers cancel it first. The screen stays open after the toast.
     */
    private Runnable mGroupOptionTimerTask = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_LONG);
        }
    };

    /**
     * Receives group call and room events for the invite modes; registered in addRoomcallback and
     * removed in onDestroy. The handlers that do work return early once the activity is finished.
     */
    CallEventListenerAdapter mRoomCallBack = new CallEventListenerAdapter() {
        @Override
        public void onRoomStatusCoded(long roomId, byte value, int exValue) {
            if (isFinished()) {
                return;
            }
            hideProgress();
            // A nonzero value means the room was not created; zero invites the picks into that
            // room and then loads the own rooms with auto-enter.
            if (value != 0) {
                ToastUtil.show(R.string.talriria_room_create_failure_tip_message, Toast.LENGTH_LONG);
            } else {
                performInviteFriendBeforeGoToRoom(false, roomId);
                loadMyRoom(true);
            }
        };

        @Override
        public boolean onStatusChecked(byte mediaValue, boolean isEnterRoom, byte netStatus, boolean inRoom, byte roomNum, byte onlineCount, int freeEndTime) {
            if (isFinished()) {
                return false;
            }
            // Login status checks are answered by the room entry helper.
            return mModel.onLoginChatRoom(mediaValue, isEnterRoom, netStatus, inRoom, roomNum, onlineCount, freeEndTime);
        }

        @Override
        public void onMemberJoined(long roomId, int uid) {
            if (isFinished)
                ;
        }

        @Override
        public void onGroupCallUpdated(GroupCall groupCall) {
            if (isFinished()) {
                return;
            }
            // Call log mode keeps the adapter's member state unchanged by call updates.
            if(mRoomInviteType == TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB) {
                return;
            }
            List<Group.GroupMember> list = groupCall.getMembers();
            if(mFriendlistAdapter != null) {
                // Rebuilds the adapter's selectedMembers from scratch, keyed by uid, from the
                // call's current members; a null or empty member list leaves it empty.
                mFriendlistAdapter.selectedMembers = new SparseArray<Group.GroupMember>();
                if(list != null &&  list.size() > 0) {
                    for(Group.GroupMember groupMember : list) {
                        mFriendlistAdapter.selectedMembers.put(groupMember.uid, groupMember);
                    }
                }
                mFriendlistAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Registers mRoomCallBack. Outside call log mode a current room is expected, checked with
     * NetworkUtil.assertTrue, and when the service is bound GroupLetOutlet.quitGroup is called
     * with that room id.
     */
    private void addRoomcallback() {
        GroupCallManager.getInstance(this).addCallback(mRoomCallBack);
        if (mRoomInviteType != TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB) {
            RoomInfo room = GroupCallManager.getInstance(this.getApplicationContext()).getRoomInfo();
            long roomid = room == null ? 0 : room.roomId;
            NetworkUtil.assertTrue(roomid != 0);
            if (YYGlobals.isBound()) {
                try {
                    GroupLetOutlet.quitGroup(roomid);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counterpart of addRoomcallback, called from onDestroy.
     */
    private void removeRoomcallback() {
        GroupCallManager.getInstance(this).removeCallback(mRoomCallBack);
    }

    /**
     * The first call reads the cached rooms for myUid; if that cache has any, it stops there
     * without asking the server or entering a room. Otherwise, and on every later call, the server
     * list replaces mMyRooms, is saved to the cache and, with autoEnter, its first room is
     * entered.
     */
    private void loadMyRoom(final boolean autoEnter) {
        if (mMyRooms == null) {
            mMyRooms = MyRoomsStore.loadMyRooms(this, mModel.myUid);
            if (mMyRooms != null && mMyRooms.size() > 0) {
                mIsHasMyRoom = true;
            }
            if (mIsHasMyRoom)
                return;
        }
        try {
            ChatRoomOutlet.sendToRoom(new GetMyRoomListener.Stub() {

                @Override
                public void onMyRoomList(List<RoomInfo> roomInfo) {
                    TalririaLog.info(TAG, "get my room return count=" + roomInfo.size());
                    // The reply replaces the list even when empty, which clears mIsHasMyRoom.
                    mMyRooms = roomInfo;
                    if (mMyRooms.size() > 0) {
                        mIsHasMyRoom = true;
                    } else {
                        mIsHasMyRoom = false;
                    }
                    MyRoomsStore.saveMyRooms(ContactChooseActivity.this, mModel.myUid, mMyRooms);
                    if (autoEnter && mMyRooms != null && mMyRooms.size() > 0) {
                        mModel.enterRoom(mMyRooms.get(0), false, 0);
                    }
                };

                @Override
                public void onError(int errCode) {
                    // An error only clears the flag; mMyRooms keeps its last value.
                    mIsHasMyRoom = false;
                };
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 500 ms after onYYCreate when connected; it loads the room list without entering and
     * logs any exception instead of letting it escape.
     */
    private Runnable mFetchMyRoomTask = new Runnable() {
        @Override
        public void run() {
            try {
                loadMyRoom(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Wires the search box and its clear icon; both header builders call it, so every mode has
     * search.
     */
    private void performSearchBarView() {
        mRlSearchBarLayout = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
        mSearchEditText = (EditText) findViewById(R.id.contact_search_et);
        mCleaner = (ImageView) findViewById(R.id.clear_search_iv);
        mSearchEditText.addTextChangedListener(this);
        mCleaner.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Non-empty text starts a new background search on every change; empty text clears the results
     * and shows the full list. Only results for the text still in the box are applied.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The text is compared as is, so a box holding only spaces still starts a search.
        if (mSearchEditText.getText() != null && !mSearchEditText.getText().toString().equalsIgnoreCase("")) {
            mCleaner.setVisibility(View.VISIBLE);
            // The task snapshots mContacts now, on the main thread; several tasks can be running
            // at once and only results matching the current text are applied.
            new SearchContactTask().execute(mSearchEditText.getText().toString());
            if (mDefaultGroupLayout != null) {
                mDefaultGroupLayout.setVisibility(View.GONE);
            }
        } else {
            mCleaner.setVisibility(View.GONE);
            // Clearing the results first means onItemClick sees no search in progress.
            mSearchResultList.clear();
            if (mChatId == 0 && !mIsFromContactCard) {
                if (mDefaultGroupLayout != null) {
                    mDefaultGroupLayout.setVisibility(View.GONE);
                }
            }
            // Restores the full list with the current picks still marked.
            mFriendlistAdapter.setData(mContacts, mSelectedList);
            mFriendlistAdapter.buildItems();
        }
    }

    /**
     * Dispatches the bottom buttons, the clear icon and the default group entry by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.layout_message == id) {
            // Room invite types 1, 2 and 3 send invites to the current call room and close with
            // RESULT_OK; type 5 chooses between a call and a room; types 0 and 4 clear any call
            // request and act as a plain choice.
            if (mRoomInviteType == TYPE_ROOM_INVITE_MENBER ||
                    mRoomInviteType == TYPE_ROOM_INVITE_OWER ||
                    mRoomInviteType == TYPE_ROOM_INVITE_OWNER_BEFOR_GOTO_ROOM) {
                performInviteFriendToRoom();
                setResult(RESULT_OK);
                finish();
            }else if (mRoomInviteType == TYPE_ROOM_INVITE_FROM_CALL_LOG_TAB) {
                performInviteFriendToRoomOrCall();
            }else {
                mCallType = -1;
                mCallDirection = -1;
                performChooseFriend();
            }
        } else if (R.id.layout_call == id) {
            // A call is refused while a p2p or group call is already running.
            if (P2pCallManager.getInstance(this.getApplicationContext()).isCallAvailable()) {
                ToastUtil.show(R.string.talriria_chat_calling_notice, Toast.LENGTH_SHORT);
                return;
            }
            if (GroupCallManager.getInstance(this.getApplicationContext()).isGroupCallActive()) {
                ToastUtil.show(R.string.talriria_chat_group_calling_notice, Toast.LENGTH_SHORT);
                return;
            }
            // Marks the choice as a call so the single-pick path in performChooseFriend dials
            // instead of opening the chat.
            mCallType = 1;
            mCallDirection = 1;
            performChooseFriend();
        } else if (R.id.layout_group_addmember == id) {
            // Also marks a call, but in a group chat performChooseFriend still goes to inviteGroup
            // first.
            mCallType = 1;
            mCallDirection = 1;
            performChooseFriend();
        } else if (R.id.clear_search_iv == id) {
            // Empty text fires afterTextChanged, which hides the icon and restores the full list.
            mSearchEditText.setText("");
        } else if (R.id.rl_default_group == id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("room_invite_type", mRoomInviteType);
            intent.putExtras(bundle);
            intent.setClass(this, GroupChooseActivity.class);
            // Only forward mode uses REQUEST_CODE_CHATID, whose chat id onActivityResult passes
            // back; other modes use request code 0, where only result code 2 is acted on.
            if (from == FROM_FORWARD) {
                intent.putExtra(EXTRA_FROM, FROM_FORWARD);
                startActivityForResult(intent, REQUEST_CODE_CHATID);
            } else {
                startActivityForResult(intent, FROM_CONTACT_CHOOSE);
            }
        }
    }

    /**
     * Holds a row's avatar and name views so getView can reuse recycled rows without looking them
     * up again.
     */
    final class ViewHolder {
        public YYAvatar mAvatarView;

        public TextView mNameView;
    }

    /**
     * Adapter for the selection strip. mBackgroundIds needs an entry for each item in mItems,
     * since getView reads both at the same index.
     */
    final class SelectedContactAdapter extends BaseAdapter {
        private List<SimpleContactStruct> mItems = new ArrayList<SimpleContactStruct>();

        private List<Integer> mBackgroundIds = new ArrayList<Integer>();

        private SelectedContactAdapter() {
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // One past the last item returns null, matching the position onItemClick ignores on
            // the strip.
            if (position == mItems.size()) {
                return null;
            }
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A contact without a phone shows its abbreviated name on a background taken from
         * mBackgroundIds; one with a phone shows its avatar. Both views are hidden first so a
         * recycled row never shows both.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.talriria_item_gallery_image_textview, parent, false);
                holder = new ViewHolder();
                holder.mNameView = (TextView) v.findViewById(R.id.tv_name);
                holder.mAvatarView = (YYAvatar) v.findViewById(R.id.avatar);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.mNameView.setVisibility(View.GONE);
            holder.mAvatarView.setVisibility(View.GONE);
            // the selected list icon set
            SimpleContactStruct contact = mItems.get(position);
            if (TextUtils.isEmpty(contact.phone)) {
                holder.mNameView.setVisibility(View.VISIBLE);
                String abbreStr = StringUtils.abbreviate(contact.displayName);
                holder.mNameView.setText(abbreStr);
                holder.mNameView.setBackgroundResource(YYAvatar.getSelectFriendAvatar(mBackgroundIds.get(position)));// One-letter name background avatar
            } else {
                holder.mAvatarView.setVisibility(View.VISIBLE);
                holder.mAvatarView.setAvatarImage(contact.phone, contact.avatar);
            }
            return v;
        }
    }

    /**
     * Filters contacts against the search text off the main thread. A contact matches through its
     * own matches check or, failing that, when the lowercase pinyin of its display name contains
     * the lowercased keyword.
     */
    final class SearchContactTask extends AsyncTask<String, Void, List<SimpleContactStruct>> {
        /**
         * Written in the background and read in onPostExecute, hence volatile; it keeps the text
         * as typed, not lowercased.
         */
        private volatile String mKeyword;
        /**
         * Copied when the task is constructed, before execute, so the scan never sees later
         * changes to mContacts.
         */
        private final List<SimpleContactStruct> mContactsSnapshot = new ArrayList<SimpleContactStruct>(mContacts);

        @Override
        public final List<SimpleContactStruct> doInBackground(String... params) {
            mKeyword = params[0];
            List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
            // Lowercased once so both checks compare in lower case; "Li" is searched as "li".
            String keyword = params[0].toLowerCase();
            // Iterates a snapshot of mContacts taken on the UI thread when the task was created, so
            // replacing or clearing the list on the UI thread during the scan does not change the loop.
            List<SimpleContactStruct> contactsCopy = mContactsSnapshot;
            for (SimpleContactStruct contactStruct : contactsCopy) {
                if (contactStruct.matches(keyword)) {
                    result.add(contactStruct);
                } else {
                    // Pinyin is computed only when the direct match fails; an empty pinyin never
                    // matches.
                    String pinyin = PinyinUtils.toPinyin1(PinyinUtils.toPinyin(ContactChooseActivity.this, contactStruct.displayName));
                    if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(keyword)) {
                        result.add(contactStruct);
                    }
                }
            }

            return result;
        }

        @Override
        public final String getName() {
            return "ContactChooseActivity##SearchContactTask";
        }

        /**
         * Results for text no longer in the search box are dropped. Otherwise the new results
         * replace the previous ones and become the adapter data.
         */
        @Override
        public final void onPostExecute(List<SimpleContactStruct> result) {
            super.onPostExecute(result);
            // Example: typing "li" then "lin" starts two tasks; if the "li" task finishes while
            // the box shows "lin", its results are dropped. The comparison uses the keyword as
            // typed and is case-sensitive.
            if (!TextUtils.equals(mKeyword, mSearchEditText.getText())) {
                return;
            }
            mSearchResultList.clear();
            mSearchResultList.addAll(result);
            // The adapter is switched to the search results, with the current picks still marked.
            mFriendlistAdapter.setData(mSearchResultList, mSelectedList);
            mFriendlistAdapter.buildItems();
        }
    }

    /**
     * Receives the follows pages requested by loadContent. It is a field initializer, so it
     * already exists when onYYCreate hands it to the model.
     */
    private FollowsModel.StateListener mFollowsListener = new FollowsModel.FollowCallback() {

        @Override
        public final void onFollowsLoaded(List<FollowContactInfoStruct> list, final boolean hasMore, long totalSize) {
            // Cleared first so the scroll listener can ask for the next page even when this one
            // was empty.
            mLoading = false;
            // A null or empty page leaves mContacts as it was; otherwise mContacts is cleared in
            // place and refilled from this page's entries.
            if (list != null && !list.isEmpty()) {
                mContacts.clear();
                for (FollowContactInfoStruct struct : list) {
                    SimpleContactStruct contactStruct = new SimpleContactStruct();
                    contactStruct.fillFrom(struct, null);
                    mContacts.add(contactStruct);
                }
                mFriendlistAdapter.setData(mContacts, mSelectedList);
                mFriendlistAdapter.buildItems();
                Logger.debug(TAG, "loadContent done onFollowsReadPageContact " + " total:" + mContacts.size() + ", list:" + list.size() + " hasMore:" + hasMore);
            }
            // Example: no more pages and an empty adapter gives FOOTER_STYLE_EMPTY; no more pages
            // with items gives FOOTER_STYLE_NO; more pages to come gives FOOTER_STYLE_LOADING.
            if (!hasMore) {
                if (mFriendlistAdapter.getCount() == 0) {
                    setFooterStyle(FOOTER_STYLE_EMPTY);
                } else {
                    setFooterStyle(FOOTER_STYLE_NO);
                }
            } else {
                setFooterStyle(FOOTER_STYLE_LOADING);
            }
            if (mIsRefreshing) {
                mIsRefreshing = false;
            }
        }

    };
}
