/*
 * Builds and drives the signed-in user's settings tab. It shows the avatar, name and ID, the
 * friend, follow and fan counts, the family entry, the live-application entry, a list of advert
 * entries and the share-reward and profile-completion hints, and it routes each tapped row to
 * another screen. onCreate sets up the follows model and starts the live-status lookup.
 * onCreateView binds the views and registers the broadcast receiver and the EventBus subscription,
 * which onDestroyView removes. onYYCreate and onResume read the config service to fill the
 * profile; onYYCreate sets mMyUid, which the count loading and the per-user flag keys rely on.
 * Async results are moved onto the main thread through mUIHandler, or through mHandler messages,
 * before any view is touched.
 */
package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yy.hiidostatis.defs.obj.Property;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.advert.AdvertListener;
import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.talriria.iheima.car.MyGarageActivity;
import sg.bigo.talriria.iheima.chatroom.garage.GarageManager;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel;
import sg.bigo.talriria.iheima.family.FamilyListActivity;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.live.setting.LiveApplicationResultActivity;
import sg.bigo.talriria.iheima.live.setting.LiveContractActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.MyInviteCodeActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.settings.gift.MyGiftExchangeHistoryActivity;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.util.AvatarUtil;
import sg.bigo.xhalo.util.InfoCompleteRateManager;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.config.SettingsUpdatedEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.event.HintNotifier;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.ranking.ChatRoomRankingCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.ranking.ChatRoomService;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.LongResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.talriria.iheima.settings.FeedBackActivity;

