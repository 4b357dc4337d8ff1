/*
 * Runs the voice chat room screen: it joins or restores a room through RoomCallManager, keeps the
 * on-mic seat fragment, owner seat, top bar and bottom buttons in step with server seat statuses,
 * and routes call audio between loudspeaker, earpiece and Bluetooth. View wiring happens in
 * onCreate, while joining and listener registration happen in onYYCreate, which needs the uid and
 * a bound service before handleIntent decides whether to log in, re-login or reuse the current
 * room. Seat statuses arrive as a seat-to-status map that updateTheFreeSeatsInfo2 scans into
 * myOnMicSeat and freeSeatList; the mic and seat buttons then read those fields. Gift events
 * appear as switcher text, a sliding banner, a flying-icon overlay or a queued full-screen notice.
 * exitRoom and onDestroy both run releaseResources, which detaches every listener registered along
 * the way.
 */
package com.yy.iheima.chatroom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import talriria.com.faradaj.blurbehind.BlurBehind;
import com.umeng.socialize.controller.UMSocialService;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import com.yy.iheima.chat.call.ChatRoomCallListener;
import com.yy.iheima.chat.call.ChatRoomStateListener;
import com.yy.iheima.chat.call.RoomCallManager;
import com.yy.iheima.chatroom.data.ChatRoomData;
import com.yy.iheima.chatroom.data.ChatRoomManager;
import com.yy.iheima.chatroom.data.ChatRoomMoreView;
import com.yy.iheima.chatroom.data.FullScreenNotice;
import com.yy.iheima.contact.ContactInfoUtils;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import com.yy.iheima.content.ChatRoomHistory;
import com.yy.iheima.gift.GiftAnimationInfo;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.musicplayer.IMusicPlayService;
import sg.bigo.talriria.iheima.musicplayer.MusicListActivity;
import sg.bigo.talriria.iheima.musicplayer.MusicPlayActivity;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import com.yy.iheima.outlets.MicOutlet;
import sg.bigo.xhalolib.iheima.outlets.ServiceOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.HiidoStatConfig;
import com.yy.iheima.tips.RoomTipsHelper;
import com.yy.iheima.util.ActivityResultHelper;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ImageUtils;
import com.yy.iheima.widget.CircledAvatarImageView;
import sg.bigo.talriria.iheima.widget.FullScreenNotifyView;
import sg.bigo.talriria.depreacated.OperationView;
import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalo.iheima.widget.topbar.RoomTopBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.module.chatroom.operation.RoomOperationOutlet;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.network.NetworkStateListener;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupStateListener;
import com.yy.sdk.outlet.RoomInfoOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.service.NotificationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.talriria.R;

/**
 * Acts at once as sensor, click, seat-fragment, room-manager, full-screen-notice and link-state
 * listener, so each of those sources calls straight into this one activity.
 */
public class ChatRoomActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, ChatRoomOnMicFragment.MicFragmentListener, ChatRoomManager.RoomCallback, FullScreenNotifyView.Listener, NetworkStateListener {
    static final String TAG = ChatRoomActivity.class.getSimpleName();
    /**
     * Audio route chosen by the user: 0 loudspeaker, 1 earpiece, 2 Bluetooth, as mapped in
     * setSpeakerMode. It is static, so it outlives a recreated activity; exitRoom resets it to 0,
     * and so does onYYCreate when it enters a room other than the current call's.
     */
    private static int speakerMode = 0;
    TextSwitcher eventSwitcher;
    TextSwitcher topicSwitcher;
    private ChatRoomMoreView chatRoomMoreView;
    OperationView operationView;
    private Animation bottomViewAnimIn;
    private Animation bottomViewAnimOut;
    CircledAvatarImageView ownAvatar;
    private View ownPressView;
    ImageView micDisableImage;
    TextView ownNameView;
    /**
     * Seat number holding myUid, as found by the last updateTheFreeSeatsInfo2 scan; 0 means the
     * user holds no seat. It is the key for every own-status lookup in mapMicUsers.
     */
    short myOnMicSeat;
    private AudioManager outAudioManager;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Read in onYYCreate from the "enable_proximity_sensor" preference, default true; when false,
     * both proximity handlers do nothing.
     */
    private boolean proximityEnabled;
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Kept by HeadsetPlugReceiver; while true, onProximityFar forces the earpiece route instead of
     * restoring speakerMode.
     */
    private boolean earpieceConnected;
    int myUid;
    boolean leaveOnHide;
    ChatRoomData roomData;
    DiceImageView ownDiceImage;
    /**
     * elapsedRealtime at which a seat scan first found myUid on a seat; changeMicSeat uses it to
     * refuse a leave within 1000 ms and resets it to 0 whenever it sends a seat operation.
     */
    private long micRequestTime;
    TextView textPlaceholder;
    private View roomMemberView;
    UMSocialService socialService;
    /**
     * inviteInviteMembers compares this with 1 to refuse invites from non-owners in group rooms.
     */
    int adminPermission;
    /**
     * Becomes true the first time the sensor reports a distance above zero, and never resets
     * afterwards.
     */
    private boolean proximityChecked;
    private boolean proximityNear;
    String reconnectTips;
    String errorTips;
    /**
     * Taken from the "invite_timestamp" extra (default 0) and passed to loginRoom only on the
     * invite login path.
     */
    private int mInviteInfo;
    boolean rejoinRoom;
    private boolean isMusicPlaying;
    boolean linkdConnected;
    private MusicUtils.ServiceToken bgCallback;
    IMusicPlayService serviceInterface;
    private AnimationDrawable mVolumeAnim;
    private InputMethodManager imm;
    ViewGroup frameLayout;
    private ViewGroup mainLayout;
    ChatRoomManager roomManager;
    FullScreenNotifyView noticeView;
    View giftEventLayout;
    RelativeLayout giftTranslateLayout;
    TextView fromWhoView;
    TextView toWhoView;
    TextView giftNumView;
    SquareNetworkImageView giftView;
    private RoomInfo roomInfo;
    RoomTopBar roomTopBar;
    ChatRoomOnMicFragment fContent;
    RelativeLayout volumeAdjustLayout;
    private ImageView volumeAdjustCurLevel;
    private View bottomView;
    private Button buttonSpeaker;
    Button buttonMic;
    Button buttonMoreOrMicChange;
    boolean mIsSpeakerOn = false;
    /**
     * Seat number to seat status, holding the last statuses read by the mic handlers; micStatus 1,
     * 2 and 4 are the values this class branches on.
     */
    Map<Short, MicUserStatus> mapMicUsers = new HashMap<>();
    /**
     * Held by toggleMicSeat while it reads myOnMicSeat and freeSeatList, so it never picks a seat
     * from a half-rebuilt list.
     */
    final Object mLockObj = new Object();
    /**
     * Seats with micStatus 4 that do not belong to myUid, in ascending seat order; toggleMicSeat
     * takes the first entry.
     */
    private List<Short> freeSeatList = new ArrayList<>();
    /**
     * Seat to restore, filled from the saved instance state and from the current seat whenever the
     * link connection reports state 0.
     */
    short savedMicSeat = 0;
    /**
     * Set in onPause so that onSensorChanged drops exactly one reading, the first one after the
     * pause.
     */
    private boolean pauseing = false;
    /**
     * Full-screen dialog that onProximityNear shows and that onProximityFar and onStop dismiss.
     */
    private FullscreenDialog dialog = null;
    boolean leaving = false;
    boolean isOwInRoom = false;
    /**
     * True when this activity itself issued a loginRoom call in handleIntent, on either the invite
     * path or the not-in-room path.
     */
    boolean mNeedLoginRoom = false;
    private boolean needAutoGame = false;
    boolean notificationShown = false;
    private boolean shouldAnimation = true;
    private boolean mRequestJoinFromGroup = false;
    List<Integer> adminUids = new ArrayList<>();
    private int max_wheat_user = 2;
    String roomTopic = "";
    /**
     * Cancelled in releaseResources; a cancelled java.util.Timer cannot take new tasks again.
     */
    private Timer tips_delay_timer = new Timer();
    /**
     * Integer resource passed as the sample size each time the frame is captured to a bitmap for
     * blurring.
     */
    private int insampleSize = 1;
    /**
     * Set on the first exitForAnimation call and never cleared, so the exit sequence starts only
     * once per activity.
     */
    private boolean exitAnimating = false;
    /**
     * Full-screen notices waiting while another is shown; type 3 notices go to the head, all
     * others to the tail, and showNextGiftEvent drains one at a time.
     */
    private LinkedList<FullScreenNotice> pendingAnimations = new LinkedList<>();
    boolean canPlayDice = true;
    private GroupStateListener groupListener = new RoomGroupListener(this);
    protected View.OnTouchListener mTouchListener = new TopicTouchListener(this);
    private ServiceConnection sBgConnCallback = new MusicServiceConnection(this);
    private ChatRoomStateListener callBack = new RoomStateCallback(this);
    private ChatRoomCallListener outletCallback = new RoomCallCallback(this);
    private com.android.volley.toolbox.i.d imageLoadCallback = new AvatarLoadListener(this);
    private Runnable volumeLevelOffRunnable = new VolumeLevelOffRunnable(this);
    private Runnable hideGiftRunnable = new HideGiftRunnable(this);
    private Runnable hideTopicTask = new HideTopicRunnable(this);
    private ChatRoomManager.EventListener roomEventListener = new RoomEventHandler(this);
    Runnable reconnectRunnable = new ReconnectTipsRunnable(this);
    Runnable errorHideRunnable = new ErrorTipsHideRunnable(this);
    Runnable exitTask = new ExitRunnable(this);
    /**
     * Cleared by handleGiftEvent and playGiftAnimation when a flying-gift animation cannot start.
     */
    AtomicBoolean giftAnimating = new AtomicBoolean(false);
    SendGiftAnimationView sendGiftAnimationView = null;
    /**
     * Status-bar height, measured once from the decor view's visible frame on the first gift
     * animation and cached; 0 means not measured yet.
     */
    private int statusBarHeight = 0;

    /**
     * Static forwarders like this one let code outside the class, given an activity instance, call
     * its private methods; each passes its arguments through unchanged.
     */
    static void access$4900(ChatRoomActivity activity, int id, Notification notification) {
        activity.postNotification(id, notification);
    }

