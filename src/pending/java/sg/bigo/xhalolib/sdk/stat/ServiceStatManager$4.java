/*
 * Runnable that holds a wall-clock time and an elapsed-clock time, and replays them into
 * ServiceStatManager.updateStat as event 3 (EVENT_LINKD_DISCONNECTED) with argument 0.
 */
package sg.bigo.xhalolib.sdk.stat;

public final class ServiceStatManager$4 implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;

    @Override
    public final void run() {
        ServiceStatManager.updateStat(this.manager, 3, this.rtcTime, this.clockTime, 0);
    }

    public ServiceStatManager$4(ServiceStatManager manager, long rtcTime, long clockTime) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
    }
}
