/*
 * Key listener for the forced-update dialog that checkForUpdate opens. Returning false hands every
 * key to the dialog's default handling.
 */
package sg.bigo.talriria.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
    final UpdateChecker checker;

    UpdateDialogKeyListener(UpdateChecker updatetask) {
        checker = updatetask;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return false;
    }
}
