/*
 * Sets the shared AtomicBoolean to true when run, so any other holder of the same flag sees the
 * change at once, across threads.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

class SetFlagRunnable implements Runnable {
    final ContactEditFragment fragment;
    final AtomicBoolean flag;

    SetFlagRunnable(ContactEditFragment fragment, AtomicBoolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.flag.set(true);
    }
}
