/*
 * Shows the given text as a short toast in the dialog's context, posted by showToastText only
 * while the dialog is showing.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.Toast;

class ShowToastTextRunnable implements Runnable {
    final LiveMemberListDialog dialog;
    final String text;

    ShowToastTextRunnable(LiveMemberListDialog dialog, String text) {

        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
