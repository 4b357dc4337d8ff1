/*
 * A bottom popup dialog that lists local songs and lets the user choose which ones to add to the
 * playback service's queue. onStart binds to the service. Once connected, the current queue is
 * read into mMyMusicList, and a song query then fills the adapter, with already-queued tracks
 * shown as checked and not selectable. Row taps toggle track ids in mSelectedList. The top bar's
 * right button enqueues them all, notifies the target fragment and dismisses, while a per-item
 * button enqueues a single track immediately. A receiver for a chat-room logout broadcast is
 * registered in onViewCreated and unregistered in onDestroy.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.musicplayer.MusicListAdapter;
import sg.bigo.talriria.iheima.musicplayer.SongInfo;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.xhalo.iheima.live.dialog.LiveAddMusicLogoutReceiver;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class LiveAddMusicDialog extends LivePopupDialogFragment implements ServiceConnection, View.OnClickListener,
        AdapterView.OnItemClickListener, MusicListAdapter.ItemClickListener {
    public static final String TAG = LiveAddMusicDialog.class.getSimpleName();

    /**
     * The target fragment must implement this; onClick casts getTargetFragment() to it after
     * enqueuing the selection.
     */
    public interface FinishSelectListener {
        void onFinishSelectDialog();
    }

    private MutilWidgetRightTextTopbar mTopbar;
    private ListView mListView;
    private MusicListAdapter mAdapter;

    /**
     * Non-null only between onServiceConnected and onStop or a disconnect; both enqueue paths
     * check it first and do nothing when it is null.
     */
    private MediaPlaybackService mService;
    /**
     * Snapshot of the service's queue taken on connection; it stays null if getQueue throws before
     * it is ever set.
     */
    private long[] mPlaylist;
    private MusicUtils.ServiceToken mToken;

    /**
     * Track ids the user has toggled on in this dialog, in tap order.
     */
    private List<Long> mSelectedList = new ArrayList<Long>();
    /**
     * Track ids already in the playback queue; these rows are shown checked and ignore taps.
     */
    private List<Long> mMyMusicList = new ArrayList<Long>();

    /**
     * Last query result handed to the adapter; it is cleared in onDestroy.
     */
    private List<SongInfo> mCacheMusicItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.talriria_activity_music_add_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v("TAG", "");
        final Dialog dialog = getDialog();
        applyBottomPopupWindow(dialog);
        initTopBar(view);
        initView(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        // Paired with unregisterReceiver in onDestroy, so the activity must still be attached at
        // both points.
        getActivity().registerReceiver(mChatRoomListener, new IntentFilter(filter));
    }

    private void initTopBar(View view) {
        mTopbar = (MutilWidgetRightTextTopbar) view.findViewById(R.id.tb_topbar);
        mTopbar.setShowConnectionEnabled(false);
        mTopbar.setLeftClickListener(this);
        mTopbar.setOnClickRightListener(this);

        mTopbar.setTitle(R.string.talriria_music_add_select_local_music);
        mTopbar.setRightText(R.string.talriria_finish);
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.music_add_main_listview);
        mAdapter = new MusicListAdapter(getActivity(), true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(view.findViewById(R.id.music_play_empty_parent));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding in each onStart and unbinding in each onStop limits service use to the visible
        // period; mService itself is set later, in onServiceConnected.
        mToken = MusicUtils.bindToService(getActivity(), this);
        NetworkUtil.assertTrue(mToken != null);
    }

    @Override
    public void onStop() {
        MusicUtils.unbindFromService(mToken);
        mToken = null;
        // Clearing mService turns later enqueue requests into no-ops until the next connection.
        mService = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // Nulling the adapter also makes changeData ignore query results that arrive after
        // destruction.
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        if (mCacheMusicItem != null) {
            mCacheMusicItem.clear();
        }
        getActivity().unregisterReceiver(mChatRoomListener);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = MediaPlaybackService.Stub.asInterface(service);
        try {
            // If this throws, mPlaylist keeps its old value (null on the first connect), and the
            // loop below adds nothing.
            mPlaylist = mService.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared first so that a reconnect after a later onStart replaces the queued ids instead
        // of appending to them.
        mMyMusicList.clear();
        for (int i = 0; mPlaylist != null && i < mPlaylist.length; i++) {
            mMyMusicList.add(mPlaylist[i]);
        }
        // The song query starts only after the queue is known, so changeData can mark queued
        // tracks as checked.
        queryMusicItem();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            // Selected ids are enqueued first. Then the target fragment, which must implement
            // FinishSelectListener or the cast throws, is told the dialog has finished, and only
            // after that is the dialog dismissed.
            addToMusiList();
            ((FinishSelectListener) getTargetFragment()).onFinishSelectDialog();
            dismiss();
        } else if (id == R.id.layout_left) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SongInfo i = (SongInfo) mAdapter.getItem(position);
        if (i != null) {
            // Tracks already in the queue can be neither selected nor deselected.
            if (mMyMusicList.indexOf(i.getTrackId()) != -1) {
                return;
            }
            int index = mSelectedList.indexOf(i.getTrackId());
            if (index != -1) {
                // remove(int) drops the entry at that position; e.g. tapping track 42 twice first
                // adds 42, then finds it at index 0 and removes it, so each tap toggles the
                // selection.
                mSelectedList.remove(index);
            } else {
                mSelectedList.add(i.getTrackId());
            }
            mAdapter.setSelectedIds(mSelectedList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, int btnIndex, SongInfo item) {
        // The per-row button path enqueues just this one track right away, independent of
        // mSelectedList.
        if (mService != null) {
            try {
                mService.enqueue(new long[] { item.getTrackId() }, 3);
                ToastUtil.show("\u5df2\u6dfb\u52a0\u5230\u64ad\u653e\u5217\u8868", 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void addToMusiList() {
        // With nothing selected, the method returns before building the array, so no toast is
        // shown.
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return;
        }
        Logger.v("TAG", "");
        // Copies the boxed ids into a primitive long array in selection order, the form enqueue
        // takes.
        long[] list = new long[mSelectedList.size()];
        int i = 0;
        for (long music : mSelectedList) {
            list[i++] = music;
        }
        if (mService != null) {
            try {
                mService.enqueue(list, 3);
                ToastUtil.show("\u5df2\u6dfb\u52a0\u5230\u64ad\u653e\u5217\u8868", 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    void queryMusicItem() {
        // Results come back through the listener and go straight to changeData.
        MusicUtils.queryMusicItems(getActivity(), null, new MusicUtils.MusicQueryListener() {
            @Override
            public void onQueryComplete(List<SongInfo> items) {
                changeData(items);
            }
        });
    }

    void changeData(List<SongInfo> cursor) {
        if (mAdapter == null)
            return;
        // A null result is replaced by an empty list, so the adapter always receives a list.
        if (cursor == null) {
            cursor = new ArrayList<SongInfo>();
        }
        mCacheMusicItem = cursor;
        mAdapter.setSongs(mCacheMusicItem);
        // Uses the queue snapshot from onServiceConnected to mark already-queued tracks.
        mAdapter.setCheckedIds(mMyMusicList);
        mAdapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mChatRoomListener = new LiveAddMusicLogoutReceiver(this);

}
