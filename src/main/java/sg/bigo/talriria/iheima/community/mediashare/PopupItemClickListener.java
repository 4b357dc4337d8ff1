/*
 * Closes the media share activity's popup once any of its list items is clicked; the clicked
 * position and id are not used, and a popup that is not showing is left alone.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityMediaShareNewActivity activity;
    
    PopupItemClickListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
