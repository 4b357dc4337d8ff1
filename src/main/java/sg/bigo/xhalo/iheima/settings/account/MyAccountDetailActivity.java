/*
 * Hosts a two-page pager of account detail lists under a top bar, with ZuanShiDetailFragment at
 * position 0 and JinBiDetailFragment at position 1. Two text tabs switch pages when clicked. This
 * activity also listens for page changes through the ImagePageIndicator bound to the pager and
 * recolours the tabs to match the selected page. The pager adapter creates each fragment lazily
 * and caches it in the activity's fields, so repeated getItem calls for a position return the same
 * instance.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

public class MyAccountDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = MyAccountDetailActivity.class.getSimpleName();
    private DetailPagerAdapter mAdapter;
    private JinBiDetailFragment mJinBiFragment;
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTvJinBi;
    private TextView mTvZuanShi;
    private ScrollablePage mViewPager;
    private ZuanShiDetailFragment mZuanShiFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_layout_my_account_detai_activity);
        this.mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.mTopbar.setTitle("账户明细");
        this.mViewPager = (ScrollablePage) findViewById(R.id.view_pager);
        // The adapter uses the activity's support fragment manager, so the page fragments are tied
        // to this activity.
        this.mAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mAdapter);
        this.mTvZuanShi = (TextView) findViewById(R.id.txt_zuanshi);
        this.mTvZuanShi.setOnClickListener(this);
        this.mTvJinBi = (TextView) findViewById(R.id.txt_jinbi);
        this.mTvJinBi.setOnClickListener(this);
        // The indicator is attached to the pager, and this activity registers as the page-change
        // listener on the indicator rather than on the pager itself.
        ImagePageIndicator imagePageIndicator = (ImagePageIndicator) findViewById(R.id.page_tab2);
        imagePageIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        imagePageIndicator.setViewPager(this.mViewPager);
        imagePageIndicator.setOnPageChangeListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Tab ids map to the same pager positions used by DetailPagerAdapter: txt_zuanshi goes to
        // 0 and txt_jinbi goes to 1. Passing true animates the switch.
        switch (view.getId()) {
            case R.id.txt_jinbi:
                this.mViewPager.setCurrentItem(1, true);
                return;
            case R.id.txt_zuanshi:
                this.mViewPager.setCurrentItem(0, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Swaps the two tab colours so the tab for the selected position gets -440762 and the
        // other tab gets -16777216. Any position other than 0 or 1 changes nothing.
        switch (position) {
            case 0:
                this.mTvZuanShi.setTextColor(-440762);
                this.mTvJinBi.setTextColor(-16777216);
                return;
            case 1:
                this.mTvZuanShi.setTextColor(-16777216);
                this.mTvJinBi.setTextColor(-440762);
                return;
            default:
                return;
        }
    }

    /**
     * Pages come from fields of the enclosing activity, so each fragment object is kept for the
     * activity's lifetime, separate from any page state this adapter saves.
     */
    final class DetailPagerAdapter extends FragmentStatePagerAdapter {
        public DetailPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override // androidx.fragment.app.FragmentStatePagerAdapter
        public final Fragment getItem(int position) {
            // Each case creates its fragment only on first request. The default branch falls back
            // to the ZuanShi page, so position 5, for example, returns the same instance as
            // position 0.
            switch (position) {
                case 0:
                    if (MyAccountDetailActivity.this.mZuanShiFragment == null) {
                        MyAccountDetailActivity.this.mZuanShiFragment = new ZuanShiDetailFragment();
                    }
                    return MyAccountDetailActivity.this.mZuanShiFragment;
                case 1:
                    if (MyAccountDetailActivity.this.mJinBiFragment == null) {
                        MyAccountDetailActivity.this.mJinBiFragment = new JinBiDetailFragment();
                    }
                    return MyAccountDetailActivity.this.mJinBiFragment;
                default:
                    if (MyAccountDetailActivity.this.mZuanShiFragment == null) {
                        MyAccountDetailActivity.this.mZuanShiFragment = new ZuanShiDetailFragment();
                    }
                    return MyAccountDetailActivity.this.mZuanShiFragment;
            }
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final int getCount() {
            // Fixed at two, matching the positions handled in getItem and in the tab click and
            // selection handlers.
            return 2;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final CharSequence getPageTitle(int position) {
            // Returning null gives the pager no titles. The tab labels come from the txt_zuanshi
            // and txt_jinbi views instead.
            return null;
        }
    }
}
