package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.alarm.AlarmDataPool;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter.FlushPendingEventsTask;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.utils.StatThread;

public class BLiveStatisSDK$20 implements Runnable
{
    final BLiveStatisSDK sdk;
    public BLiveStatisSDK$20(final BLiveStatisSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Logout task. It queues the reporter's logout work on the stat thread. Any scheduled alarm
     * flush is cancelled first, then the pool is flushed at once.
     */
    @Override
    public void run() {
        GeneralEventReporter reporter = sdk.generalEventReporter;
        InternalLog.logDebug("logout or kickoff");
        StatThread.post(new FlushPendingEventsTask(reporter));
        if (sdk.alarmDataPool != null) {
            AlarmDataPool pool = sdk.alarmDataPool;
            pool.cancelFlush();
            pool.flush();
        }
    }
}
