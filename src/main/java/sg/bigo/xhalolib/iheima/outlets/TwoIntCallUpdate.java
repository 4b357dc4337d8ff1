/*
 * Runnable that forwards two ints to UpdateListener.onUpdate when run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.service.UpdateListener;

/*package*/ final class TwoIntCallUpdate implements Runnable {
    final int arg1;
    final int arg2;
    final UpdateListener stockCallback;

    TwoIntCallUpdate(UpdateListener callback, int arg1, int arg2) {
        this.stockCallback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        // With no try/catch here, any exception from onUpdate reaches whatever runs this.
        this.stockCallback.onUpdate(this.arg1, this.arg2);
    }
}
