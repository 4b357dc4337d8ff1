package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

/**
 * A titled list of text rows. Tapping row i closes the dialog and reports onItemClick(i) to the
 * listener; back, a tap outside or the cancel button (hidden until a caller shows it) report
 * onCancel().
 */
public class ActionDialog extends Dialog {

    public interface Listener {
        void onItemClick(int which);

        void onCancel();
    }

    /** A listener that may take the row either as onItemClick or as onItemSelected. */
    public interface ListDialogListener extends Listener {
        default void onItemSelected(int position) {
        }

        @Override
        default void onItemClick(int which) {
            onItemSelected(which);
        }
    }

    public Listener listener;
    public final View rootView;
    public final Button cancelButton;
    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();

    public ActionDialog(Context context) {
        super(context, R.style.AlertDialog);
        rootView = View.inflate(context, R.layout.talriria_dialog_action, null);
        setContentView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.tv_action_title);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.ll_action_items);
        cancelButton = (Button) rootView.findViewById(R.id.btn_action_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void addItem(String text) {
        final int index = items.size();
        items.add(text);
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.xhalo_dialog_action_sheet_item, itemsLayout, false);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(index);
                }
            }
        });
        itemsLayout.addView(item);
    }

    public void addItem(int textId) {
        addItem(getContext().getString(textId));
    }

    /** The text of row index, or null when there is no such row. */
    public String getItemText(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
