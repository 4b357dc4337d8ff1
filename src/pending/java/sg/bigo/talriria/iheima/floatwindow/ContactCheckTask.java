/*
 * Runs on a BackgroundExecutor thread to check the device contact state. It then asks
 * ServiceReceiver to start the float window with operation 100 for the current incoming number,
 * but only when that check passes and the shared static flags still show an unanswered ringing
 * call.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.content.Context;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.util.ContactStateUtil;

final class ContactCheckTask implements Runnable {
    final ServiceReceiver receiver;
    final Context context;

    ContactCheckTask(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        // The flags are read after this lookup finishes, so a call answered or ended while it ran
        // gets no window.
        boolean isContactEmpty = ContactStateUtil.isContactBlockedOrEmpty(this.context);
        Logger.i("FloatingWindowService", "isContactBlockedOrEmpty:" + isContactEmpty+ " hasRing:" + ServiceReceiver.hasRing
                + " !hasOffhook" + !ServiceReceiver.hasOffhook);
        // Show the ringing window only while the call still rings and has not been answered
        if (!isContactEmpty && ServiceReceiver.hasRing && !ServiceReceiver.hasOffhook) {
            ServiceReceiver.startFloatingWindowIfAllowed(context, 100, "\u54cd\u94c3\u6a21\u5f0f", ServiceReceiver.incomingNumber);
        }
    }

    @Override
    public String toString() {
        return "FloatWindow Runnable";
    }
}
