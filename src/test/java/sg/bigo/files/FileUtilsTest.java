package sg.bigo.files;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A file handed to another app (camera output, crop target) goes out as a content Uri of the
 * app's registered file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    @Test
    public void aFileGoesOutAsAContentUriOfTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "avatar.jpg");
        file.createNewFile();

        Uri uri = FileUtils.getUriForFile(context, file);

        assertEquals("content", uri.getScheme());
        assertEquals(context.getPackageName() + ".android7.fileprovider", uri.getAuthority());
    }
}
