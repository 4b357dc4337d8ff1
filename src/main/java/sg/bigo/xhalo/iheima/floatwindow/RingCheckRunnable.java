/*
 * Runs a check for an incoming call. It shows the float window for the stored incoming number only
 * when three things hold: the caller is not blocked or empty, the phone is still marked as
 * ringing, and no call is in progress.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.content.Context;

import sg.bigo.xhalo.call.CallChecker;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * A runnable that shows the incoming call float window while the phone is
 * still ringing. It is an "inner class" of ServiceReceiver.
 */
class RingCheckRunnable implements Runnable {

    final ServiceReceiver receiver;
    final Context context;

    RingCheckRunnable(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isContactBlockedOrEmpty = CallChecker.isContactBlockedOrEmpty(context);
        LogUtil.debug("FloatingWindowService", "isContactBlockedOrEmpty:"
                + isContactBlockedOrEmpty
                + " hasRing:" + ServiceReceiver.isIncomingCall
                + " !hasOffhook" + !ServiceReceiver.isInCall);

        // The flags on ServiceReceiver are read when the runnable runs, not when it is created, so
        // their state at that moment decides whether the window opens.
        if (!isContactBlockedOrEmpty) {
            if (ServiceReceiver.isIncomingCall && !ServiceReceiver.isInCall) {
                receiver.sendFloatOperation(context, 100,
                        "响铃模式", ServiceReceiver.incomingNumber);
            }
        }
    }

    @Override
    public String toString() {
        return "FloatWindow Runnable";
    }
}
