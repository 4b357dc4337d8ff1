/* Stands in for the maker's animation library (sg.bigo.animation, no file in the first commit): a view that plays a video
 * gift file with MediaPlayer on a TextureView. */
package sg.bigo.animation.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;

public class VideoGiftView extends TextureView implements TextureView.SurfaceTextureListener {
    private VideoPlayCallback callback;
    private boolean looping;
    private File pending;
    private MediaPlayer player;

    public VideoGiftView(Context context) { this(context, null); }

    public VideoGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public VideoGiftView setPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setLooping(boolean looping) { this.looping = looping; }

    /** Plays the file now, or as soon as the view's surface is there. */
    public void play(File file) {
        pending = file;
        if (isAvailable()) start(getSurfaceTexture());
    }

    private void start(SurfaceTexture texture) {
        File file = pending;
        pending = null;
        if (file == null) return;
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.setSurface(new Surface(texture));
            player.setLooping(looping);
            player.setOnPreparedListener(mp -> { mp.start(); if (callback != null) callback.onStart(); });
            player.setOnCompletionListener(mp -> { if (callback != null) callback.onEnd(); });
            player.setOnErrorListener((mp, what, extra) -> { if (callback != null) callback.onError("what=" + what + " extra=" + extra); return true; });
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) callback.onError(String.valueOf(e.getMessage()));
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) { start(texture); }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }

    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { release(); return true; }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
}
