/*
 * Wraps the inherited engine (field media) with flags for the group session, so callers can set
 * mic, recorder, speaker and karaoke state whether or not the engine runs. Each engine call is
 * guarded by running(); without an engine only the flags change. prepare creates and initializes
 * the engine once, then posts a bind report. unprepare clears the flags and calls resetState. hold
 * pauses media until the next joinChannel resumes it. Karaoke uses a MediaPlayer of its own, and
 * its states reach the PlayerStatusListener as 0 after a stop or failed start, 1 on start or
 * resume, and 2 on pause.
 */
package sg.bigo.xhalolib.sdk.module.group.call;

import android.app.Notification;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.mediasdk.MediaListeners;

import java.io.IOException;

import sg.bigo.xhalolib.sdk.call.AudioBindListener;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.call.MediaServiceBindCallback;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The media manager of the group call (GroupController.mediaSdkManager): the engine of
 * MediaSdkManager with the group's session, recorder, mic and karaoke state. The engine's state
 * changes go to the StatusListener; prepare reports the bound session through the ChannelCallback.
 */
public class GroupMediaManager extends MediaSdkManager {

    private static final String TAG = "GroupMediaManager";

    private final Handler mainHandler;
    private final MediaSdkManager.ChannelCallback channelCallback;
    private MediaListeners.StatusListener statusListener;
    private MediaListeners.LocalSpeakListener localSpeakListener;
    private MediaListeners.SpeakerStateListener speakerStateListener;
    private MediaListeners.PlayerStatusListener playerStatusListener;

    private boolean prepared = false;
    private boolean held = false;
    private boolean peerConnected = false;
    private boolean onMic = false;
    private boolean micMuted = true;
    private boolean recorderStarted = false;
    private boolean recorderPaused = false;
    private boolean randomRoom = false;
    private int sessionId = 0;
    private String recordFilePath;
    private int[] seatUids = new int[0];

    private MediaPlayer karaokePlayer;
    private boolean karaokePaused = false;
    private boolean accompanyEnabled = true;
    private int karaokeVolume = 100;

    public GroupMediaManager(Context context, Handler handler, MediaSdkManager.ChannelCallback callback) {
        // A null listener goes to the superclass; the StateListener assigned just below to the
        // inherited listener field takes its place.
        super(context, handler, null);
        this.mainHandler = handler;
        this.channelCallback = callback;
        this.listener = new MediaSdkManager.StateListener() {
            @Override
            public void onStateChanged(boolean isAudio, int state) {
                // A plain state change is forwarded as a detailed one with reason 0.
                onStateChangedDetail(isAudio, state, 0);
            }

            @Override
            public void onStateChangedDetail(boolean isAudio, int state, int reason) {
                // Read once into a local, so a listener cleared by setStatusListener between the
                // check and the call is not dereferenced.
                MediaListeners.StatusListener l = statusListener;
                if (l != null) {
                    l.onBindPorts(isAudio, state, reason);
                }
            }
        };
    }

    /** The engine runs: made, bound to its media service and its native SDK created. */
    private boolean running() {
        return media != null && media.isReady();
    }

    /** The group's view of the engine; its counts are 0 while no engine runs (none created, or not ready). */
    public final class Media {
        public int getBrokenCount() {
            return running() ? media.getVoiceBrokenCount() : 0;
        }

        public int getBrokenTime() {
            return running() ? media.getVoiceBrokenTime() : 0;
        }

        public void onPeerConnected() {
            setPeerConnected(true);
        }

        public void setPlayerPaused(boolean paused) {
            if (running()) {
                media.setMutePlayer(paused);
            }
        }

        public void setSeatUids(int[] uids) {
            // A null array is stored as empty, so seatUids.length in checkGroupState does not
            // fail.
            seatUids = uids != null ? uids : new int[0];
        }
    }

    public Media getMedia() {
        // A new view is made on each call, and null comes back while no engine runs, so callers
        // must check.
        return running() ? new Media() : null;
    }

