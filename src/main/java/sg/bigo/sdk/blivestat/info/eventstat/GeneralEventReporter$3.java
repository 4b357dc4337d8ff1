package sg.bigo.sdk.blivestat.info.eventstat;

import java.util.List;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;

/**
 * Resends events that scheduleFlush persisted, version 1 then version 2, as non-immediate. A
 * successful send clears both the stored copy and the in-memory list for that version.
 */
public class GeneralEventReporter$3 implements Runnable {
    final GeneralEventReporter this$0;

    public GeneralEventReporter$3(GeneralEventReporter this$0) {this.this$0 = this$0;
    }

    @Override
    public void run() {
        List<BigoCommonEvent> yyEvents = GeneralEventCache.getInstance().loadEvents(this$0.appContext, 1);
        boolean isSendSuccess = false;
        if (yyEvents != null && !yyEvents.isEmpty()) {
            isSendSuccess = GeneralEventReporter.access$11200(this$0, yyEvents, false, 1);
        }
        if (isSendSuccess) {
            GeneralEventCache.getInstance().clearEvents(this$0.appContext, 1);
        }

        List<BigoCommonEvent> pbEvents = GeneralEventCache.getInstance().loadEvents(this$0.appContext, 2);
        isSendSuccess = false;
        if (pbEvents != null && !pbEvents.isEmpty()) {
            isSendSuccess = GeneralEventReporter.access$11200(this$0, pbEvents, false, 2);
        }
        if (isSendSuccess) {
            GeneralEventCache.getInstance().clearEvents(this$0.appContext, 2);
        }
    }
}
