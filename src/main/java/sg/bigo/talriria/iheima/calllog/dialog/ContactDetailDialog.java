/*
 * Builds a centered dialog with optional name, phone and message lines and a row of equal-width
 * buttons, each of which dismisses the dialog before running its callback. The constructor
 * inflates the layout, hides all three text lines and the free-call button, and sizes the window.
 * Each text setter reveals only a line given non-empty text. addButton appends to a horizontal
 * container and puts a spacer view before every button except the first. The setters and addButton
 * only touch views created in the constructor, so they can be called before or after show.
 */
package sg.bigo.talriria.iheima.calllog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class ContactDetailDialog extends Dialog {
    private LinearLayout buttonContainer;
    private TextView nameView;
    private TextView phoneView;
    private TextView messageView;
    private Button freeCallButton;
    /**
     * Pixel sizes computed once from dp in the constructor and reused by every addButton call.
     */
    private float dividerWidth;
    private float buttonHeight;

    public ContactDetailDialog(Context context) {
        super(context, R.style.AlertDialog);
        View view = View.inflate(getContext(),
                R.layout.talriria_contact_detail_dialog, null);

        buttonContainer = (LinearLayout) view
                .findViewById(R.id.layout_contact_btns);
        nameView = (TextView) view
                .findViewById(R.id.contact_tv_name);
        phoneView = (TextView) view
                .findViewById(R.id.contact_tv_phone);
        messageView = (TextView) view
                .findViewById(R.id.contact_tv_message);
        freeCallButton = (Button) view
                .findViewById(R.id.contact_free_call_btn);
        // Hidden by default; only setFreeCallListener with a non-null listener makes it visible.
        freeCallButton.setVisibility(View.GONE);

        nameView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        // Converts dp to pixels for the screen density; at density 2.0, 8 dp gives a 16 px spacer,
        // 44 dp a 88 px button height and 28 dp a 56 px side margin.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                dm);
        buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                44, dm);
        float marginLeftRight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28, dm);

        // The window width is the screen width less 28 dp on each side; a 1080 px screen at
        // density 3.0 loses 2 × 84 = 168 px, giving 912 px.
        float windowWidth = dm.widthPixels;
        windowWidth -= marginLeftRight * 2;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) windowWidth;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    /**
     * A null listener hides the button again; a non-null one replaces any earlier click handler.
     */
    public final void setFreeCallListener(final ActionListener listener) {
        if (listener != null) {
            freeCallButton.setVisibility(View.VISIBLE);
            freeCallButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // Dismissal happens before the callback, so the dialog is already closing when
                    // the callback runs.
                    dismiss();
                    listener.onAction();
                }
            });
        } else {
            freeCallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null hides the line, but the text is still set, so an empty value also clears an
     * earlier name.
     */
    public final void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        nameView.setText(name);
    }

    public final void setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(msg);
    }

    public final void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }
        phoneView.setText(phone);
    }

    /**
     * textRes is a string resource id; a null listener gives a button that only dismisses the
     * dialog.
     */
    public final void addButton(int textRes, final ClickListener listener) {
        // A spacer goes before every button but the first, so n buttons get n−1 spacers.
        if (buttonContainer.getChildCount() > 0) {
            View divider = new View(getContext());
            LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(
                    (int) dividerWidth, 1);
            divider.setLayoutParams(divider_lp);
            buttonContainer.addView(divider);
        }

        TextView button = (Button) View.inflate(getContext(),
                R.layout.talriria_contact_detail_dialog_button, null);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }

            }
        });
        // Zero width with weight 1 makes the buttons share the free width equally; three buttons
        // in a 912 px row with two 24 px spacers get (912 − 48) / 3 = 288 px each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                (int) buttonHeight);
        lp.weight = 1;
        buttonContainer.addView(button, lp);
    }

    public interface ClickListener {
        void onConfirm();
    }

    public interface ActionListener {
        void onAction();
    }
}