    static void access$5000(ChatRoomActivity activity, int type, String info, Bitmap bitmap) {
        activity.playFullScreenAnimation(type, info, bitmap);
    }

    static void access$5100(ChatRoomActivity activity, long roomId) {
        activity.leaveMic(roomId);
    }

    static void access$5200(ChatRoomActivity activity, long roomId, short seat, short op) {
        activity.changeMicSeat(roomId, seat, op);
    }

    static void access$5300(ChatRoomActivity activity, View view) {
        activity.hideKeyboard(view);
    }

    static void access$5400(ChatRoomActivity activity, RoomInfo info) {
        activity.showExitDialog(info);
    }

    static void access$5500(ChatRoomActivity activity, RoomInfo info, String password) {
        activity.enterRoomWithPassword(info, password);
    }

    static void access$7300(ChatRoomActivity activity, List list) {
        activity.onAdminListChanged(list);
    }

    static void access$7400(ChatRoomActivity activity, Map map) {
        activity.syncMicButtonState(map);
    }

    static void access$7700(ChatRoomActivity activity, Map map) {
        activity.updateMicButtonFromStatus(map);
    }

    static void access$8100(ChatRoomActivity activity, String url) {
        activity.showRoomIconNotification(url);
    }

    static void access$8200(ChatRoomActivity activity, Map map) {
        activity.setMicRecording(map);
    }

    static void access$8300(ChatRoomActivity activity, boolean finishMyAct) {
        activity.exitRoom(finishMyAct);
    }

    static void access$9000(ChatRoomActivity activity, boolean show) {
        activity.setOperationVisible(show);
    }

    static void access$9300(ChatRoomActivity activity, boolean clearCallingState) {
        activity.clearPendingTips(clearCallingState);
    }

    static void access$9600(ChatRoomActivity activity, boolean visible) {
        activity.setTipsVisible(visible);
    }

    /**
     * Handles wired-headset plug broadcasts: a "state" extra of 0 restores the user's speakerMode,
     * 1 forces the earpiece route, and any other value or a missing extra is ignored.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        Log.d(ChatRoomActivity.TAG, "earpiece disconnected , trunon speaker ");
                        ChatRoomActivity.this.earpieceConnected = false;
                        // Restores the remembered choice rather than always the loudspeaker, so a
                        // user who picked the earpiece keeps it after unplugging.
                        ChatRoomActivity.this.setSpeakerMode(ChatRoomActivity.speakerMode);
                    } else if (state == 1) {
                        Log.d(ChatRoomActivity.TAG, "earpiece connected , turnoff speaker ");
                        ChatRoomActivity.this.earpieceConnected = true;
                        ChatRoomActivity.this.setSpeakerMode(1);
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setSpeakerOn(false);
                    }
                }
            } catch (Exception e) {
                // Any failure while switching routes is only logged, so a bad broadcast never
                // reaches the main thread as an exception.
                Log.d(ChatRoomActivity.TAG, "deal with EarPieceReceiver onreceiver error");
            }
        }
    }

    /**
     * Dialog sized to match the parent in both directions (-1) and anchored to the bottom of the
     * window, created once in onCreate and reused on every proximity change.
     */
    private class FullscreenDialog extends Dialog {
        public FullscreenDialog(Context context) {
            super(context, R.style.Dialog_Eat_Touch_Fullscreen);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = -1;
            params.width = -1;
            window.setGravity(80);
            window.setAttributes(params);
        }
    }

    /**
     * Only finds views and wires local listeners; the room is not joined here, since onYYCreate
     * does that once the uid and service are available.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_room);
        this.frameLayout = (ViewGroup) findViewById(R.id.root_view);
        this.mainLayout = (ViewGroup) this.frameLayout.findViewById(R.id.normal_area);
        initFragments();
        initTopBar();
        initBottomButtons();
        initOwViews();
        initGiftEventViews();
        this.volumeAdjustLayout = (RelativeLayout) findViewById(R.id.rl_volume_adjust);
        this.volumeAdjustCurLevel = (ImageView) this.volumeAdjustLayout.findViewById(R.id.iv_volume_level);
        updateSpeakerStatus();
        // Created ahead of time so onProximityNear can show it at once without building a view.
        this.dialog = new FullscreenDialog(this);
        // Hardware volume keys that onKeyDown passes on fall back to the voice-call stream (0)
        // while this screen is in front.
        setVolumeControlStream(0);
        // The matching unregister runs in releaseResources.
        registerHeadsetReceiver();
        getWindow().addFlags(6815872);
        this.imm = (InputMethodManager) getSystemService("input_method");
        this.roomMemberView = findViewById(R.id.btn_room_member);
        this.roomMemberView.setOnClickListener(this);
        this.textPlaceholder = (TextView) findViewById(R.id.tv_room_tips);
    }

    /**
     * Binds the gift banner views; the placeholder image stays on screen until setImageUrl loads
     * the gift icon.
     */
    private void initGiftEventViews() {
        this.giftEventLayout = findViewById(R.id.room_gift_event);
        this.fromWhoView = (TextView) this.giftEventLayout.findViewById(R.id.tv_from_who);
        this.toWhoView = (TextView) this.giftEventLayout.findViewById(R.id.tv_to_who);
        this.giftNumView = (TextView) this.giftEventLayout.findViewById(R.id.tv_gift_num);
        this.giftTranslateLayout = (RelativeLayout) this.giftEventLayout.findViewById(R.id.rl_translate_animation);
        this.giftView = (SquareNetworkImageView) this.giftEventLayout.findViewById(R.id.iv_translate_gift_icon);
        this.giftView.setDefaultImageResId(R.drawable.icon_nothing);
    }

    /**
     * Takes the shared ChatRoomManager and registers this activity as its room callback and event
     * listener; releaseResources removes the callback and releases the manager. The notice view's
     * listener is this activity, which receives onRoomExit, onDismissRequested and
     * showNextGiftEvent.
     */
    private void initFragments() {
        this.fContent = (ChatRoomOnMicFragment) getSupportFragmentManager().findFragmentById(R.id.frag_mic_users);
        this.fContent.setListener(this);
        this.roomManager = ChatRoomManager.getInstance((Context) this);
        this.roomManager.addRoomCallback((ChatRoomManager.RoomCallback) this);
        this.roomManager.setEventListener(this.roomEventListener);
        this.fContent.setRoomManager(this.roomManager);
        this.noticeView = (FullScreenNotifyView) findViewById(R.id.flower);
        this.noticeView.setListener(this);
        this.insampleSize = getResources().getInteger(R.integer.screen_insamplesize);
        initTopicSwitchers();
    }

    private void initTopBar() {
        this.roomTopBar = (RoomTopBar) findViewById(R.id.chatroom_topbar);
        this.roomTopBar.setListener(new TopBarClickListener(this));
    }

