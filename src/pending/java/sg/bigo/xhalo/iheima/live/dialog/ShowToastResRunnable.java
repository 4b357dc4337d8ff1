/*
 * Shows a short toast from a string resource id in the dialog's context; posted by showToastRes
 * while the dialog is showing.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.Toast;

class ShowToastResRunnable implements Runnable {
    final LiveMemberListDialog dialog;
    final int res;

    ShowToastResRunnable(LiveMemberListDialog dialog, int res) {

        this.dialog = dialog;
        this.res = res;
    }

    @Override
    public void run() {
        Toast.makeText(dialog.getContext(), res, Toast.LENGTH_SHORT).show();
    }
}
