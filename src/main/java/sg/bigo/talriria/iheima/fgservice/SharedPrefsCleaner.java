/*
 * Removes five fixed preference stores. On API 24 and later deleteSharedPreferences removes each
 * one directly. On older versions, each store whose XML file exists is first cleared through its
 * editor, so any loaded copy in this process is emptied too. A delayed IO task then deletes the
 * XML file and its .bak file. A store with no XML file is skipped entirely, including any .bak
 * file of its own.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;

public final class SharedPrefsCleaner {
    public static void clearLegacyPrefs(final Context context) {
        List<String> prefsNameList = new ArrayList<>(5);
        prefsNameList.add("vip_qry_ts");
        prefsNameList.add("SP_IVITE");
        prefsNameList.add("cooper_ini");
        prefsNameList.add("device_location");
        prefsNameList.add("DISCOVER_ADVERT2");
        if (Build.VERSION.SDK_INT >= 24) {
            for (String name : prefsNameList) {
                context.deleteSharedPreferences(name);
                Logger.v("TAG", "");
            }
        } else {
            // The parent of the files directory is the app data directory, which holds
            // shared_prefs.
            File xmlFileDir = new File(context.getFilesDir().getParent(), "shared_prefs/");
            for (final String name2 : prefsNameList) {
                final File xmlFile = new File(xmlFileDir, String.format(Locale.US, "%s.xml", new Object[]{name2}));
                Logger.v("TAG", "");
                if (xmlFile.exists()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(name2, Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    final File file = xmlFileDir;
                    // Delete the files once the cleared prefs have been written
                    TaskManager.getInstance().schedule(TaskType.IO, 1000, new Runnable() {
                        public final void run() {
                            // Both files are checked again at run time, since either may be gone
                            // by then.
                            if (xmlFile.exists()) {
                                xmlFile.delete();
                            }
                            File bakFile = new File(file, String.format(Locale.US, "%s.bak", new Object[]{name2}));
                            if (bakFile.exists()) {
                                bakFile.delete();
                            }
                            Logger.v("TAG", "");
                        }
                    });
                }
            }
        }
    }
}
