/*
 * Lets the user pick local songs and add them to the playback service's queue. While started, the
 * activity binds to the service. On connection it reads the current queue, then queries local
 * songs and passes both to the adapter, so tracks already queued show as checked. Tapping a list
 * row toggles that track in a pending selection unless it is already queued. The top bar's right
 * button enqueues the selection, returns RESULT_OK and closes the screen. An adapter callback
 * enqueues a single track at once, and a chat-room logout broadcast closes the screen.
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
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class AddMusicActivity extends BaseActivity implements ServiceConnection, View.OnClickListener,
        AdapterView.OnItemClickListener, MusicListAdapter.ItemClickListener {
    private static final String TAG = AddMusicActivity.class.getSimpleName();

    private MutilWidgetRightTextTopbar mTopbar;
    private ListView mListView;
    private MusicListAdapter mAdapter;
    /**
     * Track ids picked on this screen but not yet enqueued, kept in tap order; onItemClick toggles
     * membership, so no id appears twice.
     */
    private List<Long> mSelectedList = new ArrayList<Long>();
    private List<SongInfo> mCacheMusicItem;
    /**
     * Queue snapshot from the latest service connection; it becomes an empty array when reading
     * the queue throws.
     */
    private long[] mPlaylist;
    /**
     * Ids already queued when the service connected; these rows are shown checked and onItemClick
     * ignores them.
     */
    private List<Long> mMyMusicList = new ArrayList<Long>();
    /**
     * Non-null only between onServiceConnected and onStop or a disconnect; every enqueue path
     * checks it first.
     */
    private MediaPlaybackService mService;
    private MusicUtils.ServiceToken mToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_music_add_main);
        initTopBar();
        initView();
        // Starts with the list visible; changeData switches to the empty view once a query returns
        // no songs.
        showEmptyView(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // Registered here and unregistered in onDestroy, so each registration is paired with
        // exactly one unregistration.
        registerReceiver(mChatRoomListener, new IntentFilter(filter));
    }

    private void initTopBar() {
        mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setOnClickRightListener(this);
        mTopbar.setTitle(R.string.talriria_music_add_select_local_music);
        mTopbar.setRightText(R.string.talriria_finish);
    }

    private void showEmptyView(boolean visible) {
        if (visible) {
            findViewById(R.id.music_play_empty_parent).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.music_play_empty_parent).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.music_add_main_listview);
        mAdapter = new MusicListAdapter(this, true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onYYCreate() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds each time the screen becomes visible and unbinds in onStop, so the queue and song
        // list reload on every return to this screen.
        mToken = MusicUtils.bindToService(this, this);
        NetworkUtil.assertTrue(mToken != null);
    }

    @Override
    public void onStop() {
        MusicUtils.unbindFromService(mToken);
        mToken = null;
        // Cleared so enqueue calls made after onStop do nothing instead of using a stale service.
        mService = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter.setItemClickListener(null);
            mAdapter = null;
        }
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        if (mCacheMusicItem != null) {
            mCacheMusicItem.clear();
        }

        unregisterReceiver(mChatRoomListener);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        mService = MediaPlaybackService.Stub.asInterface(service);
        try {
            // Reads the live queue before the song query, because changeData needs mMyMusicList to
            // mark queued rows.
            mPlaylist = mService.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
            mPlaylist = new long[0];
        }
        // Cleared first because this runs on every rebind; a queue of [5, 9] rebuilds the list as
        // exactly 5, 9 with no leftovers.
        mMyMusicList.clear();
        for (int i = 0; i < mPlaylist.length; i++) {
            mMyMusicList.add(mPlaylist[i]);
        }
        queryMusicItem();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            // The screen still returns RESULT_OK and finishes when nothing is selected or the
            // service is not bound.
            addToMusiList();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final SongInfo item = (SongInfo) mAdapter.getItem(position);
        if (item != null) {
            // Queued tracks cannot be selected, so this path never enqueues them a second time.
            if (mMyMusicList.indexOf(item.getTrackId()) != -1) {
                return;
            }
            // Toggle example: with a selection of [4, 7], tapping 7 leaves [4], and tapping 2 then
            // gives [4, 2]; removal passes the int position, so the list removes by index.
            int index = mSelectedList.indexOf(item.getTrackId());
            if (index != -1) {
                mSelectedList.remove(index);
            } else {
                mSelectedList.add(item.getTrackId());
            }
            mAdapter.setSelectedIds(mSelectedList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position, SongInfo item) {
        // Does nothing when the service is not bound, and a RemoteException only prints its stack
        // trace.
        if (mService != null) {
            try {
                mService.enqueue(new long[] {
                    item.getTrackId()
                }, 3);
                ToastUtil.showToast("已添加到播放列表", Toast.LENGTH_SHORT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void addToMusiList() {
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return;
        }
        Logger.v("TAG", "");

        // Copies the selection into a primitive array in tap order, because enqueue takes a
        // long[].
        long[] tempArray = new long[mSelectedList.size()];
        int index = 0;
        for (Long itemId : mSelectedList) {
            tempArray[index++] = itemId;
        }
        // If the service is not bound, the selection is dropped and no toast appears.
        if (mService != null) {
            try {
                mService.enqueue(tempArray, 3);
                ToastUtil.showToast("已添加到播放列表", Toast.LENGTH_SHORT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    void queryMusicItem() {
        // Results arrive through the listener and are applied in changeData.
        MusicUtils.queryMusicItems(this, null, new MusicUtils.MusicQueryListener() {
            @Override
            public void onQueryComplete(List<SongInfo> result) {
                changeData(result);
            }
        });
    }

    void changeData(List<SongInfo> result) {
        // The query can finish after onDestroy has nulled the adapter; returning here keeps
        // released views untouched.
        if (mAdapter == null) {
            return;
        }

        // A null result is treated as an empty list, so the empty view shows instead of a crash.
        mCacheMusicItem = result == null ? new ArrayList<SongInfo>() : result;
        mAdapter.setSongs(mCacheMusicItem);
        mAdapter.setCheckedIds(mMyMusicList);
        mAdapter.notifyDataSetChanged();

        showEmptyView(mCacheMusicItem == null || mCacheMusicItem.size() == 0);
    }

    private BroadcastReceiver mChatRoomListener = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Broadcasts that arrive while the screen is already closing are ignored.
            if (isFinishing() || isFinished()) {
                return;
            }
            Logger.v("TAG", "");
            if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
                finish();
            }

        }
    };
}
