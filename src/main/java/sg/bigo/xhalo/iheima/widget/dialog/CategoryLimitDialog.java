package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import sg.bigo.xhalo.R;

/**
 * Tells the owner about the room's category: that the room has none yet (it should get one), or,
 * on a change, that the category list is full and the category cannot be modified now.
 */
public class CategoryLimitDialog {
    private final AlertDialog dialog;

    public CategoryLimitDialog(Context context, boolean modifying) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(modifying ? R.string.chat_room_category_modify_tip1 : R.string.chat_room_category_create_tip)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
