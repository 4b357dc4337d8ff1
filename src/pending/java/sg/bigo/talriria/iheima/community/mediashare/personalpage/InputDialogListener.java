/*
 * Handles a pick in the hometown location dialog. When basic info is loaded, the chosen area,
 * without the sub-area, goes into the hometown label and userBasicInfo.hometown. The dialog closes
 * either way.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

class InputDialogListener implements LocationPickerDialog.LocationSelectedListener {

    final VideoCommunityPersonalPageEditActivity activity;

    InputDialogListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(String area, String subArea) {
        if (this.activity.userBasicInfo != null) {
            this.activity.hometownText.setText(area);
            this.activity.userBasicInfo.hometown = area;
        }
        this.activity.hometownDialog.dismiss();
    }
}
