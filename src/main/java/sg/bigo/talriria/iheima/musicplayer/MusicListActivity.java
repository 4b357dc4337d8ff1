/*
 * Shows the playback service's queue as a list with a small player panel, and keeps the two in
 * step. The activity binds to the service in onStart. Once connected, it copies the queue ids into
 * mPlaylist, looks up song details for them and gives the resolved songs to the adapter, dropping
 * ids that no longer resolve. mPlaylist, the adapter rows and the service queue are kept
 * index-aligned, so taps and removals pass row positions straight to the service. Playback
 * broadcasts and a self-rescheduling handler message keep the highlight, button image, elapsed
 * time and seek bar current, and a chat-room logout broadcast closes the screen.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class MusicListActivity extends BaseActivity implements ServiceConnection,
        android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener,
        MusicListAdapter.ItemClickListener {
    /**
     * Intent extra read once by handleIntent; when it is absent, or there are no extras at all,
     * mActionFrom is 0.
     */
    public static final String EXTRA_ACTION_FROM = "extra_action_from";
    public static final int EXTRA_ACTION_FROM_ROOM = 1;
    /**
     * Handler message code for the periodic panel refresh; at most one is pending, because
     * queueNextRefresh clears older ones before posting.
     */
    private static final int REFRESH = 1;
    private static final int REQUEST_ADD_MUSIC = 8193;
    private static final String TAG = MusicListActivity.class.getSimpleName();
    private int mActionFrom;
    private MusicListAdapter mAdapter;
    /**
     * Track length in milliseconds, cached by updateTrackInfo and read by refreshNow and the seek
     * listener; zero or less makes refreshNow show "--:--".
     */
    private long mDuration;
    private View mFooterView;
    private ImageButton mIbPlay;
    private long mLastSeekEventTime;
    private ListView mListView;
    private LinearLayout mLlFooterView;
    private LinearLayout mLoadingView;
    private View mMusicPanel;
    private SeekBar mMusicTimeSeekBar;
    private boolean mPaused;
    /**
     * Track ids in service queue order, which may include repeats; buildPlaylistItems trims it to
     * the ids that resolved, so it matches the adapter rows one to one.
     */
    private List<Long> mPlaylist;
    private long mPos;
    private MediaPlaybackService mService;
    private MusicUtils.ServiceToken mToken;
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTvElapseTime;
    private TextView mTvMusicName;
    private TextView mTvTotalTime;

    /**
     * Registered in onStart and unregistered in onStop, so playback broadcasts are only handled
     * while the activity is visible.
     */
    private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
        public final void onReceive(android.content.Context context, android.content.Intent intent) {
            String s = intent.getAction();
            Logger.v("TAG", "");
            if (s.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
                updateSelectdPos();
                // Posts a refresh with a 1 ms delay so the new track's position shows at once
                // instead of after the usual 500 ms.
                queueNextRefresh(1L);
                updateTrackInfo();
                return;
            }
            if (s.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
                updateSelectdPos();
                setPauseButtonImage();
            }
        }
    };
    /**
     * Seek target in milliseconds computed from the seek bar, with -1 meaning no target; it is
     * reset to -1 when a drag ends.
     */
    private long mPosOverride;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active while the activity
     * is stopped in the background.
     */
    private BroadcastReceiver mChatRoomListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!MusicListActivity.this.isFinishing()
                    && !MusicListActivity.this.isFinished()) {
                Logger.v("TAG", "");
                if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
                    // 退出聊天室
                    MusicListActivity.this.finish();
                }
            }

        }
    };
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, i.e. while the user is
     * dragging the thumb.
     */
    private boolean mFromTouch;

    private android.widget.SeekBar.OnSeekBarChangeListener mTimeSeekListener = new android.widget.SeekBar.OnSeekBarChangeListener() {
        public final void onStartTrackingTouch(SeekBar seekbar) {
            mLastSeekEventTime = 0L;
            mFromTouch = true;
        }

        // Handles only user changes, at most once every 250 ms. The bar runs from 0 to 1000, so
        // with a 200000 ms track, progress 250 gives a target of 200000 * 250 / 1000 = 50000 ms.
        // Changes that are not drags (fromuser but mFromTouch false) refresh at once and then
        // clear the target.
        public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
            if (fromuser && mService != null) {
                long now = SystemClock.elapsedRealtime();
                if (now - mLastSeekEventTime > 250L) {
                    mLastSeekEventTime = now;
                    mPosOverride = mDuration * progress / 1000L;
                    if (!mFromTouch) {
                        refreshNow();
                        mPosOverride = -1L;
                    }
                }
            }
        }

        public final void onStopTrackingTouch(SeekBar seekbar) {
            mPosOverride = -1L;
            mFromTouch = false;
        }
    };
    /**
     * Drives the polling loop: each REFRESH redraws the panel and queues the next one with the
     * delay that refreshNow returns.
     */
    private final Handler mHandler = new Handler() {

        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    long l = refreshNow();
                    queueNextRefresh(l);
                    break;
                default:
                    break;
            }
        }
    };

    public MusicListActivity() {
        // -1 marks that no seek target is pending.
        mPosOverride = -1L;
        mPlaylist = new ArrayList<Long>();
        mFromTouch = false;
    }

    public void onCreate(Bundle bundle) {
        Logger.v("TAG", "");
        super.onCreate(bundle);
        setContentView(R.layout.talriria_activity_music_list);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_music_list_top_bar_title);
        mTopbar.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the top bar runs the same stop logic as the back key.
                stopMusic();
                MusicListActivity.this.finish();

            }
        });

        performTopBarRight();
        handleIntent();

        mLoadingView = (LinearLayout) findViewById(R.id.loading_music_list_view);
        mLoadingView.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.music_list_view);

        mMusicPanel = findViewById(R.id.rl_music_panel);
        mMusicTimeSeekBar = (SeekBar) findViewById(R.id.music_play_music_time_seekbar);
        mIbPlay = (ImageButton) findViewById(R.id.ib_play_music);
        mTvMusicName = (TextView) findViewById(R.id.tv_music_name);
        mTvElapseTime = (TextView) findViewById(R.id.music_play_elapse_time);
        mTvTotalTime = (TextView) findViewById(R.id.music_play_total_time);

        mIbPlay.setOnClickListener(MusicListActivity.this);
        mMusicTimeSeekBar.setOnSeekBarChangeListener(mTimeSeekListener);

        mAdapter = new MusicListAdapter(this, false);

        mAdapter.setItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(MusicListActivity.this);
        // Single choice mode lets the list mark one row, the one the adapter flags as playing.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // 设置聊天室退出广播
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // The copy constructor gives a fresh filter with the same action.
        intentfilter = new IntentFilter(intentfilter);
        this.registerReceiver(mChatRoomListener, intentfilter);

        findViewById(R.id.btn_add_music).setOnClickListener(MusicListActivity.this);
    }

    private void performTopBarRight() {
        View rightview = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_mutil_widget,
                null);
        mTopbar.addRightView(rightview, true);
        RelativeLayout layout = (RelativeLayout) rightview.findViewById(R.id.right_mutil_layout);
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToAddMusicActivity();

            }
        });
        layout.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) rightview.findViewById(R.id.img_right);
        img.setImageResource(R.drawable.talriria_btn_add_music);
        img.setVisibility(View.VISIBLE);
    }

    /**
     * Reads where the screen was opened from; the adapter and views do not depend on it.
     */
    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            mActionFrom = 0;
            return;
        } else {
            mActionFrom = extras.getInt(EXTRA_ACTION_FROM, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add_music: {
                switchToAddMusicActivity();
                break;
            }
            case R.id.ib_play_music: {
                handlePlayOrPause();
                break;
            }
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
        mService = null;
    }

    /**
     * Binding is asynchronous, so this is the first point where the queue can be read; the work
     * skipped in onStart and onResume while mService was null is done here.
     */
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        mService = MediaPlaybackService.Stub.asInterface(ibinder);
        updatePlayListIfNeed();
        try {
            // When no track is loaded, the stored queue position is applied again with the flag
            // false, but only if it lies within the queue.
            if (mService.getPath() == null) {
                int index = mService.getQueuePosition();
                if (index >= 0 && index < mService.getQueue().length) {
                    mService.setQueuePosition(index, false);
                }
            }
        } catch (RemoteException e) {
        }

        updateTrackInfo();
        setPauseButtonImage();
    }

    /**
     * Tapping a row selects that queue entry with the flag true, then closes the screen with
     * RESULT_OK; the row position doubles as the queue index because the lists are kept aligned.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (mService == null) {
            return;
        }
        Logger.v("TAG", "");
        try {
            mService.setQueuePosition(position, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPaused = false;
        // Binding returns a token at once; mService stays null until onServiceConnected, so the
        // refresh below only schedules polling.
        mToken = MusicUtils.bindToService(this, this);
        NetworkUtil.assertTrue(mToken != null);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("sg.bigo.xhalolib.iheima.music.playstatechanged");
        intentfilter.addAction("sg.bigo.xhalolib.iheima.music.metachanged");
        registerReceiver(mStatusListener, new IntentFilter(intentfilter));
        updateTrackInfo();
        // Starts the refresh loop; refreshNow returns 500 even before the service connects, so
        // polling begins right away.
        long next = refreshNow();
        queueNextRefresh(next);
    }

    @Override
    public void onStop() {
        // Set before the handler is cleared so that a REFRESH already running does not queue
        // another one.
        mPaused = true;
        unregisterReceiver(mStatusListener);
        MusicUtils.unbindFromService(mToken);
        mHandler.removeMessages(REFRESH);
        mToken = null;
        // Cleared by hand because the service was unbound here, and every caller checks mService
        // for null.
        mService = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // Clearing the adapter lets a query callback that arrives later see null and return.
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter.setItemClickListener(null);
            mAdapter = null;
        }

        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        unregisterReceiver(mChatRoomListener);
        mHandler.removeMessages(REFRESH);
        super.onDestroy();
    }

    /**
     * Adapter callback that removes a row. The service queue, adapter and mPlaylist each drop the
     * same position, so all three stay aligned. If the service is not bound nothing is removed,
     * but the empty check still runs.
     */
    public void onItemClick(View view, int position, SongInfo musicitem) {
        long l = musicitem.getTrackId();
        NetworkUtil.assertTrue(mPlaylist.get(position).longValue() == l);
        if (mService != null) {

            try {

                mService.removeTracks(position, position);
                mAdapter.removeItem(position);
                mPlaylist.remove(position);

                updateSelectdPos();

            } catch (android.os.RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }

        }

        if (mPlaylist.size() == 0) {
            showEmptyView(true);
        }
    }

    private void updateSelectdPos() {
        try {
            if (mService != null) {
                int p = mService.getQueuePosition();
                Logger.v("TAG", "");
                mAdapter.setPlayingPosition(p, mService.isPlaying());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onYYCreate() {
    }

    @Override
    public void onResume() {
        Logger.v("TAG", "");
        // On the first resume the service is usually not connected yet, so these calls return
        // early and onServiceConnected repeats the work.
        updatePlayListIfNeed();
        updateTrackInfo();
        setPauseButtonImage();
        super.onResume();
    }

    /**
     * Rebuilds the list only when the service queue differs from mPlaylist. A RemoteException
     * leaves queue null, which is handled like an empty queue: the playlist is cleared and the
     * empty view is shown.
     */
    private void updatePlayListIfNeed() {
        if (mService == null) {
            return;
        }
        long queue[] = null;
        try {
            queue = mService.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (queue == null || queue.length == 0) {
            mPlaylist.clear();
            showEmptyView(true);
            return;
        }

        if (isSamePlaylist(queue, mPlaylist)) {
            return;
        }

        mPlaylist.clear();
        for (long id : queue) {
            mPlaylist.add(id);
        }

        updatePlayList();

    }

    /**
     * Compares element by element in order, so the same ids in a different order count as
     * different; unboxing each Long makes this a value comparison.
     */
    private boolean isSamePlaylist(long[] queue, List<Long> playlist) {
        if (queue == null && playlist == null) {
            return true;
        }

        if ((queue == null && playlist != null) || (queue != null && playlist == null)) {
            return false;
        }
        if (queue.length != playlist.size()) {
            return false;
        }
        for (int i = 0; i < queue.length; i++) {
            if (queue[i] != playlist.get(i)) {
                return false;
            }
        }

        return true;
    }

    private void switchToAddMusicActivity() {
        Intent intent = new Intent();
        intent.setClass(MusicListActivity.this, AddMusicActivity.class);
        startActivityForResult(intent, REQUEST_ADD_MUSIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The lookup receives each id only once, and the callback then rebuilds the full ordered list
     * from mPlaylist, repeats included.
     */
    private void updatePlayList() {
        if (mPlaylist == null || mPlaylist.size() == 0) {
            showEmptyView(true);
            return;
        }

        MusicUtils.queryMusicItems(MusicListActivity.this, filteRepeatIds(),
                new MusicUtils.MusicQueryListener() {

                    @Override
                    public void onQueryComplete(List<SongInfo> musicItems) {
                        // The callback can arrive after onDestroy has cleared the adapter, so it
                        // returns early in that case.
                        if (mAdapter == null) {
                            return;
                        }
                        List<SongInfo> playlistItems = buildPlaylistItems(musicItems);
                        mAdapter.setSongs(playlistItems);
                        updateSelectdPos();
                        mAdapter.notifyDataSetChanged();
                        showEmptyView(playlistItems == null || playlistItems.size() == 0);
                    }
                });
    }

    /**
     * Maps each ordered id to its looked-up song, so a repeated id reuses the same SongInfo. Ids
     * missing from the results are removed from the service and from mPlaylist. Example: mPlaylist
     * [5, 7, 5] with only 5 found gives [song5, song5], leaves mPlaylist as [5, 5] and calls
     * removeTrack(7).
     */
    private List<SongInfo> buildPlaylistItems(List<SongInfo> musicItems) {

        Map<Long, SongInfo> musicMaps = new HashMap<Long, SongInfo>();

        for (SongInfo item : musicItems) {
            musicMaps.put(item.getTrackId(), item);
        }

        List<SongInfo> result = new ArrayList<SongInfo>();
        ListIterator<Long> iterator = mPlaylist.listIterator();
        while (iterator.hasNext()) {
            long id = iterator.next();
            SongInfo item = musicMaps.get(id);
            if (item != null) {
                result.add(item);
            } else {
                // the track no longer exists, drop it from the queue
                removeTrack(id);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking mPlaylist.
                iterator.remove();
            }

        }
        return result;
    }

    private void removeTrack(long id) {
        if (mService != null) {
            try {
                mService.removeTrack(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first occurrence of each id in order, e.g. [3, 1, 3] gives [3, 1]; returns null
     * for an empty playlist.
     */
    private List<Long> filteRepeatIds() {
        if (mPlaylist == null || mPlaylist.size() == 0) {
            return null;
        }
        List<Long> result = new ArrayList<Long>();

        for (Long id : mPlaylist) {
            if (!result.contains(id)) {
                result.add(id);
            }
        }

        return result;
    }

    /**
     * The empty state hides both the list and the player panel and resets the panel so old track
     * data is not shown when it appears again.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            findViewById(R.id.music_list_empty_view).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mMusicPanel.setVisibility(View.GONE);
            mMusicTimeSeekBar.setProgress(0);
            updateWhenEmptyMusic();
        } else {
            findViewById(R.id.music_list_empty_view).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mMusicPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles based on the service's current state, not on the button image.
     */
    private void handlePlayOrPause() {
        if (mService == null) {
            Logger.v("TAG", "");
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

    private void switchToPlay() {
        if (mService == null) {
            return;
        }
        try {
            // With no current index and a non-empty queue, item 0 is enabled before play() is
            // called.
            if (mService.getQueuePosition() == -1 && mService.getQueue().length > 0) {
                mService.setQueuePosition(0, false);
            }
            mService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setPauseButtonImage();

    }

    /**
     * While playing the button shows the stop image; otherwise, including when no service is
     * bound, it shows the play image.
     */
    private void setPauseButtonImage() {
        try {
            if (mService != null && mService.isPlaying()) {
                mIbPlay.setImageResource(R.drawable.talriria_btn_stop_music);
            } else {
                mIbPlay.setImageResource(R.drawable.talriria_btn_play_music);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the elapsed time and seek bar from the service's position and returns the delay
     * before the next refresh, which is 500 ms on every path. Example: position 30000 ms of 120000
     * ms gives progress 1000 * 30000 / 120000 = 250.
     */
    private long refreshNow() {
        if (mService == null) {
            return 500;
        }
        try {
            mPos = mService.getPosition();
            Logger.v("TAG", "");
            if (mPos >= 0 && mDuration > 0) {
                mTvElapseTime.setText(MusicUtils.formatTime(this, mPos / 1000));
                // The 1000 factor matches the seek listener, which treats the bar's range as 0 to
                // 1000.
                int progress = (int) (1000 * mPos / mDuration);
                mMusicTimeSeekBar.setProgress(progress);
                if (!mService.isPlaying()) {
                    // blink the elapsed time while not playing
                    int i = mTvElapseTime.getVisibility();
                    // Each 500 ms tick flips the visibility, so a paused track's time shows for
                    // half a second and hides for half a second.
                    mTvElapseTime.setVisibility(i == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                } else {
                    mTvElapseTime.setVisibility(View.VISIBLE);
                }
            } else {
                mTvElapseTime.setText("--:--");
                // Without a known position or duration the bar is drawn full.
                mMusicTimeSeekBar.setProgress(1000);
            }
            return 500;

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 500;
    }

    /**
     * Caches mDuration for refreshNow and the seek listener, then shows "track-artist" and the
     * times. Times are passed in whole seconds, so 185000 ms becomes 185.
     */
    private void updateTrackInfo() {
        if (mService == null) {
            return;
        }
        try {
            if (mService.getPath() == null) {
                updateWhenEmptyMusic();
                return;
            } else {
                mDuration = mService.getDuration();
                mPos = mService.getPosition();
                mTvMusicName.setText(mService.getTrackName() + "-" + mService.getArtistName());
                mTvTotalTime.setText(MusicUtils.formatTime(this, mDuration / 1000));
                mTvElapseTime.setText(MusicUtils.formatTime(this, mPos / 1000));
            }
            return;

        } catch (RemoteException e) {
        }

    }

    private void updateWhenEmptyMusic() {
        mMusicTimeSeekBar.setProgress(0);
        mTvMusicName.setText(null);
        mTvElapseTime.setText("--:--");
        mTvTotalTime.setText("--:--");
        mIbPlay.setImageResource(R.drawable.talriria_btn_play_music);
    }

    /**
     * Skipped after onStop so the loop ends. The message is taken before older REFRESH messages
     * are removed; it is not queued yet, so it survives the removal.
     */
    private void queueNextRefresh(long delay) {
        if (!mPaused) {
            Message message = mHandler.obtainMessage(REFRESH);
            mHandler.removeMessages(REFRESH);
            mHandler.sendMessageDelayed(message, delay);
        }
    }

    @Override
    public void onBackPressed() {
        stopMusic();
        finish();
    }

    /**
     * When the service reports it is not playing, this calls pause and, if a chat room is active,
     * tells GroupCallManager to turn karaoke mode off for that room. While music is playing it
     * only sets RESULT_OK. Nothing happens when the service is not bound.
     */
    private void stopMusic() {
        try {
            if (mService != null) {
                if (!mService.isPlaying()) {
                    try {
                        mService.pause();
                    } catch (RemoteException e) {
                    }
                    RoomInfo room = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                    if (room != null) {
                        Logger.e(TAG, "music player stop, notify server singMode -->" + 0);
                        GroupCallManager.getInstance(MyApplication.getAppContext())
                                .startKaraokeMode(false, true, room.roomId);
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
