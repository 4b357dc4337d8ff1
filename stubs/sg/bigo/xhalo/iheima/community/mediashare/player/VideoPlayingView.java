/*
 * Stands in for the video engine's player view (a device's engine that is not rebuilt): it plays
 * nothing and shows a plain frame. Playing a video reports it prepared with a first frame of the
 * video's size; one view plays at a time (the current one).
 */
package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayingView extends FrameLayout {
    public interface VideoPlayingListener {
        void onProgress(int percentage);

        void onFirstFrame(int width, int height);

        void onBufferingChanged(int percent);

        void onPrepared();

        void onPlaybackComplete();

        void onBuffering();
    }

    private static VideoPlayingView current;

    private VideoPlayingListener listener;
    private String videoUrl;
    private boolean prepared;
    private boolean playing;
    private int videoWidth = 480;
    private int videoHeight = 640;

    public VideoPlayingView(Context context) {
        this(context, null);
    }

    public VideoPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public static boolean isAutoPlayEnabled() {
        return true;
    }

    public static VideoPlayingView getCurrentPlayingView() {
        return current;
    }

    public static void stopCurrentPlaying() {
        if (current != null) {
            current.stopPlaying();
        }
    }

    public void setVideoPlayListener(VideoPlayingListener l) {
        listener = l;
    }

    /** Gets ready to play the video whose url comes next (setVideoUrl). */
    public void prepare(boolean autoPlay) {
        if (current != null && current != this) {
            current.stopPlaying();
        }
        current = this;
        prepared = true;
    }

    /** Plays the video: reported prepared, with a first frame of the given size. */
    public void setVideoUrl(String url, int width, int height) {
        videoUrl = url;
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
        }
        if (prepared && listener != null) {
            playing = true;
            listener.onPrepared();
            listener.onFirstFrame(videoWidth, videoHeight);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSameVideo(String url) {
        return url != null && url.equals(videoUrl);
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = prepared && videoUrl != null;
    }

    public void reset() {
        playing = false;
        prepared = false;
    }

    public void stopPlaying() {
        reset();
        if (current == this) {
            current = null;
        }
        if (listener != null) {
            listener.onPlaybackComplete();
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
