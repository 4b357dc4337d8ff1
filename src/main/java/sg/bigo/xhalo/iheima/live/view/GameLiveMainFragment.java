/*
 * Runs the main screen of a game live broadcast inside a chat room. It inflates the live layout,
 * hooks its views up to the RoomManager singleton's presenters and controllers, and reacts to
 * their callbacks, to live-session events and to user clicks. onCreateView registers the static
 * chat-room callback and each target view, then starts video; onDestroyView undoes those
 * registrations, so the two lists must stay paired. onStart and onStop bind and unbind the music
 * service and the link-state listener and flip mIsStopped, which the session-end and stop-live
 * callbacks check before they touch the UI. When a session ends, the owner gets a statistics panel
 * and a viewer gets a follow panel; both are inflated lazily from ViewStubs and both set
 * showVideoEnd, which changes what the back key does.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.app.Activity;
import java.lang.ref.WeakReference;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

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
import sg.bigo.talriria.iheima.chatroom.ChatMessage;
import sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance.RoomAnounanceRL;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.GiftPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ShareDialogPresenter;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInputListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInteractionListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomOwnerListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.live.dialog.AdminListDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveAddMusicDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;
import sg.bigo.xhalo.iheima.live.dialog.LiveUserImpeachDialog;
import sg.bigo.xhalo.iheima.live.dialog.LiveUserInfoDialog;
import sg.bigo.xhalo.iheima.live.view.barrage.BarrageManager;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.util.OrientationUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.util.blur.BlurImageUtils;
import sg.bigo.talriria.iheima.widget.ChatRoomLiveBottomChatView;
import sg.bigo.xhalo.iheima.widget.GameLiveBottomView;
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
 * The fragment implements every listener interface itself, so the RoomManager components, the link
 * receiver and LiveSessionManager2 all call back into this one instance. Each interface it is
 * registered for must be removed in onDestroyView or onStop.
 */
