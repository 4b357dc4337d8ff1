/*
 * Hosts a one-page rankings screen on the shared my-gift layout, where the pager shows a single
 * ranking list fragment whose type comes from the launching intent's "ranking_type" extra. The
 * button row, the send tab and the page indicator are hidden, so only the charm tab is visible.
 * The click and page listeners still follow that layout's two-tab wiring. Each resume reports a
 * view event to HiidoSDK.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.gift.RankingListFragment;

public class RankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private DefaultRightTopBar topBar;
    private ScrollablePage viewPager;
    private RankingPagerAdapter pagerAdapter;
    private TextView charmTab;
    private TextView giftTab;
    private RankingListFragment rankingFragment;

    /** Opens the ranking of the given type (the RankingListFragment type, 1 by default). */
    public static void jump(Context context, int type) {
        // The type travels as the "ranking_type" extra, which RankingPagerAdapter.getItem reads
        // when it first builds the fragment.
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("ranking_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_layout);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.rankings);
        viewPager = (ScrollablePage) findViewById(R.id.view_pager);

        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This layout is also used by MyGiftExchangeHistoryActivity; here the button container is
        // hidden, since a single page leaves nothing to switch between.
        findViewById(R.id.ll_btns_container).setVisibility(View.GONE);
        charmTab = (TextView) findViewById(R.id.txt_receive);
        charmTab.setText(R.string.ranking_charm);
        charmTab.setOnClickListener(this);

        giftTab = (TextView) findViewById(R.id.txt_send);
        // The send tab is hidden but still looked up and given a listener, so onClick and
        // onPageSelected can use the field without null checks.
        giftTab.setVisibility(View.GONE);
        giftTab.setOnClickListener(this);

        ImagePageIndicator indicator2 = (ImagePageIndicator) findViewById(R.id.page_tab2);
        indicator2.setIndicatorDrawable(getResources().getDrawable(R.drawable.icon_indicatior));
        indicator2.setViewPager(viewPager);
        // Page changes reach onPageSelected through the indicator's listener rather than through
        // the pager directly.
        indicator2.setOnPageChangeListener(this);
        indicator2.setVisibility(View.GONE);
    }

    private class RankingPagerAdapter extends FragmentStatePagerAdapter {
        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A single page, always the ranking list.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is built once and cached in rankingFragment, so later calls return the
            // same instance; a missing extra falls back to type 1.
            if (rankingFragment == null) {
                rankingFragment = RankingListFragment.instance(getIntent().getIntExtra("ranking_type", 1));
            }
            return rankingFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to the screen counts as another view; the uid is
        // the one cached in UsagePrefs.
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_view_Ranking", (String) null, (Property) null);
    }

    @Override
    public void onClick(View v) {
		// Tabs move the pager with smooth scrolling; the receive-id text view, labelled here as
		// the charm tab, selects page 0.
		switch (v.getId()) {
		case R.id.txt_receive:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.txt_send:
			viewPager.setCurrentItem(1, true);
			break;
		}
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
		// The selected page's tab gets the highlight colour 0xFFF94646 and the other gets opaque
		// black.
		switch (position) {
		case 0:
			charmTab.setTextColor(0xFFF94646);
			giftTab.setTextColor(0xFF000000);
			break;
		case 1:
			charmTab.setTextColor(0xFF000000);
			giftTab.setTextColor(0xFFF94646);
			break;
		}
    }

}
