/*
 * Keeps a queue of song ids with a current position, restores them from the "Music" preferences
 * when created and writes them back when they change and on unbind. Changes of the current entry
 * go through moveTo, which runs message 7 on the playback handler at once, and are usually
 * followed by play, which asks for audio focus and starts the player. A delayed message 0 on
 * delayedStopHandler is armed when the service is unbound, paused or started by a command, and
 * cancelled on bind and play. The binder's methods read the service's fields and call its methods
 * directly.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Random;

import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;

/**
 * The music playback service that MusicUtils binds: a queue of the device's song ids, played into
 * the room through the call manager's karaoke calls (KaraokePlayer). Its pieces (PlaybackHandler,
 * IdleStopHandler, MediaCommandReceiver, MediaCallListener, ServiceBoundListener) name it
 * MediaPlaybackService, the name its binder interface holds in this package.
 */
public class MusicPlaybackService extends Service {

    /**
     * Prefix of the broadcast actions the command receiver listens for; onCreate registers it plus
     * its .next, .previous, .togglepause and .pause forms.
     */
    static final String CMD = "sg.bigo.xhalolib.iheima.music.musicservicecommand";
    /**
     * Column order matters: getString(1), getString(2) and getString(3) on the cursor read title,
     * artist and file path.
     */
    private static final String[] COLS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
    /**
     * Milliseconds (60 s) before delayedStopHandler receives message 0 once the service is idle.
     */
    private static final int IDLE_DELAY = 60000;

    int repeatMode;
    int shuffleMode;
    /**
     * Whether the user wants playback, kept apart from whether the player really started; play,
     * pause and stop broadcast a state change only when this flips.
     */
    boolean supposedToBePlaying;
    boolean pausedByFocusLoss;
    boolean serviceInUse;
    boolean mediaEstablished;
    int serviceStartId = -1;
    /**
     * Index of the current entry in playList, -1 when there is none; nextPlayPos is the target
     * that moveTo hands to message 7.
     */
    int playPos = -1;
    int nextPlayPos = -1;
    long[] playList = new long[0];
    /**
     * Media-store row of the current entry, already on its row; null when nothing is open, which
     * the binder's getters return as null.
     */
    Cursor cursor;
    KaraokePlayer player;
    GroupCallManager callManager;
    PlaybackHandler mediaPlayerHandler;
    IdleStopHandler delayedStopHandler;
    YYGlobals.YYServiceListener boundListener;
    CallEventListener callListener;
    private MediaCommandReceiver commandReceiver;
    private AudioManager audioManager;
    private final Random random = new Random();
    /**
     * Focus changes reach the playback handler as message 4 with the change in arg1.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange ->
            mediaPlayerHandler.obtainMessage(4, focusChange, 0).sendToTarget();
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaPlayerHandler = new PlaybackHandler(this);
        delayedStopHandler = new IdleStopHandler(this);
        player = new KaraokePlayer(mediaPlayerHandler);
        commandReceiver = new MediaCommandReceiver(this);
        IntentFilter filter = new IntentFilter(CMD);
        for (String c : new String[] {".next", ".previous", ".togglepause", ".pause"}) {
            filter.addAction(CMD + c);
        }
        registerReceiver(commandReceiver, filter);
        callListener = new MediaCallListener(this);
        boundListener = new ServiceBoundListener(this);
        YYGlobals.addListener(boundListener);
        // When the service connection is already up, the bound event has already gone by, so the
        // listener is called here by hand.
        if (YYGlobals.isBound()) {
            boundListener.onYYServiceBound(true);
        }
        SharedPreferences prefs = getSharedPreferences("Music", MODE_PRIVATE);
        repeatMode = prefs.getInt("repeatmode", 0);
        shuffleMode = prefs.getInt("shufflemode", 0);
        String queue = prefs.getString("queue", "");
        // Splitting an empty string gives one empty id that Long.parseLong rejects, so an empty
        // saved queue is handled apart.
        String[] ids = TextUtils.isEmpty(queue) ? new String[0] : queue.split(",");
        playList = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            playList[i] = Long.parseLong(ids[i]);
        }
        // The saved position is -1 when none was stored.
        moveTo(prefs.getInt("curpos", -1));
    }

    @Override
    public void onDestroy() {
        // Stopping first halts the karaoke track and broadcasts the play state before the receiver
        // and listeners are removed.
        stop();
        unregisterReceiver(commandReceiver);
        YYGlobals.removeListener(boundListener);
        if (callManager != null) {
            callManager.removeCallback(callListener);
        }
        audioManager.abandonAudioFocus(focusListener);
        // Dropping pending messages keeps a queued focus change or idle stop from reaching the
        // destroyed service.
        mediaPlayerHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.removeCallbacksAndMessages(null);
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client is bound now, so the pending idle stop is cancelled.
        delayedStopHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        delayedStopHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceInUse = false;
        saveState(true);
        // With no client left, the whole queue is saved and the idle stop is armed.
        delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStartId = startId;
        delayedStopHandler.removeCallbacksAndMessages(null);
        // A START_STICKY restart can bring a null intent, which carries no command.
        if (intent != null) {
            commandReceiver.onReceive(this, intent);
        }
        delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
        return START_STICKY;
    }

    boolean isPlaying() {
        return supposedToBePlaying;
    }

    void play() {
        // Nothing is open when the queue is empty or the entry had no media-store row.
        if (!player.isInitialized()) {
            return;
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.start();
        // Karaoke mode is switched on only while the call manager has a room.
        if (callManager != null && callManager.roomInfo != null) {
            callManager.startKaraokeMode(true, true, callManager.roomInfo.roomId);
        }
        delayedStopHandler.removeCallbacksAndMessages(null);
        if (!supposedToBePlaying) {
            supposedToBePlaying = true;
            notifyChange("sg.bigo.xhalolib.iheima.music.playstatechanged");
        }
    }

    void pause() {
        if (!supposedToBePlaying) {
            return;
        }
        player.pause();
        supposedToBePlaying = false;
        notifyChange("sg.bigo.xhalolib.iheima.music.playstatechanged");
        // A paused service starts its idle countdown; play cancels it again.
        delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    void stop() {
        player.stop();
        if (supposedToBePlaying) {
            supposedToBePlaying = false;
            notifyChange("sg.bigo.xhalolib.iheima.music.playstatechanged");
        }
    }

    /** The karaoke calls start a song only from its beginning, so a seek rewinds the track. */
    void seek(long pos) {
        player.stop();
        if (supposedToBePlaying) {
            player.start();
        }
    }

