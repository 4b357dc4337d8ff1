/*
 * Turns the checked radio button into a zero-based selectedIndex on VoteNotifyDialog and enables
 * its confirm button.
 */
package sg.bigo.talriria.iheima.vote;

import android.widget.RadioGroup;

import sg.bigo.talriria.R;

class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final VoteNotifyDialog dialog;
    OptionCheckedListener(VoteNotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // item_1 to item_8 map to indexes 0 to 7. An id outside these leaves selectedIndex
        // unchanged, but the confirm button is still enabled below.
        switch (id) {
            case R.id.item_1:
                dialog.selectedIndex = 0;
                break;
            case R.id.item_2:
                dialog.selectedIndex = 1;
                break;
            case R.id.item_3:
                dialog.selectedIndex = 2;
                break;
            case R.id.item_4:
                dialog.selectedIndex = 3;
                break;
            case R.id.item_5:
                dialog.selectedIndex = 4;
                break;
            case R.id.item_6:
                dialog.selectedIndex = 5;
                break;
            case R.id.item_7:
                dialog.selectedIndex = 6;
                break;
            case R.id.item_8:
                dialog.selectedIndex = 7;
                break;
        }
        // Runs after every check change, so the dialog can only be confirmed once some option has
        // been picked.
        dialog.confirmButton.setEnabled(true);
    }
}
