package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The local clips' pictures: a video's first frame as its thumbnail, and bitmaps saved as JPEG.
 */
public final class LocalVideoManager {
    /** Hears how a file was made ready (e.g. background music for an edit): its path, or a failure. */
    public interface UnzipCallback {
        void onSuccess(String result);

        void onFailure();
    }

    private LocalVideoManager() {
    }

    public static File getThumbDir(Context context) {
        File dir = new File(context.getCacheDir(), "kankan_thumbs");
        dir.mkdirs();
        return dir;
    }

    /** Saves the video's first frame at thumbPath; thumbPath, or null when no frame can be read. */
    public static String extractThumbnail(String videoPath, String thumbPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            return frame == null ? null : saveBitmap(frame, thumbPath);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** path, or null when the file cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
