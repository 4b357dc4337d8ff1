/*
 * Drives the main page of a voice chat room. It inflates the room layout, hosts the mic-seat and
 * timeline fragments, the owner's seat, the bottom bars and the coin-game area, and turns room,
 * gift, face-packet, red-packet and coin-game callbacks into views and animations. Room data comes
 * from the ChatRoomManager singleton and its controllers rather than from fields here, so getters
 * such as getRoomId and isOwnerRoom read live session state. onCreateView registers this fragment
 * with many managers, and onDestroy, through cleanupRoom, takes it off them again; onResume and
 * onPause add and remove it as a room session listener. Full-screen notices pass through
 * playFullScreenAnimate, which queues them in fullScreenQueue while one is showing and drains the
 * queue from onFinish. Gifts and face packets also fly between seat views on a shared
 * SendGiftAnimationView overlay.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.animation.AnimatorSet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.talriria.iheima.chat.call.CallStateListener;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomController;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomMoreViewsAdapter;
import sg.bigo.talriria.iheima.chatroom.data.MotionData;
import sg.bigo.talriria.iheima.chatroom.face.FacePopupDialog;
import sg.bigo.talriria.iheima.chatroom.game.CoinGameResultAnimationView;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomGiftObserver;
import sg.bigo.xhalo.iheima.chatroom.listener.DeleteBuddyCallbackAdapter;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomUiListener;
import sg.bigo.xhalo.iheima.chatroom.listener.SharePanel;
import sg.bigo.xhalo.iheima.chatroom.listener.SpeakerListener;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.gift.GiftEventListener;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.gift.GiftSender;
import sg.bigo.xhalo.iheima.gift.PendingGiftInfo;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.musicplayer.MusicListActivity;
import sg.bigo.talriria.iheima.musicplayer.MusicPlayActivity;
import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;
import sg.bigo.xhalo.iheima.musicplayer.MusicService;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.talriria.iheima.redpacket.RedPacketManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;
import sg.bigo.talriria.iheima.widget.ChatRoomGameBottomView;
import sg.bigo.talriria.iheima.widget.ChatRoomGameView;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.talriria.iheima.widget.FullScreenNotifyView;
import sg.bigo.talriria.depreacated.OperationView;
import sg.bigo.xhalo.iheima.widget.RoomDailyDiamondProgressView;
import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ChargeHintDialog;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomFaceEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.game.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.RoomGiftOutlet;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionClient;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSession;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.svcapi.util.HandlerUtils;

import talriria.com.faradaj.blurbehind.BlurBehind;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMainListener;
import sg.bigo.talriria.iheima.chatroom.FaceTouchListener;
import sg.bigo.talriria.iheima.chatroom.MicSeatMenuListener;

/**
 * One instance implements all these listener interfaces, so the same object is handed to the
 * speaker, event, coin-game, notice, gift, red-packet, linkd and call managers. Each registration
 * made in onCreateView, joinRoomRequests, deliverPendingResult or onResume has a matching removal
 * in onDestroy, cleanupRoom or onPause, and a new registration should get a matching removal as
 * well.
 */
