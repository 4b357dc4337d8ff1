package sg.bigo.sdk.call.stat;

/**
 * The stat of one dial-back call: startCall opens it, the phone's call-state events time the
 * carrier call that rings back (callIncomingTs, callOffHookTs on the elapsedRealtime clock), and
 * saveStat hands it to the listener.
 */
public class PstnCallStatCollector {
    private final PstnCallStatManager.StatListener listener;
    public PSTNCallStat stat = new PSTNCallStat();
    public long callIncomingTs;
    public long callOffHookTs;
    /** The dial-back request succeeded: the stat waits for the ring-back's end. */
    public boolean connected;

    PstnCallStatCollector(PstnCallStatManager.StatListener listener) {
        this.listener = listener;
    }

    public PSTNCallStat getStat() {
        return stat;
    }

    public void startCall(boolean caller, int sid) {
        stat = new PSTNCallStat();
        stat.sid = sid;
        reset();
    }

    /** Forgets the wait and the carrier call timing of an earlier ring-back. */
    public void reset() {
        connected = false;
        callIncomingTs = 0;
        callOffHookTs = 0;
    }

    public void markConnected() {
        connected = true;
    }

    public void saveStat() {
        listener.onPstnCallStat(stat);
    }
}
