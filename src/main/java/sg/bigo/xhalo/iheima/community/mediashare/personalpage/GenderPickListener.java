package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
 * Maps the action sheet choice to a stored gender code. Item 0 gives "0" and any other index gives
 * "1", with the label taken from talriria_gender at that index.
 */
class GenderPickListener implements CommonDialog.ActionSheetCallback {

    final VideoCommunityPersonalPageEditActivity activity;

    GenderPickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int msg) {
        String gender;
        if (msg == 0) {
            gender = "0";
            this.activity.genderValue.setText(this.activity.getResources().getStringArray(R.array.talriria_gender)[0]);
        } else {
            gender = "1";
            this.activity.genderValue.setText(this.activity.getResources().getStringArray(R.array.talriria_gender)[1]);
        }
        // The field is assigned only when the code differs.
        if (this.activity.userInfo != null && !TextUtils.equals(gender, this.activity.userInfo.gender)) {
            this.activity.userInfo.gender = gender;
        }
    }
}
