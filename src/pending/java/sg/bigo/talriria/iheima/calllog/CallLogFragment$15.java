package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Confirm listener that only resets the fragment's t9Panel and holds no other state.
 */
final class CallLogFragment$15 implements CallLogDialogs.OnConfirmListener {
    final CallLogFragment this$0;

    CallLogFragment$15(CallLogFragment callLogFragment) {
        this.this$0 = callLogFragment;
    }

    @Override // sg.bigo.talriria.iheima.calllog.CallLogDialogs.OnConfirmListener
    public final void onConfirm() {
        this.this$0.t9Panel.reset();
    }
}
