/*
 * Hosts a tabbed room list: a ViewPager of per-category pages driven by a tab strip, plus a
 * floating, draggable mini-window in the bottom-right corner for an ongoing video, voice or
 * game-live session. Categories load once, either at view creation if the link is already
 * connected or later when the link listener reports status 2, and the category callback then
 * refills the adapter and reselects the saved tab. The selected tab index survives recreation
 * through the saved-instance bundle. On resume and on each room life-mode change the mini-windows
 * are torn down and rebuilt from the room lifecycle state, while page changes forward manual
 * pause/resume to the child page fragments.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.bigo.common.AppContext;
import sg.bigo.common.DensityUtil;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.advert.AdvertListener;
import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.adapter.RoomPageAdapter;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryListener;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomGiftListener;
import sg.bigo.xhalo.iheima.chatroom.view.VoiceMinView;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.live.view.LiveVideoView;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.PagerSlidingTabStrip2;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.config.SettingsUpdatedEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;

public class ChatRoomListFragment extends BaseFragment
        implements ChatRoomGiftListener, LinkdConnStatListener {

    private static final String TAG = ChatRoomListFragment.class.getSimpleName();
    /**
     * Guards against loading categories twice; it is set by whichever trigger fires first
     * (onCreateView or onLinkdConnStat) and never reset, so a recreated view of the same instance
     * does not reload them.
     */
    private boolean mIsInit = false;
    public RoomEnterManager mModel = null;

    private static final String CURRENTSELECTED = "CURRENTSELECTED";
    private static final int INIT_SELECTED = 1;

    private ViewPager mVpRoomList;
    private PagerSlidingTabStrip2 mTabList;
    private RoomPageAdapter mRoomPageAdapter;

    private MutilWidgetRightTopbar mTopBar;

    /**
     * Index of the visible page, starting at INIT_SELECTED (the second tab) and overwritten from
     * the bundle in onCreate when the fragment is recreated.
     */
    private int mCurrentSelected = INIT_SELECTED;

    /**
     * Layout params shared by the video and voice mini-windows: built lazily at 100x150 dp with
     * bottom-right gravity, a 64 dp bottom margin and a 10 dp right margin, and dropped when no
     * window is shown so the next window builds them again.
     */
    private FrameLayout.LayoutParams mFl;
    private FrameLayout mRootView;
    private LiveVideoView mLiveVideoView;
    private VoiceMinView mVoiceMinView;

    private final CategoryListener mRoomCategoryListener = new CategoryListener() {
        @Override
        public void onCategoriesUpdated() {
            mRoomPageAdapter.setTabList(CategoryManager.getCategories());
            mTabList.notifyDataSetChanged();
            // Clamps the saved index to the last category: a saved index of 1 with a single
            // category gives min(1, 0) = 0. With no categories the result is -1, which showPage
            // ignores but the tab style call still receives.
            setTabSelectedTextStyle(Math.min(mCurrentSelected, CategoryManager.getCategories().size() - 1));
            showPage(Math.min(mCurrentSelected, CategoryManager.getCategories().size() - 1));
        }
    };

    private CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onRoomJoined(long room) {
            // Waits 500 ms after the join before resetting the activity's volume stream to the
            // default; the null check covers the fragment being detached while the delay runs.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                }
            }, 500);
        }

        @Override
        public void onRoomStatusCoded(long room, byte action, int code) {
            // Every status report hides the progress indicator; only a nonzero action also shows
            // the login-failed toast.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.hideProgress();
                if (action != 0) {
                    ToastUtil.showToast(R.string.talriria_room_login_failed, 1);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelected = savedInstanceState.getInt(CURRENTSELECTED, INIT_SELECTED);
        }
        // Both enter callbacks are empty, so the outcome of entering a room changes nothing in
        // this fragment.
        mModel = new RoomEnterManager((BaseActivity) getActivity(),
                new RoomEnterManager.RoomEnterCallback() {
                    @Override
                    public void onEnterCompleted() {
                    }

                    @Override
                    public void onEnterCancelled() {
                    }
                });

        RoomEnterManager.restoreEnteringRoom(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 需要把需要进入的房间保存下来
        RoomEnterManager.saveEnteringRoom(outState);
        // The entering room is written before the superclass call and the tab index after it, so
        // both end up in the same bundle.
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENTSELECTED, mCurrentSelected);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RoomEnterManager.restoreEnteringRoomFromState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.talriria_activity_chat_room_list, container, false);

        // initViewPager must run before initTabStrip, because the strip binds to mVpRoomList and
        // showPage reads its current item.
        initTopbar(mRootView);
        // Added once per view creation but removed only in onDestroy, so it stays registered
        // between onDestroyView and onDestroy.
        GroupCallManager.getInstance(AppContext.getContext()).addCallback(mCallback);
        initViewPager(mRootView);
        initTabStrip(mRootView);

        // If the link is not connected yet, loading is deferred to onLinkdConnStat.
        if (!mIsInit && LinkdOutlet.isLinkdConnected()) {
            mIsInit = true;
            CategoryManager.loadCategories(mRoomCategoryListener);
        }
        // Both registrations here are undone in onDestroyView. The event subscription is sticky,
        // so the last settings event is delivered on registration and needs mTopBar, which
        // initTopbar has already set.
        YYGlobals.getLinkdReceiver().addStateListener(this);
        EventBus.getDefault().register(this);

        return mRootView;
    }

    private void initViewPager(View rootView) {
        mVpRoomList = (ViewPager) rootView.findViewById(R.id.vp_room);
        mRoomPageAdapter = new RoomPageAdapter(getChildFragmentManager());
        mVpRoomList.setAdapter(mRoomPageAdapter);
        // The old page is paused while mCurrentSelected still holds its index; the index is
        // updated only afterwards so the resume reaches the newly selected page. Swapping these
        // steps would pause the new page instead.
        mVpRoomList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when tab changed, also pause current and resume new.
                onPauseManually();
                mCurrentSelected = position;

                setTabSelectedTextStyle(position);
                onResumeManually();
            }
        });
        // Fills the adapter from whatever categories are cached now; the category listener
        // replaces the list once loading finishes.
        mRoomPageAdapter.setTabList(CategoryManager.getCategories());
    }

    private void initTabStrip(View rootView) {
        mTabList = (PagerSlidingTabStrip2) rootView.findViewById(R.id.tab_room);

        mTabList.setIndicatorColor(Color.parseColor("#FFFE514D"));
        mTabList.setIndicatorHeight(DensityUtil.dpToPx(4.0f));
        mTabList.setIndicatorMarginTop(DensityUtil.dpToPx(4.0f));
        mTabList.setIndicatorWidth(DensityUtil.dpToPx(12.0f));
        mTabList.setDividerColor(Color.TRANSPARENT);
        mTabList.setUnderlineColor(Color.TRANSPARENT);
        mTabList.setUnderlineHeight(0);
        mTabList.setTextColor(Color.parseColor("#999999"));
        mTabList.setTextSize(16);
        mTabList.setTabPaddingLeftRight(DensityUtil.dpToPx(8.0f));
        mTabList.setShouldExpand(false);
        mTabList.setAllCaps(true);
        mTabList.setIndicatorIncariant(true);
        mTabList.setTabHeight(DensityUtil.dpToPx(60.0f));

        mTabList.tabTypeface = null;
        mTabList.tabTypefaceStyle = Typeface.BOLD;
        mTabList.updateTabStyles();
        mTabList.setViewPager(mVpRoomList);
        // A single tap on a tab jumps straight to its page without the scroll animation.
        mTabList.setOnTabSingleTapListener(position -> showPage(position));

        // Applies the restored index immediately, even before categories have loaded; the category
        // listener re-applies it later with clamping.
        setTabSelectedTextStyle(mCurrentSelected);
        showPage(mCurrentSelected);
    }

    private void setTabSelectedTextStyle(int position) {
        mTabList.setSelectedTabTextStyle(24, Typeface.BOLD, AppContext.getContext()
                .getResources().getColor(R.color.normal_text), position);
    }

    private void showPage(int position) {
        // -1 means no page to show; an index equal to the current item is skipped so the pager is
        // not set to the page it already shows.
        if (position != -1 && position != mVpRoomList.getCurrentItem()) {
            mVpRoomList.setCurrentItem(position, false);
        }
    }

    public void updateTargetView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the banner listener while the view is gone.
        AdvertManager.getInstance(getActivity().getApplicationContext())
                .setBannerListener((AdvertListener) null);

        // Pauses and releases the player of any video mini-window still held.
        if (mLiveVideoView != null) {
            mLiveVideoView.pause();
            mLiveVideoView.release();
        }
        YYGlobals.getLinkdReceiver().removeStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes any attached video mini-window, then, if the room lifecycle reports video showing,
     * inflates a fresh one, attaches it with the shared params, makes it draggable and resumes or
     * pauses it according to isResume.
     */
    private void checkVideo(boolean isResume) {
        FragmentActivity lifeActivity = getActivity();
        if (lifeActivity == null) {
            return;
        }

        if (mRootView == null) {
            return;
        }

        if (mLiveVideoView != null && mRootView.indexOfChild(mLiveVideoView) != -1) {
            mLiveVideoView.pause();
            mLiveVideoView.release();
            mRootView.removeView(mLiveVideoView);
            mLiveVideoView = null;
        }

        int isShow = RoomManager.getInstance().lifecycle.isVideoShowing() ? 1 : 0;
        if (isShow == 1) {
            mLiveVideoView = (LiveVideoView) View.inflate(lifeActivity,
                    R.layout.talriria_live_video_view, null);
            if (mFl == null) {
                mFl = new FrameLayout.LayoutParams(
                        DisplayUtil.dpToPx(lifeActivity, 100.0f),
                        DisplayUtil.dpToPx(lifeActivity, 150.0f));
                mFl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mFl.bottomMargin = DisplayUtil.dpToPx(lifeActivity, 64.0f);
                mFl.rightMargin = DisplayUtil.dpToPx(lifeActivity, 10.0f);
            }

            mRootView.addView(mLiveVideoView, mFl);
            mLiveVideoView.setDrag(true);
            mLiveVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomInfo roomInfo = GroupCallManager
                            .getInstance(MyApplication.getAppContext()).roomInfo;
                    // The room is read at click time; a click does nothing without room info or
                    // when the room type is 4 or 1, and otherwise enters the room through mModel.
                    if (roomInfo == null || roomInfo.type == 4 || roomInfo.type == 1) {
                        return;
                    }
                    mModel.enterGameLiveRoomFromList(roomInfo, false, 0);
                }
            });
            if (mLiveVideoView != null) {
                if (isResume) {
                    mLiveVideoView.resume();
                } else {
                    mLiveVideoView.pause();
                }
            }
        } else {
            // Dropping the params only clears this field; a window already added keeps the params
            // object it was attached with.
            if (mFl != null) {
                mFl = null;
            }
        }

    }

    /**
     * Rebuilds the voice mini-window the same way: the old one is removed, and a new one is shown
     * when the lifecycle mode is 3 or 7 or a game-live or game-live-link mode is active.
     */
    private void checkVoiceAndGameLive() {
        FragmentActivity lifeActivity = getActivity();
        if (lifeActivity == null) {
            return;
        }
        if (mRootView == null)
            return;
        if (mVoiceMinView != null && mRootView.indexOfChild(mVoiceMinView) != -1) {
            mRootView.removeView(mVoiceMinView);
            mVoiceMinView = null;
        }

        boolean isVoiceShow = RoomManager.getInstance().lifecycle.lifeMode == 3 ? true : false;
        boolean isMultiVoiceShow = RoomManager.getInstance().lifecycle.lifeMode == 7 ? true : false;
        boolean isGameLiveShow = RoomManager.getInstance().lifecycle.isGameLiveMode()
                || RoomManager.getInstance().lifecycle.isGameLiveLinkMode();

        if (isVoiceShow || isGameLiveShow || isMultiVoiceShow) {
            mVoiceMinView = (VoiceMinView) View.inflate(lifeActivity,
                    R.layout.talriria_voice_min_view, null);
            // The room info is captured once here, so the click handler below acts on this
            // snapshot rather than the room current at click time.
            final RoomInfo roomInfo = GroupCallManager.getInstance(
                    MyApplication.getAppContext()).roomInfo;
            final CircledRippleImageView rippleView = (CircledRippleImageView) mVoiceMinView
                    .findViewById(R.id.avatar_ow_ripple);
            final YYAvatar avatarView = (YYAvatar) mVoiceMinView
                    .findViewById(R.id.avatar_ow);
            if (roomInfo != null) {
                // Fetches the room owner's profile asynchronously; a result sets the avatar and
                // starts the ripple, while a null result leaves the view unchanged.
                UserInfoLoader.getInstance().fetchUserInfo(roomInfo.ownerUid,
                        new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public void onGetUserInfo(ContactInfoStruct struct) {
                                if (struct == null)
                                    return;
                                avatarView.setAvatarImage(struct.headIconUrl, struct.gender);
                                rippleView.startRipple();
                            }
                        });
            }
            if (mFl == null) {
                mFl = new FrameLayout.LayoutParams(
                        DisplayUtil.dpToPx(lifeActivity, 100.0f),
                        DisplayUtil.dpToPx(lifeActivity, 150.0f));
                mFl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mFl.bottomMargin = DisplayUtil.dpToPx(lifeActivity, 64.0f);
                mFl.rightMargin = DisplayUtil.dpToPx(lifeActivity, 10.0f);
            }
            mRootView.addView(mVoiceMinView, mFl);
            mVoiceMinView.setDrag(true);
            mVoiceMinView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (roomInfo == null || roomInfo.type == 4 || roomInfo.type == 1) {
                        return;
                    }
                    mModel.enterGameLiveRoomFromList(roomInfo, false, 0);
                }
            });

        } else {
            if (mFl != null) {
                mFl = null;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending room entry is cancelled first, so the mini-windows below are built from the
        // current room state.
        mModel.cancelEntering();
        // 显示小视频的地方，先检查小视频，然后检查开始语音小窗口和房间里有直播
        checkVideo(true);
        checkVoiceAndGameLive();
        // Attached here and detached in onPause, so the lifecycle holds this fragment only while
        // it is resumed.
        RoomManager.getInstance().lifecycle.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause only the video window is rebuilt, in paused state; the voice window is left as
        // it is.
        checkVideo(false);
        RoomManager.getInstance().lifecycle.detach(this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The call listener registered here is unregistered in onDestroy.
        mModel.registerCallListener();
        mTopBar.setShowConnectionEnabled(true);
        mTopBar.refreshConnectionState();
    }

    private void initTopbar(View rootView) {
        mTopBar = (MutilWidgetRightTopbar) rootView.findViewById(R.id.chat_room_list_topbar);
        mTopBar.setMainBarVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // RoomEnterManager.onStart and onStop bracket the started period; onStop is called before
        // the superclass call, mirroring the order used here.
        RoomEnterManager.onStart();
        mModel.initOwnerUid();
    }

    @Override
    public void onStop() {
        RoomEnterManager.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.unregisterCallListener();
        // Removes the callback added in onCreateView.
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(mCallback);
    }

    @Override
    public void onLinkdConnStat(int status) {
        // The first report of status 2 starts category loading unless onCreateView already did;
        // later reports do nothing because mIsInit stays true.
        if (status == 2 && !mIsInit) {
            mIsInit = true;
            CategoryManager.loadCategories(mRoomCategoryListener);
        }
    }

    @Override
    public void onResumeManually() {
        Logger.i(TAG, "onResumeManually " + mCurrentSelected);
        if (mRoomPageAdapter == null) {
            return;
        }
        // Forwards to the child page at the current index; instanceof also filters out a null
        // result when the page has no fragment yet, and a null adapter before view creation
        // returns early.
        Fragment fragment = mRoomPageAdapter.getFragment(mCurrentSelected);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onResumeManually();
        }

    }

    @Override
    public void onPauseManually() {
        Logger.i(TAG, "onPauseManually " + mCurrentSelected);
        if (mRoomPageAdapter == null) {
            return;
        }
        Fragment fragment = mRoomPageAdapter.getFragment(mCurrentSelected);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onPauseManually();
        }
    }

    @Override
    public void onRoomLifeModeChanged(int newMode, int oldMode) {
        // Every mode change rebuilds both mini-windows, always with the video in resumed state.
        checkVideo(true);
        checkVoiceAndGameLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAppConfigUpdatedEvent(SettingsUpdatedEvent event) {
        // With the video config off, the second top-bar title is set to an empty string.
        if (AppConfigHolder.getInstance().openVideoConfig.get()) {
            mTopBar.setTabTitles(
                    "语音", "直播");
        } else {
            mTopBar.setTabTitles(
                    "语音", "");
        }
    }
}
