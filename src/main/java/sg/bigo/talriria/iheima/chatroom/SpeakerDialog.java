/*
 * Wraps a full-width dialog built from a fixed layout with a title container, a message container
 * and up to two text buttons. Constructor flags hide the divider, strip the button area's
 * background or hide the negative button. Callers then set button texts and listeners and add
 * content views before calling show(). Button taps run only the caller's listener, so closing the
 * dialog is left to a dismiss() call.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class SpeakerDialog {
    protected Dialog dialog;
    protected TextView negativeButton;
    protected TextView positiveButton;
    protected LinearLayout titleContainer;
    protected LinearLayout messageContainer;

    public SpeakerDialog(Context context, boolean showDivider, boolean showButtonsBackground, boolean showNegativeButton) {
        this.dialog = new Dialog(context, R.style.AlertDialog);
        this.dialog.setContentView(R.layout.talriria_speaker_dialog);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, which stretches the window to the screen width.
        attributes.width = -1;
        window.setAttributes(attributes);
        this.negativeButton = (TextView) this.dialog.findViewById(R.id.speaker_negative);
        this.positiveButton = (TextView) this.dialog.findViewById(R.id.speaker_positive);
        if (!showDivider) {
            this.dialog.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }
        if (!showButtonsBackground) {
            // Resource 0 removes the button strip's background.
            this.dialog.findViewById(R.id.speaker_btns).setBackgroundResource(0);
        }
        if (!showNegativeButton) {
            this.negativeButton.setVisibility(View.GONE);
        }
        this.titleContainer = (LinearLayout) this.dialog.findViewById(R.id.speaker_ll_title);
        this.messageContainer = (LinearLayout) this.dialog.findViewById(R.id.speaker_ll_message);
    }

    public final void setPositiveButton(CharSequence charSequence, View.OnClickListener onClickListener) {
        this.positiveButton.setText(charSequence);
        // A null listener keeps whatever listener was set before; only the text changes.
        if (onClickListener != null) {
            this.positiveButton.setOnClickListener(onClickListener);
        }
    }

    public final void setNegativeButton(CharSequence charSequence, View.OnClickListener onClickListener) {
        this.negativeButton.setText(charSequence);
        if (onClickListener != null) {
            this.negativeButton.setOnClickListener(onClickListener);
        }
    }

    public final void show() {
        try {
            // Width is reapplied after show() so the full-width setting holds once the window is
            // attached. Any exception from showing is only printed.
            if (this.dialog.getWindow() != null) {
                this.dialog.show();
                Window window = this.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    public final void addTitleView(View view) {
        if (view != null) {
            // Views are appended, so repeated calls stack them in call order.
            this.titleContainer.addView(view);
        }
    }

    public final void addMessageView(View view) {
        if (view != null) {
            this.messageContainer.addView(view);
        }
    }
}
