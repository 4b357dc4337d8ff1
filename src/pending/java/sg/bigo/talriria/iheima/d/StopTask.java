/*
 * Ends the running session. It cancels the pending PeriodicSaveTask, adds the seconds since
 * lastTick to totalDuration, moves lastTick to now and saves the total with today's date to
 * UsagePrefs. UsageTimer.stopTracking posts it on the HandlerHolder handler.
 */
package sg.bigo.talriria.iheima.d;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * 停止系统，保存本次使用时间
 **/
class StopTask implements Runnable {

    final UsageTimer owner;

    StopTask(UsageTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 停止定期保存任务
        HandlerHolder.getHandler().removeCallbacks(UsageTimer.saveTask);

        UsageTimer.currentTick = SystemClock.uptimeMillis();
        long duration = (UsageTimer.currentTick - UsageTimer.lastTick) / 1000;
        // A stop under one second still counts as 1 s: 400 ms adds 1, and 2700 ms adds 2. Unlike
        // in PeriodicSaveTask, the leftover fraction is dropped, because lastTick is then set
        // straight to now.
        UsageTimer.totalDuration += duration > 0 ? duration : 1;
        // 更新起始时间
        UsageTimer.lastTick = UsageTimer.currentTick;

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String lastQuitDate = simpleDateFormat.format(calendar.getTime());

        // 保存结论
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getAppContext()).edit();
        editor.putString(UsagePrefs.KEY_LAST_QUIT_DATE, lastQuitDate);
        editor.putLong(UsagePrefs.KEY_USAGE_DURATION, UsageTimer.totalDuration);
        editor.commit();
    }

}
