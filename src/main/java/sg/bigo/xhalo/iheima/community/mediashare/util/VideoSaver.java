package sg.bigo.xhalo.iheima.community.mediashare.util;

import sg.bigo.talriria.iheima.community.mediashare.publish.LocalVideoManager;
import android.content.Context;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.util.ImageUploader;

/**
 * Where the community's videos are kept on this device: the clips an edit exports, the videos a
 * user saves from a post, and the background music prepared for an edit.
 */
public final class VideoSaver {
    static final String DIR = "kankan_videos";

    /** Hears how a save or a preparation ended: the local file, or null. */
    public interface Callback {
        void onResult(String path);
    }

    private VideoSaver() {
    }

    /** The videos' folder, or null while none has been made. */
    public static File getOutputDir() {
        File dir = new File(MyApplication.getAppContext().getFilesDir(), DIR);
        return dir.isDirectory() ? dir : null;
    }

    public static File createOutputDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    /** Downloads a post's video into the videos' folder. */
    public static void save(String videoUrl, String coverUrl, final Callback callback) {
        Context context = MyApplication.getAppContext();
        final File file = new File(createOutputDir(context), "kankan_" + Math.abs(videoUrl.hashCode()) + ".mp4");
        ImageUploader.upload(context, videoUrl, file, 0, new ImageUploader.DownloadListener() {
            @Override
            public void onSuccess(int statusCode, String result) {
                callback.onResult(file.getPath());
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
                callback.onResult(null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }
        });
    }

    /** Makes a background music file ready for the editor: a file that stands is used as it is. */
    public static void prepareBgm(Context context, String path, LocalVideoManager.UnzipCallback callback) {
        if (path != null && new File(path).isFile()) {
            callback.onSuccess(path);
        } else {
            callback.onFailure();
        }
    }
}
