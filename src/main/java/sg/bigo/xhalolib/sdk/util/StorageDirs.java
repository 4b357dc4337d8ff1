package sg.bigo.xhalolib.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: a directory or file under the app's external files directory
 * (its private files directory when there is no external storage), its cache directory or its
 * private files directory. Nothing is created here: callers create what they write, and a caller
 * may test whether a directory exists (the "debuglog" directory switches on log upload).
 */
public final class StorageDirs {

    /** A resolved place: dir for the directory forms, file for the file forms. */
    public static final class Location {
        public final File dir;
        public final File file;

        Location(File dir, File file) {
            this.dir = dir;
            this.file = file;
        }
    }

    private StorageDirs() {
    }

    static File base(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    static File cache(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    static Location dir(File parent, String name) {
        return new Location(name == null || name.isEmpty() ? parent : new File(parent, name), null);
    }

    static Location file(File parent, String name) {
        return new Location(parent, new File(parent, name));
    }

    /** A directory under the app's files (e.g. "debuglog", "perf"). */
    public static Location getDir(Context context, String name) {
        return dir(base(context), name);
    }

    public static Location getDirs(Context context, String name) {
        return dir(base(context), name);
    }

    /** A nested directory, e.g. get(context, "yuanyuan", "emotion"). */
    public static Location get(Context context, String parent, String child) {
        return dir(new File(base(context), parent), child);
    }

    public static Location getFilesDir(Context context, String name) {
        return dir(base(context), name);
    }

    public static Location getCacheDir(Context context, String name) {
        return dir(cache(context), name);
    }

    public static Location getFile(Context context, String name) {
        return file(base(context), name);
    }

    public static Location createFile(Context context, String name) {
        return file(base(context), name);
    }

    public static Location resolve(Context context, String name) {
        return file(base(context), name);
    }

    public static Location getCacheFile(Context context, String name) {
        return file(cache(context), name);
    }

    public static Location createTempFile(Context context, String name) {
        return file(cache(context), name);
    }

    /** A file in the app's private files directory, never on external storage. */
    public static Location getPrivateFile(Context context, String name) {
        return file(context.getFilesDir(), name);
    }
}
