package sg.bigo.xhalolib.sdk.module.group.call;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.stat.GroupCallStat;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * GroupController's stats of one room session: the GroupCallStat that GroupCallStatReporter keeps
 * (and saves until sent), the start times the controller measures its steps from, and the send
 * at the end of the call.
 */
public final class CallStatsReporter {

    private final GroupCallStatReporter reporter;
    private long roomId;

    public long loginStartTs;
    public long joinGroupStartTs;
    public long joinChannelStartTs;
    public long mediaStartTs;
    public long startTimeMs;

    public CallStatsReporter(Context context) {
        this.reporter = new GroupCallStatReporter(context);
    }

    public GroupCallStat getStats() {
        return reporter.stat;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** A new stat for the room; a stat left on disk by an earlier call is sent first. */
    public void startSession() throws RemoteException {
        reporter.initStat(roomId);
        loginStartTs = SystemClock.elapsedRealtime();
        joinGroupStartTs = joinChannelStartTs = mediaStartTs = startTimeMs = 0;
        reporter.reportPendingStat();
    }

    /** Sends this call's stat and drops the saved copy. */
    public void report() {
        GroupCallStat stat = reporter.stat;
        if (stat == null) {
            return;
        }
        if (startTimeMs != 0) {
            stat.allTime = (int) (SystemClock.elapsedRealtime() - startTimeMs);
        }
        IYYClient client = YYGlobals.getService();
        if (client == null) {
            return;
        }
        try {
            client.getStatModule().reportGroupCall(1, stat);
            GroupCallStatReporter.deleteSavedStat(reporter.context);
        } catch (RemoteException e) {
            Logger.error("GroupStatSdkManager", "report group call stat failed " + e);
        }
    }
}
