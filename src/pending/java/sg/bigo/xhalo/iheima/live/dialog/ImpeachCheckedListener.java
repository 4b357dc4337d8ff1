/*
 * Makes the four impeach reason check boxes act as a single choice: while the dialog's pending
 * flag is set, a change on one box unchecks the other three.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.CompoundButton;

class ImpeachCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LiveUserImpeachDialog impeachDialog;

    ImpeachCheckedListener(LiveUserImpeachDialog dialog) {
        this.impeachDialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When pending is false, changes pass through unchanged and several boxes may be checked
        // at once.
        if (this.impeachDialog.pending) {
            if (buttonView != this.impeachDialog.pornCheckBox) {
                this.impeachDialog.pornCheckBox.setChecked(false);
            }
            if (buttonView != this.impeachDialog.abuseCheckBox) {
                this.impeachDialog.abuseCheckBox.setChecked(false);
            }
            if (buttonView != this.impeachDialog.adCheckBox) {
                this.impeachDialog.adCheckBox.setChecked(false);
            }
            if (buttonView != this.impeachDialog.politicsCheckBox) {
                this.impeachDialog.politicsCheckBox.setChecked(false);
            }
            // setChecked on another box calls this listener again only if that box was checked,
            // and that nested call also clears the box just tapped; this line sets that box back
            // to the state the user gave it.
            buttonView.setChecked(isChecked);
        }
    }
}
