/*
 * Shows a floating music control panel for a live room and drives a bound playback service through
 * remote calls. onStart binds the service, registers receivers for track-change, play-state and
 * phone-state broadcasts, and starts a handler loop that polls the play position every 500 ms to
 * redraw elapsed time and the progress bar. onStop undoes each of these steps. Button taps become
 * service calls followed by icon redraws. The shared flags mIsPlaying and mHasRecordPlayState let
 * a ringing phone pause playback and an idle phone resume it. The main panel can be dragged by
 * moving the dialog window, using icon and title sizes measured after layout in onResume.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.live.dialog.DialogBlockTouchListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.talriria.iheima.widget.dialog.TipsDialog;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Implements FinishSelectListener so that onFinishSelectDialog can resync track, play and mode UI
 * when a song selection dialog finishes.
 */
public class LiveMusicPlayDialog extends LivePopupDialogFragment implements View.OnClickListener, LiveAddMusicDialog.FinishSelectListener {

    public static final String TAG = LiveMusicPlayDialog.class.getSimpleName();

    /**
     * The handler accepts only this message code, and queueNextRefresh removes any pending copy
     * before sending, so at most one refresh is queued at a time.
     */
    private static final int REFRESH = 1;
    private static final int REQUEST_CODE_MUSIC_LIST = 1000;

    /**
     * Both are measured in onResume's global layout callback and stay 0 until then; while
     * mIconSize is 0, onTouch treats only the edge margins as drag area.
     */
    private int mIconSize, mFirstChildHeight;
    /**
     * A non-null value stops showMusicPlayTips from creating a second tips dialog for this
     * fragment instance.
     */
    private TipsDialog mDiaTips;

    private ImageView mMusicPlayMinimizeIv;
    private ImageView mMusicPlayQuitIv;

    private TextView mSongNameTv;
    private TextView mSingerTv;
    private TextView mSongTotalTimeTv;
    private TextView mSongElapseTimeTv;

    /**
     * Null until onServiceConnected and again after onStop or a disconnect; every method that
     * calls the service checks it for null first.
     */
    private MediaPlaybackService mService;// 服务端播放实例

    private AudioManager mAudioManager;
    private ImageView mMusicListIv;
    private ImageView mMusicSchemaIv;
    private ImageView mMusicPlayPreIv;
    private ImageView mMusicPlayOrPauseIv;
    private ImageView mMusicPlayNextIv;
    private SeekBar mVolumnVoiceSeekbar;
    private SeekBar mMusicTimeSeekbar;
    private RelativeLayout mMusicPlayTitleContainer;

    private long mStartSeekPos = 0;// 快进时的起始时间
    /**
     * Limits position overrides to one per 250 ms; onStartTrackingTouch resets it to 0 so the
     * first change of a drag is always accepted.
     */
    private long mLastSeekEventTime;
    private long mPos;// 当前播放时间
    private long mDuration;// 播放总时间
    private boolean mPaused;
    /**
     * -1 is the "no override" value; mTimeSeekListener sets it when a user change arrives and
     * clears it on release.
     */
    private long mPosOverride = -1;// 快进时的结束时间
    /**
     * True only between start and stop tracking; a user change outside a drag applies the override
     * at once and then clears it.
     */
    private boolean mFromTouch = false;
    private boolean mIsPlaying = false;// 当电话打来时，判断用户当前是否时播放状态，以便挂断后是否需要播放
    /**
     * Ringing can be reported twice, by PhoneStateManager and by the broadcast; this flag makes
     * only the first report record mIsPlaying, so the second report, which arrives after the
     * pause, cannot overwrite it with false.
     */
    private boolean mHasRecordPlayState = false;// 是否已经记录了播放状态

    private MusicUtils.ServiceToken mToken;

