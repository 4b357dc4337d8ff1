/*
 * Shows a day ranking list and a week ranking list as the two pages of a ViewPager, with two text
 * tabs that switch pages and show which page is selected. The adapter creates each list fragment
 * on first request and keeps it in a field, so this fragment can forward calls to whichever lists
 * exist. Selecting a page or getting the connection callback reloads only the visible list.
 * refreshLists and setDisplayMode reach both lists. A list the pager has not yet asked for is
 * still null and is skipped.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class ChatRoomRanksFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private static final String TAG = ChatRoomRanksFragment.class.getSimpleName();
    
    private RanksPagerAdapter pagerAdapter;
    private View rootView;
    private ViewPager viewPager;
    
    private ChatRoomRankDayListFragment dayListFragment;
    private ChatRoomRankWeekListFragment weekListFragment;
    
    private TextView dayTab, weekTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savecdInstanceState){
        // Without an attached activity no view is built and null is returned.
        if (getActivity() == null)
            return null;

        rootView = View.inflate(getActivity(), R.layout.talriria_fragment_chat_room_rank_lists_page, null);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Child fragment manager, so the two list fragments belong to this fragment and not to the
        // activity.
        pagerAdapter = new RanksPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
        dayTab = (TextView) rootView.findViewById(R.id.tv_chat_room_day);
        dayTab.setOnClickListener(this);
        weekTab = (TextView) rootView.findViewById(R.id.tv_chat_room_week);
        weekTab.setOnClickListener(this);
        
        // Opens on the week page. This runs after both tabs are assigned because the listener
        // attached above reads dayTab and weekTab in onPageSelected.
        viewPager.setCurrentItem(1);
        
        return rootView;
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.tv_chat_room_day) {
            // Only the page changes here. The tab backgrounds and the list reload follow from
            // onPageSelected once the pager reports the new page.
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_chat_room_week) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Reloads only the list on the current page, by calling its onYYConnected through refreshPage.
     * The null check covers a call that comes before onCreateView has built the pager.
     */
    @Override
    public void onYYConnected(){
        LogUtil.i(TAG, "onResumeManually");
        super.onYYConnected();
        if (viewPager != null)
            refreshPage(viewPager.getCurrentItem());
    }

    // for view.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    @Override
    public void onPageSelected(final int position){
        // Only positions 0 and 1 exist because getCount returns 2. Each case marks its own tab as
        // pressed and the other as normal, then reloads that page's list.
        switch(position){
        case 0:
            dayTab.setBackgroundResource(R.drawable.talriria_room_tab_left_pressed);
            weekTab.setBackgroundResource(R.drawable.talriria_room_tab_right_normal);
            refreshPage(position);
            break;
        case 1:
            dayTab.setBackgroundResource(R.drawable.talriria_room_tab_left_normal);
            weekTab.setBackgroundResource(R.drawable.talriria_room_tab_right_pressed);
            refreshPage(position);
            break;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state){

    }
    
    /**
     * The pager calls getItem when it needs a page. The method returns the instance cached in the
     * outer field, so refreshPage, refreshLists and setDisplayMode act on the same objects the
     * pager shows.
     */
    private class RanksPagerAdapter extends FragmentStatePagerAdapter {
        public RanksPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // No page titles; the tabs are separate TextViews in the layout.
            return null;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment f = null;
            // With getCount fixed at 2, the default branch only repeats the week case.
            switch(pos){
            case 0:
                if (dayListFragment == null) {
                    dayListFragment = new ChatRoomRankDayListFragment();
                }
                f = dayListFragment;
                break;
            case 1:
                if (weekListFragment == null) {
                    weekListFragment = new ChatRoomRankWeekListFragment();
                }
                f = weekListFragment;
                break;
            default:
                if (weekListFragment == null) {
                    weekListFragment = new ChatRoomRankWeekListFragment();
                }
                f = weekListFragment;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
    
    /**
     * Calls onYYConnected on the list at pos, and does nothing for a list that has not been
     * created yet or for any other position.
     */
    private void refreshPage(int pos) {
        switch (pos) {
            case 0:
                if (dayListFragment != null) {
                    dayListFragment.onYYConnected();
                }
                break;
            case 1:
                if (weekListFragment != null) {
                    weekListFragment.onYYConnected();
                }
                break;
        }
    }
    
    /**
     * Redraws both lists through refreshUi without changing the selected page.
     */
    public void refreshLists() {
    	if (dayListFragment != null) {
    		dayListFragment.refreshUi();
    	}
    	if (weekListFragment != null) {
    		weekListFragment.refreshUi();
    	}
    }
    
    public void setDisplayMode(boolean networkMode) {
        // networkMode is passed unchanged to the changeDataLoaded of both lists.
        if (dayListFragment != null) {
        	dayListFragment.changeDataLoaded(networkMode);
        }
        if (weekListFragment != null) {
        	weekListFragment.changeDataLoaded(networkMode);
        }
    }
}
