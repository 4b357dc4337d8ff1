/*
 * Key listener for the forced prompt built by handleServerVersionWithCheckFlag. Returning false
 * leaves each key to the dialog's own handling.
 */
package sg.bigo.talriria.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateNowKeyListener implements DialogInterface.OnKeyListener {

    final AppVersionChecker owner;

    UpdateNowKeyListener(AppVersionChecker owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
