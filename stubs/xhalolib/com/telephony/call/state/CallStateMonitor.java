/* Stands in for the repackaged telephony call-state library (xhalolib.com.telephony.call.state, not in the
 * first commit): tells whether a call of the system phone is going on. The stand-in sees no system calls. */
package xhalolib.com.telephony.call.state;

public final class CallStateMonitor {
    private static final CallStateMonitor INSTANCE = new CallStateMonitor();

    private CallStateMonitor() {
    }

    public static CallStateMonitor getInstance() {
        return INSTANCE;
    }

    /** No system phone call is going on. */
    public boolean isIdle() {
        return true;
    }
}
