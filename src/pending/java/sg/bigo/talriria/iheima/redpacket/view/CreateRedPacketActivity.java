/*
 * Hosts the red packet creation screen for one room. A two-page ViewPager holds two
 * CreateRedPacketFragment instances: page 0 is set to packet type 1 and page 1 to type 0. The room
 * id comes from the EXTRA_ROOM_ID intent extra and is handed to each fragment when the adapter
 * first builds it. Two tab labels switch pages, and on each page change the selected tab is
 * recolored and the packet count and message are copied from the other fragment into the one now
 * shown. The fragments report validation problems through showTips, which fills the banner above
 * the pager, and the top bar's right text opens the account page.
 */
package sg.bigo.talriria.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalo.util.ScreenNameRegistry;

public class CreateRedPacketActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CreateRedPacketFragment.TipsCallback {
	private static final String TAG = CreateRedPacketActivity.class.getSimpleName();
	
	/**
	 * Intent key for the room id, read as a long; a missing or zero value makes onCreate finish
	 * the activity.
	 */
	public static final String EXTRA_ROOM_ID = "roomid";
	
	private MutilWidgetRightTextTopbar mTopBar;
	private ViewPager mViewPager;
	private CreatePacketFragmentPagerAdapter mViewPagerAdapter;
	/**
	 * Created lazily by the pager adapter and kept here so onPageSelected can copy input between
	 * them; each stays null until the adapter first asks for its page.
	 */
	private CreateRedPacketFragment mNormalFragment, mRandomFragment;
	
	private TextView mTvPacketTypeNormal;
	private TextView mTvPacketTypeRandom;
	private TextView mTvTopTips;
	
	private long mRoomId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_create_red_packet);
		mTopBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
		mTopBar.setTitle(R.string.talriria_send_red_packet);
		mTopBar.setRightText(R.string.talriria_red_packet_my_account);
		mTopBar.setOnClickRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMyAccountPage();
			}
		});
		
		// The room id is read before the adapter is attached, since each fragment receives it only
		// once, when getItem creates it.
		mRoomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);
		// finish() only asks the system to close the activity and does not return, so the views
		// below are still set up for a zero room id.
		if(mRoomId == 0) {
			finish();
		}
		mViewPagerAdapter = new CreatePacketFragmentPagerAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		
		mTvPacketTypeRandom = (TextView) findViewById(R.id.tv_packet_type_random);
		mTvPacketTypeRandom.setOnClickListener(this);
		mTvPacketTypeNormal = (TextView) findViewById(R.id.tv_packet_type_noraml);
		mTvPacketTypeNormal.setOnClickListener(this);
		mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);

		ImagePageIndicator imagePageIndicator = (ImagePageIndicator)findViewById(R.id.page_tab_indicator);	
		imagePageIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
		imagePageIndicator.setViewPager(mViewPager); 
		imagePageIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Tapping tv_packet_type_random shows page 0, which holds the type-1 fragment, and tapping
	 * tv_packet_type_noraml shows page 1, which holds the type-0 fragment; the recoloring and
	 * copying then happen in onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_packet_type_random:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_packet_type_noraml:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Highlights the new page's tab in colorf53a66, resets the other tab, then copies the count
	 * and message into the fragment now shown. The copy runs only once both fragments exist, since
	 * either may still be null before the adapter has built both pages. Example: after typing 5
	 * packets on page 1 and swiping to page 0, the page-0 count field reads 5, while its diamond
	 * field keeps its own value.
	 */
	@Override
	public void onPageSelected(int position) {
		if(position == 0) {
			mTvPacketTypeRandom.setTextColor(getResources().getColor(R.color.colorf53a66));
			mTvPacketTypeNormal.setTextColor(getResources().getColor(R.color.talriria_text_first_color));
			if(mNormalFragment != null && mRandomFragment != null) {
				mNormalFragment.copy(mRandomFragment);
			}
		} else {
			mTvPacketTypeRandom.setTextColor(getResources().getColor(R.color.talriria_text_first_color));
			mTvPacketTypeNormal.setTextColor(getResources().getColor(R.color.colorf53a66));
			if(mNormalFragment != null && mRandomFragment != null) {
				mRandomFragment.copy(mNormalFragment);
			}
		}
	}
	
	/**
	 * Supplies exactly two pages and builds each fragment once, caching it in the activity's
	 * fields.
	 */
	public class CreatePacketFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public CreatePacketFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Type, room id and callback are set only on first creation; a later call for the same
         * index returns the cached instance unchanged.
         */
        @Override
        public Fragment getItem(int i) {
        	if(i == 0) {
        		if(mNormalFragment == null) {
					mNormalFragment = new CreateRedPacketFragment();
					mNormalFragment.setPacketType(1);
					mNormalFragment.setRoomId(mRoomId);
					mNormalFragment.setHelperCallBack(CreateRedPacketActivity.this);
        		}
				return mNormalFragment;
        	} else {
        		if(mRandomFragment == null) {
					mRandomFragment = new CreateRedPacketFragment();
					mRandomFragment.setPacketType(0);
					mRandomFragment.setRoomId(mRoomId);
					mRandomFragment.setHelperCallBack(CreateRedPacketActivity.this);
        		}
				return mRandomFragment;
        	}
		}

        @Override
        public int getCount() {
            return 2;
        }
    }

	/**
	 * Hides the banner when show is false or msg is null or empty, so showTips(true, "") hides it
	 * too; otherwise it shows msg.
	 */
	@Override
	public void showTips(boolean show, String msg) {
		Logger.v("TAG", "");
		if(!show || TextUtils.isEmpty(msg)) {
			mTvTopTips.setVisibility(View.GONE);
		} else {
			mTvTopTips.setVisibility(View.VISIBLE);
			mTvTopTips.setText(msg);
		}
	}
	
	/**
	 * Opens DialbackChargeInfoActivity with a title string and, as EXTRA_PRE_PAGE, the screen name
	 * registered under this activity's simple class name.
	 */
	private void goToMyAccountPage() {
		Intent intent = new Intent();
		intent.setClass(CreateRedPacketActivity.this, DialbackChargeInfoActivity.class);
		intent.putExtra("EXTRA_TITLE", getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
		intent.putExtra("EXTRA_PRE_PAGE", (String) ScreenNameRegistry.getStringNameMap().get(CreateRedPacketActivity.class.getSimpleName()));
		startActivity(intent);
	}
}
