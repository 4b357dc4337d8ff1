package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Runnable that scrolls callLogListView to its first row: the constructor fixes val$position at 0,
 * so setSelection always receives 0.
 */
final class CallLogFragment$6 implements Runnable {
    final CallLogFragment this$0;
    final int val$position;

    CallLogFragment$6(CallLogFragment callLogFragment) {
        this.this$0 = callLogFragment;
        this.val$position = 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.this$0.callLogListView.setSelection(this.val$position);
    }
}
