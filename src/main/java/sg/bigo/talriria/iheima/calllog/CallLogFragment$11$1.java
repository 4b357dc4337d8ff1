/*
 * Confirm callback for the create-contact dialog opened by option 1 of CallLogFragment$11; on
 * confirm it clears the fragment's t9Panel input, reaching the fragment through the listener that
 * created it.
 */
package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;

public final class CallLogFragment$11$1 implements CallLogDialogHelper.DismissCallback {
    final CallLogFragment$11 optionListener;

    public CallLogFragment$11$1(CallLogFragment$11 callLogFragment$11) {
        this.optionListener = callLogFragment$11;
    }

    @Override // sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DismissCallback
    public final void onConfirm() {
        this.optionListener.fragment.t9Panel.clearInput();
    }
}
