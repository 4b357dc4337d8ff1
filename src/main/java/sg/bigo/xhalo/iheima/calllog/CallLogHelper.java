package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.callback.CallStatusListener;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;

/**
 * Calls from the call-log and contact pickers.
 */
public final class CallLogHelper {
    private CallLogHelper() {
    }

    /**
     * Dials the picked number through the system dialer; the contact's name and icon only label
     * the pick. The listener (may be null) hears the dial status.
     */
    public static void callNumber(Activity activity, String number, String name, String iconUrl,
            CallStatusListener listener) {
        P2pCallHelper.dialNumberWithCallback(activity, number, false, listener);
    }
}
