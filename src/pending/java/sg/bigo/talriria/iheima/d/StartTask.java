/*
 * Begins a new usage session. It stamps lastTick from the uptime clock and reads the saved
 * duration, reporting it only when it is positive and the saved quit date equals today. It then
 * clears the duration and stores today as the quit date. UsageTimer.startTracking posts it only
 * when leaving the idle state.
 */
package sg.bigo.talriria.iheima.d;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sg.bigo.xhalo.iheima.MyApplication;

/**
 * 启动系统，开始任务的使用时间
 **/
class StartTask implements Runnable {

    final UsageTimer owner;

    StartTask(UsageTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 进入初始化起始时间
        UsageTimer.lastTick = SystemClock.uptimeMillis();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startupDate = simpleDateFormat.format(calendar.getTime());
        // A missing key yields -1, which fails the > 0 test below, so the very first run reports
        // nothing.
        UsageTimer.totalDuration = UsagePrefs.getPrefs(MyApplication.getAppContext()).getLong(
                UsagePrefs.KEY_USAGE_DURATION, -1);

        // 如果总使用时长大于0，并且上次退出的日期是今天，上报时长
        if (UsageTimer.totalDuration > 0
                && TextUtils.equals(startupDate, UsagePrefs.getPrefs(MyApplication.getAppContext())
                        .getString(UsagePrefs.KEY_LAST_QUIT_DATE, "2000-01-01"))) {
            // For example, 120 s saved with today's date is reported as usetime 120. The same 120
            // s saved yesterday, or with no saved date so the default 2000-01-01 is used, is not
            // reported and is cleared below.
            StatsReporter.getInstance(MyApplication.getAppContext()).reportStartup(
                    (int) UsageTimer.totalDuration);
        }

        // 重置时长
        UsageTimer.totalDuration = 0;
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getAppContext()).edit();
        editor.putLong(UsagePrefs.KEY_USAGE_DURATION, 0);
        // Storing today's date here lets a later start on the same day match the check above, even
        // before any save or stop has run.
        editor.putString(UsagePrefs.KEY_LAST_QUIT_DATE, startupDate);
        editor.commit();
    }
}
