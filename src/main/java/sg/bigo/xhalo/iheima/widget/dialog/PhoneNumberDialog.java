/*
 * The static show builds an InputDialog with a phone keyboard, a cancel button and a cancel
 * listener, then shows it. It returns the dialog so the caller can dismiss it later. The OK
 * button's input callback decides whether the dialog closes.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import sg.bigo.xhalo.R;

/**
 * Asks for the phone number to call: OK with a number reports it, cancel, back or a tap outside
 * report the cancel. OK with an empty field keeps the dialog open.
 */
public final class PhoneNumberDialog {

    public interface OnNumberSelectedListener {
        void onNumberSelected(String number);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private PhoneNumberDialog() {
    }

    public static InputDialog show(Context context, final OnNumberSelectedListener selected, final OnCancelListener cancelled) {
        final InputDialog dialog = new InputDialog(context, new InputDialog.OnInputListener() {
            @Override
            public boolean onInput(String text) {
                // Only surrounding blanks are dropped: "   " becomes "" and returns true, keeping
                // the dialog open; " 555 1234 " reports "555 1234" and returns false, which closes
                // it.
                String number = text.trim();
                if (number.length() == 0) {
                    return true;
                }
                // The selected listener must be non-null; only the cancel listener is optional.
                selected.onNumberSelected(number);
                return false;
            }
        }, context.getText(R.string.xhalo_phone_number_title), null, context.getText(R.string.xhalo_phone_number_hint),
                null, context.getText(R.string.talriria_ok));
        dialog.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        // cancel() is used rather than dismiss() so that the button goes through the same
        // DialogInterface cancel listener as back and an outside tap. Dismiss alone would skip it.
        dialog.setNegativeButton(context.getText(R.string.talriria_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelled != null) {
                    cancelled.onCancel();
                }
            }
        });
        // Shown before it is returned, so a caller never has to show it.
        dialog.show();
        return dialog;
    }
}
