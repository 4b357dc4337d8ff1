/*
 * Confirms the address picker. It copies the selection, joined with "-", into both the address
 * label and the loaded user's location, then closes the picker. With no user info loaded nothing
 * is copied, but the picker still closes.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

class LocationClickListener implements View.OnClickListener {

    final VideoCommunityPersonalPageEditActivity activity;

    LocationClickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.userInfo != null) {
            this.activity.addressValue.setText(this.activity.addressPicker.getSelectedText("-"));
            this.activity.userInfo.location = this.activity.addressPicker.getSelectedText("-");
        }
        this.activity.addressPicker.dismiss();
    }
}
