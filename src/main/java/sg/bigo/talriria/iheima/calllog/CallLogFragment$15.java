/*
 * On confirm of a CallLogDialogHelper dialog, clears the input in the fragment's t9Panel; the
 * fragment passed at construction is its only state.
 */
package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$15 implements CallLogDialogHelper.DismissCallback {
    final CallLogFragment fragment;

    public CallLogFragment$15(CallLogFragment callLogFragment) {
        this.fragment = callLogFragment;
    }

    @Override // sg.bigo.talriria.iheima.calllog.CallLogDialogHelper.DismissCallback
    public final void onConfirm() {
        this.fragment.t9Panel.clearInput();
    }
}
