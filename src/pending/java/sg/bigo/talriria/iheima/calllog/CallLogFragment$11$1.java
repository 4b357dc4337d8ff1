package sg.bigo.talriria.iheima.calllog;

/**
 * Confirm listener for the tips dialog opened by CallLogFragment$11. It only resets the fragment's
 * t9Panel.
 */
final class CallLogFragment$11$1 implements CallLogDialogs.OnConfirmListener {
    final CallLogFragment$11 this$1;

    CallLogFragment$11$1(CallLogFragment$11 callLogFragment$11) {
        this.this$1 = callLogFragment$11;
    }

    @Override // sg.bigo.talriria.iheima.calllog.CallLogDialogs.OnConfirmListener
    public final void onConfirm() {
        this.this$1.this$0.t9Panel.reset();
    }
}
