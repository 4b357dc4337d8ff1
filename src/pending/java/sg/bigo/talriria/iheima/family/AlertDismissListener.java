/*
 * Click handler that closes the detail activity's alert and then calls leave on the activity's
 * current group.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final FamilyDetailInfoActivity activity;

    AlertDismissListener(FamilyDetailInfoActivity familyDetailInfoActivity) {
        this.activity = familyDetailInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideCommonAlert();
        this.activity.mGroup.leave();
    }
}
