package sg.bigo.talriria.iheima.musicplayer;

import android.os.Handler;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

/**
 * The playback service's player: plays the open track into the room through the call manager's
 * karaoke calls. It does nothing until the service hands it the call manager.
 */
class KaraokePlayer {

    GroupCallManager callManager;
    private final Handler handler;
    private String path;
    private boolean started;

    KaraokePlayer(Handler handler) {
        this.handler = handler;
    }

    /** Stops what plays and opens the path (null: nothing open). */
    void open(String path) {
        stop();
        this.path = path;
    }

    boolean isInitialized() {
        return path != null;
    }

    /** Starts the open track from its beginning, or resumes it; message 9 when the engine cannot play it. */
    void start() {
        if (callManager == null || path == null) {
            return;
        }
        if (started) {
            callManager.resumeKaraoke();
            return;
        }
        callManager.startKaraoke(path);
        started = callManager.isMusicPlaying();
        if (!started) {
            handler.sendEmptyMessage(9);
        }
    }

    void pause() {
        if (started) {
            callManager.pauseKaraoke();
        }
    }

    void stop() {
        if (started) {
            callManager.stopKaraoke();
            started = false;
        }
    }

    /** The engine ran out of the song's data: the track is over, as at its end (message 1). */
    void onBufferEmpty() {
        started = false;
        handler.sendEmptyMessage(1);
    }

    long duration() {
        return started ? callManager.getKaraokeFileDuration() : 0L;
    }

    long position() {
        return started ? callManager.getKaraokeCurrentPosition() : 0L;
    }

    int getVolume() {
        return callManager == null ? 0 : callManager.getKaraokeVolume();
    }

    void setVolume(int volume) {
        if (callManager != null) {
            callManager.setKaraokeVolume(volume);
        }
    }
}
