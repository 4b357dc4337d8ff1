/*
 * Measures how long the app stays in the foreground and sends that time, in seconds, as the
 * usetime of a startup event through HiidoReporter. onResume and onPause are meant to be called as
 * screens resume and pause; they share static counters that are stored in preferences under
 * "UserOperatingDuringTime" and "LastQuitDate". While resumed, saveTask adds elapsed time and
 * saves it every 30 seconds; 30 seconds after a pause, idleCheckTask ends the session if no UI is
 * running. A session's total is reported when it ends, or on the next cold start if it was stored
 * on the same calendar day.
 */
package sg.bigo.talriria.iheima.hiido;

import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalo.iheima.hiido.StatConstants;

public final class UsageTracker {
    /**
     * True before the first resume and again after saveAndReset, marking that the next onResume
     * starts a new session.
     */
    private static boolean canStart = true;
    protected Handler handler;
    private static long now;
    /**
     * Uptime in milliseconds up to which time has already been added to operatingDuration.
     */
    private static long lastResumeTime;
    /**
     * Foreground seconds gathered in the current session, mirrored in preferences.
     */
    private static long operatingDuration;

    public UsageTracker() {
        handler = new Handler(Looper.getMainLooper());
    }

    private static UsageTracker instance;

    public static UsageTracker getInstance() {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    /**
     * The first resume of a session restores the stored total, and plain resumes only restart the
     * clock; both steps are posted to the main handler.
     */
    public void onResume(){
        if (canStart) {
            canStart = false;
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    lastResumeTime = SystemClock.uptimeMillis();
                    Calendar calendar = Calendar.getInstance();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String nowDate = formatter.format(calendar.getTime());
                    operatingDuration = StatConstants.getPreferences(MyApplication.getAppContext()).getLong("UserOperatingDuringTime", -1L);
                    // A stored total is reported only if it is positive and was saved today; a
                    // total left from an earlier day is cleared below without being reported.
                    if (operatingDuration > 0 && TextUtils.equals(nowDate, StatConstants.getPreferences(MyApplication.getAppContext()).getString("LastQuitDate", "2000-01-01")))
                        HiidoReporter.getInstance(MyApplication.getAppContext()).reportStartup((int)operatingDuration);
                    // Cleared after the check so the new session starts from 0 in memory and in
                    // storage.
                    operatingDuration = 0;
                    Editor prefs = StatConstants.getPreferences(MyApplication.getAppContext()).edit();
                    prefs.putLong("UserOperatingDuringTime", 0);
                    prefs.putString("LastQuitDate", nowDate);
                    prefs.commit();
                }
            });
        } else {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    lastResumeTime = SystemClock.uptimeMillis();
                }
            });
        }
        // Removal must use the same handler that posted idleCheckTask in onPause; resuming within
        // 30 seconds cancels the idle check and keeps the session open.
        handler.removeCallbacks(idleCheckTask);
        MainHandler.getHandler().removeCallbacks(saveTask);
        // Restarting the 30-second save cycle here also removes any pending copy, so only one
        // cycle runs.
        MainHandler.getHandler().postDelayed(saveTask, 30000);
    }

    /**
     * Stops the save cycle, adds the time since the last resume or save, stores it with today's
     * date, then arms the idle check.
     */
    public void onPause(){
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MainHandler.getHandler().removeCallbacks(saveTask);
                now = SystemClock.uptimeMillis();
                // Whole seconds since lastResumeTime, e.g. resume at 10000 ms and pause at 72500
                // ms gives 62.
                long duration = (now - lastResumeTime) / 1000;
                // A duration that rounds to 0 or below still counts as 1 second.
                operatingDuration += duration <= 0 ? 1 : duration;
                lastResumeTime = now;
                Calendar calendar = Calendar.getInstance();
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateStr = formatter.format(calendar.getTime());
                Editor prefs = StatConstants.getPreferences(MyApplication.getAppContext()).edit();
                prefs.putString("LastQuitDate", dateStr);
                prefs.putLong("UserOperatingDuringTime", operatingDuration);
                prefs.commit();
            }
        });
        // Posted on the instance handler, not MainHandler, so onResume removes it there.
        handler.postDelayed(idleCheckTask, 30000);
    }

    private static Runnable idleCheckTask = new Runnable() {
        @Override
        public void run() {
            // The session ends only if no UI is running when the 30-second wait runs out.
            if (!BaseActivity.isApplicationUIRunning()) {
                saveAndReset();
            }
        }
    };

    public static void saveAndReset(){
        // Set at once, before the posted report runs, so the next onResume takes the new-session
        // path.
        canStart = true;
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Sends the session total, then clears it in storage and in memory.
                HiidoReporter.getInstance(MyApplication.getAppContext()).reportStartup((int) operatingDuration);
                Editor prefs = StatConstants.getPreferences(MyApplication.getAppContext()).edit();
                prefs.putLong("UserOperatingDuringTime", 0);
                prefs.commit();
                operatingDuration = 0;
            }
        });
    }

    /**
     * While resumed, adds elapsed seconds and saves them every 30 seconds, so a process killed
     * without onPause loses at most about 30 seconds.
     */
    private static Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            try {
                now = SystemClock.uptimeMillis();
                long duration = (now - lastResumeTime) / 1000;
                operatingDuration += duration;
                // Moving lastResumeTime forward keeps onPause from counting the same span again.
                lastResumeTime = now;
                Calendar calendar = Calendar.getInstance();
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateStr = formatter.format(calendar.getTime());
                Editor prefs = StatConstants.getPreferences(MyApplication.getAppContext()).edit();
                prefs.putLong("UserOperatingDuringTime", operatingDuration);
                prefs.putString("LastQuitDate", dateStr);
                prefs.commit();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Reschedules itself even after a NullPointerException, so the cycle continues until
            // onPause or onResume removes it.
            MainHandler.getHandler().removeCallbacks(saveTask);
            MainHandler.getHandler().postDelayed(saveTask, 30000);
        }
    };
}
