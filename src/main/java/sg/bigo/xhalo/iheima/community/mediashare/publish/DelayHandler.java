/*
 * Reports the delayed single click: each message's obj is the clicked View, handed to the owning
 * listener's callback.onSingleClick on this handler's thread.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DelayHandler extends Handler {
    final DebouncedClickListener listener;

    DelayHandler(DebouncedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        this.listener.callback.onSingleClick((View) msg.obj);
    }
}
