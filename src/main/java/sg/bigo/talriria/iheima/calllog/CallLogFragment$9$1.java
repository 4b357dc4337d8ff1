/*
 * Confirm callback for the create-contact dialog opened by option 1 of CallLogFragment$9; on
 * confirm it clears the fragment's t9Panel input through the listener's fragment field.
 */
package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;

public final class CallLogFragment$9$1 implements CallLogDialogHelper.DismissCallback {
    final CallLogFragment$9 optionListener;

    public CallLogFragment$9$1(CallLogFragment$9 callLogFragment$9) {
        this.optionListener = callLogFragment$9;
    }

    @Override // sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DismissCallback
    public final void onConfirm() {
        this.optionListener.fragment.t9Panel.clearInput();
    }
}