public class GameLiveMainFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ChatRoomInteractionListener, ChatRoomInputListener, ChatRoomOwnerListener, LiveRoomView, GameLiveBottomView.SwitchScreenListener, LinkdConnStatListener, LiveSessionListener {
    /**
     * Bundle key for mNobleShowed. Saving it in onSaveInstanceState and reading it back in
     * onCreateView stops the delayed own-enter effect in onYYCreate from playing again after the
     * fragment is recreated.
     */
    private static final String RESTORE_NOBLE_FLAG = "restore_noble_flag";
    private static final String TAG = GameLiveMainFragment.class.getSimpleName();
    /**
     * The callback is static, so every instance of this fragment shares it and it cannot reach
     * instance fields. That is why it reads the room through the static getRoomInfo. onCreateView
     * registers it with LiveListenerOutlet and onDestroyView unregisters it.
     */
    static CallbackWrapper mCallback = new CallbackWrapper(new IChatRoomCallback.ChatRoomCallback() {
        @Override
        public final void onBarrageNotification(int type, long roomId, String nickname, String content, String extra) {
            // A barrage notification for another room is only logged. A notification for the
            // current room falls through with no further handling in this callback.
            if (roomId != getRoomInfo().roomId) {
                Logger.e(GameLiveMainFragment.TAG, "Invalid onBarrageNotification, invalid roomId:" + roomId + ", current roomId:" + getRoomInfo().roomId);
            }
        }

        @Override
        public final void onRoomNotification(int type, String first, String second) {
        }

        @Override
        public final void onLiveEndTimeNotify(long liveId, String liveEndTime) {
            // An end-time notice for another room is logged and dropped. For the current room the
            // end time is wrapped in a ChatRoomEvent of type 13 and handed to
            // nobleEnterController, which owns showing it.
            if (liveId != getRoomInfo().roomId) {
                Logger.e(GameLiveMainFragment.TAG, "Invalid onLiveEndTimeNotify, invalid roomId:" + liveId + ", current roomId:" + getRoomInfo().roomId);
                return;
            }
            ChatRoomEvent event = new ChatRoomEvent(13);
            event.setNoticeMsg(liveEndTime);
            RoomManager.getInstance().nobleEnterController.postEvent(event);
        }
    });
    private Button backToChatRoom;
    private SimpleDraweeView blurAvatar;
    private ChargeHintDialog dialog_enought;
    private View layoutVideoEnd;
    protected View layoutViewerVideoEnd;
    private BarrageManager mBarrageMgr;
    private TextView mCaptureTips;
    private Button mDebugButton;
    private RelativeLayout mFLTimeline;
    private GuardAnimationView mGuardAnimaitionView;
    private LiveGuardHeadFragment mGuardHeadFragment;
    /**
     * True from onStop until the next onStart. onLiveSessionEnd and onStopLiveRes check it so they
     * do not build end panels or navigate while the fragment is not visible.
     */
    private boolean mIsStopped;
    private LevelUpDialog mLevelUpNotifyView;
    private AdminListDialog mLiveAdminPopupDialog;
    private ChatRoomLiveBottomChatView mLiveChatBottomView;
    private LiveGiftContainer mLiveGiftContainer;
    private LiveRoomNobleEnterContainer mLiveNobleEnterContainer;
    private LiveOnMicFragment mLiveOnMicFragment;
    private LiveOwnerInfoFragment mLiveOwnerInfoFragment;
    /**
     * mLiveTime, mTotalUserNum and mTotalDiamond are written by showVideoEnd from its arguments.
     * onLiveSessionEnd passes these stored values back into showVideoEnd as the owner's statistics
     * to display.
     */
    private int mLiveTime;
    private LiveUserInfoDialog mLiveUserInfoPopupDialog;
    private LiveVideoView mLiveVideoView;
    private GameLiveBottomView mNormalUserBottomView;
    private GameLiveBottomView mOwnerBottomView;
    private RelativeLayout mRLLiveFucBottomView;
    private RelativeLayout mRLLiveFucTopView;
    private View mRootView;
    /**
     * Music playback service proxy. osc sets it on connect and clears it on disconnect, and onStop
     * also clears it, so getMediaPlayService returns null whenever the service is not bound.
     */
    private MediaPlaybackService mService;
    /**
     * True while the top and bottom function bars have been animated out. Only toggleSimplifyMode
     * changes it, and that runs only from root-view clicks, which are wired in landscape alone.
     */
    private boolean mSimplifyMode;
    private TextView mTVCloseLive;
    private TextView mTVDebugMediaSdkStatus;
    private LiveTimeLineFragment mTimeLineFragment;
    private MusicUtils.ServiceToken mToken;
    private int mTotalDiamond;
    private int mTotalUserNum;
    private RoomAnounanceRL roomAnounanceRL;
    private SimpleDraweeView switchBlurView;
    /**
     * Connection passed to MusicUtils.bindToService in onStart. It turns the binder into the
     * MediaPlaybackService interface so that getMediaPlayService can hand it to other components.
     */
    private ServiceConnection osc = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            GameLiveMainFragment.this.mService = MediaPlaybackService.Stub.asInterface(binder);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            GameLiveMainFragment.this.mService = null;
        }
    };
    /**
     * Last follow relation to the room owner as reported by the query or subscribe callbacks in
     * showViewerVideoEnd. It decides which flag the next follow click sends.
     */
    private boolean isFollowed = false;
    private int mBackToChatRoomTimer = 0;
    private int initRemainTime = 0;
    private boolean mNobleShowed = false;
    /**
     * Set while one of the end-of-live panels is shown and cleared by that panel's back and exit
     * buttons. While it is true, the back key calls exitLive instead of the owner or viewer back
     * handling.
     */
    boolean showVideoEnd = false;

    public void setRemainTime(int remainTime) {
        initRemainTime = remainTime;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.v("TAG", "");
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.v("TAG", "");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v("TAG", "");
        // The saved flag is restored here, before onYYCreate checks it. A fresh start has no
        // bundle, so the flag stays false and the enter effect is scheduled once.
        if (savedInstanceState != null) {
            mNobleShowed = savedInstanceState.getBoolean(RESTORE_NOBLE_FLAG);
        }
        View rootView = inflater.inflate(R.layout.talriria_fragment_game_live_main, container, false);
        mRootView = rootView;
        // Any touch on the root view goes through onTouch, which collapses the chat input bar back
        // to the normal bottom bar.
        rootView.findViewById(R.id.root_view).setOnTouchListener(this);
        mLiveOwnerInfoFragment = (LiveOwnerInfoFragment) getChildFragmentManager().findFragmentById(R.id.live_room_info_view);
        // This must run before initBottomView. changeToNormalBottomView, called at the end of that
        // method, resizes mFLTimeline, which is only assigned here in portrait.
        initTimeLineFragment(rootView);
        mLiveGiftContainer = (LiveGiftContainer) rootView.findViewById(R.id.live_gift_view);
        mLiveNobleEnterContainer = (LiveRoomNobleEnterContainer) rootView.findViewById(R.id.live_noble_enter_view);
        mRLLiveFucTopView = (RelativeLayout) mRootView.findViewById(R.id.rl_live_fuc_top);
        initBottomView();
        initOnMicFragment();
        initGuardAnima();
        initGuardHeadFragment();
        // If the service is unbound, the failure is only printed. Setup goes on without mCallback,
        // so barrage and end-time notifications will not reach it for this view.
        try {
            LiveListenerOutlet.registerListener(mCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        mLiveVideoView = (LiveVideoView) rootView.findViewById(R.id.layout_live_video_view);
        RoomInfo info = getRoomInfo();
        try {
            // The life-mode check is diagnostic only. A mismatch is logged, any exception from
            // reading the lifecycle is swallowed, and creation continues either way.
            if (RoomManager.getInstance().lifecycle.lifeMode != 6) {
                Logger.e(TAG, "not video mode, but create a video fragment view. life mode:" + RoomManager.getInstance().lifecycle.lifeMode);
            }
        } catch (Exception e2) {
        }
        // Video starts only when room info is available. Without it the user gets a toast and the
        // activity is asked to finish, but the rest of this method still runs, so the views below
        // are still looked up and registered.
        if (info != null) {
            RoomManager.getInstance().liveVideoController.startVideo2(false);
        } else {
            ToastUtil.show("获取不到房主信息", 0);
            getActivity().finish();
        }
        mTVDebugMediaSdkStatus = (TextView) rootView.findViewById(R.id.tv_debug_sdk_status);
        mDebugButton = (Button) rootView.findViewById(R.id.debug_info_btn);
        mDebugButton.setOnClickListener(this);
        // The debug button's visibility is changed only when DebugFlags.debugEnabled is set.
        // Otherwise it keeps its layout visibility, although its click listener is always
        // attached.
        if (DebugFlags.debugEnabled) {
            mDebugButton.setVisibility(View.VISIBLE);
        }
        // Opening this screen clears the stored game-live red point flag. The flag is only written
        // when it is currently set.
        if (AppPreferences.isGameLiveRedPointFlag(MyApplication.getAppContext())) {
            AppPreferences.setGameLiveRedPointFlag(MyApplication.getAppContext(), false);
        }
        roomAnounanceRL = (RoomAnounanceRL) mRootView.findViewById(R.id.anounance_rl);
        roomAnounanceRL.setAttatchAct(getActivity());
        blurAvatar = (SimpleDraweeView) rootView.findViewById(R.id.blur_avatar);
        switchBlurView = (SimpleDraweeView) rootView.findViewById(R.id.switch_blur_view);
        mCaptureTips = (TextView) rootView.findViewById(R.id.game_capture_tips);
        // Receives the same root view that already carries the touch listener. In landscape it
        // also gets a click listener, so the touch collapses the chat bar and the click then
        // toggles simplify mode.
        setSimplifyModeTrigger(rootView.findViewById(R.id.root_view));
        // Each view registered from here on is removed one for one in onDestroyView. The
        // RoomManager singleton outlives this fragment and would otherwise keep pushing updates
        // into destroyed views.
        RoomManager.getInstance().anounanceController.addTargetView(roomAnounanceRL);
        RoomManager.getInstance().giftPresenter.addTargetView(mLiveGiftContainer);
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        RoomManager.getInstance().liveVideoController.addTargetView(this);
        RoomManager.getInstance().userLevelManager.addTargetView(this);
        RoomManager.getInstance().nobleEnterController.attach(mLiveNobleEnterContainer);
        RoomManager.getInstance().roomActions.attach(this);
        RoomManager.getInstance().messagePresenter.addTargetView(this);
        LiveSessionManager2.getInstance().addListener(this);
        return rootView;
    }

    /**
     * Only a landscape request wires the click. The mode is reset to false first, so the first tap
     * hides the bars. In portrait the root view has no click listener, and the root_view branch in
     * onClick is not reached through this path.
     */
    private void setSimplifyModeTrigger(View rootView) {
        if (rootView != null) {
            if (OrientationUtil.isRequestedLandscape(getActivity())) {
                mSimplifyMode = false;
                rootView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        // Stores the fragment in anounanceController as a WeakReference, so the controller does
        // not keep the fragment reachable after it is destroyed. onResumeManually then syncs the
        // panels with the current live state as soon as the view exists.
        RoomManager.getInstance().anounanceController.fetchSpeakerCount();
        RoomManager.getInstance().anounanceController.hostRef = new WeakReference<>((ActivityUiHost) this);
        onResumeManually();
    }

    /**
     * Portrait and landscape get different message areas. Portrait finds the timeline container
     * and its child fragment, and landscape builds a BarrageManager instead. As a result
     * mFLTimeline is null in landscape and mBarrageMgr is null in portrait, and the later code
     * null-checks both.
     */
    private void initTimeLineFragment(View rootView) {
        if (OrientationUtil.isPortrait(getContext().getResources().getConfiguration())) {
            mFLTimeline = (RelativeLayout) rootView.findViewById(R.id.live_timeline_view_container);
            if (mTimeLineFragment == null) {
                mTimeLineFragment = (LiveTimeLineFragment) getChildFragmentManager().findFragmentById(R.id.live_timeline_view);
                return;
            }
            return;
        }
        // landscape: barrage screen instead of the timeline
        FrameLayout flBarrageContainer = (FrameLayout) rootView.findViewById(R.id.ll_barrage_screen);
        mBarrageMgr = new BarrageManager(getActivity(), mUIHandler, flBarrageContainer, 2, 1);
    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        if (RoomManager.getInstance().liveController.isLiveEnded()) {
            onLiveSessionEnd(0);
        } else {
            if (layoutViewerVideoEnd != null) {
                layoutViewerVideoEnd.setVisibility(View.GONE);
            }
            // The null check covers a call that comes before onCreateView has inflated the layout,
            // while switchBlurView is still unassigned.
            if (mRootView != null) {
                Logger.v("TAG", "");
                switchBlurView.setVisibility(View.GONE);
            }
        }
    }

    private void initGuardAnima() {
        mGuardAnimaitionView = (GuardAnimationView) mRootView.findViewById(R.id.guard_anima);
        RoomManager.getInstance().guardBannerController.addTargetView(mGuardAnimaitionView);
    }

    /**
     * Both bottom bars get this fragment and the switch-screen listener, but exactly one is
     * visible, chosen by isRoomOwner at this moment. The chat input bar starts hidden through
     * changeToNormalBottomView(true).
     */
    private void initBottomView() {
        mTVCloseLive = (TextView) mRootView.findViewById(R.id.tv_close_live);
        mTVCloseLive.setOnClickListener(this);
        mRLLiveFucBottomView = (RelativeLayout) mRootView.findViewById(R.id.rl_live_fuc_bottom);
        mOwnerBottomView = (GameLiveBottomView) mRootView.findViewById(R.id.game_live_owner_bottom);
        mOwnerBottomView.setGameLiveFragment(this);
        mOwnerBottomView.setOnSwitchScreenListener(this);
        mNormalUserBottomView = (GameLiveBottomView) mRootView.findViewById(R.id.game_live_common_user_bottom);
        mNormalUserBottomView.setGameLiveFragment(this);
        mNormalUserBottomView.setOnSwitchScreenListener(this);
        if (isRoomOwner()) {
            mOwnerBottomView.setVisibility(View.VISIBLE);
            mNormalUserBottomView.setVisibility(View.GONE);
        } else {
            mOwnerBottomView.setVisibility(View.GONE);
            mNormalUserBottomView.setVisibility(View.VISIBLE);
        }
        mLiveChatBottomView = (ChatRoomLiveBottomChatView) mRootView.findViewById(R.id.live_chat_bottom);
        mLiveChatBottomView.hideDanmuMode();
        mLiveChatBottomView.setOnTouchListener(this);
        changeToNormalBottomView(true);
    }

    private void initOnMicFragment() {
        mLiveOnMicFragment = (LiveOnMicFragment) getChildFragmentManager().findFragmentById(R.id.live_mic_view);
    }

    private void initGuardHeadFragment() {
        mGuardHeadFragment = (LiveGuardHeadFragment) getChildFragmentManager().findFragmentById(R.id.live_guard_view);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        if (mBarrageMgr != null) {
            mBarrageMgr.start();
        }
        // The user's own enter effect is shown once, 1.5 s after the first creation (1500 ms).
        if (!mNobleShowed) {
            mNobleShowed = true;
            // The runnable is posted on the container view. It runs on that view's message queue
            // 1500 ms later and reads the user's stored name and status from ConfigServiceWrapper
            // at that time, not now.
            mLiveNobleEnterContainer.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RoomManager.getInstance().nobleEnterController.showMyEnter(ConfigServiceWrapper.getStringB(), ConfigServiceWrapper.getStatus());
                }
            }, 1500);
        }
    }

    @Override
    public void onStart() {
        // The music service binding and the link-state listener added here are both released in
        // onStop, so each start/stop cycle leaves one binding and one listener registration.
        super.onStart();
        mToken = MusicUtils.bindToService(MyApplication.getAppContext(), osc);
        YYGlobals.getLinkdReceiver().addStateListener(this);
        mIsStopped = false;
        // For an audience member in a live session, returning to the foreground calls
        // accumulateBackground. onStop pairs with it by recording pauseStartTime from
        // SystemClock.uptimeMillis when the fragment goes to the background.
        if (!LiveSessionManager2.getInstance().session.isSelfOwned() && LiveSessionManager2.getInstance().session.isLiving()) {
            Logger.i(TAG, "live audience move to foreground");
            AudienceLiveStatCollector.getInstance().accumulateBackground();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RESTORE_NOBLE_FLAG, mNobleShowed);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // The token from onStart is released, and both the service and the token are nulled, so
        // callers of getMediaPlayService see null until the next onStart binds again.
        MusicUtils.unbindFromService(mToken);
        mService = null;
        mToken = null;
        YYGlobals.getLinkdReceiver().removeStateListener(this);
        mIsStopped = true;
        if (!LiveSessionManager2.getInstance().session.isSelfOwned() && LiveSessionManager2.getInstance().session.isLiving()) {
            Logger.i(TAG, "live audience move to background");
            AudienceLiveStatCollector.getInstance().pauseStartTime = SystemClock.uptimeMillis();
        }
        // An open user-info dialog is dismissed when the fragment stops.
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
        Logger.v("TAG", "");
        super.onDestroyView();
        RoomManager.getInstance().giftPresenter.removeTargetView(mLiveGiftContainer);
        RoomManager.getInstance().anounanceController.removeTargetView(roomAnounanceRL);
        RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().userLevelManager.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().liveVideoController.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().guardBannerController.removeTargetView(mGuardAnimaitionView);
        RoomManager.getInstance().nobleEnterController.detach(mLiveNobleEnterContainer);
        RoomManager.getInstance().roomActions.detach(this);
        RoomManager.getInstance().messagePresenter.removeTargetView((ChatRoomViewListener) this);
        if (mBarrageMgr != null) {
            mBarrageMgr.release();
        }
        try {
            LiveListenerOutlet.unregisterListener(mCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        RoomManager.getInstance().gameLiveCapture.release();
        LiveSessionManager2.getInstance().removeListener(this);
        if (mLiveVideoView != null) {
            mLiveVideoView.stop();
            mLiveVideoView.release();
        }
        dismissLiveMusicDialog();
        dismissLiveUserImpeachDialog();
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showVideoEnd) {
                RoomManager.getInstance().liveController.exitLive();
            } else if (isRoomOwner()) {
                exitLiveConfirm();
            } else {
                RoomManager.getInstance().liveController.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close_live) {
            if (isRoomOwner()) {
                exitLiveConfirm();
                return;
            }
            RoomManager.getInstance().liveController.closeLive();
            return;
        }
        if (id == R.id.debug_info_btn) {
            RoomManager.getInstance().liveVideoController.toggleDebugInfo();
            return;
        }
        if (id == R.id.tv_live_camera) {
            RoomManager.getInstance().liveVideoController.switchCamera2();
            return;
        }
        if (id == R.id.root_view) {
            toggleSimplifyMode();
        }
    }

    /**
     * Nothing happens unless the activity and both function bars exist. The flag is flipped first
     * and the animation follows the new value. Example: a tap while mSimplifyMode is false makes
     * it true and plays both exit animations, and the next tap plays the enter animations.
     */
    private void toggleSimplifyMode() {
        Activity atv = getActivity();
        if (atv != null && mRLLiveFucTopView != null && mRLLiveFucBottomView != null) {
            mSimplifyMode = !mSimplifyMode;
            if (mSimplifyMode) {
                mRLLiveFucTopView.startAnimation(AnimationUtils.loadAnimation(atv.getApplicationContext(), R.anim.talriria_top_exit_anim));
                mRLLiveFucBottomView.startAnimation(AnimationUtils.loadAnimation(atv.getApplicationContext(), R.anim.talriria_bottom_exit_anim));
                return;
            }
            mRLLiveFucTopView.startAnimation(AnimationUtils.loadAnimation(atv.getApplicationContext(), R.anim.talriria_top_enter_anim));
            mRLLiveFucBottomView.startAnimation(AnimationUtils.loadAnimation(atv.getApplicationContext(), R.anim.talriria_bottom_enter_anim));
        }
    }

    /**
     * Closing happens only through the positive button. It dismisses the dialog, calls closeLive
     * and shows a leaving-live progress indicator, which onStopLiveRes later hides. The music
     * dialogs are dismissed as soon as the confirmation appears, whether or not the user goes on
     * to confirm.
     */
    public void exitLiveConfirm() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("确认关闭直播吗？");
        confirmDialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
        confirmDialog.setPositiveButton("确认关闭", new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                confirmDialog.dismiss();
                RoomManager.getInstance().liveController.closeLive();
                showProgress(R.string.talriria_chat_room_leaving_live);
            }
        });
        confirmDialog.show();
        dismissLiveMusicDialog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.v("TAG", "");
        if (v.getId() != R.id.live_chat_bottom && mLiveChatBottomView.getVisibility() == View.VISIBLE) {
            changeToNormalBottomView(true);
        }
        return false;
    }

    /**
     * Ownership is read from memberPresenter on every call and is not cached, so the result
     * follows that presenter's current state.
     */
    public boolean isRoomOwner() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }

    @Override
    public void showUserInfo(int uid) {
        Logger.v("TAG", "");
        if (checkNetworkStatOrToast()) {
            if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
                mLiveUserInfoPopupDialog.dismiss();
            }
            if (isRoomOwner() || uid != getRoomInfo().ownerUid) {
                mLiveUserInfoPopupDialog = new LiveUserInfoDialog(getActivity(), uid, 0, null, null);
            } else {
                mLiveUserInfoPopupDialog = new LiveUserInfoDialog(getActivity(), uid, mLiveOwnerInfoFragment.getFansCount(uid), mLiveOwnerInfoFragment.getFollowsModel(uid), mLiveOwnerInfoFragment.getFollowsListener(uid));
            }
            hideKeyboard();
            mLiveUserInfoPopupDialog.show();
        }
    }

    @Override
    public void showImpeachDialog(int uid) {
        Logger.v("TAG", "");
        if (checkNetworkStatOrToast()) {
            dismissLiveUserImpeachDialog();
            hideKeyboard();
            LiveUserImpeachDialog.newInstance(uid).show(getChildFragmentManager(), LiveUserImpeachDialog.TAG);
        }
    }

    @Override
    public void showManageDialog(final int uid, final String nickname) {
        LiveCommonPopupDialog dialog = new LiveCommonPopupDialog(getActivity());
        List<Integer> mAdminList = RoomManager.getInstance().memberPresenter.adminUids;
        if (mAdminList == null ? true : !mAdminList.contains(Integer.valueOf(uid))) {
            dialog.addButtonRes(R.string.talriria_live_admin_set_admin);
        } else {
            dialog.addButtonRes(R.string.talriria_live_admin_delete_admin);
        }
        dialog.addButtonRes(R.string.talriria_live_admin_dialog_title);
        dialog.setCancelTextRes(R.string.talriria_cancel);
        dialog.callback = new LiveCommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int index) {
                if (index == 0) {
                    if (checkNetworkStatOrToast()) {
                        try {
                            RoomManager.getInstance().memberPresenter.setAdmin(uid, nickname);
                            return;
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                } else if (index == 1) {
                    showLiveAdminPopupDialog();
                    return;
                } else {
                    return;
                }
            }
        };
        dialog.show();
    }

    /**
     * The admin list dialog is created lazily once and then reused. It is not shown again while it
     * is already showing.
     */
    private void showLiveAdminPopupDialog() {
        if (checkNetworkStatOrToast()) {
            if (mLiveAdminPopupDialog == null) {
                mLiveAdminPopupDialog = new AdminListDialog(getActivity());
            }
            if (!mLiveAdminPopupDialog.isShowing()) {
                mLiveAdminPopupDialog.show();
            }
        }
    }

    public void hideKeyboard() {
        if (mLiveChatBottomView != null) {
            mLiveChatBottomView.hideKeyboard();
        }
    }

    /**
     * Looks the impeach dialog up by tag and dismisses it only when it is added and is a
     * DialogFragment. Allowing state loss lets this run from onDestroyView or after the state has
     * been saved.
     */
    private void dismissLiveUserImpeachDialog() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LiveUserImpeachDialog.TAG);
        if (fragment != null && fragment.isAdded() && (fragment instanceof DialogFragment)) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * The three music dialogs are looked up by tag, and a tag with no fragment adds null to the
     * list, which the loop skips. Each dialog that is added is dismissed unless this fragment is
     * detached.
     */
    private void dismissLiveMusicDialog() {
        ArrayList fragments = new ArrayList();
        fragments.add(getChildFragmentManager().findFragmentByTag(LiveMusicPlayDialog.TAG));
        fragments.add(getChildFragmentManager().findFragmentByTag(LiveAddMusicDialog.TAG));
        fragments.add(getChildFragmentManager().findFragmentByTag(LiveMusicListDialog.TAG));
        for (Fragment f : (ArrayList<Fragment>) fragments) {
            if (f != null && f.isAdded() && (f instanceof DialogFragment) && !isDetached()) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void changeToNormalBottomView(boolean isHideKeyBoard) {
        if (mRLLiveFucBottomView != null && mRLLiveFucBottomView.getVisibility() != View.VISIBLE) {
            mRLLiveFucBottomView.setVisibility(View.VISIBLE);
        }
        if (mLiveChatBottomView != null && mLiveChatBottomView.getVisibility() != View.INVISIBLE) {
            if (isHideKeyBoard) {
                mLiveChatBottomView.hideKeyboard();
            }
            mLiveChatBottomView.setVisibility(View.INVISIBLE);
        }
        if (mFLTimeline != null && OrientationUtil.isPortrait(getContext().getResources().getConfiguration())) {
            Log.d(TAG, "changeToNormalBottomView: ");
            int height = (int) MyApplication.getAppContext().getResources().getDimension(R.dimen.talriria_live_timeline_normal_heigh);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mFLTimeline.getLayoutParams();
            params.height = height;
            mFLTimeline.setLayoutParams(params);
        }
    }

    /**
     * The reverse of changeToNormalBottomView. It hides the function bar, shows and focuses the
     * chat input, and in portrait shrinks the timeline to the height set for when the keyboard is
     * open.
     */
    public void changeToChatBottomView() {
        if (mRLLiveFucBottomView != null) {
            mRLLiveFucBottomView.setVisibility(View.INVISIBLE);
        }
        if (mLiveChatBottomView != null) {
            mLiveChatBottomView.setVisibility(View.VISIBLE);
            mLiveChatBottomView.focusInput();
        }
        if (mFLTimeline != null && OrientationUtil.isPortrait(getContext().getResources().getConfiguration())) {
            Log.d(TAG, "changeToChatBottomView: ");
            int height = (int) MyApplication.getAppContext().getResources().getDimension(R.dimen.talriria_live_timeline_has_keyborad_heigh);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mFLTimeline.getLayoutParams();
            params.height = height;
            mFLTimeline.setLayoutParams(params);
        }
    }

    @Override
    public void updateTargetView() {
        Logger.v("TAG", "");
        if (blurAvatar != null) {
            Logger.v("TAG", "");
            if (isRoomOwner()) {
                Logger.v("TAG", "");
                blurAvatar.setVisibility(View.VISIBLE);
                UserInfoLoader.getInstance().requestUserInfo(getRoomInfo().ownerUid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public final void onGetUserInfo(ContactInfoStruct info) {
                        Logger.v("TAG", "");
                        if (info != null) {
                            Logger.v("TAG", "");
                            BlurImageUtils.setBlurImageUrl(blurAvatar, info.headIconUrl, 5, 10);
                        } else {
                            BlurImageUtils.setBlurImage(blurAvatar, R.drawable.talriria_frozen_random_room_background, 5, 10);
                        }
                    }
                });
                if (isRoomOwner()) {
                    mCaptureTips.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            Logger.v("TAG", "");
            blurAvatar.setVisibility(View.GONE);
            mCaptureTips.setVisibility(View.GONE);
        }
    }

    /**
     * Owner end panel. The statistics are cached in fields, open input and dialogs are closed, and
     * the ViewStub is inflated only on the first call, because a stub can be inflated once and
     * later calls reuse layoutVideoEnd. Button listeners are attached again on each call.
     */
    private void showVideoEnd(int errCode, int liveTime, int totalUserNum, int totalDiamond) {
        mLiveTime = liveTime;
        mTotalUserNum = totalUserNum;
        mTotalDiamond = totalDiamond;
        if (mRootView != null) {
            showVideoEnd = true;
            if (mLiveChatBottomView != null) {
                mLiveChatBottomView.hideKeyboard();
            }
            if (mLiveUserInfoPopupDialog != null && mLiveUserInfoPopupDialog.isShowing()) {
                mLiveUserInfoPopupDialog.dismiss();
            }
            dismissLiveUserImpeachDialog();
            if (layoutVideoEnd == null) {
                layoutVideoEnd = ((ViewStub) mRootView.findViewById(R.id.vs_live_video_end)).inflate();
                layoutVideoEnd.setOnTouchListener(this);
            }
            // Going back to the chat room clears showVideoEnd, turns the orientation back when
            // landscape is currently requested, and switches the blur overlay off.
            backToChatRoom = (Button) layoutVideoEnd.findViewById(R.id.btn_live_video_end_back);
            backToChatRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RoomManager.getInstance().liveController.backToChatRoom();
                    showVideoEnd = false;
                    if (OrientationUtil.isRequestedLandscape(getActivity())) {
                        OrientationUtil.toggleRequestedOrientation(getActivity());
                    }
                    BlurImageUtils.switchBlur(TAG, switchBlurView, false);
                }
            });
            layoutVideoEnd.findViewById(R.id.tv_exit_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RoomManager.getInstance().liveController.exitLive();
                    showVideoEnd = false;
                }
            });
            backToChatRoom.setText("返回语音房间");
            // The blur overlay is shown straight away. Its image is filled in later, when the
            // owner's user info arrives asynchronously.
            BlurImageUtils.switchBlur(TAG, switchBlurView, true);
            switchBlurView.setVisibility(View.VISIBLE);
            UserInfoLoader.getInstance().requestUserInfo(getRoomInfo().ownerUid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        BlurImageUtils.setBlurImageUrl(switchBlurView, info.headIconUrl, 5, 10);
                    } else {
                        BlurImageUtils.setBlurImage(switchBlurView, R.drawable.talriria_frozen_random_room_background, 5, 10);
                    }
                }
            });
            // A nonzero code hides the statistics and shows an error string. Code 2 and code 3
            // each have their own string, and any other code is formatted into the timeout
            // message. Example: errCode 5 shows that message with 5.
            if (errCode != 0) {
                layoutVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.GONE);
                TextView tvTips = (TextView) layoutVideoEnd.findViewById(R.id.tv_error_tips);
                tvTips.setVisibility(View.VISIBLE);
                if (errCode == 2) {
                    tvTips.setText(R.string.talriria_live_not_granted);
                    return;
                } else if (errCode == 3) {
                    tvTips.setText(R.string.talriria_live_time_limit);
                    return;
                } else {
                    tvTips.setText(StringFormatter.format(R.string.talriria_live_timeout_err, Integer.valueOf(errCode)));
                    return;
                }
            }
            // With code 0 the statistics block is shown. Live time is formatted by formatHms, and
            // viewer count and diamond income by formatNumber.
            layoutVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.VISIBLE);
            layoutVideoEnd.findViewById(R.id.tv_error_tips).setVisibility(View.GONE);
            ((TextView) layoutVideoEnd.findViewById(R.id.tv_live_show_time)).setText(TimeFormatUtil.formatHms(liveTime));
            ((TextView) layoutVideoEnd.findViewById(R.id.tv_live_video_total_viewers_num)).setText(TimeFormatUtil.formatNumber(totalUserNum));
            ((TextView) layoutVideoEnd.findViewById(R.id.tv_live_video_total_income)).setText(TimeFormatUtil.formatNumber(totalDiamond));
            // The four share buttons call the same showShareDialog with channel values 0 to 3 and
            // the owner's uid, which is read again at click time.
            layoutVideoEnd.findViewById(R.id.id_share_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ShareDialogPresenter shareDialogPresenter = RoomManager.getInstance().sharePresenter;
                    FragmentActivity activity = GameLiveMainFragment.this.getActivity();
                    int uid = getRoomInfo().ownerUid;
                    getRoomInfo();
                    shareDialogPresenter.showShareDialog(activity, 0, uid);
                }
            });
            layoutVideoEnd.findViewById(R.id.id_share_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ShareDialogPresenter shareDialogPresenter = RoomManager.getInstance().sharePresenter;
                    FragmentActivity activity = GameLiveMainFragment.this.getActivity();
                    int uid = getRoomInfo().ownerUid;
                    getRoomInfo();
                    shareDialogPresenter.showShareDialog(activity, 1, uid);
                }
            });
            layoutVideoEnd.findViewById(R.id.id_share_qzone).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ShareDialogPresenter shareDialogPresenter = RoomManager.getInstance().sharePresenter;
                    FragmentActivity activity = GameLiveMainFragment.this.getActivity();
                    int uid = getRoomInfo().ownerUid;
                    getRoomInfo();
                    shareDialogPresenter.showShareDialog(activity, 2, uid);
                }
            });
            layoutVideoEnd.findViewById(R.id.id_share_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ShareDialogPresenter shareDialogPresenter = RoomManager.getInstance().sharePresenter;
                    FragmentActivity activity = GameLiveMainFragment.this.getActivity();
                    int uid = getRoomInfo().ownerUid;
                    getRoomInfo();
                    shareDialogPresenter.showShareDialog(activity, 3, uid);
                }
            });
        }
    }

    /**
     * Viewer end panel. It first closes every dialog the viewer might have open (bottom bar,
     * member list, user info, impeach, admin list, on-mic) and the keyboard. It then inflates the
     * stub on the first call or makes the existing panel visible again on later calls.
     */
    private void showViewerVideoEnd(int err) {
        if (mRootView != null) {
            showVideoEnd = true;
            if (mNormalUserBottomView != null) {
                mNormalUserBottomView.dismissDialogs();
            }
            if (mOwnerBottomView != null) {
                mOwnerBottomView.dismissDialogs();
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
            mLiveOnMicFragment.perFormDismissDialog();
            hideKeyboard();
            if (layoutViewerVideoEnd == null) {
                layoutViewerVideoEnd = ((ViewStub) mRootView.findViewById(R.id.vs_live_video_viewer_end)).inflate();
                layoutViewerVideoEnd.setOnTouchListener(this);
            } else {
                Logger.v("TAG", "");
                layoutViewerVideoEnd.setVisibility(View.VISIBLE);
            }
            final YYAvatar avatarView = (YYAvatar) layoutViewerVideoEnd.findViewById(R.id.avatar_live_video_owner);
            final TextView ownerNameView = (TextView) layoutViewerVideoEnd.findViewById(R.id.tv_live_video_owner_name);
            final TextView viewersNumView = (TextView) layoutViewerVideoEnd.findViewById(R.id.tv_live_video_total_viewers_num_user);
            final Button followButton = (Button) layoutViewerVideoEnd.findViewById(R.id.btn_live_video_end_follow);
            backToChatRoom = (Button) layoutViewerVideoEnd.findViewById(R.id.btn_live_video_end_back);
            // Unlike the owner panel, this back button does not change orientation.
            // onLiveSessionEnd has already forced it back before this panel is built.
            backToChatRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RoomManager.getInstance().liveController.backToChatRoom();
                    showVideoEnd = false;
                    BlurImageUtils.switchBlur(TAG, switchBlurView, false);
                }
            });
            layoutViewerVideoEnd.findViewById(R.id.tv_exit_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RoomManager.getInstance().liveController.exitLive();
                    showVideoEnd = false;
                }
            });
            mBackToChatRoomTimer = 3;
            backToChatRoom.setText("返回语音房间");
            BlurImageUtils.switchBlur(TAG, switchBlurView, true);
            switchBlurView.setVisibility(View.VISIBLE);
            // A nonzero code replaces the statistics block with the raw error code text, and 0
            // shows the statistics block.
            if (err != 0) {
                layoutViewerVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.GONE);
                TextView tvTips = (TextView) layoutViewerVideoEnd.findViewById(R.id.tv_error_tips);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("错误代码 " + String.valueOf(err));
            } else {
                layoutViewerVideoEnd.findViewById(R.id.ll_contain_view).setVisibility(View.VISIBLE);
                layoutViewerVideoEnd.findViewById(R.id.tv_error_tips).setVisibility(View.GONE);
            }
            // The owner's avatar and name are filled only when user info arrives. With null info
            // only the fallback blur image is set.
            UserInfoLoader.getInstance().requestUserInfo(getRoomInfo().ownerUid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        BlurImageUtils.setBlurImageUrl(switchBlurView, info.headIconUrl, 5, 10);
                        avatarView.setImageUrl(info.headIconUrl);
                        ownerNameView.setText(info.name);
                        return;
                    }
                    BlurImageUtils.setBlurImage(switchBlurView, R.drawable.talriria_frozen_random_room_background, 5, 10);
                }
            });
            try {
                // The reply's groupCount goes into the viewers field, and relation 1 or 3 gives
                // the followed styling, while any other value gives the follow styling. isAdded
                // guards getResources, which needs an attached fragment, so the callback can
                // arrive after the user has left. Errors leave the button as it is.
                FollowsHelper.queryFollowCount(getRoomInfo().ownerUid, new GetUserBriefRelationListener() {
                    @Override
                    public final IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public final void onUserBriefRelation(int ret, int fansCount, int followsCount, int groupCount, byte relation) {
                        viewersNumView.setText(String.valueOf(groupCount));
                        if (relation == 1 || relation == 3) {
                            followButton.setText("已关注");
                            if (isAdded()) {
                                followButton.setTextColor(getResources().getColor(R.color.talriria_black));
                            }
                            followButton.setBackgroundResource(R.drawable.talriria_button_white_background);
                            isFollowed = true;
                            return;
                        }
                        followButton.setText("+ 关注");
                        if (isAdded()) {
                            followButton.setTextColor(getResources().getColor(R.color.talriria_white));
                        }
                        followButton.setBackgroundResource(R.drawable.talriria_item_room_in);
                        isFollowed = false;
                    }

                    @Override
                    public final void onError(int code) {
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The flag sent comes from isFollowed, 0 when followed and 1 when not. Example: when
            // not following, the click sends 1, and if the reply flag is 1 or 3 the button shows
            // followed and isFollowed becomes true, so the next click sends 0.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        FollowsHelper.subscribeFollowStatus(getRoomInfo().ownerUid, isFollowed ? (byte) 0 : (byte) 1, new NewRelationListener() {
                            @Override
                            public final IBinder asBinder() {
                                return null;
                            }

                            @Override
                            public final void onNewRelation(int ret, byte newBFriendFlag) {
                                if (newBFriendFlag == 1 || newBFriendFlag == 3) {
                                    followButton.setText("已关注");
                                    if (isAdded()) {
                                        followButton.setTextColor(getResources().getColor(R.color.talriria_black));
                                    }
                                    followButton.setBackgroundResource(R.drawable.talriria_button_white_background);
                                    isFollowed = true;
                                    return;
                                }
                                followButton.setText("+ 关注");
                                if (isAdded()) {
                                    followButton.setTextColor(getResources().getColor(R.color.talriria_white));
                                }
                                followButton.setBackgroundResource(R.drawable.talriria_item_room_in);
                                isFollowed = false;
                            }

                            @Override
                            public final void onError(int code) {
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The invitation runs only after confirmation. It sends the user's nickname, the room id and
     * name, and an invite text built from the nickname. Because the callbacks are asynchronous,
     * each re-checks isActivityFinished before it toasts. resCode 1 gets the limit-exceeded toast
     * and stat, any other failure gets the generic failure toast, and an unbound service also gets
     * the generic toast.
     */
    private void showBatchInviteFansFroRoomDialog() {
        if (!isActivityFinished()) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle(R.string.talriria_chat_room_invite_fans_title);
            confirmDialog.setMessage(R.string.talriria_chat_room_invite_fans_msg);
            confirmDialog.setSubMessage(R.string.talriria_chat_room_invite_fans_msg2);
            confirmDialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
            confirmDialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    confirmDialog.dismiss();
                    try {
                        final String targetName = YYServiceHelper.getNickName();
                        ChatRoomOutlet.fetchWithParams(targetName, getRoomInfo().roomId, getRoomInfo().roomName, targetName + " 邀请你进入直播", 1, new ResultListener() {
                            @Override
                            public final void onSuccess() {
                                if (!isActivityFinished()) {
                                    ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips, 0);
                                    HiidoController hiidoController = HiidoController.INSTANCE;
                                    HiidoController.reportTimesEvent(StatConstants.CHAT_ROOM_EVENT, "invite_call_fans_success");
                                }
                            }

                            @Override
                            public final void onFailure(int resCode) {
                                if (!isActivityFinished()) {
                                    if (resCode == 1) {
                                        ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail2, 0);
                                        HiidoController hiidoController = HiidoController.INSTANCE;
                                        HiidoController.reportTimesEvent(StatConstants.CHAT_ROOM_EVENT, "invite_call_fans_limit_exceeded");
                                        return;
                                    }
                                    ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail, 0);
                                }
                            }

                            @Override
                            public final IBinder asBinder() {
                                return null;
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        ToastUtil.show(R.string.talriria_chat_room_invite_fans_tips_fail, 0);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void displayDebugInfo(String desc) {
        if (TextUtils.isEmpty(desc)) {
            mTVDebugMediaSdkStatus.setVisibility(View.GONE);
            return;
        }
        mTVDebugMediaSdkStatus.setVisibility(View.VISIBLE);
        mTVDebugMediaSdkStatus.setText(desc);
    }

    /**
     * Reads the room from the shared RoomManager holder on each call. onCreateView treats a null
     * result as missing room info, but most other callers dereference it directly.
     */
    private static RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Builds a new ChargeHintDialog with a custom title and body each time the activity is alive.
     * Reason 1 gives the coin-shortage version, whose button opens ShareToGainChargeActivity. Any
     * other reason gives the diamond-shortage version, whose button opens
     * DialbackChargeInfoActivity. Both handlers dismiss whatever dialog_enought holds when they
     * are clicked.
     */
    private void performEnought(int reason) {
        final Activity atv = getActivity();
        if (atv != null && !atv.isFinishing()) {
            if (dialog_enought != null) {
                dialog_enought = null;
            }
            dialog_enought = new ChargeHintDialog(atv, false, false, false);
            View newView = View.inflate(atv, R.layout.talriria_dialog_title, null);
            TextView tv_title = (TextView) newView.findViewById(R.id.title);
            ((TextView) newView.findViewById(R.id.sub_title)).setVisibility(View.GONE);
            View content = View.inflate(atv, R.layout.talriria_dialog_content, null);
            ImageView imgview = (ImageView) content.findViewById(R.id.img);
            ((TextView) content.findViewById(R.id.msg)).setVisibility(View.GONE);
            String sbuttonText;
            if (reason == 1) {
                tv_title.setText("金币数量不足，去赚些金币吧");
                imgview.setImageResource(R.drawable.talriria_icon_jinbi_enought);
                sbuttonText = "分享赚金币";
                dialog_enought.setPositiveButton(sbuttonText, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (isAdded() && getActivity() != null) {
                            Intent intent = new Intent();
                            // EXTRA_PRE_PAGE is looked up in ScreenNameRegistry using this class's
                            // simple name, and the result may be null if that name is not
                            // registered.
                            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(GameLiveMainFragment.class.getSimpleName()));
                            intent.setClass(atv, ShareToGainChargeActivity.class);
                            startActivity(intent);
                        }
                        if (dialog_enought != null) {
                            dialog_enought.dismiss();
                        }
                    }
                });
            } else {
                // The FIRST_CHARGE flag defaults to true. Until it is stored as false, the diamond
                // dialog uses the two-line first-charge title and icon.
                if (AppStateCleaner.getBoolean(atv, "FIRST_CHARGE", true)) {
                    tv_title.setSingleLine(false);
                    tv_title.setText("钻石数量不足\n首次充值礼包活动进行中！");
                    imgview.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
                } else {
                    tv_title.setText("钻石数量不足，请先充值吧！");
                    imgview.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
                }
                sbuttonText = "马上充值";
                dialog_enought.setPositiveButton(sbuttonText, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intentToRecharge = new Intent();
                        intentToRecharge.setClass(atv, DialbackChargeInfoActivity.class);
                        intentToRecharge.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(GameLiveMainFragment.class.getSimpleName()));
                        startActivity(intentToRecharge);
                        if (dialog_enought != null) {
                            dialog_enought.dismiss();
                        }
                    }
                });
            }
            dialog_enought.setTitleView(newView);
            dialog_enought.setBodyView(content);
            dialog_enought.show();
        }
    }

    @Override
    public void onLiveSessionStarted() {
    }

    @Override
    public void onLiveRemainTimeUpdate(int remainSeconds) {
    }

    @Override
    public void onLiveSessionEnd(int result) {
        if (result == 1) {
            Logger.d(TAG, "onLiveSessionEnd for quit room, do nothing here.");
        } else if (mIsStopped) {
            Logger.d(TAG, "onLiveSessionEnd but already stopped.");
        } else {
            if (OrientationUtil.isRequestedLandscape(getActivity())) {
                OrientationUtil.toggleRequestedOrientation(getActivity());
            }
            if (isRoomOwner()) {
                showVideoEnd(result, mLiveTime, mTotalUserNum, mTotalDiamond);
            } else {
                showViewerVideoEnd(result);
            }
        }
    }

    @Override
    public void onStopLiveRes(int resCode, int[] result) {
        // The progress indicator from exitLiveConfirm is hidden first, even while stopped. Only
        // resCode 0 on a visible fragment navigates back to the chat room.
        hideProgress();
        if (mIsStopped) {
            Logger.d(TAG, "onStopLiveRes but already stopped.");
        } else if (resCode == 0) {
            RoomManager.getInstance().liveController.backToChatRoom();
        }
    }

    @Override
    public void onLinkdConnStat(int status) {
        if (status == 2) {
            LiveSessionManager2.getInstance().joinCurrentSession(true);
            if (isRoomOwner()) {
                RoomManager.getInstance().gameLiveCapture.onLinkConnected();
            }
        } else if (status == 0 && isRoomOwner()) {
            RoomManager.getInstance().gameLiveCapture.onLinkDisconnected();
        }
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
     * Returns false when no level-up dialog has been created yet.
     */
    public boolean isLevelUpNotifyViewShow() {
        if (mLevelUpNotifyView != null) {
            return mLevelUpNotifyView.isShowing();
        }
        return false;
    }

    public MediaPlaybackService getMediaPlayService() {
        return mService;
    }

    @Override
    public void onSwitch() {
        OrientationUtil.toggleRequestedOrientation(getActivity());
    }

    @Override
    public void notifyChatRoomNewMsg(ChatMessage msg) {
        if (mBarrageMgr != null && msg != null && msg.type == 0 && msg.content != null) {
            mBarrageMgr.addBarrage(msg.uid, msg.nickname, msg.content.toString(), "");
        }
    }

    private void closeLive() {
    }
}
