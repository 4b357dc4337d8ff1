/*
 * Runnable that holds one wall-clock time, one elapsed-clock time and an argument, and replays
 * them into ServiceStatManager.updateStat as event 0 (EVENT_START) when it runs.
 */
package sg.bigo.xhalolib.sdk.stat;

public final class ServiceStatManager$1 implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int arg;

    @Override
    public final void run() {
        ServiceStatManager.updateStat(this.manager, 0, this.rtcTime, this.clockTime, this.arg);
    }

    public ServiceStatManager$1(ServiceStatManager manager, long rtcTime, long clockTime, int arg) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.arg = arg;
    }
}
