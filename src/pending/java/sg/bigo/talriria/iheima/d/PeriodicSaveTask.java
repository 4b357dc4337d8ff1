/*
 * Runs every SAVE_DELAY_MS on the HandlerHolder handler while tracking is active. Each run folds
 * the whole seconds since UsageTimer.lastTick into totalDuration, writes that total and today's
 * date to UsagePrefs, then schedules itself again. UsageTimer.startTracking posts it first, and
 * StopTask removes it, which ends the cycle.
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
 * 定期保存任务，保存本次的使用时长
 **/
final class PeriodicSaveTask implements Runnable {

    @Override
    public void run() {
        // Only a NullPointerException is caught, for instance one raised by calling edit() when
        // getPrefs returned null. The reschedule after this block runs either way.
        try {
            UsageTimer.currentTick = SystemClock.uptimeMillis();

            // Integer division counts whole seconds only; lastTick advances by those seconds so the
            // partial second carries over. For example, 30400 ms adds 30 and 400 ms is kept.
            UsageTimer.totalDuration += (UsageTimer.currentTick - UsageTimer.lastTick) / 1000;
            // 更新起始时间
            UsageTimer.lastTick += (UsageTimer.currentTick - UsageTimer.lastTick) / 1000 * 1000;

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            // The date is formatted as yyyy-MM-dd in the default locale. StartTask compares this
            // stored text with its own date string, so both places must keep the same pattern.
            String lastQuitDate = simpleDateFormat.format(calendar.getTime());

            // 保存结论
            SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getAppContext()).edit();
            editor.putLong(UsagePrefs.KEY_USAGE_DURATION, UsageTimer.totalDuration);
            editor.putString(UsagePrefs.KEY_LAST_QUIT_DATE, lastQuitDate);
            editor.commit();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        // 启动定期保存任务
        HandlerHolder.getHandler().removeCallbacks(UsageTimer.saveTask);
        // Removing saveTask first leaves at most one pending copy on the handler queue, even if
        // startTracking has just posted it too.
        HandlerHolder.getHandler().postDelayed(UsageTimer.saveTask, UsageTimer.SAVE_DELAY_MS);
    }

}
