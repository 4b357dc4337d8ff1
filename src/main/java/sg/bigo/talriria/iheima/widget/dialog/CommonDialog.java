/*
 * Text items and an optional icon grid all go into one shared column. Each text item's tap
 * dismisses the sheet and then reads the current callback. cancel() fires the cancel listener, so
 * the cancel view, back and an outside tap all end in callback.onCancel. dismiss() from an item
 * tap does not fire that listener, so an item tap reports only onItemClick. The many setter names
 * all lead to the same callback field. The grid is built in two steps, setup() then init().
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;

/**
 * An action sheet at the bottom of the screen: a column of items and a cancel button. Tapping item
 * i closes the sheet and reports onItemClick(i); cancel, back or a tap outside report onCancel().
 */
public class CommonDialog extends Dialog {

    /**
     * item is the zero-based order in which addItem created the text items, not a child position
     * in the column.
     */
    public interface ActionSheetCallback {
        void onCancel();

        void onItemClick(int item);
    }

    /**
     * Subclasses read these views directly to restyle the last added item or to insert their own
     * views.
     */
    protected final TextView titleView;
    protected final LinearLayout itemsLayout;
    protected final TextView cancelView;
    protected ActionSheetCallback callback;
    /**
     * Counts only text items, so grid frames or other views placed in itemsLayout do not shift
     * item indices.
     */
    private int itemCount;

    public CommonDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.xhalo_dialog_action_sheet);
        Window window = getWindow();
        // Pinning the window to the bottom at full width and content height is what makes it a
        // bottom sheet.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = (TextView) findViewById(R.id.tv_sheet_title);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_sheet_items);
        cancelView = (TextView) findViewById(R.id.tv_sheet_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() routes this button through the same cancel
                // listener as back and an outside tap.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public CommonDialog addItem(CharSequence text) {
        // Captured per item: the first call gets 0, the second 1, and so on.
        final int index = itemCount++;
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.xhalo_dialog_action_sheet_item, itemsLayout, false);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the callback runs, so the callback may open another
                // dialog.
                dismiss();
                if (callback != null) {
                    callback.onItemClick(index);
                }
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public CommonDialog addItem(int textId) {
        // getText keeps any styling in the string resource, unlike getString.
        return addItem(getContext().getText(textId));
    }

    public CommonDialog addOption(CharSequence text) {
        return addItem(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void setCancelText(int textId) {
        setCancelText(getContext().getText(textId));
    }

    /** The one item that confirms: item 0. */
    public CommonDialog setConfirmText(CharSequence text) {
        return addItem(text);
    }

    public void setListener(ActionSheetCallback callback) {
        setOnItemClickListener(callback);
    }

    public void addCancelItem(CharSequence text) {
        setCancelText(text);
    }

    public void setOnItemClickListener(ActionSheetCallback callback) {
        // The field is read at tap time, so a callback set after the items were added still
        // receives their taps.
        this.callback = callback;
    }

    public void setItemClickListener(ActionSheetCallback callback) {
        setOnItemClickListener(callback);
    }
    /** An item in the given text colour (0 keeps the sheet's colour). */
    public CommonDialog addItem(CharSequence text, int textColor) {
        // addItem appends, so the new item is the last child at this point.
        addItem(text);
        if (textColor != 0) {
            ((TextView) itemsLayout.getChildAt(itemsLayout.getChildCount() - 1)).setTextColor(textColor);
        }
        return this;
    }

    /** The bottom item: the cancel button's text. */
    public void addBottomItem(int textId) {
        setCancelText(getContext().getText(textId));
    }

    public void setCallback(ActionSheetCallback callback) {
        setOnItemClickListener(callback);
    }

    /**
     * Filled by setup and read only by init. Calling init first fails on the null gridTexts.
     */
    private Activity gridActivity;
    private int[] gridTexts;
    private int[] gridIcons;
    private String gridTitle;
    private AdapterView.OnItemClickListener gridListener;

    /** A picker: a grid of icons with their texts (string ids) and a title, each tap told to the listener; init() builds it. */
    public void setup(Activity activity, int[] texts, int[] icons, String title, AdapterView.OnItemClickListener listener) {
        gridActivity = activity;
        gridTexts = texts;
        gridIcons = icons;
        gridTitle = title;
        gridListener = listener;
    }

    /** Builds the picker that setup described, above the cancel button. */
    public void init() {
        View frame = getLayoutInflater().inflate(R.layout.talriria_layout_grid_view, itemsLayout, false);
        ((TextView) frame.findViewById(R.id.tv_title)).setText(gridTitle);
        List<Map<String, Object>> data = new ArrayList<>();
        // The cell count is the shorter of the two arrays: 5 texts and 4 icons give 4 cells.
        for (int i = 0; i < gridTexts.length && i < gridIcons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("itemImage", gridIcons[i]);
            item.put("itemText", gridActivity.getString(gridTexts[i]));
            data.add(item);
        }
        // The key order matches the id order, so itemImage binds to the icon view and itemText to
        // the label.
        SimpleAdapter adapter = new SimpleAdapter(gridActivity, data, R.layout.talriria_layout_grid_view_night_item,
                new String[] {"itemImage", "itemText"}, new int[] {R.id.itemImage, R.id.itemText});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object value, String text) {
                if (view instanceof ImageView) {
                    // The icon id is set as the background, not the image source.
                    view.setBackgroundResource((Integer) value);
                } else {
                    ((TextView) view).setText((String) value);
                }
                // Returning true tells SimpleAdapter the binding is done, so its default binding
                // is skipped.
                return true;
            }
        });
        GridView grid = (GridView) frame.findViewById(R.id.gridview);
        grid.setAdapter(adapter);
        // Grid taps go to the setup listener with the grid position, never through callback, and
        // do not dismiss the sheet.
        grid.setOnItemClickListener(gridListener);
        // Appended after any items added so far. Each init call adds another grid.
        itemsLayout.addView(frame);
    }
}
