/*
 * When the dialog's exclusive flag is set, this listener makes the dialog's four reason checkboxes
 * act as a single-choice group. A change on one box clears the other three. When the flag is
 * false, it does nothing and the boxes stay independent.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ImpeachDialog dialog;

    ExclusiveCheckListener(ImpeachDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (dialog.exclusive) {
            if (buttonView != dialog.porndCheck) {
                dialog.porndCheck.setChecked(false);
            }
            if (buttonView != dialog.abuseCheck) {
                dialog.abuseCheck.setChecked(false);
            }
            if (buttonView != dialog.adCheck) {
                dialog.adCheck.setChecked(false);
            }
            if (buttonView != dialog.politicsCheck) {
                dialog.politicsCheck.setChecked(false);
            }
            // Clearing a box that was checked re-enters this listener for that box, and that
            // nested call unchecks the box that started the change. This line puts the original
            // box's state back afterwards.
            buttonView.setChecked(isChecked);
        }
    }

}
