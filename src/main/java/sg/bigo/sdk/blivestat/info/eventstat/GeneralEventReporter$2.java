package sg.bigo.sdk.blivestat.info.eventstat;

/**
 * Cancels both timers, then flushes both versions only if something is pending.
 */
public class GeneralEventReporter$2 implements Runnable {
    final GeneralEventReporter this$0;

    public GeneralEventReporter$2(GeneralEventReporter this$0) {this.this$0 = this$0;
    }

    @Override
    public void run() {
        this$0.cancelDeferredFlush();
        this$0.cancelUrgentFlush();
        if (!GeneralEventCache.getInstance().isEmpty()) {
            this$0.flushAll();
        }
    }
}
