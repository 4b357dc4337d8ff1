package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/** The plain message alert of the room and live screens: the app's ConfirmDialog. */
public class MessageDialog extends ConfirmDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
