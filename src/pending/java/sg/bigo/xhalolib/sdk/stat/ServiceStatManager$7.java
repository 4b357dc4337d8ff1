/*
 * Runnable that holds both timestamps and a UI-state argument, and replays them into
 * ServiceStatManager.updateStat as event 6 (EVENT_UI_STATE), where argument 1 means foreground.
 */
package sg.bigo.xhalolib.sdk.stat;

public final class ServiceStatManager$7 implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int arg;

    @Override
    public final void run() {
        ServiceStatManager.updateStat(this.manager, 6, this.rtcTime, this.clockTime, this.arg);
    }

    public ServiceStatManager$7(ServiceStatManager manager, long rtcTime, long clockTime, int arg) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.arg = arg;
    }
}
