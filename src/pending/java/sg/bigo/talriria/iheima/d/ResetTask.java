/*
 * Reports the current UsageTimer.totalDuration through StatsReporter.reportStartup, then zeroes it
 * both in UsagePrefs and in memory. The saved quit date is left unchanged. UsageTimer.resetSession
 * posts this task.
 */
package sg.bigo.talriria.iheima.d;

import android.content.SharedPreferences;

import sg.bigo.xhalo.iheima.MyApplication;

/**
 * 重置会话，使用时长归零
 * 
 */
final class ResetTask implements Runnable {

    @Override
    public void run() {
        StatsReporter.getInstance(MyApplication.getAppContext()).reportStartup(
                (int) UsageTimer.totalDuration);

        // 重置保存的数据
        SharedPreferences.Editor editor = UsagePrefs.getPrefs(MyApplication.getAppContext()).edit();
        editor.putLong(UsagePrefs.KEY_USAGE_DURATION, 0);
        editor.commit();

        // Zeroing after the report means the value sent is the total that was accumulated before
        // this reset.
        UsageTimer.totalDuration = 0;
    }

}
