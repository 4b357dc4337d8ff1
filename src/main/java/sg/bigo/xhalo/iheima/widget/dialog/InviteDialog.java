package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * The text-field alert of the room and group screens (room name, password, invitation text). Its
 * send listener returns true to keep the dialog open and false to close it; so does its cancel
 * listener for the negative button. Without a listener the button closes the dialog.
 */
public class InviteDialog extends InputDialog {

    public interface InviteSendListener {
        boolean onSend(String text);
    }

    public interface InviteCancelListener {
        boolean onCancel();
    }

    public final EditText inputView;
    public InviteSendListener sendListener;
    public InviteCancelListener cancelListener;

    public InviteDialog(Context context, InviteSendListener listener, CharSequence title, CharSequence message,
                        CharSequence hint, CharSequence negativeText, CharSequence positiveText) {
        super(context, null, title, message, hint, negativeText, positiveText);
        sendListener = listener;
        inputView = getEditText();
        setOnInputListener(new OnInputListener() {
            @Override
            public boolean onInput(String text) {
                return sendListener != null && sendListener.onSend(text);
            }
        });
        if (negativeText != null) {
            setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener == null || !cancelListener.onCancel()) {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setPasswordInputType() {
        setPasswordMode(true);
    }

    public void requestInputFocus() {
        inputView.requestFocus();
    }
}
