/*
 * Shows the music service's playlist with a play/pause button, a seek bar and elapsed and total
 * times. The user can remove entries, start a song by tapping its row (which finishes with
 * RESULT_OK) or open AddMusicActivity. The service is bound in onStart and unbound in onStop. On
 * connection and in onResume, syncPlaylistFromService compares the service's ids with the local
 * playlistIds and reloads song details only when they differ. The list rows, playlistIds and the
 * service playlist are kept index-aligned, and removals are applied to all of them at the same
 * position. Progress is refreshed through Handler message 1, which is queued only while paused is
 * false.
 */
package com.yy.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import sg.bigo.talriria.R;

/**
 * 音乐播放页面
 */
public class MusicListActivity extends BaseActivity implements ServiceConnection,
        View.OnClickListener, AdapterView.OnItemClickListener, SongListAdapter.OnItemActionListener {

    static final String TAG = MusicListActivity.class.getSimpleName();

    private View musicPanel;

    private SeekBar seekBar;

    private ImageButton playButton;

    private TextView titleText;
    private TextView elapsedText;
    private TextView totalText;

    /**
     * Read from the intent extras; it is 0 when absent.
     */
    private int fromAction;

    private MutilWidgetRightTopbar topBar;

    private LinearLayout loadingView;
    /**
     * 音乐的ListView
     */
    private ListView listView;
    /**
     * listView对应的adapter
     */
    SongListAdapter adapter;


    private MusicUtils.ServiceBinding serviceBinding;
    IMusicService musicService;

    /**
     * True from onStop until the next onStart; scheduleProgressUpdate queues nothing while it is
     * set.
     */
    private boolean paused;

    private long position;
    /**
     * Set only by refreshTrackInfo when a current song exists; updateProgress shows the "--:--"
     * state while it is 0.
     */
    long duration;
    long bufferedPosition;

    /**
     * 播放列表的ids
     */
    private List<Long> playlistIds = new ArrayList<>();

    long queuedId = -1L;

    boolean dirty = false;

    /**
     * 播放状态的receiver
     */
    private BroadcastReceiver playStateReceiver = new PlayStateReceiver(this);


    /**
     * 退出聊天室的receiver
     */
    private BroadcastReceiver metaChangedReceiver = new MetaChangedReceiver(this);

    /**
     * 播放的seekbar监听
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_list);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.music_list_top_bar_title);
        topBar.setOnBackClickListener(new BackClickListener(this));
        // add button group for top bar
        setupRightMenu();


        // Reads fromAction before any view setup; nothing else in onCreate depends on it.
        readExtras();

        loadingView = (LinearLayout) findViewById(R.id.loading_music_list_view);
        loadingView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.music_list_view);

        // play buttons
        musicPanel = findViewById(R.id.rl_music_panel);
        seekBar = (SeekBar) findViewById(R.id.music_play_music_time_seekbar);
        playButton = (ImageButton) findViewById(R.id.ib_play_music);
        titleText = (TextView) findViewById(R.id.tv_music_name);
        elapsedText = (TextView) findViewById(R.id.music_play_elapse_time);
        totalText = (TextView) findViewById(R.id.music_play_total_time);


        playButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(seekListener);

        // setup list
        adapter = new SongListAdapter(this, false);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // Single choice lets the list mark one row at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.LOGOUT_CHAT_ROOM");
        // Lives from onCreate to onDestroy, unlike playStateReceiver, which lives from onStart to
        // onStop.
        registerReceiver(metaChangedReceiver, new IntentFilter(filter));

        findViewById(R.id.btn_add_music).setOnClickListener(this);
    }

    /**
     * Inflates the add-music icon into the top bar's right side; its click opens the same add
     * screen as btn_add_music.
     */
    private void setupRightMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View rightMenuGroup = layoutInflater.inflate(R.layout.topbar_right_mutil_widget, null);
        topBar.addRightView(rightMenuGroup, true);

        RelativeLayout rl_add = (RelativeLayout) rightMenuGroup.findViewById(R.id.right_mutil_layout);
        // add
        rl_add.setOnClickListener(new AddMusicClickListener(this));
        rl_add.setVisibility(View.VISIBLE);
        ImageView img_add = (ImageView) rightMenuGroup.findViewById(R.id.img_right);
        img_add.setBackgroundResource(R.drawable.btn_add_music);
        img_add.setVisibility(View.VISIBLE);
    }

    /**
     * 读取Extras
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            fromAction = 0;
        } else {
            fromAction = extras.getInt("extra_action_from", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_music:
            // Both ids open the add screen.
            case R.id.layout_footer:
                openAddMusic();
                break;
            case R.id.ib_play_music:
                handlePlayOrPause2();
                break;
            default:
                break;
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        musicService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // After syncing, if the service has no current song but holds a valid position,
        // playAt(pos, false) puts it back on that entry so refreshTrackInfo has a track to show.
        musicService = IMusicService.Stub.asInterface(service);
        syncPlaylistFromService();
        try {
            if (musicService.getCurrentSong() == null) {

                int pos = musicService.getPosition();
                // Bounds check: with 3 ids, pos 2 passes, while -1 or 3 is skipped.
                if (pos >= 0 && pos < musicService.getPlaylistIds().length) {
                    musicService.playAt(pos, false);
                }
            }

        } catch (RemoteException e) {
        }

        refreshTrackInfo();
        updatePlayButton();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Row i is used as the service index, which relies on the rows following playlistIds
        // order. Without a service connection, the tap does nothing.
        if (musicService != null) {
            AppLog.i(TAG, "onItemClick : i = " + i + ", id = " + playlistIds.get(i));
            try {
                musicService.playAt(i, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // 设置状态
            setResult(RESULT_OK);
            // 结束
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must be cleared before scheduleProgressUpdate below, or no update would be queued.
        paused = false;
        serviceBinding = MusicUtils.bindService(this, this);
        Checks.check(serviceBinding != null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.iheima.music.playstatechanged");
        filter.addAction("com.yy.iheima.music.metachanged");
        // Play state and track changes are only heard while started; onStop unregisters this
        // receiver.
        registerReceiver(playStateReceiver, new IntentFilter(filter));

        // Shows the track right away, then updateProgress draws once and returns the delay for the
        // next tick.
        refreshTrackInfo();
        // 定时更新
        long next = updateProgress();
        scheduleProgressUpdate(next);
    }

    @Override
    protected void onStop() {
        paused = true;
        unregisterReceiver(playStateReceiver);
        MusicUtils.unbindService(serviceBinding);
        // Drops any pending tick so no progress update runs against an unbound service.
        progressHandler.removeMessages(1);
        serviceBinding = null;
        musicService = null;
        super.onStop();
    }

    @Override
    protected void onSetup() {

    }

    @Override
    protected void onDestroy() {
        AppLog.i(TAG, "onDestroy()");
        if (adapter != null) {
            adapter.release();
            adapter.setOnItemActionListener(null);
            adapter = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        unregisterReceiver(metaChangedReceiver);
        progressHandler.removeMessages(1);

        super.onDestroy();
    }

    @Override
    public void onItemAction(View view, int position, SongInfo info) {

        long songId = info.id;
        // Asserts that the tapped row and playlistIds agree at this index before removing.
        Checks.check(playlistIds.get(position) == songId);

        if (musicService != null) {
            try {
                // The service, the adapter and playlistIds are trimmed at the same index so they
                // stay aligned; if the remote call throws, none of them change.
                musicService.removeAt(position, position);
                adapter.removeItem(position);
                playlistIds.remove(position);
                refreshCurrentItem();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Checked even without a service, so the view follows the local list.
        if (playlistIds.size() == 0) {
            showEmptyState(true);
        }
    }

    /**
     * 刷新当前播放的item
     */
    final void refreshCurrentItem() {
        try {
            if (musicService != null) {
                int pos = musicService.getPosition();
                AppLog.i(TAG, "onReceive : pos = " + pos);
                // Marks the row at the service's position with its playing state.
                adapter.setPlaybackState(pos, musicService.isPlaying());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        AppLog.i(TAG, "onResume()");

        // Catches ids added in AddMusicActivity. Right after onStart's bind, musicService is still
        // null, so the call returns early and onServiceConnected does the sync instead.
        syncPlaylistFromService();
        refreshTrackInfo();
        updatePlayButton();

        super.onResume();
    }

    /**
     * 更新音乐播放的list
     * <p>如果播放列表发生变化了,就更新本地的播放列表,
     * 加载本地的音乐information,设置到音乐playList,
     * 如果播放列表没有变化,只刷新是否在播放的音乐information
     */
    private void syncPlaylistFromService() {
        if (musicService == null) {
            return;
        }
        long[] ids = null;
        try {
            ids = musicService.getPlaylistIds();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // An empty or unreadable service list clears the local ids and shows the empty view.
        if (ids == null || ids.length == 0) {
            playlistIds.clear();
            showEmptyState(true);
        } else if (!sameIds(ids, playlistIds)) {
            playlistIds.clear();
            for (long id : ids) {
                playlistIds.add(id);
            }
            loadSongDetails();
        }
    }

    /**
     * Compares ids in order, so [1, 2] against [2, 1] counts as different; the Long from the list
     * is unboxed for !=.
     */
    private boolean sameIds(long[] fromService, List<Long> fromLocal) {
        boolean result;
        if (fromService == null && fromLocal == null) {
            result = true;
        } else if (fromService == null && fromLocal != null) {
            result = false;
        } else if (fromService != null && fromLocal == null) {
            result = false;
        } else if (fromService.length != fromLocal.size()) {
            result = false;
        } else {
            int i = 0;
            for (long serviceId : fromService) {
                if (serviceId != fromLocal.get(i++)) {
                    return false;
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * 打开添加音乐的界面
     */
    final void openAddMusic() {
        Intent intent = new Intent();
        intent.setClass(this, AddMusicActivity.class);
        // onActivityResult only calls super; this screen picks up the new songs through onResume's
        // sync.
        startActivityForResult(intent, 8193);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载本地的音乐信息到播放list中
     */
    private void loadSongDetails() {
        if (playlistIds == null || playlistIds.size() == 0) {
            showEmptyState(true);
        } else {
            // Duplicates are removed for the query only; resolveSongs maps the results back over
            // the full list. For example, ids [3, 5, 3] query [3, 5] and resolve to song3, song5,
            // song3.
            List<Long> ids = getUniquePlaylistIds();
            MusicUtils.loadSongs(this, ids, new PlaylistLoadCallback(this));
        }
    }

    /**
     * <p>通过本地的音乐的ids,找到对应的songs,
     * 找不到的songs会通过musicService移除从播放列表当中</p>
     *
     * @param songs 加载到的本地音乐列表
     */
    private List<SongInfo> resolveSongs(List<SongInfo> songs) {
        // Indexes the loaded songs by id, then walks playlistIds in order. Ids with no loaded song
        // are removed both from the service and locally through the iterator, which avoids a
        // ConcurrentModificationException. For example, playlist [3, 8] with only 3 loaded yields
        // [song3], leaves playlistIds as [3] and asks the service to drop 8.
        Map<Long, SongInfo> songMap = new HashMap<>();
        for (SongInfo info : songs) {
            songMap.put(info.id, info);
        }

        List<SongInfo> result = new ArrayList<>();
        for (ListIterator<Long> i = playlistIds.listIterator(); i.hasNext(); ) {
            long id = i.next();
            SongInfo info = songMap.get(id);
            if (info != null) {
                result.add(info);
            } else {
                removeRemoteSong(id);
                i.remove();
            }
        }
        return result;
    }

    /**
     * 将remote的song给移除
     *
     * @param id songId
     */
    private void removeRemoteSong(long id) {
        if (musicService != null) {
            try {
                musicService.removeFromPlaylist(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取不重复的音乐的id
     *
     * @return 返回不重复的音乐的id
     */
    private List<Long> getUniquePlaylistIds() {
        // Returns null for an empty playlist, but loadSongDetails only calls this when the
        // playlist is non-empty; contains makes it quadratic in playlist size.
        List<Long> uniqueIds = null;
        if (playlistIds != null && playlistIds.size() != 0) {

            uniqueIds = new ArrayList<>();
            for (Long playlistId : playlistIds) {
                if (!uniqueIds.contains(playlistId)) {
                    uniqueIds.add(playlistId);
                }
            }
        }

        return uniqueIds;
    }

    /**
     * 显示emptyView
     */
    private void showEmptyState(boolean empty) {
        // Uses listView, musicPanel and the player views, so it must not run before onCreate
        // assigns them; the empty branch also resets the player views.
        if (empty) {
            findViewById(R.id.music_list_empty_view).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            musicPanel.setVisibility(View.GONE);
            seekBar.setProgress(0);
            resetPlayerViews();
        } else {
            findViewById(R.id.music_list_empty_view).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            musicPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击播放/结束
     */
    private void handlePlayOrPause2() {

        // Without a service connection, this only logs.
        if (musicService == null) {
            AppLog.i(TAG, "handlePlayOrPause()");
        } else {
            try {
                if (musicService.isPlaying()) {
                    AppLog.i(TAG, "handlePlayOrPause() isplaying true , stop");
                    stopPlayback();

                } else {
                    startPlayback();
                    AppLog.i(TAG, "handlePlayOrPause() isplaying false, start");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * 暂停播放
     */
    private void stopPlayback() {
        if (musicService != null) {
            try {
                musicService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Redraws from the service's state, so a failed pause leaves the stop icon in place.
            updatePlayButton();
        }
    }

    /**
     * 播放音乐
     */
    private void startPlayback() {
        if (musicService != null) {
            try {
                // A position of -1 with a non-empty playlist means nothing is selected yet, so
                // playback starts from the first entry before play().
                if (musicService.getPosition() == -1 && musicService.getPlaylistIds().length > 0) {
                    musicService.playAt(0, false);
                }
                musicService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            updatePlayButton();
        }
    }

    /**
     * 更新play button的图片
     */
    final void updatePlayButton() {
        try {
            // Shows the stop icon only while the service reports playing; with no service, the
            // play icon is shown.
            if (musicService != null && musicService.isPlaying()) {
                playButton.setImageResource(R.drawable.btn_stop_music);
            } else {
                playButton.setImageResource(R.drawable.btn_play_music);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新SeekBar的位置
     *
     * @return 返回下次定时更新的时间(ms)
     */
    final long updateProgress() {
        if (musicService != null) {
            try {
                position = musicService.getCurrentPosition();
                AppLog.i(TAG, "mPos = " + position + ", mDuration = " + duration);
                if (position >= 0 && duration > 0) {
                    elapsedText.setText(MusicUtils.formatTime(this, position / 1000));
                    // Scales to 0–1000 in long arithmetic to avoid int overflow. For example,
                    // position 30000 with duration 120000 gives 250.
                    int progress = (int) ((1000 * position) / duration);
                    seekBar.setProgress(progress);
                    if (musicService.isPlaying()) {
                        elapsedText.setVisibility(View.VISIBLE);
                    } else {
                        // blink the counter
                        int vis = elapsedText.getVisibility();
                        // While not playing, each 500 ms tick toggles the elapsed text, so it
                        // blinks.
                        elapsedText.setVisibility(vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                    }
                } else {
                    // An unknown duration or negative position shows placeholders and a full bar.
                    elapsedText.setText("--:--");
                    seekBar.setProgress(1000);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Fixed delay before the next tick.
        return 500;
    }

    /**
     * 更新音乐的信息：包括title，artist，播放的seek，等<br>
     * 信息为空的话，则reset界面的音乐播放信息
     */
    final void refreshTrackInfo() {
        if (musicService != null) {
            try {
                if (musicService.getCurrentSong() == null) {
                    resetPlayerViews();
                } else {
                    duration = musicService.getDuration();
                    position = musicService.getCurrentPosition();
                    // The title and artist are joined with "-", and both times are divided by 1000
                    // before formatting, the same as in updateProgress.
                    titleText.setText(musicService.getTitle() + "-" + musicService.getArtist());
                    totalText.setText(MusicUtils.formatTime(this, duration / 1000));
                    elapsedText.setText(MusicUtils.formatTime(this, position / 1000));

                }
            } catch (RemoteException ex) {
                // ignore
            }
        }
    }

    /**
     * 恢复播放界面的信息为初始值
     */
    private void resetPlayerViews() {
        seekBar.setProgress(0);
        titleText.setText(null);

        elapsedText.setText("--:--");
        totalText.setText("--:--");

        playButton.setImageResource(R.drawable.btn_play_music);
    }


    /**
     * Only message 1 is used; scheduleProgressUpdate, onStop and onDestroy all act on it.
     */
    private final Handler progressHandler = new ProgressHandler(this);

    private void scheduleProgressUpdate(long delay) {
        if (!paused) {// Prevent unnecessary queueing
            Message msg = progressHandler.obtainMessage(1);
            // Removing earlier copies keeps at most one tick pending.
            progressHandler.removeMessages(1); // Remove previous queued messages
            progressHandler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super, so the server notice runs before finish.
        notifyServerIdle();
        finish();
    }

    /**
     * 通知服务端
     */
    final void notifyServerIdle() {
        try {

            if (musicService != null) {
                // When nothing is playing, the service is stopped and, if a chat room is active,
                // its sing mode is turned off. When music is playing, the screen only sets
                // RESULT_OK. Without a service, nothing is sent and the result is left unset.
                if (!musicService.isPlaying()) {
                    try {
                        musicService.stop();
                    } catch (RemoteException e) {
                    }

                    RoomInfo roomInfo = CallManager2.getInstance(MyApplication.getInstance()).getRoomInfo();
                    if (roomInfo != null) {
                        // 通知服务端，音乐播放结束，可以通知其他Receiver变成闲置状态了
                        AppLog.e(TAG, "music player stop, notify server singMode -->0");
                        CallManager2.getInstance(MyApplication.getInstance()).setSingMode(false, true, roomInfo.roomId);
                    }
                } else {
                    setResult(RESULT_OK);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
