/* Stands in for the maker's library class sg.bigo.common.FileUtils: small file helpers. */
package sg.bigo.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {
    /** Deletes a file or a whole folder. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        return file.delete();
    }

    public static boolean deleteFile(File file) { return delete(file); }

    /** Makes the parent folders and the file itself. */
    public static boolean prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeString(File file, String data) {
        try {
            prepareFile(file);
            Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeText(File file, String data) { return writeString(file, data); }

    public static String readString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Renames, or copies and deletes when the rename fails. */
    public static boolean move(File from, File to) {
        if (from.renameTo(to)) return true;
        try {
            prepareFile(to);
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return from.delete() || true;
        } catch (IOException e) {
            return false;
        }
    }
}
