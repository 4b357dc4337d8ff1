/*
 * Applies the hometown chosen in the picker: the text is shown at once, and the profile being
 * edited changes only when the value differs.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;
import android.view.View;

/** The hometown picked: shown and kept in the profile being edited. */
final class HometownSelectListener implements View.OnClickListener {
    final VideoCommunityPersonalPageEditActivity activity;

    HometownSelectListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String hometown = activity.hometownPicker.getSelectedText("-");
        activity.hometownValue.setText(hometown);
        // Picking the same hometown leaves dataChanged as it was. A null userInfo still updates
        // the label.
        if (activity.userInfo != null && !TextUtils.equals(hometown, activity.userInfo.hometown)) {
            activity.userInfo.hometown = hometown;
            activity.dataChanged = true;
        }
        activity.hometownPicker.dismiss();
    }
}