    /**
     * The button with id btn_random_room_change gets a fixed red label here; onClick gives it a
     * meaning by role: the owner's more menu, or seat up/down for others. updateMicButtonState
     * makes the mute icon match RoomCallManager before any click.
     */
    private void initBottomButtons() {
        this.bottomView = findViewById(R.id.chatroom_bottom_view);
        this.buttonSpeaker = (Button) this.bottomView.findViewById(R.id.btn_random_room_speaker);
        this.buttonMoreOrMicChange = (Button) this.bottomView.findViewById(R.id.btn_random_room_change);
        this.buttonMoreOrMicChange.setText("\u4e92 \u52a8");
        this.buttonMoreOrMicChange.setBackgroundResource(R.drawable.btn_random_room_red);
        this.buttonMic = (Button) this.bottomView.findViewById(R.id.btn_random_room_more);
        updateMicButtonState();
        this.buttonSpeaker.setOnClickListener(this);
        this.buttonMoreOrMicChange.setOnClickListener(this);
        this.buttonMic.setOnClickListener(this);
        this.bottomViewAnimIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in_ow_room_btn_menu);
        this.bottomViewAnimOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out_ow_room_btn_menu);
    }

    /**
     * On back: if the pre-exit layer is showing, it calls showPreExit(null) and stops there.
     * Otherwise it stops any running notice animation, captures the whole frame at insampleSize,
     * and hands the bitmap to BlurBehind, whose BackBlurCallback continues asynchronously. When
     * capture yields no bitmap, the pre-exit layer is shown without a background.
     */
    final void handleBackPress() {
        if (this.noticeView == null) {
            return;
        }
        if (this.noticeView.isPreExitShow()) {
            this.noticeView.showPreExit(null);
            return;
        }
        if (this.noticeView.isAnimating()) {
            this.noticeView.stopAnimation();
        }
        Bitmap bitmap = ImageUtils.captureViewBitmap(this.frameLayout, this.insampleSize);
        if (bitmap != null) {
            BlurBehind.getInstance().execute(this, bitmap, bitmap.getWidth(), bitmap.getHeight(), new BackBlurCallback(this), 10, 0);
        } else {
            this.noticeView.showPreExit(null);
        }
    }

    private void initOwViews() {
        this.ownAvatar = (CircledAvatarImageView) findViewById(R.id.avatar_ow);
        this.ownPressView = findViewById(R.id.chatroom_ow_press);
        this.micDisableImage = (ImageView) findViewById(R.id.chatroom_ow_mic_disable_img);
        this.ownNameView = (TextView) findViewById(R.id.txt_ow_name);
        this.ownPressView.setOnClickListener(this);
        this.ownDiceImage = (DiceImageView) findViewById(R.id.owner_dice);
    }

    /**
     * Binds to the music service for the visible period; onStop unbinds with the same token.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.bgCallback = MusicUtils.bindToService(this, this.sBgConnCallback);
        this.notificationShown = false;
        // The room notifications 1009 and 1010 are cleared while the screen is visible; onPause
        // posts 1009 again.
        NotificationHelper.cancelNotification(this, 1009);
        NotificationHelper.cancelNotification(this, 1010);
        // Clears the media error flag so that the check in onResume sees only errors raised after
        // this start.
        GroupController.getInstance(getApplicationContext()).resetMediaError();
    }

    /**
     * A media error forces exitRoom(true); the rest of the method still runs, so the sensor is
     * registered either way and onPause can unregister it.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isMediaError = GroupController.getInstance(getApplicationContext()).isMediaError();
        AppLog.e(TAG, "isMediaError" + isMediaError);
        if (isMediaError) {
            exitRoom(true);
        }
        refreshMusicButton();
        this.sensorManager = (SensorManager) getSystemService("sensor");
        // Registers for the default sensor of type 8 at delay 3, paired with the unregister in
        // onPause.
        this.sensor = this.sensorManager.getDefaultSensor(8);
        this.sensorManager.registerListener(this, this.sensor, 3);
        // The "gift_animatino" key is read as spelled; its value gates every gift animation in
        // onGiftEvent.
        this.shouldAnimation = getSharedPreferences("setting_pref", 0).getBoolean("gift_animatino", true);
        RoomCallManager.getInstance(MyApplication.getAppContext()).setActivityForeground(true);
        refreshOwInfo();
    }

    /**
     * Posts the ongoing room notification with the owner's avatar unless the activity is leaving,
     * then removes it again if RoomCallManager no longer has a current room.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this, this.sensor);
        Log.d(TAG, "onPause");
        // Causes the first sensor reading after resume to be skipped.
        this.pauseing = true;
        if (!this.leaving) {
            showAvatarNotification(1009);
        }
        if (RoomCallManager.getInstance(MyApplication.getAppContext()).getCurrentRoom() == null) {
            NotificationHelper.cancelNotification(this, 1009);
            this.notificationShown = false;
        }
        if (this.mVolumeAnim != null && this.mVolumeAnim.isRunning()) {
            this.mVolumeAnim.stop();
        }
        RoomCallManager.getInstance(MyApplication.getAppContext()).setActivityForeground(false);
    }

    /**
     * Dismisses the proximity dialog and unbinds the music service; with serviceInterface null,
     * playMusic and refreshMusicButton skip every service call until onStart binds again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        MusicUtils.unbindFromService(this.bgCallback);
        this.serviceInterface = null;
        this.bgCallback = null;
    }

    /**
     * Teardown after super.onDestroy; releaseResources may already have run from exitRoom, and its
     * headset step is skipped on the second pass because that field was nulled. Any exception is
     * printed and dropped.
     */
    @Override
    public void onDestroy() {
        AppLog.i(TAG, "onDestroy");
        this.socialService = null;
        try {
            super.onDestroy();
            clearSession();
            releaseResources();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Request 4097 is the music list opened by playMusic; a RESULT_OK (-1) from it opens the
     * player under 4098. Every result, including those two, is then passed to ActivityResultHelper
     * with socialService, for results that helper handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i(TAG, "resultCode:" + resultCode + ",resultCode:" + resultCode);
        if (resultCode == -1 && requestCode == 4097) {
            Intent i = new Intent();
            i.setClass(this, MusicPlayActivity.class);
            startActivityForResult(i, 4098);
        }
        ActivityResultHelper.onActivityResult(this.socialService, requestCode, resultCode, data);
    }

    /**
     * Order matters: myUid must be read before bindRoom and the uid comparisons below, and
     * handleIntent must fill the manager's RoomInfo before getRoomId is used. Call and state
     * listeners are added only when the service is bound. Group rooms (type 2) also get a group
     * listener and join the group channel. Example: returning to the same room keeps speakerMode,
     * say 1 for the earpiece, while a new room resets it to 0 before the headset check.
     */
    @Override
    protected void onYYCreate() {
        Log.d(TAG, "onYYCreate");
        try {
            this.myUid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }
        if (ServiceOutlet.isBound()) {
            RoomCallManager.getInstance(MyApplication.getAppContext()).addCallListener(this.outletCallback);
            RoomCallManager.getInstance(MyApplication.getAppContext()).addStateListener(this.callBack);
        }
        initBaseState();
        handleIntent();
        ChatRoomOutlet.setLeaveRoom(this.roomManager.getRoomId(), false);
        if (this.outAudioManager == null) {
            this.outAudioManager = (AudioManager) getSystemService("audio");
        }
        if (this.roomInfo == null || this.roomInfo.roomId != this.roomManager.getRoomId()) {
            speakerMode = 0;
        }
        // Any connected Bluetooth or wired headset overrides the remembered mode with the earpiece
        // route (1), without changing speakerMode itself.
        if (this.outAudioManager.isBluetoothA2dpOn() || this.outAudioManager.isBluetoothScoOn() || this.outAudioManager.isWiredHeadsetOn()) {
            setSpeakerMode(1);
        } else {
            setSpeakerMode(speakerMode);
        }
        GroupController.getInstance(getApplicationContext()).setCurrentRoomId(this.roomManager.getRoomId());
        RoomCallManager.getInstance(MyApplication.getAppContext()).bindRoom(this.myUid, this.roomManager.getRoomId());
        if (this.roomManager.getRoomInfo().type == 2) {
            GroupController.getInstance(MyApplication.getAppContext()).getGroup(this.roomManager.getRoomId()).addGroupListener(this.groupListener);
            joinGroupChannel();
        }
        this.proximityEnabled = getSharedPreferences("setting_pref", 0).getBoolean("enable_proximity_sensor", true);
        this.roomManager.start();
        // Schedules YYCreateDelayedRunnable 800 ms later on the main handler.
        this.mainHandler.postDelayed(new YYCreateDelayedRunnable(this), 800L);
        GiftManager.getInstance().refreshGiftList();
    }

    /**
     * Stores the mode in the button tag, which the speaker click reads back; modes 0 and 2 share
     * the pressed icon, 1 uses the normal icon, and other values only set the tag.
     */
    private synchronized void updateSpeakerButton(int speakMode) {
        this.buttonSpeaker.setTag(Integer.valueOf(speakMode));
        switch (speakMode) {
            case 0:
                this.buttonSpeaker.setBackgroundResource(R.drawable.ic_random_room_speaker_pressed);
                break;
            case 1:
                this.buttonSpeaker.setBackgroundResource(R.drawable.ic_random_room_speaker_normal);
                break;
            case 2:
                this.buttonSpeaker.setBackgroundResource(R.drawable.ic_random_room_speaker_pressed);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a mode to RoomCallManager calls: 0 switches Bluetooth off and speakerphone on with
     * route 0, 1 switches both off with route 1, and 2 switches Bluetooth on with route 2, leaving
     * the speakerphone flag as it was. Any mode then refreshes the speaker button.
     */
    private synchronized void setSpeakerMode(int speakMode) {
        switch (speakMode) {
            case 0:
                RoomCallManager.getInstance(MyApplication.getAppContext()).setBluetoothMode(false);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setSpeakerOn(true);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setAudioRoute(0);
                break;
            case 1:
                RoomCallManager.getInstance(MyApplication.getAppContext()).setBluetoothMode(false);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setSpeakerOn(false);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setAudioRoute(1);
                break;
            case 2:
                RoomCallManager.getInstance(MyApplication.getAppContext()).setBluetoothMode(true);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setAudioRoute(2);
                break;
            default:
                break;
        }
        updateSpeakerButton(speakMode);
    }

    /**
     * Fills the room manager's RoomInfo either from the call RoomCallManager already holds or from
     * the "room_info" / "special_room_info" extras, sending the user to the room list and
     * finishing when neither yields a room. Intent rooms are normalized: a request from group chat
     * or type 2 becomes 2, type 3 is kept, and anything else becomes 0. Example: type 1 sent from
     * outside group chat is entered as type 0. It then logs in with invite mode (1) when asked to,
     * with normal mode (0) when not in a room, or joins the existing room directly.
     */
    private void handleIntent() {
        this.roomInfo = RoomCallManager.getInstance(MyApplication.getAppContext()).getCurrentRoom();
        if (this.roomInfo != null) {
            this.roomManager.getRoomInfo().copyFrom(this.roomInfo);
            // Holding a current room without being in it triggers relogin, and rejoinRoom records
            // that for later handlers.
            if (!RoomCallManager.getInstance(MyApplication.getAppContext()).isInRoom()) {
                this.rejoinRoom = true;
                RoomCallManager.getInstance(MyApplication.getAppContext()).relogin();
            }
        } else {
            if (getIntent() == null || getIntent().getExtras() == null) {
                Intent startCreate = new Intent();
                startCreate.setClass(this, ChatRoomListActivity.class);
                startActivity(startCreate);
                finish();
                return;
            }
            Bundle argus = getIntent().getExtras();
            RoomInfo parcelRoomInfo = (RoomInfo) argus.getParcelable("room_info");
            SpecialRoomInfo parcelSpecialRoomInfo = (SpecialRoomInfo) argus.getParcelable("special_room_info");
            this.mRequestJoinFromGroup = argus.getBoolean("action_from_group_chat", false);
            // A special-room extra is used only when no plain RoomInfo came with the intent.
            if (parcelRoomInfo == null && parcelSpecialRoomInfo != null) {
                parcelRoomInfo = new RoomInfo();
                parcelRoomInfo.copyFromSpecial(parcelSpecialRoomInfo);
            } else if (parcelRoomInfo != null) {
                if (this.mRequestJoinFromGroup || parcelRoomInfo.type == 2) {
                    parcelRoomInfo.type = 2;
                } else if (parcelRoomInfo.type != 3) {
                    parcelRoomInfo.type = 0;
                }
            }
            this.isOwInRoom = argus.getBoolean("is_ow_in_room", false);
            this.mNeedLoginRoom = argus.getBoolean("need_login_room", false);
            this.mInviteInfo = argus.getInt("invite_timestamp", 0);
            if (parcelRoomInfo == null) {
                Intent startCreate2 = new Intent();
                startCreate2.setClass(this, ChatRoomListActivity.class);
                startActivity(startCreate2);
                finish();
                return;
            }
            this.roomManager.getRoomInfo().copyFrom(parcelRoomInfo);
        }
        if (this.roomTopBar != null) {
            this.roomTopBar.setRoomName(this.roomManager.getRoomInfo().roomName);
            this.roomTopBar.setUserCountText(getString(R.string.chatroom_count, Integer.valueOf(this.roomManager.getRoomInfo().userCount)));
            this.roomTopBar.setRoomIdText(getString(R.string.chatroom_id, Integer.valueOf(this.roomManager.getRoomInfo().public_id)));
        }
        // Records the room in history and gives RoomCallManager the same RoomInfo object the
        // manager holds.
        ChatRoomHistory.addRoom(MyApplication.getAppContext(), this.roomManager.getRoomInfo().roomId);
        RoomCallManager.getInstance(MyApplication.getAppContext()).setRoomInfo(this.roomManager.getRoomInfo());
        AppLog.i(TAG, "handleIntent : roomInfo " + this.roomManager.getRoomInfo());
        if (this.mNeedLoginRoom) {
            showLoadingDialog(R.string.chat_room_entering_room);
            // The invite path clears the previous room and media state before logging in with
            // invite mode 1 and the invite value.
            RoomCallManager.getInstance(MyApplication.getAppContext()).clearRoomState();
            RoomCallManager.getInstance(MyApplication.getAppContext()).setFromInvite(true);
            RoomCallManager.getInstance(MyApplication.getAppContext()).resetMediaState();
            RoomCallManager.getInstance(MyApplication.getAppContext()).loginRoom(this.roomManager.getOwnerUid(), this.roomManager.isOwner(), this.roomManager.getRoomId(), "", (byte) 1, this.mInviteInfo);
        } else if (!RoomCallManager.getInstance(MyApplication.getAppContext()).isInRoom()) {
            // Marks that this activity started the login, so the code that follows knows a join
            // reply is expected.
            this.mNeedLoginRoom = true;
            showLoadingDialog(R.string.chat_room_entering_room);
            RoomCallManager.getInstance(MyApplication.getAppContext()).loginRoom(this.roomManager.getOwnerUid(), this.roomManager.isOwner(), this.roomManager.getRoomId(), "", (byte) 0, 0);
        } else {
            joinCurrentRoom();
        }
        // Schedules IntentDelayedRunnable 100 ms later on the main handler.
        this.mainHandler.postDelayed(new IntentDelayedRunnable(this), 100L);
    }

    /**
     * Used when the call is already in the room: it redraws the owner seat, queries room info and
     * room status, and registers for link state changes, which arrive in onLinkdConnStat.
     */
    final void joinCurrentRoom() {
        refreshOwInfo();
        requestRoomInfo(this.roomManager.getRoomId());
        RoomCallManager.getInstance(MyApplication.getAppContext()).requestRoomStatus(this.roomManager.getRoomId());
        LinkdOutlet.addLinkdListener(this);
    }

    private void onAdminListChanged(List<Integer> adminIds) {
    }

    /**
     * Draws the room owner's seat from the owner's member info. The avatar view's tag holds the
     * member struct last drawn, so the avatar and name are reloaded only when equals reports a
     * change. When isOwInRoom is false the seat is reset to a placeholder: type 1 rooms get one
     * image and text, all others a blank seat with the dice stopped. When member info is missing
     * but isOwInRoom is true, the seat is left as it is.
     */
    final void refreshOwInfo() {
        SimpleChatRoomMemberInfoStruct ownInfo = this.roomManager.getMemberInfo(this.roomManager.getOwnerUid());
        Log.d(TAG, "getOwInformation=" + (ownInfo == null ? "null" : " not null ") + " mIsOwInRoom=" + this.isOwInRoom);
        if (ownInfo != null && this.isOwInRoom) {
            SimpleChatRoomMemberInfoStruct shownInfo = (SimpleChatRoomMemberInfoStruct) this.ownAvatar.getTag();
            if (shownInfo == null || !shownInfo.equals(ownInfo)) {
                this.ownAvatar.setTag(ownInfo);
                this.ownAvatar.setAvatar(ownInfo.headIconUrl, ownInfo.gender);
                this.ownNameView.setText(ownInfo.nickName);
            }
            if (this.roomManager.isOwner()) {
                this.ownPressView.setBackgroundResource(R.drawable.default_item_btn_enable);
            } else {
                this.ownPressView.setBackgroundResource(R.drawable.grid_item_press_bg_for_room);
            }
        }
        if (!this.isOwInRoom) {
            this.ownAvatar.setTag(null);
            if (this.roomManager.getRoomInfo().type == 1) {
                this.ownAvatar.setImageResource(R.drawable.bg_chatroom_micset_unlock);
                if (this.ownNameView != null) {
                    this.ownNameView.setText(R.string.chat_room_customer_service_change_shift);
                }
                this.ownPressView.setBackgroundResource(R.drawable.default_item_btn_enable);
            } else {
                this.ownAvatar.setImageResource(R.drawable.bg_chatroom_seat_blank);
                this.ownDiceImage.stopDice();
                if (this.ownNameView != null) {
                    this.ownNameView.setText("");
                }
                this.ownPressView.setBackgroundResource(R.drawable.default_item_btn_enable);
            }
            this.ownAvatar.clearAvatar();
            this.ownDiceImage.stopDice();
        }
    }

    private void reloadRoom() {
        RoomCallManager.getInstance(MyApplication.getAppContext()).reloadRoom(this.roomManager.getRoomId());
    }

    /**
     * Op 2 releases a seat. Example: the scan stamped micRequestTime at 10,000 ms; a leave at
     * 10,600 ms is refused with a toast because 600 < 1000, while a leave at 11,200 ms is sent.
     * Sending resets the stamp to 0 so the next scan that finds the user seated stamps it again.
     */
    private void changeMicSeat(long roomId, short seat, short op) {
        // ignore a leave request that follows the seat grab too quickly
        if (seat == this.myOnMicSeat && op == 2 && SystemClock.elapsedRealtime() - this.micRequestTime < 1000L) {
            Toast.makeText(this, R.string.chat_room_on_mic, 0).show();
        } else {
            this.micRequestTime = 0L;
            RoomCallManager.getInstance(MyApplication.getAppContext()).operateMicSeat(seat, op, 0);
        }
    }

    final void requestEnterMic() {
        RoomCallManager.getInstance(MyApplication.getAppContext()).requestMic(this.roomManager.getRoomId(), 0);
    }

    private void leaveMic(long roomId) {
        RoomCallManager.getInstance(MyApplication.getAppContext()).leaveMic(roomId, 0);
    }

    /**
     * State 0 marks the link as up and keeps the current seat in savedMicSeat; state 2 marks it
     * down, re-logs in and reloads the room. Other states are only logged.
     */
    @Override
    public void onLinkdConnStat(int state) {
        Log.d(TAG, "onLinkdConnStat " + state);
        if (state == 0) {
            this.linkdConnected = true;
            this.savedMicSeat = this.myOnMicSeat;
        } else if (state == 2) {
            this.linkdConnected = false;
            Log.d(TAG, "start relogin...");
            this.rejoinRoom = true;
            RoomCallManager.getInstance(MyApplication.getAppContext()).relogin();
            reloadRoom();
        }
    }

    /**
     * Seat numbers of zero or below are all stored as 0, so the restored value is never negative.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (this.myOnMicSeat > 0) {
            bundle.putShort("my_on_mic_seat", this.myOnMicSeat);
        } else {
            bundle.putShort("my_on_mic_seat", (short) 0);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Restores into savedMicSeat, not myOnMicSeat; the seat scan alone sets myOnMicSeat.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.savedMicSeat = bundle.getShort("my_on_mic_seat", (short) 0);
    }

    @Override
    public void onClick(View view) {
        AppLog.i(TAG, "click view.getid()=" + view.getId());
        switch (view.getId()) {
            // For the owner, tapping the owner seat opens their own contact card; for anyone else
            // it asks the room manager for the owner seat.
            case R.id.chatroom_ow_press:
                if (this.roomManager.isOwner()) {
                    ContactInfoUtils.showContactInfo(this, this.roomManager.getOwnerUid());
                    break;
                }
                hideMoreMenu();
                this.roomManager.requestOwnerSeat();
                break;
            // This tap only unmutes, clearing both the mute flag and the user-mute flag; tapping
            // it while unmuted does nothing.
            case R.id.chatroom_ow_mic_disable_img:
                if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMute()) {
                    this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
                    this.micDisableImage.setVisibility(8);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
                }
                break;
            // Only the owner can edit the topic; the dialog starts with the current topic and caps
            // input at 12 characters.
            case R.id.txt_room_topic:
                if (this.roomManager.isOwner()) {
                    InputDialog topicDialog = new InputDialog(this, null, getString(R.string.chatroom_edit_board), null, getString(R.string.chatroom_topic_hint), getString(R.string.cancel), getString(R.string.ok));
                    if (!TextUtils.isEmpty(this.roomManager.getRoomInfo().topic)) {
                        topicDialog.setInputText(this.roomManager.getRoomInfo().topic);
                    }
                    topicDialog.setShowSoftInput(true);
                    topicDialog.setMaxLength(12);
                    topicDialog.setOnInputListener(new TopicEditListener(this));
                    topicDialog.show();
                }
                break;
            case R.id.btn_room_member:
                hideMoreMenu();
                startActivity(new Intent(this, ChatRoomMemberActivity.class));
                break;
            // For the owner, this button toggles the more menu; the ViewStub is inflated on first
            // use, since a stub can inflate only once, and the field is reused after that. For
            // others it moves between seats when canOperateMic allows, and it clears a user-set
            // mute so the user can be heard on arrival.
            case R.id.btn_random_room_change:
                if (this.roomManager.isOwner()) {
                    if (this.chatRoomMoreView == null) {
                        this.chatRoomMoreView = (ChatRoomMoreView) ((ViewStub) findViewById(R.id.chatroom_bottom_ow_menu_stub)).inflate();
                        this.chatRoomMoreView.setMusicPlaying(this.isMusicPlaying);
                        this.chatRoomMoreView.setListeners(this, this.mTouchListener);
                        showMoreMenu();
                        break;
                    }
                    if (this.chatRoomMoreView.getVisibility() == 8) {
                        showMoreMenu();
                        break;
                    }
                    hideMoreMenu();
                    break;
                }
                if (!this.roomManager.isOwner()) {
                    if (this.roomManager.canOperateMic()) {
                        toggleMicSeat();
                        if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMuteByUser()) {
                            RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                            RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
                            this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
                        }
                        break;
                    }
                    Toast.makeText(this, R.string.chat_room_member_oper_mic_wait_tips, 0).show();
                    break;
                }
                Toast.makeText(this, R.string.chatroom_err_not_on_mic, 0).show();
                break;
            // Mic button: a non-owner without a status entry for their seat is ignored. The owner
            // simply toggles mute. A non-owner whose seat status is 2 is forced muted with a
            // toast, and status 1 toggles the user mute. The fragment then redraws the seat icons.
            case R.id.btn_random_room_more: {
                hideMoreMenu();
                MicUserStatus status = this.mapMicUsers.get(this.myOnMicSeat);
                if (!this.roomManager.isOwner() && status == null) {
                    break;
                }
                if (this.roomManager.isOwner()) {
                    if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMute()) {
                        this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
                        this.micDisableImage.setVisibility(8);
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
                        break;
                    }
                    this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
                    this.micDisableImage.setVisibility(0);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(true);
                    break;
                }
                if (status.micStatus == 2) {
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                    Toast.makeText(this, R.string.random_room_event_disable_mic, 0).show();
                } else if (status.micStatus == 1) {
                    if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMuteByUser()) {
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
                        this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
                    } else {
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(true);
                        this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
                    }
                }
                if (this.fContent != null) {
                    this.fContent.refreshMicViews();
                }
                break;
            }
            case R.id.btn_random_room_speaker:
                hideMoreMenu();
                // The tag steps modulo 2: 0 becomes 1 and 1 becomes 0, while a tag of 2
                // (Bluetooth) becomes 3 % 2 = 1, the earpiece.
                speakerMode = (((Integer) this.buttonSpeaker.getTag()).intValue() + 1) % 2;
                setSpeakerMode(speakerMode);
                updateSpeakerStatus();
                break;
            case R.id.tv_chat_room_display_music:
                hideMoreMenu();
                playMusic();
                break;
            // Only the owner can roll dice, and only while canPlayDice is true; the roll is sent
            // as room operation 0, whereas notifyLeaveRoom sends operation 1.
            case R.id.tv_dice:
                hideMoreMenu();
                if (this.roomManager.isOwner()) {
                    if (this.canPlayDice) {
                        try {
                            HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_InteractiveDice", (String) null, (Property) null);
                            RoomOperationOutlet.sendOperation(this.roomManager.getRoomId(), (byte) 0);
                            break;
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    Toast.makeText(this, R.string.play_dice_wait, 0).show();
                    break;
                }
                Toast.makeText(this, R.string.random_chatroom_need_owner, 0).show();
                break;
            default:
                break;
        }
    }

    public void updateRoomViews() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Looks up the group whose id equals the room id and joins it through GroupController.
     */
    private void joinGroupChannel() {
        Group group = GroupController.getInstance(MyApplication.getAppContext()).getGroup(this.roomManager.getRoomId());
        GroupController.getInstance(this).joinGroup(group);
    }

    /**
     * Queries a single room; the reply goes to RoomInfoResultListener, and an unbound service is
     * printed and ignored.
     */
    public void requestRoomInfo(long roomId) {
        try {
            RoomInfoOutlet.queryRoomInfo(new long[]{roomId}, new RoomInfoResultListener(this));
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }
    }

    private void registerHeadsetReceiver() {
        this.headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver(this.headsetReceiver, headsetFilter);
    }

    /**
     * Null-guarded and nulls the field afterwards, so a second call does nothing.
     */
    private void unregisterHeadsetReceiver() {
        if (this.headsetReceiver != null) {
            unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }
    }

    /**
     * Shows a masked password prompt; RoomPasswordDialogListener is built with this room, and
     * enterRoomWithPassword logs into it.
     */
    private void showExitDialog(RoomInfo roomInfo) {
        String title = getResources().getString(R.string.chat_room_dialog_title);
        String hint = getResources().getString(R.string.chat_room_room_name_lock_hit);
        String confirmTxt = getResources().getString(R.string.ok);
        String cancelTxt = getResources().getString(R.string.cancel);
        InputDialog passwordDialog = new InputDialog(this, new RoomPasswordDialogListener(this, roomInfo), title, null, hint, cancelTxt, confirmTxt);
        passwordDialog.setPasswordMode();
        passwordDialog.show();
    }

    /**
     * The owner flag is derived by comparing the room's owner uid with myUid, and a loading dialog
     * covers the login.
     */
    private void enterRoomWithPassword(RoomInfo roomInfo, String password) {
        showLoadingDialog(R.string.chat_room_entering_room);
        RoomCallManager.getInstance(MyApplication.getAppContext()).loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == this.myUid, roomInfo.roomId, password, (byte) 0, 0);
    }

    /**
     * Order matters: leaving is set first so onPause, which finish() will bring, does not post a
     * new notification; speakerMode is reset for the next room. The owner announces the leave only
     * when leaveOnHide is set. After the optional finish it clears the notification, leaves the
     * mic and the room, stops mic recording and detaches all listeners.
     */
    private void exitRoom(boolean finishMyAct) {
        AppLog.i(TAG, "exitRoom ");
        this.leaving = true;
        speakerMode = 0;
        if (this.roomManager.isOwner() && this.leaveOnHide) {
            notifyLeaveRoom();
        }
        if (finishMyAct) {
            finish();
        }
        NotificationHelper.cancelNotification(this, 1009);
        this.notificationShown = false;
        leaveMic(this.roomManager.getRoomId());
        RoomCallManager.getInstance(MyApplication.getAppContext()).leaveRoom(this.roomManager.getRoomId());
        resetMicState();
        releaseResources();
    }

    /**
     * Mic recording is on (1) only when the user's own seat reports micStatus 1; a missing seat or
     * any other status gives 0, and a null map changes nothing.
     */
    private void setMicRecording(Map<Short, MicUserStatus> statuses) {
        if (statuses != null) {
            MicUserStatus status = statuses.get(this.myOnMicSeat);
            if (status != null && status.micStatus == 1) {
                try {
                    MicOutlet.setRecordStatus(1);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    MicOutlet.setRecordStatus(0);
                } catch (YYServiceUnboundException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void resetMicState() {
        try {
            MicOutlet.setRecordStatus(0);
        } catch (YYServiceUnboundException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Only logs whether RoomCallManager reports the external speaker; any exception is printed and
     * ignored.
     */
    final void updateSpeakerStatus() {
        try {
            AppLog.i("ChatRoomFragment", "updateSpeakerStatus isExSpeaker(" + RoomCallManager.getInstance(MyApplication.getAppContext()).isExSpeaker() + ")");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rebuilds myOnMicSeat and freeSeatList from mapMicUsers in ascending seat order. Example: {1:
     * me/status 1, 2: other/status 4, 3: other/status 1} gives myOnMicSeat 1 and freeSeatList [2].
     * Non-owners get the matching up/down label, and a non-owner left without a seat is muted.
     */
    final void updateTheFreeSeatsInfo2() {
        AppLog.i(TAG, "updateTheFreeSeatsInfo()");
        this.freeSeatList.clear();
        Object[] seats = this.mapMicUsers.keySet().toArray();
        Arrays.sort(seats);
        this.myOnMicSeat = 0;
        for (Object seat : seats) {
            short micSeat = (Short) seat;
            MicUserStatus stat = this.mapMicUsers.get(micSeat);
            if (stat.uid == this.myUid) {
                // Stamps only the first sighting; later scans keep the stamp until changeMicSeat
                // clears it.
                if (this.micRequestTime == 0L) {
                    this.micRequestTime = SystemClock.elapsedRealtime();
                }
                this.myOnMicSeat = micSeat;
            } else if (stat.micStatus == 4) {
                this.freeSeatList.add(Short.valueOf(micSeat));
            }
        }
        if (!this.roomManager.isOwner()) {
            this.buttonMoreOrMicChange.setText(this.myOnMicSeat <= 0 ? R.string.chat_room_text_btn_inmic : R.string.chat_room_text_btn_outmic);
        }
        if (this.myOnMicSeat == 0 && !this.roomManager.isOwner()) {
            RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
            this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
        }
    }

    /**
     * Status 2 is a forced mute. With status 1, a user mute stays, a mute that is already on is
     * turned into a user mute, and otherwise the mic is unmuted. A missing seat entry or a null
     * map leaves everything as it was.
     */
    private void syncMicButtonState(Map<Short, MicUserStatus> status) {
        if (status != null) {
            MicUserStatus stat = status.get(this.myOnMicSeat);
            if (stat != null && stat.micStatus == 2) {
                RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
            } else if (stat != null && stat.micStatus == 1) {
                if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMuteByUser()) {
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                    this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
                } else if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMute()) {
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(true);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                    this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
                } else {
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                    this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
                }
            }
        }
    }

    /**
     * Unlike syncMicButtonState, a mute the user did not set is cleared when the seat status is 1,
     * and the map must not be null.
     */
    private void updateMicButtonFromStatus(Map<Short, MicUserStatus> status) {
        MicUserStatus stat = status.get(this.myOnMicSeat);
        if (stat != null) {
            if (stat.micStatus == 2) {
                RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
            } else if (stat.micStatus == 1) {
                if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMuteByUser()) {
                    RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
                    this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
                    return;
                }
                RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
                this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
            }
        }
    }

    /**
     * Works only while mIsSpeakerOn is true. A seatless user takes the lowest free seat (op 1), or
     * gets a toast when none is free; a seated user leaves (op 2). The button is then disabled,
     * and MicSeatSchedule runs 5 s later.
     */
    private void toggleMicSeat() {
        if (this.mIsSpeakerOn) {
            synchronized (this.mLockObj) {
                if (this.myOnMicSeat == 0) {
                    if (this.freeSeatList.isEmpty()) {
                        Toast.makeText(this, R.string.chatroom_no_free_seat, 0).show();
                        return;
                    }
                    changeMicSeat(this.roomManager.getRoomId(), this.freeSeatList.get(0).shortValue(), (short) 1);
                    HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_GetOnMic", (String) null, (Property) null);
                } else {
                    HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_GetOffMic", (String) null, (Property) null);
                    changeMicSeat(this.roomManager.getRoomId(), this.myOnMicSeat, (short) 2);
                }
                this.buttonMoreOrMicChange.setEnabled(false);
                this.mainHandler.postDelayed(new MicSeatSchedule(this), 5000L);
            }
        }
    }

    /**
     * Needs the bound music service. An admin without a seat is refused with a toast. The owner
     * opens the music list (4097) when there is no call and no current song, and the player (4098)
     * otherwise. Other users get nothing.
     */
    private void playMusic() {
        if (this.serviceInterface != null) {
            boolean isInCallStatus = RoomCallManager.getInstance(MyApplication.getAppContext()).isInCallStatus();
            if (this.adminUids != null && this.adminUids.contains(this.myUid) && this.myOnMicSeat <= 0) {
                Toast.makeText(this, R.string.chat_room_admin_music_play_tips, 0).show();
            } else if (this.roomManager.isOwner()) {
                try {
                    if (!isInCallStatus && !this.serviceInterface.hasCurrentSong()) {
                        Intent music2 = new Intent(this, MusicListActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("extra_action_from", 1);
                        music2.putExtras(extras);
                        startActivityForResult(music2, 4097);
                    } else {
                        startActivityForResult(new Intent(this, MusicPlayActivity.class), 4098);
                    }
                    HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_InteractiveMusic", (String) null, (Property) null);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Shows the menu in owner or non-owner mode with the slide-in animation; before the stub is
     * inflated it does nothing.
     */
    private void showMoreMenu() {
        if (this.chatRoomMoreView != null && this.bottomViewAnimIn != null) {
            this.chatRoomMoreView.setOwnerMode(this.roomManager.isOwner());
            this.chatRoomMoreView.startAnimation(this.bottomViewAnimIn);
            this.chatRoomMoreView.setVisibility(0);
            HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_Interactive", (String) null, (Property) null);
        }
    }

    /**
     * Returns true only if a visible menu was hidden, which lets the back key and the other taps
     * close the menu first.
     */
    public boolean hideMoreMenu() {
        boolean bHide;
        if (this.chatRoomMoreView != null && this.bottomViewAnimOut != null && this.chatRoomMoreView.getVisibility() != 8) {
            this.chatRoomMoreView.startAnimation(this.bottomViewAnimOut);
            this.chatRoomMoreView.setVisibility(8);
            bHide = true;
        } else {
            bHide = false;
        }
        return bHide;
    }

    private void hideKeyboard(View view) {
        this.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Near means the sensor has once reported a positive reading and the distance d satisfies 0 ≤
     * d < 0.5 and d < the sensor's maximum range. Example with a maximum of 5: after a first
     * reading of 5, a reading of 0 is near and 5 is far. Until a positive reading arrives, every
     * reading counts as far.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean inRange = true;
        float distanceValue = event.values[0];
        float sideMaximum = event.sensor.getMaximumRange();
        if (this.pauseing) {
            this.pauseing = false;
            return;
        }
        // trust the sensor only after it has once reported a positive distance
        if (!this.proximityChecked) {
            this.proximityNear = distanceValue > 0.0f;
            if (this.proximityNear) {
                this.proximityChecked = true;
            }
        }
        AppLog.i(TAG, "distance=" + distanceValue + "; maximum=" + sideMaximum);
        if (!this.proximityNear || !(distanceValue >= 0.0f) || !(distanceValue < 0.5f) || !(distanceValue < sideMaximum)) {
            inRange = false;
        }
        if (inRange) {
            onProximityNear();
        } else {
            onProximityFar();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Acts only when the sensor is enabled, the activity is not exiting and the uid is known. It
     * then turns the speakerphone off, adds window flag 1024 and shows the full-screen dialog over
     * the UI.
     */
    private void onProximityNear() {
        if (this.proximityEnabled && !isExiting()) {
            Log.v(TAG, "turn off speaker");
            if (this.myUid != 0) {
                updateSpeakerStatus();
                getWindow().addFlags(1024);
                RoomCallManager.getInstance(MyApplication.getAppContext()).setSpeakerOn(false);
                if (this.dialog != null) {
                    this.dialog.show();
                }
            }
        }
    }

    /**
     * Clears window flag 1024, dismisses the dialog and picks the route: the earpiece while a
     * headset is plugged, otherwise the remembered speakerMode, with speakerphone forced on first
     * when that mode is 0.
     */
    private void onProximityFar() {
        if (this.proximityEnabled) {
            Log.v(TAG, "turn on speaker " + this.earpieceConnected);
            if (!this.earpieceConnected) {
                updateSpeakerStatus();
            }
            if (getWindow() != null) {
                getWindow().clearFlags(1024);
            }
            if (!this.earpieceConnected && speakerMode == 0) {
                RoomCallManager.getInstance(MyApplication.getAppContext()).setSpeakerOn(true);
                setSpeakerMode(speakerMode);
            } else if (this.earpieceConnected) {
                setSpeakerMode(1);
            } else {
                setSpeakerMode(speakerMode);
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * A cached owner avatar is converted to a notification icon. On a cache miss an async load
     * starts with imageLoadCallback, and this notification uses the gender default, with "" when
     * member info is missing. notificationShown stays true until the notification is cancelled.
     */
    private void showAvatarNotification(int id) {
        SimpleChatRoomMemberInfoStruct ownInfo = this.roomManager.getMemberInfo(this.roomManager.getOwnerUid());
        Bitmap avatar = null;
        if (ownInfo != null && !TextUtils.isEmpty(ownInfo.headIconUrl)) {
            avatar = ImageManager.getInstance().getAvatarCache().a(ownInfo.headIconUrl);
            if (avatar == null) {
                ImageManager.getInstance().getAvatarLoader().a(ownInfo.headIconUrl, this.imageLoadCallback);
            } else {
                avatar = ImageUtils.toNotificationIcon(this, avatar);
            }
        }
        if (avatar == null) {
            String gender = ownInfo == null ? "" : ownInfo.gender;
            avatar = BitmapFactory.decodeResource(getResources(), YYAvatar.getDefaultAvatarResId(gender));
        }
        NotificationCompat.Builder builder = createCallNotificationBuilder();
        builder.setLargeIcon(avatar);
        postNotification(id, builder.build());
        this.notificationShown = true;
    }

    /**
     * Posting goes through RoomCallManager rather than the system notification service directly.
     */
    private void postNotification(int id, Notification notification) {
        RoomCallManager.getInstance(getApplicationContext()).showNotification(id, notification);
    }

    /**
     * A cached room icon replaces the large icon of notification 1009, but only while that
     * notification is shown. A cache miss starts an async load with the same callback and posts
     * nothing now.
     */
    private void showRoomIconNotification(String url) {
        Bitmap bitmap = ImageManager.getInstance().getRoomIconCache().a(url);
        if (bitmap != null) {
            NotificationCompat.Builder builder = createCallNotificationBuilder();
            builder.setLargeIcon(bitmap);
            Notification notification = builder.build();
            if (this.notificationShown) {
                postNotification(1009, notification);
            }
            return;
        }
        ImageManager.getInstance().getRoomIconLoader().a(url, this.imageLoadCallback);
    }

    /**
     * Builds an ongoing notification titled with the room name whose tap fires the open-call
     * action with extra_resume_call. FLAG_IMMUTABLE is requested only on API 23 and above, where
     * that flag exists.
     */
    final NotificationCompat.Builder createCallNotificationBuilder() {
        String roomTitle = this.roomManager.getRoomInfo().roomName;
        String msg = getString(com.yy.iheima.R.string.chat_room_tap_to_back_call);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setTicker(roomTitle).setContentTitle(roomTitle).setContentText(msg).setSmallIcon(com.yy.iheima.R.drawable.notification_icon);
        Intent resumeIntent = new Intent("sg.bigo.talriria.OPEN_CHATROOM_CALL");
        resumeIntent.putExtra("extra_resume_call", true);
        resumeIntent.addFlags(67108864);
        resumeIntent.addFlags(536870912);
        PendingIntent resumePI = PendingIntent.getActivity(this, 0, resumeIntent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setContentIntent(resumePI);
        builder.setOngoing(true);
        return builder;
    }

    /**
     * Only the owner's menu tracks playback; with no service bound the menu shows not playing and
     * isMusicPlaying keeps its last value. A RemoteException leaves both unchanged.
     */
    final void refreshMusicButton() {
        if (this.roomManager.isOwner()) {
            if (this.serviceInterface == null) {
                if (this.chatRoomMoreView != null) {
                    this.chatRoomMoreView.setMusicPlaying(false);
                }
            } else {
                try {
                    this.isMusicPlaying = this.serviceInterface.isPlaying();
                    if (this.chatRoomMoreView != null) {
                        this.chatRoomMoreView.setMusicPlaying(this.isMusicPlaying);
                    }
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Volume keys (24 up, 25 down) go to RoomCallManager.adjustVolume. A result of -1 falls back
     * to the system, 0 or more shows the level, and any other negative is consumed silently. Back
     * (4) is consumed when it closes the more menu; all other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode != 25 && keyCode != 24) {
            if (keyCode != 4 || !hideMoreMenu()) {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            int level = RoomCallManager.getInstance(getApplicationContext()).adjustVolume(keyCode == 24, true);
            if (level == -1) {
                handled = super.onKeyDown(keyCode, event);
            } else if (level >= 0) {
                showVolumeLevel(level);
            }
        }
        return handled;
    }

    /**
     * Level 1 shows 25%, 2 shows 50%, 3 shows 75% and 4 or above shows 100%; 0 or below hides the
     * layout. Every press restarts the 3 s auto-hide.
     */
    private void showVolumeLevel(int curLevel) {
        AppLog.v(TAG, "showVolumeLevelView curLevel(" + curLevel + ")");
        if (curLevel > 0) {
            if (this.volumeAdjustLayout.getVisibility() != 0) {
                this.volumeAdjustLayout.setVisibility(0);
            }
            if (curLevel == 1) {
                this.volumeAdjustCurLevel.setImageResource(R.drawable.ic_volume_level_25);
            } else if (curLevel == 2) {
                this.volumeAdjustCurLevel.setImageResource(R.drawable.ic_volume_level_50);
            } else if (curLevel == 3) {
                this.volumeAdjustCurLevel.setImageResource(R.drawable.ic_volume_level_75);
            } else {
                this.volumeAdjustCurLevel.setImageResource(R.drawable.ic_volume_level_100);
            }
            this.mainHandler.removeCallbacks(this.volumeLevelOffRunnable);
            this.mainHandler.postDelayed(this.volumeLevelOffRunnable, 3000L);
            return;
        }
        this.volumeAdjustLayout.setVisibility(8);
    }

    /**
     * Marks the room as left in ChatRoomOutlet before finishing; the owner announces the leave
     * only when leaveOnHide is set.
     */
    @Override
    public void onRoomExit() {
        ChatRoomOutlet.setLeaveRoom(this.roomManager.getRoomId(), true);
        if (this.roomManager.isOwner() && this.leaveOnHide) {
            notifyLeaveRoom();
        }
        finish();
    }

    @Override
    public void onDismissRequested() {
        exitForAnimation(true, false, false);
    }

    /**
     * Shows at most one queued notice per call, the head of the queue.
     */
    @Override
    public void showNextGiftEvent() {
        if (this.pendingAnimations != null && !this.pendingAnimations.isEmpty()) {
            FullScreenNotice notice = this.pendingAnimations.poll();
            if (notice != null) {
                showFullScreenAnimation(notice.type, notice.info);
            }
        }
    }

    /**
     * Runs the exit once, guarded by exitAnimating. The seat fragment plays its exit animation
     * with ExitAnimationListener; when it reports false, or there is no fragment, the room is left
     * and the activity finished at once. The three flags are not read here.
     */
    private void exitForAnimation(boolean finishMyAct, boolean showNextEvent, boolean showExitTipDialog) {
        if (this.exitAnimating) {
            AppLog.w(TAG, "exitForAnimation leaving:true");
        } else {
            this.exitAnimating = true;
            if (this.fContent != null) {
                ExitAnimationListener listener = new ExitAnimationListener(this);
                if (!this.fContent.playExitAnimation(listener)) {
                    exitRoom(true);
                }
            } else {
                exitRoom(true);
            }
        }
    }

    /**
     * Both switchers share one view factory and the same fade animations; tapping the topic opens
     * the editor in onClick.
     */
    private void initTopicSwitchers() {
        this.eventSwitcher = (TextSwitcher) findViewById(R.id.txt_room_event);
        this.eventSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.random_room_notice_fade_in));
        this.eventSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.random_room_notice_fade_out));
        TextSwitcherFactory factory = new TextSwitcherFactory(this);
        this.eventSwitcher.setFactory(factory);
        this.topicSwitcher = (TextSwitcher) findViewById(R.id.txt_room_topic);
        this.topicSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.random_room_notice_fade_in));
        this.topicSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.random_room_notice_fade_out));
        this.topicSwitcher.setFactory(factory);
        this.topicSwitcher.setOnClickListener(this);
        this.topicSwitcher.setOnTouchListener(this.mTouchListener);
    }

    /**
     * While a notice is showing or waiting to exit, new notices queue, and type 3 jumps ahead.
     * Example: a queue of [giftA, giftB] plus a type 3 becomes [type 3, giftA, giftB]. Otherwise
     * the view is marked preparing and the frame is blurred asynchronously, or the notice plays at
     * once without a background when capture fails.
     */
    private void showFullScreenAnimation(int type, String info) {
        AppLog.i(TAG, "playFullScreenAnimate " + this.noticeView + " type:" + type + " info:" + info);
        if (this.noticeView == null) {
            return;
        }
        AppLog.i(TAG, "playFullScreenAnimate isPreExitShow:" + this.noticeView.isPreExitShow() + " isAnimating:" + this.noticeView.isAnimating());
        if (this.noticeView.isPreExitShow() || this.noticeView.isAnimating()) {
            // a notice is already on screen, queue this one
            if (type == 3) {
                this.pendingAnimations.offerFirst(new FullScreenNotice(type, info));
            } else {
                this.pendingAnimations.offer(new FullScreenNotice(type, info));
            }
            return;
        }
        this.noticeView.setPreparing(true);
        Bitmap bitmap = ImageUtils.captureViewBitmap(this.frameLayout, this.insampleSize);
        if (bitmap != null) {
            BlurBehind.getInstance().execute(this, bitmap, bitmap.getWidth(), bitmap.getHeight(), new NotifyBlurCallback(this, type, info), 10, 0);
        } else {
            playFullScreenAnimation(type, info, (Bitmap) null);
        }
    }

    /**
     * Clears the preparing mark set by showFullScreenAnimation; type 1 shows a gift notice with
     * its info, type 3 a plain notice, and other types only clear the mark.
     */
    private void playFullScreenAnimation(int type, String info, Bitmap bitmap) {
        AppLog.i(TAG, "playFullScreenAnimate 2 " + this.noticeView + " type:" + type + " info:" + info);
        if (this.noticeView != null) {
            this.noticeView.setPreparing(false);
            switch (type) {
                case 1:
                    this.noticeView.showGiftNotify(bitmap, info);
                    break;
                case 3:
                    this.noticeView.showNotify(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns {sender view, receiver view}: the owner maps to the owner avatar, and a seated user
     * maps to their seat view. Anyone the fragment has no seat view for falls back to the
     * member-list button.
     */
    private View[] getSeatViews(int senderUid, int recverUid) {
        View[] result = new View[2];
        int senderSeat = this.roomManager.getMicSeat(senderUid);
        int recverSeat = this.roomManager.getMicSeat(recverUid);
        if (senderUid == this.roomManager.getOwnerUid()) {
            result[0] = this.ownAvatar;
        } else {
            result[0] = this.fContent.getSeatView(senderSeat);
            if (result[0] == null) {
                result[0] = this.roomMemberView;
            }
        }
        if (recverUid == this.roomManager.getOwnerUid()) {
            result[1] = this.ownAvatar;
        } else {
            result[1] = this.fContent.getSeatView(recverSeat);
            if (result[1] == null) {
                result[1] = this.roomMemberView;
            }
        }
        return result;
    }

    /**
     * Only msg is used; a non-empty message is shown as full-screen type 1, and the uid, event and
     * info arguments are ignored.
     */
    public void onRoomNotice(int uid, int event, String msg, String info) {
        if (!TextUtils.isEmpty(msg)) {
            showFullScreenAnimation(1, msg);
        }
    }

    /**
     * A null text brings back the saved topic. Any other text is shown and hidden after hideDelay;
     * a newer event cancels the pending hide first.
     */
    @Override
    public void onTopicEvent(ChatRoomEvent evt, SpannableStringBuilder text, long hideDelay) {
        if (text == null) {
            this.topicSwitcher.setText(this.roomTopic);
        } else {
            this.topicSwitcher.setText(text);
            this.mainHandler.removeCallbacks(this.hideTopicTask);
            this.mainHandler.postDelayed(this.hideTopicTask, hideDelay);
        }
    }

    /**
     * Packs a gift event into keys icon, send, get, num and name, with the two names resolved
     * through the room manager; showGiftTranslate reads the same keys back.
     */
    private JSONObject buildGiftJson(ChatRoomGiftEvent org) {
        JSONObject json = new JSONObject();
        try {
            json.put("icon", org.giftIcon);
            json.put("send", this.roomManager.getMemberName(org.getSenderUid()));
            json.put("get", this.roomManager.getMemberName(org.getReceiverUid()));
            json.put("num", org.giftCount);
            json.put("name", org.giftName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * With animations on, showType 0 runs only the flying icon, 1 adds the sliding banner, 2 shows
     * only a full-screen notice, and any other value shows nothing. The labelled break skips the
     * flying icon for 2 and others. In every non-null case the switcher text is hidden after
     * hideDelay.
     */
    @Override
    public void onGiftEvent(ChatRoomEvent evt, SpannableStringBuilder text, long hideDelay) {
        if (text == null) {
            this.eventSwitcher.setText("");
        } else {
            this.eventSwitcher.setText(text);
            giftEvent:
            if (evt.eventType == 4 && (evt instanceof ChatRoomGiftEvent)) {
                ChatRoomGiftEvent gift = (ChatRoomGiftEvent) evt;
                if (this.shouldAnimation) {
                    switch (gift.showType) {
                        case 0:
                            break;
                        case 1:
                            showGiftTranslate(buildGiftJson(gift));
                            break;
                        case 2: {
                            JSONObject json = buildGiftJson(gift);
                            // The JSON string goes in as the notice message, which is the only
                            // argument onRoomNotice uses.
                            onRoomNotice(gift.getSenderUid(), gift.getReceiverUid(), json.toString(), gift.giftIcon);
                            break giftEvent;
                        }
                        default:
                            break giftEvent;
                    }
                    GiftAnimationInfo info = new GiftAnimationInfo();
                    info.senderUid = gift.getSenderUid();
                    info.receiverUid = gift.getReceiverUid();
                    info.giftId = gift.giftId;
                    info.giftCount = gift.giftCount;
                    info.timestamp = System.currentTimeMillis();
                    info.giftName = gift.giftName;
                    info.giftIcon = gift.giftIcon;
                    handleGiftEvent(info);
                }
            }
            this.mainHandler.removeCallbacks(this.hideGiftRunnable);
            this.mainHandler.postDelayed(this.hideGiftRunnable, hideDelay);
        }
    }

    /**
     * Two null labels hide the view. Otherwise the stub is inflated on first use and reused after
     * that, both sides get the same listener, and the more menu is hidden so the two panels never
     * show together.
     */
    private void showOperationView(String label1, String label2, String button, View.OnClickListener listener) {
        if (label1 != null || label2 != null) {
            if (this.operationView == null) {
                this.operationView = (OperationView) ((ViewStub) findViewById(R.id.chatroom_bottom_operation_stub)).inflate();
            }
            this.operationView.show();
            this.operationView.setLeftText(label1);
            this.operationView.setRightText(label2);
            this.operationView.setLeftListener(listener);
            this.operationView.setRightListener(listener);
            this.operationView.setTipText(button == null ? "" : button);
            if (this.chatRoomMoreView != null) {
                this.chatRoomMoreView.setVisibility(8);
            }
        } else if (this.operationView != null) {
            this.operationView.hide();
        }
    }

    private void setOperationVisible(boolean show) {
        if (show) {
            showOperationView((String) null, (String) null, (String) null, (View.OnClickListener) null);
            return;
        }
        // The false path hides both the more menu and the operation panel.
        if (this.chatRoomMoreView != null) {
            this.chatRoomMoreView.setVisibility(8);
        }
        if (this.operationView != null) {
            this.operationView.hide();
        }
    }

    final void notifyLeaveRoom() {
        try {
            RoomOperationOutlet.sendOperation(this.roomManager.getRoomId(), (byte) 1);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void showDiceOperation() {
        showOperationView("\u518d\u6765\u4e00\u6b21", "\u5173\u95ed\u9ab0\u5b50", "", new DiceOperationListener(this));
    }

    /**
     * Undoes the registrations made by onCreate, initFragments, onYYCreate and joinCurrentRoom,
     * and drops queued notices and the pending exit task. The timer is cancelled for good, so
     * nothing can be scheduled on it afterwards.
     */
    private void releaseResources() {
        AppLog.i(TAG, "removeAllCallbackOrDeinitAll ");
        clearPendingTips(false);
        RoomCallManager.getInstance(MyApplication.getAppContext()).removeCallListener(this.outletCallback);
        RoomCallManager.getInstance(MyApplication.getAppContext()).removeStateListener(this.callBack);
        LinkdOutlet.removeLinkdListener(this);
        this.roomManager.removeRoomCallback(this);
        this.roomManager.release();
        this.pendingAnimations.clear();
        unregisterHeadsetReceiver();
        this.tips_delay_timer.cancel();
        this.mainHandler.removeCallbacks(this.exitTask);
        AppLog.i(TAG, "removeAllCallbackOrDeinitAll finish");
    }

    /**
     * If either mute flag is set, both are forced on; otherwise both are cleared, so the two flags
     * always leave this method equal.
     */
    private void updateMicButtonState() {
        if (RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMute() || RoomCallManager.getInstance(MyApplication.getAppContext()).isMicMuteByUser()) {
            RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(true);
            RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(true);
            this.buttonMic.setBackgroundResource(R.drawable.btn_mute_mic);
            return;
        }
        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMute(false);
        RoomCallManager.getInstance(MyApplication.getAppContext()).setMicMuteByUser(false);
        this.buttonMic.setBackgroundResource(R.drawable.btn_enable_mic);
    }

    /**
     * In group rooms (type 2), a non-owner whose adminPermission is 1 cannot invite. Group chat
     * rooms open the group member chooser (action 3) with the room id as group sid. Others open
     * the contact chooser with invite type 2 for the call's owner and 1 for anyone else. Any
     * exception, such as no current room, is printed and the screen is not opened.
     */
    final void inviteMembers() {
        hideMoreMenu();
        if (this.roomManager.getRoomInfo().type == 2 && !this.roomManager.isOwner() && this.adminPermission == 1) {
            Toast.makeText(this, R.string.chat_room_invite_only_owner_admin, 0).show();
            return;
        }
        try {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            if (this.roomManager.getRoomInfo().type == 2 && RoomCallManager.getInstance(MyApplication.getAppContext()).isGroupChatRoom()) {
                intent.setClass(this, GroupMemberChooseActivity.class);
                mBundle.putInt("action_type", 3);
                mBundle.putLong("group_sid", RoomCallManager.getInstance(MyApplication.getAppContext()).getCurrentRoom().roomId);
            } else {
                intent.setClass(this, ContactChooseActivity.class);
                mBundle.putInt("room_invite_type", this.myUid == RoomCallManager.getInstance(this).getCurrentRoom().ownerUid ? 2 : 1);
            }
            intent.putExtras(mBundle);
            startActivityForResult(intent, 0);
            HiidoSDK.instance().reportTimesEvent(HiidoStatConfig.UID, "yy_room_Invite", (String) null, (Property) null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setTipsVisible(boolean visible) {
        this.textPlaceholder.setVisibility(visible ? 0 : 8);
    }

    /**
     * Cancels the pending reconnect and error-hide tasks and hides the tips text; passing true
     * also clears RoomCallManager's calling state.
     */
    private void clearPendingTips(boolean clearCallingState) {
        if (clearCallingState) {
            RoomCallManager.getInstance(MyApplication.getAppContext()).clearCallingState();
        }
        this.mainHandler.removeCallbacks(this.reconnectRunnable);
        this.mainHandler.removeCallbacks(this.errorHideRunnable);
        this.textPlaceholder.setVisibility(8);
    }

    /**
     * When count is 1, it shows the room tips with h and the difference t - b, then leaves the
     * room and finishes; other counts are ignored.
     */
    @Override
    protected void onWindowResized(int count, int t, int b, int h) {
        if (count == 1) {
            RoomTipsHelper.showTips(this, h, t - b);
            exitRoom(true);
        }
    }

    /**
     * A flying gift needs member info for both sender and receiver. Example: a user gifting
     * themselves puts one key in the map, so the size is 1, the animation is skipped and
     * giftAnimating is cleared.
     */
    private void handleGiftEvent(GiftAnimationInfo info) {
        HashMap<Integer, SimpleChatRoomMemberInfoStruct> map = new HashMap<>();
        SimpleChatRoomMemberInfoStruct memberInfo = this.roomManager.getMemberInfo(info.senderUid);
        if (memberInfo != null) {
            map.put(info.senderUid, memberInfo);
        }
        SimpleChatRoomMemberInfoStruct memberInfo2 = this.roomManager.getMemberInfo(info.receiverUid);
        if (memberInfo2 != null) {
            map.put(info.receiverUid, memberInfo2);
        }
        if (map.size() != 2) {
            this.giftAnimating.set(false);
        } else {
            playGiftAnimation(map, info);
        }
    }

    /**
     * On first display, the banner height is set to twice the distance from the top to the
     * switcher's middle. Example: top 100 and height 40 give (100 + 20) * 2 = 240, so the banner's
     * middle lines up with the switcher's.
     */
    private void showGiftTranslate(JSONObject json) {
        if (this.giftTranslateLayout.getVisibility() != 0) {
            int height = (this.eventSwitcher.getTop() + this.eventSwitcher.getHeight() / 2) * 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, height);
            this.giftTranslateLayout.setLayoutParams(params);
        }
        this.giftTranslateLayout.setVisibility(0);
        this.fromWhoView.setText(json.optString("send"));
        this.toWhoView.setText(json.optString("get"));
        this.giftNumView.setText("X" + json.optInt("num"));
        this.giftView.setImageUrl(json.optString("icon"));
        startGiftTranslateAnim();
    }

    /**
     * Slides the banner from just off the left edge to the screen's centre while fading alpha from
     * 0.2 to 1 over 700 ms. Example: screen 1080 and banner 400 move translationX from -400 to 540
     * - 200 = 340. AnimatorEndListener receives the screen width.
     */
    private void startGiftTranslateAnim() {
        int phoneWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator display = ObjectAnimator.ofFloat(this.giftEventLayout, "alpha", 0.2f, 1.0f);
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(this.giftEventLayout, "translationX", -this.giftEventLayout.getWidth(), phoneWidth / 2 - this.giftEventLayout.getWidth() / 2);
            moveIn.addUpdateListener(new ButtonAnimListener(this));
            AnimatorSet start = new AnimatorSet();
            start.play(moveIn).with(display);
            start.setDuration(700L);
            start.addListener(new AnimatorEndListener(this, phoneWidth));
            start.start();
        }
    }

    /**
     * A null info clears giftAnimating and returns; otherwise the sender and receiver views come
     * from getSeatViews.
     */
    private void playGiftAnimation(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoMap, GiftAnimationInfo info) {
        if (info == null) {
            this.giftAnimating.set(false);
            return;
        }
        View[] views = getSeatViews(info.senderUid, info.receiverUid);
        startGiftAnimationSeq(views[0], views[1], infoMap, info);
    }

    /**
     * The overlay is created once and added to the frame only when it is not already a child, with
     * the notice view raised above it so full-screen notices stay on top. Both views must be
     * non-null.
     */
    private void startGiftAnimationSeq(View userChatSeat, View userChatSeat2, HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoMap, GiftAnimationInfo info) {
        if (userChatSeat != null && userChatSeat2 != null && info != null) {
            if (this.sendGiftAnimationView == null) {
                this.sendGiftAnimationView = new SendGiftAnimationView(this);
            }
            if (this.frameLayout.indexOfChild(this.sendGiftAnimationView) == -1) {
                this.frameLayout.addView(this.sendGiftAnimationView, new ViewGroup.LayoutParams(-1, -1));
                if (this.noticeView != null) {
                    this.noticeView.bringToFront();
                }
            }
            this.sendGiftAnimationView.setAnimationListener(new GiftAnimationEndListener(this));
            animateGift(userChatSeat, userChatSeat2, info);
        }
    }

    /**
     * Turns the window-space centres of the sender, the frame and the receiver into frame-relative
     * coordinates, minus the status-bar height. Example: a centre at (200, 500), the frame at (0,
     * 0) and a 60 px status bar give (200, 440). Any output array may be null and is then skipped.
     */
    private void computeGiftPositions(View fromView, View toView, int[] from, int[] to, int[] center) {
        if (this.statusBarHeight == 0) {
            Window window = getWindow();
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            this.statusBarHeight = rect.top;
        }
        int[] fl = getWindowLocation(this.frameLayout);
        int[] fromLoc = getCenterInWindow(fromView);
        int[] ccLoc = getCenterInWindow(this.frameLayout);
        int[] toLoc = getCenterInWindow(toView);
        int fX = fromLoc[0] - fl[0];
        int fY = fromLoc[1] - fl[1] - this.statusBarHeight;
        int cX = ccLoc[0] - fl[0];
        int cY = ccLoc[1] - fl[1] - this.statusBarHeight;
        int tX = toLoc[0] - fl[0];
        int tY = toLoc[1] - fl[1] - this.statusBarHeight;
        if (from != null) {
            from[0] = fX;
            from[1] = fY;
        }
        if (to != null) {
            to[0] = tX;
            to[1] = tY;
        }
        if (center != null) {
            center[0] = cX;
            center[1] = cY;
        }
    }

    /**
     * Skipped while the activity is finishing or exiting, or before the overlay and frame exist;
     * the icon travels from the sender through the frame centre to the receiver.
     */
    private void animateGift(View fromView, View toView, GiftAnimationInfo info) {
        if (!isFinishing() && !isExiting() && this.frameLayout != null && this.sendGiftAnimationView != null) {
            int[] fromLoc = new int[2];
            int[] toLoc = new int[2];
            int[] centerLoc = new int[2];
            computeGiftPositions(fromView, toView, fromLoc, toLoc, centerLoc);
            this.sendGiftAnimationView.startGiftAnimation(info.giftIcon, fromLoc[0], fromLoc[1], centerLoc[0], centerLoc[1], toLoc[0], toLoc[1], 0.3f, 1.7f, 800L, 800L, 100L);
        }
    }

    private int[] getWindowLocation(View source) {
        int[] location = new int[2];
        source.getLocationInWindow(location);
        return location;
    }

    /**
     * Adds half the width and height to the top-left corner and truncates. Example: left 100 and
     * width 51 give 100 + 25.5, stored as 125.
     */
    private int[] getCenterInWindow(View source) {
        int[] location = new int[2];
        source.getLocationInWindow(location);
        location[0] = (int) (location[0] + source.getWidth() / 2.0f);
        location[1] = (int) (location[1] + source.getHeight() / 2.0f);
        return location;
    }
}
