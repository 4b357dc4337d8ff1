/*
 * Unpacks a zip stream into a directory that already exists, entry by entry. unzip walks a
 * ZipInputStream, checks each entry name with resolveEntry so that nothing is written outside the
 * directory, and creates folders for directory entries. extractEntry copies the bytes of each file
 * entry. An IOException from any step stops the walk and becomes a false result.
 */
package sg.bigo.talriria.iheima.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {

    /**
     * Extracts every entry into outputDir, which must already exist because it is not created
     * here. Returns false for null arguments, a missing directory, a read or write error, or an entry
     * resolving outside outputDir. Entries written before a failure stay on disk. Once reading has
     * started, the given stream is closed on return.
     */
    public static boolean unzip(InputStream file, File outputDir) {
        boolean result = false;
        ZipInputStream zis = null;

        try {
            // These early returns happen before zis exists, so the caller's stream stays open.
            if (file == null || outputDir == null) {
                return false;
            }

            if (!outputDir.exists() || !outputDir.isDirectory()) {
                return false;
            }

            ZipEntry ze;
            // Closing zis in finally also closes this buffer and the caller's stream.
            BufferedInputStream bis = new BufferedInputStream(file);
            zis = new ZipInputStream(bis);

            while ((ze = zis.getNextEntry()) != null) {
                // Each entry is checked before anything is created for it. A rejected name throws
                // IOException and aborts the whole extraction.
                File target = resolveEntry(outputDir, ze.getName());
                if (ze.isDirectory()) {
                    File clientdir = target;
                    // mkdirs also creates missing parents, and its result is not checked.
                    clientdir.mkdirs();
                } else {
                    // extractEntry rebuilds the same path from outputDir and the name that
                    // resolveEntry just accepted.
                    extractEntry(zis, ze, outputDir);
                }
                zis.closeEntry();
            }
            // Reached only after every entry has been handled. An archive with no entries also
            // returns true.
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. With
     * outputDir /data/out, the entry ../x resolves to /data/x and is rejected.
     */
    private static File resolveEntry(File outputDir, String name) throws IOException {
        File target = new File(outputDir, name);
        String base = outputDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2/x from passing as inside
        // /data/out. A base that already ends in a separator does not get a second one.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // A path equal to the base itself, as for an entry named ".", is accepted.
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the output dir: " + name);
        }
        return target;
    }

    /**
     * Copies the current entry's bytes to its file. zis.read returns -1 at the end of this entry,
     * not at the end of the archive. IOExceptions propagate to unzip.
     */
    private static void extractEntry(ZipInputStream zis, ZipEntry ze, File outputDir) throws IOException {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File fileEntry;
        try {
            // Creates parent folders for names nested in directories that have no entries of their
            // own.
            new File(outputDir, ze.getName()).getParentFile().mkdirs();
            fileEntry = new File(outputDir, ze.getName());
            // createNewFile returns false for an existing file, and the FileOutputStream below
            // truncates that file anyway.
            fileEntry.createNewFile();
            fos = new FileOutputStream(fileEntry);
            bos = new BufferedOutputStream(fos);

            int abyte;
            // An 8192-byte buffer, and each read writes only the abyte bytes it actually filled.
            byte[] buffer = new byte[8192];
            while ((abyte = zis.read(buffer)) != -1) {
                bos.write(buffer, 0, abyte);
                bos.flush();
            }
        } finally {
            // Closing bos flushes it and closes fos, so the second close below has nothing left to
            // do.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignore) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
