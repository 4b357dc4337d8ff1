package sg.bigo.sdk.call.stat;

import android.os.RemoteException;
import android.os.SystemClock;

/**
 * The app's stat of the current IP call: start opens it for a call, the call controller fills
 * callStat and dotStat as the call goes, commit hands the opening stat (type 1) to the reporter,
 * and the closing one (type 2) goes once at the call's end (reported).
 */
public class CallStatCollector {
    public interface Reporter {
        void report(int type, IPCallStat callStat, IPCallDotStat dotStat);
    }

    public final String tag = "CallStatCollector";
    public final Reporter reporter;
    public IPCallStat callStat = new IPCallStat();
    public IPCallDotStat dotStat = new IPCallDotStat();
    public boolean reported;
    private long startTime = SystemClock.elapsedRealtime();

    public CallStatCollector(Reporter reporter) {
        this.reporter = reporter;
    }

    /** startTime is the call's creation on the elapsedRealtime clock; durations count from it. */
    public void start(boolean incoming, boolean voip, int peerUid, int sid, long startTime) throws RemoteException {
        callStat = new IPCallStat();
        dotStat = new IPCallDotStat();
        reported = false;
        this.startTime = startTime;
        callStat.isCaller = !incoming;
        callStat.peerUid = peerUid;
        callStat.sid = sid;
        dotStat.peerUid = peerUid;
    }

    public long getCallDuration() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void commit() throws RemoteException {
        reporter.report(1, callStat, dotStat);
    }
}
