package sg.bigo.talriria.iheima.calllog;

/**
 * Confirm listener for the tips dialog opened by CallLogFragment$9. It only resets the fragment's
 * t9Panel.
 */
final class CallLogFragment$9$1 implements CallLogDialogs.OnConfirmListener {
    final CallLogFragment$9 this$1;

    CallLogFragment$9$1(CallLogFragment$9 callLogFragment$9) {
        this.this$1 = callLogFragment$9;
    }

    @Override // sg.bigo.talriria.iheima.calllog.CallLogDialogs.OnConfirmListener
    public final void onConfirm() {
        this.this$1.this$0.t9Panel.reset();
    }
}
