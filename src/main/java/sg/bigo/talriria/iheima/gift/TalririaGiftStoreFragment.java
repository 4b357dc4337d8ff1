/*
 * Hosts the gift store: a three-page pager of common, package and fortune tabs, the recipient's
 * avatar, and the gold and diamond balances. Tab labels and the indicator both drive the pager,
 * and onPageSelected recolors the labels to match. The recipient comes from the fragment
 * arguments; when these carry neither icon nor gender, the user info is fetched by uid and the
 * avatar is set afterwards. Balances are read by setUserBillText at start, from onYYCreate or
 * onResume, and again on each refresh broadcast. The click callback must be set before the pager
 * creates its tabs, because each tab receives it only at creation.
 */
package sg.bigo.talriria.iheima.gift;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

public class TalririaGiftStoreFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Argument keys read in onActivityCreated.
     */
    public static final String EXTRA_KEY_GENDER = "gender";
    public static final String EXTRA_KEY_ICON = "icon";
    public static final String EXTRA_KEY_NAME = "name";
    public static final String EXTRA_KEY_UID = "uid";
    private YYAvatar avatar;
    /**
     * Balances cached by setUserBillText; they are meaningful only once hasGet is true.
     */
    private double curDiamondLeft;
    private double curGoldTotal;
    private String genderStr;
    private String iconStr;
    private TextView jinbi;
    private GiftPagerAdapter mAdapter;
    private TalririaCommonGiftFragment mFragmentCommon;
    private TalririaFortuneGiftFragment mFragmentFortune;
    private TalririaPackageGiftFragment mFragmentPackage;
    /**
     * Copied into each tab when the pager first creates it; setting it later does not reach tabs
     * that already exist.
     */
    private GiftClickListener mGiftActivityCallBack;
    private TextView mTvCommon;
    private TextView mTvFortune;
    private TextView mTvPackage;
    private ScrollablePage mViewPager;
    private String nameStr;
    private int uidInt;
    /**
     * Re-reads and redisplays both balances on each DIALBACK_CALL_CHARGE_NEED_REFRESH broadcast;
     * with the service unbound it only logs the stack trace and leaves the old text.
     */
    private BroadcastReceiver mRefreshBill = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            try {
                TalririaGiftStoreFragment.this.setUserBillText();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };
    private TextView zuanshi;

    /**
     * Serves three pages: 0 common, 1 package, 2 fortune. Each tab is built once and cached in a
     * field, so later getItem calls for a position return the same instance.
     */
    final class GiftPagerAdapter extends FragmentStatePagerAdapter {
        public GiftPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Page labels are separate TextViews, so no title is supplied.
         */
        public final CharSequence getPageTitle(int i) {
            return null;
        }

        public final int getCount() {
            return 3;
        }

        public final Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (TalririaGiftStoreFragment.this.mFragmentCommon == null) {
                        TalririaGiftStoreFragment.this.mFragmentCommon = new TalririaCommonGiftFragment();
                        TalririaGiftStoreFragment.this.mFragmentCommon.setGiftActivityCallBack(TalririaGiftStoreFragment.this.mGiftActivityCallBack);
                    }
                    return TalririaGiftStoreFragment.this.mFragmentCommon;
                case 1:
                    if (TalririaGiftStoreFragment.this.mFragmentPackage == null) {
                        TalririaGiftStoreFragment.this.mFragmentPackage = new TalririaPackageGiftFragment();
                        TalririaGiftStoreFragment.this.mFragmentPackage.setGiftActivityCallBack(TalririaGiftStoreFragment.this.mGiftActivityCallBack);
                    }
                    return TalririaGiftStoreFragment.this.mFragmentPackage;
                case 2:
                    if (TalririaGiftStoreFragment.this.mFragmentFortune == null) {
                        TalririaGiftStoreFragment.this.mFragmentFortune = new TalririaFortuneGiftFragment();
                        TalririaGiftStoreFragment.this.mFragmentFortune.setGiftActivityCallBack(TalririaGiftStoreFragment.this.mGiftActivityCallBack);
                    }
                    return TalririaGiftStoreFragment.this.mFragmentFortune;
                // Unreachable while getCount returns 3; any other position would fall back to the
                // common tab.
                default:
                    if (TalririaGiftStoreFragment.this.mFragmentCommon == null) {
                        TalririaGiftStoreFragment.this.mFragmentCommon = new TalririaCommonGiftFragment();
                        TalririaGiftStoreFragment.this.mFragmentCommon.setGiftActivityCallBack(TalririaGiftStoreFragment.this.mGiftActivityCallBack);
                    }
                    return TalririaGiftStoreFragment.this.mFragmentCommon;
            }
        }
    }

    /**
     * Whichever of onYYCreate or onResume reads the balances first sets its flag and blocks the
     * other. Once onYYCreate has succeeded, onResume no longer refreshes; if onResume succeeded
     * first, it keeps refreshing on every resume.
     */
    private boolean isYYcreateDeal = false;
    private boolean isOnResumeDeal = false;

    /**
     * Set once setUserBillText has read both balances; until then getGold and getDiamond return
     * Double.MAX_VALUE.
     */
    private boolean hasGet = false;
    public void setGiftActivityCallBack(GiftClickListener listener) {
        this.mGiftActivityCallBack = listener;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_gift, viewGroup, false);
        this.avatar = (YYAvatar) rootView.findViewById(R.id.avatar);
        this.mViewPager = (ScrollablePage) rootView.findViewById(R.id.view_pager);
        this.mAdapter = new GiftPagerAdapter(getChildFragmentManager());
        this.mViewPager.setAdapter(this.mAdapter);
        this.mViewPager.setOnPageChangeListener(this);
        ImagePageIndicator mIndicator = (ImagePageIndicator) rootView.findViewById(R.id.page_tab2);
        mIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        mIndicator.setViewPager(this.mViewPager);
        // The pager and the indicator both report page changes to this fragment.
        mIndicator.setOnPageChangeListener(this);
        this.mTvCommon = (TextView) rootView.findViewById(R.id.tv_common_gift);
        this.mTvCommon.setOnClickListener(this);
        this.mTvPackage = (TextView) rootView.findViewById(R.id.tv_package_gift);
        this.mTvPackage.setOnClickListener(this);
        this.mTvFortune = (TextView) rootView.findViewById(R.id.tv_fortune_gift);
        this.mTvFortune.setOnClickListener(this);
        rootView.findViewById(R.id.bottom).setOnClickListener(this);
        this.jinbi = (TextView) rootView.findViewById(R.id.jinbi);
        this.zuanshi = (TextView) rootView.findViewById(R.id.zuanshi);
        // Registered on each view creation and unregistered in onDestroyView, which ties the
        // receiver to the view's lifetime.
        getActivity().registerReceiver(this.mRefreshBill, new IntentFilter("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
        return rootView;
    }

    public void onDestroyView() {
        getActivity().unregisterReceiver(this.mRefreshBill);
        super.onDestroyView();
    }

    /**
     * Arguments are optional; without them the avatar stays unset and no user info is requested.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.uidInt = arguments.getInt("uid");
            this.iconStr = arguments.getString(EXTRA_KEY_ICON);
            this.genderStr = arguments.getString(EXTRA_KEY_GENDER);
            this.nameStr = arguments.getString(EXTRA_KEY_NAME);
            // setupInfo fails only when the avatar exists and both icon and gender are empty; the
            // uid's info is then fetched and applied in the callback.
            if (!setupInfo()) {
                UserInfoLoader.getInstance().requestUserInfo(this.uidInt, new UserInfoLoader.UserInfoCallback() {
                    public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                        // A null result leaves the avatar unset; the second setupInfo's result is
                        // ignored, so no further retry happens.
                        if (contactInfoStruct != null) {
                            TalririaGiftStoreFragment.this.iconStr = contactInfoStruct.headIconUrl;
                            TalririaGiftStoreFragment.this.genderStr = contactInfoStruct.gender;
                            TalririaGiftStoreFragment.this.nameStr = AvatarLoader.getContactName(TalririaGiftStoreFragment.this.getActivity(), contactInfoStruct.name);
                            TalririaGiftStoreFragment.this.setupInfo();
                        }
                    }
                });
            }
        }
    }

    /**
     * The icon takes precedence, and with no icon the gender alone still sets an avatar. Returns
     * true while the avatar view does not exist, so callers then skip the fetch.
     */
    private boolean setupInfo() {
        if (this.avatar != null) {
            if (!TextUtils.isEmpty(this.iconStr)) {
                this.avatar.setAvatarImage(this.iconStr, this.genderStr);
            } else if (!TextUtils.isEmpty(this.genderStr)) {
                this.avatar.setAvatarImage(null, this.genderStr);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Label taps smooth-scroll the pager to their page; the bottom bar opens
     * DialbackChargeInfoActivity and passes this fragment's registered screen name under
     * EXTRA_PRE_PAGE.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_common_gift) {
            this.mViewPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_package_gift) {
            this.mViewPager.setCurrentItem(1, true);
        } else if (id == R.id.tv_fortune_gift) {
            this.mViewPager.setCurrentItem(2, true);
        } else if (id == R.id.bottom) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(TalririaGiftStoreFragment.class.getSimpleName()));
                intent.setClass(activity, DialbackChargeInfoActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Runs only if onResume has not already loaded the balances and the service is bound; the flag
     * is set only after setUserBillText returns, so a failed read lets onResume try again.
     */
    public void onYYCreate() {
        super.onYYCreate();
        if (!this.isOnResumeDeal && YYGlobals.isBound()) {
            try {
                setUserBillText();
                this.isYYcreateDeal = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of onYYCreate, skipped once onYYCreate has loaded the balances.
     */
    public void onResume() {
        super.onResume();
        if (!this.isYYcreateDeal && YYGlobals.isBound()) {
            try {
                setUserBillText();
                this.isOnResumeDeal = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both reads happen before hasGet is set, so a throw on either leaves hasGet unchanged; before
     * onCreateView the text views are null and only the cached values change.
     */
    public void setUserBillText() throws YYServiceUnboundException {
        this.curGoldTotal = DialbackHelper.getCallDuration();
        this.curDiamondLeft = DialbackHelper.getCallDelay();
        this.hasGet = true;
        if (this.zuanshi != null) {
            this.zuanshi.setText(CountFormatter.formatDouble(this.curDiamondLeft, false));
        }
        if (this.jinbi != null) {
            this.jinbi.setText(CountFormatter.formatDouble(this.curGoldTotal, false));
        }
    }

    /**
     * Double.MAX_VALUE before the first successful read, so any finite price then compares as
     * affordable.
     */
    public double getGold() {
        return this.hasGet ? this.curGoldTotal : Double.MAX_VALUE;
    }

    public double getDiamond() {
        return this.hasGet ? this.curDiamondLeft : Double.MAX_VALUE;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Gives the selected page's label the highlight color and resets the other two; positions
     * outside 0 to 2 leave all three labels as they are.
     */
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                this.mTvCommon.setTextColor(-440762);
                this.mTvPackage.setTextColor(-16777216);
                this.mTvFortune.setTextColor(-16777216);
                return;
            case 1:
                this.mTvCommon.setTextColor(-16777216);
                this.mTvPackage.setTextColor(-440762);
                this.mTvFortune.setTextColor(-16777216);
                return;
            case 2:
                this.mTvCommon.setTextColor(-16777216);
                this.mTvPackage.setTextColor(-16777216);
                this.mTvFortune.setTextColor(-440762);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing until the pager has created the package tab; otherwise load() is posted through
     * MainThreadPoster, and the field is read again when the runnable runs.
     */
    public void refreshPackageGift() {
        if (this.mFragmentPackage != null) {
            MainThreadPoster.post(new Runnable() {
                public final void run() {
                    TalririaGiftStoreFragment.this.mFragmentPackage.load();
                }
            });
        }
    }
}
