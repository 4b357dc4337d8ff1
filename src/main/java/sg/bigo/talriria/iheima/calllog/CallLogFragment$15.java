package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Confirm listener that only resets the fragment's t9Panel and holds no other state.
 */
public final class CallLogFragment$15 implements CallLogDialogHelper.DismissCallback {
    final CallLogFragment this$0;

    public CallLogFragment$15(CallLogFragment callLogFragment) {
        this.this$0 = callLogFragment;
    }

    @Override // sg.bigo.talriria.iheima.calllog.CallLogDialogHelper.DismissCallback
    public final void onConfirm() {
        this.this$0.t9Panel.clearInput();
    }
}
