/*
 * Turns a date chosen in the picker into a year-month-day string, shows it in the edit activity's
 * birthday field and stores it on the activity's userInfo, which the save callback later writes to
 * the local store.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

class BirthdayPickListener implements DatePickerDialogFragment.OnDateSetListener {

    final VideoCommunityPersonalPageEditActivity activity;

    BirthdayPickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The picker month is zero-based, so 2000, 0, 5 becomes "2000-1-5". Fields are not
        // zero-padded.
        String dateString = new StringBuilder(24).append(year).append("-").append(month + 1).append("-").append(day).toString();
        // userInfo is read with no null check, so it must be loaded before a date is set.
        this.activity.birthdayValue.setText(dateString);
        // The birthday is assigned only when the text differs.
        if (!TextUtils.equals(dateString, this.activity.userInfo.birthday)) {
            this.activity.userInfo.birthday = dateString;
        }
    }
}
