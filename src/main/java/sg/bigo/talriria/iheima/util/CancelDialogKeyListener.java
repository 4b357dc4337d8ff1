/*
 * Key listener for the forced-update dialog that checkUpdate opens. It returns false, so every key
 * goes to the dialog's default handling.
 */
package sg.bigo.talriria.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelDialogKeyListener implements DialogInterface.OnKeyListener {
    final UpdateChecker checker;

    CancelDialogKeyListener(UpdateChecker updatetask) {
        checker = updatetask;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return false;
    }
}
