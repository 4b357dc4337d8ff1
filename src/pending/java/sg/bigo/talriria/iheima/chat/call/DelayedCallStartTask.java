/*
 * Sets the owner's timeoutFired flag, dispatches state 11 with zero arguments, and posts the
 * owner's timeoutTask to run 11,000 ms later.
 */
package sg.bigo.talriria.iheima.chat.call;

class DelayedCallStartTask implements Runnable {

    final CallManager2 manager;

    DelayedCallStartTask(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        manager.timeoutFired = true;
        manager.dispatchState(11, 0, 0L, 0);
        manager.handler.postDelayed(manager.timeoutTask, 11000L);
    }
}
