/*
 * Sends every click to the activity's controller, without checking which view was clicked.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

    final FamilyInfoSettingActivity owner;

    SettingClickListener(FamilyInfoSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.controller.handleClick();
    }
}
