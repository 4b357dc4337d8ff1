/*
 * Makes sure the home-screen launcher has a shortcut to this app. CheckShortcutTask runs the check
 * once, on first launch, off the main thread, using the "FirstLaunch" flag in "LaunchConfig". The
 * check looks for a row titled with the app name in the favorites table of each content provider
 * whose authority contains "launcher" and "settings". If none is found, onPostExecute broadcasts
 * INSTALL_SHORTCUT. Ten seconds later it checks again and, if the row is still missing, inserts it
 * straight into those providers. A provider list that can't be read counts as "shortcut exists",
 * so nothing is created.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Utility class helps do things about shotcut on lancher
 */
public final class ShortcutUtils {
    /**
     * Returns true when the provider list can't be obtained, which suppresses shortcut creation
     * rather than risking a duplicate.
     */
    static boolean hasShortcut(Context context) {
        boolean exist = false;

        List<ProviderInfo> providerInfos = null;
        try {
            // A null process name lists content providers from all processes, not just this app's.
            providerInfos = context.getPackageManager().queryContentProviders(null, 0, 0);
        } catch (Throwable t) {
            Logger.w("ShortCutUtils", "existShortCut:" + t.getMessage());
        }

        if (providerInfos == null) {
            // Just see it as existing
            return true;
        }
        exist = hasLauncherShortcut(context, providerInfos);
        return exist;
    }

    public static final class CheckShortcutTask extends AsyncTask {
        /**
         * Held for the task's whole life; it is used both in doInBackground and on the main thread
         * in onPostExecute.
         */
        Context context;

        public CheckShortcutTask(Context c) {
            context = c;
        }

        @Override
        public String getTaskName() {
            return "SplashActivity##checkShortcutTask";
        }

        @Override
        public Object doInBackground(Object[] params) {
            SharedPreferences sp = context.getSharedPreferences("LaunchConfig", Context.MODE_PRIVATE);
            boolean firstLaunch = sp.getBoolean("FirstLaunch", true);
            if (!firstLaunch) {
                return true;
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("FirstLaunch", false);
                editor.apply();
            }
            return hasShortcut(context);
        }

        @Override
        public void onPostExecute(final Object result) {
            // doInBackground returns a Boolean on every path, so this cast holds.
            boolean hasShortcut = (Boolean)result;
            if (!hasShortcut) {
                Context context = this.context;
                // Broadcast an intent to the launcher to create a shortcut.
                Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                        context.getApplicationContext(), R.drawable.talriria_ic_launcher);
                // when the Shortcut is clicked, start this intent...
                Intent myIntent = new Intent(Intent.ACTION_MAIN);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                myIntent.setClass(context, SplashActivity.class);

                // Add extras to the Shortcut intent...
                addShortcutIntent.putExtra("duplicate", false);
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppContext.getContext().getString(R.string.talriria_app_name));
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

                // Broadcast the Shortcut Intent
                context.sendBroadcast(addShortcutIntent);
                // Runs on the main handler after 10000 ms and repeats the provider query, because
                // the broadcast result can't be observed directly.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ProviderInfo> providerInfos = null;
                        try {
                            providerInfos = context.getPackageManager().queryContentProviders(null, 0, 0);
                        } catch (Throwable t) {
                            Logger.w("ShortCutUtils", "updateLauncherDB:" + t.getMessage());
                        }

                        // hasLauncherShortcut returns true for a null list, so nothing is inserted
                        // when this second query fails.
                        if (!hasLauncherShortcut(context, providerInfos)) {
                            // 有的launcher写入的时候有延迟， 10秒钟重新检查下， 没有shortcut就插入shortcut.
                            if (providerInfos != null) {
                                for (ProviderInfo provider : providerInfos) {
                                    // Uses the same authority filter as hasLauncherShortcut; the
                                    // row is inserted into every matching provider.
                                    if (provider.authority.contains("launcher") && provider.authority.contains("settings")) {
                                        Uri CONTENT_URI = Uri.parse("content://" + provider.authority + "/favorites?notify=true");
                                        try {
                                            ContentValues values = new ContentValues();
                                            values.put("title", AppContext.getContext().getString(R.string.talriria_app_name));
                                            String uri = "#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component="
                                                    + context.getPackageName() + "/" + SplashActivity.class.getName() + ";end";
                                            values.put("intent", uri);
                                            context.getContentResolver().insert(CONTENT_URI, values);
                                        } catch (Exception e) {
                                            // A failed insert is only logged, and the loop goes on
                                            // to the next provider.
                                            Log.e("mark", "SplashActivity#updateLauncherDB(), " + e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 10000L);
            }
        }
    }

    /**
     * True when no provider matches the filter or any matching provider holds the title; false
     * only when at least one matches and none hold it. Example: providers "x.launcher.settings"
     * (no row) and "y.other" give false.
     */
    static boolean hasLauncherShortcut(Context context, List<ProviderInfo> providerInfos) {
        if (providerInfos == null) {
            return true;
        }

        boolean exist = true;
        for (ProviderInfo provider : providerInfos) {
            String providerName = provider.authority;
            if (providerName.contains("launcher") && providerName.contains("settings")) {
                // Set to false on each matching provider and back to true at the first hit, which
                // ends the loop.
                exist = false;
                if (queryFavoriteExists(context, providerName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * Matches by title only, so any favorite with the app's name counts. A null cursor or an
     * exception gives false.
     */
    private static boolean queryFavoriteExists(Context context, String launcherName) {
        Uri CONTENT_URI = Uri.parse("content://" + launcherName + "/favorites?notify=true");
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = context.getContentResolver().query(
                    CONTENT_URI, new String[] { "title" }, "title=?", new String[] {
                                                       AppContext.getContext().getString(R.string.talriria_app_name)
                                               }, null);
            if (cursor == null) {
                return exist;
            }
            // moveToFirst is true only if the query returned at least one row.
            exist = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            Log.e("mark", "SplashActivity#queryLauncherDB(), " + e);
            return false;
        } finally {
            // Closes the cursor if an exception came after the query; errors from close are
            // ignored.
            if ((cursor != null) && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Throwable t) {
                }
            }
        }

        return exist;
    }
}
