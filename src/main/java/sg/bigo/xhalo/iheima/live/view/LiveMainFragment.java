/*
 * Runs the live video room screen for both the broadcasting owner and viewers, and turns session
 * results into an owner or viewer end screen. onCreateView inflates the layout, finds the child
 * fragments declared in it, builds the bottom bars and barrage area, and attaches this fragment
 * and its views to the presenters and controllers held by the RoomManager singleton; onViewCreated
 * adds the member presenter, and onDestroyView removes every one of these. While started, the
 * fragment is bound to the music playback service and listens to linkd connection state; onStop
 * undoes both and sets mIsStopped, which makes later session callbacks return early.
 * LiveSessionManager2 calls onLiveSessionEnd and onStopLiveRes, which choose showVideoEnd for the
 * owner or showViewerVideoEnd for others. Barrage and live-end notices arrive through the static
 * RoomEventListener wrapped in mCallback.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.ActivityUiHost;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance.RoomAnounanceRL;
import sg.bigo.talriria.iheima.chatroom.SpeakerDialog;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.GiftPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInputListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInteractionListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.live.dialog.AdminListDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveAddMusicDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;
import sg.bigo.xhalo.iheima.live.dialog.LiveUserImpeachDialog;
import sg.bigo.xhalo.iheima.live.dialog.LiveUserInfoDialog;
import sg.bigo.xhalo.iheima.live.dialog.MoreMenuDialog;
import sg.bigo.xhalo.iheima.live.dialog.RankListPopupDialog;
import sg.bigo.xhalo.iheima.live.dialog.ShareDialog;
import sg.bigo.talriria.iheima.live.dialog.SoundEffectDialog;
import sg.bigo.talriria.iheima.live.dialog.ToolMenuDialog;
import sg.bigo.xhalo.iheima.live.video.CountDownController;
import sg.bigo.xhalo.iheima.live.video.LiveVideoController;
import sg.bigo.xhalo.iheima.live.view.barrage.BarrageManager;
import sg.bigo.xhalo.iheima.live.view.barrage.BarrageManager.OpenChargeClickListener;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.util.blur.BlurImageUtils;
import sg.bigo.talriria.iheima.widget.ChatRoomLiveBottomChatView;
import sg.bigo.xhalo.iheima.widget.LevelUpDialog;
import sg.bigo.xhalo.iheima.widget.LiveGiftContainer;
import sg.bigo.xhalo.iheima.widget.LiveRoomNobleEnterContainer;
import sg.bigo.xhalo.iheima.widget.dialog.ChargeHintDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.dialog.LiveCommonPopupDialog;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.live.CallbackWrapper;
import sg.bigo.xhalolib.sdk.module.live.IChatRoomCallback;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.outlet.LiveListenerOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionListener;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.AudienceLiveStatCollector;
import sg.bigo.xhalolib.sdk.protocol.chatroom.LevelUpInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * One instance serves as click and touch listener, room view, linkd state listener and live
 * session listener, so the same object is passed to RoomManager presenters, the linkd receiver and
 * LiveSessionManager2. Owner and viewer behaviour is chosen at each call through isRoomOwner
 * rather than fixed when the fragment is created.
 */
public class LiveMainFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ChatRoomInteractionListener, ChatRoomInputListener, LiveRoomView, LinkdConnStatListener, LiveSessionListener {
    /**
     * Besides logging, this tag is passed to every BlurImageUtils.switchBlur call that turns the
     * end-screen blur overlay on or off.
     */
    private static final String TAG = "talriria-live";

    private RelativeLayout mFLTimeline;
    private LiveGiftContainer mLiveGiftContainer;
    protected BarrageManager mBarrageMgr;
    /**
     * Set by musicServiceConnection once the bind started in onStart completes, and cleared on
     * disconnect and in onStop; it is null before binding finishes, so each caller checks it
     * first.
     */
    private MediaPlaybackService mService;
    private Button mDebugButton;
    private GuardAnimationView mGuardAnimaitionView;
    private TextView mTVDebugMediaSdkStatus;
    /**
     * Wraps a RoomEventListener that holds this fragment only weakly; it is registered with
     * LiveListenerOutlet in onCreateView and unregistered in onDestroyView.
     */
    protected CallbackWrapper mCallback = new CallbackWrapper(new RoomEventListener(this));

    private LiveTimeLineFragment mTimeLineFragment;


    protected View layoutViewerVideoEnd;
    private View layoutVideoEnd;
    /**
     * True while an owner or viewer end screen is shown. onKeyDown reads it to exit directly on
     * back, and the end screen's back and exit buttons set it false again.
     */
    boolean showVideoEnd = false;
    private Button backToChatRoom;
    /**
     * Mirrors the last follow relationship reported for the room owner; the follow button sends 0
     * when this is true and 1 when it is false.
     */
    private boolean isFollowed = false;
    private int mBackToChatRoomTimer = 0;
    private int initRemainTime = 0;

    private LevelUpDialog mLevelUpNotifyView;

    private View mRootView;

    private ChatRoomLiveBottomChatView mLiveChatBottomView;

    private LiveOwnerInfoFragment mLiveOwnerInfoFragment;
    private LiveOnMicFragment mLiveOnMicFragment;

    private RelativeLayout mRLLiveFucBottomView;
    private RelativeLayout mOwnerBottomView;
    private RelativeLayout mNormalUserBottomView;
    private TextView mTVCloseLive;
    private TextView mTVLiveChat;
    private TextView mTVRankList;
    private TextView mTVCamera;
    private TextView mTVLiveTools;
    private TextView mTVGift;
    private AdminListDialog mLiveAdminPopupDialog;
    private ShareDialog mLiveSharePopupDialog;
    private RankListPopupDialog mRankListPopupDialog;
    private ToolMenuDialog mToolMenuPopupDialog;
    private MoreMenuDialog mliveRoomMoreMenuDialog;
    private SpeakerDialog mSpeakerDialog;

    private RoomAnounanceRL roomAnounanceRL;
    private LiveGuardHeadFragment mGuardHeadFragment;
    private LiveUserInfoDialog mLiveUserInfoPopupDialog;
    private LiveRoomNobleEnterContainer mLiveNobleEnterContainer;

    /**
     * Holds the dialog built by performEnought so its button handlers can dismiss it; each call
     * replaces it with a new dialog.
     */
    private ChargeHintDialog dialog_enought;

    /**
     * These three stats are cached by showVideoEnd, and onLiveSessionEnd passes them back in for
     * the owner; they stay 0 until a stop response has supplied values.
     */
    private int mTotalUserNum;
    private int mLiveTime;
    private int mTotalDiamond;
    private TextView mTvAddLiveTime;

    private LiveVideoView mLiveVideoView;

    private SimpleDraweeView switchBlurView;
    private SimpleDraweeView blurAvatar;

    /**
     * True from onStop until the next onStart. onLiveSessionEnd and onStopLiveRes return early
     * while it is set, so no end screen is built for a page that is not visible.
     */
    private boolean mIsStopped;

