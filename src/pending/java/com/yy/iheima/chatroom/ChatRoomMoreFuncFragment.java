/*
 * Shows the room's chat timeline and member list as two swipeable pages with a matching pair of
 * tabs. PageAdapter creates or picks up both child fragments and keeps them in fields, so
 * lifecycle calls can be forwarded to them. A page change, from a swipe or a tab click, restyles
 * the tabs and goes through trackPage, which logs the view, resumes the shown child and pauses the
 * other. Manual pause pauses both children, while manual resume runs trackPage again for the
 * current page.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.config.AppConstants;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.ChatRoomTimeLineFragmentInMoreFragment;

/**
 * Two-tab pager: chat timeline at 0 and members at 1. It forwards manual resume and pause to the
 * child on the visible page.
 */
public class ChatRoomMoreFuncFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
View.OnClickListener, View.OnTouchListener {

    private static final String TAG = ChatRoomTimeLineFragment.class.getSimpleName();
    private ChatRoomTimeLineFragmentInMoreFragment timeLineFragment;
    private ChatRoomMemberFragmentInMoreFragment memberFragment;
    private ScrollablePage pager;
    private PageAdapter pagerAdapter;
    private View rootView;
    private TextView chatTab;
    private TextView memberTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_chat_room_more_page, null);
        pager = (ScrollablePage) rootView.findViewById(R.id.view_pager);
        // The child fragment manager ties both pages to this fragment's lifecycle.
        pagerAdapter = new PageAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // onPageSelected is where tab styling and child resume or pause follow the page, whether
        // the change comes from a swipe or from a tab click.
        pager.setOnPageChangeListener(this);

        chatTab = (TextView) rootView.findViewById(R.id.tv_chat_room_chat);
        // Each tab gets both listeners: onTouch runs first and returns false, so onClick still
        // follows.
        chatTab.setOnTouchListener(this);
        chatTab.setOnClickListener(this);
        memberTab = (TextView) rootView.findViewById(R.id.tv_chat_room_member);
        memberTab.setOnTouchListener(this);
        memberTab.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onPauseManually() {
        LogUtil.info(TAG, "onPauseManually");
        super.onPauseManually();
        // Pausing the parent pauses both children, whichever page is showing.
        if (timeLineFragment != null) {
            timeLineFragment.onPauseManually();
        }
        if (memberFragment != null) {
            memberFragment.onPauseManually();
        }
    }

    @Override
    public void onResumeManually() {
        LogUtil.info(TAG, "onResumeManually");
        super.onResumeManually();
        // pager is still null before onCreateView, so a resume that comes earlier forwards nothing
        // to the children and logs no page view.
        if (pager != null) {
            int current = pager.getCurrentItem();
            // Resuming goes through trackPage, so only the current page's child is resumed and the
            // other is paused.
            trackPage(current);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat_room_chat:
            {
                // The smooth scroll makes the pager call onPageSelected, which restyles the tabs
                // and calls trackPage. If page 0 is already showing, no selection callback runs
                // and nothing changes.
                pager.setCurrentItem(0, true);
            }
            break;
            case R.id.tv_chat_room_member:
            {
                pager.setCurrentItem(1, true);
            }
            break;
        }
    }

    /**
     * Logs the page view, resumes the shown child and pauses the other. This keeps the member
     * page's model listener registered only while its tab is visible.
     */
    private void trackPage(int current) {
        // Positions other than 0 and 1 match no case, so nothing is logged or forwarded. Every
        // call logs an event, so a parent resume also counts as a view of the current tab.
        switch (current) {
            case 0:
            {
                HiidoSDK.instance().reportTimesEvent(AppConstants.statsKey, "chat_room_chat_page");
                // A child the adapter has not created yet is skipped here and is only resumed when
                // trackPage runs again.
                if (timeLineFragment != null) {
                    timeLineFragment.onResumeManually();
                }
                if (memberFragment != null) {
                    memberFragment.onPauseManually();
                }
            }
            break;
            case 1:
            {
                HiidoSDK.instance().reportTimesEvent(AppConstants.statsKey, "chat_room_member_page");
                if (timeLineFragment != null) {
                    timeLineFragment.onPauseManually();
                }
                if (memberFragment != null) {
                    memberFragment.onResumeManually();
                }
            }
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 update the tab backgrounds. Any other value is ignored.
        switch (position) {
            case 0:
            {
                // The pressed drawable marks the selected side: left for chat at position 0, right
                // for members at position 1.
                chatTab.setBackgroundResource(R.drawable.room_tab_left_pressed);
                memberTab.setBackgroundResource(R.drawable.room_tab_right_normal);
                trackPage(position);
            }
            break;
            case 1:
            {
                chatTab.setBackgroundResource(R.drawable.room_tab_left_normal);
                memberTab.setBackgroundResource(R.drawable.room_tab_right_pressed);
                trackPage(position);
            }
            break;
        }
    }

    private class PageAdapter extends FragmentStatePagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied, because the tabs are separate TextViews from the layout.
            return null;
        }

        /**
         * Fragments are kept in fields so lifecycle calls can be forwarded to them. Any position
         * besides 0 and 1 falls back to the timeline page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                {
                    if (timeLineFragment == null) {
                        timeLineFragment = new ChatRoomTimeLineFragmentInMoreFragment();
                    }
                    return timeLineFragment;
                }
                case 1:
                {
                    if (memberFragment == null) {
                        memberFragment = new ChatRoomMemberFragmentInMoreFragment();
                    }
                    return memberFragment;
                }
            }
            if (timeLineFragment == null) {
                timeLineFragment = new ChatRoomTimeLineFragmentInMoreFragment();
            }
            return timeLineFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment restored from saved state without
            // calling getItem. The fields are updated here so they point at the instance really
            // shown, and the instanceof check keeps a field from taking a fragment of the other
            // type.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof ChatRoomTimeLineFragmentInMoreFragment) {
                timeLineFragment = (ChatRoomTimeLineFragmentInMoreFragment) item;
            } else if (position == 1 && item instanceof ChatRoomMemberFragmentInMoreFragment) {
                memberFragment = (ChatRoomMemberFragmentInMoreFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two tabs and the two cases in trackPage and
            // onPageSelected.
            return 2;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        // Any touch on either tab refreshes the timeline. Returning false lets the click still
        // reach onClick.
        if (timeLineFragment != null) {
            timeLineFragment.refreshTimeLine();
        }
        return false;
    }

    public void refreshTimeLine() {
        // Public entry for the host. It does nothing until the timeline page has been created.
        if (timeLineFragment != null) {
            timeLineFragment.refreshTimeLine();
        }
    }
}
