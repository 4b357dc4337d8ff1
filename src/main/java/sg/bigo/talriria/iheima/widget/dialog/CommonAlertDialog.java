package sg.bigo.talriria.iheima.widget.dialog;

import android.content.Context;

import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;

/** The alert the room and chat screens show: the app's ConfirmDialog, asked for its check box as isChecked. */
public class CommonAlertDialog extends ConfirmDialog {
    public CommonAlertDialog(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return isCheckBoxChecked();
    }
}
