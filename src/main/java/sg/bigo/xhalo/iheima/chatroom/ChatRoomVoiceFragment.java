/*
 * Runs the voice chat room screen: a three-page pager (room info, main page, member list) under a
 * room top bar, linked to the room-wide controllers that RoomManager holds. onCreateView builds
 * the views and registers this fragment with the RoomManager controllers, GarageManager, the linkd
 * receiver and the call wait timer. onDestroy removes those registrations, and onResume/onPause
 * add and remove three broadcast receivers. Page changes create the side pages on demand and swap
 * each one for a blank fragment two minutes after the user leaves it. The fragment also runs the
 * live-start prepare panel and the room menu actions (rename, topic, lock, invite, share, report),
 * and shows the room controller's results as toasts or dialogs.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance.RoomAnounanceRL;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.CallWaitTimer;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatRoomController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomRankPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ShareDialogPresenter;
import sg.bigo.xhalo.iheima.chatroom.helper.AvatarBackgroundApplier;
import sg.bigo.xhalo.iheima.chatroom.helper.AvatarBackgroundModel;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomAdminDialog;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMenuListener;
import sg.bigo.talriria.iheima.chatroom.data.ChatRoomMenuDialog;
import sg.bigo.talriria.iheima.chatroom.garage.GarageListenerAdapter;
import sg.bigo.talriria.iheima.chatroom.garage.GarageManager;
import sg.bigo.talriria.iheima.chatroom.garage.GarageNoticeQueue;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.service.ScreenCaptureService;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.RoomActivityView;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.live.view.GuardAnimationView;
import sg.bigo.talriria.iheima.musicplayer.MusicPlayActivity;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.util.blur.BlurImageUtils;
import sg.bigo.talriria.iheima.vote.VoteDetailActivity;
import sg.bigo.talriria.iheima.vote.VoteNotifyDialog;
import sg.bigo.talriria.iheima.widget.FullScreenNotifyView;
import sg.bigo.xhalo.iheima.widget.ScaleInEndListener;
import sg.bigo.xhalo.iheima.widget.ScaleOutEndListener;
import sg.bigo.xhalo.iheima.widget.TransEndListener;
import sg.bigo.xhalo.iheima.widget.FadeEndListener;
import sg.bigo.xhalo.iheima.widget.CrownTransEndListener;
import sg.bigo.xhalo.iheima.widget.CrownFadeEndListener;
import sg.bigo.xhalo.iheima.widget.UserLuckyGiftRewardView;
import sg.bigo.xhalo.iheima.widget.dialog.CategoryLimitDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.dialog.CountdownErrDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.talriria.iheima.widget.dialog.LuckyMoneyReturnDialog;
import sg.bigo.xhalo.iheima.widget.topbar.RoomTopBar;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupImpl;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.talriria.iheima.chatroom.ChatRoomAdminsSettingActivity;

/**
 * Takes three roles: OnPageChangeListener for its own pager, LiveClickListener so the main page
 * can open the live prepare panel, and RoomActivityView so the room info holder can push toasts,
 * dialogs, finish requests and refreshes into it.
 */
