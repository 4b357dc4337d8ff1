package sg.bigo.xhalo.iheima.chat.message.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message file at a time. play takes the audio stream to play on (for example
 * AudioManager.STREAM_VOICE_CALL for the earpiece); a negative stream keeps STREAM_MUSIC.
 * The listener hears when a clip ends by itself.
 */
public class VoicePlayer {
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener listener;

    public void setListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
    }

    public void play(String path, int streamType) throws IOException {
        release();
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(streamType < 0 ? AudioManager.STREAM_MUSIC : streamType);
        mp.setOnCompletionListener(listener);
        player = mp;
        mp.setDataSource(path);
        mp.prepare();
        mp.start();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
