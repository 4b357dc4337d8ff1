/*
 * Hosts a two-page pager of account detail fragments, with ZuanShiDetailFragment at index 0 and
 * JinBiDetailFragment at index 1, under two text tabs. Clicking a tab scrolls the pager to its
 * page. Page changes reach onPageSelected through the ImagePageIndicator, which recolours the tabs
 * to highlight the current one. The adapter keeps each fragment in an activity field and hands
 * back that same instance on later requests.
 */
package sg.bigo.talriria.iheima.settings.account;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

public class MyAccountDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String TAG = MyAccountDetailActivity.class.getSimpleName();
	private ScrollablePage viewPager;
	private DetailPagerAdapter pagerAdapter;
	private TextView zuanshiTab, jinbiTab;
	private ZuanShiDetailFragment zuanshiFragment;
	private JinBiDetailFragment jinbiFragment;
	private MutilWidgetRightTopbar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_layout_my_account_detai_activity);
		
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		// The title is a fixed literal, not a string resource.
		topBar.setTitle("账户明细");
		
		viewPager = (ScrollablePage) findViewById(R.id.view_pager);
		pagerAdapter = new DetailPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		zuanshiTab = (TextView) findViewById(R.id.txt_zuanshi);
		zuanshiTab.setOnClickListener(this);
		jinbiTab = (TextView) findViewById(R.id.txt_jinbi);
		jinbiTab.setOnClickListener(this);

		ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab2);
		indicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.txt_zuanshi) {
			// The second argument scrolls smoothly; the indices follow the adapter's order.
			viewPager.setCurrentItem(0, true);
		} else if (i == R.id.txt_jinbi) {
			viewPager.setCurrentItem(1, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// 0xFFF94646 is the highlight colour for the current tab and 0xFF000000 is opaque black
		// for the other one; indices other than 0 and 1 change nothing.
		switch (arg0) {
		case 0:
			zuanshiTab.setTextColor(0xFFF94646);
			jinbiTab.setTextColor(0xFF000000);
			break;
		case 1:
			zuanshiTab.setTextColor(0xFF000000);
			jinbiTab.setTextColor(0xFFF94646);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	private class DetailPagerAdapter extends FragmentStatePagerAdapter {
		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			// No page titles are given, because the tabs are separate TextViews.
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int index) {
			// Each fragment is created on its first request and cached in the activity's fields,
			// so a repeated request gets the same object. Any index other than 1 returns the
			// ZuanShi fragment, though getCount limits the pager to 0 and 1.
			BaseFragment fragment;
			switch (index) {
			case 0:
				if (zuanshiFragment == null) {
					zuanshiFragment = new ZuanShiDetailFragment();
				}
				fragment = zuanshiFragment;
				break;
			case 1:
				if (jinbiFragment == null) {
					jinbiFragment = new JinBiDetailFragment();
				}
				fragment = jinbiFragment;
				break;
			default:
				if (zuanshiFragment == null) {
					zuanshiFragment = new ZuanShiDetailFragment();
				}
				fragment = zuanshiFragment;
				break;

			}
			return fragment;
		}

	}

}
