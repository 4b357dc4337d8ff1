/*
 * Hosts a three-page chat room list inside the fragment, with a top bar, three text tabs and a
 * search field. Each page is a ChatRoomListFragment that TabPagerAdapter creates lazily and caches
 * in the outer fields. The pause and resume calls for those children are driven by hand:
 * showFragment resumes the page being shown and pauses the other two. It runs on tab clicks, on
 * page selection and in onResumeManually, while onPauseManually pauses every child created so far.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.SearchActivity;
import sg.bigo.talriria.iheima.follows.FollowRoomListActivity;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class ChatRoomListMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private MutilWidgetRightTopbar topbar;
    private LinearLayout tabContainer;
    private RelativeLayout searchBar;
    private ScrollablePage pager;
    private TabPagerAdapter pagerAdapter;
    private TextView receiveTab;
    private TextView sendTab;
    private TextView rankingTab;
    private ImagePageIndicator pageIndicator;
    private ChatRoomListFragment receiveFragment;
    private ChatRoomListFragment sendFragment;
    private ChatRoomListFragment rankingFragment;
    private ImageView remindIcon;
    private ImageView myRoomIcon;

    /**
     * Serves the three tab pages from the outer fragment's fields, so the pause and resume code
     * always reaches the same instances the pager shows.
     */
    private final class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Last fragment returned by getItem. The pager may also ask for neighbouring pages, so
         * this is not always the page on screen.
         */
        Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0, 1 and 2 map to the receive, send and ranking fragments, each created on
         * first request. Any other position falls back to the receive fragment, so a stray index
         * never yields null.
         */
        public final Fragment getItem(int position) {
            LogUtil.i("ChatRoomListMainFragment", "getItem");
            Fragment fragment;
            switch (position) {
                case 0:
                    if (ChatRoomListMainFragment.this.receiveFragment == null) {
                        ChatRoomListMainFragment.this.receiveFragment = new ChatRoomListFragment();
                    }
                    fragment = ChatRoomListMainFragment.this.receiveFragment;
                    this.currentFragment = fragment;
                    break;
                case 1:
                    if (ChatRoomListMainFragment.this.sendFragment == null) {
                        ChatRoomListMainFragment.this.sendFragment = new ChatRoomListFragment();
                    }
                    fragment = ChatRoomListMainFragment.this.sendFragment;
                    this.currentFragment = fragment;
                    break;
                case 2:
                    if (ChatRoomListMainFragment.this.rankingFragment == null) {
                        ChatRoomListMainFragment.this.rankingFragment = new ChatRoomListFragment();
                    }
                    fragment = ChatRoomListMainFragment.this.rankingFragment;
                    this.currentFragment = fragment;
                    break;
                default:
                    if (ChatRoomListMainFragment.this.receiveFragment == null) {
                        ChatRoomListMainFragment.this.receiveFragment = new ChatRoomListFragment();
                    }
                    fragment = ChatRoomListMainFragment.this.receiveFragment;
                    this.currentFragment = fragment;
                    break;
            }
            return fragment;
        }

        public final int getCount() {
            // Must match the three cases in getItem, showFragment and onPageSelected; a fourth
            // page would get the receive fragment again and no tab color.
            return 3;
        }

        /**
         * No titles are supplied; the tab TextViews and the image indicator label the pages
         * instead.
         */
        public final CharSequence getPageTitle(int position) {
            return null;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        View layout = inflater.inflate(R.layout.talriria_chat_room_list_head, null);
        this.topbar = (MutilWidgetRightTopbar) layout.findViewById(R.id.chat_room_list_topbar);
        // The back button keeps its space but is not shown.
        this.topbar.setBackBtnVisibility(View.INVISIBLE);
        LayoutInflater inf = LayoutInflater.from(getActivity());
        View imgRightRoot = inf.inflate(R.layout.talriria_topbar_right_mutil_widget, null);
        this.remindIcon = (ImageView) imgRightRoot.findViewById(R.id.img_right);
        this.remindIcon.setImageResource(R.drawable.talriria_top_bar_remind);
        // The remind icon and the my-room icon both route to onClick, which tells them apart by
        // view id (img_right and img_left).
        this.remindIcon.setOnClickListener(this);
        View imgLeftRoot = inf.inflate(R.layout.talriria_topbar_left_mutil_widget, null);
        this.myRoomIcon = (ImageView) imgLeftRoot.findViewById(R.id.img_left);
        this.myRoomIcon.setImageResource(R.drawable.talriria_top_bar_my_room);
        this.myRoomIcon.setOnClickListener(this);
        this.topbar.setRightView(imgRightRoot, true);
        this.topbar.setLeftChild(imgLeftRoot);
        this.topbar.setTitle("房间");
        this.tabContainer = (LinearLayout) layout.findViewById(R.id.ll_btns_container);
        this.searchBar = (RelativeLayout) layout.findViewById(R.id.layout_search_bar);
        layout.findViewById(R.id.contact_search_et).setOnClickListener(this);
        this.pager = (ScrollablePage) layout.findViewById(R.id.view_pager);
        // Uses the child fragment manager, so the tab fragments are nested under this fragment
        // rather than the activity.
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        this.receiveTab = (TextView) layout.findViewById(R.id.txt_receive);
        this.receiveTab.setOnClickListener(this);
        this.sendTab = (TextView) layout.findViewById(R.id.txt_send);
        this.sendTab.setOnClickListener(this);
        this.rankingTab = (TextView) layout.findViewById(R.id.txt_family_ranking);
        this.rankingTab.setOnClickListener(this);
        this.pageIndicator = (ImagePageIndicator) layout.findViewById(R.id.page_tab2);
        this.pageIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        this.pageIndicator.setViewPager(this.pager);
        // onPageSelected is registered through the indicator, which is attached to the pager,
        // rather than directly on the pager.
        this.pageIndicator.setOnPageChangeListener(this);
        // The indicator stays attached to the pager even while hidden.
        this.pageIndicator.setVisibility(View.GONE);
        // Set after the adapter is attached; page changes are requested from onClick through
        // setCurrentItem.
        this.pager.setScrollable(false);
        return layout;
    }

    @Override
    public final void onPauseManually() {
        LogUtil.i("ChatRoomListMainFragment", "onPauseManually");
        super.onPauseManually();
        // Each child is null-checked because getItem creates them only when the pager first asks
        // for that page.
        if (this.receiveFragment != null) {
            this.receiveFragment.onPauseManually();
        }
        if (this.sendFragment != null) {
            this.sendFragment.onPauseManually();
        }
        if (this.rankingFragment != null) {
            this.rankingFragment.onPauseManually();
        }
    }

    /**
     * Resumes only the tab the pager currently shows; the other two stay paused.
     */
    @Override
    public final void onResumeManually() {
        LogUtil.i("ChatRoomListMainFragment", "onResumeManually");
        super.onResumeManually();
        // pager is null until onCreateView has run, so an early call only reaches the base class.
        if (this.pager != null) {
            showFragment(this.pager.getCurrentItem());
        }
    }

    public void onClick(View v) {
        // Each tab click calls showFragment directly as well as through setCurrentItem. Clicking
        // the tab already shown produces no page selection event, so without this call that page
        // would not be resumed.
        int id = v.getId();
        if (id == R.id.txt_receive) {
            this.pager.setCurrentItem(0, true);
            showFragment(0);
        } else if (id == R.id.txt_send) {
            this.pager.setCurrentItem(1, true);
            showFragment(1);
        } else if (id == R.id.txt_family_ranking) {
            this.pager.setCurrentItem(2, true);
            showFragment(2);
        } else if (id == R.id.contact_search_et || id == R.id.img_left) {
            Activity activity = getActivity();
            activity.startActivity(new Intent(activity, SearchActivity.class));
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "yy_room_tab_ClickSearch", null, null);
        } else if (id == R.id.img_right) {
            // The right top-bar icon opens the followed-room list and reports no event.
            startActivity(new Intent(getActivity(), FollowRoomListActivity.class));
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Leaves exactly one created child resumed and the other created ones paused. For example,
     * pageIndex 1 pauses receive, resumes send and pauses ranking. Children not yet created are
     * skipped, and any index outside 0 to 2 changes nothing.
     */
    private void showFragment(int pageIndex) {
        switch (pageIndex) {
            case 0:
                if (this.receiveFragment != null) {
                    this.receiveFragment.onResumeManually();
                }
                if (this.sendFragment != null) {
                    this.sendFragment.onPauseManually();
                }
                if (this.rankingFragment != null) {
                    this.rankingFragment.onPauseManually();
                    return;
                }
                return;
            case 1:
                if (this.receiveFragment != null) {
                    this.receiveFragment.onPauseManually();
                }
                if (this.sendFragment != null) {
                    this.sendFragment.onResumeManually();
                }
                if (this.rankingFragment != null) {
                    this.rankingFragment.onPauseManually();
                    return;
                }
                return;
            case 2:
                if (this.receiveFragment != null) {
                    this.receiveFragment.onPauseManually();
                }
                if (this.sendFragment != null) {
                    this.sendFragment.onPauseManually();
                }
                if (this.rankingFragment != null) {
                    this.rankingFragment.onResumeManually();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onPageSelected(int position) {
        LogUtil.i("ChatRoomListMainFragment", "onPageSelected");
        // Children are resumed or paused before the tab colors change. When the switch came from a
        // tab click, showFragment has already run once in onClick.
        showFragment(position);
        switch (position) {
            // The selected tab gets the color value -440762 and the other two get -16777216.
            case 0:
                this.receiveTab.setTextColor(-440762);
                this.sendTab.setTextColor(-16777216);
                this.rankingTab.setTextColor(-16777216);
                return;
            case 1:
                this.receiveTab.setTextColor(-16777216);
                this.sendTab.setTextColor(-440762);
                this.rankingTab.setTextColor(-16777216);
                return;
            case 2:
                this.receiveTab.setTextColor(-16777216);
                this.sendTab.setTextColor(-16777216);
                this.rankingTab.setTextColor(-440762);
                return;
            default:
                return;
        }
    }
}
