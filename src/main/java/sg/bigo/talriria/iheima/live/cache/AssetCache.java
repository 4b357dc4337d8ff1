/*
 * Copies a named asset from the app's raw/ asset folder into a v_raw folder under the app's
 * private files directory, then reports the local path through a callback. If the file already
 * exists, loadAsset reports its path at once, on the caller's thread. Otherwise a background
 * thread streams the asset into a .tmp sibling, renames it to the final name after a complete
 * copy, and posts the callback to the main thread. An interrupted copy therefore leaves only the
 * .tmp file behind.
 */
package sg.bigo.talriria.iheima.live.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCache {

    public interface FileCallback {
        public void onFileReady(String localPath);
    }

    /**
     * Bound to the main looper so that callbacks coming from the copy thread run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadAsset(Context context, final String name, final FileCallback callback) {
        File dir = context.getFilesDir();
        final File gDir = new File(dir, "v_raw");
        if (!gDir.exists()) {
            gDir.mkdirs();
        }

        // If mkdirs failed or the path is a plain file, the method returns without ever calling
        // the callback.
        final File dirFile = new File(gDir.getAbsolutePath());
        if (!dirFile.isDirectory()) {
            return;
        }

        final File file = new File(dirFile,  name);
        if (file.exists()) {
            // On this path the callback runs synchronously, before loadAsset returns, unlike the
            // copy path below.
            callback.onFileReady(file.getAbsolutePath());
            return;
        }

        // Writing under a separate .tmp name stops the exists() check above from accepting a
        // partial copy.
        final File tmpFile = new File(file.getAbsolutePath() + ".tmp");

        // The application context is captured so the thread holds no reference to a shorter-lived
        // caller context.
        final Context appContext = context.getApplicationContext();
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();

                boolean ok = false;
                InputStream is = null;
                OutputStream os = null;

                try {
                    is = appContext.getAssets().open("raw/" + name);
                    os = new FileOutputStream(tmpFile);

                    int bufferSize = 2048;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    // read returns -1 at end of stream, and only the len bytes actually read are
                    // written; e.g. a 5000-byte asset is written as 2048, 2048 and 904 bytes.
                    while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    ok = true;

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // ok is set only after the loop finishes, so a failed open or read leaves the temp
                // file unrenamed.
                if (ok) {
                    tmpFile.renameTo(file);
                }

                final boolean finalOk = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the copy failed, the posted runnable does nothing and the caller
                        // gets no notice.
                        if (finalOk) {
                            callback.onFileReady(file.getAbsolutePath());
                        }
                    }
                });
            }
        };
        t.start();
    }
}
