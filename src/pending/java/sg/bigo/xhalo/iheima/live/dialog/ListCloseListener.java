/*
 * Click handler for the music list dialog's close button: it calls the dialog's
 * stopAndNotifyServer and then dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicListDialog;

class ListCloseListener implements View.OnClickListener {
    final LiveMusicListDialog listDialog;

    ListCloseListener(LiveMusicListDialog dialog) {
        this.listDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.listDialog.stopAndNotifyServer();
        this.listDialog.dismiss();
    }
}
