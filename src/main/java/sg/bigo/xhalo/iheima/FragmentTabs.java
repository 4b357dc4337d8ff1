package sg.bigo.xhalo.iheima;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.ChatMessageFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListMainFragment;
import sg.bigo.xhalo.iheima.Neighborhood.NeighborhoodFragment;
import sg.bigo.xhalo.iheima.find.FindFragment;
import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.settings.SettingFragment;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * The main screen: one tab bar over the rooms, chats, contacts ("near"), find and settings pages.
 * The page shown is picked by the intent's "tab" extra ("rooms" when absent or unknown).
 */
public class FragmentTabs extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FragmentTabs";
    public static final String EXTRA_TAB = "tab";

    static final String[] TABS = {"rooms", "chats", "near", "find", "setting"};
    static final int[] TAB_IDS = {R.id.tab_rooms, R.id.tab_chats, R.id.tab_near, R.id.tab_find, R.id.tab_setting};

    View findUnreadHint;
    View profileUnreadMark;
    long randomRoomCheckTime;
    String currentTab;
    private NotifyActionReceiver notifyReceiver;
    private AdvertRefresher advertRefresher;
    /** The Me tab's parts' red-dot hints (adverts, new followers ...) by key. */
    private final Map<String, Boolean> profileHints = new HashMap<>();

    /** Holds the advert configuration the advert runnables load, refresh and release. */
    static final class AdvertRefresher {
        final FragmentTabs tabs;
        AdvertConfig advertConfig;

        AdvertRefresher(FragmentTabs tabs) {
            this.tabs = tabs;
        }
    }

    interface AdvertConfig {
        void load();

        void refresh();

        void release();
    }

    /**
     * The Me tab's adverts: started with the page (the stored list, and the page listens to the
     * hints), pulled again each time the page shows, and no longer heard while it is away.
     */
    final class MainAdvertConfig implements AdvertConfig {
        @Override
        public void load() {
            AdvertManager.getInstance(getApplicationContext());
            if (!EventBus.getDefault().isRegistered(FragmentTabs.this)) {
                EventBus.getDefault().register(FragmentTabs.this);
            }
        }

        @Override
        public void refresh() {
            AdvertManager.getInstance(getApplicationContext()).pullAdvert();
        }

        @Override
        public void release() {
            EventBus.getDefault().unregister(FragmentTabs.this);
        }
    }

    /** A Me-tab part's hint: the tab's mark shows while any part has something new. */
    @Subscribe
    public void onProfileHint(Pair<String, Boolean> hint) {
        boolean visible;
        synchronized (profileHints) {
            profileHints.put(hint.first, Boolean.TRUE.equals(hint.second));
            visible = profileHints.containsValue(Boolean.TRUE);
        }
        runOnUiThread(new VisibilityRunnable(this, visible));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_fragment_tabs);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findUnreadHint = findViewById(R.id.iv_find_unread);
        profileUnreadMark = findViewById(R.id.iv_profile_unread);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.NOTIFY_DISCOVER_UNREAD_CHANGE");
        filter.addAction("sg.bigo.xhalo.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED");
        filter.addAction("sg.bigo.xhalo.action.NOTIFY_NEW_STRANGER_PHONE");
        filter.addAction("sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
        notifyReceiver = new NotifyActionReceiver(this);
        registerReceiver(notifyReceiver, filter);
        advertRefresher = new AdvertRefresher(this);
        advertRefresher.advertConfig = new MainAdvertConfig();
        setCurrentTab(getIntent().getStringExtra(EXTRA_TAB));
        if (getIntent().getBooleanExtra("from_login", false)) {
            // signed in: the next start opens the main page (the splash's running status 4)
            sg.bigo.talriria.iheima.preferences.AppPreferences.setRunningStatus(this, 4);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            setCurrentTab(intent.getStringExtra(EXTRA_TAB));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUIHandler.post(new TabsRunnableOne(advertRefresher));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUIHandler.post(new TabsRunnableTwo(advertRefresher));
    }

    @Override
    protected void onStop() {
        super.onStop();
        new TabsRunnableThree(advertRefresher).run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notifyReceiver);
        // a finished page skips the release runnable
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                setCurrentTab(TABS[i]);
            }
        }
    }

    /** Shows the page of the named tab, creating it on first use and hiding the others; each page that listens hears the tab chosen. */
    public void setCurrentTab(String tab) {
        int index = indexOf(tab);
        currentTab = TABS[index];
        LogUtil.debug(TAG, "setCurrentTab " + currentTab);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment f = fm.findFragmentByTag(TABS[i]);
            if (i == index) {
                if (f == null) {
                    f = createPage(i);
                    ft.add(R.id.fl_tab_content, f, TABS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            if (f instanceof TabHost.OnTabChangeListener) {
                ((TabHost.OnTabChangeListener) f).onTabChanged(currentTab);
            }
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
    }

    static int indexOf(String tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                return i;
            }
        }
        return 0;
    }

    static Fragment createPage(int index) {
        switch (index) {
            case 1:
                return new ChatMessageFragment();
            case 2:
                return new NeighborhoodFragment();
            case 3:
                return new FindFragment();
            case 4:
                return new SettingFragment();
            default:
                return new ChatRoomListMainFragment();
        }
    }

    static Intent tabIntent(Context context, String tab) {
        Intent intent = new Intent(context, FragmentTabs.class);
        if (tab != null) {
            intent.putExtra(EXTRA_TAB, tab);
        }
        return intent;
    }

    /** Opens the main screen on the rooms tab once a sign-in has finished. */
    public static void startMainUiAfterLogin(Activity activity) {
        startMainUiAfterLogin(activity, false, null);
    }

    public static void startMainUiAfterLogin(Activity activity, boolean firstLogin, Bundle extras) {
        Intent intent = tabIntent(activity, "rooms");
        intent.putExtra("from_login", true);
        intent.putExtra("first_login", firstLogin);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Opens the main screen after the first sign-in of a new account. */
    public static void startMainUiAfterFirstLogin(Activity activity) {
        startMainUiAfterLogin(activity, true, null);
    }

    public static void startMainUiDefault(Activity activity) {
        activity.startActivity(tabIntent(activity, null));
    }

    /** Returns to the existing main screen (closing what lies above it) on the named tab. */
    public static void backToMain(Context context, String tab) {
        Intent intent = tabIntent(context, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Switches tab in place when called from the main screen, else returns to it on that tab. */
    public static void switchTab(Activity activity, String tab) {
        if (activity instanceof FragmentTabs) {
            ((FragmentTabs) activity).setCurrentTab(tab);
        } else if (activity != null) {
            backToMain(activity, tab);
        }
    }
}