public class ChatRoomVoiceFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                                   ChatRoomMainPageFragment.LiveClickListener,
                                                                   RoomActivityView {
    private static final String TAG = ChatRoomVoiceFragment.class.getSimpleName();

    /**
     * Type codes for onLiveClicked/showLivePrepare. For any other value the panel still opens, but
     * the start button only hides the keyboard and the share buttons do nothing.
     */
    public static final int VIDEO_LIVE_ROOM = 1;
    public static final int GAME_LIVE_ROOM = 2;
    /**
     * The adapter copies mRoomMode into the main page only when it is constructed in onCreateView,
     * so call this before the view is created. Later calls still affect the back key, the prepare
     * panel's close button and the owner room-list check.
     */
    public void setRoomMode(int roomMode) {
        mRoomMode = roomMode;
    }

    /**
     * Request codes for the music screens. onActivityResult acts only on the list code, and only
     * on RESULT_OK, by opening the player with the play code.
     */
    private static final int REQUEST_CODE_GO_TO_MUSIC_LIST = 0x1001;
    private static final int REQUEST_CODE_GO_TO_MUSIC_PLAY = 0x1002;
    /**
     * Title input on the prepare panel. It is looked up only the first time the panel opens for a
     * game live, and stays null for video-only use.
     */
    private EditText roomTitle;
    /**
     * The inflated prepare panel, cached because its ViewStub removes itself from the hierarchy on
     * inflate and cannot be found or inflated again.
     */
    private View layoutVideoPrepare;

    @Override
    public void onLiveClicked(int type) {
        showLivePrepare(type);
    }

    /**
     * Reads RoomManager's holder on every call instead of caching, so callers always see the
     * holder's current RoomInfo object. getCurrentRoomInfo does the same.
     */
    public RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Opens the live prepare panel and wires its start, close and four share buttons for the given
     * type. Each call sets fresh click listeners, so the type captured by the latest call decides
     * what the buttons do.
     */
    private void showLivePrepare(final int type) {

        // Inflate only on the first call. After inflation the stub is gone, and the cached layout
        // is reused.
        if (layoutVideoPrepare == null) {
            ViewStub vs = (ViewStub)mRootView.findViewById(R.id.vs_live_video_start);
            layoutVideoPrepare = vs.inflate();
        }

        layoutVideoPrepare.setVisibility(View.VISIBLE);

        if (type == GAME_LIVE_ROOM) {
            // The title field is set up once. Later game-type openings keep whatever text the user
            // left in it.
            if (roomTitle == null) {
                roomTitle = (EditText)layoutVideoPrepare.findViewById(R.id.et_room_title);
                layoutVideoPrepare.findViewById(R.id.v_room_title_underline).setVisibility(View.VISIBLE);
                String roomName = getRoomInfo().roomName;
                // The current room name is prefilled only if it is non-empty and the user has
                // edited a game live title before. Example: roomName "abc" with the flag still
                // false gives an empty field showing the hint.
                if (TextUtils.isEmpty(roomName) || !AppPreferences.isGameLiveRoomTitleModified(getContext())) {
                    roomTitle.setHint(R.string.game_prepare_room_title_hint);
                    roomName = "";
                }
                roomTitle.setText(roomName);
                roomTitle.setFocusableInTouchMode(true);
                roomTitle.setFocusable(true);
            }
        }

        Button btnStart = (Button)layoutVideoPrepare.findViewById(R.id.btn_live_video_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click does nothing beyond the toast. The keyboard stays as
                // it was, because this return comes before the final hide.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(R.string.talriria_error_no_network, 0);
                    return;
                }

                if (type == VIDEO_LIVE_ROOM) {
                    gotoVideoLive();
                } else if (type == GAME_LIVE_ROOM) {
                    // roomTitle is non-null here: the game-type branch above assigns it before
                    // this listener can fire for GAME_LIVE_ROOM.
                    String title = roomTitle.getText().toString();
                    // editRoomName validates the title and stores a changed name as the temporary
                    // room name. The stat event and the game live start happen only when it
                    // returns true.
                    if (editRoomName(title)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "16");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", map);
                        goToGameLive();
                    }
                }
                // showKeyboard ignores a null view, so this hide is harmless for video-only panels
                // where roomTitle was never set.
                showKeyboard(roomTitle, false);
            }
        });

        // The background is blurred and shown at once, then filled asynchronously with the owner's
        // avatar. If the user lookup returns null, a bundled drawable is used.
        final SimpleDraweeView startImage = (SimpleDraweeView)mRootView.findViewById(R.id.live_video_prepare_start_image);
        BlurImageUtils.switchBlur(TAG, startImage, true);
        startImage.setVisibility(View.VISIBLE);
        UserInfoLoader.getInstance().fetchUserInfo(getRoomInfo().ownerUid, new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onGetUserInfo(ContactInfoStruct info) {
                Logger.v("TAG", "");
                if (info != null) {
                    Logger.v("TAG", "");
                    BlurImageUtils.setBlurImageUrl(startImage, info.avatarUrl, 5, 10);
                } else {
                    BlurImageUtils.setBlurImage(startImage, R.drawable.talriria_frozen_random_room_background, 5, 10);
                }
            }
        });
        layoutVideoPrepare.findViewById(R.id.tv_close_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v("TAG", "");
                showKeyboard(roomTitle, false);
                // In room mode 4 the owner's close leaves the whole room and finishes the
                // activity. Everyone else just hides the panel and background and switches the
                // blur off again.
                if ((mRoomMode == 4) && isRoomOwner()) {
                    exitRoom(true);
                } else {
                    Logger.v("TAG", "");
                    layoutVideoPrepare.setVisibility(View.GONE);
                    startImage.setVisibility(View.GONE);
                    BlurImageUtils.switchBlur(TAG, startImage, false);
                }
            }
        });

        layoutVideoPrepare.findViewById(R.id.ll_contain_view).setVisibility(View.VISIBLE);

        // The four share buttons differ only in the channel index they pass to the share presenter
        // (0 to 3). The game type also passes the room sid and records a per-channel stat event.
        layoutVideoPrepare.findViewById(R.id.id_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == VIDEO_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(), 0,
                                                                             getRoomInfo().ownerUid);
                } else if (type == GAME_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter
                            .showShareDialogWithExtra(getActivity(), 0, getRoomInfo().ownerUid,
                                                      getRoomInfo().sid);
                    HiidoController.reportTimesEvent(StatConstants.MODULE_ID,
                                                     "GameLiveOwnerShareToPengyouquan");

                }
            }
        });

        layoutVideoPrepare.findViewById(R.id.id_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == VIDEO_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(), 1,
                                                                             getRoomInfo().ownerUid);
                } else if (type == GAME_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter
                            .showShareDialogWithExtra(getActivity(), 1, getRoomInfo().ownerUid,
                                                      getRoomInfo().sid);
                    HiidoController
                            .reportTimesEvent(StatConstants.MODULE_ID, "GameLiveOwnerShareToWeiXin");
                }
            }
        });

        layoutVideoPrepare.findViewById(R.id.id_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == VIDEO_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(), 2,
                                                                             getRoomInfo().ownerUid);
                } else if (type == GAME_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter
                            .showShareDialogWithExtra(getActivity(), 2, getRoomInfo().ownerUid,
                                                      getRoomInfo().sid);
                    HiidoController
                            .reportTimesEvent(StatConstants.MODULE_ID, "GameLiveOwnerShareToQQZone");
                }
            }
        });

        layoutVideoPrepare.findViewById(R.id.id_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == VIDEO_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter.showShareDialog(getActivity(), 3,
                                                                             getRoomInfo().ownerUid);
                } else if (type == GAME_LIVE_ROOM) {
                    RoomManager.getInstance().sharePresenter
                            .showShareDialogWithExtra(getActivity(), 3, getRoomInfo().ownerUid,
                                                      getRoomInfo().sid);
                    HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "GameLiveOwnerShareToQQ");
                }
            }
        });
    }

    /**
     * Returns true when a game live may start with this title. Checks run in order: a blank title
     * shows a toast, a finished activity returns false silently, and a disconnected linkd shows a
     * toast. The title is then trimmed.
     */
    public boolean editRoomName(String newname) {
        if (TextUtils.isEmpty(newname) || newname.trim().length() == 0) {
            showToast(R.string.game_warn_input_title);
            return false;
        }

        if (isActivityFinished()) {
            return false;
        }

        if (!LinkdOutlet.isLinkdConnected()) {
            ToastUtil.show(R.string.talriria_chat_room_no_network_tips, 0);
            return false;
        }

        newname = newname.trim();

        // Only a changed name is stored, and it also marks the title as modified so the next
        // prepare panel prefills it. Example: input "  My room " with roomName "My room" trims to
        // an equal string, so nothing is stored, yet true is returned.
        if (!newname.equals(getRoomInfo().roomName)) {
            if (!AppPreferences.isGameLiveRoomTitleModified(getContext())) {
                AppPreferences.setGameLiveRoomTitleModified(getContext(), true);
            }
            RoomManager.getInstance().roomInfoHolder.setTempRoomName(newname);
        }

        return true;
    }

    /**
     * Sends the start-live request first and only then closes the main page's menu and shows the
     * progress indicator. Both result callbacks hide the progress again.
     */
    private void gotoVideoLive() {
        Logger.i(TAG, "enterLive,ownerUid:" + getCurrentRoomInfo().ownerUid
                + ",myUid:" + myUid);
        LiveSessionManager2.getInstance().startLive(getCurrentRoomInfo().roomId, myUid,
                                                    myUid, new IntResultListener() {
            @Override
            public void onResult(int value) {
                HiidoController.reportTimesEvent(StatConstants.MODULE_ID,
                                                 "Live_DidStartVideoLive");
                // If the fragment is already detached, the UI steps are skipped. onDestroy calls
                // hideProgress separately.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                // On success the room lifecycle switches to video mode before the live controller
                // is told that live started, with the returned value.
                RoomManager.getInstance().lifecycle.enterVideoMode();
                // 启动成功
                sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getLiveCtrl().onLiveStarted(value);
            }

            @Override
            public void onError(int errType) {
                if (getActivity() == null) {
                    return;
                }

                hideProgress();
                String text = null;
                // Error codes map to messages: 2 means not granted, 3 means time limit, and any
                // other code uses the generic message with the code formatted in. For example,
                // errType 7 shows the timeout text carrying 7.
                if (errType == 2) {
                    text = getString(R.string.talriria_live_not_granted);
                } else if (errType == 3) {
                    text = getString(R.string.talriria_live_time_limit);
                } else {
                    text = getString(R.string.talriria_live_timeout_err, errType);
                }
                ToastUtil.show(text, Toast.LENGTH_LONG);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });

        hideOwMenuStub();
        showProgress(R.string.talriria_chat_room_start_live);
    }

    /**
     * Same flow as gotoVideoLive, but it uses the game-live start call and, on success, also
     * starts ScreenCaptureService before entering video mode.
     */
    private void goToGameLive() {
        Logger.i(TAG, "goToGameLive,ownerUid:" + getCurrentRoomInfo().ownerUid + ",myUid:" + myUid);

        HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "Live_ClickStartGameLive");

        LiveSessionManager2.getInstance().startGameLive(getCurrentRoomInfo().roomId, myUid, myUid,
                                                        new IntResultListener() {
                                                            @Override
                                                            public void onResult(int value) {
                                                                HiidoController
                                                                        .reportTimesEvent(StatConstants.MODULE_ID, "Live_StartGameLiveSucces");
                                                                if (getActivity() == null) {
                                                                    return;
                                                                }
                                                                hideProgress();
                                                                // The service is started from the app's current
                                                                // activity and skipped if there is none. On API 26
                                                                // and later, startForegroundService is needed to
                                                                // start a service the platform would otherwise block
                                                                // in the background.
                                                                if (AppContext.getCurrentActivity() != null) {
                                                                    Intent intent = new Intent(AppContext.getCurrentActivity(),
                                                                                               ScreenCaptureService.class);
                                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                        AppContext.getCurrentActivity().startForegroundService(intent);
                                                                    } else {
                                                                        AppContext.getCurrentActivity().startService(intent);
                                                                    }
                                                                }
                                                                RoomManager.getInstance().lifecycle.enterVideoMode();
                                                                // 启动成功
                                                                sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getLiveCtrl().onLiveStarted(value);

                                                            }

                                                            @Override
                                                            public void onError(int errType) {
                                                                if (getActivity() == null) {
                                                                    return;
                                                                }

                                                                hideProgress();
                                                                String text = null;
                                                                if (errType == 2) {
                                                                    text = getString(R.string.talriria_live_not_granted);
                                                                } else if (errType == 3) {
                                                                    text = getString(R.string.talriria_live_time_limit);
                                                                } else {
                                                                    text = getString(R.string.talriria_live_timeout_err, errType);
                                                                }
                                                                ToastUtil.show(text, Toast.LENGTH_LONG);
                                                            }

                                                            @Override
                                                            public IBinder asBinder() {
                                                                return null;
                                                            }
                                                        });
        hideOwMenuStub();
        showProgress(R.string.talriria_chat_room_start_game_live);
    }

    /**
     * flag true shows the soft keyboard and false hides it. Each request acts only when
     * InputMethodManager.isActive() reports the opposite state, and nothing happens once the
     * activity is finishing or the view is null.
     */
    private void showKeyboard(View editText, boolean flag) {
        if (getActivity() != null && !getActivity().isFinishing() && editText != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean active = imm.isActive();
            if (flag && !active) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else if (!flag && active) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    private ChatRoomPagerAdapter mChatRoomAdapter;

    private View mRootView;
    private RoomTopBar mTopbar;
    /**
     * Captured once in onCreateView from the room info holder. The background and destroy code use
     * its roomId.
     */
    private RoomInfo mCurrentRoomInfo;
    /**
     * Refreshed by every updateTopbar call. onPageSelected reads its lock state for the top bar
     * icon.
     */
    private RoomInfo mRoomInfo;
    /**
     * The rename and topic dialogs are rebuilt on each open unless the previous one is still
     * showing.
     */
    private InviteDialog EditRoomName;
    private InviteDialog EditRoomIntro;
    /**
     * Starts from the device's network state. The linkd listener then overwrites it with whether
     * linkd reports state 2, and a false-to-true change reloads the background.
     */
    private boolean mLastNetWorkAvailable = NetworkUtil.isNetworkAvailable(MyApplication.getAppContext());
    private CommonPopupDialog shareRoomDialog;
    /**
     * Last selected pager index. updateTargetView uses it to decide whether the top bar should
     * refresh.
     */
    private int mCurPage;
    private UserLuckyGiftRewardView mLuckyGiftRewardView;

    /** The entering users' car banners, played one at a time. */
    GarageNoticeQueue mGarageNoticeQueue;

    /**
     * Appends entering users' car entries to the shared queue. Playback is started with message
     * 1001 only when the queue is idle, and the isPlaying flag stops a second start while earlier
     * entries are still being played.
     */
    private final GarageManager.GarageListener mGarageListener = new GarageListenerAdapter() {
        @Override
        public void onUsersEntered(List<GarageManager.EnterGarageEntity> carInfo) {
            if (carInfo == null || mGarageNoticeQueue == null) {
                return;
            }
            mGarageNoticeQueue.queue.addAll(carInfo);
            if (!mGarageNoticeQueue.isPlaying) {
                mGarageNoticeQueue.isPlaying = true;
                mGarageNoticeQueue.handler.sendEmptyMessage(1001);
            }
        }
    };
    private TextView mTvVoteEntrance;

    private GuardAnimationView mGuardAnimaitionView;
    /**
     * Room mode, compared against 1 (owner room-list check), 2 and 4 (owner back key) and 4
     * (prepare panel close).
     */
    private int mRoomMode = 1;

    /**
     * The admin menu dialog. onPause dismisses it if it is showing, and onManageRoom replaces it
     * on each open.
     */
    private ChatRoomAdminDialog   mRoomInfoManageDialog;
    private int                   myUid;
    private ScrollablePage        mViewPager;
    private FullScreenNotifyView mFullScreenNotifyView;
    private ChatRoomMainPageFragment mMainPageFragmet;
    private ChatRoomMemberFragmentInMoreFragment mMemberInfoFragment;
    private ChatRoomRoomInfoFragment mRoomInfoFragment;
    private RoomAnounanceRL roomAnounanceRL;

    private AvatarBackgroundModel mUserAvatarBackgroundModel;

    public boolean isRoomOwner() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }
    /**
     * Group code from onGroupCode. In group rooms (type 2), a value of 1 stops non-owners from
     * inviting. The default 0 allows them.
     */
    private int mGroupInvitePermission;
    private GroupListener mGroupListener = new EmptyCallListener() {
        /**
         * 获取群组访问权限结果
         */
        @Override
        public void onGroupCode(int groupCode) {
            mGroupInvitePermission = groupCode;
        }
    };
    /**
     * Builds a return dialog for every matching broadcast, but shows it only when the stored jump
     * source is 102 and the returned amount is non-zero.
     */
    private BroadcastReceiver mLuckyGiftMoneyReturnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("sg.bigo.xhalo.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
                int luckyMoney = intent.getIntExtra("return_luckygift_money", 0);
                LuckyMoneyReturnDialog mReturnDialog = new LuckyMoneyReturnDialog(context, luckyMoney);
                if (AppPreferences.getJumpToGiftPanelSource(context) == 102) {
                    if (luckyMoney != 0) {
                        mReturnDialog.show();
                    }
                }
            }
        }
    };

    private BroadcastReceiver           mUserLuckyGiftRewardNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("sg.bigo.xhalo.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD")) {
                final int rewardUid = intent.getIntExtra("user_get_lucky_gift_reward_uid", 0);
                // The count extra is an integer divided by 100.0, so 250 is shown as "+2.5". A
                // missing extra gives 0.0.
                final double rewardCount = intent.getIntExtra("user_get_lucky_gift_reward_count", 0) / 100.0;

                // Runs only when the rewarded user's info loads. The banner view is made visible
                // and re-initialised before its texts and animations are set.
                UserInfoLoader.getInstance().fetchUserInfo(rewardUid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct info) {
                        if (info != null) {

                            mLuckyGiftRewardView.setVisibility(View.VISIBLE);
                            mLuckyGiftRewardView.init(context);
                            UserLuckyGiftRewardView rewardView = mLuckyGiftRewardView;
                            rewardView.nameText.setText(
                                    StringFormatter.format(R.string.talriria_user_lucky_gift_reward_name, info.name));
                            rewardView.rewardText.setText("+" + rewardCount);
                            // Both scale animations pivot on the view's left edge at mid height.
                            // Scale-in grows from 0 to 1 in 300 ms with overshoot and keeps its
                            // end state. Scale-out grows from 0 to 1.5 and does not keep it.
                            rewardView.scaleInAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rewardView.scaleInAnim.setDuration(300);
                            rewardView.scaleInAnim.setFillAfter(true);
                            rewardView.scaleInAnim.setInterpolator(new OvershootInterpolator());
                            rewardView.scaleInAnim.setAnimationListener(new ScaleInEndListener(rewardView));
                            rewardView.scaleOutAnim = new ScaleAnimation(0.0f, 1.5f, 0.0f, 1.5f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rewardView.scaleOutAnim.setDuration(300);
                            rewardView.scaleOutAnim.setFillAfter(false);
                            rewardView.scaleOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            rewardView.scaleOutAnim.setAnimationListener(new ScaleOutEndListener(rewardView));
                            // Only the translate animation is started here. The scale and fade
                            // animations are stored on the view, and each end listener receives
                            // that same view.
                            rewardView.transAnim = AnimationUtils.loadAnimation(rewardView.context,
                                    R.anim.talriria_lucky_gift_reward_trans);
                            rewardView.startAnimation(rewardView.transAnim);
                            // The listener is attached right after startAnimation on the same
                            // thread, before the animation's first frame is drawn.
                            rewardView.transAnim.setAnimationListener(new TransEndListener(rewardView));
                            // A 5-second fade from opaque to transparent that keeps its end state,
                            // so the banner stays invisible until its next use.
                            rewardView.fadeAnim = new AlphaAnimation(1.0f, 0.0f);
                            rewardView.fadeAnim.setDuration(5000);
                            rewardView.fadeAnim.setInterpolator(new DecelerateInterpolator());
                            rewardView.fadeAnim.setFillAfter(true);
                            rewardView.fadeAnim.setAnimationListener(new FadeEndListener(rewardView));
                        }
                    }
                });

            }
        }
    };

    /**
     * Every crown broadcast first asks the service to refresh the room's group info. An unbound
     * service is only printed.
     */
    private BroadcastReceiver           mRoomCrownNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("sg.bigo.xhalo.action.NOTIFY_ROOM_GET_CROWN")) {
                final int crownUid = intent.getIntExtra("room_get_crown_uid", 0);
                final int crownType = intent.getIntExtra("room_get_crown_type", 0);
                try {
                    sg.bigo.xhalolib.sdk.outlet.GroupOutlet.refreshGroupInfo(getCurrentRoomInfo().roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // Only crown types 3 and 4 show a banner. They differ in the name string and sub
                // text. This path uses the crown-specific end listeners and no scale animations.
                if (crownType == 3 || crownType == 4) {
                    UserInfoLoader.getInstance().fetchUserInfo(crownUid, new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public void onGetUserInfo(ContactInfoStruct info) {
                            if (info != null) {

                                mLuckyGiftRewardView.setVisibility(View.VISIBLE);
                                mLuckyGiftRewardView.init(context);
                                UserLuckyGiftRewardView rewardView = mLuckyGiftRewardView;
                                if (crownType == 3) {
                                    rewardView.nameText.setText(StringFormatter
                                                             .format(R.string.talriria_room_gold_crown_award, info.name,
                                                                     info.score));
                                    rewardView.subText.setText("快来围观吧！");
                                } else if (crownType == 4) {
                                    rewardView.nameText.setText(StringFormatter
                                                             .format(R.string.talriria_room_diamond_crown_award, info.name,
                                                                     info.score));
                                    rewardView.subText.setText("快来膜拜！");
                                }
                                rewardView.transAnim = AnimationUtils.loadAnimation(rewardView.context,
                                        R.anim.talriria_lucky_gift_reward_trans);
                                rewardView.startAnimation(rewardView.transAnim);
                                rewardView.transAnim.setAnimationListener(new CrownTransEndListener(rewardView));
                                rewardView.fadeAnim = new AlphaAnimation(1.0f, 0.0f);
                                rewardView.fadeAnim.setDuration(5000);
                                rewardView.fadeAnim.setInterpolator(new DecelerateInterpolator());
                                rewardView.fadeAnim.setFillAfter(true);
                                rewardView.fadeAnim.setAnimationListener(new CrownFadeEndListener(rewardView));
                            }
                        }
                    });
                }

            }
        }
    };

    /**
     * 房间信息页、主页面和成员列表页的适配器，离开的信息页或成员页两分钟后换成空页面
     */
    final class ChatRoomPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * When the activity is recreated, the child fragment manager already holds restored page
         * fragments. They are bound back into the fields so the list reuses those instances, and
         * any missing side page becomes a blank fragment. The list order is fixed: index 0 room
         * info, 1 main page, 2 member list.
         */
        public ChatRoomPagerAdapter(FragmentManager fm, boolean recreated) {
            // fragments and the two removal tasks are field initializers, which run after
            // super(fm) and before the rest of this body, so the list exists below.
            super(fm);
            // The list is fixed but the instances might be new if the parent activity is recreated
            if (recreated && fm != null) {
                // Rebind the fragments
                for (Fragment fragment : fm.getFragments()) {
                    if (!(fragment instanceof BaseFragment)) {
                        continue;
                    }
                    if (fragment instanceof ChatRoomMainPageFragment) {
                        mMainPageFragmet = (ChatRoomMainPageFragment)fragment;
                    } else if (fragment instanceof ChatRoomRoomInfoFragment) {
                        mRoomInfoFragment = (ChatRoomRoomInfoFragment)fragment;
                    } else if (fragment instanceof ChatRoomMemberFragmentInMoreFragment) {
                        mMemberInfoFragment = (ChatRoomMemberFragmentInMoreFragment)fragment;
                    }
                }
            }
            if (mMainPageFragmet == null) {
                mMainPageFragmet = new ChatRoomMainPageFragment();
            }
            // The main page is wired every time the adapter is built, including a restored
            // instance, so it gets the notify view, this fragment and the room mode.
            mMainPageFragmet.setFullScreenNotify(mFullScreenNotifyView);
            mMainPageFragmet.setLiveClickedListener(ChatRoomVoiceFragment.this);
            mMainPageFragmet.setVoiceFragment(ChatRoomVoiceFragment.this);
            mMainPageFragmet.setRoomMode(mRoomMode);

            // The two blank pages are separate instances because one fragment instance can fill
            // only one pager slot.
            if(mEmptyRoomInfoFragment == null) {
                mEmptyRoomInfoFragment = new VoiceEmptyFragment();
            }

            if(mEmptyMemberFragment == null) {
                mEmptyMemberFragment = new VoiceEmptyFragment();
            }

            fragments.add(mRoomInfoFragment == null ? mEmptyRoomInfoFragment : mRoomInfoFragment);
            fragments.add(mMainPageFragmet);
            fragments.add(mMemberInfoFragment == null ? mEmptyMemberFragment : mMemberInfoFragment);
        }

        /**
         * True while the matching delayed task is pending. getItemPosition also reads these flags
         * to tell a just-removed real page from one still in use.
         */
        private boolean roomInfoRemovalScheduled;
        private boolean memberInfoRemovalScheduled;
        /**
         * Runs two minutes after the user leaves the info page. It swaps the real fragment at
         * index 0 for the blank one and clears the field, so the next visit builds a fresh
         * fragment. It does nothing if the fragment is no longer listed or the activity is
         * finishing.
         */
        private Runnable roomInfoRemovalTask = new Runnable() {
            @Override
            public void run() {
                if(fragments.contains(mRoomInfoFragment) && getActivity() != null &&!getActivity().isFinishing()) {
                    fragments.remove(mRoomInfoFragment);
                    fragments.add(0, mEmptyRoomInfoFragment);
                    Logger.v("TAG", "");
                    // The flag is cleared before notifyDataSetChanged so getItemPosition sees no
                    // pending removal for the old fragment and returns POSITION_NONE while the
                    // pager is not on page 0.
                    roomInfoRemovalScheduled = false;
                    notifyDataSetChanged();
                    mRoomInfoFragment = null;
                }
            }
        };

        private Runnable memberInfoRemovalTask = new Runnable() {
            @Override
            public void run() {
                if(fragments.contains(mMemberInfoFragment) && getActivity() != null &&!getActivity().isFinishing()) {
                    fragments.remove(mMemberInfoFragment);
                    // After removal the list is [info, main], so appending puts the blank member
                    // page back at index 2.
                    fragments.add(mEmptyMemberFragment);
                    Logger.v("TAG", "");

                    memberInfoRemovalScheduled = false;
                    notifyDataSetChanged();
                    mMemberInfoFragment = null;
                }
            }
        };

        /**
         * Removes the pending task from the UI handler. It is a no-op when nothing is scheduled.
         */
        public final void cancelRoomInfoRemoval() {
            if(roomInfoRemovalScheduled) {
                mUIHandler.removeCallbacks(roomInfoRemovalTask);
                roomInfoRemovalScheduled = false;
            }
        }

        public final void cancelMemberInfoRemoval() {
            if(memberInfoRemovalScheduled) {
                mUIHandler.removeCallbacks(memberInfoRemovalTask);
                memberInfoRemovalScheduled = false;
            }
        }

        /**
         * Idempotent: a call while a removal is pending does not restart the clock. 120*1000 ms is
         * two minutes from the first call.
         */
        public final void scheduleMemberInfoRemoval() {
            if(!memberInfoRemovalScheduled) {
                mUIHandler.postDelayed(memberInfoRemovalTask, 120*1000);
                memberInfoRemovalScheduled = true;
            }
        }

        public final void scheduleRoomInfoRemoval() {
            if(!roomInfoRemovalScheduled) {
                mUIHandler.postDelayed(roomInfoRemovalTask, 120*1000);
                roomInfoRemovalScheduled = true;
            }
        }

        /**
         * Holds exactly three entries in page order. setViewPageResume and the removal tasks swap
         * entries in place, and each swap is followed by notifyDataSetChanged.
         */
        ArrayList<Fragment> fragments = new ArrayList<>(3);

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager destroy that page and ask getItem again. A real
         * info or member fragment is dropped once its removal task has run and the pager sits
         * elsewhere. A blank page is dropped while the pager sits on page 0 or 2, so a real
         * fragment just inserted there replaces it. Example: swiping to page 0 inserts the info
         * fragment, and the blank returns NONE because the current item is 0.
         */
        @Override
        public int getItemPosition(Object object) {
            if(!roomInfoRemovalScheduled && object instanceof ChatRoomRoomInfoFragment && mViewPager.getCurrentItem() != 0) {
                Logger.v("TAG", "");
                return POSITION_NONE;
            }

            if(!memberInfoRemovalScheduled && object instanceof ChatRoomMemberFragmentInMoreFragment && mViewPager.getCurrentItem() != 2) {
                Logger.v("TAG", "");
                return POSITION_NONE;
            }

            if(object instanceof VoiceEmptyFragment && mViewPager.getCurrentItem() == 0) {
                Logger.v("TAG", "");
                return POSITION_NONE;
            }

            if(object instanceof VoiceEmptyFragment && mViewPager.getCurrentItem() == 2) {
                Logger.v("TAG", "");
                return POSITION_NONE;
            }

            return POSITION_UNCHANGED;
        }
        Fragment mEmptyRoomInfoFragment;
        Fragment mEmptyMemberFragment;
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * canCallOut is true only for state 2. On a change from unavailable to available, the
     * background reload is posted to the UI thread and skipped if the activity has finished.
     * Example: 0 then 2 triggers a reload, while 2 then 2 does not.
     */
    private LinkdConnStatListener mLinkdConnStatListener = new LinkdConnStatListener() {
        @Override
        public void onLinkdConnStat(int ip) {
            final boolean canCallOut = ip != 0 && ip ==2;
            Logger.v("TAG", "");
            if (!mLastNetWorkAvailable && canCallOut) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        updateRoomBackground();
                    }
                });
            }
            mLastNetWorkAvailable = canCallOut;
        }
    };

    public void showLotteryDialog() {

        if (mMainPageFragmet != null && !mMainPageFragmet.isDetached()) {
            mMainPageFragmet.showLotteryDialog();
        }
    }

    /**
     * Vote id and title kept as the vote entrance view's tag. The click handler reads them to open
     * the detail screen.
     */
    static final class VoteEntryTag {
        public long voteId;
        public String voteTitle;

        public VoteEntryTag(long voteId, String voteTitle) {
            this.voteId = voteId;
            this.voteTitle = voteTitle;
        }
    }

    VoteNotifyDialog mVoteDialog = null;

    /**
     * The entrance appears after showDelay + duration seconds and hides showTimeout seconds after
     * that. Example: delay 2, duration 10 and timeout 30 show it at 12 s and hide it at 42 s. A
     * notification without options is only logged.
     */
    private CallWaitTimer.CallWaitCallback mRoomVoteNotifyListener = new CallWaitTimer.CallWaitCallback() {
        @Override
        public void onWaitUpdate(final long voteId, int duration, final String title, final List<String> options, int showDelay, final int showTimeout) {
            Logger.v("TAG", "");
            if (options == null || options.size() == 0 || isActivityFinished()) {
                Logger.e(TAG, "onVoteNotify invalid options, isFinished:" + isActivityFinished() + ", duration:" + duration);
                return;
            }

            // 延时显示投票入口，showTimeout 秒后隐藏
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    VoteEntryTag tag = new VoteEntryTag(voteId, title);
                    mTvVoteEntrance.setTag(tag);
                    mTvVoteEntrance.setVisibility(View.VISIBLE);
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvVoteEntrance.setVisibility(View.GONE);
                            mTvVoteEntrance.setTag(null);
                        }
                    }, showTimeout*1000);
                }
            }, (showDelay + duration)*1000);

            // The vote dialog opens at once only for a non-zero duration while the timer is not
            // dirty. Setting dirty afterwards keeps later callbacks from opening another dialog
            // until the flag is cleared elsewhere.
            if (!RoomManager.getInstance().callWaitTimer.dirty && duration != 0) {
                mVoteDialog = new VoteNotifyDialog(getActivity());
                mVoteDialog.setCanceledOnTouchOutside(false);
                mVoteDialog.listener = new VoteNotifyDialog.OptionSelectListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        try {
                            // The chosen option index is sent with the vote id as an
                            // acknowledgement. A failure appears as a toast built by
                            // CallStatusUtil unless the activity has finished, and an unbound
                            // service is only printed.
                            RoomOutlets.ackMessage(getCurrentRoomInfo().roomId, voteId, index, new ResultListener() {
                                @Override
                                public void onSuccess() {
                                    Logger.v("TAG", "");
                                }

                                @Override
                                public void onFailure(int code) {
                                    Logger.e(TAG, "commitVote onOpFailed, reason:" + code);
                                    if (isActivityFinished()) {
                                        return;
                                    }
                                    String err = CallStatusUtil.getErrorMessage(getActivity(), code);
                                    ToastUtil.show(err, Toast.LENGTH_SHORT);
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
                };
                // Clearing the field on dismiss means onDestroy dismisses only a dialog that is
                // still open.
                mVoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mVoteDialog = null;
                    }
                });
                mVoteDialog.populate(options, title, duration).show();
                RoomManager.getInstance().callWaitTimer.dirty = true;
            }

        }
    };

    /**
     * Page 2 is the member list. The call does nothing before the pager exists.
     */
    public void gotoMoreFucPage() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Page 0 is the room info page.
     */
    public void gotoRoomInfoPage() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Order matters here. The top bar must exist before updateTopbar, and the full-screen notify
     * view must be found before the adapter, whose constructor passes it to the main page. A
     * non-null savedInstanceState tells the adapter to reuse restored fragments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.talriria_fragment_chat_room, container, false);
        mRootView = root.findViewById(R.id.root_view);

        initTopBar();
        initGuardAnima();
        mFullScreenNotifyView = (FullScreenNotifyView)mRootView.findViewById(R.id.full_screen_notify_view);
        mViewPager = (ScrollablePage)mRootView.findViewById(R.id.view_pager);
        mChatRoomAdapter = new ChatRoomPagerAdapter(getChildFragmentManager(), savedInstanceState != null);
        mViewPager.setAdapter(mChatRoomAdapter);
        // A limit of 3 keeps all three pages attached, so only the adapter's POSITION_NONE results
        // remove a page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(this);

        mLuckyGiftRewardView = (UserLuckyGiftRewardView)mRootView.findViewById(R.id.user_luckygift_reward);
        mLuckyGiftRewardView.setVisibility(View.GONE);

        // The queue is built before the listener is registered, so onUsersEntered finds it
        // non-null.
        mGarageNoticeQueue = new GarageNoticeQueue(getActivity(), (SVGAImageView) mRootView.findViewById(R.id.svga_garage_enter));
        GarageManager.getInstance().addListener(mGarageListener);

        mTvVoteEntrance = (TextView)mRootView.findViewById(R.id.tv_vote_entrance);
        mTvVoteEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag is present only while the entrance is visible. After opening the detail
                // screen the tag is cleared, so a stale entry cannot be opened twice.
                Object data = mTvVoteEntrance.getTag();

                if (data != null) {
                    VoteEntryTag tag = (VoteEntryTag)data;

                    Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
                    intent.putExtra("extra_vote_id", tag.voteId);
                    intent.putExtra("extra_room_id", getCurrentRoomInfo().roomId);
                    intent.putExtra("extra_vote_title", tag.voteTitle);
                    startActivity(intent);
                    mTvVoteEntrance.setVisibility(View.GONE);
                    mTvVoteEntrance.setTag(null);
                }
            }
        });

        roomAnounanceRL = (RoomAnounanceRL) mRootView.findViewById(R.id.anounance_rl);
        roomAnounanceRL.setAttatchAct(getActivity());

        // Registers this fragment and its banner views with the room controllers. onDestroy
        // removes each registration again.
        RoomManager.getInstance().anounanceController.addTargetView(roomAnounanceRL);
        ChatRoomController ctrl = RoomManager.getInstance().roomInfoHolder;
        if (ctrl != null) {
            ctrl.addTargetView(this);
            mCurrentRoomInfo = ctrl.roomInfo;
        }

        updateTopbar();

        // The rank presenter pushes top-user changes here, and they replace the room background.
        RoomRankPresenter rankPresenter = RoomManager.getInstance().callMediaManager;
        if (rankPresenter != null) {
            rankPresenter.rankListener = mRoomRankingTopUserChangeListener;
        }

        // Binds the vote notify listener. onDestroy binds null in its place.
        RoomManager.getInstance().callWaitTimer.bindCallback(mRoomVoteNotifyListener);

        YYGlobals.getLinkdReceiver().addStateListener(mLinkdConnStatListener);

        // The room starts with the bundled background. The model pairs it with the blur mask so
        // the top user's avatar can be applied later.
        SimpleDraweeView roomBgView = (SimpleDraweeView)mRootView.findViewById(R.id.voice_room_bg_view);
        roomBgView.setActualImageResource(R.drawable.bg_voice_room);

        ImageView bgView = (ImageView)mRootView.findViewById(R.id.iv_blur_masker);
        mUserAvatarBackgroundModel = new AvatarBackgroundModel(roomBgView, bgView);

        // Only an owner in room mode 1 asks for their room list. MyRoomsListener may then show the
        // category dialog.
        if (mRoomMode == 1 && isRoomOwner()) {
            try {
                ChatRoomOutlet.sendToRoom(new MyRoomsListener());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    private void hideOwMenuStub() {
        if (mMainPageFragmet != null) {
            mMainPageFragmet.hideMoreMenu();
        }
    }

    private void hideDialogKeyboard(View view) {
        if (mMainPageFragmet != null) {
            mMainPageFragmet.hideKeyboard(view);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.v("TAG", "");
    }

    /**
     * Sets myUid, which the live start methods and inviteFriend read, so those rely on this having
     * run. Group rooms (type 2) also register the group listener and query the invite permission.
     * The background reload is posted with a 500 ms delay.
     */
    @Override
    public void onYYCreate() {
        Logger.v("TAG", "");
        myUid = ConfigServiceWrapper.getStatus();

        mTopbar.setShowConnectionEnabled(true);

        /* 添加群组监听回调 */
        if (getCurrentRoomInfo().type == 2) {
            Group group = GroupController.getInstance(MyApplication.getAppContext()).getGroup(getCurrentRoomInfo().roomId);
            group.addListener(mGroupListener);
            getGroupRoomPermission();
        }

        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateRoomBackground();
            }
        }, 500);
    }

    private void     updateRoomBackground() {
        try {
            // Asks for the room's top-ranked user and applies that user's avatar only if the
            // answer is for the room still shown and the uid is non-zero. The mask logs the uid as
            // unsigned, so -1 is logged as 4294967295.
            GroupLetOutlet.pullRoomUserRankingTop(2, mCurrentRoomInfo.roomId,
                                          new GetRoomUserRankingTopListener() {
                                              /**
                                               * 获取房间用户排位排名，回调函数
                                               */
                                              @Override
                                              public void onRoomUserRankingTop(
                                                      final long roomId, final int topRankingUserId) {
                                                  Logger.i(TAG, "onGetRoomUserRankingTopSuccess# roomId:" +
                                                          String.valueOf(roomId) + ", topUid=" + String
                                                          .valueOf(topRankingUserId & 0xFFFFFFFFL));
                                                  if (isActivityFinished()) {
                                                      return;
                                                  }
                                                  if (roomId == mCurrentRoomInfo.roomId && topRankingUserId != 0) {
                                                      performUpdateRoomBackground(
                                                              topRankingUserId);
                                                  }
                                              }

                                              @Override
                                              public void onError(int errCode) {
                                                  Logger.e(TAG, "onGetRoomUserRankingTopFailed# reson:" +
                                                          errCode);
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
     * Called by the rank presenter. A zero uid is ignored, and other uids are handled on the UI
     * thread unless the activity has finished.
     */
    private RoomRankPresenter.RankListener mRoomRankingTopUserChangeListener = new RoomRankPresenter.RankListener() {
        @Override
        public void onTopUserChanged(final int uid) {
            if (uid != 0) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        performUpdateRoomBackground(uid);

                    }
                });
            }
        }
    };

    private void performUpdateRoomBackground(int topRankUserId) {
        // AvatarBackgroundApplier is the user-info callback. It receives the fetched user and
        // applies the result to the shared background model.
        AvatarBackgroundApplier loader = new AvatarBackgroundApplier(mUserAvatarBackgroundModel);
        Logger.v("TAG", "");
        UserInfoLoader.getInstance()
                      .fetchUserInfo(topRankUserId, loader);
    }

    /* 获取当前群访问权限 */
    private void getGroupRoomPermission() {
        // Looks up the group, then the GroupImpl keyed by group.getMemberCount(), and requests the
        // group intro only when that lookup finds one. An unbound service is only printed.
        Group group = GroupController.getInstance(MyApplication.getAppContext()).getGroup(getCurrentRoomInfo().roomId);
        GroupImpl mGroup =
                GroupController.getInstance(MyApplication.getAppContext()).groupMap.get(group.getMemberCount());
        if (mGroup != null) {
            try {
                GroupLetOutlet.getGroupIntro(mGroup.groupId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void exitRoom(boolean finishActivity) {
        Logger.v("TAG", "");
        // the room session the activity entered ends too, or it keeps the left room's mode and listeners
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        // Both exit calls run before the activity is finished. With finishActivity false the
        // screen stays open after leaving.
        RoomManager.getInstance().lifecycle.exitWholeRoom();

        if (finishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Records a coin-game stat when a game is on, then closes the main page's menu. Non-owners of
     * group rooms are stopped with a toast when the invite permission is 1.
     */
    public void inviteFriend() {
        if (isPlayCoinGame()) {
            if (isRoomOwner()) {
                HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "coin_game_owner_invite");
            } else {
                HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "coin_game_player_invite");
            }
        }
        hideOwMenuStub();
        if (getCurrentRoomInfo().type == 2 && !isRoomOwner()) {

            if (mGroupInvitePermission == 1) {
                ToastUtil.show(R.string.talriria_chat_room_invite_only_owner_admin, 0);
                return;
            }
        }

        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Group rooms with an active group call open the group member chooser with the call's
            // room id. All others open the contact chooser with invite type 2 when myUid owns the
            // group call room, otherwise 1. Any exception is printed and nothing opens.
            if (getCurrentRoomInfo().type == 2 &&
                    GroupCallManager.getInstance(MyApplication.getAppContext()).isRoomActive) {
                intent.setClass(getActivity(), GroupMemberChooseActivity.class);
                bundle.putInt("action_type", 3);
                bundle.putLong("group_sid",
                               GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo.roomId);
            } else {
                intent.setClass(getActivity(), ContactChooseActivity.class);
                bundle.putInt("room_invite_type",
                              myUid == GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo.ownerUid ?
                                      2 : 1);
            }
            intent.putExtras(bundle);

            startActivityForResult(intent, 0);
            HiidoController
                    .reportTimesEventWithProperty(StatConstants.MODULE_ID, "yy_room_Invite", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share dialog is built once per fragment and reused. Its click handler reads the room's
     * owner, id and name when clicked, so later renames are used.
     */
    public void shareRoom() {
        final Activity act = getActivity();
        if (shareRoomDialog == null && act != null) {
            shareRoomDialog = new CommonPopupDialog(act);
            int[] shareIcons = RoomManager.getInstance().sharePresenter.shareIcons;
            int[] shareLabels = RoomManager.getInstance().sharePresenter.shareLabels;

            shareRoomDialog
                    .addGridView(act, shareIcons, shareLabels, "", new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            int [] shareIds = RoomManager.getInstance().sharePresenter.shareIds;

                            // Positions beyond shareIds send nothing, and every click dismisses
                            // the dialog.
                            if (position < shareIds.length) {
                                ShareDialogPresenter sharePresenter = RoomManager.getInstance().sharePresenter;
                                int shareType = shareIds[position];
                                int ownerUid = getCurrentRoomInfo().ownerUid;
                                long roomId = getCurrentRoomInfo().roomId;
                                String roomName = getCurrentRoomInfo().roomName;
                                sharePresenter.sendPickedValue(act, shareType, ownerUid, roomId, roomName);
                            }

                            shareRoomDialog.dismiss();
                        }
                    });
            shareRoomDialog.whiteCancelView.setVisibility(View.VISIBLE);
        }
        if (shareRoomDialog != null && !shareRoomDialog.isShowing()) {
            shareRoomDialog.show();
        }
        if (isPlayCoinGame()) {
            if (isRoomOwner()) {
                HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "coin_game_owner_share");
            } else {
                HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "coin_game_player_share");
            }
        }
    }

    /**
     * Opens the report screen with type 201 and the owner uid as an unsigned string, so -2 becomes
     * "4294967294".
     */
    public void reportRoom() {
        Intent intent = new Intent(getActivity(), ImpeachActivity.class);
        intent.putExtra("extra_type", 201);
        intent.putExtra("extra_peer_uid",
                        String.valueOf(getCurrentRoomInfo().ownerUid & 0xFFFFFFFFL));
        intent.putExtra("extra_room_id", String.valueOf(getCurrentRoomInfo().roomId));
        intent.putExtra("extra_room_name",
                        String.valueOf(getCurrentRoomInfo().roomName));
        startActivity(intent);

        if (isPlayCoinGame() && !isRoomOwner()) {
            HiidoController.reportTimesEvent(StatConstants.MODULE_ID, "coin_game_player_impeach");
        }
    }

    /**
     * Rebuilds the rename dialog unless one is showing, caps input at 12 characters and prefills a
     * non-empty current name. The listener returns true for each rejected input and false once the
     * input is accepted.
     */
    public void editRoomName() {
        final RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (EditRoomName == null || !EditRoomName.isShowing()) {
            EditRoomName =
                    new InviteDialog(getActivity(), null, getString(R.string.talriria_chat_room_rename),
                                     null,
                                     getString(R.string.talriria_chat_room_room_name_rename_hit),
                                     getString(R.string.talriria_cancel),
                                     getString(R.string.talriria_group_rename_save));
        }
        EditRoomName.setMaxLength(12);
        String roomName = roomInfo.roomName;
        if (!TextUtils.isEmpty(roomName)) {
            EditRoomName.setInputText(roomName);
        }
        EditRoomName.sendListener = new InviteDialog.InviteSendListener() {
            @Override
            public boolean onSend(String newname) {
                if (isActivityFinished()) {
                    return true;
                }

                if (!LinkdOutlet.isLinkdConnected()) {
                    ToastUtil.show(R.string.talriria_chat_room_no_network_tips, 0);
                    return true;
                }

                if (TextUtils.isEmpty(newname) || newname.trim().length() <= 0) {
                    ToastUtil.show(R.string.talriria_chat_room_rename_empty_tips, 0);
                    EditRoomName.setInputText(null);
                    return true;
                }

                newname = newname.trim();

                // The trimmed name is compared with the RoomInfo captured when the dialog opened.
                // Only a changed name is stored as the temporary name, and it also sets the
                // title-modified flag.
                if (!newname.equals(roomInfo.roomName)) {
                    if (!AppPreferences.isGameLiveRoomTitleModified(getContext())) {
                        AppPreferences.setGameLiveRoomTitleModified(getContext(), true);
                    }
                    RoomManager.getInstance().roomInfoHolder.setTempRoomName(newname);
                }

                return false;
            }
        };
        EditRoomName.show();
    }

    private String getRoomIntro() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.topic;

    }
    /**
     * Same dialog pattern for the room topic, with a 12-character cap and multi-line input. A
     * finished activity, no linkd connection or a blank topic returns true.
     */
    public void editRoomIntro() {
        final RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (EditRoomIntro == null || !EditRoomIntro.isShowing()) {
            EditRoomIntro = new InviteDialog(getActivity(), null,
                                             getString(R.string.talriria_chatroom_edit_board), null,
                                             getString(R.string.talriria_chatroom_topic_hint),
                                             getString(R.string.talriria_cancel), getString(R.string.talriria_ok));
        }
        EditRoomIntro.setMaxLength(12);
        EditRoomIntro.setSingleLine(false);
        // The dialog is prefilled from the room's current topic. Nothing is prefilled when
        // that is empty.
        String roomIntro = getRoomIntro();
        if (!TextUtils.isEmpty(roomIntro)) {
            EditRoomIntro.setInputText(getRoomIntro());
        }

        EditRoomIntro.sendListener = new InviteDialog.InviteSendListener() {
            @Override
            public boolean onSend(String roomIntroText) {

                if (isActivityFinished()) {
                    return true;
                }

                if (!LinkdOutlet.isLinkdConnected()) {
                    ToastUtil.show(R.string.talriria_chat_room_no_network_tips, 0);
                    return true;
                }

                if (TextUtils.isEmpty(roomIntroText) || roomIntroText.trim().length() <= 0) {
                    ToastUtil.show("话题不能为空", 0);
                    EditRoomIntro.setInputText(null);
                    return true;
                }

                roomIntroText = roomIntroText.trim();

                // A changed, trimmed topic is sent as a room message of type 4 through
                // GroupCallManager. An unchanged topic sends nothing but is still accepted.
                if (!roomIntroText.equals(roomInfo.topic)) {
                    GroupCallManager.getInstance(MyApplication.getAppContext())
                                    .sendRoomMessage(getRoomInfo().roomId, 4,
                                                     roomIntroText);
                }
                return false;
            }
        };

        EditRoomIntro.show();
    }

    /**
     * Records a stat event, then branches on the current lock state. A locked room gets a confirm
     * dialog whose OK sends field 3 with no value. An unlocked room gets a numeric password dialog
     * whose accepted input is sent as field 2. Results arrive later through
     * showUpdateLockStatusToast.
     */
    public void lockOrUnlockRoom() {
        HiidoController.reportTimesEventWithProperty(StatConstants.MODULE_ID, "yy_room_LockUnLockRoom", null,
                                                      null);
        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (roomInfo.isRoomLocked()) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog
                    .setTitle(AppContext.getApplicationContext().getString(R.string.talriria_chat_room_room_name_unlock_title));
            confirmDialog
                    .setMessage(AppContext.getApplicationContext().getString(R.string.talriria_chat_room_room_name_unlock_hit));
            confirmDialog
                    .setNegativeButton(AppContext.getApplicationContext().getString(R.string.talriria_cancel), null);
            confirmDialog.setPositiveButton(
                    AppContext.getApplicationContext().getString(R.string.talriria_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoomManager.getInstance().roomInfoHolder.updateRoomField(3, null);
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        } else {
            final InviteDialog inviteDialog =
                    new InviteDialog(getActivity(), null, getString(R.string.talriria_chat_room_room_name_lock_title),
                                     null, getString(R.string.talriria_chat_room_room_name_lock_hit2),
                                     getString(R.string.talriria_cancel), getString(R.string.talriria_ok));
            inviteDialog.sendListener = new InviteDialog.InviteSendListener() {

                @Override
                public boolean onSend(String pwd) {
                    hideDialogKeyboard(inviteDialog.inputView);
                    // A blank password clears the field and shows the empty toast. A password with
                    // leading or trailing spaces shows the wrong-password toast. Example: " 123"
                    // is rejected and "123" is sent.
                    if (!TextUtils.isEmpty(pwd) && pwd.trim().length() > 0) {
                        if (pwd.trim().length() == pwd.length() && !pwd.trim().isEmpty()) {
                            RoomManager.getInstance().roomInfoHolder.updateRoomField(2, pwd);
                            return false;
                        } else {
                            // 开头、结尾为空
                            ToastUtil.show(R.string.talriria_chat_room_password_wrong_hint, 1);
                        }
                    } else {
                        ToastUtil.show(R.string.talriria_chat_room_room_lock_empty_error, 0);
                        inviteDialog.setInputText(null);
                    }
                    return true;
                }
            };
            inviteDialog.cancelListener = new InviteDialog.InviteCancelListener() {

                @Override
                public boolean onCancel() {
                    hideDialogKeyboard(inviteDialog.inputView);
                    return false;
                }
            };
            // Numeric keyboard with at most 10 characters. Both buttons hide the keyboard through
            // the main page.
            inviteDialog.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inviteDialog.setMaxLength(10);
            inviteDialog.show();
        }
    }

    /**
     * Registers the guard banner view with its controller. onDestroy removes it.
     */
    private void initGuardAnima() {
        mGuardAnimaitionView = (GuardAnimationView) mRootView.findViewById(R.id.guard_anima);
        RoomManager.getInstance().guardBannerController.addTargetView(mGuardAnimaitionView);
    }

    private void openAdminsSetting() {
        Intent intent = new Intent(getContext(), ChatRoomAdminsSettingActivity.class);
        // RoomInfo is passed as a Parcelable extra under "roomInfo".
        intent.putExtra("roomInfo", (Parcelable) getCurrentRoomInfo());
        startActivity(intent);
    }

    private void initTopBar() {
        // The top bar reports clicks to mIRoomTopBarClick, and its room menu actions go to
        // ChatRoomMenuListener, which calls back into this fragment.
        mTopbar = (RoomTopBar) mRootView.findViewById(R.id.chatroom_topbar);
        mTopbar.setmIRoomTopBarClick(mIRoomTopBarClick);
        mTopbar.setActionListener(new ChatRoomMenuListener(this));
    }

    /** The top bar's room menu (ChatRoomMenuListener): exit, admins, lock, invite fans or members, report, share. */
    public ChatRoomMenuDialog roomData;

    /** Before the menu shows: the top bar and the main page take the room's info again. */
    public void refreshMainPage() {
        updateTopbar();
    }

    /**
     * Asks the member-side live controller whether a live is running.
     */
    public boolean isLiveOn() {
        return sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getLiveCtrl().isLiving();
    }

    /**
     * Menu entry points that forward to the private handlers.
     */
    public void handleBack() {
        BackOrExit();
    }

    public void toggleRoomLock() {
        lockOrUnlockRoom();
    }

    public void inviteMembers() {
        inviteFriend();
    }

    public boolean isPlayCoinGame() {
        return RoomManager.getInstance().coinGameController.isPlaying();
    }

    /**
     * Pending page-removal tasks are cancelled so they cannot run against the torn-down pager, and
     * the main page reference is dropped.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();

        mChatRoomAdapter.cancelRoomInfoRemoval();
        mChatRoomAdapter.cancelMemberInfoRemoval();
        mMainPageFragmet = null;
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // All unregistrations share one try block. An exception in any step is printed and skips
        // the remaining steps, but super.onDestroy still runs in finally.
        try {
            mFullScreenNotifyView.setEventCallBack(null);
            GarageManager.getInstance().removeListener(mGarageListener);
            YYGlobals.getLinkdReceiver().removeStateListener(mLinkdConnStatListener);
            RoomManager.getInstance().callMediaManager.rankListener = null;
            GroupController.getInstance(MyApplication.getAppContext()).getGroup(mCurrentRoomInfo.roomId)
                           .removeListener(mGroupListener);

            ChatRoomController ctrl = RoomManager.getInstance().roomInfoHolder;
            if(ctrl != null) {
                ctrl.removeTargetView((ChatRoomViewListener) this);
            }

            RoomManager.getInstance().guardBannerController.removeTargetView(mGuardAnimaitionView);
            RoomManager.getInstance().anounanceController.removeTargetView(roomAnounanceRL);
            RoomManager.getInstance().callWaitTimer.bindCallback((CallWaitTimer.CallWaitCallback) null);
            hideProgress();

            if (mVoteDialog != null) {
                mVoteDialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Static, so it keeps no reference to the fragment, and it works through the app's current
     * activity. Only the first room in the list is checked. An empty list only logs.
     */
    static final class MyRoomsListener extends GetMyRoomListener.Stub {

        @Override
        public void onMyRoomList(List<RoomInfo> list) {
            Logger.i(TAG, "onGetMyRoomReturn " + list.size());
            if (list.isEmpty()) {
                return;
            }
            // A room with a positive category whose name is unknown shows the category dialog and
            // records today's start time.
            if (list.get(0).getCategoryId() > 0) {
                CategoryManager categoryManager = CategoryManager.INSTANCE;
                String myRoomCategoryName = CategoryManager.getCategoryNames().get(list.get(0).getCategoryId());
                if (TextUtils.isEmpty(myRoomCategoryName) &&
                        AppContext.getCurrentActivity() != null &&
                        !AppContext.getCurrentActivity().isFinishing() &&
                        AppContext.getCurrentActivity() instanceof ChatRoomActivity) {
                    AppPreferences.setChatRoomCategoryDialogShowTime(TimeFormatUtil.todayStartMillis());
                    CategoryLimitDialog categoryLimitDialog = new CategoryLimitDialog(AppContext.getCurrentActivity(), false);
                    categoryLimitDialog.show();
                }
            }
            // A room without a category shows the dialog at most once per day. Example: a stored
            // day start equal to today's day start suppresses it.
            if (list.get(0).getCategoryId() <= 0) {
                long todayTimeMillis = TimeFormatUtil.todayStartMillis();
                long showDialogTime = AppPreferences.getChatRoomCategoryDialogShowTime();
                if (todayTimeMillis != showDialogTime &&
                        AppContext.getCurrentActivity() != null &&
                        !AppContext.getCurrentActivity().isFinishing() &&
                        AppContext.getCurrentActivity() instanceof ChatRoomActivity) {
                    AppPreferences.setChatRoomCategoryDialogShowTime(todayTimeMillis);
                    CategoryLimitDialog categoryLimitDialog = new CategoryLimitDialog(AppContext.getCurrentActivity(), false);
                    categoryLimitDialog.show();
                }
            }
        }

        @Override
        public void onError(int error) {
            Logger.i(TAG, "onGetMyRoomError error " + error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("TAG", "");
        // Only RESULT_OK is handled, and only the music-list code opens the music player.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_GO_TO_MUSIC_LIST:
                        Intent intentPlayMusic = new Intent();
                        intentPlayMusic.setClass(getActivity(), MusicPlayActivity.class);
                        startActivityForResult(intentPlayMusic, REQUEST_CODE_GO_TO_MUSIC_PLAY);
                        break;
                }
        }
    }

    private void performMinOrExitRoom() {
        RoomManager.getInstance().lifecycle.minimizeRoom();
    }

    /**
     * 不在主页面时切回主页面，否则最小化或退出房间
     */
    private void BackOrExit() {
        // Page 1 is the main page. From either side page, back returns there instead of leaving.
        if (mViewPager != null && mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
        } else {
            performMinOrExitRoom();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns the pager to the main page.
        mViewPager.setCurrentItem(1);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
        // Registered not exported, so only broadcasts from inside the app reach these receivers.
        // They must stay paired with the unregister calls in onPause, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(mLuckyGiftMoneyReturnReceiver, intentFilter,
                                       Context.RECEIVER_NOT_EXPORTED);

        intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD");
        getActivity().registerReceiver(mUserLuckyGiftRewardNotification, intentFilter,
                                       Context.RECEIVER_NOT_EXPORTED);

        intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_ROOM_GET_CROWN");
        getActivity().registerReceiver(mRoomCrownNotification, intentFilter,
                                       Context.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mLuckyGiftMoneyReturnReceiver);
        getActivity().unregisterReceiver(mUserLuckyGiftRewardNotification);
        getActivity().unregisterReceiver(mRoomCrownNotification);
        if (mRoomInfoManageDialog != null && mRoomInfoManageDialog.isShowing()) {
            mRoomInfoManageDialog.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // mCurPage is updated before the page work so updateTargetView sees the new page. Pages 0
        // and 2 report a page-view stat, and the member page shows a fixed title without the lock
        // icon.
        Map<String, String> map = new HashMap<String, String>();
        mCurPage = position;
        switch (position) {
            case 0:
                map.put("action", "22");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", map);
                setViewPageResume(position);
                // The lock icon comes from mRoomInfo, the copy last stored by updateTopbar.
                mTopbar.setIsLock(mRoomInfo.isRoomLocked());
                break;
            case 1:
                setViewPageResume(position);
                updateTopbar();
                mTopbar.setIsLock(mRoomInfo.isRoomLocked());
                break;
            case 2:
                map.put("action", "21");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", map);
                setViewPageResume(position);
                mTopbar.setTitle("成员列表");
                mTopbar.setIsLock(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 切换页面时恢复当前页、暂停其他页
     */
    private void setViewPageResume(int position) {
        // Each page resumes its own fragment and pauses the one it came from. It also starts the
        // two-minute removal clock for pages not shown and cancels it for the page being shown.
        switch (position) {
            case 0:
                if(mRoomInfoFragment == null) {
                    mRoomInfoFragment = new ChatRoomRoomInfoFragment();
                }

                // Inserts the real info fragment in place of the blank one at index 0.
                // notifyDataSetChanged makes getItemPosition drop the blank page while the pager
                // is on page 0.
                if(!mChatRoomAdapter.fragments.contains(mRoomInfoFragment)) {
                    mChatRoomAdapter.fragments.remove(mChatRoomAdapter.mEmptyRoomInfoFragment);
                    mChatRoomAdapter.fragments.add(0, mRoomInfoFragment);
                    mChatRoomAdapter.notifyDataSetChanged();
                }
                mChatRoomAdapter.cancelRoomInfoRemoval();
                mChatRoomAdapter.scheduleMemberInfoRemoval();
                if (mMainPageFragmet != null) {
                    mMainPageFragmet.onPauseManually();
                }
                if (mRoomInfoFragment != null) {
                    mRoomInfoFragment.onResumeManually();
                }

                // Only owners see the second right-hand button on the info page.
                if (isRoomOwner()) {
                    mTopbar.setRight2ViewVisibility(View.VISIBLE);
                }

                break;
            case 1:
                // From the main page both side pages start their removal clocks. A pending clock
                // is not restarted.
                mChatRoomAdapter.scheduleRoomInfoRemoval();
                mChatRoomAdapter.scheduleMemberInfoRemoval();

                if (mMemberInfoFragment != null) {
                    mMemberInfoFragment.onPauseManually();
                }
                if (mRoomInfoFragment != null) {
                    mRoomInfoFragment.onPauseManually();
                }
                if (mMainPageFragmet != null) {
                    mMainPageFragmet.onResumeManually();
                }
                mTopbar.setRightViewVisibility(View.VISIBLE);
                break;
            case 2:
                if(mMemberInfoFragment == null) {
                    mMemberInfoFragment = new ChatRoomMemberFragmentInMoreFragment();
                }

                // Appending after removing the blank keeps the member page at index 2.
                if(!mChatRoomAdapter.fragments.contains(mMemberInfoFragment)) {
                    mChatRoomAdapter.fragments.remove(mChatRoomAdapter.mEmptyMemberFragment);
                    mChatRoomAdapter.fragments.add(mMemberInfoFragment);
                    mChatRoomAdapter.notifyDataSetChanged();
                }

                mChatRoomAdapter.cancelMemberInfoRemoval();
                mChatRoomAdapter.scheduleRoomInfoRemoval();

                if (mMainPageFragmet != null) {
                    mMainPageFragmet.onPauseManually();
                }
                if (mMemberInfoFragment != null) {
                    mMemberInfoFragment.onResumeManually();
                }
                mTopbar.setRightViewVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Pushes the holder's RoomInfo into the top bar and the main page and stores it in mRoomInfo.
     * It does nothing if the holder, its room info or the top bar is missing.
     */
    public void updateTopbar() {
        if (RoomManager.getInstance().roomInfoHolder == null) {
            return;
        }

        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;

        if (mTopbar == null || roomInfo == null) {
            return;
        }
        mRoomInfo = roomInfo;
        // An empty name is replaced by the owner's member name plus a default suffix, written into
        // the shared RoomInfo so other readers see it. If the owner's member info is unknown, the
        // name stays empty.
        if (roomInfo.roomName.length() == 0) {
            SimpleChatRoomMemberInfoStruct info = RoomMemberPresenter.getMemberInfo(getCurrentRoomInfo().ownerUid);
            if (info != null) {
                roomInfo.roomName = info.name
                        + AppContext.getApplicationContext().getString(R.string.talriria_chatroom_defalut_roomname_title);
            }
        }
        mTopbar.setTitle(roomInfo.roomName);
        mTopbar.setIsLock(roomInfo.isRoomLocked());
        if (mMainPageFragmet != null) {
            mMainPageFragmet.updateChatRoomInfo(roomInfo);
        }
    }

    /**
     * Top bar actions. Exit and manage first close the main page's menu, and back hides the
     * keyboard before BackOrExit.
     */
    RoomTopBar.TopBarClickListener mIRoomTopBarClick = new RoomTopBar.TopBarClickListener() {
        @Override
        public void onExit() {
            hideOwMenuStub();
            exitRoom(true);
        }

        @Override
        public void onManageRoom() {
            hideOwMenuStub();
            // Any admin dialog still showing is dismissed, then a new one is built each time.
            if (mRoomInfoManageDialog != null && mRoomInfoManageDialog.isShowing()) {
                mRoomInfoManageDialog.dismiss();
            }
            mRoomInfoManageDialog = new ChatRoomAdminDialog(getActivity());
            mRoomInfoManageDialog.callback = new CommonPopupDialog.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onButtonClick(int index) {
                    mRoomInfoManageDialog.dismiss();
                    // Buttons map by index: 0 edits the logo only if the info page is visible, 1
                    // renames, 2 reports a stat and checks the category limit, 3 opens the topic
                    // dialog through the holder, and 4 opens admin settings.
                    switch (index) {
                        case 0:
                            if (mRoomInfoFragment != null &&
                                    mRoomInfoFragment.isVisible()) {
                                mRoomInfoFragment.editRoomLogo();
                            }
                            break;
                        case 1:
                            editRoomName();
                            break;
                        case 2:
                            Map<String,String> extInfo = new HashMap<>();
                            extInfo.put("action", "26");
                            Map <String, String> subInfo = new HashMap<>();
                            subInfo.put("room_id", "" + ChatRoomModel.getInstance().roomInfo.roomId);
                            // Flag bits are tested in order, so 0x20 gives room_type "4" even when
                            // 0x10 is also set. Only type "1" also carries voice_room_type.
                            if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x20) != 0) {
                                subInfo.put("room_type", "4");
                            } else if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x10) != 0) {
                                subInfo.put("room_type", "2");
                            } else {
                                subInfo.put("room_type", "1");
                                subInfo.put("voice_room_type", String.valueOf(ChatRoomModel.getInstance().roomInfo.getCategoryId()));
                            }
                            subInfo.put("audience_cnt", "" + ChatRoomModel.getInstance().roomInfo.userCount);
                            subInfo.put("is_recommend", (ChatRoomModel.getInstance().roomInfo.room_flag & 0x2) == 0 ? "0" : "1");
                            subInfo.put("owner", "" + ChatRoomModel.getInstance().roomInfo.ownerUid);
                            extInfo.put("room_info", new Gson().toJson(subInfo));
                            BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", extInfo);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                CategoryManager categoryManager = CategoryManager.INSTANCE;
                                int categoryNumber = CategoryManager.getCategories().size();
                                categoryManager = CategoryManager.INSTANCE;
                                // More categories than the maximum opens the category limit
                                // dialog. Otherwise only a toast is shown.
                                if (categoryNumber > CategoryManager.getMaxCategories()) {
                                    CategoryLimitDialog categoryLimitDialog = new CategoryLimitDialog(getActivity(), true);
                                    categoryLimitDialog.show();
                                } else {
                                    ToastUtil.show(AppContext.getApplicationContext().getString(R.string.chat_room_category_modify_tip1), Toast.LENGTH_SHORT);
                                }
                            }
                            break;
                        case 3:
                            RoomManager.getInstance().roomInfoHolder.showRoomIntroDialog();
                            break;
                        case 4:
                            openAdminsSetting();
                            break;
                    }
                }
            };
            mRoomInfoManageDialog.show();
        }

        @Override
        public void onShare() {
            shareRoom();
        }

        @Override
        public void onBack() {
            hideDialogKeyboard(mRootView);
            BackOrExit();
        }
    };

    /**
     * Reads the lock state after the update. On success an unlocked room means unlocking worked.
     * On failure a still-locked room means the unlock attempt failed, and an unlocked one means
     * the lock attempt failed.
     */
    @Override
    public void showUpdateLockStatusToast(boolean success) {
        if (isActivityFinished()) {
            return;
        }

        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (success) {
            if (!roomInfo.isRoomLocked()) {
                ToastUtil.show(R.string.talriria_chatroom_unlock_room_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_chatroom_lock_room_success, Toast.LENGTH_SHORT);
            }
        } else {
            if (roomInfo.isRoomLocked()) {
                ToastUtil.show(R.string.talriria_chatroom_unlock_room_fail, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.talriria_chatroom_lock_room_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void showUpdateRoomName() {
        ToastUtil.show(R.string.talriria_chatroom_owner_update_room_name, 1);
    }

    /**
     * Timed rename errors open a countdown dialog with the message and timestamp. The int overload
     * shows the reason as a string resource toast.
     */
    @Override
    public void showUpdateRoomNameError(String info, long ts) {
        if (isActivityFinished()) {
            return;
        }

        CountdownErrDialog dialog = new CountdownErrDialog(getActivity(), info, ts);
        dialog.show();
    }

    @Override
    public void showUpdateRoomNameError(int reason) {
        ToastUtil.show(reason, 1);
    }

    /**
     * Rename and topic requests from the room controller are ignored once the activity has
     * finished.
     */
    public void showEditRoomNameDialog() {
        if (isActivityFinished()) {
            return;
        }

        editRoomName();
    }

    @Override
    public void showEditRoomIntroDialog() {
        if (isActivityFinished()) {
            return;
        }

        editRoomIntro();
    }

    @Override
    public void finishRoomActivity() {
        if (isActivityFinished()) {
            return;
        }

        getActivity().finish();
    }

    public void toast(String s) {
        if (isActivityFinished()) {
            return;
        }

        if (getActivity() != null) {
            ToastUtil.show(s, 0);
        }
    }

    /**
     * Only the info and main pages refresh the top bar. The member page keeps its fixed title.
     */
    @Override
    public void updateTargetView() {
        if (isActivityFinished()) {
            return;
        }
        switch (mCurPage) {
            case 0: // roomInfo
            case 1: // main page
                updateTopbar();
                break;
            default:
                break;
        }
    }

    public void hideLevelUpNotifyView() {
        if (mMainPageFragmet != null) {
            mMainPageFragmet.hideLevelUpNotifyView();
        }
    }

    public boolean isLevelUpNotifyViewShow() {
        if (mMainPageFragmet == null) {
            return false;
        }
        return mMainPageFragmet.isLevelUpNotifyViewShow();
    }

    public RoomInfo getCurrentRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Owners in room modes 2 and 4 leave the whole room on back. Everyone else goes through
     * BackOrExit. Back is always consumed, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((mRoomMode == 2 && isRoomOwner()) ||
                    (mRoomMode == 4 && isRoomOwner())) {
                exitRoom(true);
            } else {
                BackOrExit();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
