/*
 * Runs the call-log screen: a list of call records under a header of room entries, a T9 keypad
 * inflated on first use, long-press action menus, and tips whose display depends on saved
 * preferences. CallLogManager loads records and calls back onCallLogsLoaded or
 * onCallLogNeedRefresh. refreshCallLogList then copies the records into the nested CallLogAdapter,
 * whose ViewHolder binds each row's name, avatar, call icon, call text and traffic. Keypad show
 * and hide share two animation fields, and a new transition is ignored while either is set. The
 * tab bar's icon and visibility follow the keypad and the typed number, and service binding
 * registers a receiver for random-room broadcasts that onDestroy removes.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.AdapterView;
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

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.ServiceOutlet;
import com.yy.iheima.outlets.UserInfoOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;
import com.yy.iheima.util.CallLogDisplayUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.TimeFormatUtils;
import com.yy.iheima.widget.PhoneEditText;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.NetworkReceiver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.ChatRoomProvider;

/**
 * Acts as its own listener for clicks, touches, list item clicks and long clicks, tab changes,
 * call-log loading, the contact filter panel, shield syncs, clipboard changes, link state and
 * network state. The helper objects built in the constructor each hold a reference back to this
 * fragment.
 */
public class CallLogFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener,
        CallLogManager.Listener, com.yy.iheima.contact.filter.ContactFilterPanel.Listener,
        com.yy.iheima.util.ShieldHelper.OnSyncListener, PhoneEditText.ClipboardListener,
        com.yy.sdk.link.LinkStateListener, NetworkReceiver.NetworkStateListener {
    private AudioManager audioManager;
    RelativeLayout addMenuLayout;
    private View addMenuMask;
    private RelativeLayout randomRoomEntry;
    private RelativeLayout chatRoomEntry;
    private RelativeLayout historyEntry;
    TextView chatRoomUnreadText;
    private View loadingView;
    private LinearLayout addMenuContainer;
    private ImageView chatRoomRecommendIcon;
    ImageView randomRoomAvatarToast;
    ImageView randomRoomRecommendIcon;
    TextView randomRoomTipText;
    private ViewPager viewPager;
    private com.yy.iheima.search.overall.OverallSearchPreloader searchPanel;
    private View tabsMask;
    private ViewStub micTestStub;
    private ViewStub noRecordPermissionStub;
    View micTestTipView;
    /**
     * Set to true in the constructor, then replaced in onCreateView by the saved preference. While
     * it is false, the next onKeypadHidden inflates the keypad tip once, saves the preference and
     * sets it true, so the tip appears a single time.
     */
    private boolean keypadTipShown;
    /**
     * Records that onKeypadHidden made micTestTipView visible. onHiddenChanged restores the view
     * only when this is true, and showKeypad clears it when it hides the view.
     */
    boolean micTestTipVisible;
    View.OnClickListener clickListener;
    boolean resumed;
    /**
     * True only when the last tab id passed to onTabChanged was exactly "rooms".
     */
    boolean roomsTabSelected;
    /**
     * The single dialog this fragment keeps. Each dial and menu path dismisses the previous one
     * before storing the new one, so at most one is left open, and dismissDialogs closes it when
     * the fragment is hidden.
     */
    Dialog currentDialog;
    /**
     * Built on the first showAddMenu call and reused afterwards, so later calls only toggle it
     * between shown and dismissed.
     */
    PopupWindow popupMenu;
    /**
     * Non-null while the show animation runs. Together with keypadPushDownAnimation it gates both
     * showKeypad and hideKeypad, which do nothing while either field is set.
     */
    Animation keypadPushUpAnimation;
    ListView listView;
    T9PanelView t9Panel;
    private ViewGroup tabsContainer;
    private Button keypadSwitchButton;
    private TextView keypadTabText;
    private Animation keypadPushDownAnimation;
    /**
     * Becomes true in onActivityCreated only when the activity exists and is not finishing.
     * showKeypad will not build the contact filter panel before this is set.
     */
    private boolean activityReady;
    private List<CallLogItem> callLogs;
    private EditText phoneInput;
    private TextView locationText;
    private TextView phoneInputTitle;
    private BroadcastReceiver statusReceiver;
    private com.yy.iheima.contact.filter.ContactFilterPanel contactFilter;
    /**
     * Registration happens only in onServiceBound, so this flag lets onDestroy skip
     * unregisterReceiver when the receiver was never registered.
     */
    private boolean receiverRegistered;
    /**
     * Set once, either in onServiceBound when the connection is already up or in
     * onLinkStateChanged, and never cleared.
     */
    private boolean callLogsLoaded;
    ImageButton menuButton;
    /**
     * The three tab drawables give the keypad tab its icon: open while the keypad is hidden, close
     * while it is shown, and other while the fragment itself is hidden.
     */
    private Drawable chatOpenDrawable;
    private Drawable chatCloseDrawable;
    private Drawable chatOtherDrawable;
    CallLogAdapter adapter;
    private MutilWidgetRightTopbar topbar;
    private T9PanelView.OnKeyClickListener t9ClickListener;
    private T9PanelView.OnInputListener t9InputListener;
    private T9PanelView.OnStateListener t9StateListener;

    /**
     * The listeners and the receiver are created once per fragment instance, so each add and
     * remove call later passes the same object it registered.
     */
    public CallLogFragment() {
        keypadTipShown = true;
        micTestTipVisible = false;
        resumed = false;
        activityReady = false;
        roomsTabSelected = false;
        callLogsLoaded = false;
        popupMenu = null;
        receiverRegistered = false;
        statusReceiver = new RandomRoomStateReceiver(this);
        clickListener = new CallLogClickListener(this);
        t9ClickListener = new T9KeyClickHandler(this);
        t9InputListener = new T9InputHandler(this);
        t9StateListener = new T9StateHandler(this);
    }

    /**
     * Builds the view and wires the list, the header and the topbar. The list header is added
     * before setAdapter because older ListView versions require header views to exist before an
     * adapter is set. The chat-room observer registered here is removed in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long start = SystemClock.uptimeMillis();
        com.yy.iheima.util.AppLog
                .info("talriria-lifecycle", "Enter CallLogFragment#onCreateView");
        View view = inflater.inflate(R.layout.fragment_calllog, container, false);
        topbar = (MutilWidgetRightTopbar) view.findViewById(R.id.topbar_calllog);
        topbar.setOnTouchListener(this);
        // 8 is View.GONE, so the topbar's back control is hidden.
        topbar.setBackVisibility(8);
        phoneInput = (EditText) view.findViewById(R.id.phone_input_et);
        if (phoneInput instanceof PhoneEditText) {
            ((PhoneEditText) phoneInput).setClipboardListener(this);
        }
        locationText = (TextView) view.findViewById(R.id.text_num_location);
        phoneInputTitle = (TextView) view.findViewById(R.id.phone_input_title);
        phoneInputTitle.setOnTouchListener(new InputTitleTouchListener(this));
        menuButton = (ImageButton) View.inflate(getActivity(), R.layout.topbar_right_multi_call_widget, null);
        menuButton.setOnClickListener(this);
        topbar.addRightView(menuButton, true);
        listView = (ListView) view.findViewById(R.id.listView_calllog);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        listView.setChoiceMode(1);
        View roomHead = inflater.inflate(R.layout.fragment_calllog_roomheader, null, false);
        chatRoomEntry = (RelativeLayout) roomHead.findViewById(R.id.calllog_enter_chatroom);
        randomRoomEntry = (RelativeLayout) roomHead.findViewById(R.id.calllog_enter_randomroom);
        historyEntry = (RelativeLayout) roomHead.findViewById(R.id.calllog_history);
        chatRoomRecommendIcon = (ImageView) roomHead.findViewById(R.id.iv_chat_room_recommond);
        randomRoomAvatarToast = (ImageView) roomHead.findViewById(R.id.random_chat_room_avatar_toast);
        randomRoomRecommendIcon = (ImageView) roomHead.findViewById(R.id.iv_random_chat_room_recommond);
        randomRoomTipText = (TextView) roomHead.findViewById(R.id.tv_random_chat_room_tip);
        listView.addHeaderView(roomHead);
        loadingView = view.findViewById(R.id.pg_loading);
        loadingView.setVisibility(View.GONE);
        // The anonymous-free subclass is used so that deleting the last record can hide
        // historyEntry, which only the fragment can reach.
        adapter = new CallLogAdapterEmpty(getActivity());
        pendingPosition = 0;
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CallLogScrollListener(this));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // This container belongs to the activity's layout, not the fragment view, so it can be
        // null. updateTabsVisibility checks for null before using it.
        tabsContainer = (ViewGroup) getActivity().findViewById(R.id.tabs_for_dail);
        listView.setOnTouchListener(this);
        Resources res = getResources();
        chatOpenDrawable = res.getDrawable(R.drawable.tab_chat_open);
        // Bounds must be set because the keypad tab later uses setCompoundDrawables, which draws a
        // drawable at its own bounds. A drawable without bounds would show nothing.
        chatOpenDrawable.setBounds(0, 0
                , chatOpenDrawable.getMinimumWidth(), chatOpenDrawable.getMinimumHeight());
        chatCloseDrawable = res.getDrawable(R.drawable.tab_chat_close);
        chatCloseDrawable.setBounds(0, 0,
                chatCloseDrawable.getMinimumWidth(), chatCloseDrawable.getMinimumHeight());
        chatOtherDrawable = res.getDrawable(R.drawable.tab_chat_other);
        chatOtherDrawable.setBounds(0, 0,
                chatOtherDrawable.getMinimumWidth(), chatOtherDrawable.getMinimumHeight());
        keypadTipShown = com.yy.iheima.prefs.SettingPrefs.isT9TipsShown(getActivity());
        chatRoomEntry.setOnClickListener(this);
        randomRoomEntry.setOnClickListener(this);
        chatRoomUnreadText = (TextView) chatRoomEntry.findViewById(R.id.chat_room_invited_unread);
        getActivity().getContentResolver()
                .registerContentObserver(ChatRoomProvider.CONTENT_URI, false, chatRoomObserver);
        // Starts the first load on the background handler, and initAddMenu must follow so
        // addMenuLayout exists before onSaveInstanceState reads it.
        postRefresh();
        initAddMenu(view);
        long end = SystemClock.uptimeMillis();
        com.yy.iheima.util.AppLog.info("CallLog", "CallLogFragment  onCreateView   spead time = " + (end - start));
        return view;
    }

    /**
     * Posts CallLogInitTask to the shared background handler so the work stays off the UI thread.
     * It can be called again to queue another pass.
     */
    final void postRefresh() {
        com.yy.sdk.util.ThreadUtils.getBackgroundHandler().post(new CallLogInitTask(this));
    }

    /**
     * Enables the keypad's paste action only when the normalized clipboard text is non-empty and
     * made only of digits. For example "12345" enables it, while "" or "12a" disables it. It
     * relies on t9Panel having already been inflated by showKeypad.
     */
    private void updateDialerMode() {
        String nums = com.yy.iheima.util.ClipboardHelper.getText(getActivity());
        nums = com.yy.iheima.util.ClipboardHelper.normalize(nums);
        if (!TextUtils.isEmpty(nums) && TextUtils.isDigitsOnly(nums)) {
            t9Panel.setPasteEnabled(true);
        } else {
            t9Panel.setPasteEnabled(false);
        }
    }

    /**
     * Order matters here. The listeners are registered before load() so the load callback cannot
     * be missed, and showKeypad(false) inflates the keypad without animation before
     * handleDialIntent writes a number into it. When a load is started, the loading view stays
     * visible until onCallLogsLoaded or onCallLogNeedRefresh hides it. For a finishing activity
     * nothing is registered and only an error is logged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.yy.iheima.util.AppLog
                .info("talriria-lifecycle", "Enter CallLogFragment#onActivityCreated");
        Activity act = getActivity();
        if (act != null && !act.isFinishing()) {
            activityReady = true;
            keypadTabText = (TextView) getActivity().findViewById(R.id.tv_keypad);
            keypadSwitchButton = (Button) getActivity().findViewById(R.id.btn_switch_keypad);
            keypadSwitchButton.setVisibility(View.VISIBLE);
            keypadSwitchButton.setOnClickListener(new KeypadSwitchClickListener(this));
            NetworkReceiver.getInstance().addListener(this);
            CallLogManager.getInstance().addListener(this);
            if (CallLogManager.getInstance().needsLoad()) {
                CallLogManager.getInstance().load();
                loadingView.setVisibility(View.VISIBLE);
            } else {
                refreshCallLogList();
            }
            showKeypad(false);
            audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
            initSearchPanel();
            handleDialIntent();
            return;
        }
        com.yy.iheima.util.AppLog
                .error("talriria-lifecycle", "Enter CallLogFragment#onActivityCreated activity finished");
    }

    /**
     * When headers are present, ListView wraps the adapter in a WrapperListAdapter, so the wrapper
     * is peeled off before the identity check. Returns false when no adapter is set or a different
     * one is installed.
     */
    final boolean isAdapterCurrent() {
        ListAdapter current = listView.getAdapter();
        if (current != null) {
            if (current instanceof WrapperListAdapter) {
                current = ((WrapperListAdapter) current).getWrappedAdapter();
            }
            if (current == adapter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks every call record read only when the launching intent carries a positive
     * "show_call_count" extra. A missing extra defaults to 0 and does nothing.
     */
    final void consumeCallCountIntent() {
        Activity act = getActivity();
        int count = act.getIntent().getIntExtra("show_call_count", 0);
        if (count > 0) {
            com.yy.iheima.content.CallLogUtils.markAllAsRead(act);
        }
    }

    final int getUnreadCallCount() {
        return com.yy.iheima.content.CallCountUtils.getMissedCount(getActivity());
    }

    /**
     * Creates the search panel at most once. It needs both the fragment view and the list, so
     * calls made before onCreateView has produced them do nothing. It is invoked from both
     * onViewStateRestored and onActivityCreated, and whichever runs second is a no-op.
     */
    private void initSearchPanel() {
        if (searchPanel == null) {
            View fragmentRoot = getView();
            if (fragmentRoot != null) {
                View header = listView;
                if (header != null) {
                    searchPanel = new com.yy.iheima.search.overall.OverallSearchPreloader(getActivity(), fragmentRoot, topbar);
                    searchPanel.setListener(new SearchPanelListener(this));
                }
            }
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState, so the key strings in both methods must
     * stay identical. The keypad is shown or hidden without animation, and the saved number is
     * applied only if the panel exists.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initSearchPanel();
        if (savedInstanceState != null) {
            boolean keyPad = savedInstanceState.getBoolean("CallLog:KeyPad", false);
            String s = savedInstanceState.getString("CallLog:T9Panel");
            if (savedInstanceState.getBoolean("CallLog:menu", false)) {
                onMenuOpened();
            }
            if (keyPad) {
                showKeypad(false);
            } else {
                hideKeypad(false);
            }
            if (t9Panel != null) {
                t9Panel.setNumber(s);
            }
        }
    }

    /**
     * Rereads the list from CallLogManager each time rather than using callback arguments. The
     * history row shows only for a non-empty list: null or size 0 hides it, one or more records
     * shows it. The adapter then copies the list.
     */
    final void refreshCallLogList() {
        callLogs = CallLogManager.getInstance().getCallLogs();
        chatRoomEntry.setVisibility(View.VISIBLE);
        if (callLogs == null || callLogs.size() == 0) {
            historyEntry.setVisibility(View.GONE);
        } else {
            historyEntry.setVisibility(View.VISIBLE);
        }
        adapter.setCallLogs(callLogs);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The menu flag is written only when addMenuLayout exists. On restore a missing key reads
        // as false.
        super.onSaveInstanceState(outState);
        if (t9Panel != null) {
            outState.putString("CallLog:T9Panel", t9Panel.getNumber());
        }
        outState.putBoolean("CallLog:KeyPad", isKeypadVisible());
        if (addMenuLayout != null) {
            outState.putBoolean("CallLog:menu", addMenuLayout.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Picks exactly one of the two tips from hasRecordAudioPermission. A true result hides the
     * mic-test tip and shows the no-record-permission tip, and a false result does the opposite.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hasRecordAudioPermission()) {
            hideMicTestTip();
            showNoRecordPermissionTip();
        } else {
            hideNoRecordPermissionTip();
            showMicTestTip();
        }
    }

    /**
     * The clipboard may have changed while the screen was away, so the paste state is recomputed
     * here. The random-room row is also refreshed because its frozen time and online count come
     * from preferences that broadcasts may have updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateDialerMode();
        if (searchPanel != null) {
            searchPanel.setFragmentVisible(this.isVisible());
        }
        refreshRandomRoomEntry();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clearing contactFilter after release makes the next showKeypad build a new panel against the
     * new view instead of reusing one tied to the destroyed layout. Clearing the pager's adapter
     * drops its references to old pages.
     */
    @Override
    public void onDestroyView() {
        com.yy.iheima.util.AppLog
                .info("talriria-lifecycle", "Enter CallLogFragment#onDestroyView");
        CallLogManager.getInstance().removeListener(this);
        getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
        if (contactFilter != null) {
            contactFilter.release();
            contactFilter = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroyView();
    }

    /**
     * Closes the stored dialog (left in place rather than nulled), any dialog held by
     * CallDialogHelper, and the filter panel.
     */
    public void dismissDialogs() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        CallDialogHelper.dismiss();
        if (contactFilter != null) {
            contactFilter.hide();
        }
    }

    /**
     * When hidden, closes dialogs, hides the keypad tip and the keypad switch button, and gives
     * the tab the other icon. When shown again, it restores the tip only if micTestTipVisible,
     * picks the open or close icon from the keypad state, reapplies the key-tone preference, and
     * reopens the keypad if a number is still typed. In both cases the tabs are recomputed from
     * the phone input, because with forced false the 0 argument is ignored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dismissDialogs();
        }
        if (micTestTipView != null) {
            if (hidden) {
                micTestTipView.setVisibility(View.GONE);
            } else {
                if (micTestTipVisible) {
                    micTestTipView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (keypadSwitchButton != null) {
            if (hidden) {
                keypadSwitchButton.setVisibility(View.GONE);
            } else {
                keypadSwitchButton.setVisibility(View.VISIBLE);
            }
        }
        if (keypadTabText != null) {
            if (!hidden) {
                if (isKeypadVisible()) {
                    keypadTabText.setCompoundDrawables(null, chatCloseDrawable, null, null);
                } else {
                    keypadTabText.setCompoundDrawables(null, chatOpenDrawable, null, null);
                }
            } else {
                keypadTabText.setCompoundDrawables(null, chatOtherDrawable, null, null);
            }
        }
        if (!hidden) {
            com.yy.sdk.service.NotificationHelper.cancel(getActivity(), 1002);
            applyKeypadTone();
            if (t9Panel != null) {
                if (!t9Panel.getNumber().isEmpty()) {
                    showKeypad(true);
                }
            }
        }
        updateTabsVisibility(false, 0);
    }

    /**
     * False both before the keypad ViewStub has been inflated and while the panel is not VISIBLE.
     */
    final boolean isKeypadVisible() {
        return t9Panel != null
                && t9Panel.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while a show or hide animation is in progress. With animation, the panel is
     * hidden by the listener attached to the push-down animation. Without it, onKeypadHidden runs
     * at once, and the tabs follow the phone input because forced is false, which makes the GONE
     * argument ignored. The tab icon switches to open in both cases.
     */
    final void hideKeypad(boolean animated) {
        if (t9Panel != null) {
            if (keypadPushDownAnimation == null && keypadPushUpAnimation == null) {
                if (animated) {
                    keypadPushDownAnimation = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.dialog_push_down);
                    keypadPushDownAnimation.setInterpolator(getActivity(),
                            android.R.anim.decelerate_interpolator);
                    keypadPushDownAnimation.setAnimationListener(
                            new KeypadHideAnimationListener(this));
                    t9Panel.startAnimation(keypadPushDownAnimation);
                } else {
                    updateTabsVisibility(false, View.GONE);
                    onKeypadHidden();
                }
                if (keypadTabText != null) {
                    keypadTabText.setCompoundDrawables(null, chatOpenDrawable, null, null);
                }
            }
        }
    }

    /**
     * Clearing keypadPushDownAnimation first lets the next show or hide proceed. The menu button
     * replaces the phone input only when no number is typed, so a partly typed number stays
     * visible above the closed keypad.
     */
    final void onKeypadHidden() {
        keypadPushDownAnimation = null;
        t9Panel.setVisibility(View.GONE);
        if (TextUtils.isEmpty(t9Panel.getNumber())) {
            if (menuButton != null) {
                menuButton.setVisibility(View.VISIBLE);
                phoneInput.setVisibility(View.GONE);
            }
        }
        if (!keypadTipShown) {
            if (micTestTipView == null) {
                micTestTipView = ((ViewStub) getActivity().findViewById(
                        R.id.t9panel_tips_vstub)).inflate();
                micTestTipView.findViewById(R.id.tips_gotit).setOnClickListener(
                        new KeypadTipsClickListener(this));
            }
            micTestTipView.setVisibility(View.VISIBLE);
            com.yy.iheima.prefs.SettingPrefs.setT9TipsShown(getActivity(), true);
            keypadTipShown = true;
            micTestTipVisible = true;
        }
        updatePhoneInputTitle();
    }

    /**
     * Shows the chat-room tips dialog and schedules a task on uiHandler to act on it 5000 ms (5
     * seconds) later. Nothing happens when the fragment is detached.
     */
    final void showChatRoomTips() {
        if (getActivity() != null) {
            final com.yy.iheima.widget.dialog.TipsDialog dialog = new com.yy.iheima.widget.dialog.TipsDialog(getActivity(), R.layout.layout_chatroom_tips, R.id.tips_gotit);
            dialog.show();
            uiHandler.postDelayed(new TipsDialogDismissTask(this, dialog), 5000L);
        }
    }

    /**
     * The menu button gives way to the phone input before the search-panel check, so that swap
     * happens even when the method then returns. The keypad stub is inflated once and then bound
     * to the input, location view, listeners and tone setting. If the contact filter still needs
     * to be built but the activity is not ready, the method returns before the panel is made
     * visible. The panel appears only when the fragment is not hidden and no transition is
     * running, and the tabs follow the typed text because forced is false.
     */
    final void showKeypad(boolean animated) {
        if (menuButton != null) {
            menuButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
        }
        if (searchPanel != null && searchPanel.isShowing()) {
            return;
        }
        if (micTestTipView != null) {
            micTestTipView.setVisibility(View.GONE);
            micTestTipVisible = false;
        }
        View fragmentRoot = getView();
        if (fragmentRoot != null) {
            if (t9Panel == null) {
                ((ViewStub) fragmentRoot.findViewById(R.id.vs_t9pannel)).inflate();
                t9Panel = (T9PanelView) fragmentRoot.findViewById(R.id.t9pannel);
                t9Panel.bindInput(phoneInput, null, true, true);
                t9Panel.setLocationView(locationText);
                t9Panel.setOnKeyClickListener(t9ClickListener);
                t9Panel.setOnInputListener(t9InputListener);
                t9Panel.setOnStateListener(t9StateListener);
                applyKeypadTone();
            }
            updateDialerMode();
            if (contactFilter == null) {
                if (fragmentRoot == null) {
                    return;
                } else if (getActivity() == null) {
                    return;
                } else if (!activityReady) {
                    return;
                }
                contactFilter = new com.yy.iheima.contact.filter.ContactFilterPanel();
                contactFilter.setFragment(this);
                contactFilter.init(fragmentRoot);
                contactFilter.setOnTouchListener(this);
                contactFilter.setListener(this);
            }
            if (t9Panel != null) {
                if (keypadPushDownAnimation == null && keypadPushUpAnimation == null) {
                    if (!isHidden()) {
                        t9Panel.setVisibility(View.VISIBLE);
                        if (animated) {
                            keypadPushUpAnimation = AnimationUtils.loadAnimation(
                                    getActivity(), R.anim.dialog_push_up);
                            keypadPushUpAnimation.setInterpolator(getActivity(),
                                    android.R.anim.decelerate_interpolator);
                            keypadPushUpAnimation.setAnimationListener(
                                    new KeypadShowAnimationListener(this));
                            t9Panel.startAnimation(keypadPushUpAnimation);
                        } else {
                            updateTabsVisibility(false, View.VISIBLE);
                            updatePhoneInputTitle();
                        }
                        if (keypadTabText != null) {
                            keypadTabText.setCompoundDrawables(null, chatCloseDrawable, null, null);
                        }
                        onPanelChanged();
                    }
                }
            }
        }
    }

    /**
     * Key tones default to on when "enable_keypad_tone" was never saved. Nothing is read until the
     * keypad exists.
     */
    private void applyKeypadTone() {
        if (t9Panel != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences(
                    "setting_pref", Context.MODE_PRIVATE);
            boolean enabled = preferences.getBoolean("enable_keypad_tone", true);
            t9Panel.setKeyToneEnabled(enabled);
        }
    }

    private void dismissTopbarMenu() {
        if (topbar != null
                && topbar.getPopupMenu() != null) {
            topbar.getPopupMenu().dismiss();
        }
    }

    /**
     * Passes the intent's "phone_number" extra to setDialNumber. When the extra is absent, the
     * keypad is still shown but its number is left unchanged.
     */
    private void handleDialIntent() {
        Activity la = getActivity();
        if (la != null) {
            final Intent intent = la.getIntent();
            if (intent != null) {
                setDialNumber(intent.getStringExtra("phone_number"));
            }
        }
    }

    /**
     * Back closes a visible keypad with animation and consumes the key. The volume keys go to the
     * superclass during a call or a group call. Otherwise they adjust the music stream with the
     * volume UI and a feedback sound, and are consumed. All other keys, and a back press while the
     * keypad is hidden, go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeypadVisible()) {
                hideKeypad(true);
                done = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            final Activity la = getActivity();
            if (la != null && (com.yy.iheima.chat.call.CallManager.getInstance(la.getApplicationContext()).isInCall()
                    || com.yy.iheima.chat.call.GroupCallManager.getInstance(la.getApplicationContext()).isInCall())) {
                return super.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
            done = true;
        }
        if (!done) {
            done = super.onKeyDown(keyCode, event);
        }
        return done;
    }

    /**
     * Turns on the topbar's connection indicator, then registers statusReceiver for three
     * random-room actions and marks it registered so onDestroy knows to remove it. The random-room
     * row is refreshed at once rather than waiting for the first broadcast.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.setShowConnectionState(true);
        topbar.refreshConnectionState();
        if (!callLogsLoaded) {
            if (com.yy.iheima.outlets.ConnectionOutlet.isConnected()) {
                callLogsLoaded = true;
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
        getActivity().registerReceiver(statusReceiver, intentFilter);
        receiverRegistered = true;
        refreshRandomRoomEntry();
    }

    /**
     * The stored frozen time is in seconds, because it is compared with currentTimeMillis divided
     * by 1000, and 0 means no freeze. For example, with a stored value of 1000 the room is frozen
     * at second 999 but not at second 1000. getInt widens the value to long, so stored values are
     * limited to int range.
     */
    final boolean isChatRoomFrozen() {
        SharedPreferences sp = MyApplication.getContext()
                .getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
        long frozenTime = sp.getInt("RDCHATROOM_FROZEN_TIME", 0);
        long currentTime = System.currentTimeMillis() / 1000;
        com.yy.iheima.util.AppLog.info("CallLog", "mFrozenExpireTime = " + frozenTime + "mCurrentTime = " + currentTime);
        if (frozenTime == 0 || currentTime >= frozenTime) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Three states are possible. If the random room is unavailable, the row shows the
     * not-available text. If it is available but frozen, the row shows the avatar toast and the
     * frozen subtitle. If it is available and not frozen, the row shows the online total read from
     * OnlineCountHelper. The recommend icon shows only when the room is available and
     * "HAD_ENTER_RDCHATROOM" is still false.
     */
    private void refreshRandomRoomEntry() {
        SharedPreferences sp = MyApplication.getContext()
                .getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
        long frozenTime = sp.getInt("RDCHATROOM_FROZEN_TIME", 0);
        long currentTime = System.currentTimeMillis() / 1000;
        boolean randomRoomFirstEnter = sp.getBoolean("HAD_ENTER_RDCHATROOM", false);
        boolean showRandomRoomEntry = com.yy.iheima.chatroom.random.RandomRoomHelper.isAvailable();

        com.yy.iheima.util.AppLog.info("CallLog", "mFrozenExpireTime = " + frozenTime + "mCurrentTime = " + currentTime);
        if (showRandomRoomEntry) {
            if (frozenTime == 0
                    || currentTime >= frozenTime) {
                randomRoomAvatarToast.setVisibility(View.GONE);
                int randomRoomOnlineTotal = com.yy.iheima.chatroom.random.data.OnlineCountHelper.getOnlineTotal(MyApplication.getContext());
                randomRoomTipText.setText(getString(R.string.call_log_enter_random_room_content, randomRoomOnlineTotal));
            } else {
                randomRoomAvatarToast.setVisibility(View.VISIBLE);
                randomRoomTipText.setText(getString(R.string.random_chatroom_frozen_subtitle));
            }
        } else {
            randomRoomAvatarToast.setVisibility(View.GONE);
            randomRoomTipText.setText(R.string.random_room_not_available);
        }
        if (showRandomRoomEntry && !randomRoomFirstEnter) {
            randomRoomRecommendIcon.setVisibility(View.VISIBLE);
        } else {
            randomRoomRecommendIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The passed list is ignored, and refreshCallLogList rereads the manager's current list
     * instead.
     */
    @Override
    public void onCallLogsLoaded(List<CallLogItem> list) {
        loadingView.setVisibility(View.GONE);
        refreshCallLogList();
    }

    /**
     * Posting to the list delays CallLogRefreshedTask until after the list has handled the data
     * change set by refreshCallLogList.
     */
    @Override
    public void onCallLogNeedRefresh(int position) {
        com.yy.iheima.util.AppLog.info("calllog", "onCallLogNeedRefresh ");
        loadingView.setVisibility(View.GONE);
        refreshCallLogList();
        listView.post(new CallLogRefreshedTask(this, position));
    }

    @Override
    public void onLinkStateChanged(int state) {
        // Only the first report of state 2 matters, since the flag is never reset.
        if (!callLogsLoaded && state == 2) {
            callLogsLoaded = true;
        }
    }

    /**
     * Always makes sure the keypad is shown first, so a number arriving with the keypad closed
     * still gets a panel. Empty or null numbers leave the panel's current text in place.
     */
    public void setDialNumber(String number) {
        if (!isKeypadVisible()) {
            showKeypad(false);
        }
        if (!TextUtils.isEmpty(number)) {
            if (t9Panel != null) {
                t9Panel.setNumber(number);
            }
        }
    }

    /**
     * Expects data.data to be a CallRecord, and passes its chat id, phone and uid to
     * CallLogActivity.
     */
    private void openCallDetail(CallLogItem data) {
        com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        Intent intent = new Intent(getActivity(), CallLogActivity.class);
        intent.putExtra("extra_chat_id", record.chatId);
        intent.putExtra("extra_phone", record.phone);
        intent.putExtra("extra_uid", record.uid);
        startActivity(intent);
    }

    /**
     * Goes through the adapter, which also deletes the record from storage, not just from the
     * list.
     */
    private void removeCallLogAt(int position) {
        adapter.removeItem(position);
    }

    /**
     * Builds the long-press menu for a record with a uid that has a phone or a name. When
     * isSimpleContact is true, the add-contact item is left out and the contact listener is
     * attached instead of the user listener. The title falls back to the raw phone when the
     * formatted name plus suffix is empty. Returns null, and shows nothing, when the item or its
     * record is null.
     */
    private Dialog createCallLogMenu(CallLogItem data,
                                        int position, boolean isSimpleContact) {
        if (data == null) {
            return null;
        }
        com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }

        com.yy.iheima.widget.dialog.ListMenuDialog dialog = new com.yy.iheima.widget.dialog.ListMenuDialog(getActivity());
        String name = com.yy.iheima.util.NameFormatter.getName(getActivity(), record);
        name += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record);
        if (isSimpleContact) {
            dialog.setOnItemClickListener(createUserContactMenuListener(data, position));
        } else {
            dialog.setOnItemClickListener(createUserMenuListener(data, position));
        }
        if (TextUtils.isEmpty(name)) {
            dialog.setTitle(record.phone);
        } else {
            dialog.setTitle(name);
        }
        dialog.addItem(R.string.menu_call_history);
        if (!isSimpleContact) {
            dialog.addItem(R.string.menu_add_contact);
        }
        dialog.addItem(R.string.menu_copy_phone_number);
        dialog.addItem(getShieldLabelRes(record));
        dialog.addItem(R.string.menu_call_impeach);
        dialog.addItem(R.string.menu_contact_delete);
        dialog.show();
        return dialog;
    }

    /**
     * Shorter menu used for uid records that have neither phone nor name: call history, shield or
     * unshield, and delete. The title falls back to the phone like the other menus.
     */
    private Dialog createStrangerMenu(final CallLogItem data, final int listpos) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord uv = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (uv == null) {
            return null;
        }

        com.yy.iheima.widget.dialog.ListMenuDialog dialog = new com.yy.iheima.widget.dialog.ListMenuDialog(getActivity());
        String dn = com.yy.iheima.util.NameFormatter.getName(getActivity(), uv);
        dn += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), uv);
        dialog.setOnItemClickListener(new StrangerMenuListener(this, data, uv, listpos));
        if (TextUtils.isEmpty(dn)) {
            dialog.setTitle(uv.phone);
        } else {
            dialog.setTitle(dn);
        }
        dialog.addItem(R.string.menu_call_history);
        dialog.addItem(getShieldLabelRes(uv));
        dialog.addItem(R.string.menu_contact_delete);
        dialog.show();
        return dialog;
    }

    /**
     * Chooses the shield or unshield label from the record's current shield state. A detached
     * fragment always gets the shield label.
     */
    private int getShieldLabelRes(com.yy.iheima.datatypes.CallRecord uv) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean shieldEnabled;
            shieldEnabled = com.yy.iheima.util.ShieldHelper.isShielded(activity, uv.uid, uv.phone);
            if (shieldEnabled) {
                return R.string.un_shield_contact;
            } else {
                return R.string.shield_contact;
            }
        }
        return R.string.shield_contact;
    }

    /**
     * Unshielding happens in place, with this fragment as sync listener, so onSyncStateChanged
     * shows and hides progress. Shielding instead opens ShieldListActivity with a one-entry list
     * holding the record's uid and phone and flags asking it to shield on open.
     */
    private void shieldContact(com.yy.iheima.datatypes.CallRecord uv) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean shieldEnabled;
            shieldEnabled = com.yy.iheima.util.ShieldHelper.isShielded(activity, uv.uid, uv.phone);
            if (shieldEnabled) {
                com.yy.iheima.util.ShieldHelper.unshield(activity, uv.uid, uv.phone, this);
            } else {
                SimpleContactStruct shield = new SimpleContactStruct();
                shield.uid = uv.uid;
                shield.phone = uv.phone;
                List<SimpleContactStruct> values = new ArrayList<>();
                values.add(shield);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShieldListActivity.class);
                intent.putExtra("is_shield_contact", true);
                intent.putExtra("open_and_shield", true);
                intent.putParcelableArrayListExtra("select_from", (ArrayList) values);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns null for a missing item or record. The display name is fixed when the listener is
     * created, so a later rename will not show in its actions.
     */
    private com.yy.iheima.widget.dialog.ListMenuDialog.OnItemClickListener createUserContactMenuListener(final CallLogItem data, final int listpos) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }
        String name = com.yy.iheima.util.NameFormatter.getName(getActivity(), record);
        name += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record);
        return new UserContactMenuListener(this, data, record, name, listpos);
    }

    /**
     * Besides the name, whether the uid is a known contact is looked up once here and stored in
     * the listener.
     */
    private com.yy.iheima.widget.dialog.ListMenuDialog.OnItemClickListener createUserMenuListener(final CallLogItem data, final int listpos) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }
        String name = com.yy.iheima.util.NameFormatter.getName(getActivity(), record);
        name += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record);
        final boolean isContact = com.yy.iheima.contacts.data.ContactManager.getInstance().isContact(record.uid);
        return new UserMenuListener(this, data, record, isContact, name, listpos);
    }

    /**
     * Menu for records without a uid. Unlike the other menus, the title is always name plus suffix
     * with no fallback to the phone, and the add-contact item is dropped when bcontact is true.
     */
    private Dialog createPhoneCallLogMenu(final CallLogItem data, final int listpos, final boolean bcontact) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }

        com.yy.iheima.widget.dialog.ListMenuDialog dialog = new com.yy.iheima.widget.dialog.ListMenuDialog(getActivity());
        if (bcontact) {
            dialog.setOnItemClickListener(createPhoneContactMenuListener(data, listpos));
        } else {
            dialog.setOnItemClickListener(createPhoneMenuListener(data, listpos));
        }
        dialog.setTitle(com.yy.iheima.util.NameFormatter.getName(getActivity(), record)
                + com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record));
        dialog.addItem(R.string.menu_call_history);
        if (!bcontact) {
            dialog.addItem(R.string.menu_add_contact);
        }
        dialog.addItem(R.string.menu_copy_phone_number);
        dialog.addItem(getShieldLabelRes(record));
        dialog.addItem(R.string.menu_call_impeach);
        dialog.addItem(R.string.menu_contact_delete);
        dialog.show();
        return dialog;
    }

    /**
     * Same null rules as the other listener factories. It is used when the phone record matches a
     * contact.
     */
    private com.yy.iheima.widget.dialog.ListMenuDialog.OnItemClickListener createPhoneContactMenuListener(final CallLogItem data, final int listpos) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }
        String name = com.yy.iheima.util.NameFormatter.getName(getActivity(), record);
        name += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record);
        return new PhoneContactMenuListener(this, data, record, name, listpos);
    }

    /**
     * Used for phone records that match no contact.
     */
    private com.yy.iheima.widget.dialog.ListMenuDialog.OnItemClickListener createPhoneMenuListener(final CallLogItem data, final int listpos) {
        if (data == null) {
            return null;
        }
        final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
        if (record == null) {
            return null;
        }

        String name = com.yy.iheima.util.NameFormatter.getName(getActivity(), record);
        name += com.yy.iheima.util.NameFormatter.getSuffix(getActivity(), record);
        return new PhoneMenuListener(this, data, record, name, listpos);
    }

    /**
     * The name is prefixed only when it is non-empty and differs from the number. For example,
     * name "Home" with number "123" copies "Home:123", while an empty name or a name equal to
     * "123" copies just "123".
     */
    private void copyPhoneNumber(String name, final String number) {
        final StringBuilder buff = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            if (!name.equals(number)) {
                buff.append(name).append(":");
            }
        }
        buff.append(number);
        com.yy.iheima.util.ClipboardHelper.setText(getActivity(), buff.toString());
    }

    /**
     * The topbar menu is closed on any item click, but only clicks from the call-log list start a
     * dial.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissTopbarMenu();
        if (parent == listView) {
            dialCallLog((CallLogItem) adapter.getItem(position));
        }
    }

    /**
     * Chooses the dialog from the record. uid 0 with contactId 0 or -1 gets the phone dialog on
     * the formatted number, any non-zero uid gets the user dialog, and uid 0 with another
     * contactId gets the contact dialog (for example uid 0 with contactId 5). The record is marked
     * read after whichever branch runs.
     */
    private void dialCallLog(final CallLogItem data) {
        if (data != null) {
            com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
            String number = formatDisplayNumber(record.phone);
            if (record.uid == 0
                    && (record.contactId == 0 || record.contactId == -1)) {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                currentDialog = CallDialogHelper.showPhoneDialog(getActivity(), number, true,
                        new PhoneDialListener(this));
            } else if (record.uid != 0) {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                currentDialog = CallDialogHelper.showUserDialog(getActivity(), record,
                        new UserDialListener(this));
            } else if (record.contactId != 0
                    && record.contactId != -1) {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                currentDialog = CallDialogHelper.showContactDialog(getActivity(), record,
                        new ContactDialListener(this));
            }
            markCallLogRead(data);
        }
    }

    /**
     * Returns the second element of the parsed pair. It falls back to the raw phone when parsing
     * throws NumberFormatException, returns null or yields an empty display string.
     */
    private String formatDisplayNumber(String phone) {
        Pair pair = null;
        try {
            pair = PhoneNumUtil.parseDisplayNumber(getActivity(), phone);
        } catch (NumberFormatException e) {
            com.yy.iheima.util.AppLog
                    .warn("talriria-contact", "profile setting.onPullDone parse phone fail:" + phone);
        }
        if (pair == null || TextUtils.isEmpty((CharSequence) pair.second)) {
            return phone;
        }
        return (String) pair.second;
    }

    /**
     * Works only for records with unread calls. uid records with a phone are marked by uid and
     * phone, uid records without a phone by chat id, and uid 0 records by phone alone, after which
     * notification 1002 is cancelled.
     */
    private void markCallLogRead(final CallLogItem data) {
        FragmentActivity atvy = getActivity();
        if (atvy != null && data != null) {
            com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
            if (data.unreadCount > 0) {
                if (record.uid != 0) {
                    if (!TextUtils.isEmpty(record.phone)) {
                        com.yy.iheima.content.CallLogUtils.markAsRead(atvy,
                                record.uid,
                                record.phone);
                    } else {
                        com.yy.iheima.content.CallLogUtils.markAsRead(atvy, record.chatId);
                    }
                } else {
                    com.yy.iheima.content.CallLogUtils.markAsRead(atvy, record.phone);
                }
                com.yy.sdk.service.NotificationHelper.cancel(getActivity(), 1002);
            }
        }
    }

    /**
     * The keypad is closed with animation before the menu opens so it does not cover the dialog.
     * Only long presses on the call-log list are consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = false;
        dismissTopbarMenu();
        if (isKeypadVisible()) {
            hideKeypad(true);
        }
        if (parent == listView) {
            showCallLogMenu((CallLogItem) adapter.getItem(position),
                    position);
            consumed = true;
        }
        return consumed;
    }

    /**
     * A record with a uid gets the stranger menu when both phone and name are empty, and the full
     * user menu otherwise. A record without a uid gets the phone menu. bcontact is true when
     * contactId is neither 0 nor -1.
     */
    private void showCallLogMenu(final CallLogItem data, final int listpos) {
        if (data != null) {
            com.yy.iheima.datatypes.CallRecord rv = (com.yy.iheima.datatypes.CallRecord) data.data;
            boolean bcontact = rv.contactId != 0 && rv.contactId != -1;
            if (rv.uid != 0) {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                if (TextUtils.isEmpty(rv.phone) && TextUtils.isEmpty(rv.name)) {
                    currentDialog = createStrangerMenu(data, listpos);
                } else {
                    currentDialog = createCallLogMenu(data, listpos, bcontact);
                }
            } else {
                showCallLogDialog(data, rv, listpos, bcontact);
            }
        }
    }

    private void showCallLogDialog(final CallLogItem data, final com.yy.iheima.datatypes.CallRecord rv,
                                      final int listpos, final boolean bcontact) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = createPhoneCallLogMenu(data, listpos, bcontact);
    }

    /**
     * Touches on the list, the topbar or the filter views close the topbar menu and return false
     * so scrolling and clicks still happen. Touches on the add-menu mask or the tabs mask are
     * consumed. Every other view returns false untouched.
     */
    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        if (touchedView != listView
                && touchedView != topbar
                && touchedView.getId() != R.id.listView_filter
                && touchedView.getId() != R.id.filter_container
                && touchedView.getId() != R.id.listView_stranger_filter
                && touchedView.getId() != R.id.list_filter_emptyView) {
            if (touchedView == addMenuMask
                    || touchedView == tabsMask) {
                onPanelChanged();
                return true;
            }
        } else {
            dismissTopbarMenu();
        }
        return false;
    }

    @Override
    public void onRequestHideKeypad(boolean enter) {
        if (isKeypadVisible()) {
            hideKeypad(enter);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        roomsTabSelected = "rooms".equals(tabId);
    }

    @Override
    public void onClipboardChanged() {
        updateDialerMode();
    }

    /**
     * Only a change to connected triggers a refresh, and only while the list is idle, so rows are
     * redrawn after the adapter's debounce.
     */
    @Override
    public void onNetworkStateChanged(boolean yes) {
        if (yes && adapter != null) {
            if (adapter.isScrollIdle()) {
                adapter.scheduleRefresh();
            }
        }
    }

    /**
     * Assumes the host activity is a BaseActivity, and shows progress while a shield sync runs.
     */
    @Override
    public void onSyncStateChanged(boolean syncstart) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (syncstart) {
            activity.showProgress(R.string.shield_sync_ing);
        } else {
            activity.hideProgress();
        }
    }

    /**
     * The chat-room entry clears its recommend icon before opening the room list. The topbar
     * button toggles the add menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calllog_enter_chatroom:
                if (chatRoomRecommendIcon != null
                        && chatRoomRecommendIcon.getVisibility() == View.VISIBLE) {
                    chatRoomRecommendIcon.setVisibility(View.GONE);
                }
                Intent intent = new Intent(getActivity(), ChatRoomListActivity.class);
                startActivity(intent);
                break;
            case R.id.topbar_right_mutil_call_btn:
                showAddMenu(v);
                break;
        }
    }

    /**
     * Mirrors the registrations made in onActivityCreated and onServiceBound. The receiver is
     * removed only if receiverRegistered says it was added.
     */
    @Override
    public void onDestroy() {
        NetworkReceiver.getInstance().removeListener(this);
        getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
        if (getActivity() != null
                && statusReceiver != null
                && receiverRegistered) {
            getActivity().unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * When the "isShowMicTestTip" preference is true, the tip is hidden. Otherwise the stub is
     * inflated once, since micTestStub is kept after the first inflate, and its click listener
     * receives the preferences so it can update them.
     */
    private void showMicTestTip() {
        if (getActivity() != null
                && !getActivity().isFinishing()) {
            final SharedPreferences preferences = getActivity().getSharedPreferences(
                    "TutorialBarPref", Context.MODE_PRIVATE);
            boolean showMicTestTip = preferences.getBoolean("isShowMicTestTip", false);
            if (showMicTestTip) {
                hideMicTestTip();
            } else {
                if (micTestStub == null) {
                    micTestStub = (ViewStub) this.getView().findViewById(R.id.vs_mic_test_splash_view);
                    final View micTestView = micTestStub.inflate();
                    micTestView.setVisibility(View.VISIBLE);
                    micTestView.findViewById(R.id.mic_test_splash_view).setOnClickListener(
                            new MicTestSplashClickListener(this, preferences));
                }
            }
        }
    }

    private void hideMicTestTip() {
        if (micTestStub != null) {
            View micTestView = this.getView().findViewById(R.id.mic_test_splash_view);
            if (micTestView != null) {
                micTestView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false whenever app ops are unsupported, regardless of the op check. onStart treats a
     * true result as the case that needs the no-record-permission tip.
     */
    private boolean hasRecordAudioPermission() {
        // app op 27 is record audio; a non-zero mode means it is not allowed
        boolean record = MyApplication.isAppOpsSupported() &&
                (com.yy.sdk.util.AppOpsUtil.checkOp(getActivity().getApplication(), 27) != 0);
        return record;
    }

    /**
     * The stub is inflated at most once. Later calls do nothing, even if the view was hidden by
     * hideNoRecordPermissionTip.
     */
    private void showNoRecordPermissionTip() {
        if (getActivity() != null
                && !getActivity().isFinishing()) {
            if (noRecordPermissionStub == null) {
                noRecordPermissionStub = (ViewStub) this.getView().findViewById(
                        R.id.vs_no_record_audio_permission_splash_view);
                final View recordAudioTipView = noRecordPermissionStub.inflate();
                recordAudioTipView.setVisibility(View.VISIBLE);
                recordAudioTipView.findViewById(R.id.no_record_audio_permission_splash_view)
                        .setOnClickListener(new RecordPermissionSplashClickListener(this));
            }
        }
    }

    /**
     * Hides the inflated tip view if the stub was ever inflated. Before that there is nothing to
     * hide.
     */
    private void hideNoRecordPermissionTip() {
        if (noRecordPermissionStub != null) {
            View revocationView = this.getView().findViewById(
                    R.id.no_record_audio_permission_splash_view);
            if (revocationView != null) {
                revocationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The popup width is 160 scaled pixels. For example, with scaledDensity 2.0 it is 320 px wide.
     * An empty BitmapDrawable background is set because PopupWindow on older platforms dismisses
     * on outside touch only when it has a background. A second call while showing dismisses the
     * menu, and showing drops it 3 px below the button and swaps the button image.
     */
    private void showAddMenu(View parent) {
        if (popupMenu == null) {
            ListView poplist = new ListView(getActivity());
            final int width = (int) (getActivity().getResources().getDisplayMetrics().scaledDensity * 160.0F);
            popupMenu = new PopupWindow(poplist, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            com.yy.iheima.chat.PopupMenuAdapter adapter = new com.yy.iheima.chat.PopupMenuAdapter(getActivity(), new AddMenuItemListener(this));
            poplist.setAdapter(adapter);
            poplist.setOnItemClickListener(adapter);
            poplist.setBackgroundResource(R.drawable.bg_popup_menu);

            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.setTouchInterceptor(new AddMenuTouchInterceptor(this));

            popupMenu.setOnDismissListener(new AddMenuDismissListener(this));
        }
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            onPanelChanged();
            final int xOff = 0;
            final int yOff = 3;
            popupMenu.showAsDropDown(parent, xOff, yOff);
            menuButton.setImageResource(R.drawable.btn_can_shrink);
        }
    }

    /**
     * The tabs mask comes from the activity's layout, while the other views come from the fragment
     * root passed in.
     */
    private void initAddMenu(View root) {
        addMenuLayout = (RelativeLayout) root.findViewById(R.id.calllog_add_menu_layout);
        addMenuMask = root.findViewById(R.id.calllog_add_mask);
        tabsMask = getActivity().findViewById(R.id.tabs_for_mask);
        addMenuContainer = (LinearLayout) addMenuLayout.findViewById(R.id.calllog_add_menu_container);
    }

    final void onMenuOpened() {
    }

    final void onPanelChanged() {
    }

    /**
     * With forced true, the given visibility is applied. Otherwise the argument is ignored and the
     * tabs show only when the phone input is visible and holds text. For example, "138" typed
     * shows the tabs, and an empty or hidden input hides them.
     */
    private void updateTabsVisibility(boolean forced, int visibility) {
        if (tabsContainer != null) {
            if (forced) {
                tabsContainer.setVisibility(visibility);
            } else {
                boolean hasnum = phoneInput != null
                        && phoneInput.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(phoneInput.getText()
                        .toString());
                tabsContainer.setVisibility(hasnum ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The title hides once the visible input holds text. Otherwise it shows the dial hint while
     * the keypad is open and the call title while it is closed.
     */
    final void updatePhoneInputTitle() {
        if (phoneInput != null
                && phoneInput.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(phoneInput.getText().toString())) {
            phoneInputTitle.setVisibility(View.GONE);
        } else {
            phoneInputTitle.setVisibility(View.VISIBLE);
            if (isKeypadVisible()) {
                phoneInputTitle.setText(R.string.dial_input_hint);
            } else {
                phoneInputTitle.setText(R.string.title_call);
            }
        }
    }

    /**
     * Created with the fragment's uiHandler, so its change callbacks are delivered on that
     * handler.
     */
    private ContentObserver chatRoomObserver = new ChatRoomContentObserver(this, uiHandler);

    /**
     * A non-static subclass so that onCallLogsEmpty can reach the fragment's historyEntry when the
     * last record is deleted.
     */
    public class CallLogAdapterEmpty extends CallLogAdapter {

        public CallLogAdapterEmpty(Context context) {
            super(context);
        }

        @Override
        public void onCallLogsEmpty() {
            CallLogFragment.this.historyEntry.setVisibility(View.GONE);
        }

    }

    /**
     * Reset to 0 each time the view is created.
     */
    private int pendingPosition = 0;

    private Runnable refreshTask = new CallLogRefreshTask(this);

    /**
     * Holds its own copy of the records and binds each row through ViewHolder. Avatar loading and
     * redraws depend on scroll state: heavy loads run only while idle, and refreshes are debounced
     * by loadDelay on the main thread.
     */
    @SuppressWarnings("synthetic-access")
    public static class CallLogAdapter extends com.yy.iheima.widget.listview.SwipeListAdapter
            implements com.yy.iheima.contacts.data.PhotoLoader.OnPhotoLoadedListener {

        /**
         * Cached per recycled row. It keeps the views, the record and the position last bound, so
         * async callbacks created during binding can refer back to the row.
         */
        private class ViewHolder {
            public YYAvatar avatar;
            public TextView nameText;
            public TextView contentText;
            public TextView timeText;
            public ImageView detailIcon;
            public int highlight;
            public com.yy.iheima.datatypes.CallRecord callLog;
            public int position;
            private int defaultTextSize = 15;

            public ViewHolder() {
                super();
            }

            public void bindViews(View v) {
                avatar = (YYAvatar) v.findViewById(R.id.iv_avatar);
                nameText = (TextView) v.findViewById(R.id.tv_name);
                contentText = (TextView) v.findViewById(R.id.tv_content);
                timeText = (TextView) v.findViewById(R.id.tv_event_time);
                detailIcon = (ImageView) v.findViewById(R.id.iv_call_log_detail);
            }

            /**
             * Returns null unless networkType is 2 or 3. Otherwise it returns two spaces, the
             * traffic label and a size rounded up to two decimals. MB is used only above 1 MB, so
             * exactly 1 MB shows as KB. For example, 3145728 bytes gives "3.0MB", 1048576 gives
             * "1024.0KB", and 1500 gives "1.47KB".
             */
            private String formatTraffic(Context context,
                                            int networkType,
                                            long traffic) {
                String traffString = null;
                if (networkType == 2 ||
                        networkType == 3) {
                    if (traffString == null) {
                        traffString = "  ";
                    }
                    String mText = context.getResources().getString(R.string.network_traffic);
                    traffString += mText;
                    BigDecimal big = new BigDecimal(traffic);
                    BigDecimal trafficMB = new BigDecimal(1024 * 1024);
                    float mb = big.divide(trafficMB, 2,
                            BigDecimal.ROUND_UP).floatValue();
                    if (mb > 1) {
                        traffString += mb;
                        traffString += "MB";
                    } else {
                        BigDecimal trafficKB = new BigDecimal(1024);
                        float KB = big.divide(trafficKB, 2,
                                BigDecimal.ROUND_UP).floatValue();
                        traffString += KB;
                        traffString += "KB";
                    }
                } else {
                    traffString = null;
                }
                return traffString;
            }

            /**
             * The record and position are stored before bindContent, because the callbacks it
             * creates read them to update this holder.
             */
            public void bindCallLog(final CallLogAdapter adapter,
                                    final com.yy.iheima.datatypes.CallRecord uv,
                                    final int highlight, final int position) {
                // the count is shown only for missed calls
                if (uv.callType == 6) {
                    this.highlight = highlight;
                } else {
                    this.highlight = 0;
                }
                this.callLog = uv;
                this.position = position;
                bindContent(adapter);
            }

            /**
             * A VIP flag comes from the contact cache, which may return null now and load through
             * the callback. For a record with a chat id, direction 2 and a name equal to no_name
             * (ignoring case), the user name is fetched from the service. Records with uid 0 and
             * contactId 0 get the region layout. Others get name, count and avatar: full avatar
             * loads only while the list is idle and the row is visible, and otherwise cached
             * bitmaps or defaults are used. The call text gets traffic appended only when duration
             * is positive.
             */
            public void bindContent(CallLogAdapter adapter) {
                if (avatar != null) {
                    avatar.setListPosition(position);
                }
                String firstName = com.yy.iheima.util.NameFormatter.getName(adapter.context, callLog);
                String secondName = com.yy.iheima.util.NameFormatter.getSuffix(adapter.context, callLog);
                boolean vipTalriria = false;
                if (callLog.uid != 0) {
                    ContactInfoStruct info =
                            com.yy.iheima.contactinfo.ContactInfoCache.getInstance().getContactInfo(callLog.uid,
                                    new ContactInfoLoadedCallback(this), String.valueOf(callLog.uid));
                    if (info != null) {
                        vipTalriria = info.isVip();
                    }
                }
                if (callLog.chatId != 0
                        && callLog.direction == 2
                        && adapter.context.getString(com.yy.iheima.R.string.no_name).equalsIgnoreCase(firstName)) {
                    loadContactName(adapter.context, callLog.uid);
                }
                firstName += secondName;
                if (callLog.uid == 0
                        && callLog.contactId == 0) {
                    bindRegion(adapter, firstName, callLog.phone);
                } else {
                    setNameWithCount(firstName, highlight, vipTalriria);

                    boolean nowscroll = adapter.isScrollIdle() && adapter.isVisiblePosition(position);
                    if (nowscroll) {
                        com.yy.iheima.util.NameFormatter.getInstance().loadAvatar(adapter.context,
                                callLog, avatar.getAvatarSize(),
                                new AvatarLoadedCallback(this),
                                callLog.phone);
                    } else {
                        if (callLog.uid != 0
                                && !TextUtils.isEmpty(callLog.avatarUrl)) {
                            final Bitmap bm = com.yy.iheima.image.ImageCacheManager.getInstance()
                                    .getBitmapCache().get(callLog.avatarUrl);
                            if (bm != null) {
                                avatar.setImageBitmap(bm);
                            } else {
                                avatar.setAvatar(callLog.avatarUrl, callLog.gender);
                            }
                        } else if (callLog.contactId != 0
                                && callLog.contactId != -1) {
                            final com.yy.iheima.contacts.data.ContactManager cm = com.yy.iheima.contacts.data.ContactManager.getInstance();
                            final BitmapDrawable bd = cm.getPhoto(callLog.contactId);
                            if (bd != null) {
                                avatar.setImageDrawable(bd);
                            } else {
                                avatar.setAvatar(null, callLog.gender);
                            }
                        } else if (callLog.uid == 0) {
                            avatar.setImageResource(R.drawable.default_contact_icon_stranger_circle);
                        } else {
                            avatar.setAvatar(null, callLog.gender);
                        }
                    }
                }
                // pushed is true only when callFlag is 0. It selects both the icon and the call
                // text.
                boolean pushed = callLog.callFlag == 0;
                int di = CallLogDisplayUtil.getIconRes(
                        callLog.direction, callLog.callType, pushed, callLog.duration);
                Drawable d = adapter.context.getResources().getDrawable(di);
                // Bounds are required because setCompoundDrawables draws using the drawable's own
                // bounds.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                contentText.setCompoundDrawables(d, null, null, null);

                String byeCost = CallLogDisplayUtil.getCallText(adapter.context,
                        callLog.callType, callLog.duration, callLog.direction, pushed);
                String netTraffic = formatTraffic(adapter.context, callLog.networkType, callLog.traffic);
                if (callLog.duration > 0
                        && netTraffic != null) {
                    byeCost += netTraffic;
                }
                contentText.setText(byeCost);
                timeText.setText(TimeFormatUtils.format(adapter.context, callLog.time));
            }

            /**
             * Region lookup runs only for mobile numbers, and any failure is logged and leaves the
             * region empty. The name part is black and the region grey, and the 13dp size starts
             * four characters into the region text. For example, name "123" with region "  |  AB"
             * gives length 10, with the grey span covering 3 to 10 and the size span 7 to 10.
             */
            private void bindRegion(CallLogAdapter adapter,
                                    String phoneName, String num) {
                String region = "";
                if (PhoneNumUtil.getNumberType(adapter.context, num)
                        == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    try {
                        String numstart = String
                                .valueOf(PhoneNumUtil.getNumberPrefix(num));
                        final com.yy.iheima.contact.region.PhoneRegionLookup.Region lookup =
                                com.yy.iheima.contact.region.PhoneRegionLookup.query(adapter.context, numstart);
                        if (lookup != null && !TextUtils.isEmpty(lookup.province)) {
                            region = "  |  " + lookup.province + lookup.city;
                        }
                    } catch (Exception e) {
                        com.yy.iheima.util.AppLog.error("CallLog", "queryRegionByPhone error:" + e.getMessage());
                    }
                }
                SpannableString spanRegion = new SpannableString(phoneName + region);
                int groundColor = 0xff000000;
                spanRegion.setSpan(new ForegroundColorSpan(groundColor), 0,
                        phoneName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(region)) {
                    groundColor = 0xff888888;
                    spanRegion.setSpan(new ForegroundColorSpan(groundColor),
                            phoneName.length(), spanRegion.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanRegion.setSpan(new AbsoluteSizeSpan(13, true),
                            phoneName.length() + 4, spanRegion.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setNameText(spanRegion);
                avatar.setImageResource(R.drawable.default_contact_icon_stranger_circle);
            }

            /**
             * Clears any compound drawable so a recycled row does not keep a VIP flag from its
             * previous record.
             */
            private void setNameText(SpannableString span) {
                if (nameText != null) {
                    nameText.setText(span);
                    nameText.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            /**
             * A positive count is appended in red. For example, "Home" with 3 shows "Home (3)",
             * while 0 shows plain black "Home". The VIP flag is set or cleared every time because
             * rows are recycled.
             */
            private void setNameWithCount(String phoneName,
                                             int contentFit, boolean vipTalriria) {
                if (nameText != null) {
                    if (contentFit > 0) {
                        nameText.setText(phoneName + " (" + contentFit + ")");
                        nameText.setTextColor(0xffff0000);
                    } else {
                        nameText.setText(phoneName);
                        nameText.setTextColor(0xff000000);
                    }
                    nameText.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    if (vipTalriria) {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ico_vip_flag_2, 0);
                    } else {
                        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }

            /**
             * Skipped when the service is not bound. If it becomes unbound before the call, the
             * exception is only printed, so the name stays unresolved until a later bind of the
             * row.
             */
            private void loadContactName(Context context,
                                            int uid) {
                if (ServiceOutlet.isBound()) {
                    final ArrayList<Integer> ids = new ArrayList<>();
                    ids.add(uid);
                    try {
                        UserInfoOutlet.getInstance(context).fetchUserInfo(ids, new UserNameFetchedCallback(this, uid));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        Context context;
        ListView listView;
        /**
         * 0 matches the idle scroll state, the only state in which refreshes run.
         */
        private int scrollState = 0;
        /**
         * Delay in milliseconds used to debounce refreshes after photo loads, scroll stops and
         * network changes.
         */
        private int loadDelay = 400;
        private List<CallLogItem> items
                = new ArrayList<>();
        /**
         * Bound to the main looper so the refresh task runs on the UI thread whatever thread
         * triggers it.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        public volatile boolean scrolling = false;
        private Runnable refreshTask = new AdapterRefreshTask(this);
        private int firstVisible = 0;

        /**
         * A value of 0 or less means not yet known. getLastVisible then treats the whole list as
         * visible.
         */
        private int lastVisible = 0;

        public CallLogAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the model into the adapter's own list, so later changes to the passed list do not
         * show until the next call. null clears all rows.
         */
        public void setCallLogs(List<CallLogItem> model) {
            items.clear();
            if (model != null) {
                items.addAll(model);
            }
            com.yy.iheima.util.AppLog.info("calllog", "insertRecordFirst setCallLogs " + SystemClock.uptimeMillis());
            notifyDataSetChanged();
        }

        public void onCallLogsEmpty() {
        }

        public void setListView(ListView list) {
            listView = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for positions outside the list instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            if (position >= 0
                    && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isSwipeEnabled(int position) {
            return true;
        }

        /**
         * A reused button gets a fresh listener on every call, so its delete action always targets
         * the current position.
         */
        @Override
        public View getSwipeRightView(final Context context,
                         int position, View view, ViewGroup parent) {
            Button btn = (Button) view;
            if (btn == null) {
                btn = (Button) LayoutInflater.from(context)
                        .inflate(R.layout.layout_right_delete, parent, false);
            }
            btn.setOnClickListener(new DeleteItemClickListener(this, position));
            return btn;
        }

        /**
         * A new row creates and tags its holder, while a recycled row reuses the tag. The detail
         * icon is tagged with the whole item and the avatar with its record, so their click
         * listeners can read back what was tapped.
         */
        @Override
        public View getContentView(Context context, int position,
                         View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_calllog, parent, false);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CallLogItem data = items.get(position);

            holder.bindCallLog(this, (com.yy.iheima.datatypes.CallRecord) data.data,
                    data.unreadCount, position);
            holder.detailIcon.setTag(data);
            holder.detailIcon.setOnClickListener(new CallLogDetailClickListener(this));
            holder.avatar.setTag(data.data);
            holder.avatar.setOnClickListener(new CallLogAvatarClickListener(this));
            return convertView;
        }

        /**
         * Removes the stored record by chat id and phone before dropping the row, and out-of-range
         * positions are ignored. onCallLogsEmpty fires when the last row goes, and swipe state is
         * reset before notifying so no row stays swiped open at a shifted position.
         */
        public void removeItem(int position) {
            if (items != null
                    && position >= 0
                    && position < items.size()) {
                final CallLogItem data = items.get(position);
                final com.yy.iheima.datatypes.CallRecord record = (com.yy.iheima.datatypes.CallRecord) data.data;
                com.yy.iheima.content.CallLogUtils.delete(context, record.chatId, record.phone);
                items.remove(position);
                if (items != null
                        && items.size() == 0) {
                    onCallLogsEmpty();
                }
                resetSwipeState();
                notifyDataSetChanged();
            }
        }

        public boolean isScrollIdle() {
            return scrollState == 0;
        }

        public int getFirstVisible() {
            return firstVisible;
        }

        /**
         * Before any visible range has been set, a non-empty list reports its last index. For
         * example, with 5 items and no scroll yet, positions 0 to 4 count as visible. The value is
         * also stored.
         */
        public int getLastVisible() {
            if (lastVisible <= 0 && getCount() != 0) {
                lastVisible = getCount() - 1;
            }
            return lastVisible;
        }

        public void setVisibleRange(int firstVisibleItem,
                         int lastVisibleItem) {
            firstVisible = firstVisibleItem;
            lastVisible = lastVisibleItem;
        }

        public boolean isVisiblePosition(int position) {
            return position >= getFirstVisible()
                    && position <= getLastVisible();
        }

        /**
         * Each photo load while idle restarts the 400 ms timer, so a burst of loads ends in a
         * single redraw.
         */
        @Override
        public void onPhotoLoaded(long id, BitmapDrawable drawable) {
            if (isScrollIdle()) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, loadDelay);
            }
        }

        /**
         * Stopping the scroll schedules a refresh after loadDelay. Any other state cancels a
         * pending one, so rows are not redrawn mid-scroll.
         */
        public void setScrollState(int newstate) {
            scrollState = newstate;
            if (isScrollIdle()) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, loadDelay);
            } else {
                handler.removeCallbacks(refreshTask);
            }
        }

        /**
         * Same debounce as onPhotoLoaded. Calls made while scrolling are dropped rather than
         * queued, and setScrollState schedules the refresh once scrolling stops.
         */
        public void scheduleRefresh() {
            if (isScrollIdle()) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, loadDelay);
            }
        }

    }

}