public class ChatRoomMainPageFragment extends BaseFragment
		implements
			View.OnClickListener,
			View.OnTouchListener,
			ChatRoomOnMicFragment.OnMicListener,
			ChatRoomOnMicFragment.MicCallback,
			DeleteBuddyCallbackAdapter,
			RoomStateListener,
			SpeakerListener,
			ChatRoomGiftObserver,
			RoomUiListener,
			ChatRoomController.ChatRoomControllerListener,
			FacePopupDialog.OnFaceSelectListener,
			GiftEventListener,
			RedPacketManager.RedPacketListener,
			FullScreenNotifyView.EventCallBack,
			LinkdConnStatListener {

	/**
	 * Callback the host installs through setMicStateCallback; it is kept in micStateCallback.
	 */
	public interface MicStateCallback {

		void onMicStateChanged();

	}

	public static final int PROGRESS_TIMEOUT_MS = 0x1b58;
	/**
	 * Bundle key under which onSaveInstanceState stores the current seat index; onViewCreated
	 * reads it back into the mic seat manager as the pending seat.
	 */
	private static final String MY_ON_MIC_SEAT_KEY = "my_on_mic_seat";
	public static final String TAG = ChatRoomMainPageFragment.class.getSimpleName();
	private static final int REQUEST_CODE_UNUSED = 0x1000;
	/**
	 * Request codes passed to startActivityForResult by openMusicPanel: one when the song list is
	 * opened, the other when the player is opened.
	 */
	private static final int REQUEST_CODE_MUSIC_LIST = 0x1001;
	private static final int REQUEST_CODE_MUSIC_PLAY = 0x1002;
	/**
	 * The gift-flight constants are handed by playGiftAnimation to showSendGiftAnimation as
	 * duration, delay, drop duration and starting scale, in that order. startGiftAnimation then
	 * passes GIFT_ANIM_END_SCALE as the second scale to SendGiftAnimationView.play.
	 */
	private static final int GIFT_ANIM_DURATION_MS = 0x320;
	private static final int GIFT_ANIM_DELAY_MS = 0x320;
	private static final int GIFT_ANIM_STAGGER_MS = 100;
	private static final float GIFT_ANIM_START_SCALE = 0.3f;
	private static final float GIFT_ANIM_END_SCALE = 1.7f;
	public static final int FACE_RESULT_TIMEOUT_MS = 10000;
	private ChatRoomMoreViewsAdapter moreViewsAdapter;

	private View moreMenuView;
	private Animation moreMenuShowAnim;
	private Animation moreMenuHideAnim;
	OperationView operationView;
	public YYAvatar ownerAvatar;
	public CircledRippleImageView ownerRipple;
	View ownerPress;
	ImageView ownerMicDisableImg;
	TextView ownerName;
	private RelativeLayout ownerNormalInfo;
	private ChatRoomGameView gameView;
	private TextView changeBottomView;
	public int myUid;
	private int pendingCount;
	/**
	 * Holds the music service's isPlaying result rather than a microphone state. showMoreMenu and
	 * refreshMusicState refresh it, and it is passed to the more-menu adapter as its music-playing
	 * flag.
	 */
	private boolean micEnabled;
	/**
	 * Set by onLinkdConnStat: true for status 0, false for status 2, and left unchanged for any
	 * other status.
	 */
	private boolean linkConnected;
	/**
	 * Token returned when onStart binds the music service; onStop unbinds it and sets it to null.
	 */
	private MusicPlayerUtils.MusicPlayerToken musicService;
	/**
	 * Music service handle. While it is null, openMusicPanel does nothing and the more menu treats
	 * music as stopped. onStop clears it to null.
	 */
	MusicService musicController;
	private AnimationDrawable ownerAnimation;
	private InputMethodManager inputMethodManager;
	CoinGameResultAnimationView coinGameResultView;

	private View faceMask;
	private View normalAreaMask;
	private View normalAreaOverlay;
	private View normalAreaShade;
	private View.OnTouchListener faceMaskTouchListener;
	FacePopupDialog facePopupDialog;
	public String topicText;
	public String roomNotice;
	ChargeHintDialog confirmDialog;
	/**
	 * Face packet chosen for a single target. While it is non-null the face mask is visible, and a
	 * tap on a seat or on the owner sends it to that user instead of opening the usual menu.
	 */
	private FacePacketInfo pendingFacePacket;
	private master.flame.danmaku.controller.IDanmakuView danmakuView;
	ViewGroup rootView;
	private ViewGroup normalArea;
	private View fragmentView;
	sg.bigo.xhalo.iheima.chatroom.data.ChatRoomController roomDataManager;
	public RoomDailyDiamondProgressView dailyDiamondProgress;
	MicStateCallback micStateCallback;
	private View blurTarget;
	private ChatRoomVoiceFragment voiceFragment;
	private FullScreenNotifyView fullScreenNotify;
	/**
	 * Full-screen notices that arrived while fullScreenNotify was busy. Types 3 and 4 jump to the
	 * head of the queue and the rest wait at the tail. onFinish polls one entry per finished
	 * notice, and cleanupRoom empties the queue.
	 */
	private LinkedList<sg.bigo.talriria.iheima.chatroom.data.RoomMessage> fullScreenQueue = new LinkedList<sg.bigo.talriria.iheima.chatroom.data.RoomMessage>();
	private boolean resumeFlag = true;
	/**
	 * When true and the user owns the room, both exit paths in onRoomAction call stopRoomMusic
	 * first. SeatUpdateTask sets it back to false when the seat map contains myUid.
	 */
	public boolean mediaReleaseNeeded = false;
	private SharePanel sharePanel = null;
	public DiceImageView diceView;

	TextView roomTipsView;
	private View memberButton;
	private View rankButton;
	public SimpleDraweeView crownView;
	public View normalAreaMargin;
	private PasteEmojiEditText contentEdit;

	CommonAlertDialog notEnoughCoinDialog;

	View giftEventView;
	RelativeLayout giftTranslateLayout;
	TextView giftFromText;
	TextView giftToText;
	TextView giftNumText;
	SquareNetworkImageView giftIconView;

	public ChatRoomOnMicFragment onMicFragment;
	private ChatRoomTimeLineFragment timeLineFragment;
	private ChatRoomBottomFucView bottomFuncView;
	private ChatRoomGameBottomView gameBottomView;
	private TextView speakerSwitchView;
	private TextView tipView;
	private TextView randomChangeView;
	ImageView unreadIcon;

	TextSwitcher eventSwitcher;
	public TextSwitcher topicSwitcher;
	MotionData moreMenuData;

	/**
	 * Main-looper handler for the topic, gift, flag and invite tasks. The coin-game result tasks
	 * are posted on HandlerUtils' handler instead, so they must be removed through that handler
	 * too.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean roomExited = false;
	public boolean ownerOnMic = false;

	private boolean giftAnimationEnabled = true;
	private boolean micFlag = false;
	public String eventText = "";

	/**
	 * SeatUpdateTask instances that are waiting to run; each one removes itself from this list
	 * after it has run.
	 */
	public ArrayList<SeatUpdateTask> pendingTasks = new ArrayList<SeatUpdateTask>();
	/**
	 * Downsampling factor read from resources in initOnMicFragment and passed to
	 * ImageUtil.captureView when the blurred backdrop for a full-screen notice is grabbed. It
	 * stays 1 until then.
	 */
	private int screenSampleSize = 1;
	protected View.OnTouchListener rootTouchListener = new TouchPressTracker(this);
	private AdapterView.OnItemClickListener menuItemClick = new ChatRoomMoreMenuListener(
			this);
	private ServiceConnection musicConnection = new MusicServiceConnection(
			this);
	/**
	 * Runs for 600000 ms with a tick every 1000 ms. It is started at the end of onCreateView and
	 * cancelled in onDestroy.
	 */
	CountDownTimer countdownTimer = new RoomCountdownTimer(this, 600000L,
			1000L);
	private CallStateListener callListener = new ChatRoomCallListener(this);
	private CallEventListener callStateListener = new ChatRoomMainListener(
			this);
	/**
	 * Set to true by onYYConnected, and to false by onDataRefresh and onPause. onResume restores
	 * the value onPause saved in resumedBeforePause.
	 */
	boolean resumed = true;
	private Runnable hideGameResultTask = new GameResultTimeoutTask(this);
	private Runnable gameResultTimeoutTask = new GameTimeoutPostTask(this);
	private GiftManager.GiftManagerListener giftUpdateListener = new GiftSentCallback(
			this);
	private boolean gameModeOn = false;
	/**
	 * Field initializers run in declaration order, so this copies the already initialized value of
	 * resumed, which is true.
	 */
	private boolean resumedBeforePause = resumed;
	private Runnable showGiftTask = new ShowGiftRunnable(this);
	private Runnable hideTopicTask = new HideTopicRunnable(this);
	public Runnable clearEventTask = new ClearEventRunnable(this);
	public Runnable hideGiftTask = new HideGiftRunnable(this);
	Runnable hideInviteTask = new HideInviteRunnable(this);
	public Runnable clearFlagTask = new ClearFlagRunnable(this);
	/**
	 * Gift-animation busy flag. handleGiftMembers and playGiftWithViews set it back to false
	 * whenever a gift cannot be animated, so later gifts are not held up.
	 */
	AtomicBoolean giftBusy = new AtomicBoolean(false);
	SendGiftAnimationView sendGiftView = null;
	/**
	 * Vertical scroll correction in computeGiftLocations; that method resets it to 0 before
	 * subtracting it.
	 */
	private int scrollOffset = 0;

	public void setMicStateCallback(MicStateCallback callback) {
		this.micStateCallback = callback;
	}

	/**
	 * Registers this fragment as the view's event callback, so onPreExit, onMinimize, onExit and
	 * onFinish arrive here. Until this is called, playFullScreenAnimate and
	 * showFullScreenAnimation return without doing anything.
	 */
	public void setFullScreenNotify(FullScreenNotifyView fullScreenView) {
		this.fullScreenNotify = fullScreenView;
		this.fullScreenNotify.setEventCallBack(this);
	}

	/**
	 * View that playFullScreenAnimate captures and blurs as the backdrop for a full-screen notice.
	 * A null capture means no backdrop is used.
	 */
	public void setBlurTarget(View view) {
		this.blurTarget = view;
	}

	public void setVoiceFragment(ChatRoomVoiceFragment fragment) {
		this.voiceFragment = fragment;
	}

	/**
	 * Told when the live item of the more menu is picked; the voice fragment shows the live
	 * preparation for the given room type.
	 */
	public interface LiveClickListener {
		void onLiveClicked(int type);
	}

	LiveClickListener liveClickListener;
	/** The room mode the voice fragment was opened in. */
	private int roomMode;
	private sg.bigo.xhalo.iheima.widget.LevelUpDialog levelUpNotifyView;

	public void setLiveClickedListener(LiveClickListener listener) {
		this.liveClickListener = listener;
	}

	public void setRoomMode(int mode) {
		this.roomMode = mode;
	}

	/** New room info: the owner's views and the member info are fetched again. */
	public void updateChatRoomInfo(RoomInfo info) {
		// Does nothing once the fragment is detached. It queries members for info.roomId, which
		// may differ from the session's current getRoomId.
		if (!this.isActivityNull()) {
			this.loadOwnerInfo();
			this.queryMemberInfo(info.roomId);
		}
	}

	public void hideLevelUpNotifyView() {
		// Safe to call when no level-up dialog was ever created.
		if (this.levelUpNotifyView != null) {
			this.levelUpNotifyView.dismiss();
		}
	}

	public boolean isLevelUpNotifyViewShow() {
		return this.levelUpNotifyView != null && this.levelUpNotifyView.isShowing();
	}

	/** The exit panel of the full screen view closed without a choice. */
	@Override
	public void onPreExit() {
	}

	/** "Minimize" on the exit panel: the room goes on in the background. */
	@Override
	public void onMinimize() {
		// Minimizing leaves the room running through the room lifecycle rather than exiting it;
		// compare onExit, which calls exitRoom.
		sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().lifecycle.minimizeRoom();
	}

	/** "Exit" on the exit panel. */
	@Override
	public void onExit() {
		this.exitRoom();
	}

	/** A full screen notice went away: the next queued one plays. */
	@Override
	public void onFinish() {
		this.showNextFullScreenNotify();
	}

	/** Gift listeners (GiftEventListener) are asked to reload; the main page has nothing cached. */
	@Override
	public void onRefresh() {
	}

	/** The room's lottery notice, opened from a lottery line of the chat; OK closes it. */
	public void showLotteryDialog() {
		// Returns without showing anything when the host is gone or finishing, because a dialog
		// needs a live activity window.
		Activity activity = this.getActivity();
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}
		CommonAlertDialog lotteryDialog = new CommonAlertDialog(activity);
		lotteryDialog.setTitle(R.string.chatroom_lottery_title);
		lotteryDialog.setMessage(R.string.chatroom_lottery_message);
		lotteryDialog.setPositiveButton(getString(R.string.talriria_ok), null);
		lotteryDialog.setCancelable(true);
		lotteryDialog.show();
	}

	/**
	 * Unlike showLotteryDialog, it does not check the activity first. The OK listener receives
	 * both the fragment and the dialog.
	 */
	final void showLackPermissionDialog() {
		CommonAlertDialog hintDialog = new CommonAlertDialog(getActivity());
		hintDialog.setMessage(R.string.talriria_msg_lacks_permission);
		hintDialog.setPositiveButton(
				getString(R.string.talriria_ok),
				new LackPermissionOkListener(this,
						hintDialog));
		hintDialog.setCancelable(true);
		hintDialog.show();
	}

	/**
	 * Starts a live session for the current room with myUid in both user slots, closes the more
	 * menu and shows a progress indicator. EnterLiveCallback receives the result of startLive.
	 */
	private void startLive() {
		LogUtil.debug(TAG, "enterLive,ownerUid:"
				+ this.getRoomInfo().ownerUid + ",myUid:" + this.myUid);
		LiveSessionManager2.getInstance().startLive(this.getRoomInfo().roomId, this.myUid,
				this.myUid, new EnterLiveCallback(this));
		this.hideMoreMenu();
		this.showProgress(R.string.talriria_chat_room_start_live);
	}

	/**
	 * isActivityUnavailable below returns the same result; startGiftAnimation checks both.
	 */
	final boolean isActivityNull() {
		return this.getActivity() == null;
	}

	final boolean isActivityUnavailable() {
		return this.isActivityNull();
	}

	/**
	 * The host must be a BaseActivity for the cast to succeed. A detached fragment does nothing
	 * here.
	 */
	private void finishActivity() {
		if (this.getActivity() != null) {
			((BaseActivity) this.getActivity()).finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		View fragmentView = null;
		// A detached fragment creates no view and returns null.
		if (this.getActivity() == null) {
			return fragmentView;
		}
		View root = layoutInflater.inflate(
				R.layout.talriria_fragment_chat_room_main_page,
				viewGroup, false);
		// Must be assigned before the init helpers below run, because each of them looks up its
		// views through fragmentView.
		this.fragmentView = root;
		this.rootView = ((ViewGroup) root.findViewById(R.id.root_view));
		this.rootView.setOnTouchListener(this);
		this.normalArea = ((ViewGroup) rootView
				.findViewById(R.id.normal_area));
		this.danmakuView = (master.flame.danmaku.controller.IDanmakuView) rootView.findViewById(R.id.sv_danmaku);
		this.dailyDiamondProgress = ((RoomDailyDiamondProgressView) root
				.findViewById(R.id.ll_daily_diamond_progress));
		this.faceMask = root.findViewById(R.id.face_mask);
		this.coinGameResultView = ((CoinGameResultAnimationView) root
				.findViewById(R.id.coin_game_result));
		// Touches on the face mask, which is visible only while a face packet is pending, go to
		// FaceTouchListener.
		FaceTouchListener faceTouchListener = new FaceTouchListener(this);
		this.faceMask.setOnTouchListener(faceTouchListener);
		// initOnMicFragment also builds the event and topic switchers that the gift banner later
		// reads for its height, so it must run before any gift banner can be shown.
		this.initOnMicFragment();
		this.initTimeLineFragment();
		this.initBottomViews();
		this.initOwnerViews();
		this.initGiftEventView();
		// Red packets are drawn on the danmaku view, so the manager is attached to it before
		// initDanmaku sets the danmaku up.
		ChatRoomManager.getInstance().getRedPacketManager()
				.attach(this.danmakuView, this.getActivity());
		ChatRoomManager.getInstance().getRedPacketManager().initDanmaku();
		// Each addListener call here has a removeListener counterpart in onDestroy.
		ChatRoomManager.getInstance().getProximitySpeakerManager().addListener(this);
		ChatRoomManager.getInstance().getEventNotifier().addListener(this);
		ChatRoomManager.getInstance().getCoinGameController().addListener(this);
		ChatRoomManager.getInstance().getNoticeFormatter().addListener(this);
		GiftSender.getInstance().addListener(this);
		this.sharePanel = new SharePanel(
				this.getActivity());
		this.inputMethodManager = (InputMethodManager) this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.memberButton = root.findViewById(R.id.btn_room_member);
		this.memberButton.setOnClickListener(this);
		this.rankButton = root.findViewById(R.id.btn_room_ranklist);
		this.rankButton.setOnClickListener(this);
		// Looked up in the activity, not in this fragment's layout, so the tips view lives outside
		// the fragment. setTipVisible dereferences it without a null check.
		this.roomTipsView = ((TextView) this.getActivity().findViewById(
				R.id.tv_room_tips));
		this.crownView = (SimpleDraweeView) root
				.findViewById(R.id.iv_ow_crown);
		this.normalAreaMargin = root
				.findViewById(R.id.normal_area_margin_view);
		this.contentEdit = ((PasteEmojiEditText) root
				.findViewById(R.id.et_chatroom_content));
		this.contentEdit.setOnClickListener(this);
		this.contentEdit
				.setOnFocusChangeListener(new InputFocusListener(this));
		// A second red-packet registry, separate from ChatRoomManager's red-packet manager;
		// onDestroy removes this fragment from it.
		RedPacketManager.getInstance().listeners.add(this);
		// Starting the timer here means it counts from view creation; onDestroy cancels it.
		this.countdownTimer.start();
		return root;
	}

	@Override
	public void showSharePanel(boolean showSharePanel) {
		if (isActivityGone() || getActivity() == null) {
			return;
		}
		SharePanel sharePanel = this.sharePanel;
		if (sharePanel != null) {
			if (showSharePanel) {
				sharePanel.show();
				ChatRoomManager.getInstance().getRedPacketManager().pause();
			} else {
				sharePanel.dismiss();
				ChatRoomManager.getInstance().getRedPacketManager().resume();
			}
		}
	}

	@Override
	public void onRedPacketListFetched(long rid,
			List<RedPacketNotification> packetInfoList) {
		ChatRoomManager.getInstance().getRedPacketManager().showRedPackets(rid, packetInfoList);
	}

	@Override
	public void onRedPacketDeleted(int resCode, int packetId, long rid, String uids) {
		ChatRoomManager.getInstance().getRedPacketManager()
				.removeDanmaku(resCode, packetId, rid, uids);
	}

	@Override
	public void onRedPacketSnatched(int giftType, int index, long rid, String uids,
			double progress) {
	}

	@Override
	public void onRedPacketAdded(long rid, RedPacketNotification notification) {
		ChatRoomManager.getInstance().getRedPacketManager().showRedPacket(rid, notification);
	}

	/**
	 * The proximity sensor switched between earpiece and speaker: the speaker icon follows.
	 */
	@Override
	public void onEarpieceModeChanged(boolean earpiece) {
		this.updateSpeakerIcon();
	}

	@Override
	public void updateSpeakerIcon() {
		if (this.speakerSwitchView != null) {
			switch (ChatRoomManager.getInstance().getSpeakerController().getSpeakerState()) {
				case 0 :
					this.speakerSwitchView
							.setBackgroundResource(R.drawable.talriria_room_speaker_on);
					break;
				case 1 :
					this.speakerSwitchView
							.setBackgroundResource(R.drawable.talriria_room_speaker_off);
					break;
				case 2 :
					this.speakerSwitchView
							.setBackgroundResource(R.drawable.talriria_room_speaker_on);
					break;
				default :
					break;
			}
		}
	}

	private void initGiftEventView() {
		this.giftEventView = this.fragmentView
				.findViewById(R.id.room_gift_event);
		// bringToFront makes the gift banner draw above its siblings, so it is not hidden behind
		// the seat grid or chat area.
		this.giftEventView.bringToFront();
		this.giftFromText = ((TextView) this.giftEventView
				.findViewById(R.id.tv_from_who));
		this.giftToText = ((TextView) this.giftEventView
				.findViewById(R.id.tv_to_who));
		this.giftNumText = ((TextView) this.giftEventView
				.findViewById(R.id.tv_gift_num));
		this.giftTranslateLayout = ((RelativeLayout) this.giftEventView
				.findViewById(R.id.rl_translate_animation));
		this.giftIconView = ((SquareNetworkImageView) this.giftEventView
				.findViewById(R.id.iv_translate_gift_icon));
		// The gift icon falls back to this drawable resource.
		this.giftIconView
				.setDefaultImageResId(R.drawable.talriria_icon_nothing);
	}

	private void initTimeLineFragment() {
		// Created once per fragment instance and placed in fg_timeline through the activity's
		// fragment manager rather than the child manager. commitAllowingStateLoss avoids an
		// exception if the transaction commits after the activity has saved its state.
		if (this.timeLineFragment == null) {
			this.timeLineFragment = new ChatRoomTimeLineFragment();
			this.getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.fg_timeline, this.timeLineFragment)
					.commitAllowingStateLoss();
		}
	}

	private void initOnMicFragment() {
		// The mic fragment is found in the child fragment manager by id, so it must already be
		// declared in this layout; a missing fragment would throw on the next line.
		this.onMicFragment = ((ChatRoomOnMicFragment) this
				.getChildFragmentManager()
				.findFragmentById(R.id.frag_mic_users));
		this.onMicFragment.setmIMainPageListener(this);
		this.onMicFragment.setmIMainPageListener(this);
		// Touches on the seat grid reach onTouch, which hides the keyboard and the more menu.
		this.onMicFragment.getView()
				.findViewById(R.id.chatroom_gridview)
				.setOnTouchListener(this);
		this.roomDataManager = ChatRoomController
				.getInstance(this.getActivity());
		// The data controller listener added here is removed, and the controller released, in
		// cleanupRoom.
		this.roomDataManager.addListener(this);
		this.screenSampleSize = this.getResources().getInteger(
				R.integer.screen_insamplesize);
		this.initEventSwitchers();
	}

	private void initBottomViews() {
		// The bottom bar is registered with the speaker controller here and removed from it in
		// onDestroy.
		this.bottomFuncView = ((ChatRoomBottomFucView) this.fragmentView
				.findViewById(R.id.chat_room_more_fuc_bottom));
		this.bottomFuncView.setRoomMode(true);
		ChatRoomManager.getInstance().getSpeakerController()
				.addSpeakerView(this.bottomFuncView);
		this.randomChangeView = ((TextView) this.bottomFuncView
				.findViewById(R.id.tv_random_room_change));
		this.unreadIcon = ((ImageView) this.bottomFuncView
				.findViewById(R.id.iv_num_of_unread));
		this.randomChangeView.setOnClickListener(this);
		// The more-menu slide animations are loaded once and reused by showMoreMenu and
		// hideMoreMenu.
		this.moreMenuShowAnim = AnimationUtils.loadAnimation(
				this.getActivity(),
				R.anim.talriria_push_up_in_ow_room_btn_menu);
		this.moreMenuHideAnim = AnimationUtils.loadAnimation(
				this.getActivity(),
				R.anim.talriria_push_down_out_ow_room_btn_menu);
		this.gameBottomView = ((ChatRoomGameBottomView) this.fragmentView
				.findViewById(R.id.chat_room_game_bottom));
	}

	/**
	 * Inflates the game-area stub the first time game mode is used. A ViewStub leaves its parent
	 * once it is inflated, so a second call would find no stub; setGameMode only calls this while
	 * gameView is still null.
	 */
	private void initGameArea() {
		this.ownerNormalInfo = ((RelativeLayout) this.fragmentView
				.findViewById(R.id.room_owner_normal_info));
		ViewStub gameViewStub = (ViewStub) this.fragmentView
				.findViewById(R.id.stub_game_area);
		gameViewStub.inflate();
		this.gameView = ((ChatRoomGameView) this.fragmentView
				.findViewById(R.id.chat_room_game_area));
		this.changeBottomView = ((TextView) this.fragmentView
				.findViewById(R.id.tv_change_bottom_view));
		this.changeBottomView.setOnClickListener(this);
	}

	private void initOwnerViews() {
		// Owner seat widgets. A tap on the owner's press area is handled in onClick, where the
		// action depends on whether the user is the owner and whether a face packet is pending.
		this.ownerAvatar = (YYAvatar) this.fragmentView
				.findViewById(R.id.avatar_ow);
		this.ownerRipple = (CircledRippleImageView) this.fragmentView
				.findViewById(R.id.avatar_ow_ripple);
		this.ownerPress = this.fragmentView
				.findViewById(R.id.chatroom_ow_press);
		this.ownerMicDisableImg = ((ImageView) this.fragmentView
				.findViewById(R.id.chatroom_ow_mic_disable_img));
		this.ownerName = ((TextView) this.fragmentView
				.findViewById(R.id.txt_ow_name));
		this.ownerPress.setOnClickListener(this);
		this.diceView = ((DiceImageView) this.fragmentView
				.findViewById(R.id.owner_dice));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binds the music service for the started period; onStop unbinds it with the token kept
		// here.
		this.musicService = MusicPlayerUtils.bindToService(
				MyApplication.getAppContext(), this.musicConnection);
		// Cancels two notifications by id while the room is in front, then asks the group
		// controller to refresh media state.
		NotifyUtil.cancelNotification(this.getActivity(), 1009);
		NotifyUtil.cancelNotification(this.getActivity(), 1010);
		GroupController.getInstance(this.getActivity()).refreshMediaState();
	}

	@Override
	public void onYYConnected() {
		this.resumed = true;
		LogUtil.info(TAG, "onResumeManually");
		super.onYYConnected();
		if (this.onMicFragment != null) {
			this.onMicFragment.onYYConnected();
		}
		if (this.timeLineFragment != null) {
			this.timeLineFragment.onYYConnected();
		}
		ChatRoomManager.getInstance().getRedPacketManager().resume();
	}

	@Override
	public void onDataRefresh() {
		this.resumed = false;
		if (this.fullScreenNotify != null) {
			this.fullScreenNotify.stopAnimation();
		}
		LogUtil.info(TAG, "onPauseManually");
		super.onDataRefresh();
		if (this.onMicFragment != null) {
			this.onMicFragment.onDataRefresh();
		}
		if (this.timeLineFragment != null) {
			this.timeLineFragment.onDataRefresh();
		}
		if ((this.ownerAnimation != null) && (this.ownerAnimation.isRunning())) {
			this.ownerAnimation.stop();
		}
		ChatRoomManager.getInstance().getRedPacketManager().pause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// The share panel is closed and the music binding released on every stop. musicController
		// is set to null so the music paths treat music as stopped until a new connection arrives.
		if (this.sharePanel != null) {
			this.sharePanel.dismiss();
		}
		MusicPlayerUtils.unbindFromService(this.musicService);
		this.musicController = null;
		this.musicService = null;
	}

	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		// All teardown runs in one try block, so an exception in any step is printed and
		// swallowed, and the remaining steps are skipped.
		try {
			super.onDestroy();
			this.hideProgress();
			ChatRoomManager.getInstance().getSpeakerController()
					.removeSpeakerView(this.bottomFuncView);
			ChatRoomManager.getInstance().getProximitySpeakerManager()
					.removeListener(this);
			ChatRoomManager.getInstance().getEventNotifier()
					.removeListener(this);
			ChatRoomManager.getInstance().getNoticeFormatter()
					.removeListener(this);
			GiftSender.getInstance().removeListener(this);
			// The gift update listener is only registered while game mode is on, but it is removed
			// here in any case.
			GiftManager.getInstance().removeListener(this.giftUpdateListener);
			ChatRoomManager.getInstance().getCoinGameController()
					.removeListener(this);
			// cleanupRoom can also run from onRoomAction when the room is left, so this may be its
			// second run.
			this.cleanupRoom();
			ChatRoomManager.getInstance().getRedPacketManager().release();
			RedPacketManager.getInstance().listeners.remove(this);
			this.countdownTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void deliverPendingResult() {
		Log.d(TAG, "onYYCreate");
		try {
			DialbackHelper
					.registerDialbackListener(new ChatRoomDialbackCallback(
							this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		try {
			this.myUid = ConfigServiceWrapper.getMyUid();
			RoomGiftOutlet.queryGiftInfo(this.myUid, this.getRoomId(),
					new ChatRoomGiftCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Call listeners are added only while the service is bound; cleanupRoom removes them
		// either way.
		if (YYGlobals.isBound()) {
			GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(
					this.callStateListener);
			P2pCallManager.getInstance(MyApplication.getAppContext()).addCallListener(
					this.callListener);
		}
		this.startRoomTasks();
		// The seat status is refreshed after an 800 ms delay, giving the join requests started
		// just above time to run first.
		this.mainHandler.postDelayed(new SeatStatusRefreshTask(
				this), 800L);
		GiftManager.getInstance().getAllGifts(true);
		GiftManager.getInstance().getTypeOneGifts(true);
		RedPacketManager.getInstance().fetchRedPacketList(
				this.getRoomId());
		// Only the room owner fetches live authorization info for the room.
		if (this.isOwnerRoom()) {
			LiveSessionClient.fetchLiveAuthInfo(this.getRoomId(),
					new LiveAuthCallback(this));
		}
	}

	private void startRoomTasks() {
		// The owner's info is loaded straight away in joinRoomRequests and again after 100 ms.
		this.joinRoomRequests();
		this.mainHandler.postDelayed(
				this::loadOwnerInfo, 100L);
	}

	private void joinRoomRequests() {
		this.loadOwnerInfo();
		this.queryMemberInfo(this.getRoomId());
		GroupCallManager.getInstance(MyApplication.getAppContext()).joinRoom(this.getRoomId());
		// The linkd state listener added here is removed in cleanupRoom.
		LinkdOutlet.addStateListener(this);
	}

	public final void loadOwnerInfo() {
		// Called from creation, resume, room-info updates and the delayed task in startRoomTasks.
		// Each call fetches the current owner uid from the session, and OwnerInfoCallback receives
		// the result.
		UserInfoLoader
				.getInstance()
				.fetchUserInfo(
						this.getOwnerUid(),
						new OwnerInfoCallback(this));
	}

	@Override
	public void onLinkdConnStat(int stat) {
		Log.d(TAG, "onLinkdConnStat " + stat);
		switch (stat) {
			case 0 :
				this.linkConnected = true;
				break;
			case 2 :
				this.linkConnected = false;
				Log.d(TAG, "start relogin...");
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a positive seat index counts as being on a seat. For example, seat 3 is saved as 3,
		// while 0 or -1 is saved as 0.
		if (this.getMySeatIndex() > 0) {
			outState.putShort(MY_ON_MIC_SEAT_KEY,
					this.getMySeatIndex());
		} else {
			outState.putShort(MY_ON_MIC_SEAT_KEY, (short) 0);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A saved seat from an earlier instance becomes the pending seat, so the seat manager can
		// bring the user back to it.
		if (savedInstanceState != null) {
			ChatRoomManager.getInstance().getMicSeatManager()
					.setPendingSeat(savedInstanceState.getShort(MY_ON_MIC_SEAT_KEY, (short) 0));
		}
		boolean mediaError = GroupController.getInstance(this.getActivity())
				.isMediaErrorOccurred();
		LogUtil.error(TAG, "isMediaError" + mediaError);
		// If the group controller reports a media error, the whole room is exited straight away.
		if (mediaError) {
			this.exitRoom();
		}
		this.refreshMusicState();
		FragmentActivity activity = this.getActivity();
		this.getActivity();
		// The gift-animation preference is read under the key exactly as spelled, defaulting to
		// true. When it is false, showNewGift skips every gift animation.
		this.giftAnimationEnabled = activity
				.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean(
						"gift_animatino", true);
		// Tells the group call manager that the user is now in a chat room.
		GroupCallManager.getInstance(MyApplication.getAppContext())
				.setInChatRoom(true);
		this.loadOwnerInfo();
	}

	@Override
	public void onClick(View v) {
		LogUtil.info(TAG, "click view.getid()=" + v.getId());
		int buttonId = v.getId();
		// Owner seat tap. The owner with a pending face packet, while on the mic, gets a toast
		// instead of targeting themselves; otherwise the owner gets their own profile menu. Anyone
		// else sends the pending packet to the owner when the owner is on the mic, or opens the
		// owner's seat menu.
		if (buttonId == R.id.chatroom_ow_press) {
			if (this.isOwnerRoom()) {
				if ((this.pendingFacePacket != null) && (this.ownerOnMic)) {
					Activity activity = this.getActivity();
					if ((activity != null) && (!activity.isFinishing())) {
						Toast.makeText(activity, "不能整蛊自己哟",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					this.hideMoreMenu();
					this.showMyProfileMenu();
				}
			} else if ((this.pendingFacePacket != null) && (this.ownerOnMic)) {
				this.sendFacePacket(this.pendingFacePacket,
						new int[]{this.getOwnerUid()}, false);
			} else {
				this.hideMoreMenu();
				this.showSeatMenu();
			}

		} else if (buttonId == R.id.tv_random_room_speaker) {
			this.hideMoreMenu();
			// Toggles between speaker states 0 and 1 from the view's Integer tag: a tag of 0 gives
			// 1 and 1 gives 0. A missing or non-Integer tag would throw.
			int state = (((Integer) this.speakerSwitchView.getTag()) + 1) % 2;
			ChatRoomManager.getInstance().getSpeakerController()
					.setSpeakerState(state);
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_switch_speaker", (String) null,
					(Property) null);
		} else if (buttonId == R.id.tv_random_room_change) {
			// The "new" tip on the more menu is cleared once the live-video red-point flag is off.
			if ((!AppPreferences.getLiveVideoRedPointFlag(MyApplication.getAppContext()))
					&& (this.moreViewsAdapter != null)
					&& (this.moreViewsAdapter.isNewTipVisible())) {
				this.moreViewsAdapter.setNewTipVisible(false);
			}
			// The menu stub is inflated on the first tap only. Later taps toggle the existing menu
			// between shown and hidden.
			if (this.moreMenuView == null) {
				ViewStub moreMenuStub = (ViewStub) this.fragmentView
						.findViewById(R.id.chatroom_bottom_ow_menu_stub);
				this.moreMenuView = moreMenuStub.inflate();
				boolean isShowLuckyMoney = AppPreferences
						.isModuleEnableRedPacket(this.getActivity());
				ViewPager viewPager = (ViewPager) this.moreMenuView
						.findViewById(R.id.chat_room_more_menu_view_pager);
				viewPager.setOffscreenPageLimit(1);
				this.moreViewsAdapter = new ChatRoomMoreViewsAdapter(
						this.getActivity());
				this.moreViewsAdapter.setOnItemClickListener(this.menuItemClick);

				this.moreMenuData = new MotionData();
				// The owner's menu lists live only when the live status is 1 or 3, then music,
				// dice and joke, then coin game and lucky money when those modules are enabled,
				// and vote last. The order in which items are added is the order in which they
				// appear.
				if (this.isOwnerRoom()) {
					ArrayList<String> textList = new ArrayList<String>();
					ArrayList<Integer> picList = new ArrayList<Integer>();
					if ((AppPreferences
							.getLiveStatus(this.getActivity()) == 1)
							|| (AppPreferences
									.getLiveStatus(this.getActivity()) == 3)) {
						textList.add(this.getString(R.string.talriria_chat_room_more_view_live));
						picList.add(Integer.valueOf(R.drawable.talriria_live_video_icon));
					}
					textList.add(this.getString(R.string.talriria_chat_room_more_view_music));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_play_music));
					textList.add(this.getString(R.string.talriria_chat_room_more_view_dice));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_play_dice));
					textList.add(this.getString(R.string.talriria_chat_room_more_view_joke));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_face));
					if (AppPreferences
							.getModuleEnableCoinGame(MyApplication.getAppContext())) {
						textList.add(this.getString(R.string.talriria_chat_room_more_view_coin_game));
						picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_paly_coin_game));
					}
					if (isShowLuckyMoney) {
						textList.add(this.getString(R.string.talriria_chat_room_more_view_lucky_money));
						picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_lucky_money));
					}
					textList.add(this.getString(R.string.talriria_chat_room_more_view_vote));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chat_room_vote));
					this.moreMenuData.texts = textList;
					this.moreMenuData.icons = picList;
				} else {
					// Everyone but the owner gets dice and joke, plus lucky money when that module
					// is enabled.
					ArrayList<String> textList = new ArrayList<String>();
					ArrayList<Integer> picList = new ArrayList<Integer>();
					textList.add(this.getString(R.string.talriria_chat_room_more_view_dice));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_play_dice));
					textList.add(this.getString(R.string.talriria_chat_room_more_view_joke));
					picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_face));
					if (isShowLuckyMoney) {
						textList.add(this.getString(R.string.talriria_chat_room_more_view_lucky_money));
						picList.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_lucky_money));
					}
					this.moreMenuData.texts = textList;
					this.moreMenuData.icons = picList;
				}
				this.moreMenuData.offset = 0;
				// total is the last index, not the count. For example, a non-owner menu with lucky
				// money has 3 items, so total is 2.
				this.moreMenuData.total = (this.moreMenuData.texts
						.size() - 1);
				this.moreViewsAdapter
						.setData(
								this.moreMenuData,
								this.micEnabled,
								AppPreferences
										.getLiveVideoRedPointFlag(MyApplication
												.getAppContext()));
				viewPager.setAdapter(this.moreViewsAdapter);
				CirclePageIndicator pageIndicator = (CirclePageIndicator) this.moreMenuView
						.findViewById(R.id.chat_room_more_menu_view_pager_indicator);
				pageIndicator.setViewPager(viewPager);
				pageIndicator.setmPackagesPanelCount(new ArrayList<Integer>());
				// The page indicator is shown only for the owner's longer menu.
				if (this.isOwnerRoom()) {
					pageIndicator.setVisibility(View.VISIBLE);
				} else {
					pageIndicator.setVisibility(View.GONE);
				}
				this.showMoreMenu();
			} else if (this.moreMenuView.getVisibility() == View.GONE) {
				this.showMoreMenu();
			} else {
				this.hideMoreMenu();
			}
		} else if (buttonId == R.id.btn_room_member) {
			if (this.voiceFragment != null) {
				this.voiceFragment.gotoMoreFucPage();
			}
		} else if (buttonId == R.id.btn_room_ranklist) {
			if (this.voiceFragment != null) {
				this.voiceFragment.gotoRoomInfoPage();
			}
		} else if (buttonId == R.id.tv_change_bottom_view) {
			this.changeBottomView();
		} else if (buttonId == R.id.txt_room_topic) {
			// Only the owner can edit the topic. The dialog is pre-filled with the current topic
			// and limited to one line of at most 12 characters.
			if (this.isOwnerRoom()) {
				InputDialog editDialog = new InputDialog(
						this.getActivity(),
						null,
						this.getString(R.string.talriria_chatroom_edit_board),
						null,
						this.getString(R.string.talriria_chatroom_topic_hint),
						this.getString(R.string.talriria_cancel),
						this.getString(R.string.talriria_ok));
				if (!TextUtils.isEmpty(this.getRoomInfo().topic)) {
					editDialog.setText(this.getRoomInfo().topic);
				}
				editDialog.setSingleLine(true);
				editDialog.setMaxLength(12);
				editDialog.setOnInputListener(new TopicEditCallback(this));
				editDialog.show();
			}
		} else if (buttonId == R.id.et_chatroom_content) {
			// Tapping the input field closes the more menu so it does not cover the keyboard.
			this.hideMoreMenu();
		}
	}

	private void showGameResult() {
		// Runs only when the result view is not already showing. Any earlier hide and timeout
		// posts are removed first so they cannot stack; then the view is hidden after 5000 ms and
		// the timeout fires after 10000 ms. Both go through HandlerUtils' handler.
		if ((this.coinGameResultView != null)
				&& (!this.coinGameResultView.isShowing())) {
			this.coinGameResultView.setVisibility(View.VISIBLE);
			this.coinGameResultView
					.initViews(MyApplication.getAppContext());
			this.coinGameResultView.play();
			HandlerUtils.getHandler()
					.removeCallbacks(this.hideGameResultTask);
			HandlerUtils.getHandler()
					.removeCallbacks(this.gameResultTimeoutTask);
			HandlerUtils.getHandler().postDelayed(
					this.hideGameResultTask, 5000L);
			HandlerUtils.getHandler()
					.postDelayed(this.gameResultTimeoutTask, 10000L);
		}
	}

	final void hideGameResult() {
		// Clears the result view asynchronously, and only if it is showing.
		if ((this.coinGameResultView != null)
				&& (this.coinGameResultView.isShowing())) {
			this.coinGameResultView.clearViewsAsync();
		}
	}

	private void applyCoinGameResult(boolean result) {
		// Both pending timers are cancelled before the result is applied, so the delayed hide
		// cannot clear the view before the result appears.
		HandlerUtils.getHandler().removeCallbacks(
				this.hideGameResultTask);
		HandlerUtils.getHandler().removeCallbacks(
				this.gameResultTimeoutTask);
		if ((this.coinGameResultView != null)
				&& (this.coinGameResultView.isShowing())) {
			this.coinGameResultView.setCoinGameResult(result);
		}
	}

	private void dispatchGameAction(boolean win) {
		// Only a win is forwarded to the coin-game controller; a loss does nothing here.
		if (win) {
			ChatRoomManager.getInstance().getCoinGameController()
					.handleWin();
		}
	}

	@Override
	public void onDetach() {
		// Stops the game countdown before detach, so it does not keep ticking against a fragment
		// that has left its activity.
		if (this.gameView != null) {
			this.gameView.stopCountDown();
		}
		super.onDetach();
	}

	void setGameMode(boolean isChange) {
		LogUtil
				.info(TAG, "changeToGameMode isChange " + isChange);
		// The game area is inflated lazily on first use, even when game mode is being turned off.
		if (this.gameView == null) {
			this.initGameArea();
		}
		// An owner asked to enter game mode while the coin-game module is disabled stops the game,
		// but the switch to game mode still goes ahead below.
		if ((isChange)
				&& (this.isOwnerRoom())
				&& (!AppPreferences
						.getModuleEnableCoinGame(MyApplication.getAppContext()))) {
			ChatRoomManager.getInstance().getCoinGameController()
					.stopGame();
		}
		// Views change only when the mode actually flips, so repeated calls with the same value
		// are harmless.
		if (isChange != this.gameModeOn) {
			this.gameModeOn = isChange;
			this.onMicFragment.changeToGameMode(isChange);
			// Entering game mode stops any gift flight, swaps the function bar for the game bar,
			// replaces the owner info with the game view, hides the danmaku and turns off
			// red-packet clicks. It also starts listening for gift updates.
			if (isChange) {
				if (this.sendGiftView != null) {
					this.sendGiftView.stop();
				}
				this.bottomFuncView.enterGameMode();
				this.ownerNormalInfo.setVisibility(View.GONE);
				this.gameView.setVisibility(View.VISIBLE);
				this.gameView.showCoinGame();
				this.danmakuView.hide();
				ChatRoomManager.getInstance().getRedPacketManager()
						.setDanmakuClickEnabled(false);
				this.gameBottomView.setVisibility(View.VISIBLE);
				this.gameBottomView.showCoinGameBottom(this.isOwnerRoom());
				this.changeBottomView
						.setVisibility(View.VISIBLE);
				this.bottomFuncView.setVisibility(View.GONE);
				GiftManager.getInstance().addListener(
						this.giftUpdateListener);
			} else {
				// Leaving game mode reverses each of those steps and restarts danmaku drawing from
				// time 0.
				this.bottomFuncView.exitGameMode();
				this.ownerNormalInfo.setVisibility(View.VISIBLE);
				this.gameView.setVisibility(View.GONE);
				this.danmakuView
						.showAndResumeDrawTask(Long.valueOf(0L));
				ChatRoomManager.getInstance().getRedPacketManager()
						.setDanmakuClickEnabled(true);
				this.gameBottomView.setVisibility(View.GONE);
				this.changeBottomView.setVisibility(View.GONE);
				this.bottomFuncView.setVisibility(View.VISIBLE);
				GiftManager.getInstance()
						.removeListener(this.giftUpdateListener);
			}
		}
	}

	private void changeBottomView() {
		// Swaps between the game bar and the function bar. The pressed icon is shown while the
		// function bar is visible, and the normal icon while the game bar is visible.
		this.hideMoreMenu();
		if (this.gameBottomView.getVisibility() == View.VISIBLE) {
			this.gameBottomView.setVisibility(View.GONE);
			this.bottomFuncView
					.setVisibility(View.VISIBLE);
			this.changeBottomView
					.setBackgroundResource(R.drawable.chat_room_bottom_change_icon_pressed);
		} else {
			this.gameBottomView.setVisibility(View.VISIBLE);
			this.bottomFuncView.setVisibility(View.GONE);
			this.changeBottomView
					.setBackgroundResource(R.drawable.chat_room_bottom_change_icon_normal);
		}
	}

	public void queryMemberInfo(long roomId) {
		try {
			// Asks for the room list info of a single room; RoomListCallback receives the reply.
			// If the service is not bound, the exception is printed and nothing is queried.
			RoomOutlet.getRoomInfos2(
					new long[]{roomId},
					new RoomListCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void exitRoom() {
		LogUtil.info(TAG, "exitRoom ");
		// Exits the whole room through the room session; onRoomAction then receives the room
		// actions that follow.
		ChatRoomManager.getInstance().getRoomSession()
				.exitWholeRoom();
	}

	final void openMusicPanel() {
		// Does nothing until the music service handle exists.
		if (this.musicController == null) {
			return;
		}
		boolean audioMode = GroupCallManager.getInstance(MyApplication.getAppContext())
				.isMusicPlaying();
		// An admin who is not on a seat (seat index 0 or less) only gets a tip. Only the owner can
		// open music, and any other user gets nothing.
		if ((this.getAdminUids() != null)
				&& (this.getAdminUids().contains(this.myUid))
				&& (this.getMySeatIndex() <= 0)) {
			Toast.makeText(this.getActivity(),
					R.string.talriria_chat_room_admin_music_play_tips,
					Toast.LENGTH_SHORT).show();
		} else if (this.isOwnerRoom()) {
			try {
				// With nothing playing and no current song, the song list opens with action source
				// 1; otherwise the player screen opens. A RemoteException from the service is
				// ignored.
				if ((!audioMode) && (!this.musicController.hasCurrentSong())) {
					Intent listIntent = new Intent(this.getActivity(),
							MusicListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("extra_action_from", 1);
					listIntent.putExtras(bundle);
					this.startActivityForResult(listIntent,
							REQUEST_CODE_MUSIC_LIST);
				} else {
					this.startActivityForResult(new Intent(
							this.getActivity(), MusicPlayActivity.class),
							REQUEST_CODE_MUSIC_PLAY);
				}
				HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_InteractiveMusic", (String) null,
						(Property) null);
			} catch (RemoteException e) {
			}
		}
	}

	private void showMoreMenu() {
		// The keyboard is hidden first so the menu slides up over the page rather than over the
		// soft keyboard.
		this.hideKeyboard(this.fragmentView);
		if ((this.moreMenuView != null) && (this.moreMenuShowAnim != null)) {
			// The music state is read fresh on each opening, so the owner's music item reflects
			// playback that started or stopped while the menu was closed.
			if (this.musicController != null) {
				try {
					this.micEnabled = this.musicController.isPlaying();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				this.micEnabled = false;
			}
			if ((this.isOwnerRoom()) && (this.moreViewsAdapter != null)) {
				this.moreViewsAdapter.setMusicPlaying(this.micEnabled);
			}
			this.moreMenuView.startAnimation(this.moreMenuShowAnim);
			this.moreMenuView.setVisibility(View.VISIBLE);
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_Interactive", (String) null, (Property) null);
		}
	}

	public boolean hideMoreMenu() {
		// Returns true only if a visible menu was actually hidden; handleKeyEvent uses that to
		// decide whether Back is consumed.
		boolean hide = false;
		if ((this.moreMenuView != null) && (this.moreMenuHideAnim != null)
				&& (this.moreMenuView.getVisibility() != View.GONE)) {
			this.moreMenuView.startAnimation(this.moreMenuHideAnim);
			this.moreMenuView.setVisibility(View.GONE);
			hide = true;
		}
		return hide;
	}

	public void hideKeyboard(View view) {
		// Depends on inputMethodManager, which onCreateView sets, so this must not be called
		// before the view is created.
		this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void showNotification(int notificationId, Notification notification) {
		GroupCallManager.getInstance(MyApplication.getAppContext())
				.showNotification(notificationId, notification);
	}

	final void refreshMusicState() {
		// Only the owner's menu has a music item; for anyone else this does nothing.
		if (this.isOwnerRoom()) {
			if (this.musicController == null) {
				if (this.moreViewsAdapter != null) {
					this.moreViewsAdapter.setMusicPlaying(false);
				}
			} else {
				try {
					this.micEnabled = this.musicController.isPlaying();
					if (this.moreViewsAdapter != null) {
						this.moreViewsAdapter.setMusicPlaying(this.micEnabled);
					}
				} catch (RemoteException e) {
				}
			}
		}
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return (keyCode != KeyEvent.KEYCODE_BACK) || (!this.hideMoreMenu())
				? super.onKeyDown(keyCode, event)
				: true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The resumed value at pause is saved so that onResume can restore it; a page paused by
		// onDataRefresh therefore stays not resumed after onResume.
		this.resumedBeforePause = this.resumed;
		this.resumed = false;
		ChatRoomManager.getInstance().getRedPacketManager().pause();
		// Room session events are received only between onResume and onPause.
		ChatRoomManager.getInstance().getRoomSession()
				.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.resumed = this.resumedBeforePause;
		ChatRoomManager.getInstance().getRedPacketManager().resume();
		// Returning to the page reloads the owner info and refreshes the room's group; a failed
		// refresh is printed and ignored.
		this.loadOwnerInfo();
		try {
			sg.bigo.xhalolib.sdk.outlet.GroupOutlet.refreshGroup(this.getRoomId());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The unread dot on the bottom bar is hidden once the live-video red-point flag has been
		// cleared.
		if ((!AppPreferences.getLiveVideoRedPointFlag(MyApplication.getAppContext()))
				&& (this.unreadIcon != null)
				&& (this.unreadIcon.getVisibility() == View.VISIBLE)) {
			this.unreadIcon.setVisibility(View.GONE);
		}
		ChatRoomManager.getInstance().getRoomSession()
				.addListener((RoomStateListener) this);
	}

	@Override
	public void onRoomSwitchStart() {
	}

	@Override
	public void onRoomSwitchEnd() {
	}

	/** Plays the next queued full screen notice, if any. */
	public void showNextFullScreenNotify() {
		// Plays at most one queued notice. The next one waits for the next onFinish.
		if ((this.fullScreenQueue != null) && (!this.fullScreenQueue.isEmpty())) {
			sg.bigo.talriria.iheima.chatroom.data.RoomMessage eventMessage = this.fullScreenQueue
					.poll();
			if (eventMessage != null) {
				this.playFullScreenAnimate(eventMessage.type,
						eventMessage.content);
			}
		}
	}

	private void initEventSwitchers() {
		this.eventSwitcher = ((TextSwitcher) this.fragmentView
				.findViewById(R.id.txt_room_event));
		// Both switchers fade in and out with the same animations and share one view factory.
		this.eventSwitcher
				.setInAnimation(AnimationUtils
						.loadAnimation(
								this.getActivity(),
								R.anim.talriria_random_room_notice_fade_in));
		this.eventSwitcher
				.setOutAnimation(AnimationUtils
						.loadAnimation(
								this.getActivity(),
								R.anim.talriria_random_room_notice_fade_out));
		SwitcherViewFactory noticeFactory = new SwitcherViewFactory(
				this);
		this.eventSwitcher.setFactory(noticeFactory);
		this.topicSwitcher = ((TextSwitcher) this.fragmentView
				.findViewById(R.id.txt_room_topic));
		this.topicSwitcher
				.setInAnimation(AnimationUtils
						.loadAnimation(
								this.getActivity(),
								R.anim.talriria_random_room_notice_fade_in));
		this.topicSwitcher
				.setOutAnimation(AnimationUtils
						.loadAnimation(
								this.getActivity(),
								R.anim.talriria_random_room_notice_fade_out));
		// setFactory creates the switcher's two child views, so the hints below can only be set
		// after this call.
		this.topicSwitcher.setFactory(noticeFactory);
		// with no topic set, the board shows its name
		((TextView) this.topicSwitcher.getChildAt(0)).setHint(R.string.talriria_chatroom_edit_board);
		((TextView) this.topicSwitcher.getChildAt(1)).setHint(R.string.talriria_chatroom_edit_board);
		this.topicSwitcher.setOnClickListener(this);
		// Clicks on the topic open the owner's topic editor in onClick; touches go through the
		// shared press tracker.
		this.topicSwitcher
				.setOnTouchListener(this.rootTouchListener);
	}

	private void playFullScreenAnimate(int type, String content) {
		LogUtil.info(TAG, "playFullScreenAnimate " + this.fullScreenNotify
				+ " type:" + type + " info:" + content);
		if (this.fullScreenNotify == null) {
			return;
		}
		LogUtil
				.info(TAG,
						"playFullScreenAnimate isPreExitShow:"
								+ this.fullScreenNotify.isPreExitShow()
								+ " isAnimating:"
								+ this.fullScreenNotify.isAnimating());
		// While the exit panel or another notice is showing, the new notice is queued rather than
		// played.
		if ((this.fullScreenNotify.isPreExitShow())
				|| (this.fullScreenNotify.isAnimating())) {
			// Types 3 and 4 are put in front of the waiting queue.
			if ((type == 3) || (type == 4)) {
				this.fullScreenQueue.offerFirst(new sg.bigo.talriria.iheima.chatroom.data.RoomMessage(
						type, content));
			} else {
				this.fullScreenQueue.offer(new sg.bigo.talriria.iheima.chatroom.data.RoomMessage(type,
						content));
			}
			return;
		}
		// The flag is set before the blur starts, so notices that arrive during the asynchronous
		// blur are queued too. showFullScreenAnimation clears it again.
		this.fullScreenNotify.setAnimating(true);

		// The blur target is captured at screenSampleSize. If the capture returns null, the notice
		// plays straight away without a backdrop.
		Bitmap srcBitmap = ImageUtil
				.captureView(this.blurTarget, this.screenSampleSize);
		if ((srcBitmap != null)) {
			// The captured bitmap goes to BlurBehind together with its size and a BlurCallback
			// that carries the notice type and content.
			BlurBehind.getInstance().execute(
					this.getActivity(),
					srcBitmap,
					srcBitmap.getWidth(),
					srcBitmap.getHeight(),
					new BlurCallback(this, type,
							content, srcBitmap), 10,
					0);

		} else {
			showFullScreenAnimation(type, content, null);
		}
	}

	void showFullScreenAnimation(int type, String content, Bitmap background) {
		LogUtil.info(TAG, "playFullScreenAnimate 2 " + this.fullScreenNotify
				+ " type:" + type + " info:" + content);
		if (this.fullScreenNotify == null) {
			return;
		}
		// The busy flag set during the blur is cleared before the notify view plays the notice.
		this.fullScreenNotify.setAnimating(false);
		// Type 3 plays a plain notice, 1 a gift notice with the JSON content and 4 a face notice;
		// any other type plays nothing.
		switch (type) {
			case 3 :
				this.fullScreenNotify.playNotify(background);
				break;
			case 1 :
				this.fullScreenNotify.playGiftNotify(background, content);
				break;
			case 4 :
				this.fullScreenNotify.playFaceNotify(background, content);
				break;
		}
	}

	private View[] collectSeatViews(int fromUid, int toUid) {
		// Returns the sender's view at index 0 and the receiver's at index 1. The owner maps to
		// the owner avatar, anyone else to their seat avatar, and a user without a seat avatar
		// maps to the member button. For example, a sender on seat 2 and a receiver on no seat
		// give that seat's avatar and the member button.
		View[] views = new View[2];
		short fromIndex = ChatRoomManager.getInstance()
				.getMicSeatManager().getSeatNumByUid(fromUid);
		short toIndex = ChatRoomManager.getInstance().getMicSeatManager()
				.getSeatNumByUid(toUid);
		if (fromUid == this.getOwnerUid()) {
			views[0] = this.ownerAvatar;
		} else {
			views[0] = this.onMicFragment
					.getAvatarViewByMicPosition(fromIndex);
			if (views[0] == null) {
				views[0] = this.memberButton;
			}
		}
		if (toUid == this.getOwnerUid()) {
			views[1] = this.ownerAvatar;
		} else {
			views[1] = this.onMicFragment
					.getAvatarViewByMicPosition(toIndex);
			if (views[1] == null) {
				views[1] = this.memberButton;
			}
		}
		return views;
	}

	@Override
	public void onMicEvent(int category, int usageCode1, String extraInfo,
			String text, int usageCode2) {
		// Only extraInfo, used as the notice content, and usageCode2, used as the notice type,
		// matter here; an empty content plays nothing. showNewGift calls this with type 1 for
		// gifts and type 4 for faces.
		if (!TextUtils.isEmpty(extraInfo)) {
			this.playFullScreenAnimate(usageCode2, extraInfo);
		}
	}

	@Override
	public void onRoomEventText(ChatRoomEvent event,
			SpannableStringBuilder msgBuilder, long duration) {
		// A null builder puts back the saved eventText. Otherwise the message is shown, and any
		// earlier hide task is replaced by one that fires after the given duration.
		if (msgBuilder == null) {
			this.topicSwitcher.setText(
					this.eventText);
		} else {
			this.topicSwitcher.setText(msgBuilder);
			this.mainHandler.removeCallbacks(this.hideTopicTask);
			this.mainHandler.postDelayed(
					this.hideTopicTask, duration);
		}
	}

	private JSONObject buildGiftJson(ChatRoomGiftEvent giftEvent) {
		// Builds the gift banner data: icon, sender name, receiver name, count and gift name.
		// Names come from the member controller. showGiftEvent reads the same keys back.
		JSONObject gson = new JSONObject();
		try {
			gson.put("icon", giftEvent.giftIcon);
			gson.put("send", this.getMemberName(giftEvent.getSenderUid()));
			gson.put("get", this.getMemberName(giftEvent.getReceiverUid()));
			gson.put("num", giftEvent.giftCount);
			gson.put("name", giftEvent.giftName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gson;
	}

	private JSONObject buildFaceJson(ChatRoomFaceEvent event) {
		JSONObject gson = null;
		float diff = getResources().getDimension(
				R.dimen.talriria_face_size);
		FullScreenNotifyView fullScreenView = this.fullScreenNotify;
		if ((fullScreenView == null)
				&& (getActivity() instanceof ChatRoomActivity)) {
		}
		// Without a notify view, no face notice can play, so null is returned and showNewGift
		// skips the notice.
		if (this.fullScreenNotify == null) {
			return gson;
		}
		gson = new JSONObject();
		try {
			gson.put("name", event.name);
			gson.put("vm_type", event.vmType);
			gson.put("vm_count", event.vmCount);
			gson.put("tss", event.tss);
			gson.put("img_url", event.imgUrl);
			gson.put("gif_url", event.gifUrl);
			gson.put("stay", event.stay);

			// Launches one face flight per target, from the sender's view to that target's view. A
			// target is skipped when either view is null.
			int toUidsSize = event.getToUids().size();
			for (int index = 0; index < toUidsSize; index++) {
				int toUid = event.getToUids().get(index)
						.intValue();
				View[] views = this.collectSeatViews(event.getFromUid(),
						toUid);

				if ((views[0] == null)
						|| (views[1] == null))
					continue;
				// The flight ends at the target view's width relative to the face size. For
				// example, a 120 px avatar and a 60 px face size give a scale of 2.0.
				float finalScale = views[1].getWidth() / diff;
				// Face flights use seqId 1, last ENTER_DURATION plus the face's stay time, start
				// after the event's tss and have no drop phase.
				this.showSendGiftAnimation(1, views[0], views[1],
						event.gifUrl, FullScreenNotifyView.ENTER_DURATION
								+ event.stay, event.tss, 0, finalScale);
			}

			// "to_uids" stores the number of targets, including those skipped for missing views,
			// not the uids themselves. showNewGift plays the notice only when it is above 0.
			gson.put("to_uids", toUidsSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gson;
	}

	private void showOperation(String leftText, String rightText,
			String content, View.OnClickListener leftClickListener) {
		// Passing null for both texts only hides the operation bar; any other call shows it and
		// inflates it on first use.
		if ((leftText == null) && (rightText == null)) {
			if (this.operationView != null) {
				this.operationView.hide();
			}
		} else {
			if (this.operationView == null) {
				ViewStub moreOperationStub = (ViewStub) this.fragmentView
						.findViewById(R.id.chatroom_bottom_operation_stub);
				this.operationView = ((OperationView) moreOperationStub
						.inflate());
			}
			this.operationView.show();
			this.operationView.setLeftViewText(leftText);
			this.operationView.setRightViewText(rightText);
			// The same listener handles both buttons, so it must tell them apart by the view it
			// receives. A null message is shown as an empty string, and the more menu is hidden so
			// the two bars do not overlap.
			this.operationView
					.setOnLeftViewClickListener(leftClickListener);
			this.operationView
					.setOnRightViewClickListener(leftClickListener);
			this.operationView
					.setMessage(content == null ? "" : content);
			if (this.moreMenuView != null) {
				this.moreMenuView.setVisibility(View.GONE);
			}
		}
	}

	private void setOperationVisible(boolean isVisible) {
		if (isVisible) {
			this.showOperation(null, null, null, null);
		} else {
			if (this.moreMenuView != null) {
				this.moreMenuView.setVisibility(View.GONE);
			}
			if (this.operationView != null) {
				this.operationView.hide();
			}
		}
	}

	final void stopRoomMusic() {
		// Sends game action code 1 for the current room. If the service is not bound, the
		// exception is printed and nothing is sent.
		try {
			GameAndGiftManager.sendGameAction(
					this.getRoomId(), (byte) 1);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void cleanupRoom() {
		// Shared by onDestroy and by the room-exit action. It removes call, linkd and
		// data-controller listeners, releases the controller, empties the notice queue and cancels
		// the clear-flag task, but it leaves media running because it passes false.
		LogUtil.info(TAG, "removeAllCallbackOrDeinitAll ");
		this.cancelPendingTasks(false);
		GroupCallManager.getInstance(MyApplication.getAppContext())
				.removeCallback(this.callStateListener);
		P2pCallManager.getInstance(MyApplication.getAppContext())
				.removeCallListener(this.callListener);
		LinkdOutlet.removeStateListener(this);
		this.roomDataManager.removeListener(this);
		this.roomDataManager.release();
		this.fullScreenQueue.clear();
		this.mainHandler.removeCallbacks(this.clearFlagTask);
		LogUtil.info(TAG, "removeAllCallbackOrDeinitAll finish");
	}

	final void setTipVisible(boolean isVisible) {
		this.roomTipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public final void cancelPendingTasks(boolean cancelMedia) {
		// Media is stopped only on request. The pending gift and invite hide tasks are always
		// cancelled, and the tips view is hidden if present.
		if (cancelMedia) {
			GroupCallManager.getInstance(MyApplication.getAppContext())
					.stopMedia();
		}
		this.mainHandler.removeCallbacks(this.hideGiftTask);
		this.mainHandler.removeCallbacks(this.hideInviteTask);
		if (this.roomTipsView != null) {
			this.roomTipsView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int buttonId = v.getId();
		if (buttonId == R.id.et_chatroom_content) {
			this.hideMoreMenu();
		} else if (buttonId == R.id.tv_random_room_change) {
			this.hideKeyboard(v);
		} else {
			this.hideKeyboard(v);
			this.hideMoreMenu();
		}
		return false;
	}

	private void sendFacePacket(FacePacketInfo packet, int[] uids,
			boolean showProgress) {
		// The flag chooses which usage event is reported: the "all" event for a group send, the
		// single event otherwise. Progress is shown whenever a send happens.
		if (showProgress) {
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_click_face_packet_all",
					(String) null, (Property) null);
		} else {
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_click_face_packet", (String) null,
					(Property) null);
		}
		BaseActivity activity = (BaseActivity) this.getActivity();
		if ((activity != null) && (!activity.isFinished())) {
			// Sends only with a packet and at least one uid; with no targets, a toast is shown
			// instead. getPacketCount supplies the second argument to sendFace.
			if ((packet != null) && (uids != null) && (uids.length > 0)) {
				GiftSender.getInstance().sendFace(this.getRoomId(),
						this.getPacketCount(), packet, uids);
				this.showProgress(R.string.talriria_face_sending);
			} else if ((uids == null) || (uids.length <= 0)) {
				Toast.makeText(activity,
						"麦位上没有可被整蛊的小伙伴哟", Toast.LENGTH_SHORT)
						.show();
			}
		}
		// The pending packet and the face mask are cleared after every attempt, whether or not
		// anything was sent.
		if (this.pendingFacePacket != null) {
			setPendingFacePacket(null);
		}
	}

	private void showFacePacketDialog(FacePacketInfo vger) {
		Activity activity = this.getActivity();
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}
		// A null packet shows no dialog.
		if (vger == null) {
			return;
		}
		if (this.confirmDialog != null) {
			this.confirmDialog = null;
		}
		// A new dialog replaces any earlier one each time.
		this.confirmDialog = new ChargeHintDialog(
				activity, false, false, false);
		View confirmDialogTitle = View.inflate(activity,
				R.layout.talriria_dialog_title, null);
		TextView confirmTitle = (TextView) confirmDialogTitle
				.findViewById(R.id.title);
		TextView subTitle = (TextView) confirmDialogTitle
				.findViewById(R.id.sub_title);
		subTitle.setVisibility(View.GONE);
		View confirmContent = View.inflate(activity,
				R.layout.talriria_dialog_content, null);
		ImageView imgView = (ImageView) confirmContent
				.findViewById(R.id.img);
		TextView msgTextView = (TextView) confirmContent
				.findViewById(R.id.msg);
		msgTextView.setVisibility(View.GONE);
		// A packet with vmTypeId 1 gets the coin dialog with a share button. Any other packet gets
		// the diamond dialog with a charge button, and its title and image change while the
		// first-charge flag is set.
		if (vger.vmTypeId == 1) {
			confirmTitle.setText("金币数量不足，去赚些金币吧");
			imgView.setImageResource(R.drawable.talriria_icon_jinbi_enought);
			this.confirmDialog.setPositiveButton(
					"分享赚金币",
					new ShareCoinClickListener(this,
							activity));
		} else {
			if (DialBackPrefs.isDialBackFlagSetDefaultTrue(activity, "FIRST_CHARGE")) {
				confirmTitle.setSingleLine(false);
				confirmTitle
						.setText("钻石数量不足\n"
								+ "首次充值礼包活动进行中！");
				imgView.setImageResource(R.drawable.talriria_icon_first_zuanshi_enought);
			} else {
				confirmTitle.setText("钻石数量不足，请先充值吧！");
				imgView.setImageResource(R.drawable.talriria_icon_zuanshi_enought);
			}
			this.confirmDialog.setPositiveButton("马上充值",
					new ChargeClickListener(this, activity));
		}
		this.confirmDialog.setTitleView(confirmDialogTitle);
		this.confirmDialog.setContent(confirmContent);
		this.confirmDialog.show();
	}

	@Override
	public boolean onSeatClick(MicUserStatus light, int index) {
		boolean send = false;
		// A click on an occupied seat (uid not 0) while a packet is pending is consumed by
		// returning true, even when the seat is the user's own and only a toast is shown. In every
		// other case false is returned.
		if ((this.pendingFacePacket != null) && (light.uid != 0)) {
			if (light.uid == this.myUid) {
				FragmentActivity activity = this.getActivity();
				if (activity != null) {
					Toast.makeText(activity, "不能整蛊自己哟",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				this.sendFacePacket(this.pendingFacePacket,
						new int[]{light.uid}, false);
			}
			send = true;
		}
		return send;
	}

	/**
	 * The face mask's visibility follows the pending packet: shown while a packet is set, hidden
	 * when it is null.
	 */
	public void setPendingFacePacket(FacePacketInfo packet) {
		this.pendingFacePacket = packet;
		if (packet == null) {
			this.faceMask.setVisibility(View.GONE);
		} else {
			this.faceMask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFaceSelected(FacePacketInfo vger, boolean playtogether) {
		this.hideMoreMenu();
		// A group send collects every occupied seat except the user's own, plus the owner when the
		// user is not the owner and the owner is on the mic. For example, seats holding 0, 5,
		// myUid and 9 give [5, 9, owner]. An empty list makes sendFacePacket show its toast.
		if (playtogether) {
			List<Integer> uidList = new ArrayList<Integer>();
			for (Map.Entry<Short, MicUserStatus> entry : getMicUserMap()
					.entrySet()) {
				MicUserStatus light = entry
						.getValue();
				if ((light == null) || (light.uid == 0)
						|| (light.uid == this.myUid))
					continue;
				uidList.add(Integer.valueOf(light.uid));
			}
			if ((!this.isOwnerRoom()) && (this.ownerOnMic)) {
				uidList.add(Integer.valueOf(this.getOwnerUid()));
			}
			int[] uids = new int[uidList.size()];
			for (int i = 0; i < uids.length; i++) {
				uids[i] = uidList.get(i).intValue();
			}
			this.sendFacePacket(vger, uids, true);
		} else {
			// A single-target face is stored as pending and sent on the next seat or owner tap.
			this.setPendingFacePacket(vger);
		}
	}

	@Override
	public void onFaceUnaffordable(FacePacketInfo packet) {
		this.hideMoreMenu();
		this.showFacePacketDialog(packet);
	}

	@Override
	public void onGameModeChanged(boolean mode) {
		this.setGameMode(mode);
	}

	@Override
	public void showGameLoadingView() {
		if (this.gameView != null) {
			this.gameView.refreshChipStacks();
		}
	}

	@Override
	public void startGameTimer() {
		this.showGameResult();
	}

	@Override
	public void stopGameTimer() {
		if (this.gameView != null) {
			this.gameView.stopCountDown();
		}
	}

	@Override
	public void onCoinGameEvent(int gametype) {
		// Events for any game other than the current one are ignored. A result of 0 shows a win
		// and 1 a loss; any other result cancels both timers, clears the result view and shows a
		// no-result toast if the view was showing.
		if (ChatRoomManager.getInstance().getCoinGameController()
				.isCurrentGame(gametype)) {
			ChatRoomManager.getInstance().getCoinGameController()
					.finishGame(gametype);
			if (ChatRoomManager.getInstance().getCoinGameController()
					.getGameResult() == 0) {
				this.applyCoinGameResult(true);
			} else if (ChatRoomManager.getInstance()
					.getCoinGameController().getGameResult() == 1) {
				this.applyCoinGameResult(false);
			} else {
				HandlerUtils.getHandler()
						.removeCallbacks(this.hideGameResultTask);
				HandlerUtils.getHandler()
						.removeCallbacks(this.gameResultTimeoutTask);
				if ((this.coinGameResultView != null)
						&& (this.coinGameResultView.isShowing())) {
					this.coinGameResultView.clearViewsAsync();
					if (this.getActivity() != null)
						Toast.makeText(this.getActivity(),
								"本次竞猜两边没有同时下注，所以不产生结果。",
								Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onCoinGameStart() {
		if (this.gameBottomView != null) {
			this.gameBottomView.refreshCoinGame();
		}
	}

	@Override
	public void onCoinGameStop() {
		if (this.gameBottomView != null) {
			this.gameBottomView.refreshCoinGameResult();
		}
		if (this.gameView != null) {
			this.gameView.refreshResultView();
		}
	}

	@Override
	public void showToastRes(int res) {
		if (this.getActivity() != null) {
			Toast.makeText(this.getActivity(), res, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showToast(String text) {
		if (this.getActivity() != null) {
			Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void startGameCountDown(int countDown) {
		// A positive countdown means a new round, so the previous result view is cleared first.
		if (countDown > 0) {
			this.hideGameResult();
		}
		if (this.gameView != null) {
			this.gameView.startCountDown(countDown);
		}
	}

	@Override
	public void showNotEnoughCoinDialog() {
		if (this.getActivity() != null) {
			// The dialog is built once and reused, and it is not shown a second time while it is
			// already up.
			if (this.notEnoughCoinDialog == null) {
				this.notEnoughCoinDialog = new CommonAlertDialog(
						this.getActivity());
				this.notEnoughCoinDialog
						.setMessage(R.string.talriria_coin_game_not_enough_coin_content);
				this.notEnoughCoinDialog
						.setPositiveButton(
								this.getActivity()
										.getString(
												R.string.talriria_coin_game_not_enough_coin_positive),
								new CoinNotEnoughListener(
										this));
			}
			if (!this.notEnoughCoinDialog.isShowing()) {
				this.notEnoughCoinDialog.show();
			}
		}
	}

	public boolean dismissFacePacket() {
		// Returns true only if a pending packet was actually cleared.
		boolean isDismissed = false;
		if (this.pendingFacePacket != null) {
			this.setPendingFacePacket(null);
			isDismissed = true;
		}
		return isDismissed;
	}

	@Override
	public void showNewGift(ChatRoomEvent roomEvent, long duration) {
		LogUtil.info(TAG, "showNewGift");
		// A detached page returns here, before showGiftTask is posted again.
		if (this.getActivity() == null) {
			return;
		}

		if ((roomEvent.type == 4)
				&& ((roomEvent instanceof ChatRoomGiftEvent))) {
			LogUtil.info(TAG, "showNewGift show ChatRoomGiftEvent");
			ChatRoomGiftEvent giftEvent = (ChatRoomGiftEvent) roomEvent;
			PendingGiftInfo memberInfo;
			// With gift animation turned off, gift events draw nothing, but showGiftTask is still
			// posted again below.
			if (this.giftAnimationEnabled) {
				switch (giftEvent.giftShowType) {
					// Show type 2 plays a full-screen gift notice as type 1, carrying the gift
					// JSON as content.
					case 2 :
						JSONObject gson = this.buildGiftJson(giftEvent);
						this.onMicEvent(
								giftEvent.getSenderUid(),
								giftEvent.getReceiverUid(),
								gson.toString(),
								giftEvent.giftIcon, 1);
						break;
					case 0 :
					case 1 :
						// Type 1 also shows the gift banner; both types fly the gift between seats.
						if (giftEvent.giftShowType == 1) {
							JSONObject giftJson = this.buildGiftJson(giftEvent);
							this.showGiftEvent(giftJson);
						}
						// The gift flight needs the sender, the receiver and the gift icon;
						// handleGiftMembers checks that both members are known before playing it.
						memberInfo = new PendingGiftInfo();
						memberInfo.fromUid = giftEvent
								.getSenderUid();
						memberInfo.toUid = giftEvent
								.getReceiverUid();
						memberInfo.giftId = giftEvent.giftTypeId;
						memberInfo.giftCount = giftEvent.giftCount;
						memberInfo.sendTime = System.currentTimeMillis();
						memberInfo.giftName = giftEvent.giftName;
						memberInfo.giftIcon = giftEvent.giftIcon;
						this.handleGiftMembers(0,
								memberInfo);
						break;
				}
			}
		} else if ((roomEvent.type == 4)
				&& ((roomEvent instanceof ChatRoomFaceEvent))) {
			LogUtil.info(TAG, "showNewGift show ChatRoomFaceEvent");
			ChatRoomFaceEvent faceEvent = (ChatRoomFaceEvent) roomEvent;
			JSONObject json = this.buildFaceJson(faceEvent);
			// A face event plays its full-screen notice only when it has at least one target.
			if ((json != null) && (json.optInt("to_uids", 0) > 0)) {
				this.onMicEvent(0, 0, json.toString(), null,
						4);
			}
		}
		// Any earlier showGiftTask is replaced by one that fires after the given duration.
		this.mainHandler.removeCallbacks(this.showGiftTask);
		this.mainHandler.postDelayed(this.showGiftTask, duration);
	}

	@Override
	public void onFacePacketEvent(int gameType, String packetInfo,
			FacePacketInfo packet) {
		// The event may arrive off the main thread, so handling is posted to the main handler.
		this.mainHandler.post(
				new FacePacketEventRunnable(this, gameType, packet, packetInfo));
	}

	@Override
	public void onGiftEvent(int api_id, String giftInfo, int i,
			VGiftInfoV2 vgiftInfoV2) {
	}

	@Override
	public void onRoomAction(int api_id, int roomId) {
		// Action 0 marks the room as exited, stops room music when the owner still needs media
		// released, runs cleanupRoom and clears the room data. Action 3 stops the music in the
		// same case and finishes the activity. Other actions are ignored.
		switch (api_id) {
			case 0 :
				this.roomExited = true;
				if ((this.isOwnerRoom()) && (this.mediaReleaseNeeded)) {
					this.stopRoomMusic();
				}
				this.cleanupRoom();
				this.roomDataManager.clearData();
				break;
			case 3 :
				if ((this.isOwnerRoom()) && (this.mediaReleaseNeeded)) {
					this.stopRoomMusic();
				}
				this.finishActivity();
				break;
		}
	}

	private void handleGiftMembers(int seqId, PendingGiftInfo giftInfo) {
		HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoMap = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();
		SimpleChatRoomMemberInfoStruct fromMember = this
				.getMemberInfo(giftInfo.fromUid);
		if (fromMember != null) {
			infoMap.put(Integer.valueOf(giftInfo.fromUid), fromMember);
		}
		SimpleChatRoomMemberInfoStruct toMember = this.getMemberInfo(giftInfo.toUid);
		if (toMember != null) {
			infoMap.put(Integer.valueOf(giftInfo.toUid), toMember);
		}
		// The flight plays only when both members are known. A gift sent to oneself also fails
		// this check, because both uids share a single map entry and the size stays 1.
		if (infoMap.size() != 2) {
			this.giftBusy.set(false);
		} else {
			this.playGiftWithViews(seqId, infoMap, giftInfo);
		}
	}

	private void showGiftEvent(JSONObject gson) {
		// The banner height is set only while the banner is hidden: twice the vertical centre of
		// the event switcher, at wrap-content width. For example, a top of 40 and a height of 30
		// give 2 × (40 + 15) = 110.
		if (giftTranslateLayout.getVisibility() != View.VISIBLE) {
			int height = 2 * (eventSwitcher.getTop() + eventSwitcher.getHeight() / 2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-2, height);
			giftTranslateLayout.setLayoutParams(params);
		}
		this.giftTranslateLayout.setVisibility(View.VISIBLE);
		this.giftFromText.setText(gson.optString("send"));
		this.giftToText.setText(gson.optString("get"));
		this.giftNumText.setText("X" + gson.optInt("num"));
		this.giftIconView.setImageUrl(gson.optString("icon"));
		this.animateGiftEvent();
	}

	private void animateGiftEvent() {
		// Slides the banner from just off the left edge to the horizontal centre over 700 ms while
		// its alpha fades from 0.2 to 1. For example, a 1080 px window and a 400 px banner go from
		// -400 to 340. TranslateEndListener receives the window width.
		int windowWidth = this.getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		if (Build.VERSION.SDK_INT >= 11) {

			ObjectAnimator alpha = ObjectAnimator.ofFloat(
					this.giftEventView, "alpha",
					new float[]{0.2F, 1.0F});

			ObjectAnimator translate = ObjectAnimator.ofFloat(
					this.giftEventView,
					"translationX",
					new float[]{
							-this.giftEventView.getWidth(),
							windowWidth / 2
									- this.giftEventView.getWidth()
									/ 2});

			translate.addUpdateListener(new TranslateUpdateListener(
					this));
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(translate).with(alpha);
			animatorSet.setDuration(700L);
			animatorSet
					.addListener(new TranslateEndListener(
							this, windowWidth));
			animatorSet.start();
		}
	}

	private void playGiftWithViews(
			int seqId,
			HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoMap,
			PendingGiftInfo pendingGift) {
		// A missing gift frees the busy flag, because no animation will run.
		if (pendingGift == null) {
			this.giftBusy.set(false);
			return;
		}
		View[] views = this.collectSeatViews(pendingGift.fromUid,
				pendingGift.toUid);
		this.playGiftAnimation(seqId, views[0], views[1], infoMap,
				pendingGift);
	}

	private void showSendGiftAnimation(int seqId, View fromView, View toView,
			String url, long duration, long delay, long dropDuration,
			float finalScale) {
		// Nothing happens without both views and an image URL. The overlay is created once, added
		// to the root view at match-parent size if it is not already there, and its listener is
		// set again on each call.
		if ((fromView == null) || (toView == null) || (url == null)) {
			return;
		}
		if (this.sendGiftView == null) {
			this.sendGiftView = new SendGiftAnimationView(
					this.getActivity());
		}
		if (this.rootView.indexOfChild(this.sendGiftView) == -1) {
			this.rootView.addView(this.sendGiftView, new ViewGroup.LayoutParams(
					-1, -1));
		}

		this.sendGiftView
				.setOnAnimationListener(new SendGiftAnimationListener(
						this));
		this.startGiftAnimation(seqId, fromView, toView, url, duration, delay,
				dropDuration, finalScale);
	}

	private void playGiftAnimation(
			int seqId,
			View fromView,
			View toView,
			HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoMap,
			PendingGiftInfo giftInfo) {
		if (giftInfo != null) {
			// Gift flights use the fixed gift-animation constants, with GIFT_ANIM_START_SCALE as
			// the first scale.
			this.showSendGiftAnimation(seqId, fromView, toView,
					giftInfo.giftIcon, GIFT_ANIM_DURATION_MS, GIFT_ANIM_DELAY_MS, GIFT_ANIM_STAGGER_MS, GIFT_ANIM_START_SCALE);
		}
	}

	private void computeGiftLocations(View fromView, View toView, int[] fromLoc,
			int[] middleLoc, int[] toLoc) {
		// Gift positions are measured relative to the root view, the same view that holds the
		// overlay.
		this.computeGiftLocations(fromView, toView, fromLoc,
				middleLoc, toLoc, this.rootView);
	}

	private void computeGiftLocations(View fromView, View toView, int[] fromLoc,
			int[] middleLoc, int[] toLoc, View container) {
		this.scrollOffset = 0;
		// Converts window coordinates of the three view centres into the container's coordinates
		// by subtracting the container's window origin. For example, a container at (0, 100) and a
		// 100×80 view at (50, 300) give a centre of (100, 340), or (100, 240) in the container.
		// Null output arrays are skipped.
		int[] leftLoc = this.getWindowLocation(container);
		int[] fromLoc2 = this.getViewCenter(fromView);
		int[] middleLoc2 = this.getViewCenter(container);
		int[] toLoc2 = this.getViewCenter(toView);
		int newFromLoc0 = fromLoc2[0] - leftLoc[0];
		int newFromLoc1 = fromLoc2[1] - leftLoc[1] - this.scrollOffset;
		int newMiddleLoc0 = middleLoc2[0] - leftLoc[0];
		int newMiddleLoc1 = middleLoc2[1] - leftLoc[1] - this.scrollOffset;
		int newToLoc0 = toLoc2[0] - leftLoc[0];
		int newToLoc1 = toLoc2[1] - leftLoc[1] - this.scrollOffset;
		if (fromLoc != null) {
			fromLoc[0] = newFromLoc0;
			fromLoc[1] = newFromLoc1;
		}
		if (toLoc != null) {
			toLoc[0] = newToLoc0;
			toLoc[1] = newToLoc1;
		}
		if (middleLoc != null) {
			middleLoc[0] = newMiddleLoc0;
			middleLoc[1] = newMiddleLoc1;
		}
	}

	private void startGiftAnimation(int seqId, View fromView, View toView,
			String url, long duration, long delay, long dropDuration,
			float finalScale) {
		// Returns without playing when detached or when the root or the overlay is missing.
		if (this.isActivityUnavailable() || (this.isActivityNull())
				|| (this.rootView == null)
				|| (this.sendGiftView == null)) {
			return;
		}
		int[] fromLoc = new int[2];
		int[] toLoc = new int[2];
		int[] middleLoc = new int[2];
		this.computeGiftLocations(fromView, toView, fromLoc, middleLoc,
				toLoc);
		if (seqId == 1) {
			// Face animations are centred on the full screen notify view instead of the root view.
			int[] notifyLoc = this.getWindowLocation(this.fullScreenNotify);
			int[] rootLoc = this.getWindowLocation(this.rootView);
			// For example, a root view at y 200 and a notify view at y 0 give dy = 200, so the
			// midpoint moves up by 200 px.
			int dy = rootLoc[1] - notifyLoc[1];
			middleLoc[1] -= dy;

		}
		this.sendGiftView
				.play(seqId, url, fromLoc[0],
						fromLoc[1], middleLoc[0], middleLoc[1], toLoc[0],
						toLoc[1], finalScale, GIFT_ANIM_END_SCALE, duration, delay,
						dropDuration);
	}

	private int[] getWindowLocation(View view) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		return loc;
	}

	/**
	 * Centre in window coordinates: half sizes are added as floats and then truncated. For
	 * example, x 50 with width 101 gives 100.
	 */
	private int[] getViewCenter(View view) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		loc[0] = ((int) (loc[0] + view.getWidth() / 2.0F));
		loc[1] = ((int) (loc[1] + view.getHeight() / 2.0F));
		return loc;
	}

	private void showSeatMenu() {
		// The owner's seat menu as seen by other users: a gift item with an icon and a colour
		// value, a profile item and a cancel item. The listener gets a seat status holding only
		// the owner's uid, with seat 0.
		ActionSheetDialog ul_seat_menu = new ActionSheetDialog(
				this.getActivity());
		ul_seat_menu
				.addIconItem(
						this.getActivity().getString(
								R.string.talriria_contact_send_gift),
						this.getActivity().getResources()
								.getDrawable(R.drawable.talriria_ic_popup_gift),
						-705946);
		ul_seat_menu.addItem(R.string.talriria_room_micseat_menu_profile);
		ul_seat_menu.setHeaderUser(this.getOwnerUid(), 0);
		ul_seat_menu.setCancelItem(R.string.talriria_cancel);
		MicUserStatus ownerSeat = new MicUserStatus();
		ownerSeat.uid = this.getOwnerUid();
		ul_seat_menu.setOnItemClickListener(new MicSeatMenuListener(this.onMicFragment, ownerSeat, (short) 0));
		ul_seat_menu.show();
	}

	public void showMyProfileMenu() {
		if (this.getActivity() == null) {
			return;
		}
		if (this.roomDataManager == null) {
			return;
		}
		ActionSheetDialog myseat_menu = new ActionSheetDialog(
				this.getActivity());
		// The first item's label follows the mute state: "open mic" while muted, "close mic"
		// otherwise.
		boolean isChatting = P2pCallManager.getInstance(
				this.getActivity()).isMicMuted();
		if (isChatting) {
			myseat_menu
					.addItem(R.string.talriria_room_micseat_open_mic);
		} else {
			myseat_menu
					.addItem(R.string.talriria_room_micseat_close_mic);
		}
		myseat_menu
				.addItem(R.string.talriria_room_micseat_menu_my_profile);
		myseat_menu.setCancelItem(R.string.talriria_cancel);
		myseat_menu
				.setOnItemClickListener(new MyProfileMenuListener(this));
		myseat_menu.show();
	}

	public long getRoomId() {
		// The room getters below read the session's current room info on each call, so they follow
		// room switches without any caching here.
		return ChatRoomManager.getInstance().getSessionCtrl()
				.getRoomInfo().roomId;
	}

	private int getPacketCount() {
		// Returns the member controller's getMyUid value, which sendFacePacket passes to sendFace.
		return ChatRoomManager.getInstance().getMemberController()
				.getMyUid();
	}

	public boolean isOwnerRoom() {
		return ChatRoomManager.getInstance().getMemberController()
				.isMeOwner();
	}

	public int getOwnerUid() {
		return ChatRoomManager.getInstance().getSessionCtrl()
				.getRoomInfo().ownerUid;
	}

	public RoomInfo getRoomInfo() {
		return ChatRoomManager.getInstance().getSessionCtrl()
				.getRoomInfo();
	}

	public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
		return ChatRoomManager.getInstance().getMemberController()
				.getMemberStruct(uid);
	}

	public String getMemberName(int uid) {
		return ChatRoomManager.getInstance().getMemberController()
				.getMemberName(uid);
	}

	public Map<Short, MicUserStatus> getMicUserMap() {
		return ChatRoomManager.getInstance().getMicSeatManager()
				.getMicStatusMap();
	}

	public List<Integer> getAdminUids() {
		return ChatRoomManager.getInstance().getMemberController()
				.getAdminUids();
	}

	public short getMySeatIndex() {
		// A value above 0 means the user is on a seat; onSaveInstanceState and openMusicPanel both
		// rely on that.
		return ChatRoomManager.getInstance().getMicSeatManager()
				.getMySeatNum();
	}

	/**
	 * setSeatMap must be called before the task runs, or run would dereference a null map. Once
	 * run, the task clears mediaReleaseNeeded if the map contains myUid, hides the operation bar,
	 * passes the map to the mic fragment's dice state and removes itself from pendingTasks.
	 */
	public class SeatUpdateTask implements Runnable {

		private Map<Integer, Short> seatMap;

		@Override
		public void run() {
			if (this.seatMap.containsKey(Integer
					.valueOf(ChatRoomMainPageFragment.this.myUid))) {
				ChatRoomMainPageFragment.this.mediaReleaseNeeded = false;
			}
			if (ChatRoomMainPageFragment.this.operationView != null) {
				ChatRoomMainPageFragment.this.operationView.hide();
			}
			ChatRoomMainPageFragment.this.onMicFragment
					.updateDiceState(this.seatMap);
			ChatRoomMainPageFragment.this.pendingTasks.remove(this);
		}

		public void setSeatMap(Map<Integer, Short> value) {
			this.seatMap = value;
		}

	}

}
