/*
 * Calls the owner's pendingCallback when it runs, reading the field at that moment, and does
 * nothing when it is null.
 */
package sg.bigo.talriria.iheima.chat.call;

class PendingCallbackTask implements Runnable {

    final CallManager2 manager;

    PendingCallbackTask(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        if (manager.pendingCallback != null) {
            manager.pendingCallback.invoke();
        }
    }
}
