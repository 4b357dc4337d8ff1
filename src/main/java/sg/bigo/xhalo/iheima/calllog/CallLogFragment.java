/*
 * Shows the call history as a list under a header with chat room and random room entries, plus a
 * T9 dial keypad that slides over the list and a contact filter driven by the keypad input.
 * CallLogManager supplies the records; reloadCallLogs copies them into CallLogAdapter, whose
 * CallLogViewHolder binds names, VIP flags, avatars, region and traffic text, and waits for
 * scrolling to stop before fetching avatars. Row taps open a dialog chosen by the kind of record,
 * and long presses open action sheets whose listeners call back through the static bridge methods.
 * onCreateView builds the views; onActivityCreated attaches listeners, loads records and opens the
 * keypad; onDestroyView and onDestroy detach them again.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalo.iheima.chatroom.random.RandomRoomState;
import sg.bigo.xhalo.iheima.chatroom.random.stats.ChatRoomEntryCounter;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.contact.filter.ContactFilterController;
import sg.bigo.xhalo.iheima.contact.filter.ContactFilterModel;
import sg.bigo.talriria.iheima.contact.region.RegionHelper;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.prefs.PayOrderStore;
import sg.bigo.talriria.iheima.search.overall.SearchOverlayHelper;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.PhoneEditText;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.talriria.iheima.widget.dialog.TipsDialog;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.talriria.iheima.widget.listview.LazyListEventHandler;
import sg.bigo.xhalo.iheima.widget.textview.CallBtnTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.ChatRoomProvider;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalo.permission.PermissionChecker;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.talriria.iheima.calllog.CallLogActivity;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$4;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$7;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$8;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$9;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$10;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$11;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$13;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$14;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$15;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$21;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$23;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$24;
import sg.bigo.talriria.iheima.calllog.CallLogFragment$CallLogAdapter$CallLogViewHolder$3;

/**
 * A single fragment instance is the listener for clicks, touches, list item events, tab changes,
 * network state, call-log manager updates, contact filter events, shield progress and clipboard
 * events, so most of its state is shared across these callbacks on the main thread.
 */
