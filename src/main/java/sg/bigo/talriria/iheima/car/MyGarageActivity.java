/*
 * Two-tab screen pairing the car store with the user's own garage, switched by a tab strip over a
 * ViewPager. initView builds titles and fragments in parallel arrays indexed by INDEX_CAR_STORE
 * and INDEX_GARAGE. It then styles the tab strip, wires up the pager and reports an open event
 * with the previous page. The adapter both reads and writes carFragments, so refreshMyGarageInfo
 * reaches the garage fragment instance the pager actually holds. Opening the screen and tapping a
 * tab are reported as the same event id with different action values.
 */
package sg.bigo.talriria.iheima.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.PagerSlidingTabStrip;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class MyGarageActivity extends BaseGarageActivity {

    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";
    private static final String TAG = MyGarageActivity.class.getSimpleName();

    private Fragment[] carFragments;
    private DefaultRightTopBar titleBar;
    private PagerSlidingTabStrip carSpec;
    private ViewPager carPager;
    private CarSpecPagerAdapter carSpecPagerAdapter;
    /**
     * These constants index both carFragmentTitles and carFragments; FRAGMENT_SIZE fixes the
     * number of tabs at 2.
     */
    private static final int INDEX_CAR_STORE = 0;
    private static final int INDEX_GARAGE = 1;
    private static final int FRAGMENT_SIZE = 2;
    private String[] carFragmentTitles;

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        titleBar.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_garage);
        initView();
    }

    private void initView() {
        carFragmentTitles = new String[FRAGMENT_SIZE];
        carFragmentTitles[INDEX_CAR_STORE] = AppContext.getContext().getString(R.string.talriria_car_store);
        carFragmentTitles[INDEX_GARAGE] = AppContext.getContext().getString(R.string.talriria_garage);

        carFragments = new Fragment[FRAGMENT_SIZE];
        // The fragments are created once and kept in the array. After a restore the adapter may
        // reuse restored instances, which instantiateItem stores back into the array.
        GarageStoreFragment carStore = new GarageStoreFragment();
        // The store fragment gets views that live in the activity layout, not in its own.
        carStore.setTestDriverLayout(findViewById(R.id.test_driver_layout));
        carStore.setDriverSVGAView((SVGAImageView) findViewById(R.id.svga_driver));
        carFragments[INDEX_CAR_STORE] = carStore;

        MyGarageFragment myGarage = new MyGarageFragment();
        carFragments[INDEX_GARAGE] = myGarage;

        titleBar = (DefaultRightTopBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.talriria_my_car_title);

        carSpec = (PagerSlidingTabStrip) findViewById(R.id.pst_spec);
        carSpec.setShouldExpand(true);
        carSpec.setBackgroundResource(android.R.color.transparent);
        carSpec.setTabPaddingLeftRight(10);
        carSpec.setAllCaps(true);
        carSpec.setIndicatorHeight(FileUtils.dpToPx(this, 1));
        carSpec.setTypeface(null, 0);
        carSpec.setTextSize(16);
        // 0xffffff has a zero alpha byte, so the divider color is fully transparent.
        carSpec.setDividerColor(0xffffff);
        carSpec.setTextColorResource(android.R.color.black);
        carSpec.setIndicatorColorResource(R.color.color_fff94646);
        carSpec.setUnderlineHeight(1);
        carSpec.setUnderlineColorResource(R.color.talriria_list_div_color);
        carSpec.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recolors the selected tab on every page change.
                carSpec.setSelectedTabColor(R.color.color_fff94646, position);
            }
        });

        carSpec.setOnTabSingleTapListener(new PagerSlidingTabStrip.OnTabSingleTapListener() {
            @Override
            public void onTabSingleTap(int position) {
                // Only positions 0 and 1 report an event, which covers both tabs.
                Map<String, String> extra = new HashMap<>();
                if (position == 0) {
                    extra.put("action", "81");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", extra);
                } else if (position == 1) {
                    extra.put("action", "82");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", extra);

                }

            }
        });

        carPager = (ViewPager) findViewById(R.id.vp_car);
        // A limit of 2 with two pages keeps both fragments created while the other page is shown.
        carPager.setOffscreenPageLimit(FRAGMENT_SIZE);
        carSpecPagerAdapter = new CarSpecPagerAdapter(getSupportFragmentManager());
        carPager.setAdapter(carSpecPagerAdapter);
        carSpec.setViewPager(carPager);

        carPager.setCurrentItem(0);
        // Colors the first tab directly for the initial state; the page-change listener handles
        // later changes.
        carSpec.setSelectedTabColor(R.color.color_fff94646, 0);

        Map<String, String> extra = new HashMap<>();
        extra.put("action", "80");
        // pre_page is null when the launch intent did not carry the extra.
        extra.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", extra);
    }

    /**
     * Refreshes only when the garage slot holds a MyGarageFragment; the instanceof test also rules
     * out null.
     */
    public void refreshMyGarageInfo() {
        Fragment fragment = carFragments[INDEX_GARAGE];
        if (fragment instanceof MyGarageFragment) {
            ((MyGarageFragment) fragment).fetchMyGarage();
        }
    }

    final class CarSpecPagerAdapter extends FragmentPagerAdapter {

        public CarSpecPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance; the pager asks for it only when the fragment manager
            // has no fragment for that position.
            return carFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            carFragments[position] = fragment;
            if (fragment instanceof GarageStoreFragment) {
                // A restored store fragment did not get the views from initView, so they are
                // handed to it again from the current activity.
                GarageStoreFragment store = (GarageStoreFragment) fragment;
                store.setTestDriverLayout(findViewById(R.id.test_driver_layout));
                store.setDriverSVGAView((SVGAImageView) findViewById(R.id.svga_driver));
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return carFragmentTitles[position];
        }

        @Override
        public int getCount() {
            // Always 2, the length of the array built in initView.
            return carFragments.length;
        }
    }

    /**
     * prePage is sent as EXTRA_PRE_PAGE and reported as pre_page in the open event.
     */
    public static void jump(Context context, String prePage) {
        Intent intent = new Intent(context, MyGarageActivity.class);
        intent.putExtra(EXTRA_PRE_PAGE, prePage);
        context.startActivity(intent);
    }
}
