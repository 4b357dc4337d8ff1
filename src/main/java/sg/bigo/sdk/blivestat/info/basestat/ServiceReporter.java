/*
 * Posts event 050101026 with the process name and UI-process flag on StatThread, in a
 * self-rescheduling chain with a growing delay. Each run clears reportTask and calls
 * scheduleReport again. Because scheduleReport returns early while a task is stored, at most one
 * report is pending at a time.
 */
package sg.bigo.sdk.blivestat.info.basestat;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.utils.StatThread;

/**
 * 用于上报服务统计
 */
public class ServiceReporter {
    // 上报策略：根据调用次数，设置不同上报延时。
    private static final long DELAY_REPORT_STEP1 = 1 * 30 * 1000; // 延长30s
    private static final long DELAY_REPORT_STEP2 = 5 * 60 * 1000; // 延长5min
    private static final long DELAY_REPORT_STEP3 = 15 * 60 * 1000; // 延长15min
    private volatile int delayStep = 0;

    private volatile StatThread.Task reportTask = null; // 延迟上报任务

    private ServiceReporter() {
    }

    public final synchronized void scheduleReport() {
        // 已经调度过上报任务，本次调用不进行上报。
        if (this.reportTask != null) {
            return;
        }
        // 服务统计在本机运行稳定的情况下，将被调用多次
        // 实现策略：设置上报延迟
        long delay; // 本次上报任务的执行时间
        // delayStep picks the delay and then grows, capped at 3. The first call runs at once, the
        // next reports wait 30 s and then 5 min, and every later report waits 15 min.
        if (this.delayStep == 1) {
            delay = ServiceReporter.DELAY_REPORT_STEP1;
        } else if (this.delayStep == 2) {
            delay = ServiceReporter.DELAY_REPORT_STEP2;
        } else if (this.delayStep == 3) {
            delay = ServiceReporter.DELAY_REPORT_STEP3;
        } else {
            delay = 0;
        }
        InternalLog.logDebug("BLiveStatisSDK", "mCurrentDelayStep: " + this.delayStep);
        this.delayStep++;
        if (this.delayStep > 3) {
            this.delayStep = 3;
        }

        if (this.reportTask == null) {
            this.reportTask = StatThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This is the same monitor as scheduleReport, and Java monitors are reentrant,
                    // so the nested call below takes the lock again without blocking.
                    synchronized (ServiceReporter.this) {
                        // 上报服务统计事件
                        InternalLog.logDebug("BLiveStatisSDK",
                                "reportServiceEvent, process_name=" + StatisConfigHolder.getProcessName() +
                                        ", is_ui_process=" + StatisConfigHolder.isUiProcess());
                        BLiveStatisSDK.getStatReport()
                                .addField("process_name", StatisConfigHolder.getProcessName())
                                .addField("is_ui_process", StatisConfigHolder.isUiProcess() + "")
                                .send("050101026");
                        // 清空上报任务
                        ServiceReporter.this.reportTask = null;
                        // reportTask must be cleared first. Otherwise this call would return early
                        // and the chain would stop.
                        ServiceReporter.this.scheduleReport();
                    }
                }
            }, delay);
        }
    }
}