public class SettingFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener,
                                                             ContactInfoModel.ContactLoadListener,
                                                             InfoCompleteRateManager.RateChangeListener {
    /**
     * Passed to startActivityForResult for the invite-code screen; onActivityResult compares
     * against it to know when to hide the entry.
     */
    private static final int REQUEST_MY_INVITE_CODE_ACTIVITY = 1000; // 邀请码页面

    public static final String TAG = SettingFragment.class.getSimpleName();
    /**
     * Stays 0 until onYYCreate reads ConfigServiceWrapper.getStatus(). checkCompleteRate does
     * nothing while it is 0, and the first-click flag keys append it, so before binding those keys
     * end in "0".
     */
    private int mMyUid = 0;
    /**
     * Filled from ConfigServiceWrapper.getUserLevel() in onYYCreate and shown after "ID: " by
     * initMyProfile.
     */
    private int mMyHelloId = 0;
    private TextView mTvSetting;
    private TextView mTvName;
    private TextView mTvHelloId;
    private AdvertManager mAdvertManager;
    private AdvertListener mIAdvertCallBack;
    private RelativeLayout mRlProfile;
    private YYAvatar mHiHeadIcon;
    /**
     * Set only by onTabChanged; onYYCreate loads follow counts right away only when this is true.
     */
    private boolean mIsShowing;
    private FollowsModel mFollowsModel;
    private LinearLayout mLlActivityContainer;
    private View mDividerActivityEntrance;
    private RelativeLayout mVgoInviteCode;
    private TextView mTvFamilyTips;
    /**
     * Replaced by the result map of the last group query and keyed by gid; onClick passes the
     * matching entry, or null, to the family detail screen.
     */
    private Map<Long, SimpleGroupInfo> mSimpleGroupInfo;
    private ImageView unreadReceiveGarageView;
    private TextView mTvMyFriendCount;
    private TextView mTvMyFollowCount;
    private TextView mTvMyFansCount;
    private TextView mTvMyFansUnreadCount;
    private View mMyFansUnreadBg;
    private TextView mTvGainFeeTip; // 分享赚通话费提示
    private ImageView mIvCompleteRateUnread;
    private TextView mTvMyLive;

    private Activity mActivity;

    /**
     * Comes from preferences, or is written by getLiveStatusFromWeb on the network thread and read
     * on the main thread. The values 1, 2 and -1 select the "msg" label and the application-result
     * screen; every other value selects the "power" label and the contract screen.
     */
    private int mLiveStatus = 0;
    private static final int WHAT_LIVE_STATUS_NOTIFY_UI = 1;
    private static final int WHAT_GET_AUTH_TOKEN_TIMEOUT = 2;
    /**
     * Counts token re-requests after a 999 reply. The handler stops at 3 and this class never
     * resets the counter, so each fragment instance retries at most three times.
     */
    private int reGetTokenTimes = 0;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. Messages sent from the network runnable in getLiveStatusFromWeb are
     * handled there instead of on the worker.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.v("TAG", "");
            if (msg.what == WHAT_LIVE_STATUS_NOTIFY_UI) { //通知UI 改变

                // This is the same three-value grouping as in initMyProfile and onClick, so the
                // label and the screen opened on tap stay consistent.
                if (mLiveStatus == 1
                        || mLiveStatus == 2
                        || mLiveStatus == -1) {
                    mTvMyLive.setText(R.string.talriria_setting_my_live_msg);
                } else {
                    mTvMyLive.setText(R.string.talriria_setting_my_live_power);
                }
            } else if (msg.what == WHAT_GET_AUTH_TOKEN_TIMEOUT) {
                // 重新获取token，最多3次
                if (reGetTokenTimes < 3) {
                    reGetTokenTimes++;    //重获次数+1
                    // This starts another token-then-web round. If the server answers 999 again, a
                    // new message comes back here, so the loop ends after three retries or on any
                    // other reply.
                    getToken();
                }
            } else {
                // Any other message code falls through to the default Handler behaviour.
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Posted with a 60 ms delay by onContactLoaded, which removes any pending copy first, so a
     * burst of contact loads ends in a single calculateCompleteRate run. The guard skips the run
     * once the fragment has left its activity.
     */
    private Runnable mUpdateUiRunnable = new Runnable() {
        @Override
        public void run() {
            // mContactInfoModel and the views may already be released at this point, so the work
            // stops here.
            if (getActivity() == null || isDetached() || isRemoving()) {
                return;
            }
            calculateCompleteRate();
        }
    };
    /**
     * Counts one for a non-empty avatar string plus one per album entry; calculateCompleteRate
     * treats fewer than 4 as incomplete.
     */
    private int mAlbumCount;
    /**
     * Created only in checkCompleteRate, and only when no cached completion result exists.
     * onDestroy removes the listener and releases it when present.
     */
    private ContactInfoModel mContactInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model exists before any view; its counts reach the views through mFollowsListener,
        // and onDestroy sets it inactive again.
        mFollowsModel = new FollowsModel(getActivity());
        mFollowsModel.listener = mFollowsListener;
        mFollowsModel.setActive(true);
        // This registers the fragment on the shared InfoCompleteRateManager instance. onDestroy
        // clears the field so the singleton drops this fragment.
        InfoCompleteRateManager.getInstance().rateChangeListener = this;

        // The lookup starts here so a result may arrive before the view exists. onResume repeats
        // it on every return to the screen.
        fetchLiveStatus();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // Inflating with a null parent means the layout_* attributes on the root of this layout
        // are not resolved against the container.
        View v = inflater.inflate(R.layout.talriria_fragment_setting, null);
        mRlProfile = (RelativeLayout) v.findViewById(R.id.rl_profile);
        mHiHeadIcon = (YYAvatar) v.findViewById(R.id.hi_setting_headicon);
        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvHelloId = (TextView) v.findViewById(R.id.tv_helloId);

        mDividerActivityEntrance = v.findViewById(R.id.divider_activities_entrance);
        mLlActivityContainer = (LinearLayout) v.findViewById(R.id.ll_activities_container);

        // 分享赚通话费入口
        v.findViewById(R.id.tv_my_dialback_bill).setOnClickListener(this);
        v.findViewById(R.id.rl_dialback_gain_bill).setOnClickListener(this);
        mTvGainFeeTip = (TextView) v.findViewById(R.id.tv_dialback_gain_tip);
        mIvCompleteRateUnread = (ImageView) v.findViewById(R.id.iv_dialback_gain_bill_unread);

        mTvSetting = (TextView) v.findViewById(R.id.tv_setting);
        // The font is loaded from assets on each view creation and applied only to the three count
        // fields.
        Typeface tf = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/RobotoCondensed-BoldItalic.ttf");
        mTvMyFriendCount = (TextView) v.findViewById(R.id.tv_my_friend_count);
        mTvMyFriendCount.setTypeface(tf);
        mTvMyFollowCount = (TextView) v.findViewById(R.id.tv_my_follow_count);
        mTvMyFollowCount.setTypeface(tf);
        mTvMyFansCount = (TextView) v.findViewById(R.id.tv_my_fens_count);
        mTvMyFansCount.setTypeface(tf);
        mTvMyFansUnreadCount = (TextView) v.findViewById(R.id.tv_my_fens_unread_count);
        mMyFansUnreadBg = v.findViewById(R.id.ll_my_fans_unread_bg);

        v.findViewById(R.id.ll_my_friend_count).setOnClickListener(this);
        v.findViewById(R.id.ll_my_follow_count).setOnClickListener(this);
        v.findViewById(R.id.ll_my_fens_count).setOnClickListener(this);
        v.findViewById(R.id.tv_my_gift).setOnClickListener(this);
        v.findViewById(R.id.tv_my_income).setOnClickListener(this);

        v.findViewById(R.id.rl_my_car).setOnClickListener(this);
        v.findViewById(R.id.tv_feedback).setOnClickListener(this);
        unreadReceiveGarageView = (ImageView) v.findViewById(R.id.iv_my_garage_unread);

        mRlProfile.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        v.findViewById(R.id.ll_go_profile_setting).setOnClickListener(this);

        mVgoInviteCode = (RelativeLayout) v.findViewById(R.id.rl_input_invite_code);
        mVgoInviteCode.setOnClickListener(this);

        v.findViewById(R.id.rl_family).setOnClickListener(this);
        mTvFamilyTips = (TextView) v.findViewById(R.id.tv_family_tips);

        mTvMyLive = (TextView) v.findViewById(R.id.tv_my_live);
        mTvMyLive.setOnClickListener(this);

        // This opens the enlarged avatar and swaps in custom enter and exit animations. It uses
        // the host activity directly, which is present while the view receives clicks.
        mHiHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Activity activity = getActivity();
                AvatarUtil.showBigAvatar(activity);
                activity.overridePendingTransition(R.anim.talriria_show_avatar_animation_in, R.anim.talriria_show_avatar_animation_exit);
            }
        });

        // Each view creation registers here, and each onDestroyView unregisters, so registrations
        // stay paired across view recreation.
        registerReceiver();
        EventBus.getDefault().register(this);

        return v;
    }

    /**
     * This is a sticky subscription, so registering delivers the latest SettingsUpdatedEvent
     * already posted, even one sent before the view existed. It only ever makes the live entry
     * visible; it never hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAppConfigUpdatedEvent(SettingsUpdatedEvent event) {
        if (AppConfigHolder.getInstance().openVideoConfig.get() && mTvMyLive != null) {
            mTvMyLive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered through getActivity(), which is still set during
        // onDestroyView.
        unRegisterReceiver();
        super.onDestroyView();
        // This drops queued label updates and token retries, so none run after the view is torn
        // down.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void registerReceiver() {
        Activity activity = getActivity();
        if (activity != null) {
            // The action string must match the one checked in mBr.onReceive.
            IntentFilter filter = new IntentFilter("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED");
            activity.registerReceiver(mBr, filter);
        }
    }

    private void unRegisterReceiver() {
        Activity activity = getActivity();
        // mBr always has a value from its initializer; the real guard is a missing activity, in
        // which case nothing was registered here either.
        if (mBr != null && activity != null) {
            activity.unregisterReceiver(mBr);
        }
    }

    /**
     * Any user-data-changed broadcast makes the fragment re-read the family gid and refresh the
     * family label if it changed.
     */
    private BroadcastReceiver mBr = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED")) {
                    changeFamilyFlag();
                }
            }
        }
    };

    /**
     * Forwards each count change from FollowsModel to updateFollowsCounts.
     */
    private FollowsModel.FollowStateListener mFollowsListener = new FollowsModel.FollowCallback() {
        @Override
        public void onCountsChanged(final FollowsCountStruct counts) {
            updateFollowsCounts(counts);
        }
    };

    /**
     * The gid whose name is on screen; 0 means no family. changeFamilyFlag refreshes only when
     * this value changes, while fetchFamilyInfo's listener always overwrites it and refreshes.
     */
    private long mCurrFamilyGid = 0;

    private void changeFamilyFlag() {
        // If the service is unbound the gid stays 0, so a previously shown family is switched to
        // the no-family text.
        long gid = 0;
        try {
            gid = ConfigServiceWrapper.getMyFamilyGid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Example: cached 0 and service returns 55, so the cache becomes 55 and one group query
        // starts; a later call that also returns 55 triggers no query.
        if (gid != mCurrFamilyGid) {
            mCurrFamilyGid = gid;
            updateFamilyGid(mCurrFamilyGid);
        }
    }

    private void updateFamilyGid(final long gid) {
        // A non-zero gid starts an async name lookup; zero writes the no-family text right away.
        if (gid != 0L) {
            try {
                // A single gid is queried; the result map is expected to be keyed by that gid.
                GroupLetOutlet.queryGroupsWithCallback(new long[] {gid,}, new GetAbstractGroupInfoListener() {
                    @Override
                    public void onResult(final Map map) {
                        // The callback may arrive off the main thread, so the view work is posted
                        // to mUIHandler.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (map != null) {
                                        // The whole cached map is swapped for this result; onClick
                                        // later reads it for the family detail screen.
                                        mSimpleGroupInfo = map;
                                        // Here get(gid) boxes the long to a Long, so it matches
                                        // Long keys only.
                                        if (mSimpleGroupInfo.get(gid) != null && mTvFamilyTips != null) {
                                            mTvFamilyTips.setText(mSimpleGroupInfo.get(gid).groupName);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int error) {

                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            if (mTvFamilyTips != null) {
                mTvFamilyTips.setText(R.string.talriria_setting_item_no_family_tips);
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            // mMyHelloId comes from getUserLevel and mMyUid from getStatus. The uid is given to
            // the follows model before loadCounts so the counts are for this user.
            mMyHelloId = ConfigServiceWrapper.getUserLevel();
            mMyUid = ConfigServiceWrapper.getStatus();
            mFollowsModel.uid = mMyUid;
            // Counts load here only when the tab is visible; onResume and onTabChanged cover the
            // other cases.
            if (mIsShowing) {
                mFollowsModel.loadCounts();
            }
        } catch (YYServiceUnboundException ignored) {
        }
        try {
            // Passing false lets initMyProfile run the profile-completion check, which resumes
            // skip.
            initMyProfile(false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // 刷新应用分享状态
        refreshAppShareRecord();
    }

    /**
     * Shows a "+N" reward tip only before the first tap on the share row. Each of six platform
     * names for which isPlatformInstalled returns false adds 100. Example: two such names give
     * "+200". If all six return true, fee is 0 and the tip is hidden.
     */
    private void udpateGainTipStatus(boolean isFirstClick) {
        if (isFirstClick) {
            // 首次点击，显示金币提示+x
            int fee = 0;
            Activity activity = getActivity();
            int shareCount = 0;
            // The condition is negated, so a platform counts toward the fee only when the check
            // returns false.
            if (!AppStateCleaner.isPlatformInstalled(activity, "qzone")) {
                shareCount++; // QQ空间
            }

            if (!AppStateCleaner.isPlatformInstalled(activity, "qq")) {
                shareCount++; // QQ好友
            }

            if (!AppStateCleaner.isPlatformInstalled(activity, "wx_circle")) {
                shareCount++; // 微信朋友圈
            }

            if (!AppStateCleaner.isPlatformInstalled(activity, "weixin")) {
                shareCount++; // 微信好友
            }

            if (!AppStateCleaner.isPlatformInstalled(activity, "sms")) {
                shareCount++; // 短信
            }

            if (!AppStateCleaner.isPlatformInstalled(activity, "pdata")) {
                shareCount++; // PData
            }

            // 每项100金币
            fee = shareCount * 100;

            // A fee of 0, meaning no platform counted, hides the tip rather than showing "+0".
            if (fee > 0) {
                // The coin drawable is set on the left edge, before the text.
                mTvGainFeeTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_gold_s, 0, 0, 0);
                mTvGainFeeTip.setText("+" + String.valueOf(fee));
                mTvGainFeeTip.setVisibility(View.VISIBLE);
            } else {
                mTvGainFeeTip.setVisibility(View.GONE);
            }
        } else {
            mTvGainFeeTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status is re-checked on every resume; when preferences already hold 1 no network
        // call is made.
        fetchLiveStatus();

        // The profile is filled only while the service is bound; onYYCreate fills it when binding
        // completes.
        if (YYGlobals.isBound()) {
            try {
                initMyProfile(true);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // The manager and callback are created once. The listener is attached on every resume and
        // cleared in onPause, so advert callbacks only reach a resumed fragment.
        if (mAdvertManager == null) {
            mIAdvertCallBack = new AdvertCallback();
            mAdvertManager = AdvertManager.getInstance(getActivity().getApplicationContext());
        }
        mAdvertManager.setListener(mIAdvertCallBack);
        if (YYGlobals.isBound()) {
            mAdvertManager.pullAdvert();
            mFollowsModel.loadCounts();
        }
        // The garage dot shows only when both preference flags are true; tapping the garage row
        // clears both.
        final boolean hasNewReceiveGarageHint = (AppPreferences.isUnreadReceiveGarageNewFeature() && AppPreferences.isReceiveGarageNewFeature());
        unreadReceiveGarageView.setVisibility(hasNewReceiveGarageHint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdvertManager != null) {
            mAdvertManager.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the follows model that onCreate activated.
        if (mFollowsModel != null) {
            mFollowsModel.setActive(false);
        }
        // The singleton's field is cleared so it no longer points at this destroyed fragment.
        InfoCompleteRateManager.getInstance().rateChangeListener = null;
        // The model exists only if checkCompleteRate reached the fresh-calculation path. The
        // pending debounced calculation is also cancelled, since it would read the released model.
        if (mContactInfoModel != null) {
            mContactInfoModel.removeListener(this);
            mContactInfoModel.release();
            mUIHandler.removeCallbacks(mUpdateUiRunnable);
        }
    }

    @Override
    public void onTabChanged(final String tabId) {
        // Only the tab id "setting" counts as showing this fragment; switching to it reloads the
        // follow counts.
        mIsShowing = "setting".equals(tabId);
        if (mIsShowing && mFollowsModel != null) {
            mFollowsModel.loadCounts();
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * When the cached name is non-empty, the avatar, name and ID are filled synchronously.
     * Otherwise the user info is synced first and the same fields are filled in the success
     * callback. In both cases the family label is refreshed twice: once from the local gid and
     * once from the server. The live label is then set from the current mLiveStatus.
     */
    private void initMyProfile(final boolean isOnResume) throws YYServiceUnboundException {
        String name = ConfigServiceWrapper.getStringB();
        if (!TextUtils.isEmpty(name)) {
            mHiHeadIcon.setAvatarImage(ConfigServiceWrapper.getStringE(), ConfigServiceWrapper.getHeadIconUrlBig());
            mTvName.setText(name);
            mTvHelloId.setText("ID: " + mMyHelloId);
        } else {
            // Failures are ignored, so the header stays empty until a later call succeeds.
            UserOutlet.syncMyUserInfo(new ResultListener() {
                @Override
                public void onSuccess() {
                    try {
                        mHiHeadIcon.setAvatarImage(ConfigServiceWrapper.getStringE(), ConfigServiceWrapper.getHeadIconUrlBig());
                        mTvName.setText(ConfigServiceWrapper.getStringB());
                        mTvHelloId.setText("ID: " + mMyHelloId);
                        changeFamilyFlag();
                        // This covers the empty-name path, which the check at the end of
                        // initMyProfile skips. The completion check therefore runs once per
                        // non-resume call, whichever path is taken.
                        if (!isOnResume) {
                            checkCompleteRate();
                        }
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(final int reason) {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        }
        // This runs even while the sync above is still pending and uses whatever gid the service
        // holds right now.
        changeFamilyFlag();
        // The server fetch overwrites mCurrFamilyGid unconditionally once it answers, which may
        // correct a stale local gid.
        fetchFamilyInfo();
        if (mLiveStatus == 1
                || mLiveStatus == 2
                || mLiveStatus == -1) {
            mTvMyLive.setText(R.string.talriria_setting_my_live_msg);
        } else {
            mTvMyLive.setText(R.string.talriria_setting_my_live_power);
        }

        // Runs only on the onYYCreate path with a known name; the sync callback handles the
        // empty-name case.
        if (!isOnResume && !TextUtils.isEmpty(name)) {
            checkCompleteRate();
        }
    }

    @Override
    public void onClick(final View v) {
        // One Intent is shared by the branches that use it; the map is only filled by the family
        // branch for the statistics report.
        Intent intent = new Intent();
        int id = v.getId();

        Map<String, String> map = new HashMap<String, String>();
        if (id == R.id.rl_profile) {
            ContactNavigator.openContact(getActivity(), mMyUid);
        } else if (id == R.id.tv_setting) {
            intent.setClass(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_my_dialback_bill) {
            intent.setClass(getActivity(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
            intent.putExtra("EXTRA_FINISH_ON_SUCCESS", false);
            // The previous-page value is looked up in ScreenNameRegistry by this class's simple
            // name.
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
            startActivity(intent);
        } else if (id == R.id.rl_dialback_gain_bill) {
            intent.setClass(getActivity(), ShareToGainChargeActivity.class);
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
            startActivity(intent);
            // The flag defaults to true, so the first tap for a uid marks it and hides the tip.
            // Example: uid 42 uses the key "first_click_share_gain_fee42"; later taps find false
            // and skip this block.
            if (AppStateCleaner.getFlag(context(), "first_click_share_gain_fee" + mMyUid, true)) {
                AppStateCleaner.markFlag(context(), "first_click_share_gain_fee" + mMyUid);
                udpateGainTipStatus(false);
            }

            // 第一次点击分享的时候隐藏掉
            mIvCompleteRateUnread.setVisibility(View.GONE);
            // A non-null tag stops calculateCompleteRate from showing the dot again for the rest
            // of this view's life.
            mIvCompleteRateUnread.setTag(true);
        } else if (id == R.id.ll_go_profile_setting) {
            ContactNavigator.openContact(getActivity(), mMyUid);
        } else if (id == R.id.ll_my_friend_count) {
            intent.setClass(getActivity(), FollowListActivity.class);
            // content_type 0, 1 and 2 match the friend, follow and fan rows, so FollowListActivity
            // opens the matching list.
            intent.putExtra("content_type", 0);
            startActivity(intent);
        } else if (id == R.id.ll_my_follow_count) {
            intent.setClass(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 1);
            startActivity(intent);
        } else if (id == R.id.ll_my_fens_count) {
            intent.setClass(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 2);
            startActivity(intent);
        } else if (id == R.id.tv_my_gift) {
            intent.setClass(getActivity(), MyGiftExchangeHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_my_car) {
            MyGarageActivity.jump(context, ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
            // Clearing both preference flags makes onResume hide the garage dot, and
            // notifyListeners tells GarageManager's listeners about the change.
            AppPreferences.setUnreadReceiveGarageNewFeature(false);
            AppPreferences.markReceiveGarageNewFeatureRead();
            GarageManager.getInstance().notifyListeners();
        } else if (id == R.id.rl_input_invite_code) {
            intent.setClass(getActivity(), MyInviteCodeActivity.class);
            // A RESULT_OK reply is handled in onActivityResult by hiding the entry.
            startActivityForResult(intent, REQUEST_MY_INVITE_CODE_ACTIVITY);
        } else if (id == R.id.rl_family) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The statistics event is reported before the service is read, so it is sent even
                // if the lookup below throws.
                map.put("action", "177");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                try {
                    long myFamilyGid = ConfigServiceWrapper.getMyFamilyGid();
                    // A gid of 0 opens the family list. Otherwise the family detail opens with the
                    // cached group info when the map exists, or with null info when it does not.
                    if (myFamilyGid == 0L) {
                        intent.setClass(getActivity(), FamilyListActivity.class);
                        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
                        startActivity(intent);
                    } else {
                        if (mSimpleGroupInfo != null) {
                            ContactNavigator.openFamilyDetailBasic(activity, myFamilyGid, mSimpleGroupInfo.get(myFamilyGid), ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
                        } else {
                            ContactNavigator.openFamilyDetailBasic((Context) activity, myFamilyGid, (SimpleGroupInfo) null, ScreenNameRegistry.getStringNameMap().get(SettingFragment.class.getSimpleName()));
                        }
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_my_live) {
            Intent intentLive = new Intent();
            // The same grouping as the label decides which screen opens.
            if (mLiveStatus == 1
                    || mLiveStatus == 2
                    || mLiveStatus == -1) {
                intentLive.setClass(getActivity(), LiveApplicationResultActivity.class);
            } else {
                intentLive.setClass(getActivity(), LiveContractActivity.class);
            }
            startActivity(intentLive);
        } else if (id == R.id.tv_my_income) {
            MyIncomeActivity.jump(getActivity());
        } else if (id == R.id.tv_feedback) {
            gotoFeedBack();
        }
    }

    /**
     * The fan badge has three states: 0 hides it, above 99 shows "+99", and anything else shows
     * the number. Example: 150 gives "+99" and 7 gives "7". The unread-follow hint is sent as true
     * for any positive count and false otherwise.
     */
    public void updateFollowsCounts(final FollowsCountStruct counts) {
        mTvMyFriendCount.setText(String.valueOf(counts.friendCount));
        mTvMyFollowCount.setText(String.valueOf(counts.followCount));
        mTvMyFansCount.setText(String.valueOf(counts.fansCount));
        if (counts.newFansCount == 0) {
            mMyFansUnreadBg.setVisibility(View.GONE);
        } else if (counts.newFansCount > 99) {
            mMyFansUnreadBg.setVisibility(View.VISIBLE);
            mTvMyFansUnreadCount.setText("+99");
        } else {
            mMyFansUnreadBg.setVisibility(View.VISIBLE);
            mTvMyFansUnreadCount.setText(String.valueOf(counts.newFansCount));
        }
        // A negative count would show its number in the badge but still send false to
        // HintNotifier.
        if (counts.newFansCount > 0) {
            HintNotifier.getInstance().notifyHint(new Pair<String, Boolean>("unread_new_follow_items", Boolean.TRUE));
        } else {
            HintNotifier.getInstance().notifyHint(new Pair<String, Boolean>("unread_new_follow_items", Boolean.FALSE));
        }
    }

    /**
     * 查询用户排名，5分钟内不重复查询
     */
    private void queryRanking() {
        // The timestamp lives in the shared-preferences file named
        // "pref_LogoutClearSharedPreference" and defaults to 0, so the first call always queries.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "pref_LogoutClearSharedPreference", Context.MODE_PRIVATE);
        long lastQueryTime = prefs.getLong(
                "lastQueryRankingTime", 0);
        // The query is skipped if the last success was within 300 s. Example: last 1,000,000 ms
        // and now 1,200,000 ms gives 900,000 > 1,000,000, which is false, so no query is made.
        boolean shouldQueryRanking = System.currentTimeMillis() - 300 * 1000 > lastQueryTime;
        if (shouldQueryRanking) {

            try {
                ChatRoomService.queryUserRanking(1, new ChatRoomRankingCallback() {
                    @Override
                    public void onRankingResult(final int ranking, final int nearbyRanking, final int honourLevel, final int power) {
                        // The time is stored through the application context and only on success,
                        // so failures are retried on the next call without waiting.
                        MyApplication
                                .getAppContext()
                                .getSharedPreferences("pref_LogoutClearSharedPreference", Context.MODE_PRIVATE)
                                .edit()
                                .putLong("lastQueryRankingTime", System.currentTimeMillis())
                                .apply();

                        // The ranking values themselves go unused; only the timestamp is kept.
                        if (getActivity() == null) {
                            return;
                        }
                    }

                    @Override
                    public void onRankingFailed(final int resultCode) {

                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查是否开放输入邀请码功能
     */
    private void queryOpenInviteCode() {
        // The cached state is read per uid. With -1 (nothing cached) or 1 the entry is hidden;
        // with 0 it is shown.
        Context context = getActivity();
        int userId = ConfigServiceWrapper.getStatus();
        int state = context.getSharedPreferences("pref_dial_back_gain_charge_activity", Context.MODE_PRIVATE)
                .getInt("showInviteCodeEntrance" + String.valueOf(userId), -1);
        mVgoInviteCode.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

        // 如果已关闭邀请码功能，则不需要再往下走了
        if (state == 1) {
            // A state of 1 ends here, so no server query is made.
            return;
        }

        // 如果两次查询时间小于6小时，则不查询
        try {
            Context queryContext = getActivity();
            int queryUid = ConfigServiceWrapper.getStatus();
            SharedPreferences prefs = queryContext.getSharedPreferences("pref_dial_back_gain_charge_activity",
                    Context.MODE_PRIVATE);
            // 21,600,000 ms is six hours. Example: stored time 0 means any current time passes, so
            // the first call queries.
            boolean queryOpen = System.currentTimeMillis()
                    - prefs.getLong("queryShowInviteCodeEntrance" + String.valueOf(queryUid), 0L) > 21600000L;
            if (queryOpen) {
                // The reply saves the state through AppStateCleaner and shows the entry only when
                // the state is 0. Failures leave the entry as the cached state set it.
                DialbackHelper.requestDialbackCall(0, (byte) 0, new IConfirmInviteCodeListener() {
                    @Override
                    public void onConfirmInviteCodeSuccess(final int inviteCodeState, final int cid) {
                        Logger.v("TAG", "");
                        AppStateCleaner.setInviteCodeState(MyApplication.getAppContext(), inviteCodeState);

                        if (mVgoInviteCode != null) {
                            mVgoInviteCode.setVisibility(inviteCodeState == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onConfirmInviteCodeFail(final int errorCode) {

                    }
                });
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 输入邀请码操作成功后隐藏
        if (requestCode == REQUEST_MY_INVITE_CODE_ACTIVITY && resultCode == Activity.RESULT_OK) {
            mVgoInviteCode.setVisibility(View.GONE);
        }
    }

    public void refreshAppShareRecord() {
        // The flag defaults to true, so the reward tip is computed until the share row has been
        // tapped once for this uid.
        boolean isFirst = AppStateCleaner.getFlag(getActivity(), "first_click_share_gain_fee" + mMyUid, true);
        udpateGainTipStatus(isFirst);
    }

    private void fetchFamilyInfo() {
        try {
            final ContactInfoPuller puller = ContactInfoPuller.getInstance(getActivity());
            // The uid is copied at call time, so the request and its listener refer to the same
            // user even if mMyUid changes later.
            final int myUid = this.mMyUid;
            LongResultListener listener = new LongResultListener() {
                @Override
                public void onResult(final long gid) {
                    Logger.v("TAG", "");
                    // The server's answer overwrites the cached gid without the change check that
                    // changeFamilyFlag uses, and the label is always refreshed.
                    mCurrFamilyGid = gid;
                    updateFamilyGid(mCurrFamilyGid);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };
            int[] uids = new int[] {myUid};
            List<String> fields = new ArrayList<String>(1);
            // Only the single field "data4" is requested; FamilyGidFetchListener receives the uid
            // and the gid listener.
            fields.add("data4");
            UserOutlet.fetchUserInfosNoDB(uids, fields, new FamilyGidFetchListener(myUid, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchLiveStatus() {
        // The cached status is read first; 1 ends the lookup, and every other value triggers a
        // fresh token and web request.
        mLiveStatus = AppPreferences.getLiveStatus(MyApplication.getAppContext());
        if (mLiveStatus == 1) {
            // 已开放直播权限，无需再查询
            return;
        }
        getToken();
    }

    private void getLiveStatusFromWeb(final String token) {
        // Runs on the network handler so the blocking HTTP call stays off the main thread.
        MainHandler.getNetworkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty token makes no request, and the status stays unchanged.
                    if (!TextUtils.isEmpty(token)) {
                        Context context = getActivity();
                        String urlString = "";
                        if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)) {
                            urlString = "http://203.0.113.10:8887/LiveApply/getStatus?token=" + token;
                        } else {
                            // the live-apply server: the setting "sdk.liveapply.url" where given (a server on this machine), else the code's
                            urlString = System.getProperty("sdk.liveapply.url", "https://www.service.example") + "/LiveApply/getStatus?token=" + token;
                        }
                        HttpGet httpPost = new HttpGet(urlString);
                        HttpClient client = new DefaultHttpClient();
                        HttpResponse httpResponse = client.execute(httpPost);
                        // Non-200 replies are ignored, with no save and no UI message.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                            JSONObject jsonObj = new JSONObject(json);
                            // A missing or non-integer "code" field throws JSONException, which
                            // the catch below logs.
                            int isLiveOpen = jsonObj.getInt("code");
                            // Mapping: 1000 gives 1, 1001 gives -1, 1002 gives 2, 1003 gives 0,
                            // and 999 asks for a new token. Any other code leaves mLiveStatus as
                            // it was but still saves it and refreshes the label.
                            if (isLiveOpen == 1000) {
                                mLiveStatus = 1;
                            } else if (isLiveOpen == 1001) {
                                mLiveStatus = -1;
                            } else if (isLiveOpen == 1002) {
                                mLiveStatus = 2;
                            } else if (isLiveOpen == 1003) {
                                mLiveStatus = 0;
                            } else if (isLiveOpen == 999) {
                                // 重新获取token，不通知UI
                                Message msg1 = mHandler.obtainMessage(WHAT_GET_AUTH_TOKEN_TIMEOUT);
                                mHandler.sendMessage(msg1);
                                return;
                            }
                            // Saving lets the next fetchLiveStatus skip the network once the
                            // status is 1.
                            AppPreferences.setLiveStatus(MyApplication.getAppContext(), mLiveStatus);
                            Message msg = mHandler.obtainMessage(WHAT_LIVE_STATUS_NOTIFY_UI);
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getToken() {
        // Success hands the token to the web lookup. Failure does nothing, so the label keeps the
        // cached status.
        UserOutlet.getAuthToken(new GetAuthTokenListener() {
            @Override
            public void onSuccess(final int uid, final String token, final int aliveTime) {
                Logger.e(TAG, "getToken" + uid);
                getLiveStatusFromWeb(token);
            }

            @Override
            public void onFailure(final int errcode) {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Nothing happens while mMyUid is 0, or once the per-uid flag reads false. A cached completion
     * value of 0 or above decides the dot directly: above 0 hides it, 0 shows it. A negative value
     * starts a fresh calculation fed by two async sources, the contact model load and the album
     * pull, each of which ends in calculateCompleteRate.
     */
    private void checkCompleteRate() {
        if (mMyUid != 0) {
            boolean isFirst = AppStateCleaner.getFlag(getActivity(), "first_click_complete_gain_fee" + mMyUid, true);
            if (!isFirst) {
                return;
            }
            int inited = AppPreferences.getUserInfoCompleted(getActivity());
            if (inited >= 0) {
                Logger.v("TAG", "");
                mIvCompleteRateUnread.setVisibility(inited > 0 ? View.GONE : View.VISIBLE);
                return;
            }
            // The listener must be added before refresh so the load result reaches
            // onContactLoaded.
            mContactInfoModel = new ContactInfoModel(getActivity(), mMyUid);
            mContactInfoModel.addListener(this);
            getAlbumCount(mMyUid);
            mContactInfoModel.refresh();
        } else {
            Logger.w(TAG, "checkCompleteRate");
        }
    }

    @Override
    public void onContactLoaded(boolean success) {
        if (getActivity() == null || isDetached() || isRemoving()) {
            return;
        }
        if (!success) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(R.string.talriria_contact_no_exist, 0);
                }
            });
            return;
        }
        mUIHandler.removeCallbacks(mUpdateUiRunnable);
        mUIHandler.postDelayed(mUpdateUiRunnable, 60);
    }

    /**
     * Computes mAlbumCount as one for a non-empty avatar string plus the album list size. Example:
     * avatar set and 3 album entries gives 4, which passes the album check.
     */
    private void getAlbumCount(final int callUid) {
        try {
            GroupLetOutlet.pullRdUserAlbum(callUid, new IGetRdUserAlbumListener() {
                @Override
                public void onResult(int code) {

                }

                @Override
                public void onAlbum(List retLst) {
                    if (getActivity() == null || isDetached() || isRemoving()) {
                        return;
                    }
                    if (retLst != null) {
                        try {
                            // The count is reset before summing, so a repeated callback recomputes
                            // it instead of adding to it.
                            mAlbumCount = 0;
                            if (!TextUtils.isEmpty(ConfigServiceWrapper.getStringE())) {
                                mAlbumCount++;
                            }
                            mAlbumCount += retLst.size();
                            calculateCompleteRate();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from true and turns false on any failed requirement. The requirements are: a remark
     * that is non-empty and differs from a fixed prefix followed by the user level; a gender of
     * "1" or "0" when contact info exists; at least 4 album items; a nickname; a signature; a card
     * description; and a non-empty business card. If the service is unbound, the remark check is
     * skipped and leaves the value true.
     */
    public void calculateCompleteRate() {
        boolean inited = true;
        try {
            inited = !TextUtils.isEmpty(mContactInfoModel.getRemark())
                    && !TextUtils.equals("\u7528\u6237" + String.valueOf(ConfigServiceWrapper.getUserLevel()), mContactInfoModel.getRemark());
        } catch (YYServiceUnboundException pE) {
            Logger.w(TAG, "getUserName:" + pE.getMessage());
        }
        ContactInfoStruct contact = mContactInfoModel.getContactInfo();
        // A null contact skips the gender requirement instead of failing it.
        if (contact != null && !"1".equals(contact.gender) && !"0".equals(contact.gender)) {
            inited = false;
        }
        if (mAlbumCount < 4) {
            inited = false;
        }
        if (TextUtils.isEmpty(mContactInfoModel.getNickname())) {
            inited = false;
        }

        String signature = mContactInfoModel.getSignature();
        if (signature == null || signature.length() == 0) {
            inited = false;
        }
        if (StringUtils.isEmpty(mContactInfoModel.getCardDesc())) {
            inited = false;
        }
        if (mContactInfoModel.isBusinessCardEmpty()) {
            inited = false;
        }
        Logger.v("TAG", "");
        // 第一次点击分享的时候隐藏掉
        if (mIvCompleteRateUnread.getTag() == null) {
            mIvCompleteRateUnread.setVisibility(inited ? View.GONE : View.VISIBLE);
        }
        // The result is stored for later checks; checkCompleteRate reads it back through
        // getUserInfoCompleted and treats 0 and above as an answer.
        AppPreferences.setUserInfoCompleted(getActivity(), inited);
    }

    private void gotoFeedBack() {
        // Uses the activity captured in onCreateView instead of calling getActivity() again.
        Intent intent = new Intent(mActivity, FeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * Required by RateChangeListener; the rate change triggers no work in this fragment.
     */
    public void onInfoCompletedRateChange() {
    }

    /**
     * Receives advert events from AdvertManager while the fragment is resumed and posts all view
     * work to mUIHandler.
     */
    final class AdvertCallback implements AdvertListener {
        private AdvertCallback() {
        }

        @Override
        public void onAdvertsLoaded(final AdvertManager.AdvertData[] array) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // The old rows are cleared before rebuilding, so repeated loads never
                    // duplicate entries.
                    mLlActivityContainer.removeAllViews();

                    if (array == null || array.length == 0) {
                        // 隐藏
                        mDividerActivityEntrance.setVisibility(View.GONE);
                        mLlActivityContainer.setVisibility(View.GONE);
                        return;
                    }

                    boolean hasValidAdvertData = false;
                    for (AdvertManager.AdvertData data : array) {
                        // Each valid advert gets its own row; invalid ones are skipped. If none
                        // are valid, the section and its divider are hidden, just as for an empty
                        // array.
                        if (mAdvertManager != null && AdvertManager.isAdvertValid(data)) {
                            ActivityEntryHolder holder = new ActivityEntryHolder(data);
                            mLlActivityContainer.addView(holder.itemView);
                            hasValidAdvertData = true;
                        }
                    }

                    if (hasValidAdvertData) {
                        // 显示
                        mDividerActivityEntrance.setVisibility(View.VISIBLE);
                        mLlActivityContainer.setVisibility(View.VISIBLE);
                    } else {
                        // 隐藏
                        mDividerActivityEntrance.setVisibility(View.GONE);
                        mLlActivityContainer.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onAdvertClicked() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each row's holder is read back from the view tag set in the
                    // ActivityEntryHolder constructor. The unread mark is then shown only for
                    // adverts the manager has not recorded as clicked.
                    for (int i = 0; i < mLlActivityContainer.getChildCount(); i++) {
                        ActivityEntryHolder holder = (ActivityEntryHolder) mLlActivityContainer.getChildAt(i).getTag();
                        if (mAdvertManager != null && holder != null) {
                            if (holder.advert != null && !mAdvertManager.isAdvertClicked(holder.advert.id)) {
                                holder.unreadMark.setVisibility(View.VISIBLE);
                            } else {
                                holder.unreadMark.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates one advert row and binds its logo, title and unread mark. It stores itself as the
     * row's tag so onAdvertClicked can find the holder again from the container's children.
     */
    final class ActivityEntryHolder {
        View itemView;
        View unreadMark;
        private YYNormalImageView logoImage;
        private TextView titleText;

        AdvertManager.AdvertData advert;

        public ActivityEntryHolder(AdvertManager.AdvertData data) {
            itemView = View.inflate(getActivity(), R.layout.talriria_item_setting_activities_layout, null);
            logoImage = (YYNormalImageView) itemView.findViewById(R.id.item_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_activities_entrance);
            unreadMark = itemView.findViewById(R.id.iv_unread_mark);
            itemView.setTag(this);

            advert = data;
            // The initial unread mark comes from the advert's own clicked field; onAdvertClicked
            // later recomputes it from the manager.
            if (advert.clicked) {
                unreadMark.setVisibility(View.GONE);
            } else {
                unreadMark.setVisibility(View.VISIBLE);
            }

            // Type 1 uses the game drawable as both the placeholder and the error image; every
            // other type uses the activities drawable.
            if (advert.type == 1) {
                logoImage.setDefaultImageResId(R.drawable.talriria_ic_setting_item_game);
                logoImage.setErrorImageResId(R.drawable.talriria_ic_setting_item_game);
            } else {
                logoImage.setDefaultImageResId(R.drawable.talriria_ic_activities);
                logoImage.setErrorImageResId(R.drawable.talriria_ic_activities);
            }

            logoImage.setImageUrl(advert.picUrl);
            titleText.setText(advert.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdvertManager != null) {
                        // The click is recorded in the manager only when the host is a
                        // BaseActivity. The statistics event below is sent whenever a manager
                        // exists.
                        if (getActivity() instanceof BaseActivity) {
                            mAdvertManager.clickAdvert(advert);
                        }

                        // The advert id and text are attached as event properties so each click
                        // report identifies its advert.
                        Property property = new Property();
                        property.putString("id", String.valueOf(advert.id));
                        property.putString("name", advert.text);
                        HiidoController.reportTimesEventWithProperty(StatConstants.EVENT_ID, "SettingAdvertClicked", null, property);
                    }
                }
            });
        }
    }
}
