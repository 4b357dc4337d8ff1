/*
 * Inflates the confirm layout once and keeps its views in protected fields, so subclasses such as
 * InputDialog can put views in contentContainer and reuse the setters. Each resource-id overload
 * resolves the text through the context and calls its CharSequence twin. Title, sub-message, check
 * box and buttons become visible when they get text, while the message view's visibility is left
 * to the layout.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The app's alert: an optional title, a message and sub-message, room for custom content, an
 * optional check box and up to two buttons (ids btn_negative and btn_positive). A button's
 * listener receives the button; a button without a listener just closes the dialog.
 */
public class ConfirmDialog extends Dialog {
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView subMessageView;
    protected final ViewGroup contentContainer;
    protected final CheckBox checkBox;
    protected final Button positiveButton;
    protected final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.xhalo_dialog_confirm);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        subMessageView = (TextView) findViewById(R.id.tv_dialog_sub_message);
        contentContainer = (ViewGroup) findViewById(R.id.fl_dialog_content);
        checkBox = (CheckBox) findViewById(R.id.cb_dialog_check);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's setTitle so the text goes to the layout's own title view rather than
        // to the window title.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        // Unlike title and sub-message, this does not change the view's visibility.
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setSubMessage(CharSequence message) {
        subMessageView.setText(message);
        subMessageView.setVisibility(View.VISIBLE);
    }

    public void setSubMessage(int messageId) {
        setSubMessage(getContext().getText(messageId));
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setCheckBoxText(CharSequence text) {
        // Giving text also shows the box; setCheckBoxVisible can hide it again.
        checkBox.setText(text);
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setCheckBoxText(int textId) {
        setCheckBoxText(getContext().getText(textId));
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Meant to be read once the user acts, e.g. inside a button listener.
     */
    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bind(positiveButton, text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bind(negativeButton, text, listener);
    }

    /**
     * Shared by both buttons; calling it again replaces the text and the wrapper listener.
     */
    private void bind(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given listener must dismiss the dialog itself if it should close; the dialog
                // dismisses on its own only for a null listener.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
