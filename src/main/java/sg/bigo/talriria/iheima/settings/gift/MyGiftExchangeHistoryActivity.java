/*
 * Hosts two gift history lists in a swipeable pager with tappable tab labels: page 0 holds
 * received exchanges (type 1) and page 1 holds sent ones (type 0). The activity keeps references
 * to both fragments so it can refresh their rows when user info arrives. The pager adapter keeps
 * those references pointing at the instances the fragment manager actually shows. Page selection
 * recolours the two tab labels.
 */
package sg.bigo.talriria.iheima.settings.gift;

import android.os.Bundle;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

public class MyGiftExchangeHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, UserInfoPuller.UserInfoListener {

    private ScrollablePage pager;
    private DefaultRightTopBar topBar;
    private GiftPagerAdapter pagerAdapter;
    private TextView sendTab;
    private TextView receiveTab;

    private GiftExchangeHistoryListFragment receiveFragment;
    private GiftExchangeHistoryListFragment sendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_my_gift_layout);

        topBar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.talriria_my_gift);

        pager = (ScrollablePage)findViewById(R.id.view_pager);
        pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        receiveTab = (TextView)findViewById(R.id.txt_receive);
        receiveTab.setOnClickListener(this);

        sendTab = (TextView)findViewById(R.id.txt_send);
        sendTab.setOnClickListener(this);

        ImagePageIndicator pageIndicator = (ImagePageIndicator)findViewById(R.id.page_tab2);
        pageIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the fragment references, so a late user-info callback finds null and refreshes
        // nothing.
        receiveFragment = null;
        sendFragment = null;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // Runs once the service link is up; a RemoteException is only printed, and the screen
            // still opens.
            NotifyUtil.cancelSnsNotifications(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_receive:
            // Smooth-scrolls to the tapped tab's page: receive is page 0 and send is page 1.
            pager.setCurrentItem(0, true);
            break;
        case R.id.txt_send:
            pager.setCurrentItem(1, true);
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            // The selected tab is drawn in opaque 0xFFF94646 and the other in opaque black;
            // positions other than 0 and 1 leave the colours as they are.
            receiveTab.setTextColor(0xFFF94646);
            sendTab.setTextColor(0xFF000000);
            break;
        case 1:
            receiveTab.setTextColor(0xFF000000);
            sendTab.setTextColor(0xFFF94646);
            break;
        }
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> contacts) {
        if (receiveFragment != null) {
            receiveFragment.refreshList();
        }

        if (sendFragment != null) {
            sendFragment.refreshList();
        }
    }

    @Override
    public void onFailed() {
    }

    /**
     * Fixed two-page adapter: getCount is 2, so position is 0 or 1, and any non-zero position is
     * the send page.
     */
    private class GiftPagerAdapter extends FragmentStatePagerAdapter {

        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                if (receiveFragment == null) {
                    receiveFragment = GiftExchangeHistoryListFragment.newInstance(1);
                }
                fragment = receiveFragment;
            } else {
                if (sendFragment == null) {
                    sendFragment = GiftExchangeHistoryListFragment.newInstance(0);
                }
                fragment = sendFragment;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                receiveFragment = (GiftExchangeHistoryListFragment) fragment;
            } else {
                sendFragment = (GiftExchangeHistoryListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }
}
