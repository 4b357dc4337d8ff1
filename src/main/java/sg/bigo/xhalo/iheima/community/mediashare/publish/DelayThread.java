/*
 * Waits out the double-click window for one click: sleeps 350 ms, then reports a single click
 * through the listener's handler unless a second click came first.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.os.Message;
import android.view.View;

class DelayThread extends Thread {
    final DebouncedClickListener listener;
    final View view;

    DelayThread(DebouncedClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A second click in the window has already set ready back to true, so no single click is
        // sent.
        if (!this.listener.ready) {
            this.listener.ready = true;
            Message msg = this.listener.handler.obtainMessage();
            msg.obj = this.view;
            this.listener.handler.sendMessage(msg);
        }
    }
}
