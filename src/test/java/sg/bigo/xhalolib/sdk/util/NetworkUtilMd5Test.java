/*
 * Checks that NetworkUtil.md5(File) gives the lowercase hex MD5 of the file's bytes, the same
 * value md5 gives for the string "abc", and null for a file that does not exist.
 */
package sg.bigo.xhalolib.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class NetworkUtilMd5Test {
    @Test
    public void md5OfFileIsHexDigestOfItsBytesAndNullWhenMissing() throws Exception {
        File f = File.createTempFile("md5", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetworkUtil.md5(f));
        assertEquals(NetworkUtil.md5("abc"), NetworkUtil.md5(f));
        assertNull(NetworkUtil.md5(new File(f.getPath() + ".missing")));
    }
}
