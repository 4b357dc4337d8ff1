/*
 * Shows the user's gift exchange history as two pages of GiftExchangeHistoryListFragment: page 0
 * lists received exchanges (type 1) and page 1 sent ones (type 0). The two tab text views move the
 * pager, and page changes, delivered through the indicator, recolour them. When contacts are
 * fetched, each fragment that currently exists redraws its rows.
 */
package com.yy.iheima.settings.gift;

import android.os.Bundle;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.CallLogManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import com.yy.sdk.service.PushRegistry;

import java.util.HashMap;

import sg.bigo.talriria.R;

public class MyGiftExchangeHistoryActivity extends BaseActivity  implements ViewPager.OnPageChangeListener, View.OnClickListener, CallLogManager.CallLogObserver {
	private DefaultRightTopBar topBar;
	private ScrollablePage viewPager;
	private MyGiftPagerAdapter pagerAdapter;
	/**
	 * Created lazily by the adapter and kept here so onContactsFetched can reach them; null before
	 * creation and after onDestroy.
	 */
	private GiftExchangeHistoryListFragment receiveFragment;
	private GiftExchangeHistoryListFragment sendFragment;
	private TextView receiveTab;
	private TextView sendTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_layout);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.my_gift);
		viewPager = (ScrollablePage) findViewById(R.id.view_pager);

		pagerAdapter = new MyGiftPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		receiveTab = (TextView) findViewById(R.id.txt_receive);
		receiveTab.setOnClickListener(this);

		sendTab = (TextView) findViewById(R.id.txt_send);
		sendTab.setOnClickListener(this);

		ImagePageIndicator indicator2 = (ImagePageIndicator) findViewById(R.id.page_tab2);
		indicator2.setIndicatorDrawable(getResources().getDrawable(R.drawable.icon_indicatior));
		indicator2.setViewPager(viewPager);
		indicator2.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the references cleared, a later onContactsFetched skips both fragments.
		receiveFragment = null;
		sendFragment = null;
	}

	@Override
    protected void onUnregister () {
        super.onUnregister();
        try {
            // When the base class unregisters, this activity is registered with PushRegistry
            // again; a RemoteException is only printed.
            PushRegistry.register(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	private class MyGiftPagerAdapter extends FragmentStatePagerAdapter {
		public MyGiftPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Position 0 gets type 1, which the fragment treats as received gifts and shows
			// senders for; any other position gets the type 0 fragment. Each is built once and
			// reused.
			if (position == 0){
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
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Tabs select pages with smooth scrolling; the matching colour change arrives through
		// onPageSelected.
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
		// The selected tab gets 0xFFF94646 and the other gets opaque black; positions other than 0
		// and 1 change nothing.
		switch (position) {
		case 0:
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
	public void onContactsFetched(HashMap<Integer, ContactInfoStruct> contacts) {
        // Either fragment may not be created yet or may have been cleared by onDestroy, so each
        // one is checked.
        if (receiveFragment != null) {
            receiveFragment.refresh();
        }
        if (sendFragment != null) {
            sendFragment.refresh();
        }
	}

	@Override
	public void onContactsCleared() {

	}
}