    /**
     * At the end of the queue without repeat-all, playback stops unless the user asked (force);
     * shuffle picks any other entry.
     */
    void gotoNext(boolean force) {
        int len = playList.length;
        if (len == 0) {
            return;
        }
        int pos;
        if (shuffleMode != 0 && len > 1) {
            // Example: len 5, playPos 2: nextInt(4) gives 0 to 3, so pos is 3, 4, 0 or 1, never 2.
            pos = (playPos + 1 + random.nextInt(len - 1)) % len;
        } else if (playPos + 1 < len) {
            pos = playPos + 1;
        } else if (repeatMode == 2 || force) {
            pos = 0;
        } else {
            // pause acts only while playing, so at the end of an already paused queue nothing
            // changes.
            pause();
            return;
        }
        moveTo(pos);
        play();
    }

    void prev() {
        if (playList.length == 0) {
            return;
        }
        // From the first entry, or from -1 when none is current, it wraps to the last entry.
        moveTo(playPos > 0 ? playPos - 1 : playList.length - 1);
        play();
    }

    /** Makes pos the current entry through message 7, which replaces the cursor and reopens the track. */
    private void moveTo(int pos) {
        nextPlayPos = pos;
        // handleMessage runs the message now instead of posting it, so the new track is open
        // before a caller's next play().
        mediaPlayerHandler.handleMessage(mediaPlayerHandler.obtainMessage(7));
    }

    void reopenCurrent() {
        // A null cursor opens null, which leaves play() with nothing to start.
        player.open(cursor == null ? null : cursor.getString(3));
    }

    void afterTrackChanged() {
        reopenCurrent();
        // The new track starts only if playback was wanted; otherwise it just stays open.
        if (supposedToBePlaying) {
            player.start();
        }
        // The queue did not change, so only the position and the modes are written.
        saveState(false);
    }

