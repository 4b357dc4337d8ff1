/*
 * Closes the fragment's popup window when any list item is clicked, if it is showing; the clicked
 * position and id are ignored.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;
import android.widget.AdapterView;

class PopupDismissItemListener implements AdapterView.OnItemClickListener {
    final ChatHistoryFragment fragment;

    PopupDismissItemListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.popupWindow.isShowing()) {
            this.fragment.popupWindow.dismiss();
        }
    }
}
