/* Stands in for the repackaged system-call-state helper (xhalolib.com.sdk.call.state.SystemCallState,
 * also named xhalolib.com.phone.call.state.SystemCallMonitor and, obfuscated, xhalolib.com.a.a.a.a;
 * not in the first commit, not served): tells whether the phone's own telephony is idle. */
package xhalolib.com.sdk.call.state;

import android.content.Context;
import android.telephony.TelephonyManager;

import sg.bigo.common.AppContext;

public final class SystemCallState {
    private static final SystemCallState INSTANCE = new SystemCallState();

    public static SystemCallState getInstance() { return INSTANCE; }

    /** True when no system (GSM/CDMA) call is ringing or off-hook. */
    public boolean isIdle() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }
}
