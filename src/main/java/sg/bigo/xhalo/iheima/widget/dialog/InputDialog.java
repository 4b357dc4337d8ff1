package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import sg.bigo.xhalo.R;

/**
 * The alert with one text field. The positive button hands the text to the listener, which returns
 * true to keep the dialog open (e.g. the text was refused) and false to close it; without a
 * listener the button closes it. The negative button closes it.
 */
public class InputDialog extends ConfirmDialog {

    public interface OnInputListener {
        boolean onInput(String text);
    }

    public interface PasswordInputListener extends OnInputListener {
    }

    private final EditText editText;
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence hint;
    private final CharSequence negativeText;
    private final CharSequence positiveText;
    private OnInputListener listener;

    public InputDialog(Context context, OnInputListener listener, CharSequence title, CharSequence message,
                       CharSequence hint, CharSequence negativeText, CharSequence positiveText) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        editText = (EditText) getLayoutInflater().inflate(R.layout.xhalo_dialog_input_field, contentContainer, false);
        contentContainer.addView(editText);
        initViews();
    }

    /** Puts the title, message, hint and buttons given to the constructor on the dialog. */
    public void initViews() {
        if (title != null) {
            setTitle(title);
        }
        if (message != null) {
            setMessage(message);
        }
        editText.setHint(hint);
        if (negativeText != null) {
            setNegativeButton(negativeText, null);
        }
        setPositiveButton(positiveText != null ? positiveText : getContext().getText(android.R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null || !listener.onInput(editText.getText().toString())) {
                            dismiss();
                        }
                    }
                });
    }

    /** Readies the field for typing: hidden text when the listener takes a password. */
    public void setupInput() {
        setPasswordMode(listener instanceof PasswordInputListener);
        editText.requestFocus();
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void setInputText(CharSequence text) {
        setText(text);
    }

    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setPasswordMode(boolean password) {
        editText.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
    }
}
