/* Stands in for the maker's library class sg.bigo.fileprovider.FileProviderHelper: content Uris of files
 * through androidx FileProvider under the authority "<package>.android7.fileprovider", the one sg.bigo.files.FileUtils names. */
package sg.bigo.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class FileProviderHelper {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
    }
}
