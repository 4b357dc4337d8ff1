/*
 * Key listener for the forced prompt built by handleServerVersion. Returning false consumes no
 * key, so each event goes on to the dialog's own handling.
 */
package sg.bigo.talriria.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateLaterKeyListener implements DialogInterface.OnKeyListener {

    final AppVersionChecker owner;

    UpdateLaterKeyListener(AppVersionChecker owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