    /**
     * Runs the refresh loop on the looper of the thread that builds the dialog; each REFRESH
     * redraws and reschedules itself with the delay refreshNow returns, until mPaused is set or
     * onStop removes the message.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public final void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH:
                    long next = refreshNow();
                    queueNextRefresh(next);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered in onStart and unregistered in onStop, so track and play-state changes are only
     * tracked while the dialog is visible.
     */
    private BroadcastReceiver mStatusListener = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.v("TAG", "");
            // On a track change, updateTrackInfo reloads mDuration; the 1 ms refresh is handled
            // only after this callback returns, so it computes progress against the new length.
            if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
                // redraw the artist/title info and
                // set new max for progress bar
                // 第一首歌开始播放时刷新UI，播放完当前歌曲，自动播放下一首的时候也刷新UI
                queueNextRefresh(1);
                updateTrackInfo();
            } else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
                // Keeps the play/pause icon in line with the service even when playback was
                // toggled from somewhere else.
                setPauseButtonImage();
            }
        }
    };

    /**
     * Registered in onViewCreated and unregistered in onDestroy, so unlike the other receivers it
     * stays active across stop/start cycles.
     */
    private BroadcastReceiver mChatRoomListener = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.v("TAG", "");
            // Dismisses only while attached and not already being removed;
            // dismissAllowingStateLoss tolerates a broadcast that arrives after instance state has
            // been saved.
            if (getActivity() != null && !isDetached() && !isRemoving() && action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
                dismissAllowingStateLoss();
                return;
            }
        }
    };

    /**
     * Only user drags reach the service; updateTrackInfo's setProgress arrives with fromUser
     * false, so loading the service volume into the bar is not echoed back.
     */
    private SeekBar.OnSeekBarChangeListener mVolumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int volumeProgress, boolean fromUser) {
            Logger.d2(TAG, "onProgressChanged() : i = " + volumeProgress + ", fixed music volumn = " + fixedMusicVolumn(volumeProgress) + ", fromUser = " + fromUser);
            if (fromUser && mService != null) {
                updateVolumn(fixedMusicVolumn(volumeProgress));
            }
        }
    };

    /**
     * Seek bar positions are per-mille of the track (max 1000, set in initView) and are turned
     * into milliseconds here.
     */
    private SeekBar.OnSeekBarChangeListener mTimeSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public final void onStartTrackingTouch(SeekBar bar) {
            mLastSeekEventTime = 0;
            mFromTouch = true;
        }

        @Override
        public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mService == null || (!fromuser)) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long now = SystemClock.elapsedRealtime();
            // Changes closer than 250 ms to the last accepted one are dropped to cut down on
            // recomputation while dragging.
            if (now - mLastSeekEventTime > 250) {
                mLastSeekEventTime = now;
                // Long arithmetic keeps the product from overflowing: mDuration 240000 ms at
                // progress 250 gives 240000 * 250 / 1000 = 60000 ms.
                mPosOverride = mDuration * progress / 1000;
                // A user change outside a drag, such as one from a key press, redraws at once and
                // drops the override instead of holding it until a release.
                if (!mFromTouch) {
                    refreshNow();
                    mPosOverride = -1;
                }
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar bar) {
            // Releasing ends the override so later refreshes follow the service position again.
            mPosOverride = -1;
            mFromTouch = false;
        }
    };

    /**
     * Binding is asynchronous, so the first real UI sync for a new binding happens here rather
     * than in onStart.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            mService = MediaPlaybackService.Stub.asInterface(service);
            try {
                // If the service has no current path but holds a queue position inside the queue
                // bounds, that position is set again before the UI reads track info; the bounds
                // check keeps -1 or an out-of-range index from being passed.
                if (mService.getPath() == null) {
                    int position = mService.getQueuePosition();
                    if ((position >= 0) && position < mService.getQueue().length) {
                        mService.setQueuePosition(position, false);
                    }
                }
            } catch (RemoteException e) {
            }

            // These run even when the remote calls above threw, redrawing from whatever the
            // service reports now.
            initPlaySchemaButtonImage();
            updateTrackInfo();
            setPauseButtonImage();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // After a disconnect, every action becomes a no-op through the null checks until the
            // next bind.
            mService = null;
        }
    };

    /**
     * Decides per gesture on ACTION_DOWN whether the touch drags the window; the choice is stored
     * in dragging and used by the MOVE and UP events that follow.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        private float startY;
        private float startX;
        // 上下左右空隙
        private float bottomMargin = DisplayUtil.dpToPxSafe(getActivity(), 5);
        // The left, right and top margins are all 10 dp and the bottom margin is 5 dp; these bands
        // along the panel edges are always draggable.
        private float leftMargin = DisplayUtil.dpToPxSafe(getActivity(), 10), rightMargin = leftMargin, topMargin = rightMargin;

        // 是否拖动状态
        private boolean dragging;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The window's own layout params are edited and reapplied, so the whole dialog moves
            // rather than a view inside it.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // For example, on a 600 px wide panel with a 30 px margin, a down at x = 20
                    // lies in the edge band and starts a drag.
                    if (event.getX() < leftMargin || event.getX() > v.getWidth() - rightMargin || event.getY() < topMargin
                            || event.getY() > v.getHeight() - bottomMargin) {
                        // 上下左右空白部分，整个区域都是拖动区域
                        dragging = true;
                        // Stores the window-to-finger offset: params.x 0 and rawX 300 give startX
                        // -300, so a move to rawX 350 puts the window at x 50.
                        startX = params.x - event.getRawX();
                        startY = params.y - event.getRawY();
                        break;
                    }

                    // Before measurement, or when the title is no taller than the top margin, no
                    // inner area is draggable and only the edge bands drag.
                    if (mIconSize <= 0 || mFirstChildHeight <= topMargin) {
                        // 拖动区域为空
                        dragging = false;
                        break;
                    }

                    // The strip between the bottom of the icon row and the bottom of the title
                    // container is draggable across the whole width.
                    if (topMargin + mIconSize < event.getY() && event.getY() < mFirstChildHeight) {
                        // 第一个child除标题栏外部分可拖拽
                        dragging = true;
                        startX = params.x - event.getRawX();
                        startY = params.y - event.getRawY();
                        break;
                    }

                    // 标题栏中两侧图标之间的区域可拖拽
                    dragging = topMargin <= event.getY() && event.getY() <= topMargin + mIconSize
                            && leftMargin + mIconSize < event.getX() && event.getX() < v.getWidth() - rightMargin - mIconSize;

                    // With width 600, margins 30 and mIconSize 90, the middle band is 120 < x <
                    // 480 for 30 <= y <= 120; touches on the icons or the controls below are left
                    // to child views.
                    if (dragging) {
                        startX = params.x - event.getRawX();
                        startY = params.y - event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        params.x = (int) (event.getRawX() + startX);
                        params.y = (int) (event.getRawY() + startY);
                        window.setAttributes(params);
                    } else {
                        // Returning false for moves that are not drags lets the touch go to normal
                        // view handling.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        // The UP that ends a drag is consumed, so a drag is not also taken as a
                        // tap.
                        return true;
                    } else {
                        return false;
                    }
                default:
                    return false;
            }

            // For DOWN this result decides the gesture: true claims the events that follow for
            // dragging, false leaves them to child views.
            return dragging;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.talriria_activity_music_play, container, false);
        // Clears the root background; the panel below gets its own background, so only the panel
        // is drawn.
        view.setBackgroundResource(0);
        // 设置对话框大小
        if (view instanceof RelativeLayout) {
            // Forces the root to wrap content, creating params if the inflated view has none.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.setLayoutParams(params);
        }

        // 设置内容布局大小
        ViewGroup cv = (ViewGroup) view;
        // The first child must be a RelativeLayout child of the root for this cast; its side
        // margins are zeroed so it fills the wrapped root.
        View mc = cv.getChildAt(0);
        if (mc instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mc.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Passing 0 as the anchor turns off CENTER_IN_PARENT, dropping the centering rule from
            // the layout.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mc.setLayoutParams(params);
        }

        // 主内容背景及触摸监控
        View contentView = mc.findViewById(R.id.ll_music_main_panel);
        contentView.setBackgroundResource(R.drawable.talriria_live_bg_music_play);
        ((LinearLayout) contentView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Dragging is hooked to the main panel, so the touch zones in mOnTouchListener are
        // measured against this view's width and height.
        contentView.setOnTouchListener(mOnTouchListener);

        // 获取顶部控制台
        mMusicPlayTitleContainer = (RelativeLayout) contentView.findViewById(R.id.ll_music_title);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v("TAG", "");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框大小规则
        params.width = (int) (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dpToPxSafe(getActivity(), 80));
        // The height keeps a 24:31 ratio with the width: a 1080 px screen with 80 dp = 240 px
        // gives width 840 and height 840 * 24 / 31 = 650 after integer division.
        params.height = params.width * 24 / 31;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        // 除拖动范围以外的区域都可以点击
        getDialog().setCanceledOnTouchOutside(true);

        // Must run before onStart, whose updateTrackInfo and refreshNow write to these views; the
        // fragment lifecycle calls onViewCreated first.
        this.initView(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // Paired with the unregister in onDestroy.
        getActivity().registerReceiver(mChatRoomListener, new IntentFilter(filter));
    }

    /**
     * Looks up the controls, attaches click and seek listeners, and sets the scales of both seek
     * bars.
     */
    private void initView(View view) {
        mMusicPlayMinimizeIv = (ImageView) view.findViewById(R.id.iv_music_play_minimize);
        mMusicPlayQuitIv = (ImageView) view.findViewById(R.id.iv_music_play_quit);
        mMusicPlayMinimizeIv.setOnClickListener(this);
        mMusicPlayQuitIv.setOnClickListener(this);

        mSongNameTv = (TextView) view.findViewById(R.id.music_play_song_name);
        mSingerTv = (TextView) view.findViewById(R.id.music_play_singer);
        mSongElapseTimeTv = (TextView) view.findViewById(R.id.music_play_elapse_time);
        mSongTotalTimeTv = (TextView) view.findViewById(R.id.music_play_total_time);

        mMusicSchemaIv = (ImageView) view.findViewById(R.id.iv_music_operation_schema);
        mMusicListIv = (ImageView) view.findViewById(R.id.iv_music_operation_music_list);
        mMusicSchemaIv.setOnClickListener(this);
        mMusicListIv.setOnClickListener(this);

        mMusicPlayPreIv = (ImageView) view.findViewById(R.id.iv_music_play_pre);
        mMusicPlayOrPauseIv = (ImageView) view.findViewById(R.id.iv_music_play_or_pause);
        mMusicPlayNextIv = (ImageView) view.findViewById(R.id.iv_music_play_next);
        mMusicPlayPreIv.setOnClickListener(this);
        mMusicPlayOrPauseIv.setOnClickListener(this);
        mMusicPlayNextIv.setOnClickListener(this);

        mMusicTimeSeekbar = (SeekBar) view.findViewById(R.id.music_play_music_time_seekbar);
        mVolumnVoiceSeekbar = (SeekBar) view.findViewById(R.id.music_play_music_volume_seekbar);

        // 进度条只显示，不响应触摸
        // Consuming every touch keeps the bar display-only, so user drags never reach
        // mTimeSeekListener.
        mMusicTimeSeekbar.setOnTouchListener(new DialogBlockTouchListener(this));
        mMusicTimeSeekbar.setOnSeekBarChangeListener(mTimeSeekListener);
        // Progress is in per-mille; refreshNow and mTimeSeekListener both assume this 1000 scale.
        mMusicTimeSeekbar.setMax(1000);

        // Volume runs from 0 to 100 and reaches the service through fixedMusicVolumn, which leaves
        // the value unchanged.
        mVolumnVoiceSeekbar.setMax(100);
        /** 初始化音量，默认为0!!! */
        mVolumnVoiceSeekbar.setProgress(0);
        // The bar starts at 0; the service's level is loaded into it by updateTrackInfo once the
        // service is connected.
        mVolumnVoiceSeekbar.setOnSeekBarChangeListener(mVolumeSeekListener);
    }

    @Override
    public void onStop() {
        Logger.v("TAG", "");
        PhoneStateManager.getInstance().removeListener(mPhoneCallStateListener);

        getActivity().unregisterReceiver(mPhoneStateReceiver);

        // mPaused stops queueNextRefresh from scheduling again, and removeMessages drops the
        // refresh that is already pending, so the loop ends.
        mPaused = true;

        mHandler.removeMessages(REFRESH);
        getActivity().unregisterReceiver(mStatusListener);
        MusicUtils.unbindFromService(mToken);
        // Cleared right after unbinding so that callbacks still pending skip their service calls.
        mService = null;
        super.onStop();
    }

    @Override
    public void onStart() {
        Logger.v("TAG", "");
        super.onStart();
        PhoneStateManager.getInstance().addListener(mPhoneCallStateListener);

        mPaused = false;

        // The bind completes later, so mService is usually still null below; updateTrackInfo then
        // returns early and refreshNow returns 500, which keeps the loop polling until the
        // connection arrives.
        mToken = MusicUtils.bindToService(getActivity(), mServiceConnection);
        NetworkUtil.assertTrue(mToken != null);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // Called after mAudioManager is set, because isNeedPopupTips returns false while it is
        // null.
        showMusicPlayTips();

        IntentFilter f = new IntentFilter();
        f.addAction("sg.bigo.xhalolib.iheima.music.playstatechanged");
        f.addAction("sg.bigo.xhalolib.iheima.music.metachanged");
        getActivity().registerReceiver(mStatusListener, new IntentFilter(f));

        // 来电话时，停止播放音乐
        IntentFilter phoneFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Works together with mPhoneCallStateListener; both go through the same flags and the same
        // lock.
        getActivity().registerReceiver(mPhoneStateReceiver, phoneFilter);

        // 更新UI，有可能用户在播放控制界面中变换了播放歌曲，但是没有更新相关UI
        updateTrackInfo();
        // 按当前状态，更新进度条等
        long next = refreshNow();
        // Starts the self-rescheduling refresh loop; mPaused was cleared above so queueNextRefresh
        // accepts it.
        queueNextRefresh(next);

    }

    @Override
    public void onPause() {
        Logger.v("TAG", "");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.v("TAG", "");
        super.onResume();

        updateTrackInfo();
        setPauseButtonImage();
        initPlaySchemaButtonImage();

        mMusicPlayTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout so the sizes are measured once per resume;
                // the older method name is used below Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mMusicPlayTitleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mMusicPlayTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int iconWidth = Math.max(mMusicPlayMinimizeIv.getWidth(), mMusicPlayQuitIv.getWidth());
                int iconHeight = Math.max(mMusicPlayMinimizeIv.getHeight(), mMusicPlayQuitIv.getHeight());

                // The largest side of either icon: icons of 90x80 and 96x90 give width 96 and
                // height 90, so mIconSize is 96.
                mIconSize = Math.max(iconWidth, iconHeight);

                mFirstChildHeight = mMusicPlayTitleContainer.getHeight();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mChatRoomListener);
    }

    /**
     * True only when no wired headset, Bluetooth A2DP or SCO route is active; false while there is
     * no AudioManager.
     */
    private boolean isNeedPopupTips() {
        if (mAudioManager != null) {
            return !mAudioManager.isWiredHeadsetOn() && !mAudioManager.isBluetoothA2dpOn() && !mAudioManager.isBluetoothScoOn();
        }

        return false;
    }

    /**
     * The preference call comes last in the condition, so by short-circuit it is consumed only
     * when every other check passes.
     */
    private void showMusicPlayTips() {
        // 有耳机或者其他设备时不弹窗
        if (mDiaTips == null && !getActivity().isFinishing() && isNeedPopupTips()
                && (LogoutClearPrefs.consumeShowMusicPlayTips(getActivity()))) {
            mDiaTips = new TipsDialog(getActivity(), R.layout.talriria_layout_music_play_tips_content, R.id.tips_gotit);
            mDiaTips.show();
        }
    }

    /**
     * Loads the track name, artist, duration, position and volume from the service; durations are
     * in ms and formatTime gets seconds, so 245000 ms is shown as 245 s.
     */
    private void updateTrackInfo() {
        if (mService == null) {
            return;
        }
        try {
            // A null path means there is no current track; the empty-state UI is drawn and the
            // other fields keep their old values.
            if (mService.getPath() == null) {
                updateWhenEmptyMusic();
                return;
            }

            mDuration = mService.getDuration();
            mPos = mService.getPosition();

            mSongNameTv.setText(mService.getTrackName());
            mSingerTv.setText(mService.getArtistName());

            mSongTotalTimeTv.setText(MusicUtils.formatTime(getActivity(), mDuration / 1000));
            mSongElapseTimeTv.setText(MusicUtils.formatTime(getActivity(), mPos / 1000));

            // 更新本地缓存的音量到UI上
            int current = fixedMusicVolumn(mService.getVolume());
            Logger.v("TAG", "");
            // This programmatic change has fromUser false, so mVolumeSeekListener does not send it
            // back to the service.
            mVolumnVoiceSeekbar.setProgress(current);

        } catch (RemoteException ex) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_music_play_minimize) {
            // Minimize only closes the dialog; nothing is called on the service.
            dismiss();
        } else if (id == R.id.iv_music_play_quit) {
            if (mService != null) {
                try {
                    mService.stop();
                } catch (RemoteException e) {
                }
            }
            // After stopping, the karaoke mode of the current room, if there is one, is turned off
            // through GroupCallManager before the dialog closes.
            RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
            if (roomInfo != null) {
                Logger.e(TAG, "music player stop, notify server singMode -->0");
                GroupCallManager.getInstance(MyApplication.getAppContext()).startKaraokeMode(false, true, roomInfo.roomId);
            }
            dismiss();
        } else if (id == R.id.iv_music_play_or_pause) {
            handlePlayOrPause();
        } else if (id == R.id.iv_music_play_pre) {
            playPreMusic();
        } else if (id == R.id.iv_music_play_next) {
            playNextMusic();
        } else if (id == R.id.iv_music_operation_music_list) {
            switchToMusicListFragment();
        } else if (id == R.id.iv_music_operation_schema) {
            setPlaySchema();
        }
    }

    /**
     * Asks the service for the previous track; this method redraws nothing itself.
     */
    private void playPreMusic() {
        if (mService == null) {
            return;
        }
        try {
            mService.prev();
        } catch (RemoteException ex) {

        }
    }

    /**
     * Asks the service for the next track; this method redraws nothing itself.
     */
    private void playNextMusic() {
        if (mService == null) {
            return;
        }
        try {
            mService.next();
        } catch (RemoteException ex) {

        }
    }

    // shuffle: 0 不随机，1/2 随机；repeat: 1 单曲循环，2 列表循环
    private void setPlaySchema() {
        Logger.v("TAG", "");
        if (mService == null) {
            return;
        }
        try {
            int shuffle = mService.getShuffleMode();
            int mode = mService.getRepeatMode();

            Logger.v("TAG", "");
            if (shuffle == 0) {
                if (mode == 2) {
                    mService.setRepeatMode(1);
                    mService.setShuffleMode(0);
                    ToastUtil.show(R.string.talriria_music_play_schema_repeat_one, 0);
                } else if (mService.getRepeatMode() == 1) {
                    mService.setRepeatMode(0);
                    mService.setShuffleMode(1);
                    ToastUtil.show(R.string.talriria_music_play_schema_shuffle_auto, 0);
                }
            } else if ((shuffle == 1) || (shuffle == 2)) {
                mService.setShuffleMode(0);
                mService.setRepeatMode(2);
                ToastUtil.show(R.string.talriria_music_play_schema_repeat_all, 0);
            } else {
                // Other shuffle values are only logged; the icon is still redrawn below.
                Log.e("MediaPlaybackActivity", "Invalid schema,shuffle: " + shuffle + ",mode:" + mode);
            }
            setPlaySchemaButtonImage();
        } catch (RemoteException ex) {

        }
    }

    /**
     * Same shuffle/repeat to icon mapping as initPlaySchemaButtonImage; shuffle 0 with any repeat
     * other than 1 or 2 leaves the icon unchanged.
     */
    private void setPlaySchemaButtonImage() {
        if (mService == null) {
            return;
        }
        try {
            int shuffle = mService.getShuffleMode();
            int mode = mService.getRepeatMode();

            Logger.v("TAG", "");
            if (shuffle == 0) {
                if (mode == 1) {
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_one);
                } else if (mode == 2) {
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_all);
                }
            } else if ((shuffle == 1) || (shuffle == 2)) {
                mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_random);
            }
        } catch (RemoteException ex) {

        }
    }

    /**
     * Called on connect, on resume and after a song selection to show the mode the service holds.
     */
    private void initPlaySchemaButtonImage() {
        if (mService == null) {
            return;
        }
        try {
            int shuffle = mService.getShuffleMode();
            int mode = mService.getRepeatMode();

            Logger.v("TAG", "");
            if (shuffle == 0) {
                if (mode == 1) {
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_one);
                } else if (mode == 2) {
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_all);
                }
            } else if ((shuffle == 1) || (shuffle == 2)) {
                mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_random);
            }
        } catch (RemoteException ex) {

        }
    }

    /**
     * Shows the list dialog through the same fragment manager and then closes this one.
     */
    private void switchToMusicListFragment() {
        LiveMusicListDialog live = new LiveMusicListDialog();
        live.show(getFragmentManager(), LiveMusicListDialog.TAG);
        dismiss();
    }

    /**
     * Toggles by the live service state; with no service, switchToStop returns at once, so the tap
     * does nothing.
     */
    private void handlePlayOrPause() {
        if (mService == null) {
            Logger.v("TAG", "");
            switchToStop();
            return;
        }

        try {
            if (mService.isPlaying()) {
                Logger.v("TAG", "");
                switchToPause();
            } else {
                switchToPlay();
                Logger.v("TAG", "");
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses, then redraws the icon from the state the service reports.
     */
    private void switchToPause() {
        if (mService == null) {
            return;
        }
        try {
            mService.pause();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        setPauseButtonImage();
    }

    /**
     * Stops, then redraws the icon from the state the service reports.
     */
    private void switchToStop() {
        if (mService == null) {
            return;
        }
        try {
            mService.stop();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        setStopButtonImage();
    }

    /**
     * With queue position -1 and a non-empty queue, playback starts from index 0; an empty queue
     * goes straight to play().
     */
    private void switchToPlay() {
        if (mService == null) {
            return;
        }
        try {
            if (mService.getQueuePosition() == -1 && mService.getQueue().length > 0) {
                // 未选中歌曲时从第一首开始播放
                mService.setQueuePosition(0, false);
            }
            mService.play();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // The icon is redrawn from isPlaying after the play call, even if that call threw.
        setPauseButtonImage();
    }

    /**
     * Removing before sending keeps one pending refresh at most; nothing is scheduled while
     * mPaused is set.
     */
    private void queueNextRefresh(long delay) {
        if (!mPaused) {
            Message msg = mHandler.obtainMessage(REFRESH);
            mHandler.removeMessages(REFRESH);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Always returns 500, so the loop polls twice a second whether or not the service is bound.
     */
    private long refreshNow() {
        if (mService == null) {
            return 500;
        }
        try {
            long pos = mPos = mService.getPosition();
            Logger.v("TAG", "");
            if ((pos >= 0) && (mDuration > 0)) {
                mSongElapseTimeTv.setText(MusicUtils.formatTime(getActivity(), mPos / 1000));
                // The multiplication is done in long before the cast: position 60000 of 240000 ms
                // gives 1000 * 60000 / 240000 = 250.
                int progress = (int) (1000 * pos / mDuration);
                mMusicTimeSeekbar.setProgress(progress);
                if (mService.isPlaying()) {
                    mSongElapseTimeTv.setVisibility(View.VISIBLE);
                } else {
                    // 暂停时已播放时间闪烁显示
                    int visibility = mSongElapseTimeTv.getVisibility();
                    // Each 500 ms tick flips the visibility while paused, so the elapsed time
                    // shows for 500 ms, hides for 500 ms, and so on.
                    mSongElapseTimeTv.setVisibility(visibility != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
                }
            } else {
                // A negative position or a duration of 0 shows "--:--" with a full bar.
                mSongElapseTimeTv.setText("--:--");
                mMusicTimeSeekbar.setProgress(1000);
            }
            return 500;

        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return 500;
    }

    /**
     * Milliseconds left in the track, from the values last cached by updateTrackInfo and
     * refreshNow.
     */
    private long getRemain() {
        return mDuration - mPos;
    }

    /**
     * Clears the song name and elapsed time and shows the start icon; the artist and total time
     * are left as they were.
     */
    private void updateWhenEmptyMusic() {
        mSongNameTv.setText(null);
        mSongElapseTimeTv.setText("--:--");
        mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
    }

    /**
     * The pause icon shows only while a bound service reports playing; no service or a stopped
     * service shows start.
     */
    private void setPauseButtonImage() {
        try {
            if ((mService != null) && mService.isPlaying()) {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_pause);
            } else {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same rule as setPauseButtonImage: pause icon only while the service reports playing.
     */
    private void setStopButtonImage() {
        try {
            if ((mService != null) && mService.isPlaying()) {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_pause);
            } else {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the value straight to the service; with no service it is dropped.
     */
    private void updateVolumn(int volumn) {
        Logger.v("TAG", "");
        if (mService != null) {
            try {
                mService.setVolume(volumn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinishSelectDialog() {
        Logger.v("TAG", "");
        updateTrackInfo();
        setPauseButtonImage();
        initPlaySchemaButtonImage();
    }

    /**
     * Shifts a voice volume up by 10, so 30 becomes 40.
     */
    private int fixedVoiceVolume(int volume) {
        volume = volume + 10;
        return volume;
    }

    /**
     * Identity mapping: the seek bar value and the service volume share the same 0 to 100 scale.
     */
    private int fixedMusicVolumn(int volume) {
        return volume;
    }

    private void setMusicTitle() {

    }

    /**
     * State 0 (idle) restores and state 1 (ringing) pauses; other values, such as off-hook, are
     * ignored, so the saved state waits until the line is idle.
     */
    private PhoneStateManager.PhoneStateListener mPhoneCallStateListener = new PhoneStateManager.PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state) {
            // Uses the same monitor as mPhoneStateReceiver so that the record and restore steps
            // from the two sources never interleave.
            synchronized (LiveMusicPlayDialog.this) {
                if (state == 0) {
                    // 电话状态为空闲时，恢复播放状态
                    if (mService != null && mIsPlaying) {
                        switchToPlay();
                    }
                    mIsPlaying = false;
                    mHasRecordPlayState = false;// 挂断是执行恢复后，及时重置
                } else if (state == 1) {
                    // 电话状态为响铃时，则暂停播放
                    if (mService != null && !mHasRecordPlayState) {
                        try {
                            // If isPlaying throws, mHasRecordPlayState stays false, so a later
                            // ringing report tries to record the state again.
                            mIsPlaying = mService.isPlaying();
                            mHasRecordPlayState = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mIsPlaying) {
                            switchToPause();
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered in onStart and unregistered in onStop; it follows the same record-on-ring,
     * restore-on-idle rule as mPhoneCallStateListener.
     */
    private BroadcastReceiver mPhoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                return;
            }

            // Off-hook matches neither branch, so the saved state is kept until the idle report
            // resumes playback.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            synchronized (LiveMusicPlayDialog.this) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // 电话状态为响铃时，则暂停播放
                    if (mService != null && !mHasRecordPlayState) {
                        try {
                            mIsPlaying = mService.isPlaying();
                            mHasRecordPlayState = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mIsPlaying) {
                            switchToPause();
                        }
                    }
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // 电话状态为空闲时，恢复播放状态
                    if (mService != null && mIsPlaying) {
                        switchToPlay();
                    }
                    mIsPlaying = false;
                    mHasRecordPlayState = false;// 挂断是执行恢复后，及时重置
                }
            }
        }
    };
}
