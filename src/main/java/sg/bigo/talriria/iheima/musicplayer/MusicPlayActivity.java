/*
 * Shows the track loaded in a bound playback service and lets the user pause, resume, skip back,
 * change the repeat/shuffle mode, set the volume and open the track list. onStart binds through
 * MusicUtils and registers receivers, onServiceConnected stores mService and fills the views, and
 * onStop undoes all of it. Views are kept current in two ways: status broadcasts report track and
 * play-state changes, and a Handler loop polls the playback position every 500 ms while mPaused is
 * false. A phone-state listener and a phone-state receiver share mIsPlaying and
 * mHasRecordPlayState under a lock on the activity. Together they pause playback when a call rings
 * and resume it when the line goes idle.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.TipsDialog;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * @Desc 音乐播放界面
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MusicPlayActivity.class.getSimpleName();

    /**
     * The only message code the handler acts on; onStop removes pending messages with the literal
     * 1, which is this same value.
     */
    private static final int REFRESH = 1;
    /**
     * Request code for the track list screen; onActivityResult only calls super, so the result is
     * not acted on here.
     */
    private static final int REQUEST_CODE_MUSIC_LIST = 1000;

    private ImageView mMusicPlayMinimizeIv;
    private ImageView mMusicPlayQuitIv;

    private TextView mSongNameTv;
    private TextView mSingerTv;
    private TextView mSongElapseTimeTv;
    private TextView mSongTotalTimeTv;

    private ImageView mMusicSchemaIv;
    private ImageView mMusicListIv;

    private ImageView mMusicPlayPreIv;
    private ImageView mMusicPlayOrPauseIv;
    private ImageView mMusicPlayNextIv;

    private SeekBar mMusicTimeSeekbar;
    private SeekBar mVolumnVoiceSeekbar;

    private long mStartSeekPos = 0;

    /**
     * -1 means no override; the time seek listener sets it to a position in milliseconds taken
     * from the seek bar.
     */
    private long mPosOverride = -1;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the time seek bar.
     */
    private boolean mFromTouch = false;

    private TipsDialog mDiaTips;
    private AudioManager mAudioManager;

    /**
     * Null until onServiceConnected, and again after onStop or onServiceDisconnected; every call
     * into the service first checks it.
     */
    private MediaPlaybackService mService;

    /**
     * Time of the last accepted seek event, used to drop seek events that come within 250 ms of
     * it.
     */
    private long mLastSeekEventTime;

    /**
     * Position and duration in milliseconds as last read from the service; mDuration is only
     * refreshed by updateTrackInfo.
     */
    private long mPos;
    private long mDuration;
    /**
     * Set in onStop and cleared in onStart; while true, queueNextRefresh schedules nothing, which
     * ends the polling loop.
     */
    private boolean mPaused;

    /**
     * The play state recorded when a call started ringing; it decides whether playback is resumed
     * once the line goes idle.
     */
    private boolean mIsPlaying = false;
    /**
     * Set by the first ringing event and cleared on idle, so later ringing events do not overwrite
     * the recorded play state.
     */
    private boolean mHasRecordPlayState = false;

    /**
     * Returned by bindToService in onStart and handed back to unbindFromService in onStop.
     */
    private MusicUtils.ServiceToken mToken;

    /**
     * Drives the polling loop: each REFRESH runs refreshNow and schedules the next one with the
     * delay it returns. The loop runs until mPaused is set or the pending message is removed.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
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
     * Registered in onStart and unregistered in onStop, so it only updates views while the
     * activity is started.
     */
    private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.v("TAG", "");
            if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
                // A 1 ms delay replaces any pending refresh, so the progress display follows the
                // new track almost at once.
                queueNextRefresh(1);
                updateTrackInfo();
            } else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
                setPauseButtonImage();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so unlike the status listener it
     * listens for the activity's whole lifetime. It closes the screen on a chat-room logout
     * broadcast, unless the activity is already finishing.
     */
    private BroadcastReceiver mChatRoomListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isFinishing() || isFinished()) {
                return;
            }
            Logger.v("TAG", "");
            if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
                finish();
            }
        }
    };

    /**
     * Only changes made by the user are sent to the service. The setProgress call in
     * updateTrackInfo therefore does not send the service's own volume back to it.
     */
    private SeekBar.OnSeekBarChangeListener mVolumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            Logger.i(TAG, "onProgressChanged() : i = " + i + ", fixed music volumn = " + i + ", fromUser = " + fromUser);
            if (fromUser && (mService != null)) {
                updateVolumn(i);
            }
        }
    };

    /**
     * Turns user changes on the time seek bar into a position override, accepting at most one
     * change per 250 ms.
     */
    private SeekBar.OnSeekBarChangeListener mTimeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Resetting to 0 lets the first progress change of a new drag pass the 250 ms check at
            // once.
            mLastSeekEventTime = 0;
            mFromTouch = true;
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if ((!fromUser) || (mService == null)) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (now - mLastSeekEventTime > 250L) {
                mLastSeekEventTime = now;
                // Progress is in thousandths of the duration, so 180000 ms at progress 500 gives
                // 90000 ms; multiplying before dividing keeps precision in long arithmetic.
                mPosOverride = (mDuration * i / 1000L);
                // A change that does not come from a touch drag is applied at once and the
                // override cleared straight away. During a drag, onStopTrackingTouch clears it.
                if (!mFromTouch) {
                    refreshNow();
                    mPosOverride = -1L;
                }
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            mPosOverride = -1L;
            mFromTouch = false;
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The portrait lock is skipped only on API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.talriria_activity_music_play);
        initView();
        IntentFilter chatRoomFilter = new IntentFilter();
        chatRoomFilter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // Paired with the unregisterReceiver in onDestroy.
        registerReceiver(mChatRoomListener, new IntentFilter(chatRoomFilter));
    }

    /**
     * Looks up the views and attaches the click and seek listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mMusicPlayMinimizeIv = (ImageView) findViewById(R.id.iv_music_play_minimize);
        mMusicPlayQuitIv = (ImageView) findViewById(R.id.iv_music_play_quit);
        mMusicPlayMinimizeIv.setOnClickListener(this);
        mMusicPlayQuitIv.setOnClickListener(this);

        mSongNameTv = (TextView) findViewById(R.id.music_play_song_name);
        mSingerTv = (TextView) findViewById(R.id.music_play_singer);
        mSongElapseTimeTv = (TextView) findViewById(R.id.music_play_elapse_time);
        mSongTotalTimeTv = (TextView) findViewById(R.id.music_play_total_time);

        mMusicSchemaIv = (ImageView) findViewById(R.id.iv_music_operation_schema);
        mMusicListIv = (ImageView) findViewById(R.id.iv_music_operation_music_list);

        mMusicSchemaIv.setOnClickListener(this);
        mMusicListIv.setOnClickListener(this);

        mMusicPlayPreIv = (ImageView) findViewById(R.id.iv_music_play_pre);
        mMusicPlayOrPauseIv = (ImageView) findViewById(R.id.iv_music_play_or_pause);
        mMusicPlayNextIv = (ImageView) findViewById(R.id.iv_music_play_next);

        mMusicPlayPreIv.setOnClickListener(this);
        mMusicPlayOrPauseIv.setOnClickListener(this);
        mMusicPlayNextIv.setOnClickListener(this);

        mMusicTimeSeekbar = (SeekBar) findViewById(R.id.music_play_music_time_seekbar);
        mVolumnVoiceSeekbar = (SeekBar) findViewById(R.id.music_play_music_volume_seekbar);

        // the time seekbar only displays progress and ignores touches
        mMusicTimeSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mMusicTimeSeekbar.setOnSeekBarChangeListener(mTimeSeekListener);

        // A range of 1000 makes time progress thousandths of the track, matching the 1000 * pos /
        // duration in refreshNow; volume uses 0–100.
        mMusicTimeSeekbar.setMax(1000);
        mVolumnVoiceSeekbar.setMax(100);
        // Stays at 0 until updateTrackInfo reads the volume from a connected service.
        mVolumnVoiceSeekbar.setProgress(0);

        mVolumnVoiceSeekbar.setOnSeekBarChangeListener(mVolumeSeekListener);
    }

    @Override
    public void onYYCreate() {

    }


    @Override
    public void onStop() {
        Logger.v("TAG", "");
        PhoneStateManager.getInstance().removeListener(mPhoneCallStateListener);
        unregisterReceiver(mPhoneStateReceiver);
        mPaused = true;
        mHandler.removeMessages(1);
        unregisterReceiver(mStatusListener);
        MusicUtils.unbindFromService(mToken);
        mService = null;
        super.onStop();
    }

    @Override
    public void onStart() {
        Logger.v("TAG", "");
        super.onStart();
        PhoneStateManager.getInstance().addListener(mPhoneCallStateListener);
        mPaused = false;
        mToken = MusicUtils.bindToService(MusicPlayActivity.this, serviceConnection);
        NetworkUtil.assertTrue((mToken != null));
        // Must be assigned before showMusicPlayTips, because isNeedPopupTips returns false while
        // mAudioManager is null.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        showMusicPlayTips();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalolib.iheima.music.playstatechanged");
        filter.addAction("sg.bigo.xhalolib.iheima.music.metachanged");
        registerReceiver(mStatusListener, new IntentFilter(filter));
        IntentFilter filterStatus = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(mPhoneStateReceiver, filterStatus);
        updateTrackInfo();
        queueNextRefresh(refreshNow());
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mChatRoomListener);
    }

    /**
     * True only when none of a wired headset, Bluetooth A2DP or Bluetooth SCO output is active.
     */
    private boolean isNeedPopupTips() {
        if (mAudioManager == null) {
            return false;
        }
        boolean isHeadsetPlug = mAudioManager.isWiredHeadsetOn() || mAudioManager.isBluetoothA2dpOn() || mAudioManager.isBluetoothScoOn();
        return !isHeadsetPlug;
    }

    /**
     * A non-null mDiaTips keeps this to one dialog per activity instance. The preference check
     * comes last in the short-circuit chain, so it is only reached when every other condition
     * holds.
     */
    private void showMusicPlayTips() {
        if (mDiaTips == null && isRunning && isNeedPopupTips()
                && LogoutClearPrefs.consumeShowMusicPlayTips(this)) {
            mDiaTips = new TipsDialog(this, R.layout.talriria_layout_music_play_tips_content, R.id.tips_gotit);
            mDiaTips.show();
        }
    }

    /**
     * A null path means no track is loaded, so the empty-state views are shown instead. Otherwise
     * times are shown in seconds (215000 ms becomes 215), and the service volume goes straight to
     * the volume slider. A RemoteException leaves whatever views were already set as they are.
     */
    private void updateTrackInfo() {
        if (mService == null) {
            return;
        }
        try {
            String path = mService.getPath();
            if (path == null) {
                updateWhenEmptyMusic();
                return;
            }
            mDuration = mService.getDuration();
            mPos = mService.getPosition();
            mSongNameTv.setText(mService.getTrackName());
            mSingerTv.setText(mService.getArtistName());
            long duration = mDuration / 1000;
            mSongTotalTimeTv.setText(MusicUtils.formatTime(this, duration));
            long position = mPos / 1000;
            mSongElapseTimeTv.setText(MusicUtils.formatTime(this, position));
            int playCount = mService.getVolume();
            int fixedPlayCount = fixedMusicVolumn(playCount);
            Logger.v("TAG", "");
            mVolumnVoiceSeekbar.setProgress(fixedPlayCount);
        } catch (RemoteException ex) {
        }
    }

    /**
     * Dispatches clicks by view id. Minimize only closes the screen and leaves playback as it is.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_music_play_minimize) {
            finish();
        } else if (id == R.id.iv_music_play_quit) {
            // Quitting pauses playback. If a chat room is active, it calls startKaraokeMode(false,
            // true, roomId) for that room before closing.
            if (mService != null) {
                try {
                    mService.pause();
                } catch (RemoteException e) {
                }
            }
            RoomInfo room = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
            if (room != null) {
                    Logger.e(TAG,"music player stop, notify server singMode -->0");
                GroupCallManager.getInstance(MyApplication.getAppContext()).startKaraokeMode(false, true, room.roomId);
            }
            finish();
        } else if (id == R.id.iv_music_play_or_pause) {
            handlePlayOrPause();
        } else if (id == R.id.iv_music_play_pre) {
            playPreMusic();
        } else if (id == R.id.iv_music_play_next) {
            playNextMusic();
        } else if (id == R.id.iv_music_operation_music_list) {
            switchToMusicListActivity();
        } else if (id == R.id.iv_music_operation_schema) {
            setPlaySchema();
        }
    }

    private void playPreMusic() {
        if (mService == null) {
            return;
        }
        try {
            mService.prev();
        } catch (RemoteException e) {
        }
    }

    private void playNextMusic() {
        if (mService == null) {
            return;
        }
        try {
            mService.stop();
        } catch (RemoteException e) {
        }
    }

    /**
     * Cycles the mode: repeat-all becomes repeat-one, repeat-one becomes shuffle, and shuffle
     * (mode 1 or 2) becomes repeat-all, with a toast for each. playQueueSize holds the shuffle
     * mode. Shuffle 0 with repeat 0 matches no branch and leaves the mode unchanged.
     */
    private void setPlaySchema() {
        Logger.v("TAG", "");
        if (mService == null) {
            return;
        }
        try {
            int playQueueSize = mService.getShuffleMode();
            int repeatMode = mService.getRepeatMode();
            Logger.v("TAG", "");
            if (playQueueSize == 0) { // 顺序
                if (repeatMode == 2) {
                    mService.setRepeatMode(1);
                    mService.setShuffleMode(0);
                    ToastUtil.show(R.string.talriria_music_play_schema_repeat_one, Toast.LENGTH_SHORT);
                } else if (mService.getRepeatMode() == 1) {
                    mService.setRepeatMode(0);
                    mService.setShuffleMode(1);
                    ToastUtil.show(R.string.talriria_music_play_schema_shuffle_auto, Toast.LENGTH_SHORT);
                }
            } else if (playQueueSize == 1 || playQueueSize == 2) {
                mService.setShuffleMode(0);
                mService.setRepeatMode(2);
                ToastUtil.show(R.string.talriria_music_play_schema_repeat_all, Toast.LENGTH_SHORT);
            } else {
                Log.e("MediaPlaybackActivity", "Invalid schema," + "shuffle: " + playQueueSize + "," + "mode:" + repeatMode);
            }
            // Redraws the mode icon from the service's values after the change.
            setPlaySchemaButtonImage();
        } catch (RemoteException e) {
        }
    }

    /**
     * Shuffle 0 with repeat 1 shows repeat-one, with repeat 2 repeat-all, and shuffle 1 or 2 shows
     * random. Any other combination leaves the current image in place.
     */
    private void setPlaySchemaButtonImage() {
        if (mService == null) {
            return;
        }
        try {
            int playQueueSize = mService.getShuffleMode();
            int repeatMode = mService.getRepeatMode();
            Logger.v("TAG", "");
            if (playQueueSize == 0) { // 顺序
                if (repeatMode == 1) { // 单曲循环
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_one);
                } else if (repeatMode == 2) { // 全循环
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_all);
                }
            } else if (playQueueSize == 1 || playQueueSize == 2) { // 随机
                mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_random);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Uses the same mapping as setPlaySchemaButtonImage; called from onResume and
     * onServiceConnected.
     */
    private void initPlaySchemaButtonImage() {
        if (mService == null) {
            return;
        }
        try {
            int playQueueSize = mService.getShuffleMode();
            int repeatMode = mService.getRepeatMode();
            Logger.v("TAG", "");
            if (playQueueSize == 0) { // 顺序
                if (repeatMode == 1) { // 单曲循环
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_one);
                } else if (repeatMode == 2) { // 全循环
                    mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_repeat_all);
                }
            } else if (playQueueSize == 1 || playQueueSize == 2) { // 随机
                mMusicSchemaIv.setImageResource(R.drawable.talriria_ic_music_play_random);
            }
        } catch (RemoteException e) {
        }
    }

    private void switchToMusicListActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MusicListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_MUSIC_LIST);
    }

    /**
     * Toggles between pause and play based on the service's current state. With no service,
     * switchToStop returns at once through its own null check, so the click does nothing.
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
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon is chosen afterwards from a fresh isPlaying query, not assumed from the pause call.
     */
    private void switchToPause() {
        if (mService == null) {
            return;
        }
        try {
            mService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setPauseButtonImage();
    }

    /**
     * Pauses like switchToPause; setStopButtonImage picks the icon with the same rule as
     * setPauseButtonImage.
     */
    private void switchToStop() {
        if (mService == null) {
            return;
        }
        try {
            mService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setStopButtonImage();
    }

    private void switchToPlay() {
        if (mService == null) {
            return;
        }
        try {
            // With no current index but a non-empty queue, item 0 is passed to enableItem before
            // play() is called.
            if (mService.getQueuePosition() == -1 && mService.getQueue().length > 0) {
                // The false is passed through unchanged to setQueuePosition, as in
                // onServiceConnected.
                mService.setQueuePosition(0, false);
            }
            mService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Updates the icon right away; the playstatechanged broadcast also triggers
        // setPauseButtonImage.
        setPauseButtonImage();
    }

    /**
     * Removing pending REFRESH messages before sending keeps at most one queued, so repeated calls
     * restart the delay rather than stacking refreshes.
     */
    private void queueNextRefresh(long delay) {
        if (!mPaused) {
            Message msg = mHandler.obtainMessage(REFRESH);
            mHandler.removeMessages(REFRESH);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Always returns a 500 ms delay for the next tick. It reads only the position; mDuration comes
     * from updateTrackInfo. Until that has run, a duration of 0 shows "--:--" and a full bar. For
     * example, 45000 ms of 180000 ms sets progress to 250.
     */
    private long refreshNow() {
        if (mService == null) {
            return 500;
        }
        try {
            mPos = mService.getPosition();
            Logger.v("TAG", "");
            if (mPos < 0 || mDuration <= 0) {
                mSongElapseTimeTv.setText("--:--");
                mMusicTimeSeekbar.setProgress(1000);
                return 500;
            }
            mSongElapseTimeTv.setText(MusicUtils.formatTime(this, mPos / 1000));
            long progress = (1000 * mPos / mDuration);
            mMusicTimeSeekbar.setProgress((int) progress);
            if (mService.isPlaying()) {
                mSongElapseTimeTv.setVisibility(View.VISIBLE);
            } else {
                // blink the elapsed time while not playing
                int visibility = mSongElapseTimeTv.getVisibility();
                // Each 500 ms tick toggles between INVISIBLE and VISIBLE, so the elapsed time
                // flashes about once per second while not playing.
                mSongElapseTimeTv.setVisibility(visibility != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
            return 500;
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return 500;
    }

    private long getRemain() {
        return mDuration - mPos;
    }

    private void updateWhenEmptyMusic() {
        mSongNameTv.setText(null);
        mSongElapseTimeTv.setText("--:--");
        mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
    }

    /**
     * Shows the pause icon only when the service reports playing. No service, or a stopped
     * service, shows the start icon.
     */
    private void setPauseButtonImage() {
        try {
            if (mService != null && mService.isPlaying()) {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_pause);
            } else {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    private void setStopButtonImage() {
        try {
            if (mService != null && mService.isPlaying()) {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_pause);
            } else {
                mMusicPlayOrPauseIv.setImageResource(R.drawable.talriria_ic_music_start);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the binder with Stub.asInterface. If no track path is loaded but the stored queue
     * index is inside the queue, that index is passed back to setQueuePosition. The views are then
     * filled from the service state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = MediaPlaybackService.Stub.asInterface(service);
            try {
                String path = mService.getPath();
                if (path == null) {
                    int index = mService.getQueuePosition();
                    if (index >= 0 && index < mService.getQueue().length) {
                        mService.setQueuePosition(index, false);
                    }
                }
            } catch (RemoteException error) {
            }
            initPlaySchemaButtonImage();
            updateTrackInfo();
            setPauseButtonImage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes each guarded service call a no-op until the next bind.
            mService = null;
        }
    };

    /**
     * Passes the 0–100 slider value to the service unchanged.
     */
    private void updateVolumn(int volume) {
        Logger.v("TAG", "");
        if (mService != null) {
            try {
                mService.setVolume(volume);
            } catch (RemoteException error) {
                error.printStackTrace();
            }
        }
    }

    private void setMusicTitle() {

    }

    /**
     * Returns the service volume unchanged, so the slider position equals the service volume.
     */
    private int fixedMusicVolumn(int player_progress) {
        return player_progress;
    }

    private int fixedVoiceVolume(int voice_progress) {
        return voice_progress + 10;
    }

    /**
     * Pauses on ringing and resumes on idle. The mPhoneStateReceiver below gets the same
     * transitions, and the two share flags under a lock on the activity. Example: while playing,
     * the first ringing event records true and pauses; the second is skipped because a state is
     * recorded; on idle, the first handler resumes and clears the flags, so the second sees false
     * and does not play again.
     */
    private PhoneStateManager.PhoneStateListener mPhoneCallStateListener = new PhoneStateManager.PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state) {
            synchronized (MusicPlayActivity.this) {
                switch (state) {
                    // 挂断
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mService != null && mIsPlaying) {
                            switchToPlay();
                        }
                        mIsPlaying = false;
                        mHasRecordPlayState = false;
                        break;
                    // 接通
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // No action when the call is answered, so playback stays paused from the
                        // ringing state until idle.
                        break;
                    // 响铃中
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mService != null && !mHasRecordPlayState) {
                            try {
                                mIsPlaying = mService.isPlaying();
                                mHasRecordPlayState = true;
                            }catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            if (mIsPlaying) {
                                switchToPause();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Registered in onStart and unregistered in onStop; applies the same ringing and idle rules as
     * mPhoneCallStateListener, using the string state from the system broadcast.
     */
    private BroadcastReceiver mPhoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String callStateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                synchronized (MusicPlayActivity.this) {
                    if (callStateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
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

                    } else if (callStateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        if (mService != null && mIsPlaying) {
                            switchToPlay();
                        }
                        mIsPlaying = false;
                        mHasRecordPlayState = false;
                    }
                }
            }
        }
    };
}
