/*
 * Hosts the red-packet creation screen as a two-page ViewPager. Page 0 holds a random-split
 * fragment and page 1 a normal fragment. Both are built and re-bound by the inner adapter, which
 * also hands each fragment the room id and this activity as its tips listener. The two type labels
 * and the page indicator switch pages. Each page selection recolours the labels and copies the
 * packet count and message from the page being left. Fragments report validation errors through
 * showTips, which shows or hides the top banner, and the top bar's right text opens the charge
 * info screen.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class CreateRedPacketActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CreateRedPacketFragment.TipsListener {
    private static final String TAG = CreateRedPacketActivity.class.getSimpleName();
    /**
     * Key of the Long extra holding the target room; onCreate reads it with 0 as the default.
     */
    public static final String ROOM_ID_EXTRA = "roomid";

    private MutilWidgetRightTextTopbar topbar;
    private ViewPager pager;
    private CreatePacketFragmentPagerAdapter pagerAdapter;
    /**
     * Both fragment references are filled by the adapter's getItem or instantiateItem, so they
     * stay null until the pager has created that page.
     */
    private CreateRedPacketFragment normalFragment;
    private CreateRedPacketFragment randomFragment;   // 拼手气
    private TextView randomTypeView;
    private TextView normalTypeView;
    private long roomId;
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_create_red_packet);

        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_send_red_packet);
        topbar.setRightText(R.string.talriria_red_packet_my_account);
        topbar.setOnClickRightListener(new TopbarRightClickListener(this));

        // getLongExtra returns 0 when the extra is absent, so a missing room id and an explicit 0
        // both finish the activity.
        roomId = getIntent().getLongExtra(ROOM_ID_EXTRA, 0);
        if (roomId == 0) {
            finish();
        }

        // 创建2种类型的红包fragment
        pagerAdapter = new CreatePacketFragmentPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Page 0 is the random-split page, matching the adapter's position mapping.
        pager.setCurrentItem(0);  // 默认拼手气红包

        // 2种类型
        randomTypeView = (TextView) findViewById(R.id.tv_packet_type_random);
        randomTypeView.setOnClickListener(this);
        normalTypeView = (TextView) findViewById(R.id.tv_packet_type_noraml);
        normalTypeView.setOnClickListener(this);

        // 顶部提示
        tipsView = (TextView) findViewById(R.id.tv_top_tips);

        // indicator
        ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab_indicator);
        indicator.setSelectedDrawable(this.getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        // The indicator is bound to the same pager and also reports page changes here, so label
        // colours follow both swipes and indicator taps.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Label to page mapping must match the adapter: random label goes to page 0, normal label
        // to page 1.
        case R.id.tv_packet_type_random:
            pager.setCurrentItem(0);
            break;

        case R.id.tv_packet_type_noraml:
            pager.setCurrentItem(1);
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The diamond field is not copied between pages, because it holds a per-packet amount on
        // the normal page and a total on the random page.
        if (position == 0) {
            // 拼手气
            randomTypeView.setTextColor(getResources().getColor(R.color.colorf53a66));
            normalTypeView.setTextColor(getResources().getColor(R.color.talriria_text_first_color));
            // The null checks skip the copy while either page has not been instantiated yet.
            // copyInputFrom also needs both fragments' views to exist.
            if (randomFragment != null && normalFragment != null) {
                randomFragment.copyInputFrom(normalFragment);
            }
        } else {
            // 普通
            randomTypeView.setTextColor(getResources().getColor(R.color.talriria_text_first_color));
            normalTypeView.setTextColor(getResources().getColor(R.color.colorf53a66));
            if (randomFragment != null && normalFragment != null) {
                normalFragment.copyInputFrom(randomFragment);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showTips(boolean isShow, String tips) {
        LogUtil.debug(TAG, " isShow:" + isShow);
        if (isShow && !TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens DialbackChargeInfoActivity with a title extra. TopbarRightClickListener calls this for
     * the top bar's right text.
     */
    final void openChargeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, DialbackChargeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE",
                getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
        startActivity(intent);
    }

    /**
     * Fixed at two pages: position 0 random, any other position normal.
     */
    public class CreatePacketFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public CreatePacketFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 两种红包: 普通、拼手气
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can restore a fragment from saved state without calling
            // getItem, so the references, type, room id and listener are re-applied here on every
            // instantiation. Otherwise the activity would keep stale or null references after a
            // restore.
            CreateRedPacketFragment fragment = (CreateRedPacketFragment) super.instantiateItem(container, position);
            if (position == 0) {
                randomFragment = fragment;
                fragment.setPacketType(CreateRedPacketFragment.PACKET_RANDOM);
            } else {
                normalFragment = fragment;
                fragment.setPacketType(CreateRedPacketFragment.PACKET_NORMAL);
            }
            fragment.setRoomId(roomId);
            fragment.setTipsListener(CreateRedPacketActivity.this);
            return fragment;
        }

        /**
         * Creates each fragment at most once per activity instance and reuses the stored reference
         * after that. instantiateItem then sets the same values again.
         */
        @Override
        public Fragment getItem(int arg0) {
            // 拼手气
            Fragment result = null;
            if (arg0 == 0) {
                if (randomFragment == null) {
                    randomFragment = new CreateRedPacketFragment();
                    randomFragment.setPacketType(CreateRedPacketFragment.PACKET_RANDOM);
                    randomFragment.setRoomId(roomId);
                    randomFragment.setTipsListener(CreateRedPacketActivity.this);
                }
                result = randomFragment;

            } else {
                // 普通
                if (normalFragment == null) {
                    normalFragment = new CreateRedPacketFragment();
                    normalFragment.setPacketType(CreateRedPacketFragment.PACKET_NORMAL);
                    normalFragment.setRoomId(roomId);
                    normalFragment.setTipsListener(CreateRedPacketActivity.this);
                }
                result = normalFragment;
            }

            return result;
        }
    }
}
