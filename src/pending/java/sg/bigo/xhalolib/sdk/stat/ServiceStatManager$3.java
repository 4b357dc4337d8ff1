/*
 * Runnable that holds both timestamps and a network-type argument, and replays them into
 * ServiceStatManager.updateStat as event 2 (EVENT_LINKD_CONNECTED) when it runs.
 */
package sg.bigo.xhalolib.sdk.stat;

public final class ServiceStatManager$3 implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int arg;

    @Override
    public final void run() {
        ServiceStatManager.updateStat(this.manager, 2, this.rtcTime, this.clockTime, this.arg);
    }

    public ServiceStatManager$3(ServiceStatManager manager, long rtcTime, long clockTime, int arg) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.arg = arg;
    }
}
