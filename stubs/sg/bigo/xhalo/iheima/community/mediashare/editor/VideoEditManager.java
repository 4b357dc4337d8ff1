/*
 * Stands in for the video engine's editor (filters, music volume, overlays and export of the clip
 * just recorded), a device's engine that is not rebuilt. It edits the clip the engine's stand-in
 * recorded (YYVideo.lastClip, 480x640): settings apply at once with result 0, and an export copies
 * the clip to the output file; each step is heard as the engine's are (VideoManager.ResultCallback).
 * The preview, the music and the cover go through the engine itself (VideoManager on YYVideo).
 */
package sg.bigo.xhalo.iheima.community.mediashare.editor;

import com.lorlator.mobile.vpsdk.YYVideo;

import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;

import java.io.File;

public final class VideoEditManager {
    private static VideoEditManager instance;

    private boolean playing;
    private int bgmVolume;
    private boolean originalAudio = true;
    private String filter;
    private String bgm;

    public static synchronized VideoEditManager getInstance() {
        if (instance == null) {
            instance = new VideoEditManager();
        }
        return instance;
    }

    /** Whether a recorded clip is there to edit. */
    public boolean isPrepared() {
        return YYVideo.lastClip != null && YYVideo.lastClip.isFile();
    }

    public int getVideoRotation() {
        return 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? YYVideo.RECORD_WIDTH : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? YYVideo.RECORD_HEIGHT : 0;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release() {
        playing = false;
        filter = null;
        bgm = null;
    }

    public void applyFilter(String filterPath, VideoManager.ResultCallback callback) {
        filter = filterPath;
        callback.onResult(0);
    }

    public void clearFilter() {
        filter = null;
    }

    public void clearBgm() {
        bgm = null;
    }

    public void setBgmVolume(int volume) {
        bgmVolume = volume;
    }

    public void setOriginalAudioEnabled(boolean enabled) {
        originalAudio = enabled;
    }

    /** Writes the edited clip (the overlay mask aside) to outputFile. */
    public void exportVideo(String outputFile, byte[] mask, VideoManager.ResultCallback callback) {
        callback.onResult(YYVideo.export(YYVideo.lastClip, new File(outputFile)) ? 0 : -1);
    }
}
