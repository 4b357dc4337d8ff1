/*
 * Turns a tap in the menu list into a callback index, then dismisses the dialog and returns focus
 * to the list.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final String title;
    final MenuDialogs.OnMenuItemClickListener listener;
    final Dialog dialog;
    final ListView listView;

    MenuItemClickListener(String title, MenuDialogs.OnMenuItemClickListener listener,
            Dialog dialog, ListView listView) {
        this.title = title;
        this.listener = listener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With a non-empty title, positions shift down by one: tapping position 3 reports 2, while
        // position 0 still reports 0. With a null or empty title the position is passed on
        // unchanged.
        if (title == null || title.equals("") || position - 1 < 0) {
            listener.onItemSelected(position);
            dialog.dismiss();
            listView.requestFocus();
        } else {
            listener.onItemSelected(position - 1);
            dialog.dismiss();
            listView.requestFocus();
        }
    }
}
