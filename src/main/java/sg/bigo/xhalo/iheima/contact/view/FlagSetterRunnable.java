/*
 * Runnable that only sets the shared AtomicBoolean to true when run, so any other holder of the
 * same flag can see that it fired.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

class FlagSetterRunnable implements Runnable {
    final ContactFragment fragment;
    final AtomicBoolean flag;

    FlagSetterRunnable(ContactFragment fragment, AtomicBoolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        flag.set(true);
    }
}
