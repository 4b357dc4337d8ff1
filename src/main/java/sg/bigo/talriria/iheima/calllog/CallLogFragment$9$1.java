package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;

/**
 * Confirm listener for the tips dialog opened by CallLogFragment$9. It only resets the fragment's
 * t9Panel.
 */
public final class CallLogFragment$9$1 implements CallLogDialogHelper.DismissCallback {
    final CallLogFragment$9 this$1;

    public CallLogFragment$9$1(CallLogFragment$9 callLogFragment$9) {
        this.this$1 = callLogFragment$9;
    }

    @Override // sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DismissCallback
    public final void onConfirm() {
        this.this$1.this$0.t9Panel.clearInput();
    }
}
