package sg.bigo.xhalolib.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: a named folder (dir) or file (file) under the external files
 * folder when it can be written, else under the app's private folder. Folders are created.
 */
public final class StorageDirs {
    public final File dir;
    public final File file;

    private StorageDirs(File dir, File file) {
        this.dir = dir;
        this.file = file;
    }

    private static File base(Context context, boolean cache) {
        File ext = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (ext != null && (ext.isDirectory() || ext.mkdirs())) return ext;
        return cache ? context.getCacheDir() : context.getFilesDir();
    }

    private static StorageDirs folder(File parent, String name) {
        File d = name == null || name.isEmpty() ? parent : new File(parent, name);
        d.mkdirs();
        return new StorageDirs(d, null);
    }

    private static StorageDirs fileIn(File parent, String name) {
        parent.mkdirs();
        return new StorageDirs(parent, new File(parent, name));
    }

    public static StorageDirs getDir(Context context, String name) {
        return folder(base(context, false), name);
    }

    public static StorageDirs getDirs(Context context, String name) {
        return getDir(context, name);
    }

    public static StorageDirs getFilesDir(Context context, String name) {
        return getDir(context, name);
    }

    public static StorageDirs get(Context context, String parent, String name) {
        return folder(new File(base(context, false), parent), name);
    }

    public static StorageDirs getCacheDir(Context context, String name) {
        return folder(base(context, true), name);
    }

    public static StorageDirs getFile(Context context, String name) {
        return fileIn(base(context, false), name);
    }

    public static StorageDirs resolve(Context context, String name) {
        return getFile(context, name);
    }

    public static StorageDirs createFile(Context context, String name) {
        return getFile(context, name);
    }

    public static StorageDirs createTempFile(Context context, String name) {
        return getCacheFile(context, name);
    }

    public static StorageDirs getCacheFile(Context context, String name) {
        return fileIn(base(context, true), name);
    }

    public static StorageDirs getPrivateFile(Context context, String name) {
        return fileIn(context.getFilesDir(), name);
    }
}
