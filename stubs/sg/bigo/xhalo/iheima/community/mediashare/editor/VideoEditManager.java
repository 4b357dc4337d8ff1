/*
 * Stands in for the video engine's editor (filters, background music, overlays and export of the
 * clip just recorded), a device's engine that is not rebuilt. It edits the clip the engine's
 * stand-in recorded (YYVideo.lastClip, 480x640): settings apply at once with result 0, and an
 * export copies the clip to the output file; the preview shows a plain frame of the clip's size.
 */
package sg.bigo.xhalo.iheima.community.mediashare.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.lorlator.mobile.vpsdk.YYVideo;

import java.io.File;

public final class VideoEditManager {
    /** Hears how an edit step ended: 0 done, else failed. */
    public interface Callback {
        void onResult(int result);
    }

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

    public void startPlayback(GLSurfaceView surface) {
        playing = isPrepared();
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        filter = null;
        bgm = null;
    }

    public void applyFilter(String filterPath, Callback callback) {
        filter = filterPath;
        callback.onResult(0);
    }

    public void clearFilter() {
        filter = null;
    }

    public void setBgm(String path, int volume, Callback callback) {
        bgm = path;
        bgmVolume = volume;
        callback.onResult(path != null && new File(path).isFile() ? 0 : -1);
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
    public void exportVideo(String outputFile, byte[] mask, Callback callback) {
        callback.onResult(YYVideo.export(YYVideo.lastClip, new File(outputFile)) ? 0 : -1);
    }

    /** The clip's cover: a plain frame of its size. */
    public Bitmap getCover() {
        Bitmap cover = Bitmap.createBitmap(YYVideo.RECORD_WIDTH, YYVideo.RECORD_HEIGHT, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.DKGRAY);
        return cover;
    }
}
