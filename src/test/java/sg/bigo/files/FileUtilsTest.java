/*
 * Checks two file helpers. FileUtils.getUriForFile should turn a cache file into a content Uri
 * whose authority is the package name plus ".android7.fileprovider". ZipExtractor.unzip should
 * return false when an entry's folder path is blocked by a plain file.
 */
package sg.bigo.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.talriria.iheima.util.ZipExtractor;

/**
 * A file handed to another app (camera output, crop target) goes out as a content Uri of the
 * app's registered file provider. A bundled zip whose file cannot be written is not unpacked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    @Test
    public void aFileGoesOutAsAContentUriOfTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "avatar.jpg");
        // The file is created first so the Uri is built for a file that exists.
        file.createNewFile();

        Uri uri = FileUtils.getUriForFile(context, file);

        assertEquals("content", uri.getScheme());
        // For example, package "a.b" gives the authority "a.b.android7.fileprovider".
        assertEquals(context.getPackageName() + ".android7.fileprovider", uri.getAuthority());
    }

    @Test
    public void anEntryThatCannotBeWrittenFailsTheUnzip() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
        dir.mkdirs();
        // A plain file named "data" takes the place of the folder the entry "data/area.db" needs,
        // so that entry can't be written.
        new File(dir, "data").createNewFile();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources finishes the zip before its bytes are read, so the archive is
        // complete.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("data/area.db"));
            zip.write(new byte[] {1, 2, 3});
        }

        // The archive is read from memory, and the test expects unzip to report the blocked entry
        // by returning false.
        assertFalse(ZipExtractor.unzip(new ByteArrayInputStream(bytes.toByteArray()), dir));
    }
}
