/*
 * Builds a shareable Uri for a file: from API 24 it is a FileProvider content Uri under the
 * authority package name plus .android7.fileprovider, which must match a registered provider;
 * earlier versions get a plain file Uri.
 */
package sg.bigo.files;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    public static final String TAG = FileUtils.class.getSimpleName();

    public static Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider"
                    , file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
