/*
 * Wraps a layout with a title frame, a content frame and two buttons in a Dialog styled
 * AlertDialog. The title and content setters each replace what their frame held, so every frame
 * shows one caller view at a time, and the alias setters all route to these two. withNegative is
 * fixed in the constructor and gates setNegativeButton.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import sg.bigo.xhalo.R;

/**
 * A dialog made of a caller's title view, a caller's content view and up to two buttons (each
 * shown once it is set). The flags say whether back cancels it, whether a tap outside cancels it,
 * and whether the negative button may show.
 */
public class ChargeHintDialog extends Dialog {

    private final FrameLayout titleFrame;
    private final FrameLayout contentFrame;
    private final Button negativeButton;
    private final Button positiveButton;
    private final boolean withNegative;

    public ChargeHintDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, boolean withNegative) {
        super(context, R.style.AlertDialog);
        // The views looked up below only exist once this layout is set, so it must come first.
        super.setContentView(R.layout.talriria_dialog_charge_hint);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        this.withNegative = withNegative;
        titleFrame = (FrameLayout) findViewById(R.id.fl_hint_title);
        contentFrame = (FrameLayout) findViewById(R.id.fl_hint_content);
        negativeButton = (Button) findViewById(R.id.negative);
        positiveButton = (Button) findViewById(R.id.positive);
    }

    public void setTitleView(View view) {
        // Clearing first makes a second call replace the title instead of stacking two views.
        titleFrame.removeAllViews();
        titleFrame.addView(view);
    }

    public void setContent(View view) {
        // Same replace rule as the title frame.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setDialogTitle(View view) {
        setTitleView(view);
    }

    public void addTitleView(View view) {
        setTitleView(view);
    }

    public void setDialogContent(View view) {
        setContent(view);
    }

    public void setBodyView(View view) {
        setContent(view);
    }

    public void addMessageView(View view) {
        setContent(view);
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(l);
        // A later call only swaps text and listener; nothing here hides the button again.
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        // With withNegative false the call is ignored, so the button keeps the visibility the
        // layout gives it.
        if (!withNegative) {
            return;
        }
        negativeButton.setText(text);
        negativeButton.setOnClickListener(l);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
