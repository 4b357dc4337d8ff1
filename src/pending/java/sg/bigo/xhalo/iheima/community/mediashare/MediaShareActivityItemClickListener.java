/*
 * Closes the activity's popup window when any item is clicked; the isShowing check makes the click
 * do nothing if the popup is already closed. Position and id are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;
import android.widget.AdapterView;

class MediaShareActivityItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityMediaShareActivity activity;

    MediaShareActivityItemClickListener(CommunityMediaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }

}
