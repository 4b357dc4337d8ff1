/*
 * Tracks session time with shared static fields (lastTick, currentTick and totalDuration) that the
 * StartTask, PeriodicSaveTask, StopTask and ResetTask tasks update on the HandlerHolder handler.
 * startTracking posts StartTask only while idle and re-arms the periodic save. stopTracking posts
 * StopTask and schedules UiCheckTask on a main-looper handler. If the UI is still absent when that
 * check runs, it calls resetSession, which sets idle so that the next start begins a new session.
 */
package sg.bigo.talriria.iheima.d;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * 用户使用时长统计
 **/
public class UsageTimer {
    public static final int CHECK_DELAY_MS = 30000;
    public static final int SAVE_DELAY_MS = 30000;

    // 起始时间
    static long lastTick = 0;
    // 当前时间
    static long currentTick = 0;
    // 本次使用时长
    static long totalDuration = 0;

    // 内部使用单例
    private static UsageTimer instance = null;
    // 记录UI是否已经暂停
    private static boolean idle = true;
    // 检测UI的任务
    private static Runnable uiCheckTask = new UiCheckTask();

    // 定时保存的任务
    static Runnable saveTask = new PeriodicSaveTask();

    protected Handler handler;

    public static UsageTimer getInstance() {
        if (instance == null) {
            instance = new UsageTimer();
        }
        return instance;
    }

    public UsageTimer() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开始统计使用时长
     **/
    public void startTracking() {
        if (idle) {
            idle = false;
            HandlerHolder.getHandler().post(new StartTask(this));
        }
        // uiCheckTask was posted on this main-looper handler, so it must be removed through the
        // same handler. Returning within CHECK_DELAY_MS therefore keeps the session going: idle
        // stays false and no StartTask is posted.
        handler.removeCallbacks(uiCheckTask);

        HandlerHolder.getHandler().removeCallbacks(saveTask);
        HandlerHolder.getHandler().postDelayed(saveTask, SAVE_DELAY_MS);
    }

    /**
     * 停止统计，保存本次使用时长
     **/
    public void stopTracking() {
        // StopTask goes to the HandlerHolder handler while the UI check goes to the main-looper
        // handler, so the two are ordered only by the check's 30000 ms delay.
        HandlerHolder.getHandler().post(new StopTask(this));
        // 启动检查UI的定时任务
        handler.postDelayed(uiCheckTask, CHECK_DELAY_MS);
    }

    public static void resetSession() {
        idle = true;
        HandlerHolder.getHandler().post(new ResetTask());
    }
}