public class CallLogFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        TabHost.OnTabChangeListener, NetworkStateListener, CallLogManager.CallLogListener,
        ContactFilterController.ContactFilterListener, HarassShieldHelper.ProgressCallback, PhoneEditText.ClipDataListener {
    private RelativeLayout enterChatRoomLayout;
    private RelativeLayout enterRandomRoomLayout;
    private RelativeLayout historyLayout;
    private ImageView chatRoomRecommendIcon;
    private ImageView randomRoomAvatarToast;
    private ImageView randomRoomRecommendIcon;
    private TextView randomRoomTipText;
    private SearchOverlayHelper overallSearchHelper;
    private AudioManager audioManager;
    private ViewStub micTestStub;
    private ViewStub noRecordPermissionStub;
    private View t9TipsView;
    /**
     * The dialog or action sheet opened from the most recent row tap or long press. Opening a new
     * one dismisses the previous one first. Row-tap dialogs clear this field on dismissal, but
     * only while it still points at that same dialog.
     */
    public Dialog currentDialog;
    private RelativeLayout addMenuLayout;
    private View addMask;
    private View tabsMask;
    private LinearLayout addMenuContainer;
    private TextView chatRoomUnreadText;
    private MutilWidgetRightTopbar topBar;
    public ListView callLogListView;
    private ViewPager viewPager;
    private View loadingView;
    CallLogAdapter callLogAdapter;
    public T9PanelView t9Panel;
    private ViewGroup dialTabs;
    private Button switchKeypadButton;
    private TextView keypadTextView;
    private Animation pushUpAnimation;
    private Animation pushDownAnimation;
    private Drawable keypadOpenIcon;
    private Drawable keypadCloseIcon;
    private Drawable otherTabIcon;
    private ContactFilterController contactFilterController;
    /**
     * Points at CallLogManager's list as of the last reload. The adapter keeps its own ArrayList
     * copy, so removing a row from the adapter does not shrink this list.
     */
    private List<CallRecordSummary> callLogs;
    private EditText phoneInput;
    private TextView locationText;
    private TextView inputTitle;
    public ImageButton multiCallButton;
    /**
     * Starts true and is replaced in onCreateView by the stored flag. While false, the next keypad
     * hide inflates and shows the T9 tips view and then stores the flag so the tips appear only
     * once.
     */
    private boolean tipsSeen = true;
    /**
     * True while the T9 tips view has been shown but not dismissed. onHiddenChanged uses it to
     * show the tips again when the fragment becomes visible, and opening the keypad clears it.
     */
    private boolean tipsPending = false;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;
    /**
     * Set in onActivityCreated once the activity is known to be alive. showKeypad does not build
     * the contact filter controller, and does not show the panel, until this is true.
     */
    private boolean activityReady;
    /**
     * Set from onTabChanged to whether the selected tab id is "rooms".
     */
    boolean roomsTabActive = false;
    /**
     * Set once the YY service is bound at onYYCreate or a network state change reports a
     * connection.
     */
    private boolean serviceReady;
    /**
     * Built on the first tap of the multi-call button and reused afterwards; each later tap
     * toggles it between shown and dismissed.
     */
    public PopupWindow chatMenuPopup;
    /**
     * Set when onYYCreate registers roomStateReceiver, so onDestroy unregisters it only if that
     * registration happened.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver roomStateReceiver;
    private ContentObserver chatRoomObserver;
    private int initialScrollPosition;
    private Runnable refreshTask;

    View.OnClickListener addMenuClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (addMenuLayout.getVisibility() != View.VISIBLE) {
                showAddMenu();
            } else {
                hideAddMenu();
            }
        }
    };

    /**
     * The constructor only builds the listeners that need the fragment instance; views are bound
     * later in onCreateView.
     */
    public CallLogFragment() {
        this.resumed = false;
        this.activityReady = false;
        this.serviceReady = false;
        this.chatMenuPopup = null;
        this.receiverRegistered = false;
        // Recomputes the random room header row from any of three broadcasts. The rules match
        // refreshRandomRoomState, except that for the frozen broadcast the intent extra decides
        // the frozen state instead of the stored expiry time.
        this.roomStateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                Logger.d("CallLog", "broadcast:getAction" + act);
                if (("sg.bigo.xhalo.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN".equals(act) || "sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED".equals(act)
                        || "sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED".equals(act))) {
                    boolean mRandomRoomEnable = RandomRoomState.isEnabled();
                    // This stored flag only affects the recommend icon: the icon shows while the
                    // feature is enabled and the flag is still false.
                    boolean mHadEnterRandomRoom = MyApplication.getAppContext().getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getBoolean("HAD_ENTER_RDCHATROOM", false);
                    boolean mIsRandomRoomFrozen = false;
                    if ("sg.bigo.xhalo.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN".equals(act)) {
                        // An extra value of exactly 1 marks the room frozen; a missing extra reads
                        // as 0 and leaves it unfrozen.
                        int mFrozen = intent.getIntExtra("isRandomRoomFrozen", 0);
                        if (mFrozen == 1) {
                            mIsRandomRoomFrozen = true;
                        }
                    } else {
                        // The expiry is stored as an int in seconds and compared with the current
                        // time divided down to seconds. With an expiry of 5000 and a current time
                        // of 4900 the room counts as frozen; an expiry of 0 means no freeze
                        // whatever the clock says.
                        long mFrozenExpireTime = MyApplication.getAppContext().getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getInt("RDCHATROOM_FROZEN_TIME", 0);
                        long currentTime = System.currentTimeMillis() / 1000L;
                        Logger.i("CallLog", "mFrozenExpireTime = " + mFrozenExpireTime + "mCurrentTime = " + currentTime);
                        if ((mFrozenExpireTime != 0 && currentTime < mFrozenExpireTime)) {
                            mIsRandomRoomFrozen = true;
                        }
                    }
                    if (mRandomRoomEnable) {
                        if (mIsRandomRoomFrozen) {
                            randomRoomAvatarToast.setVisibility(View.VISIBLE);
                            randomRoomTipText.setText(getString(R.string.talriria_random_chatroom_frozen_subtitle));
                        } else {
                            randomRoomAvatarToast.setVisibility(View.GONE);
                            // When enabled and not frozen, the tip text carries the online count
                            // from ChatRoomEntryCounter as its format argument.
                            int mOnlineAmount = ChatRoomEntryCounter.getOnlineCount(MyApplication.getAppContext());
                            randomRoomTipText.setText(getString(R.string.talriria_call_log_enter_random_room_content, Integer.valueOf(mOnlineAmount)));
                        }
                    } else {
                        randomRoomAvatarToast.setVisibility(View.GONE);
                        randomRoomTipText.setText(R.string.talriria_random_room_not_available);
                    }
                    if (mRandomRoomEnable && !mHadEnterRandomRoom) {
                        randomRoomRecommendIcon.setVisibility(View.VISIBLE);
                    } else {
                        randomRoomRecommendIcon.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Built on mUIHandler so change callbacks arrive on that handler's thread. Both overloads
        // refresh the badge because overriding the two-argument form stops it from forwarding to
        // the one-argument form, so a change triggers one refresh on either API level.
        this.chatRoomObserver = new ContentObserver(mUIHandler) {
            @Override
            public void onChange(boolean selfChange) {
                updateUnreadBadge();
            }

            @TargetApi(16)
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                updateUnreadBadge();
            }
        };
        this.initialScrollPosition = 0;
        this.refreshTask = new Runnable() {
            @Override
            public final void run() {
                reloadCallLogs();
            }
        };
    }

    /**
     * After each text change in the T9 panel the title is refreshed, so it hides as soon as the
     * input holds any text and returns when the input is cleared.
     */
    private T9PanelView.OnAfterTextChangedListener afterTextChangedListener = new T9PanelView.OnAfterTextChangedListener() {
        @Override
        public void onTextChanged2() {
            updateInputTitle();
        }
    };
    /**
     * A long press on the phone input opens the keypad with animation when it is closed; when
     * already open the press does nothing here.
     */
    private T9PanelView.OnPhoneInputLongClickListener t9LongClickListener = new T9PanelView.OnPhoneInputLongClickListener() {
        @Override
        public void onLongPress() {
            if (!isKeypadShowing()) {
                showKeypad(true);
            }
        }
    };
    /**
     * Same rule as the long press: touching the input while the keypad is closed opens it with
     * animation.
     */
    private T9PanelView.OnPhoneInputTouchListener t9TouchListener = new T9PanelView.OnPhoneInputTouchListener() {
        @Override
        public void onInputTouched() {
            if (!isKeypadShowing()) {
                showKeypad(true);
            }
        }
    };

    private static void showAddMenu() {
    }

    private static void hideAddMenu() {
    }

    /**
     * Copies "name:phone" when the name is non-empty and differs from the phone, otherwise the
     * phone alone. For name "Home" and phone "12345" the clipboard gets "Home:12345"; for name
     * "12345" it gets just "12345".
     */
    private void copyToClipboard(String name, String phone) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name) && !name.equals(phone)) {
            builder.append(name).append(":");
        }
        builder.append(phone);
        ClipboardUtil.copyText(getActivity(), builder.toString());
    }

    /**
     * Opens CallLogActivity with the same chat id, phone and uid extras that the row's detail icon
     * sends.
     */
    private void showCallLogDetail(CallRecordSummary item) {
        CallLogEntry record = item.record;
        Intent intent = new Intent(getActivity(), CallLogActivity.class);
        intent.putExtra("extra_chat_id", record.chatId);
        intent.putExtra("extra_phone", record.phone);
        intent.putExtra("extra_uid", record.uid);
        startActivity(intent);
    }

    /**
     * When the record is already shielded, the shield is removed with this fragment as progress
     * callback, so showProgressDialog drives the spinner. Otherwise ShieldListActivity opens with
     * a one-entry list built from the record, asking it to shield at once. With no activity
     * nothing happens.
     */
    private void toggleShield(CallLogEntry record) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (HarassShieldHelper.isShieldedContact(activity, record.uid, record.phone)) {
                HarassShieldHelper.removeShield(activity, record.uid, record.phone, this);
            } else {
                SimpleContactStruct contact = new SimpleContactStruct();
                // the shield list reads the uid and number as the call-log picker sets them
                contact.type = record.uid;
                contact.contactId = record.phone;
                ArrayList<SimpleContactStruct> list = new ArrayList<>();
                list.add(contact);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShieldListActivity.class);
                intent.putExtra("is_shield_contact", true);
                intent.putExtra("open_and_shield", true);
                intent.putParcelableArrayListExtra("select_from", list);
                startActivity(intent);
            }
        }
    }

    /**
     * ListView wraps its adapter in a WrapperListAdapter once header views exist, so the wrapped
     * adapter is unwrapped before comparing. The scroll callbacks use this to touch callLogAdapter
     * only while it is the list's adapter.
     */
    private boolean isCallLogAdapterAttached() {
        ListAdapter adapter = callLogListView.getAdapter();
        return adapter != null && (adapter instanceof WrapperListAdapter
                ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter) == callLogAdapter;
    }

    /**
     * The room header is added before setAdapter, which older platform versions require for header
     * views. Fields read later by the lifecycle methods (topBar, phoneInput, inputTitle, the
     * header views, dialTabs, masks) are all bound here, so later callbacks assume this ran.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = SystemClock.uptimeMillis();
        Logger.i("talriria-lifecycle", "Enter CallLogFragment#onCreateView");
        View view = inflater.inflate(R.layout.talriria_fragment_calllog, container, false);
        topBar = (MutilWidgetRightTopbar) view.findViewById(R.id.topbar_calllog);
        topBar.setOnTouchListener(this);
        topBar.setBackBtnVisibility(View.GONE);
        phoneInput = (EditText) view.findViewById(R.id.phone_input_et);
        // Only a PhoneEditText reports clipboard data, so a plain EditText in the layout skips
        // this listener.
        if (phoneInput instanceof PhoneEditText) {
            ((PhoneEditText) phoneInput).setmOnClipDataListener(this);
        }
        locationText = (TextView) view.findViewById(R.id.text_num_location);
        inputTitle = (TextView) view.findViewById(R.id.phone_input_title);
        // Touching the title opens the keypad when closed and always consumes the touch, so the
        // title never passes it on.
        inputTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (!isKeypadShowing()) {
                    showKeypad(true);
                }
                return true;
            }
        });
        // The multi-call button is inflated on its own and handed to the top bar, which places it
        // on the right; its clicks come to onClick.
        multiCallButton = (ImageButton) View.inflate(getActivity(), R.layout.talriria_topbar_right_multi_call_widget, null);
        multiCallButton.setOnClickListener(this);
        topBar.addRightWidget(multiCallButton, true);
        callLogListView = (ListView) view.findViewById(R.id.listView_calllog);
        callLogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        View header = inflater.inflate(R.layout.talriria_fragment_calllog_roomheader, null, false);
        enterChatRoomLayout = (RelativeLayout) header.findViewById(R.id.calllog_enter_chatroom);
        enterRandomRoomLayout = (RelativeLayout) header.findViewById(R.id.calllog_enter_randomroom);
        historyLayout = (RelativeLayout) header.findViewById(R.id.calllog_history);
        chatRoomRecommendIcon = (ImageView) header.findViewById(R.id.iv_chat_room_recommond);
        randomRoomAvatarToast = (ImageView) header.findViewById(R.id.random_chat_room_avatar_toast);
        randomRoomRecommendIcon = (ImageView) header.findViewById(R.id.iv_random_chat_room_recommond);
        randomRoomTipText = (TextView) header.findViewById(R.id.tv_random_chat_room_tip);
        callLogListView.addHeaderView(header);
        loadingView = view.findViewById(R.id.pg_loading);
        loadingView.setVisibility(View.GONE);
        // The adapter keeps the ListView so its updateRunnable can walk the visible child rows and
        // rebind them.
        callLogAdapter = new HistoryCallLogAdapter(getActivity());
        initialScrollPosition = 0;
        callLogAdapter.listView = callLogListView;
        callLogListView.setAdapter(callLogAdapter);
        // When scrolling stops, a rebind of visible rows is rescheduled after scrollDelay; when
        // scrolling starts, any pending rebind is cancelled. Any non-idle scroll state also closes
        // an open keypad.
        callLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView listView, int scrollState) {
                // The adapter's scrollState is updated here; isIdle and every avatar decision in
                // bind read it.
                if (isCallLogAdapterAttached()) {
                    CallLogAdapter adapter = callLogAdapter;
                    adapter.scrollState = scrollState;
                    if (adapter.isIdle()) {
                        adapter.handler.removeCallbacks(adapter.updateRunnable);
                        adapter.handler.postDelayed(adapter.updateRunnable, adapter.scrollDelay);
                    } else {
                        adapter.handler.removeCallbacks(adapter.updateRunnable);
                    }
                    callLogAdapter.scheduleAvatarUpdate();
                }
                // Any state other than 0, the idle scroll state, means the user is moving the
                // list.
                if (scrollState != 0 && isKeypadShowing()) {
                    hideKeypad(true);
                }
            }

            @Override
            public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isCallLogAdapterAttached()) {
                    // Header views are counted in the list but not in the adapter.
                    int headerCount = totalItemCount - callLogAdapter.getCount();
                    if (headerCount > 0) {
                        if (firstVisibleItem == 0) {
                            visibleItemCount -= headerCount;
                        } else {
                            firstVisibleItem -= headerCount;
                        }
                    }
                    // Example with one header: totalItemCount 12 and 11 rows give headerCount 1.
                    // With firstVisibleItem 0 and 8 visible, visibleItemCount becomes 7 and the
                    // last row is 6; with firstVisibleItem 3 and 8 visible, first becomes 2 and
                    // last 9.
                    int lastItem = firstVisibleItem + visibleItemCount - 1;
                    // The last index can go to -1 when only the header is on screen (first 0, one
                    // visible item, one header), so it is clamped to 0.
                    int lastVisibleItem = lastItem < 0 ? 0 : lastItem;
                    CallLogAdapter adapter = callLogAdapter;
                    adapter.firstVisibleIndex = firstVisibleItem;
                    adapter.lastVisibleIndex = lastVisibleItem;
                }
            }
        });
        callLogAdapter.setOnItemClickListener(this);
        callLogAdapter.setOnItemLongClickListener(this);
        // The dial tabs, the keypad text view and the tabs mask live in the activity's layout, not
        // in this fragment's view, so they are looked up through the activity.
        dialTabs = (ViewGroup) getActivity().findViewById(R.id.tabs_for_dail);
        callLogListView.setOnTouchListener(this);
        keypadOpenIcon = getResources().getDrawable(R.drawable.talriria_tab_chat_open);
        // setBounds is needed because these drawables are later passed to setCompoundDrawables,
        // which uses the drawable's bounds as given.
        keypadOpenIcon.setBounds(0, 0, keypadOpenIcon.getMinimumWidth(), keypadOpenIcon.getMinimumHeight());
        keypadCloseIcon = getResources().getDrawable(R.drawable.talriria_tab_chat_close);
        keypadCloseIcon.setBounds(0, 0, keypadCloseIcon.getMinimumWidth(), keypadCloseIcon.getMinimumHeight());
        otherTabIcon = getResources().getDrawable(R.drawable.talriria_tab_chat_other);
        otherTabIcon.setBounds(0, 0, otherTabIcon.getMinimumWidth(), otherTabIcon.getMinimumHeight());
        tipsSeen = PayOrderStore.isT9TipsShown(getActivity());
        enterChatRoomLayout.setOnClickListener(this);
        enterRandomRoomLayout.setOnClickListener(this);
        chatRoomUnreadText = (TextView) enterChatRoomLayout.findViewById(R.id.chat_room_invited_unread);
        // Registered with the activity's resolver for each view and unregistered in onDestroyView,
        // so a recreated view does not add a second registration.
        getActivity().getContentResolver().registerContentObserver(ChatRoomProvider.INVITE_URI, false, chatRoomObserver);
        // An initial refresh fills the badge before any change arrives.
        updateUnreadBadge();
        addMenuLayout = (RelativeLayout) view.findViewById(R.id.calllog_add_menu_layout);
        addMask = view.findViewById(R.id.calllog_add_mask);
        tabsMask = getActivity().findViewById(R.id.tabs_for_mask);
        addMenuContainer = (LinearLayout) addMenuLayout.findViewById(R.id.calllog_add_menu_container);
        Logger.i("CallLog", "CallLogFragment  onCreateView   spead time = " + (SystemClock.uptimeMillis() - startTime));
        return view;
    }

    private void updateUnreadBadge() {
        // The count is read inside a task on the background executor, and the views are then updated
        // through mUIHandler. Counts above 99 show as "99+"; zero or less hides the badge.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                final int count = ChatRoomDao.getUnreadInviteCount(getActivity());
                if (getActivity() != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (count > 0) {
                                chatRoomUnreadText.setVisibility(View.VISIBLE);
                                chatRoomUnreadText.setText(count > 99 ? "99+" : String.valueOf(count));
                            } else {
                                chatRoomUnreadText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Enables the paste button only when the clipboard yields a non-empty phone number made of
     * digits alone, such as "12345"; "12-345" or an empty clipboard disables it. It expects
     * t9Panel to exist, which showKeypad creates during onActivityCreated.
     */
    private void updatePasteButton() {
        String clipNumber = ClipboardUtil.extractPhoneNumber(ClipboardUtil.getClipText(getActivity()));
        if (!TextUtils.isEmpty(clipNumber) && TextUtils.isDigitsOnly(clipNumber)) {
            t9Panel.setPasteButtonEnabled(true);
        } else {
            t9Panel.setPasteButtonEnabled(false);
        }
    }

    /**
     * A finishing or missing activity returns before activityReady is set, so the contact filter
     * controller is never built for it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("talriria-lifecycle", "Enter CallLogFragment#onActivityCreated");
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.e("talriria-lifecycle", "Enter CallLogFragment#onActivityCreated activity finished");
            return;
        }
        activityReady = true;
        keypadTextView = (TextView) getActivity().findViewById(R.id.tv_keypad);
        switchKeypadButton = (Button) getActivity().findViewById(R.id.btn_switch_keypad);
        switchKeypadButton.setVisibility(View.VISIBLE);
        switchKeypadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // While the fragment is hidden or detached, the button switches the host to the
                // "rooms" tab instead of toggling the keypad.
                if (isHidden() || isDetached()) {
                    FragmentTabs.switchTab(getActivity(), "rooms");
                    return;
                }
                // While the activity intent carries a positive show_call_count, every click marks
                // all call records read before toggling.
                if (getActivity().getIntent().getIntExtra("show_call_count", 0) > 0) {
                    CallRecordUtils.markAllRead(getActivity());
                }
                if (isKeypadShowing()) {
                    hideKeypad(true);
                } else {
                    showKeypad(true);
                }
            }
        });
        // Both registrations are undone later: the network listener in onDestroy and the manager
        // listener in onDestroyView.
        NetworkReceiver.getInstance().addNetworkStateListener(this);
        CallLogManager.getInstance().addListener(this);
        // When the manager is not loading, its current list is shown at once. Otherwise a load is
        // requested and the spinner stays up until onCallLogLoaded or onCallLogNeedRefresh hides
        // it.
        if (!CallLogManager.getInstance().stale) {
            reloadCallLogs();
        } else {
            CallLogManager.getInstance().requestLoad();
            this.loadingView.setVisibility(View.VISIBLE);
        }
        // This first call runs after activityReady is set, so it inflates the T9 panel, builds the
        // contact filter controller and shows the panel without animation.
        showKeypad(false);
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        initOverallSearch();
        Activity activity2 = this.getActivity();
        if (activity2 != null) {
            Intent intent = activity2.getIntent();
            if (intent != null) {
                String number = intent.getStringExtra("phone_number");
                // The extra check covers the case where the first call left the panel hidden, for
                // example when the fragment is hidden at this point.
                if (!isKeypadShowing()) {
                    showKeypad(false);
                }
                // A phone number passed in the activity intent is put into the keypad input.
                if (!TextUtils.isEmpty(number) && t9Panel != null) {
                    t9Panel.setInputString(number);
                }
            }
        }
    }

    /**
     * The overlay helper is created once, and only when both the root view and the list exist; it
     * is called from onActivityCreated and onViewStateRestored so whichever runs with a view
     * builds it.
     */
    private void initOverallSearch() {
        if (overallSearchHelper == null) {
            View view = getView();
            if (view != null && callLogListView != null) {
                overallSearchHelper = new SearchOverlayHelper(getActivity(), view, topBar);
                overallSearchHelper.setOverlayListener(new SearchOverlayHelper.SearchOverlayListener() {
                    @Override
                    public final void onShowStart() {
                        // Starting the search overlay closes the keypad, and showKeypad refuses to
                        // open it while the overlay is shown, so the two never overlap.
                        if (isKeypadShowing()) {
                            hideKeypad(true);
                        }
                    }

                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onHideStart() {
                    }

                    @Override
                    public void onHidden() {
                    }
                });
            }
        }
    }

    /**
     * Restores the keypad state without animation and puts back the saved T9 input. The saved
     * input can be null when the panel had not been inflated at save time.
     */
    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        initOverallSearch();
        if (savedState != null) {
            boolean keypadShowing = savedState.getBoolean("CallLog:KeyPad", false);
            String inputString = savedState.getString("CallLog:T9Panel");
            savedState.getBoolean("CallLog:menu", false);
            if (keypadShowing) {
                showKeypad(false);
            } else {
                hideKeypad(false);
            }
            if (t9Panel != null) {
                t9Panel.setInputString(inputString);
            }
        }
    }

    /**
     * The adapter's list is cleared and refilled from the manager's list, so it is a copy. The
     * chat room entry is made visible here, and the history row is shown only when there is at
     * least one record.
     */
    private void reloadCallLogs() {
        this.callLogs = CallLogManager.getInstance().callLogs;
        enterChatRoomLayout.setVisibility(View.VISIBLE);
        if (callLogs == null || callLogs.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        CallLogAdapter adapter = this.callLogAdapter;
        List<CallRecordSummary> list = this.callLogs;
        adapter.callLogs.clear();
        if (list != null) {
            adapter.callLogs.addAll(list);
        }
        Logger.i("calllog", "insertRecordFirst setCallLogs " + SystemClock.uptimeMillis());
        adapter.notifyDataSetChanged();
    }

    /**
     * The keys written here are the ones onViewStateRestored reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (t9Panel != null) {
            outState.putString("CallLog:T9Panel", t9Panel.getCurrentInput());
        }
        outState.putBoolean("CallLog:KeyPad", isKeypadShowing());
        if (addMenuLayout != null) {
            boolean visibility = addMenuLayout.getVisibility() == View.VISIBLE;
            outState.putBoolean("CallLog:menu", visibility);
        }
    }

    /**
     * Without the record-audio app-op the mic test tip is hidden first, so the two splashes never
     * show together, and the permission splash is shown instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 27 is the app-op for recording audio.
        boolean noAudioPermission = PermissionChecker.shouldCheck(getActivity())
                && PermissionChecker.checkOp(getActivity().getApplication(), 27) != 0;
        if (noAudioPermission) {
            hideMicTestTip();
            if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
                // Each stub is inflated at most once: after the first start the stored stub
                // reference stops a second inflate, and a tap only hides the view.
                if (noRecordPermissionStub == null) {
                    noRecordPermissionStub = (ViewStub) getView().findViewById(R.id.vs_no_record_audio_permission_splash_view);
                    View splashView = noRecordPermissionStub.inflate();
                    splashView.setVisibility(View.VISIBLE);
                    splashView.findViewById(R.id.no_record_audio_permission_splash_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            v.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            // Once the permission is granted, a permission splash that had been inflated on an
            // earlier start is hidden.
            if (this.noRecordPermissionStub != null && this.getView() != null) {
                View permissionSplash = this.getView().findViewById(R.id.no_record_audio_permission_splash_view);
                if (permissionSplash != null) {
                    permissionSplash.setVisibility(View.GONE);
                }
            }

            if (this.getActivity() != null && !this.getActivity().isFinishing() && this.getView() != null) {
                final SharedPreferences sharedPref = this.getActivity().getSharedPreferences("TutorialBarPref", Context.MODE_PRIVATE);
                // The mic test splash shows until it is tapped; the tap stores the flag so later
                // starts hide it instead.
                if (sharedPref.getBoolean("isShowMicTestTip", false)) {
                    this.hideMicTestTip();
                } else {
                    if (this.micTestStub == null) {
                        this.micTestStub = (ViewStub) this.getView().findViewById(R.id.vs_mic_test_splash_view);
                        View splashView = this.micTestStub.inflate();
                        splashView.setVisibility(View.VISIBLE);
                        splashView.findViewById(R.id.mic_test_splash_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                sharedPref.edit().putBoolean("isShowMicTestTip", true).apply();
                                hideMicTestTip();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The clipboard can change while the fragment is in the background, so the paste button and
     * the random room row are refreshed on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        this.updatePasteButton();
        this.refreshRandomRoomState();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The filter controller is unhooked from ContactManager and its adapter and fragment link are
     * cleared, so it does not outlive the view; the next showKeypad builds a fresh one for the new
     * view.
     */
    @Override
    public void onDestroyView() {
        Logger.i("talriria-lifecycle", "Enter CallLogFragment#onDestroyView");
        CallLogManager.getInstance().removeListener(this);
        getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
        if (this.contactFilterController != null) {
            ContactFilterController controller = this.contactFilterController;
            ContactManager.getInstance().removeListener(controller);
            controller.filterAdapter.clear();
            controller.fragment = null;
            this.contactFilterController = null;
        }
        if (this.viewPager != null) {
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        super.onDestroyView();
    }

    /**
     * Hiding dismisses every open dialog, hides tips and the keypad switch button, and swaps the
     * tab icon; showing restores them and reloads the keypad tone setting.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            // Dialogs owned by the helper and by the filter controller are dismissed along with
            // currentDialog so none stay on screen over another tab.
            CallLogDialogHelper.dismissDialogs();
            if (contactFilterController != null) {
                ContactFilterController controller = contactFilterController;
                if (controller.actionDialog != null) {
                    controller.actionDialog.dismiss();
                }
                controller.actionDialog = null;
                if (controller.confirmDialog != null) {
                    controller.confirmDialog.dismiss();
                }
                controller.confirmDialog = null;
            }
        }

        if (t9TipsView != null) {
            if (hidden) {
                t9TipsView.setVisibility(View.GONE);
            } else if (tipsPending) {
                t9TipsView.setVisibility(View.VISIBLE);
            }
        }

        if (switchKeypadButton != null) {
            if (hidden) {
                switchKeypadButton.setVisibility(View.GONE);
            } else {
                switchKeypadButton.setVisibility(View.VISIBLE);
            }
        }

        if (keypadTextView != null) {
            if (!hidden) {
                // The tab icon shows the close form while the keypad is open, the open form while
                // it is closed, and a third form while another tab is shown.
                if (isKeypadShowing()) {
                    keypadTextView.setCompoundDrawables(null, keypadCloseIcon, null, null);
                } else {
                    keypadTextView.setCompoundDrawables(null, keypadOpenIcon, null, null);
                }
            } else {
                keypadTextView.setCompoundDrawables(null, otherTabIcon, null, null);
            }
        }

        if (!hidden) {
            // This is the same notification id that dialRecord and the detail icon cancel when
            // records are marked read.
            NotifyUtil.cancelNotification(getActivity(), 1002);
            updateKeypadTone();
            // A keypad that still holds input is reopened when the fragment becomes visible again.
            if (t9Panel != null && !t9Panel.getCurrentInput().isEmpty()) {
                showKeypad(true);
            }
        }

        updateDialTabVisibility();
    }

    /**
     * A panel that has not been inflated yet counts as hidden.
     */
    private boolean isKeypadShowing() {
        return t9Panel != null && t9Panel.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored while either push animation is running, so rapid toggles cannot start two
     * animations. Without animation the dial tabs update and the panel hides at once.
     */
    private void hideKeypad(boolean animationEnabled) {
        if (t9Panel != null && pushDownAnimation == null && pushUpAnimation == null) {
            if (animationEnabled) {
                pushDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.talriria_dialog_push_down);
                pushDownAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
                pushDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onKeypadHidden();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        updateDialTabVisibility();
                    }
                });
                // The panel stays visible while the animation runs; onKeypadHidden sets it GONE
                // and clears pushDownAnimation when the animation ends.
                t9Panel.startAnimation(pushDownAnimation);
            } else {
                updateDialTabVisibility();
                onKeypadHidden();
            }

            // The tab icon switches to the open form at once, not at the end of the animation.
            if (keypadTextView != null) {
                keypadTextView.setCompoundDrawables(null, keypadOpenIcon, null, null);
            }
        }
    }

    /**
     * Clearing pushDownAnimation here is what lets the next showKeypad or hideKeypad run.
     */
    private void onKeypadHidden() {
        pushDownAnimation = null;
        t9Panel.setVisibility(View.GONE);
        // The multi-call button only comes back when the input is empty; with a number typed the
        // input stays on screen in the top bar.
        if (TextUtils.isEmpty(t9Panel.getCurrentInput()) && multiCallButton != null) {
            multiCallButton.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        }

        // The tips stub is inflated on the first hide after the stored flag says the tips were
        // never shown, and the flag is stored right away.
        if (!tipsSeen) {
            if (t9TipsView == null) {
                ViewStub viewStub = (ViewStub) getActivity().findViewById(R.id.t9panel_tips_vstub);
                t9TipsView = viewStub.inflate();
                t9TipsView.findViewById(R.id.tips_gotit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (t9TipsView != null) {
                            t9TipsView.setVisibility(View.GONE);
                            tipsPending = false;
                        }

                        if (getActivity() != null) {
                            final TipsDialog tipsDialog = new TipsDialog(getActivity(), R.layout.talriria_layout_chatroom_tips, R.id.tips_gotit);
                            tipsDialog.show();
                            // A task built from the tips dialog is posted to run 5000 ms after the
                            // tips are dismissed.
                            mUIHandler.postDelayed(new CallLogFragment$4(CallLogFragment.this, tipsDialog), 5000L);
                        }
                    }
                });
            }
            t9TipsView.setVisibility(View.VISIBLE);
            PayOrderStore.setT9TipsShown(getActivity());
            tipsSeen = true;
            tipsPending = true;
        }
        updateInputTitle();
    }

    /**
     * Swaps the multi-call button for the input first, even when the search overlay then stops the
     * keypad from opening.
     */
    private void showKeypad(boolean animationEnabled) {
        if (multiCallButton != null) {
            multiCallButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
        }
        if (overallSearchHelper != null && overallSearchHelper.isShown()) {
            return;
        }
        if (t9TipsView != null) {
            t9TipsView.setVisibility(View.GONE);
            tipsPending = false;
        }

        View view = getView();
        if (view == null) {
            return;
        }
        // The panel is inflated on first use; the fragment's own top-bar input replaces the
        // panel's input bar, which is hidden, and the panel's formatter and input listeners are
        // attached to that input.
        if (t9Panel == null) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.vs_t9pannel);
            viewStub.inflate();
            t9Panel = (T9PanelView) view.findViewById(R.id.t9pannel);
            T9PanelView panel = t9Panel;
            EditText input = phoneInput;
            panel.newContactEnabled = true;
            panel.phoneInputBar.setVisibility(View.GONE);
            if (input != null) {
                panel.phoneInput = input;
                if (panel.phoneInput instanceof PhoneEditText) {
                    ((PhoneEditText) panel.phoneInput).setFormatter(panel.formatter);
                }
                panel.setupInputListeners();
            }
            t9Panel.setNumberLocTextView(locationText);
            t9Panel.setOnAfterTextChangedListener(afterTextChangedListener);
            t9Panel.setOnPhoneInputLongClickListener(t9LongClickListener);
            t9Panel.setOnPhoneInputTouchListener(t9TouchListener);
            updateKeypadTone();
        }
        updatePasteButton();
        // The filter controller is built once per view, and not before onActivityCreated marks the
        // activity ready; the early return also skips showing the panel.
        if (contactFilterController == null) {
            if (view == null || getActivity() == null || !activityReady) {
                return;
            }
            contactFilterController = new ContactFilterController();
            contactFilterController.fragment = this;
            final ContactFilterController controller = contactFilterController;
            controller.rootView = view;
            if (controller.rootView != null) {
                controller.topBar = (DefaultRightTopBar) controller.rootView.findViewById(R.id.topbar_calllog);
                controller.fragment.getActivity();
                controller.filterModel = new ContactFilterModel();
                controller.filterAdapter = new ArrayAdapter<String>(controller.fragment.getActivity(), android.R.layout.simple_list_item_1);
                controller.container = (ViewGroup) controller.rootView.findViewById(R.id.calllog_container);
                controller.t9Panel = (T9PanelView) controller.rootView.findViewById(R.id.t9pannel);
                controller.t9Panel.setOnPhoneInputChangedListener(controller);
                controller.t9Panel.setOnCreateContactListener(controller);
                controller.t9Panel.setClickable(true);
                controller.dialTabs = (ViewGroup) controller.fragment.getActivity().findViewById(R.id.tabs_for_dail);
                // Tapping delete removes the last character, so "1234" becomes "123"; an empty
                // input is left alone. A long press clears the input.
                ImageButton deleteButton = (ImageButton) controller.dialTabs.findViewById(R.id.btn_dial_delete);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String input = controller.t9Panel.getCurrentInput();
                        if (!TextUtils.isEmpty(input)) {
                            controller.t9Panel.setInputString(input.substring(0, input.length() - 1));
                        }
                    }
                });
                deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        controller.t9Panel.setInputString("");
                        return true;
                    }
                });
                // The call button starts hidden; its background view takes the clicks and dials
                // the current input through the controller.
                controller.callButton = (CallBtnTextView) controller.dialTabs.findViewById(R.id.tv_dial_call);
                View callButtonBackground = controller.dialTabs.findViewById(R.id.dial_call_button);
                controller.callButton.setLinkBgView(callButtonBackground);
                controller.callButton.setVisibility(View.GONE);
                callButtonBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.callCurrentInput();
                    }
                });
                ContactManager.getInstance().addListener(controller);
            }
            contactFilterController.filterListener = this;
            contactFilterController.shieldListener = this;
        }

        // Blocked while either animation is running or while the fragment is hidden. The panel is
        // made visible before the animation starts so the push-up is drawn.
        if (t9Panel != null && pushDownAnimation == null && pushUpAnimation == null && !isHidden()) {
            t9Panel.setVisibility(View.VISIBLE);
            if (animationEnabled) {
                pushUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.talriria_dialog_push_up);
                pushUpAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
                pushUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        T9PanelView panel = t9Panel;
                        if (panel.phoneInput != null) {
                            panel.phoneInput.requestFocus();
                        }
                        updateInputTitle();
                        pushUpAnimation = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        updateDialTabVisibility();
                    }
                });
                t9Panel.startAnimation(pushUpAnimation);
            } else {
                updateDialTabVisibility();
                updateInputTitle();
            }

            if (keypadTextView != null) {
                keypadTextView.setCompoundDrawables(null, keypadCloseIcon, null, null);
            }
        }
    }

    /**
     * Reads the keypad tone setting, on by default, into the panel; it is reread whenever the
     * fragment becomes visible so a changed setting applies.
     */
    private void updateKeypadTone() {
        if (t9Panel != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            boolean keypadToneEnabled = preferences.getBoolean("enable_keypad_tone", true);
            t9Panel.toneEnabled = keypadToneEnabled;
        }
    }

    /**
     * Hides the soft keyboard of the top bar's search box when it exists.
     */
    private void dismissSearchBar() {
        if (topBar != null && topBar.getSearchBarView() != null) {
            topBar.getSearchBarView().hideKeyboard();
        }
    }

    /**
     * Back closes an open keypad and consumes the key; otherwise back goes to the superclass.
     * Volume keys move the music stream with the volume UI and a sound, unless a one-to-one call
     * is available or a group call is active, in which case the superclass handles them.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeypadShowing()) {
                hideKeypad(true);
                return result;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Activity activity = getActivity();
            if (activity != null && (P2pCallManager.getInstance(activity.getApplicationContext()).isCallAvailable()
                    || GroupCallManager.getInstance(activity.getApplicationContext()).isInCall())) {
                return super.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return result;
            }
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return result;
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Runs once the YY service is up: the top bar starts showing connection status, and the random
     * room receiver is registered, which onDestroy undoes.
     */
    @Override
    protected final void onYYCreate() {
        super.onYYCreate();
        this.topBar.setShowConnectionEnabled(true);
        this.topBar.updateConnectionStatus();
        if (!this.serviceReady && YYGlobals.isBound()) {
            this.serviceReady = true;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
        this.getActivity().registerReceiver(this.roomStateReceiver, intentFilter);
        this.receiverRegistered = true;
        this.refreshRandomRoomState();
    }

    /**
     * Reads the same stored flags as roomStateReceiver. Example: enabled, expiry 5000, now 4900
     * gives the frozen subtitle with the avatar toast; expiry 0 gives the online-count text;
     * disabled gives the not-available text whatever the expiry.
     */
    private void refreshRandomRoomState() {
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
        long mFrozenExpireTime = (long) preferences.getInt("RDCHATROOM_FROZEN_TIME", 0);
        long currentTime = System.currentTimeMillis() / 1000L;
        boolean mHadEnterRandomRoom = preferences.getBoolean("HAD_ENTER_RDCHATROOM", false);
        boolean mRandomRoomEnable = RandomRoomState.isEnabled();
        Logger.i("CallLog", "mFrozenExpireTime = " + mFrozenExpireTime + "mCurrentTime = " + currentTime);
        if (mRandomRoomEnable) {
            final boolean mIsRandomRoomFrozen = mFrozenExpireTime == 0L ? false : currentTime < mFrozenExpireTime;
            if (mIsRandomRoomFrozen) {
                this.randomRoomAvatarToast.setVisibility(View.VISIBLE);
                this.randomRoomTipText.setText(this.getString(R.string.talriria_random_chatroom_frozen_subtitle));
            } else {
                this.randomRoomAvatarToast.setVisibility(View.GONE);
                final int mOnlineAmount = ChatRoomEntryCounter.getOnlineCount(MyApplication.getAppContext());
                this.randomRoomTipText.setText(this.getString(R.string.talriria_call_log_enter_random_room_content, new Object[]{Integer.valueOf(mOnlineAmount)}));
            }
        } else {
            this.randomRoomAvatarToast.setVisibility(View.GONE);
            this.randomRoomTipText.setText(R.string.talriria_random_room_not_available);
        }

        if (mRandomRoomEnable && !mHadEnterRandomRoom) {
            this.randomRoomRecommendIcon.setVisibility(View.VISIBLE);
        } else {
            this.randomRoomRecommendIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The list passed in is not used; reloadCallLogs reads the manager's current list instead.
     */
    @Override
    public final void onCallLogLoaded(List<CallRecordSummary> list) {
        this.loadingView.setVisibility(View.GONE);
        reloadCallLogs();
    }

    @Override
    public final void onCallLogNeedRefresh(int position) {
        Logger.i("calllog", "onCallLogNeedRefresh ");
        this.loadingView.setVisibility(View.GONE);
        this.reloadCallLogs();
        // The rebind is posted so it runs after the list has laid out the new rows.
        this.callLogListView.post(new Runnable() {
            @Override
            public void run() {
                callLogAdapter.scheduleAvatarUpdate();
            }
        });
    }

    @Override
    public final void onNetworkStateChanged(boolean available) {
        // Only a network that comes up sets the flag. Nothing ever clears it back to false.
        if (!serviceReady && available) {
            serviceReady = true;
        }
    }

    /**
     * Returns the un-shield label for a shielded contact and the shield label otherwise, including
     * when there is no activity.
     */
    private int getShieldLabel(CallLogEntry data) {
        int shieldLabel;
        FragmentActivity activity = this.getActivity();
        if (activity != null && HarassShieldHelper.isShieldedContact(activity, data.uid, data.phone)) {
            shieldLabel = R.string.talriria_un_shield_contact;
        } else {
            shieldLabel = R.string.talriria_shield_contact;
        }
        return shieldLabel;
    }

    /**
     * Records are split three ways: uid 0 with contact id 0 or -1 is a stranger, any non-zero uid
     * is an app user, and uid 0 with another contact id is a phone contact. For uid 0 and contact
     * id -1 the stranger dialog opens; for uid 0 and contact id 42 the contact dialog opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissSearchBar();
        if (parent == callLogListView) {
            CallRecordSummary item = (CallRecordSummary) callLogAdapter.getItem(position);
            if (item != null) {
                CallLogEntry data = item.record;
                String phoneNumber = getDisplayNumber(data.phone);

                if (data.uid == 0 && (data.contactId == 0L || data.contactId == -1L)) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    currentDialog = CallLogDialogHelper.showStrangerDialog(getActivity(), phoneNumber, new CallLogFragment$13(this), null);
                    setDismissListener(currentDialog, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The identity check keeps a dismissal of an older dialog from
                            // clearing a newer one already stored in currentDialog.
                            if (currentDialog == dialog) {
                                currentDialog = null;
                            }
                        }
                    });
                } else if (data.uid != 0) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    currentDialog = CallLogDialogHelper.showUserDialog(getActivity(), data, new CallLogFragment$14(this), null);
                    setDismissListener(currentDialog, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (currentDialog == dialog) {
                                currentDialog = null;
                            }
                        }
                    });
                } else if (data.contactId != 0L && data.contactId != -1L) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    currentDialog = CallLogDialogHelper.showContactDialog(getActivity(), data, new CallLogFragment$15(this), null);
                    setDismissListener(currentDialog, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (currentDialog == dialog) {
                                currentDialog = null;
                            }
                        }
                    });
                }

                // Whichever dialog opened, the record's unread entries are then marked read.
                dialRecord(item);
            }
        }
    }

    /**
     * The helper methods can return null, so the listener is only set on a real dialog.
     */
    private static void setDismissListener(Dialog dialog, DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Shows the local part from splitPhoneArea when it is non-empty, otherwise the phone as
     * stored, including when parsing throws NumberFormatException.
     */
    private String getDisplayNumber(String phone) {
        String displayName = phone;
        Pair<String, String> name = null;
        try {
            name = PhoneNumUtil.splitPhoneArea(getActivity(), phone);
        } catch (NumberFormatException e) {
            Logger.w("talriria-contact", "profile setting.onPullDone parse phone fail:" + phone);
        }

        if (name != null && !TextUtils.isEmpty(name.second)) {
            displayName = name.second;
        }
        return displayName;
    }

    /**
     * Despite its name this only marks the record's unread entries read when its count is above
     * zero: by phone or uid for a user with a phone, by chat id for a user without one, and by
     * phone for a non-user, then cancels the unread notification.
     */
    private void dialRecord(CallRecordSummary item) {
        FragmentActivity activity = getActivity();
        if (activity == null || item == null) {
            return;
        }
        CallLogEntry data = item.record;
        // Mark the unread entries of this record as read.
        if (item.count > 0) {
            if (data.uid != 0) {
                if (!TextUtils.isEmpty(data.phone)) {
                    CallRecordUtils.markReadByPhoneOrUid(activity, data.uid, data.phone);
                } else {
                    CallRecordUtils.markChatRead(activity, data.chatId);
                }
            } else {
                CallRecordUtils.markPhoneRead(activity, data.phone);
            }
            NotifyUtil.cancelNotification(getActivity(), 1002);
        }
    }

    /**
     * A long press closes the keypad and replaces any open dialog with an action sheet whose items
     * depend on whether the record is a local contact and whether it has a uid.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        dismissSearchBar();
        if (this.isKeypadShowing()) {
            this.hideKeypad(true);
        }
        boolean handled;
        if (parent == this.callLogListView) {
            final CallRecordSummary item = (CallRecordSummary) this.callLogAdapter.getItem(position);
            if (item != null && item.record != null) {
                CallLogEntry record = item.record;
                // Contact ids 0 and -1 both mean no local contact, the same test used by
                // onItemClick and the avatar click.
                boolean isLocalContact = record.contactId != 0L && record.contactId != -1L;
                if (this.currentDialog != null) {
                    this.currentDialog.dismiss();
                }
                ActionSheetDialog sheetDialog = new ActionSheetDialog(this.getActivity());
                String nameText = AvatarLoader.getDisplayName(this.getActivity(), record)
                        + AvatarLoader.getNicknameSuffix(record);
                // The option index follows the order of the addItem calls below; each listener
                // reads its own order.
                if (record.uid != 0 && TextUtils.isEmpty(record.phone) && TextUtils.isEmpty(record.cbFormatPhone)) {
                    // A record with a uid but neither a phone nor a raw phone gets the short
                    // three-item menu without copy or add-contact: 0 history, 1 shield, 2 delete.
                    sheetDialog.setOnItemClickListener(new CallLogFragment$7(this, item, record, position));
                    sheetDialog.addTitle(TextUtils.isEmpty(nameText) ? record.phone : nameText);
                    sheetDialog.addItem(R.string.talriria_menu_call_history);
                    sheetDialog.addItem(this.getShieldLabel(record));
                    sheetDialog.addItem(R.string.talriria_menu_contact_delete);
                    sheetDialog.show();
                    this.currentDialog = sheetDialog;
                    return true;
                }
                if (isLocalContact) {
                    // 0 history, 1 copy, 2 shield, 3 impeach, 4 delete.
                    sheetDialog.setOnItemClickListener(record.uid != 0
                            ? new CallLogFragment$8(this, item, record, nameText, position)
                            : new CallLogFragment$10(this, item, record, nameText, position));
                } else if (record.uid != 0) {
                    // 0 history, 1 add contact, 2 copy, 3 shield, 4 impeach, 5 delete.
                    sheetDialog.setOnItemClickListener(new CallLogFragment$9(this, item, record,
                            ContactManager.getInstance().isFriend(record.uid), nameText, position));
                } else {
                    sheetDialog.setOnItemClickListener(new CallLogFragment$11(this, item, record, nameText, position));
                }
                // In the stranger branch the title is always name plus suffix, with no fallback to
                // the phone number.
                sheetDialog.addTitle(TextUtils.isEmpty(nameText) && record.uid != 0 ? record.phone : nameText);
                sheetDialog.addItem(R.string.talriria_menu_call_history);
                // This item appears only for non-local records. Its presence shifts every later
                // index by one, which is why the listeners use different numbers.
                if (!isLocalContact) {
                    sheetDialog.addItem(R.string.talriria_menu_add_contact);
                }
                sheetDialog.addItem(R.string.talriria_menu_copy_phone_number);
                sheetDialog.addItem(this.getShieldLabel(record));
                sheetDialog.addItem(R.string.talriria_menu_call_impeach);
                sheetDialog.addItem(R.string.talriria_menu_contact_delete);
                sheetDialog.show();
                this.currentDialog = sheetDialog;
            }
            // The press counts as handled for any list position, even one with no record.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    // The action-sheet listeners (CallLogFragment$7 ... $11) reach the menu's steps through these.
    public static void removeRecordAt(CallLogFragment fragment, int position) {
        fragment.callLogAdapter.removeRecord(position);
    }

    public static void copyNameAndPhone(CallLogFragment fragment, String name, String phone) {
        fragment.copyToClipboard(name, phone);
    }

    public static void showDetailOf(CallLogFragment fragment, CallRecordSummary item) {
        fragment.showCallLogDetail(item);
    }

    public static void toggleShieldOf(CallLogFragment fragment, CallLogEntry record) {
        fragment.toggleShield(record);
    }

    public static void dialRecordOf(CallLogFragment fragment, CallRecordSummary item) {
        fragment.dialRecord(item);
    }

    /**
     * Touches on the masks are consumed so they do not reach the views beneath. Touches on the
     * list, the top bar and the filter views close the search keyboard and return false so those
     * views still handle them.
     */
    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        if (touchedView != this.callLogListView && touchedView != this.topBar
                && touchedView.getId() != R.id.listView_filter
                && touchedView.getId() != R.id.filter_container
                && touchedView.getId() != R.id.listView_stranger_filter
                && touchedView.getId() != R.id.list_filter_emptyView) {
            if (touchedView == this.addMask || touchedView == this.tabsMask) {
                return true;
            }
        } else {
            dismissSearchBar();
        }
        return false;
    }

    /**
     * Closes an open keypad when the filter controller asks for it.
     */
    @Override
    public final void onDismissRequested() {
        if (this.isKeypadShowing()) {
            this.hideKeypad(true);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        this.roomsTabActive = "rooms".equals(tabId);
    }

    /**
     * Refreshes the paste button, since a confirmed action can change what the clipboard holds.
     */
    @Override
    public final void onConfirm() {
        this.updatePasteButton();
    }

    /**
     * Once filtering finishes and the list is idle, visible rows are rebound so their avatars
     * catch up.
     */
    @Override
    public final void onContactFilterRefresh(boolean finished) {
        if (finished && this.callLogAdapter != null && this.callLogAdapter.isIdle()) {
            this.callLogAdapter.scheduleAvatarUpdate();
        }
    }

    /**
     * The host activity is cast to BaseActivity, whose progress dialog shows while the shield list
     * syncs.
     */
    @Override
    public final void showProgressDialog(boolean show) {
        BaseActivity baseActivity = (BaseActivity) this.getActivity();
        if (show) {
            baseActivity.showProgress(R.string.talriria_shield_sync_ing);
        } else {
            baseActivity.hideProgress();
        }
    }

    /**
     * The chat room entry hides its recommend dot before opening the room list. The multi-call
     * button builds its popup on first use and toggles it.
     */
    @Override
    public void onClick(View clicked) {
        int id = clicked.getId();
        if (R.id.calllog_enter_chatroom == id) {
            if (chatRoomRecommendIcon != null && chatRoomRecommendIcon.getVisibility() == View.VISIBLE) {
                chatRoomRecommendIcon.setVisibility(View.GONE);
            }
            startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
        } else if (R.id.topbar_right_mutil_call_btn == id) {
            if (chatMenuPopup == null) {
                ListView menuList = new ListView(getActivity());
                // The popup width is 160 scaled-density units: at a scaled density of 3.0 that is
                // 480 pixels.
                float density = getActivity().getResources().getDisplayMetrics().scaledDensity;
                final int width = (int) (density * 160.0f);
                chatMenuPopup = new PopupWindow(menuList, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The menu's items (CallLogMenuAdapter) stand nowhere: the list is empty, and a
                // click on a row dismisses the popup.
                menuList.setOnItemClickListener(new CallLogFragment$21(this));
                menuList.setBackgroundResource(R.drawable.talriria_bg_popup_menu);
                chatMenuPopup.setOutsideTouchable(true);
                // An empty BitmapDrawable background is set alongside setOutsideTouchable so
                // outside taps can dismiss the popup.
                chatMenuPopup.setBackgroundDrawable(new BitmapDrawable());
                chatMenuPopup.setTouchInterceptor(new CallLogFragment$23(this));
                chatMenuPopup.setOnDismissListener(new CallLogFragment$24(this));
            }
            if (chatMenuPopup.isShowing()) {
                chatMenuPopup.dismiss();
            } else {
                // The popup drops 3 pixels below the button, and the button switches to the shrink
                // icon while it is open.
                chatMenuPopup.showAsDropDown(clicked, 0, 3);
                multiCallButton.setImageResource(R.drawable.talriria_btn_can_shrink);
            }
        }
    }

    /**
     * The receiver is unregistered only after onYYCreate registered it, as tracked by
     * receiverRegistered.
     */
    @Override
    public void onDestroy() {
        NetworkReceiver.getInstance().removeNetworkStateListener(this);
        getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
        if (getActivity() != null && roomStateReceiver != null && receiverRegistered) {
            getActivity().unregisterReceiver(roomStateReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Does nothing until the mic test stub has been inflated in onStart.
     */
    private void hideMicTestTip() {
        if (micTestStub != null && getView() != null) {
            View micTestView = getView().findViewById(R.id.mic_test_splash_view);
            if (micTestView != null) {
                micTestView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dial tabs show only while the phone input is on screen and holds text; with no input or
     * a hidden input they are GONE.
     */
    private void updateDialTabVisibility() {
        if (dialTabs != null) {
            int visibility = View.GONE;
            if (phoneInput != null && phoneInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                visibility = View.VISIBLE;
            }
            dialTabs.setVisibility(visibility);
        }
    }

    /**
     * The title hides while the input shows text; otherwise it shows the dial hint when the keypad
     * is open and the call title when it is closed.
     */
    private void updateInputTitle() {
        if (phoneInput != null && phoneInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(phoneInput.getText().toString())) {
            inputTitle.setVisibility(View.GONE);
        } else {
            inputTitle.setVisibility(View.VISIBLE);
            if (isKeypadShowing()) {
                inputTitle.setText(R.string.talriria_dial_input_hint);
            } else {
                inputTitle.setText(R.string.talriria_title_call);
            }
        }
    }

    /**
     * Row adapter for the call history. Its rows rebind through updateRunnable, which is debounced
     * on the main-thread handler so avatars load only after scrolling has been idle for
     * scrollDelay.
     */
    public static class CallLogAdapter extends LazyListEventHandler implements ContactPhotoLoader.ContactPhotoListener {

        ListView listView;
        /**
         * Last scroll state from the fragment's scroll listener; 0 means idle.
         */
        int scrollState;
        /**
         * Milliseconds to wait after the last idle trigger before rebinding rows.
         */
        int scrollDelay;
        /**
         * The adapter's own list, refilled by reloadCallLogs and shrunk by removeRecord.
         */
        List<CallRecordSummary> callLogs;
        Handler handler;
        public volatile boolean busy = false;
        Runnable updateRunnable;
        /**
         * Visible range in adapter positions, header excluded, set by the fragment's onScroll;
         * bind uses it to decide which rows fetch avatars.
         */
        int firstVisibleIndex;
        int lastVisibleIndex;
        Context context;

        public CallLogAdapter(Context c) {
            this.scrollState = 0;
            this.scrollDelay = 400;
            this.callLogs = new ArrayList<CallRecordSummary>();
            this.handler = new Handler(Looper.getMainLooper());
            // Rebinds the holders found on the visible rows; the loop stops as soon as scrolling
            // resumes, so a fling cuts the pass short.
            this.updateRunnable = new Runnable() {
                @Override
                public final void run() {
                    if (listView != null) {
                        int count = listView.getChildCount();
                        for (int i = 0; i < count && isIdle(); ++i) {
                            View child = listView.getChildAt(i).findViewById(R.id.ll_content);
                            if (child != null && child.getTag() != null && child.getTag() instanceof CallLogViewHolder) {
                                ((CallLogViewHolder) child.getTag()).bind(CallLogAdapter.this);
                            }
                        }
                    }
                }
            };
            this.firstVisibleIndex = 0;
            this.lastVisibleIndex = 0;
            this.context = c;
        }

        /**
         * Hook run when a removal empties the list; HistoryCallLogAdapter uses it to hide the
         * history row.
         */
        public void onListEmpty() {
        }

        @Override
        public int getCount() {
            return callLogs.size();
        }

        /**
         * Positions outside the list return null, which the click and long-click handlers check
         * for.
         */
        @Override
        public Object getItem(int pos) {
            Object object;
            if ((pos >= 0) && (pos < callLogs.size())) {
                object = callLogs.get(pos);
            } else {
                object = null;
            }
            return object;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public final boolean isRightViewEnabled(int pos) {
            return true;
        }

        /**
         * Builds the swipe delete button; its listener is reset on each call because converted
         * views are reused for other positions.
         */
        @Override
        public final View getRightView(Context context, final int position, View convertView, ViewGroup parent) {
            Button button = (Button) convertView;
            if (button == null) {
                button = (Button) LayoutInflater.from(context).inflate(R.layout.talriria_layout_right_delete, parent, false);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeRecord(position);
                }
            });
            return button;
        }

        /**
         * Reuses the holder stored on a converted view, then binds the record at this position.
         */
        @Override
        public final View getView(Context context, int position, View convertView, ViewGroup parent) {
            CallLogViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.talriria_item_calllog, parent, false);
                viewHolder = new CallLogViewHolder();
                viewHolder.avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_event_time);
                viewHolder.detailIcon = (ImageView) convertView.findViewById(R.id.iv_call_log_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CallLogViewHolder) convertView.getTag();
            }

            CallRecordSummary logItem = callLogs.get(position);
            CallLogEntry data = logItem.record;
            int badgeCount = logItem.count;
            // The unread count is shown only for records whose endReason is 6; all others get 0.
            if (data.endReason == 6) {
                viewHolder.badgeCount = badgeCount;
            } else {
                viewHolder.badgeCount = 0;
            }
            viewHolder.record = data;
            viewHolder.position = position;
            viewHolder.bind(this);
            viewHolder.detailIcon.setTag(logItem);
            // The detail icon carries its summary in the view tag, so the listener reads the
            // current record even after reuse. It opens the detail screen and marks unread entries
            // read by the same rules as dialRecord.
            viewHolder.detailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallRecordSummary logItem = (CallRecordSummary) view.getTag();
                    CallLogEntry data = logItem.record;
                    Intent intent = new Intent(view.getContext(), CallLogActivity.class);
                    intent.putExtra("extra_chat_id", data.chatId);
                    intent.putExtra("extra_phone", data.phone);
                    intent.putExtra("extra_uid", data.uid);
                    view.getContext().startActivity(intent);

                    if (logItem.count > 0) {
                        if (data.uid != 0) {
                            if (!TextUtils.isEmpty(data.phone)) {
                                CallRecordUtils.markReadByPhoneOrUid(view.getContext(), data.uid, data.phone);
                            } else {
                                CallRecordUtils.markChatRead(view.getContext(), data.chatId);
                            }
                        } else {
                            CallRecordUtils.markPhoneRead(view.getContext(), data.phone);
                        }

                        NotifyUtil.cancelNotification(view.getContext(), 1002);
                    }
                }
            });

            viewHolder.avatar.setTag(logItem.record);
            // The avatar opens the contact screen only for an app user or a local contact; a
            // stranger's avatar ignores taps.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    CallLogEntry record = (CallLogEntry) v.getTag();
                    // The && binds tighter than ||, so this reads as uid non-zero, or a contact id
                    // other than 0 and -1.
                    if (record.uid != 0 || record.contactId != 0L && record.contactId != -1L) {
                        Context context = v.getContext();
                        int uid = record.uid;
                        long contactId = record.contactId;
                        String phone = record.phone;
                        String lookupKey = record.lookupKey;
                        Intent intent = new Intent(context, ContactActivity.class);
                        intent.putExtra("extra_uid", uid);
                        intent.putExtra("format_phone", phone);
                        intent.putExtra("contact_id", contactId);
                        intent.putExtra("lookup_key", lookupKey);
                        intent.putExtra("come_from_extra", 3);
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Deletes the record's stored entries by chat id and phone, then removes the row.
         * Out-of-range positions do nothing, and emptying the list calls onListEmpty before the
         * refresh.
         */
        public final void removeRecord(int pos) {
            if (callLogs != null && pos >= 0 && pos < callLogs.size()) {
                CallLogEntry callLogEntry = callLogs.get(pos).record;
                CallRecordUtils.deleteCallLogs(context, callLogEntry.chatId, callLogEntry.phone);
                callLogs.remove(pos);
                if ((callLogs != null) && (callLogs.size() == 0)) {
                    onListEmpty();
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Idle means scroll state 0; avatar fetches and rebinds wait for it.
         */
        public final boolean isIdle() {
            return scrollState == 0;
        }

        /**
         * A decoded contact photo only schedules the same debounced rebind as
         * scheduleAvatarUpdate, and only while idle.
         */
        @Override
        public final void onContactPhotoDecoded(long contactId, BitmapDrawable bitmap) {
            if (isIdle()) {
                handler.removeCallbacks(updateRunnable);
                handler.postDelayed(updateRunnable, scrollDelay);
            }
        }

        /**
         * Debounced: each call cancels the pending rebind and posts a new one, so a burst of calls
         * gives one rebind 400 ms after the last.
         */
        public final void scheduleAvatarUpdate() {
            if (isIdle()) {
                handler.removeCallbacks(updateRunnable);
                handler.postDelayed(updateRunnable, scrollDelay);
            }
        }

        public final class CallLogViewHolder {
            public YYAvatar avatar;
            public TextView nameText;
            public TextView contentText;
            public TextView timeText;
            public ImageView detailIcon;
            public int badgeCount;
            public CallLogEntry record;
            public int position;
            private int fallbackLast = 15;

            private CallLogViewHolder() {
            }

            /**
             * Fills the row from record and position, which getView sets before calling. It can
             * run again for the same holder when updateRunnable rebinds, so asynchronous results
             * check that the holder still shows the same record.
             */
            public final void bind(CallLogAdapter callLogAdapter) {
                if (this.avatar != null) {
                    // Avatar colors cycle through four indexes by position: row 6 gets index 2.
                    this.avatar.colorIndex = this.position % 4;
                }

                String name = AvatarLoader.getDisplayName(callLogAdapter.context, this.record);
                String suffix = AvatarLoader.getNicknameSuffix(this.record);
                boolean isVip = false;
                if (this.record.uid != 0) {
                    // Uses cached contact info when present for the VIP flag; the callback updates
                    // the flag later only if the holder still shows the same uid.
                    ContactInfoStruct info = ContactInfoHelper.getInstance().loadContactInfoAsync(this.record.uid, new ContactInfoHelper.ResultCallback() {
                        @Override
                        public final void onResult(Object value, String key) {
                            ContactInfoStruct contactInfo = (ContactInfoStruct) value;
                            if (key != null && key.equals(String.valueOf(CallLogViewHolder.this.record.uid)) && contactInfo != null && CallLogViewHolder.this.nameText != null) {
                                if (contactInfo.isVip()) {
                                    CallLogViewHolder.this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                                } else {
                                    CallLogViewHolder.this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            }
                        }
                    }, String.valueOf(this.record.uid));
                    if (info != null) {
                        isVip = info.isVip();
                    }
                }

                // A record with a chat id, type 2 and the placeholder no-name text asks
                // ContactInfoPuller for that user's info, but only while the YY service is bound.
                if (this.record.chatId != 0L && this.record.type == 2
                        && callLogAdapter.context.getString(R.string.talriria_no_name).equalsIgnoreCase(name)) {
                    Context context = callLogAdapter.context;
                    final int uid = this.record.uid;
                    if (YYGlobals.isBound()) {
                        ArrayList<Integer> uidList = new ArrayList<Integer>();
                        uidList.add(Integer.valueOf(uid));
                        try {
                            ContactInfoPuller.getInstance(context).pullUsers(uidList, new CallLogFragment$CallLogAdapter$CallLogViewHolder$3(this, uid));
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String displayName = name + suffix;
                // A call log entry without uid and contact id comes from a stranger's number.
                if (this.record.uid == 0 && this.record.contactId == 0L) {
                    // Only uid 0 with contact id 0 takes this branch; uid 0 with contact id -1
                    // goes to the other branch and there ends up with the stranger icon.
                    String phoneNumber = this.record.phone;
                    String regionName = "";
                    // Region lookup runs only for numbers typed as mobile; a failed parse or
                    // lookup is logged and leaves the region empty.
                    if (PhoneNumUtil.getPhoneNumberType(callLogAdapter.context, phoneNumber) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                        try {
                            String number = String.valueOf(PhoneNumUtil.parseNumber(phoneNumber));
                            RegionHelper.RegionInfo lookupResult = RegionHelper.getRegionInfo(callLogAdapter.context, number);
                            if (lookupResult != null && !TextUtils.isEmpty(lookupResult.city)) {
                                regionName = "  |  " + lookupResult.city + lookupResult.operator;
                            }
                        } catch (Exception e2) {
                            Logger.e("CallLog", "queryRegionByPhone error:" + e2.getMessage());
                        }
                    }
                    // The name keeps one color and the region part another. The size span starts 4
                    // characters into the 5-character separator "  |  ": for a 5-character name
                    // the color span starts at 5 and the 13 dp text at 9, on the last space before
                    // the city.
                    SpannableString spannableString = new SpannableString(displayName + regionName);
                    spannableString.setSpan(new ForegroundColorSpan(-16777216), 0, displayName.length(), 33);
                    if (!TextUtils.isEmpty(regionName)) {
                        spannableString.setSpan(new ForegroundColorSpan(-7829368), displayName.length(), spannableString.length(), 33);
                        spannableString.setSpan(new AbsoluteSizeSpan(13, true), displayName.length() + 4, spannableString.length(), 33);
                    }
                    if (this.nameText != null) {
                        this.nameText.setText(spannableString);
                        this.nameText.setEllipsize(TextUtils.TruncateAt.valueOf(TextUtils.TruncateAt.MIDDLE.name()));
                        this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // The stranger icon is set directly; no avatar fetch runs for strangers.
                    this.avatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
                } else {
                    setNameLabel(displayName, badgeCount, isVip);
                    boolean fetchAvatar = false;
                    // Fetches only while idle and for rows inside the visible range. Before any
                    // onScroll, first and last are 0, so lastVisibleIndex is widened to count
                    // minus 1: with 20 rows it becomes 19, until the next onScroll sets it again.
                    if (callLogAdapter.isIdle()) {
                        int visibleIndex = this.position;
                        if (visibleIndex >= callLogAdapter.firstVisibleIndex) {
                            if (callLogAdapter.lastVisibleIndex <= 0 && callLogAdapter.getCount() != 0) {
                                callLogAdapter.lastVisibleIndex = callLogAdapter.getCount() - 1;
                            }
                            if (visibleIndex <= callLogAdapter.lastVisibleIndex) {
                                fetchAvatar = true;
                            }
                        }
                    }

                    if (fetchAvatar) {
                        // The phone passed as the tag comes back to the callbacks, which apply the
                        // result only if the holder still shows a record with that phone.
                        AvatarLoader.getInstance().loadAvatar(callLogAdapter.context, this.record, this.avatar.getColorIndex(), new AvatarLoader.AvatarCallback() {
                            @Override
                            public final void onAvatarLoaded(Bitmap bitmap, Object tag) {
                                String phoneNumber = (CallLogViewHolder.this.record != null && CallLogViewHolder.this.record.phone != null) ? CallLogViewHolder.this.record.phone : null;
                                String phoneNumber2 = (String) tag;
                                if (CallLogViewHolder.this.avatar != null && phoneNumber2 != null && phoneNumber2.equals(phoneNumber)) {
                                    CallLogViewHolder.this.avatar.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public final void onAvatarUrlLoaded(String url, String loaderId, Object tag) {
                                String phoneNumber = (CallLogViewHolder.this.record != null && CallLogViewHolder.this.record.phone != null) ? CallLogViewHolder.this.record.phone : null;
                                String phoneNumber2 = (String) tag;
                                if (CallLogViewHolder.this.avatar != null && phoneNumber2 != null && phoneNumber2.equals(phoneNumber)) {
                                    CallLogViewHolder.this.avatar.setAvatarImage(url, loaderId);
                                }
                            }
                        }, this.record.phone);
                    } else {
                        // Without a fetch, the row falls back in order to the user's avatar URL,
                        // the cached contact photo, the stranger icon for uid 0, and a default
                        // avatar by gender.
                        if (this.record.uid != 0 && !TextUtils.isEmpty(this.record.avatarUrl)) {
                            this.avatar.setAvatarImage(this.record.avatarUrl, this.record.gender);
                        } else if (this.record.contactId != 0L && this.record.contactId != -1L) {
                            BitmapDrawable contactAvatar = ContactManager.getInstance().getContactPhoto(this.record.contactId);
                            if (contactAvatar != null) {
                                this.avatar.setImageDrawable(contactAvatar);
                            } else {
                                this.avatar.setAvatarImage(null, this.record.gender);
                            }
                        } else if (this.record.uid == 0) {
                            this.avatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
                        } else {
                            this.avatar.setAvatarImage(null, this.record.gender);
                        }
                    }
                }

                boolean isFavorite = false;
                // isFavorite is true exactly when direction is 0. It feeds both the icon and
                // the description choice.
                if (this.record.direction == 0) {
                    isFavorite = true;
                }

                // The icon and the end message both depend on type, endReason, duration and the
                // flag set from direction.
                int iconResId = CallStatusUtil.getCallIconRes(this.record.type, this.record.endReason, isFavorite, this.record.duration);
                Drawable icon = callLogAdapter.context.getResources().getDrawable(iconResId);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                this.contentText.setCompoundDrawables(icon, null, null, null);
                String contentStr = CallStatusUtil.getCallEndMessage(callLogAdapter.context, this.record.endReason, this.record.duration, this.record.type, isFavorite);

                // Traffic text is made only for network types 2 and 3; other types give null and
                // no traffic suffix.
                String networkSpeed;
                Context trafficContext = callLogAdapter.context;
                int trafficType = this.record.network;
                long trafficSize = this.record.trafficStat;
                if (trafficType != 2 && trafficType != 3) {
                    networkSpeed = null;
                } else {
                    String trafficLabel = "  " + trafficContext.getResources().getString(R.string.talriria_network_traffic);
                    BigDecimal trafficDecimal = new BigDecimal(trafficSize);
                    // Bytes are divided to megabytes with two decimals rounding up: 2621440 bytes
                    // give 2.5MB. Exactly 1048576 gives 1.00, which is not above 1, so the
                    // kilobyte form 1024.0KB is used; 1048577 rounds up to 1.01MB.
                    float networkSpeedMB = trafficDecimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
                    if (networkSpeedMB > 1.0F) {
                        networkSpeed = trafficLabel + networkSpeedMB + "MB";
                    } else {
                        networkSpeed = trafficLabel + trafficDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue() + "KB";
                    }
                }

                // Traffic is appended only for calls with a positive duration.
                if (this.record.duration > 0 && networkSpeed != null) {
                    contentStr = contentStr + networkSpeed;
                }
                this.contentText.setText(contentStr);
                this.timeText.setText(TimeFormatUtil.formatConversationTime(callLogAdapter.context, this.record.date));
            }

            /**
             * A positive count is added in parentheses, so "abc" with 3 shows "abc (3)" in a
             * different color; otherwise the plain name is shown. The VIP flag sets or clears the
             * right-hand drawable.
             */
            public final void setNameLabel(String nameText, int badgeCount, boolean isVip) {
                if (this.nameText != null) {
                    if (badgeCount > 0) {
                        this.nameText.setText(nameText + " (" + badgeCount + ")");
                        this.nameText.setTextColor(-65536);
                    } else {
                        this.nameText.setText(nameText);
                        this.nameText.setTextColor(-16777216);
                    }

                    this.nameText.setEllipsize(TextUtils.TruncateAt.valueOf(TextUtils.TruncateAt.MIDDLE.name()));
                    if (isVip) {
                        this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                    } else {
                        this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * An inner class so it can reach the fragment's history row, which it hides when deleting rows
     * empties the list.
     */
    public final class HistoryCallLogAdapter extends CallLogAdapter {
        public HistoryCallLogAdapter(Context c) {
            super(c);
        }

        @Override
        public final void onListEmpty() {
            historyLayout.setVisibility(View.GONE);
        }
    }
}
