/* Stands in for the maker's animation library (sg.bigo.animation, no file in the first commit): fetches and unpacks video
 * gift packages (a video, its config and optional banner images) and finds their files. */
package sg.bigo.animation.video.download;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.download.busy.IDLAndUnzipListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sg.bigo.common.FileUtils;

public final class VideoDownloadHelper {
    private static File find(DLAndUnzipVideoInfo info, String suffix) {
        File[] files = new File(info.unzipFilePath).listFiles();
        if (files != null) for (File f : files) if (f.getName().endsWith(suffix)) return f;
        return null;
    }

    /** The package's video (its .mp4 file). */
    public static File getVideoFile(DLAndUnzipVideoInfo info) { return find(info, ".mp4"); }

    /** The package's config (its .json file). */
    public static File getConfigFile(DLAndUnzipVideoInfo info) { return find(info, ".json"); }

    /** The named banner image, or null when the package has none. */
    public static File getBannerFile(DLAndUnzipVideoInfo info, String name) {
        if (name == null || name.isEmpty()) return null;
        File f = new File(info.unzipFilePath, name);
        return f.isFile() ? f : null;
    }

    /** Whether the package is unpacked with its video and config. */
    public static boolean isResValid(DLAndUnzipVideoInfo info) { return getVideoFile(info) != null && getConfigFile(info) != null; }

    /** Fetches and unpacks the package on a worker thread; the listener hears back on the main thread. */
    public static void download(final DLAndUnzipVideoInfo info, final IDLAndUnzipListener<DLAndUnzipVideoInfo> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File zip = new File(info.zipFilePath), dir = new File(info.unzipFilePath);
            try {
                FileUtils.prepareFile(zip);
                HttpURLConnection c = (HttpURLConnection) new URL(info.zipUrl).openConnection();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } finally {
                    c.disconnect();
                }
                dir.mkdirs();
                try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        File target = new File(dir, new File(e.getName()).getName());
                        if (!e.isDirectory()) Files.copy(zin, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                FileUtils.delete(zip);
                main.post(() -> listener.onSuccess(info));
            } catch (Exception e) {
                FileUtils.delete(zip);
                FileUtils.delete(dir);
                main.post(() -> listener.onFail(info));
            }
        }, "VideoDownload").start();
    }
}
