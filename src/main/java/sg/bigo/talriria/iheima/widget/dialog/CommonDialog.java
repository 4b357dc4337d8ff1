package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * An action sheet at the bottom of the screen: a column of items and a cancel button. Tapping item
 * i closes the sheet and reports onItemClick(i); cancel, back or a tap outside report onCancel().
 */
public class CommonDialog extends Dialog {

    public interface ActionSheetCallback {
        void onCancel();

        void onItemClick(int item);
    }

    protected final TextView titleView;
    protected final LinearLayout itemsLayout;
    protected final TextView cancelView;
    protected ActionSheetCallback callback;

    public CommonDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.xhalo_dialog_action_sheet);
        Window window = getWindow();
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
        final int index = itemsLayout.getChildCount();
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.xhalo_dialog_action_sheet_item, itemsLayout, false);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return addItem(getContext().getText(textId));
    }

    public CommonDialog addOption(CharSequence text) {
        return addItem(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void addCancelItem(CharSequence text) {
        setCancelText(text);
    }

    public void setOnItemClickListener(ActionSheetCallback callback) {
        this.callback = callback;
    }

    public void setItemClickListener(ActionSheetCallback callback) {
        setOnItemClickListener(callback);
    }
}
