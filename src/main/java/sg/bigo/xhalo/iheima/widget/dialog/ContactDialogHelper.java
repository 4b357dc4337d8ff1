package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import sg.bigo.talriria.iheima.widget.dialog.TokenInputDialog;

/**
 * The call screen's "add to contacts" dialog: one text field; OK hands the typed text to the
 * token callback, and closing the dialog in any way tells the dismiss callback.
 */
public final class ContactDialogHelper {
    private ContactDialogHelper() {
    }

    public static InputDialog showContactDialog(Activity activity, final TokenInputDialog.TokenCallback callback,
                                                final TokenInputDialog.AidlStubs dismissCallback) {
        InputDialog dialog = new InputDialog(activity, new InputDialog.OnInputListener() {
            @Override
            public boolean onInput(String text) {
                if (callback != null) {
                    callback.onToken(text);
                }
                return false;
            }
        }, null, null, null, activity.getText(android.R.string.cancel), null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
