/*
 * Tab fragment that shows the signed-in user's avatar, name and ID, friend, follow and fan counts,
 * a share-to-gain coin tip and an invite code entry; taps open the matching activities. onCreate
 * builds a FollowManager whose listener feeds updateFollowCounts, and registers the fragment as
 * SdkManager's global dialback tip listener; onDestroy undoes both. Data loads only once the
 * service is bound. onServiceBound caches helloId and currentUid, then loads the profile and the
 * tip, while onResume reloads the profile, invite state and counts. currentUid keys the per-user
 * first-click preference that decides whether the tip shows.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.follows.manager.FollowManager;
import com.yy.iheima.follows.model.FollowCount;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import com.yy.iheima.group.GroupRequestManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.observer.StatusListener;
import com.yy.iheima.observer.StatusObserver;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.PrefsStore;
import sg.bigo.talriria.iheima.qrcode.ScanQRCodeActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.MyInviteCodeActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.settings.gift.MyGiftExchangeHistoryActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.BalanceOutlet;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.sdk.SdkManager;

/**
 * Main Fragment: Setting
 * 
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener,
                                                                    SdkManager.DialbackTipListener {
    public final static String TAG = SettingFragment.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private TextView settingView;
    private TextView helloIdView;

    YYAvatar avatarView;
    TextView nameView;
    RelativeLayout inviteCodeLayout;

    private RelativeLayout profileLayout;
    private View activitiesDivider;
    private LinearLayout activitiesContainer;
    private StatusObserver statusObserver;

    private TextView dialbackTipView;

    /**
     * Stays 0 until onServiceBound reads the account. It feeds profile navigation, FollowManager
     * and the first_click_share_gain_fee preference key.
     */
    private int currentUid = 0;
    /**
     * Cached in onServiceBound and shown by loadProfile as "ID: " followed by this number.
     */
    private int helloId = 0;

    private TextView friendCountView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView fansUnreadCountView;
    private View fansUnreadBgView;
    private FollowManager followManager;
    /**
     * True only while the tab with id setting is current; onServiceBound loads counts only in that
     * case.
     */
    private boolean tabSelected;
    private TextView rankingTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is built with the host activity and made active here. followListener is
        // already set at this point because field initializers run before onCreate.
        followManager = new FollowManager(getActivity());
        followManager.setListener(followListener);
        followManager.setActive(true);
        // SdkManager keeps a single global listener slot, so creating another fragment replaces
        // this one.
        SdkManager.getInstance().dialbackTipListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, null);
        topBar = (DefaultRightTopBar) rootView.findViewById(R.id.tb_topbar);
        topBar.setLeftButtonVisible(false);

        profileLayout = (RelativeLayout) rootView.findViewById(R.id.rl_profile);
        avatarView = (YYAvatar) rootView.findViewById(R.id.hi_setting_headicon);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        helloIdView = (TextView) rootView.findViewById(R.id.tv_helloId);
        activitiesDivider = rootView.findViewById(R.id.divider_activities_entrance);
        activitiesContainer = (LinearLayout) rootView.findViewById(R.id.ll_activities_container);
        // These rows only get click handlers; their views are not kept in fields.
        rootView.findViewById(R.id.tv_my_dialback_bill).setOnClickListener(this);
        rootView.findViewById(R.id.rl_dialback_gain_bill).setOnClickListener(this);
        dialbackTipView = (TextView) rootView.findViewById(R.id.tv_dialback_gain_tip);

        settingView = (TextView) rootView.findViewById(R.id.tv_setting);
        friendCountView = (TextView) rootView.findViewById(R.id.tv_my_friend_count);
        followCountView = (TextView) rootView.findViewById(R.id.tv_my_follow_count);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_my_fens_count);
        fansUnreadCountView = (TextView) rootView.findViewById(R.id.tv_my_fens_unread_count);
        fansUnreadBgView = rootView.findViewById(R.id.ll_my_fans_unread_bg);

        rootView.findViewById(R.id.ll_my_friend_count).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_follow_count).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_fens_count).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_gift).setOnClickListener(this);

        profileLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        rootView.findViewById(R.id.ll_go_profile_setting).setOnClickListener(this);
        rootView.findViewById(R.id.rl_rankings).setOnClickListener(this);
        rankingTipView = (TextView) rootView.findViewById(R.id.tv_ranking_tips);
        inviteCodeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_input_invite_code);
        inviteCodeLayout.setOnClickListener(this);

        // Avatar taps go to a separate AvatarClickListener instead of this fragment's onClick.
        avatarView.setOnClickListener(new AvatarClickListener(this));

        return rootView;

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Connection status is hidden as soon as the service is bound.
        topBar.showConnectionStatus(false);
        try {
            helloId = AccountOutlet.getHelloId();
            // Keeps only the low 32 bits of the uid as a signed int. For example 0xFFFFFFFF
            // becomes -1, while a value that already fits in 32 bits is unchanged.
            currentUid = (int) (AccountOutlet.getUid() & 0xFFFFFFFFL);
            followManager.setUid(currentUid);
            // Counts are fetched here only for the visible setting tab; other tabs wait for
            // onTabChanged or onResume.
            if (tabSelected) {
                followManager.loadFollowCounts();
            }
        } catch (YYServiceUnboundException e1) {
        }
        // If the block above failed, helloId and currentUid keep their previous values (0 at
        // first) and the profile load is still attempted.
        try {
            loadProfile();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Runs after currentUid is set, because the tip preference key is built from it.
        refreshDialbackTip();
    }

    private void showDialbackTip(boolean showTip) {
        if (showTip) {
            // The stored share gain fee is multiplied by 100; a fee of 3 shows "+300" with a gold
            // icon. A result of 0 or less hides the tip even when showTip is true.
            int coin = PrefsStore.getShareGainFee(getActivity()) * 100;
            if (coin > 0) {
                dialbackTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold_s, 0, 0, 0);
                dialbackTipView.setText("+" + coin);
                dialbackTipView.setVisibility(View.VISIBLE);
            } else {
                dialbackTipView.setVisibility(View.GONE);
            }
        } else {
            dialbackTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile and invite state load only with a bound service; otherwise onServiceBound does
        // the profile load later.
        if (ServiceStatus.isBound()) {
            try {
                loadProfile();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            loadInviteCodeState();
        }
        // Separate bound check: follow counts reload on every resume while bound, whatever
        // tabSelected is.
        if (ServiceStatus.isBound()) {
            followManager.loadFollowCounts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statusObserver != null) {
            statusObserver.setListener((StatusListener) null);
        }
    }

    /**
     * Clears the global listener, when it is still this fragment, so SdkManager stops calling back
     * into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deactivates the manager that onCreate made active.
        if (followManager != null) {
            followManager.setActive(false);
        }
        if (SdkManager.getInstance().dialbackTipListener == this) {
            SdkManager.getInstance().dialbackTipListener = null;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tab id other than setting clears the flag. Selecting this tab reloads the counts,
        // and the null check covers a call that comes before onCreate.
        tabSelected = "setting".equals(tabId);
        if (tabSelected && followManager != null) {
            followManager.loadFollowCounts();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void loadProfile() throws YYServiceUnboundException {
        String name = AccountOutlet.getName();
        // A non-empty cached name is taken to mean the profile is already available, so the
        // avatar, name and ID come straight from AccountOutlet.
        if (!TextUtils.isEmpty(name)) {
            avatarView.setImageUrl(AccountOutlet.getHeadIconUrl(), AccountOutlet.getHeadIconSmallUrl());
            nameView.setText(name);
            // helloId comes from onServiceBound; before that it is 0, so the text reads "ID: 0".
            helloIdView.setText("ID: " + helloId);
        } else {
            // we haven't get profile from server, so request it
            ProfileOutlet.fetchProfile(new ProfileLoadListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent per click, filled in by whichever branch matches; ids with no branch do
        // nothing.
        Intent intent = new Intent();
        switch (v.getId()) {

        // start display profile activity
        case R.id.rl_profile:
            // The profile row and the go-profile row both open the profile of currentUid.
            ContactNavigator.showProfile(getActivity(), currentUid);
            break;

        case R.id.tv_scan_qrcode:
            intent.setClass(getActivity(), ScanQRCodeActivity.class);
            intent.setFlags(536870912);
            startActivity(intent);
            break;

        case R.id.tv_my_dialback_bill:
            intent.setClass(getActivity(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.dialback_call_suggest_charge_mycharge_info));
            intent.putExtra("EXTRA_FINISH_ON_SUCCESS", false);
            startActivity(intent);
            break;

        case R.id.ll_go_profile_setting:
            ContactNavigator.showProfile(getActivity(), currentUid);
            break;

        case R.id.ll_my_friend_count:
            intent.setClass(getActivity(), FollowListActivity.class);
            // The friend, follow and fan count rows open the same FollowListActivity with
            // content_type 0, 1 and 2 respectively.
            intent.putExtra("content_type", 0);
            startActivity(intent);
            break;

        case R.id.ll_my_follow_count:
            intent.setClass(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 1);
            startActivity(intent);
            break;

        case R.id.ll_my_fens_count:
            intent.setClass(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 2);
            startActivity(intent);
            break;

            case R.id.tv_my_gift:
                intent.setClass(getActivity(), MyGiftExchangeHistoryActivity.class);
                startActivity(intent);
                break;

        case R.id.rl_rankings:
            intent.setClass(getActivity(), RankingActivity.class);
            startActivity(intent);
            // Opening rankings clears the tip's icon and text; nothing shown here sets them back.
            rankingTipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rankingTipView.setText("");
            break;

        case R.id.rl_dialback_gain_bill:
            intent.setClass(getActivity(), ShareToGainChargeActivity.class);
            startActivity(intent);
            // The first-click flag is stored per uid and defaults to true. The first tap clears it
            // and hides the coin tip, and later taps only open the activity. refreshDialbackTip
            // reads the same key.
            if (PrefsStore.getBoolean(getSafeContext(), "first_click_share_gain_fee" + currentUid, true)) {
                PrefsStore.disableFlag(getSafeContext(), "first_click_share_gain_fee" + currentUid);
                showDialbackTip(false);
            }
            break;

        case R.id.rl_input_invite_code:
            intent.setClass(getActivity(), MyInviteCodeActivity.class);
            // Request code 1000 is matched in onActivityResult.
            startActivityForResult(intent, 1000);
            break;

        case R.id.tv_setting:
            intent.setClass(getActivity(), SettingActivity.class);
            startActivity(intent);
            break;
        }
    }

    private FollowManager.Listener followListener = new FollowCountListener(this);

    public void updateFollowCounts(FollowCount followCount) {
        // The three totals are shown as plain numbers.
        friendCountView.setText(String.valueOf(followCount.friendCount));
        followCountView.setText(String.valueOf(followCount.followingCount));
        fansCountView.setText(String.valueOf(followCount.fansCount));
        // Badge rules: 0 hides the badge, anything above 999 shows "+999" (for example 1500), and
        // otherwise the exact number is shown (for example 42).
        if (followCount.newFansCount == 0) {
            fansUnreadBgView.setVisibility(View.GONE);
        } else if (followCount.newFansCount > 999) {
            fansUnreadBgView.setVisibility(View.VISIBLE);
            fansUnreadCountView.setText("+999");
        } else {
            fansUnreadBgView.setVisibility(View.VISIBLE);
            fansUnreadCountView.setText(String.valueOf(followCount.newFansCount));
        }
        // Posts under the key unread_new_follow_items whether any new fans exist: true for 1 or
        // more, false otherwise.
        if (followCount.newFansCount > 0 ) {
           GroupRequestManager.getInstance().post(new Pair<String, Boolean>("unread_new_follow_items", true));
        } else {
            GroupRequestManager.getInstance().post(new Pair<String, Boolean>("unread_new_follow_items", false));
        }
    }
    
    private void loadInviteCodeState()  {
        
        // State 0 shows the invite code row; any other state hides it.
        int invited_state = PrefsStore.getInviteState(getActivity());
        inviteCodeLayout.setVisibility(invited_state == 0 ? View.VISIBLE : View.GONE);
        // Only state 1 skips the server query. For every other state a balance query runs when
        // PrefsStore says one is due, and InviteCodeStateListener handles the reply.
        if (invited_state != 1) {
            try {
                if (PrefsStore.shouldQueryInviteState(getActivity())) {
                    BalanceOutlet.queryBalance(0, (byte)0, new InviteCodeStateListener(this));
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from MyInviteCodeActivity hides the row at once, without waiting for
        // loadInviteCodeState.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            inviteCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshDialbackTip() {
        // Also called by SdkManager through DialbackTipListener. The tip shows while this uid's
        // first-click flag is still true, which is the default.
        showDialbackTip(PrefsStore.getBoolean(getActivity(), "first_click_share_gain_fee" + currentUid, true));
    }

}
