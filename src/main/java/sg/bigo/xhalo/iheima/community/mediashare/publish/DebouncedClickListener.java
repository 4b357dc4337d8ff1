package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.os.Handler;
import android.view.View;

/**
 * Tells a single click from a double click: a second click within the delay
 * is reported as a double click, otherwise the single click is reported once
 * the delay has passed.
 */
final class DebouncedClickListener implements View.OnClickListener {
    private static final int CLICK_DELAY_MS = 350;
    final MediaShareUtil.ClickCallback callback;
    Handler handler;
    boolean ready;

    DebouncedClickListener(MediaShareUtil.ClickCallback callback) {
        this.callback = callback;
        this.ready = true;
        // The handler binds to the constructing thread's Looper. Create this on the UI thread so
        // that onSingleClick runs there.
        this.handler = new DelayHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (this.ready) {
            this.ready = false;
            new DelayThread(this, v).start();
            return;
        }
        // A click while a first one is waiting counts as a double click. Resetting ready drops the
        // pending single click.
        this.ready = true;
        this.callback.onDoubleClick(v);
    }
}
