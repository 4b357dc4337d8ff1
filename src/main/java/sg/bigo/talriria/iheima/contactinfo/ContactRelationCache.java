/*
 * Holds the private preferences for contact relations. Also clears the relationFriend directory
 * under the app's files directory on the file handler thread.
 */
package sg.bigo.talriria.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class ContactRelationCache {
    public static void clearRelationCache(final Context context) {
        MainHandler.getFileHandler().post(new Runnable() {
            public final void run() {
                File file = new File(context.getFilesDir().getAbsolutePath() + "/relationFriend");
                // A missing directory is created first, so the clear always leaves an existing,
                // empty directory behind.
                if (!file.exists()) {
                    file.mkdir();
                }
                File localPicture = new File(file.getAbsolutePath());
                if (localPicture.isDirectory()) {
                    // Only direct children are deleted; File.delete does not remove a subdirectory
                    // that still holds files.
                    for (File file2 : localPicture.listFiles()) {
                        file2.delete();
                    }
                }
                Logger.v("TAG", "");
            }
        });
    }

    /**
     * It is set at class load, so MyApplication's context must exist before this class is first
     * used.
     */
    public static final SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("pref_ContactRelation_", Context.MODE_PRIVATE);
}
