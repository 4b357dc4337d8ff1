/*
 * Provides static helpers for the app's file storage. They make sure directories and files exist,
 * copy files, and check whether a file has content. They also resolve cache, emotion, unzip and
 * update directories, and build message file names. Directory helpers return null when the
 * location cannot be made into a usable directory, so callers must check the result. The emotion
 * and unzip helpers are layered: the unzip path lives under the emotion root and depends on it
 * existing.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

public final class FileUtils {

    /**
     * Returns true only if the path ends up as a directory. If a regular file already sits at the
     * path, mkdirs is not tried and the result is false.
     */
    public static boolean ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.exists() && file.isDirectory();
    }

    /**
     * An IOException from createNewFile reaches the caller. A directory already at the path yields
     * false.
     */
    public static boolean ensureFile(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.exists() && file.isFile();
    }

    public static void deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes and recreates the target before copying, so existing content is replaced. Returns
     * false on any stream failure, which may leave a partly written target.
     */
    public static boolean copyFile(File from, File to) {
        if(!from.exists() && !from.isFile()) {
            return false;
        }
        try {
            deleteFile(to);
            ensureFile(to);
        } catch (IOException e) {}
        if(!to.exists() && !to.isFile()) {
            return false;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int nread = -1;
            // read returns -1 at end of stream. Only nread bytes are written because the last
            // chunk is usually short; for example, 10000 bytes copy as 8192 then 1808.
            while((nread = in.read(buf)) != -1) {
                out.write(buf, 0, nread);
            }
            // The finally block still closes both streams after this return, and failures while
            // closing are ignored.
            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (Exception e2) {}
            }
            if(out != null) {
                try {
                    out.close();
                } catch (Exception e2) {}
            }
        }
        return false;
    }

    public static boolean isFileNonEmpty(String path) {
        if(path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * Prefers the external cache when storage is mounted, and falls back to internal cache if that
     * is null. The chosen directory is created if it does not exist.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if(isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
        }
        if(cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if(cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Returns null if there is no cache root, or if the subdirectory cannot be made, for example
     * because a file of that name exists.
     */
    public static File getCacheSubDirectory(Context context, String subDirectoryName) {
        File cacheRootDir = getCacheDirectory(context);
        if(cacheRootDir == null) {
            return null;
        }
        File cacheSubDir = new File(cacheRootDir, subDirectoryName);
        if(ensureDirectory(cacheSubDir)) {
            return cacheSubDir;
        }
        return null;
    }

    /**
     * Every successful branch also creates an empty .nomedia marker; createNewFile does nothing if
     * it already exists. A failure to create the marker is only printed and the root is still
     * returned.
     */
    public static File getEmotionDirectory() {
        File root = StorageDirs.get(AppContext.getContext(), "yuanyuan", "emotion").dir;
        if (!root.exists()) {
            if (root.mkdirs()) {
                try {
                    new File(root, ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return root;
            }
        } else if (root.isDirectory()) {
            try {
                new File(root, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return root;
        } else {
            if (root.mkdirs()) {
                try {
                    new File(root, ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return root;
            }
        }
        return null;
    }

    public static File getUnzipDirectory(int categoryId) {
        File root = getEmotionDirectory();
        if (root != null) {
            // Builds <emotion root>/<categoryId>/unzip; for example, categoryId 12 gives
            // .../emotion/12/unzip.
            root = new File(root.getAbsolutePath() + File.separator + categoryId + File.separator + "unzip");
            if (!root.exists()) {
                if (root.mkdirs()) {
                    return root;
                }
            } else if (root.isDirectory()) {
                return root;
            } else {
                if (root.mkdirs()) {
                    return root;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when external storage is not mounted.
     */
    public static File getUpdateDirectory(Context context) {
        if (isExternalStorageMounted()) {
            File updateFolder = new File(context.getExternalFilesDir(null), "update");
            // A regular file named update would block the directory, so it is removed first.
            if (updateFolder.exists() && updateFolder.isFile()) {
                updateFolder.delete();
            }

            if (!updateFolder.exists()) {
                // mkdir creates only the last level, so the external files directory must already
                // exist.
                updateFolder.mkdir();
            }
            if (updateFolder != null && updateFolder.isDirectory()) {
                return updateFolder;
            }
        }
        return null;
    }

    /**
     * For example, suffix ".jpg" gives "msg_<current millis>.jpg"; two calls in the same
     * millisecond produce the same name.
     */
    public static String buildTimestampedMsgName(String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append("msg");
        builder.append('_');
        builder.append(System.currentTimeMillis());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Produces "msg_" followed by the encoded URL and the suffix.
     */
    public static String buildHashedMsgName(String urlString, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append("msg");
        builder.append('_');
        builder.append(NetworkUtil.encode(urlString));
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Any exception from the state query is logged and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            TalririaLog.error("talriria-app", "isExternalStorageExists fail", e);
        }
        return false;
    }
}