    /** Creates the engine for the session, binds it to its media service and reports it bound. */
    public void prepare(boolean audio, boolean isOwner, int joinType, final int sessionId) {
        Logger.info(TAG, "prepare session:" + sessionId + " owner:" + isOwner + " joinType:" + joinType);
        // Stored before the post so the posted check can tell whether a later prepare for another
        // session replaced this one.
        this.sessionId = sessionId;
        // The engine is made and initialized only once and kept across sessions; a later prepare
        // reuses it and only reports the bind again.
        if (this.media == null) {
            createMedia();
            this.media.initialize(new MediaServiceBindCallback(this, new AudioBindListener(this)));
        }
        this.prepared = true;
        this.held = false;
        // The report runs on the handler's thread after prepare returns and is dropped if
        // unprepare ran or another session was prepared first. Example: prepare for session 5 and
        // then for session 6 before either post runs leaves sessionId 6; the first post sees 6 ≠ 5
        // and sends nothing, so only onBind(true, 6) is sent.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (channelCallback != null && prepared && GroupMediaManager.this.sessionId == sessionId) {
                    channelCallback.onBind(true, sessionId);
                }
            }
        });
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /** Stops the engine and the karaoke player and forgets the session. */
    public void unprepare() {
        this.prepared = false;
        this.held = false;
        this.randomRoom = false;
        this.recorderStarted = false;
        this.recorderPaused = false;
        // Releases any loaded song, which notifies status 0.
        stopKaraoke();
        resetState();
    }

    /** Keeps the engine for the next room: playback and capture pause until the next join. */
    public void hold() {
        // Set even without a running engine; joinChannel resumes media only when held is set and
        // the engine runs.
        this.held = true;
        if (running()) {
            this.media.pauseMedia();
        }
    }

    public void resetCallState() {
        this.peerConnected = false;
        this.onMic = false;
    }

    /** Starts the engine and joins the channel of the server info. */
    public boolean startMSSDK(int sid, PYYMediaServerInfo serverInfo, boolean audio) {
        // When startMedia fails, the join is skipped and held keeps its value.
        if (!startMedia()) {
            return false;
        }
        boolean joined = joinChannel(sid, serverInfo);
        // Cleared whether or not the join worked; joinChannel has already resumed paused media if
        // the engine was running.
        this.held = false;
        return joined;
    }

    @Override
    public boolean joinChannel(int channelId, PYYMediaServerInfo msinfo) {
        // Media paused by hold resumes before the inherited join, so a kept engine plays again in
        // the new channel.
        if (this.held && running()) {
            this.media.resumeMedia();
            this.held = false;
        }
        return super.joinChannel(channelId, msinfo);
    }

    public void updateServerInfo(int sid, PYYMediaServerInfo serverInfo) {
        // A null server info is ignored, and sid is not used here.
        if (serverInfo != null) {
            updateServers(serverInfo);
        }
    }

    public void onRandomRoomStarted() {
        this.randomRoom = true;
    }

    public void checkGroupState() {
        // Only logs the tracked flags and the seat count; no state changes.
        Logger.info(TAG, "checkGroupState session:" + sessionId + " prepared:" + prepared + " peer:" + peerConnected
                + " onMic:" + onMic + " random:" + randomRoom + " seats:" + seatUids.length);
    }

    public void setStatusListener(MediaListeners.StatusListener l) {
        this.statusListener = l;
    }

    public void setLocalSpeakListener(MediaListeners.LocalSpeakListener l) {
        this.localSpeakListener = l;
    }

    public void setSpeakerStateListener(MediaListeners.SpeakerStateListener l) {
        this.speakerStateListener = l;
        // The engine's listener is replaced only while it runs; a listener set before that is
        // stored but reaches the engine only when this is called again.
        if (running()) {
            this.media.setSpeakerChangeListener(l == null ? null : new MediaApi.SpeakerChangeListener() {
                @Override
                public void onSpeakerChanged(int[] peerList, int speakerType) {
                    // The wrapper reads the field at each callback, so a later set made while the
                    // engine is stopped still redirects or silences these callbacks.
                    MediaListeners.SpeakerStateListener s = speakerStateListener;
                    if (s != null) {
                        s.onSpeakersVolume(peerList, speakerType);
                    }
                }
            });
        }
    }

    public void setPeerConnected(boolean connected) {
        this.peerConnected = connected;
    }

    public boolean isPeerConnected() {
        return this.peerConnected;
    }

    /** The voice is through: playback starts. */
    public void onVoiceConnected() {
        if (running()) {
            this.media.setMutePlayer(false);
        }
    }

    /** Sending the local voice follows the mic seat. */
    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
        // micMuted follows the seat even without an engine, so isMicMuted is right before the
        // engine runs.
        this.micMuted = !onMic;
        if (running()) {
            this.media.setMuteMe(!onMic);
        }
    }

    public void startSpeaking() {
        setOnMic(true);
    }

    public boolean isMicMuted() {
        return this.micMuted;
    }

    public boolean isRecorderStarted() {
        return this.recorderStarted;
    }

    public boolean isRecorderPaused() {
        return this.recorderPaused;
    }

    public void startRecorder() {
        // Without a running engine nothing records, and recorderStarted stays false.
        if (running()) {
            this.media.startRecord();
            this.recorderStarted = true;
            this.recorderPaused = false;
        }
    }

    public void setRecordFilePath(String path) {
        this.recordFilePath = path;
    }

    public int getMicVolume() {
        return running() ? this.media.getMicVolume() : 0;
    }

    public void setMicVolume(int volume) {
        if (running()) {
            this.media.setMicVolume(volume);
        }
    }

    /** Singing makes this user the karaoke host. */
    public void setKaraokeMode(boolean singing) {
        if (running()) {
            this.media.setKaraokeHost(singing);
        }
    }

    public void startKaraoke(String path) {
        // A song that is already loaded is released first, so at most one player exists, and
        // listeners get 0 before the new 1.
        stopKaraoke();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the file is loaded.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "startKaraoke failed " + path + ": " + e);
            player.release();
            notifyPlayer(0);
            return;
        }
        this.karaokePlayer = player;
        this.karaokePaused = false;
        // The stored volume and accompaniment flag apply to each new player.
        applyKaraokeVolume();
        notifyPlayer(1);
    }

    public void stopKaraoke() {
        MediaPlayer player = this.karaokePlayer;
        if (player != null) {
            // Cleared before release so the field never points at a released player.
            this.karaokePlayer = null;
            player.release();
            notifyPlayer(0);
        }
        this.karaokePaused = false;
    }

    public void pauseKaraoke() {
        // Only a loaded song that is playing pauses, so listeners never get 2 twice in a row.
        if (this.karaokePlayer != null && !this.karaokePaused) {
            this.karaokePlayer.pause();
            this.karaokePaused = true;
            notifyPlayer(2);
        }
    }

    public void resumeKaraoke() {
        if (this.karaokePlayer != null && this.karaokePaused) {
            this.karaokePlayer.start();
            this.karaokePaused = false;
            notifyPlayer(1);
        }
    }

    public boolean isKaraokePlaying() {
        return this.karaokePlayer != null && !this.karaokePaused;
    }

    public boolean isKaraokePaused() {
        return this.karaokePlayer != null && this.karaokePaused;
    }

    public long getKaraokeDuration() {
        // Duration in milliseconds as a long; 0 without a song.
        return this.karaokePlayer != null ? this.karaokePlayer.getDuration() : 0L;
    }

    public long getKaraokePosition() {
        return this.karaokePlayer != null ? this.karaokePlayer.getCurrentPosition() : 0L;
    }

    public int getKaraokeVolume() {
        return this.karaokeVolume;
    }

    public void setKaraokeVolume(int volume) {
        this.karaokeVolume = volume;
        applyKaraokeVolume();
    }

    /** Without the accompaniment the song plays muted. */
    public void setAccompanyEnabled(boolean enabled) {
        this.accompanyEnabled = enabled;
        applyKaraokeVolume();
    }

    public void setKaraokePlayerStatusListener(MediaListeners.PlayerStatusListener l) {
        this.playerStatusListener = l;
    }

    public void startForeground(int id, Notification notification) {
        if (running()) {
            this.media.startServiceForeground(id, notification);
        }
    }

    /** A null notification stops the foreground state. */
    public void stopForeground() {
        if (running()) {
            this.media.startServiceForeground(0, null);
        }
    }

    private void applyKaraokeVolume() {
        if (this.karaokePlayer != null) {
            // The volume is divided by 100, so 80 gives 0.8 on both channels; with the
            // accompaniment off it is 0 whatever the volume.
            float v = this.accompanyEnabled ? this.karaokeVolume / 100f : 0f;
            this.karaokePlayer.setVolume(v, v);
        }
    }

    private void notifyPlayer(int status) {
        // Read once, so a listener cleared between the check and the call is not dereferenced.
        MediaListeners.PlayerStatusListener l = this.playerStatusListener;
        if (l != null) {
            l.onPlayerStatus(status);
        }
    }
}
