/* Stands in for the maker's library class sg.bigo.common.ZipUtils: zips the files of a folder. */
package sg.bigo.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    /** Zips the files of srcDir that pass filter and whose names match nameRegex (when given) into
     * zipPath, each under the folder entryDir. */
    public static boolean zip(String srcDir, String zipPath, String entryDir, FileFilter filter, String nameRegex) {
        File[] files = new File(srcDir).listFiles();
        if (files == null) return false;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File f : files) {
                if (!f.isFile() || (filter != null && !filter.accept(f))) continue;
                if (nameRegex != null && !nameRegex.isEmpty() && !f.getName().matches(nameRegex)) continue;
                out.putNextEntry(new ZipEntry(entryDir + "/" + f.getName()));
                Files.copy(f.toPath(), out);
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
