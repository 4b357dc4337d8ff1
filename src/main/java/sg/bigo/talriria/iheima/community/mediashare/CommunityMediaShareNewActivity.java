/*
 * Hosts two fragments in a ViewPager, focus at position 0 and found at 1, with tab titles, a
 * record button, a menu and a badge counting unread notices from SnsMessageManager. Clicks, page
 * changes and broadcasts are handled by listener objects built with this activity. The receiver is
 * registered for four actions in onCreate and unregistered in onDestroy; the badge is recounted on
 * each resume, and the notices are refreshed once the service is bound.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.VideoCommunityController;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;
import sg.bigo.xhalo.iheima.community.mediashare.snsmsg.SnsMessageManager;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFoundFragment;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * The video community's home: the focus list (videos of the users followed, tab 0) and the found
 * list (everyone's videos, tab 1), a record button, the user's own page in the menu, and the badge
 * of unread notices (likes and comments on the user's videos).
 */
public class CommunityMediaShareNewActivity extends BaseActivity implements VideoCommunityController,
        MediaShareFocusFragment.TabSwitchListener {
    ViewPager pager;
    FragmentPagerAdapter pagerAdapter;
    int currentTab;
    PopupWindow popupWindow;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private TextView focusTab;
    private TextView foundTab;
    private TextView unreadBadge;
    /**
     * Built once with the activity; getItem always returns these same two instances.
     */
    private final MediaShareFocusFragment focusFragment = new MediaShareFocusFragment();
    private final MediaShareFoundFragment foundFragment = new MediaShareFoundFragment();
    private final BroadcastReceiver receiver = new MediaShareNewActivityReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_community_mediashare);
        focusTab = (TextView) findViewById(R.id.tv_tab_focus);
        foundTab = (TextView) findViewById(R.id.tv_tab_found);
        unreadBadge = (TextView) findViewById(R.id.tv_unread_badge);
        focusTab.setOnClickListener(new FirstTabClickListener(this));
        foundTab.setOnClickListener(new SecondTabClickListener(this));
        findViewById(R.id.iv_record).setOnClickListener(new RecordClickListener(this));
        findViewById(R.id.iv_more).setOnClickListener(new MediaShareClickListener(this));
        focusFragment.setTabSwitchListener(this);
        pager = (ViewPager) findViewById(R.id.vp_community);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the focus list; any other position gives the found list.
                return position == 0 ? focusFragment : foundFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new MediaSharePageListener(this));
        // The focus tab is marked at start to match the pager's first page.
        selectTab(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED");
        // Registered here and unregistered in onDestroy; unregistering a receiver never registered
        // throws IllegalArgumentException.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every return to the screen.
        updateUnreadBadge();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // Refreshed only once the service is bound.
        SnsMessageManager.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // A popup still showing when the activity goes would leak its window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The tab now shown: its title is marked. */
    final void selectTab(int position) {
        currentTab = position;
        focusTab.setSelected(position == 0);
        foundTab.setSelected(position == 1);
    }

    /**
     * Called by the focus fragment through TabSwitchListener; only the pager is moved here.
     */
    @Override
    public void switchTab(int index) {
        pager.setCurrentItem(index);
    }

    /** The menu button: a menu with the user's own page. */
    final void handleIntent(View v) {
        // The popup is built on first use and reused on later taps.
        if (popupWindow == null) {
            ListView menu = new ListView(this);
            menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    getResources().getStringArray(R.array.talriria_community_mediashare_menu)));
            final PopupItemClickListener dismiss = new PopupItemClickListener(this);
            // Every row, whatever its position, dismisses the menu and opens the user's own page.
            menu.setOnItemClickListener((parent, view, position, id) -> {
                dismiss.onItemClick(parent, view, position, id);
                openMyPage();
            });
            // Focusable, so it takes touches and the back key while shown.
            popupWindow = new PopupWindow(menu, getResources().getDimensionPixelSize(R.dimen.talriria_community_menu_width),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        }
        popupWindow.showAsDropDown(v);
    }

    private void openMyPage() {
        // If the service is unbound, nothing opens and the error is only printed.
        try {
            ContactHelper.refreshContact(this, YYServiceHelper.getMyUid());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** The number of unread notices on the badge (hidden at 0). */
    final void updateUnreadBadge() {
        int unread = SnsMessageManager.getInstance().getUnreadCount();
        // The count is written even at 0, but the badge is then hidden.
        unreadBadge.setText(String.valueOf(unread));
        unreadBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** Whom the user follows changed: the focus list asks again. */
    final void updateFollowBadge() {
        // Skipped while the focus fragment is not attached, since its refresh would run without a
        // host.
        if (focusFragment.isAdded()) {
            focusFragment.refreshFocusData();
        }
    }
}
