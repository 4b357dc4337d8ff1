/*
 * Each method forwards to ActionSheetDialog under a menu name: title and items go straight to the
 * sheet, and setOnMenuListener turns the sheet's callback into OnMenuListener calls. The sheet's
 * cancel becomes onDismiss, and the tapped item's index is passed on unchanged.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;

/**
 * A titled menu of items; its listener hears the item tapped, or that the menu was dismissed.
 */
public class MenuDialog extends ActionSheetDialog {
    public interface OnMenuListener {
        void onItemClick(int index);

        void onDismiss();
    }

    public MenuDialog(Context context) {
        super(context);
    }

    public void setMenuTitle(CharSequence title) {
        addTitle(title);
    }

    public void addMenuItem(int textId) {
        addItem(textId);
    }

    /**
     * The listener must not be null: it is not checked here and is called directly when the sheet
     * reports a tap or cancel.
     */
    public void setOnMenuListener(final OnMenuListener listener) {
        setOnItemClickListener(new ActionSheetCallback() {
            @Override
            public void onCancel() {
                listener.onDismiss();
            }

            @Override
            public void onItemClick(int item) {
                listener.onItemClick(item);
            }
        });
    }
}
