/*
 * Lists local songs so the user can pick ones that are not yet on the music service's playlist,
 * then adds the picked ids to that playlist and finishes with RESULT_OK when the top bar's right
 * text is tapped. The service is bound in onStart and released in onStop. On connection, the
 * playlist ids are copied into playlistIds and the local songs are loaded through
 * MusicUtils.loadSongs. onSongsLoaded hands the songs and the playlist ids to the adapter. Tapped
 * ids are collected in selectedIds and pushed to the adapter on every tap.
 */
package com.yy.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import com.yy.sdk.util.Checks;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

/**
 * Add music to play list.
 */
public class AddMusicActivity extends BaseActivity implements ServiceConnection, View.OnClickListener,
        AdapterView.OnItemClickListener, SongListAdapter.OnItemActionListener {

    static final String TAG = AddMusicActivity.class.getSimpleName();

    private MutilWidgetRightTextTopbar topBar;

    /**
     * 音乐的ListView
     */
    private ListView listView;
    /**
     * listView对应的adapter
     */
    private SongListAdapter adapter;

    /**
     * 本地音乐
     */
    private List<SongInfo> songs;
    /**
     * 选中的音乐的ids
     */
    private List<Long> selectedIds = new ArrayList<>();

    private IMusicService musicService;
    private MusicUtils.ServiceBinding serviceBinding;

    /**
     * Last id array read from the service; if getPlaylistIds throws, it keeps its previous value,
     * which is null on the first connection.
     */
    private long[] songIds;

    /**
     * 加入播放列表中的音乐的ids
     */
    private List<Long> playlistIds = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing must stay in those two
     * callbacks, because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver addReceiver = new AddMusicReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_add_main);

        initTopBar();
        initListView();
        // initListView must run first, because this method touches listView; until songs arrive,
        // the empty view stays hidden.
        showEmptyState(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.LOGOUT_CHAT_ROOM");
        registerReceiver(addReceiver, new IntentFilter(filter));
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topBar.setOnRightClickListener(this);
        topBar.setTitle(R.string.music_add_select_local_music);
        topBar.setRightText(R.string.finish);

    }

    /**
     * 显示EmptyView或者列表
     *
     * @param empty true -- 显示EmptyView
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            findViewById(R.id.music_play_empty_parent).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.music_play_empty_parent).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.music_add_main_listview);
        adapter = new SongListAdapter(this, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        serviceBinding = MusicUtils.bindService(this, this);
        Checks.check(serviceBinding != null);
    }

    @Override
    protected void onStop() {
        // Nulling musicService makes onItemAction and addSelectedToPlaylist skip their remote
        // calls after the activity stops.
        MusicUtils.unbindService(serviceBinding);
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

        // songs is the same list object that was given to the adapter, so it is cleared only after
        // the adapter has been released.
        if (songs != null) {
            songs.clear();
        }
        unregisterReceiver(addReceiver);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

        musicService = IMusicService.Stub.asInterface(service);

        try {
            songIds = musicService.getPlaylistIds();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared before refilling so a reconnect does not append the same ids twice.
        playlistIds.clear();

        for (int i = 0; songIds != null && i < songIds.length; i++) {
            playlistIds.add(songIds[i]);
        }


        // Runs after playlistIds is filled, so onSongsLoaded hands the adapter the current
        // playlist.
        bindMusicService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        musicService = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top bar's right text lands here. RESULT_OK is set even when nothing was selected
            // or the service is disconnected.
            case R.id.right_single_layout:
                // 把选中的音乐加入音乐列表
                addSelectedToPlaylist();
                setResult(RESULT_OK);
                // 结束
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SongInfo info = (SongInfo) adapter.getItem(position);
        if (info != null) {
            // Songs already on the playlist are ignored. Other songs toggle: tapping id 7 adds it,
            // and tapping it again finds index k and calls remove(int k), which removes by
            // position rather than by value.
            if (playlistIds.indexOf(info.id) == -1) {
                int idIndex = selectedIds.indexOf(info.id);
                if (idIndex != -1) {
                    selectedIds.remove(idIndex);
                } else {
                    selectedIds.add(info.id);
                }
                adapter.setSelectedIds(selectedIds);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onItemAction(View view, int position, SongInfo info) {
        if (musicService != null) {
            try {
                // Adds just this one song; this path is skipped while the service is unbound.
                musicService.addToPlaylist(new long[]{info.id}, 3);
                Toast.makeText(this, "已添加到播放列表", Toast.LENGTH_SHORT).show();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void addSelectedToPlaylist() {

        if (selectedIds != null && !selectedIds.isEmpty()) {

            AppLog.i(TAG, "addToMusiList(),list:" + selectedIds);

            // Unboxes the ids into an array for the remote call, keeping the order of selection;
            // for example, selections [5, 9] become {5, 9}.
            long[] ids = new long[selectedIds.size()];
            int i = 0;
            for (Long id : selectedIds) {
                ids[i++] = id;
            }
            // With no service connection, the selection is dropped without a message.
            if (musicService != null) {
                try {
                    musicService.addToPlaylist(ids, 3);
                    Toast.makeText(this, "已添加到播放列表", Toast.LENGTH_SHORT).show();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void bindMusicService() {
        MusicUtils.loadSongs(this, null, new ServiceBoundCallback(this));
    }

    /**
     * A result that arrives after onDestroy is ignored because the adapter is null by then. A null
     * list becomes an empty one, so the empty view is shown instead.
     */
    void onSongsLoaded(List<SongInfo> list) {
        if (adapter != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            songs = list;
            adapter.setSongs(songs);
            adapter.setPlaylistIds(playlistIds);
            adapter.notifyDataSetChanged();
            showEmptyState(list == null || list.size() == 0);
        }
    }


}