    /**
     * Handles the choices of the owner's tool menu shown by showToolMenuDialog.
     */
    private ToolMenuDialog.ToolMenuListener mOnToolMenuSelectListener = new ToolMenuDialog.ToolMenuListener() {
        @Override
        public void onMusicClicked() {
            // Nothing happens until the music service bind has completed.
            if (mService == null) {
                return;
            }
            if (isRoomOwner()) {
                try {
                    // Closing any open music dialog first keeps at most one of the three music
                    // dialogs on screen.
                    dismissLiveMusicDialog();
                    // The play dialog is chosen when either the group call manager or the bound
                    // service reports music playing. If asking the service throws RemoteException,
                    // the list dialog is shown instead, so a click still opens one of the two.
                    if (GroupCallManager.getInstance(MyApplication.getAppContext()).isPlayingMusic() || mService.isPlaying()) {
                        new LiveMusicPlayDialog().show(getChildFragmentManager(), LiveMusicPlayDialog.TAG);
                    } else {
                        new LiveMusicListDialog().show(getChildFragmentManager(), LiveMusicListDialog.TAG);
                    }
                } catch (android.os.RemoteException e) {
                    Logger.w(TAG, "onSelectPlayMusicItem:" + e.getMessage());
                    new LiveMusicListDialog().show(getChildFragmentManager(), LiveMusicListDialog.TAG);
                }
            }
        }

        @Override
        public void onShoutClicked() {
            // The sound effect dialog needs a live activity, so the click does nothing once the
            // fragment is detached or the activity is finishing.
            if (LiveMainFragment.this.getActivity() != null && !LiveMainFragment.this.getActivity().isFinishing()) {
                new SoundEffectDialog(LiveMainFragment.this.getActivity()).show();
            }
        }

        @Override
        public void onFansClicked() {
            showBatchInviteFansFroRoomDialog();
        }

        @Override
        public void onSpeakerEnabledClicked() {
            // The menu is dismissed before the speaker composer opens, so only the composer stays
            // on screen.
            mToolMenuPopupDialog.dismiss();
            addSpeakerContent();
            HiidoController.INSTANCE.reportTimesEvent(
                    StatConstants.DEFAULT_EVENT, "ClickOnSpeakerIcon");
        }

        @Override
        public void onSpeakerDisabledClicked() {
            // With no speaker uses left the tool menu only shows a toast.
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_ratings_no_speaker),
                    Toast.LENGTH_SHORT);
        }
    };

    /**
     * Handles the viewer more menu shown by showUserMoreMenuDialog: onSpeakerOff opens the speaker
     * composer and onSpeakerOn only shows a toast, the reverse of what the names suggest, so keep
     * it in step with the dialog.
     */
    private MoreMenuDialog.MoreMenuListener mUserSelectListener = new MoreMenuDialog.MoreMenuListener() {
        @Override
        public void onShare() {
            showShareDialog();
        }

        @Override
        public void onSpeakerOff() {
            mliveRoomMoreMenuDialog.dismiss();
            addSpeakerContent();
            HiidoController.INSTANCE.reportTimesEvent(
                    StatConstants.DEFAULT_EVENT, "ClickOnSpeakerIcon");
        }

        @Override
        public void onSpeakerOn() {
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_ratings_no_speaker),
                    Toast.LENGTH_SHORT);
        }
    };

    /**
     * Returned by MusicUtils.bindToService in onStart and handed back to unbindFromService in
     * onStop, after which it is cleared.
     */
    private MusicUtils.ServiceToken mToken;

    /**
     * Converts the bound binder into the MediaPlaybackService interface; onServiceDisconnected
     * clears it so callers see null again.
     */
    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, android.os.IBinder obj) {
            mService = MediaPlaybackService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    public void setRemainTime(int initRemainTime) {
        this.initRemainTime = initRemainTime;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v("TAG", "");
    }

    /**
     * The order matters: mRootView must be set before the init helpers run because each looks
     * views up through it, and the child fragments exist only after inflation. The method then
     * starts video, registers the room callback, attaches to RoomManager, adds the owner countdown
     * and registers the session listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.talriria_fragment_live_main, container, false);
        mRootView = root;

        // Touches on the root that reach onTouch collapse the chat input back to the normal bottom
        // bar.
        root.findViewById(R.id.root_view).setOnTouchListener(this);
        mLiveOwnerInfoFragment = (LiveOwnerInfoFragment) getChildFragmentManager().findFragmentById(
                R.id.live_room_info_view);

        mTvAddLiveTime = (TextView) root.findViewById(R.id.tv_add_live_time);

        mFLTimeline = (RelativeLayout) root.findViewById(R.id.live_timeline_view_container);
        mLiveGiftContainer = (LiveGiftContainer) root.findViewById(R.id.live_gift_view);
        mLiveNobleEnterContainer = (LiveRoomNobleEnterContainer) root
                .findViewById(R.id.live_noble_enter_view);
        // These helpers read mRootView and the child fragment manager, so they depend on the
        // inflation and assignment above.
        initBottomView();
        initOnMicFragment();
        initGuardAnima();
        initGuardHeadFragment();

        FrameLayout banarrageView = (FrameLayout) root.findViewById(R.id.ll_barrage_screen);
        // The barrage manager is started in onYYCreate and released in onDestroyView.
        mBarrageMgr = new BarrageManager(getActivity(), mUIHandler, banarrageView);

        // If the service is unbound the exception is only printed and the fragment carries on
        // without barrage or live-end notices.
        try {
            LiveListenerOutlet.registerListener(mCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        mLiveVideoView = (LiveVideoView) root.findViewById(R.id.layout_live_video_view);
        // Read once here from RoomManager's room info holder; it decides whether video is started.
        final RoomInfo ri = LiveMainFragment.getRoomInfo();
        // only a sanity check of the live mode; failures are ignored
        try {
            if (LiveSessionManager2.getInstance().session.liveMode != 2) {
                Logger.e(TAG, "not video mode, but create a video fragment view. life mode:"
                        + LiveSessionManager2.getInstance().session.liveMode);
            }
        } catch (Exception e) {
        }

        // With room info present, video is started through the live video controller. Without it a
        // toast is shown and the activity finishes, but the rest of this method still runs and the
        // root view is returned.
        if (ri != null) {
            RoomManager.getInstance().liveVideoController.startVideo2(false);
        } else {
            ToastUtil.show("获取不到房主信息", Toast.LENGTH_SHORT);
            getActivity().finish();
        }

        mTVDebugMediaSdkStatus = (TextView) root.findViewById(R.id.tv_debug_sdk_status);
        mDebugButton = (Button) root.findViewById(R.id.debug_info_btn);
        // The debug button is hidden unless DebugFlags.isDebug is set; its click toggles debug
        // info, which reaches the screen through displayDebugInfo.
        mDebugButton.setOnClickListener(this);

        if (DebugFlags.isDebug) {
            mDebugButton.setVisibility(View.VISIBLE);
        }
        initTimeLineFragment();

        // Clearing the flag here means any later open of this page finds it false and skips this
        // branch.
        if (AppPreferences.shouldShowStartLiveTip(MyApplication.getAppContext())) {
            AppPreferences.setShowStartLiveTip(MyApplication.getAppContext(), false);
        }

        roomAnounanceRL = (RoomAnounanceRL) mRootView.findViewById(R.id.anounance_rl);
        roomAnounanceRL.setAttatchAct(getActivity());
        // Each controller attached here, and memberPresenter in onViewCreated, is detached in
        // onDestroyView. A new attach must get a matching detach there.
        RoomManager.getInstance().anounanceController.addTargetView(roomAnounanceRL);
        RoomManager.getInstance().giftPresenter.addTargetView(mLiveGiftContainer);
        RoomManager.getInstance().messagePresenter.addTargetView(this);
        RoomManager.getInstance().liveVideoController.addTargetView(this);
        RoomManager.getInstance().nobleEnterController.attach(mLiveNobleEnterContainer);
        RoomManager.getInstance().roomActions.attach(this);
        RoomManager.getInstance().userLevelManager.addTargetView(this);

        // Only the owner wires the countdown: the controller gets weak references to the countdown
        // and added-time text views, so it never keeps them alive, and it listens to session
        // events. onDestroyView calls destroy2 on it for every user.
        if (isRoomOwner()) {
            CountDownController countDownController = RoomManager.getInstance().countDownController;
            TextView tvRoomCountDown = mLiveOwnerInfoFragment.getTvRoomCountDown();
            countDownController.countDownView = new WeakReference<>(tvRoomCountDown);
            countDownController.addTimeView = new WeakReference<>(mTvAddLiveTime);
            LiveSessionManager2.getInstance().addListener(countDownController);
        }
        // Registers for onLiveSessionEnd and onStopLiveRes; onDestroyView removes this listener.
        LiveSessionManager2.getInstance().addListener(this);

        switchBlurView = (SimpleDraweeView) root.findViewById(R.id.switch_blur_view);
        blurAvatar = (SimpleDraweeView) root.findViewById(R.id.blur_avatar);
        // Sets the blurred placeholder to match the controller's current first-frame state.
        updateTargetView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        RoomManager.getInstance().anounanceController.fetchSpeakerCount();
        // The announcement controller keeps this host only through a weak reference.
        RoomManager.getInstance().anounanceController.hostRef = new WeakReference<>((ActivityUiHost) this);
        onResumeManually();
    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        if (RoomManager.getInstance().liveController.isLiveEnded()) {
            // it means the user is processing finish live procedure currently.
            onLiveSessionEnd(0);
        } else {
            if (layoutViewerVideoEnd != null) {
                layoutViewerVideoEnd.setVisibility(View.GONE);
            }
            if (switchBlurView != null) {
                switchBlurView.setVisibility(View.GONE);
            }
        }
    }

    private void initGuardAnima() {
        // The guard banner controller draws into this view until onDestroyView removes it.
        mGuardAnimaitionView = (GuardAnimationView) mRootView.findViewById(R.id.guard_anima);
        RoomManager.getInstance().guardBannerController.addTargetView(mGuardAnimaitionView);
    }

    /**
     * Both bottom bars are in the layout and only one is visible: the owner bar for the owner and
     * the common bar for others. The ids ending in _2 go to the same click handlers as their
     * counterparts, except the more button, which only exists in that set.
     */
    private void initBottomView() {
        mTVCloseLive = (TextView) mRootView.findViewById(R.id.tv_close_live);
        mTVLiveChat = (TextView) mRootView.findViewById(R.id.tv_live_chat);
        mTVRankList = (TextView) mRootView.findViewById(R.id.tv_live_rank_list);
        mTVCamera = (TextView) mRootView.findViewById(R.id.tv_live_camera);
        mTVLiveTools = (TextView) mRootView.findViewById(R.id.tv_live_tools);
        mTVGift = (TextView) mRootView.findViewById(R.id.tv_live_gift);

        mTVCloseLive.setOnClickListener(this);
        mTVLiveChat.setOnClickListener(this);
        mTVRankList.setOnClickListener(this);
        mTVLiveTools.setOnClickListener(this);
        mTVCamera.setOnClickListener(this);
        mTVGift.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_rank_list_2).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_more_2).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_chat_2).setOnClickListener(this);

        mRLLiveFucBottomView = (RelativeLayout) mRootView.findViewById(R.id.rl_live_fuc_bottom);

        mOwnerBottomView = (RelativeLayout) mRootView.findViewById(R.id.live_owner_bottom);
        mNormalUserBottomView = (RelativeLayout) mRootView.findViewById(R.id.live_common_user_bottom);
        if (isRoomOwner()) {
            mOwnerBottomView.setVisibility(View.VISIBLE);
            mNormalUserBottomView.setVisibility(View.GONE);
        } else {
            mOwnerBottomView.setVisibility(View.GONE);
            mNormalUserBottomView.setVisibility(View.VISIBLE);
        }

        mLiveChatBottomView = (ChatRoomLiveBottomChatView) mRootView
                .findViewById(R.id.live_chat_bottom);
        // The chat input shares the fragment's touch listener; onTouch skips views with this id,
        // so touching the input does not collapse it.
        mLiveChatBottomView.setOnTouchListener(this);
        // Starts with the function bar visible and the chat input hidden.
        changeToNormalBottomView(true);
    }

    private void initOnMicFragment() {
        mLiveOnMicFragment = (LiveOnMicFragment) getChildFragmentManager().findFragmentById(R.id.live_mic_view);
    }

    private void initGuardHeadFragment() {
        mGuardHeadFragment = (LiveGuardHeadFragment) getChildFragmentManager().findFragmentById(
                R.id.live_guard_view);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mBarrageMgr.start();

        mLiveNobleEnterContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomManager.getInstance().nobleEnterController.showMyEnter(ConfigServiceWrapper.getStringB(),
                        ConfigServiceWrapper.getStatus());
            }
        }, 1500L);
    }

    @Override
    public void onStart() {
        super.onStart();
        mToken = MusicUtils.bindToService(MyApplication.getAppContext(), musicServiceConnection);

        YYGlobals.getLinkdReceiver().addStateListener(this);
        mIsStopped = false;
        if (!LiveSessionManager2.getInstance().session.isSelfOwned()
                && LiveSessionManager2.getInstance().session.isLiving()) {
            Logger.i(TAG, "live audience move to foreground");
            AudienceLiveStatCollector.getInstance().accumulateBackground();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        MusicUtils.unbindFromService(mToken);
        mService = null;
        mToken = null;

        YYGlobals.getLinkdReceiver().removeStateListener(this);
        mIsStopped = true;

        if (LiveSessionManager2.getInstance().session.isSelfOwned()
                && LiveSessionManager2.getInstance().session.isLiving()) {
            Logger.i(TAG, "stop living for Live page stopping.");
            LiveSessionManager2.getInstance().stopLive();
        }
        if (!LiveSessionManager2.getInstance().session.isSelfOwned()
                && LiveSessionManager2.getInstance().session.isLiving()) {
            Logger.i(TAG, "live audience move to background");
            AudienceLiveStatCollector.getInstance().pauseStartTime = SystemClock.uptimeMillis();
        }
        if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
            mLiveUserInfoPopupDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RoomManager.getInstance();
        GiftPresenter.initOutlet();
    }

    @Override
    public void onDestroyView() {
        RoomManager.getInstance().giftPresenter.removeTargetView(mLiveGiftContainer);
        RoomManager.getInstance().anounanceController.removeTargetView(roomAnounanceRL);
        RoomManager.getInstance().messagePresenter.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().liveVideoController.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().guardBannerController.removeTargetView(mGuardAnimaitionView);
        RoomManager.getInstance().nobleEnterController.detach(mLiveNobleEnterContainer);
        RoomManager.getInstance().roomActions.detach(this);
        RoomManager.getInstance().userLevelManager.removeTargetView((ChatRoomViewListener) this);

        mBarrageMgr.release();

        try {
            LiveListenerOutlet.unregisterListener(mCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // destroy2 runs for every user, although only the owner registered the countdown
        // controller as a session listener.
        RoomManager.getInstance().countDownController.destroy2();
        LiveSessionManager2.getInstance().removeListener(this);
        if (mLiveVideoView != null) {
            mLiveVideoView.stop();
            mLiveVideoView.release();
        }
        // Child dialogs are dismissed here with the fragment manager still usable; the music
        // dialogs use dismissAllowingStateLoss, which also works after state has been saved.
        dismissLiveMusicDialog();

        dismissLiveUserImpeachDialog();

        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showVideoEnd) {
                // directly exit
                RoomManager.getInstance().liveController.exitLive();
            } else {
                if (isRoomOwner()) {
                    exitLiveConfirm();
                } else {
                    RoomManager.getInstance().liveController.onBackPressed();
                }
            }
        }
        return false;
    }

    private void initTimeLineFragment() {
        // The timeline fragment is looked up only once and then reused.
        if (mTimeLineFragment == null) {
            mTimeLineFragment = (LiveTimeLineFragment) getChildFragmentManager().findFragmentById(
                    R.id.live_timeline_view);
        }

    }

    /**
     * The menu dialog is created once and reused; a second tap while it shows does nothing, and
     * the speaker state is refreshed just before each show.
     */
    private void showUserMoreMenuDialog() {
        if (mliveRoomMoreMenuDialog == null) {
            mliveRoomMoreMenuDialog = new MoreMenuDialog(getActivity(),
                    mUserSelectListener);
        }
        if (mliveRoomMoreMenuDialog.isShowing()) {
            return;
        }

        MoreMenuDialog moreMenuDialog = mliveRoomMoreMenuDialog;
        // The speaker count is stored on the dialog and shown in the label, for example 3 gives a
        // label ending in "(3)". A count of 0 switches the button to the disabled background;
        // other counts clear it again.
        int speakerState = moreMenuDialog.speakerState = RoomManager.getInstance().anounanceController.speakerCount;
        moreMenuDialog.speakerText.setText(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker)
                + "(" + String.valueOf(speakerState) + ")");
        if (moreMenuDialog.speakerState == 0) {
            moreMenuDialog.speakerIcon.setBackgroundResource(R.drawable.talriria_btn_chatroom_speaker_unable);
        } else {
            moreMenuDialog.speakerIcon.setBackgroundResource(0);
        }

        mliveRoomMoreMenuDialog.show();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_close_live) {
            if (isRoomOwner()) {
                exitLiveConfirm();
            } else {
                RoomManager.getInstance().liveController.closeLive();
            }
        } else if (v.getId() == R.id.tv_live_chat || v.getId() == R.id.tv_live_chat_2) {
            changeToChatBottomView();
        } else if (v.getId() == R.id.tv_live_more_2) {
            showUserMoreMenuDialog();
        } else if (v.getId() == R.id.tv_live_rank_list || v.getId() == R.id.tv_live_rank_list_2) {
            showRankListPopupDialog();
        } else if (v.getId() == R.id.tv_live_tools) {
            showToolMenuDialog();
        } else if (v.getId() == R.id.tv_live_gift) {
            GiftManager.openGiftStore(getActivity(),
                    getRoomInfo().ownerUid, null, null, null,
                    13, 0);
        } else if (v.getId() == R.id.debug_info_btn) {
            RoomManager.getInstance().liveVideoController.toggleDebugInfo();
        } else if (v.getId() == R.id.tv_live_camera) {
            RoomManager.getInstance().liveVideoController.switchCamera2();
        }
    }

    /**
     * A new composer is built on each call and stored in mSpeakerDialog so the button handlers can
     * dismiss it. Nothing is built when the activity is missing or finishing.
     */
    private void addSpeakerContent() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;
        mSpeakerDialog = new SpeakerDialog(activity, false, false, true);
        View titileView = View.inflate(activity, R.layout.layout_speaker_titile, null);
        final TextView title = (TextView) titileView.findViewById(R.id.title);
        View contentView = View.inflate(activity, R.layout.layout_speakerdialog_content, null);
        final EditText speakerContent = (EditText) contentView.findViewById(R.id.speaker_content);
        title.setText("输入广播内容");
        // cancel
        mSpeakerDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeakerDialog.dismiss();
            }
        });
        // send
        mSpeakerDialog.setPositiveButton("发送", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed before checking. Empty text and text of more than 25
                // characters are rejected with a toast, so at most 25 characters are sent.
                String toUid = speakerContent.getText().toString().trim();
                // show toast
                if (toUid.length() > 25) {
                    ToastUtil.show("不能超过25字", 0);
                    return;
                } else if (toUid.length() == 0) {
                    ToastUtil.show("请输入内容", 0);
                    return;
                }
                // The composer closes before sending; the trimmed text goes to the announcement
                // controller.
                mSpeakerDialog.dismiss();
                RoomManager.getInstance().anounanceController.sendSpeaker(toUid);
            }
        });
        mSpeakerDialog.addTitleView(titileView);
        mSpeakerDialog.addMessageView(contentView);
        mSpeakerDialog.show();
    }

    /**
     * The live is closed only when the owner confirms; the progress shown then is hidden in
     * onStopLiveRes. Music dialogs are closed as soon as the confirm dialog opens.
     */
    public void exitLiveConfirm() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("确认关闭直播吗？");
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
        dialog.setPositiveButton("确认关闭", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RoomManager.getInstance().liveController.closeLive();
                showProgress(
                        R.string.talriria_chat_room_leaving_live);
            }
        });
        dialog.show();
        dismissLiveMusicDialog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.v("TAG", "");
        if (v.getId() != R.id.live_chat_bottom) {
            if (mLiveChatBottomView.getVisibility() == View.VISIBLE) {
                changeToNormalBottomView(true);
            }
        }
        return false;
    }

    /**
     * Asked on every call, so the owner role follows whatever the member presenter reports at that
     * moment.
     */
    public boolean isRoomOwner() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }

    @Override
    public void showUserInfo(final int uid) {
        Logger.v("TAG", "");
        if (!checkNetworkStatOrToast()) {
            return;
        }
        if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
            mLiveUserInfoPopupDialog.dismiss();
        }
        if (!isRoomOwner() && uid == getRoomInfo().ownerUid) {
            mLiveUserInfoPopupDialog = new LiveUserInfoDialog(getActivity(),
                    uid, mLiveOwnerInfoFragment.getFansCount(uid),
                    mLiveOwnerInfoFragment.getFollowsModel(uid),
                    mLiveOwnerInfoFragment.getFollowsListener(uid));
        } else {
            mLiveUserInfoPopupDialog = new LiveUserInfoDialog(getActivity(),
                    uid, 0, null, null);
        }
        mLiveUserInfoPopupDialog.listener = new LiveUserInfoDialog.ActionListener() {

            @Override
            public void onAction() {
                mLiveOwnerInfoFragment.dismissMemberListPopupDialog();
            }
        };

        hideKeyboard();
        mLiveUserInfoPopupDialog.show();
    }

    @Override
    public void showImpeachDialog(final int uid) {
        Logger.v("TAG", "");
        if (!checkNetworkStatOrToast()) {
            return;
        }
        dismissLiveUserImpeachDialog();
        hideKeyboard();

        LiveUserImpeachDialog f = LiveUserImpeachDialog.newInstance(uid);
        f.show(getChildFragmentManager(), LiveUserImpeachDialog.TAG);
    }

    @Override
    public void showManageDialog(final int uid, final String userName) {
        final LiveCommonPopupDialog dlg = new LiveCommonPopupDialog(getActivity());

        List<Integer> admins = RoomManager.getInstance().memberPresenter.adminUids;
        // The int uid is boxed for contains, which compares by equals; for example with admins [5,
        // 9], uid 9 shows the delete label and uid 7 shows the set label.
        if (admins == null ? true : !admins.contains(uid)) {
            dlg.addButtonRes(R.string.talriria_live_admin_set_admin);
        } else {
            dlg.addButtonRes(R.string.talriria_live_admin_delete_admin);
        }

        dlg.addButtonRes(R.string.talriria_live_admin_dialog_title);
        dlg.setCancelTextRes(R.string.talriria_cancel);
        dlg.callback = new LiveCommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int which) {
                if (which == 0) {//set or delete admin
                    // The network is checked again at click time because the dialog may have
                    // stayed open after the connection changed.
                    if (checkNetworkStatOrToast()) {
                        try {
                            RoomManager.getInstance().memberPresenter.setAdmin(uid, userName);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (which == 1) {//admin list
                    showLiveAdminPopupDialog();
                }
            }
        };
        dlg.show();
    }

    private void showLiveAdminPopupDialog() {
        // The admin list dialog is created once and reused, and is not shown twice.
        if (!checkNetworkStatOrToast()) {
            return;
        }
        if (mLiveAdminPopupDialog == null) {
            mLiveAdminPopupDialog = new AdminListDialog(getActivity());
        }
        if (mLiveAdminPopupDialog.isShowing()) {
            return;
        }
        mLiveAdminPopupDialog.show();
    }

    public void hideKeyboard() {
        if (mLiveChatBottomView != null) {
            mLiveChatBottomView.hideKeyboard();
        }
    }

    private void dismissLiveUserImpeachDialog() {
        // The dialog is found by tag and dismissed only when it is still added.
        Fragment lfgDlg = getChildFragmentManager().findFragmentByTag(LiveUserImpeachDialog.TAG);
        if (lfgDlg != null && lfgDlg.isAdded() && lfgDlg instanceof DialogFragment) {
            ((DialogFragment) lfgDlg).dismiss();
        }
    }

    /**
     * Up to three music dialogs are found by tag; absent ones come back null and are skipped.
     * dismissAllowingStateLoss lets this run from onDestroyView and other late points without
     * failing on saved state.
     */
    private void dismissLiveMusicDialog() {
        // dismiss LiveMusic
        ArrayList<Fragment> fLiveMusic = new ArrayList<Fragment>();
        fLiveMusic.add(getChildFragmentManager().findFragmentByTag(LiveMusicPlayDialog.TAG));
        fLiveMusic.add(getChildFragmentManager().findFragmentByTag(LiveAddMusicDialog.TAG));
        fLiveMusic.add(getChildFragmentManager().findFragmentByTag(LiveMusicListDialog.TAG));

        for (Fragment lfgDlg : fLiveMusic) {
            if (lfgDlg != null && lfgDlg.isAdded() && lfgDlg instanceof DialogFragment) {
                ((DialogFragment) lfgDlg).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void changeToNormalBottomView(boolean hideKeyboard) {
        if (mRLLiveFucBottomView != null) {
            if (mRLLiveFucBottomView.getVisibility() != View.VISIBLE) {
                mRLLiveFucBottomView.setVisibility(View.VISIBLE);
            }
        }

        if (mLiveChatBottomView != null) {
            if (mLiveChatBottomView.getVisibility() != View.INVISIBLE) {
                if (hideKeyboard) {
                    mLiveChatBottomView.hideKeyboard();
                }

                mLiveChatBottomView.setVisibility(View.INVISIBLE);
            }
        }

        if (mFLTimeline != null) {
            int emotionViewHeightPt = (int) MyApplication.getAppContext().getResources()
                    .getDimension(R.dimen.talriria_live_timeline_normal_heigh);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFLTimeline
                    .getLayoutParams();
            lp.height = emotionViewHeightPt;
            mFLTimeline.setLayoutParams(lp);
        }
    }

    /**
     * The reverse of changeToNormalBottomView: the function bar is hidden, the input shown and
     * focused, and the timeline gets the keyboard height dimension.
     */
    public void changeToChatBottomView() {
        if (mRLLiveFucBottomView != null) {
            mRLLiveFucBottomView.setVisibility(View.INVISIBLE);
        }

        if (mLiveChatBottomView != null) {
            mLiveChatBottomView.setVisibility(View.VISIBLE);
            mLiveChatBottomView.focusInput();
        }

        if (mFLTimeline != null) {
            int emotionViewHeightPt = (int) MyApplication.getAppContext().getResources()
                    .getDimension(R.dimen.talriria_live_timeline_has_keyborad_heigh);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFLTimeline
                    .getLayoutParams();
            lp.height = emotionViewHeightPt;
            mFLTimeline.setLayoutParams(lp);
        }
    }

    @Override
    public void updateTargetView() {
        Logger.v("TAG", "");
        LiveVideoController controller = RoomManager.getInstance().liveVideoController;
        if (blurAvatar != null) {
            if (controller.waitingFirstIFrame) {
                blurAvatar.setVisibility(View.VISIBLE);
                BlurImageUtils.setBlurImage(blurAvatar, R.drawable.talriria_frozen_random_room_background, 5, 10);
                UserInfoLoader.getInstance().fetchUserInfo(getRoomInfo().ownerUid,
                        new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public void onGetUserInfo(ContactInfoStruct info) {
                                Logger.v("TAG", "");
                                if (info != null) {
                                    Logger.v("TAG", "");
                                    BlurImageUtils.setBlurImageUrl(blurAvatar, info.headIconUrl, 5, 10);
                                }
                            }
                        });
            } else {
                blurAvatar.setVisibility(View.GONE);
            }
        }
    }

    private void showShareDialog() {
        // The share dialog is created once and reused, and is not shown twice.
        if (mLiveSharePopupDialog == null) {
            mLiveSharePopupDialog = new ShareDialog(getActivity());
        }
        if (mLiveSharePopupDialog.isShowing()) {
            return;
        }
        mLiveSharePopupDialog.show();
    }

    private void showRankListPopupDialog() {
        if (mRankListPopupDialog == null) {
            mRankListPopupDialog = new RankListPopupDialog(getActivity());
        }
        if (mRankListPopupDialog.isShowing()) {
            return;
        }
        mRankListPopupDialog.show();
    }

    /**
     * The playing state is read only for the owner with a bound service; a RemoteException leaves
     * it false. The dialog is created once, and its music and speaker state are refreshed before
     * each show.
     */
    private void showToolMenuDialog() {
        boolean isPlayingMusing = false;
        if (isRoomOwner() && mService != null) {
            try {
                isPlayingMusing = mService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mToolMenuPopupDialog == null) {
            mToolMenuPopupDialog = new ToolMenuDialog(getActivity(), mOnToolMenuSelectListener);
        }
        if (this.mToolMenuPopupDialog.isShowing()) {
            return;
        }
        mToolMenuPopupDialog.playingMusic = isPlayingMusing;
        int speakerCount = RoomManager.getInstance().anounanceController.speakerCount;
        mToolMenuPopupDialog.setSpeakerCount(speakerCount);
        mToolMenuPopupDialog.show();
    }

    /**
     * Builds the owner's end screen. Stats are stored before the null-root check so
     * onLiveSessionEnd can still reuse them. The back button stops the live, clears showVideoEnd
     * and turns the blur off; the exit button leaves through the live controller.
     */
    private void showVideoEnd(int error, int liveTime, int totalUserNum, int totalDiamond) {
        mLiveTime = liveTime;
        mTotalUserNum = totalUserNum;
        mTotalDiamond = totalDiamond;
        if (mRootView == null) {
            return;
        }
        showVideoEnd = true;
        if (mLiveChatBottomView != null) {
            mLiveChatBottomView.hideKeyboard();
        }

        if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
            mLiveUserInfoPopupDialog.dismiss();
        }

        dismissLiveUserImpeachDialog();

        // A ViewStub can be inflated only once, so the result is kept and later calls reuse it.
        // Its touch listener collapses the chat input when the end screen is touched.
        if (layoutVideoEnd == null) {
            ViewStub videoEndStub = (ViewStub) mRootView.findViewById(R.id.vs_live_video_end);
            layoutVideoEnd = videoEndStub.inflate();
            layoutVideoEnd.setOnTouchListener(this);
        }

        backToChatRoom = (Button) layoutVideoEnd.findViewById(R.id.btn_live_video_end_back);

        // Setting the listener on each call replaces the one from the previous call, so repeated
        // end screens never stack handlers.
        backToChatRoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LiveSessionManager2.getInstance().stopLive();

                showVideoEnd = false;
                BlurImageUtils.switchBlur(TAG, switchBlurView, false);

            }
        });

        layoutVideoEnd.findViewById(R.id.tv_exit_live).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RoomManager.getInstance().liveController.exitLive();
                showVideoEnd = false;
            }
        });

        TextView backToChatRoomTV = (TextView) layoutVideoEnd.findViewById(R.id.btn_live_video_end_back);
        String textString = "返回语音房间";
        backToChatRoomTV.setText(textString);

        // The blur overlay shows the owner's blurred avatar, or a local drawable when no user info
        // comes back.
        BlurImageUtils.switchBlur(TAG, switchBlurView, true);
        switchBlurView.setVisibility(View.VISIBLE);
        UserInfoLoader.getInstance().fetchUserInfo(getRoomInfo().ownerUid,
                new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct info) {
                        if (info != null) {
                            BlurImageUtils.setBlurImageUrl(switchBlurView, info.headIconUrl, 5, 10);
                        } else {
                            BlurImageUtils.setBlurImage(switchBlurView, R.drawable.talriria_frozen_random_room_background, 5, 10);
                        }
                    }
                });
        // A nonzero error hides the stats block and shows a message: 2 and 3 select their own
        // strings, and any other code is formatted into the last string, so an error of 7 shows
        // that text with 7 inserted.
        if (error != 0) {
            layoutVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.GONE);
            TextView errorTextView = (TextView) layoutVideoEnd.findViewById(R.id.tv_error_tips);
            errorTextView.setVisibility(View.VISIBLE);
            if (error == 2) {
                errorTextView.setText(R.string.talriria_live_not_granted);
            } else if (error == 3) {
                errorTextView.setText(R.string.talriria_live_time_limit);
            } else {
                errorTextView.setText(StringFormatter.format(R.string.talriria_live_timeout_err,
                        error));
            }
        } else {
            // Error 0 shows the stats: formatHms turns the live time into hours, minutes and
            // seconds, and the user and diamond totals go through formatNumber.
            layoutVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.VISIBLE);
            layoutVideoEnd.findViewById(R.id.tv_error_tips).setVisibility(View.GONE);

            TextView showTimeTextView = (TextView) layoutVideoEnd
                    .findViewById(R.id.tv_live_show_time);
            showTimeTextView.setText(TimeFormatUtil.formatHms(liveTime));

            TextView videoViewersNumber = (TextView) layoutVideoEnd
                    .findViewById(R.id.tv_live_video_total_viewers_num);
            videoViewersNumber.setText(TimeFormatUtil.formatNumber(totalUserNum));

            TextView videoTotalIncome = (TextView) layoutVideoEnd
                    .findViewById(R.id.tv_live_video_total_income);
            videoTotalIncome.setText(TimeFormatUtil.formatNumber(totalDiamond));

            // The four share buttons pass indexes 0 to 3, in the order they are set up here, to
            // the share presenter together with the owner uid.
            layoutVideoEnd.findViewById(R.id.id_share_circle).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(),
                                    0,
                                    LiveMainFragment.getRoomInfo().ownerUid);
                        }
                    });

            layoutVideoEnd.findViewById(R.id.id_share_weixin).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(),
                                    1,
                                    LiveMainFragment.getRoomInfo().ownerUid);
                        }
                    });

            layoutVideoEnd.findViewById(R.id.id_share_qzone).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(),
                                    2,
                                    LiveMainFragment.getRoomInfo().ownerUid);
                        }
                    });

            layoutVideoEnd.findViewById(R.id.id_share_qq).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(),
                            3,
                            LiveMainFragment.getRoomInfo().ownerUid);
                }
            });
        }
    }

    /**
     * Builds the viewer's end screen after closing every popup a viewer may have open, including
     * those of the on-mic fragment, and hiding the keyboard. It loads the owner's avatar and name,
     * shows the follower count and lets the viewer follow or unfollow.
     */
    private void showViewerVideoEnd(final int error) {
        if (mRootView == null) {
            return;

        }
        showVideoEnd = true;

        if (mLiveSharePopupDialog != null && mLiveSharePopupDialog.isShowing()) {
            mLiveSharePopupDialog.dismiss();
        }

        if (mToolMenuPopupDialog != null && mToolMenuPopupDialog.isShowing()) {
            mToolMenuPopupDialog.dismiss();
        }

        if (mRankListPopupDialog != null && mRankListPopupDialog.isShowing()) {
            mRankListPopupDialog.dismiss();
        }

        if (mLiveOwnerInfoFragment != null) {
            mLiveOwnerInfoFragment.dismissMemberListPopupDialog();
        }

        if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
            mLiveUserInfoPopupDialog.dismiss();
        }

        dismissLiveUserImpeachDialog();

        if (mLiveAdminPopupDialog != null && mLiveAdminPopupDialog.isShowing()) {
            mLiveAdminPopupDialog.dismiss();
        }

        if (mliveRoomMoreMenuDialog != null && mliveRoomMoreMenuDialog.isShowing()) {
            mliveRoomMoreMenuDialog.dismiss();
        }

        mLiveOnMicFragment.perFormDismissDialog();
        hideKeyboard();

        // The first call inflates the stub; later calls only make it visible again, because
        // onResumeManually sets it to GONE.
        if (layoutViewerVideoEnd == null) {
            ViewStub vs = (ViewStub) mRootView.findViewById(R.id.vs_live_video_viewer_end);
            layoutViewerVideoEnd = vs.inflate();

            layoutViewerVideoEnd.setOnTouchListener(this);
        } else {
            Logger.v("TAG", "");
            layoutViewerVideoEnd.setVisibility(View.VISIBLE);
        }

        final YYAvatar ivOwnerAvatar = (YYAvatar) layoutViewerVideoEnd
                .findViewById(R.id.avatar_live_video_owner);
        final TextView ownerName = (TextView) layoutViewerVideoEnd.findViewById(R.id.tv_live_video_owner_name);
        final TextView totalViewersText = (TextView) layoutViewerVideoEnd
                .findViewById(R.id.tv_live_video_total_viewers_num_user);

        final Button btnAttention = (Button) layoutViewerVideoEnd
                .findViewById(R.id.btn_live_video_end_follow);

        // Buttons are rebound on each call, so the newest listener replaces the previous one.
        backToChatRoom = (Button) layoutViewerVideoEnd.findViewById(R.id.btn_live_video_end_back);
        backToChatRoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LiveSessionManager2.getInstance().stopLive();

                showVideoEnd = false;
                BlurImageUtils.switchBlur(TAG, switchBlurView, false);
            }
        });

        layoutViewerVideoEnd.findViewById(R.id.tv_exit_live).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RoomManager.getInstance().liveController.exitLive();
                showVideoEnd = false;
            }
        });

        TextView backToChatRoomTV = (TextView) layoutViewerVideoEnd.findViewById(R.id.btn_live_video_end_back);
        String textString = "返回语音房间";
        mBackToChatRoomTimer = 3;
        backToChatRoomTV.setText(textString);
        BlurImageUtils.switchBlur(TAG, switchBlurView, true);
        switchBlurView.setVisibility(View.VISIBLE);

        // A nonzero error hides the stats block and shows the raw code after the prefix text, so
        // an error of 5 shows that text followed by 5.
        if (error != 0) {
            layoutViewerVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.GONE);
            TextView errtext = (TextView) layoutViewerVideoEnd.findViewById(R.id.tv_error_tips);
            errtext.setVisibility(View.VISIBLE);
            errtext.setText("错误代码 " + error);
        } else {
            layoutViewerVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.VISIBLE);
            layoutViewerVideoEnd.findViewById(R.id.tv_error_tips).setVisibility(View.GONE);
        }

        // On success the blur, avatar and name come from the owner's user info; without info only
        // the blur falls back to the local drawable.
        UserInfoLoader.getInstance().fetchUserInfo(getRoomInfo().ownerUid,
                new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct info) {
                        if (info != null) {
                            BlurImageUtils.setBlurImageUrl(switchBlurView, info.headIconUrl, 5, 10);
                            ivOwnerAvatar.setImageUrl(info.headIconUrl);
                            ownerName.setText(info.name);
                        } else {
                            BlurImageUtils.setBlurImage(switchBlurView, R.drawable.talriria_frozen_random_room_background, 5, 10);
                        }
                    }
                });

        // relationship 1 or 3 means the owner is already followed
        try {
            FollowsHelper.queryFollowCount(getRoomInfo().ownerUid,
                    new GetUserBriefRelationListener() {

                        @Override
                        public void onUserBriefRelation(int resCode, int uid, int followCount,
                                int followerCount, byte relationship) {
                            // The text view with the viewers id gets the owner's follower count.
                            // Text colour needs getResources, which throws once the fragment is
                            // detached, so only that call is guarded by isAdded.
                            totalViewersText.setText(String.valueOf(followerCount));
                            if (relationship == 1
                                    || relationship == 3) {
                                btnAttention.setText("已关注");
                                if (isAdded()) {
                                    btnAttention.setTextColor(getResources().getColor(R.color.talriria_black));
                                }
                                btnAttention
                                        .setBackgroundResource(R.drawable.talriria_button_white_background);
                                isFollowed = true;
                            } else {
                                btnAttention.setText("+ 关注");
                                if (isAdded()) {
                                    btnAttention.setTextColor(getResources().getColor(R.color.talriria_white));
                                }
                                btnAttention.setBackgroundResource(R.drawable.talriria_item_room_in);
                                isFollowed = false;
                            }
                        }

                        @Override
                        public void onError(int resCode) {
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        // Sends 0 when the owner is followed and 1 when not, and updates the button from the
        // relationship in the reply. For example, with isFollowed true a click sends 0; a reply of
        // 0 gives the follow label and sets isFollowed false, so the next click sends 1.
        btnAttention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    FollowsHelper.subscribeFollowStatus(getRoomInfo().ownerUid,
                            isFollowed ? (byte) 0 : (byte) 1,
                            new NewRelationListener() {

                                @Override
                                public void onNewRelation(int followedUid,
                                                          byte relationship) {

                                    if (relationship == 1
                                            || relationship == 3) {
                                        btnAttention.setText("已关注");
                                        if (isAdded()) {
                                            btnAttention.setTextColor(getResources().getColor(R.color.talriria_black));
                                        }
                                        btnAttention
                                                .setBackgroundResource(R.drawable.talriria_button_white_background);

                                        isFollowed = true;
                                    } else {
                                        btnAttention.setText("+ 关注");
                                        if (isAdded()) {

                                            btnAttention.setTextColor(getResources().getColor(R.color.talriria_white));
                                        }
                                        btnAttention
                                                .setBackgroundResource(R.drawable.talriria_item_room_in);
                                        isFollowed = false;
                                    }
                                }

                                @Override
                                public void onError(int code) {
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
        });
    }

    // 邀请粉丝来直播入口
    private void showBatchInviteFansFroRoomDialog() {
        // After the user confirms, the room id and name and a message built from the user's
        // nickname are sent with the argument 1. Failure code 1 gets its own toast and stat event,
        // any other code the general failure toast; an unbound service also shows the general
        // failure toast.
        if (isActivityFinished()) {
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(
                R.string.talriria_chat_room_invite_fans_title);

        dialog.setMessage(
                R.string.talriria_chat_room_invite_fans_msg);
        dialog.setSubMessage(
                R.string.talriria_chat_room_invite_fans_msg2);
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    String myName = YYServiceHelper.getNickName();
                    ChatRoomOutlet
                            .fetchWithParams(myName, getRoomInfo().roomId, getRoomInfo().roomName,
                                    myName
                                            + " 邀请你进入直播", 1, new ResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            // Results can arrive after the activity has closed, so
                                            // both callbacks return before showing toasts.
                                            if (isActivityFinished()) {
                                                return;
                                            }

                                            ToastUtil
                                                    .show(R.string.talriria_chat_room_invite_fans_tips,
                                                            Toast.LENGTH_SHORT);
                                            HiidoController.INSTANCE.reportTimesEvent(StatConstants.DEFAULT_EVENT,
                                                    "invite_call_fans_success");
                                        }

                                        @Override
                                        public void onFailure(int code) {
                                            if (isActivityFinished()) {
                                                return;
                                            }
                                            if (code == 1) {
                                                ToastUtil
                                                        .show(R.string.talriria_chat_room_invite_fans_tips_fail2,
                                                                Toast.LENGTH_SHORT);
                                                HiidoController.INSTANCE.reportTimesEvent(StatConstants.DEFAULT_EVENT,
                                                        "invite_call_fans_limit_exceeded");
                                            } else {
                                                ToastUtil
                                                        .show(R.string.talriria_chat_room_invite_fans_tips_fail,
                                                                Toast.LENGTH_SHORT);
                                            }

                                        }

                                        @Override
                                        public IBinder asBinder() {
                                            return null;
                                        }

                                    });
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail, Toast.LENGTH_SHORT);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void displayDebugInfo(String debugString) {
        if (TextUtils.isEmpty(debugString)) {
            mTVDebugMediaSdkStatus.setVisibility(View.GONE);
        } else {
            mTVDebugMediaSdkStatus.setVisibility(View.VISIBLE);
            mTVDebugMediaSdkStatus.setText(debugString);
        }
    }

    /**
     * Reads the holder on each call, so it always returns the current room, and may return null,
     * which onCreateView checks for. It is static so RoomEventListener can call it without a
     * fragment.
     */
    private static RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Builds a new hint dialog on each call. Type 1 offers the share-to-earn page; any other type
     * offers the charge page, with a first-charge variant while the stored FIRST_CHARGE flag is
     * true, and true is also the default when it was never stored. Both intents carry the screen
     * name registered for this class.
     */
    private void performEnought(final int type) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog_enought != null) {
            dialog_enought = null;
        }
        dialog_enought = new ChargeHintDialog(activity, false, false, false);

        View titileView = View.inflate(activity, R.layout.talriria_dialog_title, null);
        TextView title = (TextView) titileView.findViewById(R.id.title);
        TextView subTitle = (TextView) titileView.findViewById(R.id.sub_title);
        subTitle.setVisibility(View.GONE);

        View contentView = View.inflate(activity, R.layout.talriria_dialog_content, null);
        ImageView imgView = (ImageView) contentView.findViewById(R.id.img);
        TextView msgText = (TextView) contentView.findViewById(R.id.msg);
        msgText.setVisibility(View.GONE);
        if (type == 1) {
            // type is 1 click share
            String topTitle = "金币数量不足，去赚些金币吧";
            title.setText(topTitle);
            imgView.setImageResource(R.drawable.talriria_icon_jinbi_enought);

            // dialog button-share
            dialog_enought.setPositiveButton("分享赚金币", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startActivity on a detached fragment throws, so the share page opens only
                    // while the fragment is added; the dialog is dismissed either way.
                    if (LiveMainFragment.this.isAdded() && LiveMainFragment.this.getActivity() != null) {
                        Intent it = new Intent();
                        it.putExtra(
                                "EXTRA_PRE_PAGE",
                                ScreenNameRegistry.getStringNameMap().get(
                                        LiveMainFragment.class.getSimpleName()));
                        it.setClass(activity, ShareToGainChargeActivity.class);
                        startActivity(it);
                    }
                    if (dialog_enought != null) {
                        dialog_enought.dismiss();
                    }
                }
            });
        } else {
            String topTitle = "钻石数量不足，请先充值吧！";
            if (AppStateCleaner.getBoolean(activity, "FIRST_CHARGE", true)) {
                // show first charge
                title.setSingleLine(false);
                topTitle = "钻石数量不足\n首次充值礼包活动进行中！";
                title.setText(topTitle);

                imgView.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
            } else {
                title.setText(topTitle);
                imgView.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
            }
            dialog_enought.setPositiveButton("马上充值", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, DialbackChargeInfoActivity.class);
                    intent.putExtra(
                            "EXTRA_PRE_PAGE",
                            ScreenNameRegistry.getStringNameMap().get(
                                    LiveMainFragment.class.getSimpleName()));
                    startActivity(intent);
                    if (dialog_enought != null) {
                        dialog_enought.dismiss();
                    }
                }
            });
        }
        dialog_enought.addTitleView(titileView);
        dialog_enought.addMessageView(contentView);
        dialog_enought.show();
    }

    @Override
    public void onLinkdConnStat(int stat) {
        if (stat == 2) {
            LiveSessionManager2.getInstance().joinCurrentSession(false);
            if (isRoomOwner()) {
                RoomManager.getInstance().countDownController.startCountDown();
            }
        } else if (stat == 0 && isRoomOwner()) {
            RoomManager.getInstance().countDownController.cancelTimer();
        }

    }

    /**
     * Static, and holds the fragment only through a weak reference, so the callback registered
     * with LiveListenerOutlet never keeps a destroyed fragment alive. Every handler must tolerate
     * get() returning null.
     */
    static final class RoomEventListener extends IChatRoomCallback.ChatRoomCallback {
        /**
         * Read again in each handler; a null result means the fragment is gone and the notice is
         * dropped.
         */
        private WeakReference<LiveMainFragment> fragmentRef;

        public RoomEventListener(LiveMainFragment base) {
            fragmentRef = new WeakReference<>(base);
        }

        @Override
        public void onBarrageNotification(int chatType, long roomId, String msg, String nickName,
                      String url) {
            if (roomId != getRoomInfo().roomId) {
                Logger.e(TAG,
                        "Invalid onBarrageNotification, invalid roomId:" + roomId
                                + ", current roomId:"
                                + getRoomInfo().roomId);
                return;
            }

            LiveMainFragment liveMainFragment = fragmentRef.get();
            if (liveMainFragment != null) {
                liveMainFragment.mBarrageMgr.showBarrage(chatType, msg, nickName, url);
            }
        }

        @Override
        public void onSendBarrageRes(int resultCode, String topContents,
                      String bottomContents) {
            LiveMainFragment liveMainFragment = fragmentRef.get();
            if (liveMainFragment != null) {
                BarrageManager mgr = liveMainFragment.mBarrageMgr;
                Logger.v("TAG", "");
                switch (resultCode) {
                    case 501:
                        break;
                    case 503:
                        Logger.w("BarrageManager",
                                "send duplicate barrage, seqId are the same");
                        break;
                    case 201:
                        // The old prompt is dismissed before a new one is made, so repeated
                        // results leave one prompt on screen.
                        if (mgr.chargeDialog != null) {
                            mgr.chargeDialog.dismiss();
                        }

                        mgr.chargeDialog = new ConfirmDialog(mgr.activity);
                        mgr.chargeDialog.setTitle("钻石不足");
                        mgr.chargeDialog.setMessage("钻石不足，是否要进行充值？");
                        mgr.chargeDialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
                        mgr.chargeDialog.setPositiveButton(
                                AppContext.getContext().getString(R.string.talriria_ok),
                                new OpenChargeClickListener(mgr));

                        mgr.chargeDialog.show();
                        break;
                    case 200:
                        RoomManager.getInstance().messagePresenter.addSystemMsg(topContents, (byte) 2);
                        break;
                    case 13:
                        Logger.e("BarrageManager", "send barrage timeout");
                        break;
                    case 202:
                        RoomManager.getInstance().messagePresenter.addSystemMsg(
                                "你已被禁言了", (byte) 2);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLiveEndTimeNotify(long roomId, String content) {
            if (roomId != getRoomInfo().roomId) {
                Logger.e(TAG, "Invalid onLiveEndTimeNotify, invalid roomId:" + roomId
                        + ", current roomId:" + getRoomInfo().roomId);
                return;
            }
            ChatRoomEvent event = new ChatRoomEvent(13);
            event.setNoticeMsg(content);
            RoomManager.getInstance().nobleEnterController.postEvent(event);
        }
    }

    @Override
    public void onLiveSessionStarted() {

    }

    @Override
    public void onLiveRemainTimeUpdate(int seconds) {

    }

    @Override
    public void onLiveSessionEnd(int reason) {
        if (reason == 1) {
            Logger.w(TAG, "onLiveSessionEnd for quit room, do nothing here.");
            return;
        }
        if (mIsStopped) {
            Logger.w(TAG, "onLiveSessionEnd but already stopped.");
            return;
        }

        if (isRoomOwner()) {
            showVideoEnd(reason, mLiveTime, mTotalUserNum, mTotalDiamond);
        } else {
            showViewerVideoEnd(reason);
        }
    }

    @Override
    public void onStopLiveRes(int rescode, int[] datas) {
        hideProgress();
        if (mIsStopped) {
            Logger.w(TAG, "onStopLiveRes but already stopped.");
            return;
        }
        if (isRoomOwner()) {
            if (rescode == 0) {
                showVideoEnd(rescode, datas[0], datas[1], datas[2]);
            } else {
                showVideoEnd(rescode, 0, 0, 0);
            }
        } else {
            showViewerVideoEnd(rescode);
        }

    }

    private void closeLive() {
    }

    @Override
    public void showUserLevelUpDialog(LevelUpInfo levelUpInfo) {
        if (mLevelUpNotifyView != null) {
            mLevelUpNotifyView.dismiss();
        }

        mLevelUpNotifyView = new LevelUpDialog(getActivity(), levelUpInfo);
        mLevelUpNotifyView.show();
    }

    public void hideLevelUpNotifyView() {
        if (mLevelUpNotifyView != null) {
            mLevelUpNotifyView.dismiss();
        }
    }

    /**
     * False both when no dialog was ever made and when the last one is no longer showing.
     */
    public boolean isLevelUpNotifyViewShow() {
        return mLevelUpNotifyView != null && mLevelUpNotifyView.isShowing();
    }
}
