package sg.bigo.talriria.iheima.widget.dialog;

import android.content.Context;

import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;

/** The alert the room and chat screens show: a MessageDialog (the app's ConfirmDialog), asked for its check box as isChecked. */
public class CommonAlertDialog extends MessageDialog {
    public CommonAlertDialog(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return isCheckBoxChecked();
    }
}
