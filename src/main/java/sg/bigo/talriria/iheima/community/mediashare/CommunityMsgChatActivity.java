package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.snsmsg.SnsMessageManager;

/**
 * The video community's message screen: its first page holds the notices (likes and comments on
 * the user's videos, counted by SnsMessageManager), its tab the unread badge. The badge follows the
 * community's unread and follow broadcasts; showing the first page asks the service again.
 */
public class CommunityMsgChatActivity extends BaseActivity {
    ViewPager tabPager;
    NoticePage firstPage;
    private TextView firstTab;
    private TextView unreadBadge;
    private final BroadcastReceiver receiver = new UnreadChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_community_msg_chat);
        firstTab = (TextView) findViewById(R.id.tv_msg_tab_first);
        unreadBadge = (TextView) findViewById(R.id.tv_msg_unread);
        firstTab.setOnClickListener(new ChatFirstTabClickListener(this));
        findViewById(R.id.tv_msg_home).setOnClickListener(new ChatHomeTabClickListener(this));
        firstPage = new NoticePage();
        tabPager = (ViewPager) findViewById(R.id.vp_msg_chat);
        tabPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return firstPage;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        tabPager.addOnPageChangeListener(new ChatPageListener(this));
        selectTab(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED");
        registerReceiver(receiver, filter);
        refreshUnread();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        firstPage.onShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /** The tab of the page shown is marked. */
    final void selectTab(int position) {
        firstTab.setSelected(position == 0);
    }

    /** The unread notices on the badge (hidden at 0) and on the notices page. */
    final void refreshUnread() {
        int unread = SnsMessageManager.getInstance().getUnreadCount();
        unreadBadge.setText(String.valueOf(unread));
        unreadBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        firstPage.showUnread(unread);
    }

    /** The notices page: how many likes and comments on the user's videos are new. */
    public static class NoticePage extends Fragment {
        private TextView countView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.talriria_page_community_notices, container, false);
            countView = (TextView) root.findViewById(R.id.tv_notice_count);
            showUnread(SnsMessageManager.getInstance().getUnreadCount());
            return root;
        }

        /** Shown: the counts are asked again; the answer comes back as the unread broadcast. */
        void onShow() {
            SnsMessageManager.getInstance().refresh();
        }

        void showUnread(int unread) {
            if (countView != null) {
                countView.setText(getString(R.string.talriria_community_msg_notices, unread));
            }
        }
    }
}