    Cursor getCursorForId(long id) {
        Cursor c = getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), COLS, null, null, null);
        // An id with no row gives null, so callers only get a cursor already on its row.
        if (c != null && !c.moveToFirst()) {
            c.close();
            return null;
        }
        return c;
    }

    void notifyChange(String what) {
        // setPackage keeps the state broadcast inside this app.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    /** full also writes the queue; the position and the modes are always written. */
    void saveState(boolean full) {
        SharedPreferences.Editor ed = getSharedPreferences("Music", MODE_PRIVATE).edit();
        if (full) {
            StringBuilder q = new StringBuilder();
            for (long id : playList) {
                // Example: {5, 9, 12} becomes "5,9,12", the form onCreate splits back into ids.
                q.append(q.length() == 0 ? "" : ",").append(id);
            }
            ed.putString("queue", q.toString());
        }
        ed.putInt("curpos", playPos).putInt("repeatmode", repeatMode).putInt("shufflemode", shuffleMode);
        SharedPreferencesCompat.applyEditor(ed);
    }

    /** Removes the entries first..last (clamped); the current track moves on when it was among them. */
    private int removeRange(int first, int last) {
        // Clamping: asking to remove 4..100 from 6 entries removes 4..5.
        first = Math.max(first, 0);
        last = Math.min(last, playList.length - 1);
        if (last < first) {
            return 0;
        }
        int n = last - first + 1;
        long[] rest = new long[playList.length - n];
        System.arraycopy(playList, 0, rest, 0, first);
        System.arraycopy(playList, last + 1, rest, first, playList.length - last - 1);
        playList = rest;
        // Example: 6 entries, playPos 4, removing 1..2 gives n 2 and playPos 2, still the same
        // song.
        if (playPos > last) {
            playPos -= n;
        } else if (playPos >= first) {
            // wasPlaying is read before stop() clears supposedToBePlaying.
            boolean wasPlaying = supposedToBePlaying;
            stop();
            // The entry after the removed block becomes current, or the new last one if the block
            // was the tail; an emptied queue gets -1.
            moveTo(rest.length == 0 ? -1 : Math.min(first, rest.length - 1));
            if (wasPlaying) {
                play();
            }
        }
        saveState(true);
        return n;
    }

    /** The binder MusicUtils' clients get: MediaPlaybackService calls on this service. */
    private class Binder extends MediaPlaybackService.Stub {

        @Override
        public boolean isPlaying() {
            return MusicPlaybackService.this.isPlaying();
        }

        @Override
        public void stop() {
            MusicPlaybackService.this.stop();
        }

        @Override
        public String getPath() {
            return cursor == null ? null : cursor.getString(3);
        }

        @Override
        public long[] getQueue() {
            // A copy, so callers cannot change the live queue.
            return playList.clone();
        }

        @Override
        public int getQueuePosition() {
            return playPos;
        }

        @Override
        public void setQueuePosition(int position, boolean play) {
            // Out-of-range positions are ignored without any change.
            if (position < 0 || position >= playList.length) {
                return;
            }
            moveTo(position);
            if (play) {
                play();
            }
        }

        /** 1: play them now, 2: right after the current entry, 3: at the end. */
        @Override
        public void enqueue(long[] ids, int action) {
            // Example: queue {a, b, c}, playPos 0, action 2, ids {x, y}: at is 1 and the queue
            // becomes {a, x, y, b, c}; with no current entry every action appends.
            int at = action == 3 || playPos < 0 ? playList.length : playPos + 1;
            long[] q = new long[playList.length + ids.length];
            System.arraycopy(playList, 0, q, 0, at);
            System.arraycopy(ids, 0, q, at, ids.length);
            System.arraycopy(playList, at, q, at + ids.length, playList.length - at);
            playList = q;
            // Action 1 makes the first inserted id current and plays it.
            if (action == 1) {
                moveTo(at);
                play();
            }
            saveState(true);
        }

        @Override
        public int removeTracks(int first, int last) {
            return removeRange(first, last);
        }

        @Override
        public int removeTrack(long id) {
            int n = 0;
            // Walking backwards keeps the indices still to check valid after each removal shifts
            // the tail left.
            for (int i = playList.length - 1; i >= 0; i--) {
                if (playList[i] == id) {
                    n += removeRange(i, i);
                }
            }
            return n;
        }

        @Override
        public long getDuration() {
            return player.duration();
        }

        @Override
        public long getPosition() {
            return player.position();
        }

        @Override
        public String getTrackName() {
            return cursor == null ? null : cursor.getString(1);
        }

        @Override
        public String getArtistName() {
            return cursor == null ? null : cursor.getString(2);
        }

        @Override
        public void play() {
            MusicPlaybackService.this.play();
        }

        @Override
        public void pause() {
            MusicPlaybackService.this.pause();
        }

        @Override
        public void prev() {
            MusicPlaybackService.this.prev();
        }

        @Override
        public void next() {
            // force is true, so next at the end of the queue wraps to the first entry even without
            // repeat.
            gotoNext(true);
        }

        @Override
        public int getShuffleMode() {
            return shuffleMode;
        }

        @Override
        public void setShuffleMode(int mode) {
            // The mode is stored as given, without a range check.
            shuffleMode = mode;
            saveState(false);
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setRepeatMode(int mode) {
            repeatMode = mode;
            saveState(false);
        }

        @Override
        public int getVolume() {
            return player.getVolume();
        }

        @Override
        public void setVolume(int volume) {
            player.setVolume(volume);
        }
    }
}
