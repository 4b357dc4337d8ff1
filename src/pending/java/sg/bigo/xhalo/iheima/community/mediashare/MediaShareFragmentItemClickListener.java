/*
 * Closes the fragment's popup window when any item is clicked; the isShowing check makes the click
 * do nothing if the popup is already closed. Position and id are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;
import android.widget.AdapterView;

class MediaShareFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityMediaShareFragment fragment;

    MediaShareFragmentItemClickListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.popupWindow.isShowing()) {
            this.fragment.popupWindow.dismiss();
        }
    }

}
