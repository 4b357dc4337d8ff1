/*
 * Shows a screen with two swipeable tabs of chat-room gift records: one for all gifts, and one for
 * gifts received by the user whose uid is passed in. jump() starts it with that uid as an intent
 * extra. initView reads the extra and builds one ChatRoomGiftRecordFragment per GiftRecordType.
 * The fragment and title arrays are both indexed by the enum ordinal, and the inner pager adapter
 * reads them directly, so both must be filled before the adapter is attached to the pager.
 */
package sg.bigo.xhalo.iheima.chatroom.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.PagerSlidingTabStrip;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class ChatRoomGiftRecordActivity extends BaseActivity {

    /**
     * Intent extra key written by jump() and read in initView(); a missing extra yields uid 0.
     */
    private static final String EXTRA_MY_UID = "extra_my_uid";

    private DefaultRightTopBar titleBar;
    private PagerSlidingTabStrip giftSlideTab;
    private ViewPager giftPager;
    /**
     * Indexed by GiftRecordType ordinal; the pager adapter hands out these exact instances rather
     * than creating new ones.
     */
    private Fragment[] fragments;
    private String[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_chat_room_gift_record);
        initView();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        titleBar.refresh();
    }

    private void initView() {
        titleBar = (DefaultRightTopBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.talriria_chat_room_gift_list);

        // Sized for the two GiftRecordType values; a new type needs this and the titles array
        // grown, or the ordinal writes below go out of bounds.
        fragments = new Fragment[2];
        int myUid = getIntent().getIntExtra(EXTRA_MY_UID, 0);

        fragments[GiftRecordType.TO_ALL.ordinal()] = ChatRoomGiftRecordFragment.create(GiftRecordType.TO_ALL, myUid);
        fragments[GiftRecordType.TO_ME.ordinal()] = ChatRoomGiftRecordFragment.create(GiftRecordType.TO_ME, myUid);


        titles = new String[2];
        titles[GiftRecordType.TO_ALL.ordinal()] = getString(R.string.talriria_chat_room_gift_to_all);
        titles[GiftRecordType.TO_ME.ordinal()] = getString(R.string.talriria_chat_room_gift_to_me);

        giftSlideTab = (PagerSlidingTabStrip) findViewById(R.id.pst_gift);
        giftSlideTab.setShouldExpand(true);
        giftSlideTab.setBackgroundResource(android.R.color.transparent);
        giftSlideTab.setTabPaddingLeftRight(10);
        giftSlideTab.setAllCaps(true);
        giftSlideTab.setIndicatorHeight(FileUtils.dpToPx(this, 1f));
        giftSlideTab.setTypeface(null, 0);                                              // 正常
        giftSlideTab.setTextSize(16);
        giftSlideTab.setDividerColor(16777215);
        giftSlideTab.setTextColorResource(android.R.color.black);
        giftSlideTab.setIndicatorColorResource(R.color.color_fff94646);
        giftSlideTab.setUnderlineHeight(1);
        giftSlideTab.setUnderlineColorResource(R.color.talriria_list_div_color);
        // Re-applies the selected-tab colour to the newly selected position on each page change.
        giftSlideTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(final int position) {
                super.onPageSelected(position);
                giftSlideTab.setSelectedTabColor(R.color.color_fff94646, position);
            }
        });

        giftPager = (ViewPager) findViewById(R.id.vp_content);
        // A limit of 2 keeps both pages alive while switching tabs, so neither fragment's view is
        // destroyed and rebuilt, and neither re-registers with the gift presenter.
        giftPager.setOffscreenPageLimit(2);
        GiftRecordPagerAdapter giftRecordPagerAdapter = new GiftRecordPagerAdapter(getSupportFragmentManager());
        giftPager.setAdapter(giftRecordPagerAdapter);
        giftSlideTab.setViewPager(giftPager);
        giftPager.setCurrentItem(GiftRecordType.TO_ALL.ordinal());
        // Colours the initial TO_ALL tab directly; the listener above handles later selections.
        giftSlideTab.setSelectedTabColor(R.color.color_fff94646, GiftRecordType.TO_ALL.ordinal());
    }

    /**
     * Entry point that stores myUid under the same extra key initView reads.
     */
    public static void jump(Context context, int myUid) {
        Intent intent = new Intent(context, ChatRoomGiftRecordActivity.class);
        intent.putExtra(EXTRA_MY_UID, myUid);
        context.startActivity(intent);
    }

    /**
     * Serves the prebuilt fragments and titles by position, which equals the GiftRecordType
     * ordinal used when filling them.
     */
    final class GiftRecordPagerAdapter extends FragmentPagerAdapter {

        public GiftRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

    }

}
