/*
 * Shows, as a bottom popup dialog, the playback queue of a bound MediaPlaybackService, with a
 * panel holding a play/pause button, a seek bar and elapsed and total times. On start it binds to
 * the service and listens for play-state and metadata broadcasts; once connected, the queue ids
 * are copied into mPlaylist, song details are queried, and the adapter is filled in queue order,
 * with ids that have no details dropped from the queue. While not paused, a Handler loop refreshes
 * the elapsed time and progress every 500 ms. Deleting a row, picking a row or returning from the
 * add-music dialog keeps mPlaylist, the adapter rows and the service queue aligned by index.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.live.dialog.ListLogoutReceiver;
import sg.bigo.talriria.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.talriria.iheima.musicplayer.MusicListAdapter;
import sg.bigo.talriria.iheima.musicplayer.SongInfo;
import sg.bigo.talriria.iheima.musicplayer.MusicUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.DebugUtils;

/**
 * Fragment, service connection and listener in one: service callbacks, list taps, row delete taps,
 * key events and the add-music dialog's finish callback all arrive here and share the fields
 * below.
 */
public class LiveMusicListDialog extends LivePopupDialogFragment implements DialogInterface.OnKeyListener,
        ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener,
        LiveAddMusicDialog.FinishSelectListener, MusicListAdapter.ItemClickListener {

    public static final String TAG = LiveMusicListDialog.class.getSimpleName();
    /**
     * Message code for the periodic refresh; pending messages are removed in onStop and onDestroy.
     */
    private static final int REFRESH = 1;

    /**
     * Request code passed with setTargetFragment to the add-music dialog; onActivityResult only
     * forwards to super.
     */
    private static final int REQUEST_ADD_MUSIC = 0x2001;

    private MutilWidgetRightTopbar mTopbar;
    private LinearLayout mLoadingView;

    private ListView mListView;
    private View mMusicPanel;
    private SeekBar mMusicTimeSeekBar;
    private ImageButton mIbPlay;
    private TextView mTvMusicName, mTvElapseTime, mTvTotalTime;

    private MusicListAdapter mAdapter;
    /**
     * Mirror of the service queue ids in queue order, duplicates included; after
     * buildPlaylistItems, index i here is adapter row i.
     */
    private List<Long> mPlaylist = new ArrayList<Long>();
    /**
     * Both add-music triggers, the bottom button and the top bar right view, so they are disabled
     * and re-enabled together.
     */
    private ArrayList<View> mAddMusicViews = new ArrayList<View>(2);

    /**
     * Time of the last seek event that was handled; onProgressChanged skips events less than 250
     * ms after it.
     */
    private long mLastSeekEventTime;
    /**
     * -1 means no override; otherwise a position derived from the seek bar progress.
     */
    private long mPosOverride = -1;
    /**
     * True between the start and stop of a touch drag on the seek bar.
     */
    private boolean mFromTouch = false;

    private MusicUtils.ServiceToken mToken;
    /**
     * Null until onServiceConnected and again after disconnection or onStop, so every use checks
     * it first.
     */
    private MediaPlaybackService mService;

    private long mPos;
    /**
     * Set in onStop; while true, queueNextRefresh schedules nothing and the refresh loop ends.
     */
    private boolean mPaused;
    /**
     * Track duration in milliseconds from updateTrackInfo; refreshNow derives progress only when
     * it is above zero, which avoids dividing by zero.
     */
    private long mDuration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.talriria_activity_music_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v("TAG", "");

        // Makes the dialog a bottom popup and routes its key events to onKey, where back is
        // handled.
        applyBottomPopupWindow(getDialog());
        getDialog().setOnKeyListener(this);

        mTopbar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
        mTopbar.setShowConnectionEnabled(false);
        mTopbar.setTitle(R.string.talriria_music_list_top_bar_title);
        // The left top bar action behaves like the back key: stopMusic, then dismiss.
        mTopbar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopMusic();
                dismiss();
            }
        });

        performTopBarRight();

        mLoadingView = (LinearLayout) view.findViewById(R.id.loading_music_list_view);
        // The loading view is hidden and never shown again in this class.
        mLoadingView.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.music_list_view);
        mMusicPanel = view.findViewById(R.id.rl_music_panel);
        mMusicTimeSeekBar = (SeekBar) view.findViewById(R.id.music_play_music_time_seekbar);
        mIbPlay = (ImageButton) view.findViewById(R.id.ib_play_music);
        mTvMusicName = (TextView) view.findViewById(R.id.tv_music_name);
        mTvElapseTime = (TextView) view.findViewById(R.id.music_play_elapse_time);
        mTvTotalTime = (TextView) view.findViewById(R.id.music_play_total_time);

        mIbPlay.setOnClickListener(this);
        mMusicTimeSeekBar.setOnSeekBarChangeListener(mTimeSeekListener);

        mAdapter = new MusicListAdapter(getActivity(), false);
        mAdapter.setItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // This receiver is registered here but unregistered only in onDestroy, so it stays active
        // across onStop and onStart.
        IntentFilter f = new IntentFilter();
        f.addAction("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM");
        getActivity().registerReceiver(mChatRoomListener, new IntentFilter(f));

        View btn = view.findViewById(R.id.btn_add_music);
        btn.setOnClickListener(this);
        // Adding the bottom button as well lets onClick disable both triggers at once.
        mAddMusicViews.add(btn);
    }

    /**
     * Inflates the top bar right widget and registers its layout as the second add-music trigger
     * with the same click handler.
     */
    private void performTopBarRight() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.talriria_topbar_right_mutil_widget, null);
        mTopbar.addRightView(v, true);
        RelativeLayout addMusic = (RelativeLayout) v.findViewById(R.id.right_mutil_layout);
        addMusic.setOnClickListener(this);
        addMusic.setVisibility(View.VISIBLE);
        mAddMusicViews.add(addMusic);
        
        ImageView addMusicImg = (ImageView) v.findViewById(R.id.img_right);
        addMusicImg.setImageResource(R.drawable.talriria_btn_add_music);
        addMusicImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_add_music:
            case R.id.right_mutil_layout:
                // Both triggers are disabled before the add dialog opens and re-enabled by
                // mEnableAddMusicRunnable 1200 ms later, so further taps in that window are
                // ignored.
                for (int i = 0; i < mAddMusicViews.size(); ++i) {
                    mAddMusicViews.get(i).setEnabled(false);
                }
                switchToAddMusicFragment();
                mHandler.postDelayed(mEnableAddMusicRunnable, 1200L);
                break;
                
            case R.id.ib_play_music:
                handlePlayOrPause();
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    /**
     * Stores the service proxy, syncs the list with its queue, then fills the panel.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = MediaPlaybackService.Stub.asInterface(service);
        updatePlayListIfNeed();

        try {
            // When no path is set but the stored queue position indexes into the queue, that
            // position is applied again without the play flag; e.g. position 2 in a 5-id queue is
            // re-applied, while -1 or 5 is skipped.
            if (mService.getPath() == null) {
                int idx = mService.getQueuePosition();
                if (idx >= 0 && idx < mService.getQueue().length) {
                    mService.setQueuePosition(idx, false);
                }
            }
        } catch (RemoteException e) {
        }
        updateTrackInfo();
        setPauseButtonImage();
    }

    /**
     * Tapping a row plays that queue position, notifies the target fragment and closes the dialog;
     * the target fragment, when present, must implement FinishSelectListener or the cast throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mService == null)
            return;
        Logger.v("TAG", "");
        try {
            mService.setQueuePosition(position, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        LiveAddMusicDialog.FinishSelectListener listener =
                (LiveAddMusicDialog.FinishSelectListener) getTargetFragment();
        if (listener != null) {
            listener.onFinishSelectDialog();
        }
        dismiss();
    }

    /**
     * Binds to the service, listens for player broadcasts and starts the refresh loop.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.v("TAG", "");
        // Cleared first so queueNextRefresh below schedules the loop.
        mPaused = false;
        mToken = MusicUtils.bindToService(getActivity(), this);
        DebugUtils.checkState(mToken != null);

        IntentFilter f = new IntentFilter();
        f.addAction("sg.bigo.xhalolib.iheima.music.playstatechanged");
        f.addAction("sg.bigo.xhalolib.iheima.music.metachanged");
        getActivity().registerReceiver(mStatusListener, new IntentFilter(f));

        // The service is null here until binding completes, so these calls return early and the
        // loop just ticks every 500 ms until it is connected.
        updateTrackInfo();
        long next = refreshNow();
        queueNextRefresh(next);
    }

    /**
     * Reverses onStart: the loop is stopped, the receiver removed and the service unbound and
     * nulled so later callbacks see no service.
     */
    @Override
    public void onStop() {
        Logger.v("TAG", "");
        mPaused = true;
        getActivity().unregisterReceiver(mStatusListener);
        MusicUtils.unbindFromService(mToken);
        mHandler.removeMessages(REFRESH);
        mToken = null;
        mService = null;
        super.onStop();
    }

    /**
     * Releases the adapter and list, unregisters the logout receiver and drops pending refresh and
     * re-enable work so none of it runs after destruction.
     */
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

        getActivity().unregisterReceiver(mChatRoomListener);
        mHandler.removeMessages(REFRESH);
        mHandler.removeCallbacks(mEnableAddMusicRunnable);

        super.onDestroy();
    }

    /**
     * Delete action from a row: the track at the position is removed from the service queue, the
     * adapter and mPlaylist in that order, keeping the three aligned by index.
     */
    @Override
    public void onItemClick(View v, int position, SongInfo musicItem) {
        long musicId = musicItem.getTrackId();
        // Asserts that the row's track matches mPlaylist at the same index, which
        // buildPlaylistItems guarantees.
        DebugUtils.checkState(mPlaylist.get(position) == musicId);

        if (mService != null) {
            try {
                mService.removeTracks(position, position);
                mAdapter.removeItem(position);
                mPlaylist.remove(position);
                // Removing a track can shift the playing index, so the highlight is read back from
                // the service.
                updateSelectdPos();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Checked even when no service is bound and nothing was removed.
        if (mPlaylist.size() == 0) {
            showEmptyView(true);
        }
    }

    /**
     * Copies the service's queue position and playing state into the adapter's highlight; any
     * exception is only printed.
     */
    private void updateSelectdPos() {
        try {
            if (mService != null) {
                int index = mService.getQueuePosition();
                Logger.v("TAG", "");
                mAdapter.setPlayingPosition(index, mService.isPlaying());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resyncs after returning to the dialog; with no service bound these calls return early or
     * show the play icon.
     */
    @Override
    public void onResume() {
        Logger.v("TAG", "");
        updatePlayListIfNeed();
        updateTrackInfo();
        setPauseButtonImage();
        super.onResume();
    }

    /**
     * A null or empty queue clears the list and shows the empty view; an identical queue skips the
     * re-query. E.g. queue [7,3,7] against mPlaylist [7,3] differs in length, so it is copied and
     * queried again.
     */
    private void updatePlayListIfNeed() {
        if (mService == null) {
            return;
        }

        long[] list = null;
        try {
            list = mService.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (list == null || list.length == 0) {
            mPlaylist.clear();
            showEmptyView(true);
            return;
        }
        
        if (isSamePlaylist(list, mPlaylist)) {
            return;
        }

        mPlaylist.clear();
        for (long i : list) {
            mPlaylist.add(i);
        }

        updatePlayList();
    }

    /**
     * Order-sensitive element-by-element comparison: [1,2] against [2,1] is false.
     */
    private boolean isSamePlaylist(long[] list, List<Long> target) {
        if (list == null && target == null) {
            return true;
        }
        if (list == null && target != null || list != null && target == null) {
            return false;
        }
        if (list.length != target.size()) {
            return false;
        }

        for (int i = 0; i < list.length; i++) {
            if (list[i] != target.get(i)) {
                return false;
            }
        }
        return true;
    }


    /**
     * This fragment is set as target so the add dialog can call back onFinishSelectDialog.
     */
    private void switchToAddMusicFragment() {
        LiveAddMusicDialog addMusic = new LiveAddMusicDialog();
        addMusic.setTargetFragment(this, REQUEST_ADD_MUSIC);
        addMusic.show(getFragmentManager(), LiveAddMusicDialog.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries song details for the distinct ids asynchronously and fills the adapter when they
     * arrive.
     */
    private void updatePlayList() {
        if (mPlaylist == null || mPlaylist.size() == 0) {
            showEmptyView(true);
            return;
        }

        List<Long> notRepeatedPlaylist = filteRepeatIds();

        MusicUtils.queryMusicItems(getActivity(), notRepeatedPlaylist,
                new MusicUtils.MusicQueryListener() {

                    @Override
                    public void onQueryComplete(List<SongInfo> items) {
                        // The query may finish after onDestroy has released the adapter; then the
                        // result is dropped.
                        if (mAdapter == null) {
                            return;
                        }
                        // Rows are rebuilt in mPlaylist order, so a duplicate id gets one row for
                        // each occurrence even though it was queried once.
                        List<SongInfo> sortItems = buildPlaylistItems(items);
                        mAdapter.setSongs(sortItems);
                        updateSelectdPos();
                        mAdapter.notifyDataSetChanged();
                        showEmptyView(sortItems == null || sortItems.size() == 0);
                    }
                });
    }

    /**
     * Turns queried items into rows in queue order; e.g. mPlaylist [4,9,4] with only 4 found gives
     * rows [4,4], and 9 is removed from the service and from mPlaylist.
     */
    private List<SongInfo> buildPlaylistItems(List<SongInfo> items) {

        Map<Long, SongInfo> map = new HashMap<Long, SongInfo>();
        for (SongInfo item : items) {
            map.put(item.getTrackId(), item);
        }

        List<SongInfo> playlistItems = new ArrayList<SongInfo>();

        // Ids without a queried item are removed from the queue.
        ListIterator<Long> listIter = mPlaylist.listIterator();
        SongInfo item;
        while (listIter.hasNext()) {
            long id = listIter.next();
            item = map.get(id);
            if (item != null) {
                playlistItems.add(item);
            } else {
                removeTrack(id);
                listIter.remove();
            }
        }

        return playlistItems;
    }

    /**
     * Removes a track from the service queue by id; does nothing when no service is bound.
     */
    private void removeTrack(long musicId) {
        if (mService != null) {
            try {
                mService.removeTrack(musicId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first occurrence of each id in order, e.g. [5,2,5,8] becomes [5,2,8]; contains
     * makes it quadratic in the list length.
     */
    private List<Long> filteRepeatIds() {
        if (mPlaylist == null || mPlaylist.size() == 0) {
            return null;
        }
        List<Long> resultList = new ArrayList<Long>();
        for (Long id : mPlaylist) { // For repeat items' id, we only add one.
            if (!resultList.contains(id)) {
                resultList.add(id);
            }
        }

        return resultList;
    }

    /**
     * The empty state hides the list and panel and resets the seek bar and labels; the non-empty
     * state shows list and panel again.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            getDialog().findViewById(R.id.music_list_empty_view).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mMusicPanel.setVisibility(View.GONE);
            mMusicTimeSeekBar.setProgress(0);
            updateWhenEmptyMusic();
        } else {
            getDialog().findViewById(R.id.music_list_empty_view).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mMusicPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles based on the state the service reports right now, not on the button image.
     */
    private void handlePlayOrPause() {
        if (mService == null) {
            Logger.v("TAG", "");
            return;
        }
        try {
            boolean isPlaying = mService.isPlaying();
            if (isPlaying) {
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
     * The button image is refreshed even if pause failed.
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

    private void switchToPlay() {
        if (mService == null) {
            return;
        }
        try {
            // A queue index of -1 with a non-empty queue means nothing is selected, so item 0 is
            // set up before play().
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
     * Stop icon while playing; play icon when paused, unbound or the call fails partway.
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
     * Returns the delay to the next refresh, always 500 ms. Progress is on a 0 to 1000 scale:
     * position 30000 of duration 120000 gives 250, computed in long before the int cast.
     */
    private long refreshNow() {
        if (mService == null)
            return 500;
        try {
            long pos = mService.getPosition();
            mPos = pos;
            Logger.v("TAG", "");
            if (pos >= 0 && mDuration > 0) {
                mTvElapseTime.setText(MusicUtils.formatTime(getActivity(), pos / 1000));
                int position = (int) (1000 * pos / mDuration);
                mMusicTimeSeekBar.setProgress(position);

                // While not playing, the elapsed label flips visibility on each tick, so it blinks
                // every 500 ms.
                if (!mService.isPlaying()) {
                    int a = mTvElapseTime.getVisibility();
                    a = a != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE;
                    mTvElapseTime.setVisibility(a);
                } else {
                    mTvElapseTime.setVisibility(View.VISIBLE);
                }
            } else {
                // Unknown position or duration shows --:-- and a full bar.
                mTvElapseTime.setText("--:--");
                mMusicTimeSeekBar.setProgress(1000);
            }
            return 500;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 500;
        }
    }

    /**
     * With no loaded path the panel is reset; otherwise duration, position, a "track-artist" name
     * and both times in seconds are set.
     */
    private void updateTrackInfo() {
        if (mService == null) {
            return;
        }
        try {
            if (mService.getPath() == null) {
                updateWhenEmptyMusic();
                return;
            }

            mDuration = mService.getDuration();
            mPos = mService.getPosition();

            mTvMusicName.setText(mService.getTrackName() + "-" + mService.getArtistName());
            mTvTotalTime.setText(MusicUtils.formatTime(getActivity(), mDuration / 1000));
            mTvElapseTime.setText(MusicUtils.formatTime(getActivity(), mPos / 1000));
        } catch (RemoteException e) {
        }
    }

    /**
     * Resets every panel field to its blank state and shows the play icon.
     */
    private void updateWhenEmptyMusic() {
        mMusicTimeSeekBar.setProgress(0);
        mTvMusicName.setText(null);
        mTvElapseTime.setText("--:--");
        mTvTotalTime.setText("--:--");
        mIbPlay.setImageResource(R.drawable.talriria_btn_play_music);
    }

    /**
     * Any pending REFRESH is removed before sending so only one is queued; the message obtained
     * just above is not yet queued, so it survives the removal.
     */
    private void queueNextRefresh(long delay) {
        if (!mPaused) {
            Message msg = mHandler.obtainMessage(REFRESH);
            mHandler.removeMessages(REFRESH);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    private SeekBar.OnSeekBarChangeListener mTimeSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Zeroing the timestamp lets the first drag event pass the 250 ms throttle.
            mLastSeekEventTime = 0;
            mFromTouch = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Programmatic progress changes, such as refreshNow's setProgress, are ignored, as are
            // changes with no service.
            if (!fromuser || (mService == null))
                return;
            long now = SystemClock.elapsedRealtime();
            if ((now - mLastSeekEventTime) > 250) {
                mLastSeekEventTime = now;
                // Maps progress back to a position: duration 200000 ms at progress 250 gives
                // 50000.
                mPosOverride = mDuration * progress / 1000;

                // For user changes outside a touch drag, the panel is refreshed at once and the
                // override cleared.
                if (!mFromTouch) {
                    refreshNow();
                    mPosOverride = -1;
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mPosOverride = -1;
            mFromTouch = false;
        }
    };

    /**
     * Runs the refresh loop: each REFRESH refreshes and schedules the next one, until mPaused
     * stops rescheduling or the messages are removed.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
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
     * Metadata changes update the highlight, refresh the panel after 1 ms and reload track info;
     * play-state changes update the highlight and the button.
     */
    private BroadcastReceiver mStatusListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.v("TAG", "");
            if (action.equals("sg.bigo.xhalolib.iheima.music.metachanged")) {
                updateSelectdPos();
                queueNextRefresh(1);
                updateTrackInfo();
            } else if (action.equals("sg.bigo.xhalolib.iheima.music.playstatechanged")) {
                updateSelectdPos();
                setPauseButtonImage();
            }
        }
    };

    /**
     * Given this fragment; registered for the chat room logout action in onViewCreated.
     */
    private BroadcastReceiver mChatRoomListener = new ListLogoutReceiver(this);

    /**
     * Only the key-up of back is consumed; every other event, including back key-down, returns
     * false.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int i, KeyEvent event) {
        if ((i == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            stopMusic();
            dismiss();
            return true;
        } else
            return false;
    }

    /**
     * Two branches by play state: when not playing, it pauses and, if a room is known, turns
     * karaoke mode off for that room; when playing, it only notifies the target fragment.
     */
    private void stopMusic() {
        try {
            if (mService != null) {
                if (!mService.isPlaying()) {
                    // The inner catch lets the karaoke notification run even if pause fails.
                    try {
                        mService.pause();
                    } catch (RemoteException e) {
                    }
                    final RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                    if (roomInfo != null) {
                        Logger.e(TAG, "music player stop, notify server singMode -->0");
                        GroupCallManager.getInstance(MyApplication.getAppContext()).startKaraokeMode(false, true, roomInfo.roomId);
                    }
                } else {
                    LiveAddMusicDialog.FinishSelectListener listener =
                            (LiveAddMusicDialog.FinishSelectListener) getTargetFragment();
                    if (listener != null) {
                        listener.onFinishSelectDialog();
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the add dialog finishes; songs may have been queued, so the list and highlight
     * are synced first.
     */
    @Override
    public void onFinishSelectDialog() {
        Logger.v("TAG", "");
        updatePlayListIfNeed();
        updateSelectdPos();

        try {
            // Same re-selection as onServiceConnected, plus a refresh after 1 ms so the panel
            // shows the new track.
            if (mService != null && mService.getPath() == null) {
                int idx = mService.getQueuePosition();
                if (idx >= 0 && idx < mService.getQueue().length) {
                    mService.setQueuePosition(idx, false);
                    queueNextRefresh(1);
                }
            }
        } catch (RemoteException e) {
            Logger.d(TAG, "onFinishSelectDialog:" + e.getMessage());
        }

        updateTrackInfo();
        setPauseButtonImage();
    }

    /**
     * Re-enables both add-music triggers 1200 ms after a tap, unless the fragment is gone,
     * detached or being removed.
     */
    private Runnable mEnableAddMusicRunnable = new Runnable() {

        @Override
        public void run() {
            if (getActivity() == null || isDetached() || isRemoving()) {
                return;
            }
            for (int i = 0; i < mAddMusicViews.size(); ++i) {
                mAddMusicViews.get(i).setEnabled(true);
            }
        }
    };
}
