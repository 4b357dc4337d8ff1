package sg.bigo.talriria.iheima.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The action sheet with an optional title line; its listener may also take the option form. */
public class ActionSheetDialog extends CommonDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);

        void onCancel();
    }

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public ActionSheetDialog addTextItem(CharSequence text) {
        addItem(text);
        return this;
    }

    public void addTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setCancelItem(CharSequence text) {
        setCancelText(text);
    }

    public void setCancelItem(int textId) {
        setCancelText(getContext().getText(textId));
    }

    /** The text of the item at index, in the order the items were added; null for no such item. */
    public String getItem(int index) {
        int n = -1;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (child instanceof TextView && ++n == index) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    public void setCallback(ActionSheetCallback callback) {
        setOnItemClickListener(callback);
    }

    public void setOnItemClickListener(final OnOptionSelectedListener listener) {
        setOnItemClickListener(new ActionSheetCallback() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onItemClick(int item) {
                listener.onOptionSelected(item);
            }
        });
    }

    /** The user a seat or member sheet is about (uid, with the kind of header the caller wants). */
    private int headerUid;
    private int headerType;

    public void setHeaderUser(int uid, int type) {
        this.headerUid = uid;
        this.headerType = type;
    }

    /** An item with an icon before its text, drawn in the given colour. */
    public ActionSheetDialog addIconItem(CharSequence text, android.graphics.drawable.Drawable icon, int color) {
        addItem(text);
        TextView item = (TextView) itemsLayout.getChildAt(itemsLayout.getChildCount() - 1);
        item.setTextColor(color);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            item.setCompoundDrawables(icon, null, null, null);
        }
        return this;
    }

    /** An item drawn in the given colour. */
    public ActionSheetDialog addItem(CharSequence text, int color) {
        return addItem(text, color, 0, true);
    }

    /** An item drawn in the given colour and size (sp, 0 keeps the sheet's); a disabled one takes no tap. */
    public ActionSheetDialog addItem(CharSequence text, int color, float textSize, boolean enabled) {
        addItem(text);
        TextView item = (TextView) itemsLayout.getChildAt(itemsLayout.getChildCount() - 1);
        item.setTextColor(color);
        if (textSize > 0) {
            item.setTextSize(textSize);
        }
        item.setEnabled(enabled);
        return this;
    }

    /** Shows this view above the sheet's items (e.g. a grid of share targets). */
    public void setCustomView(View view) {
        itemsLayout.addView(view, 0);
    }
}
