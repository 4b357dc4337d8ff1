/*
 * Builds and immediately shows a bottom-anchored menu dialog. MenuAdapter fills its list from the
 * title, the items, the extra text and a localized cancel label. Taps on the list go through
 * MenuItemClickListener to the caller's callback. Touching outside the dialog cancels it, and the
 * optional cancel listener is attached only when one is given.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import sg.bigo.xhalo.R;

public final class MenuDialogs {
    private MenuDialogs() {
        
    }
    
    public static Dialog show(Context context, String title, String[] items, 
            String more, final OnMenuItemClickListener listener) {
        return showWithCancelListener(context, title, items, more, listener, null);
    }
    

    public static Dialog showWithCancelListener(Context context, String title, String[] items,
            String more, final OnMenuItemClickListener listener, 
            DialogInterface.OnCancelListener cancelListener) {
        final String text = context.getString(R.string.talriria_cancel);
        final Dialog dialog = new Dialog(context, R.style.Theme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.talriria_alert_dialog_menu_layout, null);
        // The very large minimum width makes the menu layout ask for as much width as the window
        // allows.
        view.setMinimumWidth(10000);
        ListView listView = (ListView) view.findViewById(R.id.content_list);
        listView.setAdapter(new MenuAdapter(context, title, items, more, text));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new MenuItemClickListener(title, listener, dialog, listView));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;

        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.setContentView(view);
        dialog.show();
        // The dialog is returned already showing, so the caller can keep it and dismiss it later.
        return dialog;
    }
    /**
     * Receives the tapped menu index, which MenuItemClickListener has already shifted when a title
     * is present.
     */
    public interface OnMenuItemClickListener {
        void onItemSelected(int which);
    }
}
