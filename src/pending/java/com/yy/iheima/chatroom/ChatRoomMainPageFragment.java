/*
 * Runs the main chat-room screen. It builds the room page's views and child fragments, then joins,
 * rejoins or resumes the room through ChatRoomCallManager. It reacts to speaker, room-state,
 * red-packet, connection and room-event callbacks, and keeps an ongoing notification that leads
 * back to the room call. Gift events from showGiftEvent become a sliding banner, a seat-to-seat
 * flying animation, or a full-screen animation; full-screen animations that arrive while one is
 * playing wait in giftEventQueue. Room, owner, member and mic-seat data are read from the
 * ChatRoomManager singleton on each call instead of being stored here. Listeners registered in
 * onCreateView, onYYCreate and onRoomReady are removed again in onDestroy and deinitRoom.
 */
package com.yy.iheima.chatroom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import androidx.core.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import talriria.com.faradaj.blurbehind.BlurBehind;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.chat.call.CallInitializer;
import com.yy.iheima.chat.call.CallServiceConnector;
import com.yy.iheima.chat.call.ChatRoomCallManager;
import com.yy.iheima.chat.call.GroupCallController;
import com.yy.iheima.chat.call.RoomCallListener;
import com.yy.iheima.chat.call.RoomCallStateListener;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import com.yy.iheima.chatroom.data.ChatRoomDataManager;
import com.yy.iheima.chatroom.data.ChatRoomMoreView;
import com.yy.iheima.chatroom.data.FullScreenAnimInfo;
import com.yy.iheima.chatroom.manager.ChatRoomManager;
import com.yy.iheima.chatroom.widget.AudioModeListener;
import com.yy.iheima.chatroom.widget.LoadingDialog;
import com.yy.iheima.chatroom.widget.RoomStateListener;
import com.yy.iheima.gift.GiftAnimInfo;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.musicplayer.IMusicPlayService;
import sg.bigo.talriria.iheima.musicplayer.MusicListActivity;
import sg.bigo.talriria.iheima.musicplayer.MusicPlayActivity;
import com.yy.iheima.musicplayer.MusicServiceHelper;
import com.yy.iheima.outlets.ConfigOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.ServiceOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.talriria.iheima.redpacket.RedPacketManager;
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity;
import com.yy.iheima.stat.HiidoConfig;
import com.yy.iheima.util.BitmapUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.talriria.iheima.widget.FullScreenNotifyView;
import sg.bigo.talriria.depreacated.OperationView;
import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import com.yy.iheima.widget.dialog.MenuDialog;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.module.chatroom.dice.ChatRoomDiceOutlet;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.UserInfoOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;
import com.yy.sdk.service.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMainPageFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
		ChatRoomOnMicFragment.OnMicCallback, AudioModeListener, RoomStateListener,
		ChatRoomDataManager.RoomEventListener, RedPacketManager.RedPacketListener,
		FullScreenNotifyView.EventCallBack, LinkdConnStatListener {
	static final String TAG = ChatRoomMainPageFragment.class.getSimpleName();
	View owPressView;
	ImageView owMicDisableImage;
	TextView tvOwName;
	/**
	 * Own user id, read in onYYCreate; it stays 0 if the service is unbound at that moment.
	 */
	int myUid;
	/**
	 * Read from the launch intent only when there is no current room, and passed to joinRoom only
	 * on the need-login path.
	 */
	private int inviteTimestamp;
	/**
	 * Set to true whenever a relogin starts, both in joinOrResumeRoom and after a linkd disconnect
	 * in onLinkdConnStat.
	 */
	boolean reconnecting;
	/**
	 * Last known result of musicService.isPlaying(), copied into chatRoomMoreView; showBottomMenu
	 * and updateOwnerMusicState refresh it.
	 */
	private boolean ownerPlayingMusic;
	boolean linkdConnected;
	/**
	 * Bind handle from MusicServiceHelper, taken in onStart and released in onStop; musicService
	 * is cleared at the same time, so music actions do nothing while the page is stopped.
	 */
	private MusicServiceHelper.Token musicServiceHandle;
	IMusicPlayService musicService;
	private AnimationDrawable pendingAnim;
	private InputMethodManager inputMethodManager;
	/**
	 * Danmaku surface attached to the shared danmaku manager in onCreateView; the manager pauses
	 * and resumes it with the loading dialog and the page lifecycle.
	 */
	private master.flame.danmaku.a.l danmakuView;
	ViewGroup rootView;
	private ViewGroup normalArea;
	private View contentView;
	String hall;
	ChatRoomDataManager chatRoomDataManager;
	private FullScreenNotifyView flower;
	DiceImageView diceImageView;
	TextView roomTipsText;
	private View memberButton;
	private View rankListButton;
	SimpleDraweeView ivOwCrown;
	View normalAreaMarginView;
	private PasteEmojiEditText mChatContent;
	String session;
	View giveGiftView;
	RelativeLayout giftAnimationLayout;
	TextView fromWhoText;
	TextView toWhoText;
	TextView giftNumText;
	SquareNetworkImageView giftIconView;
	private RoomInfo roomInfo;
	ChatRoomOnMicFragment micFragment;
	private ChatRoomTimeLineFragment timeLineFragment;
	RelativeLayout volumeAdjustLayout;
	private ImageView volumeLevelImage;
	private ChatRoomBottomFucView bottomFunctionView;
	private TextView speakerText;
	private TextView changeRoomText;
	TextSwitcher eventTextSwitcher;
	TextSwitcher notificationTextSwitcher;
	private ChatRoomMoreView chatRoomMoreView;
	OperationView operationView;
	private Animation menuShowAnimation;
	private Animation menuHideAnimation;
	YYAvatar ownerAvatar;
	CircledRippleImageView ownerRippleView;
	/**
	 * Set at the start of exitRoom; rejoinRoom checks it so it does not post the return-to-call
	 * notification after the user has left.
	 */
	boolean exited = false;
	boolean isOwInRoom = false;
	/**
	 * True when the intent asks for a fresh login. It is also forced to true when the page finds
	 * it is not yet in the room.
	 */
	boolean needLoginRoom = false;
	/**
	 * Tracks whether notification 1009 is currently posted; updateNotificationIcon only reposts it
	 * while this is true.
	 */
	boolean callNotificationShown = false;
	/**
	 * Loaded from the "setting_pref" preferences in onViewCreated, defaulting to true; when false,
	 * showGiftEvent skips every gift animation.
	 */
	private boolean giftAnimationEnabled = true;
	private boolean pendingFlag = false;
	private int qualityLevel = 2;
	/**
	 * Text restored to the topic switcher when showTopicEvent receives no spannable.
	 */
	String defaultTopic = "";
	private Timer timer = new Timer();
	/**
	 * Pending seat-map updates; each MicSeatUpdater removes itself from this list after it runs.
	 */
	ArrayList<MicSeatUpdater> micSeatUpdaters = new ArrayList<>();
	/**
	 * Sample size used when capturing the root view before blurring it for a full-screen
	 * animation, taken from a resource integer.
	 */
	private int screenInSampleSize = 1;
	/**
	 * Latches the first exitWithAnimation call so the exit sequence starts at most once.
	 */
	private boolean leaving = false;
	/**
	 * Full-screen animations that arrive while the notify view is busy. Type 3 entries go to the
	 * head and all others to the tail.
	 */
	private LinkedList<FullScreenAnimInfo> giftEventQueue = new LinkedList<>();
	private boolean showAdIcon = true;
	/**
	 * While true, the dice menu item only shows a wait toast. MicSeatUpdater clears it when a seat
	 * map containing myUid arrives.
	 */
	boolean diceRolling = false;
	private LoadingDialog loadingDialog = null;
	protected View.OnTouchListener touchListener = new MainPageTouchListener(this);
	private ServiceConnection musicServiceConnection = new MusicServiceConnection(this);
	/**
	 * Ten-minute countdown (600000 ms) ticking once a second; started in onCreateView and
	 * cancelled in onDestroy.
	 */
	CountDownTimer roomTimer = new RoomCountDownTimer(this, 600000L, 1000L);
	private RoomCallStateListener callStateListener = new MainPageCallStateListener(this);
	private RoomCallListener callListener = new MainPageCallListener(this);
	private com.android.volley.toolbox.i.d avatarImageListener = new NotificationAvatarListener(this);
	private Runnable hideVolumeRunnable = new HideVolumeLevelRunnable(this);
	private Runnable giftEventRunnable = new GiftEventFadeOutRunnable(this);
	private Runnable topicFadeOutRunnable = new TopicFadeOutRunnable(this);
	private ChatRoomDataManager.RoomDataListener roomDataListener = new MainPageRoomDataListener(this);
	Runnable delayedGiftRunnable = new DelayedGiftRunnable(this);
	Runnable hideTipsRunnable = new HideTipsRunnable(this);
	Runnable showTipsRunnable = new ShowTipsRunnable(this);
	Runnable cleanupRunnable = new CleanupRunnable(this);
	/**
	 * Reset to false whenever a seat-to-seat gift animation cannot run, for example when member
	 * info is missing.
	 */
	AtomicBoolean giftAnimating = new AtomicBoolean(false);
	/**
	 * Overlay for flying gift icons, created lazily once and added to rootView at full size on
	 * first use.
	 */
	SendGiftAnimationView givePresentAnimationView = null;
	private int ownerOffset = 0;

	/**
	 * Static bridges that let the separate listener and runnable classes reach private members;
	 * each one only forwards its arguments.
	 */
	static void access$5600(ChatRoomMainPageFragment fragment, int id, Notification notification) {
		fragment.postNotification(id, notification);
	}

	static void access$5700(ChatRoomMainPageFragment fragment, int type, String info, Bitmap bitmap) {
		fragment.showFullScreenAnimation(type, info, bitmap);
	}

	static void access$5800(ChatRoomMainPageFragment fragment, RoomInfo info) {
		fragment.showRoomNameLockDialog(info);
	}

	static void access$5900(ChatRoomMainPageFragment fragment, RoomInfo info, String room) {
		fragment.enterRoom(info, room);
	}

	static void access$7100(ChatRoomMainPageFragment fragment, String iconUrl) {
		fragment.updateNotificationIcon(iconUrl);
	}

	static void access$7500(ChatRoomMainPageFragment fragment, boolean needExitServer) {
		fragment.clearRoomTips(needExitServer);
	}

	static void access$7700(ChatRoomMainPageFragment fragment, boolean visible) {
		fragment.setRoomTipsVisible(visible);
	}

	final boolean isActivityNull() {
		return getActivity() == null;
	}

	final boolean isActivityMissing() {
		return isActivityNull();
	}

	/**
	 * Assumes the host activity is a BaseActivity; does nothing once the fragment is detached.
	 */
	final void finishActivity() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).finish();
		}
	}

	/**
	 * Inflates the page without a parent and returns it as is. initMicFragment runs first because
	 * it sets chatRoomDataManager, flower and the text switchers that later callbacks use.
	 * roomTipsText is looked up in the activity's view tree rather than contentView, so it can be
	 * null, which clearRoomTips allows for. The speaker, room-state and red-packet listeners added
	 * here are removed in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = View.inflate(getActivity(), sg.bigo.talriria.R.layout.fragment_chat_room_main_page, null);
		rootView = (ViewGroup) contentView.findViewById(sg.bigo.talriria.R.id.root_view);
		rootView.setOnTouchListener(this);
		normalArea = (ViewGroup) rootView.findViewById(sg.bigo.talriria.R.id.normal_area);
		danmakuView = (master.flame.danmaku.a.l) rootView.findViewById(sg.bigo.talriria.R.id.sv_danmaku);
		initMicFragment();
		initTimeLine();
		initBottomMenu();
		initOwnerViews();
		initGiftEventViews();
		ChatRoomManager.getInstance().getDanmakuManager().attach(danmakuView, getActivity());
		ChatRoomManager.getInstance().getDanmakuManager().start();
		volumeAdjustLayout = (RelativeLayout) contentView.findViewById(sg.bigo.talriria.R.id.rl_volume_adjust);
		volumeLevelImage = (ImageView) volumeAdjustLayout.findViewById(sg.bigo.talriria.R.id.iv_volume_level);
		ChatRoomManager.getInstance().getSpeakerManager().addListener(this);
		ChatRoomManager.getInstance().getRoomStateManager().addListener(this);
		loadingDialog = new LoadingDialog(getActivity());
		// "input_method" is the platform's input method service name; hideKeyboard uses this
		// manager.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
		memberButton = contentView.findViewById(sg.bigo.talriria.R.id.btn_room_member);
		memberButton.setOnClickListener(this);
		rankListButton = contentView.findViewById(sg.bigo.talriria.R.id.btn_room_ranklist);
		rankListButton.setOnClickListener(this);
		roomTipsText = (TextView) getActivity().findViewById(sg.bigo.talriria.R.id.tv_room_tips);
		ivOwCrown = (SimpleDraweeView) contentView.findViewById(sg.bigo.talriria.R.id.iv_ow_crown);
		normalAreaMarginView = contentView.findViewById(sg.bigo.talriria.R.id.normal_area_margin_view);
		mChatContent = (PasteEmojiEditText) contentView.findViewById(sg.bigo.talriria.R.id.et_chatroom_content);
		mChatContent.setOnClickListener(this);
		mChatContent.setOnFocusChangeListener(new ChatContentFocusListener(this));
		RedPacketManager.getInstance().addListener(this);
		roomTimer.start();
		return contentView;
	}

	/**
	 * Pauses the danmaku stream while the loading dialog covers the page and resumes it on
	 * dismiss. The call is ignored once the fragment is destroyed or detached.
	 */
	@Override
	public void showLoadingDialog(boolean show) {
		if (!isFragmentDestroyed() && getActivity() != null && loadingDialog != null) {
			if (show) {
				loadingDialog.show();
				ChatRoomManager.getInstance().getDanmakuManager().pause();
			} else {
				loadingDialog.dismiss();
				ChatRoomManager.getInstance().getDanmakuManager().resume();
			}
		}
	}

	@Override
	public void onRedPacketNotifications(long roomId, List<RedPacketNotification> notifications) {
		ChatRoomManager.getInstance().getDanmakuManager().onRedPacketNotifications(roomId, notifications);
	}

	@Override
	public void onRedPacketMessage(int type, int uid, long id, String message) {
		ChatRoomManager.getInstance().getDanmakuManager().onRedPacketMessage(type, uid, id, message);
	}

	@Override
	public void onRedPacketAmount(int type, int uid, long id, String message, double amount) {}

	@Override
	public void onRedPacketNotification(long roomId, RedPacketNotification notification) {
		ChatRoomManager.getInstance().getDanmakuManager().onRedPacketNotification(roomId, notification);
	}

	/**
	 * Modes 0 and 2 both show the speaker-on background and mode 1 shows speaker-off. Any other
	 * mode leaves the background unchanged, as does a null speakerText.
	 */
	@Override
	public void updateSpeakerState() {
		if (speakerText != null) {
			switch (ChatRoomManager.getInstance().getSpeakerManager().getSpeakerMode()) {
				case 0:
					speakerText.setBackgroundResource(sg.bigo.talriria.R.drawable.room_speaker_on);
					break;
				case 1:
					speakerText.setBackgroundResource(sg.bigo.talriria.R.drawable.room_speaker_off);
					break;
				case 2:
					speakerText.setBackgroundResource(sg.bigo.talriria.R.drawable.room_speaker_on);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * bringToFront makes the gift banner draw above its siblings in the same parent.
	 */
	private void initGiftEventViews() {
		giveGiftView = contentView.findViewById(sg.bigo.talriria.R.id.room_gift_event);
		giveGiftView.bringToFront();
		fromWhoText = (TextView) giveGiftView.findViewById(sg.bigo.talriria.R.id.tv_from_who);
		toWhoText = (TextView) giveGiftView.findViewById(sg.bigo.talriria.R.id.tv_to_who);
		giftNumText = (TextView) giveGiftView.findViewById(sg.bigo.talriria.R.id.tv_gift_num);
		giftAnimationLayout = (RelativeLayout) giveGiftView.findViewById(sg.bigo.talriria.R.id.rl_translate_animation);
		giftIconView = (SquareNetworkImageView) giveGiftView.findViewById(sg.bigo.talriria.R.id.iv_translate_gift_icon);
		giftIconView.setDefaultImageResId(sg.bigo.talriria.R.drawable.icon_nothing);
	}

	/**
	 * Creates the timeline only once. commitAllowingStateLoss keeps the commit from throwing if
	 * the activity's state has already been saved.
	 */
	private void initTimeLine() {
		if (timeLineFragment == null) {
			timeLineFragment = new ChatRoomTimeLineFragment();
			getFragmentManager().beginTransaction()
					.replace(sg.bigo.talriria.R.id.fg_timeline, timeLineFragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Expects the mic-users fragment and its view to already exist in the layout, since both are
	 * dereferenced without checks. The event listener registered here is removed in deinitRoom.
	 */
	private void initMicFragment() {
		micFragment = (ChatRoomOnMicFragment) getFragmentManager()
				.findFragmentById(sg.bigo.talriria.R.id.frag_mic_users);
		micFragment.setOnMicCallback(this);
		micFragment.getView().findViewById(sg.bigo.talriria.R.id.chatroom_gridview)
				.setOnTouchListener(this);
		chatRoomDataManager = ChatRoomDataManager.getInstance(getActivity());
		chatRoomDataManager.addEventListener(this);
		chatRoomDataManager.addDataListener(roomDataListener);
		flower = (FullScreenNotifyView) contentView.findViewById(sg.bigo.talriria.R.id.flower);
		flower.setEventCallBack(this);
		screenInSampleSize = getResources().getInteger(sg.bigo.talriria.R.integer.screen_insamplesize);
		initTextSwitchers();
	}

	/**
	 * The bottom function view listens to speaker changes directly; onDestroy unregisters it.
	 */
	private void initBottomMenu() {
		bottomFunctionView = (ChatRoomBottomFucView) contentView
				.findViewById(sg.bigo.talriria.R.id.chat_room_more_fuc_bottom);
		bottomFunctionView.setInRoom(true);
		ChatRoomManager.getInstance().getSpeakerManager().addListener(bottomFunctionView);
		changeRoomText = (TextView) bottomFunctionView.findViewById(sg.bigo.talriria.R.id.tv_random_room_change);
		changeRoomText.setOnClickListener(this);
		menuShowAnimation = AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.push_up_in_ow_room_btn_menu);
		menuHideAnimation = AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.push_down_out_ow_room_btn_menu);
	}

	private void initOwnerViews() {
		ownerAvatar = (YYAvatar) contentView.findViewById(sg.bigo.talriria.R.id.avatar_ow);
		ownerRippleView = (CircledRippleImageView) contentView.findViewById(sg.bigo.talriria.R.id.avatar_ow_ripple);
		owPressView = contentView.findViewById(sg.bigo.talriria.R.id.chatroom_ow_press);
		owMicDisableImage = (ImageView) contentView.findViewById(sg.bigo.talriria.R.id.chatroom_ow_mic_disable_img);
		tvOwName = (TextView) contentView.findViewById(sg.bigo.talriria.R.id.txt_ow_name);
		owPressView.setOnClickListener(this);
		diceImageView = (DiceImageView) contentView.findViewById(sg.bigo.talriria.R.id.owner_dice);
	}

	/**
	 * While the page is visible, the return-to-call notifications 1009 and 1010 are cancelled and
	 * callNotificationShown is reset so a later rejoinRoom can post again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		musicServiceHandle = MusicServiceHelper.bind(getActivity(), musicServiceConnection);
		callNotificationShown = false;
		NotificationHelper.cancel(getActivity(), 1009);
		NotificationHelper.cancel(getActivity(), 1010);
		GroupController.getInstance(getActivity()).onRoomPageStart();
	}

	/**
	 * Manual resume is forwarded to both child fragments before the danmaku stream restarts.
	 */
	@Override
	public void onResumeManually() {
		LogUtil.info(TAG, "onResumeManually");
		super.onResumeManually();
		if (micFragment != null) {
			micFragment.onResumeManually();
		}
		if (timeLineFragment != null) {
			timeLineFragment.onResumeManually();
		}
		ChatRoomManager.getInstance().getDanmakuManager().resume();
	}

	/**
	 * Mirrors onResumeManually and also stops the pending animation if it is running.
	 */
	@Override
	public void onPauseManually() {
		LogUtil.info(TAG, "onPauseManually");
		super.onPauseManually();
		if (micFragment != null) {
			micFragment.onPauseManually();
		}
		if (timeLineFragment != null) {
			timeLineFragment.onPauseManually();
		}
		if (pendingAnim != null && pendingAnim.isRunning()) {
			pendingAnim.stop();
		}
		ChatRoomManager.getInstance().getDanmakuManager().pause();
	}

	/**
	 * Posts the ongoing notification unless the user already exited. If the call manager has no
	 * current room, the notification is cancelled right away, so it only remains while a room is
	 * active.
	 */
	public void rejoinRoom() {
		if (!exited) {
			showCallNotification(1009);
		}
		if (ChatRoomCallManager.getInstance(MyApplication.getContext()).getCurrentRoom() == null) {
			NotificationHelper.cancel(getActivity(), 1009);
			callNotificationShown = false;
		}
		ChatRoomCallManager.getInstance(MyApplication.getContext()).setRoomPageVisible(false);
	}

	/**
	 * After unbinding, musicService is null, so onMusicClicked does nothing until onStart binds
	 * again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		MusicServiceHelper.unbind(musicServiceHandle);
		musicService = null;
		musicServiceHandle = null;
	}

	/**
	 * All teardown runs inside one try block: an exception from any step skips the steps after it
	 * and is only printed.
	 */
	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		try {
			super.onDestroy();
			hideProgress();
			ChatRoomManager.getInstance().getSpeakerManager().removeListener(bottomFunctionView);
			ChatRoomManager.getInstance().getSpeakerManager().removeListener(this);
			ChatRoomManager.getInstance().getRoomStateManager().removeListener(this);
			deinitRoom();
			ChatRoomManager.getInstance().getDanmakuManager().release();
			RedPacketManager.getInstance().removeListener(this);
			roomTimer.cancel();
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both steps run only while the service is bound. The call service is connected if needed, and
	 * the call and group-call stacks are initialised when media is not ready.
	 */
	protected void ensureServicesConnected() {
		if (!CallServiceConnector.getInstance().isConnected() && ServiceOutlet.isServiceBound()) {
			CallServiceConnector.getInstance().connect(getActivity());
		}
		if (!GroupController.getInstance(getActivity()).isMediaReady() && ServiceOutlet.isServiceBound()) {
			CallInitializer.getInstance(getActivity()).init();
			GroupCallController.getInstance(getActivity()).initialize();
		}
	}

	/**
	 * myUid is read before initRoomSession uses it. Call listeners are added only while the
	 * service is bound. reportRoomState(false) here pairs with reportRoomState(true) in
	 * onRoomExit, and RoomInitRunnable runs 800 ms later.
	 */
	@Override
	protected void onYYCreate() {
		Log.d(TAG, "onYYCreate");
		try {
			myUid = ConfigOutlet.getMyUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (ServiceOutlet.isServiceBound()) {
			ChatRoomCallManager.getInstance(MyApplication.getContext()).addCallListener(callListener);
			ChatRoomCallManager.getInstance(MyApplication.getContext()).addCallStateListener(callStateListener);
		}
		ensureServicesConnected();
		joinOrResumeRoom();
		ChatRoomOutlet.reportRoomState(getRoomId(), false);
		GroupController.getInstance(getActivity()).setCurrentRoom(getRoomId());
		ChatRoomCallManager.getInstance(MyApplication.getContext()).initRoomSession(myUid, getRoomId());
		handler.postDelayed(new RoomInitRunnable(this), 800L);
		GiftManager.getInstance().refreshGifts();
		GiftManager.getInstance().refreshGiftPackage();
		RedPacketManager.getInstance().fetchRedPackets(getRoomId());
	}

	/**
	 * Three outcomes. With a current room, intent extras are ignored and a relogin starts if not
	 * in the room; the next branch then also joins with mode 0. With no current room and
	 * need_login_room set, room state is reset and joinRoom gets mode 1 plus the invite timestamp.
	 * Otherwise, if already in the room, onRoomReady runs at once. RoomEnterCheckRunnable is
	 * scheduled after 100 ms in every case.
	 */
	private void joinOrResumeRoom() {
		roomInfo = ChatRoomCallManager.getInstance(MyApplication.getContext()).getCurrentRoom();
		if (roomInfo != null) {
			if (!ChatRoomCallManager.getInstance(MyApplication.getContext()).isInRoom()) {
				reconnecting = true;
				ChatRoomCallManager.getInstance(MyApplication.getContext()).relogin();
			}
		} else {
			// Example: launched with need_login_room=true and invite_timestamp=T, this path
			// reaches joinRoom(owner, isOwner, roomId, "", 1, T).
			Bundle bundle = getActivity().getIntent().getExtras();
			isOwInRoom = bundle.getBoolean("is_ow_in_room", false);
			needLoginRoom = bundle.getBoolean("need_login_room", false);
			inviteTimestamp = bundle.getInt("invite_timestamp", 0);
		}
		if (needLoginRoom) {
			showProgress(sg.bigo.talriria.R.string.chat_room_entering_room);
			ChatRoomCallManager.getInstance(MyApplication.getContext()).resetRoomState();
			ChatRoomCallManager.getInstance(MyApplication.getContext()).setNeedLogin(true);
			ChatRoomCallManager.getInstance(MyApplication.getContext()).clearRoomData();
			ChatRoomCallManager.getInstance(MyApplication.getContext())
					.joinRoom(getOwnerUid(), isRoomOwner(), getRoomId(), "", (byte) 1, inviteTimestamp);
		} else if (!ChatRoomCallManager.getInstance(MyApplication.getContext()).isInRoom()) {
			needLoginRoom = true;
			showProgress(sg.bigo.talriria.R.string.chat_room_entering_room);
			ChatRoomCallManager.getInstance(MyApplication.getContext())
					.joinRoom(getOwnerUid(), isRoomOwner(), getRoomId(), "", (byte) 0, 0);
		} else {
			onRoomReady();
		}
		handler.postDelayed(new RoomEnterCheckRunnable(this), 100L);
	}

	/**
	 * Loads owner and member info, starts the room call and begins listening for linkd connection
	 * changes, which deinitRoom stops again.
	 */
	final void onRoomReady() {
		fetchOwnerInfo();
		fetchMemberInfo(getRoomId());
		ChatRoomCallManager.getInstance(MyApplication.getContext()).startRoomCall(getRoomId());
		LinkdOutlet.addConnListener(this);
	}

	final void fetchOwnerInfo() {
		UserInfoCache.getInstance().fetchUser(getOwnerUid(), new OwnerInfoCallback(this));
	}

	/**
	 * Asks the call manager to log into the current room again; onLinkdConnStat calls this after a
	 * disconnect.
	 */
	private void stopRoomCall() {
		ChatRoomCallManager.getInstance(MyApplication.getContext()).reloginRoom(getRoomId());
	}

	final void releaseMicAudio() {
		ChatRoomManager.getInstance().getMicSeatManager().releaseMic();
	}

	/**
	 * Status 0 marks the link up and resyncs mic seats. Status 2 marks it down, starts a relogin
	 * and a room relogin, and refetches red packets. Other statuses are only logged.
	 */
	@Override
	public void onLinkdConnStat(int status) {
		Log.d(TAG, "onLinkdConnStat " + status);
		if (status == 0) {
			linkdConnected = true;
			ChatRoomManager.getInstance().getMicSeatManager().syncMicSeats();
		} else if (status == 2) {
			linkdConnected = false;
			Log.d(TAG, "start relogin...");
			reconnecting = true;
			ChatRoomCallManager.getInstance(MyApplication.getContext()).relogin();
			stopRoomCall();
			RedPacketManager.getInstance().fetchRedPackets(getRoomId());
		}
	}

	/**
	 * Only a positive seat number is kept; zero or negative is stored as 0 (for example seat -1
	 * saves 0). onViewCreated restores it into the mic seat manager.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if (getMyMicSeat() > 0) {
			bundle.putShort("my_on_mic_seat", getMyMicSeat());
		} else {
			bundle.putShort("my_on_mic_seat", (short) 0);
		}
		super.onSaveInstanceState(bundle);
	}

	/**
	 * A media error calls exitRoom(true), which finishes the activity, but the remaining setup
	 * below still runs. "gift_animatino" is the key the preference is stored under.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			ChatRoomManager.getInstance().getMicSeatManager()
					.setMySeat(savedInstanceState.getShort("my_on_mic_seat", (short) 0));
		}
		boolean isMediaError = GroupController.getInstance(getActivity()).isMediaError();
		LogUtil.error(TAG, "isMediaError" + isMediaError);
		if (isMediaError) {
			exitRoom(true);
		}
		updateOwnerMusicState();
		giftAnimationEnabled = getActivity().getSharedPreferences("setting_pref", 0)
				.getBoolean("gift_animatino", true);
		ChatRoomCallManager.getInstance(MyApplication.getContext()).setRoomPageVisible(true);
		fetchOwnerInfo();
	}

	@Override
	public void onClick(View view) {
		LogUtil.info(TAG, "click view.getid()=" + view.getId());
		switch (view.getId()) {
			// Tapping the owner's seat opens the owner menu for the owner and the mic-seat menu
			// for everyone else; both close the bottom menu first.
			case sg.bigo.talriria.R.id.chatroom_ow_press:
				{
					if (isRoomOwner()) {
						hideBottomMenu();
						showOwnerMenu();
						break;
					}
					hideBottomMenu();
					showMicSeatMenu();
					break;
				}
			// Only the owner can edit the topic. The dialog is limited to 12 characters and
			// prefilled with the current topic when there is one.
			case sg.bigo.talriria.R.id.txt_room_topic:
				if (isRoomOwner()) {
					InputDialog topicDialog = new InputDialog(getActivity(), null,
							getString(sg.bigo.talriria.R.string.chatroom_edit_board), null,
							getString(sg.bigo.talriria.R.string.chatroom_topic_hint),
							getString(sg.bigo.talriria.R.string.cancel), getString(sg.bigo.talriria.R.string.ok));
					if (!TextUtils.isEmpty(getRoomInfo().topic)) {
						topicDialog.setText(getRoomInfo().topic);
					}
					topicDialog.setShowKeyboard(true);
					topicDialog.setMaxLength(12);
					topicDialog.setOnInputListener(new TopicEditListener(this));
					topicDialog.show();
				}
				break;
			case sg.bigo.talriria.R.id.btn_room_ranklist:
				if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
					((ChatRoomActivity) getActivity()).showRankList();
				}
				break;
			case sg.bigo.talriria.R.id.btn_room_member:
				if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
					((ChatRoomActivity) getActivity()).showMemberList();
				}
				break;
			case sg.bigo.talriria.R.id.tv_random_room_speaker:
				{
					hideBottomMenu();
					// The next mode follows the current speaker mode. The result is always 0 or 1,
					// so mode 0 becomes 1, and both 1 and 2 become 0.
					int mode = (ChatRoomManager.getInstance().getSpeakerManager().getSpeakerMode() + 1) % 2;
					ChatRoomManager.getInstance().getSpeakerManager().setSpeakerMode(mode);
					HiidoSDK.instance().reportTimesEvent(HiidoConfig.APP_KEY, "yy_room_switch_speaker", (String) null, (Property) null);
					break;
				}
			case sg.bigo.talriria.R.id.tv_random_room_change:
				{
					// The menu comes from a ViewStub that is inflated on the first tap and shown.
					// Later taps toggle it, and visibility 8 (GONE) means it is hidden.
					if (chatRoomMoreView == null) {
						chatRoomMoreView = (ChatRoomMoreView) ((ViewStub) contentView
								.findViewById(sg.bigo.talriria.R.id.chatroom_bottom_ow_menu_stub)).inflate();
						chatRoomMoreView.setOwnerPlayingMusic(ownerPlayingMusic);
						chatRoomMoreView.setListeners(this, touchListener);
						if (isRoomOwner()) {
							chatRoomMoreView.setOwnerMode(true);
						} else {
							chatRoomMoreView.setOwnerMode(false);
						}
						showBottomMenu();
						break;
					}
					if (chatRoomMoreView.getVisibility() == 8) {
						showBottomMenu();
						break;
					}
					hideBottomMenu();
					break;
				}
			case sg.bigo.talriria.R.id.et_chatroom_content:
				{
					hideBottomMenu();
					break;
				}
			case sg.bigo.talriria.R.id.tv_lucky_money:
				if (getActivity() != null) {
					Intent luckyMoneyIntent = new Intent(getActivity(), CreateRedPacketActivity.class);
					luckyMoneyIntent.putExtra("roomid", getRoomId());
					startActivity(luckyMoneyIntent);
					hideBottomMenu();
				}
				break;
			case sg.bigo.talriria.R.id.tv_chat_room_display_music:
				{
					hideBottomMenu();
					onMusicClicked();
					break;
				}
			// A new dice request (mode 0) is sent only when no roll is in progress; otherwise a
			// short toast asks the user to wait. An unbound service is only logged.
			case sg.bigo.talriria.R.id.tv_dice:
				{
					hideBottomMenu();
					if (!diceRolling) {
						try {
							HiidoSDK.instance().reportTimesEvent(HiidoConfig.APP_KEY, "yy_room_InteractiveDice", (String) null,
									(Property) null);
							ChatRoomDiceOutlet.playDice(getRoomId(), (byte) 0);
							break;
						} catch (YYServiceUnboundException e) {
							e.printStackTrace();
							break;
						}
					}
					Toast.makeText(getActivity(), sg.bigo.talriria.R.string.play_dice_wait, 0).show();
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Requests user info for the single id given; onRoomReady passes the room id here. An unbound
	 * service is only logged.
	 */
	public void fetchMemberInfo(long id) {
		try {
			UserInfoOutlet.fetch(new long[] { id }, new MemberInfoCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Password-style input dialog; RoomNameLockDialogListener receives the entered text together
	 * with the target room info.
	 */
	private void showRoomNameLockDialog(RoomInfo roomInfo) {
		String dialogTitle = getResources().getString(sg.bigo.talriria.R.string.chat_room_dialog_title);
		String hint = getResources().getString(sg.bigo.talriria.R.string.chat_room_room_name_lock_hit);
		String positiveLabel = getResources().getString(sg.bigo.talriria.R.string.ok);
		String negativeLabel = getResources().getString(sg.bigo.talriria.R.string.cancel);
		InputDialog lockDialog = new InputDialog(getActivity(), new RoomNameLockDialogListener(this, roomInfo),
				dialogTitle, null, hint, negativeLabel, positiveLabel);
		lockDialog.setPasswordMode();
		lockDialog.show();
	}

	/**
	 * The owner flag is derived by comparing the room's ownerUid with myUid. The given string is
	 * passed as joinRoom's fourth argument, with mode 0 and timestamp 0.
	 */
	private void enterRoom(RoomInfo roomInfo, String room) {
		showProgress(sg.bigo.talriria.R.string.chat_room_entering_room);
		ChatRoomCallManager.getInstance(MyApplication.getContext()).joinRoom(
				roomInfo.ownerUid, roomInfo.ownerUid == myUid,
				roomInfo.roomId, room, (byte) 0, 0);
	}

	/**
	 * exited is set first so rejoinRoom cannot re-post the notification. When the owner leaves
	 * during a roll, a mode-1 dice request is sent. The activity is finished before the room is
	 * left, seats cleared, listeners removed and the shared managers reset.
	 */
	public void exitRoom(boolean finish) {
		LogUtil.info(TAG, "exitRoom ");
		exited = true;
		if (isRoomOwner() && diceRolling) {
			stopRoomCallInternal();
		}
		if (finish && getActivity() != null) {
			((BaseActivity) getActivity()).finish();
		}
		NotificationHelper.cancel(MyApplication.getContext(), 1009);
		callNotificationShown = false;
		ChatRoomCallManager.getInstance(MyApplication.getContext()).leaveRoom(getRoomId());
		ChatRoomManager.getInstance().getMicSeatManager().clear();
		deinitRoom();
		ChatRoomManager.getInstance().reset();
		chatRoomDataManager.clear();
	}

	/**
	 * Admins who hold no seat (seat 0 or below) only get a toast. For the owner, request 4097
	 * opens the music list when neither room music nor the local player is active; otherwise
	 * request 4098 opens the player. Other users get nothing, and a null musicService skips
	 * everything.
	 */
	private void onMusicClicked() {
		if (musicService != null) {
			boolean isOwnerApplied = ChatRoomCallManager.getInstance(MyApplication.getContext()).isMusicPlaying();
			if (getAdminUids() != null && getAdminUids().contains(myUid) && getMyMicSeat() <= 0) {
				Toast.makeText(getActivity(), sg.bigo.talriria.R.string.chat_room_admin_music_play_tips, 0).show();
			} else if (isRoomOwner()) {
				try {
					if (!isOwnerApplied && !musicService.isPlayerActive()) {
						Intent intent = new Intent(getActivity(), MusicListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("extra_action_from", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent, 4097);
					} else {
						startActivityForResult(new Intent(getActivity(), MusicPlayActivity.class), 4098);
					}
					HiidoSDK.instance().reportTimesEvent(HiidoConfig.APP_KEY, "yy_room_InteractiveMusic", (String) null, (Property) null);
				} catch (RemoteException e) {}
			}
		}
	}

	/**
	 * Closes the keyboard before showing the menu and refreshes the music state so the menu
	 * reflects the current player. Visibility 0 is VISIBLE.
	 */
	private void showBottomMenu() {
		hideKeyboard(contentView);
		if (chatRoomMoreView != null && menuShowAnimation != null) {
			if (musicService != null) {
				try {
					ownerPlayingMusic = musicService.isPlaying();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				ownerPlayingMusic = false;
			}
			chatRoomMoreView.setOwnerPlayingMusic(ownerPlayingMusic);
			chatRoomMoreView.setOpType(isRoomOwner());
			chatRoomMoreView.startAnimation(menuShowAnimation);
			chatRoomMoreView.setVisibility(0);
			HiidoSDK.instance().reportTimesEvent(HiidoConfig.APP_KEY, "yy_room_Interactive", (String) null, (Property) null);
		}
	}

	/**
	 * Returns true only when it actually hid a visible menu; onKeyDown uses this to decide whether
	 * Back is consumed.
	 */
	public boolean hideBottomMenu() {
		boolean hidden;
		if (chatRoomMoreView != null && menuHideAnimation != null && chatRoomMoreView.getVisibility() != 8) {
			chatRoomMoreView.startAnimation(menuHideAnimation);
			chatRoomMoreView.setVisibility(8);
			hidden = true;
		} else {
			hidden = false;
		}
		return hidden;
	}

	public void hideKeyboard(View view) {
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A cached owner avatar with a positive size is drawn as a circle. Otherwise an async load
	 * starts with avatarImageListener and the gender-based default avatar is used meanwhile;
	 * gender is "" when owner info is missing.
	 */
	private void showCallNotification(int id) {
		SimpleChatRoomMemberInfoStruct ownerInfo = getMemberInfo(getOwnerUid());
		Bitmap bitmap = null;
		if (ownerInfo != null && !TextUtils.isEmpty(ownerInfo.headIconUrl)) {
			bitmap = ImageManager.getInstance().getAvatarCache().get(ownerInfo.headIconUrl);
			if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
				bitmap = BitmapUtil.createCircleBitmap(MyApplication.getContext(), bitmap);
			} else {
				ImageManager.getInstance().getAvatarLoader().load(ownerInfo.headIconUrl, avatarImageListener);
			}
		}
		if (bitmap == null) {
			String gender = ownerInfo == null ? "" : ownerInfo.gender;
			bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
					YYAvatar.getDefaultAvatarRes(gender));
		}
		NotificationCompat.Builder builder = createNotificationBuilder();
		builder.setLargeIcon(bitmap);
		postNotification(id, builder.build());
		callNotificationShown = true;
	}

	private void postNotification(int id, Notification notification) {
		ChatRoomCallManager.getInstance(MyApplication.getContext()).showNotification(id, notification);
	}

	/**
	 * Uses the bitmap cache, not the avatar cache. On a hit, notification 1009 is rebuilt with
	 * that icon, but only reposted while callNotificationShown is true. On a miss, the image
	 * loader fetches it with the same listener.
	 */
	private void updateNotificationIcon(String iconUrl) {
		Bitmap localBitmap = ImageManager.getInstance().getBitmapCache().get(iconUrl);
		if (localBitmap != null) {
			NotificationCompat.Builder localBuilder = createNotificationBuilder();
			localBuilder.setLargeIcon(localBitmap);
			Notification notification = localBuilder.build();
			if (callNotificationShown) {
				postNotification(1009, notification);
			}
		} else {
			ImageManager.getInstance().getImageLoader().load(iconUrl, avatarImageListener);
		}
	}

	/**
	 * The intent is limited to this app's package. Flags 67108864 and 536870912 are CLEAR_TOP and
	 * SINGLE_TOP, so a tap returns to the existing room screen instead of stacking a new one.
	 * FLAG_IMMUTABLE is required from API 23, and setOngoing keeps the user from swiping the
	 * notification away.
	 */
	final NotificationCompat.Builder createNotificationBuilder() {
		String contentTitle = getRoomInfo().roomName;
		String contentText = MyApplication.getContext().getString(sg.bigo.talriria.R.string.chat_room_tap_to_back_call);
		NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(MyApplication.getContext())
				.setTicker(contentTitle)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setSmallIcon(NotificationHelper.getSmallIcon());
		Intent localIntent = new Intent("sg.bigo.talriria.OPEN_CHATROOM_CALL");
		localIntent.setPackage(MyApplication.getContext().getPackageName());
		localIntent.putExtra("extra_resume_call", true);
		localIntent.addFlags(67108864);
		localIntent.addFlags(536870912);
		localBuilder.setContentIntent(PendingIntent.getActivity(MyApplication.getContext(), 0, localIntent,
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		localBuilder.setOngoing(true);
		return localBuilder;
	}

	/**
	 * Only the owner's menu reflects music state. Without a music service it shows not playing,
	 * and a RemoteException leaves the previous value.
	 */
	final void updateOwnerMusicState() {
		if (isRoomOwner()) {
			if (musicService == null) {
				if (chatRoomMoreView != null) {
					chatRoomMoreView.setOwnerPlayingMusic(false);
				}
			} else {
				try {
					ownerPlayingMusic = musicService.isPlaying();
					if (chatRoomMoreView != null) {
						chatRoomMoreView.setOwnerPlayingMusic(ownerPlayingMusic);
					}
				} catch (RemoteException e) {}
			}
		}
	}

	/**
	 * Key codes 24 and 25 are volume up and down and 4 is Back. A volume result of -1 falls
	 * through to the default handling, and other negatives are consumed silently. Example: volume
	 * up returning 2 shows the 50% icon. Back is consumed only if it closed the bottom menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode != 25 && keyCode != 24) {
			if (keyCode != 4 || !hideBottomMenu()) {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			int adjustResult = ChatRoomCallManager.getInstance(getActivity()).adjustVolume(keyCode == 24, true);
			if (adjustResult == -1) {
				result = super.onKeyDown(keyCode, event);
			} else if (adjustResult >= 0) {
				showVolumeLevel(adjustResult);
			}
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		ChatRoomManager.getInstance().getDanmakuManager().pause();
	}

	/**
	 * Each resume refetches owner info and asks the server to refresh the room; an unbound service
	 * is only logged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ChatRoomManager.getInstance().getDanmakuManager().resume();
		fetchOwnerInfo();
		try {
			ChatRoomOutlet.refreshRoom(getRoomId());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Levels 1 to 3 map to the 25%, 50% and 75% icons, and 4 or more shows 100%. Level 0 or below
	 * hides the panel at once. The hide runnable is re-posted on every press, so the panel stays
	 * up 3 seconds after the last one.
	 */
	private void showVolumeLevel(int current) {
		LogUtil.verbose(TAG, "showVolumeLevelView curLevel(" + current + ")");
		if (current > 0) {
			if (volumeAdjustLayout.getVisibility() != 0) {
				volumeAdjustLayout.setVisibility(0);
			}
			if (current == 1) {
				volumeLevelImage.setImageResource(sg.bigo.talriria.R.drawable.ic_volume_level_25);
			} else if (current == 2) {
				volumeLevelImage.setImageResource(sg.bigo.talriria.R.drawable.ic_volume_level_50);
			} else if (current == 3) {
				volumeLevelImage.setImageResource(sg.bigo.talriria.R.drawable.ic_volume_level_75);
			} else {
				volumeLevelImage.setImageResource(sg.bigo.talriria.R.drawable.ic_volume_level_100);
			}
			handler.removeCallbacks(hideVolumeRunnable);
			handler.postDelayed(hideVolumeRunnable, 3000L);
		} else {
			volumeAdjustLayout.setVisibility(8);
		}
	}

	/**
	 * Reports the room as exited, sends the dice mode-1 request if the owner leaves mid-roll, then
	 * finishes the activity without the fuller cleanup in exitRoom.
	 */
	@Override
	public void onRoomExit() {
		ChatRoomOutlet.reportRoomState(getRoomId(), true);
		if (isRoomOwner() && diceRolling) {
			stopRoomCallInternal();
		}
		finishActivity();
	}

	@Override
	public void requestExit() {
		exitWithAnimation(true, false, false);
	}

	/**
	 * Called by the full-screen view to take the next queued animation. If that view is busy
	 * again, playFullScreenAnimate puts the entry back in the queue.
	 */
	@Override
	public void showNextGiftEvent() {
		if (giftEventQueue != null && !giftEventQueue.isEmpty()) {
			FullScreenAnimInfo animInfo = giftEventQueue.poll();
			if (animInfo != null) {
				playFullScreenAnimate(animInfo.type, animInfo.info);
			}
		}
	}

	/**
	 * If the mic fragment starts an exit animation, exitRoom is left to ExitAnimationCallback.
	 * Otherwise, or without a mic fragment, the room is exited at once.
	 */
	public void exitWithAnimation(boolean roomEnd, boolean roomExit, boolean needServerCmd) {
		if (leaving) {
			LogUtil.warn(TAG, "exitForAnimation leaving:true");
		} else {
			leaving = true;
			if (micFragment != null) {
				ExitAnimationCallback exitCallback = new ExitAnimationCallback(this);
				if (!micFragment.playExitAnimation(exitCallback)) {
					exitRoom(true);
				}
			} else {
				exitRoom(true);
			}
		}
	}

	/**
	 * Both switchers share one view factory and the same fade animations. Only the topic switcher
	 * is clickable, which opens the topic editor in onClick.
	 */
	private void initTextSwitchers() {
		eventTextSwitcher = (TextSwitcher) contentView.findViewById(sg.bigo.talriria.R.id.txt_room_event);
		eventTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.random_room_notice_fade_in));
		eventTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.random_room_notice_fade_out));
		SwitcherViewFactory viewFactory = new SwitcherViewFactory(this);
		eventTextSwitcher.setFactory(viewFactory);
		notificationTextSwitcher = (TextSwitcher) contentView.findViewById(sg.bigo.talriria.R.id.txt_room_topic);
		notificationTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.random_room_notice_fade_in));
		notificationTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				sg.bigo.talriria.R.anim.random_room_notice_fade_out));
		notificationTextSwitcher.setFactory(viewFactory);
		notificationTextSwitcher.setOnClickListener(this);
		notificationTextSwitcher.setOnTouchListener(touchListener);
		notificationTextSwitcher.setOnTouchListener(touchListener);
	}

	/**
	 * When the view is idle, it is marked animating before the asynchronous blur so further calls
	 * queue up. The root view is captured at screenInSampleSize and BlurCallback shows the result;
	 * if capture fails, the animation plays without a background. Example: while a gift (type 1)
	 * plays, a flower (type 3) goes to the head of the queue and a second gift to the tail.
	 */
	private void playFullScreenAnimate(int type, String info) {
		LogUtil.info(TAG, "playFullScreenAnimate " + flower + " type:" + type + " info:" + info);
		if (flower != null) {
			LogUtil.info(TAG, "playFullScreenAnimate isPreExitShow:" + flower.isPreExitShow()
					+ " isAnimating:" + flower.isAnimating());
			if (!flower.isPreExitShow() && !flower.isAnimating()) {
				flower.setAnimating(true);
				Bitmap b = BitmapUtil.captureView(rootView, screenInSampleSize);
				if (b != null) {
					BlurBehind.getInstance()
							.execute(getActivity(), b, b.getWidth(), b.getHeight(),
									new BlurCallback(this, type, info, b), 10, 0);
				} else {
					showFullScreenAnimation(type, info, null);
				}
			} else if (type == 3) {
				giftEventQueue.offerFirst(new FullScreenAnimInfo(type, info));
			} else {
				giftEventQueue.offer(new FullScreenAnimInfo(type, info));
			}
		}
	}

	/**
	 * Clears the animating flag first, so even unknown types free the view for the next animation.
	 * Type 1 shows a gift using the JSON info and type 3 a flower.
	 */
	private void showFullScreenAnimation(int type, String info, Bitmap bitmap) {
		LogUtil.info(TAG, "playFullScreenAnimate 2 " + flower + " type:" + type + " info:" + info);
		if (flower != null) {
			flower.setAnimating(false);
			switch (type) {
				case 1:
					flower.showGift(bitmap, info);
					break;
				case 3:
					flower.showFlower(bitmap);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The owner maps to ownerAvatar. Anyone else maps to their seat view, or to the member button
	 * when they have no seat view. Example: an off-seat listener sending to the owner flies from
	 * memberButton to ownerAvatar.
	 */
	private View[] getSeatViews(int sender, int target) {
		View[] resultViews = new View[2];
		short sendSeat = ChatRoomManager.getInstance().getMicSeatManager().getSeatOfUser(sender);
		short receiverSeat = ChatRoomManager.getInstance().getMicSeatManager().getSeatOfUser(target);
		if (sender == getOwnerUid()) {
			resultViews[0] = ownerAvatar;
		} else {
			resultViews[0] = micFragment.getSeatView(sendSeat);
			if (resultViews[0] == null) {
				resultViews[0] = memberButton;
			}
		}
		if (target == getOwnerUid()) {
			resultViews[1] = ownerAvatar;
		} else {
			resultViews[1] = micFragment.getSeatView(receiverSeat);
			if (resultViews[1] == null) {
				resultViews[1] = memberButton;
			}
		}
		return resultViews;
	}

	/**
	 * Only the info string is used; an empty string plays nothing, and otherwise it becomes a type
	 * 1 full-screen animation.
	 */
	public void onGiftMessage(int fromUid, int toUid, String info, String iconUrl) {
		if (!TextUtils.isEmpty(info)) {
			playFullScreenAnimate(1, info);
		}
	}

	/**
	 * A null spannable restores defaultTopic with no timeout. Otherwise any pending fade-out is
	 * replaced by one after timeOut milliseconds.
	 */
	@Override
	public void showTopicEvent(ChatRoomEvent event, SpannableStringBuilder spannable, long timeOut) {
		if (spannable == null) {
			notificationTextSwitcher.setText(defaultTopic);
		} else {
			notificationTextSwitcher.setText(spannable);
			handler.removeCallbacks(topicFadeOutRunnable);
			handler.postDelayed(topicFadeOutRunnable, timeOut);
		}
	}

	/**
	 * Builds the icon, send, get, num and name keys that showGiftView reads back. Names come from
	 * the member manager, and a JSONException leaves a partly filled object.
	 */
	private JSONObject giftEventToJson(ChatRoomGiftEvent chatRoomGiftEvent) {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("icon", chatRoomGiftEvent.iconUrl);
			localJSONObject.put("send", getMemberName(chatRoomGiftEvent.getSenderUid()));
			localJSONObject.put("get", getMemberName(chatRoomGiftEvent.getReceiverUid()));
			localJSONObject.put("num", chatRoomGiftEvent.giftCount);
			localJSONObject.put("name", chatRoomGiftEvent.giftName);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJSONObject;
	}

	@Override
	public void showGiftEvent(ChatRoomEvent chatRoomEvent, SpannableStringBuilder spannable, long timeOut) {
		// Only non-null events do anything. Non-gift events and disabled animations still restart
		// the fade-out timer below.
		if (spannable != null) {
			// show types 0 and 1 also run the seat-to-seat animation; 2 and others leave the block early
			handleGift: {
				if (chatRoomEvent.type == 4 && chatRoomEvent instanceof ChatRoomGiftEvent) {
					ChatRoomGiftEvent localChatRoomGiftEvent = (ChatRoomGiftEvent) chatRoomEvent;
					if (giftAnimationEnabled) {
						switch (localChatRoomGiftEvent.showType) {
							case 0:
								break;
							case 1:
								showGiftView(giftEventToJson(localChatRoomGiftEvent));
								break;
							case 2:
								{
									JSONObject localJSONObject = giftEventToJson(localChatRoomGiftEvent);
									onGiftMessage(localChatRoomGiftEvent.getSenderUid(),
											localChatRoomGiftEvent.getReceiverUid(),
											localJSONObject.toString(),
											localChatRoomGiftEvent.iconUrl);
									break handleGift;
								}
							default:
								break handleGift;
						}
						// Carries sender, receiver, gift and current time into
						// prepareGiftAnimation, which plays only if both members are known.
						GiftAnimInfo localGiftInfo = new GiftAnimInfo();
						localGiftInfo.fromUid = localChatRoomGiftEvent.getSenderUid();
						localGiftInfo.toUid = localChatRoomGiftEvent.getReceiverUid();
						localGiftInfo.giftId = localChatRoomGiftEvent.giftId;
						localGiftInfo.count = localChatRoomGiftEvent.giftCount;
						localGiftInfo.time = System.currentTimeMillis();
						localGiftInfo.name = localChatRoomGiftEvent.giftName;
						localGiftInfo.iconUrl = localChatRoomGiftEvent.iconUrl;
						prepareGiftAnimation(localGiftInfo);
					}
				}
			}
			// Replacing the pending runnable means the event line fades timeOut milliseconds after
			// the latest event, not the first.
			handler.removeCallbacks(giftEventRunnable);
			handler.postDelayed(giftEventRunnable, timeOut);
		}
	}

	/**
	 * Sends a dice request with mode 1 for the current room; the exit paths call it when the owner
	 * leaves mid-roll. An unbound service is only logged.
	 */
	final void stopRoomCallInternal() {
		try {
			ChatRoomDiceOutlet.playDice(getRoomId(), (byte) 1);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears tips locally without a server call, drops the call, connection and data listeners,
	 * empties the animation queue and removes pending callbacks. It is reached from both exitRoom
	 * and onDestroy, so after an exit it runs again on destroy.
	 */
	private void deinitRoom() {
		LogUtil.info(TAG, "removeAllCallbackOrDeinitAll ");
		clearRoomTips(false);
		ChatRoomCallManager.getInstance(MyApplication.getContext()).removeCallListener(callListener);
		ChatRoomCallManager.getInstance(MyApplication.getContext()).removeCallStateListener(callStateListener);
		LinkdOutlet.removeConnListener(this);
		chatRoomDataManager.removeEventListener(this);
		chatRoomDataManager.release();
		giftEventQueue.clear();
		ChatRoomManager.getInstance().removeAllCallbacks();
		handler.removeCallbacks(cleanupRunnable);
		LogUtil.info(TAG, "removeAllCallbackOrDeinitAll finish");
	}

	private void setRoomTipsVisible(boolean visible) {
		roomTipsText.setVisibility(visible ? 0 : 8);
	}

	/**
	 * Cancelling both runnables keeps a pending show from reappearing after the clear; the server
	 * is asked to cancel tips only when needExitServer is true.
	 */
	private void clearRoomTips(boolean needExitServer) {
		if (needExitServer) {
			ChatRoomCallManager.getInstance(MyApplication.getContext()).cancelRoomTips();
		}
		handler.removeCallbacks(hideTipsRunnable);
		handler.removeCallbacks(showTipsRunnable);
		if (roomTipsText != null) {
			roomTipsText.setVisibility(8);
		}
	}

	/**
	 * Returns false so the touch still reaches the view's own click and scroll handling. The chat
	 * input keeps the keyboard open and only closes the menu.
	 */
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramView.getId()) {
			case sg.bigo.talriria.R.id.tv_random_room_change:
				hideKeyboard(paramView);
				break;
			case sg.bigo.talriria.R.id.et_chatroom_content:
				{
					hideBottomMenu();
					break;
				}
			default:
				{
					hideKeyboard(paramView);
					hideBottomMenu();
					break;
				}
		}
		return false;
	}

	/**
	 * The animation needs member info for both ends in the map. Example: a user gifting themselves
	 * gives one map entry, so nothing plays and giftAnimating is reset.
	 */
	private void prepareGiftAnimation(GiftAnimInfo giftInfo) {
		HashMap<Integer, SimpleChatRoomMemberInfoStruct> icons = new HashMap<>();
		SimpleChatRoomMemberInfoStruct senderInfo = getMemberInfo(giftInfo.fromUid);
		if (senderInfo != null) {
			icons.put(giftInfo.fromUid, senderInfo);
		}
		SimpleChatRoomMemberInfoStruct receiverInfo = getMemberInfo(giftInfo.toUid);
		if (receiverInfo != null) {
			icons.put(giftInfo.toUid, receiverInfo);
		}
		if (icons.size() != 2) {
			giftAnimating.set(false);
		} else {
			playGiftWithViews(icons, giftInfo);
		}
	}

	/**
	 * The height is set only when the banner is not visible yet: twice the distance to the event
	 * switcher's middle. Example: top 100 and height 40 give (100 + 20) * 2 = 240. Width -2 is
	 * WRAP_CONTENT.
	 */
	private void showGiftView(JSONObject jsonObject) {
		if (giftAnimationLayout.getVisibility() != 0) {
			int height = (eventTextSwitcher.getTop() + eventTextSwitcher.getHeight() / 2) * 2;
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, height);
			giftAnimationLayout.setLayoutParams(localLayoutParams);
		}
		giftAnimationLayout.setVisibility(0);
		fromWhoText.setText(jsonObject.optString("send"));
		toWhoText.setText(jsonObject.optString("get"));
		giftNumText.setText("X" + jsonObject.optInt("num"));
		giftIconView.setImageUrl(jsonObject.optString("icon"));
		startGiftAnimation();
	}

	/**
	 * Over 700 ms the banner fades from 0.2 to 1 while sliding from just off the left edge to the
	 * horizontal centre. Example: screen 1080 and banner 400 go from -400 to 340. On API levels
	 * below 11 nothing animates.
	 */
	private void startGiftAnimation() {
		int displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(giveGiftView, "alpha", new float[] { 0.2F, 1.0F });
			ObjectAnimator objAnim2 = ObjectAnimator.ofFloat(giveGiftView, "translationX",
					new float[] { -giveGiftView.getWidth(), displayWidth / 2 - giveGiftView.getWidth() / 2 });
			objAnim2.addUpdateListener(new GiftTranslateUpdateListener(this));
			AnimatorSet setAnimator = new AnimatorSet();
			setAnimator.play(objAnim2).with(objAnim1);
			setAnimator.setDuration(700L);
			setAnimator.addListener(new GiftAnimatorListener(this, displayWidth));
			setAnimator.start();
		}
	}

	private void playGiftWithViews(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfos,
			GiftAnimInfo giftInfo) {
		if (giftInfo == null) {
			giftAnimating.set(false);
		} else {
			View[] arrayOfView = getSeatViews(giftInfo.fromUid, giftInfo.toUid);
			playSendGift(arrayOfView[0], arrayOfView[1], memberInfos, giftInfo);
		}
	}

	/**
	 * The overlay is added to rootView once at MATCH_PARENT size, and the full-screen view is
	 * brought to the front so it still draws above the flying gift. The animation listener is
	 * reset on every play.
	 */
	private void playSendGift(View srcView, View dstView,
			HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfos, GiftAnimInfo giftInfo) {
		if (srcView != null && dstView != null && giftInfo != null) {
			if (givePresentAnimationView == null) {
				givePresentAnimationView = new SendGiftAnimationView(getActivity());
			}
			if (rootView.indexOfChild(givePresentAnimationView) == -1) {
				rootView.addView(givePresentAnimationView, new ViewGroup.LayoutParams(-1, -1));
				if (flower != null) {
					flower.bringToFront();
				}
			}
			givePresentAnimationView.setOnAnimationListener(new SendGiftAnimationListener(this));
			animateGift(srcView, dstView, giftInfo);
		}
	}

	/**
	 * Converts view centres from window coordinates to rootView-relative ones by subtracting
	 * rootView's window position; the middle point is rootView's centre. Example: root at (0, 72)
	 * and source centre (200, 500) give start (200, 428). ownerOffset is zero here.
	 */
	private void computeGiftPositions(View src, View dst, int[] startPoint, int[] endPoint, int[] middlePoint) {
		ownerOffset = 0;
		int[] locationInWindow = getWindowLocation(rootView);
		int[] srcCenter = getViewCenter(src);
		int[] rootCenter = getViewCenter(rootView);
		int[] dstCenter = getViewCenter(dst);
		int srcX = srcCenter[0] - locationInWindow[0];
		int srcY = srcCenter[1] - locationInWindow[1] - ownerOffset;
		int midX = rootCenter[0] - locationInWindow[0];
		int midY = rootCenter[1] - locationInWindow[1] - ownerOffset;
		int dstX = dstCenter[0] - locationInWindow[0];
		int dstY = dstCenter[1] - locationInWindow[1] - ownerOffset;
		if (startPoint != null) {
			startPoint[0] = srcX;
			startPoint[1] = srcY;
		}
		if (endPoint != null) {
			endPoint[0] = dstX;
			endPoint[1] = dstY;
		}
		if (middlePoint != null) {
			middlePoint[0] = midX;
			middlePoint[1] = midY;
		}
	}

	/**
	 * Passes the three points, in that order, and the fixed tuning values to the overlay; nothing
	 * plays if the activity is gone or the views are missing.
	 */
	private void animateGift(View srcView, View dstView, GiftAnimInfo giftInfo) {
		if (!isActivityMissing() && !isActivityNull() && rootView != null && givePresentAnimationView != null) {
			int[] startPoint = new int[2];
			int[] endPoint = new int[2];
			int[] middlePoint = new int[2];
			computeGiftPositions(srcView, dstView, startPoint, endPoint, middlePoint);
			givePresentAnimationView.playGiftAnimation(giftInfo.iconUrl, startPoint[0], startPoint[1],
					middlePoint[0], middlePoint[1], endPoint[0], endPoint[1], 0.3F, 1.7F, 800L, 800L, 100L);
		}
	}

	private int[] getWindowLocation(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location;
	}

	/**
	 * Window position plus half the size, truncated when cast; example: left 10 and width 101 give
	 * 10 + 50.5, stored as 60.
	 */
	private int[] getViewCenter(View view) {
		int[] locations = new int[2];
		view.getLocationInWindow(locations);
		locations[0] = (int) (locations[0] + view.getWidth() / 2.0F);
		locations[1] = (int) (locations[1] + view.getHeight() / 2.0F);
		return locations;
	}

	/**
	 * Shown to non-owners who tap the owner's seat: a gift item with an icon and colour, a profile
	 * item and a header for the owner. MicSeatMenuListener handles the choice.
	 */
	private void showMicSeatMenu() {
		MenuDialog menuDialog = new MenuDialog(getActivity());
		menuDialog.addIconItem(getActivity().getString(sg.bigo.talriria.R.string.talriria_contact_send_gift),
				getActivity().getResources().getDrawable(sg.bigo.talriria.R.drawable.ic_popup_gift), -705946);
		menuDialog.addItem(sg.bigo.talriria.R.string.room_micseat_menu_profile);
		menuDialog.addUserHeader(getOwnerUid(), 0);
		menuDialog.setCancelText(sg.bigo.talriria.R.string.cancel);
		menuDialog.setOnItemClickListener(new MicSeatMenuListener(this));
		menuDialog.show();
	}

	/**
	 * The first item toggles with the mic state, offering open when muted and close otherwise;
	 * OwnerMenuListener acts on the chosen position.
	 */
	public void showOwnerMenu() {
		if (getActivity() != null && chatRoomDataManager != null) {
			MenuDialog menuDialog = new MenuDialog(getActivity());
			if (ChatRoomCallManager.getInstance(getActivity()).isMicMuted()) {
				menuDialog.addItem(sg.bigo.talriria.R.string.room_micseat_open_mic);
			} else {
				menuDialog.addItem(sg.bigo.talriria.R.string.room_micseat_close_mic);
			}
			menuDialog.addItem(sg.bigo.talriria.R.string.room_micseat_menu_my_profile);
			menuDialog.setCancelText(sg.bigo.talriria.R.string.cancel);
			menuDialog.setOnItemClickListener(new OwnerMenuListener(this));
			menuDialog.show();
		}
	}

	/**
	 * Each accessor from here on reads ChatRoomManager at call time, so results follow whatever
	 * room it holds then rather than a value captured here.
	 */
	public long getRoomId() {
		return ChatRoomManager.getInstance().getRoomInfoManager().getRoomInfo().roomId;
	}

	public boolean isRoomOwner() {
		return ChatRoomManager.getInstance().getMemberManager().isOwner();
	}

	public int getOwnerUid() {
		return ChatRoomManager.getInstance().getRoomInfoManager().getRoomInfo().ownerUid;
	}

	public RoomInfo getRoomInfo() {
		return ChatRoomManager.getInstance().getRoomInfoManager().getRoomInfo();
	}

	public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
		return ChatRoomManager.getInstance().getMemberManager().getMemberInfo(uid);
	}

	public String getMemberName(int uid) {
		return ChatRoomManager.getInstance().getMemberManager().getMemberName(uid);
	}

	public Map<Short, MicUserStatus> getMicUserStatusMap() {
		return ChatRoomManager.getInstance().getMicSeatManager().getMicStatusMap();
	}

	public List<Integer> getAdminUids() {
		return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
	}

	/**
	 * A positive value is the seat number; 0 or below means the user holds no seat, as
	 * onSaveInstanceState and onMusicClicked assume.
	 */
	public short getMyMicSeat() {
		return ChatRoomManager.getInstance().getMicSeatManager().getMySeat();
	}

	/**
	 * Seat update posted to the UI thread. setSeatMap must be called before run, since the map is
	 * dereferenced without a check. A map containing myUid ends the dice-rolling state, and the
	 * runnable removes itself from micSeatUpdaters when done.
	 */
	class MicSeatUpdater implements Runnable {
		private Map<Integer, Short> seatMap;

		@Override
		public void run() {
			if (seatMap.containsKey(ChatRoomMainPageFragment.this.myUid)) {
				ChatRoomMainPageFragment.this.diceRolling = false;
			}
			if (ChatRoomMainPageFragment.this.operationView != null) {
				ChatRoomMainPageFragment.this.operationView.refresh();
			}
			ChatRoomMainPageFragment.this.micFragment.updateMicSeats(seatMap);
			ChatRoomMainPageFragment.this.micSeatUpdaters.remove(this);
		}

		public void setSeatMap(Map<Integer, Short> seatMap) {
			this.seatMap = seatMap;
		}
	}
}
