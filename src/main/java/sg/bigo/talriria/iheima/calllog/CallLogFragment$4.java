package sg.bigo.talriria.iheima.calllog;

import sg.bigo.talriria.iheima.widget.dialog.TipsDialog;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Runnable that, when run, dismisses the TipsDialog given at construction; a null dialog makes it
 * a no-op, so it can be posted without checking the dialog first.
 */
public final class CallLogFragment$4 implements Runnable {
    final CallLogFragment fragment;
    final TipsDialog dialog;

    public CallLogFragment$4(CallLogFragment callLogFragment, TipsDialog tipsDialog) {
        this.fragment = callLogFragment;
        this.dialog = tipsDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
