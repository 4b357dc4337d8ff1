/* Stands in for the repackaged system-call-state helper (xhalolib.com.sdk.call.state.SystemCallState,
 * also named xhalolib.com.phone.call.state.SystemCallMonitor and, obfuscated, xhalolib.com.a.a.a.a;
 * not in the first commit, not served): tells whether the phone's own telephony is idle. */
package xhalolib.com.sdk.call.state;

import android.content.Context;
import android.media.AudioManager;

import sg.bigo.common.AppContext;

public final class SystemCallState {
    private static final SystemCallState INSTANCE = new SystemCallState();

    public static SystemCallState getInstance() { return INSTANCE; }

    /** True when no system call is ringing or under way (read from the audio mode, which needs no permission). */
    public boolean isIdle() {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = am == null ? AudioManager.MODE_NORMAL : am.getMode();
        return mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_RINGTONE;
    }
}
