/*
 * Main-thread task that reports a failed bind to the adapter's listener, if one was given, with
 * error number 0.
 */
package sg.bigo.talriria.promo;

class BindFailureTask implements Runnable {
    final BindCallbackAdapter owner;

    BindFailureTask(BindCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onResult(CooperPromo.BindListener.RESULT_FAIL, 0);
        }
    }
}
